/*
 * Lists the user's conversations in pages from MessageListingViewModel. reload fetches page 0 on
 * every onResume and on every pull-to-refresh. The single reply observer replaces the list for
 * page 0 and appends later pages. The scroll listener asks for currentPage until it reaches
 * lastPage. loading is set by both request paths and cleared by the observer, which keeps the
 * scroll listener from asking while a request is pending.
 */
package co.cyrevex.delivery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import co.cyrevex.delivery.Adapters.ConversationListingAdapter;
import co.cyrevex.delivery.Interfaces.FragmentOptiorationInterface;
import co.cyrevex.delivery.models.ConversationModel;
import co.cyrevex.delivery.models.HealthProfileModel;
import co.cyrevex.delivery.models.PrescriptionModel;
import co.cyrevex.delivery.viewmodels.MessageListingViewModel;

import com.cyrevex.delivery.databinding.ActivityMessageBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat inbox: one row per conversation, paged from conversation_listing. A tap opens
 * ChattingActivity through openChat. Started without extras.
 */
public class MessageActivity extends AppCompatActivity implements FragmentOptiorationInterface {

    ActivityMessageBinding binding;
    MessageListingViewModel messageListingViewModel;
    List<ConversationModel> itemsList;
    ConversationListingAdapter conversationListingAdapter;
    /**
     * Pages start at 0. currentPage is the number of pages loaded and the next page to request;
     * lastPage is the reply's index_of_last (the page count).
     */
    int currentPage = 0;
    Integer lastPage;
    /**
     * Set whenever a request goes out and cleared by the observer, even after a failure, so paging
     * can resume.
     */
    boolean loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_message);
        itemsList = new ArrayList<>();
        // The adapter holds this same list, so the observer changes itemsList in place and then
        // notifies the adapter, rather than replacing the list.
        conversationListingAdapter = new ConversationListingAdapter(this, itemsList, this);
        binding.rvMessageList.setAdapter(conversationListingAdapter);

        binding.ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        messageListingViewModel = ViewModelProviders.of(this).get(MessageListingViewModel.class);
        // Runs for every reply, null included, and always stops the shimmer and the refresh
        // spinner first.
        messageListingViewModel.getMessageRequestResponseLiveData().observe(this, response -> {
            loading = false;
            binding.shimmerLayout.stopShimmerAnimation();
            binding.shimmerLayout.setVisibility(View.GONE);
            if (binding.swipeRefresh.isRefreshing()) {
                binding.swipeRefresh.setRefreshing(false);
            }
            // On a null reply, or a reply without items, the list and currentPage stay as they
            // were, so the same page is asked for again next time.
            if (response != null && response.getItems() != null) {
                // Page 0 replaces the list, later pages are appended.
                if (currentPage == 0) {
                    itemsList.clear();
                }
                itemsList.addAll(response.getItems());
                // Example: with index_of_last 3, after pages 0, 1 and 2 currentPage is 3, and the
                // scroll listener stops asking.
                lastPage = response.getIndexOfLast();
                currentPage++;
                conversationListingAdapter.notifyDataSetChanged();
            }
            // The empty notice and the list swap visibility. While swipeRefresh is hidden, its
            // pull gesture cannot be used either.
            binding.tvNoMessages.setVisibility(itemsList.isEmpty() ? View.VISIBLE : View.GONE);
            binding.swipeRefresh.setVisibility(itemsList.isEmpty() ? View.GONE : View.VISIBLE);
        });

        binding.swipeRefresh.setOnRefreshListener(this::reload);

        binding.rvMessageList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The next page is asked for at the bottom of the list while pages are left.
                if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE
                        && !loading && lastPage != null && currentPage < lastPage) {
                    loading = true;
                    messageListingViewModel.getMessageList(MessageActivity.this, currentPage);
                }
            }
        });

        // The shimmer stays up until the first reply. That first request comes from onResume,
        // which runs after onCreate.
        binding.shimmerLayout.setVisibility(View.VISIBLE);
        binding.shimmerLayout.startShimmerAnimation();
    }

    /**
     * Reloads on every return, so the unread marks follow the chats just read.
     */
    @Override
    protected void onResume() {
        super.onResume();
        reload();
    }

    private void reload() {
        // Resetting currentPage to 0 makes the observer clear the list when this reply arrives.
        currentPage = 0;
        loading = true;
        messageListingViewModel.getMessageList(this, 0);
    }

    /**
     * Opens the chat of a row; type is 0 for an order chat and 1 for an order-request chat.
     */
    public void openChat(ConversationModel conversation, int type, int position) {
        Intent intent = new Intent(this, ChattingActivity.class);
        intent.putExtra("order_id", conversation.getOrder_id());
        intent.putExtra("window_name", conversation.getName());
        intent.putExtra("window_image", conversation.getBusiness_image());
        intent.putExtra("type", type);
        intent.putExtra("is_ended", false);
        // The row's conversation id is passed on, so ChattingActivity can send messages before its
        // own listing reply arrives.
        intent.putExtra("conversation_id", conversation.getConversation_id());
        startActivity(intent);
    }

    @Override
    public void selectProfile(HealthProfileModel healthProfileModel) {
    }

    @Override
    public void showBottomsheet(HealthProfileModel healthProfileModel) {
    }

    @Override
    public void showBottomsheet(PrescriptionModel prescriptionModel) {
    }
}
