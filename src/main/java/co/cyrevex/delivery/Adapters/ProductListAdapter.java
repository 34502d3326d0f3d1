/*
 * Shows a dispensary's featured products as image cells, showing only as many as fit across the
 * device width. When more products exist than fit, the last visible cell becomes a "see more" cell
 * with a "+N" count and opens product search. Tapping an image opens product detail, but in
 * business category 10 a maturity dialog runs first unless the dispensary was already confirmed in
 * Constants.tobaccoHashMap. getItemCount stores the fitted count in productItemsCount, which
 * onBindViewHolder then reads to place the see-more cell.
 */
package co.cyrevex.delivery.Adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import co.cyrevex.delivery.Fragments.StoreFragment;
import co.cyrevex.delivery.R;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.Util;
import co.cyrevex.delivery.models.Dispensary;
import co.cyrevex.delivery.models.DispensaryFeaturedProduct;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

public class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.MyViewHolder> {

    private Activity context;
    private ArrayList<DispensaryFeaturedProduct> productsList;
    Typeface spartanMBTypeface, spartanMBBoldTypeface, spartanSemiBold;
    private StoreFragment storeFragment;
    private Dispensary dispensary;
    /**
     * The enclosing list's holder; its class decides the price background in onBindViewHolder.
     */
    private RecyclerView.ViewHolder myViewHolder;
    /**
     * Written by getItemCount; RecyclerView asks for the count before binding, so onBindViewHolder
     * sees the current value.
     */
    private int productItemsCount;

    public ProductListAdapter(Context context, Dispensary store, ArrayList<DispensaryFeaturedProduct> productsList,
                              StoreFragment storeFragment, RecyclerView.ViewHolder viewHolder) {
        // The context is cast to Activity, so passing any other Context throws ClassCastException
        // here.
        this.context = (Activity) context;
        this.dispensary = store;
        this.productsList = productsList;
        this.storeFragment = storeFragment;
        this.myViewHolder = viewHolder;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.row_layout_store_products, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        DispensaryFeaturedProduct productsModel = productsList.get(position);
        Glide
                .with(context.getApplicationContext())
                .load(productsModel.getImg())
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.drawable.ic_dispensary_placeholder)
                .into(holder.ivStoreProduct);

        // Example: 4 cells fit and the list has 10 products, so getItemCount returns 4 and
        // position 3 shows "+7" (10 - (4 - 1)), counting that cell's own product and the 6 not
        // shown. The price is hidden on that cell.
        if (position == productItemsCount - 1 && productsList.size() > productItemsCount) {
            holder.layoutProductSeeMore.setVisibility(View.VISIBLE);
            holder.tvProductMoreCount.setText("+" + (productsList.size() - (productItemsCount - 1)));
            holder.tvProductPrice.setVisibility(View.GONE);
        } else {
            // INVISIBLE rather than GONE keeps the see-more area's space in the cell. The price
            // comes from the first variant, so each product needs at least one variant.
            holder.layoutProductSeeMore.setVisibility(View.INVISIBLE);
            holder.tvProductPrice.setVisibility(View.VISIBLE);
            holder.tvProductPrice.setText(productsModel.mVariants.get(0).getStringPrice());
        }

        // Inside a DispensaryAdapter.MyViewHolder the price has no background; inside a
        // FewBusinessHolder it gets a filled white rounded one. Any other holder type leaves the
        // background as it was.
        if (myViewHolder instanceof DispensaryAdapter.MyViewHolder) {
            holder.tvProductPrice.setBackground(null);
        } else if (myViewHolder instanceof DispensaryAdapter.FewBusinessHolder) {
            holder.tvProductPrice.setBackgroundResource(R.drawable.bg_price_filled_white_rounded);
        }

