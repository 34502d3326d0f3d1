/*
 * Shows wish-list entries as product cards in a RecyclerView. Each card carries the image, name,
 * first-variant price, variant label, seller name and cart state. While the backing list is empty,
 * the adapter reports three placeholder rows with gradient blocks and a running shimmer; once
 * filled, each row binds from its WishListItemModal, and a null entry shows a progress bar
 * instead. One click handler in the holder routes taps on the card, add button, cart counter and
 * heart to the product screen, the add-to-cart dialog, the login flow or the fragment's listener.
 * Cart state is read from the static Cart store on every bind.
 */
package co.cyrevex.delivery.Adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import co.cyrevex.delivery.Fragments.WishListFragment;
import co.cyrevex.delivery.Interfaces.CartInterface;
import co.cyrevex.delivery.ProductDetailActivity;
import co.cyrevex.delivery.R;
import co.cyrevex.delivery.StoreActivity;
import co.cyrevex.delivery.Utils.Cart;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.CustomDialogues;
import co.cyrevex.delivery.Utils.Prefs;
import co.cyrevex.delivery.Utils.Util;
import co.cyrevex.delivery.models.DispensaryFeaturedProduct;
import co.cyrevex.delivery.models.DispensaryOrder;
import co.cyrevex.delivery.models.Variant;
import co.cyrevex.delivery.models.WishListItemModal;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;

public class WishListAdapter extends RecyclerView.Adapter<WishListAdapter.MyViewHolder> {

    private ArrayList<WishListItemModal> list;
    private Activity mContext;
    /**
     * Variants of the product bound most recently. Each bind overwrites it, and it is only read
     * within that same bind.
     */
    private ArrayList<Variant> mArrayListDispensaryVariants;
    private CustomDialogues customDialogues;
    private CartInterface cartInterface;
    private Prefs prefs;
    /**
     * Set from the WishListFragment given to the constructor, which must therefore implement
     * OnClickListener.
     */
    private OnClickListener clickListener;

    /**
     * Called with the row's item when its heart icon is tapped, but only while the host activity
     * is a StoreActivity.
     */
    public interface OnClickListener {
        void onClickWishListIcon(WishListItemModal wishListItemModal);
    }

    /**
     * The list is kept by reference, so the caller's later changes show up on the next count or
     * bind. The Prefs built here are used for the login check on add-to-cart taps.
     */
    public WishListAdapter(ArrayList<WishListItemModal> arrayList, Activity context, CustomDialogues customDialogues, CartInterface cartInterface, WishListFragment wishListFragment) {
        list = arrayList;
        mContext = context;
        this.customDialogues = customDialogues;
        this.cartInterface = cartInterface;
        clickListener = wishListFragment;
        prefs = new Prefs(mContext);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Placeholder and real rows share one card layout, and viewType is ignored.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.row_layout_featured_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // Card width is set before any content on every bind, so placeholder and real rows are
        // sized alike.
        setSizeOfContainer(holder.mCardView, holder.ivLogo);
        final WishListItemModal model;
        // An empty list means getItemCount reported three placeholder rows; position is unused
        // here, so all three look the same.
        if (list.isEmpty()) {
            //show shimmer layout
            holder.tvName.setBackgroundResource(R.drawable.gradient_layer);
            holder.tvName.setText("");
            holder.tvPrice.setBackgroundResource(R.drawable.gradient_layer);
            holder.tvPrice.setText("");
            holder.tvComparePrice.setText("");
            holder.tvVariantName.setBackgroundResource(R.drawable.gradient_layer);
            holder.tvVariantName.setText("");
            holder.ivLogo.setImageResource(R.drawable.gradient_layer);
            holder.tvBusinessName.setVisibility(View.GONE);
            holder.mShimmerFrameLayout.startShimmerAnimation();

        } else {
            //hide shimmer layout
            holder.mShimmerFrameLayout.stopShimmerAnimation();
            // Clears the gradient backgrounds a placeholder bind may have left on a recycled
            // holder.
            holder.tvName.setBackground(null);
            holder.tvPrice.setBackground(null);
            holder.tvVariantName.setBackground(null);//set gradient drawable null

            // A null entry marks a load-more slot and takes the progress-bar branch at the end.
            model = list.get(position);
            if (model != null) {
                setUpLoadMoreView(false, holder);
                final DispensaryFeaturedProduct product = model.getProduct();
                // The product must have at least one variant, because get(0) below reads the first
                // one.
                mArrayListDispensaryVariants = product.getVariants();
                holder.ivWishList.setVisibility(View.VISIBLE);
                holder.ivWishList.setImageResource(R.drawable.ic_wishlist_added);

                // The count label appears only for two or more variants; for example, three
                // variants show "3 Variants".
                if (mArrayListDispensaryVariants.size() > 1) {
                    holder.tvVariantsCount.setVisibility(View.VISIBLE);
                    holder.tvVariantsCount.setText(mArrayListDispensaryVariants.size() + " Variants");
                    holder.tvVariantsCount.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // If the add button or cart counter is showing, the dialog lets the
                            // user pick a variant. Otherwise the add button is INVISIBLE (showCart
                            // false and nothing in the cart), so the tap opens the product details
                            // instead.
                            if (holder.tvAddToCart.getVisibility() == View.VISIBLE || holder.layoutCart.getVisibility() == View.VISIBLE) {
                                customDialogues.showAddToCartDialog(product, model.getDispensary(), cartInterface);
                            } else {
                                Intent intent = new Intent(mContext, ProductDetailActivity.class);
                                intent.putExtra(Constants.EXTRA_DISPENSARY, model.getDispensary());
                                intent.putExtra(Constants.EXTRA_FEATURED_PRODUCT, product);
                                mContext.startActivity(intent);
                            }
                        }
                    });
                } else {
                    holder.tvVariantsCount.setVisibility(View.GONE);
                }

