/*
 * Shows place search suggestions, splitting each string at "%" into a main line and a secondary
 * line. Tapping a row passes the texts shown and the place id at the same index of placeID_list to
 * SuggestionsPlaceSelectedInterface.placeSelected. The suggestion list and the id list must
 * therefore stay aligned index for index.
 */
package co.cyrevex.delivery.Adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.cyrevex.delivery.Interfaces.SuggestionsPlaceSelectedInterface;
import co.cyrevex.delivery.R;
import co.cyrevex.delivery.Utils.Constants;

import java.util.List;

public class PlaceSuggesstionsAdapter extends RecyclerView.Adapter<PlaceSuggesstionsAdapter.SuggestionHolder> {

    SuggestionsPlaceSelectedInterface placeSelectedInterface;
    List<String> suggestions,placeID_list;
    String currentlocation = "";

    Context mContext;

    public class SuggestionHolder extends RecyclerView.ViewHolder {
        TextView tv_main_text,tv_secondary_text;
        ImageView pin;
        RelativeLayout rl_main;
        Typeface spartanMBSemiBoldTypeface, spartanMBTypeface;

        public SuggestionHolder(View view) {
            super(view);
            rl_main = view.findViewById(R.id.rl_suggesstion);
            pin = view.findViewById(R.id.pin);
            tv_main_text = view.findViewById(R.id.tv_main_text);
            tv_secondary_text = view.findViewById(R.id.tv_secondary_text);
            setTypeFace();
        }

        /**
         * Loads the regular and semibold fonts from assets once per holder. Semibold goes on the
         * main text and regular on the secondary text.
         */
        public void setTypeFace() {
            if (spartanMBTypeface == null) {
                spartanMBTypeface = Typeface.createFromAsset(mContext.getAssets(), Constants.FONT_PATH);
            }
            if (spartanMBSemiBoldTypeface == null) {
                spartanMBSemiBoldTypeface = Typeface.createFromAsset(mContext.getAssets(), Constants.SEMI_BOLD_FONT_PATH);
            }
            if (spartanMBTypeface != null) {
                tv_secondary_text.setTypeface(spartanMBTypeface);
            }
            if (spartanMBSemiBoldTypeface != null) {
                tv_main_text.setTypeface(spartanMBSemiBoldTypeface);
            }
        }
    }

    public PlaceSuggesstionsAdapter(Context mContext, List<String> suggestions, SuggestionsPlaceSelectedInterface placeSelectedInterface,List<String> placeID_list, String currentlocation) {
        this.mContext = mContext;
        this.suggestions = suggestions;
        this.placeID_list = placeID_list;
        this.currentlocation = currentlocation;
        this.placeSelectedInterface = placeSelectedInterface;
    }

    @Override
    public SuggestionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.place_suggestion_item, parent, false);
        return new SuggestionHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SuggestionHolder holder, final int position) {
        // Visibility is reset first because holders are recycled, and the last row below may have
        // hidden the secondary text.
        holder.tv_secondary_text.setVisibility(View.VISIBLE);
        // The text before the first "%" becomes the main line and the next piece becomes the
        // secondary line, so "Main Street%Springfield" shows "Main Street" over "Springfield". The
        // string needs text after the "%", and any pieces after a second "%" are dropped.
        if (suggestions.get(position).contains("%")) {
            String[] addressString = suggestions.get(position).split("%");
            holder.tv_main_text.setText("" + addressString[0]);
            holder.tv_secondary_text.setText("" + addressString[1]);
        }else {
            holder.tv_main_text.setText(suggestions.get(position).toString());
            holder.tv_secondary_text.setText("");
            // A suggestion without "%" hides its empty secondary line only when it is the last
            // row; earlier rows keep an empty line.
            if(position == suggestions.size()-1){
                holder.tv_secondary_text.setVisibility(View.GONE);
            }
        }
        holder.rl_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The texts are read from the views at click time, so they are the split pieces
                // rather than the raw suggestion string. The position is the one captured at bind
                // time.
                placeSelectedInterface.placeSelected(holder.tv_main_text.getText().toString(), holder.tv_secondary_text.getText().toString(), placeID_list.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        // Only the suggestions list decides the row count, so placeID_list must have at least as
        // many entries.
        return suggestions.size();
    }
}
