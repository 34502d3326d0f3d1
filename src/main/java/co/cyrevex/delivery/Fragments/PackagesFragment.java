/*
 * Lists delivery plan packages to buy and the user's current subscription packages, showing one of
 * two layouts at a time. At creation it starts two background fetches, one per list. Their results
 * come back through listener objects that each install a new RecyclerView adapter, and the visible
 * list holds an adapter built from null until then. Which layout appears first depends on whether
 * prefs record a bought package. Tapping a package, with a confirmation if it was bought before,
 * opens payment gateway selection. A RESULT_OK for that request switches to the subscriptions
 * layout and fetches it again.
 */
package co.cyrevex.delivery.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.cyrevex.delivery.Adapters.PackagesAdapter;
import co.cyrevex.delivery.Adapters.SelectedPkgAdapter;
import co.cyrevex.delivery.Interfaces.DialogAlertOptionsClickInterface;
import co.cyrevex.delivery.Interfaces.GetDeliveryPkgInterface;
import co.cyrevex.delivery.Interfaces.GetSelectedDeliveryPkgInterface;
import co.cyrevex.delivery.Interfaces.ListClickListener;
import co.cyrevex.delivery.R;
import co.cyrevex.delivery.Tasks.GetDeliveryPkgTask;
import co.cyrevex.delivery.Tasks.GetSelectedDeliveryPkgTask;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.CustomDialogues;
import co.cyrevex.delivery.Utils.Prefs;
import co.cyrevex.delivery.Utils.Util;
import co.cyrevex.delivery.models.DeliveryPkgModel;
import co.cyrevex.delivery.models.SelectedDeliveryPkgModel;

import java.util.ArrayList;

/**
 * Receives row taps from PackagesAdapter and the Yes/No answer from the buy-again confirmation
 * dialog.
 */
