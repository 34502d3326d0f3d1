/*
 * Lets the user choose a delivery address by searching places, using the device's current location
 * or moving a map under a fixed centre pin, then edit the fields and save. The request code read
 * from the launching intent selects the mode. That mode decides the title, which fields are
 * prefilled, and whether Done posts the address to the server, updates the profile, or returns it
 * to the caller in the result intent. Background tasks write the shared delivery_* strings,
 * selected_location_ltlng and formatted_address. setAddressFields copies them into the edit texts,
 * and onClickDoneAddress reads them back. The map, the location client and the search text watcher
 * all check selected_location_ltlng to tell whether a point is already chosen.
 */
package co.cyrevex.delivery;

import ConfigFiles.Config;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.cyrevex.delivery.Adapters.PlaceSuggesstionsAdapter;
import co.cyrevex.delivery.Interfaces.AddEditDeleteClientAddressInterface;
import co.cyrevex.delivery.Interfaces.DialogAlertOptionsClickInterface;
import co.cyrevex.delivery.Interfaces.SuggestionsPlaceSelectedInterface;
import co.cyrevex.delivery.Interfaces.SuggestionsResultsInterface;
import co.cyrevex.delivery.Interfaces.UpdateProfileInterface;
import co.cyrevex.delivery.Tasks.AddEditDeleteClientAddressTask;
import co.cyrevex.delivery.Tasks.GetPlaceSuggestionsTask;
import co.cyrevex.delivery.Tasks.UpdateProfileTask;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.CustomDialogues;
import co.cyrevex.delivery.Utils.Prefs;
import co.cyrevex.delivery.Utils.Util;
import co.cyrevex.delivery.Utils.WebClient;
import co.cyrevex.delivery.models.Address;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.textfield.TextInputLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Receives map-ready and camera events, fused location updates, location client connection
 * callbacks and the two button callbacks of the shared location alert dialog.
 */
