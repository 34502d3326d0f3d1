/*
 * Lists the variants of one product, each row showing its name, price (with a struck-through
 * compare price when on sale), image and either an add button or a quantity stepper with subtotal.
 * Each bind swaps in the cart's copy of the variant so its quantity matches the cart. Add and
 * remove actions change the quantity, pass it to CartInterface, send a cart-update local broadcast
 * and rebind every row. Outside ProductDetailActivity the rows also push the variant list to the
 * CustomDialogues subtotal after each change. A second local receiver rebinds all rows on request;
 * its registration is tracked by a flag and follows the RecyclerView's attach and detach, both to
 * the adapter and to the window.
 */
package co.cyrevex.delivery.Adapters;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import co.cyrevex.delivery.CustomizeActivity;
import co.cyrevex.delivery.Interfaces.CartInterface;
import co.cyrevex.delivery.ProductDetailActivity;
import co.cyrevex.delivery.R;
import co.cyrevex.delivery.Utils.Cart;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.CustomDialogues;
import co.cyrevex.delivery.Utils.Prefs;
import co.cyrevex.delivery.Utils.Util;
import co.cyrevex.delivery.models.Dispensary;
import co.cyrevex.delivery.models.DispensaryFeaturedProduct;
import co.cyrevex.delivery.models.Variant;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

public class CartVariantsAdapter extends RecyclerView.Adapter<CartVariantsAdapter.MyViewHolder> {

