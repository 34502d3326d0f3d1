/*
 * Shows delivery days, each with a nested list of its time slots, and lets the user pick one slot.
 * The outer adapter binds one row per day and gives it a new SlotsAdapter that knows the day's
 * index. The inner adapter draws each slot's time range, its enabled state and a tick on the
 * selected slot. The selection is the pair of day index and slot index given to the constructor.
 * Tapping a slot sends that slot's own pair to DeliveryTimesActivity.selectDeliverySlot.
 */
package co.cyrevex.delivery.Adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.cyrevex.delivery.DeliveryTimesActivity;
import co.cyrevex.delivery.Interfaces.ListClickListener;
import co.cyrevex.delivery.R;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.Util;
import co.cyrevex.delivery.models.DeliverySlotsListModel;
import co.cyrevex.delivery.models.SlotsModel;

import java.util.ArrayList;

public class DeliverySlotTimingAdapter extends RecyclerView.Adapter<DeliverySlotTimingAdapter.MyViewHolder> {

    private ArrayList<DeliverySlotsListModel> deliverySlotsListModelArrayList;
    private ListClickListener listClickListener;
    private Context context;
    /**
     * These hold the day index and slot index of the selected slot; a negative value in either
     * means no tick is shown. Only the constructor sets them.
     */
    private int selectedPos1, selectedPos2;
    private DeliveryTimesActivity deliveryTimesActivity;


    public DeliverySlotTimingAdapter(Context context, ArrayList<DeliverySlotsListModel> deliverySlotsListModels, ListClickListener listener, int selectedPos1, int selectedPos2) {
        this.context = context;
        // Throws ClassCastException unless the context is a DeliveryTimesActivity; slot taps are
        // sent to it.
        this.deliveryTimesActivity = (DeliveryTimesActivity) context;
        this.deliverySlotsListModelArrayList = deliverySlotsListModels;
        this.listClickListener = listener;
        this.selectedPos1 = selectedPos1;
        this.selectedPos2 = selectedPos2;
    }

