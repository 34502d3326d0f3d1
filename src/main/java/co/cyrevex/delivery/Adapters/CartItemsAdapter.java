/*
 * Shows the variants of one dispensary order as cart rows in a RecyclerView and turns taps on each
 * row into cart changes on the hosting CartActivity. Binding fills a row from its Variant: price
 * with sale styling, a quantity stepper or an add button, and a text summary of chosen modifiers,
 * add-ons and removed ingredients. The add, plus and minus buttons change the Variant's quantity
 * and subtotal first, then redraw the row through updateSubtotalTxt, then call addToCart,
 * updateCart or removeCart. The three typefaces are adapter fields shared by all rows; each
 * holder's constructor loads them once before any row is bound.
 */
package co.cyrevex.delivery.Adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import co.cyrevex.delivery.CartActivity;
import co.cyrevex.delivery.CustomizeActivity;
import co.cyrevex.delivery.Interfaces.SwipeControllerActions;
import co.cyrevex.delivery.R;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.FaceBookEventsLoggerHelper;
import co.cyrevex.delivery.Utils.Prefs;
import co.cyrevex.delivery.Utils.Util;
import co.cyrevex.delivery.models.Dispensary;
import co.cyrevex.delivery.models.DispensaryOrder;
import co.cyrevex.delivery.models.Modifier;
import co.cyrevex.delivery.models.Option;
import co.cyrevex.delivery.models.ModifierOption;
import co.cyrevex.delivery.models.AddonOption;
import co.cyrevex.delivery.models.Variant;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

public class CartItemsAdapter extends RecyclerView.Adapter<CartItemsAdapter.MyViewHolder> {

    private Context mContext;
    private Prefs prefs;
    private CartActivity mCartActivity;
    private Dispensary mDispensary;
    /**
     * Backing list for rows and item count; the constructor fills it from the order, so it is the
     * order's own list that gets read and mutated.
     */
    private ArrayList<Variant> mVariantsInCart;
    private ArrayList<DispensaryOrder> mDispensaryOrders;
    private DispensaryOrder mDispensaryOrder;
    private SwipeControllerActions mSwipeControllerActions;

    /**
     * Created lazily by the first holder in setTypeFace and reused by later holders and by
     * onBindViewHolder when it restyles the price.
     */
    private Typeface spartanMBTypeface;
    private Typeface spartanMBBoldTypeface;
    private Typeface semiboldSpartanMBTypeface;

    public CartItemsAdapter(Context context, ArrayList<Variant> mVariantsInCart, CartActivity mCartActivity, Dispensary mDispensary, DispensaryOrder dispensaryOrder, SwipeControllerActions swipeControllerActions) {
        this.mContext = context;
        this.mVariantsInCart = mVariantsInCart;
        this.mCartActivity = mCartActivity;
        this.mDispensary = mDispensary;
        // Replaces the list given as the second argument, so rows always reflect dispensaryOrder's
        // variants.
        this.mVariantsInCart = dispensaryOrder.getVariantsInCart();
        this.mDispensaryOrder = dispensaryOrder;
        this.mSwipeControllerActions = swipeControllerActions;
        this.prefs = new Prefs(context);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.row_layout_cart_items, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Taken from the order rather than the mDispensary field; this is the dispensary passed to
        // every cart call from this row.
        Dispensary dispensary = mDispensaryOrder.getDispensary();
        final Variant variant = mVariantsInCart.get(position);
        // Uses the application context so the request is not tied to this activity's lifecycle,
        // and skips the disk cache so each bind loads the image again.
        Glide.with(mContext.getApplicationContext()).load(variant.getImage()).placeholder(R.drawable.ic_dispensary_placeholder).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.ivLogo);
        holder.tvProductName.setText(variant.getProductName());

