/*
 * Shows service-area cities as full-width cards sized 4:3 from the device width, with each image
 * loaded by Glide over one of three placeholder pictures that rotate by position. Binding fills
 * the city name, short name and country, and sets a click handler that saves the city's latitude
 * and longitude in Prefs before handing the host an Intent that carries the City and its index.
 * When the host is StoreActivity, the pick goes straight into its onActivityResult with request
 * 100 and result 101. Otherwise the host is treated as ServiceAreasActivity, which gets result 101
 * and is finished. The context must therefore be an Activity, and one of those two types for taps
 * to work.
 */
package co.cyrevex.delivery.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import co.cyrevex.delivery.R;
import co.cyrevex.delivery.ServiceAreasActivity;
import co.cyrevex.delivery.StoreActivity;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.Prefs;
import co.cyrevex.delivery.Utils.Util;
import co.cyrevex.delivery.models.City;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

public class CityAdapter extends RecyclerView.Adapter<CityAdapter.CityHolder> {
    Context mContext;
    ArrayList<City> list;
    String selected_city;
    Prefs prefs;

    public CityAdapter(Context mContext, ArrayList<City> list, String selected_city) {
        this.mContext = mContext;
        this.list = list;
        this.selected_city = selected_city;
        // Prefs is only built from a non-null context; with a null context prefs stays null until
        // its first use in the click handler.
        if(mContext!=null){
            prefs = new Prefs(mContext);
        }
    }

