/*
 * Lets the user choose a sort order, offer filters and a min/max price, then returns the choices
 * to the calling screen through setResult and finish. init reads the "RequestCode" and
 * search-string extras. For code "1" or "2" it hides the sort and offer block and seeds only the
 * price fields from SearchProductActivity or CategoryActivity statics. Otherwise it seeds the
 * sort, offers and prices from StoreFragment statics. The current choice lives in mySortBy, the
 * tick views' visibility and the two EditTexts. onDone reads these into resultIntent, and the
 * reset button stays visible while any of them differs from its default.
 */
package co.cyrevex.delivery;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import co.cyrevex.delivery.Fragments.StoreFragment;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.Util;

public class SortByActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    private FragmentActivity mActivity;
    private RelativeLayout layoutNone, layoutNearBy, layoutAtoZ, layoutRecentUpdated, layoutMostPopular;
    private TextView tvTitle, tvNone, tvNearby, tvAtoZ, tvRecentUpdated, tvMostPopular;
    private Intent resultIntent;
    private ImageView ivTick, ivBack;
    private Typeface spartanMBTypeface;
    private Typeface spartanMBBoldTypeface;
    private EditText etMin, etMax;
    private TextView tvDone;
    /**
     * A price of -1 means no bound; onDone maps empty or zero input to -1, and setupMinMaxByView
     * leaves a field blank for -1.
     */
    long minPrice = -1;
    long maxPrice = -1;
    LinearLayout llOffersAndSort;
    private String searchText = "";

    RelativeLayout rlOfferFreeDelivery, rlOfferNone, rlOfferOnlinePayment, rlDone, rlReset;
    ImageView ivTickNone, ivTickFreeDelivery, ivTickFOnlinePayment;
    TextView tvOfferNone, tvOfferFreeDelivery, tvOfferOnlinePayment;
    /**
     * Stays empty unless the caller sends "RequestCode"; empty selects the store flow, which is
     * also the only flow that returns sort and offer extras.
     */
    String requestCode = "";
    /**
     * Sort codes: -1 none, 0 near by, 1 name A to Z, 2 recently updated, 3 most popular;
     * setupListeners and setupSortByView use the same mapping.
     */
    int mySortBy = StoreFragment.sortBy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sort_by);
        init();
    }

    private void init() {

        mActivity = this;
        resultIntent = new Intent();
        layoutNone = (RelativeLayout) findViewById(R.id.layoutNone);
        layoutNearBy = (RelativeLayout) findViewById(R.id.layoutNearBy);
        layoutAtoZ = (RelativeLayout) findViewById(R.id.layoutAZ);
        layoutRecentUpdated = (RelativeLayout) findViewById(R.id.layoutRecentUpdated);
        layoutMostPopular = (RelativeLayout) findViewById(R.id.layoutMostPopular);


        tvTitle = (TextView) findViewById(R.id.title);
        tvNone = (TextView) findViewById(R.id.tvNone);
        tvNearby = (TextView) findViewById(R.id.tvNearBy);
        tvAtoZ = (TextView) findViewById(R.id.tvAtoZ);
        tvRecentUpdated = (TextView) findViewById(R.id.tvRecentUpdated);
        tvMostPopular = (TextView) findViewById(R.id.tvMostPopular);

        ivTick = (ImageView) findViewById(R.id.ivTick);
        ivBack = (ImageView) findViewById(R.id.back);

        etMin = (EditText) findViewById(R.id.etMin);
        etMax = (EditText) findViewById(R.id.etMax);
        tvDone = (TextView) findViewById(R.id.tvDone);

        rlOfferNone = (RelativeLayout) findViewById(R.id.rlOfferNone);
        rlOfferFreeDelivery = (RelativeLayout) findViewById(R.id.rlOfferFreeDelivery);
        rlOfferOnlinePayment = (RelativeLayout) findViewById(R.id.rlOfferOnlinePayment);

        ivTickNone = (ImageView) findViewById(R.id.ivTickNone);
        ivTickFreeDelivery = (ImageView) findViewById(R.id.ivTickFreeDelivery);
        ivTickFOnlinePayment = (ImageView) findViewById(R.id.ivTickFOnlinePayment);

        tvOfferNone = (TextView) findViewById(R.id.tvOfferNone);
        tvOfferFreeDelivery = (TextView) findViewById(R.id.tvOfferFreeDelivery);
        tvOfferOnlinePayment = (TextView) findViewById(R.id.tvOfferOnlinePayment);

        llOffersAndSort = (LinearLayout) findViewById(R.id.llOffersAndSort);

        rlDone = (RelativeLayout) findViewById(R.id.rlDone);
        rlReset = (RelativeLayout) findViewById(R.id.rlReset);

        etMin = (EditText) findViewById(R.id.etMin);
        etMax = (EditText) findViewById(R.id.etMax);

        if (getIntent().hasExtra(Constants.EXTRA_SEARCH_STRING)) {
            searchText = getIntent().getStringExtra(Constants.EXTRA_SEARCH_STRING);
        }

        if (getIntent().hasExtra("RequestCode")) {
            requestCode = getIntent().getStringExtra("RequestCode");
            // Codes "1" and "2" come from the product search and category screens, which use only
            // the price range, so the sort and offer rows are hidden.
            if(requestCode.equals("1") || requestCode.equals("2")){
                llOffersAndSort.setVisibility(View.GONE);
            }
        }

        // Only the store branch calls setTypeface, and it does so before setupSortByView and
        // setupOffersByView, so the bold and regular fonts are loaded before those methods apply
        // them.
        if (requestCode.equals("1")) {
            setupListeners();
            setupMinMaxByView(SearchProductActivity.minBy, SearchProductActivity.maxBy);
        } else if (requestCode.equals("2")) {
            setupListeners();
            setupMinMaxByView(CategoryActivity.minBy, CategoryActivity.maxBy);

        } else {
            mySortBy = StoreFragment.sortBy;
            manageOffers();
            setupListeners();
            setTypeface();
            setupSortByView(mySortBy);
            setupOffersByView();
            setupMinMaxByView(StoreFragment.minBy, StoreFragment.maxBy);
            setArrowImageSpan();

        }

        etMin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // count is the number of characters just inserted, so 0 means a deletion. hideResetBtn
            // still hides only when every filter is at its default: deleting one digit of "12"
            // leaves "1", and reset stays visible.
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int count) {
                if (count > 0) {
                    showResetBtn();
                }

                if (count == 0) {
                    hideResetBtn();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        etMax.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int count) {
                if (count > 0) {
                    showResetBtn();
                }

                if (count == 0) {
                    hideResetBtn();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // onReset only puts the controls back to defaults; the caller gets the defaults only when
        // Done or back is used afterwards.
        rlReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onReset();
            }
        });
    }

    private void setupListeners() {
        layoutNone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applySortBy(-1);
            }
        });
        layoutNearBy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applySortBy(0);
            }
        });
        layoutAtoZ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applySortBy(1);
            }
        });
        layoutRecentUpdated.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applySortBy(2);
            }
        });
        layoutMostPopular.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applySortBy(3);
            }
        });

        // Mirrors onBackPressed. When the filters are at their defaults, onResetBack sets a result
        // of all -1 values. A non-empty search string is also sent back so the caller can keep its
        // query. If neither applies, no result is set here.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onResetBack();
                if (!searchText.isEmpty()) {
                    resultIntent.putExtra(Constants.EXTRA_SEARCH_STRING, searchText);
                    setResult(RESULT_OK, resultIntent);
                }
                finish();
            }
        });

        rlDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDone();
            }
        });
    }

    /**
     * Bolds the chosen row's label and moves the single shared tick view into that row. Sort codes
     * outside -1..3 leave the tick where it is and bold nothing. Callers reset every label to the
     * regular font first, via setTypeface, so only one label stays bold.
     */
    private void setupSortByView(int sortBy) {

        RelativeLayout parentLayout = null;
        TextView parentText = null;

        switch (sortBy) {
            case -1:
                parentLayout = layoutNone;
                parentText = tvNone;
                hideResetBtn();
                break;
            case 0:
                parentLayout = layoutNearBy;
                parentText = tvNearby;
                showResetBtn();
                break;
            case 1:
                parentLayout = layoutAtoZ;
                parentText = tvAtoZ;
                showResetBtn();
                break;
            case 2:
                parentLayout = layoutRecentUpdated;
                parentText = tvRecentUpdated;
                showResetBtn();
                break;
            case 3:
                parentLayout = layoutMostPopular;
                parentText = tvMostPopular;
                showResetBtn();
                break;
        }

        if (parentText != null)
            parentText.setTypeface(spartanMBBoldTypeface);

        // Alignment rules are set on the tick's existing RelativeLayout params, so it sits
        // right-aligned and vertically centred in whichever row it is added to.
        RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) ivTick.getLayoutParams();
        rlParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rlParams.addRule(RelativeLayout.CENTER_VERTICAL);
        ivTick.setLayoutParams(rlParams);
        // Move the tick into the selected row
        if (parentLayout != null) {
            // A View can have only one parent, so addView would throw if the tick were not first
            // detached from the previously selected row.
            if (ivTick.getParent() != null) {
                ((ViewGroup) ivTick.getParent()).removeView(ivTick);
            }
            parentLayout.addView(ivTick);
        }
    }

    /**
     * Puts an arrow drawable in place of the '*' in "Name A*Z"; index 6 to 7 covers exactly that
     * character.
     */
    private void setArrowImageSpan() {

        Drawable d = ContextCompat.getDrawable(mActivity, R.drawable.ic_name_a_to_z_arrow);
        Float matrixFloat = tvAtoZ.getPaint().getFontMetrics().ascent;
        // Font ascent is negative, so its negation is the text height above the baseline. For
        // example, an ascent of -40 gives 40 - 20 = 20, so the drawable is 28 by 20 pixels, a 1.4
        // width-to-height ratio.
        int matrixInt = -(matrixFloat.intValue()) - 20;
        d.setBounds(0, 0, (int) (matrixInt * 1.4), matrixInt);
        // The '*' placeholder is replaced by the arrow drawable
        SpannableString ss = new SpannableString("Name A*Z");
        ImageSpan span = new ImageSpan(d, DynamicDrawableSpan.ALIGN_BASELINE);
        ss.setSpan(span, 6, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvAtoZ.setText(ss);
    }

    /**
     * Used by the row clicks and by onReset: it stores the code, restores every sort label to the
     * regular font, then bolds and ticks the new row.
     */
    private void applySortBy(int sortBy) {
        this.mySortBy = sortBy;
        setTypeface();
        setupSortByView(this.mySortBy);
    }

    /**
     * Fonts are loaded from assets once and cached in the fields; later calls only reapply them.
     */
    private void setTypeface() {
        if (spartanMBTypeface == null) {
            spartanMBTypeface = Typeface.createFromAsset(mActivity.getAssets(), Constants.FONT_PATH);
        }
        if (spartanMBBoldTypeface == null) {
            spartanMBBoldTypeface = Typeface.createFromAsset(mActivity.getAssets(), Constants.BOLD_FONT_PATH);
        }
        tvTitle.setTypeface(spartanMBBoldTypeface);
        tvNearby.setTypeface(spartanMBTypeface);
        tvNone.setTypeface(spartanMBTypeface);
        tvAtoZ.setTypeface(spartanMBTypeface);
        tvRecentUpdated.setTypeface(spartanMBTypeface);
        tvMostPopular.setTypeface(spartanMBTypeface);
    }

    /**
     * Pre-fills the price fields from the caller's stored bounds and shows reset for any bound
     * that is set. Setting the text also fires the TextWatchers.
     */
    private void setupMinMaxByView(long minBy, long maxBy) {
        if (minBy != -1) {
            etMin.setText(String.valueOf(minBy));
            showResetBtn();
        }
        if (maxBy != -1) {
            etMax.setText(String.valueOf(maxBy));
            showResetBtn();
        }
    }

    /**
     * Offer rows act as toggles. "None" clears both offers. Each offer row flips its own tick, and
     * when both offer ticks end up hidden, "None" is selected again, so some offer state is always
     * shown.
     */
    private void manageOffers() {
        rlOfferNone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setOffersVisibilities(1);
            }
        });

        rlOfferFreeDelivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Free delivery hidden → 2 selects it and clears "None"; visible → 4 deselects it.
                // For example, with only free delivery ticked, a tap hides it, the check below
                // finds both offers hidden, and "None" is ticked.
                if (ivTickFreeDelivery.getVisibility() == View.GONE) {
                    setOffersVisibilities(2);

                } else if (ivTickFreeDelivery.getVisibility() == View.VISIBLE) {
                    setOffersVisibilities(4);
                }

                if (ivTickFOnlinePayment.getVisibility() == View.GONE && ivTickFreeDelivery.getVisibility() == View.GONE) {
                    setOffersVisibilities(1);
                }
            }
        });

        rlOfferOnlinePayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ivTickFOnlinePayment.getVisibility() == View.GONE) {
                    setOffersVisibilities(3);

                } else if (ivTickFOnlinePayment.getVisibility() == View.VISIBLE) {
                    setOffersVisibilities(5);
                }
                if (ivTickFOnlinePayment.getVisibility() == View.GONE && ivTickFreeDelivery.getVisibility() == View.GONE) {
                    setOffersVisibilities(1);
                }
            }
        });
    }

    /**
     * Check codes: 1 select "None" and clear both offers, 2 add free delivery, 3 add online
     * payment, 4 remove free delivery, 5 remove online payment. Codes 2 and 3 add without clearing
     * the other offer, so both can be on together.
     */
    private void setOffersVisibilities(int check) {
        switch (check) {
            case 1:
                ivTickFreeDelivery.setVisibility(View.GONE);
                ivTickFOnlinePayment.setVisibility(View.GONE);

                tvOfferFreeDelivery.setTypeface(spartanMBTypeface);
                tvOfferOnlinePayment.setTypeface(spartanMBTypeface);

                ivTickNone.setVisibility(View.VISIBLE);
                tvOfferNone.setTypeface(spartanMBBoldTypeface);
                hideResetBtn();
                break;

            case 2:
                ivTickNone.setVisibility(View.GONE);
                tvOfferNone.setTypeface(spartanMBTypeface);

                ivTickFreeDelivery.setVisibility(View.VISIBLE);
                tvOfferFreeDelivery.setTypeface(spartanMBBoldTypeface);
                showResetBtn();
                break;
            case 3:
                ivTickNone.setVisibility(View.GONE);
                tvOfferNone.setTypeface(spartanMBTypeface);

                ivTickFOnlinePayment.setVisibility(View.VISIBLE);
                tvOfferOnlinePayment.setTypeface(spartanMBBoldTypeface);
                showResetBtn();
                break;
            case 4:
                ivTickFreeDelivery.setVisibility(View.GONE);
                tvOfferFreeDelivery.setTypeface(spartanMBTypeface);
                showResetBtn();
                break;
            case 5:
                ivTickFOnlinePayment.setVisibility(View.GONE);
                tvOfferOnlinePayment.setTypeface(spartanMBTypeface);
                showResetBtn();
                break;
        }
    }

    private void setupOffersByView() {
        // Offer codes: -1 none, 0 free delivery, 1 online payment, 2 both; onDone writes back the
        // same codes. Any other value leaves the ticks at their layout defaults.
        switch (StoreFragment.offerBy) {
            case -1:
                setOffersVisibilities(1);
                break;
            case 0:
                setOffersVisibilities(2);
                break;
            case 1:
                setOffersVisibilities(3);
                break;
            case 2:
                setOffersVisibilities(2);
                setOffersVisibilities(3);

                break;
        }
    }

    private void onDone() {
        Util.hideKeyBoard(this);
        // Sort and offer extras are sent only in the store flow; the search and category flows
        // return just the prices and the search string.
        if (requestCode.isEmpty()) {
            resultIntent.putExtra(Constants.EXTRA_SORT_BY, mySortBy);
            // Both ticks are tested first so that two selected offers map to 2 rather than to the
            // single-offer codes 0 or 1.
            if (ivTickFreeDelivery.getVisibility() == View.VISIBLE && ivTickFOnlinePayment.getVisibility() == View.VISIBLE) {
                resultIntent.putExtra(Constants.EXTRA_OFFER_BY, 2);
            } else if (ivTickFreeDelivery.getVisibility() == View.VISIBLE) {
                resultIntent.putExtra(Constants.EXTRA_OFFER_BY, 0);

            } else if (ivTickFOnlinePayment.getVisibility() == View.VISIBLE) {
                resultIntent.putExtra(Constants.EXTRA_OFFER_BY, 1);

            } else if (ivTickNone.getVisibility() == View.VISIBLE) {
                resultIntent.putExtra(Constants.EXTRA_OFFER_BY, -1);
            }
        }


        if (!searchText.isEmpty())
            resultIntent.putExtra(Constants.EXTRA_SEARCH_STRING, searchText);

        // Long.parseLong throws NumberFormatException for text that is not a valid long, including
        // values past Long.MAX_VALUE. A zero is treated as no bound: it becomes -1 and the field
        // is cleared, so the comparison below skips it.
        if (!etMin.getText().toString().isEmpty()) {
            minPrice = Long.parseLong(etMin.getText().toString());
            if (minPrice == 0) {
                minPrice = -1;
                etMin.setText("");
            }
        } else
            minPrice = -1;

        if (!etMax.getText().toString().isEmpty()) {
            maxPrice = Long.parseLong(etMax.getText().toString());
            if (maxPrice == 0) {
                maxPrice = -1;
                etMax.setText("");
            }
        } else
            maxPrice = -1;

        // The check runs only when both fields still hold text after zero clearing. For example,
        // min 500 and max 100 go to the swap path, while min 500 with an empty max finishes
        // directly.
        if (!etMin.getText().toString().isEmpty() && !etMax.getText().toString().isEmpty()) {
            if (minPrice > maxPrice) {
                setDelayOnMinGrater();
            } else {
                onFinish();
            }
        } else {
            onFinish();
        }
    }

    /**
     * Holds the Handler for the two delayed steps of the min/max swap.
     */
    Handler handler;

    // Swaps min and max with a short animation before finishing
    private void setDelayOnMinGrater() {
        // Touch input, focus and the Done control are disabled so nothing can change the values or
        // finish twice during the roughly two-second sequence.
        disableClicks();
        etMin.setFocusable(false);
        etMax.setFocusable(false);
        tvDone.setAlpha(0.5f);
        // A Handler created without arguments here is bound to the main thread's looper, so the
        // delayed runnables run on the UI thread and can touch the views.
        handler = new Handler();
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // After one second the field texts are swapped and the prices re-read. For
                // example, min 500 and max 100 become etMin "100" and etMax "500", so minPrice is
                // 100 and maxPrice is 500.
                etMin.setText(String.valueOf(maxPrice));
                etMax.setText(String.valueOf(minPrice));
                minPrice = Long.parseLong(etMin.getText().toString());
                maxPrice = Long.parseLong(etMax.getText().toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Each field grows to 1.2 times its size over 100 ms, then shrinks back
                        // over another 100 ms, to show the swap.
                        etMin.animate().scaleX(1.2f).scaleY(1.2f).setDuration(100);
                        etMax.animate().scaleX(1.2f).scaleY(1.2f).setDuration(100);
                        etMin.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                etMin.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100);
                                etMax.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100);
                            }
                        }, 100);
                    }
                });
                handler = new Handler();
                Runnable va = new Runnable() {
                    @Override
                    public void run() {
                        onFinish();
                    }
                };
                // A further second after the swap, the corrected range is returned through
                // onFinish.
                handler.postDelayed(va, 1000);
            }
        };
        handler.postDelayed(r, 1000);
    }


    /**
     * Always sends both price extras, using -1 for an unset bound, and finishes with RESULT_OK
     * together with whatever sort, offer and search extras onDone already added.
     */
    private void onFinish() {
        resultIntent.putExtra(Constants.EXTRA_MIN_BY, minPrice);
        resultIntent.putExtra(Constants.EXTRA_MAX_BY, maxPrice);
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    public void disableClicks() {
        // FLAG_NOT_TOUCHABLE makes the window ignore touch events until the flag is cleared or the
        // activity finishes.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    public void enableClicks() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    private void showResetBtn(){
        rlReset.setVisibility(View.VISIBLE);
    }

    private void hideResetBtn(){
        // Hides reset only when "None" is ticked, the sort is -1 and both price fields are empty.
        // Any single non-default choice keeps the button visible.
        if(ivTickNone.getVisibility() == View.VISIBLE && mySortBy == -1 && etMin.getText().toString().isEmpty() && etMax.getText().toString().isEmpty()){
            rlReset.setVisibility(View.GONE);
        }
    }
    private void onReset(){

        // Order matters. Clearing the offers and the fields calls hideResetBtn while mySortBy may
        // still be set. applySortBy(-1) runs last, so its hideResetBtn call sees every default and
        // hides the button.
        setOffersVisibilities(1);
        etMin.setText("");
        etMax.setText("");
        applySortBy(-1);


    }

    private void onResetBack(){
        // A hidden reset button means every filter is at its default, so the caller gets explicit
        // -1 values. Otherwise no result is set here, and the caller gets the activity's default
        // result unless the search text sets one.
        if(rlReset.getVisibility() == View.GONE){
            resultIntent.putExtra(Constants.EXTRA_SORT_BY, -1);
            resultIntent.putExtra(Constants.EXTRA_OFFER_BY, -1);
            resultIntent.putExtra(Constants.EXTRA_MIN_BY, -1);
            resultIntent.putExtra(Constants.EXTRA_MAX_BY, -1);
            setResult(RESULT_OK, resultIntent);
        }
    }

    @Override
    public void onBackPressed() {
        onResetBack();
        if (!searchText.isEmpty()){
            resultIntent.putExtra(Constants.EXTRA_SEARCH_STRING, searchText);
            setResult(RESULT_OK, resultIntent);
        }
        super.onBackPressed();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