        // Trimmed so that an empty value or name leaves no stray leading or trailing space.
        String varName = variant.getOptionValue() + " " + variant.getOptionName();
        holder.tvVariant.setText(varName.trim());
        holder.tvPrice.setText(variant.getStringPrice());
        holder.tvVariantQty.setText("x " + variant.getQuantity());

        // Sale rows show the price in the sale colour with the semibold face, plus the compare
        // price struck through; other rows reset these, because recycled holders keep the old
        // styling.
        if (variant.isOnSale()) {
            holder.tvPrice.setTextColor(mContext.getResources().getColor(R.color.colorSalePrice));
            holder.tvPrice.setTypeface(semiboldSpartanMBTypeface);

            holder.tvComparePrice.setVisibility(View.VISIBLE);
            holder.tvComparePrice.setText(variant.getStringComparePrice());
            holder.tvComparePrice.setBackgroundResource(R.drawable.bg_strike_through);
        } else {
            holder.tvPrice.setTextColor(mContext.getResources().getColor(R.color.dark_grey));
            holder.tvPrice.setTypeface(spartanMBTypeface);
            holder.tvComparePrice.setVisibility(View.GONE);
        }

        // Zero quantity swaps the stepper for the add button; otherwise the stepper's count and
        // subtotal are filled in.
        if (variant.getQuantity() == 0) {
            holder.tvAddToCart.setVisibility(View.VISIBLE);
            holder.rlSubtotal.setVisibility(View.GONE);
        } else {
            holder.tvAddToCart.setVisibility(View.GONE);
            holder.rlSubtotal.setVisibility(View.VISIBLE);
            updateSubtotalTxt(holder, variant);
        }

        StringBuilder title = new StringBuilder();

        // Each modifier's title is written once, found by a substring search of the text so far,
        // then its checked option titles follow; e.g. Size with Large checked gives "Size :
        // Large".
        if (variant.getModifiers() != null && variant.getModifiers().size() > 0) {
            for (Modifier modifier : variant.getModifiers()) {
                for (ModifierOption option : modifier.getOptions()) {
                    if (option.isChecked()) {
                        if (!title.toString().contains(modifier.getTitle())) {
                            if (!title.toString().equalsIgnoreCase("")) {
                                title.append("\n");
                            }
                            title.append(modifier.getTitle() + " : ");
                        }
                        title.append(option.getTitle());
                    }
                }
            }
        }
        // The first checked add-on in an empty summary gives "Add-Ons : Cheese"; later ones get ",
        // " and the title, or a new "Add-Ons : " line if modifiers came first.
        if (variant.getAddons() != null && variant.getAddons().getOptions() != null &&
                variant.getAddons().getOptions().size() > 0) {

            for (AddonOption option : variant.getAddons().getOptions()) {

                if (option.isChecked()) {
                    if (title.toString().equals("")) {
                        title.append("Add-Ons : " + option.getTitle());
                    } else {
                        if (!title.toString().contains("Add-Ons")) {
                            title.append("\nAdd-Ons : ");
                        } else {
                            title.append(", ");
                        }

                        title.append(option.getTitle());
                    }
                }

            }
        }
        if (variant.getNoOptions() != null && variant.getNoOptions().getOptions() != null &&
                variant.getNoOptions().getOptions().size() > 0) {

            for (Option option : variant.getNoOptions().getOptions()) {

                // Lists options that are not checked, as the removed ingredients: "Without Onion"
                // if the summary is empty, otherwise a "\nWithout : " line whose later entries are
                // comma-separated.
                if (!option.isChecked()) {
                    if (title.toString().equals("")) {
                        title.append("Without " + option.getTitle());
                    } else {
                        if (!title.toString().contains("Without")) {
                            title.append("\nWithout : ");
                        } else {
                            title.append(", ");
                        }

                        title.append(option.getTitle());
                    }
                }

            }
        }

        // Empty text when the variant has nothing selected or removed.
        holder.tvModifiers.setText(title.toString());

