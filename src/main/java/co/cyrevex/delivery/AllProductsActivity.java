/*
 * Shows one category of a dispensary's products in a paged grid, with a debounced search box,
 * barcode scanning into that search, a cart badge, and wish-list updates. onCreate builds the
 * refresh callback, then runs init, setupListeners, setupRecyclerView and setupUi in that order,
 * and fetches page 0. Each SearchProductsTask reply reaches searchProductsInterface, which
 * replaces or extends mArrayListProducts, the list shared with FeaturedItemsAdapter. Scrolling to
 * the last row calls loadMore, and isLoading, isLastPage and currentPage decide whether another
 * page is requested. Cart changes go through Cart, and its result code picks between refreshing
 * the grid and badge and showing one of two dialogs.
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
import androidx.recyclerview.widget.RecyclerView;

import co.cyrevex.UpdateProductList;
import co.cyrevex.delivery.Adapters.CartVariantsAdapter;
import co.cyrevex.delivery.Adapters.FeaturedItemsAdapter;
import co.cyrevex.delivery.Interfaces.AddRemoveProductWishListInterface;
import co.cyrevex.delivery.Interfaces.CartInterface;
import co.cyrevex.delivery.Interfaces.DialogAlertOptionsClickInterface;
import co.cyrevex.delivery.Interfaces.DispensaryProductsInterface;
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
 * Implements the dialog option callbacks so the one-business alert reports its buttons here, and
 * WishListListener so product cells can ask for a wish-list add or remove.
 */
public class AllProductsActivity extends AppCompatActivity implements DialogAlertOptionsClickInterface, WishListListener {

    /**
     * Column count used by init; setAdapter later picks 2 or 3 columns itself when the first page
     * arrives.
     */
    private final int SPAN_COUNT = 3;
    /**
     * Page size sent with every product request.
     */
    private final int DEFAULT_LIMIT = 25;
    /**
     * Quiet time in milliseconds after the last keystroke before a search runs; it is also the
     * post delay used by the TextWatcher.
     */
    private final int SEARCH_DELAY = 1500;
    private final boolean IS_FEATURED = false;

    private EditText etSearch;
    private ImageView ivBack, ivScanner;
    private ViewGroup layoutNoInternet;
    private TextView tvDispensary, tvPlaceholder, tvCartCount;
    private RelativeLayout layoutCart;
    private ProgressBar mProgressBar;
    private RecyclerView rvProducts;

    /**
     * The TextWatcher reads this field when it fires, so it uses the instance assigned at the end
     * of setupListeners.
     */
    Runnable mSearchRunnable;
    private FeaturedItemsAdapter mAllProductAdapter;

    /**
     * Backing list shared with the adapter; it holds products in page order and, while a next page
     * is loading, one trailing null that serves as the loading row.
     */
    private ArrayList<DispensaryFeaturedProduct> mArrayListProducts;
    private Animation animCartHide;
    private CustomDialogues mCustomDialogues;
    private Context mContext;
    private Dispensary mDispensary;
    private AddRemoveProductWishListInterface addRemoveProductWishListInterface;

    private RecyclerView.OnScrollListener onScrollListener;
    private SearchProductsInterface searchProductsInterface;
    private Typeface spartanMBTypeface, spartanMBBoldTypeface;
    private Prefs mPrefs;

    private WishListUpdateBroadcastReceiver brWishListUpdate;

    /**
     * loadMore sets isLoading and every reply clears it; isLastPage comes from the server reply
     * and stops further paging.
     */
    private boolean isLoading, isLastPage;
    /**
     * currentPage is the zero-based page of the last accepted reply; categoryId is sent with every
     * request.
     */
    private int categoryId, currentPage;
    /**
     * Time of the latest keystroke, which mSearchRunnable compares against so that only the last
     * pending search goes ahead.
     */
    private long lastTextEditTimeInMillis;
    private String categoryName = "";


    CartInterface mCartInterface;
    DispensaryProductsInterface mDispensaryProductsInterface;
    RecyclerView.OnScrollListener mOnScrollListener;
    /**
     * Handed to CustomDialogues so a dialog that changes the cart can redraw the grid and the
     * badge.
     */
    UpdateProductList updateProductList;

