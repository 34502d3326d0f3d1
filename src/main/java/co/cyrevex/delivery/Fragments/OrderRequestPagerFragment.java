/*
 * Lists the selected health profile's records in a paged RecyclerView, fed by
 * OrderRequestViewModel's LiveData. getData requests page 0 and shows a shimmer. Each response
 * appends its items, advances currentPage and records lastPage, and scrolling to the bottom asks
 * for the next page until the two match. A per-item bottom sheet offers delete, which runs
 * DeleteHealthRecord and answers through recordDeleted, and edit, which opens AddRecordActivity
 * with request code 13. After either succeeds, the list is cleared and reloaded from page 0. The
 * filter type comes from the fragment arguments under FILTER_TYPE.
 */
package co.cyrevex.delivery.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import co.cyrevex.delivery.Adapters.OrderRequestsAdapter;
import co.cyrevex.delivery.AddRecordActivity;
import co.cyrevex.delivery.Interfaces.FragmentOptiorationInterface;
import co.cyrevex.delivery.Interfaces.HealthRecordInterface;
import co.cyrevex.delivery.R;
import co.cyrevex.delivery.Tasks.DeleteHealthRecord;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.Prefs;
import co.cyrevex.delivery.models.HealthProfileModel;
import co.cyrevex.delivery.models.OrderRequestResponse;
import co.cyrevex.delivery.models.PrescriptionModel;
import co.cyrevex.delivery.viewmodels.OrderRequestViewModel;

