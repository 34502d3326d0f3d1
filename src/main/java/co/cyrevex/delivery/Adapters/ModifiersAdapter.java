/*
 * Renders each modifier as a titled row holding a RadioGroup of its options beside a column of
 * their prices, one price view per radio button so the two columns line up. Binding rebuilds both
 * columns from the model, and a selection marks just the chosen option checked in the shared
 * option list before telling the listener. The listener is also called during binding for each
 * option already checked, so the host can refresh totals as rows appear.
 */
package co.cyrevex.delivery.Adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.cyrevex.delivery.R;
import co.cyrevex.delivery.Utils.Util;
import co.cyrevex.delivery.models.Modifier;
import co.cyrevex.delivery.models.ModifierOption;

import java.util.List;

public class ModifiersAdapter extends RecyclerView.Adapter<ModifiersAdapter.ViewHolder> {

    private List<Modifier> mData;
    private LayoutInflater mInflater;
    private Context mContext;
    private ItemClickListener mClickListener;
    private ItemClickListener itemClickListener;

    // data is passed into the constructor
    public ModifiersAdapter(Context context, List<Modifier> mData, ItemClickListener itemClickListener) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = mData;
        mContext = context;
        this.itemClickListener = itemClickListener;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.itemview_modifier, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    // binds the modifier and its options with their prices to each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Modifier modifier = mData.get(position);
        holder.label.setText(modifier.getTitle());

        // The old listener is removed first so clearing and rebuilding a recycled row does not
        // fire it and rewrite the checked flags of the modifier it showed before.
        holder.radioGroup.setOnCheckedChangeListener(null);
        holder.radioGroup.clearCheck();
        holder.radioGroup.removeAllViews();
        holder.pricesLayout.removeAllViews();

        final List<ModifierOption> options = modifier.getOptions();
        for (ModifierOption option : options) {
            RadioButton rb = new RadioButton(mContext);
            // Option ids double as view ids so the change listener can map the selected id back to
            // its option; two options sharing an id would both end up checked.
            rb.setId(option.getId());
            rb.setText(option.getTitle());
            rb.setChecked(option.isChecked());
            // Called once per pre-checked option during bind, so a row bound twice notifies twice.
            if (option.isChecked())
                itemClickListener.onModifierItemClick();
            holder.radioGroup.addView(rb);

            TextView priceTextView = new TextView(mContext);
            String priceText = "";
            // A zero price leaves the text empty, but the view is still added so each price stays
            // level with its radio button.
            if (option.getPrice() != 0) {
                priceText = "Rs " + Util.priceFormatter(option.getPrice());
                priceTextView.setText(priceText);
            }
            // Converts 32dp to pixels: at density 2.0 that is 64.5, cast to 64.
            float scale = mContext.getResources().getDisplayMetrics().density;
            double heightInPx = (32 * scale + 0.5f);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) heightInPx);
            holder.pricesLayout.setOrientation(LinearLayout.VERTICAL);
            lp.weight = 1.0f;
            priceTextView.setLayoutParams(lp);
            priceTextView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            holder.pricesLayout.addView(priceTextView);
        }

        holder.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int selectedId) {
                // Exactly the option whose id matches is checked and all others cleared, keeping
                // one choice per modifier in the model.
                for (int i = 0; i < options.size(); i++) {
                    if (selectedId == options.get(i).getId()) {
                        options.get(i).setChecked(true);
                    } else {
                        options.get(i).setChecked(false);
                    }
                }
                itemClickListener.onModifierItemClick();
            }
        });
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {
        RadioGroup radioGroup;
        TextView label;
        LinearLayout pricesLayout;

        ViewHolder(View itemView) {
            super(itemView);
            radioGroup = itemView.findViewById(R.id.radio_group_modifier_options);
            label = (TextView) itemView.findViewById(R.id.tv_modifier_name);
            pricesLayout = itemView.findViewById(R.id.ll_modifier_price);
        }
    }

    public interface ItemClickListener {
        void onModifierItemClick();
    }
}
