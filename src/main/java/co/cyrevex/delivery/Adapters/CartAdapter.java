/*
 * Shows one card per DispensaryOrder in the cart: logo, name, subtotal, shipment, tax, total and a
 * nested list of the ordered variants. The amounts depend on state read from the hosting
 * CartActivity: its selected payment gateway and whether the delivery button is selected. That
 * activity also receives info-icon clicks. Each card holds its own SwipeController on the nested
 * list. Swipe actions from the nested items go through an internal SwipeControllerActions that
 * forwards only the dispensary/variant right-click to the actions passed in.
 */
package co.cyrevex.delivery.Adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.cyrevex.TaxDetailActivity;
import co.cyrevex.delivery.CartActivity;
import co.cyrevex.delivery.Interfaces.OnViewClickListener;
import co.cyrevex.delivery.Interfaces.SwipeControllerActions;
import co.cyrevex.delivery.R;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.CustomDialogues;
import co.cyrevex.delivery.Utils.Prefs;
import co.cyrevex.delivery.Utils.SwipeController;
import co.cyrevex.delivery.Utils.Util;
import co.cyrevex.delivery.models.Dispensary;
import co.cyrevex.delivery.models.DispensaryOrder;
import co.cyrevex.delivery.models.Variant;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class CartAdapter extends RecyclerView.Adapter<CartAdapter.MyViewHolder> {

    private Context mContext;
    private ArrayList<DispensaryOrder> mDispensaryOrders;
    private CartActivity mCartActivity;
    private OnViewClickListener onViewClickListener;
    private CustomDialogues mCustomDialogues;
    /**
     * Toggled through setShowInfo and decides whether every card shows its info icon.
     */
    private boolean showInfo;
    private Prefs prefs;
    private LinkedHashMap<String, DispensaryOrder> mHashMapCart;
    private SwipeControllerActions mSwipeControllerActions;
    private CartItemsAdapter mCartItemsAdapter;
    private ArrayList<Variant> mVariantsInCart;

    /**
     * Handed to every nested CartItemsAdapter and SwipeController. Only onRightClicked(dispensary,
     * variant) reaches mSwipeControllerActions; the two position-based callbacks do nothing.
     */
    private SwipeControllerActions mSwipeControllerActionsTemp;

    public CartAdapter(Context context, ArrayList<DispensaryOrder> dispensaryOrders, SwipeControllerActions swipeControllerActions,
                       CustomDialogues customDialogues) {
        this.mContext = context;
        // The context must be a CartActivity; any other context fails this cast. The same object
        // also serves as the view-click listener.
        this.mCartActivity = (CartActivity) context;
        this.onViewClickListener = (CartActivity) context;
        prefs = new Prefs(mCartActivity);
        this.mCustomDialogues = customDialogues;
        this.mDispensaryOrders = dispensaryOrders;
        this.mSwipeControllerActions = swipeControllerActions;
        mSwipeControllerActionsTemp = new SwipeControllerActions() {
            @Override
            public void onLeftClicked(int position) {

            }

            @Override
            public void onRightClicked(Dispensary dispensary, Variant variant) {
                mSwipeControllerActions.onRightClicked(dispensary, variant);

            }

            @Override
            public void onRightClicked(int position) {

            }
        };
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.row_layout_cart, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        DispensaryOrder disData = mDispensaryOrders.get(position);
        Dispensary dispensary = disData.getDispensary();
        // Disk caching is turned off, so the logo is loaded again rather than taken from Glide's
        // disk cache.
        Glide.with(mContext.getApplicationContext())
                .load(dispensary.getSquare_image())
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(holder.ivDispensaryLogo);
        showTax(holder, disData);
        holder.tvCartDispensaryName.setText(dispensary.getName());
        holder.tvDispensarySubTotalFooter.setText(disData.getStrDispensarySubTotal());
        // Shipment is the delivery charge plus the platform fee. For example, 40 + 10 shows "Rs "
        // followed by the formatted 50.
        holder.tvShipment.setText("Rs " + Util.priceFormatter(dispensary.getDelivery_charge() + dispensary.getPlatform_fee()));
        // The struck-through original charge is shown only when the actual charge is above the
        // charged one, for example 60 against 40. When it is null, this view's visibility is not
        // changed here.
        if (dispensary.getActualu_delivery_charge() != null) {
            if (dispensary.getActualu_delivery_charge() <= dispensary.getDelivery_charge()) {
                holder.tvOriginalShipment.setVisibility(View.GONE);
            } else {
                holder.tvOriginalShipment.setText("Rs " + Util.priceFormatter(dispensary.getActualu_delivery_charge()));
                holder.tvOriginalShipment.setPaintFlags(holder.tvOriginalShipment.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.tvOriginalShipment.setVisibility(View.VISIBLE);
            }
        }
        // A combined charge of 0 replaces the price text with the "free" string.
        if (dispensary.getDelivery_charge() + dispensary.getPlatform_fee() == 0) {
            holder.tvShipment.setText(mCartActivity.getString(R.string.str_shipment_free));
        }
        // A tax percentage of 5 is written as "(5.00%)".
        holder.tvTaxPerCent.setText(String.format("(%.2f%%)", dispensary.getTax_percentage()));
        holder.tvDispensaryTotalFooter.setText(disData.getStrDispensaryTotal(prefs, mCartActivity.paymentGateway.getPaymentGateWay(), mCartActivity.btn_delivery.isSelected()));
        // With delivery selected and free deliveries enabled in prefs, the shipment is shown as
        // free. The total is recomputed by subtracting the delivery charge and platform fee, then
        // formatted with no decimals, so this replaces the footer total set just above.
        if (mCartActivity.btn_delivery.isSelected() && Util.isFreeDeliveries(prefs)) {
            holder.tvShipment.setText(mCartActivity.getString(R.string.str_shipment_free));
            double finalTotal = disData.getDispensaryTotal(prefs, mCartActivity.paymentGateway.getPaymentGateWay(), true ) - dispensary.getDelivery_charge() - dispensary.getPlatform_fee();
            holder.tvDispensaryTotalFooter.setText(String.format("%s %.0f","Rs ",finalTotal));
        }
        if (showInfo) {
            holder.ivInfo.setVisibility(View.VISIBLE);
        } else {
            holder.ivInfo.setVisibility(View.GONE);
        }
        // A new CartItemsAdapter is built on every bind, so the nested list always reflects this
        // order's current variants and the active swipe actions.
        CartItemsAdapter cartItemsAdapter = new CartItemsAdapter(mContext, disData.getVariantsInCart(), mCartActivity, dispensary,disData, mSwipeControllerActionsTemp);
        holder.rvCartItems.setAdapter(cartItemsAdapter);

        // Delivery-dependent visibility is applied last, after all the text has been set.
        showDeliveryFee(holder);
    }

    @Override
    public int getItemCount() {
        return mDispensaryOrders.size();
    }

    /**
     * show Taxes on a dispensary ITEM
     *
     * @param holder
     * @param disData
     */
    private void showTax(MyViewHolder holder, DispensaryOrder disData) {
        String strTax;
        if (mCartActivity.paymentGateway.getPaymentGateWay() == -1) {
            holder.llTax.setVisibility(View.GONE);
        } else {
            double tax = disData.getTotalTax(mCartActivity.paymentGateway.getPaymentGateWay());

            if (tax > 0) {
                holder.llTax.setVisibility(View.VISIBLE);
                strTax = "Rs " + Util.priceFormatter(tax);
                holder.tvTaxValue.setText(strTax);
            } else {
                holder.llTax.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The shipment block is visible only while the delivery button in the CartActivity is
     * selected.
     */
    private void showDeliveryFee(MyViewHolder holder) {
        if (mCartActivity.btn_delivery.isSelected()) {
            holder.rl_shipment.setVisibility(View.VISIBLE);
        } else {
            holder.rl_shipment.setVisibility(View.GONE);
        }
    }


    /**
     * The flag is read only in onBindViewHolder, so every row is rebound for the icon visibility
     * to change.
     */
    public void setShowInfo(boolean show) {
        this.showInfo = show;
        notifyDataSetChanged();
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private RecyclerView rvCartItems;
        private TextView tvCartDispensaryName;
        private TextView tvDispensarySubTotalFooter;
        private TextView tvDispensaryTotalFooter;
        private TextView tvDispensaryTotalHeader;
        private TextView tvShipment;
        private TextView tvOriginalShipment;
        private ImageView ivDispensaryLogo;
        private ImageView ivInfo;
        private ImageView ivtaxInfo;
        private RelativeLayout collapsingLayout;
        private RelativeLayout rlCartHeader;
        private TextView tvTxtTag;
        private TextView tvTipTag;
        private TextView tv_gst_tag;
        private TextView tvSubTotalTag;
        private TextView tvTotalTag;
        private TextView tvTaxValue;
        private TextView tvTipValue;
        private TextView tvTaxPerCent;
        private LinearLayout llTax;
        private LinearLayout llTip;
        private LinearLayout rl_shipment;
        private Typeface spartanMBTypeface;
        private Typeface spartanMBBoldTypeface;
        private Typeface semiboldSpartanMBTypeface;
        private SwipeController mSwipeController;

        /**
         * Each holder gets its own SwipeController attached to its nested list through an
         * ItemTouchHelper. That controller only forwards swipe actions through
         * mSwipeControllerActionsTemp.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            rlCartHeader = itemView.findViewById(R.id.rlCartHeader);
            collapsingLayout = itemView.findViewById(R.id.collapsingLayout);
            tvCartDispensaryName = itemView.findViewById(R.id.tvCartHeader);
            tvDispensaryTotalHeader = itemView.findViewById(R.id.tvDispensaryTotal);
            tvDispensarySubTotalFooter = itemView.findViewById(R.id.tvDispensarySubTotalFooter);
            tvSubTotalTag = itemView.findViewById(R.id.tv_sub_total_tag);
            tvShipment = itemView.findViewById(R.id.tv_shipment);
            tvOriginalShipment = itemView.findViewById(R.id.tv_original_shipment);
            tvTxtTag = itemView.findViewById(R.id.tv_tax_tag);
            tvTipTag = itemView.findViewById(R.id.tv_tip_tag);
            tv_gst_tag = itemView.findViewById(R.id.tv_gst_tag);
            tvTaxPerCent = itemView.findViewById(R.id.tv_tax_percentage);
            llTax = itemView.findViewById(R.id.llTax);
            llTip = itemView.findViewById(R.id.llTip);
            rl_shipment = itemView.findViewById(R.id.rl_shipment);
            tvTaxValue = itemView.findViewById(R.id.tv_tax_value);
            tvTipValue = itemView.findViewById(R.id.tv_tip_value);
            tvTotalTag = itemView.findViewById(R.id.tv_total_tag);
            tvDispensaryTotalFooter = itemView.findViewById(R.id.tvDispensaryTotalFooter);
            rvCartItems = itemView.findViewById(R.id.rvCartItems);
            ivDispensaryLogo = itemView.findViewById(R.id.ivDispensaryLogo);
            ivInfo = itemView.findViewById(R.id.ivInfo);
            ivtaxInfo = itemView.findViewById(R.id.ivtaxInfo);
            ivInfo.setOnClickListener(this);
            ivtaxInfo.setOnClickListener(this);
            // INVISIBLE rather than GONE keeps the header total's space in the layout while hiding
            // it.
            tvDispensaryTotalHeader.setVisibility(View.INVISIBLE);
            rvCartItems.setLayoutManager(new LinearLayoutManager(mContext));
            mSwipeController = new SwipeController(mSwipeControllerActionsTemp, mCartActivity);
            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(mSwipeController);
            itemTouchHelper.attachToRecyclerView(rvCartItems);

            // The decoration's onDraw hands the canvas to the swipe controller on every redraw of
            // the nested list.
            rvCartItems.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                    super.onDraw(c, parent, state);
                    mSwipeController.onDraw(c);
                }
            });
            setTypeFace();
        }

        /**
         * set custom typefaces
         */
        public void setTypeFace() {
            // The typefaces are holder fields, so each new holder loads them from assets once; the
            // null checks only skip loading when setTypeFace is called again on the same holder.
            if (spartanMBTypeface == null) {
                spartanMBTypeface = Typeface.createFromAsset(mContext.getAssets(), Constants.FONT_PATH);
            }
            if (spartanMBBoldTypeface == null) {
                spartanMBBoldTypeface = Typeface.createFromAsset(mContext.getAssets(), Constants.BOLD_FONT_PATH);
            }
            if (semiboldSpartanMBTypeface == null) {
                semiboldSpartanMBTypeface = Typeface.createFromAsset(mContext.getAssets(), Constants.SEMI_BOLD_FONT_PATH);
            }
            if (spartanMBTypeface != null) {
                tvShipment.setTypeface(spartanMBTypeface);
                tv_gst_tag.setTypeface(spartanMBTypeface);
                tvTaxPerCent.setTypeface(spartanMBTypeface);
                tvTaxValue.setTypeface(spartanMBTypeface);
            }
            if (spartanMBBoldTypeface != null) {
                tvCartDispensaryName.setTypeface(spartanMBBoldTypeface);
                tvDispensaryTotalHeader.setTypeface(spartanMBBoldTypeface);
                tvSubTotalTag.setTypeface(spartanMBBoldTypeface);
                tvTotalTag.setTypeface(spartanMBBoldTypeface);
                tvDispensaryTotalFooter.setTypeface(spartanMBBoldTypeface);
                tvDispensarySubTotalFooter.setTypeface(spartanMBBoldTypeface);
                tvTxtTag.setTypeface(spartanMBBoldTypeface);
            }
        }

        @Override
        public void onClick(View view) {
            // The info icon is passed to the CartActivity listener with this card's adapter
            // position. The tax icon opens TaxDetailActivity with the current gateway value under
            // "paymentmethod".
            if (view.getId() == ivInfo.getId()) {
                if (onViewClickListener != null)
                    onViewClickListener.onViewClick(ivInfo, getAdapterPosition());
            } else if (view.getId() == ivtaxInfo.getId()) {
                Intent intent = new Intent(mCartActivity, TaxDetailActivity.class);
                intent.putExtra("paymentmethod", mCartActivity.paymentGateway.getPaymentGateWay());
                mCartActivity.startActivity(intent);
            }
        }
    }
}
