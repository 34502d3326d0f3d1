/*
 * Renders trending businesses as image tiles in a RecyclerView, one tile per TrendingBusinessModel
 * in the supplied list. Each bind loads the model's square logo with Glide. A grey rectangle with
 * the business name is shown while the logo loads, and a fixed placeholder tile is used when no
 * logo is set. The tile is then sized from the device width. Tapping a tile that has a logo opens
 * DispensaryDetailActivity with a Dispensary built only from the business id, started from the
 * Activity passed to the constructor.
 */
package co.cyrevex.delivery.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.recyclerview.widget.RecyclerView;

import co.cyrevex.delivery.DispensaryDetailActivity;
import co.cyrevex.delivery.R;
import co.cyrevex.delivery.Utils.Prefs;
import co.cyrevex.delivery.Utils.Util;
import co.cyrevex.delivery.models.Dispensary;
import co.cyrevex.delivery.models.TrendingBusinessModel;

import com.amulyakhare.textdrawable.TextDrawable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

public class TrendingBusinessAdapter extends RecyclerView.Adapter<TrendingBusinessAdapter.CategoryHolder> {

    Context mContext;
    /**
     * Backing list, read by position in bind, click and count; the adapter holds the caller's list
     * rather than a copy.
     */
    ArrayList<TrendingBusinessModel> businessCategoryModels;
    Prefs prefs;
    /**
     * Used to start the detail screen, while mContext is used to load images and read the device
     * width.
     */
    Activity activity;
    public TrendingBusinessAdapter(Context mContext, ArrayList<TrendingBusinessModel> businessCategoryModels,Activity activity) {
        this.mContext = mContext;
        this.businessCategoryModels = businessCategoryModels;
        // Prefs is built only when a context is given, so it stays null otherwise.
        if (mContext != null) {
            prefs = new Prefs(mContext);
        }
        this.activity = activity;
    }

    /**
     * Holds the image view and rating bar looked up once from the inflated trending_tile_row.
     */
    public class CategoryHolder extends RecyclerView.ViewHolder {

        ImageView image;
        AppCompatRatingBar ratingBar;

        public CategoryHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.dispensary_image);
            ratingBar = itemView.findViewById(R.id.ratingBar);
        }
    }


    @NonNull
    @Override
    public CategoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.trending_tile_row, parent, false);
        return new CategoryHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryHolder holder, int position) {
        try {
            // A non-null logo URL decides both which image is shown and whether the tile reacts to
            // taps below.
            if (businessCategoryModels.get(position).square_logo_image != null) {
                // Placeholder shown while the logo loads: the business name, upper-cased in bold
                // black 18px text, on a light grey rectangle.
                TextDrawable drawable = TextDrawable.builder()
                        .beginConfig()
                        .textColor(android.graphics.Color.BLACK)
                        .useFont(Typeface.DEFAULT)
                        .fontSize(18) /* size in px */
                        .bold()
                        .toUpperCase()
                        .endConfig()
                        .buildRect(businessCategoryModels.get(position).name, android.graphics.Color.parseColor("#f1f1f1"));

                // Glide is tied to the application context; thumbnail(0.5f) first shows a
                // half-resolution image, and ALL caches both the source and the resized image on
                // disk.
                Glide.with(mContext.getApplicationContext())
                        .load(businessCategoryModels.get(position).square_logo_image)
                        .thumbnail(0.5f)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(drawable)
                        .into(holder.image);
            } else {
                Glide.with(mContext.getApplicationContext())
                        .load(R.drawable.placeholder_tile)
                        .asBitmap()
                        .into(holder.image);
            }
        } catch (Exception e) {
            Log.d("Image Loading", "Dispensary");
            e.printStackTrace();
        }

        setSizeOfContainer(holder);

        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tiles without a logo do nothing when tapped.
                if (businessCategoryModels.get(position).square_logo_image != null) {
                    Intent intent = new Intent(activity, DispensaryDetailActivity.class);
                    String businessID = String.valueOf(businessCategoryModels.get(position).id);
                    // Only the id travels to the detail screen, as a Dispensary built from the id
                    // converted to a string.
                    intent.putExtra("model", new Dispensary(businessID));
                    activity.startActivity(intent);
                }

            }
        });


    }

    @Override
    public int getItemCount() {
        return businessCategoryModels.size();
    }

    private void setSizeOfContainer(CategoryHolder holder) {
        ViewGroup.LayoutParams layoutParams = holder.image.getLayoutParams();
        // The tile is 1/2.5 of the device width with a 4:3 width-to-height ratio: on a 1080 px
        // wide screen, width is 432 and height is 324. mContext is cast to Activity to read that
        // width.
        int width = (int) (Util.getDeviceWidth(((Activity) mContext)) / 2.5);
        layoutParams.width = width;
        layoutParams.height = (int) ((double) width * 0.75);
        holder.image.setLayoutParams(layoutParams);
    }
}