import com.cyrevex.delivery.databinding.FragmentOrderRequestPagerBinding;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderRequestPagerFragment extends Fragment implements FragmentOptiorationInterface, HealthRecordInterface {

    FragmentOrderRequestPagerBinding binding;
    /**
     * Argument key for the filter type that is sent with every page request.
     */
    public static final String FILTER_TYPE = "FilterType";
    private List<PrescriptionModel> itemsList;
    private int filterType = 0;
    /**
     * List size after the last page was added. It gives the start of the range inserted by the
     * next page.
     */
    private int previousDataSize = 0;
    OrderRequestViewModel orderRequestViewModel;
    /**
     * Number of pages received since the last reset, which is also the index of the next page to
     * request.
     */
    int currentPage = 0;
    /**
     * Set from each response's getIndexOfLast. Scrolling stops requesting once currentPage equals
     * it.
     */
    int lastPage = 0;
    /**
     * Blocks a second scroll-triggered request until the observer receives a response.
     */
    private boolean isLoadingPage = false;
    Button btnDialogDeleteOrder, btnDialogEditOrder;
    private BottomSheetDialog bsdMoreOptions;

    Prefs prefs;
    PrescriptionModel orderItem;

    OrderRequestsAdapter orderRequestsAdapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater,
                R.layout.fragment_order_request_pager, container, false);

        itemsList = new ArrayList<>();
        prefs = new Prefs(getActivity());
        // The adapter is given this same list object. Items are added to or cleared from itemsList
        // here and followed by notify calls.
        orderRequestsAdapter = new OrderRequestsAdapter(getActivity(), itemsList,getActivity().getSupportFragmentManager(),this);
        binding.rvOrderRequests.setAdapter(orderRequestsAdapter);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment must be created with arguments, because getArguments is used here without a
        // null check.
        filterType = getArguments().getInt(FILTER_TYPE, 0);
        // Scoping the ViewModel to this fragment gives each pager page its own
        // OrderRequestViewModel.
        orderRequestViewModel = ViewModelProviders.of(this).get(OrderRequestViewModel.class);
        orderRequestViewModel.getOrderRequestResponseLiveData().observe(getViewLifecycleOwner(), new Observer<OrderRequestResponse>() {
            @Override
            public void onChanged(OrderRequestResponse orderRequestResponse) {
                // Clearing the flag on any response lets the scroll listener ask for another page.
                isLoadingPage = false;

                binding.shimmerLayout.setVisibility(View.GONE);
                binding.shimmerLayout.stopShimmerAnimation();
                if (binding.swipeRefresh.isRefreshing()) {
                    binding.swipeRefresh.setRefreshing(false);
                }

                // A null response or a null total shows the empty message but leaves the items
                // already listed.
                if (orderRequestResponse != null && orderRequestResponse.getTotal() != null) {
                    // A total of 0 shows the empty message and returns before currentPage
                    // advances; the adapter still learns that a refresh emptied the list.
                    if (orderRequestResponse.getTotal() == 0) {
                        orderRequestsAdapter.notifyDataSetChanged();
                        binding.tvNoOrders.setVisibility(View.VISIBLE);
                        return;
                    }
                    lastPage = orderRequestResponse.getIndexOfLast();
                    itemsList.addAll(orderRequestResponse.getItems());
                    binding.rvOrderRequests.setVisibility(View.VISIBLE);
                    binding.tvNoOrders.setVisibility(View.GONE);
                    // The first page redraws the whole list, and later pages insert only the new
                    // range. With a previousDataSize of 10 and 20 items now, rows 10 to 19 are
                    // inserted.
                    if (currentPage == 0) {
                        orderRequestsAdapter.notifyDataSetChanged();
                    } else {
                        orderRequestsAdapter.notifyItemRangeInserted(previousDataSize, itemsList.size() - previousDataSize);
                    }
                    // Example: if getIndexOfLast returns 3, pages 0, 1 and 2 bring currentPage to
                    // 3 and paging stops.
                    currentPage++;
                    previousDataSize = itemsList.size();
                } else {
                    binding.tvNoOrders.setVisibility(View.VISIBLE);
                }
            }
        });

        binding.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list and page are reset before page 0 is requested. The adapter is
                // notified of the cleared list straight away.
                itemsList.clear();
                orderRequestsAdapter.notifyDataSetChanged();
                currentPage = 0;
                // previousDataSize is not reset here. Because currentPage is 0, the next response
                // redraws the whole list and then sets previousDataSize again.
                orderRequestViewModel.getOrderRequests(getContext(), filterType, 0,getHealthProfileId());
            }
        });

        binding.rvOrderRequests.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) being false means the list is at its bottom. Requiring
                // the idle state sends at most one request per scroll that stops there.
                if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE && currentPage != lastPage && !isLoadingPage) {
                    isLoadingPage = true;
                    orderRequestViewModel.getOrderRequests(getActivity(), filterType, currentPage,getHealthProfileId());
                }
            }
        });

        bsdMoreOptions = new BottomSheetDialog(getActivity());
        View sheetView = getActivity().getLayoutInflater().inflate(R.layout.dialog_running_order_options, null, false);
        bsdMoreOptions.setContentView(sheetView);
        btnDialogDeleteOrder = sheetView.findViewById(R.id.btnCancelOrder);
        // Reuses the running order options layout and relabels its two buttons for records.
        btnDialogDeleteOrder.setText("Delete Record");
        btnDialogEditOrder = sheetView.findViewById(R.id.btnCallBusiness);
        btnDialogEditOrder.setText("Edit Record");
        btnDialogDeleteOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteRecord();
                bsdMoreOptions.dismiss();
            }
        });
        btnDialogEditOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bsdMoreOptions.dismiss();
                Intent intent = new Intent(getActivity(), AddRecordActivity.class);
                // Passes the filter type and the chosen record. Request code 13 is the one
                // onActivityResult checks for.
                intent.putExtra("type",filterType);
                intent.putExtra("item",orderItem);
                startActivityForResult(intent,13);
            }
        });
        getData();
    }

    private void deleteRecord() {
        JSONObject jsonObject = new JSONObject();
        // Errors while building the body are ignored, so any field that failed is missing from the
        // request.
        try {
            jsonObject.put("auth_token", prefs.getValue("auth_token", ""));
            jsonObject.put("profile_id", getHealthProfileId());
            // orderItem is set by showBottomsheet, and the delete button can only be reached from
            // that sheet.
            jsonObject.put("health_record_id", orderItem.getId());
        } catch (Exception ignored) {

        }
        new DeleteHealthRecord(this).execute(Constants.SERVER_URL + "delete_health_record", jsonObject.toString());
    }


    /**
     * Does not reset paging itself. recordDeleted and onActivityResult clear the list and set
     * currentPage to 0 before calling it, and the shimmer runs until the observer stops it.
     */
    public void getData() {
        orderRequestViewModel.getOrderRequests(getContext(),
                filterType, 0,getHealthProfileId());
        binding.rvOrderRequests.setVisibility(View.GONE);
        binding.shimmerLayout.setVisibility(View.VISIBLE);
        binding.shimmerLayout.startShimmerAnimation();
    }

    /**
     * Reads the stored selected profile as JSON. If it fails to parse or lacks
     * selected_profile_id, profileId stays -1 and the stored int "id" is used instead, defaulting
     * to 0. A stored id of -1 falls back the same way.
     */
    public int getHealthProfileId() {
        int profileId = -1;
        try {
            String selectedProfile = prefs.getValue("selected_health_profile", "");
            JSONObject jsonObject = new JSONObject(selectedProfile);
            profileId = jsonObject.getInt("selected_profile_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (profileId == -1)
            return prefs.getInt("id", 0);
        else
            return profileId;
    }

    /**
     * Left empty; this fragment only handles the PrescriptionModel overload of the interface
     * callbacks.
     */
    @Override
    public void selectProfile(HealthProfileModel item) {

    }

    @Override
    public void showBottomsheet(HealthProfileModel item) {

    }

    @Override
    public void showBottomsheet(PrescriptionModel item) {
        // Stores the chosen record for the delete and edit buttons before opening the sheet.
        orderItem = item;
        bsdMoreOptions.show();
    }

    @Override
    public void recordDeleted(boolean isDeleted, String message) {
        // A successful delete reloads the list from page 0; a failure shows a toast and leaves the
        // list unchanged.
        if (isDeleted) {
            itemsList.clear();
            currentPage = 0;
            getData();
        } else {
            Toast.makeText(getActivity(), "Unable to delete record, try again ...", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void recordAdded(boolean isDeleted, String message) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when AddRecordActivity was started with request code 13 and returned
        // RESULT_OK.
        if (requestCode == 13 && resultCode == Activity.RESULT_OK) {
            itemsList.clear();
            currentPage = 0;
            getData();
        }
    }
}
