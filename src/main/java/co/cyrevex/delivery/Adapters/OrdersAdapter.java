/*
 * Shows a list of orders in a RecyclerView with three row kinds: full order cards, loading rows
 * for null entries, and order-request cards for orders that carry a request item. While the list
 * itself is null, the adapter reports two placeholder cards that bind as shimmer skeletons, with
 * costs hidden and buttons disabled. Order cards fill prices, status, tip, tax, discount and
 * returned items, and nest a ProductAdapter and a ReturnedItemsAdapter. Taps open tracking, chat,
 * tax detail or notes screens, show the fee dialog, or ask the OrderFragment for its options menu.
 * The orders list is shared with the caller and changed in place when unread counts are cleared,
 * then the row is rebound through notifyItemChanged.
 */
package co.cyrevex.delivery.Adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.cyrevex.TaxDetailActivity;
import co.cyrevex.delivery.ChattingActivity;
import co.cyrevex.delivery.Fragments.NotificationsActivity;
import co.cyrevex.delivery.Fragments.OrderFragment;
import co.cyrevex.delivery.Interfaces.OnLoadMoreListener;
import co.cyrevex.delivery.R;
import co.cyrevex.delivery.TrackOrderActivity;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.CustomDialogues;
import co.cyrevex.delivery.Utils.Util;
import co.cyrevex.delivery.models.Item;
import co.cyrevex.delivery.models.Order;

import com.cyrevex.delivery.databinding.ItemviewOrderRequestBinding;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;

import java.util.ArrayList;

