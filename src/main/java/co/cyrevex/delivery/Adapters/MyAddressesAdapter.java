/*
 * Shows saved Address records as rows with a label icon, a one-line address, and a selection tick,
 * and sends taps back to the MyAddressesFragment that owns the list. Which row gets the tick
 * depends on the hosting Context. In CartActivity it follows the primary delivery address read
 * from Prefs. In StoreActivity or TextOrderActivity it follows the selectedID given at
 * construction. A tap on a row sends its position to the fragment as an OnListClickListener, and a
 * tap on the notes area calls the fragment's editAddress.
 */
package co.cyrevex.delivery.Adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import co.cyrevex.delivery.CartActivity;
import co.cyrevex.delivery.Fragments.MyAddressesFragment;
import co.cyrevex.delivery.Interfaces.OnListClickListener;
import co.cyrevex.delivery.R;
import co.cyrevex.delivery.StoreActivity;
import co.cyrevex.delivery.TextOrderActivity;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.Prefs;
import co.cyrevex.delivery.Utils.Util;
import co.cyrevex.delivery.models.Address;

import java.util.ArrayList;

public class MyAddressesAdapter extends RecyclerView.Adapter<MyAddressesAdapter.MyViewHolder> {
    private Context context;
    private ArrayList<Address> list;
    private OnListClickListener listClickListener;
    /**
     * Address id whose row shows the tick when the host is StoreActivity or TextOrderActivity; the
     * cart screen ignores it and reads Prefs instead.
     */
    private int selectedID;
    private MyAddressesFragment myAddressesFragment;
    Prefs prefs;

    /**
     * Adapter-level cache: the first view holder loads each font from assets, and later holders
     * reuse the same instances, so each file is read once per adapter.
     */
    private Typeface spartanMBTypeface, spartanMBBoldTypeface, semiboldSpartanMBTypeface;

