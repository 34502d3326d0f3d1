/*
 * Shows the variants in a cart as rows with image, name, unit price, quantity and a text summary
 * of chosen modifiers, add-ons and left-out options, and lets the user change each quantity. A
 * plus or minus tap rescales the variant's subtotal-with-addons from its per-unit price and writes
 * the variant to Cart. Then, outside ProductDetailActivity, it pushes the list to the add-to-cart
 * dialog and refreshes the product list; inside it, it shows the cart button. Tapping a row opens
 * CustomizeActivity to edit that variant with request code 1514, so the host context must be an
 * AppCompatActivity.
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import co.cyrevex.UpdateProductList;
import co.cyrevex.delivery.CustomizeActivity;
import co.cyrevex.delivery.ProductDetailActivity;
import co.cyrevex.delivery.R;
import co.cyrevex.delivery.Utils.Cart;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.CustomDialogues;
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

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ModifiedVariantsAdapter extends RecyclerView.Adapter<ModifiedVariantsAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * The constructor stores the caller's list itself, so the removal done by the minus handler
     * also shrinks the list the caller holds.
     */
    private ArrayList<Variant> mVariantsInCart;
    private Dispensary mDispensary;
    /**
     * The three typefaces are shared by every holder and filled in lazily by setTypeFace, so each
     * font file is read from assets only once per adapter.
     */
    private Typeface spartanMBTypeface;
    private Typeface spartanMBBoldTypeface;
    private Typeface semiboldSpartanMBTypeface;
    private Prefs prefs;
    private CustomDialogues addToCartDialog;
    private ArrayList<DispensaryOrder> mDispensaryOrders;
    private UpdateProductList updateProductList;
    public ModifiedVariantsAdapter(Context context, ArrayList<Variant> variantInCart, Dispensary dispensary, CustomDialogues addToCartDialog, UpdateProductList updateProductList)
    {
        this.mContext = context;
        this.mVariantsInCart = variantInCart;
        this.mDispensary = dispensary;
        prefs = new Prefs(context);
        this.addToCartDialog = addToCartDialog;
        this.updateProductList =updateProductList;
    }

    public void setDispensary(Dispensary dispensary)
    {

    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivLogo;
        private TextView tvProductName, tvVariant, tvPrice, tvComparePrice, tvVariantQty;
        private TextView tvAddToCart, tvSubtotal, tvAdd, tvRemove, tvCount;
        private TextView tvModifiers;
        private LinearLayout rlSubtotal;

        public MyViewHolder(View view) {
            super(view);
            ivLogo = view.findViewById(R.id.ivVariantLogo);
            tvProductName = view.findViewById(R.id.tvProductName);
            tvVariant = view.findViewById(R.id.tvVariantName);
            tvPrice = view.findViewById(R.id.tvVariantPrice);
            tvVariantQty = view.findViewById(R.id.tvVariantQty);
            tvComparePrice = view.findViewById(R.id.tvVariantComparePrice);
            tvAddToCart = view.findViewById(R.id.tvAddToCart);
            tvSubtotal = view.findViewById(R.id.tvSubTotal);
            tvAdd = view.findViewById(R.id.tvAdd);
            tvRemove = view.findViewById(R.id.tvRemove);
            tvCount = view.findViewById(R.id.tvProductCount);
            rlSubtotal = view.findViewById(R.id.rlSubTotal);
            tvModifiers = view.findViewById(R.id.tv_modifiers);
            setTypeFace();
        }

        /**
         * Runs from each holder's constructor, so the fonts exist before the first bind reads
         * them. Product name gets the semibold face and the other text views the regular one;
         * onBindViewHolder later overrides tvPrice's face by sale state.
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

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(mContext).inflate(R.layout.row_layout_cart_items, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final Variant variant = mVariantsInCart.get(position);
        Glide.with(mContext.getApplicationContext())
                .load(variant.getImage())
                .placeholder(R.drawable.ic_dispensary_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(holder.ivLogo);
        holder.tvProductName.setText(variant.getProductName());
        // Trim drops the stray space when the option value or option name is empty.
        String vName = variant.getOptionValue()+" "+variant.getOptionName();
        holder.tvVariant.setText(vName.trim());

        // The "#,###" pattern shows no decimals and groups thousands: a subtotal of 1001 over
        // quantity 2 gives 500.5, shown as "500" under DecimalFormat's default half-even rounding.
        DecimalFormat formatter = new DecimalFormat("#,###");
        // The quantity check avoids dividing by zero for a variant not yet in the cart, falling
        // back to the plain price.
        String unitPricePerItem = variant.getQuantity() > 0
                ? formatter.format(variant.getSubTotalWithAddons()/variant.getQuantity())
                : formatter.format(variant.getPrice());
        holder.tvPrice.setText(unitPricePerItem);

        holder.tvVariantQty.setText("x "+variant.getQuantity());

        // Both branches set colour, face and visibility because holders are recycled and would
        // otherwise keep the previous row's sale styling.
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

        // With quantity zero only the add button shows; otherwise updateSubtotalTxt runs and
        // replaces the tvPrice text set above with the base-plus-extras form.
        if (variant.getQuantity() == 0) {
            holder.tvAddToCart.setVisibility(View.VISIBLE);
            holder.rlSubtotal.setVisibility(View.GONE);
        } else {
            holder.tvAddToCart.setVisibility(View.GONE);
            holder.rlSubtotal.setVisibility(View.VISIBLE);
            updateSubtotalTxt(holder, variant);
        }

        // Each modifier with a checked option gets one line "Title : " followed by its checked
        // option titles with no separator, e.g. "Size : Large". A heading is added only when that
        // title text is not already found anywhere in the builder.
        StringBuilder modifiersList = new StringBuilder();
        if(variant.getModifiers()!=null && variant.getModifiers().size()>0){
            for (Modifier modifier: variant.getModifiers()){
                for(ModifierOption option: modifier.getOptions()){
                    if(option.isChecked()) {
                        if (!modifiersList.toString().contains(modifier.getTitle())) {
                            if(!modifiersList.toString().equalsIgnoreCase(""))
                                modifiersList.append("\n");
                            modifiersList.append(modifier.getTitle() + " : ");
                        }
                        modifiersList.append(option.getTitle());
                    }
                }
            }
        }
        // The first add-on starts "Add-Ons : " (on a new line if text exists) and later ones are
        // joined by ", ", e.g. "Size : Large\nAdd-Ons : Cheese, Olives".
        if (variant.getAddons() != null && variant.getAddons().getOptions() != null && variant.getAddons().getOptions().size() >0) {
            for (AddonOption addons : variant.getAddons().getOptions()) {
                if (addons.isChecked()) {
                    if (modifiersList.toString().equals("")) {
                        modifiersList.append("Add-Ons : " + addons.getTitle());
                    } else {
                        if (!modifiersList.toString().contains("Add-Ons")) {
                            modifiersList.append("\nAdd-Ons : ");
                        } else {
                            modifiersList.append(", ");
                        }
                        modifiersList.append(addons.getTitle());
                    }
                }
            }
        }

        // Options here are listed when unchecked, meaning the item is left out; with nothing
        // before them the first reads "Without Onion", otherwise "\nWithout : Onion", then ",
        // Tomato".
        if (variant.getNoOptions() != null && variant.getNoOptions().getOptions() != null && variant.getNoOptions().getOptions().size() >0) {
            for (Option noOption : variant.getNoOptions().getOptions()) {
                if (!noOption.isChecked()) {
                    if (modifiersList.toString().equals("")) {
                        modifiersList.append("Without " + noOption.getTitle());
                    } else {
                        if (!modifiersList.toString().contains("Without")) {
                            modifiersList.append("\nWithout : ");
                        } else {
                            modifiersList.append(", ");
                        }
                        modifiersList.append(noOption.getTitle());
                    }
                }
            }
        }

        // Set on every bind, so an empty builder clears a recycled row's old summary.
        holder.tvModifiers.setText(modifiersList.toString());

        // Users who are not logged in are sent to the phone number screen and nothing changes;
        // otherwise the variant enters the cart with quantity one.
        holder.tvAddToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!Util.isLogin(prefs)){
                    Util.startPhoneNumberActivity(mContext);
                }else {
                    holder.rlSubtotal.setVisibility(View.VISIBLE);
                    holder.tvAddToCart.setVisibility(View.GONE);
                    variant.setQuantity(1);
                    Cart.addToCart(mDispensary, variant);
                    updateSubtotalTxt(holder, variant);
                }
            }
        });

        // Only reachable while the subtotal controls show, i.e. quantity above zero, so the
        // division is by at least one. Example: subtotal 1200 at quantity 2 gives 600 per unit;
        // quantity becomes 3 and subtotal 1800.
        holder.tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int quantity = variant.getQuantity();
                double savedUnitPrice = variant.getSubTotalWithAddons()/quantity;
                variant.setQuantity(variant.getQuantity() + 1);
                variant.setSubTotalWithAddons(savedUnitPrice*(variant.getQuantity()));
                updateSubtotalTxt(holder, variant);
                Cart.updateCart(mDispensary, variant);
                // Outside ProductDetailActivity the dialog totals are recomputed from the whole
                // list and the product list is refreshed; inside it only the cart button is shown.
                if(!(mContext instanceof ProductDetailActivity)) {
                    addToCartDialog.setVariantsSubtotal(mVariantsInCart);
                    updateProductList.notifyAllProducts();
                } else{
                    ((ProductDetailActivity) mContext).showCartFab();
                }
            }
        });

        holder.tvRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Above zero the subtotal is rescaled: 1800 at quantity 3 gives 600 per unit, so
                // quantity 2 and subtotal 1200. At zero the variant leaves both Cart and this
                // adapter's list.
                int count = variant.getQuantity() - 1;
                if (count > 0) {
                    int quantity = variant.getQuantity();
                    double savedUnitPrice = variant.getSubTotalWithAddons()/quantity;
                    variant.setQuantity(count);
                    variant.setSubTotalWithAddons(savedUnitPrice*(variant.getQuantity()));
                    updateSubtotalTxt(holder, variant);
                    Cart.updateCart(mDispensary, variant);
                } else if(count==0){
                    Cart.removeVariantFromCart(mDispensary, variant);
                    // the bound position may be stale after earlier removals
                    int removedIndex = mVariantsInCart.indexOf(variant);
                    mVariantsInCart.remove(variant);
                    // indexOf returns -1 when the variant is no longer in the list, and notifying
                    // with that index would be invalid.
                    if (removedIndex >= 0)
                        notifyItemRemoved(removedIndex);
                }
                if(!(mContext instanceof ProductDetailActivity)) {
                    addToCartDialog.setVariantsSubtotal(mVariantsInCart);
                    if(updateProductList!=null)
                        updateProductList.notifyAllProducts();
                } else{
                    ((ProductDetailActivity) mContext).showCartFab();
                }
            }
        });

        // The variant and dispensary travel as Intent extras, and the "EditVariant" flag marks
        // this as an edit; the result comes back to the host activity under request code 1514.
        holder.itemView.setOnClickListener((view) -> {
            Intent intent = new Intent(mContext, CustomizeActivity.class);
            intent.putExtra("Variant", variant);
            intent.putExtra("EditVariant", true);
            intent.putExtra(Constants.EXTRA_DISPENSARY, mDispensary);
            ((AppCompatActivity) mContext).startActivityForResult(intent, 1514);
            // The dialog is dismissed so CustomizeActivity is not opened beneath it.
            if(!(mContext instanceof ProductDetailActivity))
                addToCartDialog.dismissAddToCartDialog();
        });

        // Runs on every bind so the dialog's totals follow whatever list is currently shown.
        if(!(mContext instanceof ProductDetailActivity))
            addToCartDialog.setVariantsSubtotal(mVariantsInCart);
    }

    @Override
    public int getItemCount() {
        return mVariantsInCart.size();
    }

    /**
     * A zero subtotal-with-addons means no extras were priced, so the plain subtotal and price are
     * shown. Otherwise price reads "(base + extra per unit)": subtotal 1800, quantity 3, price 500
     * gives 600 - 500 = 100 extra. The else branch divides by quantity, so it expects a quantity
     * above zero.
     */
    private void updateSubtotalTxt(ModifiedVariantsAdapter.MyViewHolder holder, Variant variant) {

        holder.tvCount.setText((variant.getQuantity())+"");
        if(variant.getSubTotalWithAddons()==0){
            holder.tvSubtotal.setText("Rs "+ Util.priceFormatter(variant.getSubTotal()));
            holder.tvPrice.setText(variant.getStringPrice());
        }else {
            holder.tvSubtotal.setText("Rs " + Util.priceFormatter(variant.getSubTotalWithAddons()));
            double addonsPrice = variant.getSubTotalWithAddons()/variant.getQuantity() - variant.getPrice();
            holder.tvPrice.setText("("+Util.priceFormatter(variant.getPrice())+" + "+Util.priceFormatter(addonsPrice)+")");
        }
        holder.tvVariantQty.setText("x "+variant.getQuantity());
    }
}
