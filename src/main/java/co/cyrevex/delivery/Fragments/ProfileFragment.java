/*
 * Shows the signed-in user's profile and sends every edit to another screen. Tapping or focusing a
 * field fills the shared goToUpdateProfile intent with the field name and its stored values, then
 * starts UpdateProfileActivity with request code 15; the address field starts AddressActivity with
 * code 20 instead. On view creation, init wires the views and listeners, and getProfile fetches
 * the profile on a GetProfileTask whose callback, profile_delegate, stores it in Prefs through
 * saveProfile and shows it through populateProfileData. onResume redraws the fields from Prefs
 * alone, so Prefs is the state shared between the fetch and this screen. The picture path runs
 * from onSelectImageClick through the crop screen to onCropImageResult, which posts the cropped
 * image on an UploadImageTask.
 */
package co.cyrevex.delivery.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;

import co.cyrevex.delivery.AddressActivity;
import co.cyrevex.delivery.AppSettingsActivity;
import co.cyrevex.delivery.Interfaces.CropImageInterface;
import co.cyrevex.delivery.Interfaces.ProfileInterface;
import co.cyrevex.delivery.R;
import co.cyrevex.delivery.StoreActivity;
import co.cyrevex.delivery.Tasks.GetProfileTask;
import co.cyrevex.delivery.UpdateProfileActivity;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.ImageUtil;
import co.cyrevex.delivery.Utils.Prefs;
import co.cyrevex.delivery.Utils.Util;
import co.cyrevex.delivery.Utils.WebClient;
import co.cyrevex.delivery.models.Profile;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.canhub.cropper.CropImageContract;
import com.canhub.cropper.CropImageContractOptions;
import com.canhub.cropper.CropImageOptions;
import com.canhub.cropper.CropImageView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import net.rimoto.intlphoneinput.Country;
import net.rimoto.intlphoneinput.IntlPhoneInput;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also receives crop results; onCropImageResult is the method wired to the crop launcher that init
 * registers.
 */
public class ProfileFragment extends Fragment implements CropImageInterface{

    View genderView;
    private String userChoosenTask;
    TextView country_code,app_settings,help;
    /**
     * Callback handed to GetProfileTask; init builds it, and it is called with either a profile or
     * an error text.
     */
    ProfileInterface profile_delegate;

    EditText fullname,email,address,dob;
    /**
     * Filled by getCountries from the raw countries resource; getCountryFromCode walks this list,
     * so it must be loaded before any code lookup.
     */
    ArrayList<Country> countries;
    Country mSelectedCountry;
    /**
     * Uri of the last successful crop, kept so UploadImageTask can show the same picture in the
     * drawer once the upload succeeds.
     */
    Uri img_uri;
    Bitmap profile_bitmap;

    Prefs prefs;
    RelativeLayout profile_img, rl_help, rl_gender, rl_app_settings;
    Context mContext;

    ImageView pic,pen;

    private String selectedImagePath;

    Typeface spartanMBTypeface,spartanMBBoldTypeface;
    LinearLayout container;

    RadioGroup genderRadioGroup;
    IntlPhoneInput number;

    /**
     * Launcher for the crop screen, registered in init and launched by onSelectImageClick.
     */
    ActivityResultLauncher<CropImageContractOptions> cropImage;

    IntlPhoneInput.myFocusListeners focus_listener;
    /**
     * One intent reused by every field editor; extras from earlier launches stay on it, and
     * field_name, overwritten on each launch, tells UpdateProfileActivity which field to edit.
     */
    public Intent goToUpdateProfile;
    private int REQUEST_CAMERA = 0;
    private int SELECT_FILE = 1;
    int gender = 2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {

        setRetainInstance(true);
        mContext = getActivity();
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        // init must run before getProfile because the delegate, prefs and views that the fetch
        // result lands in are all created there.
        init(view);
        setRetainInstance(true);
        getProfile();
        ((StoreActivity)getActivity()).showCartFab();
        return view;

    }

