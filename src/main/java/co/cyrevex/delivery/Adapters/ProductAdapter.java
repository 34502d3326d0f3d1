/*
 * Shows the products of an order as list rows, or a single shimmering placeholder row while the
 * product list is still null. The constructor's type string picks the row layout in
 * onCreateViewHolder. Each MyViewHolder looks up its views and, when created, loads the three
 * typefaces into adapter fields that every holder then shares. onBindViewHolder fills name,
 * quantity, sale styling, image and a combined modifiers text, then applies the modifier price
 * last so it replaces the plain unit price.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import co.cyrevex.delivery.R;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.models.Option;
import co.cyrevex.delivery.models.AddonOption;
import co.cyrevex.delivery.models.Product;
import co.cyrevex.delivery.models.SelectedModifier;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.MyViewHolder> {
    Context mContext;
    ArrayList<Product> products;
    /**
     * Shared by all holders and null until the first MyViewHolder runs setTypeFace;
     * onBindViewHolder switches the price between the regular and semibold faces.
     */
    Typeface spartanMBTypeface, spartanMBBoldTypeface, semiboldSpartanMBTypeface;
    /**
     * Must not be null, since onCreateViewHolder calls type.equals on it; "names" selects the
     * name-only row, and "detail" or any other value selects the order row layout.
     */
    String type;

    /**
     * Passing a null products list puts the adapter in its loading state: one placeholder row with
     * the shimmer running.
     */
    public ProductAdapter(Context mContext, String type, ArrayList<Product> products) {
        this.mContext = mContext;
        this.type = type;
        this.products = products;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        // The viewType argument is ignored, so every row built by one adapter uses the same
        // layout.
        if (type.equals("detail")) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_layout_in_orders, parent, false);
            return new MyViewHolder(view);
        } else if (type.equals("names")) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_name_list_item, parent, false);
            return new MyViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_layout_in_orders, parent, false);
            return new MyViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        // A non-null list means real data, so the shimmer is stopped and its four views hidden; a
        // recycled holder may still show them from the loading state.
        if (products != null) {
            Product product = products.get(position);
            holder.mShimmerFrameLayout.stopShimmerAnimation();
            holder.shimmerView1.setVisibility(View.GONE);
            holder.shimmerView2.setVisibility(View.GONE);
            holder.shimmerView3.setVisibility(View.GONE);
            holder.shimmerView4.setVisibility(View.GONE);
            holder.name.setText(product.getName());
            holder.price.setText(product.getPrice_per_unit());
            holder.tvVariantQty.setText("x " + product.getQuantity());

            // On sale, the price turns the sale colour and semibold, and getSalePrice is shown in
            // the compare field with a strike-through background. The else branch resets colour,
            // typeface and compare visibility so a recycled row does not keep the sale look.
            if (product.isIs_on_sale()) {
                holder.price.setTextColor(mContext.getResources().getColor(R.color.colorSalePrice));
                holder.price.setTypeface(semiboldSpartanMBTypeface);
                holder.tvComparePrice.setVisibility(View.VISIBLE);
                holder.tvComparePrice.setText(product.getSalePrice());
                holder.tvComparePrice.setBackgroundResource(R.drawable.bg_strike_through);
            } else {
                holder.price.setTextColor(mContext.getResources().getColor(R.color.dark_grey));
                holder.price.setTypeface(spartanMBTypeface);
                holder.tvComparePrice.setVisibility(View.GONE);
            }
            // Appending "" turns the getter's value into a String, so setText receives it as text
            // whatever type the getter returns.
            holder.potencies.setText(product.getPotencies() + "");
            holder.sub_total.setText(product.getTotal_price() + "");
            // An empty URL skips the Glide request entirely; getImg_url must not return null, or
            // equals throws.
            if (!product.getImg_url().equals("")) {
                try {
                    // Loads through the application context with a half-size thumbnail first, no
                    // disk caching, and the dispensary placeholder shown while loading.
                    Glide
                            .with(mContext.getApplicationContext())
                            .load(product.getImg_url().toString())
                            .thumbnail(0.5f)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .placeholder(R.drawable.ic_dispensary_placeholder)
                            .into(holder.image);
                } catch (Exception e) {
                    Log.d("Image Loading", "Dispensary");
                    e.printStackTrace();
                }
            }

            // Builds the modifiers text in up to three parts, in this order: one "Title : Option"
            // line per modifier, then an add-ons list, then a "Without" list.
            StringBuilder stringBuilder = new StringBuilder();
            if (product.getModifiers() != null && product.getModifiers().size() > 0) {
                for (SelectedModifier modifier : product.getModifiers()) {
                    // A modifier is skipped when its title already occurs anywhere in the built
                    // text, so a second modifier titled "Size" adds nothing after "Size :
                    // Large\n".
                    if (!stringBuilder.toString().contains(modifier.getTitle())) {
                        stringBuilder.append(modifier.getTitle() + " : ");
                        stringBuilder.append(modifier.getOptions().getTitle());
                        modifier.getOptions().getPrice();
                        stringBuilder.append("\n");
                    }
                }
            }
            // If nothing has been built yet, the first add-on is written as "Add-Ons : X";
            // otherwise the header is appended once with no line break, then each later option
            // gets ", ". Example: "Size : Large\n" followed by add-ons Cheese and Bacon yields
            // "Size : Large\nAdd-Ons : Cheese, Bacon".
            if (product.getAddons() != null && product.getAddons().getOptions() != null && product.getAddons().getOptions().size() > 0) {
                for (AddonOption option : product.getAddons().getOptions()) {
                    if (stringBuilder.toString().equals("")) {
                        stringBuilder.append("Add-Ons : " + option.getTitle());
                    } else {
                        if (!stringBuilder.toString().contains("Add-Ons")) {
                            stringBuilder.append("Add-Ons : ");
                        } else {
                            stringBuilder.append(", ");
                        }
                        stringBuilder.append(option.getTitle());
                        option.getPrice();
                    }
                }
            }
            // Same pattern as add-ons, but an empty builder gives "Without X" with no colon, and
            // non-empty text gets "\nWithout : " once. Example: "Add-Ons : Cheese" plus Onion and
            // Pickle yields "Add-Ons : Cheese\nWithout : Onion, Pickle".
            if (product.getNoOptions() != null && product.getNoOptions().getOptions() != null && product.getNoOptions().getOptions().size() > 0) {
                for (Option option : product.getNoOptions().getOptions()) {
                    if (stringBuilder.toString().equals("")) {
                        stringBuilder.append("Without " + option.getTitle());
                    } else {
                        if (!stringBuilder.toString().contains("Without")) {
                            stringBuilder.append("\nWithout : ");
                        } else {
                            stringBuilder.append(", ");
                        }
                        stringBuilder.append(option.getTitle());
                        option.getPrice();
                    }
                }
            }
            // When nothing was built, the modifiers view is hidden so the row does not keep a
            // blank line.
            if (!stringBuilder.toString().equalsIgnoreCase("")) {
                holder.tvModifiers.setVisibility(View.VISIBLE);
                holder.tvModifiers.setText(stringBuilder.toString());
            } else {
                holder.tvModifiers.setVisibility(View.GONE);
            }

            // Giving the price after modifier addition
            if(product.getModifierPrice().equalsIgnoreCase("")){
                holder.price.setText(product.getPrice_per_unit());
            }else{
                // A non-empty modifier price replaces the unit price, and the modifier total
                // overwrites the subtotal written earlier; getModifierPrice must not return null.
                holder.price.setText(product.getModifierPrice());
                holder.sub_total.setText(product.getModifierTotal());
            }
        } else {
            // Loading state: getItemCount reports one row while products is null, and that row
            // only animates the shimmer.
            holder.mShimmerFrameLayout.startShimmerAnimation();
            holder.shimmerView1.setVisibility(View.VISIBLE);
            holder.shimmerView2.setVisibility(View.VISIBLE);
            holder.shimmerView3.setVisibility(View.VISIBLE);
            holder.shimmerView4.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list still gives one row, the shimmer placeholder.
        return products == null ? 1 : products.size();
    }

    /**
     * Declared as an inner class so it can read the adapter's mContext and fill the adapter's
     * shared typeface fields.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name, potencies, price, sub_total, tvModifiers, tvComparePrice, tvVariantQty;
        ImageView image;
        ShimmerFrameLayout mShimmerFrameLayout;
        View shimmerView1, shimmerView2, shimmerView3, shimmerView4;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            name = (TextView) itemView.findViewById(R.id.tv_product_name);
            potencies = (TextView) itemView.findViewById(R.id.tv_potencies);
            price = (TextView) itemView.findViewById(R.id.tv_price);
            tvVariantQty = (TextView) itemView.findViewById(R.id.tvVariantQty);
            tvModifiers = (TextView) itemView.findViewById(R.id.tv_modifiers);
            tvComparePrice = (TextView) itemView.findViewById(R.id.tv_compare_price);
            sub_total = (TextView) itemView.findViewById(R.id.tv_subtotal);
            image = (ImageView) itemView.findViewById(R.id.product_image);
            mShimmerFrameLayout = (ShimmerFrameLayout) itemView.findViewById(R.id.shimmer_view_container);
            shimmerView1 = itemView.findViewById(R.id.viewShimmer1);
            shimmerView2 = itemView.findViewById(R.id.viewShimmer2);
            shimmerView3 = itemView.findViewById(R.id.viewShimmer3);
            shimmerView4 = itemView.findViewById(R.id.viewShimmer4);
            setTypeFace();
        }

        /**
         * Each face is read from assets only while its adapter field is still null, so only the
         * first holder pays the asset load. Regular goes to name, potencies, price, quantity and
         * compare price, and bold to the subtotal; the price face may be changed again in
         * onBindViewHolder.
         */
        public void setTypeFace() {
            if (spartanMBTypeface == null) {
                spartanMBTypeface = Typeface.createFromAsset(mContext.getAssets(), Constants.FONT_PATH);
            }

            if (spartanMBBoldTypeface == null) {
                spartanMBBoldTypeface = Typeface.createFromAsset(mContext.getAssets(), Constants.BOLD_FONT_PATH);
            }

            if (semiboldSpartanMBTypeface == null) {
                semiboldSpartanMBTypeface = Typeface.createFromAsset(mContext.getAssets(), Constants.SEMI_BOLD_FONT_PATH);
            }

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
        }
    }
}
