/*
 * Shows saved addresses as a pick list. Each Address gets an icon chosen from its place label, a
 * tick when its address id equals the id given at construction, and a one-line address built from
 * its non-empty parts. Each holder looks up its views once, hides the delivery-notes area and
 * applies fonts that are loaded lazily into adapter fields, so all holders share the same three
 * Typeface objects. A tap sends only the row's adapter position to the
 * CitySelectorDialogInterface, so the caller has to map that position back into the list it passed
 * in.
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

import co.cyrevex.delivery.Interfaces.CitySelectorDialogInterface;
import co.cyrevex.delivery.R;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.models.Address;

import java.util.ArrayList;

public class CitiesListAdapter extends RecyclerView.Adapter<CitiesListAdapter.MyViewHolder> {
	private Context context;
	private ArrayList<Address> list;
	/**
	 * The fonts live on the adapter rather than on the holder, so only the first holder created
	 * loads them from assets and later holders reuse them.
	 */
	private Typeface spartanMBTypeface;
	private Typeface spartanMBBoldTypeface;
	private Typeface semiboldSpartanMBTypeface;
	private CitySelectorDialogInterface dialogcityClickInterface;
	/**
	 * Compared with Address.getAddress_id() on every bind; a value that matches no address leaves
	 * every tick invisible.
	 */
	private int selectedID ;
    public CitiesListAdapter(Context context, ArrayList<Address> list, CitySelectorDialogInterface cItySelectorDialogInterface, int selectedID) {
        this.context = context;
        this.list = list;
        this.dialogcityClickInterface = cItySelectorDialogInterface;
        this.selectedID = selectedID;

    }
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
	    View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_layout_my_addresses,parent,false);
        MyViewHolder vh = new MyViewHolder(v);
        return vh;
    }
    @Override
	public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
		Address address = list.get(position);
		// Label matching ignores case against the enum names, so "work" or "WORK" gets the work
		// icon and any other label falls through to the generic icon; a null label would throw
		// here.
		if(address.getPlace_label().equalsIgnoreCase(Constants.ENUM_PLACE_LABEL.Work.toString())){
			holder.ivMyAddressesIcon.setImageResource(R.drawable.ic_address_work);
		}else if(address.getPlace_label().equalsIgnoreCase(Constants.ENUM_PLACE_LABEL.Home.toString())){
			holder.ivMyAddressesIcon.setImageResource(R.drawable.ic_address_home);
		}else{
			holder.ivMyAddressesIcon.setImageResource(R.drawable.ic_address_custom);
		}
		// Both branches set visibility because holders are recycled, and a reused row would
		// otherwise keep a tick from an earlier address; INVISIBLE keeps the tick's space so the
		// text does not shift.
		if(selectedID==address.getAddress_id())
			holder.ivSelectedTick.setVisibility(View.VISIBLE);
		else
			holder.ivSelectedTick.setVisibility(View.INVISIBLE);

		holder.tvMyAddressLbl.setText(address.getPlace_label());
		// Non-empty parts are joined with ", ", e.g. house "12", apartment "", street "Main St"
		// and city "Springfield" give "12, Main St, Springfield"; each getter must return non-null
		// because isEmpty() is called on it directly.
		StringBuilder addressStr = new StringBuilder();
        if (!address.getHouse_no().isEmpty())
            addressStr.append(address.getHouse_no()).append(", ");
        if (!address.getApart_no().isEmpty())
            addressStr.append(address.getApart_no()).append(", ");
        if (!address.getStreet().isEmpty())
            addressStr.append(address.getStreet()).append(", ");
        if (!address.getCity().isEmpty())
            addressStr.append(address.getCity());

        holder.tvMyAddressStreet.setText(addressStr.toString());
        // The state line is never filled by this adapter, so it is hidden on every bind.
        holder.tvMyAddressState.setVisibility(View.GONE);

	}
    @Override
    public int getItemCount() {
        return list.size();
    }
    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView ivMyAddressesIcon, ivSelectedTick;
        TextView tvMyAddressLbl, tvMyAddressStreet, tvMyAddressState, tvAddDeliveryNotes;
        ViewGroup layoutAdddeliveryNotes;
        public MyViewHolder(View itemView) {
            super(itemView);
            ivMyAddressesIcon = (ImageView) itemView.findViewById(R.id.ivMyAddressesIcon);
            ivSelectedTick = (ImageView) itemView.findViewById(R.id.ivSelectedTick);
            tvMyAddressLbl = (TextView) itemView.findViewById(R.id.tvMyAddressLabel);
            tvMyAddressStreet = (TextView) itemView.findViewById(R.id.tvMyAddressStreet);
            tvMyAddressState =  (TextView) itemView.findViewById(R.id.tvMyAddressState);
			tvAddDeliveryNotes =  (TextView) itemView.findViewById(R.id.tvAddDeliveryNotes);
			layoutAdddeliveryNotes =  (ViewGroup) itemView.findViewById(R.id.layoutAddDeliveryNotes);
			// Hidden once when the holder is created; nothing in this adapter shows it again.
			layoutAdddeliveryNotes.setVisibility(View.GONE);
            itemView.setOnClickListener(this);
			setTypeFace();

        }
		private void setTypeFace() {
			if (spartanMBTypeface == null) {
				spartanMBTypeface = Typeface.createFromAsset(context.getAssets(), Constants.FONT_PATH);
			}
			if (spartanMBBoldTypeface == null) {
				spartanMBBoldTypeface = Typeface.createFromAsset(context.getAssets(), Constants.BOLD_FONT_PATH);
			}
			if (semiboldSpartanMBTypeface == null) {
				semiboldSpartanMBTypeface = Typeface.createFromAsset(context.getAssets(), Constants.SEMI_BOLD_FONT_PATH);
			}
			tvMyAddressLbl.setTypeface(spartanMBBoldTypeface);
			tvMyAddressStreet.setTypeface(spartanMBTypeface);
			tvMyAddressState.setTypeface(spartanMBTypeface);
			tvAddDeliveryNotes.setTypeface(semiboldSpartanMBTypeface);
		}
		@Override
		public void onClick(View v) {
            // getAdapterPosition() can be RecyclerView.NO_POSITION (-1) if the item went away
            // before the click was handled, and that value is passed on unchanged.
            int position =getAdapterPosition();
            // The label and the trailing 0 never change, so the receiver can tell rows apart only
            // by position.
            dialogcityClickInterface.dialogCityOnClick("Shop Now", position, 0);

        }
    }

}