        // The sale colour also follows only the first variant.
        if (productsModel.getVariants().get(0).isOnSale()) {
            holder.tvProductPrice.setTextColor(context.getResources().getColor(R.color.colorSalePrice));
        } else {
            holder.tvProductPrice.setTextColor(context.getResources().getColor(R.color.textColorBlack));
        }
    }

    @Override
    public int getItemCount() {
        // Recomputed on every call, so a change in device width changes how many cells show.
        productItemsCount = getProductItemCount();
        if (productsList.size() > productItemsCount)
            return productItemsCount;
        return productsList.size();
    }

    /**
     * The free width is the screen width minus the default margin on both sides, divided by one
     * cell's width plus its right margin, with integer division. Example: (1080 - 2*48) / (200 +
     * 24) = 984 / 224 = 4 cells. A result of 0 makes getItemCount return 0 for any list size.
     */
    private int getProductItemCount() {
        int deviceWidth = Util.getDeviceWidth(context);
        int currentFreeWidth = deviceWidth - (int) (2 * context.getResources().getDimension(R.dimen.dimens_app_default));
        return currentFreeWidth / (int) (context.getResources().getDimension(R.dimen.dimen_product_list_w) +
                (int) context.getResources().getDimension(R.dimen.dimen_product_list_adapter_margin_right));
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView ivStoreProduct;
        ViewGroup layoutProductSeeMore;
        TextView tvProductMoreCount, tvProductPrice;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            ivStoreProduct = itemView.findViewById(R.id.ivStoreProduct);
            // The image and price start cleared, and the see-more cell starts hidden, until the
            // row is bound.
            ivStoreProduct.setImageDrawable(null);
            ivStoreProduct.setOnClickListener(this);

            layoutProductSeeMore = itemView.findViewById(R.id.layoutProductSeeMore);
            layoutProductSeeMore.setVisibility(View.INVISIBLE);
            layoutProductSeeMore.setOnClickListener(this);
            tvProductMoreCount = itemView.findViewById(R.id.tvProductMoreCount);
            tvProductPrice = itemView.findViewById(R.id.tvItemPrice);
            tvProductPrice.setText("");
            setTypeFace();
        }

        /**
         * The faces live in adapter fields, so assets are read only by the first holder; the
         * more-count label gets bold and the price gets semibold.
         */
        public void setTypeFace() {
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
        public void onClick(View v) {
            if (v.getId() == R.id.ivStoreProduct) {
                // Opening a product in category 10 directly requires a non-null entry in
                // Constants.tobaccoHashMap for the dispensary id. Otherwise the age dialog is shown first.
                if (storeFragment.getSelectedBusinessCategory().getId() == 10) { // Tobacco
                    if (Constants.tobaccoHashMap.get(dispensary.getId()) != null) {
                        Util.startProductDetailActivity(context, dispensary, productsList.get(getAdapterPosition()));
                    } else {
                        showAgeVerificationDialog(context, getAdapterPosition(), dispensary);
                    }
                } else {
                    Util.startProductDetailActivity(context, dispensary, productsList.get(getAdapterPosition()));
                }
            } else if (v.getId() == R.id.layoutProductSeeMore) {
                // Opens product search with the fragment's current search string and the static
                // minBy and maxBy values of StoreFragment.
                Util.startProductSearchActivity(context, dispensary, storeFragment.getSearchString(),
                        StoreFragment.minBy, StoreFragment.maxBy);
            }
        }
    }

    /**
     * "No" only dismisses. "Yes" opens the product that was tapped, marks this dispensary in
     * tobaccoHashMap so later taps skip the dialog, sets hasShownAgeDialog and dismisses. The
     * position is captured when the dialog opens.
     */
    private void showAgeVerificationDialog(Context context, int position, Dispensary dispensery) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_maturity, null, false);
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setView(view);
        alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_filled_white_round_cornors);
        TextView btnNo = view.findViewById(R.id.btn_no);
        btnNo.setOnClickListener(v -> alertDialog.dismiss());
        TextView tvDescription = view.findViewById(R.id.tv_dialog_description);
        tvDescription.setText("You must be 18+ to view " + dispensery.getName() + "'s Catalog\n Are you 18+ ?");
        TextView btnYes = view.findViewById(R.id.btn_yes);
        btnYes.setOnClickListener(v -> {
            // The adapter's Activity is cast to AppCompatActivity here, so the age path needs an
            // AppCompatActivity host.
            Util.startProductDetailActivity((AppCompatActivity) context, dispensery, productsList.get(position));
            Constants.tobaccoHashMap.put(dispensery.getId(), true);
            Constants.hasShownAgeDialog = true;
            alertDialog.dismiss();
        });
        // Not cancelable, so back or an outside touch cannot close it; the user has to answer Yes
        // or No.
        alertDialog.setCancelable(false);
        alertDialog.show();
    }
}
