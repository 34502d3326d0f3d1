/*
 * Shows the detail screen for one product of a dispensary. The dispensary and featured product are
 * read from the launching intent, the full detail is fetched from the server on each resume, and
 * the response fills an image pager, the title, an HTML description, a wish-list toggle and two
 * variant lists. Cart changes go through a CartInterface whose methods update the shared Cart and
 * refresh the cart badge. An add refused because of another business opens an options dialog, and
 * its positive button clears the cart and adds the pending product. A Timer runs from onResume to
 * onStop and advances the image pager every two seconds on the UI thread.
 */
package co.cyrevex.delivery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import co.cyrevex.delivery.Adapters.CartVariantsAdapter;
import co.cyrevex.delivery.Adapters.ModifiedVariantsAdapter;
import co.cyrevex.delivery.Adapters.MultiImagePagerAdapter;
import co.cyrevex.delivery.Interfaces.AddRemoveProductWishListInterface;
import co.cyrevex.delivery.Interfaces.CartInterface;
import co.cyrevex.delivery.Interfaces.DialogAlertOptionsClickInterface;
import co.cyrevex.delivery.Interfaces.ProductDetailInterface;
import co.cyrevex.delivery.Interfaces.WishListListener;
import co.cyrevex.delivery.Tasks.GetProductDetailTask;
import co.cyrevex.delivery.Utils.Cart;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.CustomDialogues;
import co.cyrevex.delivery.Utils.FaceBookEventsLoggerHelper;
import co.cyrevex.delivery.Utils.Prefs;
import co.cyrevex.delivery.Utils.Util;
import co.cyrevex.delivery.models.Dispensary;
import co.cyrevex.delivery.models.DispensaryFeaturedProduct;
import co.cyrevex.delivery.models.ProductDetail;
import co.cyrevex.delivery.models.Variant;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements WishListListener so the wish-list label can call onAddWishList and onRemoveWishList
 * on itself, and DialogAlertOptionsClickInterface so the one-business alert reports its button
 * clicks back here.
 */