public class OrdersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    int lastVisibleItem;
    private boolean isLoading;
    private OnLoadMoreListener mOnLoadMoreListener;
    /**
     * View-type ids returned by getItemViewType and matched in onCreateViewHolder; the three
     * values must stay distinct, or a row would inflate the wrong layout.
     */
    private int ORDER_ITEM_VIEW = 0;
    private int LOADING_ITEM_VIEW = 1;

    private int ORDER_REQUEST_VIEW = 2;

    private CustomDialogues mCustomDialogues;

    int[] lastPositions;
    ArrayList<Order> orders;
    final Context mContext;
    String type;
    /**
     * Replaced on every bind of an order card, because each card gets its own new ProductAdapter;
     * the field only keeps the one created most recently.
     */
    ProductAdapter products_adapter;


    /**
     * The list is kept by reference, so entries the caller adds or removes, and the unread counts
     * zeroed by the click handlers here, are seen by both sides.
     */
    public OrdersAdapter(Context mContext, String type, ArrayList<Order> orders,
                         RecyclerView recyclerView, CustomDialogues mCustomDialogues) {
        this.mContext = mContext;
        this.isLoading = false;
        this.type = type;
        this.orders = orders;
        this.mCustomDialogues = mCustomDialogues;
    }

    /**
     * Only resets the flag. A loading row is a null entry in orders, so the caller must remove
     * that entry and notify the adapter itself.
     */
    public void setLoaded() {
        isLoading = false;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Stays null only for a viewType outside the three ids, and getItemViewType never returns
        // one.
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == ORDER_ITEM_VIEW) {
            View mView = inflater.inflate(R.layout.order_item, parent, false);
            viewHolder = new MyViewHolder(mView);
        } else if (viewType == ORDER_REQUEST_VIEW) {
            // Request cards use data binding so RequestViewHolder can hand the whole item to the
            // layout; the other two row kinds look their views up by id.
            ItemviewOrderRequestBinding binding =
                    DataBindingUtil.inflate(inflater,
                            R.layout.itemview_order_request, parent, false);
            viewHolder = new RequestViewHolder(binding);
        } else if (viewType == LOADING_ITEM_VIEW) {
            View mView = inflater.inflate(R.layout.loading_row, parent, false);
            viewHolder = new LoadingViewHolder(mView);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // A null list means no data yet. getItemCount then reports 2 rows and getItemViewType
        // gives ORDER_ITEM_VIEW for both, so the holder is always a MyViewHolder and this cast
        // holds. Costs and tracking are INVISIBLE rather than GONE, so the card keeps its size
        // under the shimmer blocks.
        if (orders == null) {
            MyViewHolder mh = ((MyViewHolder) holder);
            mh.mShimmerFrameLayout.startShimmerAnimation();
            mh.view1.setVisibility(View.VISIBLE);
            mh.view2.setVisibility(View.VISIBLE);
            mh.view3.setVisibility(View.VISIBLE);
            mh.view4.setVisibility(View.VISIBLE);
            mh.view5.setVisibility(View.VISIBLE);
            mh.layoutCost.setVisibility(View.INVISIBLE);
            mh.track.setVisibility(View.INVISIBLE);
            mh.ivMoreOptions.setEnabled(false);
            mh.message_pop.setEnabled(false);
            // The placeholder's inner product list gets an adapter built with no item list.
            products_adapter = new ProductAdapter(mContext, "detail", null);
            mh.items.setAdapter(products_adapter);
        } else {
            // A null entry is a loading row. It falls through to the LoadingViewHolder branch,
            // because nothing below reads order before the instanceof checks.
            Order order = orders.get(position);
            if (holder instanceof MyViewHolder) {
                final MyViewHolder order_holder = (MyViewHolder) holder;
                // Each state here undoes the placeholder branch. A recycled holder may come from a
                // shimmer row and would otherwise keep its blocks visible and its buttons
                // disabled.
                order_holder.mShimmerFrameLayout.stopShimmerAnimation();
                order_holder.view1.setVisibility(View.GONE);
                order_holder.view2.setVisibility(View.GONE);
                order_holder.view3.setVisibility(View.GONE);
                order_holder.view4.setVisibility(View.GONE);
                order_holder.view5.setVisibility(View.GONE);
                order_holder.layoutCost.setVisibility(View.VISIBLE);
                order_holder.track.setVisibility(View.VISIBLE);
                order_holder.ivMoreOptions.setEnabled(true);
                order_holder.message_pop.setEnabled(true);

                // A discount of 0 hides the row. Otherwise the value is printed with %s and
                // followed by a literal percent sign from %%, so an integer 10 shows as "(10%)".
                if (order.getDiscount() == 0) {
                    order_holder.layoutDiscount.setVisibility(View.GONE);
                } else {
                    order_holder.layoutDiscount.setVisibility(View.VISIBLE);
                    order_holder.tvDiscountPerCent.setText(String.format("(%s%%)", order.getDiscount()));
                    order_holder.tvDiscount.setText(order.getDiscount_price());
                }

                if (order.getUnread_messages_count() > 0) {
                    order_holder.iv_new_notification.setVisibility(View.VISIBLE);
                } else {
                    order_holder.iv_new_notification.setVisibility(View.GONE);
                }

                // The tax row hides only when the GST text equals "Rs 0", ignoring case; any other
                // text, "Rs 0.00" included, keeps it visible. getGst must not be null here.
                if (order.getGst().equalsIgnoreCase("Rs 0")) {
                    order_holder.llTax.setVisibility(View.GONE);
                } else {
                    order_holder.llTax.setVisibility(View.VISIBLE);
                }

                // The shown tip includes its tax: a tip of 50 with tip tax 5 is shown as "Rs "
                // followed by priceFormatter(55). The info icon appears only when the tip tax is
                // above zero.
                if (order.getTip_amount() > 0) {
                    order_holder.llTip.setVisibility(View.VISIBLE);
                    order_holder.tv_tip_value.setText("Rs " + Util.priceFormatter(order.getTip_amount() + order.getTip_tax()));
                    if (order.getTip_tax() > 0) {
                        order_holder.ivtipInfo.setVisibility(View.VISIBLE);
                        // Set again on every bind so the captured order is the one now shown in
                        // this recycled holder. It opens TaxDetailActivity with payment method -1
                        // and flags for a flat tip.
                        order_holder.ivtipInfo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent in = new Intent(mContext, TaxDetailActivity.class);
                                in.putExtra("paymentmethod", -1);
                                in.putExtra("hastip", true);
                                in.putExtra("flatvalue", true);
                                in.putExtra("tipvalue", order.getTip_amount());
                                in.putExtra("tippercent", order.getTip_tax());
                                mContext.startActivity(in);
                            }
                        });
                    } else {
                        order_holder.ivtipInfo.setVisibility(View.GONE);
                    }
                } else {
                    order_holder.llTip.setVisibility(View.GONE);
                }
                // Concatenating "" turns the number into text, so setText gets a CharSequence and
                // not an int that it would look up as a string resource.
                order_holder.order_num.setText(order.getOrder_number() + "");
                order_holder.date.setText(order.getDate() + " - " + order.getOrder_text_time());
                order_holder.tax_value.setText(order.getGst());
                // When the actual charge is null this view is hidden. The struck-through
                // original price is shown only when the actual charge is above the calculated one.
                // Example: actual 150, calculated 100 gives "Rs  150" with a strike-through, where
                // "%s %.0f" adds a second space after "Rs ".
                if (order.getDelivery_charges_actual() != null) {
                    if (order.getDelivery_charges_actual() <= order.getDelivery_charges_calculated()) {
                        order_holder.tvOriginalShipment.setVisibility(View.GONE);
                    } else {
                        order_holder.tvOriginalShipment.setText(String.format("%s %.0f", "Rs ",
                                order.getDelivery_charges_actual()));
                        order_holder.tvOriginalShipment.setPaintFlags(order_holder.tvOriginalShipment.getPaintFlags()
                                | Paint.STRIKE_THRU_TEXT_FLAG);
                        order_holder.tvOriginalShipment.setVisibility(View.VISIBLE);
                    }
                } else {
                    order_holder.tvOriginalShipment.setVisibility(View.GONE);
                }

                // Only the exact text "Rs 0.00" becomes "Free"; any other way of writing zero is
                // shown as it is.
                if (order.getShipment_cost().equals("Rs 0.00")) {
                    order_holder.shipment_price.setText("Free");
                } else {
                    order_holder.shipment_price.setText("" + order.getShipment_cost());
                }

                order_holder.pharmacy_name.setText("" + order.getPharmacy_name());
                order_holder.total_price.setText("" + order.getTotal_price());

                if (type.equals("past")) {
                    Log.d("status color", "Turning Green");
                    if (order.getStatus() == 6) {
                    } else {
                    }
                }

                // Status codes set the label, icon and controls. Codes 0 to 4 and 8 to 10 are in
                // progress: the menu shows and the icon is yellow_circle, and 2, 3 and 8 share
                // "Ready for Delivery". Code 5 (green_circle), 6 and 7 (red_circle) hide the menu,
                // keeping its space, and remove Track, reversing the VISIBLE set above. A code
                // outside 0 to 10 leaves the recycled holder's previous text and icon.
                if (order.getStatus() == 1) {
                    order_holder.order_status.setText("Packaging");
                    order_holder.ivMoreOptions.setVisibility(View.VISIBLE);
                    order_holder.status_icon.setImageResource(R.drawable.yellow_circle);
                } else if (order.getStatus() == 2) {
                    order_holder.order_status.setText("Ready for Delivery");
                    order_holder.ivMoreOptions.setVisibility(View.VISIBLE);
                    order_holder.status_icon.setImageResource(R.drawable.yellow_circle);
                } else if (order.getStatus() == 3) {
                    order_holder.order_status.setText("Ready for Delivery");
                    order_holder.ivMoreOptions.setVisibility(View.VISIBLE);
                    order_holder.status_icon.setImageResource(R.drawable.yellow_circle);

                } else if (order.getStatus() == 4) {
                    order_holder.order_status.setText("On Its way");
                    order_holder.ivMoreOptions.setVisibility(View.VISIBLE);
                    order_holder.status_icon.setImageResource(R.drawable.yellow_circle);

                } else if (order.getStatus() == 5) {
                    order_holder.ivMoreOptions.setVisibility(View.INVISIBLE);
                    order_holder.track.setVisibility(View.GONE);
                    order_holder.status_icon.setImageResource(R.drawable.green_circle);
                    order_holder.order_status.setText("Delivered");
                } else if (order.getStatus() == 6) {
                    order_holder.ivMoreOptions.setVisibility(View.INVISIBLE);
                    order_holder.track.setVisibility(View.GONE);
                    order_holder.status_icon.setImageResource(R.drawable.red_circle);
                    order_holder.order_status.setText("Returned");
                } else if (order.getStatus() == 7) {
                    order_holder.ivMoreOptions.setVisibility(View.INVISIBLE);
                    order_holder.track.setVisibility(View.GONE);
                    order_holder.status_icon.setImageResource(R.drawable.red_circle);
                    order_holder.order_status.setText("Cancelled");

                } else if (order.getStatus() == 0) {
                    order_holder.order_status.setText("Processing");
                    order_holder.ivMoreOptions.setVisibility(View.VISIBLE);
                    order_holder.status_icon.setImageResource(R.drawable.yellow_circle);
                } else if (order.getStatus() == 8) {
                    order_holder.order_status.setText("Ready for Delivery");
                    order_holder.ivMoreOptions.setVisibility(View.VISIBLE);
                    order_holder.status_icon.setImageResource(R.drawable.yellow_circle);

                } else if (order.getStatus() == 9) {
                    order_holder.order_status.setText("Few mins away");
                    order_holder.ivMoreOptions.setVisibility(View.VISIBLE);
                    order_holder.status_icon.setImageResource(R.drawable.yellow_circle);

                } else if (order.getStatus() == 10) {
                    order_holder.order_status.setText("At your door");
                    order_holder.ivMoreOptions.setVisibility(View.VISIBLE);
                    order_holder.status_icon.setImageResource(R.drawable.yellow_circle);
                }

                // Dine-in orders (type 2) ignore the tap. Other orders open tracking with the
                // order number and status read back from the card's own views in lower case, so
                // status 4 sends "on its way".
                order_holder.track.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (order.getOrder_type() != 2) {
                            Intent mIntent = new Intent(mContext, TrackOrderActivity.class);
                            mIntent.putExtra("tracking_id", order_holder.order_num.getText().toString());
                            mIntent.putExtra("order_status", order_holder.order_status.getText().toString().toLowerCase());
                            mContext.startActivity(mIntent);
                        }
                    }
                });

                // The info icon appears only for package deliveries; tapping it goes to
                // MyViewHolder.onClick, which shows the fee breakdown.
                if (order.isIs_package_delivery()) {
                    order_holder.ivInfo.setVisibility(View.VISIBLE);
                } else {
                    order_holder.ivInfo.setVisibility(View.GONE);
                }
                // A new adapter on every bind. The vertical layout manager was set once in the
                // holder's constructor, so rebinding only swaps the data.
                products_adapter = new ProductAdapter(mContext, "detail", order.getList());
                order_holder.items.setAdapter(products_adapter);

                // Each level is checked because returned items may be missing; an empty list hides
                // the section just as null does.
                if (order.getReturnItems() != null && order.getReturnItems().getReturnedProduct() != null
                        && order.getReturnItems().getReturnedProduct().size() > 0) {
                    order_holder.returnedItemsLayout.setVisibility(View.VISIBLE);
                    ReturnedItemsAdapter adapter = new ReturnedItemsAdapter(mContext,
                            "returned_items", order.getReturnItems().getReturnedProduct());
                    order_holder.returnedItems.setAdapter(adapter);
                } else {
                    order_holder.returnedItemsLayout.setVisibility(View.GONE);
                }

                // Type 1 shows the shipment row and type 2 relabels the button "Dine-in" and hides
                // it. Any other type hides the shipment row but keeps "Track".
                if (order.getOrder_type() == 1) {//delivery
                    order_holder.track.setText("Track");
                    order_holder.rl_shipment.setVisibility(View.VISIBLE);
                } else if (order.getOrder_type() == 2) {//dinein
                    order_holder.track.setText("Dine-in");
                    order_holder.rl_shipment.setVisibility(View.GONE);
                } else {
                    order_holder.track.setText("Track");
                    order_holder.rl_shipment.setVisibility(View.GONE);
                }

            } else if (holder instanceof LoadingViewHolder) {

                LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
                loadingViewHolder.progressBar.setIndeterminate(true);

            } else if (holder instanceof RequestViewHolder) {
                RequestViewHolder requestViewHolder = (RequestViewHolder) holder;
                // This type is chosen only when getOrderRequest is non-null, so item is never null
                // here.
                Item item = orders.get(position).getOrderRequest();
                requestViewHolder.bindData(item, position);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {

        // Checks run in this order: a null list gives a placeholder card, a null entry gives a
        // loading row, an entry with no request gives an order card, and anything else gives a
        // request card.
        if (orders == null) {
            return ORDER_ITEM_VIEW;
        } else if (orders.get(position) == null) {
            return LOADING_ITEM_VIEW;
        } else if(orders.get(position).getOrderRequest() == null) {
            return ORDER_ITEM_VIEW;
        }
        return ORDER_REQUEST_VIEW;

    }

    @Override
    public int getItemCount() {
        // Two placeholder rows while orders is null; an empty list shows no rows at all.
        return orders == null ? 2 : orders.size();
    }

    /**
     * Holder for the spinner row shown for a null entry while more orders load.
     */
    public class LoadingViewHolder extends RecyclerView.ViewHolder {

        ProgressBar progressBar;

        public LoadingViewHolder(View view) {

            super(view);

            progressBar = (ProgressBar) view.findViewById(R.id.pb);
        }
    }

    /**
     * Finds every view once. Listeners that need no bound value (menu, chat, info, tax info) are
     * attached here and find their order through getAdapterPosition at tap time, while listeners
     * that capture bound data are set in onBindViewHolder.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView order_tag, order_num, date,
                order_status, shipment_price,
                tvOriginalShipment,
                total_tag, total_price,
                tax_tag, tax_percentage, tax_value, track;
        TextView pharmacy_name, tv_tip_value, tv_address, tv_address_label;

        TextView tvDiscountLbl, tvDiscountPerCent, tvDiscount;
        ViewGroup layoutDiscount;
        RecyclerView items;
        RecyclerView returnedItems;
        ImageView status_icon, iv_separator, message_pop, ivMoreOptions, ivInfo, iv_new_notification;
        LinearLayout rl_shipment, layoutCost, returnedItemsLayout, llTip;
        private LinearLayout llTax;
        ImageView ivTaxInfo, ivtipInfo;
        ShimmerFrameLayout mShimmerFrameLayout;
        View view1;
        View view2;
        View view3;
        View view4;
        View view5;


        Typeface spartanMBTypeface, spartanMBBoldTypeface, semiboldSpartanMBTypeface;

        public MyViewHolder(View itemView) {
            super(itemView);

            tv_address_label = itemView.findViewById(R.id.tv_address_label);
            tv_address = itemView.findViewById(R.id.tv_address);
            order_tag = itemView.findViewById(R.id.tv_order_tag);
            order_num = itemView.findViewById(R.id.tv_order_number);
            date = itemView.findViewById(R.id.tv_date);
            status_icon = itemView.findViewById(R.id.rl_orders_status_color);
            order_status = itemView.findViewById(R.id.tv_order_status);
            shipment_price = itemView.findViewById(R.id.tv_shipment);
            tvOriginalShipment = itemView.findViewById(R.id.tv_original_shipment);
            total_tag = itemView.findViewById(R.id.tv_total_tag);
            total_price = itemView.findViewById(R.id.total);
            tax_tag = itemView.findViewById(R.id.tv_tax_tag);
            tax_percentage = itemView.findViewById(R.id.tv_tax_percentage);
            tax_value = itemView.findViewById(R.id.tv_tax_value);
            track = itemView.findViewById(R.id.tv_track);
            iv_separator = itemView.findViewById(R.id.iv_separator);
            ivMoreOptions = itemView.findViewById(R.id.ivMoreOptions);
            ivInfo = itemView.findViewById(R.id.ivInfo);
            tv_tip_value = itemView.findViewById(R.id.tv_tip_value);
            ivTaxInfo = itemView.findViewById(R.id.ivTaxInfo);
            ivtipInfo = itemView.findViewById(R.id.ivtipInfo);
            message_pop = itemView.findViewById(R.id.message_pop);
            iv_new_notification = itemView.findViewById(R.id.iv_new_notification);
            // ivInfo and ivTaxInfo share this holder's onClick, which tells them apart by view id.
            ivInfo.setOnClickListener(this);
            ivTaxInfo.setOnClickListener(this);

            pharmacy_name = itemView.findViewById(R.id.tv_pharmacy_name);
            tvDiscountLbl = itemView.findViewById(R.id.tvDiscountLbl);
            tvDiscountPerCent = itemView.findViewById(R.id.tvDiscountPerCent);
            tvDiscount = itemView.findViewById(R.id.tvDiscount);
            layoutDiscount = itemView.findViewById(R.id.layoutDiscount);
            items = itemView.findViewById(R.id.rv_products);
            returnedItems = itemView.findViewById(R.id.rv_returned);
            LinearLayoutManager orders_items_manager = new LinearLayoutManager(mContext);
            orders_items_manager.setOrientation(RecyclerView.VERTICAL);
            items.setLayoutManager(orders_items_manager);

            layoutCost = itemView.findViewById(R.id.ll_costs);
            rl_shipment = itemView.findViewById(R.id.rl_shipment);
            returnedItemsLayout = itemView.findViewById(R.id.layout_returned_items);
            llTax = itemView.findViewById(R.id.llTax);
            llTip = itemView.findViewById(R.id.llTip);
            mShimmerFrameLayout = itemView.findViewById(R.id.shimmer_view_container);
            view1 = itemView.findViewById(R.id.viewShimmer1);
            view2 = itemView.findViewById(R.id.viewShimmer2);
            view3 = itemView.findViewById(R.id.viewShimmer3);
            view4 = itemView.findViewById(R.id.viewShimmer4);
            view5 = itemView.findViewById(R.id.viewShimmer5);

            // Must run after the lookups above, since it sets typefaces on those views.
            setTypeFace();

            ivMoreOptions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Placeholder rows disable this button, so a tap only comes from a real order.
                    // mContext must be a FragmentActivity whose fragment_container holds an
                    // OrderFragment, or the cast fails.
                    Order order = orders.get(getAdapterPosition());
                    OrderFragment fragment = (OrderFragment) ((FragmentActivity) mContext).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                    fragment.showMoreOptionsDialog(order);

                }
            });


            // Opens chat of type 0 for the order with conversation id -1. It then zeroes the
            // unread count in the shared list and rebinds the row, which hides
            // iv_new_notification.
            message_pop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent msg_intent = new Intent(mContext, ChattingActivity.class);
                    msg_intent.putExtra("order_id", orders.get(getAdapterPosition()).getId());
                    msg_intent.putExtra("window_name", orders.get(getAdapterPosition()).getBusiness_name());
                    msg_intent.putExtra("window_image", orders.get(getAdapterPosition()).getBusiness_image());
                    msg_intent.putExtra("type", 0);
                    msg_intent.putExtra("is_ended", false);
                    msg_intent.putExtra("conversation_id", -1);
                    mContext.startActivity(msg_intent);
                    orders.get(getAdapterPosition()).setUnread_messages_count(0);
                    notifyItemChanged(getAdapterPosition());
                }
            });

        }

        /**
         * The fields start null in each new holder, so every holder loads the three fonts from
         * assets once; the later null checks only guard the setTypeface calls.
         */
        public void setTypeFace() {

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
                this.shipment_price.setTypeface(spartanMBTypeface);
                this.tax_value.setTypeface(spartanMBTypeface);
                this.total_tag.setTypeface(spartanMBTypeface);
                this.tvDiscount.setTypeface(spartanMBTypeface);
            }

            if (spartanMBBoldTypeface != null) {
                this.order_tag.setTypeface(spartanMBBoldTypeface);
                this.tax_tag.setTypeface(spartanMBBoldTypeface);
                this.tax_percentage.setTypeface(spartanMBBoldTypeface);
                this.total_price.setTypeface(spartanMBBoldTypeface);
                this.tvDiscountLbl.setTypeface(spartanMBBoldTypeface);
                this.tvDiscountPerCent.setTypeface(spartanMBBoldTypeface);
            }

            if (semiboldSpartanMBTypeface != null) {
                this.track.setTypeface(semiboldSpartanMBTypeface);
            }
        }


        /**
         * Fee breakdown: a calculated charge of 120 and an off price of 20 give "Rs  120" and "Rs
         * -20". %.0f rounds to a whole number, and both strings carry two spaces after "Rs".
         */
        @Override
        public void onClick(View v) {
            if (v.getId() == ivInfo.getId()) {
                Order order = orders.get(getAdapterPosition());
                String charges = String.format("%s %.0f", "Rs ", order.getDelivery_charges_calculated());
                String off_price = String.format("Rs  -%.0f", order.getOff_price());
                String deliveryCharge = order.getDelivery_charge();
                mCustomDialogues.showFeeBreakdownDialog(charges,
                        off_price, deliveryCharge);
            } else if (v.getId() == ivTaxInfo.getId()) {
                // Sends the order's item list as Gson JSON with payment method -2, where the tip
                // icon sends -1.
                Intent intent = new Intent(mContext, TaxDetailActivity.class);
                intent.putExtra("item_list", new Gson().toJson(orders.get(getAdapterPosition()).getList()));
                intent.putExtra("paymentmethod", -2);
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * Holder for order-request cards, built around a data-binding object instead of view lookups.
     */
    public class RequestViewHolder extends RecyclerView.ViewHolder {
        ItemviewOrderRequestBinding binding;

        public RequestViewHolder(ItemviewOrderRequestBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bindData(Item orderItem, int position) {

            // Gives the item to the layout binding, which fills the card's bound fields.
            binding.setOrderRequestItem(orderItem);

            // mutate() before wrapping keeps the tint on this row's drawable instead of the state
            // shared with other rows that use the same image. A status outside 0 to 2 keeps
            // whatever tint this holder last had.
            Drawable wrappedDrawable = DrawableCompat.wrap(binding.ivStatus.getDrawable().mutate());
            switch (orderItem.getOrderTextStatus()) {
                case 0:
                    DrawableCompat.setTint(wrappedDrawable, Color.parseColor("#e5bd09"));
                    break;

                case 1:
                    DrawableCompat.setTint(wrappedDrawable, 0xFF00FF00);
                    break;

                case 2:
                    DrawableCompat.setTint(wrappedDrawable, 0xFFFF0000);
                    break;
            }

            // The details button and order number show only for status 1 with a non-empty order
            // id, so the details screen is never opened without an id.
            if(orderItem.getOrderTextStatus() == 1 &&
                    orderItem.getOrderId() != null && !orderItem.getOrderId().equalsIgnoreCase("")) {
                binding.btnOrderDetails.setVisibility(View.VISIBLE);
                binding.tvOrderNumber.setVisibility(View.VISIBLE);
                binding.labelOrderNumber.setVisibility(View.VISIBLE);
            } else{
                binding.btnOrderDetails.setVisibility(View.GONE);
                binding.tvOrderNumber.setVisibility(View.GONE);
                binding.labelOrderNumber.setVisibility(View.GONE);

            }

            if(orderItem.getUnreadMessageCount() > 0) {
                binding.ivNewNotification.setVisibility(View.VISIBLE);
            } else{
                binding.ivNewNotification.setVisibility(View.GONE);
            }

            // Listeners are set again on every bind so they capture this bind's item and position,
            // not a previous one from recycling.
            binding.btnOrderDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Util.startOrderRequestDetailsActivity(mContext, orderItem.getOrderId());
                }
            });

            // A tap on the request card shows the store's support notes about it.
            binding.getRoot().setOnClickListener(view -> {
                Intent notes = new Intent(mContext, NotificationsActivity.class);
                notes.putParcelableArrayListExtra("Notifications", orderItem.getOrderTextContactMessage() == null
                        ? new ArrayList<>() : new ArrayList<>(orderItem.getOrderTextContactMessage()));
                notes.putExtra("order_text_id", orderItem.getOrderTextId());
                mContext.startActivity(notes);
            });

            // Opens chat of type 1 keyed by the request's order text id. Afterwards the unread
            // count is cleared through the position captured at bind time, and that row is
            // rebound.
            binding.ivNotification.setOnClickListener(view -> {
                Intent msg_intent = new Intent(mContext, ChattingActivity.class);
                msg_intent.putExtra("order_id", orderItem.getOrderTextId());
                msg_intent.putExtra("window_name", orderItem.getBusiness_name());
                msg_intent.putExtra("window_image", orderItem.getBusiness_image());
                msg_intent.putExtra("type", 1);
                msg_intent.putExtra("is_ended", false);
                msg_intent.putExtra("conversation_id", -1);

                mContext.startActivity(msg_intent);
                orders.get(position).getOrderRequest().setUnreadMessageCount(0);
                notifyItemChanged(position);
            });

        }
    }
}
