/*
 * Shows one category of a dispensary's products as a paged grid, with a horizontal subcategory
 * strip, a debounced search box, a barcode scanner that fills that box, a price filter screen and
 * a cart button. onCreate reads the dispensary and category from the launching intent, builds
 * views and callbacks, then requests the subcategories and page 0 of the products. Every product
 * request goes through getAllProducts, which tags it with a rising id so only the newest response
 * reaches searchProductsInterface; that callback replaces the list for page 0 and appends to it
 * for later pages. Scrolling to the last row calls loadMore, which appends a null placeholder row
 * and asks for the next page. Cart actions go through static Cart calls and then refresh the
 * adapter and the cart button, while wishlist flags are updated from a local broadcast.
 */
package co.cyrevex.delivery;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.cyrevex.UpdateProductList;
import co.cyrevex.delivery.Adapters.CartVariantsAdapter;
import co.cyrevex.delivery.Adapters.FeaturedItemsAdapter;
import co.cyrevex.delivery.Adapters.SubcategoryAdapter;
import co.cyrevex.delivery.Interfaces.AddRemoveProductWishListInterface;
import co.cyrevex.delivery.Interfaces.CartInterface;
import co.cyrevex.delivery.Interfaces.DialogAlertOptionsClickInterface;
import co.cyrevex.delivery.Interfaces.GetSubcategoryInterface;
import co.cyrevex.delivery.Interfaces.SearchProductsInterface;
import co.cyrevex.delivery.Interfaces.WishListListener;
import co.cyrevex.delivery.Tasks.GetSubcategoryTask;
import co.cyrevex.delivery.Tasks.SearchProductsTask;
import co.cyrevex.delivery.Utils.Cart;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.CustomDialogues;
import co.cyrevex.delivery.Utils.Prefs;
import co.cyrevex.delivery.Utils.Util;
import co.cyrevex.delivery.models.Dispensary;
import co.cyrevex.delivery.models.DispensaryFeaturedProduct;
import co.cyrevex.delivery.models.SubcategoryModel;
import co.cyrevex.delivery.models.Variant;

import com.google.android.gms.vision.barcode.Barcode;
import com.notbytes.barcode_reader.BarcodeReaderActivity;

import java.util.ArrayList;

/**
 * Implements DialogAlertOptionsClickInterface so the cart conflict alert can call back here, and
 * WishListListener so wishlist toggles on a product reach the server.
 */
public class CategoryActivity extends AppCompatActivity implements DialogAlertOptionsClickInterface, WishListListener {

    /**
     * Column count of the product grid; setAdapter drops to 2 columns when the first page holds 2
     * or fewer products.
     */
    private final int SPAN_COUNT = 3;
    /**
     * Page size, sent to the server as the limit of every product request.
     */
    private final int DEFAULT_LIMIT = 25;
    /**
     * Debounce delay in milliseconds, shared by typing in the search box and by returning from the
     * filter screen.
     */
    private final int SEARCH_DELAY = 1500;
    /**
     * Request code of the filter screen, also passed to it as the string extra "RequestCode".
     */
    private final int RC_SORT_BY = 2;
    private final boolean IS_FEATURED = false;

    /**
     * Filter bounds returned by the filter screen, with -1 meaning unset; both are static, so init
     * resets them to keep an earlier instance's filter from carrying over, and both are sent as
     * strings with every product request.
     */
    public static long minBy = -1;
    public static long maxBy = -1;

    /**
     * Registered in init and unregistered in onDestroy.
     */
    private WishListUpdateBroadcastReceiver brWishListUpdate;
    /**
     * Time of the latest search edit or filter change; mSearchRunnable compares it with the
     * current time to decide whether to run.
     */
    private long lastTextEditTimeInMillis;

    /**
     * Backing list of the product adapter; during a page load its last element is a null
     * placeholder row, so code that walks it must allow for null.
     */
    private ArrayList<DispensaryFeaturedProduct> mArrayListProducts;

