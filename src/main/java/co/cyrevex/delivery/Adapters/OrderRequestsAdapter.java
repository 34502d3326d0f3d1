/*
 * Binds PrescriptionModel records into rows through data binding and chooses which fields are
 * visible from the record type and from which values are present. Type 0 rows show a purchase
 * button and doctor and hospital lines. Other types hide the doctor line and the purchase button,
 * and label the hospital field as "Lab". The purchase button opens TextOrderActivity with the
 * record attached, and the options menu passes the record to the FragmentOptiorationInterface
 * callback.
 */
package co.cyrevex.delivery.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import co.cyrevex.delivery.Interfaces.FragmentOptiorationInterface;
import co.cyrevex.delivery.R;
import co.cyrevex.delivery.TextOrderActivity;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.models.PrescriptionModel;

import com.cyrevex.delivery.databinding.PrescriptionRowLayoutBinding;

import java.util.List;

public class OrderRequestsAdapter extends RecyclerView.Adapter<OrderRequestsAdapter.ViewHolder> {
    Context mContext;
    List<PrescriptionModel> list;
    /**
     * Receives the row's record when its options menu is tapped, for example to open a bottom
     * sheet.
     */
    FragmentOptiorationInterface fragmentOptiorationInterface;
    private FragmentManager childFragmentManager;

    public OrderRequestsAdapter(Context mContext, List<PrescriptionModel> list, FragmentManager childFragmentManager, FragmentOptiorationInterface fragmentOptiorationInterface) {
        this.mContext = mContext;
        this.list = list;
        this.childFragmentManager = childFragmentManager;
        this.fragmentOptiorationInterface = fragmentOptiorationInterface;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        PrescriptionRowLayoutBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.prescription_row_layout, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PrescriptionModel orderItem = list.get(position);
        holder.bindData(orderItem);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        PrescriptionRowLayoutBinding binding;

        public ViewHolder(PrescriptionRowLayoutBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bindData(PrescriptionModel orderItem) {

            // Gives the record to the generated binding, which fills the fields the layout binds
            // to it; the steps below handle only visibility and the prefixed texts.
            binding.setPrescriptionRequestItem(orderItem);

            // The notes view is shown only when notes are non-null and non-empty; its text comes
            // from the layout binding.
            if (orderItem.getNotes() != null && !orderItem.getNotes().equals("")) {
                binding.notes.setVisibility(View.VISIBLE);
            } else {
                binding.notes.setVisibility(View.GONE);
            }
            // getRecord_type is unboxed here, so a null record type would throw; type 0 gets the
            // doctor/hospital layout and any other value the lab layout.
            if (orderItem.getRecord_type().intValue() == 0) {

                binding.purchase.setVisibility(View.VISIBLE);

                if (orderItem.getDoctorName() != null && !orderItem.getDoctorName().equals("")) {
                    binding.tvDrName.setText("Dr: " + orderItem.getDoctorName());
                    binding.tvDrName.setVisibility(View.VISIBLE);
                } else {
                    binding.tvDrName.setVisibility(View.GONE);
                }

                if (orderItem.getHospitalName() != null && !orderItem.getHospitalName().equals("")) {
                    binding.tvHospitalName.setText("Hospital: " + orderItem.getHospitalName());
                    binding.tvHospitalName.setVisibility(View.VISIBLE);
                } else {
                    binding.tvHospitalName.setVisibility(View.GONE);
                }

            } else {

                binding.tvDrName.setVisibility(View.GONE);
                // INVISIBLE keeps the button's space in the layout, so lab rows stay aligned with
                // type 0 rows.
                binding.purchase.setVisibility(View.INVISIBLE);

                if (orderItem.getHospitalName() != null && !orderItem.getHospitalName().equals("")) {
                    binding.tvHospitalName.setText("Lab: " + orderItem.getHospitalName());
                    binding.tvHospitalName.setVisibility(View.VISIBLE);
                } else
                    binding.tvHospitalName.setVisibility(View.GONE);
            }

            // Listeners are set again on every bind so that a reused holder acts on the record it
            // is showing now, not on one from an earlier bind.
            binding.purchase.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // mContext is cast to Activity, so the adapter must be built with an Activity
                    // context or the tap throws ClassCastException.
                    Intent intent = new Intent((Activity) mContext, TextOrderActivity.class);
                    // Request code 21 goes with an empty business id and name; the record itself
                    // travels as the "prescription" extra, so PrescriptionModel must fit an Intent
                    // extra overload such as Serializable or Parcelable.
                    intent.putExtra(Constants.EXTRA_REQUEST_CODE, 21);
                    intent.putExtra(Constants.EXTRA_BUSINESS_ID, "");
                    intent.putExtra("BusinessName", "");
                    intent.putExtra("BusinessName", "");
                    intent.putExtra("prescription", orderItem);
                    ((Activity) mContext).startActivity(intent);
                }
            });

            binding.optionsMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragmentOptiorationInterface.showBottomsheet(orderItem);
                }
            });
        }

    }
}
