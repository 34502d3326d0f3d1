/*
 * Lists the user's health profiles in a RecyclerView fed by a HealthProfileViewModel's LiveData. A
 * shimmer placeholder shows while a fetch runs, and swipe-to-refresh starts a new fetch. Tapping
 * an item's options opens a bottom sheet to edit or delete it. Edits and additions open
 * AddHealthProfileActivity with request code 13, and a successful result reloads the list.
 * Selecting a profile saves it through Util and finishes with RESULT_OK. Every reload path clears
 * itemsList before fetching, because the response observer only appends.
 */
package co.cyrevex.delivery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import co.cyrevex.delivery.Adapters.HealthProfileListingAdapter;
import co.cyrevex.delivery.Interfaces.FragmentOptiorationInterface;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.Prefs;
import co.cyrevex.delivery.Utils.Util;
import co.cyrevex.delivery.models.HealthProfileListModel;
import co.cyrevex.delivery.models.HealthProfileModel;
import co.cyrevex.delivery.models.PrescriptionModel;
import co.cyrevex.delivery.viewmodels.HealthProfileViewModel;

import com.cyrevex.delivery.databinding.ActivityHealthProfileListBinding;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HealthProfileListActivity extends AppCompatActivity implements FragmentOptiorationInterface {
    ActivityHealthProfileListBinding binding;
    HealthProfileViewModel healthProfileViewModel;
    /**
     * Owned by this activity and shared with the adapter by reference, so clearing or filling it
     * plus notifyDataSetChanged is how the list on screen changes.
     */
    private List<HealthProfileModel> itemsList;
    HealthProfileListingAdapter healthProfileListingAdapter;
    private BottomSheetDialog bsdMoreOptions;
    Button btnDialogDeleteOrder, btnDialogEditOrder;
    Prefs prefs;
    HealthProfileModel orderItem;
    /**
     * Set when the profile being deleted is the one currently stored as selected; the delete
     * observer then saves a replacement selection.
     */
    boolean changeToDefault;

    RelativeLayout iv_back_button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_health_profile_list);
        init();
        getData();
    }

    private void init() {
        changeToDefault = false;
        itemsList = new ArrayList<>();
        prefs = new Prefs(this);
        healthProfileListingAdapter = new HealthProfileListingAdapter(this, itemsList, this);
        binding.rvProfileList.setAdapter(healthProfileListingAdapter);
        healthProfileViewModel = ViewModelProviders.of(this).get(HealthProfileViewModel.class);
        // Runs for every profile response. It hides the shimmer and stops any refresh spinner even
        // when the model is null; in that case the list stays hidden from getData's GONE.
        healthProfileViewModel.getProfileRequestResponseLiveData().observe(this, new Observer<HealthProfileListModel>() {
            @Override
            public void onChanged(HealthProfileListModel healthProfileListModel) {
                binding.shimmerLayout.setVisibility(View.GONE);
                binding.shimmerLayout.stopShimmerAnimation();
                if (binding.swipeRefresh.isRefreshing()) {
                    binding.swipeRefresh.setRefreshing(false);
                }
                if (healthProfileListModel != null) {
                    // Appends rather than replaces, which is why each caller clears itemsList
                    // first; otherwise a reload would show every profile twice.
                    itemsList.addAll(healthProfileListModel.getItems());
                    healthProfileListingAdapter.notifyDataSetChanged();
                    binding.rvProfileList.setVisibility(View.VISIBLE);
                }
            }
        });
        iv_back_button = findViewById(R.id.iv_back_button);

        iv_back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // On a true result, reloads the list from scratch. A null or false result only shows a
        // failure toast and leaves the list as it is.
        healthProfileViewModel.getdeleteProfileResponseLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean != null && aBoolean) {
                    if (changeToDefault) {
                        // Replaces the deleted selection with the values stored in prefs under
                        // "id" and "profile_image", falling back to -1 and an empty image.
                        Util.saveSelectedHealthProfile(prefs.getInt("id", -1),
                                prefs.getValue("profile_image", ""), prefs);
                    }
                    Toast.makeText(HealthProfileListActivity.this, "Profile deleted successfully", Toast.LENGTH_SHORT).show();
                    itemsList.clear();
                    getData();
                } else {
                    Toast.makeText(HealthProfileListActivity.this, "Unable to delete profile", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Clears and redraws the empty list before fetching, so stale rows disappear. Unlike
        // getData, it relies on the refresh spinner and does not show the shimmer.
        binding.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                itemsList.clear();
                healthProfileListingAdapter.notifyDataSetChanged();
                healthProfileViewModel.getHealthProfiles(HealthProfileListActivity.this);
            }
        });
        binding.addProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HealthProfileListActivity.this, AddHealthProfileActivity.class);
                // Request code 13 is the value onActivityResult checks to decide whether to
                // reload.
                startActivityForResult(intent, 13);
            }
        });
        bsdMoreOptions = new BottomSheetDialog(this);
        // Reuses the running-order options layout and relabels its cancel and call buttons as
        // delete and edit. The listeners below act on orderItem, which showBottomsheet sets before
        // showing the sheet.
        View view = getLayoutInflater().inflate(R.layout.dialog_running_order_options, null, false);
        bsdMoreOptions.setContentView(view);
        btnDialogDeleteOrder = view.findViewById(R.id.btnCancelOrder);
        btnDialogDeleteOrder.setText("Delete Profile");
        btnDialogEditOrder = view.findViewById(R.id.btnCallBusiness);
        btnDialogEditOrder.setText("Edit Profile");
        btnDialogDeleteOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A profile whose relation is "self", in any letter case, is never sent for
                // deletion; the button is also hidden for it in showBottomsheet.
                if(!orderItem.getRelation().equalsIgnoreCase("self")) {
                    // Compares against the id parsed from the stored selection. If that parse
                    // fails, the result is 0, which flags deletion only for a profile whose id is
                    // 0.
                    if(getHealthProfileId() == orderItem.getId()){
                        changeToDefault = true;
                    }
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("auth_token", prefs.getValue("auth_token", ""));
                    jsonObject.addProperty("version_number", Constants.API_VERSION_NUMBER);
                    jsonObject.addProperty("profile_id", orderItem.getId());
                    healthProfileViewModel.deleteHealthProfile(jsonObject);
                } else {
                    Toast.makeText(HealthProfileListActivity.this, "Default profile cannot be delete", Toast.LENGTH_SHORT).show();
                }
                bsdMoreOptions.dismiss();
            }
        });
        btnDialogEditOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bsdMoreOptions.dismiss();
                Intent intent = new Intent(HealthProfileListActivity.this, AddHealthProfileActivity.class);
                intent.putExtra("item", orderItem);
                startActivityForResult(intent, 13);
            }
        });
    }

    /**
     * Reads the "selected_profile_id" field from the JSON kept under "selected_health_profile". A
     * missing or unparsable value, or one without that field, yields 0.
     */
    public int getHealthProfileId(){
        int id = 0;
        try {
            JSONObject jsonObject = new JSONObject(prefs.getValue("selected_health_profile", ""));
            id = jsonObject.getInt("selected_profile_id");
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return id;
    }
    /**
     * Requests profiles and then hides the list and starts the shimmer. The observer reverses both
     * when the response arrives.
     */
    public void getData() {
        healthProfileViewModel.getHealthProfiles(HealthProfileListActivity.this);
        binding.rvProfileList.setVisibility(View.GONE);
        binding.shimmerLayout.setVisibility(View.VISIBLE);
        binding.shimmerLayout.startShimmerAnimation();
    }


    @Override
    public void showBottomsheet(PrescriptionModel orderItem) {
    }

    @Override
    public void showBottomsheet(HealthProfileModel orderItem) {
        this.orderItem = orderItem;
        // Hides delete for the "self" profile so only edit is offered; other profiles show both
        // actions.
        if(orderItem.getRelation().equalsIgnoreCase("self")){
            btnDialogDeleteOrder.setVisibility(View.GONE);
        } else {
            btnDialogDeleteOrder.setVisibility(View.VISIBLE);
        }
        bsdMoreOptions.show();
    }

    @Override
    public void selectProfile(HealthProfileModel orderItem) {
        // Stores the chosen profile's id and image as the selection. The caller receives RESULT_OK
        // with an empty Intent, so it must read the selection from prefs.
        Util.saveSelectedHealthProfile(orderItem.getId(), orderItem.getImage(), prefs);
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the add or edit screen triggers a reload; a cancelled edit keeps
        // the current list.
        if (requestCode==13 && resultCode==RESULT_OK) {
            itemsList.clear();
            getData();
        }
    }
}
