/*
 * Shows order text contact messages in a RecyclerView, inflating the data-bound item layout for
 * each new holder and handing each message to that holder's binding as its notification model. The
 * list is stored exactly as the caller passes it, so a caller that changes it must also notify the
 * adapter.
 */
package co.cyrevex.delivery.Fragments;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import co.cyrevex.delivery.R;
import co.cyrevex.delivery.models.OrderTextContactMessage;

import com.cyrevex.delivery.databinding.ItemviewNotificationBinding;

import java.util.List;

/**
 * {@link RecyclerView.Adapter} that displays a list of {@link OrderTextContactMessage}.
 */
public class MyNotificationsRecyclerViewAdapter extends RecyclerView.Adapter<MyNotificationsRecyclerViewAdapter.ViewHolder> {

    private final List<OrderTextContactMessage> orderTextContactMessages;
    /**
     * Overwritten on every onCreateViewHolder call, so it only refers to the most recently
     * inflated item; each ViewHolder keeps its own binding.
     */
    ItemviewNotificationBinding binding;

    public MyNotificationsRecyclerViewAdapter(List<OrderTextContactMessage> orderTextContactMessages) {
        this.orderTextContactMessages = orderTextContactMessages;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.itemview_notification, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The position indexes straight into the list, and getItemCount keeps it within range.
        holder.bindNotificationData(orderTextContactMessages.get(position));
    }

    @Override
    public int getItemCount() {
        return orderTextContactMessages.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ItemviewNotificationBinding binding;

        public ViewHolder(ItemviewNotificationBinding itemViewBinding) {
            super(itemViewBinding.getRoot());
            this.binding = itemViewBinding;
        }

        void bindNotificationData(OrderTextContactMessage message) {
            // Setting the model lets the item layout's binding expressions fill the row from the
            // message's fields.
            binding.setNotificationModel(message);
        }


    }
}
