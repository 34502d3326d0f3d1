/*
 * Supplies promotion slides to a RecyclerView, each row being a single image. The list mixes two
 * item kinds: PromotionsModel entries show a bundled drawable by resource id, and
 * PromotionBannerModel entries load a remote image through Glide with a tile placeholder. Tapping
 * a banner whose city id matches the city given to the constructor, ignoring case, opens
 * DispensaryDetailActivity for that banner's outlet; other taps do nothing.
 */
package co.cyrevex.delivery.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import co.cyrevex.delivery.DispensaryDetailActivity;
import co.cyrevex.delivery.PromotionsModel;
import co.cyrevex.delivery.R;
import co.cyrevex.delivery.models.Dispensary;
import co.cyrevex.delivery.models.PromotionBannerModel;

import com.bumptech.glide.Glide;

import java.util.List;

public class ScreenSlidePagerAdapter extends RecyclerView.Adapter<ScreenSlidePagerAdapter.promotionHolder> {

    private List<Object> IMAGES;
    private LayoutInflater inflater;
    private Context context;
    private boolean showShimmer;
    String city;


    public ScreenSlidePagerAdapter(Context context, List<Object> IMAGES, Boolean showShimmer, String city) {
        this.context = context;
        this.IMAGES = IMAGES;
        inflater = LayoutInflater.from(context);
        this.showShimmer = showShimmer;
        this.city = city;
    }

    @Override
    public promotionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.promotion, parent, false);
        return new promotionHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull promotionHolder holder, final int position) {
        // Items of any other type leave the image view showing whatever it showed before.
        if (IMAGES.get(position) instanceof PromotionsModel) {
            holder.image.setImageResource(((PromotionsModel) IMAGES.get(position)).getResourceId());
        }
        else if (IMAGES.get(position) instanceof PromotionBannerModel) {
            Glide.with(context)
                    .load(((PromotionBannerModel) IMAGES.get(position)).getImageUrl())
                    .thumbnail(0.5f)
                    .placeholder(R.drawable.tile_9)
                    .into(holder.image);
        }


        // Banners for the current city open the linked outlet
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured at bind time; city_id must be non-null, since
                // equalsIgnoreCase is called on it, and a null city never matches.
                if (IMAGES.get(position) instanceof PromotionBannerModel && ((PromotionBannerModel) IMAGES.get(position)).city_id.equalsIgnoreCase(city)) {
                    Intent intent = new Intent(context, DispensaryDetailActivity.class);
                    // String.valueOf turns the outlet id into text, so 42 becomes "42", which
                    // seeds the Dispensary sent as the "model" extra.
                    String dispensary = String.valueOf(((PromotionBannerModel) IMAGES.get(position)).outlet_id);
                    intent.putExtra("model", new Dispensary(dispensary));
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // One page per list item, so IMAGES must not be null.
        return IMAGES.size();
    }

    public class promotionHolder extends RecyclerView.ViewHolder {
        ImageView image;

        public promotionHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_promotion);
        }
    }

}
