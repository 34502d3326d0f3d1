/*
 * Shows one business's storefront. It takes the business passed in the launch intent, fetches its
 * full detail, and then fills the header, the opening-hours rows and the open/closed badge.
 * Depending on the detail's mobile flag it then shows either a paged product list or a web and
 * phone layout. Network results come back through callback objects built in setupListeners, which
 * must exist before init's final calls make the detail and category requests. mDispensary,
 * mDispensaryDetail and mFeaturedProducts are shared by the click handlers, the adapter, the Cart
 * calls and two local broadcast receivers, which redraw product rows when the cart or a wish list
 * changes elsewhere. An age prompt and a cart-unavailable prompt share a flag so that one does not
 * open on top of the other.
 */
package co.cyrevex.delivery;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.TextViewCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.cyrevex.UpdateProductList;
import co.cyrevex.delivery.Adapters.CartVariantsAdapter;
import co.cyrevex.delivery.Adapters.CategoryAdapter;
import co.cyrevex.delivery.Adapters.FeaturedProductsAdapter;
import co.cyrevex.delivery.Fragments.CustomizeOrderBottomSheetFragment;
import co.cyrevex.delivery.Interfaces.AddRemoveProductWishListInterface;
import co.cyrevex.delivery.Interfaces.CartInterface;
import co.cyrevex.delivery.Interfaces.DialogAlertOptionsClickInterface;
import co.cyrevex.delivery.Interfaces.DialogDetailViewClickInterface;
import co.cyrevex.delivery.Interfaces.DispensaryDetailInterface;
import co.cyrevex.delivery.Interfaces.DispensaryProductsInterface;
import co.cyrevex.delivery.Interfaces.GetCategoryInterface;
import co.cyrevex.delivery.Interfaces.WishListListener;
import co.cyrevex.delivery.Tasks.GetCategoryTask;
import co.cyrevex.delivery.Tasks.GetDispensaryProductsTask;
import co.cyrevex.delivery.Utils.Cart;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.CustomDialogues;
import co.cyrevex.delivery.Utils.Prefs;
import co.cyrevex.delivery.Utils.Util;
import co.cyrevex.delivery.models.BusinessTimeListModel;
import co.cyrevex.delivery.models.CategoryModel;
import co.cyrevex.delivery.models.Dispensary;
import co.cyrevex.delivery.models.DispensaryDetail;
import co.cyrevex.delivery.models.DispensaryFeaturedProduct;
import co.cyrevex.delivery.models.FeaturedProducts;
import co.cyrevex.delivery.models.Variant;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;
import com.mikhaellopez.circularimageview.CircularImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import net.rimoto.intlphoneinput.IntlPhoneInput;

/**
 * Implements the detail-options, alert-option and wish-list callback interfaces, so dialogs and
 * other objects given `this` can call back into the methods near the end of the class.
 */
public class DispensaryDetailActivity extends AppCompatActivity implements DialogDetailViewClickInterface, DialogAlertOptionsClickInterface, WishListListener {

    private static final String TAG = "DispensaryDetail";
    private final boolean IS_FEATURED = true;
    private AppBarLayout mAppBarLayout;
    private RelativeLayout appBar;
    private Toolbar mToolbar;
    private Prefs mPrefs;
    private TabLayout tabLayout;
    private RecyclerView rvCategory;
    private Dispensary mDispensary;
    private TextView tvName, tvNameAppBar, tvPlaceHolder, tvCartCount, tvReviewCount;
    private TextView tvDirection, tvWeb, tvAboutTxt;
    private TextView tvClosingTime, tvTime;
    private RelativeLayout layoutCall, layoutDirection, layoutCart;
    private RelativeLayout layoutWeb, layoutProductsSection;
    private ViewGroup layoutAboutSection;
    private Button btnTextOrder;
    private Context context;
    private Drawable mDrawablePlaceholder;

    private ImageView ivBack, ivPlaceholder;
    private CircleImageView ivPlaceholderBusinessLogoBar;
    private ImageView ivOptions, ivSearch;
    private Calendar calendar;

    private BottomSheetDialog bsdMoreOptions;
    private Button btnCallBusiness, btnGetDirections, btnCancel, btnShareBusiness;

    private FeaturedProductsAdapter mFeaturedProductsAdapter;
    private DispensaryDetail mDispensaryDetail;
    private RecyclerView rvFeaturedProducts;
    private ArrayList<FeaturedProducts> mFeaturedProducts;
    private LinearLayout layoutShareBusiness;
    private LinearLayout layoutPlaceOrderCallUs;
    private ViewGroup layoutNoInternet;
    private TextView tvCall;
    private ImageView ivBanner;
    private CircularImageView ivLogo;
    private CircleImageView ivLogoAppBar;

    private ProgressBar mProgressBar;
    private TextView tvBusinessDisclaimer;
    private TextView tvBusinessTimingsLbl;
    private ViewGroup layoutBusinessTimings;
    private ViewGroup layoutDay1;
    private TextView tvBusinessDay1;
    private TextView tvBusinessDay1Open;
    private TextView tvBusinessDay1Close;
    private ViewGroup layoutCategory;

    private SimpleDateFormat mSimpleDateFormatBackend;
    private SimpleDateFormat mSimpleDateFormat;
    private SimpleDateFormat mDateFormatDispensary;

    private IntlPhoneInput intlPhoneInput;
    private RatingBar rbBusiness;

