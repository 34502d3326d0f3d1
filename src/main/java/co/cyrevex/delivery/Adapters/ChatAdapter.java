/*
 * Shows chat messages, each row holding a right-hand layout for the user's own messages and a
 * left-hand one for the other side, with one visible at a time. Left rows also load the shared
 * avatar URL given to the constructor. A message shows an image when it has a non-empty image
 * value and otherwise its text. Tapping a loaded image asks ChattingActivity to zoom it from the
 * thumbnail.
 */
package co.cyrevex.delivery.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import co.cyrevex.delivery.ChattingActivity;
import co.cyrevex.delivery.R;
import co.cyrevex.delivery.models.ChatModel;

import com.cyrevex.delivery.databinding.ChatLayoutRowBinding;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ViewHolder> {
    Context mContext;
    List<ChatModel> list;
    /**
     * Avatar URL applied to every incoming, left-hand message.
     */
    String image;

    public ChatAdapter(Context mContext, List<ChatModel> list, String image) {
        this.mContext = mContext;
        this.list = list;
        this.image = image;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        ChatLayoutRowBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.chat_layout_row, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ChatAdapter.ViewHolder holder, int position) {

        ChatModel chat = list.get(position);
        holder.bindData(chat);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

	/**
	 * Wraps the data-bound row so bindData can reach both message layouts without repeated view
	 * lookups.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {
		ChatLayoutRowBinding binding;

		public ViewHolder(ChatLayoutRowBinding binding) {
			super(binding.getRoot());
			this.binding = binding;
		}

		@SuppressLint("SetTextI18n")
		public void bindData(ChatModel model) {

			// Self messages fill the right-hand views; others fill the left-hand ones and also get
			// the avatar.
			if (model.isSelf()) {
				binding.itemLayoutR.setVisibility(View.VISIBLE);
				binding.itemLayoutL.setVisibility(View.GONE);

				populateChatData(model, binding.itemMsgR, binding.rightImgRl, binding.rightImg, binding.rightTime);
			} else {
				binding.itemLayoutR.setVisibility(View.GONE);
				binding.itemLayoutL.setVisibility(View.VISIBLE);
				Glide.with(mContext).
						load(image)
						.diskCacheStrategy(DiskCacheStrategy.NONE)
						.into(binding.itemImageL);
				populateChatData(model, binding.itemMsgL, binding.leftImgRl, binding.leftImg, binding.leftTime);
			}
		}

		@SuppressLint("SetTextI18n")
		private void populateChatData(final ChatModel model, final TextView itemMessageTextView, RelativeLayout imgRl, final ImageView content, TextView timemstamp) {
			// Timestamp is the created date and created time joined by a space.
			timemstamp.setText(model.getCreated_date() + " " + model.getCreated_time());
			// A non-null, non-empty image turns the row into an image bubble and hides the text
			// view.
			if (model.getImage() != null && !model.getImage().equals("")) {
				itemMessageTextView.setVisibility(View.GONE);
				imgRl.setVisibility(View.VISIBLE);

				// The click handler is attached only once the image has loaded, so the zoom gets a
				// real drawable. Returning false from both callbacks lets Glide go on with its
				// normal handling and put the image into the view.
				Glide.with(mContext.getApplicationContext()).load(model.getImage()).listener(new RequestListener<String, GlideDrawable>() {
					@Override
					public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
						return false;
					}

					@Override
					public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
						// mContext must be a ChattingActivity, because the click casts it to call
						// zoomImageFromThumb.
						content.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								((ChattingActivity) mContext).zoomImageFromThumb(content, resource);
							}
						});
						return false;
					}
				}).placeholder(R.drawable.placeholder_record).thumbnail(0.5f)
						.diskCacheStrategy(DiskCacheStrategy.NONE).into(content);
			} else {
				// Text messages hide the image container, so a recycled image row does not keep
				// its picture.
				imgRl.setVisibility(View.GONE);
				itemMessageTextView.setVisibility(View.VISIBLE);
				itemMessageTextView.setText(model.getText());
			}
		}


	}
}