    @Override
    public DeliverySlotTimingAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_layout_delivery_slots, parent, false);
        return new DeliverySlotTimingAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final DeliverySlotsListModel deliverySlotsListModel = deliverySlotsListModelArrayList.get(position);
        String day = deliverySlotsListModel.getDay();
        //Adding the rv in the viewholder
        ArrayList<SlotsModel> slotsModels = deliverySlotsListModel.getSlots();

        // Collapses a day that has no slots. Hiding it and setting 0-by-0 layout params stops it
        // from leaving a gap in the list.
        if (slotsModels.isEmpty()) {
            holder.layoutDeliveryTimings.setVisibility(View.GONE);
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(0, 0);
            holder.layoutDeliveryTimings.setLayoutParams(params);
        } else {
            holder.layoutDeliveryTimings.setVisibility(View.VISIBLE);
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            holder.layoutDeliveryTimings.setLayoutParams(params);

            holder.tvDay.setText(day);
            // Builds a new inner adapter on every bind, so it gets this day's slots and index. The
            // tick check and the click both compare against that index.
            holder.rvSlots.setAdapter(new SlotsAdapter(slotsModels, position));
        }
    }

    @Override
    public int getItemCount() {
        return deliverySlotsListModelArrayList.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        ViewGroup layoutDeliveryTimings;
        RecyclerView rvSlots;
        TextView tvDay;
        private Typeface spartanMBTypeface;
        private Typeface spartanMBBoldTypeface;
        private Typeface semiboldSpartanMBTypeface;

        public MyViewHolder(View itemView) {
            super(itemView);
            layoutDeliveryTimings = itemView.findViewById(R.id.layoutDeliveryTimings);
            tvDay = itemView.findViewById(R.id.tvDay);
            rvSlots = itemView.findViewById(R.id.rvSlots);
            // Each day row gets its own vertical layout manager once, when the holder is created;
            // recycled holders keep it.
            rvSlots.setLayoutManager(new LinearLayoutManager(context));
            setTypeFace();
        }


        /**
         * Loads each font from assets only if this holder has not loaded it yet. Only the semibold
         * one is applied, to the day label.
         */
        public void setTypeFace() {
            if (spartanMBTypeface == null)
                spartanMBTypeface = Typeface.createFromAsset(context.getAssets(), Constants.FONT_PATH);
            if (spartanMBBoldTypeface == null)
                spartanMBBoldTypeface = Typeface.createFromAsset(context.getAssets(), Constants.BOLD_FONT_PATH);
            if (semiboldSpartanMBTypeface == null)
                semiboldSpartanMBTypeface = Typeface.createFromAsset(context.getAssets(), Constants.SEMI_BOLD_FONT_PATH);
            tvDay.setTypeface(semiboldSpartanMBTypeface);

        }
    }


    class SlotsAdapter extends RecyclerView.Adapter<SlotsAdapter.MyViewHolder> {
        /**
         * Index of the owning day in the outer list. The one-argument constructor leaves it at 0.
         */
        int position;
        ArrayList<SlotsModel> slotsModels;
        private Typeface spartanMBTypeface;
        private Typeface spartanMBBoldTypeface;
        private Typeface semiboldSpartanMBTypeface;

        public SlotsAdapter(ArrayList<SlotsModel> slotsModels) {
            this.slotsModels = slotsModels;
        }

        public SlotsAdapter(ArrayList<SlotsModel> slotsModels, int position) {
            this.slotsModels = slotsModels;
            this.position = position;
        }


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.row_layout_slot, parent, false);
            return new MyViewHolder(view);
        }


        @Override
        public void onBindViewHolder(final MyViewHolder holder, int adapterPos) {
            final SlotsModel slotsModel = slotsModels.get(adapterPos);
            // Joins the two times with a dash, e.g. open "10:00" and close "12:00" show as "10:00
            // - 12:00".
            holder.tvTiming.setText(slotsModel.getOpen_time() + " - " + slotsModel.getClose_time());

            // Shows the tick only when a selection exists and both indices match. For example,
            // selectedPos1 = 2 and selectedPos2 = 0 tick the first slot of the third day. Every
            // other slot hides the tick, which also clears a tick left on a recycled holder.
            if (selectedPos1 > -1 && selectedPos2 > -1) {
                if (selectedPos1 == position && selectedPos2 == adapterPos) {
                    holder.ivSelectedTick.setVisibility(View.VISIBLE);
                } else {
                    holder.ivSelectedTick.setVisibility(View.GONE);
                }
            } else {
                holder.ivSelectedTick.setVisibility(View.GONE);
            }

            // Sets the enabled state in both branches, because a recycled holder may still carry
            // the state of an earlier slot.
            if (slotsModel.isIs_available()) {
                Util.setViewAndChildrenEnabled(holder.itemView, true);
            } else {
                Util.setViewAndChildrenEnabled(holder.itemView, false);//the second parameter must be FALSE!
            }

        }


        @Override
        public int getItemCount() {
            return slotsModels.size();
        }


        class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView tvTiming;
            ImageView ivSelectedTick;

            public MyViewHolder(View view) {
                super(view);
                itemView.setOnClickListener(this);
                tvTiming = view.findViewById(R.id.tvTiming);
                ivSelectedTick = view.findViewById(R.id.ivSelectedTick);
            }

            @Override
            public void onClick(View view) {
                // Sends the owning day's index with this slot's index. getAdapterPosition returns
                // RecyclerView.NO_POSITION (-1) if the holder has no bound position when tapped.
                deliveryTimesActivity.selectDeliverySlot(position, getAdapterPosition());
            }


            /**
             * Loads fonts the same lazy way as the day row, applying the regular font to the time
             * label.
             */
            public void setTypeFace() {
                if (spartanMBTypeface == null)
                    spartanMBTypeface = Typeface.createFromAsset(context.getAssets(), Constants.FONT_PATH);
                if (spartanMBBoldTypeface == null)
                    spartanMBBoldTypeface = Typeface.createFromAsset(context.getAssets(), Constants.BOLD_FONT_PATH);
                if (semiboldSpartanMBTypeface == null)
                    semiboldSpartanMBTypeface = Typeface.createFromAsset(context.getAssets(), Constants.SEMI_BOLD_FONT_PATH);
                tvTiming.setTypeface(spartanMBTypeface);
            }
        }
    }
}