    public MyAddressesAdapter(Context context, ArrayList<Address> list, MyAddressesFragment myAddressesFragment, int selectedID, Prefs prefs) {
        this.context = context;
        this.myAddressesFragment = myAddressesFragment;
        // The one fragment serves both as the row-click listener and as the target of editAddress,
        // so it has to implement OnListClickListener.
        this.listClickListener = myAddressesFragment;
        this.list = list;
        this.selectedID = selectedID;
        this.prefs = prefs;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_layout_my_addresses, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        Address address = list.get(position);

        // Label matching ignores case, so "work" and "WORK" both get the work icon; every other
        // label gets the custom icon.
        if (address.getPlace_label().equalsIgnoreCase(Constants.ENUM_PLACE_LABEL.Work.toString())) {
            holder.ivMyAddressesIcon.setImageResource(R.drawable.ic_address_work);
        }
        else if (address.getPlace_label().equalsIgnoreCase(Constants.ENUM_PLACE_LABEL.Home.toString())) {
            holder.ivMyAddressesIcon.setImageResource(R.drawable.ic_address_home);
        }
        else
        {
            holder.ivMyAddressesIcon.setImageResource(R.drawable.ic_address_custom);
        }

        // Only emptiness matters here: any non-empty notes text turns the button into "Edit
        // Notes".
        if (!address.getNotes().isEmpty())
            holder.tvAddDeliveryNotes.setText("Edit Notes");
        else
            holder.tvAddDeliveryNotes.setText("Add Notes");

        //show selected location in cart screen
        if (context instanceof CartActivity)
        {
            // In the cart screen the tick follows the primary delivery address stored in Prefs and
            // is matched by address id; when none is stored, the tick is not touched for this row.
            Address addrsAddress = Util.getPrimaryDeliveryAddress(prefs);
            if (addrsAddress != null)
            {
                if (addrsAddress.getAddress_id() == address.getAddress_id())
                {
                    // Only the row matching the primary address shows the tick and the add-notes
                    // option.
                    holder.ivSelectedTick.setVisibility(View.VISIBLE);

                    //show add delivery notes option in cart screen
                    if (context instanceof CartActivity)
                        holder.layoutAdddeliveryNotes.setVisibility(View.VISIBLE);
                    else
                        holder.layoutAdddeliveryNotes.setVisibility(View.GONE);

                }
                else
                {
                    holder.ivSelectedTick.setVisibility(View.INVISIBLE);
                }
            }


        }

        //show selected location in store screen
        if ((context instanceof StoreActivity || context instanceof TextOrderActivity) && selectedID != address.getAddress_id())
        {
            // For the store and text-order screens, the tick shows only on the row whose id equals
            // selectedID; for any other host neither branch runs.
            holder.ivSelectedTick.setVisibility(View.INVISIBLE);
        }
        else if (context instanceof StoreActivity || context instanceof TextOrderActivity)
        {
            holder.ivSelectedTick.setVisibility(View.VISIBLE);
        }

        holder.tvMyAddressLbl.setText(address.getPlace_label());

        // Joins non-empty parts in the order house, apartment, street, city, with ", " after each
        // of the first three; house "12", empty apartment, street "Main St" and city "Oslo" give
        // "12, Main St, Oslo", while an empty city leaves a trailing ", ".
        StringBuilder addressFullBuilder = new StringBuilder("");

        if (!address.getHouse_no().isEmpty()) {
            addressFullBuilder.append(address.getHouse_no());
            addressFullBuilder.append(", ");
        }
        if (!address.getApart_no().isEmpty()) {
            addressFullBuilder.append(address.getApart_no());
            addressFullBuilder.append(", ");
        }
        if (!address.getStreet().isEmpty()) {
            addressFullBuilder.append(address.getStreet());
            addressFullBuilder.append(", ");
        }
        if (!address.getCity().isEmpty()) {
            addressFullBuilder.append(address.getCity());
        }

        holder.tvMyAddressStreet.setText(addressFullBuilder.toString());

        // The state line is always hidden; the city appears in the street text instead.
        holder.tvMyAddressState.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView ivMyAddressesIcon, ivSelectedTick;
        TextView tvMyAddressLbl, tvMyAddressStreet, tvMyAddressState, tvAddDeliveryNotes;
        ViewGroup layoutAdddeliveryNotes;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            ivMyAddressesIcon = itemView.findViewById(R.id.ivMyAddressesIcon);
            ivSelectedTick = itemView.findViewById(R.id.ivSelectedTick);
            tvMyAddressLbl = itemView.findViewById(R.id.tvMyAddressLabel);
            tvMyAddressStreet = itemView.findViewById(R.id.tvMyAddressStreet);
            tvMyAddressState = itemView.findViewById(R.id.tvMyAddressState);
            tvAddDeliveryNotes = itemView.findViewById(R.id.tvAddDeliveryNotes);
            layoutAdddeliveryNotes = itemView.findViewById(R.id.layoutAddDeliveryNotes);
            // Starts hidden; onBindViewHolder shows it only for the selected row in the cart
            // screen.
            layoutAdddeliveryNotes.setVisibility(View.GONE);
            // The whole row and the notes layout both call this holder's onClick, which tells them
            // apart by view id.
            itemView.setOnClickListener(this);
            layoutAdddeliveryNotes.setOnClickListener(this);
            setTypeFace();

        }

        private void setTypeFace() {

            if (spartanMBTypeface == null)
                spartanMBTypeface = Typeface.createFromAsset(context.getAssets(), Constants.FONT_PATH);

            if (spartanMBBoldTypeface == null)
                spartanMBBoldTypeface = Typeface.createFromAsset(context.getAssets(), Constants.BOLD_FONT_PATH);

            if (semiboldSpartanMBTypeface == null)
                semiboldSpartanMBTypeface = Typeface.createFromAsset(context.getAssets(), Constants.SEMI_BOLD_FONT_PATH);

                tvMyAddressLbl.setTypeface(spartanMBBoldTypeface);
                tvMyAddressStreet.setTypeface(spartanMBTypeface);
                tvMyAddressState.setTypeface(spartanMBTypeface);
                tvAddDeliveryNotes.setTypeface(semiboldSpartanMBTypeface);

        }

        @Override
        public void onClick(View v) {

            // getAdapterPosition can be RecyclerView.NO_POSITION while the item is being removed;
            // the listener and editAddress receive it as is.
            if (v.getId() == itemView.getId()) {
                if (listClickListener != null)
                    listClickListener.onListClick(getAdapterPosition());
            } else if (v.getId() == layoutAdddeliveryNotes.getId()) {
                myAddressesFragment.editAddress(getAdapterPosition());
            }
        }
    }
}
