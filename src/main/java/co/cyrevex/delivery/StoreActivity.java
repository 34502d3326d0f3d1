/*
 * Hosts the main shopping screen: a top bar, a fragment container, a side drawer, a cart button
 * and a drop-down panel of the user's saved addresses. Drawer and toolbar taps swap fragments into
 * R.id.fragment_container or start other activities, and most of them send a guest to the
 * phone-number sign-in screen instead. Background tasks fetch the profile, addresses, service
 * areas and orders, and report back through the callback interfaces this class implements, which
 * update prefs, shared static lists and views. Results from the address, service-area, scanner and
 * sort screens come back through onActivityResult, where a chosen city is checked against
 * MatchedCities.serviceAreas and a non-empty cart must be cleared by the user before the city
 * changes. onCreate must run before the static helpers, because they read the static views and
 * store_context that it fills in.
 */
package co.cyrevex.delivery;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.cyrevex.delivery.Adapters.CitiesListAdapter;
import co.cyrevex.delivery.Fragments.MyAddressesFragment;
import co.cyrevex.delivery.Fragments.OrderFragment;
import co.cyrevex.delivery.Fragments.OrderRequestsFragment;
import co.cyrevex.delivery.Fragments.PackagesFragment;
import co.cyrevex.delivery.Fragments.ProfileFragment;
import co.cyrevex.delivery.Fragments.StatesFragment;
import co.cyrevex.delivery.Fragments.StoreFragment;
import co.cyrevex.delivery.Fragments.WishListFragment;
import co.cyrevex.delivery.Interfaces.AddEditDeleteClientAddressInterface;
import co.cyrevex.delivery.Interfaces.CitySelectorDialogInterface;
import co.cyrevex.delivery.Interfaces.DialogAlertOptionsClickInterface;
import co.cyrevex.delivery.Interfaces.DialogMessageClickInterface;
import co.cyrevex.delivery.Interfaces.GetCitiesInterface;
import co.cyrevex.delivery.Interfaces.GetClientAddressInterface;
import co.cyrevex.delivery.Interfaces.GetOrdersInterface;
import co.cyrevex.delivery.Interfaces.LogoutInterface;
import co.cyrevex.delivery.Interfaces.ProfileInterface;
import co.cyrevex.delivery.Tasks.GetCitiesTask;
import co.cyrevex.delivery.Tasks.GetClientAddressTask;
import co.cyrevex.delivery.Tasks.GetFreeDeliveryCountTask;
import co.cyrevex.delivery.Tasks.GetOrdersTask;
import co.cyrevex.delivery.Tasks.GetProfileTask;
import co.cyrevex.delivery.Tasks.LogoutTask;
import co.cyrevex.delivery.Utils.Cart;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.CustomDialogues;
import co.cyrevex.delivery.Utils.Prefs;
import co.cyrevex.delivery.Utils.Util;
import co.cyrevex.delivery.models.Address;
import co.cyrevex.delivery.models.BusinessListModel;
import co.cyrevex.delivery.models.Container;
import co.cyrevex.delivery.models.Dispensary;
import co.cyrevex.delivery.models.MatchedCities;
import co.cyrevex.delivery.models.OrderListing;
import co.cyrevex.delivery.models.Outlet;
import co.cyrevex.delivery.models.Profile;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the location, dialog and task callback interfaces itself, so it passes "this" as the
 * listener to GetClientAddressTask, CustomDialogues, Util.checkValidateAddress and the fused
 * location API.
 */
public class StoreActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener, DialogMessageClickInterface, CitySelectorDialogInterface, GetClientAddressInterface, AddEditDeleteClientAddressInterface, DialogAlertOptionsClickInterface {
    public static float ACTUAL_ELEVATION = 5.0F;
    public static float ELEVATION = 5.0F;
    /**
     * Reset to a new empty list in init, so each created instance starts with no cached
     * dispensaries.
     */
    public static ArrayList<Dispensary> sDispensary_list;
    public static boolean has_state;
    public ImageView facebook;
    public ImageView twitter;
    public ImageView insta;
    public ImageView linked;
    public static TextView tv_state;
    public static TextView tv_signin;
    public static TextView cancel_state;
    public static TextView title;
    public static Dialog location_dialogue;
    public static TextView register;
    /**
     * Also reset to a new empty list in init on every creation of the activity.
     */
    public static ArrayList<BusinessListModel> sArrayListBusiness;
    /**
     * A label of the screen shown in the container, written by the drawer handlers, loadHomeData,
     * loadStatesDispensaires and onNewIntent. Some drawer entries change the title view without
     * updating it.
     */
    public static String current_title = "Home";
    public static TextView tv_username;
    public static ImageView drawer_profile_pic;
    public ImageView im;
    public CircleImageView iv_search;
    public static RelativeLayout bar_rl;
    public static boolean addressChanged;
    /**
     * Chained initialisation, so both fields start at the same boxed 0.0. onLocationChanged
     * replaces both values and also copies them into prefs as strings.
     */
    public static Double current_longitude = 0.0, current_latitude = current_longitude;
    /**
     * Assigned in onCreate and cast back to StoreActivity by the static and fragment-replacing
     * helpers, so it always holds the most recently created instance.
     */
    public static Context store_context;
    public static String code = "";
    private static final String TAG = "StoreActivity";
    public ImageView iv_user_notVerified;
    public static int sCurrentPage;
    public static int sPageNumber;
    private GoogleApiClient mGoogleApiClient;
    /**
     * RC_APP_SETTINGS (101) is the request code for the settings screen. onActivityResult uses it
     * to keep that result away from the current fragment.
     */
    private final int RC_LOCATION_PERMISSION = 100;
    private final int RC_APP_SETTINGS = 101;

    /**
     * Both intervals are in milliseconds: location updates are wanted about every 10 s and
     * accepted as often as every 5 s.
     */
    private static final long INTERVAL = 10000;
    private static final long FASTEST_INTERVAL = 5000;
    private LocationRequest mLocationRequest;
    /**
     * Becomes true only in startLocationUpdates, after the fine-location permission check passes.
     * onConnected and onStop read it to decide whether to resume or remove updates.
     */
    private boolean mLocationUpdatesRequested;
    private Prefs prefs;
    private CitiesListAdapter citiesListAdapter;
    public ImageView ivDropDown;
    private RelativeLayout dynamic_bar;
    public LinearLayout llCitiesParentLayer;
    private static ImageView ivAddAddress;
    public ImageView bscan;
    private ProfileInterface profile_delegate;
    /**
     * True when the launching or newest intent carries from_push=true. onCreate then sends the
     * launch intent through onNewIntent.
     */
    private boolean from_psuh;
    /**
     * The receiver is registered in onResume and unregistered in onPause. Each broadcast triggers
     * a profile refresh while the screen is in the foreground.
     */
    private BroadcastReceiver brRefreshCounter;
    private LocalBroadcastManager lbmRefreshCounter;
    private TextView location_message, decline, allow;
    private View.OnClickListener dropDownClickListener;
    private RelativeLayout main_store_rl;
    private Animation animCartReveal, animCartHide;
    private CircleImageView ivSideMenuProfilePlaceholder;
    private ProgressBar progreeeBar_logout;
    private ProfileFragment profile_fragment;
    private String strUrl;
    private TextView server_url, change_city_tv, tv_version, tv_store, tv_order, tv_logout, tv_history, tv_privacy, tv_terms, tv_settings;
    private TextView label;
    private LinearLayout store_ll, make_money_ll, logout_ll, change_city_ll, settings_ll;
    private LinearLayout order_requests_ll;

    private RelativeLayout drop_rl, terms_rl, privacy_rl, profile_rl;
    private Typeface spartanMBTypeface;
    private Typeface spartanMBBoldTypeface;
    private Typeface semiBoldspartanMBTypeface;
    private RelativeLayout iv_drawer;
    private DrawerLayout mDrawerLayout;
    private TextView tvServerUrl;
    private static ImageView ivSortBy;
    public static String sCurrentSelectedState = "";
    /**
     * Tracks whether the address drop-down panel is open. Only citiesListAnimation flips it, and
     * the drop-down click listener reads it to choose between opening and closing.
     */
    public boolean listOpen = false;
    private LinearLayout orders_ll, messages_ll;
    private LinearLayoutManager llm;
    private LinearLayout history_ll;
    private static ViewGroup layoutFreeDelivery;
    private RelativeLayout layoutCart;
    private LinearLayout layoutNavCart;
    private LinearLayout layoutMyAddresses, layoutMenuPackages, layoutWishListMenu, layoutPayment;
    private TextView tvMyAddresses, tvMenuPackages, tvWishListMenuLbl, tvPayment;
    private TextView tvMsgCount, tvNavCartCount, tvNavCartLbl;
    private TextView tvCartCount;
    public static TextView tvFreeDeliveries;
    private RelativeLayout rlNavCartCount, layoutChat;
    public CustomDialogues mCustomDialogues;
    private RecyclerView rvCitiesList;
    public RelativeLayout rlCitiesView, rlCurrentLocation, rlAddNewAddress;
    /**
     * Both fields are remembered while the "clear cart" dialog is open, and onClickPositiveBtn
     * reads them. selectedAddressCheck is "address", "city" or "newAddress" in this class. For
     * "newAddress" the index holds the request code instead of a list position.
     */
    public String selectedAddressCheck;
    public int selectedAddressIndex;
    GetCitiesInterface citiesInterface;
    /**
     * Holds the address returned by an address screen until the user confirms the cart-clearing
     * dialog.
     */
    public Address currentAddress;

