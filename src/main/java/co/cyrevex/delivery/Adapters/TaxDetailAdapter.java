/*
 * Builds a tax breakdown list whose mode depends on which input is non-null, checked in this
 * order: variants, then products, then neither. Variant rows compute unit price and a rounded tax
 * from the cash or card rate chosen by payment method. Product rows show values already stored on
 * each Product. With neither list there is a single tip row. getItemCount follows the same order,
 * so both lists null gives exactly one row. mContext is static and shared by all instances.
 */
package co.cyrevex.delivery.Adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.cyrevex.delivery.R;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.Util;
import co.cyrevex.delivery.models.Product;
import co.cyrevex.delivery.models.Variant;

import java.util.ArrayList;

public class TaxDetailAdapter extends RecyclerView.Adapter<TaxDetailAdapter.ServerHolder> {
    public static Context mContext;
    ArrayList<Variant> variants;
    /**
     * subtotal and unit_price are scratch values overwritten on every variant bind, and no other
     * row uses them.
     */
    double subtotal, unit_price , tipValue;
    /**
     * 0 and 2 select the cash tax rate, and any other value selects the card rate.
     */
    int paymentmethod;
    ArrayList<Product> products;
    double tipPercent;
    /**
     * When false, tipPercent is a tax percentage applied to tipValue. When true, it is a flat tax
     * amount added as is.
     */
    boolean flatvalue;

    public TaxDetailAdapter(Context context, ArrayList<Variant> variants, int paymentmethod, ArrayList<Product> products, double tipvalueOrPercent, double tipPercent, boolean flatValue) {
        this.mContext = context;
        this.variants = variants;
        this.paymentmethod = paymentmethod;
        this.products = products;
        this.tipValue = tipvalueOrPercent;
        this.tipPercent = tipPercent;
        this.flatvalue = flatValue;
    }

    @Override
    public ServerHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tax_detail_row, viewGroup, false);
        return new ServerHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ServerHolder holder, int position) {

        if(variants!=null) {
            Variant variant = variants.get(position);
            holder.name.setText(variant.getProductName());
            // A with-add-ons subtotal of 0 means no add-ons, so the plain subtotal is used. Unit
            // price is subtotal over quantity in double math: 300 over 3 gives 100. A quantity of
            // 0 yields Infinity or NaN rather than an exception.
            if(variant.getSubTotalWithAddons()==0){
                subtotal = variant.getSubTotal();
                unit_price = (variant.getSubTotal()/variant.getQuantity());
            }else{
                subtotal = variant.getSubTotalWithAddons();
                unit_price = (variant.getSubTotalWithAddons()/variant.getQuantity());
            }
            if(paymentmethod == 2 || paymentmethod == 0){
                //cash, show cash tax percentage
                holder.detail.setText(Util.priceFormatter(unit_price) + "+ "+ mContext.getResources().getString(R.string.tax_title)+" (" + variant.getCash_tax_percentage() + "%) Qty" + variant.getQuantity());
                // Tax for the line is figured on the full subtotal, not the unit price.
                holder.cb.setText(mContext.getResources().getString(R.string.tax_title) + " : " + Util.priceFormatter(getTaxOnPercentage(variant.getCash_tax_percentage(), subtotal)));
            }else{
                //card, show card tax percentage
                holder.detail.setText(Util.priceFormatter(unit_price) + "+ "+ mContext.getResources().getString(R.string.tax_title)+" (" + variant.get_card_tax_percentage() + "%) Qty" + variant.getQuantity());
                holder.cb.setText(mContext.getResources().getString(R.string.tax_title) + " : " + Util.priceFormatter(getTaxOnPercentage(variant.get_card_tax_percentage(), subtotal)));
            }
        }
        else if(products!=null){
            Product product = products.get(position);
            holder.name.setText(product.getName());
            // Product rows print raw stored values without priceFormatter or the percent sign used
            // for variants.
            holder.detail.setText(product.getModifierPrice() + "+ "+ mContext.getResources().getString(R.string.tax_title)+" (" + product.getTax_percentage() + ") Qty" + product.getQuantity());
            holder.cb.setText(mContext.getResources().getString(R.string.tax_title) + " : " + product.getTax_on_variant());
        } else  {
            holder.name.setText("Tip to Dashly");
            if(!flatvalue){
                // For example, a tip of 50 at 18 gives 9 tax on tip and a shown total of 59.
                double taxFromPercent = (tipValue * tipPercent) / 100;
                holder.detail.setText("Rs " + Util.priceFormatter(tipValue) + "+ "+  mContext.getResources().getString(R.string.tax_title)+" on Tip (Rs " + Util.priceFormatter(taxFromPercent) + ")");
                holder.cb.setText("Rs " + Util.priceFormatter(tipValue + taxFromPercent));
                // Only tip rows hide label. The variant and product modes never touch it, so it
                // keeps its layout visibility there.
                holder.label.setVisibility(View.GONE);
            }else{
                // A flat tax of 5 on a tip of 50 shows 5 as the tax and 55 as the total.
                holder.detail.setText("Rs " + Util.priceFormatter(tipValue) + "+ "+  mContext.getResources().getString(R.string.tax_title)+" on Tip (Rs " + Util.priceFormatter(tipPercent) + ")");
                holder.cb.setText("Rs " + Util.priceFormatter(tipValue + tipPercent));
                holder.label.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Rounds to two decimals: for example, 199.99 at 5% gives 9.9995, which times 100 is 999.95,
     * rounds to 1000 and divides back to 10.0.
     */
    private double getTaxOnPercentage(double tax_percentage, double subtotal) {
        return Math.round(((subtotal / 100) * tax_percentage) * 100.0) / 100.0;
    }

    @Override
    public int getItemCount() {
        if(variants!=null)
            return variants.size();
        else if (products!=null)
            return products.size();
        else
            return 1;
    }

    // Item view Holder for recyclerView
    public class ServerHolder extends RecyclerView.ViewHolder {
        TextView name,detail , label;
        TextView cb;
        Typeface spartanMBTypeface, spartanMBBoldTypeface;

        public ServerHolder(View v) {
            super(v);

            name = v.findViewById(R.id.name);
            label = v.findViewById(R.id.label);
            detail = v.findViewById(R.id.detail);
            cb = v.findViewById(R.id.cb);

            setTypeFace();
        }
        /**
         * Fonts load from assets for each new holder through the static mContext. Plain text goes
         * to detail and cb, and bold text goes to name and label.
         */
        public void setTypeFace() {
            if (spartanMBTypeface == null)
                spartanMBTypeface = Typeface.createFromAsset(mContext.getAssets(), Constants.FONT_PATH);
            if (spartanMBBoldTypeface == null)
                spartanMBBoldTypeface = Typeface.createFromAsset(mContext.getAssets(), Constants.BOLD_FONT_PATH);

            if (spartanMBTypeface != null) {
                detail.setTypeface(spartanMBTypeface);
                cb.setTypeface(spartanMBTypeface);
            }
            if (spartanMBBoldTypeface != null) {
                name.setTypeface(spartanMBBoldTypeface);
                label.setTypeface(spartanMBBoldTypeface);
            }

        }

    }
}
