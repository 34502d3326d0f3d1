/*
 * Immutable review record; the constructor sets all five values and getters read them.
 */
package co.cyrevex.delivery.models;

/**
 * One review of a business: date, reviewer image and name, review text and rating.
 */
public class RatingDetailModel {

    /**
     * Text as passed in; it is not parsed or formatted here.
     */
    private String date;
    private String image;
    private String name;
    private String review;
    /**
     * Stored as given; nothing here limits it to a star range or rounds it.
     */
    private float rating;

    public RatingDetailModel(String date, String image, String name, String review, float rating) {
        this.date = date;
        this.image = image;
        this.name = name;
        this.review = review;
        this.rating = rating;
    }

    public String getDate() {
        return date;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getReview() {
        return review;
    }

    public float getRating() {
        return rating;
    }
}
