/*
 * Lists the signed-in user's saved addresses and lets the host screen use, edit or delete one.
 * Each onResume fetches the list from the server, stores it in the shared Util.addressArrayList
 * and rebuilds the adapter, and every position-based action indexes into that shared list. What a
 * tap does depends on the host activity. In CartActivity the address is validated against the
 * cart, and in TextOrderActivity it becomes the delivery address. In StoreActivity the city is
 * checked against the service areas and the selected city. A left swipe deletes the address
 * (StoreActivity only) and a right swipe opens the edit screen. After a delete, stored home and
 * primary address ids that point to the removed address are reset, and the list is fetched again.
 */
package co.cyrevex.delivery.Fragments;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.cyrevex.delivery.Adapters.MyAddressesAdapter;
import co.cyrevex.delivery.CartActivity;
import co.cyrevex.delivery.Interfaces.AddEditDeleteClientAddressInterface;
import co.cyrevex.delivery.Interfaces.GetClientAddressInterface;
import co.cyrevex.delivery.Interfaces.OnListClickListener;
import co.cyrevex.delivery.Interfaces.SwipeControllerActions;
import co.cyrevex.delivery.R;
import co.cyrevex.delivery.StoreActivity;
import co.cyrevex.delivery.Tasks.AddEditDeleteClientAddressTask;
import co.cyrevex.delivery.Tasks.GetClientAddressTask;
import co.cyrevex.delivery.TextOrderActivity;
import co.cyrevex.delivery.Utils.Cart;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.Prefs;
import co.cyrevex.delivery.Utils.SwipeController;
import co.cyrevex.delivery.Utils.Util;
import co.cyrevex.delivery.models.Address;
import co.cyrevex.delivery.models.Dispensary;
import co.cyrevex.delivery.models.MatchedCities;
import co.cyrevex.delivery.models.Variant;

import java.util.ArrayList;

public class MyAddressesFragment extends Fragment implements OnListClickListener, GetClientAddressInterface, SwipeControllerActions, AddEditDeleteClientAddressInterface {

    private RecyclerView rvMyAddresses;
    /**
     * Replaced with a new adapter after each successful fetch.
     */
    public MyAddressesAdapter addressesAdapter;

    private ViewGroup layoutPlaceholder;
    private TextView tvPlaceholder, tvPlaceholderAction;

    private Prefs prefs;
    /**
     * Taken from getActivity() in init and used for every instanceof check on the host.
     */
    private Activity activity;
    private ProgressBar progressBar;
    private Typeface spartanMBTypeface;
    private Typeface spartanMBBoldTypeface;
    private ViewGroup layoutNoInternet;