    public void init(View view){

        prefs = new Prefs(getActivity());
        // Loads the country list first, because the getCountryFromCode call further down walks
        // that list.
        getCountries(getActivity());

        // The phone input opens the number editor when it gains focus, sending the stored country
        // code (default +1) and the stored number.
        focus_listener=new IntlPhoneInput.myFocusListeners() {
            @Override
            public void gotFocus() {
                goToUpdateProfile.putExtra("field_name","number");
                goToUpdateProfile.putExtra("country_code",prefs.getValue("country_code","+1"));
                goToUpdateProfile.putExtra("phone_number",prefs.getValue("phone_number",""));
                startActivityForResult(goToUpdateProfile,15);
            }

            @Override
            public void lostFocus() {

            }
        };

        rl_help = (RelativeLayout) view.findViewById(R.id.rl_help);

        // Runs when GetProfileTask finishes. A profile with no error is stored and then shown;
        // otherwise the error text is toasted, or the generic message when neither a profile nor
        // an error came back. The getActivity checks skip the toast once the fragment is detached.
        profile_delegate = new ProfileInterface() {
            @Override
            public void getProfile(Profile profile, String err) {

                if (profile != null && err == null)
                {
                    saveProfile(profile);
                    populateProfileData(profile);
                }
                else {
                    if (err != null) {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "" + err.toString(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), Constants.ERROR_MESSAGE + "", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        };

        genderRadioGroup=(RadioGroup)view.findViewById(R.id.gender_radio_group);
        // The help row opens an email draft to the address and subject taken from Constants.
        rl_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.composeEmail(getContext(),Constants.EMAIL_ADDRESS,Constants.EMAIL_SUBJECT);
            }
        });

        goToUpdateProfile=new Intent(getActivity(),UpdateProfileActivity.class);

        container=(LinearLayout)view.findViewById(R.id.container);
        fullname=(EditText)view.findViewById(R.id.et_full_name);
        number=(IntlPhoneInput)view.findViewById(R.id.et_phone_number);
        // Starts the phone input without focus or cursor; gaining focus later is what opens the
        // number editor through focus_listener.
        number.removeFocusAndCursor();
        number.setListener(focus_listener);
        country_code=(TextView)view.findViewById(R.id.tv_profile_country_code);
        // Gives null when no entry matches the stored code; this lookup needs the list that
        // getCountries loaded above.
        mSelectedCountry = getCountryFromCode(prefs.getValue("country_code","+1"));
        number.setCustomCountry(mSelectedCountry);
        email=(EditText)view.findViewById(R.id.et_email);
        dob=(EditText)view.findViewById(R.id.et_dob);
        address=(EditText)view.findViewById(R.id.et_address);

        rl_app_settings=(RelativeLayout) view.findViewById(R.id.rl_app_settings);

        rl_gender=(RelativeLayout)view.findViewById(R.id.rl_gender);
        // Tapping the gender row, or the view_blocker view below, opens the gender editor instead
        // of changing the radio group in place; a missing stored gender is sent as 0 here.
        rl_gender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                goToUpdateProfile.putExtra("field_name","gender");
                goToUpdateProfile.putExtra("gender",prefs.getInt("gender",0));
                startActivityForResult(goToUpdateProfile,15);
            }
        });

        genderView = view.findViewById(R.id.view_blocker);
        genderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToUpdateProfile.putExtra("field_name","gender");
                goToUpdateProfile.putExtra("gender",prefs.getInt("gender",0));
                startActivityForResult(goToUpdateProfile,15);
            }
        });


        profile_img=(RelativeLayout)view.findViewById(R.id.profile_img);
        app_settings=(TextView)view.findViewById(R.id.tv_app_settings);
        help=(TextView)view.findViewById(R.id.tv_help);

        rl_app_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), AppSettingsActivity.class);
                startActivity(intent);
            }
        });


        profile_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelectImageClick();
            }
        });

        // Each text field acts as a button: gaining focus starts the matching editor, and
        // onActivityResult clears focus so that a later tap can gain focus and start the editor
        // again.
        fullname.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    goToUpdateProfile.putExtra("field_name","name");
                    goToUpdateProfile.putExtra("first_name",prefs.getValue("first_name",""));
                    goToUpdateProfile.putExtra("last_name",prefs.getValue("last_name",""));
                    startActivityForResult(goToUpdateProfile,15);
                }
            }
        });
        email.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    goToUpdateProfile.putExtra("field_name","email");
                    goToUpdateProfile.putExtra("email",prefs.getValue("email",""));
                    startActivityForResult(goToUpdateProfile,15);
                }
            }
        });
        dob.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    goToUpdateProfile.putExtra("field_name","dob");
                    goToUpdateProfile.putExtra("dob",prefs.getValue("dob",""));
                    startActivityForResult(goToUpdateProfile,15);
                }
            }
        });
        // The address field still fills goToUpdateProfile but starts AddressActivity instead. It
        // passes code 20 both as the request code and as an extra, along with the stored address
        // parts and coordinates (0.0 when unset).
        address.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){

                    goToUpdateProfile.putExtra("field_name","address");
                    goToUpdateProfile.putExtra("street",prefs.getValue("street",""));
                    goToUpdateProfile.putExtra("city",prefs.getValue("city",""));
                    goToUpdateProfile.putExtra("state",prefs.getValue("state",""));
                    goToUpdateProfile.putExtra("zip",prefs.getValue("zip",""));
                    Intent addressActivity = new Intent(getActivity(), AddressActivity.class);
                    addressActivity.putExtra(Constants.EXTRA_REQUEST_CODE, 20);
                    addressActivity.putExtra("delivery_address_line1", prefs.getValue("address_line1",""));
                    addressActivity.putExtra("delivery_street", prefs.getValue("street",""));
                    addressActivity.putExtra("delivery_city", prefs.getValue("city",""));
                    addressActivity.putExtra("delivery_state", prefs.getValue("state",""));
                    addressActivity.putExtra("delivery_zip", prefs.getValue("zip",""));
                    addressActivity.putExtra("delivery_area", prefs.getValue("area",""));
                    addressActivity.putExtra("delivery_apart_no", prefs.getValue("apart_no",""));
                    addressActivity.putExtra("delivery_profile_latitude", prefs.getDouble("profile_latitude",Double.valueOf(0.0)));
                    addressActivity.putExtra("delivery_profile_longitude", prefs.getDouble("profile_longitude",Double.valueOf(0.0)));
                    startActivityForResult(addressActivity,20);
                }
            }
        });

        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getActivity(), "Help", Toast.LENGTH_SHORT).show();
            }
        });

       pic= (ImageView)view.findViewById(R.id.iv_profile_pic);
       pen=(ImageView) view.findViewById(R.id.iv_edit_pic);

        setTypeFace();

        // registers a callback for crop results
        cropImage = registerForActivityResult(new CropImageContract(), this::onCropImageResult);

    }

    /**
     * Creates each typeface from assets once and keeps it in its field for later calls; only the
     * regular face is applied, to every field and label listed here.
     */
    public void setTypeFace(){

        if(spartanMBTypeface==null){
            spartanMBTypeface = Typeface.createFromAsset(getActivity().getAssets(),Constants.FONT_PATH);
        }
        if(spartanMBBoldTypeface==null){
            spartanMBBoldTypeface = Typeface.createFromAsset(getActivity().getAssets(),Constants.BOLD_FONT_PATH);
        }

        if(spartanMBTypeface!=null) {
            fullname.setTypeface(spartanMBTypeface);
            country_code.setTypeface(spartanMBTypeface);
            number.setTypeFace(spartanMBTypeface);
            email.setTypeface(spartanMBTypeface);
            dob.setTypeface(spartanMBTypeface);
            address.setTypeface(spartanMBTypeface);
            app_settings.setTypeface(spartanMBTypeface);
            help.setTypeface(spartanMBTypeface);
        }
    }

    /**
     * Fetches the profile only when a connection is reported, passing the stored auth token; the
     * result comes back through profile_delegate.
     */
    public void getProfile(){

        if(Util.checkInternetConnection(getActivity())) {
            new GetProfileTask(profile_delegate).execute(Constants.SERVER_URL + "get_client_profile", prefs.getValue("auth_token", ""));
        }
        else {
            Toast.makeText(getActivity(), "Internet connection seems offline!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 15){
            Log.d("Rq-C","15");
        }
        // Result code 15 means the editor returned a type extra naming the edited field. Its value
        // is only logged, and that field loses focus so it can gain focus and open the editor
        // again. Any other result code hides the keyboard.
        if(resultCode == 15){
            Log.d("Re","15");
            Log.d("Profile","Got Data");
            String type = data.getStringExtra("type");

            if(type.equals("name")){
                Log.d("name: ",data.getStringExtra("value"));
                fullname.clearFocus();
            }
            else if (type.equals("email")){
                Log.d("email: ",data.getStringExtra("value"));
                email.clearFocus();
            }
            else if (type.equals("number")){
                Log.d("number: ",data.getStringExtra("value"));
                number.clearFocus();
            }
            else if (type.equals("address")){
                Log.d("address: ",data.getStringExtra("value"));
                address.clearFocus();
            }
            else if (type.equals("dob")){
                Log.d("dob: ",data.getStringExtra("value"));
                dob.clearFocus();
            }
        }
        else{
            Log.d("KeyBoard","Hide");
            hideKeyboard(getActivity());
        }
        return;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 0:
                if (grantResults.length > 0) {
                    int cameraPermissionsGranted = grantResults[0];
                }
                break;

        }
    }

    @Override
    public void onResume() {
        // Redraws every field from Prefs on each resume and marks profile as the current screen in
        // Constants.CURRENT_UI. It then moves focus to the container so that no text field holds
        // focus and starts its editor.
        Log.e("Profile Fragment","onResume of Profile Fragment");
        super.onResume();
        Constants.CURRENT_UI = "profile";
        hideKeyboard(getActivity());
        setProfileDataFromPref();
        hideKeyboard(getActivity());
        container.requestFocus();
    }

    /**
     * Stores the fetched profile in Prefs under the keys that setProfileDataFromPref reads back.
     * An empty auth token leaves the stored token as it is. Fields joined with an empty string are
     * stored as text, so a null email becomes the text null.
     */
    public void saveProfile(Profile profile){

        if(!profile.getAuth_token().equals(""))
            prefs.setValue("auth_token",""+profile.getAuth_token());

        prefs.setValue("first_name",profile.getFirst_name());
        prefs.setValue("last_name",profile.getLast_name());
        prefs.setValue("dob",profile.getDob().toString());
        prefs.setValue("phone_number",""+profile.getPhone_number());
        prefs.setValue("country_code",""+profile.getCountry_code());
        prefs.setValue("img_url",""+profile.getImg_url());
        prefs.setValue("email",""+profile.getEmail());
        prefs.setBool("is_sms_active",profile.isIs_sms_active());
        prefs.setInt("gender",profile.getGender());
        prefs.setInt("id",profile.getId());
        prefs.setValue("profile_image",profile.getProfile_image());
    }

    /**
     * Fills the fields from Prefs alone, without a network call, and mirrors the name into
     * StoreActivity's static username label when that label exists. The address shown is
     * address_line1, and the phone input receives the country for the stored code before the raw
     * number.
     */
    public void setProfileDataFromPref(){

        fullname.setText(prefs.getValue("first_name","")+" "+prefs.getValue("last_name",""));

        if(StoreActivity.tv_username!=null)
            StoreActivity.tv_username.setText(prefs.getValue("first_name","")+" "+prefs.getValue("last_name",""));
        email.setText(prefs.getValue("email",""));
        String default_address = "";
        if(!prefs.getValue("street","").equals("")){
            default_address += prefs.getValue("street","") + " ";
        }
        if(!prefs.getValue("city","").equals("")){
            default_address += prefs.getValue("city","") + " ";
        }
        if(!prefs.getValue("state","").equals("")){
            default_address += prefs.getValue("state","") + " ";
        }
        if(!prefs.getValue("zip","").equals("")){
            default_address += prefs.getValue("zip","");
        }

        address.setText(prefs.getValue("address_line1",""));
        country_code.setText(prefs.getValue("country_code","+1"));
        number.setCustomCountry(getCountryFromCode(country_code.getText().toString()));
        number.setRawText(prefs.getValue("phone_number",""));
        dob.setText(prefs.getValue("dob",""));

        // Gender codes are 0 male, 1 female and 2 other; a missing value defaults to 2, and any
        // other number leaves the radio group unchanged.
        if(prefs.getInt("gender",2)==2){
            genderRadioGroup.check(R.id.rbtn_other);
        }
        else if(prefs.getInt("gender",2)==0 ){
            genderRadioGroup.check(R.id.rbtn_male);
        }
        else if(prefs.getInt("gender",2)== 1){
            genderRadioGroup.check(R.id.rbtn_female);
        }

    }

    /**
     * Shows a freshly fetched profile the same way setProfileDataFromPref does, but reads the
     * Profile object and also loads the picture. The address object and each of its parts must be
     * non-null because each one is dereferenced.
     */
    public void populateProfileData(Profile profile){
        fullname.setText(profile.getFirst_name()+" "+profile.getLast_name());
        email.setText(""+profile.getEmail());
        String default_address = "";
        if(!profile.getAddress().getStreet().equals("")){
            default_address += profile.getAddress().getStreet() + " ";
        }
        if(!profile.getAddress().getCity().equals("")){
            default_address += profile.getAddress().getCity() + " ";
        }
        if(!profile.getAddress().getState().equals("")){
            default_address += profile.getAddress().getState() + " ";
        }
        if(!profile.getAddress().getZip().equals("")){
            default_address += profile.getAddress().getZip();
        }

        address.setText(""+profile.getAddress().getAddress_line1());
        country_code.setText(""+profile.getCountry_code());
        number.setCustomCountry(getCountryFromCode(profile.getCountry_code()));
        number.setRawText(profile.getPhone_number());
        dob.setText(""+profile.getDob());

        // Skips loading when the image URL is empty. Glide shows a half-size thumbnail first and
        // does not use the disk cache, and any exception from setting up the load is logged rather
        // than thrown.
        if(!profile.getImg_url().equals("")){
            try{
                Glide
                        .with(getActivity().getApplicationContext())
                        .load(profile.getImg_url())
                        .thumbnail(0.5f)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(pic);
            }catch (Exception e){
                Log.d("Profile Glide Exception","Exception");
                e.printStackTrace();
            }

        }
        // Same gender codes as setProfileDataFromPref, read from the fetched profile.
        if(profile.getGender()==2){
            genderRadioGroup.check(R.id.rbtn_other);
        }
        else if(profile.getGender()==0 ){
            genderRadioGroup.check(R.id.rbtn_male);
        }
        else if(profile.getGender()== 1){
            genderRadioGroup.check(R.id.rbtn_female);
        }

    }

    //loads the country list from the raw countries json
    public ArrayList<Country> getCountries(Context context) {
        // Each entry needs name, iso2 and dialCode; an entry missing any of these is skipped while
        // the rest still load, and a list that fails to parse leaves the result empty. The list is
        // also kept in the countries field.
        ArrayList<Country> countries = new ArrayList<Country>();
        try {
            JSONArray countryList=new JSONArray(getJsonFromRaw(context,R.raw.countries));
            for (int i=0;i< countryList.length();i++) {
                try{
                    JSONObject c=(JSONObject)countryList.get(i);
                    countries.add(new Country(c.getString("name"),
                            c.getString("iso2"),
                            c.getInt("dialCode")));
                }catch ( JSONException e){
                    e.printStackTrace();
                }
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        this.countries = countries;
        return countries;
    }
    /**
     * Reads the whole resource as UTF-8 text, sizing the buffer from available(); gives null when
     * reading fails.
     */
    private static String getJsonFromRaw(Context context, int resId) {
        try {
            InputStream raw =context.getResources().openRawResource(resId);
            byte[] buffer = new byte[raw.available()];
            raw.read(buffer);
            raw.close();
            String json = new String(buffer, "UTF-8");
            return json;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Matches by joining + to each dial code and comparing the result with the given text, so +44
     * matches an entry whose dialCode is 44. Several entries can share dial code 1, so for +1 only
     * the entry named united states (in any case) is returned; no match gives null.
     */
    public Country getCountryFromCode(String country_code) {
        for (int i=0;i<countries.size();i++)
        {
            if((("+"+countries.get(i).getDialCode())).equals(country_code))
            {
                if(!country_code.equals("+1"))
                    return countries.get(i);
                else
                {
                    if(countries.get(i).getName().toLowerCase().equals("united states"))
                        return countries.get(i);
                }

            }
        }

        return null;
    }

    /**
     * Hides the soft keyboard for the activity's window; when nothing has focus it falls back to a
     * new View, so there is still a view to read the window token from.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onCropImageResult(CropImageView.CropResult cropResult) {
        // handle result of the crop screen; a cancelled crop has no picture and changes nothing
        if (!cropResult.isSuccessful()) return;
        // The cropped Uri is shown in the avatar at once and also decoded into a bitmap. The
        // output of Util.encodeImage only decides whether to upload; the data sent is
        // ImageUtil.convert of the same bitmap. A missing file leaves the text empty, so nothing
        // is uploaded.
        String encodedimage = "";
        Bitmap bit = null;
        try{
            img_uri = cropResult.getUriContent();
            pic.setImageURI(cropResult.getUriContent());
            bit = BitmapFactory.decodeStream(getActivity().getContentResolver().openInputStream(cropResult.getUriContent()));
            encodedimage = Util.encodeImage(bit);
        }
        catch (FileNotFoundException e){
            e.printStackTrace();
        }
        if(!encodedimage.equals("") && bit!=null) {
            Toast.makeText(getActivity(), "Image Uploading...", Toast.LENGTH_SHORT).show();
            // The arguments follow the order UploadImageTask reads them in: URL, auth token, image
            // data.
            new UploadImageTask().execute(Constants.SERVER_URL + "update_image", prefs.getValue("auth_token", ""), ImageUtil.convert(bit));
        }
    }

    @Override
    public void handleCropImageResult(String result_uri) {
    }

    /**
     * Opens the crop screen only when camera permission is already granted, and otherwise only
     * requests the permission. Crop options set guidelines on and the button and screen titles,
     * and no starting image Uri is given.
     */
    public void onSelectImageClick() {
        if(Util.checkCameraPermissionStatus(getActivity())){

            CropImageOptions cropImageOptions = new CropImageOptions();
            cropImageOptions.guidelines = CropImageView.Guidelines.ON;
            cropImageOptions.cropMenuCropButtonTitle = "Done";
            cropImageOptions.activityTitle = "Adjust Image";
            CropImageContractOptions cropImageContractOptions = new CropImageContractOptions(null, cropImageOptions);
            cropImage.launch(cropImageContractOptions);

        }
        else{
            Util.checkCameraPermission(getActivity());
        }
    }

    /**
     * Posts the cropped image and reports whether the server accepted it. params[0] is the URL,
     * params[1] the auth token and params[2] the image text, sent as the JSON fields auth_token
     * and file.
     */
    public class UploadImageTask extends AsyncTask<String,Void, Boolean>{

        String server_response;

        @Override
        protected Boolean doInBackground(String... params) {
            try{
                // Create JSONObject Here
                JSONObject jsonObject = new JSONObject();
                jsonObject.accumulate("auth_token", params[1]);
                jsonObject.accumulate("file",params[2]);
                server_response = WebClient.postRequest(params[0],jsonObject);
                Util.logDServerResponse("cyrevex.delivery",params,jsonObject,server_response);

                // A response containing rest_error_code counts as failure. Otherwise the JSON
                // success flag is the result, and on success the returned img_url is stored in
                // Prefs. A null response, a missing success key or any exception gives false.
                if(server_response!=null && server_response.contains("rest_error_code"))
                {
                    Toast.makeText(getActivity(), Constants.ERROR_MESSAGE+"", Toast.LENGTH_SHORT).show();
                }
                else if(server_response != null){
                    JSONObject object = new JSONObject(server_response);
                    if(object.has("success")){
                        if(object.getBoolean("success"))
                            prefs.setValue("img_url",object.getString("img_url"));
                        else if(object.has("message")){
                        }
                        return object.getBoolean("success");
                    }
                    else
                        return false;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            try{

                if(result){
                    if(StoreActivity.drawer_profile_pic!=null)
                        StoreActivity.drawer_profile_pic.setImageURI(img_uri);
                    Toast.makeText(getActivity(),"Profile Image Updated", Toast.LENGTH_LONG).show();
                }
                else
                    Toast.makeText(getActivity(),"Image Uploading Failed!", Toast.LENGTH_LONG).show();
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