    //Adapter
    private FeaturedItemsAdapter mAllProductAdapter;

    //Interface
    private SearchProductsInterface searchProductsInterface;
    private GetSubcategoryInterface getSubcategoryInterface;
    private AddRemoveProductWishListInterface addRemoveProductWishListInterface;
    /**
     * Handed to each FeaturedItemsAdapter and to add-to-cart dialogs, so cart actions made there
     * come back to this activity.
     */
    CartInterface mCartInterface;

    //ScrollListener
    private RecyclerView.OnScrollListener onScrollListener;

    Runnable mSearchRunnable;

    private Context mContext;
    //Other
    private Dispensary mDispensary;
    private Prefs mPrefs;
    private CustomDialogues mCustomDialogues;

    private TextView tvDispensary, tvCartCount, tvPlaceholder;
    private RelativeLayout layoutCart,rlExpandPref;
    private ImageView ivBack, ivScanner, ivFilter;
    private EditText etSearch;
    private ViewGroup layoutNoInternet;
    private RecyclerView rvProducts, rvSubcategory;
    private ProgressBar mProgressBar;
    
    private String categoryName = "";
    /**
     * subcategoryId of -1 means no subcategory filter; currentPage is the page index last reported
     * by the server.
     */
    private int categoryId, subcategoryId,currentPage = 0;
    /**
     * isLoading blocks a second loadMore while a page is in flight; isLastPage comes from the
     * server response.
     */
    private boolean isLoading, isLastPage;
    /**
     * Counter that getAllProducts raises for every request, used to recognise the newest one.
     */
    private int searchRequestId;

    private Typeface spartanMBTypeface;
    private Typeface spartanMBBoldTypeface;

    private Animation animCartHide;

    /**
     * Given to every CustomDialogues instance so a dialog can redraw the list and the cart button.
     */
    UpdateProductList updateProductList;