    public MyAddressesFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_addresses, container, false);
        init(view);
        return view;
    }

    /**
     * Fetching on every resume makes changes made on the address screens appear when the user
     * comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        exeGetUserAddress();
    }

    /**
     * The position refers to Util.addressArrayList, the same list the current adapter was built
     * from.
     */
    @Override
    public void onListClick(int position) {
        /**
         * USE THE SELECTED ADDRESS ON THE HOSTING SCREEN
         */
        Address address = Util.addressArrayList.get(position);

        if (activity instanceof CartActivity) {


            // The host's own dialog helper is passed in, so any prompt from the validation appears
            // on the cart screen.
            Util.checkCartValidateAddress(address, prefs , MyAddressesFragment.this, false, ((CartActivity) getActivity()).mCustomDialogues, (CartActivity) getActivity(), activity);


        }

        if (activity instanceof TextOrderActivity) {
            ((TextOrderActivity) getActivity()).setDeliveryAddress(address);
        }

        if (activity instanceof StoreActivity) {

            // The address is allowed only if its city matches one of the service-area cities,
            // ignoring case. For example, "Riverton" matches "riverton". The loop does not stop
            // early, but the flag can only change from false to true.
            boolean isAddressAdded = false;
            // When the service-area list is null or empty, the flag stays false and the
            // wrong-address handler runs.
            if( MatchedCities.serviceAreas.getCities() != null && !MatchedCities.serviceAreas.getCities().isEmpty() ){
                for( int i = 0 ; i < MatchedCities.serviceAreas.getCities().size() ; i++){
                    if( MatchedCities.serviceAreas.getCities().get(i).getCity().toLowerCase().equals
                            (Util.addressArrayList.get(position).getCity().toLowerCase())){
                        isAddressAdded = true;
                    }
                }
            }

            if( isAddressAdded) {

                // If the address is in the city already selected, it is validated right away;
                // switching to another city is what needs care.
                if (prefs.getValue("selected_city", "").toLowerCase().equals(Util.addressArrayList.get(position).getCity().toLowerCase())) {
                    Util.checkValidateAddress(address, prefs, MyAddressesFragment.this, false, ((StoreActivity)getActivity()).mCustomDialogues, (StoreActivity) getActivity(), activity,0);
                } else {
                    // With items in the cart, the index and the "myAddress" marker are stored on
                    // the host before the alert is shown, so the choice made in that dialog can
                    // find which address was picked.
                    if( !Cart.isCartEmpty() ) {
                        ((StoreActivity)getActivity()).selectedAddressIndex = position;
                        ((StoreActivity)getActivity()).selectedAddressCheck = "myAddress";
                        ((StoreActivity) getActivity()).mCustomDialogues.showAlertDialogOptions("", getString(R.string.string_alert_one_cities_allowed), getString(R.string.string_alert_one_business_allowed_positive_btn), getString(R.string.string_alert_one_business_allowed_negative_btn), (StoreActivity) getActivity());
                    }else{
                        Util.checkValidateAddress(address, prefs, MyAddressesFragment.this, false, ((StoreActivity)getActivity()).mCustomDialogues, (StoreActivity) getActivity(), activity,0);
                    }
                }

            }else{
                Util.onWrongAddressCase(((StoreActivity )getActivity()).mCustomDialogues,(StoreActivity )getActivity(),address.getCity(),0);
            }
            // Set in every StoreActivity branch, including the wrong-city one.
            StoreActivity.addressChanged= true;
        }


    }

    @Override
    public void onListLongClick(int position) {
    }


    @Override
    public void onRightClicked(Dispensary dispensary, Variant variant) {

    }


    /**
     * The result counts as success only when there is no error and the list is non-null; in that
     * case the placeholder shows for an empty list and the list shows otherwise.
     */
    @Override
    public void onGetClientAddressResponse(String error, ArrayList<Address> addresses, boolean tutorialCompleted, int address_id) {
        progressBar.setVisibility(View.INVISIBLE);
        layoutNoInternet.setVisibility(View.GONE);
        if (error == null && addresses != null) {
            Util.addressArrayList = addresses;

            if( activity instanceof StoreActivity )
                Util.addressArrayList = addresses;

            setAdapter();

            if (addresses.isEmpty()) {
                layoutPlaceholder.setVisibility(View.VISIBLE);
            } else {
                layoutPlaceholder.setVisibility(View.INVISIBLE);
            }
        } else {
            Toast.makeText(activity, Constants.ERROR_MESSAGE, Toast.LENGTH_SHORT).show();
        }
    }

    public void setAdapter() {
        // The stored home address id, or -1 when none is set, is passed so the adapter can mark
        // that entry.
        addressesAdapter = new MyAddressesAdapter(activity, Util.addressArrayList, this, prefs.getInt("selected_home_address", -1), prefs );
        rvMyAddresses.setAdapter(addressesAdapter);
    }


    /**
     * Deleting is allowed only when the host is StoreActivity; on other hosts the left swipe does
     * nothing.
     */
    @Override
    public void onLeftClicked(int position) {

        if( activity instanceof StoreActivity ) {

            progressBar.setVisibility(View.VISIBLE);
            AddEditDeleteClientAddressTask addEditDeleteClientAddressTask = new AddEditDeleteClientAddressTask(this, Util.addressArrayList.get(position));
            // The request is sent to "remove_client_address" with the auth token, and its result
            // arrives in onAddEditDeleteClientAddressResponse.
            addEditDeleteClientAddressTask.execute(Constants.SERVER_URL + "remove_client_address", Util.getAuthToken(prefs));
        }

    }

    @Override
    public void onRightClicked(int position) {
        editAddress(position);

    }


    /**
     * On success, any add, edit or delete leads to a fresh fetch. A response with no error and a
     * false flag changes nothing.
     */
    @Override
    public void onAddEditDeleteClientAddressResponse(String error, boolean addressAddedOrEdited, String action, int address_id) {
        progressBar.setVisibility(View.INVISIBLE);
        if (error == null) {
            if (addressAddedOrEdited) {
                if (action == "DELETED") {
                    int selectedHomeId = prefs.getInt("selected_home_address", -1);
                    Address address = Util.getPrimaryDeliveryAddress(prefs);
                    int address_id_in_pref = -1;
                    if (address != null) {
                        address_id_in_pref = address.getAddress_id();
                    }

                    // Example: with home id 42, deleting address 42 sets the home id to -1 and
                    // copies the "selected_address" value into "selected_state".
                    if (selectedHomeId == address_id) {
                        prefs.setInt("selected_home_address", -1);
                        prefs.setValue("selected_state", prefs.getValue("selected_address", ""));

                    }

                    // A primary delivery address with the deleted id is kept, but its id becomes
                    // -1 and it is saved again, so it no longer points to a server record.
                    if (address_id_in_pref == address_id && address != null) {
                        address.setAddress_id(-1);
                        Util.setPrimaryDeliveryAddress(prefs, address);
                    }
                }


                exeGetUserAddress();
            }
        } else {
            Toast.makeText(activity, Constants.ERROR_MESSAGE, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Must run before any other method here, since it sets prefs and activity and looks up every
     * view the handlers touch.
     */
    private void init(final View view) {
        prefs = new Prefs(getActivity());
        activity = getActivity();
        /* Init Listener */
        initListeners();

        layoutPlaceholder = (ViewGroup) view.findViewById(R.id.layoutPlaceholder);
        layoutPlaceholder.setVisibility(View.INVISIBLE);

        layoutPlaceholder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no address given, the address screen opens to add a new one, under
                // RC_ADD_ADDRESS.
                Util.startAddressActivityForResult(activity, null, prefs, null, Constants.RC_ADD_ADDRESS);
            }
        });
        tvPlaceholder = view.findViewById(R.id.tvPlaceholder);
        tvPlaceholderAction = view.findViewById(R.id.tvPlaceholderAction);

        rvMyAddresses = (RecyclerView) view.findViewById(R.id.rvMyAddresses);
        rvMyAddresses.setLayoutManager(new LinearLayoutManager(activity));

        // The swipe controller sends its actions back to this fragment, and the item decoration
        // calls its onDraw on each frame so the swipe buttons are drawn over the rows.
        final SwipeController swipeController = new SwipeController(this, activity);
        ItemTouchHelper itemTouchhelper = new ItemTouchHelper(swipeController);
        itemTouchhelper.attachToRecyclerView(rvMyAddresses);

        rvMyAddresses.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.onDraw(c, parent, state);
                swipeController.onDraw(c);
            }
        });


        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.INVISIBLE);

        layoutNoInternet = (ViewGroup) view.findViewById(R.id.layoutNoInternet);
        // Tapping the offline layout retries the fetch.
        layoutNoInternet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exeGetUserAddress();
            }
        });
    }

    /**
     * The delivery note is passed only when the host is CartActivity; on other hosts it is null.
     * The result returns under RC_EDIT_ADDRESS.
     */
    public void editAddress(int position) {

        Address address = Util.addressArrayList.get(position);
        String deliveryNote = null;
        if (activity instanceof CartActivity) {
            deliveryNote = address.getNotes();
        }

        Util.startAddressActivityForResult(activity, address, prefs, deliveryNote, Constants.RC_EDIT_ADDRESS);
    }

    /**
     * Uses the same note rule and request code as editAddress, but opens the delivery-note screen.
     */
    public void editDeliveryNote(int position) {

        Address address = Util.addressArrayList.get(position);
        String deliveryNote = null;
        if (activity instanceof CartActivity) {
            deliveryNote = address.getNotes();
        }
        Util.startAddressActivityForDeliveryNotesResult(activity, address, prefs, deliveryNote, Constants.RC_EDIT_ADDRESS);
    }

    /**
     * When offline, the no-internet layout is shown. When online but not logged in, nothing is
     * requested and the current list stays as it is.
     */
    private void exeGetUserAddress() {
        if (Util.checkInternetConnection(activity)) {
            layoutNoInternet.setVisibility(View.GONE);
            if (Util.isLogin(prefs)) {
                progressBar.setVisibility(View.VISIBLE);
                GetClientAddressTask getClientAddressTask = new GetClientAddressTask(this);
                getClientAddressTask.execute(Constants.SERVER_URL + "get_client_address", Util.getAuthToken(prefs));
            }
        } else {
            layoutNoInternet.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Each font is loaded from assets only once and kept for later calls; only the two placeholder
     * texts are restyled.
     */
    public void setTypeFace() {
        if (spartanMBTypeface == null)
            spartanMBTypeface = Typeface.createFromAsset(getActivity().getAssets(), Constants.FONT_PATH);

        if (spartanMBBoldTypeface == null)
            spartanMBBoldTypeface = Typeface.createFromAsset(getActivity().getAssets(), Constants.BOLD_FONT_PATH);

        tvPlaceholder.setTypeface(spartanMBTypeface);
        tvPlaceholderAction.setTypeface(spartanMBTypeface);

    }

    /* init listener */
    private void initListeners() {


    }


}