                // The first variant alone supplies the displayed price, label and sale state.
                final Variant variant = mArrayListDispensaryVariants.get(0);
                Glide.with(mContext.getApplicationContext()).load(product.getImg())
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(holder.ivLogo);
                holder.tvName.setText(product.getName());
                holder.tvPrice.setText(mArrayListDispensaryVariants.get(0).getStringPrice());

                // For example, option value "1" and option name "g" give "1 g". trim drops the
                // edge space when one part is empty.
                String s = variant.getOptionValue() + " " + variant.getOptionName();
                holder.tvVariantName.setText(s.trim());

                // A variant on sale gets a sale-coloured price and a struck-through compare price.
                // Otherwise the price turns black and the compare price is hidden, which also
                // resets state left on a recycled holder.
                if (variant.isOnSale()) {
                    holder.tvPrice.setTextColor(mContext.getResources().getColor(R.color.colorSalePrice));
                    holder.tvComparePrice.setVisibility(View.VISIBLE);
                    holder.tvComparePrice.setText(variant.getStringComparePrice());
                    holder.tvComparePrice.setBackgroundResource(R.drawable.bg_strike_through);
                } else {
                    holder.tvPrice.setTextColor(mContext.getResources().getColor(R.color.textColorBlack));
                    holder.tvComparePrice.setVisibility(View.GONE);
                }
                holder.tvBusinessName.setVisibility(View.VISIBLE);
                holder.tvBusinessName.setText(model.getBusinessName());
                // layoutCart starts hidden on every bind, so nothing is left from the previous bind
                // of this holder; the loop below sets the final state and hides the add button
                // again when any variant is in the cart.
                holder.layoutCart.setVisibility(View.GONE);
                // INVISIBLE rather than GONE keeps the button's space, so cards with and without
                // it keep the same layout.
                if (model.isShowCart()) {
                    holder.tvAddToCart.setVisibility(View.VISIBLE);
                } else {
                    holder.tvAddToCart.setVisibility(View.INVISIBLE);
                }
                for (Variant dispensaryVariant : mArrayListDispensaryVariants) {
                    // The business id is turned into a string because the cart is looked up by
                    // string key. The first variant found in the cart shows the counter and ends
                    // the loop.
                    boolean exist = Cart.isVariantInCart("" + model.getBusinessId(), dispensaryVariant.getId());
                    if (exist) {
                        holder.layoutCart.setVisibility(View.VISIBLE);
                        holder.tvAddToCart.setVisibility(View.INVISIBLE);
                        // The counter shows the total quantity across all of this product's
                        // variants, not just the matching one.
                        holder.tvCartCount.setText(getCount("" + model.getBusinessId(), product.getId()));
                        break;
                    } else {
                        holder.layoutCart.setVisibility(View.GONE);
                    }
                }

            } else {
                setUpLoadMoreView(true, holder);
            }
        }
    }

    /**
     * true hides the shimmer and heart (INVISIBLE keeps their space) and shows the progress bar;
     * false reverses this. Every real item calls it with false, so a holder recycled from a
     * load-more row is restored.
     */
    private void setUpLoadMoreView(boolean v, MyViewHolder holder) {
        if (v) {//if true show progress bar
            holder.mShimmerFrameLayout.setVisibility(View.INVISIBLE);
            holder.ivWishList.setVisibility(View.INVISIBLE);
            holder.progressBar.setVisibility(View.VISIBLE);
        } else {//hide progressbar
            holder.mShimmerFrameLayout.setVisibility(View.VISIBLE);
            holder.ivWishList.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Three placeholder rows while empty; otherwise one row per entry, null load-more entries
        // included.
        if (list.isEmpty())
            return 3;
        return list.size();
    }

    /**
     * Looks up the business's order in the static cart map and adds up the quantities of every
     * cart variant whose product id matches. For example, two variants of product 12 with
     * quantities 2 and 1 give "3". An order for businessId must exist; the only caller runs after
     * isVariantInCart found a variant for that business.
     */
    private String getCount(String businessId, int productId) {
        DispensaryOrder dispensaryOrder = Cart.getCart().get(businessId);
        int count = 0;
        for (Variant variant : dispensaryOrder.getVariantsInCart()) {
            if (variant.getProductId() == productId) {
                count += variant.getQuantity();
            }

        }
        return "" + count;
    }

    /**
     * With three or more entries, the card width is one third of what remains after subtracting
     * the outer margins and three right margins from the screen width; with more than three, a
     * further 16dp comes off before dividing. For example, width 1080, margin 2×48 = 96 and right
     * margins 3×24 = 72 leave 912; four entries at 3× density remove 48 more, giving 864 / 3 =
     * 288. With fewer than three entries the layout params are left as they are.
     */
    private void setSizeOfContainer(CardView cardView, ImageView imageView) {
        if (list.size() >= 3) {
            int width = Util.getDeviceWidth(mContext);
            int actualMargin = (int) (mContext.getResources().getDimension(R.dimen.dimen_featured_item_margin_right) * 3);
            int margin = (int) mContext.getResources().getDimension(R.dimen.dimens_app_default) * 2;
            int extraMargin = Util.dpToPx(16);
            int containerWidth = (width - margin - actualMargin);
            if (list.size() > 3) {
                containerWidth = containerWidth - extraMargin;
            }
            containerWidth = containerWidth / 3;

            // Only the card's width is changed; its height stays as inflated.
            ViewGroup.LayoutParams params1 = cardView.getLayoutParams();
            params1.width = containerWidth;
            cardView.setLayoutParams(params1);
        }
    }


    /**
     * Finds its views once, sets their starting state, and registers itself as the click listener
     * for the card, add button, cart layout and heart.
     */
    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView ivLogo, ivWishList, ivCartIcon;
        private TextView tvName, tvPrice, tvAddToCart, tvCartCount, tvVariantName, tvComparePrice;
        private TextView tvBusinessName;
        private CardView mCardView;
        private RelativeLayout layoutCart;
        private TextView tvVariantsCount;
        private android.graphics.Typeface spartanMBTypeface;
        private android.graphics.Typeface spartanMBBoldTypeface;
        private android.graphics.Typeface semiboldSpartanMBTypeface;
        private ShimmerFrameLayout mShimmerFrameLayout;
        private ViewGroup layoutSeeAll;
        private ProgressBar progressBar;

        public MyViewHolder(View itemView) {
            super(itemView);

            ivLogo = itemView.findViewById(R.id.ivItemLogo);
            ivWishList = itemView.findViewById(R.id.ivWishList);
            // The heart and business name stay hidden until a real item is bound; the see-all
            // layout is always hidden for this adapter.
            ivWishList.setVisibility(View.GONE);
            ivWishList.setOnClickListener(this);
            ivCartIcon = itemView.findViewById(R.id.ivCart);
            tvName = itemView.findViewById(R.id.tvItemName);
            tvBusinessName = itemView.findViewById(R.id.tvBusinessName);
            tvBusinessName.setVisibility(View.GONE);
            tvPrice = itemView.findViewById(R.id.tvItemPrice);
            tvComparePrice = itemView.findViewById(R.id.tvItemComparePrice);
            tvAddToCart = itemView.findViewById(R.id.tvAddToCart);
            tvAddToCart.setOnClickListener(this);
            tvCartCount = itemView.findViewById(R.id.tvCartCount);
            tvVariantName = itemView.findViewById(R.id.tvVariantName);
            mCardView = itemView.findViewById(R.id.cardView);
            layoutCart = itemView.findViewById(R.id.layoutCart);
            layoutCart.setOnClickListener(this);
            tvVariantsCount = itemView.findViewById(R.id.tv_variants_count);
            mCardView.setOnClickListener(this);
            mShimmerFrameLayout = itemView.findViewById(R.id.shimmer_view_container);
            layoutSeeAll = itemView.findViewById(R.id.layoutSeeAll);
            layoutSeeAll.setVisibility(View.GONE);
            progressBar = itemView.findViewById(R.id.progressBar);

            tvName.setText("");
            tvBusinessName.setText("");
            tvPrice.setText("");
            tvComparePrice.setText("");
            tvVariantName.setText("");
            // Tints the cart icon with the app bar colour.
            ivCartIcon.setColorFilter(mContext.getResources().getColor(R.color.app_bar));
            setTypeFace();
        }

        @Override
        public void onClick(View v) {
            if (!list.isEmpty()) {
                WishListItemModal wishListItemModal = list.get(getAdapterPosition());
                final DispensaryFeaturedProduct product = wishListItemModal.getProduct();
                if (v.getId() == R.id.cardView) {
                    Intent intent = new Intent(mContext, ProductDetailActivity.class);
                    intent.putExtra(Constants.EXTRA_DISPENSARY, wishListItemModal.getDispensary());
                    intent.putExtra(Constants.EXTRA_FEATURED_PRODUCT, product);
                    mContext.startActivity(intent);
                } else if (v.getId() == R.id.tvAddToCart || v.getId() == R.id.layoutCart) {
                    // The add button and cart counter both need a logged-in user; without one the
                    // phone number screen opens and no dialog is shown.
                    boolean isLogin = Util.isLogin(prefs);
                    if (!isLogin) {
                        Util.startPhoneNumberActivity(mContext);
                        return;
                    }
                    customDialogues.showAddToCartDialog(product, wishListItemModal.getDispensary(), cartInterface);
                } else if (v.getId() == R.id.ivWishList) {
                    // Heart taps are only passed on when the host is a StoreActivity; anywhere
                    // else they do nothing.
                    if (mContext instanceof StoreActivity) {
                        clickListener.onClickWishListIcon(list.get(getAdapterPosition()));
                    }
                }
            }
        }

        /**
         * Loads the fonts from assets on the first call for this holder; the fields belong to each
         * holder, so every holder loads its own. The regular font goes to the name, business name,
         * compare price, add button and counter, and the bold font to the price.
         */
        public void setTypeFace() {
            if (spartanMBTypeface == null) {
                spartanMBTypeface = android.graphics.Typeface.createFromAsset(mContext.getAssets(), Constants.FONT_PATH);
            }
            if (spartanMBBoldTypeface == null) {
                spartanMBBoldTypeface = android.graphics.Typeface.createFromAsset(mContext.getAssets(), Constants.BOLD_FONT_PATH);
            }
            if (semiboldSpartanMBTypeface == null) {
                semiboldSpartanMBTypeface = android.graphics.Typeface.createFromAsset(mContext.getAssets(), Constants.SEMI_BOLD_FONT_PATH);
            }
            if (spartanMBTypeface != null) {
                tvName.setTypeface(spartanMBTypeface);
                tvBusinessName.setTypeface(spartanMBTypeface);
                tvComparePrice.setTypeface(spartanMBTypeface);
                tvAddToCart.setTypeface(spartanMBTypeface);
                tvCartCount.setTypeface(spartanMBTypeface);

            }
            if (spartanMBBoldTypeface != null) {
                tvPrice.setTypeface(spartanMBBoldTypeface);
            }
        }
    }
}
