/*
 * Lists countries with a flag, name and dial code, ticks the row whose displayed code matches
 * selected_code, and on a tap returns that row's code to CountryListActivity as result 11 and
 * finishes it. Flags are looked up by name during binding, from drawables called "country_" plus
 * the lower-case ISO code. The context and the selected code are static fields, so every instance
 * shares them and the last constructor call sets them. selected_code has to be in "+<digits>" form
 * because it is compared with the displayed text.
 */
package co.cyrevex.delivery.Adapters;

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

import co.cyrevex.delivery.CountryListActivity;
import co.cyrevex.delivery.R;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.models.Country;

import java.util.ArrayList;

public class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.MyViewHolder> {
    public static  Context mContext;
      ArrayList<Country> country_list;
      public static String selected_code;

    public CountryAdapter(CountryListActivity activity,ArrayList<Country> country_list,String selected_code) {
        this.mContext=activity;
        this.country_list=country_list;
        this.selected_code=selected_code;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.country_item,parent,false);
        MyViewHolder vh = new MyViewHolder(v);
        return  vh;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        Country country =country_list.get(position);

        // getIdentifier returns 0 when no drawable has that name, and setImageResource(0) leaves
        // the flag empty.
        holder.country_pic.setImageResource(getFlagResource(country));
        holder.country_name.setText(country.getName());
        // The "+" prefix here is what makes the text comparable with selected_code below and is
        // what the click handler sends back.
        holder.country_code.setText("+"+country.getDialCode());


        // The code +1 is shared by several countries, so for it only the row named "united states"
        // (any case) is ticked, while any other matching code ticks every row that has it. E.g.
        // "+44" ticks each +44 row, but "+1" ticks United States only.
        if(holder.country_code.getText().toString().equals(selected_code)){
            if(selected_code.equals("+1")){
                if(country.getName().toLowerCase().equals("united states")) {
                    holder.selected_country.setVisibility(View.VISIBLE);
                }
                else{
                    holder.selected_country.setVisibility(View.GONE);
                }
            }
            else{
                holder.selected_country.setVisibility(View.VISIBLE);
            }
        }
        else{
            holder.selected_country.setVisibility(View.GONE);
        }
    }
    private int getFlagResource(Country country) {
        int resource = mContext.getResources().getIdentifier("country_" + country.getIso().toLowerCase(),"drawable", mContext.getPackageName());
        return resource;
    }
    @Override
    public int getItemCount() {
        return country_list.size();
    }
    public class MyViewHolder extends RecyclerView.ViewHolder{
        TextView country_code,country_name;
        ImageView selected_country;
        ImageView country_pic;
        Typeface spartanMBTypeface;
        Typeface spartanMBBoldTypeface;

        public MyViewHolder(View itemView) {
            super(itemView);
            country_code=(TextView)itemView.findViewById(R.id.tv_country_code);
            country_name=(TextView)itemView.findViewById(R.id.tv_country_name);
            country_pic=(ImageView)itemView.findViewById(R.id.iv_country_pic);
            selected_country=(ImageView)itemView.findViewById(R.id.iv_selected_country);

            itemView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    // The code is read back from the row's text, so the result carries the "+"
                    // prefix set in onBindViewHolder.
                    intent.putExtra("code", ((TextView)itemView.findViewById(R.id.tv_country_code)).getText().toString());
                    ((ImageView)itemView.findViewById(R.id.iv_selected_country)).setVisibility(View.VISIBLE);
                    ((CountryListActivity) mContext).setResult(11, intent);
                    ((CountryListActivity)mContext).finish();
                }
            });
        }

        public void setTypeFace() {
            if (spartanMBTypeface == null){
                spartanMBTypeface = Typeface.createFromAsset(
                        mContext.getAssets(), Constants.FONT_PATH);
            }
            if (spartanMBBoldTypeface == null){
                spartanMBBoldTypeface = Typeface.createFromAsset(
                        mContext.getAssets(), Constants.BOLD_FONT_PATH);
            }

            if (spartanMBTypeface != null){
                country_name.setTypeface(spartanMBTypeface);
                country_code.setTypeface(spartanMBTypeface);

            }
        }
    }
}
