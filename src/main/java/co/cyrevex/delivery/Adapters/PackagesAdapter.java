/*
 * Lists delivery packages as expandable cards, each showing deliveries, price, validity,
 * per-delivery discount and savings percentage. While the list passed in is null, the adapter
 * reports a single row that shows shimmer placeholders, so a loading state appears before the
 * packages arrive. Only one card is expanded at a time: each position is compared with
 * mExpandedPosition on bind, and tapping a card moves that position and rebinds every row inside a
 * delayed transition. Tapping the buy button forwards the row position to
 * PackagesFragment.onListClick.
 */
package co.cyrevex.delivery.Adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.AutoTransition;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import co.cyrevex.delivery.Fragments.PackagesFragment;
import co.cyrevex.delivery.R;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.models.DeliveryPkgModel;

import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;

public class PackagesAdapter extends RecyclerView.Adapter<PackagesAdapter.MyViewHolder> {

    private Activity activity;
    private Context context;
    private PackagesFragment packagesFragment;
    private ArrayList<DeliveryPkgModel> arrayList;

    //ExpandableCardView
    private int mExpandedPosition = 0;
    /**
     * One transition is shared by every expand and collapse, and its duration comes from the
     * int_packages_anim_duration integer resource.
     */
    private Transition autoTransition;
    private RecyclerView recyclerView;

    public PackagesAdapter(Context context, PackagesFragment packagesFragment, RecyclerView recyclerView, ArrayList<DeliveryPkgModel> arrayList) {
        this.context = context;
        this.packagesFragment = packagesFragment;
        // The context must be an Activity, or this cast throws ClassCastException while the
        // adapter is being built.
        this.activity = (Activity) context;
        this.recyclerView = recyclerView;
        this.arrayList = arrayList;

        int animDuration = context.getResources().getInteger(R.integer.int_packages_anim_duration);
        autoTransition = new AutoTransition();
        autoTransition.setDuration(animDuration);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_layout_packages, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        //ExpandableCardView
        final boolean isExpanded = position == mExpandedPosition;
        // Activated state and expand visibility are set on every bind, including the placeholder
        // row. With a null list, the single shimmer row therefore shows expanded, because
        // mExpandedPosition starts at 0.
        holder.itemView.setActivated(isExpanded);
        holder.layoutPackageExpand.setVisibility(isExpanded ? View.VISIBLE : View.GONE);

        // A null list means the data is still loading. getItemCount reports one row in this case,
        // so the shimmer views stand in for content and the savings badge is hidden while still
        // taking its space.
        if (arrayList == null) {
            holder.shimmerView1.setVisibility(View.VISIBLE);
            holder.shimmerView2.setVisibility(View.VISIBLE);
            holder.tvPkgSave.setVisibility(View.INVISIBLE);
            holder.shimmerFrameLayout.startShimmerAnimation();
        } else {
            holder.shimmerView1.setVisibility(View.GONE);
            holder.shimmerView2.setVisibility(View.GONE);
            holder.tvPkgSave.setVisibility(View.VISIBLE);
            holder.shimmerFrameLayout.stopShimmerAnimation();

            DeliveryPkgModel deliveryPkgModel = arrayList.get(position);
            // Only exactly one delivery uses the singular, so 0 or 3 give "0 Deliveries" and "3
            // Deliveries".
            if (deliveryPkgModel.getNo_of_deliveries() == 1)
                holder.tvPkgDeliveries.setText(String.format("%d Delivery", deliveryPkgModel.getNo_of_deliveries()));
            else
                holder.tvPkgDeliveries.setText(String.format("%d Deliveries", deliveryPkgModel.getNo_of_deliveries()));
            // "%.0f" rounds to whole rupees. The literal "Rs " is followed by the format's own
            // space, so a price of 499.4 shows as "Rs  499" with two spaces.
            holder.tvPkgPrice.setText(String.format("%s %.0f", "Rs ", deliveryPkgModel.getPackage_price()));
            holder.tvPkgValidity.setText(String.format("Valid for %s", deliveryPkgModel.getValidity_string()));
            holder.tvPkgDiscount.setText(String.format("Get upto Rs %.0f off on each delivery", deliveryPkgModel.getOff_price()));
            // "%%" prints a literal percent sign, so a discount of 12.4 gives "Save up to" and
            // "12%" on two lines.
            holder.tvPkgSave.setText(String.format("Save up to\n%.0f%%", deliveryPkgModel.getDiscount()));
        }

    }

