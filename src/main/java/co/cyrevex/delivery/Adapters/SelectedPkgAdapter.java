/*
 * Lists delivery packages in a RecyclerView, one row each. While the package list is null, the
 * adapter reports a single row and animates it as a shimmer placeholder. Once a list is supplied,
 * each row shows the delivery count, price, per-delivery discount, validity, a progress bar of
 * used deliveries, the deliveries left and the expiry date, and a status of 0 swaps the validity
 * block for the status label. Each holder loads its own fonts when it is built.
 */
package co.cyrevex.delivery.Adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import co.cyrevex.delivery.R;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.models.SelectedDeliveryPkgModel;

import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;

public class SelectedPkgAdapter extends RecyclerView.Adapter<SelectedPkgAdapter.MyViewHolder> {

    private Context context;
    private ArrayList<SelectedDeliveryPkgModel> listSelectedDeliveryPkgModel;

    public SelectedPkgAdapter(Context context, ArrayList<SelectedDeliveryPkgModel> listSelectedDeliveryPkgModel) {
        this.context = context;
        this.listSelectedDeliveryPkgModel = listSelectedDeliveryPkgModel;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the adapter's context rather than the parent's; attachToRoot is false
        // because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.row_layout_bought_packages, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        // Matches the single row getItemCount reports for a null list.
        if (listSelectedDeliveryPkgModel==null) {
            holder.shimmerView1.setVisibility(View.VISIBLE);
            holder.shimmerView2.setVisibility(View.VISIBLE);
            holder.shimmerFrameLayout.startShimmerAnimation();
        }
        else {
            // A recycled holder may arrive in the placeholder state, so the shimmer is hidden and
            // stopped before data is shown.
            holder.shimmerView1.setVisibility(View.GONE);
            holder.shimmerView2.setVisibility(View.GONE);
            holder.shimmerFrameLayout.stopShimmerAnimation();
            SelectedDeliveryPkgModel deliveryPkgModel = listSelectedDeliveryPkgModel.get(position);

            // Picks singular or plural wording: 1 gives "1 Delivery", 5 gives "5 Deliveries", and
            // 0 also takes the plural form.
            if (deliveryPkgModel.getNo_of_deliveries() == 1)
                holder.tvPkgDeliveries.setText(String.format("%d Delivery", deliveryPkgModel.getNo_of_deliveries()));
            else
                holder.tvPkgDeliveries.setText(String.format("%d Deliveries", deliveryPkgModel.getNo_of_deliveries()));

            // "%.0f" rounds half up to whole rupees and needs a floating-point value, because an
            // integer would make String.format throw; the "Rs " argument already ends in a space,
            // so 1499.5 prints as "Rs  1500" with two spaces.
            holder.tvPkgPrice.setText(String.format("%s %.0f", "Rs ", deliveryPkgModel.getPackage_price()));
            // Rounds the same way, so an off price of 49.6 shows as "Get upto Rs 50 off on each
            // delivery".
            holder.tvPkgDiscount.setText(String.format("Get upto Rs %.0f off on each delivery", deliveryPkgModel.getOff_price()));
            holder.tvPkgValidity.setText(String.format("Valid for %s", deliveryPkgModel.getValidity_string()));

            // The bar spans the package's total deliveries and fills with the used count, so 3
            // used of 10 fills 30 percent; the text below takes its left count from the model
            // separately.
            holder.progressBarDeliveriesLeft.setMax(deliveryPkgModel.getNo_of_deliveries());
            holder.progressBarDeliveriesLeft.setProgress(deliveryPkgModel.getUsed_no_of_deliveries());
            holder.tvPkgDeliveriesLeft.setText(deliveryPkgModel.getNoOfDeliveriesLeft() + " Deliveries left");
            holder.tvPkgDeliveryValidity.setText("Valid until " + deliveryPkgModel.getExpiry_date());

            // Status 0 hides the validity block and shows the status label instead
            if (deliveryPkgModel.getStatus() == 0) {
                holder.layoutPkgValidity.setVisibility(View.GONE);
                holder.tvPkgStatus.setVisibility(View.VISIBLE);
            } else {
                holder.layoutPkgValidity.setVisibility(View.VISIBLE);
                holder.tvPkgStatus.setVisibility(View.GONE);
            }
        }



    }