public class PackagesFragment extends Fragment implements ListClickListener,
        DialogAlertOptionsClickInterface {

    private Context context;
    private Activity activity;
    private Prefs prefs;
    /**
     * Set only by a successful package response; onListClick looks rows up in it by adapter
     * position.
     */
    private ArrayList<DeliveryPkgModel> listDeliveryPkgModels;
    private ArrayList<SelectedDeliveryPkgModel> listSelectedDeliveryPkg;
    /**
     * The package last tapped, kept in a field because onClickPositiveBtn needs it after
     * onListClick has returned.
     */
    DeliveryPkgModel deliveryPkgToBuyModel;

    private Button btnSelectAnotherPkg;

    private CustomDialogues customDialogues;

    private GetDeliveryPkgInterface getDeliveryPkgInterface;
    private GetSelectedDeliveryPkgInterface getSelectedDeliveryPkgInterface;

    /**
     * layoutNoInternet is shown when either fetch finds no connection and hidden when either one
     * starts.
     */
    private ViewGroup layoutNoInternet, layoutSelectedDeliveryPkg, layoutDeliveryPkg;

    private RecyclerView rvPackages, rvSelectedDeliveryPkg;
    private PackagesAdapter adapterDeliveryPkg;
    private SelectedPkgAdapter adapterSelectedPkg;
    // The system "short" animation time duration, in milliseconds. This
    // duration is ideal for subtle animations or animations that occur
    // very frequently.
    private int shortAnimationDuration;

    public PackagesFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_packages, container, false);
        // init looks up views by id, so it needs the inflated layout first.
        init(view);
        return view;
    }

    @Override
    public void onListClick(int position) {
        // Adapter positions index straight into the list given to PackagesAdapter in the success
        // callback.
        deliveryPkgToBuyModel = listDeliveryPkgModels.get(position);
        if (deliveryPkgToBuyModel.isIs_purchased_before()) {
            // Passing this fragment as the callback sends Yes to onClickPositiveBtn, which starts
            // the purchase, and No to onClickNegativeBtn.
            customDialogues.showAlertDialogOptions("Alert", "You have already bought this package. " +
                    "Are you sure to buy again?", "Yes", "No", this);
        } else {
            startBuyPackageActivity();
        }
    }

    @Override
    public void onListLongClick(int position) {

    }

    @Override
    public void onClickPositiveBtn() {
        startBuyPackageActivity();
    }

    @Override
    public void onClickNegativeBtn() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the package purchase result is handled here; every other request code goes to
        // super.
        if (requestCode == Constants.RC_SELECT_PAYMENT_GATEWAY_BUY_PACKAGES) {
            if (resultCode == Activity.RESULT_OK) {
                // successfully purchased package
                setSelectedDeliveryPkgAdapter(null);
                layoutDeliveryPkg.setVisibility(View.GONE);
                layoutSelectedDeliveryPkg.setVisibility(View.VISIBLE);

                exeGetSelectedDeliveryPackages();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void init(View view) {
        // Cached because the async callbacks, the dialog and the Util calls use them later.
        context = getContext();
        activity = getActivity();
        prefs = new Prefs(context);
        customDialogues = new CustomDialogues(context);

        // Retrieve and cache the system's default "short" animation time.
        shortAnimationDuration = getResources().getInteger(
                android.R.integer.config_shortAnimTime);

        // The listeners must exist before the fetches below, which hand them to their tasks.
        initListeners();

        rvPackages = view.findViewById(R.id.rvDeliveryPackages);
        rvPackages.setLayoutManager(new LinearLayoutManager(context));

        rvSelectedDeliveryPkg = view.findViewById(R.id.rvSelectedDeliveryPackages);
        rvSelectedDeliveryPkg.setLayoutManager(new LinearLayoutManager(context));

        btnSelectAnotherPkg = view.findViewById(R.id.btnBuyAnotherPkg);
        btnSelectAnotherPkg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutSelectedDeliveryPkg.setVisibility(View.GONE);
                layoutDeliveryPkg.setVisibility(View.VISIBLE);
            }
        });

        layoutNoInternet = view.findViewById(R.id.layoutNoInternet);
        // An empty click listener still makes the no-internet overlay clickable, so it takes taps
        // instead of passing them to views behind it.
        layoutNoInternet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // These must be found before the visibility choice below and before any callback switches
        // layouts.
        layoutSelectedDeliveryPkg = view.findViewById(R.id.layoutSelectedDeliveryPkg);
        layoutDeliveryPkg = view.findViewById(R.id.layoutDeliveryPkg);

        // Both lists are fetched whichever layout appears first, so the "buy another" button
        // switches to data that is already loading.
        exeGetDeliveryPackages();
        exeGetSelectedDeliveryPackages();

        // Only the list that will be visible gets a placeholder adapter here; the other gets its
        // first adapter when its fetch returns.
        if (!Util.hasUserBoughtDeliveryPackage(prefs)) {
            setDeliveryPkgAdapter(null);
            layoutSelectedDeliveryPkg.setVisibility(View.GONE);
            layoutDeliveryPkg.setVisibility(View.VISIBLE);
        } else {
            setSelectedDeliveryPkgAdapter(null);
            layoutSelectedDeliveryPkg.setVisibility(View.VISIBLE);
            layoutDeliveryPkg.setVisibility(View.GONE);
        }
    }

    private void initListeners() {
        getDeliveryPkgInterface = new GetDeliveryPkgInterface() {
            @Override
            public void onGetDeliveryPkgResponse(String error, ArrayList<DeliveryPkgModel> listDeliveryPkgModels) {
                // An error string or a null list counts as a failure: a generic toast is shown and
                // the current adapter stays.
                if (error == null && listDeliveryPkgModels != null) {
                    // responseOk
                    PackagesFragment.this.listDeliveryPkgModels = listDeliveryPkgModels;
                    setDeliveryPkgAdapter(listDeliveryPkgModels);
                } else {
                    Toast.makeText(context, Constants.ERROR_MESSAGE, Toast.LENGTH_SHORT).show();
                }
            }
        };

        getSelectedDeliveryPkgInterface = new GetSelectedDeliveryPkgInterface() {
            @Override
            public void onGetSelectedDeliveryPkgResponse(String error, ArrayList<SelectedDeliveryPkgModel> listSelectedDeliveryPkg) {
                if (error == null && listSelectedDeliveryPkg != null) {
                    // responseOk
                    setSelectedDeliveryPkgAdapter(listSelectedDeliveryPkg);
                } else {
                    Toast.makeText(context, Constants.ERROR_MESSAGE, Toast.LENGTH_SHORT).show();
                }
            }
        };
    }

    private void setDeliveryPkgAdapter(ArrayList<DeliveryPkgModel> listDeliveryPkgModels) {
        // A new adapter is built for each result instead of updating the old one; it gets this
        // fragment for clicks and the RecyclerView.
        adapterDeliveryPkg = new PackagesAdapter(context, this, rvPackages, listDeliveryPkgModels);
        rvPackages.setAdapter(adapterDeliveryPkg);
    }

    private void setSelectedDeliveryPkgAdapter(ArrayList<SelectedDeliveryPkgModel> listSelectedDeliveryPkg) {
        adapterSelectedPkg = new SelectedPkgAdapter(context, listSelectedDeliveryPkg);
        rvSelectedDeliveryPkg.setAdapter(adapterSelectedPkg);
    }

    private void startBuyPackageActivity() {
        // The four true flags and -1 are passed through as given; the request code is the one
        // onActivityResult checks.
        Util.startSelectPaymentGatewayActivity(activity, prefs,
                Constants.RC_SELECT_PAYMENT_GATEWAY_BUY_PACKAGES,
                true, true, true, true,
                -1, deliveryPkgToBuyModel);
    }

    private void exeGetDeliveryPackages() {
        if (Util.checkInternetConnection(activity)) {
            layoutNoInternet.setVisibility(View.GONE);
            GetDeliveryPkgTask task = new GetDeliveryPkgTask(getDeliveryPkgInterface);
            // The task receives the full endpoint URL and the auth token read from prefs.
            task.execute(Constants.SERVER_URL + "get_delivery_plan_packages",
                    Util.getAuthToken(prefs));
        } else {
            layoutNoInternet.setVisibility(View.VISIBLE);
        }
    }

    private void exeGetSelectedDeliveryPackages() {
        if (Util.checkInternetConnection(activity)) {
            layoutNoInternet.setVisibility(View.GONE);
            GetSelectedDeliveryPkgTask task = new GetSelectedDeliveryPkgTask(getSelectedDeliveryPkgInterface);
            task.execute(Constants.SERVER_URL + "subscription_packages_listing",
                    Util.getAuthToken(prefs), Util.getCurrentDateTimeUtcStr());
        } else {
            layoutNoInternet.setVisibility(View.VISIBLE);
        }
    }
}
