/*
 * Carries one health profile from a Gson-parsed JSON list to other screens. Gson writes the
 * private fields directly by their annotated keys. There are no setters, so once parsed the values
 * change only by building a new object. To pass it through an Intent or Bundle, writeToParcel
 * flattens the fields and CREATOR rebuilds an object through the Parcel constructor, which reads
 * them back in the same order.
 */
package co.cyrevex.delivery.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Parcelable health profile, filled by Gson from the profiles list. The keys are those of
 * default_health_profile. writeToParcel and the Parcel constructor keep the same field order.
 */
public class HealthProfileModel implements Parcelable {

    /**
     * A key missing from the JSON leaves its field at the Java default: 0 for id, null for the
     * strings.
     */
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    @SerializedName("dob")
    @Expose
    private String dob;
    @SerializedName("age")
    @Expose
    private String age;
    @SerializedName("relation")
    @Expose
    private String relation;
    @SerializedName("phone_number")
    @Expose
    private String phone_number;
    @SerializedName("image")
    @Expose
    private String image;

    public int getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getDob() {
        return dob;
    }

    public String getAge() {
        return age;
    }

    public String getRelation() {
        return relation;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public String getImage() {
        return image;
    }

    /**
     * Reads one int and then seven strings. A field added here must take the same position in
     * writeToParcel, or every later read shifts.
     */
    protected HealthProfileModel(Parcel in) {
        id = in.readInt();
        firstName = in.readString();
        lastName = in.readString();
        dob = in.readString();
        age = in.readString();
        relation = in.readString();
        phone_number = in.readString();
        image = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(dob);
        dest.writeString(age);
        dest.writeString(relation);
        dest.writeString(phone_number);
        dest.writeString(image);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by its name through reflection, so it must stay public, static and
     * named CREATOR.
     */
    public static final Creator<HealthProfileModel> CREATOR = new Creator<HealthProfileModel>() {
        @Override
        public HealthProfileModel createFromParcel(Parcel in) {
            return new HealthProfileModel(in);
        }

        @Override
        public HealthProfileModel[] newArray(int size) {
            return new HealthProfileModel[size];
        }
    };
}