    @Override
    public int getItemCount() {
        // One placeholder row while the list is null, otherwise one row per package.
        return listSelectedDeliveryPkgModel==null ? 1 : listSelectedDeliveryPkgModel.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Per-holder fields, so each new holder reads the font assets again.
         */
        private Typeface spartanMBTypeface, spartanMBBoldTypeface, semiboldSpartanMBTypeface;
        TextView tvPkgDeliveries, tvPkgPrice, tvPkgValidity, tvPkgPaySave, tvPkgDiscount;
        TextView tvPkgDeliveriesLeft, tvPkgDeliveryValidity, tvPkgStatus;
        ProgressBar progressBarDeliveriesLeft;
        ViewGroup layoutPackageHeader, layoutPackageExpand, layoutPkgValidity;
        ShimmerFrameLayout shimmerFrameLayout;
        View shimmerView1, shimmerView2;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            layoutPackageHeader = itemView.findViewById(R.id.layoutPackageHeader);
            layoutPackageExpand = itemView.findViewById(R.id.layoutPackagesExpand);
            layoutPkgValidity = itemView.findViewById(R.id.layoutPkgValidity);
            tvPkgDeliveries = itemView.findViewById(R.id.tvPkgDeliveries);
            tvPkgPrice = itemView.findViewById(R.id.tvPkgPrice);
            tvPkgValidity = itemView.findViewById(R.id.tvPkgValidity);
            tvPkgDiscount = itemView.findViewById(R.id.tvPkgDiscount);
            tvPkgDeliveriesLeft = itemView.findViewById(R.id.tvPkgDeliveriesLeft);
            tvPkgDeliveryValidity = itemView.findViewById(R.id.tvPkgDeliveryValidity);
            tvPkgPaySave = itemView.findViewById(R.id.tvPkgPaySave);
            tvPkgStatus = itemView.findViewById(R.id.tvPkgStatus);
            progressBarDeliveriesLeft = itemView.findViewById(R.id.progressBarDeliveriesLeft);

            shimmerFrameLayout = itemView.findViewById(R.id.shimmerFrameLayout);
            shimmerView1 = itemView.findViewById(R.id.shimmerView1);
            shimmerView2 = itemView.findViewById(R.id.shimmerView2);

            setTypeFace();
        }

        /**
         * Of the three loaded faces, only regular and bold are applied: regular to the validity,
         * discount, deliveries-left, pay-save and status text, and bold to the delivery count and
         * price.
         */
        public void setTypeFace() {
            if (spartanMBTypeface == null)
                spartanMBTypeface = Typeface.createFromAsset(context.getAssets(), Constants.FONT_PATH);

            if (spartanMBBoldTypeface == null)
                spartanMBBoldTypeface = Typeface.createFromAsset(context.getAssets(), Constants.BOLD_FONT_PATH);

            if (semiboldSpartanMBTypeface == null)
                semiboldSpartanMBTypeface = Typeface.createFromAsset(context.getAssets(), Constants.SEMI_BOLD_FONT_PATH);

            if (spartanMBTypeface != null) {
                tvPkgValidity.setTypeface(spartanMBTypeface);
                tvPkgDiscount.setTypeface(spartanMBTypeface);
                tvPkgDeliveriesLeft.setTypeface(spartanMBTypeface);
                tvPkgPaySave.setTypeface(spartanMBTypeface);
                tvPkgStatus.setTypeface(spartanMBTypeface);
            }

            if (spartanMBBoldTypeface != null) {
                tvPkgDeliveries.setTypeface(spartanMBBoldTypeface);
                tvPkgPrice.setTypeface(spartanMBBoldTypeface);
            }
        }
    }
}