    /**
     * Order matters: updateProductList is assigned before init hands it to CustomDialogues, init
     * finds the views the other steps use, and setupListeners creates mCartInterface before
     * setupRecyclerView passes it to the adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        Intent intent = getIntent();
        // Without this extra mDispensary stays null and the category fields keep their defaults;
        // with it, subcategoryId starts at -1, meaning all subcategories.
        if (intent.hasExtra(Constants.EXTRA_DISPENSARY)) {
            mDispensary = intent.getParcelableExtra(Constants.EXTRA_DISPENSARY);
            categoryId = intent.getIntExtra(Constants.EXTRA_CATEGORY_ID, 0);
            subcategoryId = -1;
            categoryName = intent.getStringExtra(Constants.EXTRA_CATEGORY_NAME);
        }

        // The lambda reads mAllProductAdapter only when it runs, so it picks up whichever adapter
        // setupRecyclerView created last.
        updateProductList=() -> {
            mAllProductAdapter.notifyDataSetChanged();
            showCartFab();
        };
        init();
        setupListeners();
        setupRecyclerView();
        setupUi();
        resetCurrentPage();
        getSubcategory();
        getAllProducts(currentPage);
    }


    @Override
    protected void onResume() {
        // Cart state is read through static calls, so items changed on other screens are counted
        // again whenever this screen returns.
        super.onResume();
        showCartFab();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(brWishListUpdate);
        super.onDestroy();
    }

    private void init() {
        mContext =  this;
        // Clearing the static filter bounds makes each new screen start unfiltered.
        minBy = -1;
        maxBy = -1;
        mPrefs = new Prefs(this);
        mCustomDialogues = new CustomDialogues(this);
        mCustomDialogues.setListUpdateListener(updateProductList);
        mArrayListProducts = new ArrayList<>();
        animCartHide = AnimationUtils.loadAnimation(this, R.anim.anim_btn_hide);
        brWishListUpdate = new WishListUpdateBroadcastReceiver();
        // Only broadcasts sent with exactly this action string reach the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(brWishListUpdate, new IntentFilter("com.cyrevex.delivery.wishlist.update.broadcast"));


        ViewGroup layoutContainer = findViewById(R.id.layoutContainer);
        tvDispensary = findViewById(R.id.tvDispensaryNameAppBar);
        tvCartCount = findViewById(R.id.tvCartCount);
        tvPlaceholder = findViewById(R.id.tvPlaceholder);
        rlExpandPref = findViewById(R.id.rlExpandPref);
        etSearch = findViewById(R.id.etSearch);
        ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rvProducts = findViewById(R.id.rvProducts);
        rvProducts.setLayoutManager(new GridLayoutManager(this, SPAN_COUNT));

        rvSubcategory = findViewById(R.id.rvSubcategory);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvSubcategory.setLayoutManager(layoutManager);

        layoutCart = findViewById(R.id.rlCart);

        layoutNoInternet = findViewById(R.id.layoutNoInternet);
        layoutNoInternet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the no-internet panel retries from page 0; the page-0 response then
                // clears the list before filling it.
                resetCurrentPage();
                getAllProducts(currentPage);
            }
        });
        mProgressBar = findViewById(R.id.progressBar);

        ivScanner = findViewById(R.id.ivScanner);
        ivFilter = findViewById(R.id.ivFilter);
        ivScanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-enabled in onActivityResult when the result for request code 8 arrives.
                Util.setEnabled(ivScanner, false);
                Intent intent = BarcodeReaderActivity.getLaunchIntent(mContext, true, false);
                startActivityForResult(intent, 8);
            }
        });
        ivFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CategoryActivity.this, SortByActivity.class);
                intent.putExtra("RequestCode", "" + RC_SORT_BY);
                startActivityForResult(intent, RC_SORT_BY);
            }
        });

        setTypeFace();
    }

    private void setupListeners() {

        // This row is only shown when a search returns no products, and it opens the same filter
        // screen as ivFilter.
        rlExpandPref.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CategoryActivity.this, SortByActivity.class);
                intent.putExtra("RequestCode", "" + RC_SORT_BY);
                startActivityForResult(intent, RC_SORT_BY);
            }
        });

        layoutCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.onClickCartFab(CategoryActivity.this);
            }
        });


        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke records its time and posts mSearchRunnable again, so several runs
                // can be queued; all but the one posted after the final edit find too little quiet
                // time and do nothing.
                lastTextEditTimeInMillis = Util.getSystemCurrentTimeInMillis();
                // A Handler made this way uses the looper of the calling thread, here the main
                // thread, so the runnable touches views on that thread.
                Handler handler = new Handler();
                handler.postDelayed(mSearchRunnable, SEARCH_DELAY);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        searchProductsInterface = new SearchProductsInterface() {
            @Override
            public void searchProductsResponse(String errorMsg, ArrayList<DispensaryFeaturedProduct> list, int currentPage, boolean isLastPage) {
                // Cleared on both success and failure, so a later scroll to the end can ask for
                // the next page again.
                isLoading = false;
                hideProgressBar();
                if (errorMsg == null && list != null) {
                    CategoryActivity.this.currentPage = currentPage;
                    CategoryActivity.this.isLastPage = isLastPage;
                    // Page 0 replaces the list and attaches the scroll listener; a later page
                    // first drops the null placeholder that loadMore appended, then appends the
                    // new products.
                    if (CategoryActivity.this.currentPage == 0) {
                        mArrayListProducts.clear();
                        setAdapter(list);
                        setLoadMoreListener();
                    } else {
                        mArrayListProducts.remove(null);
                        setAdapter(list);
                    }
                } else {
                    // A failed later page leaves its loading row behind, so it is dropped here.
                    if (mArrayListProducts.remove(null)) {
                        mAllProductAdapter.notifyDataSetChanged();
                    }
                    Toast.makeText(CategoryActivity.this, Constants.ERROR_MESSAGE, Toast.LENGTH_SHORT).show();
                }
            }

        };


        mCartInterface = new CartInterface() {
            @Override
            public void addToCart(Variant variant, Dispensary dispensary) {

                // Uses mDispensary, not the dispensary argument; code 1 means added, -1 shows the
                // alert whose positive button leads to onClickPositiveBtn, -2 shows the
                // business-unavailable dialog with the payment-overdue text, and any other code
                // changes nothing here.
                int addToCartCode = Cart.addToCart(mDispensary, variant);

                if (addToCartCode == 1) {
                    mAllProductAdapter.notifyDataSetChanged();
                    showCartFab();
                } else if (addToCartCode==-1)  {
                    mCustomDialogues.showAlertDialogOptions("",getString(R.string.string_alert_one_business_allowed),getString(R.string.string_alert_one_business_allowed_positive_btn),
                            getString(R.string.string_alert_one_business_allowed_negative_btn), CategoryActivity.this);
                }else if (addToCartCode==-2) {
                    SpannableString spannableString = Util.getFormattedPaymentOverdueMsg(mContext, mDispensary.getName(), getString(R.string.string_dialog_msg_payment_overdue,mDispensary.getName()));
                    mCustomDialogues.showBusinessUnavailableDialog(spannableString);
                }

            }

            @Override
            public void updateCart(Variant variant, Dispensary dispensary) {
               // Only the Cart changes here; the list and cart button are not redrawn.
               Cart.updateCart(mDispensary, variant);
            }

            @Override
            public void removeFromCart(Variant variant, Dispensary dispensary) {
                Cart.removeVariantFromCart(mDispensary, variant);
                mAllProductAdapter.notifyDataSetChanged();
                // hideCartFab only animates the button away once the cart is empty.
                hideCartFab();
            }
        };


        addRemoveProductWishListInterface = new AddRemoveProductWishListInterface() {
                    @Override
                    public void onAddRemoveWishListResponse(String errorMsg, boolean isAdded, String msg) {
                    }
                };


        getSubcategoryInterface = new GetSubcategoryInterface() {
                    @Override
                    public void onGetSubcategoryResponse(String errorMsg, ArrayList<SubcategoryModel> list) {
                        // On error the strip keeps whatever adapter it had, which is none on first
                        // load.
                        if (errorMsg == null && list != null) {
                            rvSubcategory.setAdapter(new SubcategoryAdapter(mContext, list));
                        }
                    }
                };


        onScrollListener = new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        // Fires on every scroll state change; with 25 rows at indexes 0 to 24, a
                        // last visible index of 24 calls loadMore, and while a placeholder is
                        // present the isLoading guard in loadMore stops a repeat.
                        int lastVisibleItemPosition = ((GridLayoutManager) rvProducts.getLayoutManager()).findLastVisibleItemPosition();
                        if (lastVisibleItemPosition == mArrayListProducts.size() - 1) {
                            loadMore();
                        }
                    }

                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                    }
                };


        // Searches only once no edit has happened for SEARCH_DELAY ms
        mSearchRunnable = new Runnable() {
            @Override
            public void run() {
                long currentTimeInMillis = Util.getSystemCurrentTimeInMillis();
                // Example: edits at t=0 and t=1000 post runs for t=1500 and t=2500; the first sees
                // 1500 < 2500 and skips, the second sees 2500 >= 2500 and searches.
                if (currentTimeInMillis >= (lastTextEditTimeInMillis + SEARCH_DELAY)) {
                    resetCurrentPage();
                    // Rebuilding the adapter clears the old results before the new search starts
                    // from page 0.
                    setupRecyclerView();
                    getAllProducts(currentPage);
                }
            }
        };
    }


    private void setupUi() {
        if (mDispensary!=null) {
            // The app bar shows the category name, and only when a dispensary was passed in.
            tvDispensary.setText(categoryName);
        }
    }


    private void setupRecyclerView() {
        // Clears the list shared with the old adapter, then binds a new adapter to that same list.
        mArrayListProducts.clear();
        mAllProductAdapter = new FeaturedItemsAdapter(this, mArrayListProducts, mDispensary, mCartInterface, mCustomDialogues, -1);
        rvProducts.setLayoutManager(new GridLayoutManager(this, SPAN_COUNT));
        rvProducts.setAdapter(mAllProductAdapter);
    }


    /**
     * Called with each page of results; it appends to the shared list, so callers must clear the
     * list or remove the placeholder first.
     */
    private void setAdapter(ArrayList<DispensaryFeaturedProduct> list) {
        tvPlaceholder.setVisibility(View.INVISIBLE);
        rlExpandPref.setVisibility(View.GONE);
        rvProducts.setVisibility(View.VISIBLE);
        mArrayListProducts.addAll(list);

        if (currentPage==0) {
            // Checked only on page 0, just after the list was cleared: 2 products give a 2-column
            // grid, 3 or more give SPAN_COUNT columns.
            if (mArrayListProducts.size()<=2) {
                rvProducts.setLayoutManager(new GridLayoutManager(this, 2));
            } else {
                rvProducts.setLayoutManager(new GridLayoutManager(this, SPAN_COUNT));
            }
        }



        mAllProductAdapter.notifyDataSetChanged();


        if (mArrayListProducts.isEmpty()) {
            tvPlaceholder.setVisibility(View.VISIBLE);
            rlExpandPref.setVisibility(View.VISIBLE);
            rvProducts.setVisibility(View.INVISIBLE);
        }
    }


