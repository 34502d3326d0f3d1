/*
 * Gathers the order text, the photos and the delivery address. The photos list is drawn by
 * PhotosAdapter and edited in place by its remove buttons. Photos come from a prescription extra
 * at startup or from the system picker through onActivityResult. send checks text or photos, then
 * login, then address, and hands the list to TextOrderTask. Its reply in onTextOrderResponse
 * either closes the screen or re-enables sending for a retry. The address list is a fragment shown
 * over the form in layoutMyAddressesFragment, and back closes it first.
 */
package co.cyrevex.delivery;

import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.cyrevex.delivery.Fragments.MyAddressesFragment;
import co.cyrevex.delivery.Interfaces.TextOrderInterface;
import co.cyrevex.delivery.Tasks.TextOrderTask;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.Prefs;
import co.cyrevex.delivery.Utils.Util;
import co.cyrevex.delivery.models.Address;
import co.cyrevex.delivery.models.BitmapModel;
import co.cyrevex.delivery.models.PrescriptionModel;

import com.bumptech.glide.Glide;

import java.util.ArrayList;


/**
 * Free-text order ("text us your order") with photos and a delivery address, sent to
 * add_order_text. Extras: Constants.EXTRA_REQUEST_CODE int (19 any store, 20 a pharmacy, 21 other
 * stores), Constants.EXTRA_BUSINESS_ID String ("" for none), Constants.EXTRA_BUSINESS_NAME String,
 * and optionally "prescription" (PrescriptionModel) whose notes and photos start the order. The
 * address is the primary one until another is picked from MyAddressesFragment, which calls
 * setDeliveryAddress.
 */
public class TextOrderActivity extends AppCompatActivity implements TextOrderInterface {

    /**
     * Matched in onActivityResult to recognise the picker's reply.
     */
    private static final int REQUEST_PICK_IMAGES = 16;

