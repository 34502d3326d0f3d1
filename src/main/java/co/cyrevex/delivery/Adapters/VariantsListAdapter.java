/*
 * Shows a product's variants as a row of at most three image tiles, turning the third tile into a
 * "+N" see-more overlay when more variants exist. Binding loads each variant's image with Glide
 * and shows its whole-number price, coloured for sale items. The tile images and overlays share
 * one click handler. It opens the add-to-cart dialog when the dispensary shows a cart, the
 * category screen when no featured product was given, and otherwise the product detail screen. The
 * tile cap is stored by getItemCount and read during binding, and fonts loaded from assets are
 * cached on the adapter and shared by its holders.
 */
package co.cyrevex.delivery.Adapters;

import android.app.Activity;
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

import co.cyrevex.delivery.CategoryActivity;
import co.cyrevex.delivery.Interfaces.CartInterface;
import co.cyrevex.delivery.R;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.CustomDialogues;
import co.cyrevex.delivery.Utils.Util;
import co.cyrevex.delivery.models.Dispensary;
import co.cyrevex.delivery.models.DispensaryFeaturedProduct;
import co.cyrevex.delivery.models.FeaturedProducts;
import co.cyrevex.delivery.models.Variant;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class VariantsListAdapter extends RecyclerView.Adapter<VariantsListAdapter.MyViewHolder> {
    private Activity context;
    private List<Variant> productsList;
    private CustomDialogues customDialogues;
    private Dispensary dispensary;
    /**
     * Supplies the category id and name for the category screen when product is null.
     */
    private FeaturedProducts featuredProducts;
    /**
     * The featured product the tiles belong to; clicks pass this object, not the tapped Variant,
     * and a null value sends clicks to the category screen.
     */
    private DispensaryFeaturedProduct product;
    private CartInterface cartInterface;
    /**
     * Cap on visible tiles, set to 3 inside getItemCount, so binding relies on RecyclerView having
     * asked for the count first; it is 0 until then.
     */
    private int productItemsCount;
    /**
     * Kept on the adapter so each font file is read from assets once per adapter rather than once
     * per holder.
     */
    Typeface spartanMBTypeface, spartanMBBoldTypeface, spartanSemiBold;



    public VariantsListAdapter(Context context, List<Variant> productsList, Dispensary dispensary, CartInterface cartInterface, CustomDialogues customDialogues, DispensaryFeaturedProduct product,FeaturedProducts featuredProducts) {
        // The context is cast to Activity here and later used to start activities, so callers must
        // pass an Activity.
        this.context = (Activity) context;
        this.productsList = productsList;
        this.dispensary = dispensary;
        this.customDialogues = customDialogues;
        this.cartInterface = cartInterface;
        this.product = product;
        this.featuredProducts = featuredProducts;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.row_layout_product_variant, viewGroup, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // This local Variant shadows the product field; only the click handler uses the field.
        Variant product = productsList.get(position);
        Glide.with(context.getApplicationContext())
                .load(product.getImage())
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.drawable.ic_dispensary_placeholder)
                .into(holder.ivStoreProduct);

        // The overlay appears only on the last visible tile and only when some variants are
        // hidden. With 5 variants and a cap of 3, position 2 shows "+3": the covered tile plus the
        // two not shown.
        if ((position == (productItemsCount - 1)) && (productsList.size() > productItemsCount)) {
            holder.layoutProductSeeMore.setVisibility(View.VISIBLE);
            holder.tvProductMoreCount.setText("+" + (productsList.size() - (productItemsCount - 1)));
            holder.tvProductPrice.setVisibility(View.GONE);
        } else {
            // INVISIBLE keeps the overlay's space in the layout; resetting it here matters because
            // holders are reused across positions.
            holder.layoutProductSeeMore.setVisibility(View.INVISIBLE);
            holder.tvProductPrice.setVisibility(View.VISIBLE);
            // The price is rounded to a whole number with no currency sign, so 12.6 shows as 13.
            holder.tvProductPrice.setText(String.format("%.0f", product.getPrice()));
        }
        // The colour is set on every bind, even when the price is hidden, so a reused holder never
        // keeps the previous item's sale colour.
        if (product.isOnSale()){
            holder.tvProductPrice.setTextColor(context.getResources().getColor(R.color.colorSalePrice));
        }else {
            holder.tvProductPrice.setTextColor(context.getResources().getColor(R.color.white));
        }
    }

    @Override
    public int getItemCount() {
        // With 2 variants this returns 2; with 7 it returns 3.
        productItemsCount = 3;
        if (productsList.size() > productItemsCount) {
            return productItemsCount;
        } else {
            return productsList.size();
        }
    }

    private int getProductItemCount() {

        int deviceWidth = Util.getDeviceWidth(context);
        int deviceWidthRemovingMargin = deviceWidth - ((int) (context.getResources().getDimension(R.dimen.dimens_app_default) * 2));
        int productItemWidth = (int) context.getResources().getDimension(R.dimen.dimen_product_list_w);
        int productItemRightMargin = (int) context.getResources().getDimension(R.dimen.dimen_product_list_adapter_margin_right);
        return deviceWidthRemovingMargin / (productItemWidth + productItemRightMargin);
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView  tvVariantsCount;
        ImageView ivStoreProduct;
        ViewGroup layoutProductSeeMore;
        TextView tvProductMoreCount,tvProductPrice;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            ivStoreProduct = itemView.findViewById(R.id.ivProductVariant);
            // Cleared and hidden at creation so a new holder shows nothing from the layout before
            // its first bind.
            ivStoreProduct.setImageDrawable(null);
            ivStoreProduct.setOnClickListener(this);

            layoutProductSeeMore = itemView.findViewById(R.id.layoutVariantSeeMore);
            layoutProductSeeMore.setVisibility(View.INVISIBLE);
            layoutProductSeeMore.setOnClickListener(this);

            tvProductMoreCount = itemView.findViewById(R.id.tvVariantMoreCount);
            tvProductPrice = itemView.findViewById(R.id.tvVariantPrice);
            tvProductPrice.setText("");

            setTypeFace();
        }
        public void setTypeFace() {

            // Each font is loaded only if no earlier holder of this adapter has already loaded it.
            if (spartanMBTypeface == null) {
                spartanMBTypeface = Typeface.createFromAsset(context.getAssets(), Constants.FONT_PATH);

            }

            if (spartanMBBoldTypeface == null) {
                spartanMBBoldTypeface = Typeface.createFromAsset(context.getAssets(), Constants.BOLD_FONT_PATH);
            }
            if (spartanSemiBold == null) {
                spartanSemiBold = Typeface.createFromAsset(context.getAssets(), Constants.SEMI_BOLD_FONT_PATH);
            }

            tvProductMoreCount.setTypeface(spartanMBBoldTypeface);
            tvProductPrice.setTypeface(spartanSemiBold);


        }

        @Override
        public void onClick(View view) {
            // A cart-enabled dispensary always gets the add-to-cart dialog, whichever tile or
            // overlay was tapped.
            if (dispensary.isShowCart()) {
                customDialogues.showAddToCartDialog(product, dispensary, cartInterface);
            } else {
                // Without a featured product, the tap opens the category listing using
                // featuredProducts, which must then be non-null.
                if(product == null){
                    Intent intent = new Intent(context,CategoryActivity.class);
                    intent.putExtra(Constants.EXTRA_DISPENSARY,dispensary);
                    intent.putExtra("category_id",featuredProducts.getCategoryId());
                    intent.putExtra("category_name",featuredProducts.getCategory());
                    context.startActivity(intent);
                } else{
                    Util.startProductDetailActivity(context, dispensary, product);
                }
            }
        }
    }
}
