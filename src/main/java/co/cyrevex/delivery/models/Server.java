/*
 * Immutable entry for a server list: display name, URL and a selected flag, all fixed by the
 * constructor.
 */
package co.cyrevex.delivery.models;

/**
 * Server entry of the server picker: name, URL and whether it is selected.
 */
public class Server {

    private String name;
    private String url;
    private boolean selected;

    public Server(String name, String url, boolean selected) {
        this.name = name;
        this.url = url;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
