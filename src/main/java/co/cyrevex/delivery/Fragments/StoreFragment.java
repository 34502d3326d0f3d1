/*
 * Shows business categories as a row of tabs and, under them, a paged list of outlets for the
 * selected category, with debounced search, sort and filter, barcode entry, an alert banner,
 * location-based eligibility views and a driver-rating prompt. Categories come from cached
 * StoreActivity statics or from GetBusinessListTask, and building the tabs selects one. Selecting
 * a tab clears the search box, and that runs the text watcher, which restores cached outlets or
 * calls loadData. loadData reaches tabChangedRunnable through a one-second debounce, and that
 * runnable starts GetDispensariesTask, whose reply comes to store_delegate. Much state is static
 * and shared with StoreActivity, including prefs, selectedBusiness, the filters and the
 * mapHomeData cache, and init must run before any callback or static helper uses it.
 */
package co.cyrevex.delivery.Fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.location.Address;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import co.cyrevex.delivery.Adapters.DispensaryAdapter;
import co.cyrevex.delivery.CategorySelectionActivity;
import co.cyrevex.delivery.Interfaces.AlertBannerInterface;
import co.cyrevex.delivery.Interfaces.DispensariesInterface;
import co.cyrevex.delivery.Interfaces.EmailValidationInterface;
import co.cyrevex.delivery.Interfaces.GetOrdersInterface;
import co.cyrevex.delivery.Interfaces.GetPendingRatingInterface;
import co.cyrevex.delivery.Interfaces.OnLoadMoreListener;
import co.cyrevex.delivery.Interfaces.ProfileInterface;
import co.cyrevex.delivery.Interfaces.businessListInterface;
import co.cyrevex.delivery.R;
import co.cyrevex.delivery.SortByActivity;
import co.cyrevex.delivery.StoreActivity;
import co.cyrevex.delivery.Tasks.GetAlertTask;
import co.cyrevex.delivery.Tasks.GetBusinessListTask;
import co.cyrevex.delivery.Tasks.GetDispensariesTask;
import co.cyrevex.delivery.Tasks.GetPendingRatingTask;
import co.cyrevex.delivery.Tasks.RateDriverTask;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.CustomDialogues;
import co.cyrevex.delivery.Utils.FetchAddressIntentService;
import co.cyrevex.delivery.Utils.Prefs;
import co.cyrevex.delivery.Utils.RoundCornersDrawable;
import co.cyrevex.delivery.Utils.Util;
import co.cyrevex.delivery.models.AlertBannerResponseModel;
import co.cyrevex.delivery.models.BusinessListModel;
import co.cyrevex.delivery.models.Container;
import co.cyrevex.delivery.models.Dispensary;
import co.cyrevex.delivery.models.PendingRating;
import co.cyrevex.delivery.models.ValidationModel;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.material.tabs.TabLayout;
import com.notbytes.barcode_reader.BarcodeReaderActivity;
import com.paginate.Paginate;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import net.rimoto.intlphoneinput.Country;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreFragment extends Fragment {

    private final String TAG = "StoreFragment";
    public RecyclerView rv_dispensary;
    public static boolean refreshed, isLoading;
    /**
     * First-page outlets cached per business id, in insertion order. searchListing stores null for
     * the current id so that clearing the search reloads from the server, and getBusinessCategory
     * empties the whole map whenever the categories are fetched again.
     */
    public static LinkedHashMap<Integer, ArrayList<Dispensary>> mapHomeData = new LinkedHashMap<>();
    public EditText etSearch;
    /**
     * The category whose tab is selected. onTabSelected sets it from mArrayListBusiness by tab
     * position, which works because setupCategoriesTab adds the tabs in list order.
     */
    public static BusinessListModel selectedBusiness;
    /**
     * Static so that the static getDispensaries helper can hand it to a task; init replaces it
     * each time a view is built, so replies go to the newest fragment instance.
     */
    public static DispensariesInterface store_delegate;
    /**
     * Static so that showLoadingLayout and hideLoadingLayout can reach it; both fail if called
     * before init has assigned it.
     */
    static LinearLayout loadMoreLayout;
    static EmailValidationInterface cancelRatingDelegate;
    static EmailValidationInterface ratingSubmittedDelegate;
    public static Boolean current_state;
    public static ArrayList<Bitmap> sArrayListCategoryHolders;
    public static HashMap<Integer, Bitmap> sHashMapCategoryHolders;
    /**
     * RC_SORT_BY tags the SortByActivity launch. The allow button passes the literal 100, which
     * equals RC_LOCATION_PERMISSION, so its result is handled by onRequestPermissionsResult.
     */
    private final int RC_SORT_BY = 0, RC_LOCATION_PERMISSION = 100;
    private static int search_height;
    private Activity activity;
    private TextView msg, tvGeolocationLbl, tvBlockBusinessHeading, tvBlockBusinessMsg,
            tvBlockBusinessAction, alertMessage, alertTitle, location_message, decline, tv_thanksForSingUp,
            tv_soon, allow, tvEmptyPlaceholder, tryAgain, tvTextOrderDescription;
    private DispensaryAdapter home_adapter;
    private Dialog location_dialogue;

    private RelativeLayout rl_unauthrize, no_internet, search_layout, rlExpandPref, layoutEmptyPlaceholder, layoutContent, layoutBlockBusiness;
    private LinearLayout layoutSearch;
    private ImageView im, ivGrid, ivScanner, ivBlockBusiness, img_write;
    private CardView alertBanner;
    private ImageView startAlertBorder, endAlertBorder;
    private TabLayout mTabLayout;
    private static ArrayList<BusinessListModel> mArrayListBusiness;
    private CustomDialogues customDialogues;
    public static String code;
    private AutoCompleteTextView et_search;
    private ProgressBar loader;
    private SwipeRefreshLayout swipeRefreshLayout;
    private GridLayoutManager staggerd_glm;
    private NestedScrollView nestedScrollView;
    /**
     * Zero-based page sent with each outlet request. loadData resets it to 0 and the load-more
     * listener increments it, and the response handler replaces the list on page 0 and appends on
     * any later page.
     */
    private int pageNumber = 0;
    private int currentPage = 0;
    private int target = 1;
    private int page = 0;
    private ArrayList<Dispensary> dispensary_list, dispensary_list_1;
    private boolean is = false;
    private ArrayList<Country> countries;
    private Country mSelectedCountry;
    private LinearLayoutManager llm;
    private AlertBannerInterface mAlertBannernterface;
    private businessListInterface mBusinessListInterface;
    private TabLayout.OnTabSelectedListener mOnTabSelectedListener;
    private Context mContext;
    private GetOrdersInterface delegate;
    /**
     * Quiet time in milliseconds the search box must stay unchanged before mSearchRunnable starts
     * a search.
     */
    int SEARCH_DELAY = 1500;
    /**
     * Delay for getBusinessOutlets, which collapses calls made inside one second into a single
     * request.
     */
    final long DELAY_DURATION = 1000; // 1 Second
    public static Prefs prefs;
    private Paginate paginate;
    /**
     * Filter values from SortByActivity, sent with every outlet request. -1 is both the start
     * value and the value applySorting reads when an extra holds no number.
     */
    public static int offerBy = -1, sortBy = -1;
    public static long minBy = -1, maxBy = -1;
    /**
     * Chooses what the one-shot location callback does next: NEED_ZIP reverse-geocodes the fix,
     * and any other value, including null, calls searchListing.
     */
    private RequestType requestType;
    private ResultReceiver resultReceiver;
    private String userCurrentZip, userCurrentCity, userCurrentState;
    Handler tabChangedHandler;
    Runnable tabChangedRunnable;
    private Runnable mSearchRunnable;
    private GetPendingRatingInterface pendingRatingDelegate;
    private TextWatcher textWatcher;
    boolean searchedSomething = false;
    private Paginate.Callbacks callbacks;
    /**
     * Business id recorded by loadData before a request; a reply is applied only when this id
     * equals Container.catId.
     */
    private int calledForBusiness;
    /**
     * Set when categories come from the StoreActivity cache. proceedWithCategorySelection then
     * skips one tab recolor, since setupCategoriesTab already recolors after it selects a tab, and
     * clears the flag.
     */
    private boolean isLoadStaticData;
    private boolean isSearched;
    /**
     * Time of the latest edit in the search box; mSearchRunnable compares against it to find the
     * last keystroke.
     */
    private long lastTextEditTimeInMillis;
    private FusedLocationProviderClient mFusedLocationProviderClient;
    private LocationCallback mLocationCallback;
    private LocationRequest mLocationRequest;
    ProfileInterface profile_delegate;
    /**
     * Legal status of the selected category from proceedWithCategorySelection, overwritten by each
     * outlet reply. 103 and 104 allow outlet loading; 101 and 102 drive setBlockBusinessView.
     */
    int legalStatus;
    private Typeface spartanMBTypeface;
    private Typeface spartanMBBoldTypeface;

    enum RequestType {
        SORT_NEAR_BY,
        NEED_ZIP,
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The application context outlives the fragment and is used for location services,
        // inflating tabs and reading resources.
        mContext = this.getActivity().getApplicationContext();
        isSearched = false;
        // Shares the category list that StoreActivity keeps, so a rebuilt fragment can reuse it
        // and skip the network call.
        mArrayListBusiness = StoreActivity.sArrayListBusiness;
        sArrayListCategoryHolders = new ArrayList<>();
        sHashMapCategoryHolders = new HashMap<>();

        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(mContext);
        createLocationRequest();
        location_dialogue = new Dialog(getActivity(), R.style.CustomDialog);
        location_dialogue.setContentView(R.layout.location_dialogue);
        location_dialogue.setCancelable(false);
        // One-shot callback: it stores the first location of the result as strings in prefs, acts
        // on requestType, then unregisters itself, so at most one fix is used per
        // getUserCurrentLocation call.
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);

                if (locationResult == null) {
                    return;
                }
                // With a NEED_ZIP request the fix is turned into a postal address before any
                // outlets load; otherwise the stored coordinates are used right away by a new
                // search.
                Location location = locationResult.getLocations().get(0);
                prefs.setValue("longitude", String.valueOf(location.getLongitude()));
                prefs.setValue("latitude", String.valueOf(location.getLatitude()));
                if (requestType == RequestType.NEED_ZIP) {
                    // Reverse geocoding starts a service through the activity, so it runs only
                    // while the activity is still alive.
                    if (Util.isActivityRunning(getActivity())) {
                        startIntentServiceReverseGeoCoding(location);
                    }
                } else {
                    searchListing();
                }
                mFusedLocationProviderClient.removeLocationUpdates(mLocationCallback);
            }
        };
    }

    /**
     * Sends the fix and resultReceiver to FetchAddressIntentService, and the service reports its
     * result through AddressResultReceiver.onReceiveResult. activity comes from onAttach, so this
     * needs the fragment to be attached.
     */
    protected void startIntentServiceReverseGeoCoding(Location paramLocation) {
        Intent captureLocationAddressService = new Intent(activity, FetchAddressIntentService.class);
        captureLocationAddressService.putExtra(Constants.EXTRA_RESULT_RECEIVER, resultReceiver);
        captureLocationAddressService.putExtra(Constants.EXTRA_LOCATION, paramLocation);
        getActivity().startService(captureLocationAddressService);
    }

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        // The cast needs the host to be an Activity; the field is used to build the geocoding
        // service intent.
        activity = (Activity) ctx;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_store, container, false);
        // init must come before everything below, because it creates prefs and the delegates that
        // the next calls use.
        init(view);
        ((StoreActivity) getActivity()).showCartFab();
        // Cached categories are reused only when they were loaded for the city stored now in prefs
        // and the list is not empty. Otherwise the tab index and page are reset in StoreActivity
        // and the list is fetched again.
        if (StoreActivity.sCurrentSelectedState.equalsIgnoreCase(prefs.getValue("selected_city", "N/A"))
                && mArrayListBusiness.isEmpty() == false) {
            // Already loaded data
            pageNumber = StoreActivity.sPageNumber;
            isLoadStaticData = true;
            setupCategoriesTab(mArrayListBusiness);
        } else {
            // Have to load fresh data.
            isLoadStaticData = false;
            StoreActivity.sCurrentSelectedTabIndex = 0;
            StoreActivity.sPageNumber = 0;
            getBusinessCategory();
            // The city is recorded at once, so a later onCreateView or onResume with the same city
            // takes the cached path once the category list has arrived.
            StoreActivity.sCurrentSelectedState = prefs.getValue("selected_city", "N/A");
        }
        getAlertBanner();
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The settings dialog opened by getUserCurrentLocation reports back here. On success the
        // location flow runs again with NEED_ZIP, so the fix is turned into a zip code.
        if (requestCode == Constants.RC_CHECK_SETTINGS && resultCode == Activity.RESULT_OK) {
            requestType = RequestType.NEED_ZIP;
            getUserCurrentLocation();
        } else if (requestCode == Constants.RC_SCAN) {
            // The scanner click handler disables the icon so a second tap can't open another
            // scanner while one is showing; it is enabled again here whatever the result.
            Util.setEnabled(ivScanner, true);
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    Barcode barcode = data.getParcelableExtra(BarcodeReaderActivity.KEY_CAPTURED_BARCODE);
                    // Putting the scanned value into the search box starts the text watcher, so a
                    // debounced search follows just as if the user had typed it.
                    etSearch.setText(barcode.displayValue);
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == RC_LOCATION_PERMISSION) {
            // Only the first grant result is checked, which belongs to the first permission in the
            // request array.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getUserCurrentLocation();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /** The header: the delivery location from the prefs, in the title and the state label. */
    private void showLocation() {
        StoreActivity.tv_state.setText(prefs.getValue("selected_state", ""));
        // Both branches show "Current Location" when that is the selected state and otherwise show
        // the home state; a logged-out user with no home state stored gets the selected address
        // instead.
        if (Util.isLogin(prefs)) {
            if (prefs.getValue("selected_state", "").equals("Current Location")) {
                StoreActivity.title.setText(prefs.getValue("selected_state", ""));
            } else {
                StoreActivity.title.setText(prefs.getValue("selected_state_home", ""));
            }
        } else {
            if (prefs.getValue("selected_state", "").equals("Current Location")) {
                StoreActivity.title.setText(prefs.getValue("selected_state", ""));
            } else {
                if (prefs.getValue("selected_state_home", "").isEmpty()) {
                    StoreActivity.title.setText(prefs.getValue("selected_address", ""));
                } else {
                    StoreActivity.title.setText(prefs.getValue("selected_state_home", ""));
                }
            }
        }
    }

    public void init(View view) {
        // prefs is static, so this new instance replaces the one every static helper uses from now
        // on.
        prefs = new Prefs(getActivity());
        // The Handler is created on the calling thread, which is the main thread here, so address
        // results come back on the UI thread and may touch views.
        resultReceiver = new AddressResultReceiver(new Handler());
        tabChangedHandler = new Handler();
        // Builds the outlet request from the current page, category, search text, filters, stored
        // coordinates and zip and state; missing coordinates are sent as "0.0". The task takes its
        // arguments by position, so their order must stay matched with GetDispensariesTask.
        // selectedBusiness must already be set when this runs.
        tabChangedRunnable = new Runnable() {
            @Override
            public void run() {
                // The empty and blocked views are hidden before each request, so stale
                // placeholders don't stay over the list that is loading.
                setEmptyOutletsView(false, 0);
                new GetDispensariesTask(store_delegate).execute(Constants.SERVER_URL + "get_business_outlets",
                        prefs.getValue("auth_token", ""), "" + pageNumber,
                        "" + prefs.getInt("selected_id", 0), "" + selectedBusiness.getId(),
                        etSearch.getText().toString().trim(), "" + sortBy,
                        prefs.getValue("latitude", "0.0"),
                        prefs.getValue("longitude", "0.0"), prefs.getValue("user_current_zip", ""),
                        prefs.getValue("user_current_state", ""), "" + minBy, "" + maxBy, "" + offerBy,
                        prefs.getValue("selected_latitude", "0.0"),
                        prefs.getValue("selected_longitude", "0.0"));
            }
        };

        setPendingRatingDelegates();
        showLocation();
        StoreActivity.current_title = "Home";

        loadMoreLayout = (LinearLayout) view.findViewById(R.id.ll_loadMore);
        im = (ImageView) view.findViewById(R.id.im);
        ivGrid = (ImageView) view.findViewById(R.id.ivGrid);
        msg = (TextView) view.findViewById(R.id.msg);
        tryAgain = (TextView) view.findViewById(R.id.tryAgain);
        no_internet = (RelativeLayout) view.findViewById(R.id.no_internet);
        mTabLayout = (TabLayout) view.findViewById(R.id.tabLayoutCategory);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayoutHome);
        etSearch = view.findViewById(R.id.etSearch);
        tvGeolocationLbl = location_dialogue.findViewById(R.id.tvGeolocationLbl);
        location_message = location_dialogue.findViewById(R.id.loc_message);
        decline = location_dialogue.findViewById(R.id.tv_decline);
        allow = location_dialogue.findViewById(R.id.tv_allow);
        layoutSearch = view.findViewById(R.id.layoutSearch);
        layoutBlockBusiness = view.findViewById(R.id.layoutBlockView);
        ivBlockBusiness = view.findViewById(R.id.ivBlockBusiness);
        tvBlockBusinessHeading = view.findViewById(R.id.tvBlockBusinessHeading);
        tvBlockBusinessMsg = view.findViewById(R.id.tvBlockBusinessMsg);
        tvBlockBusinessAction = view.findViewById(R.id.tvBlockBusinessAction);
        rlExpandPref = view.findViewById(R.id.rlExpandPref);
        rlExpandPref.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SortByActivity.class);
                // The current search text goes to SortByActivity; applySorting puts the returned
                // text back into the search box.
                intent.putExtra(Constants.EXTRA_SEARCH_STRING, etSearch.getText().toString().trim());
                startActivityForResult(intent, RC_SORT_BY);
            }
        });

        decline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                location_dialogue.dismiss();
            }
        });
        allow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These permissions are requested from the fragment, so the result comes to
                // onRequestPermissionsResult, which starts the location flow only if it was
                // granted.
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION}, 100);
                location_dialogue.dismiss();
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The flag tells the response handlers and the offline branches to stop the
                // spinner; a refresh reloads the categories and so the outlets as well.
                refreshed = true;
                getBusinessCategory();
            }
        });

        no_internet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                no_internet.setVisibility(View.GONE);
                getBusinessCategory();
            }
        });

        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_bar));
        textWatcher = new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty box means the search was cleared or a tab was selected. A cached
                // non-empty first page for the category is shown again without a network call; a
                // missing entry, a null entry left by a search, or an empty list calls loadData.
                if (s.length() == 0) {
                    ArrayList<Dispensary> dispensaryArrayList = mapHomeData.get(selectedBusiness.getId());
                    if (null == dispensaryArrayList) {
                        loadData();

                    } else if (!dispensaryArrayList.isEmpty()) {
                        setEmptyOutletsView(false, 0);
                        layoutSearch.setVisibility(View.VISIBLE);
                        // Old scroll listeners from earlier adapters are removed, so only the
                        // restored list can ask for more pages.
                        rv_dispensary.clearOnScrollListeners();
                        dispensary_list = dispensaryArrayList;
                        home_adapter = new DispensaryAdapter(getActivity(), "" + prefs.getValue("state", "la"), dispensaryArrayList, countries, rv_dispensary, StoreFragment.this, getActivity());
                        rv_dispensary.setAdapter(home_adapter);
                        setLoadmoreListener(home_adapter, dispensaryArrayList);
                    } else {
                        loadData();
                    }
                } else if (s.toString().trim().length() > 0) {
                    searchedSomething = true;
                    lastTextEditTimeInMillis = Util.getSystemCurrentTimeInMillis();
                    Handler h = new Handler();
                    h.postDelayed(mSearchRunnable, SEARCH_DELAY);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ivScanner = (ImageView)view.findViewById(R.id.ivScanner);

        ivScanner.setOnClickListener(v -> {
            Util.setEnabled(ivScanner, false);
            Intent intent = BarcodeReaderActivity.getLaunchIntent(mContext, true, false);
            startActivityForResult(intent, Constants.RC_SCAN);
        });
        tvTextOrderDescription = (TextView) view.findViewById(R.id.tvTextOrderDescription);
        layoutContent = view.findViewById(R.id.layoutContent);
        img_write = view.findViewById(R.id.img_write);
        layoutContent.setVisibility(View.VISIBLE);
        img_write.setVisibility(View.VISIBLE);
        layoutContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedBusiness != null) {
                    boolean isDispensary = selectedBusiness.getName().equalsIgnoreCase("Pharmacies");
                    int textOrderType = isDispensary ? Constants.RC_PHARM : Constants.RC_OTHER;
                    Util.launchTextOrderActivity(getActivity(), textOrderType, "", "");
                }
            }
        });


        store_delegate = new DispensariesInterface() {
            @Override
            public void getDispensaries(ArrayList<Dispensary> dispensariesArrayList,
                                        String message, int legalStatus, int businessId) {
                // The page reached is saved in StoreActivity, so a rebuilt fragment starts from
                // the same page number.
                StoreActivity.sPageNumber = pageNumber;
                etSearch.setTag(null);
                loader.setVisibility(View.GONE);

                StoreFragment.this.legalStatus = legalStatus;
                // Only a swipe refresh sets this flag, so the spinner is stopped once and the flag
                // reset for the next refresh.
                if (refreshed) {
                    swipeRefreshLayout.setRefreshing(false);
                    refreshed = false;
                }

                isLoading = false;

                if (dispensariesArrayList != null && dispensariesArrayList.size() > 0 && message == null) {
                    // Replies for another category are dropped, so a slow answer for an earlier
                    // tab can't replace the list for the tab shown now.
                    if (calledForBusiness == Container.catId) {
                        setEmptyOutletsView(false, 0);
                        if (pageNumber == 0) {
                            dispensary_list = new ArrayList<>();
                            // The page is copied into a new list that the adapter and the cache
                            // share, so later pages appended to it also appear in the cache.
                            for (int i = 0; i < dispensariesArrayList.size(); i++) {
                                dispensary_list.add(dispensariesArrayList.get(i));
                            }
                            // The search bar is left hidden only when exactly one outlet came back
                            // and the search box is empty; any other count, or any search text,
                            // shows it.
                            if (dispensary_list.size() != 1 || !etSearch.getText().toString().trim().isEmpty()) {
                                layoutSearch.setVisibility(View.VISIBLE);
                            }

                            // Each adapter adds its own scroll listener; only the new list may ask for more pages.
                            rv_dispensary.clearOnScrollListeners();
                            home_adapter = new DispensaryAdapter(getActivity(), "" + prefs.getValue("state", "la"), dispensary_list, countries, rv_dispensary, StoreFragment.this, getActivity());
                            rv_dispensary.setAdapter(home_adapter);
                            setLoadmoreListener(home_adapter, dispensary_list);
                            home_adapter.notifyDataSetChanged();

                            // Search results are not cached, so clearing the search restores the
                            // last unfiltered list; the flag is cleared so the next plain load is
                            // cached again.
                            if (isSearched) {
                                isSearched = false;
                            } else {
                                mapHomeData.put(businessId, dispensary_list);
                            }

                        } else if (pageNumber > 0) {
                            // Later pages first drop the last entry, the null placeholder that the
                            // load-more listener appended to draw the loading row, then append the
                            // new outlets.
                            dispensary_list.remove(dispensary_list.size() - 1);
                            dispensary_list.addAll(dispensariesArrayList);
                            home_adapter.setLoaded();
                            home_adapter.notifyDataSetChanged();
                        }
                        StoreActivity.sDispensary_list = dispensary_list;
                    }
                } else if (message == null) {

                    // The empty view is shown only if Container holds no outlets and the fragment
                    // is attached. Statuses 103 and 104 get the empty placeholder; others go to
                    // setBlockBusinessView, which acts only on 101 and 102.
                    if (getActivity() != null &&
                            (Container.getDispensaries() == null || Container.getDispensaries().size() <= 0)) {
                        if (dispensary_list != null) {
                            dispensary_list.clear();
                            home_adapter.notifyDataSetChanged();
                        }

                        if (StoreFragment.this.legalStatus == 103 || StoreFragment.this.legalStatus == 104) {
                            setEmptyOutletsView(true, StoreFragment.this.legalStatus);
                        } else {
                            setBlockBusinessView(StoreFragment.this.legalStatus);
                        }
                    }
                } else {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "" + message.toString(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };

        mBusinessListInterface = new businessListInterface() {
            @Override
            public void businessCategoryResponse(String message, ArrayList<BusinessListModel> arrayListCategory) {
                // A reply that arrives after the activity has finished is dropped, since the steps
                // below need views and the activity.
                if (!Util.isActivityRunning(getActivity())) {
                    return;
                }
                if (null == message && null != arrayListCategory) {
                    StoreActivity.sArrayListBusiness = arrayListCategory;
                    mArrayListBusiness = arrayListCategory;
                    setupCategoriesTab(arrayListCategory);
                    // The cart menu is shown as soon as a category not named "dispensary" is
                    // found; each category with that name before it hides the menu. Example:
                    // ["Dispensary", "Food"] hides then shows, so the menu is shown;
                    // ["Dispensary"] leaves it hidden; an empty list leaves it unchanged.
                    for (BusinessListModel businessListModel : arrayListCategory) {
                        if (!businessListModel.getName().equalsIgnoreCase("dispensary")) {
                            ((StoreActivity) getActivity()).showCartMenu();
                            break;
                        } else {
                            ((StoreActivity) getActivity()).hideCartMenu();
                        }
                    }
                } else {
                    Toast.makeText(getContext(), Constants.ERROR_MESSAGE, Toast.LENGTH_SHORT).show();
                }
            }
        };


        mAlertBannernterface = new AlertBannerInterface() {
            @Override
            public void alertBannerResponse(String message, AlertBannerResponseModel alertBannerResponseModel) {
                if (null == message && null != alertBannerResponseModel) {
                    // The banner is shown only when the response has a message and the fragment is
                    // still added, since getResources below needs an attached fragment.
                    if (null != alertBannerResponseModel.getMessage() && isAdded()) {
                        alertBanner.setVisibility(View.VISIBLE);

                        final Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.alert_banner_border);
                        if (Build.VERSION.SDK_INT >= 21) {
                            startAlertBorder.setImageBitmap(image);
                            endAlertBorder.setImageBitmap(image);
                        } else {
                            new RoundCornersDrawable(image, getResources().getDimension(R.dimen.card_radius), 0);
                            startAlertBorder.setImageBitmap(image);
                            endAlertBorder.setImageBitmap(image);
                        }

                        // The first line is the title, the second the message
                        String[] msg = alertBannerResponseModel.getMessage().split("\n");
                        // Only the first two lines are used. Example: "Notice\nDelays today" shows
                        // "Notice" as the title and "Delays today" as the text; a message with no
                        // line break hides the title and shows the whole message.
                        if (msg.length >= 2) {
                            alertTitle.setVisibility(View.VISIBLE);
                            alertTitle.setText(msg[0]);
                            alertMessage.setText(msg[1]);
                        } else {
                            alertTitle.setVisibility(View.GONE);
                            alertMessage.setText(alertBannerResponseModel.getMessage());
                        }
                    }
                } else {
                    // A failed request, or one with no response model, hides the banner and shows
                    // the generic error toast.
                    alertBanner.setVisibility(View.GONE);
                    Toast.makeText(getContext(), Constants.ERROR_MESSAGE, Toast.LENGTH_SHORT).show();
                }
            }
        };


        mOnTabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab position is saved so a rebuilt fragment or onResume can select the same
                // tab again.
                StoreActivity.sCurrentSelectedTabIndex = mTabLayout.getSelectedTabPosition();
                selectedBusiness = mArrayListBusiness.get(mTabLayout.getSelectedTabPosition());

                // The category with id 10 asks for age confirmation first, until
                // Constants.hasShownAgeDialog is set; every other category goes straight to
                // proceedWithCategorySelection.
                if (selectedBusiness.getId() == 10) {
                    if (!Constants.hasShownAgeDialog) {
                        showAgeVerificationDialog(getContext());
                    } else {
                        proceedWithCategorySelection();
                    }
                } else {
                    proceedWithCategorySelection();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        };
        mSearchRunnable = new Runnable() {

            @Override
            public void run() {
                // Search only once typing has paused for SEARCH_DELAY
                if (Util.getSystemCurrentTimeInMillis() >= (lastTextEditTimeInMillis + SEARCH_DELAY)) {
                    searchListing();

                }
            }
        };

        rl_unauthrize = (RelativeLayout) view.findViewById(R.id.rl_unauthorized_user);


        rv_dispensary = (RecyclerView) view.findViewById(R.id.rv_dispensary);

        alertBanner = (CardView) view.findViewById(R.id.layout_alert_banner);
        startAlertBorder = (ImageView) view.findViewById(R.id.start_border);
        endAlertBorder = (ImageView) view.findViewById(R.id.end_border);
        alertMessage = (TextView) view.findViewById(R.id.tv_alert_message);
        alertTitle = (TextView) view.findViewById(R.id.tv_alert_title);


        loader = (ProgressBar) view.findViewById(R.id.pb_store);
        et_search = (AutoCompleteTextView) view.findViewById(R.id.et_search);
        et_search.setImeActionLabel("Done", EditorInfo.IME_ACTION_DONE);

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the Done action is consumed; it hides the keyboard and drops focus without
                // starting a search itself.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    Log.d("Action Done", "Search");

                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
                    et_search.clearFocus();
                    handled = true;
                }
                return handled;
            }
        });
        search_layout = (RelativeLayout) view.findViewById(R.id.rl_search_layout);
        ViewTreeObserver vto = search_layout.getViewTreeObserver();
        // search_height is refreshed on every layout pass, so it always holds the latest top of
        // the search layout.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                search_height = search_layout.getTop();
            }
        });


        staggerd_glm = new GridLayoutManager(getActivity(), getContext().getResources().getInteger(R.integer.items_per_row));
        llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);

        // Only the vertical linear manager is attached to the list here.
        rv_dispensary.setLayoutManager(llm);
        tv_thanksForSingUp = (TextView) view.findViewById(R.id.tv_thanksForSingUp);
        tv_soon = (TextView) view.findViewById(R.id.tv_soon);
        tvEmptyPlaceholder = (TextView) view.findViewById(R.id.tvEmptyBusinessPlaceholderText);
        layoutEmptyPlaceholder = view.findViewById(R.id.layoutEmptyBusiness);
        // The parsed country list is stored in countries and passed to every DispensaryAdapter
        // created later, so it must be loaded before the first adapter is built.
        getCountries(getActivity());
        setTypeFace();

        ivGrid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), CategorySelectionActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Status 101 shows the location prompt and starts the location flow at once with NEED_ZIP, so
     * a granted permission leads to a zip lookup. Status 102 shows the locked view with the stored
     * city and state and a support email action. Any other value changes nothing.
     */
    private void setBlockBusinessView(int legalStatus) {
        if (legalStatus == 101) {
            ivBlockBusiness.setImageResource(R.drawable.ic_geolocation);
            tvBlockBusinessHeading.setText(R.string.string_legal_status_101_heading);
            tvBlockBusinessMsg.setText(getString(R.string.string_legal_status_101_msg));
            tvBlockBusinessAction.setText(R.string.string_enable);
            requestType = RequestType.NEED_ZIP;
            // The block view is not shown directly for 101: getUserCurrentLocation shows it only
            // when location permission is missing, and otherwise goes on to get a fix.
            getUserCurrentLocation();

            tvBlockBusinessAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION}, 100);
                }
            });
        } else if (legalStatus == 102) {
            ivBlockBusiness.setImageResource(R.drawable.ic_lock);
            tvBlockBusinessHeading.setText(R.string.string_legal_status_102_heading);
            tvBlockBusinessMsg.setText(getString(R.string.string_legal_status_102_msg,
                    prefs.getValue("user_current_city", ""), prefs.getValue("user_current_state", "")));
            tvBlockBusinessAction.setText(R.string.string_contact_support);

            showBlockBusinessView();

            tvBlockBusinessAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The contact action opens an email to the support address in Constants with a
                    // preset subject.
                    Util.composeEmail(getActivity(), Constants.EMAIL_ADDRESS, Constants.EMAIL_SUBJECT);
                }
            });
        }
    }

    private void showBlockBusinessView() {
        rv_dispensary.setVisibility(View.GONE);
        layoutSearch.setVisibility(View.GONE);
        layoutBlockBusiness.setVisibility(View.VISIBLE);
    }


    /**
     * Requests a listing for StoreActivity's current coordinates and sends the reply to
     * store_delegate, so it needs a built view and prefs; with update false it does nothing.
     */
    public static void getDispensaries(boolean update) {
        if (update == true) {
            new GetDispensariesTask(store_delegate).execute(Constants.SERVER_URL +
                            "get_dispensary_listing",
                    prefs.getValue("auth_token", ""),
                    "" + StoreActivity.current_latitude, "" + StoreActivity.current_longitude,
                    "88.0");
        }
    }

    public BusinessListModel getSelectedBusinessCategory() {
        return selectedBusiness;
    }

    /**
     * The fonts are loaded from assets once per fragment instance and reused. Null checks guard
     * each set of views in case loading gave no typeface.
     */
    public void setTypeFace() {
        if (spartanMBTypeface == null) {
            spartanMBTypeface = Typeface.createFromAsset(getActivity().getAssets(), Constants.FONT_PATH);
        }
        if (spartanMBBoldTypeface == null) {
            spartanMBBoldTypeface = Typeface.createFromAsset(getActivity().getAssets(), Constants.BOLD_FONT_PATH);
        }
        if (spartanMBTypeface != null) {
            tv_thanksForSingUp.setTypeface(spartanMBTypeface);
            tv_soon.setTypeface(spartanMBTypeface);
            msg.setTypeface(spartanMBTypeface);
            tryAgain.setTypeface(spartanMBTypeface);
            tvEmptyPlaceholder.setTypeface(spartanMBTypeface);
            etSearch.setTypeface(spartanMBTypeface);
            location_message.setTypeface(spartanMBTypeface);
            decline.setTypeface(spartanMBTypeface);
            tvBlockBusinessMsg.setTypeface(spartanMBTypeface);
            tvBlockBusinessAction.setTypeface(spartanMBTypeface);
            tvTextOrderDescription.setTypeface(spartanMBBoldTypeface);
        }

        if (spartanMBBoldTypeface != null) {
            tvGeolocationLbl.setTypeface(spartanMBBoldTypeface);
            allow.setTypeface(spartanMBBoldTypeface);
            tvBlockBusinessHeading.setTypeface(spartanMBBoldTypeface);
        }
    }

    /**
     * Receives the result of FetchAddressIntentService. Result code 1 is taken as success: the
     * zip, city and state are stored in prefs and outlets load. Any other code reuses a zip stored
     * earlier, or shows a toast if none is stored.
     */
    public class AddressResultReceiver extends ResultReceiver {

        public AddressResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            // A result with no bundle is ignored, so no outlet load follows.
            if (resultData == null) {
                return;
            }

            Address address = resultData.getParcelable(Constants.EXTRA_ADDRESS);

            if (resultCode == 1) {
                // A missing or empty postal code is stored as "-1", so the outlet request still
                // carries a zip value.
                if (address.getPostalCode() != null && !address.getPostalCode().isEmpty()) {
                    userCurrentZip = address.getPostalCode();
                } else {
                    userCurrentZip = "-1";
                }
                userCurrentCity = address.getLocality();
                userCurrentState = address.getAdminArea();

                prefs.setValue("user_current_zip", userCurrentZip);
                prefs.setValue("user_current_state", userCurrentState);
                prefs.setValue("user_current_city", userCurrentCity);

                getBusinessOutlets();
            } else {
                if (prefs.getValue("user_current_zip", "").isEmpty()) {
                    Toast.makeText(getActivity(), "Can't Get Address Try again", Toast.LENGTH_LONG).show();
                } else {
                    getBusinessOutlets();
                }
            }
        }
    }

    /**
     * Passing null gives an adapter with no list, which clears what is shown while a new load is
     * in progress.
     */
    private void setHomeAdapter(final ArrayList<Dispensary> dispensary_list) {
        home_adapter = new DispensaryAdapter(getActivity(), "" + prefs.getValue("state", "la"), dispensary_list, countries, rv_dispensary, StoreFragment.this, getActivity());
        rv_dispensary.setAdapter(home_adapter);
    }

    /**
     * Rebuilds the category tabs from the list. Tabs are added unselected, then the saved index is
     * selected, which fires onTabSelected and so loads the outlets. A business_id left in prefs
     * overrides this after 100 ms and is then removed, so it is used once.
     */
    private void setupCategoriesTab(final ArrayList<BusinessListModel> arrayList) {
        // The tile bitmaps are keyed by tab index, so they are cleared before the tabs are rebuilt
        // in a new order.
        sArrayListCategoryHolders.clear();
        sHashMapCategoryHolders.clear();
        if (arrayList.isEmpty()) {
            rlExpandPref.setVisibility(View.GONE);
            String placeholderText = String.format(mContext.getResources().getString(R.string.stringEmptyBusinessPlaceholder), prefs.getValue("selected_city", ""));
            setEmptyBusinessViewVisibility(true, placeholderText);
            if (placeholderText.equals("categoryList")) {
                mTabLayout.getTabAt(0).setText(placeholderText);
            }
        } else {
            setEmptyBusinessViewVisibility(false, "");

        }
        // The watcher is attached here, after the categories exist, because its handler reads
        // selectedBusiness.
        etSearch.addTextChangedListener(textWatcher);
        mTabLayout.removeAllTabs();
        // startBusinessCategoryShimmer removes this listener while the placeholder tab shows; it
        // is added back here before the real tabs are built and selected.
        mTabLayout.addOnTabSelectedListener(mOnTabSelectedListener);

        for (int i = 0; i < arrayList.size(); i++) {
            TabLayout.Tab tab = mTabLayout.newTab();
            final BusinessListModel businessListModel = arrayList.get(i);
            View tabView = LayoutInflater.from(mContext).inflate(R.layout.row_layout_business_category, null);
            TextView textView = (TextView) tabView.findViewById(R.id.tvBusinessCategory);
            ImageView imageView = (ImageView) tabView.findViewById(R.id.ivBusinessCategory);
            textView.setText(businessListModel.getName());
            int finalI = i;
            // Each tile image is loaded as a 100 by 100 bitmap and stored under its tab index when
            // it arrives. Loading runs in the background, so the map may still be filling after
            // this method returns; returning false lets Glide finish its normal handling.
            Glide.with(this.getContext().getApplicationContext())
                    .load(businessListModel.getCategory_tile_image())
                    .asBitmap()
                    .listener(new RequestListener<String, Bitmap>() {

                        @Override
                        public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            Log.d(TAG, "onResourceReady: " + finalI);
                            sHashMapCategoryHolders.put(finalI, resource);
                            return false;
                        }

                        @Override
                        public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(100, 100);

            Glide.with(this.getContext().getApplicationContext()).load(businessListModel.getImg()).into(imageView);
            if (null != spartanMBTypeface) {
                textView.setTypeface(spartanMBTypeface);
            }


            TableLayout.LayoutParams param = new TableLayout.LayoutParams(
                    TabLayout.LayoutParams.MATCH_PARENT,
                    TabLayout.LayoutParams.MATCH_PARENT);
            tab.setCustomView(tabView);
            tab.getCustomView().setLayoutParams(param);
            // false keeps the tab unselected while it is added, so only the explicit select below
            // fires the listener.
            mTabLayout.addTab(tab, false);
        }

        //Check Category selected already
        if (null != mTabLayout.getTabAt(StoreActivity.sCurrentSelectedTabIndex)) {
            mTabLayout.getTabAt(StoreActivity.sCurrentSelectedTabIndex).select();
        }

        setSelectedTabBg();
        if (prefs.getInt("business_id", -1) != -1) {
            int position = 0;
            // If the stored id matches no category, position stays 0 and the first tab is
            // selected.
            for (int i = 0; i < arrayList.size(); i++) {
                if (prefs.getInt("business_id", -1) == arrayList.get(i).getId()) {
                    position = i;
                    break;
                }
            }
            int finalPosition1 = position;
            Handler h = new Handler();
            // The delay lets the tab strip lay out first, so setScrollPosition can bring the tab
            // into view.
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mTabLayout.getTabAt(finalPosition1).select();
                    mTabLayout.setScrollPosition(finalPosition1, 0, true);
                }
            }, 100);
            prefs.remove("business_id");
        }
    }

    /**
     * Selects a tab once the tab strip has been laid out. Pending layout callbacks are run first,
     * then a listener that removes itself after one call selects the tab on the next layout pass.
     */
    private void scrollToTabAfterLayout(final int tabIndex) {
        if (getView() == null) {
            return;
        }
        final ViewTreeObserver observer = mTabLayout.getViewTreeObserver();
        if (observer.isAlive()) {
            observer.dispatchOnGlobalLayout();
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        observer.removeOnGlobalLayoutListener(this);
                    } else {
                        observer.removeGlobalOnLayoutListener(this);
                    }
                    mTabLayout.getTabAt(tabIndex).select();
                }
            });
        }
    }

    /**
     * Colors each tab by state. The selected tab's first background layer gets its category's fill
     * and border colors with a 3-pixel stroke; every other tab's second layer gets a white fill
     * and a light gray 2-pixel stroke. A color string that can't be parsed leaves that layer as it
     * was.
     */
    private void setSelectedTabBg() {
        int tabCount = mTabLayout.getTabCount();
        for (int index = 0; index < tabCount; index++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(index);
            if (tab.isSelected()) {
                LinearLayout layout = (LinearLayout) tab.getCustomView().findViewById(R.id.parent);
                TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tvBusinessCategory);
                textView.setTextColor(getResources().getColor(R.color.app_bar));
                StateListDrawable stateListDrawable = (StateListDrawable) layout.getBackground();
                // The layers are reached through the constant state of the StateListDrawable, so
                // the tab layout's background must be a selector whose children are
                // GradientDrawables in this order.
                DrawableContainer.DrawableContainerState drawableContainerState = (DrawableContainer.DrawableContainerState) stateListDrawable.getConstantState();
                Drawable[] children = drawableContainerState.getChildren();
                GradientDrawable gradientDrawableTabSelected = (GradientDrawable) children[0];
                try {
                    gradientDrawableTabSelected.setColor(Color.parseColor(mArrayListBusiness.get(index).getBackground_hexadecimal()));
                    gradientDrawableTabSelected.setStroke(3, Color.parseColor(mArrayListBusiness.get(index).getBorder_hexadecimal()));
                } catch (Exception ex) {
                }
                if (null != spartanMBBoldTypeface) {
                    textView.setTypeface(spartanMBBoldTypeface);
                }
            } else {
                LinearLayout layout = (LinearLayout) tab.getCustomView().findViewById(R.id.parent);
                TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tvBusinessCategory);
                textView.setTextColor(getActivity().getResources().getColor(R.color.app_bar));
                StateListDrawable stateListDrawable = (StateListDrawable) layout.getBackground();
                DrawableContainer.DrawableContainerState drawableContainerState = (DrawableContainer.DrawableContainerState) stateListDrawable.getConstantState();
                Drawable[] children = drawableContainerState.getChildren();
                GradientDrawable gradientDrawableTabSelected = (GradientDrawable) children[1];
                try {
                    gradientDrawableTabSelected.setColor(Color.parseColor("#FFFFFF"));
                    gradientDrawableTabSelected.setStroke(2, Color.parseColor("#E8E7E7"));
                } catch (Exception ex) {
                }
                if (null != spartanMBTypeface) {
                    textView.setTypeface(spartanMBTypeface);
                }
            }
        }
    }

    /**
     * Starts a fresh first-page load for the selected category. Offline, a refresh only stops its
     * spinner and any other call shows the no-internet view. Online with no categories, the
     * categories are fetched first; otherwise statuses 103 and 104 load outlets and other statuses
     * show the block view.
     */
    public void loadData() {
        if (Util.checkInternetConnection(getActivity())) {
            no_internet.setVisibility(View.GONE);
            rv_dispensary.setVisibility(View.VISIBLE);
            // Both counters go back to zero, so the response handler treats the next reply as a
            // new first page.
            pageNumber = 0;
            currentPage = 0;
            isLoading = true;
            setEmptyOutletsView(false, 0);
            // The fragment can be detached by the time this runs; nothing is requested then,
            // though the views above are already updated.
            if (getActivity() == null) {
                return;
            }
            if (null == mArrayListBusiness || mArrayListBusiness.isEmpty()) {
                getBusinessCategory();
            } else {
                setHomeAdapter(null);
                if (legalStatus == 103
                        || legalStatus == 104) {
                    // The id is recorded before the request, so the reply handler can drop answers
                    // for another category.
                    calledForBusiness = selectedBusiness.getId();
                    getBusinessOutlets();
                } else {
                    setBlockBusinessView(legalStatus);
                }
            }
        } else {
            if (refreshed) {
                swipeRefreshLayout.setRefreshing(false);
                refreshed = false;
            } else {
                no_internet.setVisibility(View.VISIBLE);
                rv_dispensary.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Reloads the categories, which also reloads outlets once a tab is selected. The outlet cache
     * is cleared first, because cached pages may not match the new categories, and a shimmer tab
     * shows while waiting.
     */
    private void getBusinessCategory() {
        if (Util.checkInternetConnection(getActivity())) {
            mapHomeData.clear();
            no_internet.setVisibility(View.GONE);
            rv_dispensary.setVisibility(View.VISIBLE);
            startBusinessCategoryShimmer();
            setHomeAdapter(null);
            new GetBusinessListTask(mBusinessListInterface).execute(Constants.SERVER_URL + "get_business_category",
                    prefs.getValue("auth_token", ""),
                    "" + prefs.getInt("selected_id", 0));
        } else {
            if (refreshed) {
                swipeRefreshLayout.setRefreshing(false);
                refreshed = false;
            } else {
                no_internet.setVisibility(View.VISIBLE);
                rv_dispensary.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void getAlertBanner() {
        if (Util.checkInternetConnection(getActivity())) {
            new GetAlertTask(mAlertBannernterface).execute(Constants.SERVER_URL + "get_notices"
                    , prefs.getValue("auth_token", "")
                    , "" + prefs.getInt("selected_id", 0));
        }
    }

    /**
     * The tab listener is removed so that adding the placeholder tab can't set a category;
     * setupCategoriesTab adds it back.
     */
    private void startBusinessCategoryShimmer() {
        mTabLayout.removeAllTabs();
        mTabLayout.removeOnTabSelectedListener(mOnTabSelectedListener);
        TabLayout.Tab tab = mTabLayout.newTab();
        View tabView = LayoutInflater.from(mContext).inflate(R.layout.row_layout_shimmer_business_category_shimmer, null);
        tab.setCustomView(tabView);
        ShimmerFrameLayout layout = (ShimmerFrameLayout) tabView.findViewById(R.id.shimmer_view_container);
        mTabLayout.addTab(tab, false);
        layout.startShimmerAnimation();
    }

    private void getBusinessOutlets() {
        // Removing the pending runnable first means several calls within DELAY_DURATION send only
        // one request, for the state as it is when the last delay ends.
        tabChangedHandler.removeCallbacks(tabChangedRunnable);
        tabChangedHandler.postDelayed(tabChangedRunnable, DELAY_DURATION);
    }

    /**
     * Reads the country list from a raw JSON resource. An entry without name, iso2 or dialCode is
     * logged and skipped, and a bad array is logged, leaving the list empty.
     */
    public ArrayList<Country> getCountries(Context context) {
        ArrayList<Country> countries = new ArrayList<Country>();

        try {
            JSONArray array = new JSONArray(getJsonFromRaw(context, R.raw.countries));

            for (int index = 0; index < array.length(); index++) {
                try {
                    JSONObject object = (JSONObject) array.get(index);
                    Country country = new Country(object.getString("name"), object.getString("iso2"), object.getInt("dialCode"));
                    countries.add(country);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        this.countries = countries;
        return countries;
    }

    /**
     * Reads the whole raw resource into a buffer and decodes it as UTF-8; an I/O error is logged
     * and null is returned.
     */
    private static String getJsonFromRaw(Context ctx, int resId) {
        try {
            InputStream inputStream = ctx.getResources().openRawResource(resId);
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            return new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public static void showLoadingLayout() {
        loadMoreLayout.setVisibility(View.VISIBLE);
    }

    public static void hideLoadingLayout() {
        loadMoreLayout.setVisibility(View.GONE);
    }

    /**
     * Wires paging for one adapter and list. Unless Container reports the last page, a null entry
     * is appended to show a loading row. Online, the page number goes up and the request runs
     * after one second; offline, a toast shows and the null entry is removed after one second so
     * the adapter can ask again.
     */
    private void setLoadmoreListener(DispensaryAdapter adapter, ArrayList<Dispensary> dispensaryArrayList) {
        adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // On the last page nothing is added, so the list ends without a loading row.
                if (!Container.isDispensaryLastPage()) {
                    dispensaryArrayList.add(null);
                    adapter.notifyItemInserted(dispensaryArrayList.size() - 1);

                    if (Util.checkInternetConnection(getActivity())) {
                        pageNumber++;
                        Handler h = new Handler();
                        h.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The runnable is run directly, not through getBusinessOutlets, so
                                // a page request isn't cancelled by a debounce in flight and
                                // always goes out.
                                tabChangedRunnable.run();
                            }
                        }, 1000);
                    } else {
                        Toast.makeText(getActivity(), "Internet connection seems offline!", Toast.LENGTH_SHORT).show();
                        Handler h = new Handler();
                        h.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dispensaryArrayList.remove(dispensaryArrayList.size() - 1);
                                home_adapter.setLoaded();
                                home_adapter.notifyDataSetChanged();
                            }
                        }, 1000);
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Same cache test as onCreateView. On the cached path a changed address still forces a
        // fresh category load; otherwise any business_id from prefs is selected after 100 ms and
        // the saved tab is selected again once laid out.
        if (StoreActivity.sCurrentSelectedState.equalsIgnoreCase(prefs.getValue("selected_city", "N/A"))
                && mArrayListBusiness.isEmpty() == false) {
            // Already loaded data
            pageNumber = StoreActivity.sPageNumber;
            if (StoreActivity.addressChanged) {
                // Have to load fresh data.
                isLoadStaticData = false;
                StoreActivity.sCurrentSelectedTabIndex = 0;
                StoreActivity.sPageNumber = 0;
                StoreActivity.sCurrentSelectedState = prefs.getValue("selected_city", "N/A");
                getBusinessCategory();
                StoreActivity.addressChanged = false;
                showLocation();
            }

            if (prefs.getInt("business_id", -1) != -1) {
                int position = 0;
                for (int i = 0; i < mArrayListBusiness.size(); i++) {
                    if (prefs.getInt("business_id", -1) == mArrayListBusiness.get(i).getId()) {
                        position = i;
                        break;
                    }
                }
                int finalPosition = position;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mTabLayout.getTabAt(finalPosition).select();
                        mTabLayout.setScrollPosition(finalPosition, 0, true);
                    }
                }, 100);
                prefs.remove("business_id");
            }

            scrollToTabAfterLayout(StoreActivity.sCurrentSelectedTabIndex);
        } else {
            // Have to load fresh data.
            isLoadStaticData = false;
            StoreActivity.sCurrentSelectedTabIndex = 0;
            StoreActivity.sPageNumber = 0;
            getBusinessCategory();
            StoreActivity.sCurrentSelectedState = prefs.getValue("selected_city", "N/A");
            showLocation();
        }

        // Marks the current screen so other code can tell the outlet list is showing.
        Constants.CURRENT_UI = "dispensaries";
        hideKeyboard(getActivity());


        // Only a logged-in user is asked about pending driver ratings; a pending one opens the
        // rating dialog through pendingRatingDelegate.
        if (Util.isLogin(prefs)) {
            new GetPendingRatingTask(pendingRatingDelegate).execute(Constants.SERVER_URL
                    + "get_pending_rating", prefs.getValue("auth_token", ""));
        }

        ((StoreActivity) getActivity()).bscan.setVisibility(View.VISIBLE);

        ((StoreActivity) getActivity()).showDropDownView();
    }

    /**
     * Hides the keyboard for whichever view has focus; with no focused view nothing happens.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Builds the three rating delegates. The two rating delegates are static, so submitRating and
     * cancelRatingDialogue, which are static too, report to the latest fragment; this must run
     * before either of them is used.
     */
    public void setPendingRatingDelegates() {
        pendingRatingDelegate = new GetPendingRatingInterface() {
            @Override
            public void isRatingPending(PendingRating pendingRating, String message) {
                // A pending rating with no error message builds the driver rating dialog, sets its
                // fonts and shows it; the dialog is kept so onStop can dismiss it.
                if (pendingRating != null && message == null) {
                    customDialogues = new CustomDialogues(getActivity());
                    customDialogues.setUpDriverRatingDialogue(pendingRating);
                    customDialogues.setFontsOfDriverRatingDialogue();
                    customDialogues.showRatingDialogue();
                } else if (message != null) {
                    if (message.equals("does not exist")) {
                    }
                }
            }
        };

        ratingSubmittedDelegate = new EmailValidationInterface() {
            @Override
            public void validation(ValidationModel validationModel) {
                if (validationModel != null) {
                    if (validationModel.isSuccess()) {
                        // A successful submit resets the stored cancel count to 0, just as a
                        // successful cancel does.
                        prefs.setInt("cancel_rating_count", 0);
                        Toast.makeText(getActivity(), "Rating Submitted!", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), "Rating Submission Failed", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };
        cancelRatingDelegate = new EmailValidationInterface() {
            @Override
            public void validation(ValidationModel validationModel) {
                if (validationModel != null) {
                    if (validationModel.isSuccess()) {
                        Log.d("cancel rating", "True");
                        prefs.setInt("cancel_rating_count", 0);
                    } else {
                        Log.d("cancel rating", "False");
                    }
                }
            }
        };
    }

    /**
     * Sends a rating with the "rate" action to the rate_driver endpoint; the reply goes to
     * ratingSubmittedDelegate, which shows a toast either way.
     */
    public static void submitRating(int business_id, int driver_id, float rating, String review, float customer_rating) {
        new RateDriverTask(ratingSubmittedDelegate).execute(Constants.SERVER_URL
                + "rate_driver", prefs.getValue("auth_token", ""), "" + business_id,
                "rate", "" + rating, review, "" + driver_id, "" + customer_rating);
    }

    /**
     * Sends the "cancel" action with empty rating, review and customer rating fields; the reply
     * goes to cancelRatingDelegate, which only logs the outcome and resets the count on success.
     */
    public static void cancelRatingDialogue(int business_id, int driver_id) {
        new RateDriverTask(cancelRatingDelegate).execute(Constants.SERVER_URL
                + "cancel_rating", prefs.getValue("auth_token", ""), "" + business_id,
                "cancel", "", "", "" + driver_id, "");
    }

    @Override
    public void onStop() {
        super.onStop();

        // The rating dialog is closed when the fragment stops, so it is not left showing for a
        // hidden screen.
        if (customDialogues != null) {
            customDialogues.dismissRatingDialogue();
        }
        if (null != ((StoreActivity) getActivity()).ivDropDown) {
            ((StoreActivity) getActivity()).ivDropDown.setRotation(0);
        }
    }

    /**
     * Switches between the no-categories placeholder and normal content; when shown, the
     * placeholder hides the tabs, the list and the search bar.
     */
    private void setEmptyBusinessViewVisibility(boolean isEmpty, String placeholderText) {
        if (isEmpty) {
            mTabLayout.setVisibility(View.GONE);
            rv_dispensary.setVisibility(View.GONE);
            layoutSearch.setVisibility(View.GONE);
            layoutEmptyPlaceholder.setVisibility(View.VISIBLE);
            tvEmptyPlaceholder.setText(placeholderText);
        } else {
            mTabLayout.setVisibility(View.VISIBLE);
            rv_dispensary.setVisibility(View.VISIBLE);
            layoutSearch.setVisibility(View.VISIBLE);
            layoutEmptyPlaceholder.setVisibility(View.GONE);
        }
    }

    /**
     * With value true the list is replaced by the placeholder. With an empty search, 103 hides
     * search and sort and shows the default text, and 104 shows only the sort control and a
     * no-match text. With search text both show and the query is bolded. Example: "aspirin" in tab
     * "Pharmacies" gives "Couldn't find <b>aspirin</b> in Pharmacies!".
     */
    private void setEmptyOutletsView(boolean value, int legalStatus) {
        // The block view is always hidden first, so only one of the empty and blocked views is
        // shown.
        layoutBlockBusiness.setVisibility(View.GONE);
        String placeholderTxt = String.format(mContext.getResources().getString(R.string.stringEmptyBusinessPlaceholder),
                "this category");
        if (value) {
            rv_dispensary.setVisibility(View.GONE);
            layoutEmptyPlaceholder.setVisibility(View.VISIBLE);
            if (etSearch.getText().toString().trim().isEmpty()) {
                if (legalStatus == 103) {
                    layoutSearch.setVisibility(View.GONE);
                    rlExpandPref.setVisibility(View.GONE);
                    placeholderTxt = String.format(mContext.getResources().getString(R.string.stringEmptyBusinessPlaceholder),
                            "this category");
                } else if (legalStatus == 104) {
                    layoutSearch.setVisibility(View.GONE);
                    rlExpandPref.setVisibility(View.VISIBLE);
                    placeholderTxt = "No business matched the selected criteria";
                }
            } else if (!etSearch.getText().toString().trim().isEmpty()) {
                layoutSearch.setVisibility(View.VISIBLE);
                rlExpandPref.setVisibility(View.VISIBLE);
                placeholderTxt = String.format("Couldn't find %s in %s!",
                        "<b>" + etSearch.getText().toString() + "</b>",
                        mArrayListBusiness.get(mTabLayout.getSelectedTabPosition()).getName());
            } else {
                rlExpandPref.setVisibility(View.GONE);
                layoutSearch.setVisibility(View.GONE);
            }
            // The text is parsed as HTML, so the bold tags around the query take effect.
            tvEmptyPlaceholder.setText(Html.fromHtml(placeholderTxt));
        } else {
            rv_dispensary.setVisibility(View.VISIBLE);
            layoutSearch.setVisibility(View.VISIBLE);
            layoutEmptyPlaceholder.setVisibility(View.GONE);
            layoutBlockBusiness.setVisibility(View.GONE);
        }
    }

    private void searchListing() {
        // Putting null for the category makes a later empty search reload from the server, and
        // isSearched keeps these results out of the cache.
        mapHomeData.put(selectedBusiness.getId(), null);
        isSearched = true;

        loadData();
    }

    /**
     * A high-accuracy request asking for updates every 10 seconds and at most every 5; the
     * callback unregisters after its first result, so the interval counts only until that first
     * fix.
     */
    protected void createLocationRequest() {

        mLocationRequest = new LocationRequest();

        mLocationRequest.setInterval(10000);

        mLocationRequest.setFastestInterval(5000);

        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }


    /**
     * Without either location permission, status 101 shows the block view and any other status
     * shows the permission dialog. With one granted, device settings are checked; if they pass,
     * updates start, and if they can be fixed the system dialog is shown, with its result handled
     * in onActivityResult.
     */
    public void getUserCurrentLocation() {
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) !=
                        PackageManager.PERMISSION_GRANTED) {
            if (StoreFragment.this.legalStatus == 101) {
                showBlockBusinessView();
            } else {
                location_dialogue.show();
            }
        } else {
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(mLocationRequest);
            SettingsClient client = LocationServices.getSettingsClient(getActivity());
            Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());

            task.addOnSuccessListener(getActivity(), new OnSuccessListener<LocationSettingsResponse>() {
                @Override
                public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                    mFusedLocationProviderClient.requestLocationUpdates(mLocationRequest, mLocationCallback, null);
                }
            });

            task.addOnFailureListener(getActivity(), new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    if (e instanceof ResolvableApiException) {
                        ResolvableApiException resolvable = (ResolvableApiException) e;
                        // If the resolution intent can't be sent, the exception is swallowed and
                        // no location is asked for.
                        try {
                            resolvable.startResolutionForResult(getActivity(), Constants.RC_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException sendEx) {

                        }
                    }
                }
            });
        }

    }


    /**
     * Copies each filter present in the result into the static fields, leaving absent ones
     * unchanged, then reruns the search. Sort value 0 also sets SORT_NEAR_BY, so a later location
     * fix searches again. With no data the listing for the selected state is reloaded through
     * StoreActivity.
     */
    public void applySorting(Intent data) {

        if (data != null) {
            if (data.hasExtra(Constants.EXTRA_SORT_BY)) {
                sortBy = data.getIntExtra(Constants.EXTRA_SORT_BY, -1);
            }
            if (data.hasExtra(Constants.EXTRA_OFFER_BY)) {
                offerBy = data.getIntExtra(Constants.EXTRA_OFFER_BY, -1);
            }
            if (data.hasExtra(Constants.EXTRA_MIN_BY)) {
                minBy = data.getLongExtra(Constants.EXTRA_MIN_BY, -1);
            }
            if (data.hasExtra(Constants.EXTRA_MAX_BY)) {
                maxBy = data.getLongExtra(Constants.EXTRA_MAX_BY, -1);
            }
            if (data.hasExtra(Constants.EXTRA_SEARCH_STRING)) {
                // Setting the text runs the text watcher as well, so non-empty text also posts a
                // debounced search on top of the searchListing call below.
                etSearch.setText(data.getStringExtra(Constants.EXTRA_SEARCH_STRING));
            }

            if (sortBy == 0) {
                requestType = RequestType.SORT_NEAR_BY;
                searchListing();
            } else {
                searchListing();
            }
        } else {
            StoreActivity.loadStatesDispensaires(prefs.getValue("selected_state", ""));
        }
    }

    public String getSearchString() {
        return etSearch.getText().toString().trim();
    }

    @Override
    public void onPause() {
        super.onPause();

        ((StoreActivity) getActivity()).rlCitiesView.setVisibility(View.GONE);
        ((StoreActivity) getActivity()).listOpen = false;
    }

    /**
     * The dialog can't be cancelled, so the user must choose: No selects the first tab again, and
     * Yes continues with this category and sets the flag so the dialog is not shown again.
     */
    private void showAgeVerificationDialog(Context context) {
        View createDialogView = LayoutInflater.from(context).inflate(R.layout.dialog_maturity, null);
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setView(createDialogView);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_filled_white_round_cornors);
        ((TextView) createDialogView.findViewById(R.id.btn_no)).setOnClickListener(view -> {
            mTabLayout.getTabAt(0).select();
            dialog.dismiss();
        });
        ((TextView) createDialogView.findViewById(R.id.btn_yes)).setOnClickListener(view -> {
            proceedWithCategorySelection();
            Constants.hasShownAgeDialog = true;
            dialog.dismiss();
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Clearing the search text runs the text watcher with an empty string, so this step loads or
     * restores the outlets for the new category. legalStatus is set first because loadData decides
     * by it.
     */
    private void proceedWithCategorySelection() {
        legalStatus = selectedBusiness.getLegalStatus();
        etSearch.setText("");
        etSearch.setHint(getResources().getString(R.string.lookup));

        // Close Keyboard
        Util.hideKeyBoard(getActivity());
        // The first selection after a cached rebuild skips recoloring, since setupCategoriesTab
        // already colored the tabs, and clears the flag so later selections recolor.
        if (isLoadStaticData) {
            isLoadStaticData = false;
        } else {
            setSelectedTabBg();
        }
    }
}
