/*
 * Holds two ints set once by the constructor; only resourceId is read back, as the id has no
 * getter.
 */
package co.cyrevex.delivery;

/**
 * Built-in promotion tile of the home screen: a bundled drawable and an id.
 */
public class PromotionsModel {

    private int resourceId;
    private int id;

    public PromotionsModel(int resourceId, int id) {
        this.resourceId = resourceId;
        this.id = id;
    }

    public int getResourceId() {
        return resourceId;
    }
}
