/*
 * Declares a RecyclerView adapter for product search results whose view holder wraps a product
 * card with logo, name, price, add-to-cart text and cart count. The holder reads the adapter's
 * context, product list and dispensary. Its constructor needs mContext already set, because it
 * tints the cart icon and loads fonts from assets. A tap looks up the product at the holder's
 * current adapter position and opens ProductDetailActivity with that product and the dispensary as
 * extras.
 */
package co.cyrevex.delivery.Adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import co.cyrevex.delivery.Interfaces.CartInterface;
import co.cyrevex.delivery.ProductDetailActivity;
import co.cyrevex.delivery.R;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.CustomDialogues;
import co.cyrevex.delivery.models.Dispensary;
import co.cyrevex.delivery.models.DispensaryFeaturedProduct;
import co.cyrevex.delivery.models.Variant;

import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;

public class SearchProductsAdapter extends RecyclerView.Adapter<SearchProductsAdapter.MyViewHolder>
{

    /**
     * Read inside the holder constructor, so it has to be assigned before any holder is built.
     */
    private Context mContext;
    /**
     * Indexed by the holder's adapter position in onClick, so its order must match the rows.
     */
    private ArrayList<DispensaryFeaturedProduct> mDispensaryFeaturedProducts;
    private ArrayList<Variant> mArrayListDispensaryVariants;
    private CustomDialogues mCustomDialogues;
    private CartInterface mCartInterface;
    private Drawable mDrawablePlaceholder;
    /**
     * Sent as the dispensary extra with every product tap.
     */
    private Dispensary mDispensary;

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        private ImageView ivLogo;
        private TextView tvName, tvPrice, tvAddToCart, tvCartCount;
        private CardView mCardView;
        private ImageView ivCartIcon;
        private RelativeLayout layoutCart;
        /**
         * Unlike ReturnedItemsAdapter, these fonts are per-holder fields, so the null checks
         * always pass at construction and each new holder reads the font assets again.
         */
        private Typeface spartanMBTypeface, spartanMBBoldTypeface, semiboldSpartanMBTypeface;
        private ShimmerFrameLayout mShimmerFrameLayout;

        public MyViewHolder(View view)
        {
            super(view);
            ivLogo = (ImageView) view.findViewById(R.id.ivItemLogo);
            tvName = (TextView) view.findViewById(R.id.tvItemName);
            tvPrice = (TextView) view.findViewById(R.id.tvItemPrice);
            tvAddToCart = (TextView) view.findViewById(R.id.tvAddToCart);
            tvCartCount = (TextView) view.findViewById(R.id.tvCartCount);
            mCardView = (CardView) view.findViewById(R.id.cardView);
            ivCartIcon = (ImageView) view.findViewById(R.id.ivCart);
            layoutCart = (RelativeLayout) view.findViewById(R.id.layoutCart);
            mShimmerFrameLayout = (ShimmerFrameLayout) view.findViewById(R.id.shimmer_view_container);


            // The whole card is the click target, and the holder itself handles the tap in
            // onClick.
            view.setOnClickListener(this);
            // Clears any text the layout carries, so a new card starts blank.
            tvName.setText("");
            tvPrice.setText("");
            // Tints the cart icon with the app bar color resource.
            ivCartIcon.setColorFilter(mContext.getResources().getColor(R.color.app_bar));
            setTypeFace();
        }

        public void setTypeFace() {
            if (spartanMBTypeface == null)
                spartanMBTypeface = Typeface.createFromAsset(mContext.getAssets(), Constants.FONT_PATH);

            if (spartanMBBoldTypeface == null)
                spartanMBBoldTypeface = Typeface.createFromAsset(mContext.getAssets(), Constants.BOLD_FONT_PATH);

            if (semiboldSpartanMBTypeface == null)
                semiboldSpartanMBTypeface = Typeface.createFromAsset(mContext.getAssets(), Constants.SEMI_BOLD_FONT_PATH);

            if (spartanMBTypeface != null) {
                tvName.setTypeface(spartanMBTypeface);
                tvPrice.setTypeface(spartanMBTypeface);
                tvAddToCart.setTypeface(spartanMBTypeface);
                tvCartCount.setTypeface(spartanMBTypeface);
            }
        }




        @Override
        public void onClick(View v) {
            // Returning early on an empty list means get is never called on it.
            if (mDispensaryFeaturedProducts.isEmpty()) return;
            // getAdapterPosition gives the row's current index, which stays correct after rows
            // above it are added or removed.
            DispensaryFeaturedProduct dispensaryFeaturedProduct = mDispensaryFeaturedProducts.get(getAdapterPosition());
            Intent productIntent = new Intent(mContext, ProductDetailActivity.class);
            // The dispensary and product travel under keys from Constants, so the detail screen
            // has to read them with those same keys.
            productIntent.putExtra(Constants.EXTRA_DISPENSARY, mDispensary);
            productIntent.putExtra(Constants.EXTRA_FEATURED_PRODUCT, dispensaryFeaturedProduct);
            mContext.startActivity(productIntent);
        }
    }
}
