/*
 * Immutable pair fixed at construction; the getters only return the stored values and nothing here
 * checks that the URL is well formed.
 */
package co.cyrevex.delivery.models;

/**
 * Backend server a developer can switch to: its base URL and name.
 */
public class AvailableServerModel {

    private String url;
    private String name;

    public AvailableServerModel(String url, String name) {
        this.url = url;
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }
}
