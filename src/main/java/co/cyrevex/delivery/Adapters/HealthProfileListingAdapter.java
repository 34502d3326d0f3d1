/*
 * Shows a list of health profiles as data-bound rows, each with a name, age, relation and a
 * profile image loaded through Glide. Taps on a row and on its options menu are passed to the
 * FragmentOptiorationInterface together with that row's model.
 */
package co.cyrevex.delivery.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import co.cyrevex.delivery.Interfaces.FragmentOptiorationInterface;
import co.cyrevex.delivery.R;
import co.cyrevex.delivery.models.HealthProfileModel;

import com.cyrevex.delivery.databinding.HealthRecordRowBinding;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class HealthProfileListingAdapter extends RecyclerView.Adapter<HealthProfileListingAdapter.ViewHolder> {
  Context mContext;
  /**
   * The caller's list is stored by reference, so the row count and the bound data always follow
   * that same list object.
   */
  List<HealthProfileModel> list;

  FragmentOptiorationInterface fragmentOptiorationInterface;

  public HealthProfileListingAdapter(Context mContext, List<HealthProfileModel> list, FragmentOptiorationInterface fragmentOptiorationInterface) {
    this.mContext = mContext;
    this.list = list;
    this.fragmentOptiorationInterface = fragmentOptiorationInterface;
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    HealthRecordRowBinding healthRecordRowBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
        R.layout.health_record_row, parent, false);
    return new ViewHolder(healthRecordRowBinding);
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    holder.bindData(list.get(position));
  }

  @Override
  public int getItemCount() {
    return list.size();
  }

  public class ViewHolder extends RecyclerView.ViewHolder {
    HealthRecordRowBinding binding;

    public ViewHolder(HealthRecordRowBinding itemBinding) {
      super(itemBinding.getRoot());
      binding = itemBinding;
    }

    // assign data to xml views
    public void bindData(final HealthProfileModel orderItem) {
      // The first and last names are joined by string concatenation, so a null part shows up as
      // the text "null".
      binding.tvName.setText(orderItem.getFirstName() + " " + orderItem.getLastName());
      binding.tvAge.setText(orderItem.getAge());
      binding.tvRelation.setText(orderItem.getRelation());


      // DiskCacheStrategy.ALL caches both the downloaded image and the resized result, and
      // avatar_1 is shown until the load finishes.
      Glide.with(mContext).load(orderItem.getImage()).diskCacheStrategy(DiskCacheStrategy.ALL)
          .placeholder(R.drawable.avatar_1).into(binding.ivProfilePic);

      // New listeners are made on every bind and capture orderItem, so a tap always reports the
      // item most recently bound to this holder.
      binding.optionsMenu.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          fragmentOptiorationInterface.showBottomsheet(orderItem);
        }
      });

      binding.row.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          fragmentOptiorationInterface.selectProfile(orderItem);
        }
      });

    }
  }
}
