/*
 * Hosts the orders ViewPager along with two bottom sheets. One sheet offers cancel and call
 * actions for a chosen order. The other holds filter buttons that set a filter type on the pager's
 * running orders fragment and reload it. On every resume the fragment asks the server for a
 * pending driver rating and shows a rating dialogue when one comes back. The static submitRating
 * and cancelRatingDialogue read the static prefs and delegates that init and
 * setPendingRatingDelegates assign. They therefore depend on an instance of this fragment having
 * been created and resumed first.
 */
package co.cyrevex.delivery.Fragments;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import co.cyrevex.delivery.Adapters.PagerAdapter;
import co.cyrevex.delivery.Interfaces.CancelOrderInterface;
import co.cyrevex.delivery.Interfaces.EmailValidationInterface;
import co.cyrevex.delivery.Interfaces.GetPendingRatingInterface;
import co.cyrevex.delivery.R;
import co.cyrevex.delivery.StoreActivity;
import co.cyrevex.delivery.Tasks.CancelOrderTask;
import co.cyrevex.delivery.Tasks.GetPendingRatingTask;
import co.cyrevex.delivery.Tasks.RateDriverTask;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.CustomDialogues;
import co.cyrevex.delivery.Utils.Prefs;
import co.cyrevex.delivery.Utils.Util;
import co.cyrevex.delivery.models.Order;
import co.cyrevex.delivery.models.PendingRating;
import co.cyrevex.delivery.models.ValidationModel;

import com.google.android.material.bottomsheet.BottomSheetDialog;

//Container Fragment for Orders
public class OrderFragment extends Fragment {

    /**
     * Built in init and handed to CancelOrderTask by exeCancelOrder. It receives the outcome of
     * the cancel request.
     */
    private CancelOrderInterface cancelOrderInterface;

    /**
     * Set only by showMoreOptionsDialog and null until then. The cancel and call buttons read it,
     * so the sheet must be opened through that method.
     */
    private Order order;
    private BottomSheetDialog bsdMoreOptions;
    private BottomSheetDialog filterOptions;

    private Button btnDialogCancelOrder;
    private Button btnDialogCallBusiness;

    private Button btnAllOrders;
    private Button btnRunningOrders;
    private Button btnPastOrders;

    /**
     * Static flag checked in onResume. When it is true, the pager jumps to page 1 once and the
     * flag is cleared, so later resumes leave the page alone.
     */
    public static boolean should_replace = false;
    CustomDialogues customDialogues;

     /**
      * Static so the static rating methods can reach it. Every init replaces it with a Prefs for
      * the current activity.
      */
     static Prefs prefs;

     GetPendingRatingInterface pendingRatingDelegate;
     /**
      * Assigned in setPendingRatingDelegates. submitRating passes it to RateDriverTask to report
      * whether the rating was saved.
      */
     static EmailValidationInterface ratingSubmittedDelegate;
     /**
      * Assigned in setPendingRatingDelegates. cancelRatingDialogue passes it to RateDriverTask.
      */
     static EmailValidationInterface cancelRatingDelegate;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View mainLayout;
        mainLayout= inflater.inflate(R.layout.fragment_order,container,false);
        hideKeyboard(getActivity());
        init(mainLayout);
        // Keeps this fragment instance across configuration changes, so the dialogs and delegates
        // built in init persist with it.
        setRetainInstance(true);
        Bundle bundle = this.getArguments();
        // "tab" 1 (History) opens the past orders page.
        if (bundle != null) view_pager.setCurrentItem(bundle.getInt("tab", 0));
        // The top bar's search/filter button opens the filter sheet here.
        ((StoreActivity) getActivity()).iv_search.setImageResource(android.R.drawable.ic_menu_search);
        ((StoreActivity) getActivity()).iv_search.setVisibility(View.VISIBLE);