    @Override
    public int getItemCount() {
        // An empty but non-null list gives zero rows, while null gives the single loading row.
        return arrayList == null ? 1 : arrayList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ViewGroup layoutPackageHeader, layoutPackageExpand;
        TextView tvPkgDeliveries, tvPkgPrice, tvPkgValidity, tvPkgDiscount, tvPkgPaySave, tvBtnBuy, tvPkgSave;
        ShimmerFrameLayout shimmerFrameLayout;
        View shimmerView1, shimmerView2;
        private Typeface spartanMBTypeface, semiboldSpartanMBTypeface, spartanMBBoldTypeface;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            layoutPackageHeader = itemView.findViewById(R.id.layoutPackageHeader);
            layoutPackageExpand = itemView.findViewById(R.id.layoutPackagesExpand);
            // The card starts collapsed, and onBindViewHolder sets the real visibility from
            // mExpandedPosition on each bind.
            layoutPackageExpand.setVisibility(ViewGroup.GONE);

            tvPkgDeliveries = itemView.findViewById(R.id.tvPkgDeliveries);
            tvPkgPrice = itemView.findViewById(R.id.tvPkgPrice);
            tvPkgValidity = itemView.findViewById(R.id.tvPkgValidity);
            tvPkgDiscount = itemView.findViewById(R.id.tvPkgDiscount);
            tvPkgPaySave = itemView.findViewById(R.id.tvPkgPaySave);
            tvBtnBuy = itemView.findViewById(R.id.tvBtnBuy);
            tvBtnBuy.setOnClickListener(this);
            tvPkgSave = itemView.findViewById(R.id.tvPkgSave);

            shimmerFrameLayout = itemView.findViewById(R.id.shimmerFrameLayout);
            shimmerView1 = itemView.findViewById(R.id.shimmerView1);
            shimmerView2 = itemView.findViewById(R.id.shimmerView2);

            // The card and the buy button share one listener, and onClick tells them apart by view
            // id.
            itemView.setOnClickListener(this);

            setTypeFace();
        }

        @Override
        public void onClick(View v) {
            // Tapping the card that is already expanded leaves it expanded, because the position
            // is simply assigned again. No path collapses every card.
            if (v.getId() == itemView.getId()) {
                mExpandedPosition = getAdapterPosition();
                // The transition must begin before notifyDataSetChanged so that the visibility
                // changes made in the following binds are captured and animated.
                TransitionManager.beginDelayedTransition(recyclerView, autoTransition);
                notifyDataSetChanged();
            } else if (v.getId() == tvBtnBuy.getId()) {
                packagesFragment.onListClick(getAdapterPosition());
            }
        }

        /**
         * Loads the fonts from assets once per holder. The regular weight goes to the validity,
         * discount, pay-save, buy and savings texts, and the bold weight to the delivery count and
         * price.
         */
        public void setTypeFace() {
            if (spartanMBTypeface == null) {
                spartanMBTypeface = Typeface.createFromAsset(context.getAssets(), Constants.FONT_PATH);
            }
            if (spartanMBBoldTypeface == null) {
                spartanMBBoldTypeface = Typeface.createFromAsset(context.getAssets(), Constants.BOLD_FONT_PATH);
            }
            if (semiboldSpartanMBTypeface == null) {
                semiboldSpartanMBTypeface = Typeface.createFromAsset(context.getAssets(), Constants.SEMI_BOLD_FONT_PATH);
            }
            if (spartanMBTypeface != null) {
                tvPkgValidity.setTypeface(spartanMBTypeface);
                tvPkgDiscount.setTypeface(spartanMBTypeface);
                tvPkgPaySave.setTypeface(spartanMBTypeface);
                tvBtnBuy.setTypeface(spartanMBTypeface);
                tvPkgSave.setTypeface(spartanMBTypeface);
            }
            if (spartanMBBoldTypeface != null) {
                tvPkgDeliveries.setTypeface(spartanMBBoldTypeface);
                tvPkgPrice.setTypeface(spartanMBBoldTypeface);
            }
        }
    }
}
