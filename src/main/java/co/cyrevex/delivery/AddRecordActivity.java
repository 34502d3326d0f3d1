/*
 * Runs a form that creates or edits a health record: a hospital or lab name, an optional doctor
 * name, a date, notes, and a list of uploaded image URLs. onCreate reads the record type and an
 * optional existing record from the intent. init wires the views, updateUI sets the labels for the
 * type, and populateRecords pre-fills the form when editing. Each cropped image goes through
 * UploadImageTask and sendImageToServer, and the returned URL is appended to listBitmapsThumb,
 * which PhotosAdapter displays. Tapping done runs validateData and then addHealthRecord, which
 * sends the form as JSON through AddHealthRecord, and recordAdded handles the reported outcome.
 */
package co.cyrevex.delivery;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.cyrevex.delivery.Interfaces.CropImageInterface;
import co.cyrevex.delivery.Interfaces.HealthRecordInterface;
import co.cyrevex.delivery.Tasks.AddHealthRecord;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.ImageUtil;
import co.cyrevex.delivery.Utils.MyHttpEntity;
import co.cyrevex.delivery.Utils.Prefs;
import co.cyrevex.delivery.Utils.Util;
import co.cyrevex.delivery.Utils.WebClient;
import co.cyrevex.delivery.models.PrescriptionModel;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.canhub.cropper.CropImageContract;
import com.canhub.cropper.CropImageContractOptions;
import com.canhub.cropper.CropImageOptions;
import com.canhub.cropper.CropImageView;
import com.google.android.material.textfield.TextInputLayout;

