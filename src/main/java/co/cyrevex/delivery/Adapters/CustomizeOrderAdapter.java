/*
 * Binds each order-customization group to a row with the group name and a dropdown of that group's
 * option texts. On every bind, the CustomizeOrderActivity passed in is told the group's choice:
 * first the group's first option at once, then each option the user picks later. Choices are keyed
 * by group name.
 */
package co.cyrevex.delivery.Adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.cyrevex.delivery.CustomizeOrderActivity;
import co.cyrevex.delivery.R;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.models.Country;
import co.cyrevex.delivery.models.customizedOrder.AddOption;
import co.cyrevex.delivery.models.customizedOrder.CustomOrderDetail;

import java.util.ArrayList;
import java.util.List;

public class CustomizeOrderAdapter extends RecyclerView.Adapter<CustomizeOrderAdapter.MyViewHolder> {


    /**
     * Static, so each constructor call overwrites it for every instance; the view holders and
     * getFlagResource read the context from here.
     */
    public static Context mContext;
    private CustomizeOrderActivity customizeOrderActivity;

    List<CustomOrderDetail> customOrderDetails;


    public CustomizeOrderAdapter(Context mContext, List<CustomOrderDetail> customOrderDetails, CustomizeOrderActivity customizeOrderActivity) {
        this.mContext = mContext;
        this.customOrderDetails = customOrderDetails;
        this.customizeOrderActivity = customizeOrderActivity;
    }

    @Override
    public CustomizeOrderAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemview_customize_order, parent, false);
        return new CustomizeOrderAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomizeOrderAdapter.MyViewHolder holder, int position) {

        CustomOrderDetail customOrderDetail = customOrderDetails.get(position);
        holder.title.setText(customOrderDetail.getGroupName());

        List<String> groupItem = new ArrayList<>();


        // Copies the option strings in the same order as the AddOption list, so spinner index p
        // matches the p-th AddOption of the group.
        for(AddOption addOption: customOrderDetail.getAddOption()) {
            groupItem.add(addOption.getOption());
        }


        final ArrayAdapter<String> adapter = new  ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_dropdown_item,groupItem);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        holder.spinner.setAdapter(adapter);
        // Reports the first option as the group's default before the user touches the spinner. A
        // group with no options makes getItem(0) throw IndexOutOfBoundsException, so each group
        // needs at least one option.
        customizeOrderActivity.onCustomOptionSelected(customOrderDetail.getGroupName(), adapter.getItem(0));

        holder.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int p, long l) {
                // Uses the same group name as the default report, so a later pick in this group is
                // reported under the same key and follows the default.
                customizeOrderActivity.onCustomOptionSelected(customOrderDetail.getGroupName(), adapter.getItem(p));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Builds the drawable name from the lowercased ISO code, e.g. "IN" gives "country_in", and
     * looks it up in this app's package. getIdentifier returns 0 when no drawable has that name.
     */
    private int getFlagResource(Country countryObj) {
        return mContext.getResources().getIdentifier("country_" + countryObj.getIso().toLowerCase(), "drawable", mContext.getPackageName());
    }


    @Override
    public int getItemCount() {
        return customOrderDetails.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        Spinner spinner;
        Typeface spartanMBTypeface;
        Typeface spartanMBBoldTypeface;

        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.label_option_title);
            spinner = view.findViewById(R.id.options_spinner);

        }


        /**
         * Loads each typeface from assets only while this holder has none yet, then applies the
         * regular one to the title.
         */
        public void setTypeFace() {
            if (spartanMBTypeface == null)
                spartanMBTypeface = Typeface.createFromAsset(mContext.getAssets(), Constants.FONT_PATH);
            if (spartanMBBoldTypeface == null)
                spartanMBBoldTypeface = Typeface.createFromAsset(mContext.getAssets(), Constants.BOLD_FONT_PATH);

            if (spartanMBTypeface != null) {
                title.setTypeface(spartanMBTypeface);
            }
        }
    }
}