        ((StoreActivity)getActivity()).showCartFab();
        return mainLayout;
    }

    ViewPager view_pager;
    PagerAdapter adapter;

    public void init(View layout)
    {
        prefs = new Prefs(getActivity());

        bsdMoreOptions = new BottomSheetDialog(getActivity());
        filterOptions = new BottomSheetDialog(getActivity());
        // Inflated with a null root because the bottom sheet becomes the view's parent through
        // setContentView.
        View sheetView = getActivity().getLayoutInflater().inflate(R.layout.dialog_running_order_options,null,false);
        bsdMoreOptions.setContentView(sheetView);

        btnDialogCancelOrder = sheetView.findViewById(R.id.btnCancelOrder);
        btnDialogCallBusiness = sheetView.findViewById(R.id.btnCallBusiness);

        // The sheetView variable is reused for the filter sheet. The first sheet's buttons were
        // already looked up, so they keep their references.
        sheetView = getActivity().getLayoutInflater().inflate(R.layout.filter_options_layout,null,false);
        filterOptions.setContentView(sheetView);

        btnAllOrders = sheetView.findViewById(R.id.btnallOrder);
        btnRunningOrders = sheetView.findViewById(R.id.btnrunningorders);
        btnPastOrders = sheetView.findViewById(R.id.btnpastorders);
        view_pager = layout.findViewById(R.id.view_pager);
        // The child fragment manager ties the pager's pages to this fragment's lifecycle rather
        // than the activity's.
        adapter = new PagerAdapter(getActivity(),getChildFragmentManager());
        view_pager.setAdapter(adapter);

        btnDialogCancelOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exeCancelOrder();
            }
        });

        btnDialogCallBusiness.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The country code and phone number are joined with no separator before dialing.
                Util.dialPhoneNumber(getContext(),order.getCountryCode()+order.getPhoneNumber());
            }
        });
        btnAllOrders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each filter button sets its own code on the running orders fragment (0 here, 1
                // and 2 below) and then reloads it by calling loadData(true).
                adapter.getRunningOrderFragment().setFilterType(0);
                adapter.getRunningOrderFragment().loadData(true);
                // hide keeps the dialog instance, so showFilterOptions can show the same sheet
                // again.
                filterOptions.hide();
            }
        });
        btnRunningOrders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.getRunningOrderFragment().setFilterType(1);
                adapter.getRunningOrderFragment().loadData(true);
                filterOptions.hide();
            }
        });
        btnPastOrders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.getRunningOrderFragment().setFilterType(2);
                adapter.getRunningOrderFragment().loadData(true);
                filterOptions.hide();
            }
        });

        cancelOrderInterface = new CancelOrderInterface() {
            @Override
            public void onCancelOrderListener(boolean isOrdeCancelled) {
                if(isOrdeCancelled)
                {
                    // Refreshes the running orders list through RunningOrderFragment's static
                    // refreshView, then closes the options sheet.
                    RunningOrderFragment.refreshView.updateView("running_orders");
                    hideMoreOpstionsDialog();
                }else
                {
                    // A failed cancel shows the generic error message and leaves the sheet open.
                    Toast.makeText(getActivity(), Constants.ERROR_MESSAGE, Toast.LENGTH_SHORT).show();
                }
            }
        };
    }

    /**
     * Static so it can be called with any activity. The activity must be non-null because its
     * system service and current focus are read.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records in a global constant that the orders screen is the current UI.
        Constants.CURRENT_UI="orders";
        if(should_replace)
        {
            view_pager.setCurrentItem(1);
            should_replace = false;
        }
        // The delegates are rebuilt before the task starts, so the pending rating check and any
        // later rating calls report to callbacks tied to this instance.
        setPendingRatingDelegates();
        // Sends the auth token, or an empty string when none is stored, to the get_pending_rating
        // endpoint.
        new GetPendingRatingTask(pendingRatingDelegate).execute(Constants.SERVER_URL +"get_pending_rating",
                prefs.getValue("auth_token",""));
    }
    public void setPendingRatingDelegates(){
        pendingRatingDelegate = new GetPendingRatingInterface() {
            @Override
            public void isRatingPending(PendingRating pendingRating,String message) {

                // The dialogue opens only when a rating comes back with no message. Any non-null
                // message suppresses it.
                if (pendingRating != null && message==null) {
                    customDialogues = new CustomDialogues(getActivity());
                    customDialogues.setUpDriverRatingDialogue(pendingRating);
                    customDialogues.setFontsOfDriverRatingDialogue();
                    customDialogues.showRatingDialogue();
                }
            }
        };
        ratingSubmittedDelegate = new EmailValidationInterface() {
            @Override
            public void validation(ValidationModel validationModel) {
                if(validationModel!=null){
                    if(validationModel.isSuccess()){
                        // A successful submission resets the stored cancel_rating_count to 0.
                        OrderFragment.prefs.setInt("cancel_rating_count", 0);
                        Toast.makeText(getActivity(), "Rating Submitted!", Toast.LENGTH_SHORT).show();

                    }
                    else{
                        Toast.makeText(getActivity(), "Rating Submission Failed", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };

        cancelRatingDelegate = new EmailValidationInterface() {
            @Override
            public void validation(ValidationModel validationModel) {
                if(validationModel!=null){
                    if(validationModel.isSuccess()){
                        // Cancel results are only logged. Success also resets cancel_rating_count
                        // to 0.
                        Log.d("cancel rating", "True");
                        OrderFragment.prefs.setInt("cancel_rating_count", 0);
                    }
                    else{
                        Log.d("cancel rating", "False");
                    }
                }
            }
        };
    }

    /**
     * The task receives eight strings in a fixed order: URL, token, driver id, "rate", rating,
     * email, order id, punctuality. Numbers are turned into text with +"", so a rating of 4.5f
     * becomes "4.5".
     */
    public static void submitRating(int driver_id,int order_id,float rating_number,String rating_email,float punctually_rating){
        new RateDriverTask(ratingSubmittedDelegate).execute(Constants.SERVER_URL+"rate_driver", prefs.getValue("auth_token",""),
                driver_id+"","rate",rating_number+"",rating_email,order_id+"", punctually_rating+"");

    }
    /**
     * Keeps the same eight-argument order as submitRating, with "cancel" as the action and empty
     * strings for the rating, email and punctuality.
     */
    public static void cancelRatingDialogue(int driver_id,int order_id){
        new RateDriverTask(cancelRatingDelegate).execute(Constants.SERVER_URL+"cancel_rating", prefs.getValue("auth_token",""),
                driver_id+"","cancel","","",order_id+"","");
    }
    /**
     * Dismisses the rating dialogue when the fragment stops
     */
    @Override
    public void onStop() {
        super.onStop();
        // customDialogues stays null until a pending rating has been shown, hence the check.
        if (customDialogues != null) {
            customDialogues.dismissRatingDialogue();
        }
    }

    public void showFilterOptions()
    {
        filterOptions.show();
    }

    public void showMoreOptionsDialog(Order order)
    {
        this.order = order;
        // Only status 0 shows the cancel button. Every other status uses GONE, so the hidden
        // button takes up no space in the sheet.
        if(order.getStatus() == 0)
        {
            btnDialogCancelOrder.setVisibility(View.VISIBLE);
        }else
        {
            btnDialogCancelOrder.setVisibility(View.GONE);
        }
        bsdMoreOptions.show();
    }

    public void hideMoreOpstionsDialog()
    {
        bsdMoreOptions.hide();
    }

    private void exeCancelOrder()
    {
        // Cancels the order last passed to showMoreOptionsDialog, using its order number, and
        // reports through cancelOrderInterface.
        new CancelOrderTask(cancelOrderInterface).execute(Constants.SERVER_URL + "cancel_order",
                Util.getAuthToken(prefs),order.getOrder_number());
    }
}
