/*
 * Shows the preset tip amounts plus one trailing "Custom" entry, highlights selected_tip and
 * reports each tap to CartActivity. The item count is one more than the tip list, and the last
 * index always means custom. mContext must be a CartActivity, or the click cast throws.
 */
package co.cyrevex.delivery.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.cyrevex.delivery.CartActivity;
import co.cyrevex.delivery.R;
import co.cyrevex.delivery.Utils.Util;

import java.util.ArrayList;

public class TipsAdapter  extends RecyclerView.Adapter<TipsAdapter.TipsHolder> {
    /**
     * -1 highlights nothing, and an index equal to tips.size() highlights Custom.
     */
    public int selected_tip = -1;
    public Context mContext;
    ArrayList<Double> tips;

    public TipsAdapter(Context context, ArrayList<Double> tips, int selected_tip){
        this.mContext = context;
        this.tips = tips;
        this.selected_tip = selected_tip;
    }

    @Override
    public TipsHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tips_row, viewGroup, false);
        return new TipsHolder(itemView);
    }

    @Override
    public void onBindViewHolder( TipsHolder holder, final int position) {
        // With three tips, positions 0 to 2 show amounts and position 3 shows "Custom".
        if (position < tips.size()){
            holder.tip.setText("Rs " + Util.priceFormatter( tips.get(position) ));
        }
        else
            holder.tip.setText("Custom");

        // The selected state is set on every bind because holders are recycled and could carry an
        // old highlight.
        if(selected_tip==position)
            holder.tip.setSelected(true);
        else
            holder.tip.setSelected(false);

        holder.tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A preset sends its amount with false, and Custom sends -1 with true. Both send
                // the position, and the highlight is rebound before CartActivity is called.
                selected_tip = position;
                notifyDataSetChanged();
                if (position < tips.size()){
                    ((CartActivity) mContext).setupTipOnOrder(tips.get(position), false, position);
                }
                else
                    ((CartActivity) mContext).setupTipOnOrder(-1, true, position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return tips.size()+1;
    }

    // Item view Holder for recyclerView
    public class TipsHolder extends RecyclerView.ViewHolder {
        TextView tip;

        public TipsHolder(View v) {
            super(v);

            tip = v.findViewById(R.id.tip);

        }

    }
}
