/*
 * Shows returned products in a RecyclerView, picking the row layout from the type string given to
 * the constructor and binding each ReturnedProduct's name, unit price, returned quantity, variant
 * text, return subtotal and image. A null product list stands for data still loading: the adapter
 * then reports one row and binds it as a shimmer placeholder, and a later bind with data hides
 * those views again. The view holder loads fonts into the adapter's own fields, so every holder
 * after the first reuses them.
 */
package co.cyrevex.delivery.Adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.cyrevex.delivery.R;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.models.ReturnedProduct;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.List;

public class ReturnedItemsAdapter extends RecyclerView.Adapter<ReturnedItemsAdapter.MyViewHolder> {
    Context mContext;
    List<ReturnedProduct> products;
    /**
     * Chooses the row layout in onCreateViewHolder: "names" inflates the name list item, while
     * "detail" and any other value inflate the full order row. It must not be null, since equals
     * is called on it.
     */
    String type;
    /**
     * Filled lazily by MyViewHolder.setTypeFace; because they are adapter fields, they are loaded
     * once and shared by every later holder and by onBindViewHolder.
     */
    Typeface spartanMBTypeface,spartanMBBoldTypeface, semiboldSpartanMBTypeface;
    public ReturnedItemsAdapter(Context mContext, String type , List<ReturnedProduct> products) {

        this.mContext = mContext;
        this.type=type;
        this.products= products;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (type.equals("detail")) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_layout_in_orders, parent, false);
            return new MyViewHolder(view);
        }
        else if (type.equals("names")) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_name_list_item, parent, false);
            return new MyViewHolder(view);
        }
        else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_layout_in_orders, parent, false);
            return new MyViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // A null list pairs with getItemCount returning 1, so exactly one placeholder row is bound
        // and products.get is never reached.
        if (products==null){
            // No data yet: show the loading placeholder
            holder.mShimmerFrameLayout.startShimmerAnimation();
            holder.shimmerView1.setVisibility(View.VISIBLE);
            holder.shimmerView2.setVisibility(View.VISIBLE);
            holder.shimmerView3.setVisibility(View.VISIBLE);
            holder.shimmerView4.setVisibility(View.VISIBLE);
        }
        else {
            // Holders are recycled, so one first bound as a placeholder must have its animation
            // stopped and its shimmer views hidden before it shows data.
            ReturnedProduct product = products.get(position);
            holder.mShimmerFrameLayout.stopShimmerAnimation();
            holder.shimmerView1.setVisibility(View.GONE);
            holder.shimmerView2.setVisibility(View.GONE);
            holder.shimmerView3.setVisibility(View.GONE);
            holder.shimmerView4.setVisibility(View.GONE);
            holder.name.setText(product.getName());
            holder.price.setText(product.getUnitPriceString());
            // A return quantity of 3 shows as "x 3".
            holder.tvVariantQty.setText("x "+product.getReturnQuantity());
            holder.price.setTextColor(mContext.getResources().getColor(R.color.dark_grey));
            holder.price.setTypeface(spartanMBTypeface);
            holder.tvComparePrice.setVisibility(View.GONE);
            // Appending an empty string turns the value into text, so setText never treats a
            // number as a string resource id; a null value shows as "null".
            holder.potencies.setText(product.getVariantDescription() + "");
            holder.sub_total.setText(product.getReturnSubTotal() + "");

            // getImgUrl must not return null, since equals is called on it; an empty URL skips the
            // load and leaves the image view as it was.
            if (!product.getImgUrl().equals("")) {
                try {
                    // The application context keeps the request independent of the hosting screen;
                    // a half-size thumbnail shows first, nothing is written to the disk cache, and
                    // the placeholder shows until the image arrives.
                    Glide.with(mContext.getApplicationContext())
                            .load(product.getImgUrl().toString())
                            .thumbnail(0.5f)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .placeholder(R.drawable.ic_dispensary_placeholder)
                            .into(holder.image);
                }
                catch (Exception e){
                    Log.d("Image Loading", "Dispensary");
                    e.printStackTrace();
                }
            }
            holder.tvModifiers.setVisibility(View.GONE);
            holder.price.setText(product.getUnitPriceString());
        }

    }


    @Override
    public int getItemCount() {
        // One row while products is null gives the loading placeholder its slot.
        return products==null ? 1 : products.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name, potencies, price,tvVariantQty,tvModifiers,tvComparePrice,sub_total;
        ShimmerFrameLayout mShimmerFrameLayout;
        View shimmerView1, shimmerView2, shimmerView3, shimmerView4;
        ImageView image;
        public MyViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.tv_product_name);
            potencies = (TextView) view.findViewById(R.id.tv_potencies);
            price = (TextView) view.findViewById(R.id.tv_price);
            tvVariantQty=view.findViewById(R.id.tvVariantQty);
            tvModifiers=view.findViewById(R.id.tv_modifiers);
            tvComparePrice=view.findViewById(R.id.tv_compare_price);
            sub_total = view.findViewById(R.id.tv_subtotal);

            image = view.findViewById(R.id.product_image);
            mShimmerFrameLayout = view.findViewById(R.id.shimmer_view_container);
            shimmerView1 = view.findViewById(R.id.viewShimmer1);
            shimmerView2 = view.findViewById(R.id.viewShimmer2);
            shimmerView3 = view.findViewById(R.id.viewShimmer3);
            shimmerView4 = view.findViewById(R.id.viewShimmer4);
            setTypeFace();

        }

        /**
         * Each font is read from assets only while its adapter field is still null, so only the
         * first holder pays that cost; the regular face goes on name, variant, price, quantity and
         * compare-price text, and the bold face on the subtotal.
         */
        public void setTypeFace() {
            if (spartanMBTypeface == null)
                spartanMBTypeface = Typeface.createFromAsset(mContext.getAssets(), Constants.FONT_PATH);

            if (spartanMBBoldTypeface == null)
                spartanMBBoldTypeface = Typeface.createFromAsset(mContext.getAssets(), Constants.BOLD_FONT_PATH);

            if (semiboldSpartanMBTypeface == null)
                semiboldSpartanMBTypeface = Typeface.createFromAsset(mContext.getAssets(), Constants.SEMI_BOLD_FONT_PATH);

            if (spartanMBTypeface != null) {
                name.setTypeface(spartanMBTypeface);
                potencies.setTypeface(spartanMBTypeface);
                price.setTypeface(spartanMBTypeface);
                tvVariantQty.setTypeface(spartanMBTypeface);
                tvComparePrice.setTypeface(spartanMBTypeface);
            }

            if (spartanMBBoldTypeface != null) {
            sub_total.setTypeface(spartanMBBoldTypeface);
            }

            if (semiboldSpartanMBTypeface != null) {

            }
        }
    }
}