    @NonNull
    @Override
    public CityHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.city_item, parent, false);
        CityHolder vh = new CityHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull final CityHolder holder, int position) {
        final City city = list.get(position);
        // Sizing runs on every bind, not only at creation, so each card follows the device width
        // read at that moment.
        setSizeOfContainer(holder);
        // An empty image string skips the Glide request, and nothing below resets the image or the
        // spinner for that row; a null image would throw here.
        if (!city.getImage().equals("")) {
            try {
                // The position modulo 3 picks the placeholder, so positions 0 to 5 use pictures 1,
                // 2, 3, 1, 2, 3; the final else makes the same request as the first branch.
                if (position % 3 == 0) {
                    // The request is tied to the application context. Disk caching is off, so a
                    // bind that misses the memory cache fetches the image again. thumbnail(0.5f)
                    // loads a half-size version alongside the full one.
                    Glide.with(mContext.getApplicationContext())
                            .load(city.getImage().toString())
                            .listener(new RequestListener<String, GlideDrawable>() {
                                // Both callbacks only hide the spinner and return false, which
                                // lets Glide go on to update the target itself.
                                @Override
                                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                    holder.image_loader.setVisibility(View.GONE);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                    holder.image_loader.setVisibility(View.GONE);
                                    return false;
                                }
                            })
                            .placeholder(R.drawable.city_pic_holder_1)
                            .thumbnail(0.5f)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(holder.image);
                } else if (position % 3 == 1) {
                    Glide.with(mContext.getApplicationContext())
                            .load(city.getImage().toString())
                            .listener(new RequestListener<String, GlideDrawable>() {
                                @Override
                                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                    holder.image_loader.setVisibility(View.GONE);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                    holder.image_loader.setVisibility(View.GONE);
                                    return false;
                                }
                            })
                            .placeholder(R.drawable.city_pic_holder_2)
                            .thumbnail(0.5f)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(holder.image);
                } else if (position % 3 == 2) {
                    Glide.with(mContext.getApplicationContext())
                            .load(city.getImage().toString())
                            .listener(new RequestListener<String, GlideDrawable>() {
                                @Override
                                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                    holder.image_loader.setVisibility(View.GONE);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                    holder.image_loader.setVisibility(View.GONE);
                                    return false;
                                }
                            })
                            .placeholder(R.drawable.city_pic_holder_3)
                            .thumbnail(0.5f)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(holder.image);
                } else {
                    Glide.with(mContext.getApplicationContext())
                            .load(city.getImage().toString())
                            .listener(new RequestListener<String, GlideDrawable>() {
                                @Override
                                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                    holder.image_loader.setVisibility(View.GONE);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                    holder.image_loader.setVisibility(View.GONE);
                                    return false;
                                }
                            })
                            .placeholder(R.drawable.city_pic_holder_1)
                            .thumbnail(0.5f)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(holder.image);
                }
            } catch (Exception e) {
                Log.d("Image Loading", "Dispensary");
                e.printStackTrace();
            }
        }

        // The city name is trimmed before display; a null name would throw at toString().
        holder.city.setText(city.getCity().toString().trim());
        // Concatenating with "" turns a null short name into the text "null" instead of throwing.
        holder.city_short_name.setText("" + city.getCity_short_name());
        holder.country.setText(city.getCountry());


        holder.main_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // putExtra needs City to be Serializable or Parcelable for this to compile.
                intent.putExtra("city", city);
                // This is the position captured at bind time, not getAdapterPosition() read at
                // click time.
                intent.putExtra("index", position);
                // The coordinates are stored as strings before the host is told of the pick, so
                // the host can read them from Prefs while it handles the result.
                prefs.setValue("selected_latitude",city.getLat().toString());
                prefs.setValue("selected_longitude",city.getLongitude().toString());
                if (mContext instanceof StoreActivity) {
                    // The list is also shown inside the store screen, which takes the pick as its own result.
                    ((StoreActivity) mContext).onActivityResult(100, 101, intent);
                    // Returning here keeps the StoreActivity case from reaching the
                    // ServiceAreasActivity cast below, which would throw for that host.
                    return;
                }
                ((ServiceAreasActivity) mContext).setResult(101, intent);
                ((ServiceAreasActivity) mContext).finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Sets the card to the full device width and three quarters of that in height, e.g. width 1080
     * px gives height 810; the cast needs the adapter's context to be an Activity.
     */
    private void setSizeOfContainer(CityHolder holder) {
        ViewGroup.LayoutParams layoutParams = holder.main_rl.getLayoutParams();
        int width = Util.getDeviceWidth((Activity) mContext);
        layoutParams.width = width;
        layoutParams.height = (int) (width * 0.75);
        holder.main_rl.setLayoutParams(layoutParams);
    }

    public class CityHolder extends RecyclerView.ViewHolder {
        RelativeLayout main_rl;
        TextView city, city_short_name, country;
        ImageView image;
        ProgressBar image_loader;
        ImageView img_loading_failed;
        /**
         * These fonts are holder fields, so each new holder loads both of them from assets.
         */
        Typeface spartanMBTypeface;
        Typeface spartanMBBoldTypeface;

        public CityHolder(View itemView) {
            super(itemView);
            main_rl = (RelativeLayout) itemView.findViewById(R.id.main_rl);
            image = (ImageView) itemView.findViewById(R.id.image);
            city = (TextView) itemView.findViewById(R.id.city);
            country = (TextView) itemView.findViewById(R.id.country);
            city_short_name = (TextView) itemView.findViewById(R.id.city_short_name);
            image_loader = (ProgressBar) itemView.findViewById(R.id.image_loader);
            img_loading_failed = (ImageView) itemView.findViewById(R.id.img_loading_failed);
            setTypeFace();

        }

        /**
         * The regular font goes to the country and short name, and the bold font to the city name.
         */
        public void setTypeFace() {
            if (spartanMBTypeface == null) {
                spartanMBTypeface = Typeface.createFromAsset(
                        mContext.getAssets(), Constants.FONT_PATH);
            }
            if (spartanMBBoldTypeface == null) {
                spartanMBBoldTypeface = Typeface.createFromAsset(
                        mContext.getAssets(), Constants.BOLD_FONT_PATH);
            }

            if (spartanMBTypeface != null) {
                country.setTypeface(spartanMBTypeface);
                city_short_name.setTypeface(spartanMBTypeface);
            }

            if (spartanMBBoldTypeface != null) {
                city.setTypeface(spartanMBBoldTypeface);
            }
        }

    }
}