    private DispensaryDetailInterface mDispensaryDetailInterface;
    private DispensaryProductsInterface mDispensaryProductsInterface;
    private AddRemoveProductWishListInterface addRemoveProductWishListInterface;
    private boolean isDispensary = false;
    private boolean isFoodCourt = false;
    private GetCategoryInterface getCategoryInterface;
    private WishListUpdateBroadcastReceiver brWishListUpdate;
    private Animation animCartHide;
    /**
     * Page size sent with every product request. The scroll listener asks for the next page once
     * the last loaded group comes into view.
     */
    private final int DEFAULT_LIMIT = 4;
    private final int HOURS_OFFSET = 1;
    private boolean isLastPage;
    /**
     * Index of the last product page received. It is -1 until page 0 arrives, is raised before
     * each load-more request, and is lowered again if that request fails.
     */
    private int currentPage = -1;
    /**
     * True from loadMoreData until the products callback runs, so repeated scroll events can't
     * send a second request for the same page.
     */
    private boolean isLoadingMore;
    private RecyclerView.OnScrollListener onScrollListener;
    private TextView tvBrowseWeb;
    private Button btnTryAgain;
    private TextView tvBusinessPhone;
    private TextView tvPlaceAnOrder;
    private TextView tvCallUs;
    private CartInterface mCartInterface;
    private CustomDialogues mCustomDialogues;
    private Typeface spartanMBTypeface, semiboldSpartanMBTypeface, spartanMBBoldTypeface;
    private int mShortAnimationDuration;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dispensaty_detail);
        Intent intent = getIntent();
        // The business passed by the caller. The detail callback overwrites its fields with
        // fetched values, and it is the object handed to the adapter, the cart, the search screen
        // and the category request.
        mDispensary = getIntent().getParcelableExtra("model");
        // SelectedCategoryID picks the business kind: 1 marks a dispensary, 8 a food court, and 10
        // triggers the age check. Without the extra both flags stay false and businessCategoryId
        // keeps its default of 0.
        if (intent.hasExtra("SelectedCategoryID")) {
            businessCategoryId = intent.getExtras().getInt("SelectedCategoryID");
            isDispensary = intent.getIntExtra("SelectedCategoryID", 0) == 1;
        } else
            isDispensary = false;
        if (intent.hasExtra("SelectedCategoryID"))
            isFoodCourt = intent.getIntExtra("SelectedCategoryID", 0) == 8;
        else
            isFoodCourt = false;
        // The age prompt appears only for category 10, and only when Constants.tobaccoHashMap has
        // no entry for this business id. Answering yes stores one, so a later visit to the same
        // business skips the prompt while the map still holds it.
        if (intent.hasExtra("SelectedCategoryID") && intent.getIntExtra("SelectedCategoryID", 0) == 10 && Constants.tobaccoHashMap.get(mDispensary.getId()) == null)
            showAgeVerificationDialog(DispensaryDetailActivity.this);
        // Assigned before init because init hands it to CustomDialogues. Its body uses
        // mFeaturedProductsAdapter, which is only built in setupRecyclerView, so it must not run
        // before that call.
        updateProductList = () -> {
            mFeaturedProductsAdapter.notifyDataSetChanged();
            showCartFab();
        };
        // init creates the list, cart interface and dialogues that setupRecyclerView passes to the
        // adapter, so these two calls can't be swapped.
        init();
        setupRecyclerView();
    }

    public int mainAdapterIndex = 0;
    public int internalAdapterIndex = 0;

    /**
     * Builds a non-cancelable yes/no dialog from dialog_maturity, so the two buttons are the only
     * way out. No finishes the activity. Yes records the verification and then shows the
     * cart-unavailable prompt if the detail has already loaded.
     */
    private void showAgeVerificationDialog(Context context) {

        final View mView = LayoutInflater.from(context).inflate(R.layout.dialog_maturity, null);
        AlertDialog.Builder mAlertBuilder = new AlertDialog.Builder(context);
        final AlertDialog mAlertDialog = mAlertBuilder.create();
        mAlertDialog.setView(mView);
        mAlertDialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_filled_white_round_cornors);
        final TextView btnNo = (TextView) mView.findViewById(R.id.btn_no);
        TextView btnYes = (TextView) mView.findViewById(R.id.btn_yes);
        TextView description = (TextView) mView.findViewById(R.id.tv_dialog_description);
        description.setText("You must be 18+ to view " + mDispensary.getName() + "'s Catalog\n Are you 18+ ?");


        btnNo.setOnClickListener(view -> {
            finish();
            mAlertDialog.dismiss();
        });
        btnYes.setOnClickListener(view -> {
            Constants.tobaccoHashMap.put(mDispensary.getId(), true);
            mAlertDialog.dismiss();
            // A detail still on its way shows the cart-unavailable dialog itself when it arrives.
            isAgeVerificationShown = false;
            if (mDispensaryDetail != null && !mDispensaryDetail.isShowCartOnMobile())
                showCartUnavailableDialog(DispensaryDetailActivity.this);
        });
        mAlertDialog.setCancelable(false);
        mAlertDialog.show();
        // Set after show so that a detail response arriving while this prompt is open holds back
        // its own cart-unavailable dialog instead of stacking a second one.
        isAgeVerificationShown = true;
    }

    /**
     * Shared between the age prompt and the detail callback. It is true only from the prompt's
     * display until its yes button is pressed.
     */
    Boolean isAgeVerificationShown = false;

    /**
     * Builds a fresh adapter over the current list on every resume, including the first one right
     * after onCreate, and redraws the cart badge from the cart as it is now.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setupRecyclerView();
        showCartFab();
        // Cart broadcasts are received only while the screen is in the foreground. onPause removes
        // this same registration, so the two calls must stay paired.
        lbmCartUpdate.registerReceiver(brCartUpdate, ifCartUpdate);
    }

    @Override
    protected void onPause() {
        super.onPause();
        lbmCartUpdate.unregisterReceiver(brCartUpdate);
    }

    @Override
    protected void onDestroy() {
        // The wish-list receiver is registered once in init and removed only here, so it keeps
        // receiving while the screen is paused.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(brWishListUpdate);
        super.onDestroy();
    }

    /**
     * Order matters here. Helpers, formats and receivers come first, then the view lookups, then
     * setupListeners, which builds the callback interfaces. Only after that come the two network
     * requests that report back through those interfaces, and typefaces and sizes are applied last
     * to views that already exist.
     */
    private void init() {



        mPrefs = new Prefs(DispensaryDetailActivity.this);

        context = DispensaryDetailActivity.this;

        calendar = Calendar.getInstance();

        mCustomDialogues = new CustomDialogues(this);
        // Passes in the list-refresh callback built in onCreate, so the dialogs can redraw product
        // rows and the cart badge.
        mCustomDialogues.setListUpdateListener(updateProductList);
        mFeaturedProducts = new ArrayList<>();
        // These three formats form the time pipeline. HH:mm parses the business's stored times,
        // the full date pattern is what getConvertedDispensaryTime writes and the callers parse
        // back, and hh:mm a is the 12-hour text shown to the user, so 21:30 appears as 09:30 PM.
        mSimpleDateFormatBackend = new SimpleDateFormat("HH:mm");
        mDateFormatDispensary = new SimpleDateFormat("hh:mm a");
        mSimpleDateFormat = new SimpleDateFormat("EEE, d MMM yyyy HH:mm");
        animCartHide = AnimationUtils.loadAnimation(this, R.anim.anim_btn_hide);
        mDrawablePlaceholder = Util.getBusinessCategoryPlaceholder(this);
        // A single intent is kept and reused for every search tap, and its extras are overwritten
        // on each click.
        searchPorductIntent = new Intent(this,
                SearchProductActivity.class);


        // Only the cart receiver objects are created here. Registration with the cart filter
        // happens in onResume.
        lbmCartUpdate = LocalBroadcastManager.getInstance(this);
        brCartUpdate = new CartUpdateBroadcastReceiver();
        ifCartUpdate = new IntentFilter("com.cyrevex.delivery.cart.update.broadcast");


        brWishListUpdate = new WishListUpdateBroadcastReceiver();
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(brWishListUpdate, new IntentFilter("com.cyrevex.delivery.wishlist.update.broadcast"));


        bsdMoreOptions = new BottomSheetDialog(this);
        // The platform's short animation time, used for the tab-section fades.
        mShortAnimationDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);
        mAppBarLayout = findViewById(R.id.appBarLayout);

        appBar = findViewById(R.id.bar);
        mToolbar = findViewById(R.id.toolbar);
        ivBanner = findViewById(R.id.iv_dispensary_banner);
        ivLogo = findViewById(R.id.iv_dispensary_logo);
        ivLogoAppBar = findViewById(R.id.iv_dispensary_logo_toolbar);
        ivBack = findViewById(R.id.iv_back);
        ivPlaceholderBusinessLogoBar = findViewById(R.id.ivPlaceholderBusinessLogoBar);
        ivOptions = findViewById(R.id.ivOptions);
        ivSearch = findViewById(R.id.ivSearch);
        ivPlaceholder = findViewById(R.id.ivPlaceholder);
        tvName = findViewById(R.id.tv_dispensary_name);
        tvNameAppBar = findViewById(R.id.tvDispensaryNameAppBar);
        tvClosingTime = findViewById(R.id.tv_closing_time);
        tvTime = findViewById(R.id.tv_time);
        tvCall = findViewById(R.id.tv_call);
        tvDirection = findViewById(R.id.tv_direction);
        tvAboutTxt = findViewById(R.id.tvAboutTxt);


        // Starts empty until setupUi fills it from the detail.
        tvAboutTxt.setText("");
        tvBusinessDisclaimer = findViewById(R.id.tvDisclaimer);
        tvBusinessDisclaimer.setVisibility(View.GONE);


        tvWeb = findViewById(R.id.tvWeb);
        tvBrowseWeb = findViewById(R.id.tvBrowseWeb);
        tvBusinessPhone = findViewById(R.id.tvBusinessPhone);
        tvPlaceHolder = findViewById(R.id.tvPlaceholder);
        tvCartCount = findViewById(R.id.tvCartCount);
        tvCallUs = findViewById(R.id.tvCallUs);
        tvPlaceAnOrder = findViewById(R.id.tvPlaceOrder);

        tvReviewCount = findViewById(R.id.tvReviewCount);
        tvReviewCount.setText("");
        layoutBusinessTimings = findViewById(R.id.layoutBusinessTimings);
        layoutDay1 = findViewById(R.id.layoutDay1);
        // layoutDay1 stays hidden. setupUi detaches it and builds the timing rows in code instead.
        layoutDay1.setVisibility(View.GONE);
        tvBusinessTimingsLbl = findViewById(R.id.tvBusinessTimingsLbl);
        tvBusinessTimingsLbl.setVisibility(View.GONE);

        tvBusinessDay1 = findViewById(R.id.tvBusinessDay1);
        tvBusinessDay1Open = findViewById(R.id.tvBusinessDay1Open);
        tvBusinessDay1Close = findViewById(R.id.tvBusinessDay1Close);

        mProgressBar = findViewById(R.id.progressBar);
        layoutCall = findViewById(R.id.rl_call);
        layoutDirection = findViewById(R.id.rlGetDirection);
        layoutWeb = findViewById(R.id.layoutWeb);
        layoutCart = findViewById(R.id.rlCart);
        layoutPlaceholder = findViewById(R.id.layoutPlaceholder);
        layoutPlaceOrderCallUs = findViewById(R.id.layoutPlaceOrderCallUs);
        layoutProductsSection = findViewById(R.id.layoutProductsSection);
        layoutAboutSection = findViewById(R.id.layoutAboutSection);
        layoutShareBusiness = findViewById(R.id.layoutShareBusiness);
        layoutNoInternet = findViewById(R.id.layoutNoInternet);
        // Tapping the no-internet panel retries only the detail request, not the category list.
        layoutNoInternet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDispensaryDetail();
            }
        });
        rvFeaturedProducts = findViewById(R.id.rvFeaturedProduct);
        LinearLayoutManager layoutManager = new LinearLayoutManager(DispensaryDetailActivity.this);
        // LinearLayout.VERTICAL has the same value as the RecyclerView vertical orientation, so
        // the product list scrolls vertically.
        layoutManager.setOrientation(LinearLayout.VERTICAL);
        rvFeaturedProducts.setLayoutManager(layoutManager);
        layoutCategory = findViewById(R.id.layoutCategory);
        rvCategory = findViewById(R.id.rvCategory);

        // The options sheet is inflated once here and its buttons are looked up from it.
        // setupListeners wires them later.
        bsdMoreOptions.setContentView(R.layout.dialog_detail_view_options);
        btnCallBusiness = bsdMoreOptions.findViewById(R.id.btnCallBusiness);
        btnGetDirections = bsdMoreOptions.findViewById(R.id.btnGetDirections);
        btnCancel = bsdMoreOptions.findViewById(R.id.btnCancel);
        btnShareBusiness = bsdMoreOptions.findViewById(R.id.btnShareBusiness);

        // Kept hidden. showWeb uses it only to format the business phone number.
        intlPhoneInput = findViewById(R.id.my_phone_input);
        intlPhoneInput.setVisibility(View.GONE);
        rbBusiness = findViewById(R.id.rbBusiness);
        rbBusiness.setVisibility(View.GONE);

        tabLayout = findViewById(R.id.tabLayout);
        TabItem tabItemProducts = tabLayout.findViewById(R.id.tabItemProducts);
        // Food-court businesses rename the second tab to Menu. Tab positions stay 0 for
        // categories, 1 for products and 2 for about, as crossFadeTabSection expects.
        if (isFoodCourt) {
            tabLayout.getTabAt(1).setText("Menu");
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                crossFadeTabSection(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        tabLayout.getTabAt(0).select();


        btnTextOrder = findViewById(R.id.btnTextOrder);
        btnTextOrder.setOnClickListener(v -> {
            // Taps are ignored until the detail has loaded, because the choice of path below
            // depends on it.
            if (mDispensaryDetail == null) return;
            // A business with a custom form gets the bottom-sheet form with its own titles.
            // Otherwise the text-order screen opens with RC_PHARM for dispensaries and RC_OTHER
            // for the rest.
            if (mDispensaryDetail.getHasCustomForm()) {
                CustomizeOrderBottomSheetFragment customizeOrderBottomSheetFragment = CustomizeOrderBottomSheetFragment.newInstance(mDispensaryDetail.getCustomOrderTitle(), mDispensaryDetail.getCustomImageTitle(), isDispensary, mDispensary.getId(), mDispensary.getName(), this);
                customizeOrderBottomSheetFragment.show(getSupportFragmentManager(), customizeOrderBottomSheetFragment.getTag());
            } else
                Util.launchTextOrderActivity(this, isDispensary ? Constants.RC_PHARM : Constants.RC_OTHER, mDispensary.getId(), mDispensary.getName());

        });

        setupListeners();

        // Both requests need the interfaces created just above. Offline, the detail request shows
        // the no-internet panel, while the category request is skipped without any visible sign.
        getDispensaryDetail();
        getBusinessCategory();
        setTypeFace();
        setLayoutsSize();
    }

    /**
     * Wires every click, scroll and app-bar listener, and builds the callback interfaces used by
     * the network tasks and the adapter. Handlers read mDispensaryDetail at click time, and
     * several of them return early while it is still null.
     */
    private void setupListeners() {
        layoutCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.onClickCartFab(DispensaryDetailActivity.this);
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateBack();

            }
        });
        ivOptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bsdMoreOptions.show();
            }
        });
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current business and category id are put on the shared intent at tap time,
                // so the search screen gets the values after the detail has updated mDispensary.
                searchPorductIntent.putExtra(Constants.EXTRA_DISPENSARY, mDispensary);
                searchPorductIntent.putExtra("SelectedCategoryID", businessCategoryId);
                startActivity(searchPorductIntent);
            }
        });
        btnGetDirections.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDispensaryDetail != null) {
                    double latitude = mDispensaryDetail.getAddress().getLatitude();
                    double longitude = mDispensaryDetail.getAddress().getLongitude();
                    // Builds a geo URI with the point given both as location and as query; for
                    // example, 12.5 and 77.6 give geo:12.5,77.6?q=12.5,77.6. Map apps that honour
                    // the query place a marker there.
                    showMap(Uri.parse("geo:" + latitude + "," + longitude + "?q="
                            + latitude + "," + longitude));
                }
            }
        });
        btnCallBusiness.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stored country code and phone number are joined with no separator before
                // dialing.
                if (mDispensaryDetail != null)
                    dialPhoneNumber(mDispensaryDetail.getCountryCode() + mDispensaryDetail.getPhoneNumber());
            }
        });
        btnShareBusiness.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDispensaryDetail == null) return;
                Intent sendIntent = new Intent();
                String alias = "";
                // The link prefix depends on which server constant SERVER_URL equals. For any
                // other server, the shared text is the business alias alone.
                if (Constants.SERVER_URL.equals(Constants.LIVE_SERVER_URL))
                    alias = "https://marketplace.example";
                else if (Constants.SERVER_URL.equals(Constants.DEV_SERVER_URL))
                    alias = "https://dev.marketplace.example";

                alias = alias + mDispensaryDetail.getAlias();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, alias);
                startActivity(Intent.createChooser(sendIntent, "Share via"));
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bsdMoreOptions.dismiss();
            }
        });
        // Both this layout and layoutWeb open the business's web page, whose address
        // Util.getBusinessVisitUrl builds from the prefs and mDispensary.
        layoutPlaceOrderCallUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDispensaryDetail != null)
                    Util.openUrlInBrowser(context, Util.getBusinessVisitUrl(mPrefs, mDispensary));
            }
        });
        layoutCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDispensaryDetail != null) {
                    dialPhoneNumber(mDispensaryDetail.getCountryCode() + mDispensaryDetail.getPhoneNumber());
                }
            }
        });
        layoutDirection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDispensaryDetail != null) {
                    showMap(Uri.parse("geo:" + mDispensaryDetail.getAddress().getLatitude() + "," + mDispensaryDetail.getAddress().getLongitude() + "?q="
                            + mDispensaryDetail.getAddress().getLatitude() + "," + mDispensaryDetail.getAddress().getLongitude()));
                }
            }
        });
        layoutWeb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDispensaryDetail != null) {
                    Util.openUrlInBrowser(context, Util.getBusinessVisitUrl(mPrefs, mDispensary));
                }
            }
        });
        // The review count text, underlined in setTypeFace, opens the ratings list for this
        // business id.
        tvReviewCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentRatingList = new Intent(context, RatingDetailActivity.class);
                intentRatingList.putExtra(Constants.EXTRA_BUSINESS_ID, mDispensaryDetail.getId());
                intentRatingList.putExtra("BusinessName", mDispensaryDetail.getId());
                startActivity(intentRatingList);
            }
        });
        layoutShareBusiness.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the same share text as the options-sheet share button, in the same way.
                Intent sendIntent = new Intent();
                String alias = "";
                if (Constants.SERVER_URL.equals(Constants.LIVE_SERVER_URL))
                    alias = "https://marketplace.example";
                else if (Constants.SERVER_URL.equals(Constants.DEV_SERVER_URL))
                    alias = "https://dev.marketplace.example";

                alias = alias + mDispensaryDetail.getAlias();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, alias);
                startActivity(Intent.createChooser(sendIntent, "Share via"));
            }
        });
        onScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Fires whenever scrolling starts or settles. When the last visible position is
                // the last loaded item, for example position 3 of four groups, the next page is
                // requested unless the last page has already arrived or a request is still out.
                // While a request is out, the null footer row is the last item and isLoadingMore
                // blocks a repeat.
                if (((LinearLayoutManager) rvFeaturedProducts.getLayoutManager()).findLastVisibleItemPosition() ==
                        mFeaturedProducts.size() - 1) {
                    if (!isLastPage && !isLoadingMore) {
                        loadMoreData();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        };
        // Swaps the back arrow and the compact title bar as the header collapses. With a 500 px
        // scroll range, offsets down to -215 (43%) keep the white arrow and hide the bar, and -500
        // shows the green arrow and the bar. Offsets in between change no views and only set the
        // state to IDLE.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                //  Vertical offset == 0 indicates appBar is fully expanded.
                if (verticalOffset == 0) {
                    // Comparing with the stored state means the two ends of the range apply their
                    // images only once, not on every offset event.
                    if (mCurrentState != State.EXPANDED) {
                        ivBack.setImageResource(R.drawable.back_arrow_white);
                        appBar.setVisibility(View.INVISIBLE);
                    }
                    mCurrentState = State.EXPANDED;
                } else if (Math.abs(verticalOffset) <= mAppBarLayout.getTotalScrollRange() * .43) {
                    ivBack.setImageResource(R.drawable.back_arrow_white);
                    appBar.setVisibility(View.INVISIBLE);
                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    if (mCurrentState != State.COLLAPSED) {
                        ivBack.setImageResource(R.drawable.back_arrow_green);
                        appBar.setVisibility(View.VISIBLE);
                    }
                    mCurrentState = State.COLLAPSED;
                } else {
                    mCurrentState = State.IDLE;
                }
            }
        });
        mDispensaryDetailInterface = new DispensaryDetailInterface() {
            @Override
            public void dispensaryDetailResponse(String mErrorMessage, DispensaryDetail dispensaryDetail) {
                // Drops responses that arrive after the activity has stopped running, before any
                // view is touched.
                if (!Util.isActivityRunning(DispensaryDetailActivity.this)) {
                    return;
                }
                layoutNoInternet.setVisibility(View.GONE);
                if (mErrorMessage == null && dispensaryDetail != null) {


                    // Copies the fetched fields onto mDispensary, because that object, not the
                    // detail, is what the adapter, cart calls, search and category requests use.
                    // The numeric id is stored as text, so 42 becomes "42". Platform fee and
                    // delivery charge are set to fixed values here rather than taken from the
                    // response.
                    mDispensary.setId(dispensaryDetail.getId() + "");
                    mDispensary.setAlias(dispensaryDetail.getAlias());
                    mDispensary.setAddress(dispensaryDetail.getAddress());
                    mDispensary.setTax_percentage(dispensaryDetail.getTax_percentage());
                    mDispensary.setPlatform_fee(0);
                    mDispensary.setDelivery_charge(100);
                    mDispensary.setPickupAvailable(dispensaryDetail.isPickupAvailable());
                    mDispensary.setDineInAvailable(dispensaryDetail.isDineInAvailable());
                    mDispensary.setAlias(dispensaryDetail.getAlias());
                    mDispensary.setDeliveryOptions(dispensaryDetail.getDeliveryOptions());
                    mDispensary.setPickupOptions(dispensaryDetail.getPickupOptions());
                    mDispensary.setDineinOptions(dispensaryDetail.getDineinOptions());
                    mDispensary.setDisclaimer_note(dispensaryDetail.getDisclaimer_note());
                    mDispensary.setName(dispensaryDetail.getName());
                    mDispensary.setSquare_image(dispensaryDetail.getSquareImage());

                    mDispensaryDetail = dispensaryDetail;
                    if (mDispensaryDetail.getHasCustomForm()) {
                        btnTextOrder.setText("Customize Your Order");
                    }
                    // A business without a mobile cart gets the cart-unavailable prompt now,
                    // unless the age prompt is open. In that case the age prompt's yes button
                    // shows it instead.
                    if (!mDispensaryDetail.isShowCartOnMobile()) {
                        if (!isAgeVerificationShown)
                            showCartUnavailableDialog(DispensaryDetailActivity.this);
                    }
                    mDispensary.setDispensary(isDispensary);
                    mDispensary.setShowCart(mDispensaryDetail.isShowCartOnMobile());

                    // mDispensaryDetail is assigned before this call and before the branch below,
                    // and both read it.
                    setupUi();

                    // isMobile selects the in-app product list and fetches page 0. Any other
                    // detail, whether flagged for web or not, gets the web and phone layout.
                    if (mDispensaryDetail.isMobile()) {
                        showSellings();
                        hideWeb();
                        hidePlaceholder();
                        getDispensaryProducts(0);
                    } else if (mDispensaryDetail.isWeb()) {
                        hideSellings();
                        hidePlaceholder();
                        showWeb();
                    } else {
                        hideSellings();
                        hidePlaceholder();
                        showWeb();
                    }

                } else {
                    Toast.makeText(DispensaryDetailActivity.this, Constants.ERROR_MESSAGE, Toast.LENGTH_SHORT).show();
                }
            }
        };
        mDispensaryProductsInterface = new DispensaryProductsInterface() {
            @Override
            public void dispensaryProductsResponse(String mErrorMessage, ArrayList<FeaturedProducts> mFeaturedProducts, int pageNo, boolean lastPage) {
                // Cleared first, on success and failure alike, so the scroll listener can ask
                // again.
                isLoadingMore = false;
                if (mErrorMessage == null && mFeaturedProducts != null) {

                    currentPage = pageNo;
                    isLastPage = lastPage;
                    // Page 0 replaces the list and only then attaches the load-more listener.
                    // Later pages go to the else branch, which first drops the footer row and then
                    // appends.
                    if (pageNo == 0) {

                        setAdapter(mFeaturedProducts);
                        setLoadMoreListener();

                    } else {
                        // The callback parameter shadows the field, so the field is reached
                        // through DispensaryDetailActivity.this. Removing null takes out the
                        // footer row that loadMoreData appended.
                        DispensaryDetailActivity.this.mFeaturedProducts.remove(null);
                        appendMoreData(mFeaturedProducts);
                    }


                } else {
                    // remove(null) returns true only if a footer was pending, meaning a load-more
                    // request failed. currentPage then drops back, say from 3 to 2, so the next
                    // scroll asks for page 3 again. A failed page 0 leaves the counter unchanged.
                    if (DispensaryDetailActivity.this.mFeaturedProducts.remove(null)) {
                        currentPage--;
                        mFeaturedProductsAdapter.notifyDataSetChanged();
                    }
                    Toast.makeText(DispensaryDetailActivity.this, Constants.ERROR_MESSAGE, Toast.LENGTH_SHORT).show();
                }
            }
        };

        getCategoryInterface = new GetCategoryInterface() {
            @Override
            public void onGetCategoryResponse(String errorMsg, ArrayList<CategoryModel> arrayListCategory) {
                // A failed category request leaves in place the adapter that was installed before
                // the request.
                if (errorMsg == null && arrayListCategory != null)
                    setCategoryAdapter(arrayListCategory);
            }
        };

        mCartInterface = new CartInterface() {
            @Override
            public void addToCart(Variant variant, Dispensary business) {
                // The business argument isn't used: all three methods pass the activity's
                // mDispensary to Cart. Status -1 shows the one-business prompt and -2 the
                // payment-overdue prompt. Every outcome then redraws the badge.
                int status = Cart.addToCart(mDispensary, variant);
                if (status == -1) {
                    //One business allowed

                    mCustomDialogues.showAlertDialogOptions("", getString(R.string.string_alert_one_business_allowed), getString(R.string.string_alert_one_business_allowed_positive_btn), getString(R.string.string_alert_one_business_allowed_negative_btn), DispensaryDetailActivity.this);

                } else if (status == -2) {
                    //Show payment overdue dialog
                    SpannableString ss = Util.getFormattedPaymentOverdueMsg(context, mDispensaryDetail.getName(), getString(R.string.string_dialog_msg_payment_overdue, mDispensaryDetail.getName()));
                    mCustomDialogues.showBusinessUnavailableDialog(ss);
                }
                showCartFab();
            }

            @Override
            public void updateCart(Variant variant, Dispensary business) {
                Cart.updateCart(mDispensary, variant);
            }

            @Override
            public void removeFromCart(Variant variant, Dispensary business) {
                Cart.removeVariantFromCart(mDispensary, variant);
                // hideCartFab animates the badge away only if this removal left the cart empty.
                hideCartFab();
            }
        };
        // Results of wish-list add and remove calls arrive here and are not used.
        addRemoveProductWishListInterface = (new AddRemoveProductWishListInterface() {

            @Override
            public void onAddRemoveWishListResponse(String errorMessage, boolean isWished, String messageBox) {

            }

        });

    }

    /**
     * Builds a new adapter over the shared mFeaturedProducts list, so later changes to that list
     * show after notifyDataSetChanged. It runs from onCreate, on every resume, and after a
     * request-5 result.
     */
    private void setupRecyclerView() {
        mFeaturedProductsAdapter = new FeaturedProductsAdapter(this, mFeaturedProducts, mDispensary, mCartInterface, mCustomDialogues);
        rvFeaturedProducts.setAdapter(mFeaturedProductsAdapter);
    }

    /**
     * Refills the existing list object, the one passed to the adapter's constructor, instead of
     * replacing the reference. An empty first page shows the placeholder text instead of the list.
     */
    private void setAdapter(ArrayList<FeaturedProducts> mFeaturedProducts) {
        this.mFeaturedProducts.clear();
        this.mFeaturedProducts.addAll(mFeaturedProducts);
        mFeaturedProductsAdapter.notifyDataSetChanged();

        if (mFeaturedProducts.size() == 0) {
            hideSellings();
            showPlaceholder();
        } else {
            showSellings();
            hidePlaceholder();
        }
    }

    private void appendMoreData(ArrayList<FeaturedProducts> arrayListFeaturedProducts) {
        mFeaturedProducts.addAll(arrayListFeaturedProducts);
        mFeaturedProductsAdapter.notifyDataSetChanged();
    }

    /**
     * Stays 0 when the intent had no SelectedCategoryID. It is sent with the detail, product and
     * category requests and put on the search intent.
     */
    private int businessCategoryId;

    /**
     * The task receives these arguments in order, all as strings: endpoint URL, auth token (an
     * empty string if none is stored), page size, page number, business id and category id. For
     * example, page 2 sends "4" and "2".
     */
    private void getDispensaryProducts(int pageNo) {
        GetDispensaryProductsTask mGetDispensaryProductsTask = new GetDispensaryProductsTask(mDispensaryProductsInterface, true);
        mGetDispensaryProductsTask.execute(Constants.SERVER_URL + "get_dispensary_product", mPrefs.getValue("auth_token", ""), DEFAULT_LIMIT + "", pageNo + "", mDispensary.getId(), businessCategoryId + "");
    }

    /**
     * Adds a null entry as the footer row, which the products callback later removes, and then
     * pre-increments the page, so from page 0 the request asks for page 1.
     */
    private void loadMoreData() {
        isLoadingMore = true;
        mFeaturedProducts.add(null);
        mFeaturedProductsAdapter.notifyDataSetChanged();

        int pageNo = ++currentPage;
        getDispensaryProducts(pageNo);
    }

    /**
     * Without a connection no request is made and the retry panel is shown. Tapping that panel
     * calls this method again.
     */
    private void getDispensaryDetail() {
        if (Util.checkInternetConnection(this)) {
            layoutNoInternet.setVisibility(View.GONE);
            Util.exeGetDispensaryDetail(mDispensaryDetailInterface, mPrefs, mDispensary, businessCategoryId);
        } else {
            layoutNoInternet.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Offline this does nothing at all, leaving any earlier category adapter in place.
     */
    private void getBusinessCategory() {
        if (Util.checkInternetConnection(this)) {

            setCategoryAdapter(null);

            new GetCategoryTask(getCategoryInterface)
                    .execute(Constants.SERVER_URL + "get_category_list", Util.getAuthToken(mPrefs), mDispensary.getId(), businessCategoryId + "");
        }
    }

    /**
     * Builds a new CategoryAdapter on each call, so passing null replaces whatever was shown
     * before.
     */
    private void setCategoryAdapter(ArrayList<CategoryModel> arrayListCategoryModels) {
        rvCategory.setAdapter(
                new CategoryAdapter(context, arrayListCategoryModels, mDispensary)
        );
    }

    /**
     * Fills the header, rating, status badge and disclaimer, adds one timing row per entry of
     * getListBusinessTime, and then loads the banner and both logos. It can run again for each
     * detail response, which is why the timing container is emptied first.
     */
    private void setupUi() {

        tvName.setText(mDispensaryDetail.getName());
        tvNameAppBar.setText(mDispensaryDetail.getName());


        tvAboutTxt.setText(mDispensaryDetail.getAbout());
        int reviewCount = mDispensaryDetail.getReviewCount();
        // One review uses the singular string and two or more use the plural. Zero hides the text.
        if (reviewCount > 0) {
            tvReviewCount.setVisibility(View.VISIBLE);

            if (reviewCount > 1) {
                tvReviewCount.setText(getResources().getString(R.string.str_review_count_more, reviewCount));
            } else {
                tvReviewCount.setText(getResources().getString(R.string.str_review_count_one, reviewCount));
            }
        } else {
            tvReviewCount.setVisibility(View.GONE);
        }

        // A rating of 0 hides the bar, but the value is set on it either way.
        if (mDispensaryDetail.getRating() == 0) {
            rbBusiness.setVisibility(View.GONE);
        } else {
            rbBusiness.setVisibility(View.VISIBLE);
        }
        rbBusiness.setRating(mDispensaryDetail.getRating());

        setDispensaryTimeView();


        // The disclaimer naming the business is shown only for dispensaries.
        if (isDispensary) {
            tvBusinessDisclaimer.setVisibility(View.VISIBLE);
            tvBusinessDisclaimer.setText(getResources().getString(R.string.str_disclaimer_business_detail, mDispensaryDetail.getName()));
        } else {
            tvBusinessDisclaimer.setVisibility(View.GONE);
        }

        tvBusinessTimingsLbl.setVisibility(View.VISIBLE);

        ArrayList<BusinessTimeListModel> arrayListBusinessTime = mDispensaryDetail.getListBusinessTime();
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. The row whose getIndex
        // equals it is drawn in the primary colour with the semibold face.
        int day = calendar.get(Calendar.DAY_OF_WEEK);

        // The template row is detached from its parent and the container emptied, so a repeated
        // call starts from nothing instead of appending a second set of rows.
        if (layoutDay1.getParent() != null) {
            ((ViewGroup) layoutDay1.getParent()).removeView(layoutDay1);
        }
        layoutBusinessTimings.removeAllViews();
        for (int i = 0; i < mDispensaryDetail.getListBusinessTime().size(); i++) {

            BusinessTimeListModel businessTimeObject = arrayListBusinessTime.get(i);
            String dayName = businessTimeObject.getDay();

            String open = "", close = "";
            // Both times go through the offset conversion and are then shown in 12-hour form. If
            // the open time fails to parse, both stay empty strings; if only the close time fails,
            // it alone stays empty. The row is drawn either way.
            try {

                final Date dateOpen = mSimpleDateFormat.parse(getConvertedDispensaryTime(businessTimeObject.getOpen()));
                open = mDateFormatDispensary.format(dateOpen);

                final Date dateClosed = mSimpleDateFormat.parse(getConvertedDispensaryTime(businessTimeObject.getClose()));
                close = mDateFormatDispensary.format(dateClosed);
            } catch (final ParseException e) {
                e.printStackTrace();
            }

            boolean isFullDay = businessTimeObject.isFullDay();
            // A full-day row shows the full-day text in the open column and no dash, while the
            // close column still shows the parsed close time.
            if (isFullDay) {
                open = getResources().getString(R.string.str_dispendary_detail_full_day);
            }
            int dayIndex = businessTimeObject.getIndex();
            LinearLayout dynamicLayout = new LinearLayout(this);
            LinearLayout.LayoutParams namesLinearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            namesLinearLayoutParams.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen.dimen_business_detail_about_bottom_margin_timings));
            dynamicLayout.setOrientation(LinearLayout.HORIZONTAL);
            dynamicLayout.setLayoutParams(namesLinearLayoutParams);


            // Width 0 with weights 2:1:1 shares out the space left after the dash. On a 400 px row
            // with a 10 px dash, the name gets about 195 px and each time about 97 px.
            LinearLayout.LayoutParams tvDayNamelayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView tvDayName = new TextView(this);
            tvDayNamelayoutParams.width = 0;
            TextViewCompat.setTextAppearance(tvDayName, R.style.StyleBusinessTimings);

            tvDayNamelayoutParams.weight = 2f;
            tvDayName.setLayoutParams(tvDayNamelayoutParams);

            LinearLayout.LayoutParams tvDayOpenlayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tvDayOpenlayoutParams.width = 0;
            TextView tvDayOpen = new TextView(this);
            TextViewCompat.setTextAppearance(tvDayOpen, R.style.StyleBusinessTimings);

            tvDayOpenlayoutParams.weight = 1f;
            tvDayOpen.setLayoutParams(tvDayOpenlayoutParams);


            LinearLayout.LayoutParams tvDayClosedlayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView tvDayClosed = new TextView(this);
            tvDayClosedlayoutParams.width = 0;
            TextViewCompat.setTextAppearance(tvDayClosed, R.style.StyleBusinessTimings);
            tvDayClosedlayoutParams.weight = 1f;
            tvDayClosed.setLayoutParams(tvDayClosedlayoutParams);
            // The close time is right-aligned within its share of the row.
            tvDayClosed.setGravity(Gravity.RIGHT);


            LinearLayout.LayoutParams tvDayDashlayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView tvDayDash = new TextView(this);
            TextViewCompat.setTextAppearance(tvDayClosed, R.style.StyleBusinessTimings);
            tvDayDash.setLayoutParams(tvDayDashlayoutParams);


            tvDayName.setTypeface(spartanMBTypeface);
            tvDayOpen.setTypeface(spartanMBTypeface);
            tvDayClosed.setTypeface(spartanMBTypeface);

            tvDayName.setText(dayName);
            tvDayOpen.setText(open);
            tvDayClosed.setText(close);
            tvDayDash.setText("-");
            if (day == dayIndex) {
                tvDayName.setTextColor(getResources().getColor(R.color.colorPrimary));
                tvDayOpen.setTextColor(getResources().getColor(R.color.colorPrimary));
                tvDayClosed.setTextColor(getResources().getColor(R.color.colorPrimary));
                tvDayName.setTypeface(semiboldSpartanMBTypeface);
                tvDayOpen.setTypeface(semiboldSpartanMBTypeface);
                tvDayClosed.setTypeface(semiboldSpartanMBTypeface);

            }

            dynamicLayout.addView(tvDayName);
            dynamicLayout.addView(tvDayOpen);
            if (!isFullDay)
                dynamicLayout.addView(tvDayDash);
            dynamicLayout.addView(tvDayClosed);

            layoutBusinessTimings.addView(dynamicLayout);
        }


        // Glide loads with the application context and uses DiskCacheStrategy.SOURCE, so the
        // original download is what gets cached.
        Glide.with(getApplicationContext())
                .load(mDispensaryDetail.getImage())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(ivBanner);

        // The listeners return false so Glide still sets the image itself. They only hide the
        // placeholder once a logo is ready, so after a failed load the placeholder stays visible.
        Glide.with(getApplicationContext())
                .load(mDispensaryDetail.getSquareImage())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        ivPlaceholder.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(ivLogo);

        Glide.with(getApplicationContext())
                .load(mDispensaryDetail.getSquareImage())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        ivPlaceholderBusinessLogoBar.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(ivLogoAppBar);
    }

    /**
     * Sets the badge to Open, Closed, Opening soon or Closing soon. It does this by placing the
     * converted open and close times on today's date and comparing them with the current time. A
     * parse failure removes the badge background and leaves the text as it was. Full-day
     * businesses skip the comparison and show Open.
     */
    private void setDispensaryTimeView() {
        tvTime.setBackgroundResource(R.drawable.bg_linear_white_radius);
        try {
            if (mDispensaryDetail.isFullDay()) {
                tvTime.setText("Open");
                tvClosingTime.setText("");
            } else {

                Calendar current = Calendar.getInstance();

                //DISPENSARY OPEN TIME CONVERSION TO CALENDAR INSTANCE
                final Date dateOpen = mSimpleDateFormat.parse(getConvertedDispensaryTime(mDispensaryDetail.getOpenTime()));
                Calendar openTime = Calendar.getInstance();
                openTime.setTime(dateOpen);

                //DISPENSARY CLOSE TIME CONVERSION TO CALENDAR INSTANCE
                final Date dateClosed = mSimpleDateFormat.parse(getConvertedDispensaryTime(mDispensaryDetail.getCloseTime()));
                Calendar closeTime = Calendar.getInstance();
                closeTime.setTime(dateClosed);

                // a closing time not after the opening time falls on the next day, or, before
                // today's closing, the opening falls on the previous day
                if (openTime.compareTo(closeTime) >= 0) {
                    // For example, take open 20:00 and close 02:00. At 01:00 the opening moves to
                    // yesterday 20:00, so the business counts as open. At 10:00 the closing moves
                    // to tomorrow 02:00, and since 10:00 is before 20:00 the result is Closed.
                    // Equal open and close times count as a full 24-hour span.
                    if (current.compareTo(closeTime) < 0)
                        openTime.add(Calendar.DATE, -1);
                    else
                        closeTime.add(Calendar.DATE, 1);
                }

                // Closed means before opening or at/after closing. Both bounds are today-dated,
                // apart from the overnight shift above.
                if (current.compareTo(openTime) < 0 || current.compareTo(closeTime) >= 0) {
                    tvTime.setText("Closed");
                    tvClosingTime.setText("Reopen at " + mDateFormatDispensary.format(dateOpen));

                    // Within the hour before opening, the text becomes Opening soon. With an
                    // opening of 09:00, 08:15 is after 08:00, so it shows "at 09:00 AM". At 07:30
                    // it stays Closed with "Reopen at 09:00 AM".
                    if (current.compareTo(openTime) < 0) {
                        openTime.add(Calendar.HOUR_OF_DAY, -1);
                        if (current.compareTo(openTime) >= 0) {
                            tvTime.setText("Opening soon");
                            tvClosingTime.setText("at " + mDateFormatDispensary.format(dateOpen));
                        }
                    }
                } else {

                    // In the last hour before closing the badge changes: with a close of 17:00 and
                    // the time now 16:20, it reads Closing soon at 05:00 PM.
                    tvTime.setText("Open");
                    tvClosingTime.setText("");
                    closeTime.add(Calendar.HOUR_OF_DAY, -1);

                    if (current.compareTo(closeTime) >= 0) {
                        tvTime.setText("Closing soon");
                        tvClosingTime.setText("at " + mDateFormatDispensary.format(dateClosed));
                    }
                }
            }

        } catch (
                final ParseException e) {

            tvTime.setBackground(null);

            e.printStackTrace();
        }

    }


    /**
     * Turns a stored HH:mm time into a full date string for today. The parsed time is shifted by
     * the device zone's current UTC offset, and then its year, month and day are set to today, so
     * a shift across midnight is lost: 22:00 plus 330 minutes gives 03:30 today, not tomorrow.
     * mDispensaryDetail must be set, because its time zone is read. On a parse failure the input
     * comes back unchanged, and the caller's own parse then fails.
     */
    private String getConvertedDispensaryTime(String dispensaryTime) {

        // A new formatter with the same pattern as mSimpleDateFormat, so the callers can parse the
        // output back.
        SimpleDateFormat fmt = new SimpleDateFormat("EEE, d MMM yyyy HH:mm");

        Calendar calendarCurrent = Calendar.getInstance();


        try {
            Date date = mSimpleDateFormatBackend.parse(dispensaryTime);
            TimeZone zone = TimeZone.getTimeZone("GMT" + mDispensaryDetail.getTimeZone());
            // getOffset at the current instant includes any daylight-saving shift in effect now.
            int offsetFromUTCMillis = TimeZone.getDefault().getOffset(System.currentTimeMillis());
            // The conversion is in whole minutes: an offset of 5.5 hours (19,800,000 ms)
            // gives 330, so half-hour zones keep their 30 minutes.
            long difference = TimeUnit.MINUTES.convert(offsetFromUTCMillis, TimeUnit.MILLISECONDS);
            Calendar calendarReturn = Calendar.getInstance();
            calendarReturn.setTime(date);
            calendarReturn.add(Calendar.MINUTE, (int) difference);
            calendarReturn.set(calendarCurrent.get(Calendar.YEAR), calendarCurrent.get(Calendar.MONTH), calendarCurrent.get(Calendar.DAY_OF_MONTH));
            dispensaryTime = fmt.format(calendarReturn.getTime());
        } catch (ParseException ex) {
            ex.printStackTrace();
        }

        return dispensaryTime;
    }

    /**
     * Tab 0 fades in the category list for in-app businesses, and otherwise shows the products
     * section in its web layout. Tab 1 shows the products section at once, and tab 2 fades in the
     * about section. Each branch hides the other sections first.
     */
    private void crossFadeTabSection(int tabPosition) {
        if (tabPosition == 0) {
            layoutAboutSection.setVisibility(View.GONE);
            layoutProductsSection.setVisibility(View.GONE);
            if (mDispensaryDetail != null && mDispensaryDetail.isMobile()) {
                layoutCategory.setAlpha(0f);
                layoutCategory.setVisibility(View.VISIBLE);
                // Starts from alpha 0 and animates to 1 over the short animation time.
                // setListener(null) clears any listener left on the view's animator.
                layoutCategory.animate()
                        .alpha(1f)
                        .setDuration(mShortAnimationDuration)
                        .setListener(null);
            } else {
                layoutProductsSection.setVisibility(View.VISIBLE);
                layoutCategory.setVisibility(View.GONE);
                hideSellings();
                hidePlaceholder();
                showWeb();
            }
        } else if (tabPosition == 1) {
            layoutAboutSection.setVisibility(View.GONE);
            layoutCategory.setVisibility(View.GONE);
            layoutProductsSection.setAlpha(1f);
            layoutProductsSection.setVisibility(View.VISIBLE);

        } else if (tabPosition == 2) {
            layoutProductsSection.setVisibility(View.GONE);
            layoutCategory.setVisibility(View.GONE);

            layoutAboutSection.setAlpha(0f);
            layoutAboutSection.setVisibility(View.VISIBLE);
            layoutAboutSection.animate()
                    .alpha(1f)
                    .setDuration(mShortAnimationDuration)
                    .setListener(null);

        }
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in and does not place the call. The
     * resolveActivity check skips devices with no dialer, where startActivity would throw.
     */
    public void dialPhoneNumber(String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    /**
     * The chooser lets the user pick a maps app each time. The check is made on the plain intent,
     * and nothing happens if no app handles geo URIs.
     */
    public void showMap(Uri geoLocation) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(geoLocation);
        String title = "Get Directions";
        Intent chooser = Intent.createChooser(intent, title);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(chooser);
        }
    }

    /**
     * Applies the same resolve check to a plain web link before starting it.
     */
    public void openWebPage(String url) {
        Uri webpage = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }


    /*-----------------------------------------------------------------------------------------------------------------------------------------------------------------
     *
     *
     *
     *  LOADERS AND VIEWS VISIBILITY / GONE AND INVISIBLE
     *
     *
     *
     * ----------------------------------------------------------------------------------------------------------------------------------------------------------------*/

    private void showProgressBar() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE keeps the progress bar's space in the layout.
     */
    private void hideProgressBar() {
        mProgressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the product list and the search icon, and needs mDispensaryDetail to be set. The
     * place-order layout is hidden when the cart is shown on mobile, and also for dispensaries. In
     * the remaining case its visibility is left as it was.
     */
    private void showSellings() {
        rvFeaturedProducts.setVisibility(View.VISIBLE);
        ivSearch.setVisibility(View.VISIBLE);

        if (mDispensaryDetail.isShowCartOnMobile()) {
            layoutPlaceOrderCallUs.setVisibility(View.GONE);
        } else {
            if (isDispensary) {
                layoutPlaceOrderCallUs.setVisibility(View.GONE);
            }
        }

    }

    /**
     * The search icon goes INVISIBLE rather than GONE, so it keeps its space in the toolbar.
     */
    private void hideSellings() {
        rvFeaturedProducts.setVisibility(View.GONE);
        ivSearch.setVisibility(View.INVISIBLE);
        layoutPlaceOrderCallUs.setVisibility(View.GONE);
    }

    /**
     * Formats the joined country code and number through the hidden IntlPhoneInput. When that
     * returns null, only the bare phone number is shown.
     */
    private void showWeb() {
        intlPhoneInput.setRawText(mDispensaryDetail.getCountryCode() + mDispensaryDetail.getPhoneNumber());
        String number = intlPhoneInput.getFormattedNumber();
        if (number != null)
            tvBusinessPhone.setText(number);
        else
            tvBusinessPhone.setText(mDispensaryDetail.getPhoneNumber());
        layoutWeb.setVisibility(View.VISIBLE);

    }

    private void hideWeb() {
        layoutWeb.setVisibility(View.GONE);
    }

    private LinearLayout layoutPlaceholder;

    /**
     * The placeholder string takes the business name as its format argument.
     */
    private void showPlaceholder() {
        String placeholderText = String.format(getString(R.string.stringProductsPlaceholderText), mDispensaryDetail.getName());
        tvPlaceHolder.setText(placeholderText);
        layoutPlaceholder.setVisibility(View.VISIBLE);
    }

    private void hidePlaceholder() {
        layoutPlaceholder.setVisibility(View.GONE);
    }

    /*-----------------------------------------------------------------------------------------------------------------------------------------------------------------
     *
     *
     *
     *  PLACE ORDER
     *
     *
     *
     * ----------------------------------------------------------------------------------------------------------------------------------------------------------------*/

    public void showCartFab() {
        // The badge shows the cart's item count, for example 3. An empty cart clears the text and
        // hides the badge with INVISIBLE.
        if (Cart.isCartEmpty()) {
            tvCartCount.setText("");
            layoutCart.setVisibility(View.INVISIBLE);
        } else {
            tvCartCount.setText("" + Cart.getCartCount());
            layoutCart.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs the hide animation only when the cart is empty, and sets INVISIBLE when it ends. A
     * non-empty cart leaves the badge and its count as they were.
     */
    public void hideCartFab() {
        if (Cart.isCartEmpty()) {
            animCartHide.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    layoutCart.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            layoutCart.startAnimation(animCartHide);
        }
    }

    private Intent searchPorductIntent;
    private String strUrl;

    /**
     * Builds the business web link from the stored selected_state, the business id and the auth
     * token. It picks the dev, staging or live pattern by comparing SERVER_URL, and any other
     * server falls through to the live pattern. The result is also kept in strUrl.
     */
    private String getBusinessVisitUrl() {
        String businessCountry = mPrefs.getValue("selected_state", "");
        int businessId = mDispensaryDetail.getId();
        String fcAuthToken = Util.getAuthToken(mPrefs);
        if (Constants.SERVER_URL.equals(Constants.DEV_SERVER_URL)) {
            strUrl = String.format(Constants.BROWSE_OUR_WEB_URL_DEV, businessCountry, businessId, fcAuthToken);
        } else if (Constants.SERVER_URL.equals(Constants.STAGING_SERVER_URL)) {
            strUrl = String.format(Constants.BROWSE_OUR_WEB_URL_STAGE, businessCountry, businessId, fcAuthToken);
        } else {
            strUrl = String.format(Constants.BROWSE_OUR_WEB_URL_LIVE, businessCountry, businessId, fcAuthToken);
        }
        return strUrl;
    }

    /**
     * These options-dialog callbacks repeat the actions of the sheet buttons, and the call and
     * directions ones likewise do nothing before the detail loads.
     */
    @Override
    public void dialogDetailViewOnClickCall() {
        if (mDispensaryDetail != null)
            dialPhoneNumber(mDispensaryDetail.getCountryCode() + mDispensaryDetail.getPhoneNumber());
    }

    @Override
    public void dialogDetailViewOnClickGetDirections() {
        if (mDispensaryDetail != null) {
            double lat = mDispensaryDetail.getAddress().getLatitude();
            double ltn = mDispensaryDetail.getAddress().getLongitude();

            showMap(Uri.parse("geo:" + lat + "," + ltn + "?q="
                    + lat + "," + ltn));
        }
    }

    @Override
    public void dialogDetailViewOnClickCancel() {
        mCustomDialogues.hideDetailScreenOptionsDialog();
    }

    /**
     * Answer to the one-business prompt. The cart is emptied before the pending product is added,
     * so the pending product ends up as the cart's only content. The cart-variant adapter is then
     * told by broadcast, and the rows and badge are redrawn.
     */
    @Override
    public void onClickPositiveBtn() {
        Cart.clearCart();
        Cart.addPendingProductToCart();

        Util.sendCartVariantAdapterUpdateBr(this);

        mFeaturedProductsAdapter.notifyDataSetChanged();

        //Show main cart fab
        showCartFab();
    }

    @Override
    public void onClickNegativeBtn() {
        mCustomDialogues.dismissAlertDialogOptions();
    }

    @Override
    public void onAddWishList(DispensaryFeaturedProduct product) {
        // Wish-list changes go through Util with the endpoint name and this business's id. The
        // response interface ignores the result.
        Util.exeAddRemoveWishList(this, addRemoveProductWishListInterface, "add_product_to_wishlist", mPrefs, mDispensaryDetail.getId(), product.getId());

    }

    @Override
    public void onRemoveWishList(DispensaryFeaturedProduct product) {
        Util.exeAddRemoveWishList(this, addRemoveProductWishListInterface, "remove_product_from_wish_list", mPrefs, mDispensaryDetail.getId(), product.getId());

    }

    UpdateProductList updateProductList;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 5 starts over with a new empty list and adapter and a fresh detail fetch, which
        // reloads page 0 for in-app businesses. Every other result, including 1512 and 1514, is
        // also passed to super.
        if (requestCode == 5 && resultCode == RESULT_OK) {
            mFeaturedProducts = new ArrayList<>();
            setupRecyclerView();
            getDispensaryDetail();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
        // Request 1512 returns a chosen variant and its product. The loops stamp the product id
        // onto the matching variant in the loaded list and onto the returned variant, so both
        // carry it before the cart add.
        if (requestCode == 1512 && resultCode == RESULT_OK) {
            Variant variant = data.getParcelableExtra("Variant");
            DispensaryFeaturedProduct product = data.getParcelableExtra("Product");

            for (FeaturedProducts f : mFeaturedProducts) {
                for (DispensaryFeaturedProduct p : f.getDispensaryFeaturedProducts()) {
                    if (p != null) {
                        if (p.getId() == product.getId()) {
                            ArrayList<Variant> variantList = p.getVariants();
                            for (Variant dataVariant : variantList) {
                                if (dataVariant.getId() == variant.getId()) {
                                    variant.setProductId(product.getId());
                                    dataVariant.setProductId(product.getId());
                                }
                            }

                        }
                    }

                }
            }

            // A fresh CustomDialogues is made for this result. Status 1 redraws the rows, reopens
            // the add-to-cart dialog and updates the badge, while -1 and -2 show the same prompts
            // as mCartInterface.addToCart.
            int status = Cart.addToCart(mDispensary, variant);
            mCustomDialogues = new CustomDialogues(this);
            mCustomDialogues.setListUpdateListener(updateProductList);
            if (status == 1) {
                mFeaturedProductsAdapter.notifyDataSetChanged();
                mCustomDialogues.showAddToCartDialog(product, mDispensary, mCartInterface);
                showCartFab();
            } else if (status == -1) {
                //One business allowed

                mCustomDialogues.showAlertDialogOptions("", getString(R.string.string_alert_one_business_allowed), getString(R.string.string_alert_one_business_allowed_positive_btn), getString(R.string.string_alert_one_business_allowed_negative_btn), this);
            } else if (status == -2) {
                //Show payment overdue dialog
                SpannableString ss = Util.getFormattedPaymentOverdueMsg(this, mDispensary.getName(), getString(R.string.string_dialog_msg_payment_overdue, mDispensary.getName()));
                mCustomDialogues.showBusinessUnavailableDialog(ss);
            }

            // The static cart-variants adapter, when one exists, is told about the variant.
            if (CartVariantsAdapter.cartVariantsAdapter != null)
                CartVariantsAdapter.cartVariantsAdapter.sendCartUpdateBroadcast(variant);

        } else if (requestCode == 1514 && resultCode == RESULT_OK) {
            // Request 1514 replaces the cart entry stored under OldId with the edited variant. It
            // then looks for the loaded product whose id equals the variant's product id and, if
            // one is found, reopens its add-to-cart dialog. If several match, the last one wins.
            Variant variant = data.getParcelableExtra("Variant");
            String variantId = data.getStringExtra("OldId");
            Cart.editUniqueVariant(mDispensary, variant, variantId);

            DispensaryFeaturedProduct featuredProduct = null;

            int productId = variant.getProductId();
            for (FeaturedProducts f : mFeaturedProducts) {
                for (DispensaryFeaturedProduct p : f.getDispensaryFeaturedProducts()) {
                    if (p != null) {
                        if (productId == p.getId()) {
                            featuredProduct = p;
                        }
                    }

                }
            }

            if (featuredProduct != null) {
                mCustomDialogues = new CustomDialogues(this);
                mCustomDialogues.setListUpdateListener(updateProductList);
                mCustomDialogues.showAddToCartDialog(featuredProduct, mDispensary, mCartInterface);
            }
        }
    }

    private CartUpdateBroadcastReceiver brCartUpdate;
    private IntentFilter ifCartUpdate;
    private LocalBroadcastManager lbmCartUpdate;

    /**
     * Finds the first group holding a variant whose id matches the broadcast one and refreshes
     * only that row. If none matches, the counter ends at the last group's index, or -1 for an
     * empty list, and that position is notified. Any exception, such as one from a null footer
     * row, falls back to a full refresh.
     */
    class CartUpdateBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                final Variant cartVariant = intent.getParcelableExtra(Constants.EXTRA_CART_UPDATE_POSITION);
                int mainAdapterIndex = -1;
                for (FeaturedProducts featuredProduct : mFeaturedProducts) {
                    mainAdapterIndex++;
                    for (DispensaryFeaturedProduct product : featuredProduct.getDispensaryFeaturedProducts()) {
                        ArrayList<Variant> variants = product.getVariants();
                        for (int i = 0; i < variants.size(); i++) {
                            Variant variant = variants.get(i);
                            if (cartVariant.getId() == variant.getId()) {
                                mFeaturedProductsAdapter.notifyItemChanged(mainAdapterIndex);
                                return;
                            }
                        }
                    }
                }
                mFeaturedProductsAdapter.notifyItemChanged(mainAdapterIndex);
            } catch (Exception ex) {
                mFeaturedProductsAdapter.notifyDataSetChanged();
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        navigateBack();
    }

    /**
     * handle navigation.
     */
    private void navigateBack() {
        // && binds tighter than ||, so the category screen opens when dine-in is set, or when
        // pickup is set and bscan is not. For example, pickup true with bscan true only finishes.
        // Either way the dine-in state is reset through Util.setDinein before finishing.
        if (mPrefs.getBool("isDinein", false) || mPrefs.getBool("isPickup", false) && !mPrefs.getBool("bscan", false)) {
            startActivity(new Intent(this, CategorySelectionActivity.class));
        }
        Util.setDinein(false, "", "", mPrefs, "", "");

        finish();
    }


    /**
     * Stops both loops at the first product with the broadcast id, copies its wish flag onto that
     * loaded product and refreshes its group row. Any exception is printed and no row is
     * refreshed.
     */
    class WishListUpdateBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                DispensaryFeaturedProduct wishListFeaturedProduct = intent.getParcelableExtra(Constants.EXTRA_FEATURED_PRODUCT);
                int mainAdapterIndex = -1;
                loop:
                for (FeaturedProducts featuredProduct : mFeaturedProducts) {
                    mainAdapterIndex++;
                    for (DispensaryFeaturedProduct product : featuredProduct.getDispensaryFeaturedProducts()) {
                        if (product.getId() == wishListFeaturedProduct.getId()) {
                            product.setWishList(wishListFeaturedProduct.isWishList());
                            break loop;
                        }
                    }
                }
                mFeaturedProductsAdapter.notifyItemChanged(mainAdapterIndex);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Loads each face from assets only while its field is still null, then keeps it. Views are
     * styled only with faces that loaded. The review count also gets an underline, added to its
     * existing paint flags with a bitwise or.
     */
    public void setTypeFace() {
        if (spartanMBTypeface == null)
            spartanMBTypeface = Typeface.createFromAsset(getAssets(),
                    Constants.FONT_PATH);
        if (spartanMBBoldTypeface == null)
            spartanMBBoldTypeface = Typeface.createFromAsset(getAssets(),
                    Constants.BOLD_FONT_PATH);
        if (semiboldSpartanMBTypeface == null)
            semiboldSpartanMBTypeface = Typeface.createFromAsset(getAssets(),
                    Constants.SEMI_BOLD_FONT_PATH);

        if (spartanMBTypeface != null) {
            tvCall.setTypeface(spartanMBTypeface);
            tvDirection.setTypeface(spartanMBTypeface);
            tvAboutTxt.setTypeface(spartanMBTypeface);
            tvWeb.setTypeface(spartanMBTypeface);
            tvBrowseWeb.setTypeface(spartanMBTypeface);
            tvBusinessPhone.setTypeface(spartanMBTypeface);
            tvPlaceHolder.setTypeface(spartanMBTypeface);
            tvCartCount.setTypeface(spartanMBTypeface);
            tvClosingTime.setTypeface(spartanMBTypeface);
            tvTime.setTypeface(spartanMBTypeface);
            tvCallUs.setTypeface(spartanMBTypeface);
            tvPlaceAnOrder.setTypeface(spartanMBTypeface);

            tvReviewCount.setTypeface(spartanMBTypeface);
            tvReviewCount.setPaintFlags(tvReviewCount.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

            btnCallBusiness.setTypeface(spartanMBTypeface);
            btnGetDirections.setTypeface(spartanMBTypeface);
            btnShareBusiness.setTypeface(spartanMBTypeface);
            btnTextOrder.setTypeface(spartanMBTypeface);
        }
        if (semiboldSpartanMBTypeface != null) {
            tvBusinessDisclaimer.setTypeface(semiboldSpartanMBTypeface);
            tvBusinessTimingsLbl.setTypeface(semiboldSpartanMBTypeface);


        }
        if (spartanMBBoldTypeface != null) {
            tvName.setTypeface(spartanMBBoldTypeface);
            tvNameAppBar.setTypeface(spartanMBBoldTypeface);

        }
    }

    /**
     * Tracks the header's last known position so the two ends of the collapse range apply their
     * images once. IDLE covers everything in between.
     */
    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    /**
     * Starts as IDLE, so the first fully expanded offset applies the white arrow.
     */
    private State mCurrentState = State.IDLE;

    private void setLayoutsSize() {
        // The banner height is 56% of the device width, so 1080 gives 604. The product list gets
        // the device height minus the toolbar dimension and 10 more, for example 1920 - 168 - 10 =
        // 1742, in whatever units Util reports.
        int dp = (int) (Util.getDeviceWidth(this) * 0.56);
        ViewGroup.LayoutParams dynamicHeight = ivBanner.getLayoutParams();
        dynamicHeight.height = dp;
        ivBanner.setLayoutParams(dynamicHeight);

        int lvHeight = (int) (Util.getDeviceHeight(this) - getResources().getDimension(R.dimen.toolbar_h));
        lvHeight -= 10;
        ViewGroup.LayoutParams lvParams = rvFeaturedProducts.getLayoutParams();
        lvParams.height = lvHeight;
        rvFeaturedProducts.setLayoutParams(lvParams);
    }

    /**
     * Added only after page 0 arrives, so load-more can't trigger before the first page is in
     * place.
     */
    private void setLoadMoreListener() {
        rvFeaturedProducts.addOnScrollListener(onScrollListener);
    }

    /**
     * Non-cancelable dialog whose title and description come from the detail when those strings
     * are non-empty, and from the layout otherwise. Only the no button dismisses it. The
     * text-order button starts the text-order screen and leaves the dialog open.
     */
    private void showCartUnavailableDialog(Context context) {
        final View mView = LayoutInflater.from(context).inflate(R.layout.dialog_cart_unavailable, null);
        AlertDialog.Builder mAlertBuilder = new AlertDialog.Builder(context);
        final AlertDialog mAlertDialog = mAlertBuilder.create();
        mAlertDialog.setView(mView);
        mAlertDialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_filled_white_round_cornors);
        final Button btnNo = (Button) mView.findViewById(R.id.btn_no);
        final TextView title = (TextView) mView.findViewById(R.id.tv_dialog_title);
        final TextView description = (TextView) mView.findViewById(R.id.tv_dialog_description);
        final LinearLayout btnTextOrder = (LinearLayout) mView.findViewById(R.id.btn_text_order);

        if (!mDispensaryDetail.getCartUnAvailableText().isEmpty())
            description.setText(mDispensaryDetail.getCartUnAvailableText());

        if (!mDispensaryDetail.getCartUnAvailableHead().isEmpty())
            title.setText(mDispensaryDetail.getCartUnAvailableHead());
        btnNo.setOnClickListener(view -> {
            mAlertDialog.dismiss();
        });
        btnTextOrder.setOnClickListener(v -> {
            Util.launchTextOrderActivity(this, isDispensary ? Constants.RC_PHARM : Constants.RC_OTHER, mDispensary.getId(), mDispensary.getName());

        });
        mAlertDialog.setCancelable(false);
        mAlertDialog.show();
    }

}
