/*
 * Keeps one driver's name, image URL, phone, country code, rating, email and birth date, all set
 * once by the constructor; only the name and image URL can be read back.
 */
package co.cyrevex.delivery.models;

/**
 * Driver of an order as Parser.parseDriverProfile builds it.
 */
public class DriverProfile {

    private String first_name;
    private String last_name;
    private String img_url;
    private String phone_number;
    private String country_code;
    /**
     * Boxed Double, so a missing rating can be held as null rather than 0.
     */
    private Double rating;
    private String email;
    private String dob;

    public DriverProfile(String first_name, String last_name, String img_url, String phone_number,
                         String country_code, Double rating, String email, String dob) {
        this.first_name = first_name;
        this.last_name = last_name;
        this.img_url = img_url;
        this.phone_number = phone_number;
        this.country_code = country_code;
        this.rating = rating;
        this.email = email;
        this.dob = dob;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getImg_url() {
        return img_url;
    }
}
