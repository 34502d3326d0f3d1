/*
 * Shows the products of an order request as rows with name, variant text, quantity, unit and sale
 * price, subtotal, image, and a summary of the chosen modifiers, add-ons and excluded options. A
 * null product list is the loading state: getItemCount reports one row, and onBindViewHolder runs
 * the shimmer on it instead of reading data. Each holder applies fonts cached on the adapter when
 * it is created, and binding switches the price color and font depending on the sale state.
 * Amounts appear as whole numbers through intValue, and a non-empty variant-modifier price string
 * replaces both the unit-price and subtotal text.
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
import co.cyrevex.delivery.models.SelectedModifier;
import co.cyrevex.delivery.models.orderRequest.Product;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.List;

public class OrderRequestProductListAdapter extends RecyclerView.Adapter<OrderRequestProductListAdapter.MyViewHolder> {
    Context mContext;
    List<Product> products;

    /**
     * Shared by all holders of this adapter; each is loaded from assets the first time a holder
     * finds it null.
     */
    Typeface spartanMBTypeface, spartanMBBoldTypeface, semiboldSpartanMBTypeface;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name, potencies, price, sub_total,tvVariantQty, tvComparePrice, tvModifiers;
        ImageView image;
        ShimmerFrameLayout mShimmerFrameLayout;
        View shimmerView1, shimmerView2, shimmerView3;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_product_name);
            potencies = itemView.findViewById(R.id.tv_potencies);
            price = itemView.findViewById(R.id.tv_price);
            tvVariantQty = itemView.findViewById(R.id.tvVariantQty);
            tvModifiers = itemView.findViewById(R.id.tv_modifiers);
            tvComparePrice = itemView.findViewById(R.id.tv_compare_price);
            sub_total = itemView.findViewById(R.id.tv_subtotal);
            image = itemView.findViewById(R.id.product_image);
            mShimmerFrameLayout = itemView.findViewById(R.id.shimmer_view_container);
            shimmerView1 = itemView.findViewById(R.id.viewShimmer1);
            shimmerView2 = itemView.findViewById(R.id.viewShimmer2);
            shimmerView3 = itemView.findViewById(R.id.viewShimmer3);
            setTypeFace();

        }

        public void setTypeFace() {
            if (spartanMBTypeface == null) {
                spartanMBTypeface = Typeface.createFromAsset(mContext.getAssets(), Constants.FONT_PATH);
            }
            if (spartanMBBoldTypeface == null) {
                spartanMBBoldTypeface = Typeface.createFromAsset(mContext.getAssets(), Constants.BOLD_FONT_PATH);
            }

            if (semiboldSpartanMBTypeface == null)
                semiboldSpartanMBTypeface = Typeface.createFromAsset(mContext.getAssets(), Constants.SEMI_BOLD_FONT_PATH);

            // tvModifiers keeps the layout's font; the semibold face is applied to the price only
            // during binding, for sale items.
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

    public OrderRequestProductListAdapter(Context mContext, List<Product> products) {
        this.mContext = mContext;
        this.products = products;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemview_order_request_product, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        // With products null, the only row is the placeholder from getItemCount; returning here
        // avoids reading any product fields.
        if (products == null) {
            holder.mShimmerFrameLayout.startShimmerAnimation();
            holder.shimmerView1.setVisibility(View.VISIBLE);
            holder.shimmerView2.setVisibility(View.VISIBLE);
            holder.shimmerView3.setVisibility(View.VISIBLE);
            return;
        }

        Product product = products.get(position);
        // The shimmer is stopped and the placeholder views hidden because a holder that once
        // showed the loading state can be reused for real data.
        holder.mShimmerFrameLayout.stopShimmerAnimation();
        holder.shimmerView1.setVisibility(View.GONE);
        holder.shimmerView2.setVisibility(View.GONE);
        holder.shimmerView3.setVisibility(View.GONE);

        holder.name.setText(product.getProductName());
        holder.potencies.setText(product.getVariantDescription() + " " + product.getVariantName());
        // intValue truncates, so 12.99 shows as "12"; this text is set again at the end of
        // binding.
        holder.price.setText(String.valueOf(product.getUnitPrice().intValue()));

        holder.tvVariantQty.setText("x " + product.getQuantity());

        // Sale items get the sale color and the semibold face, and tvComparePrice shows the
        // whole-number getSalePrice on a strike-through background; other items hide that view.
        if (product.getIsOnSale()) {

            holder.price.setTextColor(mContext.getResources().getColor(R.color.colorSalePrice));
            holder.price.setTypeface(semiboldSpartanMBTypeface);

            holder.tvComparePrice.setVisibility(View.VISIBLE);
            holder.tvComparePrice.setText(String.valueOf(product.getSalePrice().intValue()));
            holder.tvComparePrice.setBackgroundResource(R.drawable.bg_strike_through);


        } else {
            holder.price.setTextColor(mContext.getResources().getColor(R.color.dark_grey));
            holder.price.setTypeface(spartanMBTypeface);
            holder.tvComparePrice.setVisibility(View.GONE);
        }

        // The empty-string prefix turns the int into text; the subtotal may later be replaced by
        // the variant-modifier total.
        holder.sub_total.setText("" + product.getSubTotal().intValue());

        // An empty URL loads a null model, so Glide shows the placeholder and drops any image left
        // in a reused row.
        if (!product.getImgUrl().equals("")) {

            try {
                // Disk caching is off, so a row can fetch its image again on each bind; a
                // half-size thumbnail is requested first.
                Glide.with(mContext.getApplicationContext())
                        .load(product.getImgUrl().toString())
                        .thumbnail(0.5f)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .placeholder(R.drawable.ic_dispensary_placeholder)
                        .into(holder.image);
            } catch (Exception e) {
                Log.d("Image Loading", "Dispensary");
                e.printStackTrace();
            }

        } else {
            Glide.with(mContext.getApplicationContext())
                    .load((String) null)
                    .placeholder(R.drawable.ic_dispensary_placeholder)
                    .into(holder.image);
        }

        // build the modifier, add-on and without-option text
        StringBuilder modifierBuilder = new StringBuilder();

        // for modifier
        if (product.getModifiers() != null && product.getModifiers().size() > 0) {
            for (SelectedModifier sm : product.getModifiers()) {
                // A modifier is skipped when its title already appears anywhere in the text built
                // so far, so repeated titles are listed once; each kept one adds a line such as
                // "Size : Large\n".
                if (!modifierBuilder.toString().contains(sm.getTitle())) {

                    modifierBuilder.append(sm.getTitle() + " : ");
                    modifierBuilder.append(sm.getOptions().getTitle());
                    sm.getOptions().getPrice();
                    modifierBuilder.append("\n");
                }
            }
        }

        // for addon
        if (product.getAddons() != null && product.getAddons().getOptions() != null && product.getAddons().getOptions().size() > 0) {
            for (AddonOption op : product.getAddons().getOptions()) {

                // Add-ons join on one line: with no modifiers the result is "Add-Ons : Cheese" and
                // then ", Bacon"; after a modifier line it becomes "Size : Large\nAdd-Ons :
                // Cheese, Bacon".
                if (modifierBuilder.toString().equals(""))
                    modifierBuilder.append("Add-Ons : " + op.getTitle());
                else {
                    if (!modifierBuilder.toString().contains("Add-Ons"))
                        modifierBuilder.append("Add-Ons : ");
                    else
                        modifierBuilder.append(", ");

                    modifierBuilder.append(op.getTitle());
                    op.getPrice();
                }

            }
        }

        // for without options
        if (product.getNoOptions() != null && product.getNoOptions().getOptions() != null && product.getNoOptions().getOptions().size() > 0) {
            for (Option op : product.getNoOptions().getOptions()) {

                // With nothing built yet, the first excluded option gives "Without Onion" and the
                // next adds ", Tomato"; after earlier text it starts a new line, "\nWithout :
                // Onion".
                if (modifierBuilder.toString().equals(""))
                    modifierBuilder.append("Without " + op.getTitle());
                else {
                    if (!modifierBuilder.toString().contains("Without"))
                        modifierBuilder.append("\nWithout : ");
                    else
                        modifierBuilder.append(", ");

                    modifierBuilder.append(op.getTitle());
                    op.getPrice();
                }

            }
        }

        // An empty result clears any modifier text left from a reused row.
        holder.tvModifiers.setText(modifierBuilder.toString());

        //Change price according to the modifier price
        if(product.getVariantModifierPriceString().equalsIgnoreCase("")) {
            // An empty variant-modifier price string keeps the truncated unit price and the
            // subtotal set above; otherwise both texts come from the product's preformatted
            // strings.
            holder.price.setText("" + product.getUnitPrice().intValue());
        }
        else
        {
            holder.price.setText(product.getVariantModifierPriceString());
            holder.sub_total.setText(product.getVariantModifierTotalPriceString());
        }
    }

    @Override
    public int getItemCount() {
        // A single placeholder row is shown while products is still null.
        if (products == null)
            return 1; //show shimmer
        return products.size();
    }
}