    private GetOrdersInterface delegate;
    public static int sCurrentSelectedTabIndex = 0;
    /**
     * Request code for SortByActivity. Its result falls through to the generic branch of
     * onActivityResult, which hands the data to StoreFragment.applySorting.
     */
    private final int RC_SORT_BY = 0;

    /**
     * Order matters here. init creates prefs and the toolbar views, setUpSideMenu finds the drawer
     * views, setTypeFace needs views from both, and loadStatesDispensaires needs bar_rl, tv_state
     * and store_context before it replaces the fragment.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store);
        // Set before anything else, because loadStatesDispensaires and several click handlers
        // reach the activity only through this static field.
        store_context = this;
        if (getIntent().hasExtra("from_push")) {
            from_psuh = getIntent().getBooleanExtra("from_push", false);
        }
        // Fire-and-forget request: no callback is attached, so nothing here waits for or reads its
        // result.
        getFreeDeliveryCount();
        init();
        setUpSideMenu();
        setTypeFace();
        // Loads the store (or states) content for the saved selected_state. It also overwrites the
        // tv_state text that init set from the "state" pref.
        loadStatesDispensaires(prefs.getValue("selected_state", ""));
        // Calls Util.setDinein with false and empty values. The scanner result path in
        // onActivityResult makes the same call with true and the outlet's id, type and name.
        Util.setDinein(false, "", "", prefs, "", "");
        // A push tapped while the app was closed opens its screen as one tapped while open does.
        if (from_psuh) onNewIntent(getIntent());

    }

    /**
     * Activity.onTouchEvent receives only touches that no child view consumed, so the keyboard
     * hides when the user taps empty space.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Util.hideKeyBoard((Activity) store_context);
        return super.onTouchEvent(event);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void init() {
        // Every other member uses prefs, so it must be created first.
        prefs = new Prefs(this);
        mCustomDialogues = new CustomDialogues(this);
        mCustomDialogues.setActivity(this);
        sArrayListBusiness = new ArrayList<>();
        sDispensary_list = new ArrayList<>();
        // On a non-empty city list, the raw response is cached under "service_areas" and the
        // parsed list is published in MatchedCities.serviceAreas, which every city check in this
        // class reads. On an empty or failed result, the city dialog is filled with null instead.
        // exeGetUserAddress refetches while the pref is still empty.
        citiesInterface = new GetCitiesInterface() {
            @Override
            public void getCitites(MatchedCities serviceAreas, String data) {
                if (serviceAreas != null && serviceAreas.getCities() != null && serviceAreas.getCities().size() > 0) {
                    prefs.setValue("service_areas", data);
                    MatchedCities.serviceAreas = serviceAreas;
                } else {
                    mCustomDialogues.populateCityDialog(null);
                }
            }
        };
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        // The request object must exist before startLocationUpdates runs, which can happen as soon
        // as the client connects.
        createLocationRequest();
        // Built only here. The connection itself is made in onStart and dropped in onStop.
        mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).build();
        animCartReveal = AnimationUtils.loadAnimation(this, R.anim.anim_btn_reveal);
        animCartHide = AnimationUtils.loadAnimation(this, R.anim.anim_btn_hide);
        tvServerUrl = (TextView) findViewById(R.id.tvServerUrl);
        //Toolbar
        title = (TextView) findViewById(R.id.title);
        tv_state = (TextView) findViewById(R.id.tv_state);
        // Maps a few known "state" pref values to a two-letter label. Any other value, including
        // the empty string written by onLocationChanged, leaves the label as it was.
        if (prefs.getValue("state", "").equals("la")) {
            tv_state.setText("LA");
        } else if (prefs.getValue("state", "").equals("eureka")) {
            tv_state.setText("EU");
        } else if (prefs.getValue("state", "").equals("sanfrancisco")) {
            tv_state.setText("SF");
        }
        iv_search = (CircleImageView) findViewById(R.id.iv_search_filter);
        cancel_state = (TextView) findViewById(R.id.cancel_state);


        tv_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        //SideMenu social links
        facebook = (ImageView) findViewById(R.id.facebook);
        facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.openUrlInBrowser(StoreActivity.this, "https://www.facebook.com/example.shop");
            }
        });
        insta = (ImageView) findViewById(R.id.insta);
        insta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.openUrlInBrowser(StoreActivity.this, "https://www.instagram.com/example.shop/");
            }
        });
        twitter = (ImageView) findViewById(R.id.twitter);
        twitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.openUrlInBrowser(StoreActivity.this, "https://twitter.com/ExampleShop");
            }
        });
        linked = (ImageView) findViewById(R.id.linked);
        linked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.openUrlInBrowser(StoreActivity.this, "https://www.linkedin.com/company/example-shop/");
            }
        });

        // Receives the running-orders check started by validateLogout. It hides the logout spinner
        // first. The warning dialog appears only when there is at least one running order, SMS is
        // not active and notifications are enabled. For example, one running order with SMS off
        // and notifications on shows the alert, while any other mix logs out at once. Confirming
        // the alert calls dialogMessageOnClick, which also logs out.
        delegate = new GetOrdersInterface() {
            @Override
            public void getOrder(OrderListing orderlisting, String error) {

                progreeeBar_logout.setVisibility(View.GONE);
                if (orderlisting != null && orderlisting.getRunning_orders() != null && orderlisting.getRunning_orders().size() > 0 && !prefs.getBool("is_sms_active", false) && NotificationManagerCompat.from(store_context).areNotificationsEnabled()) {
                    mCustomDialogues.showMessageDialog(getString(R.string.stringAlertLogout), "Ok", "Alert");
                } else {
                    logout();
                }
            }
        };
        main_store_rl = (RelativeLayout) findViewById(R.id.rl_mainStore);
        drop_rl = (RelativeLayout) findViewById(R.id.drop_rl);
        // Shared so that showDropDownView can reattach it after hideDropDownView removes it. When
        // the panel is closed it asks for addresses with clickFlag true. If the list still has to
        // be fetched, that tap only starts the fetch and the panel stays closed.
        dropDownClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!listOpen) {
                    exeGetUserAddress(true);
                } else {
                    citiesListAnimation();
                }
            }
        };
        drop_rl.setOnClickListener(dropDownClickListener);
        ivDropDown = (ImageView) findViewById(R.id.ivDropDown);
        bar_rl = (RelativeLayout) findViewById(R.id.bar);
        // Built once per activity. Because it is not cancelable, only the decline or allow buttons
        // dismiss it.
        location_dialogue = new Dialog(this, R.style.CustomDialog);
        location_dialogue.setContentView(R.layout.location_dialogue);
        location_dialogue.setCancelable(false);
        location_message = (TextView) location_dialogue.findViewById(R.id.loc_message);
        decline = (TextView) location_dialogue.findViewById(R.id.tv_decline);
        allow = (TextView) location_dialogue.findViewById(R.id.tv_allow);
        // Decline restores the toolbar: it clears the background, shows the bar, title and drawer
        // icon, and hides the register and not-verified views. Location permission is not
        // requested.
        decline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                main_store_rl.setBackgroundResource(0);
                location_dialogue.dismiss();
                bar_rl.setVisibility(View.VISIBLE);
                register.setVisibility(View.GONE);
                title.setVisibility(View.VISIBLE);
                iv_drawer.setVisibility(View.VISIBLE);
                iv_user_notVerified.setVisibility(View.GONE);
            }
        });

        // The user's answer to Util.checkLocationPermission comes back through
        // onRequestPermissionsResult, where request code 2 starts updates and the GPS check.
        allow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.checkLocationPermission(StoreActivity.this);
                main_store_rl.setBackgroundResource(0);
                location_dialogue.dismiss();
                register.setVisibility(View.GONE);
                title.setVisibility(View.VISIBLE);
                iv_drawer.setVisibility(View.VISIBLE);
                iv_user_notVerified.setVisibility(View.GONE);
            }
        });
        iv_user_notVerified = (ImageView) findViewById(R.id.iv_not_verified_user);
        // Tapping the not-verified icon closes this activity and returns to the previous one in
        // the task.
        iv_user_notVerified.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        register = (TextView) findViewById(R.id.tv_store_register);
        // Success requires both a null error and a non-null profile. Any failure leaves prefs and
        // views untouched. The counts are written to prefs first because
        // Util.getFormattedStrDeliveriesLeft and Util.isFreeDeliveries read them back from prefs
        // just below.
        profile_delegate = new ProfileInterface() {
            @Override
            public void getProfile(Profile profile, String error) {
                if (error == null && profile != null) {
                    prefs.setInt("pref_deliveries_left", profile.getFreeDeliveryCount());
                    prefs.setInt("pref_package_count", profile.getPackage_count());
                    prefs.setBool("pref_is_package", profile.isIs_package());
                    prefs.setInt("id", profile.getId());
                    prefs.setValue("profile_image", profile.getProfile_image());
                    // The chat button and its badge appear only for a positive unread count. A
                    // count of zero hides both.
                    if (profile.getUnread_messages_count() > 0) {
                        setUnreadMsgCount(profile.getUnread_messages_count());
                    } else {
                        tvMsgCount.setVisibility(View.GONE);
                        layoutChat.setVisibility(View.GONE);
                    }
                    tvFreeDeliveries.setText(Util.getFormattedStrDeliveriesLeft(prefs, StoreActivity.this));
                    if (Util.isFreeDeliveries(prefs)) {
                        layoutFreeDelivery.setVisibility(View.VISIBLE);
                    } else {
                        layoutFreeDelivery.setVisibility(View.GONE);
                    }
                }
            }
        };

        iv_drawer = (RelativeLayout) findViewById(R.id.iv_drawer);
        // Each tap toggles the drawer and also starts a profile refresh. The header and the cart
        // badge are then rebuilt from prefs and Cart, so they reflect any change made while the
        // drawer was closed.
        iv_drawer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                hideKeyboard();
                if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    mDrawerLayout.closeDrawer(Gravity.LEFT);
                } else {
                    mDrawerLayout.openDrawer(Gravity.LEFT);
                }
                getClientProfile();
                if (Util.isLogin(prefs)) {
                    logout_ll.setVisibility(View.VISIBLE);
                    tv_username.setText(prefs.getValue("first_name", "") + " " + prefs.getValue("last_name", ""));
                    tv_signin.setVisibility(View.GONE);
                } else {
                    logout_ll.setVisibility(View.GONE);
                    tv_username.setText("Guest User");
                }
                if (Cart.isCartEmpty()) {
                    rlNavCartCount.setVisibility(View.GONE);
                } else {
                    rlNavCartCount.setVisibility(View.VISIBLE);
                    tvNavCartCount.setText(Cart.getCartCount() + "");
                }
            }
        });
        ivSortBy = (ImageView) findViewById(R.id.ivSortBy);
        // The icon is disabled as soon as it is tapped so that a second tap cannot start
        // SortByActivity twice. onResume re-enables it when this screen returns.
        ivSortBy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                Util.hideKeyBoard(StoreActivity.this);
                ivSortBy.setClickable(false);
                final Intent intent = new Intent(StoreActivity.this, SortByActivity.class);
                // Only StoreFragment has a search box, so the trimmed query is sent to the sort
                // screen only from there.
                if (fragment instanceof StoreFragment) {
                    StoreFragment myFragment = (StoreFragment) fragment;
                    final String searchQuery = myFragment.etSearch.getText().toString().trim();
                    intent.putExtra(Constants.EXTRA_SEARCH_STRING, searchQuery);
                }
                startActivityForResult(intent, RC_SORT_BY);
            }
        });
        // The same toolbar icon means different things per screen: it opens profiles in
        // OrderRequestsFragment and filter options in OrderFragment. On any other screen it does
        // nothing.
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                if (fragment instanceof OrderRequestsFragment) {
                    ((OrderRequestsFragment) fragment).openProfiles();
                } else if (fragment instanceof OrderFragment) {
                    ((OrderFragment) fragment).showFilterOptions();
                }
            }
        });
        // Back to a screen other than Health Record or Orders hides their top-bar button.
        getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            if (!(fragment instanceof OrderRequestsFragment || fragment instanceof OrderFragment)) iv_search.setVisibility(View.GONE);
        });
        layoutCart = findViewById(R.id.rlCart);
        layoutChat = findViewById(R.id.rlChat);
        // Guests tapping chat go to phone-number sign-in. Signed-in users open MessageActivity
        // directly.
        layoutChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Util.isLogin(prefs)) {
                    Intent intent = new Intent(StoreActivity.this, MessageActivity.class);
                    startActivity(intent);
                } else {
                    Util.startPhoneNumberActivity(store_context);
                }

            }
        });
        //Cart Fab

        tvCartCount = (TextView) findViewById(R.id.tvCartCount);
        bscan = (ImageView) findViewById(R.id.bscan);
        // The scan result returns with Constants.RC_SCAN, and onActivityResult turns the chosen
        // outlet into dine-in state. The empty business_alias and fromBscan=true are passed to the
        // scanner as they stand.
        bscan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(StoreActivity.this, CustomScannerActivity.class);
                intent.putExtra("business_alias", "");
                intent.putExtra("fromBscan", true);
                startActivityForResult(intent, Constants.RC_SCAN);
            }
        });
        layoutCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.onClickCartFab(StoreActivity.this);
            }
        });
        //Cart Fab end
        //Add address
        ivAddAddress = (ImageView) findViewById(R.id.ivAdd);
        ivAddAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.startAddressActivityForResult(StoreActivity.this, null, prefs, null, Constants.RC_ADD_ADDRESS);
            }
        });
        //Add addresses end
        Util.shouldShowServerUrl(tvServerUrl, prefs);
        lbmRefreshCounter = LocalBroadcastManager.getInstance(this);
        // The receiver only refreshes the profile, which in turn updates the unread-message and
        // free-delivery views.
        brRefreshCounter = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                getClientProfile();
            }
        };
    }


    /**
     * Shows both the badge and the chat button. profile_delegate hides both again when the count
     * drops to zero.
     */
    private void setUnreadMsgCount(int count) {
        tvMsgCount.setVisibility(View.VISIBLE);
        layoutChat.setVisibility(View.VISIBLE);
        tvMsgCount.setText(count + "");
    }

