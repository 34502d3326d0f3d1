/*
 * Runs a product search screen for one dispensary. Text typed into the search box is debounced,
 * then sent to a background search task one page at a time, and the results fill a grid whose
 * column count depends on the size of the first page. Launch extras and the sort screen's result
 * set the shared min/max bounds and the category id that go with every request. The barcode
 * scanner writes into the search box, so it starts a search through the same text watcher. Cart
 * actions go to the static Cart and refresh the cart button, and a local broadcast keeps wish-list
 * flags on loaded items current.
 */
package co.cyrevex.delivery;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.cyrevex.UpdateProductList;
import co.cyrevex.delivery.Adapters.CartVariantsAdapter;
import co.cyrevex.delivery.Adapters.FeaturedItemsAdapter;
import co.cyrevex.delivery.Interfaces.AddRemoveProductWishListInterface;
import co.cyrevex.delivery.Interfaces.CartInterface;
import co.cyrevex.delivery.Interfaces.DialogAlertOptionsClickInterface;
import co.cyrevex.delivery.Interfaces.SearchProductsInterface;
import co.cyrevex.delivery.Interfaces.WishListListener;
import co.cyrevex.delivery.Tasks.SearchProductsTask;
import co.cyrevex.delivery.Utils.Cart;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.CustomDialogues;
import co.cyrevex.delivery.Utils.Prefs;
import co.cyrevex.delivery.Utils.Util;
import co.cyrevex.delivery.models.Dispensary;
import co.cyrevex.delivery.models.DispensaryFeaturedProduct;
import co.cyrevex.delivery.models.Variant;

import com.google.android.gms.vision.barcode.Barcode;
import com.notbytes.barcode_reader.BarcodeReaderActivity;

import java.util.ArrayList;

/**
 * Acts as the listener for the options alert it opens, and as the wish-list listener whose add and
 * remove calls go to the server through Util.
 */
public class SearchProductActivity extends AppCompatActivity implements DialogAlertOptionsClickInterface, WishListListener {

    private static final String TAG = "SearchProductActivity";
    private final boolean IS_FEATURED = true;
    private final int DEFAULT_LIMIT = 25;
    private final int SPAN_COUNT_3 = 3;
    private final int SPAN_COUNT_2 = 2;
    /**
     * Request code for the sort screen, which both the underlined link and the filter icon open.
     * onActivityResult reads min and max bounds back from it.
     */
    private final int RC_SORT_BY = 1;
    /**
     * isLoading blocks a second page request while one is in flight. isLastPage is copied from
     * each search response and stops further paging.
     */
    private boolean isLoading, isLastPage;
    /**
     * Zero-based index of the last page received. Each response overwrites it, and loadMoreData
     * asks for page + 1.
     */
    private int page = 0;
    private Activity mActivity;
    //Top Views
    private ImageView ivBack, ivScanner, ivFilter;
    private TextView tvAppbarTitle, tvCartCount, tvPlaceholder, expand;
    private EditText etSearch;
    private RelativeLayout rlExpandPref;
    private ViewGroup ll_text;
    private RelativeLayout layoutCart;
    private ProgressBar mProgressBar;
    private ViewGroup layoutNoInternet;
    private RecyclerView rvProducts;
    private FeaturedItemsAdapter mAllProductAdapter;
    private ArrayList<DispensaryFeaturedProduct> mArrayListProducts;
    private Prefs mPrefs;
    private Dispensary mDispensary;
    private CustomDialogues mCustomDialogues;
    private CartInterface mCartInterface;
    private SearchProductsInterface searchProductsInterface;
    private AddRemoveProductWishListInterface addRemoveProductWishListInterface;

    //Animations
    private Animation animCartHide;

    /**
     * Time of the most recent edit or sort change. A debounced search runs only if 1500 ms have
     * passed since this value.
     */
    private long lastTextEditTimeInMillis;
    /**
     * Category sent with every search. It stays 0 unless the launching intent carries
     * SelectedCategoryID.
     */
    int selectedCatId;

    private RecyclerView.OnScrollListener onScrollListener;
    private Typeface spartanMBTypeface, spartanMBBoldTypeface;
    private WishListUpdateBroadcastReceiver brWishListUpdate;