    Prefs prefs;
    /**
     * Read only to switch the hint for RC_PHARM; -1 when the extra is absent.
     */
    int requestCode;
    String businessId, businessName;
    Address deliveryAddress;
    /**
     * Photos to send: a picked bitmap still to upload, or the URL of a prescription photo.
     */
    ArrayList<BitmapModel> photos = new ArrayList<>();
    TextView tvTitle, tvSend, tvDeliveryAddress;
    ImageView ivBack, ivBtnAddPhotos;
    EditText etOrderText;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    ViewGroup layoutMyAddressesFragment;
    PhotosAdapter photosAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_order);
        prefs = new Prefs(this);
        requestCode = getIntent().getIntExtra(Constants.EXTRA_REQUEST_CODE, -1);
        businessId = getIntent().getStringExtra(Constants.EXTRA_BUSINESS_ID);
        businessName = getIntent().getStringExtra(Constants.EXTRA_BUSINESS_NAME);
        // Normalised to an empty string so the business id passed to TextOrderTask is never null.
        if (businessId == null) businessId = "";

        tvTitle = findViewById(R.id.tvTitle);
        tvSend = findViewById(R.id.tvDone);
        ivBack = findViewById(R.id.ivBack);
        etOrderText = findViewById(R.id.etOrderText);
        ivBtnAddPhotos = findViewById(R.id.ivBtnAddPhotos);
        recyclerView = findViewById(R.id.rv);
        tvDeliveryAddress = findViewById(R.id.tvDeliveryAddress);
        progressBar = findViewById(R.id.progressBar);
        layoutMyAddressesFragment = findViewById(R.id.layoutMyAddressesFragment);

        if (businessName != null && !businessName.isEmpty()) {
            tvTitle.setText(businessName);
        }
        if (requestCode == Constants.RC_PHARM) {
            etOrderText.setHint("Type your medicines or add photos of your prescription");
        }

        PrescriptionModel prescription = getIntent().getParcelableExtra("prescription");
        if (prescription != null) {
            if (prescription.getNotes() != null) {
                etOrderText.setText(prescription.getNotes());
            }
            if (prescription.getImage_list() != null) {
                for (String url : prescription.getImage_list()) {
                    // Prescription photos are kept as URLs without a bitmap; PhotosAdapter loads
                    // those through Glide.
                    photos.add(new BitmapModel(null, url));
                }
            }
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        photosAdapter = new PhotosAdapter();
        recyclerView.setAdapter(photosAdapter);

        // Must come after the views are found, because setDeliveryAddress writes tvDeliveryAddress
        // and hides the fragment container.
        setDeliveryAddress(Util.getPrimaryDeliveryAddress(prefs));

        // Goes through onBackPressed so the back arrow also closes an open address list first.
        ivBack.setOnClickListener(v -> onBackPressed());
        ivBtnAddPhotos.setOnClickListener(v -> {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            // Allows several images, which then come back in ClipData and are read in
            // onActivityResult.
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            startActivityForResult(pick, REQUEST_PICK_IMAGES);
        });
        tvDeliveryAddress.setOnClickListener(v -> showAddresses());
        tvSend.setOnClickListener(v -> send());
    }

    /**
     * Called by MyAddressesFragment when an address is tapped; also sets the starting address.
     */
    public void setDeliveryAddress(Address address) {
        // The field is replaced even by an empty address, but in that case the label keeps its
        // previous text, because the label is only written when the address has a location.
        deliveryAddress = address;
        if (hasDeliveryAddress()) {
            tvDeliveryAddress.setText(address.getStreet() + ", " + address.getCity());
        }
        // Hiding the container closes the list after a tap; the fragment itself is not removed
        // here.
        layoutMyAddressesFragment.setVisibility(View.GONE);
    }

    /**
     * Util.getPrimaryDeliveryAddress gives an empty address (latitude 0) when none is set.
     */
    private boolean hasDeliveryAddress() {
        // Example: an empty address with latitude 0 counts as no address, so send asks the user to
        // choose one.
        return deliveryAddress != null && deliveryAddress.getLatitude() != 0;
    }

    private void showAddresses() {
        // Without login, the phone-number screen opens instead of the list.
        if (!Util.isLogin(prefs)) {
            Util.startPhoneNumberActivity(this);
            return;
        }
        layoutMyAddressesFragment.setVisibility(View.VISIBLE);
        // replace swaps in a fresh fragment each time, so repeated opens do not stack fragments.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.layoutMyAddressesFragment, new MyAddressesFragment())
                .commit();
    }

    @Override
    public void onBackPressed() {
        if (layoutMyAddressesFragment.getVisibility() == View.VISIBLE) {
            layoutMyAddressesFragment.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    private void send() {
        // Trimmed, so whitespace alone counts as no text.
        String orderText = etOrderText.getText().toString().trim();
        // Text or at least one photo is enough; with both empty it stops here, before any login
        // check.
        if (orderText.isEmpty() && photos.isEmpty()) {
            Toast.makeText(this, "Please type your order or add a photo", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!Util.isLogin(prefs)) {
            Util.startPhoneNumberActivity(this);
            return;
        }
        // After the toast the address list opens; once an address is picked, the user must tap
        // send again.
        if (!hasDeliveryAddress()) {
            Toast.makeText(this, "Please choose a delivery address", Toast.LENGTH_SHORT).show();
            showAddresses();
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        // Stays disabled until the reply, so a second tap cannot send the order twice.
        Util.setEnabled(tvSend, false);
        // TextOrderTask receives the photos list and reports back in onTextOrderResponse. Its
        // string arguments are the URL, the token, the text, the business id and the address as
        // JSON from CustomizeOrderActivity.
        new TextOrderTask(this, this, photos).execute(Constants.SERVER_URL + Constants.API_TEXT_ORDER,
                Util.getAuthToken(prefs), orderText, businessId,
                CustomizeOrderActivity.getDeliveryAddressJson(deliveryAddress).toString());
    }

    @Override
    public void onTextOrderResponse(String error, boolean success, ArrayList<Integer> uploadedIndexes) {
        // The reply can arrive after the screen has gone; nothing is touched then.
        if (!Util.isActivityRunning(this)) return;
        progressBar.setVisibility(View.GONE);
        // Sending is re-enabled on every reply, so after an error or a failed upload the user can
        // send again.
        Util.setEnabled(tvSend, true);
        // A non-null error means the request failed; success false without an error means some
        // images did not upload, and uploadedIndexes is not read.
        if (error != null) {
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        } else if (success) {
            Toast.makeText(this, "Order request has been sent successfully. Our team will contact you soon.", Toast.LENGTH_LONG).show();
            finish();
        } else {
            Toast.makeText(this, "Some Images are failed to upload. Try Again!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or a reply to any other request code, is ignored.
        if (requestCode == REQUEST_PICK_IMAGES && resultCode == RESULT_OK && data != null) {
            ArrayList<Uri> uris = new ArrayList<>();
            ClipData clipData = data.getClipData();
            // Several picks come in ClipData, while a single pick may come only in getData, so
            // both are checked, ClipData first.
            if (clipData != null) {
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    uris.add(clipData.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            for (Uri uri : uris) {
                try {
                    // Each image is decoded to a Bitmap now and appended after any existing
                    // photos.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                    photos.add(new BitmapModel(bitmap, null));
                } catch (Exception e) {
                    // A picture that cannot be read is skipped.
                    e.printStackTrace();
                }
            }
            // One full refresh after the loop covers every appended item.
            photosAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The photos in a row, each with a remove button.
     */
    class PhotosAdapter extends RecyclerView.Adapter<PhotosAdapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(TextOrderActivity.this)
                    .inflate(R.layout.row_layout_add_photos, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // A picked photo shows its bitmap; a prescription photo has only a URL and goes
            // through Glide with a placeholder.
            BitmapModel photo = photos.get(position);
            if (photo.getBitmap() != null) {
                holder.imageView.setImageBitmap(photo.getBitmap());
            } else {
                Glide.with(TextOrderActivity.this).load(photo.getUrl()).placeholder(R.drawable.placeholder_record).into(holder.imageView);
            }
        }

        @Override
        public int getItemCount() {
            return photos.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView, ivCross;

            MyViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.ivAddPhotoImg);
                ivCross = itemView.findViewById(R.id.ivCross);
                ivCross.setOnClickListener(v -> {
                    // The position is read at click time because earlier removals shift indexes;
                    // NO_POSITION means the row is already leaving.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        // Removing from photos also drops the picture from what send passes on.
                        photos.remove(position);
                        notifyItemRemoved(position);
                    }
                });
            }
        }
    }
}