    private void getSubcategory() {
        String url = Constants.SERVER_URL + "get_sub_category_list";
        // The token here comes from Util.getAuthToken, while product requests read the
        // "auth_token" preference directly.
        new GetSubcategoryTask(getSubcategoryInterface).execute(url, Util.getAuthToken(mPrefs), mDispensary.getId(), ""+ categoryId);
    }


    private void getAllProducts(int page) {
        if (Util.checkInternetConnection(this)) {
            layoutNoInternet.setVisibility(View.GONE);

            String url = Constants.SERVER_URL + "get_products_via_category";
            // Arguments are positional strings: url, token, dispensary id, trimmed search text,
            // page, limit, category, subcategory, min, max. A value of -1 for subcategory, min or
            // max is sent as the literal "-1".
            // Only the response to the latest request is passed on; older ones are ignored.
            final int requestId = ++searchRequestId;
            // Example: a search starts request 3, then a subcategory tap starts request 4; when
            // request 3 answers, 3 != 4 and it is dropped, so isLoading and the progress bar are
            // reset only by the newest response.
            new SearchProductsTask(new SearchProductsInterface() {
                @Override
                public void searchProductsResponse(String errorMsg, ArrayList<DispensaryFeaturedProduct> list, int currentPage, boolean isLastPage) {
                    if (requestId == searchRequestId) {
                        searchProductsInterface.searchProductsResponse(errorMsg, list, currentPage, isLastPage);
                    }
                }
            }).execute(url, mPrefs.getValue("auth_token", ""), mDispensary.getId(), etSearch.getText().toString().trim(), page + "", DEFAULT_LIMIT+"", categoryId+"", subcategoryId+"", minBy+"", maxBy+"");
        } else {
            // No request is sent; tapping the panel retries from page 0.
            layoutNoInternet.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Public entry point for choosing a subcategory; null means all subcategories (-1), and the
     * results restart from page 0 with a fresh adapter.
     */
    public void getAllProductsWithSubcategory(SubcategoryModel model) {
        if (model==null) {
            subcategoryId = -1;
        } else {
            subcategoryId = model.getId();
        }
        resetCurrentPage();
        setupRecyclerView();
        getAllProducts(currentPage);
    }


    private void loadMore() {
        // Runs only when the server has not reported the last page and no page is in flight.
        if (!isLastPage && !isLoading) {
            //Add null item to RecyclerView Data Set
            mArrayListProducts.add(null);
            mAllProductAdapter.notifyDataSetChanged();

            isLoading = true;
            getAllProducts(currentPage + 1);
        }
    }


    private void setLoadMoreListener() {
        // Runs on every successful page-0 response.
        rvProducts.addOnScrollListener(onScrollListener);
    }


    private void resetCurrentPage() {
        currentPage = 0;
    }


    private void showProgressBar() {
        mProgressBar.setVisibility(View.VISIBLE);
    }


    private void hideProgressBar() {
        mProgressBar.setVisibility(View.INVISIBLE);
    }


    public void showCartFab() {
        // The count text is cleared when the cart is empty, so the hidden button shows no stale
        // number.
        if (Cart.isCartEmpty()) {
            tvCartCount.setText("");
            layoutCart.setVisibility(View.INVISIBLE);
        } else {
            tvCartCount.setText(Cart.getCartCount() + "");
            layoutCart.setVisibility(View.VISIBLE);
        }
    }


    public void hideCartFab() {
        if (Cart.isCartEmpty()) {
            // The listener is set again on each call, replacing the last one, and the button only
            // turns invisible once the hide animation ends.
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


    public void setTypeFace() {
        // Each font is loaded from assets once and kept in its field for later calls.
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
            tvDispensary.setTypeface(spartanMBBoldTypeface);
        }
    }


    @Override
    public void onClickPositiveBtn() {
        Cart.clearCart();
        Cart.addPendingProductToCart();
        Util.sendCartVariantAdapterUpdateBr(this);
        showCartFab();
    }

    @Override
    public void onClickNegativeBtn() {

    }
    
    @Override
    public void onAddWishList(DispensaryFeaturedProduct dispensaryFeaturedProduct) {
        // Integer.parseInt throws NumberFormatException if the dispensary id string is not a whole
        // number.
        Util.exeAddRemoveWishList(CategoryActivity.this, addRemoveProductWishListInterface,"add_product_to_wishlist", mPrefs, Integer.parseInt(mDispensary.getId()), dispensaryFeaturedProduct.getId());
    }

    @Override
    public void onRemoveWishList(DispensaryFeaturedProduct dispensaryFeaturedProduct) {
        Util.exeAddRemoveWishList(CategoryActivity.this, addRemoveProductWishListInterface,"remove_product_from_wish_list", mPrefs, Integer.parseInt(mDispensary.getId()), dispensaryFeaturedProduct.getId());
    }

    /**
     * Copies the wishlist flag from the broadcast product onto the first list entry with the same
     * id, skipping the null placeholder, then redraws the list whether or not a match was found.
     */
    class WishListUpdateBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            DispensaryFeaturedProduct product = intent.getParcelableExtra(Constants.EXTRA_FEATURED_PRODUCT);
            for (DispensaryFeaturedProduct fp : mArrayListProducts) {
                if (fp != null && fp.getId() == product.getId()) {
                    fp.setWishList(product.isWishList());
                    break;
                }
            }
            mAllProductAdapter.notifyDataSetChanged();
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Missing extras give -1, meaning unset; the new bounds then go through the same debounce
        // as typing, so the search runs SEARCH_DELAY ms later.
        if (requestCode == RC_SORT_BY && resultCode == Activity.RESULT_OK && data != null) {
            minBy = data.getLongExtra(Constants.EXTRA_MIN_BY, -1);
            maxBy = data.getLongExtra(Constants.EXTRA_MAX_BY, -1);
            lastTextEditTimeInMillis = Util.getSystemCurrentTimeInMillis();
            Handler handler = new Handler();
            handler.postDelayed(mSearchRunnable, SEARCH_DELAY);
        }

        // Request code 8 is the barcode scanner; setting the text fires the TextWatcher, so the
        // scanned value is searched after the debounce delay.
        if (requestCode == 8) {

            Util.setEnabled(ivScanner, true);

            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    Barcode barcode = data.getParcelableExtra(BarcodeReaderActivity.KEY_CAPTURED_BARCODE);
                    etSearch.setText(barcode.displayValue);
                }
            }
        } else {
            // Every request code other than 8, including 2, 1512 and 1514, is also passed to the
            // superclass.
            super.onActivityResult(requestCode, resultCode, data);
        }

        // For each listed product whose id matches the returned product, every variant with the
        // returned variant's id gets that product id, and the returned variant gets it too, before
        // the variant is added to the cart.
        if (requestCode == 1512  && resultCode == Activity.RESULT_OK) {
            Variant variant = data.getParcelableExtra("Variant");
            DispensaryFeaturedProduct product = data.getParcelableExtra("Product");

            for (DispensaryFeaturedProduct featuredProduct : mArrayListProducts ) {

                if (featuredProduct.getId() ==  product.getId()) {
                    for (Variant variant1 : featuredProduct.getVariants()) {
                        if (variant1.getId() == variant.getId()) {
                            variant.setProductId(product.getId());
                            variant1.setProductId(product.getId());
                        }
                    }
                }
            }
            int addToCartCode = Cart.addToCart(mDispensary, variant);
            // A fresh CustomDialogues is made for each result and given the list update callback
            // again before a dialog is shown.
            mCustomDialogues =  new CustomDialogues(CategoryActivity.this);
            mCustomDialogues.setListUpdateListener(updateProductList);
            if (addToCartCode == 1) {
                mAllProductAdapter.notifyDataSetChanged();
                mCustomDialogues.showAddToCartDialog(product, mDispensary, mCartInterface);
                showCartFab();

            } else if (addToCartCode==-1)  {
                mCustomDialogues.showAlertDialogOptions("",getString(R.string.string_alert_one_business_allowed),getString(R.string.string_alert_one_business_allowed_positive_btn),
                        getString(R.string.string_alert_one_business_allowed_negative_btn), CategoryActivity.this);
            }else if (addToCartCode==-2) {
                SpannableString spannableString = Util.getFormattedPaymentOverdueMsg(mContext, mDispensary.getName(), getString(R.string.string_dialog_msg_payment_overdue,mDispensary.getName()));
                mCustomDialogues.showBusinessUnavailableDialog(spannableString);
            }

            // The cart-variants adapter is reached through a static field and is only told about
            // the variant when that field is set.
            if (CartVariantsAdapter.cartVariantsAdapter != null) {
                CartVariantsAdapter.cartVariantsAdapter.sendCartUpdateBroadcast(variant);
            }
        } else if (requestCode == 1514  && resultCode == Activity.RESULT_OK) {
            Variant variant = data.getParcelableExtra("Variant");
            String productId = data.getStringExtra("OldId");

            // The old id from the result is passed along with the edited variant so Cart can find
            // the entry being replaced.
            Cart.editUniqueVariant(mDispensary, variant, productId);

            DispensaryFeaturedProduct fp = null;
            int vPrId = variant.getProductId();

            // The loop does not break, so if several entries share the id the last match is used.
            for (DispensaryFeaturedProduct featuredProduct : mArrayListProducts ) {
                if (vPrId ==  featuredProduct.getId()) {
                    fp = featuredProduct;
                }
            }

            // The add-to-cart dialog reopens only when the edited variant's product is in the
            // loaded list.
            if (fp != null) {
                mCustomDialogues = new CustomDialogues(CategoryActivity.this);
                mCustomDialogues.setListUpdateListener(updateProductList);
                mCustomDialogues.showAddToCartDialog(fp, mDispensary, mCartInterface);
            }

        }

    }
}