import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.entity.mime.MultipartEntityBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddRecordActivity extends AppCompatActivity implements HealthRecordInterface, CropImageInterface {

    Button done;
    EditText dob;
    EditText et_first_name;
    EditText et_last_name;
    EditText et_notes;
    /**
     * Zero selects a hospital or prescription record and any other value a lab record; it decides
     * the labels, the validation message, whether the doctor-name row is shown, and, for new
     * records, the record_type sent.
     */
    int type = 0;
    DatePickerDialog datePickerDialog;
    /**
     * Filled in onDateSet; MONTH is 1-based, the picker's 0-based month plus one.
     */
    int MONTH, DAY, YEAR;
    /**
     * Starts at the current date, which seeds the picker's initial selection, and is updated to
     * each date the user picks.
     */
    Calendar newDate;
    Uri img_uri;
    RelativeLayout iv_back_button;
    ImageView ivBtnAddPhotos;
    /**
     * Holds image URL strings rather than bitmaps: URLs returned by uploads plus any from the
     * record being edited. The adapter displays them and addHealthRecord sends them as image_list.
     */
    ArrayList<String> listBitmapsThumb;
    private RecyclerView recyclerView;
    Prefs prefs;
    private PhotosAdapter photosAdapter;
    /**
     * Number of 80dp slots that fit across the content width; once the list holds at least this
     * many images, onPostExecute caps the recycler's width at rvWidth.
     */
    private int total;
    TextView tvAddPhotosLbl;
    private int rvWidth;
    RelativeLayout rl_lname;
    TextInputLayout text_input_layout_first_name;
    ProgressBar progressBar;

    private int REQUEST_CAMERA = 0, SELECT_FILE = 1;

    private String selectedImagePath;

    /**
     * Non-null means edit mode: the edit endpoint is used, health_record_id is sent, and
     * record_type is left out.
     */
    PrescriptionModel orderItem = null;

    ActivityResultLauncher<CropImageContractOptions> cropImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_record);
        // Defaults to 0, the hospital form, when the intent carries no type.
        type = getIntent().getIntExtra("type", 0);
        if (getIntent().hasExtra("item")) {
            orderItem = (PrescriptionModel) getIntent().getParcelableExtra("item");
        }
        // init has to run before updateUI and populateRecords, because both use views and the
        // adapter that init looks up and creates.
        init();
        updateUI(type);

        if(orderItem!=null){
            populateRecords();
        }
    }

    private void init() {

        progressBar = findViewById(R.id.progressBar);

        prefs = new Prefs(this);
        listBitmapsThumb = new ArrayList<>();
        iv_back_button = findViewById(R.id.iv_back_button);
        iv_back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        newDate = Calendar.getInstance();

        recyclerView = findViewById(R.id.rv);
        tvAddPhotosLbl = findViewById(R.id.tvAddPhotosLbl);
        et_first_name = findViewById(R.id.et_first_name);
        ivBtnAddPhotos = findViewById(R.id.ivBtnAddPhotos);
        dob = findViewById(R.id.et_DOB);
        et_notes = findViewById(R.id.et_notes);
        et_last_name = findViewById(R.id.et_last_name);
        rl_lname = findViewById(R.id.rl_lname);
        done = findViewById(R.id.done);
        text_input_layout_first_name=findViewById(R.id.text_input_layout_first_name);


        LinearLayoutManager layoutManager
                = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        photosAdapter = new PhotosAdapter();
        recyclerView.setAdapter(photosAdapter);


        // datePickerDialog is assigned further down in init; the listener reads the field when
        // focus arrives, not when it is registered.
        dob.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    datePickerDialog.show();
                }
            }
        });

        ivBtnAddPhotos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelectImageClick();
            }
        });

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateData();
            }
        });

        // Measures the slot count and capped width once, before any image can be added.
        calculateRvWidth();

        datePickerDialog = new DatePickerDialog(AddRecordActivity.this, R.style.MyDialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                newDate.set(year, monthOfYear, dayOfMonth);
                // The displayed date is also the record_date sent to the server, in month/day/year
                // form without zero padding; for example, monthOfYear 2 and dayOfMonth 5 show
                // "3/5/" followed by the year.
                dob.setText((monthOfYear + 1) + "/" + dayOfMonth + "/" + year);

                String dateString = "MM/dd/yyyy";
                SimpleDateFormat sdf = new SimpleDateFormat(dateString);
                String dateStringNew = year + "/" + dayOfMonth + "/" + year;
                try {
                    sdf.parse(dateStringNew);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                MONTH = monthOfYear + 1;
                DAY = dayOfMonth;
                YEAR = year;

                // Moving focus to the first-name field takes it off the date field, so a later tap
                // on the date field gains focus again and reopens the picker. The keyboard is then
                // forced open for typing.
                et_first_name.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

            }
        }, newDate.get(Calendar.YEAR), newDate.get(Calendar.MONTH), newDate.get(Calendar.DAY_OF_MONTH));


        // Clearing focus on dismiss matters because a field that still has focus would not fire
        // the focus listener on the next tap, and the picker could not be reopened.
        datePickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dob.clearFocus();
            }
        });

        // AndroidX requires result launchers to be registered before the activity is started,
        // which holds here because init runs inside onCreate.
        cropImage = registerForActivityResult(new CropImageContract(), this::onCropImageResult);

    }

    /**
     * Only non-empty values overwrite the form fields. The doctor name is filled only for type 0,
     * because its row is hidden for lab records.
     */
    private void populateRecords() {
        if(orderItem.getHospitalName()!=null && !orderItem.getHospitalName().equals("")){
            et_first_name.setText(orderItem.getHospitalName());
        }

        if(orderItem.getDoctorName()!=null && !orderItem.getDoctorName().equals("") && type==0){
            et_last_name.setText(orderItem.getDoctorName());
        }

        if(orderItem.getRecord_date()!=null && !orderItem.getRecord_date().equals("")){
            dob.setText(orderItem.getRecord_date());
        }

        if(orderItem.getNotes()!=null && !orderItem.getNotes().equals("")){
            et_notes.setText(orderItem.getNotes());
        }

        // Copying the existing URLs keeps them as thumbnails and includes them in image_list when
        // the edit is saved, unless the user removes them.
        if(orderItem.getImage_list()!=null && orderItem.getImage_list().size()>0){
            for(int i=0;i<orderItem.getImage_list().size();i++){
                listBitmapsThumb.add(orderItem.getImage_list().get(i));
            }
        }
        photosAdapter.notifyDataSetChanged();
    }


    /**
     * For example, with a 1080 px screen, a default dimension of 16 px, and convertDpToPx
     * returning 240 for 80dp: the spacing is 32, the content width is 1048, total is 1048 / 240 =
     * 4 by integer division, and rvWidth is 1048 - 240 = 808.
     */
    private void calculateRvWidth() {

        int totalSpacing = getResources().getDimensionPixelSize(R.dimen.dimens_app_default) * 2;
        int deviceWidth = Util.getDeviceWidth(this) - totalSpacing;
        int addButtonWidth = Util.convertDpToPx(this, 80);
        total = deviceWidth / addButtonWidth;

        rvWidth = deviceWidth - Util.convertDpToPx(this, 80);

    }


    /**
     * When permission is missing, this call only asks for it and launches nothing.
     */
    public void onSelectImageClick() {
        if (Util.checkCameraPermissionStatus(this)) {

            CropImageOptions cropImageOptions = new CropImageOptions();
            cropImageOptions.guidelines = CropImageView.Guidelines.ON;
            cropImageOptions.cropMenuCropButtonTitle = "Done";
            cropImageOptions.activityTitle = "Adjust Image";
            // With a null image URI, the cropper first lets the user pick an image before showing
            // the crop screen.
            CropImageContractOptions cropImageContractOptions = new CropImageContractOptions(null, cropImageOptions);
            cropImage.launch(cropImageContractOptions);

        } else {
            Util.checkCameraPermission(this);
        }
    }

    /**
     * The checks run in order, and only the first failure is reported; the doctor name and notes
     * are optional. The progress bar is shown and done is disabled before the request so it cannot
     * be submitted twice; both are restored in recordAdded or in the catch of addHealthRecord.
     */
    private void validateData() {
        if (et_first_name.getText().toString().trim().equals("")) {
            if (type == 0) Toast.makeText(this, "Hospital name is required", Toast.LENGTH_SHORT).show();
            else Toast.makeText(this, "Lab name is required", Toast.LENGTH_SHORT).show();
        } else if (dob.getText().toString().trim().equals("")) {
            Toast.makeText(this, "Date is required", Toast.LENGTH_SHORT).show();
        } else {
            progressBar.setVisibility(View.VISIBLE);
            done.setEnabled(false);
            addHealthRecord();
        }
    }

    private void addHealthRecord() {

        try {
            JSONObject mainObject = new JSONObject();
            mainObject.put("hospital_name", et_first_name.getText().toString());
            mainObject.put("record_date", dob.getText().toString());
            mainObject.put("doctor_name", et_last_name.getText().toString());
            mainObject.put("notes", et_notes.getText().toString());
            // The token is read from Prefs, with an empty string when none is stored.
            mainObject.put("auth_token", prefs.getValue("auth_token", ""));

            // The "{}" default parses to an empty object, so the profile id falls back to the
            // stored "id", and to -1 when that is absent too.
            JSONObject selectedProfile = new JSONObject(prefs.getValue("selected_health_profile", "{}"));

            if (selectedProfile.has("selected_profile_id"))
                mainObject.put("profile_id", selectedProfile.getInt("selected_profile_id"));
            else mainObject.put("profile_id", prefs.getInt("id", -1));

            if(orderItem!=null){
                mainObject.put("health_record_id",orderItem.getId());
            }

            if(orderItem==null){
                mainObject.put("record_type", type);
            }

            // Every URL currently in the list is sent, so removing a thumbnail drops that image
            // from the saved record.
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < listBitmapsThumb.size(); i++) {
                jsonArray.put(listBitmapsThumb.get(i));
            }
            mainObject.put("image_list", jsonArray);

            // Chooses between the add and edit endpoints based on whether a record was passed in.
            String url = orderItem==null?"add_health_record":"edit_health_record";

            AddHealthRecord addHealthRecord = new AddHealthRecord(this);
            // The task receives the full endpoint URL and the JSON body as its two string
            // parameters.
            addHealthRecord.execute(Constants.SERVER_URL+url, mainObject.toString());

        } catch (Exception e) {
            progressBar.setVisibility(View.GONE);
            done.setEnabled(true);
        }
    }

    /*********************** update UI ************************/
    private void updateUI(int type) {
        // Hospital forms show the doctor-name row; lab forms hide it.
        if (type == 0) {
            tvAddPhotosLbl.setText("Upload your Prescription/ Record");
            text_input_layout_first_name.setHint("Hospital/Clinic name");
            rl_lname.setVisibility(View.VISIBLE);
        } else {
            tvAddPhotosLbl.setText("Upload your Report/ Record");
            text_input_layout_first_name.setHint("Lab name");
            rl_lname.setVisibility(View.GONE);
        }

    }

    /**
     * Recycler view of clicked images
     */
    class PhotosAdapter extends RecyclerView.Adapter<PhotosAdapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(AddRecordActivity.this).inflate(R.layout.row_layout_add_photos, viewGroup, false);

            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder viewHolder, final int i) {

            // Each entry is loaded as a URL with disk caching turned off, and the placeholder is
            // shown until the image arrives.
            Glide.with(AddRecordActivity.this).load(listBitmapsThumb.get(i)).placeholder(R.drawable.placeholder_record).diskCacheStrategy(DiskCacheStrategy.NONE).into(viewHolder.imageView);

        }

        @Override
        public int getItemCount() {
            return listBitmapsThumb.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            ImageView imageView;
            ImageView ivCross;

            public MyViewHolder(View itemView) {
                super(itemView);

                imageView = itemView.findViewById(R.id.ivAddPhotoImg);
                ivCross = itemView.findViewById(R.id.ivCross);

                ivCross.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                if (v.getId() == ivCross.getId()) {
                    // The guard skips clicks that arrive while the item has no valid adapter
                    // position, such as during a layout change.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        listBitmapsThumb.remove(position);
                        // Rebinding every row keeps the positions of the remaining thumbnails in
                        // step with the list.
                        notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public void handleCropImageResult(String image) {

    }

    /**
     * An upload starts only when the crop result decodes to a bitmap and Util.encodeImage returns
     * non-empty text. A cancelled crop (no image) changes nothing.
     */
    @Override
    public void onCropImageResult(CropImageView.CropResult result) {
        if (!result.isSuccessful()) return;

        String encodedImage = "";
        Bitmap bitmap = null;

        try {
            img_uri = result.getUriContent();
            // decodeStream returns null when the content cannot be decoded; the bitmap null check
            // below then keeps anything from being uploaded.
            bitmap = BitmapFactory.decodeStream(
                    getContentResolver().openInputStream(result.getUriContent()));

            // encodedImage is used only as the non-empty gate for starting the upload.
            encodedImage = Util.encodeImage(bitmap);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }


        if (!encodedImage.equals("")) {
            if (bitmap != null) {
                Toast.makeText(this, "Image Uploading...", Toast.LENGTH_SHORT).show();
                // Parameters are the endpoint URL, the auth token, and the converted image; the
                // upload itself uses params[1] and the bitmap handed to the constructor.
                new UploadImageTask(bitmap).execute(Constants.SERVER_URL + "upload_order_text_image", prefs.getValue("auth_token", ""), ImageUtil.convert(bitmap));
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public class UploadImageTask extends AsyncTask<String, Void, Boolean> {

        /**
         * Holds the URL returned by sendImageToServer, which onPostExecute appends to the list on
         * success.
         */
        String server_response = "";
        Bitmap bm;

        public UploadImageTask(Bitmap bm) {
            // The constructor runs on the thread that creates the task, here the main thread
            // inside onCropImageResult, so the progress bar can be shown directly.
            progressBar.setVisibility(View.VISIBLE);
            this.bm = bm;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.accumulate("auth_token", params[1]);
                jsonObject.accumulate("image", params[2]);

                server_response = sendImageToServer(params[1], bm);

                // A response containing "rest_error_code" counts as a failure; otherwise any
                // non-empty string counts as success.
                if (server_response != null && server_response.contains("rest_error_code")) {

                    Toast.makeText(AddRecordActivity.this, "" + Constants.ERROR_MESSAGE, Toast.LENGTH_SHORT).show();
                } else {
                    if (server_response != null && !server_response.equals("")) {
                        return true;
                    } else {
                        return false;
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        /**
         * The URL is added to the list and the adapter is notified only here, on the main thread.
         */
        @Override
        protected void onPostExecute(Boolean flag) {
            super.onPostExecute(flag);
            try {
                progressBar.setVisibility(View.GONE);
                if (flag) {
                    Toast.makeText(AddRecordActivity.this, "Image Uploaded", Toast.LENGTH_LONG).show();
                    listBitmapsThumb.add(server_response);
                    photosAdapter.notifyDataSetChanged();
                    if (listBitmapsThumb.size() >= total) {

                        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
                        layoutParams.width = rvWidth;
                        recyclerView.setLayoutParams(layoutParams);
                        recyclerView.scrollToPosition(listBitmapsThumb.size() - 1);
                    }
                } else {
                    Toast.makeText(AddRecordActivity.this, "Image Uploading Failed!", Toast.LENGTH_LONG).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Blocking network call, run from doInBackground. It compresses the bitmap to JPEG at quality
     * 50 and writes it to a fixed cache file named "temp_file", which every upload overwrites. It
     * then posts that file as the "image" part, named "img", along with the token. It returns the
     * "url" field of the JSON reply, or an empty string when there is no reply, the reply is not
     * JSON, or the field is missing.
     */
    public String sendImageToServer(String auth_token, final Bitmap bitmap) {

        File file = new File(this.getCacheDir(), "temp_file");
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();

        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
        byte[] byteArray = stream.toByteArray();

        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(byteArray);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        builder.addBinaryBody("image", file, ContentType.DEFAULT_BINARY, "img");
        builder.addTextBody("auth_token", auth_token, ContentType.DEFAULT_TEXT);

        // Transfer progress is reported but ignored, since only the spinner is shown.
        MyHttpEntity.ProgressListener pl = new MyHttpEntity.ProgressListener() {
            @Override
            public void transferred(float num) {}
        };

        // The endpoint is fixed here, so the URL passed to the task has no effect on where the
        // image goes.
        String res = WebClient.postMultiPartRequest(Constants.SERVER_URL + "upload_order_text_image", builder, pl);

        if (res != null) {
            try {
                JSONObject jsonObject = new JSONObject(res);
                return jsonObject.getString("url");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return "";
    }

    /**
     * On success it shows the server's message, sets RESULT_OK so the calling screen can react,
     * and closes the form. On failure the form stays open with its input kept, and done has
     * already been re-enabled.
     */
    @Override
    public void recordAdded(boolean flag, String result) {
        progressBar.setVisibility(View.GONE);
        done.setEnabled(true);
        if (flag) {
            Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
            setResult(RESULT_OK,new Intent());
            finish();

        } else {
            Toast.makeText(this, "Unable to add record, try again ...", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void recordDeleted(boolean flag, String result) {

    }

}