    public AllProductsActivity() {
        this.currentPage = 0;
    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_products);
        Intent intent = this.getIntent();
        // Dispensary and category are read only when the dispensary extra is present; the category
        // id then defaults to 0 if its own extra is missing.
        if (intent.hasExtra(Constants.EXTRA_DISPENSARY)) {
            this.mDispensary = intent.getParcelableExtra(Constants.EXTRA_DISPENSARY);
            categoryId = intent.getIntExtra("category_id", 0);
            categoryName = intent.getStringExtra("category_name");
        }


        // Built before init, which passes it to CustomDialogues; the adapter is only dereferenced
        // when the callback runs, and by then setupRecyclerView has created it.
        updateProductList = () -> {
            mAllProductAdapter.notifyDataSetChanged();
            showCartFab();
        };


        // Order matters: setupListeners creates mCartInterface and searchProductsInterface, which
        // setupRecyclerView and getAllProducts then use.
        init();
        setupListeners();
        setupRecyclerView();
        setupUi();
        resetCurrentPage();
        getAllProducts(currentPage);
    }


    /**
     * Cart is reached through static methods, so its count may have changed while another screen
     * was in front; the badge is refreshed each time this screen returns.
     */
    protected void onResume() {
        super.onResume();
        showCartFab();
    }

    /**
     * Pairs with the registration in init so the receiver is removed together with the activity.
     */
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).
                unregisterReceiver(brWishListUpdate);
        super.onDestroy();
    }

    private void init() {
        this.mContext = this;
        this.mPrefs = new Prefs(this);
        this.mCustomDialogues = new CustomDialogues(this);
        this.mCustomDialogues.setListUpdateListener(this.updateProductList);
        this.mArrayListProducts = new ArrayList<>();
        this.animCartHide = AnimationUtils.loadAnimation(this, R.anim.anim_btn_hide);

        // initialize wishlist update broadcast receiver
        this.brWishListUpdate = new WishListUpdateBroadcastReceiver();
        // Registered with the local broadcast manager for the wish-list update action;
        // WishListUpdateBroadcastReceiver then patches the matching product in place.
        LocalBroadcastManager.getInstance(this).
                registerReceiver(this.brWishListUpdate, new IntentFilter("com.cyrevex.delivery.wishlist.update.broadcast"));

        Util.setupUI((ViewGroup) this.findViewById(R.id.layoutContainer), this);

        tvDispensary = this.findViewById(R.id.tvDispensaryNameAppBar);
        tvCartCount = this.findViewById(R.id.tvCartCount);
        tvPlaceholder = this.findViewById(R.id.tvPlaceholder);
        etSearch = this.findViewById(R.id.etSearch);

        ivBack = this.findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AllProductsActivity.this.finish();
            }
        });

        rvProducts = this.findViewById(R.id.rvProducts);
        // The grid starts with SPAN_COUNT columns; setAdapter swaps the layout manager when the
        // first page arrives.
        rvProducts.setLayoutManager(new GridLayoutManager(this, SPAN_COUNT));
        layoutCart = this.findViewById(R.id.rlCart);

        layoutNoInternet = this.findViewById(R.id.layoutNoInternet);
        // Tapping the no-internet layout works as a retry: it restarts from page 0 with the
        // current search text.
        layoutNoInternet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AllProductsActivity.this.resetCurrentPage();
                AllProductsActivity.this.getAllProducts(AllProductsActivity.this.currentPage);
            }
        });

        mProgressBar = this.findViewById(R.id.progressBar);

        ivScanner = this.findViewById(R.id.ivScanner);
        ivScanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scanner button stays disabled until onActivityResult handles RC_SCAN, so
                // repeated taps cannot launch several scanners.
                Util.setEnabled(AllProductsActivity.this.ivScanner, false);
                Intent intent = BarcodeReaderActivity.getLaunchIntent(AllProductsActivity.this.mContext, true, false);
                AllProductsActivity.this.startActivityForResult(intent, Constants.RC_SCAN);
            }
        });

        setTypeFace();
    }

    private void setupListeners() {

        layoutCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.onClickCartFab(AllProductsActivity.this);
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Debounce: every change stamps the time and posts a run of mSearchRunnable 1500
                // ms later, and only the run posted by the last keystroke passes its time check.
                // For example, keys at 0 and 1000 ms give runs at 1500 (1500 < 2500, skipped) and
                // at 2500 (2500 >= 2500, searches).
                AllProductsActivity.this.lastTextEditTimeInMillis = Util.getSystemCurrentTimeInMillis();
                // A no-argument Handler binds to the current thread's looper, and text changes
                // arrive on the UI thread, so every run executes there.
                new Handler().postDelayed(AllProductsActivity.this.mSearchRunnable, SEARCH_DELAY);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        searchProductsInterface = new SearchProductsInterface() {
            @Override
            public void searchProductsResponse(String error, ArrayList<DispensaryFeaturedProduct> products, int currentPage, boolean isLastPage) {
                // Every reply, good or bad, clears isLoading so that loadMore can fire again.
                AllProductsActivity.this.isLoading = false;
                AllProductsActivity.this.hideProgressBar();

                if (error == null && products != null) {
                    // A later page is only expected while the loading row is in the list. A new
                    // search clears the list, so a page of the earlier query is dropped.
                    if (currentPage != 0 && !AllProductsActivity.this.mArrayListProducts.contains(null)) {
                        return;
                    }
                    // An accepted reply overwrites the paging state with the server's page number
                    // and last-page flag.
                    AllProductsActivity.this.currentPage = currentPage;
                    AllProductsActivity.this.isLastPage = isLastPage;

                    // Page 0 means a fresh result set, so the list is emptied before the products
                    // go in and the scroll listener is attached.
                    if (AllProductsActivity.this.currentPage == 0) {
                        AllProductsActivity.this.mArrayListProducts.clear();
                        AllProductsActivity.this.setAdapter(products);
                        AllProductsActivity.this.setLoadMoreListener();
                    } else {
                        AllProductsActivity.this.mArrayListProducts.remove(null); // remove loader
                        AllProductsActivity.this.setAdapter(products);
                    }

                } else {
                    // On failure, the loading row is taken out only if it is present and the grid
                    // is redrawn; products already shown stay, so scrolling to the end can request
                    // the page again.
                    if (AllProductsActivity.this.mArrayListProducts.remove(null)) { // remove loader
                        AllProductsActivity.this.mAllProductAdapter.notifyDataSetChanged();
                    }
                    Toast.makeText(AllProductsActivity.this, Constants.ERROR_MESSAGE, Toast.LENGTH_SHORT).show();
                }
            }
        };


        mCartInterface = new CartInterface() {
            @Override
            public void addToCart(Variant variant, Dispensary dispensary) {
                // Result codes handled here: 1 means added, -1 means the cart holds another
                // business, -2 means a payment-overdue notice; any other value changes nothing on
                // screen. The dispensary argument is not used, and this screen's mDispensary is
                // passed instead.
                int result = Cart.addToCart(mDispensary, variant);
                if (result == 1) {
                    AllProductsActivity.this.mAllProductAdapter.notifyDataSetChanged();
                    AllProductsActivity.this.showCartFab();
                } else if (result == -1) {
                    // The activity itself is the options listener, so the positive button lands in
                    // onClickPositiveBtn.
                    AllProductsActivity.this.mCustomDialogues.showAlertDialogOptions("", AllProductsActivity.this.getString(R.string.string_alert_one_business_allowed), AllProductsActivity.this.getString(R.string.string_alert_one_business_allowed_positive_btn), AllProductsActivity.this.getString(R.string.string_alert_one_business_allowed_negative_btn), AllProductsActivity.this);
                } else if (result == -2) {
                    AllProductsActivity.this.mCustomDialogues.showBusinessUnavailableDialog(Util.getFormattedPaymentOverdueMsg(AllProductsActivity.this.mContext, AllProductsActivity.this.mDispensary.getName(), AllProductsActivity.this.getString(R.string.string_dialog_msg_payment_overdue, new Object[]{AllProductsActivity.this.mDispensary.getName()})));
                }
            }

            @Override
            public void updateCart(Variant variant, Dispensary dispensary) {
                Cart.updateCart(AllProductsActivity.this.mDispensary, variant);
            }

            @Override
            public void removeFromCart(Variant variant, Dispensary dispensary) {
                // hideCartFab only animates the badge away if this removal left the cart empty.
                Cart.removeVariantFromCart(AllProductsActivity.this.mDispensary, variant);
                AllProductsActivity.this.mAllProductAdapter.notifyDataSetChanged();
                AllProductsActivity.this.hideCartFab();
            }
        };

        // Wish-list replies are ignored here; in this class, the grid's wish-list flags change
        // only through WishListUpdateBroadcastReceiver.
        addRemoveProductWishListInterface = new AddRemoveProductWishListInterface() {
            @Override
            public void onAddRemoveWishListResponse(String error, boolean status, String message) {
            }
        };

        onScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                GridLayoutManager layoutManager = ((GridLayoutManager) AllProductsActivity.this.rvProducts.getLayoutManager());

                // check if last item is visible
                if (layoutManager.findLastVisibleItemPosition() == AllProductsActivity.this.mArrayListProducts.size() - 1)
                    AllProductsActivity.this.loadMore();
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        };

        mSearchRunnable = new Runnable() {
            @Override
            public void run() {
                long currentTimeInMillis = Util.getSystemCurrentTimeInMillis();
                // Runs posted by earlier keystrokes fail this check and do nothing.
                if (currentTimeInMillis >= lastTextEditTimeInMillis + SEARCH_DELAY) {
                    resetCurrentPage();
                    // A new adapter over the cleared list empties the grid right away, before the
                    // reply arrives, and drops any loading row.
                    setupRecyclerView();
                    getAllProducts(currentPage);
                }
            }
        };
    }

    private void setupUi() {
        // The app-bar title shows the category name, not the dispensary's name.
        if (this.mDispensary != null)
            this.tvDispensary.setText(categoryName);
    }

    private void setupRecyclerView() {
        mArrayListProducts.clear();

        mAllProductAdapter = new FeaturedItemsAdapter(this,
                this.mArrayListProducts,
                this.mDispensary, this.mCartInterface, mCustomDialogues, -1);
        this.rvProducts.setAdapter(mAllProductAdapter);
    }

    private void setAdapter(ArrayList<DispensaryFeaturedProduct> products) {
        // The grid is shown first; if the list is still empty after the new items are added, the
        // placeholder replaces it at the end.
        this.tvPlaceholder.setVisibility(View.INVISIBLE);
        this.rvProducts.setVisibility(View.VISIBLE);
        this.mArrayListProducts.addAll(products);

        // The column count is chosen only on the first page: 0 to 2 products give 2 columns, 3 or
        // more give 3, and later pages keep it. For example, a search returning 2 products lays
        // them out in 2 columns.
        if (this.currentPage == 0) {
            if (this.mArrayListProducts.size() <= 2) {
                this.rvProducts.setLayoutManager(new GridLayoutManager(this, 2));
            } else {
                this.rvProducts.setLayoutManager(new GridLayoutManager(this, 3));
            }
        }

        this.mAllProductAdapter.notifyDataSetChanged();

        if (mArrayListProducts.isEmpty()) {
            this.tvPlaceholder.setVisibility(View.VISIBLE);
            this.rvProducts.setVisibility(View.INVISIBLE);
        }
    }

    private void getAllProducts(int page) {
        // When offline, no request is sent and the retry layout is shown; the paging state is left
        // as it was.
        if (Util.checkInternetConnection(this)) {
            this.layoutNoInternet.setVisibility(View.GONE);

            // Arguments go positionally as strings: endpoint URL, stored auth token (empty if
            // none), dispensary id, trimmed search text, page, a limit of 25, and category id. The
            // task reports back through searchProductsInterface.
            new SearchProductsTask(this.searchProductsInterface)
                    .execute(new String[]{Constants.SERVER_URL + "get_products_via_category",
                            mPrefs.getValue("auth_token", ""), this.mDispensary.getId(),
                            this.etSearch.getText().toString().trim(), page + "", DEFAULT_LIMIT + "", categoryId + ""});
        } else {
            this.layoutNoInternet.setVisibility(View.VISIBLE);
        }
    }

    private void loadMore() {
        // This guard keeps at most one page request in flight and none after the last page. The
        // null added here is the loading row that the reply handler looks for and removes.
        if (!this.isLastPage && !this.isLoading) {
            mArrayListProducts.add(null);
            mAllProductAdapter.notifyDataSetChanged();
            isLoading = true;
            getAllProducts(this.currentPage + 1);
        }
    }

    private void setLoadMoreListener() {
        this.rvProducts.addOnScrollListener(this.onScrollListener);
    }

    private void resetCurrentPage() {
        this.currentPage = 0;
    }

    private void showProgressBar() {
        this.mProgressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgressBar() {
        this.mProgressBar.setVisibility(View.INVISIBLE);
    }

    public void showCartFab() {
        // The count text and the badge are shown only when the cart has items; otherwise the text
        // is blanked and the badge hidden at once, without animation.
        if (Cart.isCartEmpty()) {
            this.tvCartCount.setText("");
            this.layoutCart.setVisibility(View.INVISIBLE);
        } else {
            this.tvCartCount.setText(Cart.getCartCount() + "");
            this.layoutCart.setVisibility(View.VISIBLE);
        }
    }

    public void hideCartFab() {
        // Does nothing while the cart still has items; otherwise it plays the hide animation and
        // only makes the badge invisible when the animation ends.
        if (Cart.isCartEmpty()) {
            this.animCartHide.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                    AllProductsActivity.this.layoutCart.setVisibility(View.INVISIBLE);
                }
            });
            this.layoutCart.startAnimation(this.animCartHide);
        }
    }

    public void setTypeFace() {
        // Fonts are loaded from assets once and kept in fields, so a repeat call reuses them.
        if (this.spartanMBTypeface == null)
            this.spartanMBTypeface = Typeface.createFromAsset(this.getAssets(), Constants.FONT_PATH);
        if (this.spartanMBBoldTypeface == null)
            this.spartanMBBoldTypeface = Typeface.createFromAsset(this.getAssets(), Constants.BOLD_FONT_PATH);

        if (this.spartanMBTypeface != null) {
            this.etSearch.setTypeface(this.spartanMBTypeface);
            this.tvCartCount.setTypeface(this.spartanMBTypeface);
            this.tvPlaceholder.setTypeface(this.spartanMBTypeface);
        }

        if (this.spartanMBBoldTypeface != null) {
            this.tvDispensary.setTypeface(this.spartanMBBoldTypeface);
        }
    }


    /**
     * Positive choice of the one-business alert: the cart is emptied, the pending product is
     * added, and other cart views are told through a broadcast before the badge is redrawn.
     */
    public void onClickPositiveBtn() {
        Cart.clearCart();
        Cart.addPendingProductToCart();
        Util.sendCartVariantAdapterUpdateBr(this);
        showCartFab();
    }


    public void onClickNegativeBtn() {
    }

    public void onAddWishList(DispensaryFeaturedProduct item) {
        // The dispensary id is held as a string and parsed here, so a non-numeric id throws
        // NumberFormatException.
        Util.exeAddRemoveWishList(this, addRemoveProductWishListInterface, "add_product_to_wishlist", this.mPrefs, Integer.parseInt(this.mDispensary.getId()), item.getId());
    }


    public void onRemoveWishList(DispensaryFeaturedProduct item) {
        Util.exeAddRemoveWishList(this, addRemoveProductWishListInterface, "remove_product_from_wish_list", this.mPrefs, Integer.parseInt(this.mDispensary.getId()), item.getId());
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The scanner button is re-enabled whatever the outcome. Only an OK result (-1) with data
        // fills the search box, and that change starts the debounced search through the
        // TextWatcher.
        if (requestCode == Constants.RC_SCAN) {
            Util.setEnabled(this.ivScanner, true);
            if (resultCode == -1 && data != null) {
                Barcode barcode = data.getParcelableExtra(BarcodeReaderActivity.KEY_CAPTURED_BARCODE);
                this.etSearch.setText(barcode.displayValue);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
        // Request code 1512 returns a chosen variant and its product. The returned variant and its
        // matching copy in the list are stamped with the product id before the variant is added to
        // the cart.
        if (requestCode == 1512 && resultCode == Activity.RESULT_OK) {
            Variant variant = (Variant) data.getParcelableExtra("Variant");
            DispensaryFeaturedProduct product = data.getParcelableExtra("Product");
            for (DispensaryFeaturedProduct dProduct : this.mArrayListProducts) {
                if (dProduct.getId() == product.getId()) {
                    for (Variant dVariant : dProduct.getVariants()) {
                        if (dVariant.getId() == variant.getId()) {
                            variant.setProductId(product.getId());
                            dVariant.setProductId(product.getId());
                        }
                    }
                }
            }
            int result = Cart.addToCart(this.mDispensary, variant);
            // if item or variant are successfully added then call showAddToCartDialog
            this.mCustomDialogues = new CustomDialogues(this);
            this.mCustomDialogues.setListUpdateListener(updateProductList);
            if (result == 1) {
                this.mAllProductAdapter.notifyDataSetChanged();
                this.mCustomDialogues.showAddToCartDialog(product,this.mDispensary, this.mCartInterface);
                this.showCartFab();
            } else if (result == -1) {
                this.mCustomDialogues.showAlertDialogOptions("", this.getString(R.string.string_alert_one_business_allowed), this.getString(R.string.string_alert_one_business_allowed_positive_btn), this.getString(R.string.string_alert_one_business_allowed_negative_btn),  this);
            } else if (result == -2) {
                SpannableString spannableString = Util.getFormattedPaymentOverdueMsg(mContext,
                        mDispensary.getName(),
                        getString(R.string.string_dialog_msg_payment_overdue, new Object[]{this.mDispensary.getName()}));
                this.mCustomDialogues.showBusinessUnavailableDialog(spannableString);
            }

            // When the static CartVariantsAdapter instance is set, it is asked to broadcast the
            // changed variant.
            if (CartVariantsAdapter.cartVariantsAdapter != null) {
                CartVariantsAdapter.cartVariantsAdapter.sendCartUpdateBroadcast(variant);
            }
        } else if(requestCode == 1514 && resultCode == Activity.RESULT_OK){
            Variant variant = (Variant) data.getParcelableExtra("Variant");
            String uniqueId = data.getStringExtra("OldId");
            Cart.editUniqueVariant(this.mDispensary, variant, uniqueId);
            DispensaryFeaturedProduct foundProduct = null;
            int productId = variant.getProductId();
            for (DispensaryFeaturedProduct dProduct : this.mArrayListProducts) {
                if (productId == dProduct.getId()) {
                    foundProduct = dProduct;
                }
            }

            if(foundProduct != null) {
                this.mCustomDialogues = new CustomDialogues(this);
                this.mCustomDialogues.setListUpdateListener(updateProductList);
                this.mCustomDialogues.showAddToCartDialog(foundProduct, mDispensary, mCartInterface);
            }

        }
    }


    /**
     * Keeps wish-list flags in the grid in step with broadcast changes: only the first product
     * whose id matches is updated, then the whole grid is redrawn.
     */
    class WishListUpdateBroadcastReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            DispensaryFeaturedProduct updatedProduct = (DispensaryFeaturedProduct) intent.getParcelableExtra(Constants.EXTRA_FEATURED_PRODUCT);

            for (DispensaryFeaturedProduct product : AllProductsActivity.this.mArrayListProducts) {
                if (product.getId() == updatedProduct.getId()) {
                    product.setWishList(updatedProduct.isWishList());
                    break;
                }
            }
            AllProductsActivity.this.mAllProductAdapter.notifyDataSetChanged();
        }
    }
}
