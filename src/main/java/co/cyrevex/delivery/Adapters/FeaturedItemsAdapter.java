/*
 * Binds featured products of a dispensary to card views in a RecyclerView, showing shimmer
 * placeholders while the list is empty and a "see all" or loading cell for a null entry.
 * onBindViewHolder fills each card from the product's first variant, hands the other variants to a
 * nested VariantsListAdapter, and switches between an add-to-cart button and a cart count read
 * from the shared Cart. Clicks from the holder, the buttons and the variants label open product
 * detail, the add-to-cart dialog, a wish-list toggle or a category listing. Card width is worked
 * out from the device width so that three cards fit across the screen.
 */
package co.cyrevex.delivery.Adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import co.cyrevex.delivery.AllProductsActivity;
import co.cyrevex.delivery.CategoryActivity;
import co.cyrevex.delivery.DispensaryDetailActivity;
import co.cyrevex.delivery.Interfaces.CartInterface;
import co.cyrevex.delivery.Interfaces.WishListListener;
import co.cyrevex.delivery.R;
import co.cyrevex.delivery.SearchProductActivity;
import co.cyrevex.delivery.Utils.Cart;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.CustomDialogues;
import co.cyrevex.delivery.Utils.FaceBookEventsLoggerHelper;
import co.cyrevex.delivery.Utils.Prefs;
import co.cyrevex.delivery.Utils.Util;
import co.cyrevex.delivery.models.Dispensary;
import co.cyrevex.delivery.models.DispensaryFeaturedProduct;
import co.cyrevex.delivery.models.DispensaryOrder;
import co.cyrevex.delivery.models.FeaturedProducts;
import co.cyrevex.delivery.models.Variant;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class FeaturedItemsAdapter extends RecyclerView.Adapter<FeaturedItemsAdapter.MyViewHolder> {
    public int internalPosition;
    private Context mContext;
    /**
     * Copied into DispensaryDetailActivity.mainAdapterIndex when a card is clicked; stays -1
     * unless a constructor passes another value.
     */
    public int mainIndex = -1;

    /**
     * Read by position in every bind and click handler, so a null entry marks the trailing "see
     * all" or load-more cell rather than a product.
     */
    private ArrayList<DispensaryFeaturedProduct> mDispensaryFeaturedProducts;
    private CustomDialogues mCustomDialogues;
    private Dispensary mDispensary;
    private CartInterface mCartInterface;
    private Prefs prefs;
    private Drawable mDrawablePlaceholder;
    /**
     * Supplies the category id and name for the intents that open category listings; it stays null
     * when the six-argument constructor is used.
     */
    private FeaturedProducts featuredProducts;

    /**
     * An inner, non-static class, because the constructor and handlers read the adapter's context,
     * list, dispensary and prefs.
     */
    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView ivLogo;
        private ImageView ivWishList;
        private TextView tvName;
        private TextView tvBusinessName;
        private TextView tvPrice;
        private TextView tvComparePrice;
        private TextView tvAddToCart;
        private TextView tvCartCount;
        private TextView tvVariantName;
        private RelativeLayout layoutCart;
        private ImageView ivCartIcon;
        private CardView mCardView;
        private ShimmerFrameLayout mShimmerFrameLayout;
        private ProgressBar progressBar;
        private final TextView tvVariantsCount;
        private RecyclerView variantsRecyclerView;

        private TextView tvSeeAll;
        private ViewGroup layoutSeeAll;

        // Font
        private Typeface spartanMBTypeface, spartanMBBoldTypeface, semiboldSpartanMBTypeface;


        /**
         * The wish-list icon, business name and see-all layout start hidden; onBindViewHolder
         * makes the see-all layout visible again only for the null cell.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            ivLogo = itemView.findViewById(R.id.ivItemLogo);

            ivWishList = itemView.findViewById(R.id.ivWishList);
            ivWishList.setVisibility(View.GONE);
            ivWishList.setOnClickListener(this);

            ivCartIcon = itemView.findViewById(R.id.ivCart);
            tvName = itemView.findViewById(R.id.tvItemName);
            tvBusinessName = itemView.findViewById(R.id.tvBusinessName);
            tvBusinessName.setVisibility(View.GONE);
            tvPrice = itemView.findViewById(R.id.tvItemPrice);
            tvComparePrice = itemView.findViewById(R.id.tvItemComparePrice);
            tvAddToCart = itemView.findViewById(R.id.tvAddToCart);
            tvCartCount = itemView.findViewById(R.id.tvCartCount);
            tvVariantName = itemView.findViewById(R.id.tvVariantName);
            mCardView = itemView.findViewById(R.id.cardView);
            layoutCart = itemView.findViewById(R.id.layoutCart);
            mShimmerFrameLayout = itemView.findViewById(R.id.shimmer_view_container);
            // The whole row, the wish-list icon and the nested variants list all route to onClick,
            // which tells the wish-list icon apart by its id.
            itemView.setOnClickListener(this);
            progressBar = itemView.findViewById(R.id.progressBar);
            tvVariantsCount = itemView.findViewById(R.id.tv_variants_count);
            layoutSeeAll = itemView.findViewById(R.id.layoutSeeAll);
            layoutSeeAll.setVisibility(View.GONE);
            tvSeeAll = itemView.findViewById(R.id.tvSeeAll);
            variantsRecyclerView = itemView.findViewById(R.id.rv_variants);
            variantsRecyclerView.setOnClickListener(this);
            tvName.setText("");
            tvPrice.setText("");
            tvComparePrice.setText("");
            tvVariantName.setText("");

            // The cart icon is tinted white once here, because binding never changes its colour.
            ivCartIcon.setColorFilter(mContext.getResources().getColor(R.color.white));

            setTypeFace();
        }

        /**
         * Each typeface is loaded from assets only while its field is null, so it is loaded at
         * most once per holder and reused if this method is called again.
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

            // The null checks keep the text views on their layout fonts if a typeface field was
            // not filled.
            if (spartanMBTypeface != null) {
                tvName.setTypeface(spartanMBTypeface);
                tvBusinessName.setTypeface(spartanMBTypeface);
                tvComparePrice.setTypeface(spartanMBTypeface);
                tvAddToCart.setTypeface(spartanMBTypeface);
                tvCartCount.setTypeface(spartanMBTypeface);
                tvVariantName.setTypeface(spartanMBTypeface);
                tvSeeAll.setTypeface(spartanMBTypeface);
            }

            if (spartanMBBoldTypeface != null) {
                tvPrice.setTypeface(spartanMBBoldTypeface);
            }
        }

        @Override
        public void onClick(View v) {
            // While the list is empty the cells are shimmer placeholders with no product behind
            // them, so clicks on them do nothing.
            if (mDispensaryFeaturedProducts.isEmpty()) {
                return;
            }

            // Any click other than on the wish-list icon, including on the nested variants list,
            // opens the product.
            if (v.getId() == R.id.ivWishList) {
                onClickWishList();
            } else {
                DispensaryFeaturedProduct product = mDispensaryFeaturedProducts.get(getAdapterPosition());
                // Clicking the null trailing cell lists all products of the category; featuredProducts
                // is only set by the seven-argument constructor, so that cell needs that constructor.
                if (product == null) {
                    Intent intent = new Intent(mContext, AllProductsActivity.class);
                    intent.putExtra(Constants.EXTRA_DISPENSARY, mDispensary);
                    intent.putExtra("category_id", featuredProducts.getCategoryId());
                    intent.putExtra("category_name", featuredProducts.getCategory());
                    mContext.startActivity(intent);

                    return;
                }
                // Stores which outer row and which position inside it was opened, before product
                // detail starts.
                if (mContext instanceof DispensaryDetailActivity) {
                    ((DispensaryDetailActivity) mContext).mainAdapterIndex = mainIndex;
                    ((DispensaryDetailActivity) mContext).internalAdapterIndex = getAdapterPosition();
                }
                // The context is cast to Activity here, so this adapter expects to be created with
                // an Activity context.
                Util.startProductDetailActivity((Activity) mContext, mDispensary, product);
            }
        }

        /**
         * The listener is told about every toggle; the product's flag and the icon change only for
         * a logged-in user, and the broadcast is sent either way.
         */
        private void onClickWishList() {
            try {
                // Throws ClassCastException when the context does not implement WishListListener;
                // the catch below then logs it and nothing else happens.
                WishListListener wishListListener = (WishListListener) mContext;
                DispensaryFeaturedProduct product = mDispensaryFeaturedProducts.get(getAdapterPosition());
                if (product.isWishList()) {
                    wishListListener.onRemoveWishList(product);
                    if (Util.isLogin(prefs)) {
                        product.setWishList(false);
                        ivWishList.setImageResource(R.drawable.ic_wishlist_removed);
                    }
                } else {
                    wishListListener.onAddWishList(product);
                    FaceBookEventsLoggerHelper faceBookEventsLoggerHelper = new FaceBookEventsLoggerHelper(mContext);
                    // Only additions to the wish list are logged as events; removals are not.
                    faceBookEventsLoggerHelper.logAddToWishListEvent(product.toString(), "add_to_wish_list", "wishlist_products");
                    if (Util.isLogin(prefs)) {
                        product.setWishList(true);
                        ivWishList.setImageResource(R.drawable.ic_wishlist_added);
                    }
                }
                Util.sendWishListUpdateBroadcast(mContext, product);
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Holds the variants of the product bound most recently; every bind overwrites it.
     */
    private ArrayList<Variant> mArrayListDispensaryVariants;

    /**
     * Keeps the given list by reference, so later changes to that list show after a notify call.
     * The dialog helper is built from the context here.
     */
    public FeaturedItemsAdapter(Context context, ArrayList<DispensaryFeaturedProduct> arrayList, Dispensary dispensary, CartInterface cartInterface, CustomDialogues customDialogues, int mainIndex) {
        mContext = context;
        prefs = new Prefs(mContext);
        mDispensaryFeaturedProducts = arrayList;
        mCustomDialogues = new CustomDialogues(context);
        mDispensary = dispensary;
        mCartInterface = cartInterface;
        mDrawablePlaceholder = Util.getBusinessCategoryPlaceholder(this.mContext);
        this.mainIndex = mainIndex;
    }

    /**
     * Used where the trailing null cell should lead to a category listing, since featuredProducts
     * is needed to fill those intents.
     */
    public FeaturedItemsAdapter(Context context, ArrayList<DispensaryFeaturedProduct> arrayList, Dispensary dispensary
            , CartInterface cartInterface, CustomDialogues customDialogues
            , FeaturedProducts featuredProducts, int mainIndex) {
        this(context, arrayList, dispensary, cartInterface, customDialogues, mainIndex);
        this.featuredProducts = featuredProducts;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.row_layout_featured_item, parent, false);
        return new MyViewHolder(view);
    }


    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        // Width is set on every bind because the holder may be recycled; it depends only on the
        // list size and the screen.
        setSizeOfContainer(holder.mCardView, holder.ivLogo);

        // An empty list still reports three items from getItemCount, so three shimmering
        // placeholders are shown without reading the list.
        if (mDispensaryFeaturedProducts.isEmpty()) {
            holder.mShimmerFrameLayout.startShimmerAnimation();
        } else {
            // Clears the placeholder backgrounds left from the shimmer state once real data
            // exists.
            holder.tvName.setBackground(null);
            holder.tvPrice.setBackground(null);
            holder.ivLogo.setBackground(null);
            holder.tvVariantName.setBackground(null);
            holder.mShimmerFrameLayout.stopShimmerAnimation();

            // Every view changed below is reset on each branch, because a recycled holder keeps
            // what the last product set.
            DispensaryFeaturedProduct product = mDispensaryFeaturedProducts.get(position);
            if (product == null) {
                // In DispensaryDetailActivity the null cell shows the see-all layout in place of
                // the card; elsewhere it shows a progress bar for loading more.
                if (mContext instanceof DispensaryDetailActivity) {
                    holder.mCardView.setVisibility(View.INVISIBLE);
                    holder.layoutSeeAll.setVisibility(View.VISIBLE);
                    holder.tvAddToCart.setVisibility(View.GONE);
                    holder.ivWishList.setVisibility(View.INVISIBLE);
                    return;
                } else {
                    setUpLoadMoreView(true, holder);
                    return;
                }

            } else {
                // Undoes a load-more state this holder may have had: shimmer back to visible,
                // progress bar hidden, card shown.
                setUpLoadMoreView(false, holder);
                holder.mCardView.setVisibility(View.VISIBLE);
                holder.layoutSeeAll.setVisibility(View.INVISIBLE);
            }

            mArrayListDispensaryVariants = product.getVariants();
            // A product with no variants shows only its name and image; its price, variant and
            // cart views are cleared.
            if (mArrayListDispensaryVariants.size() > 0) {
                final Variant variant = mArrayListDispensaryVariants.get(0);

                // Only products with two or more variants get the count label and a nested list.
                // For example four variants show "4 Variants" and the nested adapter gets the
                // three after the first.
                if (mArrayListDispensaryVariants.size() > 1) {
                    holder.tvVariantsCount.setVisibility(View.VISIBLE);
                    holder.tvVariantsCount.setText(mArrayListDispensaryVariants.size() + " Variants");
                    holder.tvVariantsCount.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // With a cart control showing, the label opens the add-to-cart dialog;
                            // otherwise it opens product detail, or a category listing for a null
                            // entry.
                            if (holder.tvAddToCart.getVisibility() == View.VISIBLE
                                    || holder.layoutCart.getVisibility() == View.VISIBLE) {
                                // Looks the product up by the holder's current position at click
                                // time instead of using the bound one, so the right item is used
                                // after the list shifts.
                                DispensaryFeaturedProduct product = mDispensaryFeaturedProducts.get(holder.getAdapterPosition());
                                mCustomDialogues.showAddToCartDialog(product, mDispensary, mCartInterface);
                            } else {
                                DispensaryFeaturedProduct product = mDispensaryFeaturedProducts.get(holder.getAdapterPosition());

                                if (product == null) {

                                    Intent intent = new Intent(mContext, CategoryActivity.class);
                                    intent.putExtra(Constants.EXTRA_DISPENSARY, mDispensary);
                                    intent.putExtra("category_id", featuredProducts.getCategoryId());
                                    intent.putExtra("category_name", featuredProducts.getCategory());
                                    mContext.startActivity(intent);
                                } else {
                                    Util.startProductDetailActivity((Activity) mContext, mDispensary, product);
                                }

                            }
                        }
                    });
                    VariantsListAdapter variantsListAdapter = new VariantsListAdapter(
                            mContext,
                            mArrayListDispensaryVariants.subList(1, mArrayListDispensaryVariants.size()),
                            mDispensary, mCartInterface, mCustomDialogues, product, featuredProducts);
                    variantsListAdapter.notifyItemRemoved(0);

                    holder.variantsRecyclerView.setAdapter(variantsListAdapter);
                } else {
                    holder.tvVariantsCount.setVisibility(View.GONE);
                }
                // Users who are not logged in are sent to phone number entry instead of the
                // add-to-cart dialog.
                holder.tvAddToCart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!Util.isLogin(prefs)) {
                            Util.startPhoneNumberActivity(mContext);
                        } else {
                            DispensaryFeaturedProduct product = mDispensaryFeaturedProducts.get(holder.getAdapterPosition());
                            mCustomDialogues.showAddToCartDialog(product, mDispensary, mCartInterface);
                        }
                    }
                });

                // The cart count area reopens the same add-to-cart dialog, so the chosen
                // quantities can be changed.
                holder.layoutCart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DispensaryFeaturedProduct product = mDispensaryFeaturedProducts.get(holder.getAdapterPosition());
                        mCustomDialogues.showAddToCartDialog(product, mDispensary, mCartInterface);
                    }
                });

                // The application context keeps the load apart from any activity lifecycle, and
                // DiskCacheStrategy.NONE keeps these images out of Glide's disk cache.
                Glide.with(mContext.getApplicationContext())
                        .load(product.getImg())
                        .placeholder(mDrawablePlaceholder)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(holder.ivLogo);

                holder.tvName.setText(product.getName());

                // Joins option value and option name and trims the spaces, so a missing part
                // leaves no stray space; for example "1" and "g" give "1 g".
                String variantFullName = variant.getOptionValue() + " " + variant.getOptionName();
                holder.tvVariantName.setText(variantFullName.trim());

                holder.tvPrice.setText(variant.getStringPrice());
                // A sale shows the price in the sale colour with the compare price struck through;
                // otherwise the compare price is hidden and the colour reset for recycled holders.
                if (variant.isOnSale()) {
                    holder.tvPrice.setTextColor(mContext.getResources().getColor(R.color.colorSalePrice));
                    holder.tvComparePrice.setVisibility(View.VISIBLE);
                    holder.tvComparePrice.setText(variant.getStringComparePrice());
                    holder.tvComparePrice.setBackgroundResource(R.drawable.bg_strike_through);
                } else {
                    holder.tvPrice.setTextColor(mContext.getResources().getColor(R.color.textColorBlack));
                    holder.tvComparePrice.setVisibility(View.GONE);
                }
                holder.tvBusinessName.setVisibility(View.GONE);


                // A first guess based on the holder's earlier state; the loop below sets the final
                // visibility from the cart.
                if (mDispensary.isShowCart() && holder.layoutCart.getVisibility() != View.VISIBLE)
                    holder.tvAddToCart.setVisibility(View.VISIBLE);
                else
                    holder.tvAddToCart.setVisibility(View.INVISIBLE);

                product.isWishList();

                // Stops at the first variant of this product found in the cart, showing the cart
                // count in place of the add button; if none is found the cart layout stays hidden.
                for (Variant var : mArrayListDispensaryVariants) {
                    if (Cart.isVariantInCart(mDispensary.getId(), var.getId())) {
                        holder.layoutCart.setVisibility(View.VISIBLE);
                        holder.tvAddToCart.setVisibility(View.GONE);
                        // The count covers all cart variants of this product, not just the variant
                        // that matched.
                        holder.tvCartCount.setText(getCount(mDispensary.getId(), product.getId()));
                        break;
                    } else {
                        holder.layoutCart.setVisibility(View.GONE);

                        if (mDispensary.isShowCart())
                            holder.tvAddToCart.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                Glide.with(mContext.getApplicationContext())
                        .load(product.getImg())
                        .placeholder(mDrawablePlaceholder)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(holder.ivLogo);
                holder.tvName.setText(product.getName());
                holder.tvVariantName.setText("");
                holder.tvPrice.setText("");
                holder.tvComparePrice.setVisibility(View.GONE);
                holder.tvVariantsCount.setVisibility(View.GONE);
                holder.tvAddToCart.setVisibility(View.GONE);
                holder.layoutCart.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Adds up the quantities of every cart variant of the given product for this dispensary; for
     * example quantities 2 and 1 give "3". It is only called after a variant of the product was
     * found in that cart.
     */
    private String getCount(String dispensaryId, int productId) {
        int count = 0;
        // The cart is keyed by dispensary id, and each entry holds the variants already added.
        DispensaryOrder order = Cart.getCart().get(dispensaryId);
        List<Variant> variants = order.getVariantsInCart();
        for (Variant variant : variants) {
            if (variant.getProductId() == productId) {
                count += variant.getQuantity();
            }
        }
        // Returned as a String because it goes straight into a TextView.
        return count + "";
    }


    @Override
    public int getItemCount() {
        // Three placeholder cells fill the row while the data loads.
        if (mDispensaryFeaturedProducts.isEmpty()) {
            return 3;
        } else {
            return mDispensaryFeaturedProducts.size();
        }
    }

    /**
     * Switches a holder between the load-more look, with the progress bar showing and the shimmer
     * and wish-list icon hidden, and the normal product look.
     */
    private void setUpLoadMoreView(boolean isLoadMore, MyViewHolder holder) {
        if (isLoadMore) {
            holder.mShimmerFrameLayout.setVisibility(View.INVISIBLE);
            holder.ivWishList.setVisibility(View.INVISIBLE);

            holder.progressBar.setVisibility(View.VISIBLE);
        } else {
            holder.mShimmerFrameLayout.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.GONE);

        }
    }

    /**
     * With three or more products, divides the screen width so three cards fit. Margins and
     * padding are taken off first. Smaller lists use a fixed width of 350 pixels.
     */
    private void setSizeOfContainer(CardView cardView, ImageView ivLogo) {
        // Since this branch needs at least three products, the check inside it always gives an
        // itemsCount of 3.
        if (mDispensaryFeaturedProducts.size() >= 3) {
            int itemsCount;
            if (mDispensaryFeaturedProducts.isEmpty() || mDispensaryFeaturedProducts.size() > 2) {
                itemsCount = 3;
            } else {
                itemsCount = 2;
            }

            // Multiply by the items count because that many items are shown on screen, each with a right margin
            int availableWidth = Util.getDeviceWidth((Activity) mContext)
                    - (int) (mContext.getResources().getDimension(R.dimen.dimen_featured_item_margin_right) * itemsCount)
                    - ((int) (mContext.getResources().getDimension(R.dimen.dimens_app_default)));

            // These screens take off the default padding on both sides. For example, a 1080-pixel
            // screen with a 16-pixel default and 10-pixel margins gives 1080 - 32 - 30 = 1018.
            if (mContext instanceof SearchProductActivity
                    || mContext instanceof AllProductsActivity
                    || mContext instanceof CategoryActivity) {
                availableWidth = Util.getDeviceWidth((Activity) mContext)
                        - ((int) (mContext.getResources().getDimension(R.dimen.dimens_app_default) * 2))
                        - (int) (mContext.getResources().getDimension(R.dimen.dimen_featured_item_margin_right) * itemsCount);
            }

            // With more than three products another 16dp is taken off, so the three cards leave
            // room for the next one at the edge.
            if (!mDispensaryFeaturedProducts.isEmpty() && mDispensaryFeaturedProducts.size() > 3) {
                availableWidth -= Util.dpToPx(16);
            }

            // Integer division drops the remainder; for example 1018 / 3 gives 339 pixels per
            // card.
            int widthOfFeaturedItem = availableWidth / itemsCount;

            ViewGroup.LayoutParams params = cardView.getLayoutParams();
            params.width = widthOfFeaturedItem;
            cardView.setLayoutParams(params);
        } else {
            // Fewer than three products get a fixed width of 350 pixels, whatever the screen.
            ViewGroup.LayoutParams params = cardView.getLayoutParams();
            params.width = 350;
            cardView.setLayoutParams(params);
        }
    }
}
