/*
 * Describes one business entry for a list: an image, a name, an id, a legal status number, a tile
 * image, and background and border strings. The constructor sends every value through its setter,
 * so a check added to a setter also runs at construction.
 */
package co.cyrevex.delivery.models;

public class BusinessListModel {
    //store all instance variables
    private String img;
    private String name;
    private int id;
    /**
     * Stored as a plain int. This class gives no particular value any meaning.
     */
    private int legalStatus;
    /**
     * All three are kept exactly as given. Nothing here parses or checks their format.
     */
    private String category_tile_image, background_hexadecimal, border_hexadecimal;

    //Constructor
    public BusinessListModel(String img, String name, int id, int legalStatus, String category_tile_image, String background_hexadecimal, String border_hexadecimal) {
        // Setters run in field order. No setter reads another field, so the order does not change
        // the result.
        this.setImg(img);
        this.setName(name);
        this.setId(id);
        this.setLegalStatus(legalStatus);
        this.setCategory_tile_image(category_tile_image);
        this.setBackground_hexadecimal(background_hexadecimal);
        this.setBorder_hexadecimal(border_hexadecimal);
    }

    public String getCategory_tile_image() {
        return category_tile_image;
    }

    public void setCategory_tile_image(String category_tile_image) {
        this.category_tile_image = category_tile_image;
    }

    public String getBackground_hexadecimal() {
        return background_hexadecimal;
    }

    public void setBackground_hexadecimal(String background_hexadecimal) {
        this.background_hexadecimal = background_hexadecimal;
    }

    public String getBorder_hexadecimal() {
        return border_hexadecimal;
    }

    public void setBorder_hexadecimal(String border_hexadecimal) {
        this.border_hexadecimal = border_hexadecimal;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLegalStatus() {
        return legalStatus;
    }

    public void setLegalStatus(int legalStatus) {
        this.legalStatus = legalStatus;
    }
}
