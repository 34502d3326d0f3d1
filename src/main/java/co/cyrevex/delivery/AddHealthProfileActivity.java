/*
 * Lets the user create or edit a health profile and upload its picture. When started with an
 * "item" extra, the fields are prefilled from that HealthProfileModel and the save sends its id;
 * without one, a new profile is created. A picked picture goes through the cropper and then
 * UploadImageTask, which stores the returned URL in image_url; sendProfileData sends that field as
 * "image", so a new picture is only included once its upload has finished. The view model's
 * LiveData answer closes the screen with RESULT_OK on true and shows a toast otherwise.
 */
package co.cyrevex.delivery;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;

import co.cyrevex.delivery.Interfaces.CropImageInterface;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.ImageUtil;
import co.cyrevex.delivery.Utils.MyHttpEntity;
import co.cyrevex.delivery.Utils.Prefs;
import co.cyrevex.delivery.Utils.Util;
import co.cyrevex.delivery.Utils.WebClient;
import co.cyrevex.delivery.models.HealthProfileModel;
import co.cyrevex.delivery.viewmodels.HealthProfileViewModel;

import com.cyrevex.delivery.databinding.ActivityAddHealthProfileBinding;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.canhub.cropper.CropImageContract;
import com.canhub.cropper.CropImageContractOptions;
import com.canhub.cropper.CropImageOptions;
import com.canhub.cropper.CropImageView;
import com.google.gson.JsonObject;

