/*
 * Models one prescription or medical record: hospital and doctor names, timestamps, notes, a
 * record date and type, an id, and a list of image strings. Gson fills it from JSON keys, and it
 * moves between Android components as a Parcelable. The nested ImagesListAdapter and the static
 * setImagesAdapter show the image strings in a RecyclerView, loading each one with Glide.
 */
package co.cyrevex.delivery.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import co.cyrevex.delivery.R;

import com.bumptech.glide.Glide;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PrescriptionModel implements Parcelable {

    @SerializedName("hospital_name")
    @Expose
    private String hospitalName;
    @SerializedName("doctor_name")
    @Expose
    private String doctorName;
    @SerializedName("created_on")
    @Expose
    private String created_on;
    @SerializedName("image_list")
    @Expose
    private List<String> image_list;
    @SerializedName("modified_on")
    @Expose
    private String modified_on;
    @SerializedName("notes")
    @Expose
    private String notes;
    @SerializedName("record_date")
    @Expose
    private String record_date;
    @SerializedName("record_type")
    @Expose
    private Integer record_type;
    @SerializedName("id")
    @Expose
    private Integer id;

    /**
     * Reads fields in exactly the order writeToParcel writes them. Parcel data is positional, so
     * adding or moving a field means changing both methods in the same way.
     */
    protected PrescriptionModel(Parcel in) {
        hospitalName = in.readString();
        doctorName = in.readString();
        created_on = in.readString();
        image_list = in.createStringArrayList();
        modified_on = in.readString();
        notes = in.readString();
        record_date = in.readString();
        // Each nullable Integer is preceded by a presence byte: 0 means null with nothing after
        // it, and any other value means an int follows. For example, an id of 7 is written as byte
        // 1 then int 7, while a null id is written as byte 0 alone.
        if (in.readByte() == 0) {
            record_type = null;
        } else {
            record_type = in.readInt();
        }
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readInt();
        }
    }

    public static final Creator<PrescriptionModel> CREATOR = new Creator<PrescriptionModel>() {
        @Override
        public PrescriptionModel createFromParcel(Parcel in) {
            return new PrescriptionModel(in);
        }

        @Override
        public PrescriptionModel[] newArray(int size) {
            return new PrescriptionModel[size];
        }
    };

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getCreated_on() {
        return created_on;
    }

    public void setCreated_on(String created_on) {
        this.created_on = created_on;
    }

    public List<String> getImage_list() {
        return image_list;
    }

    public void setImage_list(List<String> image_list) {
        this.image_list = image_list;
    }

    public String getModified_on() {
        return modified_on;
    }

    public void setModified_on(String modified_on) {
        this.modified_on = modified_on;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getRecord_date() {
        return record_date;
    }

    public void setRecord_date(String record_date) {
        this.record_date = record_date;
    }

    public Integer getRecord_type() {
        return record_type;
    }

    public void setRecord_type(Integer record_type) {
        this.record_type = record_type;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * Keeps the given list as passed and binds one image view per entry. A null list is allowed
     * and gives zero rows, through getItemCount.
     */
    public static class ImagesListAdapter extends RecyclerView.Adapter<ImagesListAdapter.ViewHolder> {

        List<String> list;

        public ImagesListAdapter(List<String> list) {
            this.list = list;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView adds the row view itself; the parent
            // is still passed so that its layout params apply to the inflated view.
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.itemview_order_image, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Glide loads the string at this position into the row's image view and shows the
            // placeholder drawable until the load finishes. The request is tied to the image
            // view's context.
            Glide.with(holder.container.getContext()).load(list.get(position)).placeholder(R.drawable.placeholder_record).into(holder.container);
        }

        @Override
        public int getItemCount() {
            // Returning zero for a null list lets the RecyclerView show nothing instead of hitting
            // a NullPointerException.
            if (list == null)
                return 0;
            else
                return list.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView container;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                // Looks up the image view once per holder, so each later bind reuses it instead of
                // searching the layout again.
                container = itemView.findViewById(R.id.iv_order_image);
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(hospitalName);
        dest.writeString(doctorName);
        dest.writeString(created_on);
        dest.writeStringList(image_list);
        dest.writeString(modified_on);
        dest.writeString(notes);
        dest.writeString(record_date);
        // Writes the presence byte before record_type, as the counterpart of the check in the
        // Parcel constructor; writeInt alone could not carry null.
        if (record_type == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(record_type);
        }
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(id);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Creates a new adapter on every call, replacing whatever adapter the view had before.
     */
    public static void setImagesAdapter(RecyclerView view, List<String> list) {
        view.setAdapter(new ImagesListAdapter(list));
    }
}
