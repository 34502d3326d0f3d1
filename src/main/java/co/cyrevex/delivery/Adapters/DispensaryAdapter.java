/*
 * Feeds a RecyclerView of stores from a shared list of Dispensary objects, choosing per row
 * between a compact card, a larger card and a progress row. While the list reference is null, the
 * adapter reports seven rows that bind as shimmering placeholders. A null entry inside the list
 * becomes a progress row. A scroll listener attached in the constructor notifies the
 * OnLoadMoreListener when the last row comes into view, then stays silent until setLoaded is
 * called, so the owner appends data and then calls setLoaded. Tapping either card opens the detail
 * screen for that store, passing along the category selected in the current StoreFragment when one
 * can be found.
 */
package co.cyrevex.delivery.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.cyrevex.delivery.DispensaryDetailActivity;
import co.cyrevex.delivery.Fragments.StoreFragment;
import co.cyrevex.delivery.Interfaces.OnLoadMoreListener;
import co.cyrevex.delivery.R;
import co.cyrevex.delivery.StoreActivity;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.Util;
import co.cyrevex.delivery.models.BusinessListModel;
import co.cyrevex.delivery.models.Dispensary;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;

import net.rimoto.intlphoneinput.Country;

public class DispensaryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Called from the scroll listener and may stay null; in that case reaching the end only
     * latches isLoading.
     */
    private OnLoadMoreListener mOnLoadMoreListener;
    Context mContext;
    String type;
    ArrayList<Dispensary> dispensaries;
    ArrayList<Country> countries;
    /**
     * Blocks repeated load-more calls while a page is pending; set to true by the scroll listener
     * and cleared only by setLoaded.
     */
    private boolean isLoading = false;
    /**
     * The three view-type values must stay distinct, because getItemViewType returns them and
     * onCreateViewHolder switches on them.
     */
    private int DISPENSARY_ITEM_VIEW = 0;
    private int LOADING_ITEM_VIEW = 1;
    /**
     * Held on the adapter rather than on each holder, so the first holder created loads each font
     * from assets and every later holder reuses the same Typeface objects.
     */
    Typeface spartanMBTypeface,spartanMBBoldTypeface,spartanSemiBold;
    /**
     * Refreshed from the layout manager on every scroll event and read only inside the listener.
     */
    private int lastVisibleItem;

    private int VIEW_TYPE_FEW_BUSINESS = 2;
    private Activity activity;

    private StoreFragment storeFragment;

    /**
     * The RecyclerView must already have a LinearLayoutManager, because its layout manager is cast
     * to that type here. The list is kept by reference, so the caller adds rows to this same list
     * object and then notifies the adapter.
     */
    public DispensaryAdapter(Context mContext, String type, final ArrayList<Dispensary> dispensary_list, ArrayList<Country> countries,
                             RecyclerView rv, StoreFragment storeFragment, Activity activity) {
        this.mContext = mContext;
        this.type = type;
        this.dispensaries = dispensary_list;
        this.countries = countries;
        this.storeFragment = storeFragment;
        this.activity = activity;

        // Captured once; the listener queries this instance on each scroll, not whatever manager
        // the RecyclerView holds later.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rv.getLayoutManager();
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                if (dispensary_list != null) {
                    // Fires when the last visible position equals the last index: with 20 entries,
                    // showing position 19 triggers one call. Further scrolling does nothing until
                    // setLoaded clears the flag. A null list, as in the placeholder phase, never
                    // triggers.
                    if (!isLoading && lastVisibleItem == dispensary_list.size() - 1) {
                        if (mOnLoadMoreListener != null) {
                            mOnLoadMoreListener.onLoadMore();
                        }
                        // The flag latches even without a registered listener, so a listener set
                        // later hears of the end only after setLoaded.
                        isLoading = true;
                    }
                }
            }
        });
    }

    /**
     * The owner calls this after a page has been appended or has failed; until then, reaching the
     * end of the list again is ignored.
     */
    public void setLoaded() {
        isLoading = false;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a view type outside the three values that getItemViewType produces.
        RecyclerView.ViewHolder viewHolder = null;

        if (viewType == DISPENSARY_ITEM_VIEW) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.dispensary_item, parent, false);
            viewHolder = new MyViewHolder(v);
        } else if (viewType == LOADING_ITEM_VIEW) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.loading_row, parent, false);
            viewHolder = new LoadingViewHolder(v);
        } else if (viewType == VIEW_TYPE_FEW_BUSINESS) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_layout_few_business, parent, false);
            viewHolder = new FewBusinessHolder(v);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Binding branches on the holder class, which onCreateViewHolder picked from
        // getItemViewType for this position.
        if (holder instanceof MyViewHolder) {
            // A null list means the placeholder phase. The skeleton bars show, and the rating,
            // distance and fee views are hidden with INVISIBLE so the card keeps its size while it
            // shimmers.
            if (dispensaries == null) {
                ((MyViewHolder)holder).viewShimmer1.setVisibility(View.VISIBLE);
                ((MyViewHolder)holder).viewShimmer2.setVisibility(View.VISIBLE);
                ((MyViewHolder)holder).viewShimmer3.setVisibility(View.VISIBLE);
                ((MyViewHolder)holder).viewShimmer4.setVisibility(View.VISIBLE);
                ((MyViewHolder)holder).mRatingBar.setVisibility(View.INVISIBLE);
                ((MyViewHolder)holder).distance.setVisibility(View.INVISIBLE);
                ((MyViewHolder)holder).layoutDeliveryFee.setVisibility(View.INVISIBLE);

                ((MyViewHolder)holder).mShimmerFrameLayout.startShimmerAnimation();
                // Returns before touching the list, which is null here.
                return;
            }

            ((MyViewHolder)holder).viewShimmer1.setVisibility(View.GONE);
            ((MyViewHolder)holder).viewShimmer2.setVisibility(View.GONE);
            ((MyViewHolder)holder).viewShimmer3.setVisibility(View.GONE);
            ((MyViewHolder)holder).viewShimmer4.setVisibility(View.GONE);
            ((MyViewHolder)holder).mRatingBar.setVisibility(View.VISIBLE);
            ((MyViewHolder)holder).distance.setVisibility(View.VISIBLE);
            ((MyViewHolder)holder).layoutDeliveryFee.setVisibility(View.VISIBLE);

            ((MyViewHolder) holder).mShimmerFrameLayout.stopShimmerAnimation();

            // Holders are recycled between placeholder and real rows, so the visibility resets and
            // stopShimmerAnimation above must run before data is written into the views.
            Dispensary dispensary = dispensaries.get(position);
            ((MyViewHolder) holder).name.setText("" + dispensary.getName());
            ((MyViewHolder) holder).street.setText("" + dispensary.getAddress().getStreet());
            ((MyViewHolder) holder).state_city.setText(dispensary.getAddress().getCity() + ", " + dispensary.getAddress().getState() + " " + dispensary.getAddress().getZip());
            ((MyViewHolder) holder).mRatingBar.setRating(dispensary.getRating());
            ((MyViewHolder) holder).tvMinimumFee.setText(dispensary.getMinimum_fee());
            ((MyViewHolder) holder).tvDeliveryFee.setText(dispensary.getDelivery_fee());
            // Case-insensitive match: a fee text of "FREE" or "Free" gets the label "delivery",
            // and any other text gets "delivery fee". getDelivery_fee must not be null here.
            if (dispensary.getDelivery_fee().equalsIgnoreCase("free"))
                ((MyViewHolder) holder).tvDeliveryLbl.setText("delivery");
            else
                ((MyViewHolder) holder).tvDeliveryLbl.setText("delivery fee");
            ((MyViewHolder) holder).distance.setText(String.format(mContext.getResources().getString(R.string.string_distance),dispensary.getDistance()));

            // A rating of exactly 0.0 counts as unrated, so the bar is hidden instead of showing
            // empty stars. The else branch restores the bar on recycled holders.
            if (dispensary.getRating() == 0.0f) {
                ((MyViewHolder) holder).mRatingBar.setVisibility(View.INVISIBLE);
            } else
                ((MyViewHolder) holder).mRatingBar.setVisibility(View.VISIBLE);

            // A distance of exactly 0.0 hides the distance text in the same way.
            if (dispensary.getDistance() == 0.0) {
                ((MyViewHolder) holder).distance.setVisibility(View.INVISIBLE);
            } else
                ((MyViewHolder) holder).distance.setVisibility(View.VISIBLE);

            // A non-empty square image URL is handed to Glide. An empty string falls back to the
            // placeholder drawable, so a recycled view does not keep the previous store's picture.
            // getSquare_image must not be null, since equals is called on it.
            if (!dispensary.getSquare_image().equals("")) {
                Log.d("Img Url", dispensary.getImg_url().toString());
                try {
                    // Binding Glide to the application context keeps the request off the
                    // activity's lifecycle. thumbnail(0.5f) first shows a half-resolution version,
                    // and DiskCacheStrategy.ALL caches both the source and the resized image on
                    // disk.
                    Glide.with(mContext.getApplicationContext())
                            .load(dispensary.getSquare_image())
                            .thumbnail(0.5f)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.ic_dispensary_placeholder)
                            .into(((MyViewHolder) holder).dispensary_image);
                } catch (Exception e) {
                    // A failure while setting up the request is only logged; the view keeps what
                    // it showed before.
                    Log.d("Image Loading","Dispensary");
                    e.printStackTrace();
                }
            } else {
                ((MyViewHolder) holder).dispensary_image.setImageResource(R.drawable.ic_dispensary_placeholder);
            }

            // An empty product list hides the nested strip and shows sep_1; otherwise the strip
            // and sep_2 show. getProductsList must not be null.
            if (dispensary.getProductsList().isEmpty()){
                ((MyViewHolder) holder).rvProductsList.setVisibility(View.GONE);
                ((MyViewHolder) holder).sep_1.setVisibility(View.VISIBLE);
                ((MyViewHolder) holder).sep_2.setVisibility(View.GONE);
            }else{
                ((MyViewHolder) holder).rvProductsList.setVisibility(View.VISIBLE);
                ((MyViewHolder) holder).sep_1.setVisibility(View.GONE);
                ((MyViewHolder) holder).sep_2.setVisibility(View.VISIBLE);
                // A fresh ProductListAdapter is built on every bind, because this holder's nested
                // RecyclerView may have shown another store's products before.
                ProductListAdapter productListAdapter = new ProductListAdapter(mContext,dispensary,dispensary.getProductsList(),storeFragment,holder);

                ((MyViewHolder) holder).rvProductsList.setAdapter(productListAdapter);
            }

            // tvMinimumFee was already set from getMinimum_fee above. A non-empty delivery-fee
            // string overwrites it, while an empty string hides the whole fee block.
            if (!dispensary.getDeliveryFeeString().equalsIgnoreCase("")) {
                ((MyViewHolder) holder).tvMinimumFee.setText(dispensary.getDeliveryFeeString());
            } else {
                ((MyViewHolder) holder).layoutDeliveryFee.setVisibility(View.GONE);
            }

            // The promotion text is set as plain text here, whereas the larger card parses it as
            // HTML.
            if (!dispensary.getPromotionDeliveryFeeString().equalsIgnoreCase("")) {
                ((MyViewHolder) holder).layoutPromotionDeliveryFee.setVisibility(View.VISIBLE);
                ((MyViewHolder) holder).tvPromotionDeliveryFee.setText(dispensary.getPromotionDeliveryFeeString());
            } else {
                ((MyViewHolder) holder).layoutPromotionDeliveryFee.setVisibility(View.GONE);
            }

        }else if(holder instanceof FewBusinessHolder){

            // With a null list, getItemViewType returns only the compact type, so this return just
            // leaves the holder unbound.
            if (dispensaries == null) {
                return;
            }

            // Resizing the image view to a square comes before the image request, so Glide loads
            // into the final size.
            setSizeOfBusinessImage(((FewBusinessHolder) holder).mIvBusiness);

            Dispensary dispensary = dispensaries.get(position);

            ((FewBusinessHolder) holder).mTvBusinessName.setText("" + dispensary.getName());
            ((FewBusinessHolder) holder).mTvBusinessStreet.setText("" + dispensary.getAddress().getStreet());
            ((FewBusinessHolder) holder).mTvBusinessCity.setText(dispensary.getAddress().getCity() + ", " + dispensary.getAddress().getState() + " " + dispensary.getAddress().getZip());

            ((FewBusinessHolder) holder).mRatingBar.setRating(dispensary.getRating());

            // An empty delivery-fee string hides the fee block; otherwise tvMinimumFee shows the
            // string.
            if (!dispensary.getDeliveryFeeString().equalsIgnoreCase("")) {
                ((FewBusinessHolder) holder).tvMinimumFee.setText(dispensary.getDeliveryFeeString());
            } else {
                ((FewBusinessHolder) holder).layoutDeliveryFee.setVisibility(View.GONE);
            }

            // The promotion string goes through Html.fromHtml, so markup in it is rendered as
            // styled text.
            if (!dispensary.getPromotionDeliveryFeeString().equalsIgnoreCase("")) {
                ((FewBusinessHolder) holder).tvPromotionFee.setText(Html.fromHtml(dispensary.getPromotionDeliveryFeeString()));
            } else {
                ((FewBusinessHolder) holder).layoutPromotionFee.setVisibility(View.GONE);
            }

            ((FewBusinessHolder) holder).tvDeliveryFee.setText(dispensary.getDelivery_fee());
            // Same rule as in the compact card: only a case-insensitive "free" gets the shorter
            // label.
            if (dispensary.getDelivery_fee().equalsIgnoreCase("free"))
                ((FewBusinessHolder) holder).tvDeliveryLbl.setText("delivery");
            else
                ((FewBusinessHolder) holder).tvDeliveryLbl.setText("delivery fee");

            ((FewBusinessHolder) holder).mTvDistance.setText(String.format(mContext.getResources().getString(R.string.string_distance),dispensary.getDistance()));

            // A rating of 0.0 hides the bar, as in the compact card.
            if (dispensary.getRating() == 0.0f) {
                ((FewBusinessHolder) holder).mRatingBar.setVisibility(View.INVISIBLE);
            } else
                ((FewBusinessHolder) holder).mRatingBar.setVisibility(View.VISIBLE);

            // A distance of 0.0 hides the distance text.
            if (dispensary.getDistance() == 0.0) {
                ((FewBusinessHolder) holder).mTvDistance.setVisibility(View.INVISIBLE);
            } else
                ((FewBusinessHolder) holder).mTvDistance.setVisibility(View.VISIBLE);

            // Same loading rules as in the compact card: Glide for a non-empty URL, the
            // placeholder otherwise.
            if (!dispensary.getSquare_image().equals("")) {
                try {
                    Glide.with(mContext.getApplicationContext())
                            .load(dispensary.getSquare_image())
                            .thumbnail(0.5f)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.ic_dispensary_placeholder)
                            .into(((FewBusinessHolder) holder).mIvBusiness);
                } catch (Exception e) {
                    Log.d("Image Loading","Dispensary");
                    e.printStackTrace();
                }
            } else {
                ((FewBusinessHolder) holder).mIvBusiness.setImageResource(R.drawable.ic_dispensary_placeholder);
            }

            // This layout has no separators to toggle; only the product strip's visibility
            // changes.
            if (dispensary.getProductsList().isEmpty()){
                ((FewBusinessHolder) holder).rvProductsList.setVisibility(View.GONE);
            }else{
                ((FewBusinessHolder) holder).rvProductsList.setVisibility(View.VISIBLE);
                ProductListAdapter productListAdapter = new ProductListAdapter(mContext,dispensary,dispensary.getProductsList(),storeFragment,holder);

                ((FewBusinessHolder) holder).rvProductsList.setAdapter(productListAdapter);
            }

        } else if (holder instanceof LoadingViewHolder) {
            ((LoadingViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        // Seven placeholder rows while the list is null. Once the list exists its size is used,
        // and null entries for progress rows count too.
        if (dispensaries == null)
            return 7;
        else
            return dispensaries.size();
    }

    @Override
    public int getItemViewType(int position) {
            if (dispensaries == null)
                return DISPENSARY_ITEM_VIEW;
            else {
                // A null entry is the progress-row marker. Testing it first keeps it a progress
                // row even in a short list.
                if (dispensaries.get(position) == null) {
                    return LOADING_ITEM_VIEW;
                }

                // With two or fewer entries, every store row uses the larger layout.
                if (dispensaries.size() <= Constants.FEW_BUSINESS) {
                    // The size test covers the whole list, so once the list grows past
                    // Constants.FEW_BUSINESS every store row switches to the compact card
                    // together.
                    return VIEW_TYPE_FEW_BUSINESS;
                }

                return DISPENSARY_ITEM_VIEW;
            }
    }

    /**
     * Compact card holder. It looks up its views once, gives the nested product list a horizontal
     * layout and registers itself as the card's click handler.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView name, street, state_city,distance;
        ImageView dispensary_image,sep_1,sep_2;
        ImageView see_more;
        TextView tvDeliveryFee, tvDeliveryLbl, tvPromotionDeliveryFee;
        TextView tvMinimumFee,tvMinimumLbl;
        ViewGroup layoutDeliveryFee, layoutPromotionDeliveryFee;

        RatingBar mRatingBar;

        ShimmerFrameLayout mShimmerFrameLayout;
        View viewShimmer1,viewShimmer2,viewShimmer3,viewShimmer4;

        RecyclerView rvProductsList;

        public MyViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.dispensary_name);
            distance = (TextView) itemView.findViewById(R.id.distance);
            street = (TextView) itemView.findViewById(R.id.dispensary_street);
            state_city = (TextView) itemView.findViewById(R.id.dispensary_city_state);
            layoutDeliveryFee = itemView.findViewById(R.id.layoutDeliveryFee);
            layoutPromotionDeliveryFee = itemView.findViewById(R.id.layoutPromotionDeliveryFee);
            // Starts hidden, so a freshly inflated card shows no fee block until a bind with data
            // makes it visible.
            layoutDeliveryFee.setVisibility(View.INVISIBLE);
            tvMinimumFee = itemView.findViewById(R.id.tvMinimumFee);
            tvPromotionDeliveryFee = itemView.findViewById(R.id.tvPromotionDeliveryFeeString);
            tvMinimumLbl = itemView.findViewById(R.id.tvMinimumLbl);
            tvDeliveryFee = itemView.findViewById(R.id.tvDeliveryFee);
            tvDeliveryLbl = itemView.findViewById(R.id.tvDeliveryLbl);
            see_more = itemView.findViewById(R.id.iv_see_more);
            sep_1 = itemView.findViewById(R.id.sep_1);
            sep_2 = itemView.findViewById(R.id.sep_2);
            dispensary_image = (ImageView) itemView.findViewById(R.id.dispensary_image);
            mRatingBar = (RatingBar) itemView.findViewById(R.id.ratingBar);

            mShimmerFrameLayout = itemView.findViewById(R.id.shimmer_view_container);
            viewShimmer1 = itemView.findViewById(R.id.viewShimmer1);
            viewShimmer2 = itemView.findViewById(R.id.viewShimmer2);
            viewShimmer3 = itemView.findViewById(R.id.viewShimmer3);
            viewShimmer4 = itemView.findViewById(R.id.viewShimmer4);

            rvProductsList = itemView.findViewById(R.id.rvProductsList);
            // The layout manager is set once per holder; only the adapter changes on each bind.
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            rvProductsList.setLayoutManager(mLayoutManager);

            itemView.setOnClickListener(this);
            setTypeFace();

        }

        /**
         * Typeface creation is skipped once an earlier holder has filled the shared adapter
         * fields. The fonts come from asset paths in Constants.
         */
        public void setTypeFace(){
            if(spartanMBTypeface == null){
                spartanMBTypeface = Typeface.createFromAsset(mContext.getAssets(), Constants.FONT_PATH);
            }

            if(spartanMBBoldTypeface == null){
                spartanMBBoldTypeface = Typeface.createFromAsset(mContext.getAssets(), Constants.BOLD_FONT_PATH);
            }

            if(spartanSemiBold == null){
                spartanSemiBold = Typeface.createFromAsset(mContext.getAssets(), Constants.SEMI_BOLD_FONT_PATH);
            }

            // Regular weight goes to the address, distance and labels, bold to the name and
            // semi-bold to the fee values.
            if(spartanMBTypeface!=null){
                street.setTypeface(spartanMBTypeface);
                state_city.setTypeface(spartanMBTypeface);
                distance.setTypeface(spartanMBTypeface);
                tvMinimumLbl.setTypeface(spartanMBTypeface);
                tvDeliveryLbl.setTypeface(spartanMBTypeface);
            }

            if(spartanMBBoldTypeface!=null){
                name.setTypeface(spartanMBBoldTypeface);
            }

            if(spartanSemiBold!=null){
                tvMinimumFee.setTypeface(spartanSemiBold);
                tvPromotionDeliveryFee.setTypeface(spartanSemiBold);
                tvDeliveryFee.setTypeface(spartanSemiBold);
            }
        }

        @Override
        public void onClick(View v) {
            // Clicks during the placeholder phase do nothing.
            if (dispensaries != null) {
                // The holder's current adapter position doubles as its index in the list.
                Dispensary mDisp = dispensaries.get(getAdapterPosition());
                // The category may be null, in which case neither category extra is added.
                BusinessListModel selectedBusiness = getSelectedBusiness();
                Intent i = new Intent(mContext, DispensaryDetailActivity.class);
                // The Dispensary goes into the Intent as an object, so it has to be Serializable
                // or Parcelable for this putExtra overload.
                i.putExtra("model", mDisp);
                if(selectedBusiness != null){
                    i.putExtra(Constants.EXTRA_SELECTED_CATEGORY_NAME,selectedBusiness.getName());
                    i.putExtra("SelectedCategoryID",selectedBusiness.getId());
                }
                // Started through the stored activity, so the result comes back to that activity's
                // onActivityResult with request code 6788.
                activity.startActivityForResult(i, 6788);
            }
        }
    }

    /**
     * Holder for progress rows, which come from null list entries; binding makes its bar
     * indeterminate.
     */
    public class LoadingViewHolder extends RecyclerView.ViewHolder {

        ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pb);
        }
    }
    /**
     * Larger card holder with the same click behaviour as the compact card, but without shimmer
     * views or separators.
     */
    public class FewBusinessHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView mTvBusinessName, mTvBusinessStreet, mTvBusinessCity,mTvDistance;
        ImageView mIvBusiness;
        TextView tvDeliveryFee, tvDeliveryLbl, tvPromotionFee;
        TextView tvMinimumFee,tvMinimumLbl;
        ViewGroup layoutDeliveryFee, layoutPromotionFee;

        RatingBar mRatingBar;

        RecyclerView rvProductsList;

        public FewBusinessHolder(View itemView) {
            super(itemView);
            mTvBusinessName = (TextView) itemView.findViewById(R.id.dispensary_name);
            mTvBusinessCity = (TextView) itemView.findViewById(R.id.dispensary_city_state);
            mTvBusinessStreet = (TextView) itemView.findViewById(R.id.dispensary_street);
            mTvDistance=(TextView) itemView.findViewById(R.id.distance);
            layoutDeliveryFee = itemView.findViewById(R.id.layoutDeliveryFee);
            // The promotion block here uses a different view id than the compact card's promotion
            // block.
            layoutPromotionFee = itemView.findViewById(R.id.layoutDeliveryFeePromotion);
            tvMinimumFee = itemView.findViewById(R.id.tvMinimumFee);
            tvPromotionFee = itemView.findViewById(R.id.tvPromotionDeliveryFeeString);
            tvMinimumLbl = itemView.findViewById(R.id.tvMinimumLbl);
            tvDeliveryFee = itemView.findViewById(R.id.tvDeliveryFee);
            tvDeliveryLbl = itemView.findViewById(R.id.tvDeliveryLbl);
            mIvBusiness = (ImageView) itemView.findViewById(R.id.dispensary_image);
            mRatingBar = (RatingBar) itemView.findViewById(R.id.ratingBar);

            rvProductsList = itemView.findViewById(R.id.rvProductsList);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            rvProductsList.setLayoutManager(mLayoutManager);

            itemView.setOnClickListener(this);
            setTypeFace();

        }

        @Override
        public void onClick(View v) {
            if (dispensaries != null) {
                Dispensary mDisp = dispensaries.get(getAdapterPosition());
                BusinessListModel selectedBusiness = getSelectedBusiness();
                Intent i = new Intent(mContext, DispensaryDetailActivity.class);
                i.putExtra("model", mDisp);
                if(selectedBusiness != null){
                    i.putExtra(Constants.EXTRA_SELECTED_CATEGORY_NAME,selectedBusiness.getName());
                    i.putExtra("SelectedCategoryID",selectedBusiness.getId());
                }
                activity.startActivityForResult(i, 6788);
            }
        }

        /**
         * Same lazy font loading into the shared adapter fields as in the compact card.
         */
        public void setTypeFace(){
            if(spartanMBTypeface == null){
                spartanMBTypeface = Typeface.createFromAsset(mContext.getAssets(), Constants.FONT_PATH);
            }

            if(spartanMBBoldTypeface == null){
                spartanMBBoldTypeface = Typeface.createFromAsset(mContext.getAssets(), Constants.BOLD_FONT_PATH);
            }
            if(spartanSemiBold == null){
                spartanSemiBold = Typeface.createFromAsset(mContext.getAssets(), Constants.SEMI_BOLD_FONT_PATH);
            }

            if(spartanMBTypeface!=null){
                mTvBusinessStreet.setTypeface(spartanMBTypeface);
                mTvBusinessCity.setTypeface(spartanMBTypeface);
                mTvDistance.setTypeface(spartanMBTypeface);
                tvMinimumLbl.setTypeface(spartanMBTypeface);
                tvDeliveryLbl.setTypeface(spartanMBTypeface);
            }

            if(spartanMBBoldTypeface!=null){
                mTvBusinessName.setTypeface(spartanMBBoldTypeface);
            }
            if(spartanSemiBold!=null){
                tvMinimumFee.setTypeface(spartanSemiBold);
                tvPromotionFee.setTypeface(spartanSemiBold);
                tvDeliveryFee.setTypeface(spartanSemiBold);
            }
        }
    }

    /**
     * Scans countries in order and compares "+" plus each dial code with code, which must include
     * the leading plus. For "+44" the first country with dial code 44 is returned. countries must
     * not be null.
     */
    public Country getCountryFromCode(String code) {
        for (int i = 0; i < countries.size(); i++) {
            String curCode = "+" + countries.get(i).getDialCode();

            if (curCode.equals(code)) {
                //Makes sure country is US
                if (!code.equals("+1")) {
                    return countries.get(i);
                } else {
                    // Several countries share dial code 1, so for "+1" only the entry whose
                    // lower-cased name is "united states" is returned, and other +1 entries are
                    // skipped.
                    if (countries.get(i).getName().toLowerCase().equals("united states")) {
                        return countries.get(i);
                    }
                }
            }
        }
        // Null when no entry matches, including "+1" when the list has no entry with that name.
        return null;
    }

    /**
     * Makes the image a square as wide as the screen minus the padding on both sides: a 1080 px
     * screen with 40 px padding gives 1000 by 1000. mContext must be an Activity because of the
     * cast. The float pixel size from getDimension is truncated by the int cast.
     */
    private void setSizeOfBusinessImage(ImageView image) {
        int screenWidth = Util.getDeviceWidth((Activity) mContext);

        int padding = (int) mContext.getResources().getDimension(R.dimen.dimen_row_layout_business_list_padding);
        int imageSize = screenWidth - padding - padding;
        ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
        layoutParams.width = imageSize;
        layoutParams.height = imageSize;
        image.setLayoutParams(layoutParams);
    }

    /**
     * Reads the category from whichever fragment sits in fragment_container at click time, not
     * from the storeFragment field. Returns null outside StoreActivity or when another fragment is
     * showing.
     */
    private BusinessListModel getSelectedBusiness(){
        if(mContext instanceof  StoreActivity){
            Fragment fragment = ((StoreActivity)mContext).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            if(fragment instanceof StoreFragment){
                return ((StoreFragment)fragment).getSelectedBusinessCategory();
            }
        }
        return null;
    }
}