    /**
     * Static, so the bounds are shared across instances. init resets both to -1, and intent extras
     * or the sort result may replace them. Each search sends them as decimal strings.
     */
    public static long minBy = -1;
    public static long maxBy = -1;
    UpdateProductList updateProductList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_product);
        Intent intent = getIntent();
        // Built before init() because init hands this listener to CustomDialogues; if it were
        // built later, the dialogues would get a null listener. When it runs, it refreshes the
        // grid and the cart count.
        updateProductList = () -> {
            mAllProductAdapter.notifyDataSetChanged();
            showCartFab();
        };
        // init() must run before setUpIntent(): setting the search text from the intent fires the
        // text watcher, which needs the views and listeners that init creates.
        init();
        setUpIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the cart count on every return to the screen, because other screens may have
        // changed the static Cart in the meantime.
        showCartFab();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in init(), so the receiver does not outlive the activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(brWishListUpdate);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent only updates bounds, dispensary, search text and category. getIntent()
        // still returns the launch intent, so the back result keeps the original search string.
        setUpIntent(intent);
    }

    private void init() {
        mActivity = this;
        // Resets the static bounds so a fresh screen does not inherit a filter left over from an
        // earlier instance.
        minBy = -1;
        maxBy = -1;
        mPrefs = new Prefs(this);
        mArrayListProducts = new ArrayList<>();
        mCustomDialogues = new CustomDialogues(this);
        mCustomDialogues.setListUpdateListener(updateProductList);
        animCartHide = AnimationUtils.loadAnimation(this, R.anim.anim_btn_hide);
        brWishListUpdate = new WishListUpdateBroadcastReceiver();
        // Listens for the wish-list update action on the local broadcast bus. Each broadcast
        // carries one product, whose flag is copied into the loaded list.
        LocalBroadcastManager.getInstance(this).registerReceiver(brWishListUpdate, new IntentFilter("com.cyrevex.delivery.wishlist.update.broadcast"));

        Util.setupUI((ViewGroup) findViewById(R.id.layoutContainer), this);
        tvAppbarTitle = (TextView) findViewById(R.id.tvAppbarTitle);
        tvCartCount = (TextView) findViewById(R.id.tvCartCount);
        tvPlaceholder = (TextView) findViewById(R.id.tvPlaceholder);
        rlExpandPref = (RelativeLayout) findViewById(R.id.rlExpandPref);
        ll_text = (ViewGroup) findViewById(R.id.ll_text);
        expand = (TextView) findViewById(R.id.expand);
        // Adds the underline flag to the link's existing paint flags, leaving the others
        // unchanged.
        expand.setPaintFlags(expand.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        expand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SearchProductActivity.this, SortByActivity.class);
                intent.putExtra("RequestCode", "1");
                startActivityForResult(intent, RC_SORT_BY);
            }
        });
        etSearch = (EditText) findViewById(R.id.etSearch);

        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra(Constants.EXTRA_SEARCH_STRING, getIntent().getStringExtra(Constants.EXTRA_SEARCH_STRING));
                // Returns result code 5 with the search string this activity was launched with,
                // not the text now in the box. onBackPressed returns the same result.
                SearchProductActivity.this.setResult(5, intent);
                finish();
            }
        });

        rlExpandPref.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the text-order screen for the current dispensary with an empty initial
                // text. mDispensary must already be set by setUpIntent.
                Util.launchTextOrderActivity(SearchProductActivity.this, Constants.RC_OTHER, mDispensary.getId(), "");
            }
        });

        layoutCart = (RelativeLayout) findViewById(R.id.rlCart);
        layoutNoInternet = (ViewGroup) findViewById(R.id.layoutNoInternet);
        layoutNoInternet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the no-internet panel retries the search. searchProducts hides the panel
                // again once a connection is found.
                searchProducts();
            }
        });

        rvProducts = (RecyclerView) findViewById(R.id.rvProducts);
        // Starts with three columns. The first page of each search response resets the layout
        // manager to two or three columns.
        rvProducts.setLayoutManager(new GridLayoutManager(this, SPAN_COUNT_3));
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);

        ivScanner = (ImageView) findViewById(R.id.ivScanner);
        ivFilter = (ImageView) findViewById(R.id.ivFilter);
        ivScanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disables the scanner icon so it cannot launch twice. The result for request code
                // 8 enables it again, whether or not a code was read.
                Util.setEnabled(ivScanner, false);
                Intent intent = BarcodeReaderActivity.getLaunchIntent(mActivity, true, false);
                startActivityForResult(intent, 8);
            }
        });
        ivFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SearchProductActivity.this, SortByActivity.class);
                intent.putExtra("RequestCode", "1");
                startActivityForResult(intent, RC_SORT_BY);
            }
        });

        setupListeners();

        setTypeFace();
    }

    //---Listeners---
    private void setupListeners() {
        etSearch.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Any non-blank edit records the time and queues a debounced search. Clearing the
                // box hides the grid and the empty-result views instead of running a search.
                if (!etSearch.getText().toString().trim().isEmpty()) {
                    lastTextEditTimeInMillis = Util.getSystemCurrentTimeInMillis();
                    searchProducts();
                } else {
                    ll_text.setVisibility(View.INVISIBLE);
                    rlExpandPref.setVisibility(View.GONE);
                    expand.setVisibility(View.GONE);
                    rvProducts.setVisibility(View.INVISIBLE);
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }

        });

        layoutCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.onClickCartFab(mActivity);
            }
        });

        searchProductsInterface = new SearchProductsInterface() {
            @Override
            public void searchProductsResponse(String err_msg, ArrayList<DispensaryFeaturedProduct> arrayListProducts, int page, boolean isLastPage) {
                // Every response, success or failure, clears isLoading and takes page and
                // isLastPage from the task, so a failed page does not block later scroll loads.
                mProgressBar.setVisibility(View.INVISIBLE);
                SearchProductActivity.this.page = page;
                SearchProductActivity.this.isLastPage = isLastPage;
                isLoading = false;
                if (err_msg == null && arrayListProducts != null) {
                    // Page 0 is a new search: the list is cleared and the scroll listener is
                    // attached. Later pages first drop the null placeholder that loadMoreData
                    // added.
                    if (SearchProductActivity.this.page == 0) {
                        setLoadMoreListener();
                        mArrayListProducts.clear();
                    } else {
                        //Remove loading item
                        mArrayListProducts.remove(null);
                    }
                    mArrayListProducts.addAll(arrayListProducts);
                    mAllProductAdapter.notifyDataSetChanged();
                    if (SearchProductActivity.this.page == 0) {
                        // Column count is set only on the first page, from the item count. For
                        // example, 2 results give 2 columns and 5 results give 3.
                        if (mArrayListProducts.size() <= SPAN_COUNT_2) {
                            rvProducts.setLayoutManager(new GridLayoutManager(mActivity, SPAN_COUNT_2));
                        } else {
                            rvProducts.setLayoutManager(new GridLayoutManager(mActivity, SPAN_COUNT_3));
                        }
                    }
                    // An empty result shows the placeholder text, the text-order link and the sort
                    // link in place of the grid.
                    if (mArrayListProducts.isEmpty()) {
                        ll_text.setVisibility(View.VISIBLE);
                        rlExpandPref.setVisibility(View.VISIBLE);
                        expand.setVisibility(View.VISIBLE);
                        rvProducts.setVisibility(View.INVISIBLE);
                    } else {
                        ll_text.setVisibility(View.INVISIBLE);
                        rlExpandPref.setVisibility(View.GONE);
                        expand.setVisibility(View.GONE);
                        rvProducts.setVisibility(View.VISIBLE);
                    }
                } else {
                    //Remove loading item
                    if (mArrayListProducts.remove(null)) {
                        mAllProductAdapter.notifyDataSetChanged();
                    }
                    Toast.makeText(SearchProductActivity.this, Constants.ERROR_MESSAGE, Toast.LENGTH_SHORT).show();
                }
            }
        };

        mCartInterface = new CartInterface() {
            @Override
            public void addToCart(Variant mSelectedVariant, Dispensary mDispensary) {
                // Uses this activity's dispensary, not the argument. Result 1 refreshes the grid
                // and the count, -1 opens the options alert with this activity as its listener,
                // and -2 opens the payment-overdue dialog; any other value changes nothing on
                // screen.
                int result = Cart.addToCart(SearchProductActivity.this.mDispensary, mSelectedVariant);
                if (result == 1) {
                    mAllProductAdapter.notifyDataSetChanged();
                    showCartFab();
                } else if (result == -1) {
                    mCustomDialogues.showAlertDialogOptions("", getString(R.string.string_alert_one_business_allowed), getString(R.string.string_alert_one_business_allowed_positive_btn), getString(R.string.string_alert_one_business_allowed_negative_btn), SearchProductActivity.this);
                } else if (result == -2) {
                    SpannableString spannableString = Util.getFormattedPaymentOverdueMsg(mActivity, SearchProductActivity.this.mDispensary.getName(), getString(R.string.string_dialog_msg_payment_overdue, SearchProductActivity.this.mDispensary.getName()));
                    mCustomDialogues.showBusinessUnavailableDialog(spannableString);
                }
            }

            @Override
            public void updateCart(Variant mSelectedVariant, Dispensary mDispensary) {
                Cart.updateCart(SearchProductActivity.this.mDispensary, mSelectedVariant);
            }

            @Override
            public void removeFromCart(Variant mSelectedVariant, Dispensary mDispensary) {
                Cart.removeVariantFromCart(SearchProductActivity.this.mDispensary, mSelectedVariant);
                mAllProductAdapter.notifyDataSetChanged();
                // hideCartFab animates the button away only when this removal left the cart empty.
                hideCartFab();
            }
        };

        onScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // The grid's layout manager is a GridLayoutManager, which extends
                // LinearLayoutManager, so this cast holds.
                LinearLayoutManager layoutManager = (LinearLayoutManager) rvProducts.getLayoutManager();

                // Loads more only when the last loaded item is visible as scrolling stops. For
                // example, with 25 items, position 24 must be the last visible one.
                if (layoutManager.findLastVisibleItemPosition() == mArrayListProducts.size() - 1) {
                    //bottom of list!
                    if (!isLastPage && !isLoading) {
                        loadMoreData();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        };

        addRemoveProductWishListInterface = new AddRemoveProductWishListInterface() {
            @Override
            public void onAddRemoveWishListResponse(String response_message, boolean isWishList, String successMsg) {

            }

        };

    }

    private void loadMoreData() {
        // The flag is set before the request so further scroll events do not start a second load.
        // The null item stands in for a loading row until the response removes it.
        isLoading = true;
        mArrayListProducts.add(null);
        mAllProductAdapter.notifyDataSetChanged();
        int page = this.page + 1;
        exeSearchProductTask(page);
    }

    private void setUpIntent(Intent intent) {

        // Each bound changes only if its extra is present, so an intent without them keeps the
        // current values.
        if (intent.hasExtra(Constants.EXTRA_MIN_BY)) {
            minBy = intent.getLongExtra(Constants.EXTRA_MIN_BY, -1);
        }
        if (intent.hasExtra(Constants.EXTRA_MAX_BY)) {
            maxBy = intent.getLongExtra(Constants.EXTRA_MAX_BY, -1);
        }
        if (intent.hasExtra(Constants.EXTRA_DISPENSARY)) {
            mDispensary = intent.getParcelableExtra(Constants.EXTRA_DISPENSARY);
            // The search string is applied only together with a dispensary. Setting the text fires
            // the watcher, which starts the debounced search.
            if (!TextUtils.isEmpty(intent.getStringExtra(Constants.EXTRA_SEARCH_STRING)))
                etSearch.setText(intent.getStringExtra(Constants.EXTRA_SEARCH_STRING));
        }
        if (intent.hasExtra("SelectedCategoryID")) {
            // Without this extra, selectedCatId keeps its previous value, which starts at 0.
            selectedCatId = intent.getExtras().getInt("SelectedCategoryID");
        }
    }

    private void setAdapter() {
        // Clears the shared list and builds a new adapter over it for each new search. Until this
        // first runs, mAllProductAdapter is null.
        mArrayListProducts.clear();
        mAllProductAdapter = new FeaturedItemsAdapter(this, mArrayListProducts, mDispensary, mCartInterface, mCustomDialogues, -1);
        rvProducts.setAdapter(mAllProductAdapter);
    }

    private void searchProducts() {
        if (Util.checkInternetConnection(this)) {
            layoutNoInternet.setVisibility(View.GONE);
            // Each call posts its own delayed check, so several checks may be pending while the
            // user types.
            final Handler handler = new Handler();
            // Debounce: only search once typing has paused for 1.5 seconds
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Only the check posted after the most recent edit passes. For example, with
                    // edits at 0 ms and 1000 ms, the first check runs at 1500 and fails because
                    // 1500 < 2500; the second runs at 2500 and passes.
                    if (Util.getSystemCurrentTimeInMillis() >= (lastTextEditTimeInMillis + 1500)) {
                        if (!etSearch.getText().toString().trim().isEmpty()) {
                            // A new search always starts again from page 0, with a fresh adapter.
                            resetCurrentPage();
                            setAdapter();
                            exeSearchProductTask(page);
                        }
                    }
                }
            }, 1500);
        } else {
            layoutNoInternet.setVisibility(View.VISIBLE);
        }
    }

    private void exeSearchProductTask(int page) {
        // Arguments go in this order: URL, saved auth token, dispensary id, trimmed query, page,
        // the limit of 25, min bound, max bound and category id, each as a string.
        new SearchProductsTask(searchProductsInterface).execute(Constants.SERVER_URL + "search_product",
                mPrefs.getValue("auth_token", ""),
                mDispensary.getId(),
                etSearch.getText().toString().trim(),
                page + "",
                DEFAULT_LIMIT + "",
                minBy + "",
                maxBy + ""
                , "" + selectedCatId
        );
    }

    public void showCartFab() {
        // Shows the item count from the static Cart, or hides the button and clears the count when
        // the cart is empty.
        if (Cart.isCartEmpty()) {
            tvCartCount.setText("");
            layoutCart.setVisibility(View.INVISIBLE);
        } else {
            tvCartCount.setText(Cart.getCartCount() + "");
            layoutCart.setVisibility(View.VISIBLE);
        }
    }

    public void hideCartFab() {
        // Runs the hide animation only for an empty cart, and hides the view when the animation
        // ends. Otherwise the button stays as it is.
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

    private void setLoadMoreListener() {
        // Called on the first page of each search response.
        rvProducts.addOnScrollListener(onScrollListener);
    }

    private void resetCurrentPage() {
        page = 0;
    }

    public void setTypeFace() {
        // Fonts load from assets once and are cached in fields, so later calls reuse them.
        if (spartanMBTypeface == null) {
            spartanMBTypeface = Typeface.createFromAsset(getAssets(), Constants.FONT_PATH);
        }
        if (spartanMBBoldTypeface == null) {
            spartanMBBoldTypeface = Typeface.createFromAsset(getAssets(), Constants.BOLD_FONT_PATH);
        }

        if (spartanMBTypeface != null) {
            etSearch.setTypeface(spartanMBTypeface);
            tvCartCount.setTypeface(spartanMBTypeface);
            tvPlaceholder.setTypeface(spartanMBTypeface);
        }

        if (spartanMBBoldTypeface != null) {
            tvAppbarTitle.setTypeface(spartanMBBoldTypeface);
        }

    }

    @Override
    public void onClickPositiveBtn() {
        // Reached from the options alert's positive button. The current cart is replaced with the
        // pending product, and other cart views are told to refresh.
        Cart.clearCart();
        Cart.addPendingProductToCart();
        Util.sendCartVariantAdapterUpdateBr(this);
        showCartFab();
    }

    @Override
    public void onAddWishList(DispensaryFeaturedProduct dispensaryFeaturedProduct) {
        // Dispensary id is parsed as an int, so a non-numeric id throws NumberFormatException
        // here.
        Util.exeAddRemoveWishList(this, addRemoveProductWishListInterface, "add_product_to_wishlist", mPrefs, Integer.parseInt(mDispensary.getId()), dispensaryFeaturedProduct.getId());
    }

    @Override
    public void onRemoveWishList(DispensaryFeaturedProduct dispensaryFeaturedProduct) {
        Util.exeAddRemoveWishList(this, addRemoveProductWishListInterface, "remove_product_from_wish_list", mPrefs, Integer.parseInt(mDispensary.getId()), dispensaryFeaturedProduct.getId());
    }

    class WishListUpdateBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            DispensaryFeaturedProduct mProduct = intent.getParcelableExtra(Constants.EXTRA_FEATURED_PRODUCT);
            // Skips the null loading item and stops at the first product with a matching id.
            for (DispensaryFeaturedProduct product : mArrayListProducts) {
                if (product != null && product.getId() == mProduct.getId()) {
                    product.setWishList(mProduct.isWishList());
                    break;
                }
            }
            mAllProductAdapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RC_SORT_BY) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // Missing extras fall back to -1, which clears a bound. A non-blank query is
                    // searched again with the new bounds, using the same debounce as typing.
                    minBy = data.getLongExtra(Constants.EXTRA_MIN_BY, -1);
                    maxBy = data.getLongExtra(Constants.EXTRA_MAX_BY, -1);
                    if (!etSearch.getText().toString().trim().isEmpty()) {
                        lastTextEditTimeInMillis = Util.getSystemCurrentTimeInMillis();
                        searchProducts();
                    } else {
                        ll_text.setVisibility(View.INVISIBLE);
                        rlExpandPref.setVisibility(View.GONE);
                        expand.setVisibility(View.GONE);
                        rvProducts.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }

        // Every request code except 8, including the sort code, is also passed to
        // super.onActivityResult.
        if (requestCode == 8) {
            Util.setEnabled(ivScanner, true);
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    Barcode barcode = data.getParcelableExtra(BarcodeReaderActivity.KEY_CAPTURED_BARCODE);
                    // Setting the scanned value fires the text watcher, so a scan starts a search
                    // like typing does.
                    etSearch.setText(barcode.displayValue);
                }
            }
        } else
            super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1512 && resultCode == RESULT_OK) {
            Variant mSelectedVariant = data.getParcelableExtra("Variant");
            DispensaryFeaturedProduct mSelectedProduct = data.getParcelableExtra("Product");

            // Writes the product id onto both the returned variant and the matching variant in the
            // loaded list before the variant is added to the cart.
            for (DispensaryFeaturedProduct product : mArrayListProducts) {
                if (product.getId() == mSelectedProduct.getId()) {
                    ArrayList<Variant> variants = product.getVariants();
                    for (Variant variant : variants) {
                        if (variant.getId() == mSelectedVariant.getId()) {
                            mSelectedVariant.setProductId(mSelectedProduct.getId());
                            variant.setProductId(mSelectedProduct.getId());
                        }
                    }
                }
            }
            // Uses the same result codes as the cart listener. A new CustomDialogues with the
            // update listener then shows the add-to-cart or error dialog.
            int result = Cart.addToCart(mDispensary, mSelectedVariant);

            mCustomDialogues = new CustomDialogues(this);
            mCustomDialogues.setListUpdateListener(updateProductList);

            if (result == 1) {
                mAllProductAdapter.notifyDataSetChanged();
                mCustomDialogues.showAddToCartDialog(mSelectedProduct, mDispensary, mCartInterface);
                showCartFab();
            } else if (result == -1) {

                mCustomDialogues.showAlertDialogOptions("", getString(R.string.string_alert_one_business_allowed), getString(R.string.string_alert_one_business_allowed_positive_btn), getString(R.string.string_alert_one_business_allowed_negative_btn), this);

            } else if (result == -2) {
                SpannableString spannableString = Util.getFormattedPaymentOverdueMsg(this, mDispensary.getName(), getString(R.string.string_dialog_msg_payment_overdue, mDispensary.getName()));
                mCustomDialogues.showBusinessUnavailableDialog(spannableString);
            }

            // Uses a static adapter instance that is null when no cart variants adapter exists, in
            // which case no broadcast is sent.
            if (CartVariantsAdapter.cartVariantsAdapter != null) {
                CartVariantsAdapter.cartVariantsAdapter.sendCartUpdateBroadcast(mSelectedVariant);
            }

        } else if (requestCode == 1514 && resultCode == RESULT_OK) {

            Variant mSelectedVariant = data.getParcelableExtra("Variant");

            String oId = data.getStringExtra("OldId");
            // Replaces the cart entry stored under the old id with the edited variant.
            Cart.editUniqueVariant(mDispensary, mSelectedVariant, oId);
            DispensaryFeaturedProduct productToBeCarted = null;
            int productId = mSelectedVariant.getProductId();
            // Finds the loaded product for the edited variant; with duplicate ids the last match
            // wins. If none is found, no dialog opens.
            for (DispensaryFeaturedProduct product : mArrayListProducts) {
                if (productId == product.getId()) {
                    productToBeCarted = product;
                }
            }

            if (productToBeCarted != null) {
                mCustomDialogues = new CustomDialogues(this);
                mCustomDialogues.setListUpdateListener(updateProductList);
                mCustomDialogues.showAddToCartDialog(productToBeCarted, mDispensary, mCartInterface);
            }
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra(Constants.EXTRA_SEARCH_STRING, getIntent().getStringExtra(Constants.EXTRA_SEARCH_STRING));
        // Sends the same result code 5 and launch search string as the back icon.
        SearchProductActivity.this.setResult(5, intent);
        super.onBackPressed();
    }
    /**
     * The negative button of the options alert leaves the cart and the pending product unchanged.
     */
    @Override
    public void onClickNegativeBtn() {

    }

}
