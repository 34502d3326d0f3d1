/*
 * Binds each ConversationModel to a data-bound row showing the name, last message, date and time
 * on two lines, the business picture through Glide, an image icon, and an unread marker that also
 * bolds the text. onCreateViewHolder inflates the binding and the holder keeps it, so bindData
 * sets the row's views again on every bind. A tap calls openChat on the hosting MessageActivity,
 * with mode 0 when the conversation has a non-empty tracking id and mode 1 otherwise, plus the
 * row's current adapter position. The context passed in must therefore be a MessageActivity.
 */
package co.cyrevex.delivery.Adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import co.cyrevex.delivery.Interfaces.FragmentOptiorationInterface;
import co.cyrevex.delivery.MessageActivity;
import co.cyrevex.delivery.R;
import co.cyrevex.delivery.models.ConversationModel;

import com.cyrevex.delivery.databinding.ConversationLayoutRowBinding;
import com.bumptech.glide.Glide;

import java.util.List;

public class ConversationListingAdapter  extends RecyclerView.Adapter<ConversationListingAdapter.ViewHolder> {

    FragmentOptiorationInterface fragmentOptiorationInterface;
    Context mContext;
    List<ConversationModel> list;

    public ConversationListingAdapter(Context mContext, List<ConversationModel> list, FragmentOptiorationInterface fragmentOptiorationInterface) {
        this.mContext = mContext;
        this.list = list;
        this.fragmentOptiorationInterface = fragmentOptiorationInterface;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ConversationLayoutRowBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.conversation_layout_row, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bindData(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ConversationLayoutRowBinding binding;

        public ViewHolder(ConversationLayoutRowBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bindData(ConversationModel orderItem) {
            binding.tvName.setText(orderItem.getName());
            // Both branches set visibility because holders are recycled and a reused row would
            // otherwise keep another conversation's icon.
            if(orderItem.isImage()){
                binding.icon.setVisibility(View.VISIBLE);
            }else {
                binding.icon.setVisibility(View.GONE);
            }
            // A null last message leaves tvText as it was, so a recycled row keeps whatever text
            // it showed before.
            if (orderItem.getLast_message()!=null){
                binding.tvText.setText(orderItem.getLast_message());
            }
            // The date and time are stacked with a newline, and a null part shows as "null".
            binding.tvTime.setText(orderItem.getLast_message_date()+"\n"+orderItem.getLast_message_time());
            Glide.with(mContext)
                    .load(orderItem.getBusiness_image())
                    .placeholder(R.drawable.ic_dispensary_placeholder)
                    .into(binding.ivProfilePic);
            if (orderItem.isUnread()){
                binding.indicator.setVisibility(View.VISIBLE);
                // Bold is applied on top of the current typeface; the unread state is fully
                // restored in the else branch.
                binding.tvTime.setTypeface(binding.tvTime.getTypeface(), Typeface.BOLD);
                binding.tvText.setTypeface(binding.tvText.getTypeface(), Typeface.BOLD);

            }else {
                binding.indicator.setVisibility(View.GONE);
                // Typeface.create(..., NORMAL) is used because setTypeface(tf, NORMAL) would keep
                // a typeface that is already bold, so a recycled unread row would stay bold.
                binding.tvTime.setTypeface(Typeface.create(binding.tvTime.getTypeface(), Typeface.NORMAL));
                binding.tvText.setTypeface(Typeface.create(binding.tvText.getTypeface(), Typeface.NORMAL));
            }


            if(orderItem.isImage()){
                binding.icon.setVisibility(View.VISIBLE);
            }else {
                binding.icon.setVisibility(View.GONE);
            }

            binding.row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(orderItem!=null){
                        // Mode 0 is used for a conversation with a tracking id and mode 1 for one
                        // without; the position is read at click time through
                        // getAdapterPosition().
                        if(orderItem.getTracking_id()!=null && !orderItem.getTracking_id().equals("")){
                            ((MessageActivity)mContext).openChat(orderItem,0,getAdapterPosition());
                        }else{
                            ((MessageActivity)mContext).openChat(orderItem,1,getAdapterPosition());
                        }
                    }


                }
            });
        }
    }
}