    /**
     * Tries the app-store "market:" link first. ActivityNotFoundException is thrown when no store
     * app can handle it, and the code then opens the store's web page instead.
     */
    private void openDriverApp() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=co.cyrevex.partner")));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=co.cyrevex.partner")));
        }
    }

    /**
     * Does nothing for guests. For signed-in users the result arrives in profile_delegate. It runs
     * from onResume, from every drawer-icon tap and on each refresh broadcast.
     */
    private void getClientProfile() {
        if (!Util.isLogin(prefs)) return;
        String url = Constants.SERVER_URL + "get_client_profile";
        String token = prefs.getValue("auth_token", "");
        new GetProfileTask(profile_delegate).execute(url, token);
    }

    /**
     * Request code 100 is also used by the "Cities We Operate In" dialog button, and both results
     * are handled by the same result-code branch.
     */
    private void loadCityFragment() {
        // The service-area screen returns a result code of 101 with an "index", which
        // onActivityResult handles.
        startActivityForResult(new Intent(this, ServiceAreasActivity.class), 100);
    }

    /**
     * Runs from onCreate and again from every onResume, so it re-finds views, re-attaches every
     * drawer listener and redraws the header from current prefs each time. Addresses are fetched
     * here only while Util.addressArrayList is null or empty.
     */
    public void setUpSideMenu() {
        drawer_profile_pic = (ImageView) findViewById(R.id.id_img);
        ivSideMenuProfilePlaceholder = (CircleImageView) findViewById(R.id.ivSideMenuProfilePlaceholder);
        progreeeBar_logout = (ProgressBar) findViewById(R.id.progreeeBar_logout);
        server_url = (TextView) findViewById(R.id.server_url);
        label = (TextView) findViewById(R.id.label);
        tvMsgCount = (TextView) findViewById(R.id.tvMsgCount);
        logout_ll = (LinearLayout) findViewById(R.id.logout_ll);
        im = (ImageView) findViewById(R.id.im);
        tv_username = (TextView) findViewById(R.id.username);
        tv_signin = (TextView) findViewById(R.id.tv_sign_in);
        tv_signin.setPaintFlags(tv_signin.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tv_signin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.startPhoneNumberActivity(store_context);
            }
        });
        if (prefs.getValue(Constants.PREF_SERVER_URL, Constants.LIVE_SERVER_URL).equals(Constants.LIVE_SERVER_URL)) {
            server_url.setVisibility(View.GONE);
        } else {
            server_url.setText(Constants.SERVER_URL);
            server_url.setVisibility(View.GONE);
        }
        if (Util.isLogin(prefs)) {
            // Loads the saved profile image only when the URL pref is non-empty. thumbnail(0.5f)
            // shows a half-size version first. Both listener methods return false, so Glide still
            // sets the image or error state itself. The placeholder is hidden only once the image
            // is ready, so a failed load leaves it visible.
            if (!(prefs.getValue("img_url", "").equals(""))) {
                Glide.with(getApplicationContext()).load(prefs.getValue("img_url", "")).thumbnail(0.5f).diskCacheStrategy(DiskCacheStrategy.SOURCE).listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        ivSideMenuProfilePlaceholder.setVisibility(View.GONE);
                        return false;
                    }
                }).into(drawer_profile_pic);
            }
            logout_ll.setVisibility(View.VISIBLE);
            tv_username.setText(prefs.getValue("first_name", "") + " " + prefs.getValue("last_name", ""));
            tv_signin.setVisibility(View.GONE);
            if (Util.addressArrayList == null || Util.addressArrayList.isEmpty()) {
                String url = Constants.SERVER_URL + "get_client_address";
                String authToken = Util.getAuthToken(prefs);
                new GetClientAddressTask(this).execute(url, authToken);
            }
        } else {
            logout_ll.setVisibility(View.GONE);
            tv_username.setText("Guest User");
        }
        tvFreeDeliveries = (TextView) findViewById(R.id.tvFreeDeliveries);
        layoutFreeDelivery = (ViewGroup) findViewById(R.id.layoutFreeDelivery);
        // Hidden on every menu rebuild. Only a successful profile response with free deliveries
        // makes it visible again.
        layoutFreeDelivery.setVisibility(View.GONE);
        store_ll = (LinearLayout) findViewById(R.id.home_ll);
        change_city_ll = (LinearLayout) findViewById(R.id.change_city_ll);
        // Only logs the menu item's height. The early return skips the callback fired while the
        // view has no bounds yet, where all four new edges and oldLeft are zero.
        store_ll.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (left == 0 && top == 0 && right == 0 && bottom == 0 && oldLeft == 0) {
                    return;
                } else {
                    Log.d("Height of Layout", store_ll.getHeight() + ">");
                }
            }
        });
        tv_version = (TextView) findViewById(R.id.tv_version);
        tv_version.setText(Util.getAppVersionName(this));
        tv_store = (TextView) findViewById(R.id.home_tv);
        orders_ll = (LinearLayout) findViewById(R.id.order_ll);
        messages_ll = (LinearLayout) findViewById(R.id.messages_ll);

        tv_order = (TextView) findViewById(R.id.orders_tv);
        tv_logout = (TextView) findViewById(R.id.logout_tv);
        history_ll = (LinearLayout) findViewById(R.id.history_ll);
        layoutNavCart = (LinearLayout) findViewById(R.id.layoutNavCart);
        tvNavCartCount = (TextView) findViewById(R.id.tvNavCartCount);
        rlNavCartCount = (RelativeLayout) findViewById(R.id.rlNavCartCount);
        tvNavCartLbl = (TextView) findViewById(R.id.tvNavCartLbl);
        rvCitiesList = (RecyclerView) findViewById(R.id.rvCitiesList);
        rlCitiesView = (RelativeLayout) findViewById(R.id.rlCitiesView);
        rlCurrentLocation = (RelativeLayout) findViewById(R.id.rlCurrentLocation);
        rlAddNewAddress = (RelativeLayout) findViewById(R.id.rlAddNewAddress);
        llCitiesParentLayer = (LinearLayout) findViewById(R.id.llParentLayer);
        llm = new LinearLayoutManager(this);
        llm.setOrientation(RecyclerView.VERTICAL);
        rvCitiesList.setLayoutManager(llm);
        // Both address rows start the address screen with different request codes.
        // onActivityResult then runs the same city check on the returned "address" for either
        // code.
        rlCurrentLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.startAddressActivityForResult(StoreActivity.this, null, prefs, null, Constants.ADD_CURRENT_LOCATION);
            }
        });
        rlAddNewAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bscan.setVisibility(View.GONE);
                Util.startAddressActivityForResult(StoreActivity.this, null, prefs, null, Constants.ADD_NEW_ADDRESS);
            }
        });
        //Order history click
        history_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Util.isLogin(prefs)) {
                    bscan.setVisibility(View.GONE);
                    hideDropDownView();
                    mDrawerLayout.closeDrawer(Gravity.LEFT);
                    iv_search.setVisibility(View.GONE);
                    title.setText("Orders");
                    Bundle bundle = new Bundle();
                    bundle.putInt("tab", 1);
                    hideStateNameView();
                    OrderFragment orderFragment = new OrderFragment();
                    orderFragment.setArguments(bundle);
                    getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, orderFragment, "orders").addToBackStack("").commit();
                } else {
                    Util.startPhoneNumberActivity(store_context);
                }
            }
        });

        order_requests_ll = (LinearLayout) findViewById(R.id.order_request_ll);
        order_requests_ll.setVisibility(View.VISIBLE);
        // The only drawer entry that shows iv_search. The back-stack listener in init hides it
        // again when the user leaves this screen or the Orders screen.
        order_requests_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Util.isLogin(prefs)) {
                    bscan.setVisibility(View.GONE);
                    hideDropDownView();
                    mDrawerLayout.closeDrawer(Gravity.LEFT);
                    iv_search.setVisibility(View.VISIBLE);
                    title.setText("Health Record");
                    hideStateNameView();
                    OrderRequestsFragment orderRequestsFragment = new OrderRequestsFragment();
                    getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, orderRequestsFragment, "orderRequests").addToBackStack("").commit();
                } else {
                    Util.startPhoneNumberActivity(store_context);
                }
            }
        });
        tv_history = (TextView) findViewById(R.id.history_tv);
        settings_ll = (LinearLayout) findViewById(R.id.settings_ll);
        // Started with RC_APP_SETTINGS, so its result is not forwarded to the fragment shown
        // underneath.
        settings_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Util.isLogin(prefs)) {
                    mDrawerLayout.closeDrawer(Gravity.LEFT);
                    Intent intent = new Intent(store_context, AppSettingsActivity.class);
                    startActivityForResult(intent, RC_APP_SETTINGS);
                } else {
                    Util.startPhoneNumberActivity(store_context);
                }
            }
        });
        tvWishListMenuLbl = (TextView) findViewById(R.id.tvWishListMenuLbl);
        make_money_ll = (LinearLayout) findViewById(R.id.make_money_ll);
        layoutWishListMenu = (LinearLayout) findViewById(R.id.layoutWishlistMenu);
        // Sets current_title to "Wishlist" alongside the title view, then replaces the container
        // and keeps the previous screen on the back stack.
        layoutWishListMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Util.isLogin(prefs)) {
                    bscan.setVisibility(View.GONE);
                    hideDropDownView();
                    mDrawerLayout.closeDrawer(Gravity.LEFT);
                    iv_search.setVisibility(View.GONE);
                    title.setText("Wishlist");
                    current_title = "Wishlist";
                    hideStateNameView();
                    WishListFragment wishListFragment = new WishListFragment();
                    getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, wishListFragment, "wishlist").addToBackStack("").commit();
                } else {
                    Util.startPhoneNumberActivity(store_context);
                }
            }
        });
        // Available to guests as well. It opens the partner app's store listing rather than any
        // screen in this app.
        make_money_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDriverApp();
            }
        });
        layoutPayment = (LinearLayout) findViewById(R.id.layoutPayment);
        // Opens PaymentMethodActivity without waiting for a result, so nothing here refreshes
        // after payment methods change.
        layoutPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Util.isLogin(prefs)) {
                    mDrawerLayout.closeDrawer(Gravity.LEFT);
                    Intent intent = new Intent(store_context, PaymentMethodActivity.class);
                    startActivity(intent);
                } else {
                    Util.startPhoneNumberActivity(store_context);
                }
            }
        });
        tvPayment = (TextView) findViewById(R.id.tvPayment);
        change_city_tv = (TextView) findViewById(R.id.change_city_tv);

        tv_settings = (TextView) findViewById(R.id.settings_tv);
        Util.isLogin(prefs);
        //Profile rl
        profile_rl = (RelativeLayout) findViewById(R.id.profilerl);
        // A new ProfileFragment is created on each tap, and the field keeps only the latest
        // instance.
        profile_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Util.isLogin(prefs)) {
                    bscan.setVisibility(View.GONE);
                    hideDropDownView();
                    mDrawerLayout.closeDrawer(Gravity.LEFT);
                    iv_search.setVisibility(View.GONE);
                    title.setText("Profile");
                    current_title = "Profile";
                    hideStateNameView();
                    profile_fragment = new ProfileFragment();
                    getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, profile_fragment, "profile").addToBackStack("").commit();
                } else {
                    Util.startPhoneNumberActivity(store_context);
                }
            }
        });
        privacy_rl = (RelativeLayout) findViewById(R.id.rl_privacy_policy);
        tv_privacy = (TextView) findViewById(R.id.tv_privacy);
        tv_privacy.setPaintFlags(tv_privacy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        terms_rl = (RelativeLayout) findViewById(R.id.rl_terms_conditions);
        tv_terms = (TextView) findViewById(R.id.tv_terms);
        tv_terms.setPaintFlags(tv_terms.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // Same destination as the toolbar chat button, but it also closes the drawer first.
        messages_ll.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View v) {
                                               if (Util.isLogin(prefs)) {
                                                   mDrawerLayout.closeDrawer(Gravity.LEFT);
                                                   Intent intent = new Intent(StoreActivity.this, MessageActivity.class);
                                                   startActivity(intent);
                                               } else {
                                                   Util.startPhoneNumberActivity(store_context);
                                               }
                                           }
                                       }

        );
        // Passes tab 0 in the arguments. The history entry uses the same fragment and tag with tab
        // 1.
        orders_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Util.isLogin(prefs)) {
                    bscan.setVisibility(View.GONE);
                    hideDropDownView();
                    mDrawerLayout.closeDrawer(Gravity.LEFT);
                    iv_search.setVisibility(View.GONE);
                    title.setText("Orders");
                    current_title = "Orders";
                    Bundle bundle = new Bundle();
                    bundle.putInt("tab", 0);
                    hideStateNameView();
                    OrderFragment orderFragment = new OrderFragment();
                    orderFragment.setArguments(bundle);
                    getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, orderFragment, "orders").addToBackStack("").commit();
                } else {
                    Util.startPhoneNumberActivity(store_context);
                }
            }
        });
        // The only drawer entry with no login check. It brings back the scan button and the
        // address drop-down. loadStoreFragment does nothing if a store or states screen is already
        // showing.
        store_ll.setOnClickListener(new

                                            View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {

                                                    bscan.setVisibility(View.VISIBLE);
                                                    showDropDownView();
                                                    mDrawerLayout.closeDrawer(Gravity.LEFT);
                                                    current_title = "Home";
                                                    iv_search.setVisibility(View.GONE);
                                                    loadStoreFragment();
                                                }
                                            }

        );
        //Change City ll
        change_city_ll.setOnClickListener(new
                                                  View.OnClickListener() {
                                                      // The drawer closes before ServiceAreasActivity
                                                      // starts. The chosen area comes back through the
                                                      // result-code branch of onActivityResult.
                                                      @Override
                                                      public void onClick(View v) {
                                                          mDrawerLayout.closeDrawer(Gravity.LEFT);
                                                          loadCityFragment();
                                                      }
                                                  }

        );
        layoutNavCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the drawer, then hands the cart tap to the same Util.onClickCartFab used
                // by the floating cart button.
                mDrawerLayout.closeDrawer(Gravity.LEFT);
                Util.onClickCartFab(StoreActivity.this);
            }
        });
        layoutMyAddresses = (LinearLayout) findViewById(R.id.layoutMyAddresses);
        tvMyAddresses = (TextView) findViewById(R.id.tvMyAddresses);
        layoutMyAddresses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Util.isLogin(prefs)) {
                    bscan.setVisibility(View.GONE);
                    hideDropDownView();
                    mDrawerLayout.closeDrawer(Gravity.LEFT);
                    iv_search.setVisibility(View.GONE);
                    title.setText(getResources().getString(R.string.str_title_my_addresses));
                    current_title = title.getText().toString();
                    hideStateNameView();
                    // Must follow hideStateNameView, which sets this icon to GONE. This is the
                    // only place that makes the add-address icon visible.
                    ivAddAddress.setVisibility(View.VISIBLE);
                    Fragment fragment1 = new MyAddressesFragment();
                    getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment1, "my addresses").addToBackStack("").commit();
                } else {
                    Util.startPhoneNumberActivity(store_context);
                }
            }
        });
        layoutMenuPackages = (LinearLayout) findViewById(R.id.layoutMenuPackages);
        layoutMenuPackages.setVisibility(View.VISIBLE);
        // Forced visible on every menu rebuild. Results of a package purchase come back with
        // RC_SELECT_PAYMENT_GATEWAY_BUY_PACKAGES and are forwarded only while PackagesFragment is
        // current.
        layoutMenuPackages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Util.isLogin(prefs)) {
                    bscan.setVisibility(View.GONE);
                    hideDropDownView();
                    mDrawerLayout.closeDrawer(Gravity.LEFT);
                    iv_search.setVisibility(View.GONE);
                    title.setText(getResources().getString(R.string.str_title_packages));
                    current_title = title.getText().toString();
                    hideStateNameView();
                    Fragment fragment1 = new PackagesFragment();
                    getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment1, "packages").addToBackStack("").commit();
                } else {
                    Util.startPhoneNumberActivity(store_context);
                }
            }
        });
        tvMenuPackages = (TextView) findViewById(R.id.tvMenuPackages);

        im.setOnClickListener(new
                                      View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {
                                          }
                                      }

        );
        // Logout is not immediate: validateLogout first checks for running orders, and the answer
        // decides between a warning and logging out.
        logout_ll.setOnClickListener(new
                                             View.OnClickListener() {
                                                 @Override
                                                 public void onClick(View v) {
                                                     validateLogout();
                                                 }
                                             }

        );
        // Both legal links close the drawer first and then open the URL from Constants in a
        // browser.
        privacy_rl.setOnClickListener(new

                                              View.OnClickListener() {
                                                  @Override
                                                  public void onClick(View v) {
                                                      mDrawerLayout.closeDrawer(Gravity.LEFT);
                                                      Util.openUrlInBrowser(StoreActivity.this, Constants.PRIVACY_POLICY_URL);
                                                  }
                                              }

        );
        terms_rl.setOnClickListener(new

                                            View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    mDrawerLayout.closeDrawer(Gravity.LEFT);
                                                    Util.openUrlInBrowser(StoreActivity.this, Constants.TERMS_CONDITIONS_URL);
                                                }
                                            }

        );

    }


    /**
     * Only toggles the drawer's cart row. The floating cart button is handled separately by
     * showCartFab and hideCartFab.
     */
    public void showCartMenu() {
        layoutNavCart.setVisibility(View.VISIBLE);
    }

    public void hideCartMenu() {
        layoutNavCart.setVisibility(View.GONE);
    }

    /**
     * Requests the first page ("1") of tab 0 orders with the saved token. The progress bar shown
     * here is hidden in the delegate callback.
     */
    private void validateLogout() {
        progreeeBar_logout.setVisibility(View.VISIBLE);
        String url = Constants.SERVER_URL + "get_order_listing";
        String token = prefs.getValue("auth_token", "");
        int tab = 0;
        new GetOrdersTask(delegate).execute(url, token, tab + "", "1");
    }

    /**
     * The callback clears the cart and closes the drawer whatever the server answers, so a failed
     * logout still empties the cart. On success, device-level values such as the push token,
     * coordinates, server URL and selected address fields are read before prefs.clear() and
     * written back after it, so only account data is wiped. The activity then hands over to
     * IntermediateActivity and finishes.
     */
    private void logout() {
        progreeeBar_logout.setVisibility(View.VISIBLE);
        LogoutInterface logofragmentInterface = new LogoutInterface() {
            @Override
            public void isLogout(boolean isLogout, String response) {
                try {
                    Cart.clearCart();
                } catch (Exception e) {
                }
                mDrawerLayout.closeDrawer(Gravity.LEFT);
                progreeeBar_logout.setVisibility(View.GONE);
                if (isLogout) {
                    final String fcm_token =  prefs.getValue("fcm_token", "");
                    final String latitiude = prefs.getValue("latitude", "0.0");
                    final String longitude = prefs.getValue("longitude", "0.0");
                    final String server = prefs.getValue(Constants.PREF_SERVER_URL, Constants.LIVE_SERVER_URL);

                    final int homeAddressId = prefs.getInt("selected_home_address",-1);
                    final String selectedState = prefs.getValue("selected_state","");
                    final String selectedAddress = prefs.getValue("selected_address","");
                    final String selectedAddressCity = prefs.getValue("selected_city","");
                    final String selectedAddressZip = prefs.getValue("selected_zip","");
                    final int selectedAddressId = prefs.getInt("selected_id",-1);
                    final Address primaryDeliveryAddress = Util.getPrimaryDeliveryAddress(prefs);
                    // The primary delivery address is kept but its id is set to -1 before it is
                    // saved again, so it no longer points at an address in the account.
                    if (primaryDeliveryAddress != null) primaryDeliveryAddress.setAddress_id(-1);


                    // Dropping the cached address list makes the next menu build or drop-down tap
                    // fetch the list again.
                    Util.addressArrayList = null;

                    prefs.clear();
                    prefs.setValue("fcm_token", fcm_token);
                    prefs.setValue("latitude", latitiude);
                    prefs.setValue("longitude", longitude);
                    prefs.setValue(Constants.PREF_SERVER_URL, server);
                    prefs.setInt("selected_home_address",homeAddressId);
                    prefs.setValue("selected_state",selectedState);
                    prefs.setValue("selected_address",selectedAddress);
                    prefs.setValue("selected_city",selectedAddressCity);
                    prefs.setValue("selected_zip",selectedAddressZip);
                    prefs.setInt("selected_id",selectedAddressId);
                    if (primaryDeliveryAddress != null) Util.setPrimaryDeliveryAddress(prefs,primaryDeliveryAddress);


                    // Empties the shared Container lists before the next activity starts.
                    clearData();
                    Intent intent = new Intent(StoreActivity.this,IntermediateActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(StoreActivity.this, "Error In Logout", Toast.LENGTH_SHORT).show();
                }
            }
        };
        String url = Constants.SERVER_URL + "logout";
        String token = prefs.getValue("auth_token", "");
        new LogoutTask(logofragmentInterface).execute(url, token);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Confirming calls finishAffinity, which finishes every activity below this one in the task
     * with the same affinity, not just this one. Deny only dismisses the dialog.
     */
    public void showExitDialog() {

        View createView = LayoutInflater.from(this).inflate(R.layout.dialog_exit, null);
        final AlertDialog exitDialog = new AlertDialog.Builder(this).create();
        exitDialog.setView(createView);
        exitDialog.getWindow().setBackgroundDrawableResource(R.drawable.rounded_dialog);
        TextView tv_deny = (TextView) createView.findViewById(R.id.tv_deny);
        TextView tv_dialogTitle = (TextView) createView.findViewById(R.id.tv_dialog_title);
        tv_deny.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
            }
        });
        TextView tv_confirm = (TextView) createView.findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
                finishAffinity();
            }
        });
        exitDialog.show();
    }

    /**
     * Posts to validate_zip with empty data and "-1" as the third argument. The result reaches
     * citiesInterface, which caches a non-empty list.
     */
    public void getCitites() {
        String data = "";
        new GetCitiesTask(citiesInterface).execute(new String[]{Constants.SERVER_URL + "validate_zip", data, -1 + ""});
    }

    /**
     * Replaces the container without adding to the back stack, so Back does not return to the
     * screen it replaced.
     */
    public void loadHomeData(String state) {

        title.setText("Home");
        current_title = "Home";
        StoreFragment storeFragment = new StoreFragment();
        ((StoreActivity) store_context).getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, storeFragment).commit();
    }

    /**
     * Looks at the last entry of getFragments(), which may be any attached fragment, not only the
     * one in the container. An empty list makes list.get(-1) throw, which is caught and reported
     * as false.
     */
    private Boolean getCurrentFragment() {
        try {
            List<Fragment> list = getSupportFragmentManager().getFragments();
            Fragment fragment = list.get(list.size() - 1);
            if (fragment instanceof StoreFragment) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Restores the listener that hideDropDownView removed, so the label can open the address panel
     * again.
     */
    public void showDropDownView() {
        label.setVisibility(View.VISIBLE);
        ivDropDown.setVisibility(View.VISIBLE);
        drop_rl.setOnClickListener(dropDownClickListener);
    }

    /**
     * Removing the listener, not just hiding the views, keeps taps on drop_rl from opening the
     * panel on screens other than the store.
     */
    private void hideDropDownView() {
        label.setVisibility(View.GONE);
        ivDropDown.setVisibility(View.GONE);
        drop_rl.setOnClickListener(null);
    }

    /**
     * Each typeface is loaded from assets only once and then reused on later calls. The views it
     * styles come from both init and setUpSideMenu, so it must run after both.
     */
    public void setTypeFace() {
        if (spartanMBTypeface == null) {
            spartanMBTypeface = Typeface.createFromAsset(getAssets(), Constants.FONT_PATH);
        }
        if (spartanMBBoldTypeface == null) {
            spartanMBBoldTypeface = Typeface.createFromAsset(getAssets(), Constants.BOLD_FONT_PATH);
        }
        if (semiBoldspartanMBTypeface == null) {
            semiBoldspartanMBTypeface = Typeface.createFromAsset(getAssets(), Constants.SEMI_BOLD_FONT_PATH);
        }
        if (spartanMBTypeface != null) {
            location_message.setTypeface(spartanMBTypeface);
            change_city_tv.setTypeface(spartanMBTypeface);
            server_url.setTypeface(spartanMBTypeface);
            label.setTypeface(spartanMBTypeface);
        }
        if (spartanMBBoldTypeface != null) {
            title.setTypeface(spartanMBBoldTypeface);
            decline.setTypeface(spartanMBBoldTypeface);
            allow.setTypeface(spartanMBBoldTypeface);

        }
        if (semiBoldspartanMBTypeface != null) {
            tv_state.setTypeface(semiBoldspartanMBTypeface);
            cancel_state.setTypeface(semiBoldspartanMBTypeface);
        }
    }


    /**
     * Stores the new coordinates as strings and clears the "state" pref, so the next init shows no
     * state abbreviation. A null location only shows a GPS reminder.
     */
    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            current_longitude = location.getLongitude();
            current_latitude = location.getLatitude();
            prefs.setValue("longitude", String.valueOf(current_longitude));
            prefs.setValue("latitude", String.valueOf(current_latitude));
            prefs.setValue("state", "");
            new LatLng(location.getLatitude(), location.getLongitude());


        } else {
            Toast.makeText(this, "Make sure GPS is enabled", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Resumes updates only if they were started earlier. A fresh connection without a granted
     * permission request does not start them.
     */
    @Override
    public void onConnected(Bundle bundle) {
        if (mLocationUpdatesRequested) startLocationUpdates();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Request code 2 is the location permission. A grant starts updates if connected and
            // opens location settings when GPS is off. A denial, or an empty result array from a
            // cancelled request, calls StatesFragment.callIt().
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Updates start only if the API client is already connected, since onConnected
                    // only resumes updates that were started before.
                    if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                        startLocationUpdates();
                    }
                    boolean gpsStatus = Util.checkGpsState();
                    if (!gpsStatus) {
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                } else {
                    StatesFragment.callIt();
                }
                break;

            case 3:
                if (grantResults.length > 0) {
                    int permissionCheck = grantResults[0];
                }
                break;

            default:

                break;
        }
    }


    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Returns quietly without the fine-location permission and leaves mLocationUpdatesRequested
     * false, so later reconnects do not retry.
     */
    private void startLocationUpdates() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        mLocationUpdatesRequested = true;
    }

    /**
     * High-accuracy priority with the 10 s and 5 s intervals defined above.
     */
    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(INTERVAL);
        mLocationRequest.setFastestInterval(FASTEST_INTERVAL);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * The flag is left true, so the next onStart connection resumes updates through onConnected.
     */
    protected void stopLocationUpdates() {
        LocationServices.FusedLocationApi.removeLocationUpdates(
                mGoogleApiClient, this);
    }

    /**
     * Reverse-geocodes a LatLng off the main thread and reports its region. Only the first of up
     * to 5 results is read. current_state stays null when there are no results, on an I/O error or
     * when the admin area is null or empty.
     */
    private class GeocoderAddress extends AsyncTask<LatLng, Void, String> {

        String current_state;

        public GeocoderAddress() {
            super();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(LatLng... params) {
            Geocoder geocoder = new Geocoder(getBaseContext());
            List<android.location.Address> addresses = null;

            try {
                // Call the synchronous getFromLocation() method by passing in the lat/long values.
                addresses = geocoder.getFromLocation(params[0].latitude, params[0].longitude, 5);
            } catch (IOException ioException) {
                // Catch network or other I/O problems.
                ioException.printStackTrace();
            }
            if (addresses != null && addresses.size() > 0) {
                if (addresses.get(0).getAdminArea() != null && !addresses.get(0).getAdminArea().equals("")) {
                    current_state = addresses.get(0).getAdminArea();
                }
            }
            return current_state;
        }

        /**
         * Runs on the main thread. A non-empty region sets the static has_state flag and shows it
         * in a toast; otherwise it shows a retry message.
         */
        @Override
        protected void onPostExecute(String state) {
            if (state != null && !state.equals("")) {
                has_state = true;
                Toast.makeText(getBaseContext(), "Current State: " + state, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(StoreActivity.this, "Can't Get Current State Try Again!", Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * The only dialog that calls back here is the running-orders logout warning, so confirming it
     * goes ahead with logout.
     */
    @Override
    public void dialogMessageOnClick() {
        logout();
    }

    /**
     * Chooses by exact button text. For "Shop Now", index is a position in Util.addressArrayList,
     * and its city is compared case-insensitively with every service area. The same city as
     * selected_city validates at once. A different city with items in the cart first asks to clear
     * the cart and remembers the choice as "address". For example, a selected "Springfield" and an
     * address in "SPRINGFIELD" both lowercase to "springfield" and skip the dialog.
     */
    @Override
    public void dialogCityOnClick(String btnText, int index, int currentRequestCode) {
        if (btnText.equals("Try Again !")) {
            mCustomDialogues.progress.setVisibility(View.VISIBLE);
            getCitites();
        } else if (btnText.equals("Shop Now")) {
            boolean flag = false;
            if (MatchedCities.serviceAreas.getCities() != null && !MatchedCities.serviceAreas.getCities().isEmpty()) {
                for (int i = 0; i < MatchedCities.serviceAreas.getCities().size(); i++) {
                    if (MatchedCities.serviceAreas.getCities().get(i).getCity().toLowerCase().equals(Util.addressArrayList.get(index).getCity().toLowerCase())) {
                        flag = true;
                    }
                }
            }
            if (flag) {
                if (prefs.getValue("selected_city", "").toLowerCase().equals(Util.addressArrayList.get(index).getCity().toLowerCase())) {
                    Util.checkValidateAddress(Util.addressArrayList.get(index), prefs, this, true, mCustomDialogues, this, this, 0);
                } else {
                    if (!Cart.isCartEmpty()) {
                        selectedAddressIndex = index;
                        selectedAddressCheck = "address";
                        mCustomDialogues.showAlertDialogOptions("", getString(R.string.string_alert_one_cities_allowed), getString(R.string.string_alert_one_business_allowed_positive_btn), getString(R.string.string_alert_one_business_allowed_negative_btn), this);
                    } else {
                        Util.checkValidateAddress(Util.addressArrayList.get(index), prefs, this, true, mCustomDialogues, this, this, 0);
                    }
                }
                // Calling onResume directly with addressChanged set makes a visible StoreFragment
                // reload for the new address without a real lifecycle change.
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                if (fragment instanceof StoreFragment) {
                    addressChanged = true;
                    fragment.onResume();
                }
            } else {
                Util.onWrongAddressCase(mCustomDialogues, this, Util.addressArrayList.get(index).getCity(), 0);
            }
        } else if (btnText.equals("Cities We Operate In")) {
            mCustomDialogues.cityDialog.hide();
            startActivityForResult(new Intent(this, ServiceAreasActivity.class), 100);
        } else if (btnText.equals(getResources().getString(R.string.try_different_location))) {
            Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            if (currentFragment instanceof StoreFragment) {
                // The request code passed to the dialog decides which address screen to reopen. 47
                // reopens the new-address screen, 48 the current-location screen, and other codes
                // do nothing.
                if (currentRequestCode == 47) {
                    Util.startAddressActivityForResult(this, null, prefs, null, Constants.ADD_NEW_ADDRESS);
                } else if (currentRequestCode == 48) {
                    Util.startAddressActivityForResult(this, null, prefs, null, Constants.ADD_CURRENT_LOCATION);
                }
            }
        }
    }

    /**
     * For deletions, position is compared with address ids, not list indexes. Deleting the home
     * address resets selected_home_address to -1 and copies selected_address into selected_state.
     * Deleting the primary delivery address resets its id to -1. Then the drop-down is rebuilt
     * from Util.addressArrayList, or the list is fetched when it is null, without opening the
     * panel.
     */
    @Override
    public void onAddEditDeleteClientAddressResponse(String error, boolean isAddressAdded, String flag, int position) {
        if (error == null) {
            if (isAddressAdded) {
                if ("DELETED".equals(flag)) {
                    //If home address Deleted
                    final int homeAddressId = prefs.getInt("selected_home_address",-1);
                    Address primaryDeliveryAddress = Util.getPrimaryDeliveryAddress(prefs);
                    int loggedInId = -1;
                    if (primaryDeliveryAddress!=null) {
                        loggedInId = primaryDeliveryAddress.getAddress_id();
                    }
                    if (homeAddressId==position) {
                        prefs.setInt("selected_home_address",-1);
                        prefs.setValue("selected_state",prefs.getValue("selected_address",""));
                    }
                    if (loggedInId == position) {
                        if (primaryDeliveryAddress!=null) {
                            primaryDeliveryAddress.setAddress_id(-1);
                            Util.setPrimaryDeliveryAddress(prefs, primaryDeliveryAddress);
                        }
                    }
                }
                exeGetUserAddress(false);
            }
        } else {
            Toast.makeText(StoreActivity.this, Constants.ERROR_MESSAGE, Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onClickNegativeBtn() {

    }

    /**
     * Runs after the user agrees to clear a cart tied to another city. The cart is cleared, the
     * pending product is added and adapters are told to update. Then the remembered choice is
     * validated. selectedAddressCheck must have been set before the dialog was shown, because a
     * null value throws here.
     */
    @Override
    public void onClickPositiveBtn() {
        Cart.clearCart();
        Cart.addPendingProductToCart();
        Util.sendCartVariantAdapterUpdateBr(this);
        if (selectedAddressCheck.equals("address")) {
            Util.checkValidateAddress(Util.addressArrayList.get(selectedAddressIndex), prefs, this, true, mCustomDialogues, this, this, 0);
        } else if (selectedAddressCheck.equals("myAddress")) {
            Util.checkValidateAddress(Util.addressArrayList.get(selectedAddressIndex), prefs, this, false, mCustomDialogues, this, this, 0);
            showCartFab();
            Fragment fragment = new MyAddressesFragment();
            ((StoreActivity) store_context).getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commitAllowingStateLoss();
        } else if (selectedAddressCheck.equals("newAddress")) {
            Util.checkValidateAddress(currentAddress, prefs, this, true, mCustomDialogues, this, this, selectedAddressIndex);
        } else {
            // Reached for "city", set by the service-area result. When the store is not showing,
            // the address list screen is rebuilt with commitAllowingStateLoss so it reflects the
            // new selection.
            Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            if (currentFragment instanceof StoreFragment) {
                Util.setAddressDataFormCityList(selectedAddressIndex, Util.addressArrayList, prefs, this, true, mCustomDialogues, this, this);
            } else {
                Util.setAddressDataFormCityList(selectedAddressIndex, Util.addressArrayList, prefs, this, false, mCustomDialogues, this, this);
                showCartFab();
                Fragment fragment = new MyAddressesFragment();
                ((StoreActivity) store_context).getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commitAllowingStateLoss();
            }
        }
    }

    public void hideKeyboard() {
        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);

// Find the currently focused view, so we can grab the correct window token from it.
        View view = getCurrentFocus();

// If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(this);
        }

        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Lists are cleared in place, so any screen still holding the same list objects also sees them
     * empty. Null lists are skipped.
     */
    public void clearData() {
        if (Container.getDispensaries() != null) {
            Container.getDispensaries().clear();
        }
        if (Container.getRunning_orders() != null) {
            Container.getRunning_orders().clear();
        }
        if (Container.getPast_orders() != null) {
            Container.getPast_orders().clear();
        }
        if (Container.getOrderListing() != null && Container.getOrderListing().getRunning_orders() != null) {
            Container.getOrderListing().getRunning_orders().clear();
        }
        if (Container.getOrderListing() != null && Container.getOrderListing().getPast_orders() != null) {
            Container.getOrderListing().getPast_orders().clear();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Connects on each start. onConnected only resumes earlier updates, so location updates
        // begin only after a granted permission request.
        mGoogleApiClient.connect();
    }

    /**
     * Updates are removed before disconnecting because the fused API needs a connected client to
     * remove them. When not connected, nothing is removed or disconnected.
     */
    @Override
    protected void onStop() {
        if (mGoogleApiClient.isConnected()) {
            if (mLocationUpdatesRequested) stopLocationUpdates();
            mGoogleApiClient.disconnect();
        }
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume. Unregistering here keeps broadcasts from
        // refreshing the profile while the screen is in the background.
        lbmRefreshCounter.unregisterReceiver(brRefreshCounter);
    }

    @Override
    protected void onResume() {
        // Each return to the foreground re-enables sorting, checks Play services, rebuilds the
        // drawer, refreshes the profile, starts listening for refresh broadcasts and redraws the
        // cart button.
        super.onResume();
        ivSortBy.setClickable(true);
        verifyGooglePlayServicesVersion();
        mGoogleApiClient.isConnected();

        setUpSideMenu();
        getClientProfile();
        lbmRefreshCounter.registerReceiver(brRefreshCounter, new IntentFilter("com.cyrevex.delivery.refresh.side.menu.broadcast"));
        showCartFab();
    }

    /**
     * When Play services are missing or outdated, shows the library's own error dialog with
     * request code 9.
     */
    private void verifyGooglePlayServicesVersion() {
        GoogleApiAvailability gPlayServicesMgr = GoogleApiAvailability.getInstance();
        int checkStatus = gPlayServicesMgr.isGooglePlayServicesAvailable(this);
        if (checkStatus != ConnectionResult.SUCCESS) {
            gPlayServicesMgr.getErrorDialog(this, checkStatus, 9).show();
        }
    }

    /**
     * Handles three extras in priority order: from_push, then EXTRA_BROWSE_DISPENSARY, then
     * "Destroy". Push screens replace the container without a back-stack entry. from_order_request
     * picks the order-requests screen; any other push opens Orders on tab 0.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            if (intent.hasExtra("from_push")) {
                from_psuh = intent.getBooleanExtra("from_push", false);
                if (from_psuh) {
                    Boolean fromOrderRequest = intent.getBooleanExtra("from_order_request", false);
                    if (fromOrderRequest) {
                        if (Util.isLogin(prefs)) {
                            hideDropDownView();
                            mDrawerLayout.closeDrawer(Gravity.LEFT);
                            iv_search.setVisibility(View.GONE);
                            title.setText("Order Requests");
                            hideStateNameView();
                            OrderRequestsFragment homeFragment = new OrderRequestsFragment();
                            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, homeFragment, "orderRequests").commit();
                        } else {
                            Util.startPhoneNumberActivity(store_context);
                        }
                    } else {
                        if (Util.isLogin(prefs)) {
                            title.setText("Orders");
                            current_title = "Orders";
                            Bundle bundle = new Bundle();
                            bundle.putInt("tab", 0);
                            OrderFragment orderFragment = new OrderFragment();
                            orderFragment.setArguments(bundle);
                            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, orderFragment, "orders").commit();
                        } else {
                            Util.startPhoneNumberActivity(store_context);
                        }
                    }


                }
            } else if (intent.hasExtra(Constants.EXTRA_BROWSE_DISPENSARY)) {
                loadStoreFragment();
            } else if (intent.hasExtra("Destroy")) {
                boolean flag = true;
                if (flag) {
                    flag = getCurrentFragment();
                }
                if (flag) {
                    Intent intentDespensaryActivity = new Intent(getApplicationContext(), CategorySelectionActivity.class);
                    intentDespensaryActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    SplashActivity.context.startActivity(intentDespensaryActivity);
                }
            }
        }
    }

    /**
     * Static, so it works only after an instance's onCreate has set bar_rl, tv_state and
     * store_context. It commits with state loss allowed, so it can run even after the activity
     * state has been saved.
     */
    public static void loadStatesDispensaires(String state) {
        bar_rl.setVisibility(View.VISIBLE);
        tv_state.setText(state);
        current_title = "Home";
        showStateNameView();
        StoreFragment storeFragment = new StoreFragment();
        ((StoreActivity) store_context).getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, storeFragment, "store").commitAllowingStateLoss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This branch keys on the result code, not the request code. A result of 101 carries the
        // chosen service-area position in "index", which defaults to 1. The loop only confirms
        // that the position lies inside the service-area list. With 3 cities, index 2 sets the
        // flag and index 3 does not.
        if (resultCode == 101) {
            int selectedIndex = data.getIntExtra("index", 1);
            boolean flag = false;
            if (MatchedCities.serviceAreas.getCities() != null && !MatchedCities.serviceAreas.getCities().isEmpty()) {
                for (int i = 0; i < MatchedCities.serviceAreas.getCities().size(); i++) {
                    if (i == selectedIndex)
                        flag = true;
                }
            }
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            if (flag) {
                // The name at the chosen service-area position is compared case-insensitively with
                // selected_city. A match, or an empty cart, applies the area at once. A non-empty
                // cart asks first and remembers the choice as "city".
                if (prefs.getValue("selected_city", "").toLowerCase().equals(MatchedCities.serviceAreas.getCities().get(selectedIndex).getCity().toLowerCase())) {
                    if (fragment instanceof StoreFragment) {
                        Util.setAddressDataFormCityList(data.getIntExtra("index", 1), Util.addressArrayList, prefs, this, true, mCustomDialogues, this, this);
                    } else {
                        Util.setAddressDataFormCityList(data.getIntExtra("index", 1), Util.addressArrayList, prefs, this, false, mCustomDialogues, this, this);
                    }
                    if (fragment instanceof MyAddressesFragment) {
                        fragment = new MyAddressesFragment();
                        ((StoreActivity) store_context).getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commitAllowingStateLoss();
                    }

                } else {
                    if (!Cart.isCartEmpty()) {
                        selectedAddressIndex = selectedIndex;
                        selectedAddressCheck = "city";
                        mCustomDialogues.showAlertDialogOptions("", getString(R.string.string_alert_one_cities_allowed), getString(R.string.string_alert_one_business_allowed_positive_btn), getString(R.string.string_alert_one_business_allowed_negative_btn), this);
                    } else {
                        if (fragment instanceof StoreFragment) {
                            Util.setAddressDataFormCityList(data.getIntExtra("index", 1), Util.addressArrayList, prefs, this, true, mCustomDialogues, this, this);
                        } else {
                            Util.setAddressDataFormCityList(data.getIntExtra("index", 1), Util.addressArrayList, prefs, this, false, mCustomDialogues, this, this);
                        }
                        if (fragment instanceof MyAddressesFragment) {
                            fragment = new MyAddressesFragment();
                            ((StoreActivity) store_context).getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commitAllowingStateLoss();
                        }
                    }
                }
            } else {
                Util.onWrongAddressCase(mCustomDialogues, this, MatchedCities.serviceAreas.getCities().get(selectedIndex).getCity(), requestCode);
            }
        } else if (requestCode == Constants.RC_SCAN && resultCode == RESULT_OK) {
            // The scanner returns the chosen outlet. Its id, name and the returned "type" become
            // dine-in state, and the outlet's alias opens its detail screen.
            Outlet outlet = data.getParcelableExtra("selected_outlet");
            prefs.setBool("bscan", true);
            Util.setDinein(true, outlet.getId() + "", "", prefs, data.getStringExtra("type"), outlet.getName());
            Intent intent = new Intent(this, DispensaryDetailActivity.class);
            intent.putExtra("model", new Dispensary(outlet.getAlias()));
            startActivity(intent);
        } else {
            // Results that are not area choices or scans are forwarded to the fragment in the
            // container by request code and fragment type, except while ProfileFragment is showing
            // or for the settings screen.
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            if (!(fragment instanceof ProfileFragment) && requestCode != RC_APP_SETTINGS) {
                if (requestCode == Constants.RC_CHECK_SETTINGS) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                } else if (requestCode == Constants.RC_SELECT_PAYMENT_GATEWAY_BUY_PACKAGES) {
                    if (fragment instanceof PackagesFragment) {
                        fragment.onActivityResult(requestCode, resultCode, data);
                    }
                } else if (requestCode == 5) {
                    StoreFragment storeFragment1 = (StoreFragment) fragment;
                    storeFragment1.applySorting(data);
                } else if (fragment instanceof StoreFragment) {
                    StoreFragment storeFragment1 = (StoreFragment) fragment;
                    storeFragment1.applySorting(data);
                } else if (fragment instanceof WishListFragment) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                } else {
                    super.onActivityResult(requestCode, resultCode, data);
                }
            }
            // Runs after the forwarding above, for results from either address screen that carry
            // data. The returned address's city must match a service area. The same city validates
            // at once. A different city with a non-empty cart asks first and stores the request
            // code as the index, which checkValidateAddress later receives.
            if ((requestCode == Constants.ADD_NEW_ADDRESS || requestCode == Constants.ADD_CURRENT_LOCATION) && data != null) {
                Address address = data.getParcelableExtra("address");
                boolean flag = false;
                if (MatchedCities.serviceAreas.getCities() != null && !MatchedCities.serviceAreas.getCities().isEmpty()) {
                    for (int i = 0; i < MatchedCities.serviceAreas.getCities().size(); i++) {
                        if (MatchedCities.serviceAreas.getCities().get(i).getCity().toLowerCase().equals(address.getCity().toLowerCase()))
                            flag = true;
                    }
                }
                if (flag) {
                    if (prefs.getValue("selected_city", "").toLowerCase().equalsIgnoreCase(address.getCity().toLowerCase())) {
                        Util.checkValidateAddress(address, prefs, this, true, mCustomDialogues, this, this, requestCode);
                    } else {
                        if (!Cart.isCartEmpty()) {
                            selectedAddressIndex = requestCode;
                            selectedAddressCheck = "newAddress";
                            currentAddress = address;
                            mCustomDialogues.showAlertDialogOptions("", getString(R.string.string_alert_one_cities_allowed), getString(R.string.string_alert_one_business_allowed_positive_btn), getString(R.string.string_alert_one_business_allowed_negative_btn), this);
                        } else {
                            Util.checkValidateAddress(address, prefs, this, true, mCustomDialogues, this, this, requestCode);
                        }
                    }
                } else {
                    Util.onWrongAddressCase(mCustomDialogues, this, address.getCity(), requestCode);
                }
            }
        }
    }

    /**
     * Any exception from the icon updates is logged and swallowed, so callers keep running.
     */
    public void hideStateNameView() {
        try {
            ivSortBy.setVisibility(View.GONE);
            ivAddAddress.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static so that the static loadStatesDispensaires can call it. It works only on the static
     * icon fields.
     */
    public static void showStateNameView() {
        try {
            ivSortBy.setVisibility(View.GONE);
            ivAddAddress.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With no selected_state, the drawer icon is dimmed to half opacity and disabled, and the
     * drawer is locked closed so a swipe cannot open it either.
     */
    public void setupDrawerIcon() {
        if (prefs.getValue("selected_state", "").isEmpty()) {
            iv_drawer.setEnabled(false);
            iv_drawer.setAlpha((float) 0.5);
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

            hideStateNameView();
        } else {
            iv_drawer.setEnabled(true);
            iv_drawer.setAlpha((float) 1);
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNDEFINED);
            showStateNameView();
        }
    }

    /**
     * Shows the live item count when the cart has items. An empty cart clears the count and hides
     * the button at once.
     */
    public void showCartFab() {
        if (Cart.isCartEmpty()) {
            tvCartCount.setText("");
            layoutCart.setVisibility(View.GONE);
        } else {
            tvCartCount.setText(Cart.getCartCount() + "");
            layoutCart.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Each call replaces the animation listener. An empty cart hides the button immediately, while
     * a non-empty one animates out and becomes GONE only when the animation ends.
     */
    public void hideCartFab() {
        animCartHide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                layoutCart.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        if (Cart.isCartEmpty()) {
            layoutCart.setVisibility(View.GONE);
        } else {
            layoutCart.startAnimation(animCartHide);
        }
    }

    /**
     * Does nothing if a store or states screen is already in the container. Otherwise it shows the
     * state picker when selected_state is empty and the store when it is set, with a back-stack
     * entry either way.
     */
    public void loadStoreFragment() {
        boolean flag = true;
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (currentFragment instanceof StoreFragment || currentFragment instanceof StatesFragment) {
            flag = false;
        }
        if (flag) {
            if (prefs.getValue("selected_state", "").isEmpty()) {
                title.setText("Home");
                current_title = "Home";
                hideStateNameView();
                StatesFragment statesFragment = new StatesFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, statesFragment, "state").addToBackStack("").commit();
            } else {

                showStateNameView();
                StoreFragment storeFragment = new StoreFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, storeFragment, "store").addToBackStack("").commit();

            }
        }
    }

    /**
     * The task is given only a URL and no callback, so this class never reads its result.
     */
    private void getFreeDeliveryCount() {
        String url = Constants.SERVER_URL + "get_default_free_delivery_count";
        new GetFreeDeliveryCountTask().execute(url);
    }

    /**
     * Opening makes the panel visible before animating, rotates the arrow 180 degrees and darkens
     * the backdrop when the animation ends. Closing sets the panel to GONE right after starting
     * the animation and resets the arrow.
     */
    public void citiesListAnimation() {
        if (!listOpen) {
            rlCitiesView.setVisibility(View.VISIBLE);
            //Translate animation for cities list
            Animation animation;
            animation = AnimationUtils.loadAnimation(this, R.anim.anim_translate_toptobottom);
            rlCitiesView.startAnimation(animation);
            listOpen = true;
            ivDropDown.setRotation(180);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    llCitiesParentLayer.setBackground(getResources().getDrawable(R.color.transparent));
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    llCitiesParentLayer.setBackground(getResources().getDrawable(R.color.transparent_black));
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            //Translate animation for cities list end
        } else {
            Animation animation;
            animation = AnimationUtils.loadAnimation(this, R.anim.anim_translate_bottomtotop);
            rlCitiesView.startAnimation(animation);
            rlCitiesView.setVisibility(View.GONE);
            listOpen = false;
            ivDropDown.setRotation(0);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    llCitiesParentLayer.setBackground(getResources().getDrawable(R.color.transparent));
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    /**
     * Fetches the service areas first when none are cached. For a signed-in user with a null list
     * it only starts the address fetch. With a cached list it builds a fresh adapter, passing the
     * saved home address id (-1 when none), and opens the panel when clickFlag is set. Guests get
     * the list hidden and the panel toggled.
     */
    private void exeGetUserAddress(boolean clickFlag) {
        if (prefs.getValue("service_areas", "").isEmpty()) {
            getCitites();
        }
        if (Util.isLogin(prefs)) {
            if (Util.addressArrayList == null) {
                String url = Constants.SERVER_URL + "get_client_address";
                String authToken = Util.getAuthToken(prefs);
                new GetClientAddressTask(this).execute(url, authToken);
            } else {
                if (Util.addressArrayList != null) {
                    citiesListAdapter = new CitiesListAdapter(this, Util.addressArrayList, this,prefs.getInt("selected_home_address",-1));
                    rvCitiesList.setAdapter(citiesListAdapter);
                    rvCitiesList.setVisibility(View.VISIBLE);
                } else {
                    rvCitiesList.setVisibility(View.GONE);
                }
                if (clickFlag) {
                    citiesListAnimation();
                }
            }
        } else {
            rvCitiesList.setVisibility(View.GONE);
            citiesListAnimation();
        }
    }

    /**
     * Replaces the shared cache only on success. It does not rebuild the adapter or open the
     * panel, so the next drop-down tap shows the new list. Errors keep the old cache.
     */
    @Override
    public void onGetClientAddressResponse(String error, ArrayList<Address> addressList, boolean isShopMode, int loadMore) {
        if (error == null && addressList != null) {
            Util.addressArrayList = addressList;
        }
    }
}