    /**
     * Set true in the constructor and false when a removal brings a row's quantity to zero.
     */
    boolean autoAdd;
    private CustomDialogues mCartDialog;
    private ArrayList<Variant> mVariants;
    private Context mContext;
    private CartInterface mCartInterface;
    private Dispensary mDispensary;
    private int productId;
    private String productImg;
    /**
     * Filled lazily by the first MyViewHolder and then shared by later holders; onBindViewHolder
     * switches the price between the regular and semibold faces.
     */
    private Typeface spartanMBTypeface , spartanMBBoldTypeface , semiboldSpartanMBTypeface;
    private DispensaryFeaturedProduct product;
    private LocalBroadcastManager localBroadcastManager;
    private CartVariantAdapterRefreshBroadcast cartVariantAdapterRefreshBroadcast;
    /**
     * Registration is requested from the constructor, onAttachedToRecyclerView and window attach,
     * so this flag stops a second register or an unregister of a receiver that is not registered.
     */
    private boolean refreshRegistered;
    /**
     * Ties the refresh receiver to window attachment, so a RecyclerView that leaves the window
     * stops refreshing and gets its receiver back when it returns.
     */
    private final View.OnAttachStateChangeListener refreshAttachListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            registerRefreshReceiver();
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            unregisterRefreshReceiver();
        }
    };
    private LocalBroadcastManager lbmCartUpdate;
    /**
     * One Intent is reused for every cart-update broadcast; its extras are overwritten on each
     * send.
     */
    private Intent iCartUpdate;
    private Prefs prefs;
    /**
     * Assigned in the constructor, so it points at the adapter constructed last.
     */
    public static CartVariantsAdapter cartVariantsAdapter;

    /**
     * mContext must be an AppCompatActivity, because the customize flow casts it to start an
     * activity for result.
     */
    public CartVariantsAdapter(Context context, DispensaryFeaturedProduct product, Dispensary dispensary, CartInterface cartInterface, CustomDialogues cartDialog) {

        mContext = context;
        mVariants = product.getVariants();
        this.product = product;
        this.mDispensary = dispensary;
        mCartInterface = cartInterface;
        productId = product.getId();
        productImg =  product.getImg();
        mCartDialog = cartDialog;

        lbmCartUpdate = LocalBroadcastManager.getInstance(mContext);
        iCartUpdate = new Intent("com.cyrevex.delivery.cart.update.broadcast");

        localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        cartVariantAdapterRefreshBroadcast = new CartVariantAdapterRefreshBroadcast();
        // Registered straight away so refresh broadcasts work before the adapter is attached; the
        // flag makes the call in onAttachedToRecyclerView a no-op.
        registerRefreshReceiver();

        prefs = new Prefs(mContext);

        cartVariantsAdapter = CartVariantsAdapter.this;

        autoAdd = true;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View mView = LayoutInflater.from(mContext).inflate(R.layout.row_layout_variant_dialog_item, parent, false);
        return new MyViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        // The list entry is replaced by the cart's copy when the cart holds this variant;
        // otherwise its quantity is reset to 0, so a count left over from an earlier bind is not
        // shown.
        Variant listVariant = mVariants.get(position);

        // Prefer the variant stored in the cart over the one from the product list
        if (Cart.getVariantFromCart(mDispensary.getId(), listVariant.getId()) != null) {

            mVariants.set(position, Cart.getVariantFromCart(mDispensary.getId(), listVariant.getId()));
        }else {
            listVariant.setQuantity(0);
        }

        // Read again after the possible replacement; the click listeners below capture this
        // object, not the list slot.
        final Variant mVar = mVariants.get(position);

        String varFinal = "";

        // Builds the label as value, space, name, then trims it; for example "2" and "Pack" give
        // "2 Pack".
        varFinal = varFinal + mVar.getOptionValue() + " " + mVar.getOptionName();
        holder.tvVariant.setText(varFinal.trim());

        if (mVar.isOnSale()) {

            holder.tvPrice.setTextColor(mContext.getResources().getColor(R.color.colorSalePrice));
            holder.tvPrice.setTypeface(semiboldSpartanMBTypeface);

            holder.tvComparePrice.setVisibility(View.VISIBLE);
            holder.tvComparePrice.setText(mVar.getStringComparePrice());
            holder.tvComparePrice.setBackgroundResource(R.drawable.bg_strike_through);
        }
        else {

            holder.tvPrice.setTextColor(mContext.getResources().getColor(R.color.dark_grey));
            holder.tvPrice.setTypeface(spartanMBTypeface);

            holder.tvComparePrice.setVisibility(View.GONE);
        }


        Glide.with(mContext.getApplicationContext()).load(mVar.getImage()).placeholder(R.drawable.ic_dispensary_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.ivLogo);

        // Variants with modifiers keep the add button even when in the cart, because each add goes
        // through customization rather than the stepper.
        if (mVar.getQuantity() == 0) {

            holder.tvAddToCart.setVisibility(View.VISIBLE);
            holder.rlSubtotal.setVisibility(View.GONE);
        } else {

            if(mVar.isHasModifier()){

                holder.tvAddToCart.setVisibility(View.VISIBLE);
                holder.rlSubtotal.setVisibility(View.GONE);
            } else{

                holder.tvAddToCart.setVisibility(View.GONE);
                holder.rlSubtotal.setVisibility(View.VISIBLE);

                holder.tvQuantity.setText("" + mVar.getQuantity());
                holder.tvSubtotal.setText("Rs " + Util.priceFormatter(mVar.getSubTotal()));
            }
        }

        // On the product detail screen the SKU is shown, and the add button is made INVISIBLE,
        // keeping its space, for in-cart variants without modifiers; for example with isShowCart
        // false, no modifier and quantity 3 the button is hidden whatever the quantity.
        if (mContext instanceof ProductDetailActivity) {

            holder.tvVariantSku.setVisibility(View.VISIBLE);
            holder.tvVariantSku.setText("SKU: " + mVar.getSku());

            if (mDispensary.isShowCart()) {

                if (mVar.getQuantity() == 0) {

                    holder.tvAddToCart.setVisibility(View.VISIBLE);
                } else{

                    if (mVar.isHasModifier()) {

                        holder.tvAddToCart.setVisibility(View.VISIBLE);
                    } else {

                        holder.tvAddToCart.setVisibility(View.INVISIBLE);
                    }
                }
            } else{

                if(mVar.isHasModifier()){

                    holder.tvAddToCart.setVisibility(View.VISIBLE);
                } else{

                    holder.tvAddToCart.setVisibility(View.INVISIBLE);
                }
            }
        } else {

            holder.tvVariantSku.setVisibility(View.GONE);

            // In the cart dialog each bind hands the whole variant list to the dialog so it can
            // recompute its subtotal.
            mCartDialog.setVariantsSubtotal(mVariants);
        }

        updateSubtotalTxt(holder, mVar);

        holder.tvAddToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                addSingleItemToCart(mVar, true);
            }
        });

        // The plus button opens CustomizeActivity with request code 1512 for variants with
        // modifiers; otherwise it raises the quantity by one, updates the cart, broadcasts and
        // rebinds every row.
        holder.tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mVar.isHasModifier()) {

                    Intent i = new Intent(mContext, CustomizeActivity.class);
                    i.putExtra("Variant", mVar);
                    i.putExtra("Product", product);
                    i.putExtra(Constants.EXTRA_DISPENSARY, mDispensary);
                    ((AppCompatActivity) mContext).startActivityForResult(i, 1512);

                    if (!(mContext instanceof ProductDetailActivity)) {
                        mCartDialog.dismissAddToCartDialog();
                    }
                } else {

                    int quantity = mVar.getQuantity();
                    quantity = quantity + 1;
                    mVar.setQuantity(quantity);

                    mCartInterface.updateCart(mVar, mDispensary);

                    sendCartUpdateBroadcast(mVar);

                    notifyDataSetChanged();
                }
            }
        });

        // Quantity 3 becomes 2 and updates the cart; quantity 1 becomes 0, flips this row back to
        // the add button and removes the variant; a quantity already at 0 gives -1, so neither
        // branch runs, though the broadcast and rebind still happen.
        holder.tvRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int quantity = mVar.getQuantity();
                quantity = quantity - 1;

                if (quantity > 0) {

                    mVar.setQuantity(quantity);
                    mCartInterface.updateCart(mVar, mDispensary);
                    // Only the positive branch refreshes the dialog here; the zero case relies on
                    // the rebind below, which calls setVariantsSubtotal again.
                    if (!(mContext instanceof ProductDetailActivity)) {
                        mCartDialog.setVariantsSubtotal(mVariants);
                    }
                } else if (quantity == 0) {

                    autoAdd = false;
                    mVar.setQuantity(quantity);
                    holder.tvAddToCart.setVisibility(View.VISIBLE);
                    holder.rlSubtotal.setVisibility(View.GONE);

                    mCartInterface.removeFromCart(mVar, mDispensary);
                }

                sendCartUpdateBroadcast(mVar);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * A user who is not logged in is sent to the phone-number screen and nothing is added. For a
     * plain variant the quantity is set to 1, not incremented, and the product id is stamped
     * before addToCart; shouldUpdate decides whether all rows are rebound.
     */
    private void addSingleItemToCart(Variant variant, boolean shouldUpdate) {

        if (!Util.isLogin(prefs)) {

            Util.startPhoneNumberActivity(mContext);
        } else {

            if (variant.isHasModifier()) {

                Intent i = new Intent(mContext, CustomizeActivity.class);
                i.putExtra("Variant", variant);
                i.putExtra("Product", product);
                i.putExtra(Constants.EXTRA_DISPENSARY, mDispensary);
                ((AppCompatActivity) mContext).startActivityForResult(i, 1512);

                if (!(mContext instanceof ProductDetailActivity)) {
                    mCartDialog.dismissAddToCartDialog();
                }
            } else {

                variant.setQuantity(1);
                variant.setProductId(productId);
                mCartInterface.addToCart(variant, mDispensary);

                sendCartUpdateBroadcast(variant);

                if (shouldUpdate) {

                    notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Sends the variant under EXTRA_CART_UPDATE_POSITION together with the dispensary, so
     * receivers can tell which item and store changed.
     */
    public void sendCartUpdateBroadcast(Variant mVar){

        iCartUpdate.putExtra(Constants.EXTRA_CART_UPDATE_POSITION, mVar);
        iCartUpdate.putExtra(Constants.EXTRA_DISPENSARY, mDispensary);
        lbmCartUpdate.sendBroadcast(iCartUpdate);
    }

    /**
     * The price text is set in every case; the quantity "x n" and the subtotal are visible only
     * for a nonzero quantity without modifiers, for example quantity 2 shows "x 2" and the
     * subtotal for two.
     */
    private void updateSubtotalTxt(MyViewHolder holder, Variant mVar) {

        holder.tvQuantity.setText("" + mVar.getQuantity());
        holder.tvSubtotal.setText("Rs " + Util.priceFormatter(mVar.getSubTotal()));

        if (mVar.getQuantity() == 0) {

            holder.tvSubtotal.setVisibility(View.INVISIBLE);
            holder.tvVariantQty.setVisibility(View.INVISIBLE);
            holder.tvPrice.setText(mVar.getStringPrice());

        } else {

            if (!mVar.isHasModifier()) {

                holder.tvSubtotal.setVisibility(View.VISIBLE);
                holder.tvVariantQty.setVisibility(View.VISIBLE);
                holder.tvPrice.setText(mVar.getStringPrice());
                holder.tvVariantQty.setText("x " + mVar.getQuantity());
            } else{

                holder.tvPrice.setText(mVar.getStringPrice());
                holder.tvVariantQty.setVisibility(View.INVISIBLE);
                holder.tvSubtotal.setVisibility(View.INVISIBLE);
            }
        }

        if (!(mContext instanceof ProductDetailActivity)) {
            mCartDialog.setVariantsSubtotal(mVariants);
        }
    }

    @Override
    public int getItemCount() {
        // Row count is the product's variant list size, so every variant gets a row whether or not
        // it is in the cart.
        return mVariants.size();
    }

    /**
     * The window listener is added here and registration is requested too, in case the receiver
     * was dropped by an earlier detach.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.addOnAttachStateChangeListener(refreshAttachListener);
        registerRefreshReceiver();
    }

    /**
     * Removes the window listener so a RecyclerView that no longer uses this adapter cannot
     * register it again.
     */
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        recyclerView.removeOnAttachStateChangeListener(refreshAttachListener);
        unregisterRefreshReceiver();
    }

    private void registerRefreshReceiver() {
        if (!refreshRegistered) {
            localBroadcastManager.registerReceiver(cartVariantAdapterRefreshBroadcast,new IntentFilter("CartVariantsAdapter.broadcast"));
            refreshRegistered = true;
        }
    }

    private void unregisterRefreshReceiver() {
        if (refreshRegistered) {
            localBroadcastManager.unregisterReceiver(cartVariantAdapterRefreshBroadcast);
            refreshRegistered = false;
        }
    }

    /**
     * An inner class, so it reads the adapter's context and shares its typeface fields with every
     * other holder.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivLogo;
        private TextView tvVariant, tvPrice, tvComparePrice, tvAddToCart, tvSubtotal, tvVariantSku, tvAdd, tvRemove, tvQuantity, tvVariantQty;
        private LinearLayout rlSubtotal;
        public MyViewHolder(View itemView) {
            super(itemView);

            ivLogo = (ImageView) itemView.findViewById(R.id.ivVariantLogo);
            tvVariant = (TextView) itemView.findViewById(R.id.tvVariantName);
            tvPrice = (TextView) itemView.findViewById(R.id.tvVariantPrice);
            tvVariantQty = (TextView) itemView.findViewById(R.id.tvVariantQty);
            tvComparePrice = (TextView) itemView.findViewById(R.id.tvVariantComparePrice);
            tvAddToCart = (TextView) itemView.findViewById(R.id.tvAddToCart);
            tvSubtotal = (TextView) itemView.findViewById(R.id.tvSubTotal);
            tvAdd = (TextView) itemView.findViewById(R.id.tvAdd);
            tvRemove = (TextView) itemView.findViewById(R.id.tvRemove);
            tvVariantSku = (TextView) itemView.findViewById(R.id.tvVariantSku);
            tvQuantity = (TextView) itemView.findViewById(R.id.tvProductCount);
            rlSubtotal = (LinearLayout) itemView.findViewById(R.id.rlSubTotal);

            setTypeFace();
        }

        /**
         * Each font is loaded from assets once and reused. The regular face is applied first and
         * the bold face afterwards, so the add and remove buttons end up bold.
         */
        public void setTypeFace(){

            if(spartanMBTypeface == null){

                spartanMBTypeface = Typeface.createFromAsset(mContext.getAssets(), Constants.FONT_PATH);
            }
            if(spartanMBBoldTypeface == null){

                spartanMBBoldTypeface = Typeface.createFromAsset(mContext.getAssets(), Constants.BOLD_FONT_PATH);
            }
            if(semiboldSpartanMBTypeface == null){

                semiboldSpartanMBTypeface = Typeface.createFromAsset(mContext.getAssets(), Constants.SEMI_BOLD_FONT_PATH);
            }
            if(spartanMBTypeface != null){

                tvPrice.setTypeface(spartanMBTypeface);
                tvVariantQty.setTypeface(spartanMBTypeface);
                tvComparePrice.setTypeface(spartanMBTypeface);
                tvAddToCart.setTypeface(spartanMBTypeface);
                tvSubtotal.setTypeface(spartanMBTypeface);
                tvAdd.setTypeface(spartanMBTypeface);
                tvRemove.setTypeface(spartanMBTypeface);
                tvQuantity.setTypeface(spartanMBTypeface);
                tvVariantSku.setTypeface(spartanMBTypeface);
            }
            if(spartanMBBoldTypeface != null){

                tvRemove.setTypeface(spartanMBBoldTypeface);
                tvAdd.setTypeface(spartanMBBoldTypeface);
            }
            if(semiboldSpartanMBTypeface != null){

                tvVariant.setTypeface(semiboldSpartanMBTypeface);
            }
        }
    }

    /**
     * Any broadcast with the refresh action rebinds all rows, which re-reads quantities from the
     * cart.
     */
    public class CartVariantAdapterRefreshBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context mContext, Intent mIntent) {

            notifyDataSetChanged();
        }
    }
}
