/*
 * Lists saved payment cards, each with a card-type icon, a masked number ending in the last four
 * digits and a primary marker. The hosting Activity receives taps and long presses through
 * OnListClickListener, and the context is cast to that interface when the adapter is built. On the
 * screen whose local class name is "SelectPaymentGatewayActivity", the primary card shows a
 * selection tick instead of the primary label, and only when selectedPaymentGateway equals 1.
 */
package co.cyrevex.delivery.Adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.cyrevex.delivery.Interfaces.OnListClickListener;
import co.cyrevex.delivery.R;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.Util;
import co.cyrevex.delivery.models.PaymentMethodModel;

import java.util.ArrayList;

public class PaymentMethodsAdapter extends RecyclerView.Adapter<PaymentMethodsAdapter.MyViewHolder> {

    Context mContext;
    ArrayList<PaymentMethodModel> items;
    /**
     * Stays 0 with the two-argument constructor, so no tick is shown until the value is set to 1.
     */
    private int selectedPaymentGateway;
    private OnListClickListener listClickListener;

    public PaymentMethodsAdapter(Context context, ArrayList<PaymentMethodModel> itemList) {
        this.mContext = context;
        this.items = itemList;
        // A context that does not implement OnListClickListener leaves the listener null. The cast
        // failure is only printed, and the rows then ignore clicks.
        try {
            listClickListener = (OnListClickListener) context;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    public PaymentMethodsAdapter(Context context, ArrayList<PaymentMethodModel> itemList, int selectedPaymentGateway) {
        this(context, itemList);
        this.selectedPaymentGateway = selectedPaymentGateway;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_layout_payment_methods, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final PaymentMethodModel item = items.get(position);
        holder.card.setBackgroundResource(Util.getPaymentMethodIcon(item.getCardType()));
        String card_number = item.getCardNumber();
        // The card number must have at least four characters; "4111111111111111" keeps "1111" and
        // shows as "•••• •••• •••• 1111".
        String last_fourd_string = card_number.substring(card_number.length() - 4, card_number.length());
        holder.card_number.setText(String.format("\u2022\u2022\u2022\u2022 \u2022\u2022\u2022\u2022 \u2022\u2022\u2022\u2022 %s", last_fourd_string));
        if (item.isPrimary()) {
            // getLocalClassName gives the activity's class name relative to the app package, so
            // this check matches only an activity with exactly that name. mContext must also be an
            // Activity for the cast to succeed.
            if (((Activity) mContext).getLocalClassName().equals("SelectPaymentGatewayActivity")) {
                holder.primary.setVisibility(View.INVISIBLE);
                if (selectedPaymentGateway == 1)
                    holder.ivSelectedTick.setVisibility(View.VISIBLE);
                else
                    holder.ivSelectedTick.setVisibility(View.GONE);
            } else {
                holder.primary.setVisibility(View.VISIBLE);
            }
        } else {
            // Non-primary rows clear both the label and the tick, because a recycled holder may
            // still show them from a primary row.
            holder.primary.setVisibility(View.INVISIBLE);
            holder.ivSelectedTick.setVisibility(View.GONE);
        }
        holder.row_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listClickListener != null) {
                    // The position is captured when the row is bound, and the listener is replaced
                    // on every bind.
                    listClickListener.onListClick(position);
                }
            }
        });
        holder.row_rl.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listClickListener != null) {
                    listClickListener.onListLongClick(position);
                }
                // Returning true consumes the long press, so no ordinary click fires after it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setSelectedPaymentGateway(int selectedPaymentGateway) {
        // Only stores the value. The caller must rebind the rows, for example with
        // notifyDataSetChanged, before the tick changes on screen.
        this.selectedPaymentGateway = selectedPaymentGateway;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView card_number, primary;
        public ImageView card, ivSelectedTick;
        RelativeLayout row_rl;
        private Typeface spartanMBTypeface, spartanMBBoldTypeface, semiboldSpartanMBTypeface;

        public MyViewHolder(View view) {
            super(view);
            card = view.findViewById(R.id.card);
            ivSelectedTick = view.findViewById(R.id.ivSelectedTick);
            card_number = view.findViewById(R.id.card_number);
            primary = view.findViewById(R.id.primary);
            row_rl = view.findViewById(R.id.row_rl);
            setTypeFace();
        }

        /**
         * The typeface is loaded from assets once per holder and applied to the card number and
         * the primary label.
         */
        public void setTypeFace() {
            if (spartanMBTypeface == null) {
                spartanMBTypeface = Typeface.createFromAsset(mContext.getAssets(), Constants.FONT_PATH);
            }
            if (spartanMBTypeface != null) {
                card_number.setTypeface(spartanMBTypeface);
                primary.setTypeface(spartanMBTypeface);
            }
        }
    }
}