public class AddressActivity extends AppCompatActivity
        implements OnMapReadyCallback, LocationListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, DialogAlertOptionsClickInterface,
        GoogleMap.OnCameraMoveStartedListener, GoogleMap.OnCameraIdleListener,
        GoogleMap.OnCameraMoveCanceledListener, GoogleMap.OnCameraMoveListener {

    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    private String Complete_Address;
    public GoogleMap mMap;

    private EditText et_area, et_city;
    private String delivery_city = "";
    private String delivery_state = "";
    private String delivery_route = "";
    private String delivery_country = "";
    private String delivery_zip = "";
    private String delivery_street = "";
    private String formatted_address;
    private String apart_no = "";
    private String delivery_notes;
    private String house_no = "";
    /**
     * The chosen point, set from the intent, from a place details lookup, from a refined pin or by
     * addPinOnMap. Null, or a latitude of exactly 0, counts as no point (see isAddressReset). On
     * Done it is overwritten with the camera centre.
     */
    private LatLng selected_location_ltlng;
    private String main_text_address = "";

    private EditText et_suit, et_search_place, et_houseNo, et_state, etDeliveryNotes, et_zip, et_street;
    private static boolean started_from_update_profile;
    private String ENTERED_PLACE;
    private RelativeLayout rl_et_search_place_container, rl_mainLayout;
    private SuggestionsResultsInterface suggestionsResultsInterface;
    private SuggestionsPlaceSelectedInterface placeSelectedInterface;
    private UpdateProfileInterface mUpdateProfileInterface;
    private AddEditDeleteClientAddressInterface addEditClientAddressInterface;
    private PlaceSuggesstionsAdapter suggesstionsAdapter;
    private CustomDialogues customDialogues;
    private Prefs prefs;
    private Address address;
    /**
     * Records which location alert is open, because both alerts report their buttons through the
     * same onClickPositiveBtn callback.
     */
    private Enum enumAlertType;

    private ArrayList suggestions = null;
    private ArrayList suggestions_places_id = null;
    private SupportMapFragment frag;
    private ImageView ivPlaceLabel, ivCurrentLocation, ivDotPin, ivRefineLocationPin;

    private TextView tv_not_quite_right, tv_done, tvResetAddress, tvCurrentLocLbl;
    private TextView tvPlaceLabel, tvPlaceLabelLbl;
    private Typeface spartanMBTypeface, spartanMBBoldTypeface;

    private TextInputLayout til_search, til_suit, text_input_layout_zip, til_HouseNo, tilDeliveryNotes;
    private RecyclerView rv_suggestions;
    private LinearLayout rl_bottom;
    private LinearLayout ll_refine_location, layoutAddress, layoutPlaceLabel;
    /**
     * requestCode is the mode taken from the launching intent, -1 when absent. addressId is the
     * server id of the edited address, and -1 for a new one.
     */
    private int requestCode, addressId;
    private String address_line1 = "";
    private ViewGroup map_container;
    private TextView tvBack, address_title, tvDoneAddressLbl;
    private ImageView back;
    private ProgressBar mProgressBar;

    private Constants.ENUM_PLACE_LABEL enumPlaceLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        // All views and listeners are bound in init before the activity is shown.
        init();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Connecting here leads to onConnected, which starts the current-location lookup for the
        // current-location modes. Fused location updates cannot be requested until this connection
        // completes.
        mGoogleApiClient.connect();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Order matters here: views are looked up first, then listeners are attached, and
     * setDataFromIntent runs last. Its requestFocus and field values depend on the listeners and
     * views already existing.
     */
    public void init() {
        started_from_update_profile = true;
        suggestions = new ArrayList();
        suggestions_places_id = new ArrayList();
        prefs = new Prefs(this);
        customDialogues = new CustomDialogues(this);

        enumPlaceLabel = Constants.ENUM_PLACE_LABEL.Home;
        enumAlertType = AlertType.NONE;

        createLocationRequest();
        // Builds the fused location client and registers this activity for both the
        // connection-success and the connection-failure callbacks. The connection itself is opened
        // in onStart.
        mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API).addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();
        rl_mainLayout = findViewById(R.id.rl_mainLayout);
        back = findViewById(R.id.back);
        tvBack = findViewById(R.id.tvBack);
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In cart mode a back press still reports RESULT_OK, but with a back extra set to
                // 1. This lets the result be told apart from a saved address, which finishes with
                // RESULT_OK and no data.
                if (requestCode == Constants.ADD_ADDRESS_FROM_CART) {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("back", 1);
                    setResult(Activity.RESULT_OK, returnIntent);
                }
                finish();
            }
        });
        address_title = findViewById(R.id.address_title);
        tvResetAddress = findViewById(R.id.tvResetAddress);
        tvDoneAddressLbl = findViewById(R.id.tvDoneAddressLbl);
        tvDoneAddressLbl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickDoneAddress();
            }
        });

        til_search = this.<TextInputLayout>findViewById(R.id.til_search);
        text_input_layout_zip = this.<TextInputLayout>findViewById(R.id.text_input_layout_zip);
        til_suit = this.<TextInputLayout>findViewById(R.id.til_suit);
        til_HouseNo = this.<TextInputLayout>findViewById(R.id.til_HouseNo);
        tilDeliveryNotes = this.findViewById(R.id.tilDeliveryNotes);

        et_houseNo = findViewById(R.id.et_houseNo);
        et_suit = findViewById(R.id.et_suit);
        et_city = findViewById(R.id.et_update_city);
        et_street = findViewById(R.id.et_street);
        et_state = findViewById(R.id.et_update_state);
        et_zip = findViewById(R.id.et_update_zip);
        etDeliveryNotes = findViewById(R.id.etDeliveryNotes);

        rl_bottom = findViewById(R.id.rl_bottom);
        map_container = findViewById(R.id.map_container);
        ivRefineLocationPin = findViewById(R.id.ivPin);
        ivDotPin = findViewById(R.id.ivDotPin);
        map_container.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        map_container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        int map_width = map_container.getWidth();
                        int map_height = map_container.getHeight();
                        int left = (map_width / 2);
                        int top = (map_height / 2);
                        float half_w = getResources().getDimension(R.dimen.dimen_target_refine_pin_w_half);
                        float h = getResources().getDimension(R.dimen.dimen_target_refine_pin_h);
                    }
                }
        );
        ll_refine_location = findViewById(R.id.ll_refine_location);
        tv_not_quite_right = findViewById(R.id.tv_not_quite_right);
        tv_not_quite_right.setOnClickListener(v -> {
            // The pin is refined on its own screen; its point comes back under request 1.
            Intent intent = new Intent(AddressActivity.this, RefineLocationActivity.class);
            // The camera centre is the spot under the fixed pin overlay, so this is the point that
            // gets refined. mMap must already be ready here.
            intent.putExtra("latitude", mMap.getCameraPosition().target.latitude);
            intent.putExtra("longitude", mMap.getCameraPosition().target.longitude);
            startActivityForResult(intent, 1);
        });

        frag = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        tv_done = findViewById(R.id.tv_done);
        et_search_place = findViewById(R.id.et_search_place);

        rv_suggestions = findViewById(R.id.rv_suggestions);
        rl_et_search_place_container = findViewById(R.id.rl_et_search_place_container);
        mProgressBar = findViewById(R.id.progressBar);
        // The action id 6 equals EditorInfo.IME_ACTION_DONE, which is the action the editor action
        // listeners below test for.
        et_houseNo.setImeActionLabel("Done", 6);
        et_suit.setImeActionLabel("Done", 6);

        // The map callback arrives later on the main thread, so onMapReady runs after init has
        // finished and after setDataFromIntent has filled the delivery fields.
        frag.getMapAsync(this);
        et_search_place.setImeActionLabel("Done", 6);
        et_suit.setImeActionLabel("Done", 6);
        layoutAddress = findViewById(R.id.layoutAddress);
        layoutPlaceLabel = findViewById(R.id.layoutPlaceLabel);
        layoutPlaceLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddressActivity.this, SetLabelActivity.class);
                // The current label is passed as the enum name, and the chosen one comes back in
                // onActivityResult under RC_SET_LABEL.
                intent.putExtra(Constants.EXTRA_PLACE_LABEL, enumPlaceLabel.toString());
                startActivityForResult(intent, Constants.RC_SET_LABEL);
            }
        });

        tvPlaceLabelLbl = findViewById(R.id.tvPlaceLabelLbl);
        tvPlaceLabel = findViewById(R.id.tvPlaceLabel);
        ivPlaceLabel = findViewById(R.id.ivPlaceLabelIcon);
        ivCurrentLocation = findViewById(R.id.ivCurrentLocation);
        ivCurrentLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "Current Location" is a sentinel place id. placeSelected handles it with a
                // device location fix instead of a place details lookup.
                placeSelectedInterface.placeSelected("", "", "Current Location");
            }
        });

        tvCurrentLocLbl = findViewById(R.id.tvCurrentLocLbl);
        tvCurrentLocLbl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                placeSelectedInterface.placeSelected("", "", "Current Location");
            }
        });

        LinearLayoutManager verticalLayoutmanager = new LinearLayoutManager(AddressActivity.this, LinearLayoutManager.VERTICAL, false);
        rv_suggestions.setLayoutManager(verticalLayoutmanager);
        // Listeners are attached before setDataFromIntent so that its focus requests and field
        // setting reach them.
        setupListeners();
        setTypeFace();
        setDataFromIntent();
    }

    /**
     * Wires the field hints, keyboard actions, the search box's suggestion flow, and the callbacks
     * that receive results from place lookups, profile updates and address saves.
     */
    private void setupListeners() {
        et_zip.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    text_input_layout_zip.setHint("Postal/Zip (optional)");
                } else {
                    if (!TextUtils.isEmpty(et_zip.getText())) {
                        // some text is entered
                    } else {
                        text_input_layout_zip.setHint("Postal/Zip (optional)");
                    }
                }
            }
        });

        et_houseNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    til_HouseNo.setHint("House/Building No.");
                }
            }
        });


        et_suit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    til_suit.setHint("Apt/Suite/Floor (optional)");
                }
            }
        });

        etDeliveryNotes.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The hint changes with focus, and the no-focus hint is put back on blur only
                    // when the notes are blank. Example: blurring with "ring twice" entered keeps
                    // the focus hint.
                    tilDeliveryNotes.setHint(getString(R.string.hint_delivery_note_focus));
                } else {
                    if (etDeliveryNotes.getText().toString().trim().isEmpty()) {
                        tilDeliveryNotes.setHint(getString(R.string.hint_delivery_notes_no_focus));
                    }
                }
            }
        });


        etDeliveryNotes.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Clearing focus runs the focus listener above, so empty notes get their no-focus
                // hint back as the keyboard closes.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    etDeliveryNotes.clearFocus();
                    Util.hideKeyBoard(AddressActivity.this);
                    handled = true;
                }
                return handled;
            }
        });

        // A TextView keeps a single editor action listener. For et_suit, et_houseNo and
        // et_search_place, the listeners set further down in this method replace these, and those
        // later ones are the ones that run.
        et_suit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (et_suit.getText().toString().equals("")) {
                        til_suit.setHint("Enter apt/Suite/Floor");
                    }
                    Util.hideKeyBoard(AddressActivity.this);
                    // Returning false leaves the IME action unconsumed, so the keyboard's default
                    // Done handling also runs.
                    handled = false;
                }
                return handled;
            }
        });
        et_houseNo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (et_houseNo.getText().toString().equals("")) {
                        til_HouseNo.setHint("House/Building No.");
                    }
                    Util.hideKeyBoard(AddressActivity.this);
                    handled = false;
                }
                return handled;
            }
        });
        et_search_place.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (!et_search_place.getText().toString().equals("")) {
                        til_search.setHint(getString(R.string.area_header));
                    }
                    Util.hideKeyBoard(AddressActivity.this);
                    handled = false;
                }
                return handled;
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (requestCode == Constants.ADD_ADDRESS_FROM_CART) {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("back", 1);
                    setResult(Activity.RESULT_OK, returnIntent);
                }
                finish();
            }
        });

        et_search_place.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Dropping focus runs the search focus listener. An empty search box then gets
                    // the enter_area hint back.
                    et_search_place.clearFocus();
                    Util.hideKeyBoard(AddressActivity.this);
                    handled = false;
                }
                return handled;
            }
        });
        et_suit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    et_suit.clearFocus();
                    Util.hideKeyBoard(AddressActivity.this);
                    handled = false;
                }
                return handled;
            }
        });

        et_houseNo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    et_houseNo.clearFocus();
                    Util.hideKeyBoard(AddressActivity.this);
                    handled = false;
                }
                return handled;
            }
        });
        tvResetAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetSelectedAddress();
            }
        });

        // Reacts to a suggestion tap or to the current-location sentinel. It first clears the
        // apartment, notes, state and city, so values from an earlier address do not mix with the
        // new lookup.
        placeSelectedInterface = new SuggestionsPlaceSelectedInterface() {
            @Override
            public void placeSelected(String placeName, String placeRef, String placeId) {
                // Moving focus to the root layout takes it off the search box. Otherwise that
                // box's focus listener could reopen the suggestions list.
                rl_mainLayout.requestFocus();
                apart_no = "";
                delivery_notes = "";
                delivery_state = "";
                delivery_city = "";
                if (placeId.equals("Current Location")) {
                    Util.hideKeyBoard(AddressActivity.this);
                    // check location permission
                    if (Util.checkLocationPermission1(AddressActivity.this)) {
                        startLocationUpdates();
                    } else {
                        showLocationRequireDialog();
                    }
                } else {
                    rv_suggestions.setVisibility(View.GONE);
                    main_text_address = placeName;
                    Util.hideKeyBoard(AddressActivity.this);
                    til_suit.setVisibility(View.VISIBLE);
                    // look up the coordinates and address components of the selected place
                    new GetAddressFromId().execute("" + placeId);
                }
            }
        };
        // Receives suggestion names and their place ids as two parallel lists. A new adapter is
        // built for every result, so row i of the names maps to entry i of the ids. A null for
        // either list leaves the shown suggestions unchanged.
        suggestionsResultsInterface = new SuggestionsResultsInterface() {
            @Override
            public void getSuggestions(ArrayList suggestions, ArrayList suggestions_place_ids, String place_entered) {
                if (suggestions != null && suggestions_place_ids != null) {
                    // The old lists are emptied before the fields are pointed at the new ones.
                    AddressActivity.this.suggestions.clear();
                    AddressActivity.this.suggestions_places_id.clear();
                    AddressActivity.this.suggestions = suggestions;
                    AddressActivity.this.suggestions_places_id = suggestions_place_ids;
                    suggesstionsAdapter = new PlaceSuggesstionsAdapter(AddressActivity.this, AddressActivity.this.suggestions,
                            AddressActivity.this.placeSelectedInterface, AddressActivity.this.suggestions_places_id, "");
                    rv_suggestions.setAdapter(suggesstionsAdapter);
                }
            }
        };

        // Called once the profile update task ends. On success the address is copied into
        // preferences and also returned in the result intent before finishing. On failure the
        // screen stays open with a toast, and the progress bar is hidden in both cases.
        mUpdateProfileInterface = new UpdateProfileInterface() {
            @Override
            public void profileUpdated(boolean isUpdated) {
                mProgressBar.setVisibility(View.GONE);
                if (isUpdated) {
                    // update preferences
                    prefs.setValue("address_line1", delivery_street);
                    prefs.setValue("street", delivery_street);
                    prefs.setValue("route", delivery_route);
                    prefs.setValue("city", delivery_city);
                    prefs.setValue("state", delivery_state);
                    prefs.setValue("zip", delivery_zip);
                    prefs.setValue("area", delivery_country);
                    prefs.setValue("apart_no", et_suit.getText().toString().trim());
                    prefs.setValue("house_no", et_houseNo.getText().toString().trim());
                    // selected_location_ltlng was set to the camera centre in onClickDoneAddress,
                    // so it is not null by the time this runs.
                    prefs.setDouble("profile_latitude", selected_location_ltlng.latitude);
                    prefs.setDouble("profile_longitude", selected_location_ltlng.longitude);

                    setResultIntentData();
                    finish();
                } else {
                    Toast.makeText(AddressActivity.this, "Couldn't update", Toast.LENGTH_SHORT).show();
                }
            }
        };

        // Handles the server reply to an add or edit. The Done button is re-enabled first so that
        // a failed save can be retried. A transport error gives a generic toast. A false flag
        // shows the server's message, when it has one, in a dialog.
        addEditClientAddressInterface = new AddEditDeleteClientAddressInterface() {
            @Override
            public void onAddEditDeleteClientAddressResponse(String error, boolean response_flag, String message, int address_id) {
                mProgressBar.setVisibility(View.GONE);
                Util.setEnabled(tv_done, true);
                if (error != null) {
                    Toast.makeText(AddressActivity.this, Constants.ERROR_MESSAGE, Toast.LENGTH_SHORT).show();

                } else {
                    if (response_flag) {
                        if (requestCode == Constants.ADD_ADDRESS_FROM_CART) {
                            // In cart mode the server's new id is copied into the address only
                            // when one was returned (not -1). The address then becomes the primary
                            // delivery address in preferences.
                            if(address_id!=-1){
                                address.setAddress_id(address_id);
                            }

                            Util.setPrimaryDeliveryAddress(prefs,address);
                        } else if (requestCode == Constants.RC_EDIT_ADDRESS) {
                            Address selected_address = Util.getPrimaryDeliveryAddress(prefs);
                            // An edit affects the stored primary address only when it is that same
                            // address. Which validation runs depends on whether the
                            // selected_home_address preference also points at this id.
                            if (addressId == selected_address.getAddress_id()) {
                                if (prefs.getInt("selected_home_address", -1) == selected_address.getAddress_id()) {
                                    Util.checkValidateAddress(address, prefs, this, false, customDialogues, null,
                                            AddressActivity.this, requestCode);
                                } else {
                                    Util.checkCartValidateAddress(address, prefs, this, false, customDialogues, null,
                                            AddressActivity.this);
                                }
                            }
                        }

                        setResult(RESULT_OK);
                        finish();
                    } else {
                        if (!message.isEmpty()) {
                            customDialogues.showMessageDialog(message, getString(R.string.string_ok), getString(R.string.string_alert));
                        }
                    }
                }
            }
        };

        // Focusing the search box restores the area hint. In edit or cart mode with no point
        // chosen, it also swaps the map for the suggestions list and immediately fetches
        // suggestions for the last typed text.
        et_search_place.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    til_search.setHint(getString(R.string.area_header));
                    if ((isAddressReset() && requestCode == Constants.RC_EDIT_ADDRESS) ||
                            (isAddressReset() && requestCode == Constants.ADD_ADDRESS_FROM_CART)) {
                        rl_bottom.setVisibility(View.GONE);
                        tvDoneAddressLbl.setVisibility(View.GONE);
                        map_container.setVisibility(View.GONE);
                        rv_suggestions.setVisibility(View.VISIBLE);

                        new GetPlaceSuggestionsTask(suggestionsResultsInterface).execute(ENTERED_PLACE);
                    }
                } else {
                    // Losing focus with blank text switches to the enter_area hint; non-blank text
                    // keeps the header hint.
                    if (et_search_place.getText().toString().trim().isEmpty()) {
                        til_search.setHint(getString(R.string.enter_area));
                    }
                }
            }
        });


        // Drives search mode. While no point is chosen, typing hides the map and shows
        // suggestions, and lookups are debounced through handler and input_finish_checker. A
        // non-null tag on the field marks text set by code, which the watcher ignores.
        et_search_place.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // if tag is null the user is typing and suggestions are shown

                if (isAddressReset() && et_search_place.getTag() == null) {
                    // while showing suggestions also hide the map
                    rl_bottom.setVisibility(View.GONE);
                    tvDoneAddressLbl.setVisibility(View.GONE);
                    map_container.setVisibility(View.GONE);
                    rv_suggestions.setVisibility(View.VISIBLE);
                    til_suit.setVisibility(View.GONE);
                }

                // Blank search text offers the current-location option and hides Reset. Any text
                // does the opposite.
                if (s.toString().trim().isEmpty()) {
                    ivCurrentLocation.setVisibility(View.VISIBLE);
                    tvCurrentLocLbl.setVisibility(View.VISIBLE);
                    tvResetAddress.setVisibility(View.GONE);
                } else {
                    ivCurrentLocation.setVisibility(View.GONE);
                    tvCurrentLocLbl.setVisibility(View.GONE);
                    tvResetAddress.setVisibility(View.VISIBLE);
                }

                // When editing the stored primary address, Reset and the current-location option
                // stay hidden whatever the text, which overrides the toggle above.
                if (requestCode == Constants.RC_EDIT_ADDRESS) {
                    Address selected_address = Util.getPrimaryDeliveryAddress(prefs);
                    if (addressId == selected_address.getAddress_id()) {
                        tvResetAddress.setVisibility(View.GONE);
                        ivCurrentLocation.setVisibility(View.GONE);
                        tvCurrentLocLbl.setVisibility(View.GONE);
                    }
                }

                // onTextChanged runs before afterTextChanged for the same edit. The pending lookup
                // from the previous keystroke is therefore cancelled before the new one is posted,
                // and only the latest survives.
                if (handler != null) {
                    handler.removeCallbacks(input_finish_checker);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Scheduling happens only while no point is chosen and the field has focus, so
                // text set on an unfocused field by code starts no lookup.
                if (isAddressReset()) {
                    // check if user is typing on search bar
                    if (et_search_place.hasFocus()) {
                        last_text_edit = System.currentTimeMillis();
                        ENTERED_PLACE = s.toString();
                        if (et_search_place.getTag() == null) {
                            // A fresh Handler is made per keystroke. The handler field always
                            // refers to the latest one, which is the one the next onTextChanged
                            // cancels.
                            handler = new Handler();
                            handler.postDelayed(input_finish_checker, delay);
                        }
                    }
                }
            }
        });

        tv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickDoneAddress();
            }
        });
    }
    //      Handler, Runnable work to find out "user has stopped typing"
    private int delay = 1000;
    private Handler handler;
    private long last_text_edit;
    /**
     * Runs delay ms after the last keystroke and fetches suggestions when at least delay − 500 ms
     * have passed since the last edit. Example: a key at t=0 posts for t=1000; a key at t=400
     * cancels that and posts for t=1400; at 1400, 1400 > 400 + 500, so ENTERED_PLACE is fetched
     * once.
     */
    private Runnable input_finish_checker = new Runnable() {
        public void run() {
            if (System.currentTimeMillis() > (last_text_edit + delay - 500)) {
                Log.d("USER TYPING", "STOPPED");
                new GetPlaceSuggestionsTask(suggestionsResultsInterface).execute(ENTERED_PLACE);
            }
        }
    };


    /**
     * Validates and saves. Blank search text only shows an error and focuses the field. Otherwise
     * an Address is built from the fields and the camera centre, and the request code selects a
     * server add, a server edit, a profile update or a direct return to the caller.
     */
    private void onClickDoneAddress() {

        if (et_search_place.getText().toString().trim().isEmpty()) {
            et_search_place.setError(getString(R.string.area_header));
            et_search_place.requestFocus();
        } else {
            mProgressBar.setVisibility(View.VISIBLE);
            // The saved point is wherever the map camera is centred now, not the point from the
            // last lookup, so dragging the map under the fixed pin changes it. This needs
            // onMapReady to have run.
            selected_location_ltlng = mMap.getCameraPosition().target;
            delivery_street = et_search_place.getText().toString().trim();
            delivery_route = et_street.getText().toString().trim();
            delivery_city = delivery_city;
            delivery_state = delivery_state;
            delivery_zip = et_zip.getText().toString().trim();
            delivery_country = delivery_country;

            address_line1 = delivery_street;
            apart_no = et_suit.getText().toString().trim();
            house_no = et_houseNo.getText().toString().trim();

            String client_custom_label = tvPlaceLabel.getText().toString();
            String delivery_notes = etDeliveryNotes.getText().toString().trim();
            Double latitude = selected_location_ltlng.latitude;
            Double longitude = selected_location_ltlng.longitude;

            address = new Address(delivery_street, delivery_route, delivery_city,
                    delivery_state, delivery_zip, delivery_country,
                    address_line1, delivery_street, apart_no, house_no,
                    client_custom_label, delivery_notes, latitude, longitude, addressId, true);
            // Done stays disabled until addEditClientAddressInterface re-enables it. The other
            // branches finish the activity instead.
            Util.setEnabled(tv_done, false);
            // Request codes 1 and 50 add a server address, 6 edits one and 20 is the profile
            // address. Codes 47, 48, 49 and 100 only hand the address back to the caller in the
            // result intent.
            if (requestCode == Constants.RC_ADD_ADDRESS || requestCode == Constants.ADD_ADDRESS_FROM_CART) {
                new AddEditDeleteClientAddressTask(addEditClientAddressInterface, address)
                        .execute(Constants.SERVER_URL + "add_new_client_address", Util.getAuthToken(prefs));
            } else if (requestCode == Constants.RC_EDIT_ADDRESS) {
                new AddEditDeleteClientAddressTask(addEditClientAddressInterface, address)
                        .execute(Constants.SERVER_URL + "edit_client_address", Util.getAuthToken(prefs));
            } else if (requestCode == 20) {
                new UpdateProfileTask(mUpdateProfileInterface).execute(Constants.SERVER_URL + "update_profile", Util.getAuthToken(prefs),
                        "address", address_line1, delivery_city, delivery_state, delivery_zip, delivery_street, delivery_country,
                        latitude + "", longitude + "", apart_no);
            } else if ((requestCode == Constants.ADD_NEW_ADDRESS) || (requestCode == Constants.ADD_CURRENT_LOCATION) ||
                    (requestCode == Constants.ADD_DELIVERY_ADDRESS) || (requestCode == Constants.AUTO_CURRENT_LOCATION)) {
                android.location.Address address1 = getCityFromLatLong(selected_location_ltlng);
                if (address1 != null) {
                    if (address1.getLocality() != null) {
                        // With a locality present, the city comes from the sub-admin area when
                        // there is one, else from the locality. It is replaced only when it
                        // differs, ignoring case, from the current delivery_city. Example: city
                        // "town" with sub-admin area "Town" stays as it is.
                        if (address1.getSubAdminArea() != null) {
                            if (!delivery_city.toLowerCase().trim().equalsIgnoreCase(address1.getSubAdminArea())) {
                                address.setCity(address1.getSubAdminArea());
                            }
                        } else {
                            if (!delivery_city.toLowerCase().trim().equalsIgnoreCase(address1.getLocality())) {
                                address.setCity(address1.getLocality());
                            }
                        }
                        if (address1.getAdminArea() != null) {
                            address.setState(address1.getAdminArea());
                        }
                        address.setLatitude(selected_location_ltlng.latitude);
                        address.setLongitude(selected_location_ltlng.longitude);
                        if (address1.getAddressLine(0) != null) {
                            address.setAddress_line1(address1.getAddressLine(0));
                            address.setAddress_line2(address1.getAddressLine(0));
                        } else {
                            if (address1.getFeatureName() != null) {
                                address.setAddress_line1(address1.getFeatureName());
                            }
                        }
                    } else {
                        // Without a locality the admin area stands in for both city and state, and
                        // nothing here changes if the admin area is also missing.
                        if (address1.getAdminArea() != null) {
                            address.setCity(address1.getAdminArea());
                            address.setState(address1.getAdminArea());
                            address.setLatitude(selected_location_ltlng.latitude);
                            address.setLongitude(selected_location_ltlng.longitude);
                            if (address1.getAddressLine(0) != null) {
                                address.setAddress_line1(address1.getAddressLine(0));
                                address.setAddress_line2(address1.getAddressLine(0));
                            } else {
                                if (address1.getFeatureName() != null) {
                                    address.setAddress_line1(address1.getFeatureName());
                                }
                            }
                        }
                    }
                }
                // The Address object itself goes back to the caller under the address extra.
                Intent intent = new Intent();
                intent.putExtra("address", address);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    }

    /**
     * Returns the screen to search mode. Clearing the point makes isAddressReset true, so the
     * search watcher and focus listener start showing suggestions again. All entered fields are
     * emptied, and focus and the keyboard go to the search box.
     */
    private void resetSelectedAddress() {
        selected_location_ltlng = null;
        formatted_address = null;
        ENTERED_PLACE = "";
        et_search_place.setText("");
        et_search_place.requestFocus();

        Util.showKeyBoard(this, et_search_place);
        et_suit.setText("");
        et_city.setText("");
        et_street.setText("");
        et_houseNo.setText("");
        et_state.setText("");
        et_zip.setText("");
        etDeliveryNotes.setText("");
        layoutAddress.setVisibility(View.GONE);
        rl_bottom.setVisibility(View.GONE);
        tvDoneAddressLbl.setVisibility(View.GONE);
        rv_suggestions.setVisibility(View.GONE);

        delivery_route = "";
        house_no = "";
    }

    /**
     * No chosen point means null or a latitude of exactly 0. Example: a profile intent without
     * coordinates gives LatLng(0, 0), which counts as reset, so typing shows suggestions.
     */
    private boolean isAddressReset() {
        return ((selected_location_ltlng == null) ||
                (selected_location_ltlng.latitude == 0));
    }

    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        // Sets the desired interval for active location updates. This interval is
        // inexact. You may not receive updates at all if no location sources are available, or
        // you may receive them slower than requested. You may also receive updates faster than
        // requested if other applications are requesting location at a faster interval.
        mLocationRequest.setInterval(10000);
        // Sets the fastest rate for active location updates. This interval is exact, and your
        // application will never receive updates faster than this value.
        mLocationRequest.setFastestInterval(5000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Does nothing without fine-location permission. With GPS off it shows the location-off alert,
     * whose positive button opens settings. Updates need the client from onStart to be connected.
     */
    private void startLocationUpdates() {
        // for getCurrent Location
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            // if gps is on
            if (Util.checkGpsState()) {
                LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, AddressActivity.this);
            } else {
                showLocationOffDialog();
            }
        }
    }

    private void showLocationOffDialog() {
        // The alert type is set before showing, so onClickPositiveBtn knows the positive button
        // means "open location settings".
        enumAlertType = AlertType.LOCATION_OFF;
        Util.showLocationDialog(customDialogues, AddressActivity.this,
                getResources().getString(R.string.str_alert_location_off_heading),
                getResources().getString(R.string.str_alert_location_off_msg),
                getResources().getString(R.string.str_alert_option_setting),
                getResources().getString(R.string.str_alert_option_decline),
                AddressActivity.this);
    }

    private void showLocationRequireDialog() {
        enumAlertType = AlertType.REQUIRE_LOCATION;
        Util.showLocationDialog(customDialogues, AddressActivity.this,
                getResources().getString(R.string.str_alert_location_required_heading),
                getResources().getString(R.string.str_alert_location_require_msg),
                getResources().getString(R.string.str_alert_option_allow),
                getResources().getString(R.string.str_alert_option_decline),
                AddressActivity.this);
    }


    /**
     * Resolves a place id to coordinates and address components through the places details web
     * service. It writes the activity's delivery fields from the background thread and returns the
     * point, or null on any failure.
     */
    private class GetAddressFromId extends AsyncTask<String, Void, LatLng> {
        LatLng point;
        Double lat, lng;

        public GetAddressFromId() {
        }

        @Override
        protected LatLng doInBackground(String... place_id) {
            try {

                // The request asks only for geometry and address components, in English, under the
                // shared session token.
                String GET_PLACE_DETAILS_URL = new StringBuilder(Constants.PLACES_DETAIL_API_BASE)
                        .append("?placeid=" + place_id[0])
                        .append("&key=" + Constants.PLACE_SUGGESTIONS_API_KEY)
                        .append("&language=en")
                        .append("&fields=geometry,address_component")
                        .append("&sessiontoken=" + Constants.SESSION_TOKEN)
                        .toString();
                String PLACE_DETAILS_JSON = WebClient.getRequest(GET_PLACE_DETAILS_URL);
                if (PLACE_DETAILS_JSON != null && !PLACE_DETAILS_JSON.contains("rest_error_code")) {
                    // Any usable response ends the search session, so the shared token is emptied
                    // before parsing.
                    Constants.SESSION_TOKEN = "";
                    JSONObject resp = new JSONObject(PLACE_DETAILS_JSON);
                    // check status
                    String status = resp.getString("status");
                    // Any status other than OK falls through to the null return, which
                    // onPostExecute treats as a failed lookup.
                    if (status.equals("OK")) {
                        JSONObject result = resp.getJSONObject("result");

                        JSONArray address_components = result.getJSONArray("address_components");
                        JSONObject geometry = result.getJSONObject("geometry");
                        JSONObject location = geometry.getJSONObject("location");
                        Double latitude = location.getDouble("lat");
                        Double longitude = location.getDouble("lng");
                        selected_location_ltlng = new LatLng(latitude, longitude);
                        point = new LatLng(latitude, longitude);

                        String postal_code = "";
                        String street = "";
                        // go through each address component to get locality, country etc data
                        for (int i = 0; i < address_components.length(); i++) {
                            JSONObject component_i = address_components.getJSONObject(i);
                            JSONArray types_array = component_i.getJSONArray("types");
                            for (int j = 0; j < types_array.length(); j++) {
                                if (types_array.get(j).equals("route")) {
                                    // Route and sublocality names are joined with spaces in the
                                    // order they arrive. Example: route "Main St" then
                                    // sublocality_level_1 "Downtown" gives the street "Main St
                                    // Downtown".
                                    street = street.equals("") ? component_i.getString("long_name") :
                                            street + " " + component_i.getString("long_name");
                                    delivery_route = component_i.getString("long_name");
                                } else if (types_array.get(j).equals(Config.FIRSTPRIORITYFORCITYFROMGOOGLEAPI)) {
                                    delivery_city = component_i.getString("long_name");
                                    delivery_city = delivery_city.replace(" City", "");
                                    delivery_city = delivery_city.replace(" County", "");

                                }else if (types_array.get(j).equals(Config.SECONDTPRIORITYFORCITYFROMGOOGLEAPI)) {
                                    if(delivery_city.isEmpty()) {
                                        delivery_city = component_i.getString("long_name");
                                        delivery_city = delivery_city.replace(" City", "");
                                        delivery_city = delivery_city.replace(" County", "");
                                    }

                                } else if (types_array.get(j).equals("administrative_area_level_1")) {
                                    // The state uses the short name of the first-level admin area.
                                    delivery_state = component_i.getString("short_name");

                                } else if (types_array.get(j).equals("postal_code")) {
                                    postal_code = component_i.getString("long_name");

                                } else if (types_array.get(j).equals("postal_code_suffix")) {
                                    component_i.getString("long_name");
                                } else if (types_array.get(j).equals("country")) {
                                    delivery_country = component_i.getString("long_name");

                                } else if (types_array.get(j).equals("route")) {
                                    delivery_route = component_i.getString("long_name");
                                } else if (types_array.get(j).equals("sublocality_level_2")) {
                                    street = street.equals("") ? component_i.getString("long_name") :
                                            street + " " + component_i.getString("long_name");
                                } else if (types_array.get(j).equals("sublocality_level_1")) {
                                    street = street.equals("") ? component_i.getString("long_name") :
                                            street + " " + component_i.getString("long_name");
                                }
                            }
                        }

                        // With no city component the state short name fills the city, which works
                        // because placeSelected emptied the city before the lookup.
                        if (delivery_city.equalsIgnoreCase("")) {
                            delivery_city = delivery_state;
                        }

                        delivery_zip = postal_code;
                        delivery_street = street;
                        formatted_address = delivery_street + " " + delivery_city + " "
                                + delivery_state + " " + delivery_zip + " " + delivery_country;

                        return point;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        /**
         * On success the bottom bar and pin appear. addPinOnMap runs before setAddressFields, so
         * the point is already set and filling the search box does not reopen suggestions. On
         * failure the suggestion list comes back with a toast.
         */
        @Override
        protected void onPostExecute(LatLng lot) {
            if (lot != null) {
                rl_bottom.setVisibility(View.VISIBLE);
                tvDoneAddressLbl.setVisibility(View.VISIBLE);
                addPinOnMap(lot, formatted_address);
                setAddressFields();

            } else {
                rv_suggestions.setVisibility(View.VISIBLE);
                rl_bottom.setVisibility(View.GONE);
                tvDoneAddressLbl.setVisibility(View.GONE);
                map_container.setVisibility(View.GONE);
                Toast.makeText(AddressActivity.this, "Can't Get Address Try again", Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * The first location that Util manages to save is reverse-geocoded, and updates then stop. If
     * the save fails, updates continue and the next fix is tried.
     */
    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            if (Util.saveCurrentLocationInPref(this, location)) {
                GeocoderAddress geocoderAddress = new GeocoderAddress("current location");
                geocoderAddress.execute(new LatLng(location.getLatitude(), location.getLongitude()));
                LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            }

        } else {
            Toast.makeText(this, "" + Constants.currentLocationError, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Which location alert is open, if any.
     */
    enum AlertType {
        NONE,
        REQUIRE_LOCATION,
        LOCATION_OFF
    }


    /**
     * The current-location modes start their lookup as soon as the client connects, the earliest
     * point at which requestLocationUpdates can work.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        if (requestCode == Constants.ADD_CURRENT_LOCATION || requestCode == Constants.AUTO_CURRENT_LOCATION) {
            placeSelectedInterface.placeSelected("", "", "Current Location");
        }
    }


    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Only the location-off alert acts on its positive button, by opening location settings under
     * RC_LOCATION_SETTING. The alert type is reset to NONE afterwards in every case.
     */
    @Override
    public void onClickPositiveBtn() {
        if (enumAlertType == AlertType.LOCATION_OFF) {
            startActivityForResult(Util.getLocationSettingIntent(), Constants.RC_LOCATION_SETTING);
        }
        enumAlertType = AlertType.NONE;
    }

    @Override
    public void onClickNegativeBtn() {

    }


    /**
     * Stores the map, fills the fields, and places the pin for whatever point the intent supplied.
     * With no usable point but a text address, it forward-geocodes that text. Example: profile
     * mode with coordinates missing, so (0, 0), but address line "12 High St" puts the pin at the
     * first geocoder match.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        setAddressFields();
        if (selected_location_ltlng != null && selected_location_ltlng.longitude != 0 && selected_location_ltlng.longitude != 0) {
            rl_bottom.setVisibility(View.VISIBLE);
            tvDoneAddressLbl.setVisibility(View.VISIBLE);
            layoutAddress.setVisibility(View.VISIBLE);
            addPinOnMap(selected_location_ltlng, formatted_address);
        } else {
            if (formatted_address != null && !formatted_address.equals("")) {
                LatLng point = getLocationFromAddress("" + formatted_address);
                if (point != null) {
                    selected_location_ltlng = new LatLng(point.latitude, point.longitude);
                    addPinOnMap(point, "" + formatted_address);
                    rl_bottom.setVisibility(View.VISIBLE);
                    tvDoneAddressLbl.setVisibility(View.VISIBLE);
                    layoutAddress.setVisibility(View.VISIBLE);

                }
            } else if (selected_location_ltlng != null && selected_location_ltlng.longitude == 0 && selected_location_ltlng.longitude == 0) {
                rl_bottom.setVisibility(View.GONE);
                tvDoneAddressLbl.setVisibility(View.GONE);
                layoutAddress.setVisibility(View.GONE);
            }
        }
        // Camera listeners are registered last, so the dot/pin overlay swapping starts only once
        // the map exists.
        mMap.setOnCameraMoveStartedListener(this);
        mMap.setOnCameraIdleListener(this);
        mMap.setOnCameraMoveListener(this);
    }

    /**
     * Reverse-geocodes one point on a background thread. With request type "current location" it
     * also overwrites the delivery fields. The returned display text is empty when nothing usable
     * was found.
     */
    private class GeocoderAddress extends AsyncTask<LatLng, Void, String> {
        LatLng location_point;
        String request_type;

        public GeocoderAddress(String request_type) {
            this.request_type = request_type;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(LatLng... lat_long) {
            String address = "";
            location_point = lat_long[0];
            Geocoder geocoder = new Geocoder(getBaseContext());
            List<android.location.Address> addresses = null;
            try {
                // Getting at most one address for the given coordinates
                addresses = geocoder.getFromLocation(lat_long[0].latitude, lat_long[0].longitude, 1);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // The display text is street, city and country, with the admin area appended. Example:
            // thoroughfare "Oak Rd", sublocality "Hill", locality "Town", country "Land", admin
            // area "State" gives " Oak Rd Hill Town Land State", with a leading space because the
            // street starts with one.
            if (addresses != null && addresses.size() > 0) {
                String street = "";
                if (addresses.get(0).getThoroughfare() != null) {
                    String sub_locality = "";
                    street = " " + addresses.get(0).getThoroughfare();
                    if (addresses.get(0).getSubLocality() != null) {
                        sub_locality = addresses.get(0).getSubLocality();
                        street += " " + sub_locality;
                    }
                }
                // The city falls back to the admin area when the geocoder has no locality.
                String city = addresses.get(0).getLocality()!=null ? addresses.get(0).getLocality():addresses.get(0).getAdminArea();

                String country = addresses.get(0).getCountryName();
                String thoroughfare = addresses.get(0).getThoroughfare();
                if (street == null || street.equals("")) {
                    address = "";
                } else {
                    if (city == null || city.equals("")) {
                        address = street;
                    } else {
                        address = street + " " + city;
                    }
                    if (country == null || country.equals("")) {
                        address = address + "";
                    } else {
                        address = address + " " + country;
                    }
                }
                // formatted_address is updated only when an admin area exists. Without a
                // thoroughfare the text is then just a space and the admin area, which
                // onPostExecute still treats as found.
                if (addresses.get(0).getAdminArea() != null && !addresses.get(0).getAdminArea().equals("")) { // state
                    address = address + " " + addresses.get(0).getAdminArea();
                    formatted_address = address;
                }
                // The current-location path also records the thoroughfare as the route and empties
                // the zip when none is given.
                if (request_type.equals("current location")) {
                    delivery_street = street;
                    delivery_city = city;
                    delivery_country = country;
                    delivery_route = thoroughfare;
                    if (addresses.get(0).getAdminArea() != null && !addresses.get(0).getAdminArea().equals("")) { // state
                        delivery_state = addresses.get(0).getAdminArea();
                    }
                    if (addresses.get(0).getPostalCode() != null && !addresses.get(0).getPostalCode().toString().equals("")) {
                        delivery_zip = addresses.get(0).getPostalCode();
                    } else {
                        delivery_zip = "";
                    }
                } else if (request_type.equals("address")) {
                    delivery_street = street;
                    delivery_city = city;
                    delivery_country = country;
                    if (addresses.get(0).getAdminArea() != null && !addresses.get(0).getAdminArea().equals("")) { // state
                        delivery_state = addresses.get(0).getAdminArea();
                    }
                    if (addresses.get(0).getPostalCode() != null && !addresses.get(0).getPostalCode().equals("")) {
                        delivery_zip = addresses.get(0).getPostalCode();
                    } else {
                        delivery_zip = "";
                    }
                }
            }
            return address;

        }

        /**
         * The tag is set around setText so the search watcher skips this programmatic change and
         * neither opens suggestions nor schedules a lookup. The tag is cleared right after so
         * typing works again.
         */
        @Override
        protected void onPostExecute(String address) {
            if (!address.equals("")) {
                // set pin on location and set text on et
                et_search_place.setTag("text is set programatically");
                et_search_place.setText("" + address);
                et_search_place.setTag(null);
                til_suit.setVisibility(View.VISIBLE);
                addPinOnMap(location_point, address);
                setAddressFields();
            } else {
                Toast.makeText(AddressActivity.this, "Can't Get Address Try again", Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Makes the point the chosen one and shows the map, address panel and bottom bar. It then
     * animates the camera to the point at zoom 19. When the map is not ready yet, only the state
     * and views change, and onMapReady later places the pin from selected_location_ltlng.
     */
    public void addPinOnMap(LatLng location, String formatted) {
        selected_location_ltlng = location;
        rl_bottom.setVisibility(View.VISIBLE);
        tvDoneAddressLbl.setVisibility(View.VISIBLE);

        map_container.setVisibility(View.VISIBLE);
        layoutAddress.setVisibility(View.VISIBLE);

        // Reset is offered except when editing the stored primary address, where reset and the
        // current-location option stay hidden.
        if (requestCode == Constants.RC_EDIT_ADDRESS) {
            Address selected_address = Util.getPrimaryDeliveryAddress(prefs);
            if (addressId == selected_address.getAddress_id()) {
                tvResetAddress.setVisibility(View.GONE);
                ivCurrentLocation.setVisibility(View.GONE);
                tvCurrentLocLbl.setVisibility(View.GONE);
            } else {
                tvResetAddress.setVisibility(View.VISIBLE);

            }
        } else {
            tvResetAddress.setVisibility(View.VISIBLE);

        }
        rv_suggestions.setVisibility(View.GONE);

        et_search_place.setTag("text is set programatically");
        et_search_place.setTag(null);
        // move the camera to the selected location
        if (mMap != null) {
            Log.d("map", "map is not null, going to set pin");
            // Clearing removes any previous markers or shapes; the visible pin is the overlay
            // image view at the map centre.
            mMap.clear();
            if (location != null) {
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(location, 19);
                mMap.animateCamera(cameraUpdate);
                // The my-location layer is turned on only with fine-location permission, since
                // enabling it requires that permission.
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) {
                    mMap.setMyLocationEnabled(true);
                    mMap.getUiSettings().setMapToolbarEnabled(true);
                    mMap.getUiSettings().setMyLocationButtonEnabled(true);
                }
            } else {
                Toast.makeText(this, "Couldn't found Position on map", Toast.LENGTH_SHORT).show();
            }
        } else {
            Log.d("map", "map is null");
        }
    }

    private Bitmap getCustomMarkerBitmap() {
        int width = (int) getResources().getDimension(R.dimen.dimen_target_pin_w);
        int height = (int) getResources().getDimension(R.dimen.dimen_target_pin_h);
        Drawable dr = getDrawable(R.drawable.target_pin);
        Bitmap bm = ((BitmapDrawable) dr).getBitmap();
        Bitmap smallMarker = Bitmap.createScaledBitmap(bm, width, height, false);
        return smallMarker;
    }

    /**
     * Stops location updates and disconnects only when the client is connected. It also empties
     * the shared places session token, as a details lookup does.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            mGoogleApiClient.disconnect();
        }
        Constants.SESSION_TOKEN = "";
    }

    /**
     * Handles three results: the refined pin from RefineLocationActivity (request 1), a chosen
     * place label, and the return from location settings.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // intent which is called when user selects a place via map intent
        if (requestCode == 1
                && Activity.RESULT_OK == resultCode) {
            // The refined point comes back as the string extras Latitude and Longitude, which are
            // parsed to doubles and become the chosen point.
            if (data != null && !data.getStringExtra("Longitude").equals("")) {
                et_search_place.setTag("text is set programatically");
                et_search_place.setTag(null);
                selected_location_ltlng = new LatLng(Double.parseDouble(data.getStringExtra("Latitude")), Double.parseDouble(data.getStringExtra("Longitude")));
                addPinOnMap(selected_location_ltlng, formatted_address);
            }

        } else {
            // The returned label text sets both the label enum and the label row; a label other
            // than Home or Work is shown as typed.
            if (requestCode == Constants.RC_SET_LABEL && resultCode == Activity.RESULT_OK) {
                String custom_label = data.getStringExtra(Constants.EXTRA_PLACE_LABEL);
                enumPlaceLabel = Util.getPlaceLabelEnum(custom_label);
                setupPlaceLabelUI(custom_label);

            } else if (requestCode == Constants.RC_LOCATION_SETTING) {
                // returning from the location settings screen
                startLocationUpdates();
            }
        }
    }

    /**
     * Forward-geocodes free text to the first match's coordinates. The result is null when the
     * geocoder finds nothing or throws an IOException.
     */
    public LatLng getLocationFromAddress(String strAddress) {

        Geocoder coder = new Geocoder(this);
        List<android.location.Address> address;
        LatLng p1 = null;

        try {
            address = coder.getFromLocationName(strAddress, 1);
            if (address != null && address.size() > 0) {
                android.location.Address location = address.get(0);
                p1 = new LatLng(location.getLatitude(), location.getLongitude());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return p1;

    }

    /**
     * For permission request 2, a grant starts updates when the client is connected and GPS is on.
     * When GPS is off, the location-off alert is shown instead.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                        // if gps is on
                        if (Util.checkGpsState()) {
                            startLocationUpdates();
                        }
                    }
                    if (!Util.checkGpsState()) {
                        showLocationOffDialog();
                    }
                }
            }
        }
    }

    /**
     * Reads the mode and prefills state for it. New-address modes start with label Home, id -1 and
     * no point. Edit and cart modes load the parceled Address. The profile mode reads separate
     * extras. Any exception is printed and the remaining steps are skipped.
     */
    public void setDataFromIntent() {
        try {
            requestCode = getIntent().getIntExtra(Constants.EXTRA_REQUEST_CODE, -1);
            address = (Address) getIntent().getParcelableExtra(Constants.EXTRA_ADDRESS);
            // Clearing the point here makes isAddressReset true, so typing in these modes goes
            // straight to suggestions.
            if (requestCode == Constants.RC_ADD_ADDRESS || requestCode == Constants.ADD_CURRENT_LOCATION ||
                    requestCode == Constants.ADD_NEW_ADDRESS || requestCode == Constants.ADD_DELIVERY_ADDRESS) {
                if (requestCode == Constants.ADD_DELIVERY_ADDRESS || requestCode == Constants.ADD_CURRENT_LOCATION ||
                        requestCode == Constants.ADD_NEW_ADDRESS || requestCode == Constants.AUTO_CURRENT_LOCATION) {
                    address_title.setText(getResources().getString(R.string.enter_delivery_address));
                } else {
                    address_title.setText(getResources().getString(R.string.str_title_address_activity_add_new));
                }

                enumPlaceLabel = Constants.ENUM_PLACE_LABEL.Home;
                addressId = -1;
                selected_location_ltlng = null;
                setupPlaceLabelUI("");

            } else if (requestCode == Constants.RC_EDIT_ADDRESS || requestCode == Constants.ADD_ADDRESS_FROM_CART) {
                address_title.setText(getResources().getString(R.string.str_title_address_activity_edit));
                // Edit and cart modes take the label, id, coordinates and all address parts from
                // the parceled Address. A missing Address throws here and ends this method through
                // the catch.
                enumPlaceLabel = Util.getPlaceLabelEnum(address.getPlace_label());
                addressId = address.getAddress_id();
                selected_location_ltlng = new LatLng(address.getLatitude(), address.getLongitude());
                setupPlaceLabelUI(address.getPlace_label());

                delivery_street = address.getStreet();
                delivery_state = address.getState();
                delivery_city = address.getCity();
                delivery_zip = address.getZip();
                delivery_country = address.getArea();
                delivery_route = address.getRoute();
                house_no = address.getHouse_no();
                apart_no = address.getApart_no();

                if (!apart_no.equals("")) {
                    til_suit.setHint("Apt/Suite/Floor (optional)");
                }

                formatted_address = address.getAddress_line1();
                // Editing the stored primary address hides reset and the current-location option,
                // as addPinOnMap and the text watcher also do.
                if (requestCode == Constants.RC_EDIT_ADDRESS) {
                    Address selected_address = Util.getPrimaryDeliveryAddress(prefs);
                    if (addressId == selected_address.getAddress_id()) {
                        tvResetAddress.setVisibility(View.GONE);
                        ivCurrentLocation.setVisibility(View.GONE);
                        tvCurrentLocLbl.setVisibility(View.GONE);
                    }
                }
            } else if (requestCode == 20) {
                // The profile's address, as ProfileFragment passes it.
                formatted_address = getIntent().getStringExtra("delivery_address_line1");
                delivery_street = getIntent().getStringExtra("delivery_street");
                delivery_city = getIntent().getStringExtra("delivery_city");
                delivery_state = getIntent().getStringExtra("delivery_state");
                delivery_zip = getIntent().getStringExtra("delivery_zip");
                delivery_country = getIntent().getStringExtra("delivery_area");
                apart_no = getIntent().getStringExtra("delivery_apart_no");
                // Missing coordinates default to 0, which onMapReady treats as no point, so it
                // geocodes formatted_address instead.
                selected_location_ltlng = new LatLng(getIntent().getDoubleExtra("delivery_profile_latitude", 0),
                        getIntent().getDoubleExtra("delivery_profile_longitude", 0));
            }

            // The notes field is shown only when the caller passes delivery_notes. In that case it
            // takes focus and the keyboard, and its hint follows whether the passed notes are
            // empty.
            if (getIntent().hasExtra("delivery_notes")) {
                tilDeliveryNotes.setVisibility(View.VISIBLE);
                delivery_notes = getIntent().getStringExtra("delivery_notes");
                if (delivery_notes.isEmpty()) {
                    tilDeliveryNotes.setHint(getString(R.string.hint_delivery_notes_no_focus));
                } else {
                    tilDeliveryNotes.setHint(getString(R.string.hint_delivery_note_focus));
                }
                etDeliveryNotes.requestFocus();
                Util.showKeyBoard(this, etDeliveryNotes);
            } else {
                tilDeliveryNotes.setVisibility(View.GONE);
            }

            // Focus goes to the notes when the caller asks for it. Otherwise it goes to the search
            // box, except for request code 100, which may trigger the search focus listener.
            if (getIntent().hasExtra("focus_delivery_notes")) {
                if (getIntent().getBooleanExtra("focus_delivery_notes", false)) {
                    et_search_place.clearFocus();
                    etDeliveryNotes.requestFocus();
                }
            } else {
                if (requestCode != 100) {
                et_search_place.requestFocus();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Home and Work show their fixed icon and text. Any other enum value shows the custom icon
     * with the given text, so an empty label there shows a blank name.
     */
    private void setupPlaceLabelUI(String label) {
        if (enumPlaceLabel == Constants.ENUM_PLACE_LABEL.Home) {
            ivPlaceLabel.setImageResource(R.drawable.ic_label_home);
            tvPlaceLabel.setText(getResources().getString(R.string.str_place_label_home));
        } else if (enumPlaceLabel == Constants.ENUM_PLACE_LABEL.Work) {
            ivPlaceLabel.setImageResource(R.drawable.ic_lable_work);
            tvPlaceLabel.setText(getResources().getString(R.string.str_place_label_work));
        } else {
            ivPlaceLabel.setImageResource(R.drawable.ic_lable_custom);
            tvPlaceLabel.setText(label);
        }
    }


    /**
     * Copies the shared delivery strings into the edit texts. Setting the search box text runs its
     * watcher, which stays quiet only once a point is chosen.
     */
    private void setAddressFields() {
        til_search.setHint(getString(R.string.area_header));
        et_search_place.setText(delivery_street);
        et_city.setText(delivery_city);
        et_street.setText(delivery_route);
        et_state.setText(delivery_state);
        et_zip.setText(delivery_zip);
        et_suit.setText(apart_no);
        et_houseNo.setText(house_no);
        etDeliveryNotes.setText(delivery_notes);
    }

    private String getFormattedAddress() {
        return et_search_place.getText().toString().trim() + " " + delivery_city + " "
                + delivery_state + " " + delivery_zip + " " + delivery_country;
    }

    /**
     * Builds the profile-mode result. Each value is concatenated onto "", so every extra is a
     * String and a null field is sent as the text null. Apartment and house number are re-read
     * from their fields first.
     */
    private void setResultIntentData() {
        Intent intent = new Intent();
        intent.putExtra("temp_address_line1", "" + formatted_address);
        intent.putExtra("temp_street", "" + delivery_street);
        intent.putExtra("temp_city", "" + delivery_city);
        intent.putExtra("temp_area", "" + delivery_country);
        intent.putExtra("temp_state", "" + delivery_state);
        intent.putExtra("temp_zip", "" + delivery_zip);
        apart_no = et_suit.getText().toString().trim();
        house_no = et_houseNo.getText().toString().trim();
        intent.putExtra("temp_apart_no", "" + apart_no);
        intent.putExtra("temp_lat", "" + selected_location_ltlng.latitude);
        intent.putExtra("temp_long", "" + selected_location_ltlng.longitude);
        intent.putExtra("delivery_notes", etDeliveryNotes.getText().toString().trim());
        setResult(Activity.RESULT_OK, intent);
    }

    private void pinTooFarDialog() {
        final Dialog pin_dialogue = new Dialog(this, R.style.CustomDialog);
        pin_dialogue.setContentView(R.layout.pin_restriction_popup);
        pin_dialogue.setCancelable(true);
        TextView decline = pin_dialogue.findViewById(R.id.tv_decline);
        decline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pin_dialogue.dismiss();
                addPinOnMap(selected_location_ltlng, "");
            }
        });
        TextView allow = pin_dialogue.findViewById(R.id.tv_allow);
        allow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pin_dialogue.dismiss();
                resetSelectedAddress();
            }
        });
        pin_dialogue.show();
    }

    @Override // each time the map camera starts moving
    public void onCameraMoveStarted(int reason) {
    }

    /**
     * Loads each font from assets only when not yet loaded, and applies the regular font to inputs
     * and labels and the bold one to titles and action labels.
     */
    public void setTypeFace() {
        if (spartanMBTypeface == null) {
            spartanMBTypeface = Typeface.createFromAsset(getAssets(), Constants.FONT_PATH);
        }
        if (spartanMBBoldTypeface == null) {
            spartanMBBoldTypeface = Typeface.createFromAsset(getAssets(), Constants.BOLD_FONT_PATH);
        }

        if (spartanMBTypeface != null) {
            til_search.setTypeface(spartanMBTypeface);
            til_suit.setTypeface(spartanMBTypeface);
            et_search_place.setTypeface(spartanMBTypeface);
            et_suit.setTypeface(spartanMBTypeface);
            et_houseNo.setTypeface(spartanMBTypeface);
            tv_not_quite_right.setTypeface(spartanMBTypeface);
            tvPlaceLabel.setTypeface(spartanMBTypeface);
            tvPlaceLabelLbl.setTypeface(spartanMBTypeface);

        }
        if (spartanMBBoldTypeface != null) {
            address_title.setTypeface(spartanMBBoldTypeface);
            tvResetAddress.setTypeface(spartanMBBoldTypeface);
            tvDoneAddressLbl.setTypeface(spartanMBBoldTypeface);
            tvCurrentLocLbl.setTypeface(spartanMBBoldTypeface);
            tv_done.setTypeface(spartanMBBoldTypeface);
            tvBack.setTypeface(spartanMBBoldTypeface);
        }
    }

    /**
     * Reverse-geocodes one point in the default locale. Any exception, including the index error
     * from an empty result list, returns null.
     */
    public android.location.Address getCityFromLatLong(LatLng coordinate) {
        android.location.Address address = null;
        Geocoder gcd = new Geocoder(this, Locale.getDefault());
        try {
            List<android.location.Address> lstAddress = gcd.getFromLocation(coordinate.latitude, coordinate.longitude, 1);
            address = lstAddress.get(0);
        } catch (Exception e) {
            return null;
        }
        return address;
    }

    /**
     * When the camera settles, the full pin replaces the moving dot, marking the centre point that
     * Done will save.
     */
    @Override
    public void onCameraIdle() {
        ivDotPin.setVisibility(View.INVISIBLE);
        ivRefineLocationPin.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCameraMoveCanceled() {

    }

    @Override
    public void onCameraMove() {
        ivDotPin.setVisibility(View.VISIBLE);
        ivRefineLocationPin.setVisibility(View.INVISIBLE);
    }
}
