/*
 * Holds the signed-in user's account data, session token, address, plan counters and the default
 * health profile's image and id as one object. Every field is set once by the constructor and read
 * through a getter of the same name. There are no setters, so a change means parsing a fresh
 * profile.
 */
package co.cyrevex.delivery.models;

/**
 * Signed-in user's profile as Parser.parseProfile builds it. id and profile_image come from the
 * default health profile.
 */
public class Profile {

    private String first_name;
    private String last_name;
    private String dob;
    /**
     * Returned unchanged by getAuth_token and held in memory for as long as the Profile is
     * referenced.
     */
    private String auth_token;
    private String img_url;
    private String phone_number;
    private String country_code;
    private String email;
    private Address address;
    private boolean is_sms_active;
    private boolean is_package;
    private int freeDeliveryCount;
    private int package_count;
    private int gender;
    private String profile_image;
    private int id;
    /**
     * Captured when the profile is built; nothing here updates it as messages are read, so it is
     * only as fresh as the last parse.
     */
    private int unread_messages_count;

    /**
     * Argument order as Parser passes it. Of the default health profile only the image and id are
     * read from this object.
     */
    public Profile(String first_name, String last_name, String dob, String auth_token, String img_url,
                   String phone_number, String country_code, String email, Address address,
                   boolean is_sms_active, boolean is_package, int freeDeliveryCount, int package_count,
                   int gender, String profileFirstName, String profileLastName, String profileDob,
                   String profileAge, String profileRelation, String profile_image, String profilePhone,
                   int id, int unread_messages_count) {
        // Arguments bind by position, and fourteen of them are Strings. Swapping profileRelation
        // and profile_image at the call site compiles, but stores the relation text as the image.
        // In the health-profile block, profile_image is the sixth argument and id, an int, is the
        // eighth.
        this.first_name = first_name;
        this.last_name = last_name;
        this.dob = dob;
        this.auth_token = auth_token;
        this.img_url = img_url;
        this.phone_number = phone_number;
        this.country_code = country_code;
        this.email = email;
        this.address = address;
        this.is_sms_active = is_sms_active;
        this.is_package = is_package;
        this.freeDeliveryCount = freeDeliveryCount;
        this.package_count = package_count;
        this.gender = gender;
        this.profile_image = profile_image;
        this.id = id;
        this.unread_messages_count = unread_messages_count;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getDob() {
        return dob;
    }

    public String getAuth_token() {
        return auth_token;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public String getCountry_code() {
        return country_code;
    }

    public String getEmail() {
        return email;
    }

    public Address getAddress() {
        return address;
    }

    public boolean isIs_sms_active() {
        return is_sms_active;
    }

    public boolean isIs_package() {
        return is_package;
    }

    public int getFreeDeliveryCount() {
        return freeDeliveryCount;
    }

    public int getPackage_count() {
        return package_count;
    }

    public int getGender() {
        return gender;
    }

    public String getProfile_image() {
        return profile_image;
    }

    public int getId() {
        return id;
    }

    public int getUnread_messages_count() {
        return unread_messages_count;
    }
}
