/*
 * Runs one chat thread: it pages in the history through ChatListingViewModel, sends text or
 * uploaded pictures, and shows pushed messages as they arrive. loadPage asks the view model for
 * currentPage. The listing observer appends the reply and takes the conversation id from it. On
 * the first page it also scrolls to the newest message and marks the thread read. Sending needs
 * that id, so nothing can be sent until the caller or a listing reply has supplied it. The push
 * receiver is registered only between onResume and onPause, together with the shared
 * showChatNotification flag.
 */
package co.cyrevex.delivery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.cyrevex.delivery.Adapters.ChatAdapter;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.MyHttpEntity;
import co.cyrevex.delivery.Utils.Prefs;
import co.cyrevex.delivery.Utils.Util;
import co.cyrevex.delivery.Utils.WebClient;
import co.cyrevex.delivery.models.ChatModel;
import co.cyrevex.delivery.viewmodels.ChatListingViewModel;

import com.bumptech.glide.Glide;
import com.cyrevex.delivery.databinding.ActivityChattingBinding;

import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.entity.mime.MultipartEntityBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Chat with the store about an order (type 0) or an order request (type 1). Extras: "order_id"
 * int, "window_name" and "window_image" (the other side's name and picture), "type" int,
 * "is_ended" boolean (hides the compose bar), "conversation_id" int (-1 when not known; the
 * message_listing reply then supplies it). Messages come newest first in pages of 15, page 0
 * being the newest; the list is laid out bottom-up, and older pages load when it is scrolled to
 * the top. While shown, "chat" pushes reach it as a
 * local broadcast instead of a notification.
 */
public class ChattingActivity extends AppCompatActivity {

    /**
     * Request code for the gallery pick, matched in onActivityResult.
     */
    private static final int REQUEST_PICK_IMAGE = 31;
    /**
     * A listing reply with fewer items than this ends the paging. For example, a 15-item reply
     * leaves hasMore true, and an 8-item reply sets it false.
     */
    private static final int PAGE_SIZE = 15;

    ActivityChattingBinding binding;
    ChatListingViewModel chatListingViewModel;
    ChatAdapter chatAdapter;
    List<ChatModel> chatList;
    Prefs prefs;
    int orderId, type, conversationId;
    String windowName, windowImage;
    boolean isEnded;
    /**
     * currentPage is the next page to request; a page shorter than PAGE_SIZE was the oldest one.
     */
    int currentPage = 0;
    /**
     * hasMore stops requests once the oldest page has arrived. loading keeps the scroll listener
     * from sending a second request while one is still pending.
     */
    boolean hasMore = true, loading;

    /**
     * Receives pushed chats only while the screen is resumed. Each accepted chat is prepended like
     * a sent message, and when the id is known the thread is marked read at once.
     */
    private final BroadcastReceiver chatReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ChatModel chat = (ChatModel) intent.getSerializableExtra("chat");
            // A push names its conversation when it can; one for another conversation is ignored.
            if (chat != null && (chat.getConversation_id() == null || chat.getConversation_id() == conversationId)) {
                addMessage(chat);
                // Without a conversation id there is nothing to mark read, so the message is only
                // shown.
                if (conversationId != -1) {
                    chatListingViewModel.readMessage(Util.getAuthToken(prefs), conversationId);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_chatting);
        prefs = new Prefs(this);

        Intent intent = getIntent();
        // The -1 defaults mean not given. type defaults to 0, which is an order chat.
        orderId = intent.getIntExtra("order_id", -1);
        windowName = intent.getStringExtra("window_name");
        windowImage = intent.getStringExtra("window_image");
        type = intent.getIntExtra("type", 0);
        isEnded = intent.getBooleanExtra("is_ended", false);
        conversationId = intent.getIntExtra("conversation_id", -1);

        binding.tvHeader.setText(windowName);
        // The placeholder shows until the other side's picture has loaded.
        Glide.with(this).load(windowImage).placeholder(R.drawable.ic_dispensary_placeholder).into(binding.ivProfilePic);
        binding.ivBackButton.setOnClickListener(v -> finish());

        // An ended chat can still be read and paged; only the compose bar is swapped for the ended
        // notice.
        if (isEnded) {
            binding.llSendMessage.setVisibility(View.GONE);
            binding.tvChatEnded.setVisibility(View.VISIBLE);
        }

        // chatList is newest first, so the reversed layout puts the newest message at the bottom.
        chatList = new ArrayList<>();
        chatAdapter = new ChatAdapter(this, chatList, windowImage);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setReverseLayout(true);
        binding.rvChat.setLayoutManager(layoutManager);
        binding.rvChat.setAdapter(chatAdapter);
        // With the reversed layout, the top of the screen is the end of the list.
        // canScrollVertically(-1) being false therefore means the oldest loaded message is in
        // view. The next older page is requested only once the scroll has settled there.
        binding.rvChat.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (!recyclerView.canScrollVertically(-1) && newState == RecyclerView.SCROLL_STATE_IDLE
                        && hasMore && !loading) {
                    loadPage();
                }
            }
        });

        binding.expandedImage.setOnClickListener(v -> binding.expandedImage.setVisibility(View.GONE));

        chatListingViewModel = ViewModelProviders.of(this).get(ChatListingViewModel.class);
        // The observer also fires with null on failure. loading is cleared first, and currentPage
        // is left as it was, so a later scroll to the top asks for the same page again.
        chatListingViewModel.getChatRequestResponseLiveData().observe(this, response -> {
            loading = false;
            binding.progressBar.setVisibility(View.GONE);
            if (response == null) {
                Toast.makeText(this, Constants.ERROR_MESSAGE, Toast.LENGTH_SHORT).show();
                return;
            }
            // The reply's id replaces the one from the extras; sending and read marks use it from
            // then on.
            if (response.getConversationId() != null) {
                conversationId = response.getConversationId();
            }
            List<ChatModel> items = response.getItems() != null ? response.getItems() : new ArrayList<>();
            // Examples: a 15-item page keeps paging going, while a 6-item page marks the history
            // complete.
            hasMore = items.size() >= PAGE_SIZE;
            int oldSize = chatList.size();
            // Older pages go at the end of the list, which the reversed layout draws above the
            // messages already shown.
            chatList.addAll(items);
            // The first page needs a full refresh and a jump to the newest message. Later pages
            // only announce their inserted range, so the user's scroll position is kept. The read
            // mark is sent only with the first page.
            if (currentPage == 0) {
                chatAdapter.notifyDataSetChanged();
                scrollToNewest();
                if (conversationId != -1) {
                    chatListingViewModel.readMessage(Util.getAuthToken(prefs), conversationId);
                }
            } else {
                chatAdapter.notifyItemRangeInserted(oldSize, items.size());
            }
            // Advances only after a non-null reply, so a failed page is requested again.
            currentPage++;
        });

        // Re-enables send and attach whether or not the send worked. On success it clears the
        // input and shows the message at the bottom.
        chatListingViewModel.getSendMsgLiveData().observe(this, chat -> {
            binding.progressBar.setVisibility(View.GONE);
            Util.setEnabled(binding.ivSend, true);
            Util.setEnabled(binding.ivAttach, true);
            if (chat != null) {
                binding.etMessage.setText("");
                addMessage(chat);
            } else {
                Toast.makeText(this, Constants.ERROR_MESSAGE, Toast.LENGTH_SHORT).show();
            }
        });

        binding.ivSend.setOnClickListener(v -> {
            String text = binding.etMessage.getText().toString().trim();
            // A blank or whitespace-only input sends nothing.
            if (!text.isEmpty()) {
                sendMessage(text, null);
            }
        });

        binding.ivAttach.setOnClickListener(v -> {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            startActivityForResult(pick, REQUEST_PICK_IMAGE);
        });

        loadPage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pushes of type "chat" come here as a broadcast, not as a notification, while shown.
        Constants.showChatNotification = false;
        LocalBroadcastManager.getInstance(this).registerReceiver(chatReceiver,
                new IntentFilter(Constants.ACTION_REFRESH_CHAT_BROADCAST));
    }

    @Override
    protected void onPause() {
        super.onPause();
        Constants.showChatNotification = true;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(chatReceiver);
    }

    @Override
    public void onBackPressed() {
        if (binding.expandedImage.getVisibility() == View.VISIBLE) {
            binding.expandedImage.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * loadPage itself checks neither hasMore nor loading; the scroll listener checks them before
     * calling it. It always requests currentPage, which the listing observer advances.
     */
    private void loadPage() {
        loading = true;
        binding.progressBar.setVisibility(View.VISIBLE);
        chatListingViewModel.getChatList(this, currentPage, type, orderId);
    }

    private void addMessage(ChatModel chat) {
        // Index 0 is the newest end of the list, which the reversed layout shows at the bottom.
        // Any page reply that arrives later still appends after the current size.
        chatList.add(0, chat);
        chatAdapter.notifyItemInserted(0);
        scrollToNewest();
    }

    private void scrollToNewest() {
        binding.rvChat.scrollToPosition(0);
    }

    /**
     * Sends a text or an image URL; send_message needs the conversation id from the listing.
     */
    private void sendMessage(String text, String imageUrl) {
        // Refused before any request while the id is still -1, for example when the listing has
        // not replied yet or has failed.
        if (conversationId == -1) {
            Toast.makeText(this, Constants.ERROR_MESSAGE, Toast.LENGTH_SHORT).show();
            return;
        }
        binding.progressBar.setVisibility(View.VISIBLE);
        // Both buttons stay disabled until the send observer fires, so at most one send is pending
        // at a time.
        Util.setEnabled(binding.ivSend, false);
        Util.setEnabled(binding.ivAttach, false);
        chatListingViewModel.sendMessage(Util.getAuthToken(prefs), conversationId, text, imageUrl);
    }

    /**
     * Shows the tapped chat picture over the whole screen; a tap or Back closes it.
     */
    public void zoomImageFromThumb(ImageView thumbView, Drawable drawable) {
        binding.expandedImage.setImageDrawable(drawable);
        binding.expandedImage.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick with a content Uri goes on. The bitmap is decoded here and handed
        // to UploadImageTask for the upload.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                binding.progressBar.setVisibility(View.VISIBLE);
                // The auth token is the task's only parameter and is read back as params[0].
                new UploadImageTask(bitmap).execute(Util.getAuthToken(prefs));
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, Constants.ERROR_MESSAGE, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Uploads the picked picture to upload_order_text_image and sends its URL as a message.
     */
    private class UploadImageTask extends AsyncTask<String, Void, String> {
        private final Bitmap bitmap;

        UploadImageTask(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Every upload writes to the same cache file, so each one overwrites the file of
                // the previous upload.
                File file = new File(getCacheDir(), "chat_image");
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // Compresses to JPEG at quality 50 into memory, then writes those bytes to the
                // file.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                fileOutputStream.write(stream.toByteArray());
                fileOutputStream.close();

                MultipartEntityBuilder builder = MultipartEntityBuilder.create();
                // Multipart fields: the file under "image" with the filename "img", and the token
                // under "auth_token".
                builder.addBinaryBody("image", file, ContentType.DEFAULT_BINARY, "img");
                builder.addTextBody("auth_token", params[0], ContentType.DEFAULT_TEXT);
                // The progress callback does nothing; the spinner is the only sign of the upload.
                MyHttpEntity.ProgressListener listener = new MyHttpEntity.ProgressListener() {
                    @Override
                    public void transferred(float num) {
                    }
                };
                String res = WebClient.postMultiPartRequest(Constants.SERVER_URL + Constants.API_UPLOAD_ORDER_TEXT_IMAGE, builder, listener);
                // The reply's "url" field becomes the message content. A null reply, a body that
                // is not JSON, or a missing field all end in null, by way of the catch.
                if (res != null) {
                    return new JSONObject(res).getString("url");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String url) {
            // The result is dropped when Util.isActivityRunning reports that the screen is no
            // longer running.
            if (!Util.isActivityRunning(ChattingActivity.this)) return;
            binding.progressBar.setVisibility(View.GONE);
            if (url != null && !url.isEmpty()) {
                // The picture's URL goes through the same path as text, so the conversation-id
                // check applies to it too.
                sendMessage(null, url);
            } else {
                Toast.makeText(ChattingActivity.this, Constants.ERROR_MESSAGE, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
