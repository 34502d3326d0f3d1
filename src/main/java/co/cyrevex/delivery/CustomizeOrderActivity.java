/*
 * Builds a custom order for one business. The business's option groups load through a view model
 * into a list, and the user picks one option per group, attaches photos from the camera or
 * gallery, adds a free-text comment and sends it all. Option choices arrive through
 * onCustomOptionSelected and are kept in selectedOptionsMap, keyed by group. Photos are held as
 * decoded bitmaps in listBitmaps and listBitmapsThumb, which hold the same objects at the same
 * indices and back the horizontal photo strip. Sending needs at least one photo and a login; it
 * flattens the options and comment into customizedString and hands them, with the bitmaps, auth
 * token, business id and primary delivery address, to CustomizeOrderTask. The task reports back
 * through textOrderInterface, which re-enables the send button and either closes the screen or
 * shows a message.
 */
package co.cyrevex.delivery;

import android.Manifest;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.cyrevex.delivery.Adapters.CustomizeOrderAdapter;
import co.cyrevex.delivery.Interfaces.CustomOptionSelectedListener;
import co.cyrevex.delivery.Interfaces.TextOrderInterface;
import co.cyrevex.delivery.Tasks.CustomizeOrderTask;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.CustomDialogues;
import co.cyrevex.delivery.Utils.Prefs;
import co.cyrevex.delivery.Utils.Util;
import co.cyrevex.delivery.models.Address;
import co.cyrevex.delivery.models.customizedOrder.CustomOrderDetail;
import co.cyrevex.delivery.viewmodels.CustomizeOrderViewModel;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class CustomizeOrderActivity extends AppCompatActivity implements CustomOptionSelectedListener {

    RecyclerView rvCustomizeOrder;
    String businessId, businessName;
    CustomizeOrderAdapter adapter;
    TextView tvTitle;
    ImageView ivBack;
    CustomizeOrderViewModel customizeOrderViewModel;
    ProgressBar progressBar;
    int requestCode;
    Prefs prefs;
    CustomDialogues customDialogues;
    Address deliveryAddress;
    /**
     * Maps group name to chosen option. It is seeded with an empty option for every group when the
     * details load, so groups left unselected still appear in the sent text as "group : ".
     */
    HashMap<String, String> selectedOptionsMap = new HashMap<>();
    /**
     * Parallel lists: every add and remove touches both at the same index, and each position holds
     * the same Bitmap in both. This keeps the strip, which reads the thumb list, in step with the
     * upload, which takes listBitmaps.
     */
    ArrayList<Bitmap> listBitmaps, listBitmapsThumb;
    Context context = CustomizeOrderActivity.this;
    EditText etComments;
    /**
     * Absolute path of the file the camera is told to write into. It is set by createImageFile
     * before the camera starts and read by setPic when the camera returns.
     */
    String currentPhotoPath;
    TextView tvSend;
    /**
     * total is how many 80dp photo slots fit across the padded screen width. rvWidth is that width
     * minus one slot, and it becomes the strip's fixed width once the strip holds total photos.
     */
    private int total, rvWidth;
    TextOrderInterface textOrderInterface;
    private ImageView ivBtnAddPhotos;
    private RecyclerView recyclerView;
    private PhotosAdapter photosAdapter;
    /**
     * Option lines plus comment, rebuilt on every send tap and read by executeTextOrderTask.
     */
    StringBuilder customizedString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customize_order);
        init();
        setViewModel();
    }

    void init() {
        prefs = new Prefs(this);
        customDialogues = new CustomDialogues(this);
        requestCode = getIntent().getIntExtra(Constants.EXTRA_REQUEST_CODE, -1);
        // This extra must be present, because setViewModel calls equalsIgnoreCase on businessId; a
        // missing extra ends in a NullPointerException.
        businessId = getIntent().getStringExtra(Constants.EXTRA_BUSINESS_ID);
        businessName = getIntent().getStringExtra("BusinessName");
        progressBar = findViewById(R.id.progressBar);
        tvTitle = findViewById(R.id.tvTitle);
        rvCustomizeOrder = findViewById(R.id.rv_customized_options);
        listBitmaps = new ArrayList<>();
        listBitmapsThumb = new ArrayList<>();
        tvSend = findViewById(R.id.tvDone);
        etComments = findViewById(R.id.etAddComment);
        ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Example: on a 1080 px screen with a 48 px default margin, remPadding is 96 and
        // totalWidth is 984. At 240 px per 80dp slot, total is 984 / 240 = 4 (integer division)
        // and rvWidth is 984 − 240 = 744.
        int remPadding = getResources().getDimensionPixelSize(R.dimen.dimens_app_default) * 2;
        int totalWidth = Util.getDeviceWidth(this) - remPadding;
        //getting approx number of images that can fit in single line, one image slot is 80dp
        total = totalWidth / Util.convertDpToPx(this, 80);
        rvWidth = totalWidth - Util.convertDpToPx(this, 80);

        ivBtnAddPhotos = findViewById(R.id.ivBtnAddPhotos);
        ivBtnAddPhotos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // The photo strip scrolls sideways, one thumbnail after another.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        photosAdapter = new PhotosAdapter();
        recyclerView.setAdapter(photosAdapter);


        // Called by CustomizeOrderTask when the upload ends, and it does nothing once the activity
        // is no longer running. A null token with invalidToken set shows the "sent successfully"
        // dialog, clears the photos and finishes the screen. A null token without that flag shows
        // a retry toast only when listAttachmentId is non-empty. Any non-null token shows the
        // generic error toast. The send button is re-enabled in every case that reaches the try
        // block.
        textOrderInterface = new TextOrderInterface() {
            @Override
            public void onTextOrderResponse(String token, boolean invalidToken, ArrayList<Integer> listAttachmentId) {

                if (!Util.isActivityRunning(CustomizeOrderActivity.this)) return;
                try {
                    progressBar.setVisibility(View.GONE);
                    Util.setEnabled(tvSend, true);
                    if (token == null) {

                        if (invalidToken) {

                            customDialogues.showMessageDialog("Order request has been sent successfully. Our team will contact you soon.", "Ok", "Alert");
                            listBitmapsThumb.clear();
                            listBitmaps.clear();
                            photosAdapter.notifyDataSetChanged();
                            finish();
                        } else {
                            if (!listAttachmentId.isEmpty()) {
                                Toast.makeText(context, "Some Images are failed to upload. Try Again!", Toast.LENGTH_SHORT).show();
                            }

                        }

                    } else {

                        Toast.makeText(context, Constants.ERROR_MESSAGE, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        };


        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // A send needs at least one photo; with none, nothing is built or sent.
                if (listBitmaps.size() == 0) {
                    Toast.makeText(context, "Please upload atleast one image", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    customizedString = new StringBuilder();
                    // Writes one "group : option" line per entry in HashMap iteration order, which
                    // need not match the order in which the groups were listed. Groups with no
                    // choice give "group : " with nothing after it. The comment text follows the
                    // last line without a line break of its own.
                    for (HashMap.Entry<String, String> entry : selectedOptionsMap.entrySet()) {
                        String keyName = entry.getKey();
                        String optionName = entry.getValue();
                        customizedString.append(keyName + " : " + optionName + "\n");
                    }
                    customizedString.append(etComments.getText().toString());

                }


                // Without a login the phone-number screen opens instead. The built text is not
                // kept for later, since the next tap rebuilds it.
                if (Util.isLogin(prefs)) {
                    executeTextOrderTask();
                } else
                    Util.startPhoneNumberActivity(context);


            }
        });


    }

    /**
     * Reads the primary delivery address at send time, shows progress and disables the send
     * button, so a second tap cannot start another task while one runs; textOrderInterface undoes
     * both. Arguments reach the task in this order: endpoint URL, auth token, order text, business
     * id, address JSON string.
     */
    private void executeTextOrderTask() {
        deliveryAddress = Util.getPrimaryDeliveryAddress(prefs);
        progressBar.setVisibility(View.VISIBLE);
        Util.setEnabled(tvSend, false);
        CustomizeOrderTask customizeOrderTask = new CustomizeOrderTask(this, textOrderInterface, listBitmaps);
        customizeOrderTask.execute(Constants.SERVER_URL + "add_order_text",
                Util.getAuthToken(prefs),
                customizedString.toString(), businessId, getDeliveryAddressJson(deliveryAddress).toString());
    }

    /**
     * Copies the address fields into a new JSONObject; on a fresh object, accumulate stores each
     * key once, just as put would. A JSONException is printed and the partly filled object is
     * still returned. The address must not be null, since its getters are called directly.
     */
    static JSONObject getDeliveryAddressJson(Address deliveryAddress) {
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.accumulate("zip", deliveryAddress.getZip());
            jsonObject.accumulate("area", deliveryAddress.getStreet());
            jsonObject.accumulate("city", deliveryAddress.getCity());
            jsonObject.accumulate("address_line1", deliveryAddress.getStreet());
            jsonObject.accumulate("country", deliveryAddress.getArea());
            jsonObject.accumulate("state", deliveryAddress.getState());
            jsonObject.accumulate("latitude", deliveryAddress.getLatitude());
            jsonObject.accumulate("longitude", deliveryAddress.getLongitude());
            jsonObject.accumulate("apart_no", deliveryAddress.getApart_no());
            jsonObject.accumulate("house_building_no", deliveryAddress.getHouse_no());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Shows the progress bar, then, for a non-empty businessId, registers the observer before
     * asking the view model to load, so the response is caught. For an empty id no request is made
     * and the bar stays visible. On a non-null response it sets the title, seeds every group in
     * selectedOptionsMap, and attaches a new adapter that reports choices back through this
     * activity. A null response only hides the bar.
     */
    void setViewModel() {
        customizeOrderViewModel = ViewModelProviders.of(this).get(CustomizeOrderViewModel.class);
        progressBar.setVisibility(View.VISIBLE);
        if (!businessId.equalsIgnoreCase("")) {
            customizeOrderViewModel.getCustomizeOrderResponseLiveData().observe(this, response -> {
                progressBar.setVisibility(View.GONE);
                if (response != null) {
                    tvTitle.setText(response.getData().getTitle());
                    List<CustomOrderDetail> customOrderDetails = response.getData().getCustomOrderDetails();
                    for (CustomOrderDetail customOrderDetail : customOrderDetails) {
                        selectedOptionsMap.put(customOrderDetail.getGroupName(), "");
                    }

                    adapter = new CustomizeOrderAdapter(context, customOrderDetails, this);
                    rvCustomizeOrder.setLayoutManager(new LinearLayoutManager(context));
                    rvCustomizeOrder.setAdapter(adapter);
                }
            });
            customizeOrderViewModel.getCustomizeOrderDetails(this, businessId);
        }
    }

    /**
     * A later choice in the same group replaces the earlier one, so the map keeps one option per
     * group.
     */
    @Override
    public void onCustomOptionSelected(String groupName, String optionName) {
        selectedOptionsMap.put(groupName, optionName);
    }


    /**
     * Item index 0 is the camera and any other index goes to the gallery; each path checks
     * permissions first.
     */
    private void showDialog() {
        final String[] items = new String[]{"Camera", "Photo Gallery"};
        androidx.appcompat.app.AlertDialog.Builder builder = new AlertDialog.Builder(CustomizeOrderActivity.this);
        builder.setTitle("Choose").setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (which == 0) {

                    requestCameraPermission();
                } else {
                    requestGalleryPermission();
                }
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, CustomizeOrderActivity.this);
    }

    /**
     * With EXTRA_ALLOW_MULTIPLE set, a multi-pick returns its images as ClipData and a single pick
     * as the intent's data URI; onActivityResult handles both.
     */
    private Intent getGalleryIntentForMultiImages() {
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        return intent;
    }

    private Intent getTakePictureIntent() {
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    }

    /**
     * Nothing starts if no app can handle image capture or the target file cannot be created. The
     * file is shared through a FileProvider URI whose authority must match the provider declared
     * for the app. With EXTRA_OUTPUT set, the camera writes the full image into that file, and
     * onActivityResult picks it up through currentPhotoPath.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                ex.printStackTrace();
                // Error occurred while creating the File

            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                Uri photoURI = FileProvider.getUriForFile(CustomizeOrderActivity.this,
                        "co.cyrevex.delivery.fileprovider",
                        photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, Constants.RC_ADD_PHOTOS);
            }
        }
    }

    /**
     * Runs when the camera option is chosen, and again through EasyPermissions once a request
     * under RC_CAMERA_PERMISSION is fully granted. The camera permission and both storage
     * permissions must all be held before the capture intent is sent.
     */
    @AfterPermissionGranted(Constants.RC_CAMERA_PERMISSION)
    private void requestCameraPermission() {

        String[] permissions = new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };

        if (EasyPermissions.hasPermissions(CustomizeOrderActivity.this, permissions)) {
            dispatchTakePictureIntent();
        } else {
            EasyPermissions.requestPermissions(CustomizeOrderActivity.this,
                    "Need camera permission",
                    Constants.RC_CAMERA_PERMISSION,
                    permissions);
        }
    }

    /**
     * Same pattern for the gallery: storage read and write must both be granted before the picker
     * opens with RC_PICK_GALLERY.
     */
    @AfterPermissionGranted(Constants.RC_READ_WRITE_PERMISSION)
    private void requestGalleryPermission() {

        String[] permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(CustomizeOrderActivity.this, permissions)) {

            startActivityForResult(getGalleryIntentForMultiImages(), Constants.RC_PICK_GALLERY);
        } else {
            EasyPermissions.requestPermissions(CustomizeOrderActivity.this,
                    "Need read/write permission",
                    Constants.RC_READ_WRITE_PERMISSION,
                    permissions);
        }
    }


    /**
     * File.createTempFile inserts a generated part between the "JPEG_<timestamp>_" prefix and
     * ".jpg", so two photos taken in the same second still get different names. The file goes into
     * the shared Pictures directory, its path is stored in currentPhotoPath, and a media-scan
     * broadcast is sent for it.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Save a file: path for use with ACTION_VIEW intents
        currentPhotoPath = image.getAbsolutePath();
        galleryAddPic();
        return image;
    }

    /**
     * Decodes the captured file at full size, adds that one Bitmap to both lists, then refreshes
     * the strip.
     */
    private void setPic() {
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        bmOptions.inJustDecodeBounds = true;

        // Decode the full image file into a Bitmap
        bmOptions.inJustDecodeBounds = false;

        bmOptions.inPurgeable = true;

        Bitmap bitmap = BitmapFactory.decodeFile(currentPhotoPath, bmOptions);

        listBitmaps.add(bitmap);
        listBitmapsThumb.add(bitmap);
        photosAdapter.notifyDataSetChanged();
    }

    /**
     * Asks the media scanner, by broadcast, to index the file at currentPhotoPath.
     */
    private void galleryAddPic() {

        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(currentPhotoPath);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        sendBroadcast(mediaScanIntent);
    }


    /**
     * Handles both picker results. Gallery results add one bitmap per readable URI to both lists
     * and skip any URI that fails to load. Camera results go through setPic. Cancelled results add
     * nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constants.RC_PICK_GALLERY && resultCode == android.app.Activity.RESULT_OK) {


            // A multi-select returns ClipData; a single pick comes back only as getData.
            if (data.getClipData() != null) {
                ClipData mClipData = data.getClipData();
                ArrayList<Uri> mArrayUri = new ArrayList<Uri>();
                for (int i = 0; i < mClipData.getItemCount(); i++) {
                    ClipData.Item item = mClipData.getItemAt(i);
                    Uri uri = item.getUri();
                    try {
                        Bitmap bmp = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                        listBitmaps.add(bmp);
                        listBitmapsThumb.add(bmp);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
                Log.v("LOG_TAG", "Selected Images" + mArrayUri.size());
            } else {
                Uri uri = data.getData();
                try {
                    Bitmap bmp = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                    listBitmaps.add(bmp);
                    listBitmapsThumb.add(bmp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            photosAdapter.notifyDataSetChanged();
        }


        if (requestCode == Constants.RC_ADD_PHOTOS && resultCode == android.app.Activity.RESULT_OK) {
            setPic();
        }

        // Runs after every result, even a cancelled one: once the photo count reaches total, the
        // strip is pinned to rvWidth. With total 4 and rvWidth 744, the fourth photo fixes the
        // width at 744 px, and later photos scroll within it.
        if (listBitmapsThumb.size() >= total) {
            ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
            params.width = rvWidth;
            recyclerView.setLayoutParams(params);
        }
    }

    /**
     * Renders listBitmapsThumb in the horizontal strip; each row has an image and a remove
     * control.
     */
    class PhotosAdapter extends RecyclerView.Adapter<PhotosAdapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(CustomizeOrderActivity.this)
                    .inflate(R.layout.row_layout_add_photos, parent, false);


            return new MyViewHolder(itemView);

        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {

            // The bitmap is shown as decoded, with no separate thumbnail scaling here.
            Bitmap bitmap = listBitmapsThumb.get(position);

            holder.imageView.setImageBitmap(bitmap);
        }

        @Override
        public int getItemCount() {
            return listBitmapsThumb.size();
        }


        /**
         * The remove control deletes the row's bitmap from both lists at the same index and then
         * redraws the whole strip.
         */
        class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            ImageView ivCross;
            ImageView imageView;

            public MyViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.ivAddPhotoImg);
                ivCross = itemView.findViewById(R.id.ivCross);
                ivCross.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                if (v.getId() == ivCross.getId()) {
                    // Both lists lose the same index. A row already on its way out has no
                    // position (-1), so a second tap on it removes nothing.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        listBitmapsThumb.remove(position);
                        listBitmaps.remove(position);
                        photosAdapter.notifyDataSetChanged();
                    }
                }

            }
        }
    }

}
