/*
 * Shows a list of outlets. Each row has a picture loaded by Glide and the text "name - first
 * address line", and the row whose id matches the id given at construction gets a tick image.
 * Tapping a row ends the hosting OutletsActivity with RESULT_OK and an Intent that carries the
 * tapped Outlet under "selected_outlet" and "scanned_qr" set to false, so the caller reads the
 * choice in its activity-result callback. The context passed in must be that OutletsActivity,
 * because the click handler casts it.
 */
package co.cyrevex.delivery.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import co.cyrevex.OutletsActivity;
import co.cyrevex.delivery.R;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.models.Outlet;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

public class OutletAdapter extends RecyclerView.Adapter<OutletAdapter.MyViewHolder> {

    Context context;
    ArrayList<Outlet> outlets;
    Outlet outlet;
    /**
     * Id of the outlet to mark as selected. It never changes after construction, so showing a
     * different selection needs a new adapter.
     */
    int outlet_id;
    public static String selected_code;

    public OutletAdapter(ArrayList<Outlet> countries, int id, Context context){
        this.outlets = countries;
        this.outlet_id = id;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.outlet_row_layout, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int i) {
        // This field is overwritten on every bind, so it only ever holds the outlet bound most
        // recently. The click handler reads the list by adapter position instead.
        outlet = outlets.get(i);
        // Disk caching is turned off, so each image is fetched again rather than read from Glide's
        // disk cache. The placeholder shows until the image arrives.
        Glide.with(context)
                .load(outlet.getImg())
                .placeholder(R.drawable.ic_dispensary_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(myViewHolder.outlet_pic);

        myViewHolder.outlet_name.setText(outlet.getName()+" - "+outlet.getAddress().getAddress_line1());
        // Both branches set visibility because holders are recycled. Without the GONE branch, a
        // reused row would keep a tick from an earlier outlet.
        if (outlet.getId() == outlet_id)
            myViewHolder.selected_outlet.setVisibility(View.VISIBLE);
        else
            myViewHolder.selected_outlet.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return outlets.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        Typeface spartanMBBoldTypeface;
        TextView outlet_name;
        ImageView outlet_pic;
        ImageView selected_outlet;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            outlet_name = itemView.findViewById(R.id.tv_country_name);
            outlet_pic = itemView.findViewById(R.id.iv_country_pic);
            selected_outlet = itemView.findViewById(R.id.iv_selected_country);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent output_intent = new Intent();
                    output_intent.putExtra("scanned_qr", false);
                    // The outlet is looked up from the current adapter position at tap time, not
                    // captured when the row was bound.
                    output_intent.putExtra("selected_outlet", outlets.get(getAdapterPosition()));
                    ((OutletsActivity)context).setResult(Activity.RESULT_OK, output_intent);
                    ((OutletsActivity)context).finish();
                }
            });
        }

        public void setTypeFace() {
            if (spartanMBBoldTypeface == null) {
                spartanMBBoldTypeface = Typeface.createFromAsset(context.getAssets(), Constants.BOLD_FONT_PATH);
            }
            if (spartanMBBoldTypeface != null) {
                outlet_name.setTypeface(spartanMBBoldTypeface);
            }
        }
    }


}
