/*
 * Shows a dispensary's categories, or placeholder rows while the list is null. When the list is
 * null there are 7 rows, each running a shimmer animation with its placeholder views visible. Once
 * a list is supplied, each row shows the category image and name, and a tap opens CategoryActivity
 * with the dispensary, category id and category name.
 */
package co.cyrevex.delivery.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.cyrevex.delivery.CategoryActivity;
import co.cyrevex.delivery.R;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.models.CategoryModel;
import co.cyrevex.delivery.models.Dispensary;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.MyViewHolder> {

    private ArrayList<CategoryModel> list;
    private LayoutInflater inflater;
    private Context context;
    private Dispensary dispensary;

    public CategoryAdapter(Context context, ArrayList<CategoryModel> list, Dispensary dispensary) {

        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.list = list;
        this.dispensary = dispensary;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = inflater.inflate(R.layout.row_layout_category, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CategoryAdapter.MyViewHolder holder, int position) {

        // A null list stands for loading; placeholder rows show shimmer views in place of data.
        if (list == null) {

            holder.shimmerFrameLayout.startShimmerAnimation();

            holder.shimmerView1.setVisibility(View.VISIBLE);
            holder.shimmerView2.setVisibility(View.VISIBLE);
        } else {

            // Recycled holders may still be animating from placeholder use, so the shimmer is
            // stopped and its views hidden before real data is bound.
            holder.shimmerFrameLayout.stopShimmerAnimation();

            holder.shimmerView1.setVisibility(View.INVISIBLE);
            holder.shimmerView2.setVisibility(View.INVISIBLE);

            CategoryModel model = list.get(position);
            // Category images use full disk caching, unlike the variant and chat images elsewhere.
            Glide.with(context.getApplicationContext()).load(model.getCategory_image()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.ivCategory);
            holder.tvCategoryName.setText(model.getName());
        }
    }

    @Override
    public int getItemCount() {
        if (list == null) {
            // Fixed count of placeholder rows shown while loading.
            return 7;
        } else {
            return list.size();
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView ivCategory;
        TextView tvCategoryName;

        View shimmerView1;
        View shimmerView2;

        ShimmerFrameLayout shimmerFrameLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            ivCategory = (ImageView) itemView.findViewById(R.id.ivCategory);
            tvCategoryName = (TextView) itemView.findViewById(R.id.tvCategoryName);
            shimmerView1 = itemView.findViewById(R.id.shimmerView1);
            shimmerView2 = itemView.findViewById(R.id.shimmerView2);
            shimmerFrameLayout = (ShimmerFrameLayout) itemView.findViewById(R.id.layoutShimmer);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // Taps on placeholder rows do nothing, because no model exists yet.
            if (list != null) {
                CategoryModel model = list.get(getAdapterPosition());

                Intent intent = new Intent(context, CategoryActivity.class);
                intent.putExtra(Constants.EXTRA_DISPENSARY, dispensary);
                intent.putExtra(Constants.EXTRA_CATEGORY_ID, model.getId());
                intent.putExtra(Constants.EXTRA_CATEGORY_NAME, model.getName());
                context.startActivity(intent);
            }
        }
    }
}
