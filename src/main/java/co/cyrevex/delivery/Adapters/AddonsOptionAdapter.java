package co.cyrevex.delivery.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.cyrevex.delivery.R;
import co.cyrevex.delivery.Utils.Util;
import co.cyrevex.delivery.models.Option;
import co.cyrevex.delivery.models.AddonOption;

import java.util.List;

/**
 * Lists options as one checkbox per row. AddonOption rows also show a price, Option rows show only a
 * title.
 */
public class AddonsOptionAdapter extends RecyclerView.Adapter<AddonsOptionAdapter.ViewHolder> {

    private static int TYPE_ADDON = 1;
    private static int TYPE_NO_OPTION = 2;
    private List<Object> mData;

    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    private Context mContext;

    // data is passed into the constructor
    public AddonsOptionAdapter(Context context, List<Object> data) {
        mInflater = LayoutInflater.from(context);
        mData = data;
        mContext = context;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.itemview_addon_option, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (mData.get(position) instanceof AddonOption) {
            AddonOption addonOption = (AddonOption) mData.get(position);
            // Unlike AddonsAdapter, a zero price is still shown here as a formatted "Rs" amount.
            holder.optionPrice.setText("Rs " + Util.priceFormatter(addonOption.getPrice()));
            holder.optionCheckbox.setText(addonOption.getTitle());
        } else if (mData.get(position) instanceof Option) {
            Option option = (Option) mData.get(position);
            // This branch never writes optionPrice, so the price view keeps whatever the layout or
            // an earlier bind put there.
            holder.optionCheckbox.setText(option.getTitle());
        }
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CheckBox optionCheckbox;
        TextView optionPrice;

        ViewHolder(View itemView) {
            super(itemView);
            optionCheckbox = itemView.findViewById(R.id.option_checkbox);
            optionPrice = itemView.findViewById(R.id.tv_option_price);
            itemView.setOnClickListener(this);
        }

        /**
         * Forwards the click with the adapter position only when a listener has been set. A null
         * listener ignores the click.
         */
        @Override
        public void onClick(View view) {
            if (mClickListener != null)
                mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    // allows clicks events to be caught
    void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // parent activity will implement this method to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
