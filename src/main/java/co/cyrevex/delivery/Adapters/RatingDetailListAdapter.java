/*
 * Lists user reviews with image, name, date, optional review text and a star rating. An empty list
 * puts the adapter in its loading state: getItemCount reports seven rows and each only runs its
 * shimmer. With data, a null entry is drawn as a progress bar in place of the review content. Each
 * MyViewHolder loads and applies its own typefaces when created.
 */
package co.cyrevex.delivery.Adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.recyclerview.widget.RecyclerView;

import co.cyrevex.delivery.R;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.models.RatingDetailModel;

import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;

public class RatingDetailListAdapter extends RecyclerView.Adapter<RatingDetailListAdapter.MyViewHolder> {

    private Context context;
    private ArrayList<RatingDetailModel> list;

    public RatingDetailListAdapter(Context context, ArrayList<RatingDetailModel> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_layout_rating_detail, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Empty list: positions 0 to 6 come from the placeholder count and are never used to index
        // the list.
        if (list.isEmpty()) {
            holder.shimmerFrameLayout.startShimmerAnimation();
            holder.shimmerView1.setVisibility(View.VISIBLE);
            holder.shimmerView2.setVisibility(View.VISIBLE);
            holder.shimmerView3.setVisibility(View.VISIBLE);
            holder.shimmerView4.setVisibility(View.VISIBLE);

        } else {
            // The shimmer is stopped and hidden on every data bind because the holder may have
            // been used for a placeholder row.
            holder.shimmerFrameLayout.stopShimmerAnimation();
            holder.shimmerView1.setVisibility(View.GONE);
            holder.shimmerView2.setVisibility(View.GONE);
            holder.shimmerView3.setVisibility(View.GONE);
            holder.shimmerView4.setVisibility(View.GONE);
            RatingDetailModel item = list.get(position);
            // A null entry hides the content container and shows only the progress bar.
            if (item == null) {
                holder.layoutContent.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.VISIBLE);
            } else {
                holder.layoutContent.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.GONE);
                // Loads the reviewer image through Glide with a cross-fade as it appears.
                Glide.with(context)
                        .load(item.getImage())
                        .crossFade()
                        .into(holder.ivImage);
                holder.tvName.setText(item.getName());
                holder.tvDate.setText(item.getDate());
                holder.tvReview.setText(item.getReview());
                // The review text is hidden when empty, so rows without a review collapse;
                // getReview must not return null, or isEmpty throws.
                if (item.getReview().isEmpty()) {
                    holder.tvReview.setVisibility(View.GONE);
                } else {
                    holder.tvReview.setVisibility(View.VISIBLE);
                }
                holder.ratingBar.setRating(item.getRating());
            }
        }
    }

    @Override
    public int getItemCount() {
        if (list.isEmpty()) {
            // The number of placeholder rows shown while the list is empty.
            return 7;
        } else {
            return list.size();
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivImage;
        private TextView tvName;
        private TextView tvDate;
        private TextView tvReview;
        private AppCompatRatingBar ratingBar;
        private ViewGroup layoutContent;
        private ProgressBar progressBar;
        /**
         * Unlike the other adapters, these faces belong to each holder, so every holder reads its
         * own copies from assets.
         */
        private Typeface spartanMBTypeface, spartanMBBoldTypeface;
        private View shimmerView1, shimmerView2, shimmerView3, shimmerView4;
        private ShimmerFrameLayout shimmerFrameLayout;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.ivImage);
            tvName = itemView.findViewById(R.id.tvName);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvReview = itemView.findViewById(R.id.tvReview);
            ratingBar = itemView.findViewById(R.id.ratingBar);
            shimmerView1 = itemView.findViewById(R.id.viewShimmer1);
            shimmerView2 = itemView.findViewById(R.id.viewShimmer2);
            shimmerView3 = itemView.findViewById(R.id.viewShimmer3);
            shimmerView4 = itemView.findViewById(R.id.viewShimmer4);
            shimmerFrameLayout = itemView.findViewById(R.id.shimmerLayout);
            layoutContent = itemView.findViewById(R.id.layoutContentContainer);
            progressBar = itemView.findViewById(R.id.progressBar);
            setTypeFace();
        }

        /**
         * Both faces are read from assets; the regular face is applied to name, date and review
         * text.
         */
        public void setTypeFace() {
            if (spartanMBTypeface == null) {
                spartanMBTypeface = Typeface.createFromAsset(context.getAssets(), Constants.FONT_PATH);
            }

            if (spartanMBBoldTypeface == null) {
                spartanMBBoldTypeface = Typeface.createFromAsset(context.getAssets(), Constants.BOLD_FONT_PATH);
            }

            if (spartanMBTypeface != null) {
                tvName.setTypeface(spartanMBTypeface);
                tvDate.setTypeface(spartanMBTypeface);
                tvReview.setTypeface(spartanMBTypeface);
            }
        }
    }
}