public class ProductDetailActivity extends AppCompatActivity implements WishListListener,
        DialogAlertOptionsClickInterface {
    ////////////////////////////////////////////////////////////
    ///          INSTANCE VARIABLES
    ///////////////////////////////////////////////////////////

    /// COMMON VARIABLES ///
    private final String TAG = "FeaturedProductDetail";
    private TextView tvProductName, tvDispensaryName, tvDescriptionTxt, tvVarient, tvWishListLbl;
    private ImageView ivWishList;
    ImageView iv_back;
    private RelativeLayout layoutTop, layoutCart;
    private ViewGroup layoutNoInternet;
    private ProgressBar mProgressBar;
    private ViewPager vpMultiImages;
    private RecyclerView rvProductDetailVariants, rvModifiedVariants;


    private Prefs mPrefs;
    private Typeface spartanMBTypeface, spartanMBBoldTypeface, semiboldSpartanMBTypeface;

    /// CONTEXT ///
    private Context context;

    /// ARRAY LISTS ///
    private ArrayList<Variant> mVariants;

    /// CUSTOM CLASS OBJECTS ///
    private CustomDialogues mCustomDialogues;
    /**
     * Null until productDetailResponse succeeds; setupUi and the wish-list click both check it for
     * null before using it.
     */
    private ProductDetail mProductDetail;
    private DispensaryFeaturedProduct mDispensaryFeaturedProduct;
    /**
     * Read from the intent in getIntentData; cart and wish-list calls use this field, so the code
     * expects it to be set before the screen is used.
     */
    private Dispensary mDispensary;
    private ProductDetailInterface mProductDetailInterface;
    private CartInterface mCartInterface;
    private AddRemoveProductWishListInterface addRemoveProductWishListInterface;

    private Variant mSelectedVariant;

    private TextView tvCartCount;

    /**
     * Taken from the featured product; sent as a string with the detail request and set on
     * matching variants in onActivityResult.
     */
    private int productId;
    private String productImg;
    /**
     * onStop cancels and nulls this so the next onResume schedules a fresh auto-scroll; onResume
     * only creates a timer when this is null.
     */
    Timer timer;
    /**
     * Scratch values written by the layout listener in makeTextViewResizable and rewritten on each
     * pass.
     */
    String text;
    int lineEndIndex;

    private Animation animCartHide;

    /**
     * Link labels and the collapsed line count used when the description link toggles between
     * short and full text.
     */
    private final String SEE_MORE = "see more";
    private final String SEE_LESS = "see less";
    private final int MAX_LINES = 3;

    ////////////////////////////////////////////////////////
    //////   OVERRIDE METHODS    ////////////////////
    /////////////////////////////////////////////////////////
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_featured_product_detail);

        // Must run before init and onResume, since getProductDetail and setupUi read productId,
        // mVariants and the dispensary it sets.
        getIntentData();

        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The detail is fetched again on every resume, so the screen is rebuilt from fresh data
        // each time it returns to the front.
        getProductDetail();
        showCartFab();


        if (timer == null) {
            timer = new Timer();
            // The first page advance comes 2000 ms after resume and then every 2000 ms.
            timer.scheduleAtFixedRate(new PagerScrollingTask(), 2000, 2000);
        }
    }

    ////////////////////////////////////////////////////////
    //////   PRIVATE METHODS    ////////////////////
    /////////////////////////////////////////////////////////

    private void getIntentData() {
        Intent intent = getIntent();
        // Both extras are read only when the dispensary extra is present; otherwise productId
        // stays 0 and the dispensary, product and variant list stay null.
        if (intent.hasExtra(Constants.EXTRA_DISPENSARY)) {
            mDispensary = intent.getParcelableExtra(Constants.EXTRA_DISPENSARY);
            mDispensaryFeaturedProduct = intent.getParcelableExtra(Constants.EXTRA_FEATURED_PRODUCT);

            productId = mDispensaryFeaturedProduct.getId();
            productImg = mDispensaryFeaturedProduct.getImg();
            mVariants = mDispensaryFeaturedProduct.getVariants();
        }
    }

    /**
     * Init method to initialize the instance variable and class object reference
     **/
    private void init() {
        mPrefs = new Prefs(this);
        context = this;
        animCartHide = AnimationUtils.loadAnimation(this, R.anim.anim_btn_hide);
        mCustomDialogues = new CustomDialogues(this);

        tvProductName = (TextView) findViewById(R.id.tvProductName);
        tvDispensaryName = (TextView) findViewById(R.id.tvDispensaryName);
        tvDescriptionTxt = (TextView) findViewById(R.id.tvDescriptionTxt);
        tvVarient = (TextView) findViewById(R.id.tvVariant);

        tvWishListLbl = (TextView) findViewById(R.id.tvAddRemoveWishListLbl);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ivWishList = (ImageView) findViewById(R.id.ivWishList);
        layoutTop = (RelativeLayout) findViewById(R.id.layoutTop);

        layoutNoInternet = (ViewGroup) findViewById(R.id.layoutNoInternet);
        // Tapping the offline panel retries the fetch, which hides the panel again if a connection
        // is now available.
        layoutNoInternet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getProductDetail();
            }
        });

        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        vpMultiImages = (ViewPager) findViewById(R.id.vpMultiImages);

        layoutCart = findViewById(R.id.rlCart);
        tvCartCount = findViewById(R.id.tvCartCount);

        rvProductDetailVariants = findViewById(R.id.rvProductDetailVariants);
        rvModifiedVariants = findViewById(R.id.rvModifiedVariants);

        rvProductDetailVariants.setLayoutManager(new LinearLayoutManager(this));

        layoutCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.onClickCartFab(ProductDetailActivity.this);
            }
        });

        // Text fields start empty and the wish-list icon hidden, so nothing shows until setupUi
        // fills them from the response.
        tvProductName.setText("");
        tvDispensaryName.setText("");
        tvDescriptionTxt.setText("");
        tvVarient.setText("");
        tvWishListLbl.setText("");

        ivWishList.setVisibility(View.INVISIBLE);

        setTypeFace();
        setupListeners();
        setLayoutTopHeight();
    }

    /**
     * Builds the wish-list click handler and the three callback objects; it runs from init, before
     * onResume calls getProductDetail, whose task needs mProductDetailInterface.
     */
    private void setupListeners() {
        /** set on click listeners **/
        tvWishListLbl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The request goes out first, then the flag is flipped on both the detail and the
                // featured product, so the label and the broadcast payload agree; the response
                // handler does nothing.
                if (mProductDetail != null) {
                    if (mProductDetail.isWishList()) {
                        onRemoveWishList(mDispensaryFeaturedProduct);
                        mProductDetail.setWishList(false);
                        mDispensaryFeaturedProduct.setWishList(false);
                    } else {
                        onAddWishList(mDispensaryFeaturedProduct);

                        // An event is logged only when adding to the wish list, not when removing.
                        new FaceBookEventsLoggerHelper(ProductDetailActivity.this)
                                .logAddToWishListEvent(mDispensaryFeaturedProduct.toString(), "add_to_wish_list", "wishlist_products");

                        mProductDetail.setWishList(true);
                        mDispensaryFeaturedProduct.setWishList(true);
                    }

                    setupWishListUI();
                }

                /** send broadcast to activities for updating wishlist **/
                if (Util.isLogin(mPrefs)) {
                    Util.sendWishListUpdateBroadcast(context, mDispensaryFeaturedProduct);
                }

            }
        });


        //////////////////////////////////////////////
        ////////     Interfaces      /////////////
        //////////////////////////////////////////////
        mProductDetailInterface = new ProductDetailInterface() {
            // Runs when the detail task finishes. The progress bar and offline panel are hidden in
            // every case, and only a null error with a non-null detail counts as success.
            @Override
            public void productDetailResponse(String errorMessage, ProductDetail productDetail) {
                /** hide progres bar **/
                Util.hideProgressBar(mProgressBar);
                layoutNoInternet.setVisibility(View.GONE);
                if (errorMessage == null && productDetail != null) {
                    mProductDetail = productDetail;

                    /** set up ui for product detail response **/
                    setupUi();

                } else {
                    Toast.makeText(ProductDetailActivity.this, Constants.ERROR_MESSAGE, Toast
                            .LENGTH_SHORT).show();
                }
            }
        };

        // Add and remove responses are ignored, because the UI was already switched in the click
        // handler.
        addRemoveProductWishListInterface = new AddRemoveProductWishListInterface() {
            @Override
            public void onAddRemoveWishListResponse(String errorMessage, boolean isWishList, String productMsg) {
            }
        };

        mCartInterface = new CartInterface() {
            @Override
            public void addToCart(Variant variant, Dispensary mDispensary) {
                // Uses the activity's mDispensary field, not the parameter of the same name that
                // it shadows. A result of 1 needs no dialog, -1 shows the one-business alert whose
                // positive button is handled by onClickPositiveBtn, -2 shows the payment-overdue
                // dialog, and any other value goes straight to the badge refresh.
                int ISADDED = Cart.addToCart(ProductDetailActivity.this.mDispensary, variant);
                switch (ISADDED) {


                    case 1:
                        break;

                    case -1:
                        mCustomDialogues.showAlertDialogOptions("", getString(R.string.string_alert_one_business_allowed),
                                getString(R.string.string_alert_one_business_allowed_positive_btn),
                                getString(R.string.string_alert_one_business_allowed_negative_btn), ProductDetailActivity.this);
                        break;

                    case -2:
                        // The dispensary name is used twice: once as a format argument for the
                        // message and once passed separately to the formatter.
                        SpannableString formattedMsg = Util.getFormattedPaymentOverdueMsg(context, ProductDetailActivity.this.mDispensary.getName(),
                                (getString(R.string.string_dialog_msg_payment_overdue, ProductDetailActivity.this.mDispensary.getName())));

                        mCustomDialogues.showBusinessUnavailableDialog(formattedMsg);
                        break;
                }
                // The badge is refreshed after every add attempt, including refused ones.
                showCartFab();
            }

            @Override
            public void updateCart(Variant variant, Dispensary mDispensary) {
                // Updates and removals also use the field dispensary and then refresh the badge
                // count.
                Cart.updateCart(ProductDetailActivity.this.mDispensary, variant);
                showCartFab();
            }

            @Override
            public void removeFromCart(Variant variant, Dispensary mDispensary) {
                Cart.removeVariantFromCart(ProductDetailActivity.this.mDispensary, variant);
                showCartFab();

            }
        };
    }

    /**
     * method get product detail
     */
    private void getProductDetail() {
        /** check internet connection **/
        if (Util.checkInternetConnection(this)) {
            /** show progress bar **/
            Util.showProgressBar(mProgressBar);
            // Hiding the offline panel here clears it when a retry finds a connection.
            layoutNoInternet.setVisibility(View.GONE);

            GetProductDetailTask mTask = new GetProductDetailTask(mProductDetailInterface);
            // Arguments are positional: the endpoint URL, the stored auth token with an empty
            // default, and the product id as a string.
            mTask.execute(Constants.SERVER_URL + "get_product_detail", mPrefs.getValue("auth_token", ""),
                    productId + "");
        } else {
            // Without a connection no request is made and only the offline panel is shown.
            layoutNoInternet.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Shows the same one-business alert as a -1 add result, with this activity receiving the
     * button clicks.
     */
    public void showAlertDialog() {
        mCustomDialogues.showAlertDialogOptions("", getString(R.string.string_alert_one_business_allowed),
                getString(R.string.string_alert_one_business_allowed_positive_btn),
                getString(R.string.string_alert_one_business_allowed_negative_btn), this);
    }

    /**
     * method setup user interface for product detail response
     */
    private void setupUi() {
        if (mProductDetail != null) {
            /** set image slider data **/
            MultiImagePagerAdapter mMultiImagePagerAdapter = new MultiImagePagerAdapter(this,
                    mProductDetail.getListImagesUrl());

            vpMultiImages.setAdapter(mMultiImagePagerAdapter);

            // Any touch on the pager cancels the auto-scroll timer; returning false leaves the
            // touch to the pager, so swiping still works.
            vpMultiImages.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View arg0, MotionEvent arg1) {
                    if (timer != null) {
                        timer.cancel();
                    }
                    return false;
                }
            });

            tvProductName.setText(mProductDetail.getTitle());
            tvDispensaryName.setText(mDispensary.getName());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The non-greedy pattern removes each image tag up to its first '>', and newlines
                // become <br/> so that HTML parsing keeps the line breaks. For example, 'A<img
                // src=x>\nB' becomes 'A<br/>B'. From API 24 the two-argument compact form is used,
                // and older versions use the one-argument form.
                tvDescriptionTxt.setText(Html.fromHtml(mProductDetail.getDescription().replaceAll("<img.+?>", "")
                        .replaceAll("\n", "<br/>"), Html.FROM_HTML_MODE_COMPACT));
            } else {
                tvDescriptionTxt.setText(Html.fromHtml(mProductDetail.getDescription()
                        .replaceAll("<img.+?>", "").replaceAll("\n", "<br/>")));
            }

            tvVarient.setText(getString(R.string.str_variants));

            /** setup wish list ui **/
            setupWishListUI();

            // The variant list is built from the featured product passed in the intent, not from
            // the fetched detail.
            CartVariantsAdapter cartVariantsAdapter = new CartVariantsAdapter(this,
                    mDispensaryFeaturedProduct, mDispensary, mCartInterface, mCustomDialogues);
            rvProductDetailVariants.setAdapter(cartVariantsAdapter);


            // The second list shows this product's variants already in the cart, looked up by
            // dispensary id and product id; onClickPositiveBtn rebuilds it after the cart changes.
            ArrayList<Variant> variants = Cart.getVariantFromCartWithProductId(mDispensary.getId(), mDispensaryFeaturedProduct.getId());
            ModifiedVariantsAdapter modifiedVariantsAdapter = new ModifiedVariantsAdapter(this, variants, mDispensary,
                    null, null);
            rvModifiedVariants.setAdapter(modifiedVariantsAdapter);
        }
    }


    /**
     * method setup wishlist ui
     */
    private void setupWishListUI() {
        // The icon is always made visible and the label reset to add first. The added or removed
        // icon is chosen only for a logged-in user with loaded detail, so a guest sees the add
        // label.
        ivWishList.setVisibility(View.VISIBLE);
        tvWishListLbl.setText(getString(R.string.str_add_wish_list));
        if (mProductDetail != null && Util.isLogin(mPrefs)) {
            if (mProductDetail.isWishList()) {
                ivWishList.setImageResource(R.drawable.ic_wishlist_added);
                tvWishListLbl.setText(getString(R.string.str_remove_wish_list));

            } else {

                ivWishList.setImageResource(R.drawable.ic_wishlist_removed);
                tvWishListLbl.setText(getString(R.string.str_add_wish_list));
            }
        }
    }


    /**
     * Cuts the text to maxLine lines and appends a clickable expandText link, or appends a
     * collapse link to the full text. The first call stores the full text in the view's tag, and
     * later calls restore it from there. The work waits for a layout pass because line ends are
     * known only once the view is laid out, and the listener removes itself so it runs once.
     */
    public void makeTextViewResizable(final TextView tv, final int maxLine, final String expandText,
            final boolean viewMore) {

        if (tv.getTag() == null) {
            tv.setTag(tv.getText());
        }
        ViewTreeObserver vto = tv.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {

                ViewTreeObserver obs = tv.getViewTreeObserver();
                obs.removeGlobalOnLayoutListener(this);
                // A maxLine of 0 cuts at the end of the first line, and a positive maxLine with at
                // least that many lines cuts at the end of line maxLine. Any other case, such as
                // -1, keeps every line. For example, if line one ends at index 40 and the label is
                // 'see more' (8 chars), subSequence(0, 33) keeps 33 chars and ' see more' follows.
                if (maxLine == 0) {
                    lineEndIndex = tv.getLayout().getLineEnd(0);
                    text = tv.getText().subSequence(0, lineEndIndex - expandText.length() + 1) + " " + expandText;
                } else if (maxLine > 0 && tv.getLineCount() >= maxLine) {
                    lineEndIndex = tv.getLayout().getLineEnd(maxLine - 1);
                    text = tv.getText().subSequence(0, lineEndIndex - expandText.length() + 1) + " " + expandText;
                } else {
                    lineEndIndex = tv.getLayout().getLineEnd(tv.getLayout().getLineCount() - 1);
                    text = tv.getText().subSequence(0, lineEndIndex) + " " + expandText;
                }

                tv.setText(text);
                tv.setMovementMethod(LinkMovementMethod.getInstance());
                // The text is parsed as HTML again and wrapped with a clickable span.
                // LinkMovementMethod is set so that taps on the span reach its onClick.
                tv.setText(addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, lineEndIndex
                        , expandText, viewMore), TextView.BufferType.SPANNABLE);
            }
        });
    }

    /**
     * The span covers the first occurrence of the label; if the label is not in the text, no span
     * is added and the text comes back unchanged.
     */
    private SpannableStringBuilder addClickablePartTextViewResizable(final Spanned strSpanned, final TextView tv,
            final int maxLine, final String spanableText, final boolean viewMore) {
        String str = strSpanned.toString();
        SpannableStringBuilder ssb = new SpannableStringBuilder(strSpanned);

        if (str.contains(spanableText)) {
            ssb.setSpan(new ClickableSpan() {

                @Override
                public void onClick(View widget) {

                    // The full text is restored from the tag and the view is resized again. From
                    // 'see more' it expands with a 'see less' link (maxLine -1 keeps every line),
                    // and from 'see less' it collapses back to MAX_LINES with 'see more'.
                    tv.setLayoutParams(tv.getLayoutParams());
                    tv.setText(tv.getTag().toString(), TextView.BufferType.SPANNABLE);
                    tv.invalidate();
                    if (viewMore) {
                        makeTextViewResizable(tv, -1, SEE_LESS, false);
                    } else {
                        makeTextViewResizable(tv, MAX_LINES, SEE_MORE, true);
                    }
                }
            }, str.indexOf(spanableText), str.indexOf(spanableText) + spanableText.length(), 0);
        }
        return ssb;
    }

    /**
     * Each tick moves the pager one page and wraps from the last page to the first. With 3 images
     * the pages go 0, 1, 2, 0. Ticks before the adapter is set do nothing, and the change is
     * posted to the UI thread because Timer runs tasks on its own thread.
     */
    class PagerScrollingTask extends TimerTask {
        public void run() {
            runOnUiThread(new Runnable() {
                public void run() {
                    if (vpMultiImages.getAdapter() != null) {
                        if (vpMultiImages.getCurrentItem() == vpMultiImages.getAdapter().getCount() - 1) {
                            vpMultiImages.setCurrentItem(0);
                        } else {
                            vpMultiImages.setCurrentItem(vpMultiImages.getCurrentItem() + 1);
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onStop() {

        // Stops the ticks while the activity is hidden and lets onResume schedule a new timer.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onStop();
    }

    /**
     * Each font is loaded from assets once and cached in its field. The wish-list label is also
     * underlined by adding the underline flag to its existing paint flags.
     */
    public void setTypeFace() {


        if (spartanMBTypeface == null) {
            spartanMBTypeface = Typeface.createFromAsset(getAssets(), Constants.FONT_PATH);
        }

        if (spartanMBBoldTypeface == null) {
            spartanMBBoldTypeface = Typeface.createFromAsset(getAssets(), Constants.BOLD_FONT_PATH);
        }


        if (semiboldSpartanMBTypeface == null) {
            semiboldSpartanMBTypeface = Typeface.createFromAsset(getAssets(), Constants.SEMI_BOLD_FONT_PATH);
        }


        if (spartanMBTypeface != null) {
            tvDescriptionTxt.setTypeface(spartanMBTypeface);
            tvDispensaryName.setTypeface(spartanMBTypeface);
            tvWishListLbl.setTypeface(spartanMBTypeface);
            tvWishListLbl.setPaintFlags(tvWishListLbl.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        }

        if (spartanMBBoldTypeface != null) {
            tvProductName.setTypeface(spartanMBBoldTypeface);
            tvVarient.setTypeface(spartanMBBoldTypeface);
        }


    }

    /**
     * Makes the top area as tall as the device is wide, so a width of 1080 gives a height of 1080
     * and a square image area.
     */
    private void setLayoutTopHeight() {

        int screenWidth = Util.getDeviceWidth(this);

        ViewGroup.LayoutParams layoutParams = layoutTop.getLayoutParams();
        layoutParams.height = screenWidth;
        layoutTop.setLayoutParams(layoutParams);
    }


    /**
     * Both wish-list calls send the dispensary id and the product id. Integer.parseInt throws
     * NumberFormatException if the dispensary id string isn't numeric.
     */
    @Override
    public void onAddWishList(DispensaryFeaturedProduct mDispensaryFeaturedProduct) {
        Util.exeAddRemoveWishList(this, addRemoveProductWishListInterface, "add_product_to_wishlist", mPrefs,
                Integer.parseInt(mDispensary.getId()), mDispensaryFeaturedProduct.getId());
    }

    @Override
    public void onRemoveWishList(DispensaryFeaturedProduct mDispensaryFeaturedProduct) {
        Util.exeAddRemoveWishList(this, addRemoveProductWishListInterface, "remove_product_from_wish_list",
                mPrefs, Integer.parseInt(mDispensary.getId()), mDispensaryFeaturedProduct.getId());
    }

    /**
     * Called from the one-business alert. The cart is cleared and Cart's pending product is added,
     * then a broadcast refreshes the variant adapters and the in-cart list is rebuilt.
     */
    @Override
    public void onClickPositiveBtn() {
        /** clear the cart and add the pending product **/
        Cart.clearCart();
        Cart.addPendingProductToCart();

        Util.sendCartVariantAdapterUpdateBr(this);

        ArrayList<Variant> variants = Cart.getVariantFromCartWithProductId(mDispensary.getId(), mDispensaryFeaturedProduct.getId());
        ModifiedVariantsAdapter modifiedVariantsAdapter = new ModifiedVariantsAdapter(this, variants, mDispensary,
                null, null);
        rvModifiedVariants.setAdapter(modifiedVariantsAdapter);
    }

    @Override
    public void onClickNegativeBtn() {
    }

    /**
     * When the cart is empty, INVISIBLE rather than GONE keeps the badge's space in the layout.
     */
    public void showCartFab() {
        if (!Cart.isCartEmpty()) {
            tvCartCount.setText(Cart.getCartCount() + "");
            layoutCart.setVisibility(View.VISIBLE);
        } else {
            tvCartCount.setText("");
            layoutCart.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1512 returns a chosen variant. Entries in mVariants with a matching id get
        // the product id set, and only then does the returned variant get the featured product's
        // id. The variant then goes through the normal add path, and a broadcast refreshes its row
        // if a static adapter instance exists.
        if (requestCode == 1512 && resultCode == Activity.RESULT_OK) {
            Variant selectedVariant = data.getParcelableExtra("Variant");
            for (Variant v : mVariants) {
                if (v.getId() == selectedVariant.getId()) {
                    selectedVariant.setProductId(mDispensaryFeaturedProduct.getId());
                    v.setProductId(productId);
                }
            }

            mCartInterface.addToCart(selectedVariant, mDispensary);

            // send broadcast to update cart ui for that variant with new price
            if (null != CartVariantsAdapter.cartVariantsAdapter) {
                CartVariantsAdapter.cartVariantsAdapter.sendCartUpdateBroadcast(selectedVariant);
            }
        }

        // Request code 1514 replaces the cart entry that has the old unique id with the edited
        // variant, then refreshes the in-cart list in place.
        if (requestCode == 1514 && resultCode == Activity.RESULT_OK) {
            Variant selectedVariant = data.getParcelableExtra("Variant");
            String oldUniqueId = data.getStringExtra("OldId");
            Cart.editUniqueVariant(mDispensary, selectedVariant, oldUniqueId);

            rvModifiedVariants.getAdapter().notifyDataSetChanged();
        }
    }
}