        holder.tvAddToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guests are sent to phone-number sign-in and the cart is left unchanged.
                if (!Util.isLogin(prefs)) {
                    Util.startPhoneNumberActivity(mContext);
                    return;
                }

                holder.rlSubtotal.setVisibility(View.VISIBLE);
                holder.tvAddToCart.setVisibility(View.GONE);

                // The quantity is set before addToCart so the activity receives the variant
                // already at 1.
                variant.setQuantity(1);

                mCartActivity.addToCart(variant, dispensary);

                updateSubtotalTxt(holder, variant);
                FaceBookEventsLoggerHelper facebook = new FaceBookEventsLoggerHelper(mContext);
                facebook.logAddToCartEvent(variant.toString(), "Add To Cart", "Product", "PKR", variant.getPrice());
            }
        });

        holder.tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A nonzero add-on subtotal is rescaled by unit price; e.g. 900 at quantity 3
                // gives 300 each, so quantity 4 stores 1200. With no add-on subtotal only the
                // quantity changes.
                if (variant.getSubTotalWithAddons() != 0) {
                    int oldQty = variant.getQuantity();
                    double initialObjectPrice = variant.getSubTotalWithAddons() / oldQty;
                    int newQty = variant.getQuantity() + 1;
                    variant.setQuantity(newQty);
                    variant.setSubTotalWithAddons(initialObjectPrice * newQty);
                    updateSubtotalTxt(holder, variant);
                    // Uses the position captured when this row was bound.
                    mCartActivity.updateCart(position, variant, dispensary);
                } else {
                    int newQty = variant.getQuantity() + 1;

                    variant.setQuantity(newQty);

                    updateSubtotalTxt(holder, variant);

                    mCartActivity.updateCart(position, variant, dispensary);
                }
            }
        });

        holder.tvRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // At zero the row goes back to the add button and the variant is removed from the
                // cart; a quantity already at zero gives -1 and nothing happens.
                int newQty = variant.getQuantity() - 1;

                if (newQty > 0) {
                    // Same per-unit rescaling as the plus button; e.g. 1200 at quantity 4 drops to
                    // 900 at quantity 3.
                    if (variant.getSubTotalWithAddons() != 0) {
                        int oldQty = variant.getQuantity();
                        double initialObjectPrice = variant.getSubTotalWithAddons() / oldQty;
                        variant.setQuantity(newQty);
                        variant.setSubTotalWithAddons(initialObjectPrice * newQty);
                        updateSubtotalTxt(holder, variant);
                        mCartActivity.updateCart(position, variant, dispensary);
                    } else {
                        variant.setQuantity(newQty);

                        updateSubtotalTxt(holder, variant);

                        mCartActivity.updateCart(position, variant, dispensary);
                    }
                } else if (newQty == 0) {
                    variant.setQuantity(newQty);

                    holder.tvAddToCart.setVisibility(View.VISIBLE);
                    holder.rlSubtotal.setVisibility(View.GONE);

                    mCartActivity.removeCart(variant, dispensary);
                }
            }
        });

        // Rows with any customization open CustomizeActivity in edit mode with request code 1514;
        // the cast means mContext must be an AppCompatActivity for the result to return there.
        if (variant.getModifiers() != null || variant.getAddons() != null || variant.getNoOptions() != null) {
            holder.itemView.setOnClickListener(v -> {
                Intent intent = new Intent(mContext, CustomizeActivity.class);
                intent.putExtra("Variant", variant);
                intent.putExtra("EditVariant", true);
                intent.putExtra(Constants.EXTRA_DISPENSARY, dispensary);
                ((AppCompatActivity) mContext).startActivityForResult(intent, 1514);
            });
        } else {
            // Clears a listener left on a recycled holder by an earlier customizable row.
            holder.itemView.setOnClickListener(null);
        }

    }

    /**
     * Called by the swipe handler; hands the order's dispensary and the swiped variant to the
     * SwipeControllerActions callback.
     */
    public void deleteBtnClick(int position) {
        Dispensary dispensary = mDispensaryOrder.getDispensary();
        final Variant variant = mVariantsInCart.get(position);
        mSwipeControllerActions.onRightClicked(dispensary, variant);
    }

    public void setDispensary(Dispensary dispensary) {

    }

    @Override
    public int getItemCount() {
        return mVariantsInCart.size();
    }

    /**
     * Shared by bind and all three buttons, so the count, subtotal, price and "x n" label always
     * match the variant after a change.
     */
    private void updateSubtotalTxt(MyViewHolder holder, Variant variant) {
        holder.tvCount.setText("" + variant.getQuantity());
        if (variant.getSubTotalWithAddons() == 0) {
            holder.tvSubtotal.setText("Rs " + Util.priceFormatter(variant.getSubTotal()));
            holder.tvPrice.setText(variant.getStringPrice());
        } else {
            holder.tvSubtotal.setText("Rs " + Util.priceFormatter(variant.getSubTotalWithAddons()));
            // Show the unit price split into base price and add-on surcharge
            double initialPrice = variant.getSubTotalWithAddons() / variant.getQuantity();
            double diff = initialPrice - variant.getPrice();
            holder.tvPrice.setText("(" + Util.priceFormatter(variant.getPrice()) + " + " + Util.priceFormatter(diff) + ")");
        }
        holder.tvVariantQty.setText("x " + variant.getQuantity());
    }

    /**
     * Inner, non-static class so it can read the adapter's context and fill its shared typeface
     * fields.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivLogo;
        private TextView tvProductName;
        private TextView tvVariant;
        private TextView tvPrice;
        private TextView tvComparePrice;
        private TextView tvVariantQty;
        private TextView tvAddToCart;
        private LinearLayout rlSubtotal;
        private TextView tvAdd;
        private TextView tvRemove;
        private TextView tvCount;
        private TextView tvSubtotal;
        private TextView tvModifiers;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            ivLogo = itemView.findViewById(R.id.ivVariantLogo);
            tvProductName = itemView.findViewById(R.id.tvProductName);
            tvVariant = itemView.findViewById(R.id.tvVariantName);
            tvPrice = itemView.findViewById(R.id.tvVariantPrice);
            tvVariantQty = itemView.findViewById(R.id.tvVariantQty);
            tvComparePrice = itemView.findViewById(R.id.tvVariantComparePrice);
            tvAddToCart = itemView.findViewById(R.id.tvAddToCart);
            tvSubtotal = itemView.findViewById(R.id.tvSubTotal);
            tvAdd = itemView.findViewById(R.id.tvAdd);
            tvRemove = itemView.findViewById(R.id.tvRemove);
            tvCount = itemView.findViewById(R.id.tvProductCount);
            rlSubtotal = itemView.findViewById(R.id.rlSubTotal);
            tvModifiers = itemView.findViewById(R.id.tv_modifiers);
            setTypeFace();
        }

        /**
         * Each font is read from assets only while its field is still null, so the first holder
         * created pays the cost and later holders reuse it; the product name gets the semibold
         * face and the other text views the regular one.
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
                tvVariant.setTypeface(spartanMBTypeface);
                tvPrice.setTypeface(spartanMBTypeface);
                tvVariantQty.setTypeface(spartanMBTypeface);
                tvComparePrice.setTypeface(spartanMBTypeface);
                tvAddToCart.setTypeface(spartanMBTypeface);
                tvAdd.setTypeface(spartanMBTypeface);
                tvRemove.setTypeface(spartanMBTypeface);
                tvCount.setTypeface(spartanMBTypeface);
                tvSubtotal.setTypeface(spartanMBTypeface);
            }
            if (semiboldSpartanMBTypeface != null) {
                tvProductName.setTypeface(semiboldSpartanMBTypeface);
            }
        }
    }
}
