/*
 * Shows a list that mixes Addons groups and NoOptions groups. Each row shows the group title and
 * builds one checkbox per option when it is bound, because the number of options differs from
 * group to group. Ticking a box writes the new state into that option object inside mData and then
 * fires the CheckedChanged callback, so the owner can read the current selections from the same
 * objects. Only Addons options get a price beside the checkbox.
 */
package co.cyrevex.delivery.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.cyrevex.delivery.R;
import co.cyrevex.delivery.Utils.Util;
import co.cyrevex.delivery.models.Addons;
import co.cyrevex.delivery.models.NoOptions;
import co.cyrevex.delivery.models.Option;
import co.cyrevex.delivery.models.AddonOption;

import java.util.List;

public class AddonsAdapter extends RecyclerView.Adapter<AddonsAdapter.ViewHolder> {

    private static int TYPE_ADDON = 1;
    private static int TYPE_NO_OPTION = 2;
    /**
     * Items are expected to be Addons or NoOptions. A row of any other type gets no title update
     * and no options, because the options layout is cleared before the type checks.
     */
    private List<Object> mData;

    private LayoutInflater mInflater;
    /**
     * Called with no arguments whenever an option changes. The owner has to read the option
     * objects to find out what changed.
     */
    private CheckedChanged mClickListener;
    private Context mContext;

    // data is passed into the constructor
    public AddonsAdapter(Context context, List<Object> data, CheckedChanged mClickListener) {
        mInflater = LayoutInflater.from(context);
        mData = data;
        mContext = context;
        this.mClickListener = mClickListener;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.itemview_addons, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Holders are reused while scrolling. Without this clear, the option rows from an earlier
        // binding would pile up under the new group.
        holder.checkBoxesLayout.removeAllViews();
        if (mData.get(position) instanceof Addons) {
            Addons addons = ((Addons) mData.get(position));
            holder.label.setText(addons.getTitle());
            for (final AddonOption option : addons.getOptions()) {
                // Each option gets its own horizontal row: the checkbox first, then the price
                // text.
                LinearLayout layout = new LinearLayout(mContext);
                LinearLayout.LayoutParams params =
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layout.setLayoutParams(params);
                layout.setOrientation(LinearLayout.HORIZONTAL);

                CheckBox checkbox = new CheckBox(mContext);
                // The checkbox view id is taken from the option id, so options in the same list
                // that share an id also share a view id.
                checkbox.setId(option.getId());
                checkbox.setText(option.getTitle());
                checkbox.setChecked(option.isChecked());
                // A width of 0 together with a weight of 1 makes the checkbox fill the space the
                // price text does not use, which keeps the price against the right edge.
                checkbox.setWidth(0);
                LinearLayout.LayoutParams checkBoxparams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                checkBoxparams.weight = 1f;
                checkbox.setLayoutParams(checkBoxparams);

                final TextView priceTxt = new TextView(mContext);
                // A price of 0.0 leaves the text empty. A price of 50 shows "Rs " followed by the
                // result of Util.priceFormatter(50).
                if (option.getPrice() != 0.0) {
                    priceTxt.setText("Rs " + Util.priceFormatter(option.getPrice()));
                }

                layout.addView(checkbox);
                layout.addView(priceTxt);
                holder.checkBoxesLayout.addView(layout);

                // The listener is attached after setChecked, so restoring the saved state does not
                // fire the callback. Later taps update the option, so the state survives the next
                // rebind.
                checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        option.setChecked(isChecked);
                        mClickListener.onItemClick();
                    }
                });
            }
        } else if (mData.get(position) instanceof NoOptions) {
            NoOptions noOptions = ((NoOptions) mData.get(position));
            holder.label.setText(noOptions.getTitle());
            // NoOptions options get only a checkbox, with no price text.
            for (final Option option : noOptions.getOptions()) {
                LinearLayout layout = new LinearLayout(mContext);
                LinearLayout.LayoutParams params =
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layout.setLayoutParams(params);
                layout.setOrientation(LinearLayout.HORIZONTAL);

                CheckBox checkbox = new CheckBox(mContext);
                checkbox.setId(option.getId());
                checkbox.setText(option.getTitle());
                checkbox.setChecked(option.isChecked());
                checkbox.setWidth(0);
                LinearLayout.LayoutParams checkBoxparams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                checkBoxparams.weight = 1f;
                checkbox.setLayoutParams(checkBoxparams);
                mClickListener.onItemClick();

                layout.addView(checkbox);
                holder.checkBoxesLayout.addView(layout);

                checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        option.setChecked(isChecked);
                        mClickListener.onItemClick();
                    }
                });
            }
        }
    }

    public interface CheckedChanged {
        void onItemClick();
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView label;
        LinearLayout checkBoxesLayout;

        ViewHolder(View itemView) {
            super(itemView);
            checkBoxesLayout = itemView.findViewById(R.id.ll_addons_options);
            label = itemView.findViewById(R.id.tv_label);
        }
    }
}
