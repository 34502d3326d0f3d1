/*
 * Builds a vertical list of category rows, each showing a heading, a "see all" link and a
 * horizontal inner list driven by a FeaturedItemsAdapter. getItemCount and getItemViewType
 * together decide whether one extra "place order / call us" row follows the category rows.
 * onBindViewHolder creates a new inner adapter on every bind and stores it in the shared
 * mFeaturedItemsAdapter field, so that field holds whichever inner adapter was created last.
 * Tapping "see all" opens CategoryActivity for that row's category, and tapping the extra row
 * opens a business URL in the browser.
 */
package co.cyrevex.delivery.Adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.cyrevex.delivery.CategoryActivity;
import co.cyrevex.delivery.Interfaces.CartInterface;
import co.cyrevex.delivery.R;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.CustomDialogues;
import co.cyrevex.delivery.Utils.Prefs;
import co.cyrevex.delivery.Utils.Util;
import co.cyrevex.delivery.models.Dispensary;
import co.cyrevex.delivery.models.DispensaryFeaturedProduct;
import co.cyrevex.delivery.models.FeaturedProducts;

import java.util.ArrayList;

public class FeaturedProductsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private ArrayList<FeaturedProducts> mFeaturedProducts;
    private Dispensary mDispensary;
    private CartInterface mCartInterface;
    private CustomDialogues mCustomDialogues;
    /**
     * getItemViewType returns only these two values, and onCreateViewHolder inflates a different
     * layout for each.
     */
    private int ITEM_VIEW_TYPE_PRODUCTS = 0;
    private int ITEM_VIEW_TYPE_PLACEHOLDER = 1;
    /**
     * One list instance is shared by every MyViewHolder's first inner adapter and by rows that
     * have no data, so clearing it empties all of those inner lists at once.
     */
    private ArrayList<DispensaryFeaturedProduct> mDispensaryFeaturedProducts;
    /**
     * Reassigned in every MyViewHolder constructor and on every product bind, so it refers to the
     * most recently created inner adapter rather than to any one row's adapter.
     */
    public  FeaturedItemsAdapter mFeaturedItemsAdapter;
    private RecyclerView.RecycledViewPool viewPool;
    private Prefs prefs;

    public FeaturedProductsAdapter(Context context, ArrayList<FeaturedProducts> featuredProducts, Dispensary dispensary, CartInterface cartInterface, CustomDialogues customDialogues) {
        this.mContext = context;
        this.mFeaturedProducts = featuredProducts;
        this.mDispensary = dispensary;
        this.mCartInterface = cartInterface;
        this.mCustomDialogues = customDialogues;
        this.mDispensaryFeaturedProducts = new ArrayList<>();
        // Read only when the extra row is tapped, to build the URL to open.
        prefs = new Prefs(mContext);
        viewPool = new RecyclerView.RecycledViewPool();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_VIEW_TYPE_PRODUCTS) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.row_layout_featured_products, parent, false);
            MyViewHolder myViewHolder = new MyViewHolder(view);

            return myViewHolder;
        } else if (viewType == ITEM_VIEW_TYPE_PLACEHOLDER) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_place_order_call_us, parent, false);
            PlaceViewHolder viewHolder = new PlaceViewHolder(view);

            return viewHolder;
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        int ITEM_TYPE = getItemViewType(position);

        //no data: show a single empty row instead of reading from the list
        if(mFeaturedProducts.isEmpty() && ITEM_TYPE == ITEM_VIEW_TYPE_PRODUCTS){

            // With an empty list getItemCount returns 1, and getItemViewType keeps position 0 as
            // the product type, so this holder is always a MyViewHolder.
            MyViewHolder myViewHolder = (MyViewHolder) holder;


            //clear the shared list so the inner recyclerView shows nothing
            mDispensaryFeaturedProducts.clear();

            // Hiding the heading leaves the fallback row with no visible text.
            myViewHolder.tvCategory.setVisibility(View.INVISIBLE);
            // The row gets a fresh inner adapter over the shared, now empty list.
            mFeaturedItemsAdapter = new FeaturedItemsAdapter(mContext, mDispensaryFeaturedProducts, mDispensary, mCartInterface, mCustomDialogues, position);
            myViewHolder.rvFeaturedItem.setAdapter(mFeaturedItemsAdapter);

        }else{

        if (ITEM_TYPE == ITEM_VIEW_TYPE_PRODUCTS) {
            // A product-type position is always below mFeaturedProducts.size(), because the extra
            // row only appears at position == size.
            FeaturedProducts featuredProducts = mFeaturedProducts.get(position);

            MyViewHolder myViewHolder = (MyViewHolder) holder;


            // A null entry is drawn like the empty-list fallback: hidden heading and an inner list
            // over the cleared shared list.
            if(featuredProducts == null){

                //clear the shared list so the inner recyclerView shows nothing
                mDispensaryFeaturedProducts.clear();

                myViewHolder.tvCategory.setVisibility(View.INVISIBLE);
                mFeaturedItemsAdapter = new FeaturedItemsAdapter(mContext, mDispensaryFeaturedProducts, mDispensary, mCartInterface, mCustomDialogues, position);
                myViewHolder.rvFeaturedItem.setAdapter(mFeaturedItemsAdapter);
            }
            else{


                myViewHolder.tvCategory.setText(featuredProducts.getCategory());

                // The size is read before the trailing null is removed, and the model's list is
                // changed in place, so a rebind counts the null added last time. Example: with 4
                // products the first bind reads 4 and appends null (5 entries); a rebind reads 5,
                // removes the null and appends it again.
                int mSize = featuredProducts.getDispensaryFeaturedProducts().size();

                ArrayList<DispensaryFeaturedProduct> dispensaryFeaturedProducts = featuredProducts.getDispensaryFeaturedProducts();

                // remove(null) drops only the first null, so exactly one marker is taken off
                // before it is added again below.
                dispensaryFeaturedProducts.remove(null);//removing the previously assigned "null" value,

                // Three or fewer products hide "see all" and add no marker. Example: 2 products
                // give mSize 2, the link is hidden and the inner list keeps 2 entries.
                if (mSize <= 3) {
                    myViewHolder.tvSeeAll.setVisibility(View.INVISIBLE);
                } else {
                    myViewHolder.tvSeeAll.setVisibility(View.VISIBLE);
                    dispensaryFeaturedProducts.add(null);//adding "null" to the last,
                }

                //checking whether the list is empty or not
                if(dispensaryFeaturedProducts.isEmpty())
                    myViewHolder.tvCategory.setVisibility(View.INVISIBLE);//making it "invisible"
                else
                    myViewHolder.tvCategory.setVisibility(View.VISIBLE);//making it "visible",

                // This constructor also receives the category model, unlike the ones used for
                // empty rows.
                mFeaturedItemsAdapter = new FeaturedItemsAdapter(mContext, dispensaryFeaturedProducts, mDispensary, mCartInterface, mCustomDialogues, featuredProducts, position);
                myViewHolder.rvFeaturedItem.setAdapter(mFeaturedItemsAdapter);

            }
        }

        }
    }

    @Override
    public int getItemCount() {

        //an empty list still gets one row
        if(mFeaturedProducts.isEmpty())
            return 1;
        else
            return (!mDispensary.isShowCart() && mDispensary.isDispensary()) ? mFeaturedProducts.size() + 1 : mFeaturedProducts.size();
    }

    @Override
    public int getItemViewType(int position) {
        //the extra last row is the "place order / call us" placeholder
        return (position != 0 && !mDispensary.isShowCart() && position == mFeaturedProducts.size() && mDispensary.isDispensary())? ITEM_VIEW_TYPE_PLACEHOLDER : ITEM_VIEW_TYPE_PRODUCTS;
    }

    /**
     * Holds one category row; its inner RecyclerView scrolls horizontally and starts out with an
     * adapter over the shared empty list.
     */
    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tvCategory;
        private TextView tvSeeAll;
        private RelativeLayout layoutLoadingView;
        private LinearLayout layoutContentContainer;
        private ProgressBar progressBar;
        private RecyclerView rvFeaturedItem;
        private Typeface semiboldSpartanMBTypeface;
        private Typeface spartanMBTypeface ;
        private Typeface spartanMBBoldTypeface ;


        public MyViewHolder(View itemView) {
            super(itemView);

            tvCategory = itemView.findViewById(R.id.tvCategory);
            tvSeeAll = itemView.findViewById(R.id.tvSeeAll);
            rvFeaturedItem = itemView.findViewById(R.id.rvFeaturedItems);
            // OR-ing the underline flag into the current paint flags adds underlining without
            // clearing flags the TextView already has.
            tvSeeAll.setPaintFlags(tvSeeAll.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

            rvFeaturedItem.setLayoutManager(layoutManager);

            // Uses -1 as the position until the first bind replaces this adapter; creating it here
            // also overwrites the outer mFeaturedItemsAdapter field.
            mFeaturedItemsAdapter = new FeaturedItemsAdapter(mContext, mDispensaryFeaturedProducts, mDispensary, mCartInterface, mCustomDialogues, -1);
            rvFeaturedItem.setAdapter(mFeaturedItemsAdapter);

            tvSeeAll.setOnClickListener(this);

            layoutContentContainer = itemView.findViewById(R.id.layoutContentContainer);
            layoutLoadingView = itemView.findViewById(R.id.layoutLoadingView);
            progressBar = itemView.findViewById(R.id.progressBar);
            setTypeFace();
        }

        /**
         * The typeface fields start out null, so each holder loads its fonts from assets once,
         * when the constructor calls this method.
         */
        public void setTypeFace() {
            if (spartanMBTypeface == null) {
                spartanMBTypeface = Typeface.createFromAsset(mContext.getAssets(), Constants.FONT_PATH);
            }

            if (spartanMBBoldTypeface== null) {
                spartanMBBoldTypeface = Typeface.createFromAsset(mContext.getAssets(), Constants.BOLD_FONT_PATH);
            }
            if (semiboldSpartanMBTypeface == null) {
                semiboldSpartanMBTypeface = Typeface.createFromAsset(mContext.getAssets(), Constants.SEMI_BOLD_FONT_PATH);
            }

            if (spartanMBTypeface != null) {
                tvSeeAll.setTypeface(spartanMBTypeface);
            }


            if (semiboldSpartanMBTypeface != null) {
                tvCategory.setTypeface(semiboldSpartanMBTypeface);
            }

        }

        @Override
        public void onClick(View view) {

            if(mFeaturedProducts.isEmpty())return;//avoiding the index-out-of-bounds crash for the empty fallback row

            // Product rows occupy positions 0 to size-1, so the adapter position indexes
            // mFeaturedProducts directly.
            FeaturedProducts featuredProducts = mFeaturedProducts.get(getAdapterPosition());

            if(featuredProducts == null)return;

            // CategoryActivity receives the dispensary together with the category id and name of
            // the tapped row.
            Intent intent = new Intent(mContext, CategoryActivity.class);
            intent.putExtra(Constants.EXTRA_DISPENSARY, mDispensary);
            intent.putExtra(Constants.EXTRA_CATEGORY_ID, featuredProducts.getCategoryId());
            intent.putExtra(Constants.EXTRA_CATEGORY_NAME, featuredProducts.getCategory());
            mContext.startActivity(intent);
        }



    }

    /**
     * Holds the extra last row; tapping anywhere on it opens the business page in a browser.
     */
    class PlaceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvToPlaceOrder, tvCallUs;

        private Typeface semiboldSpartanMBTypeface;
        private Typeface spartanMBTypeface ;
        private Typeface spartanMBBoldTypeface ;

        public PlaceViewHolder(View itemView) {
            super(itemView);
            tvToPlaceOrder = itemView.findViewById(R.id.tvPlaceOrder);
            tvCallUs = itemView.findViewById(R.id.tvCallUs);
            // The listener is set on the whole row, not on the two text views, so any tap on the
            // row triggers it.
            itemView.setOnClickListener(this);
            setTypeFace();
        }

        public void setTypeFace() {
            if (spartanMBTypeface == null) {
                spartanMBTypeface = Typeface.createFromAsset(mContext.getAssets(), Constants.FONT_PATH);
            }

            if (spartanMBBoldTypeface== null) {
                spartanMBBoldTypeface = Typeface.createFromAsset(mContext.getAssets(), Constants.BOLD_FONT_PATH);
            }
            if (semiboldSpartanMBTypeface == null) {
                semiboldSpartanMBTypeface = Typeface.createFromAsset(mContext.getAssets(), Constants.SEMI_BOLD_FONT_PATH);
            }

            if (spartanMBTypeface != null) {
                tvToPlaceOrder.setTypeface(spartanMBTypeface);
                tvCallUs.setTypeface(spartanMBTypeface);
            }
        }

        @Override
        public void onClick(View view) {
            // The URL is built from the stored prefs together with the dispensary this adapter was
            // created with.
            Util.openUrlInBrowser(mContext, Util.getBusinessVisitUrl(prefs, mDispensary));
        }
    }
}