import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.entity.mime.MultipartEntityBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class AddHealthProfileActivity extends AppCompatActivity implements CropImageInterface {

    ActivityAddHealthProfileBinding binding;
    /**
     * Null means create mode; a non-null value switches populateRecords and sendProfileData to
     * edit mode.
     */
    HealthProfileModel orderItem;
    DatePickerDialog datePickerDialog;
    /**
     * Seeds the picker's initial date when the dialog is built (the current date at that point)
     * and is then updated with each picked date.
     */
    Calendar newDate;
    /**
     * Set by the date picker, with MONTH converted to 1-based.
     */
    int MONTH, DAY, YEAR;
    HealthProfileViewModel healthProfileViewModel;
    Prefs prefs;

    private int REQUEST_CAMERA = 0, SELECT_FILE = 1;
    private String selectedImagePath;

    /**
     * Registered in init during onCreate; its result is delivered to onCropImageResult.
     */
    ActivityResultLauncher<CropImageContractOptions> cropImage;

    /**
     * Empty until an existing profile's image is loaded or an upload returns img_url. It is
     * written from the upload's background thread and read when the profile is saved.
     */
    String image_url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderItem = null;
        binding = DataBindingUtil.setContentView(this, R.layout.activity_add_health_profile);
        // Only the "item" extra is read; without it the screen stays in create mode.
        if (getIntent().hasExtra("item"))
            orderItem = getIntent().getParcelableExtra("item");

        // init must run before populateRecords, because the relation and image handling there rely
        // on the views already being bound and wired.
        init();

        if (orderItem != null) {
            populateRecords();
        }
    }

    private void init() {
        prefs = new Prefs(this);
        newDate = Calendar.getInstance();

        binding.ivBackButton.setOnClickListener(v -> finish());

        binding.done.setOnClickListener(view -> addProfile());

        // The lambda reads datePickerDialog when focus changes, not when it is registered, so
        // assigning the dialog a few lines later still works.
        binding.etDOB.setOnFocusChangeListener((view, b) -> {
            if (b) {
                datePickerDialog.show();
            }
        });

        // DatePicker months are 0-based. For example, month 2 and day 5 display as "3/5/" followed
        // by the year.
        datePickerDialog = new DatePickerDialog(this, R.style.MyDialogTheme, (view, year, month, day) -> {
            newDate.set(year, month, day);
            binding.etDOB.setText((month + 1) + "/" + day + "/" + year);
            SimpleDateFormat format1 = new SimpleDateFormat("MM/dd/yyyy");
            try {
                format1.parse(year + "/" + day + "/" + year);
            } catch (Exception e) {
                e.printStackTrace();
            }

            MONTH = (month + 1);
            DAY = day;
            YEAR = year;

            // Focusing the text field can raise the soft keyboard, so it is hidden once a date is
            // chosen.
            InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(binding.etDOB.getWindowToken(), 0);

        }, newDate.get(Calendar.YEAR), newDate.get(Calendar.MONTH), newDate.get(Calendar.DATE));

        // Clearing focus on dismiss lets the next tap on the field gain focus again and reopen the
        // dialog; otherwise a still-focused field would not fire the listener.
        datePickerDialog.setOnDismissListener(dialogInterface -> binding.etDOB.clearFocus());


        binding.ivChange.setOnClickListener(view -> {
            onSelectImageClick();
        });

        binding.ivProfilePic.setOnClickListener(view -> {
            onSelectImageClick();
        });

        healthProfileViewModel = ViewModelProviders.of(this).get(HealthProfileViewModel.class);
        healthProfileViewModel.getaddProfileResponseLiveData().observe(this, addProfileResponse -> {
            binding.progressBar.setVisibility(View.GONE);
            // A null or false answer is treated as failure and keeps the screen open.
            if (addProfileResponse != null && addProfileResponse) {
                Intent intent = new Intent();
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                Toast.makeText(AddHealthProfileActivity.this, "Unable to add profile", Toast.LENGTH_SHORT).show();
            }
        });

        cropImage = registerForActivityResult(new CropImageContract(), this::onCropImageResult);
    }

    private void populateRecords() {
        // Each field is overwritten only when the stored value is non-empty, so blanks keep the
        // layout's defaults.
        if (orderItem.getFirstName() != null && !orderItem.getFirstName().equals("")) {
            binding.etFirstName.setText(orderItem.getFirstName());
        }
        if (orderItem.getLastName() != null && !orderItem.getLastName().equals("")) {
            binding.etLastName.setText(orderItem.getLastName());
        }
        if (orderItem.getDob() != null && !orderItem.getDob().equals("")) {
            binding.etDOB.setText(orderItem.getDob());
        }
        if (orderItem.getPhone_number() != null && !orderItem.getPhone_number().equals("")) {
            binding.etPhn.setText(orderItem.getPhone_number());
        }
        // Expects getRelation() to be non-null. For any relation other than "self", the last-name
        // row is shown and the spinner is set to the first case-insensitive match in
        // R.array.relations; with no match, the spinner keeps its current selection.
        if (!orderItem.getRelation().equalsIgnoreCase("self")) {
            binding.rlLname.setVisibility(View.VISIBLE);
            String[] relations = getResources().getStringArray(R.array.relations);
            for (int i = 0; i < relations.length; i++) {
                if (relations[i].equalsIgnoreCase(orderItem.getRelation())) {
                    binding.relationspin.setSelection(i);
                    break;
                }
            }
        } else {
            binding.rlLname.setVisibility(View.GONE);
        }
        if (orderItem.getImage() != null && !orderItem.getImage().equalsIgnoreCase("")) {
            // Disk caching is off, so a picture replaced at the same URL is fetched again instead
            // of being served stale.
            Glide.with(AddHealthProfileActivity.this)
                    .load(orderItem.getImage())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(binding.ivProfilePic);
            // Keeps the existing URL so that saving without choosing a new picture resends it.
            image_url = orderItem.getImage();
        }
    }

    private void addProfile() {
        // Checks run in order and only the first empty field is reported; trim() makes
        // whitespace-only input count as empty.
        if (binding.etFirstName.getText().toString().trim().equals("")) {
            Toast.makeText(this, "First Name is required", Toast.LENGTH_SHORT).show();
        } else if (binding.etLastName.getText().toString().trim().equals("")) {
            Toast.makeText(this, "Last Name is required", Toast.LENGTH_SHORT).show();
        } else if (binding.etDOB.getText().toString().trim().equals("")) {
            Toast.makeText(this, "DOB is required", Toast.LENGTH_SHORT).show();
        } else {
            sendProfileData();
        }
    }

    private void sendProfileData() {
        binding.progressBar.setVisibility(View.VISIBLE);

        JsonObject bodyObj = new JsonObject();
        bodyObj.addProperty("auth_token", prefs.getValue("auth_token", ""));
        bodyObj.addProperty("version_number", Constants.API_VERSION_NUMBER);
        bodyObj.addProperty("first_name", binding.etFirstName.getText().toString().trim());
        bodyObj.addProperty("last_name", binding.etLastName.getText().toString().trim());
        bodyObj.addProperty("dob", binding.etDOB.getText().toString().trim());
        // Create mode and non-"self" edits take the spinner's value, while editing a "self"
        // profile resends the stored relation unchanged.
        if (orderItem == null) {
            bodyObj.addProperty("relation", binding.relationspin.getSelectedItem().toString());
        } else if (orderItem != null && orderItem.getRelation().equalsIgnoreCase("self")) {
            bodyObj.addProperty("relation", orderItem.getRelation());
        } else {
            bodyObj.addProperty("relation", binding.relationspin.getSelectedItem().toString());
        }
        // profile_id is only sent when editing, which tells the server which record to update.
        if (orderItem != null) {
            bodyObj.addProperty("profile_id", orderItem.getId());
        }
        bodyObj.addProperty("phone_number", binding.etPhn.getText().toString().trim());
        bodyObj.addProperty("image", image_url);

        // The boolean is true for a new profile and false for an edit of orderItem.
        if (orderItem == null) {
            healthProfileViewModel.addHealthProfile(bodyObj, true);
        } else {
            healthProfileViewModel.addHealthProfile(bodyObj, false);
        }

    }

    public void onSelectImageClick() {
        // If permission is missing, only the request is made and nothing in this class relaunches
        // the cropper afterwards, so the user has to tap again.
        if (Util.checkCameraPermissionStatus(this)) {

            CropImageOptions cropImageOptions = new CropImageOptions();
            cropImageOptions.guidelines = CropImageView.Guidelines.ON;
            cropImageOptions.cropMenuCropButtonTitle = "Done";
            cropImageOptions.activityTitle = "Adjust Image";
            // No source image URI is passed; only the cropper's options are set.
            CropImageContractOptions options = new CropImageContractOptions(null, cropImageOptions);
            cropImage.launch(options);
        } else {
            Util.checkCameraPermission(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void handleCropImageResult(String selectedImagePath) {
    }

    @Override
    public void onCropImageResult(CropImageView.CropResult result) {
        // A cancelled crop has no image (getUriContent() is null): keep the current picture.
        if (!result.isSuccessful()) return;
        // The cropped image is shown at once, before and regardless of the upload's outcome.
        binding.ivProfilePic.setImageURI(result.getUriContent());
        Bitmap bm = null;
        String encodedImage = "";
        try {
            // Util.encodeImage's result only serves as a success check below; the upload itself
            // sends ImageUtil.convert(bm).
            InputStream imageStream = getContentResolver().openInputStream(result.getUriContent());
            bm = BitmapFactory.decodeStream(imageStream);
            encodedImage = Util.encodeImage(bm);
        } catch (FileNotFoundException fne) {
            fne.printStackTrace();
        }

        // An upload starts only if the bitmap decoded and encoding produced a non-empty string.
        if (!encodedImage.equals("") && bm != null) {
            Toast.makeText(AddHealthProfileActivity.this, "Image Uploading...", Toast.LENGTH_SHORT).show();
            // The argument order (URL, token, image string) must match strings[0], strings[1] and
            // strings[2] in doInBackground.
            new UploadImageTask(bm).execute(Constants.SERVER_URL + "update_health_profile_image", prefs.getValue("auth_token", ""), ImageUtil.convert(bm));
        }
    }

    /**
     * The constructor runs on the caller's thread and shows the progress bar, and onPostExecute
     * hides it. doInBackground returns true only for a non-empty response that lacks
     * "rest_error_code" and carries img_url.
     */
    public class UploadImageTask extends AsyncTask<String, Void, Boolean> {
        String server_response = "";
        Bitmap bm;

        public UploadImageTask(Bitmap bm) {
            binding.progressBar.setVisibility(View.VISIBLE);
            this.bm = bm;
        }

        @Override
        protected Boolean doInBackground(String... strings) {

            try {
                JSONObject jsonObject = new JSONObject();
                // On a fresh object accumulate behaves like put, so each key holds a single value.
                jsonObject.accumulate("auth_token", strings[1]);
                jsonObject.accumulate("file", strings[2]);

                server_response = WebClient.postRequest(strings[0], jsonObject);

                // The error check is a plain substring match on the raw response body.
                if (server_response != null && server_response.contains("rest_error_code")) {
                    Toast.makeText(AddHealthProfileActivity.this, "" + Constants.ERROR_MESSAGE, Toast.LENGTH_SHORT).show();
                } else {
                    if (server_response != null && !server_response.equals("")) {
                        JSONObject json = new JSONObject(server_response);
                        // A missing img_url key throws JSONException, which the catch below turns
                        // into a false result.
                        image_url = json.getString("img_url");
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

        @Override
        protected void onPostExecute(Boolean isUploaded) {
            super.onPostExecute(isUploaded);
            try {
                binding.progressBar.setVisibility(View.GONE);
                if (isUploaded) {
                    Toast.makeText(AddHealthProfileActivity.this, "Image Uploaded", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(AddHealthProfileActivity.this, "Image Uploading Failed!", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Compresses the bitmap to JPEG at quality 50 into a cache file and posts it as a multipart
     * "image" part together with auth_token. It returns the response's "url" field, or "" when the
     * response is null or not parseable; unlike UploadImageTask, it reads "url" rather than
     * "img_url".
     */
    public String sendImageToServer(String auth_token, Bitmap bitmap) {

        // The fixed name means each call overwrites the previous temporary file.
        File f = new File(this.getCacheDir(), "temp_file");

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int quality = 50;

        MultipartEntityBuilder builder = MultipartEntityBuilder.create();

        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        byte[] bitmapdata = bos.toByteArray();
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(f);
            fos.write(bitmapdata);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        builder.addBinaryBody("image", f, ContentType.DEFAULT_BINARY, "img");

        builder.addTextBody("auth_token", auth_token, ContentType.DEFAULT_TEXT);


        // The listener ignores progress, so no upload progress is shown.
        MyHttpEntity.ProgressListener pl = new MyHttpEntity.ProgressListener() {
            @Override
            public void transferred(float num) {

            }
        };
        String response = WebClient.postMultiPartRequest(Constants.SERVER_URL + "update_health_profile_image",
                builder, pl);

        if (response != null) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                String url = jsonObject.getString("url");
                return url;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }
}
