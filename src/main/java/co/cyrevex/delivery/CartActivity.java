/*
 * Runs the checkout screen for the shared cart. The user picks a carrier (delivery, self pickup or
 * dine-in), an address or outlet, a time slot, a tip and a payment gateway, and the screen then
 * posts the order. init selects one carrier button and calls initSteps. initSteps builds the
 * adapter, fills the address row, asks the server for slot timings and sets up payment. The slot
 * reply resets charges and pre-selects a slot and a tip. Place Order runs the per-carrier checks,
 * shows a confirmation dialog and posts a delayed runnable that builds the JSON body and sends it.
 * Nearly every branch reads which carrier button is selected, along with paymentGateway, tipValue,
 * deliveryTimingModel and selectedPos1/selectedPos2.
 */
package co.cyrevex.delivery;

import ConfigFiles.Config;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.cyrevex.OutletsActivity;
import co.cyrevex.TaxDetailActivity;
import co.cyrevex.delivery.Adapters.CartAdapter;
import co.cyrevex.delivery.Adapters.TipsAdapter;
import co.cyrevex.delivery.Fragments.MyAddressesFragment;
import co.cyrevex.delivery.Interfaces.AddEditDeleteClientAddressInterface;
import co.cyrevex.delivery.Interfaces.CheckOutInterface;
import co.cyrevex.delivery.Interfaces.CitySelectorDialogInterface;
import co.cyrevex.delivery.Interfaces.DialogAlertOptionsClickInterface;
import co.cyrevex.delivery.Interfaces.DispensaryDetailInterface;
import co.cyrevex.delivery.Interfaces.GetClientAddressInterface;
import co.cyrevex.delivery.Interfaces.GetPaymentMethodInterface;
import co.cyrevex.delivery.Interfaces.GetTimeSlotsInterface;
import co.cyrevex.delivery.Interfaces.OnViewClickListener;
import co.cyrevex.delivery.Interfaces.SwipeControllerActions;
import co.cyrevex.delivery.Interfaces.VerfiyDineinLocInterface;
import co.cyrevex.delivery.Tasks.AddEditDeleteClientAddressTask;
import co.cyrevex.delivery.Tasks.CheckOutTask;
import co.cyrevex.delivery.Tasks.GetClientAddressTask;
import co.cyrevex.delivery.Tasks.GetTimeSlotsTask;
import co.cyrevex.delivery.Tasks.VerifyDineinLocTask;
import co.cyrevex.delivery.Utils.Cart;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.CustomDialogues;
import co.cyrevex.delivery.Utils.CustomTypefaceSpan;
import co.cyrevex.delivery.Utils.FaceBookEventsLoggerHelper;
import co.cyrevex.delivery.Utils.Prefs;
import co.cyrevex.delivery.Utils.Util;
import co.cyrevex.delivery.models.Addons;
import co.cyrevex.delivery.models.Address;
import co.cyrevex.delivery.models.DeliverySlotsListModel;
import co.cyrevex.delivery.models.DeliveryTimingModel;
import co.cyrevex.delivery.models.Dispensary;
import co.cyrevex.delivery.models.DispensaryDetail;
import co.cyrevex.delivery.models.DispensaryOrder;
import co.cyrevex.delivery.models.Modifier;
import co.cyrevex.delivery.models.NoOptions;
import co.cyrevex.delivery.models.Option;
import co.cyrevex.delivery.models.ModifierOption;
import co.cyrevex.delivery.models.AddonOption;
import co.cyrevex.delivery.models.Outlet;
import co.cyrevex.delivery.models.OutofStockModel;
import co.cyrevex.delivery.models.OutofStockProductModel;
import co.cyrevex.delivery.models.PaymentMethodModel;
import co.cyrevex.delivery.models.PaymentMethodOptions;
import co.cyrevex.delivery.models.SlotsModel;
import co.cyrevex.delivery.models.UpdatedChargesModel;
import co.cyrevex.delivery.models.Variant;

import com.bhargavms.dotloader.DotLoader;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the callback target for several tasks and dialogs: client address fetch, the fee-info
 * view click from the cart adapter, the city dialog buttons, fused location updates and Google API
 * client connection events, the location alert buttons, and dine-in location verification.
 * Checkout, slot timing and payment-method replies go to the anonymous interface fields built in
 * setupListeners.
 */
public class CartActivity extends AppCompatActivity implements GetClientAddressInterface,
    AddEditDeleteClientAddressInterface, OnViewClickListener,
    CitySelectorDialogInterface, LocationListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, DialogAlertOptionsClickInterface,VerfiyDineinLocInterface{

    private static final String TAG = "CartActivity";
    private LinearLayoutManager mLinearLayoutManager;
    private RecyclerView rvCart;
    private ArrayList<DispensaryOrder> mDispensaryOrders;
    private ArrayList<Address> myAddressesList;
    private CartAdapter cartAdapter;
    private Address deliveryAddress;
    private double deliveryLatitude;
    private double deliveryLongitude;
    private TextView tvTitle;
    private TextView tvCheckout;
    private TextView tvAddress;
    private TextView tvAddressLine2;
    private TextView tvPaymentMethod;
    private TextView tvTipValue;
    private TextView tvTip;
    private TextView tvPlaceHolder;
    private ImageView ivBack;
    private ImageView ivAdd;
    private ImageView ivPaymentMethod;

    RecyclerView rv_tips;
    BottomSheetDialog bottomSheetDialog;
    Timer timer = new Timer();
    boolean clicked;
    private ImageView ivCardPaymentMethod;
    private ImageView ivPlaceHolder;
    private ProgressBar mProgressBar;
    private ViewGroup layoutAddress;
    private ViewGroup layoutCheckout;
    private ViewGroup layoutPaymentTip;
    private ViewGroup layoutPlaceholder;
    private ViewGroup layoutPaymentMethod;
    private ViewGroup layoutMyAddressesFragment;
    private ViewGroup layoutWarningAddress;
    private ViewGroup layoutSelectDeliveryTime;
    private TextView tvSelectDeliveryTime;
    private TextView tvWarningAddressTxt;
    private TextView tvDeliveryTimeChange;
    private TextView tvActionPaymentMethod;
    private Activity activity;
    private MyAddressesFragment myAddressesFragment;
    private Animation animTranslateLeft;
    private Animation animSlideToBottom;
    private PaymentMethodModel primaryPaymentMethodModel;
    public PaymentGateway paymentGateway;
    private LinkedHashMap<String, DispensaryOrder> mHashMapCart;
    private Prefs mPrefs;
    public CustomDialogues mCustomDialogues;
    private CheckOutInterface mCheckOutInterface;
    private SignInBroadcastReceiver signInBroadcastReceiver;
    private GetPaymentMethodInterface getPaymentMethodInterface;
    private SwipeControllerActions mSwipeControllerActions;
    private GetTimeSlotsInterface getTimeSlotsInterface;
    private DispensaryDetailInterface mDispensaryDetailInterface;
    private boolean isAnimStarted;
    private DeliveryTimingModel deliveryTimingModel;
    private SlotsModel selectedSlot;
    private DeliverySlotsListModel selectedDeliverySlot;
    /**
     * Request codes for startActivityForResult. onActivityResult also handles literal codes: 13
     * for the delivery time picker, 44 for the outlet list, 8 for the QR scanner and 1514 for an
     * edited variant. It also checks result code 100 from the service areas flow before any
     * request code.
     */
    private final int RC_ADD_ADDRESS = 1;
    private final int RC_ADD_PAYMENT_METHOD = 2;
    private final int RC_SELECT_PAYMENT_GATEWAY = 3;
    private final int RC_UPDATE_DELIVERY_ADDRESS = 4;
    /**
     * Static, so the value outlives a single instance of this activity. setDeliveryAddress sets it
     * to false.
     */
    private static boolean isSetNearestAddress = true;
    /**
     * selectedPos1 is the chosen day and selectedPos2 is the slot within that day, both as indices
     * into the slot list, and -1 means nothing is chosen. For business type 0, selectedPos1 only
     * tells overnight (0) apart from the days rate, and selectedPos2 stays unused.
     */
    private int selectedPos1 = -1;
    private int selectedPos2 = -1;
    /**
     * Set to true once a default slot has been chosen for the current address. While it is true,
     * later slot replies leave the user's choice alone, unless the delivery time type is 0.
     * setDeliveryAddress clears it so a new address gets a fresh default.
     */
    private boolean isPreSelected = false;
    private Typeface spartanMBTypeface;
    private Typeface spartanMBBoldTypeface;
    private Typeface semiBoldspartanMBTypeface;
    private ImageView ic_payment_holder;
    private TextInputLayout tilNotes;
    private TextInputLayout tilPickupNotes;

    private TextView tvaddressPlaceholder;
    private TextView tvorderAddressfield;
    private TextView tvpaymethodPlaceholder;
    private TextView tvorderPaymentfield;

    private TextView tvOrderPlaced;

    private TextInputEditText etNotes;
    private EditText etPickupNotes;

    private ViewGroup pickup_ll;
    private ViewGroup vehical_notes_ll;
    private Outlet pickupOutlet;
    private Outlet dineinOutlet;

    private Handler handler;
    private ViewGroup disable_layer;
    /**
     * Starts as the configured help line. A successful checkout replaces it with the helpline in
     * the reply, and the Call Helpline link dials whichever value is current.
     */
    String bbmHelpLine = Config.HELP_LINE;
    private TextView disclaimer_value;
    private TextView disclaimer_heading;
    private TextView cancel_order;
    private TextView tv_call_helpline;
    private TextView tv_account_details;
    /**
     * Records which location alert is on screen so onClickPositiveBtn can tell whether to open
     * location settings. It is reset to NONE after every positive click.
     */
    private Enum enumAlertType;
    private AddEditDeleteClientAddressInterface addEditClientAddressInterface;
    private TextView tv_change_table_no;
    private TextView tv_to_order_call;

    ImageView sep;
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    private ViewGroup ll_select;
    public Button btn_dine_in;
    public Button btn_self_pickup;
    private ImageView holder_view;
    private TextView tvoutletaddress;
    private TextView tvoutletname;
    public Button btn_delivery;

    private ViewGroup ll_table_no;
    private EditText et_table_no;
    private TextView tvAvailablePkg;
    private TextView change_outlet;

    private ViewGroup footer_placeholder;
    DotLoader dotLoader;

    /**
     * Dine-in checkout waits until the server confirms the user is at the outlet.
     * clearDeepLinkFlags resets this flag, so every carrier switch needs a new location check.
     */
    private boolean dineinLocVerified = false;

    /**
     * -1 means no tip has been chosen. refreshCartTotal adds the tip only when it is not -1, and
     * getRootJsonObject sends it only when it is above zero, so the -1 marker never reaches the
     * request body.
     */
    private double tipValue = -1;
    private boolean isDeepLinkDinein = false;
    private boolean isDeepLinkPickup = false;
    /**
     * Set from the outlet picker's result. When it is true, pickup hides the time row, skips the
     * slot request and skips the pickup-time check on Place Order.
     */
    private boolean scanned_qr = false;
    /**
     * Position in the server's tip list. An index equal to or past the list size stands for the
     * custom-amount entry.
     */
    private int selectedTipIndex = -1;
    /**
     * showTipwWithTax first loads the business's tax-on-tip percent into this field and then
     * replaces it with the tax amount. For example, a tip of 100 at 16 percent leaves 16 here, and
     * that amount is added to the total and sent as tip_tax.
     */
    private double tipPercentValue = 0;
    /**
     * Set by calculateTipOnOrder: true for a custom amount typed in the dialog, false for a list
     * value.
     */
    private boolean isFlatValue=false;


    /**
     * Dispatches on the exact button label, so changing a label in the city dialog breaks its
     * branch here. "Try Again !" only shows the dialog's progress view. "Shop Now" validates the
     * saved address at selectedCityIndex. "Cities We Operate In" opens the service areas screen,
     * whose result comes back as result code 100.
     */
    @Override
    public void dialogCityOnClick(String label, int selectedCityIndex, int selectedAlertNo) {
        if(label.equals("Try Again !")) {
            mCustomDialogues.progress.setVisibility(View.VISIBLE);
        }else if(label.equals("Shop Now")){
            Util.checkValidateAddress(myAddressesList.get(selectedCityIndex), mPrefs,
                this, false, mCustomDialogues, this, this, 0);
        }else if(label.equals("Cities We Operate In")){

            mCustomDialogues.cityDialog.hide();
            Intent i = new Intent(this,ServiceAreasActivity.class);
            startActivityForResult(i,100);
        }
    }

    /**
     * Asks the server to verify the user's position against the dine-in outlet, but only while
     * dine-in is selected. The answer arrives in verifyLocStatus.
     */
    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            if(btn_dine_in.isSelected()) {
                VerifyDineinLocTask obj = new VerifyDineinLocTask(this);
                obj.execute(Constants.SERVER_URL + "dine_in_verify_location", location.getLatitude() + "",
                    location.getLongitude() + "", dineinOutlet.getId() + "", mPrefs.getValue("auth_token", ""));
            }
            // Stops updates after the first non-null fix so the verify task is not fired again on
            // every interval. A null location shows a toast and leaves updates running.
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        }else{
            Toast.makeText(this, Constants.currentLocationError+"", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Left empty; getDineinLocation checks isConnected itself before asking for updates.
     */
    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Only the LOCATION_OFF alert opens location settings, under request code 10. A positive click
     * on the REQUIRE_LOCATION alert only resets the alert type here.
     */
    @Override
    public void onClickPositiveBtn() {
        if(enumAlertType == AddressActivity.AlertType.LOCATION_OFF){
            // Show location settings when the user
            // acknowledges the alert dialog
            Intent intent = Util.getLocationSettingIntent();
            startActivityForResult(intent, 10);

        }
        enumAlertType = AddressActivity.AlertType.NONE;
    }

    @Override
    public void onClickNegativeBtn() {
    }

    /**
     * The activity's own callback is empty. The address save after a successful checkout reports
     * to addEditClientAddressInterface instead.
     */
    @Override
    public void onAddEditDeleteClientAddressResponse(String errorMsg, boolean status,
                                                     String message, int selectedAddressId) {
    }

    /**
     * Three outcomes. Evaluated with userLocation true gives a "not at" toast naming the business.
     * Not evaluated gives a retry toast. Evaluated with userLocation false marks dine-in as
     * verified and opens the confirmation dialog at once, resuming the Place Order flow that
     * getDineinLocation interrupted.
     */
    @Override
    public void verifyLocStatus(boolean valuated, boolean userLocation) {
        if(valuated && userLocation){
            Toast.makeText(this, "Looks like you are not at "+getCheckoutBusiness().getName()+", Please try again", Toast.LENGTH_LONG).show();
        }else if(!valuated){
            Toast.makeText(this, "Couldn't get your location, try again !", Toast.LENGTH_LONG).show();
        }else{
            dineinLocVerified = true;
            setupAddressConfirmationDialog();
        }
    }

    /**
     * Each constant carries the integer code sent as payment_gateway. NONE (-1) means nothing is
     * chosen yet, and Place Order refuses to go on while it is set. BASIC_CARD (4) is sent as 1
     * inside each business entry but stays 4 on the root object.
     */
    public enum PaymentGateway {
        PAYMENT_GATEWAY_CASH(0),
        PAYMENT_GATEWAY_ONLINE(1),
        PAYMENT_GATEWAY_BANK_TRANSFER(2),
        PAYMENT_GATEWAY_MPOS(3),
        PAYMENT_GATEWAY_BASIC_CARD(4),
        PAYMENT_GATEWAY_NONE(-1);

        int paymentGateWay;

        PaymentGateway(int paymentGateWay) {
            this.paymentGateWay = paymentGateWay;
        }

        public int getPaymentGateWay() {
            return paymentGateWay;
        }
    }

    /**
     * The receiver is registered after init because init creates it; registering first would pass
     * null. A sign-in broadcast reruns initSteps so a guest who signs in from this screen gets
     * addresses, slots and payment loaded.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        init();
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(this.signInBroadcastReceiver, new IntentFilter("co.cyrevex.delivery.sign.in.broadcast"));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate so the receiver does not outlive the activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(signInBroadcastReceiver);
        super.onDestroy();
    }

    /**
     * Stores the list both in the shared Util.addressArrayList, which the address fragment methods
     * read, and in myAddressesList, which the city dialog and onActivityResult use. A non-empty
     * list reloads the primary address from prefs and asks for slots again. An error leaves
     * everything unchanged.
     */
    @Override
    public void onGetClientAddressResponse(String errorMsg, ArrayList<Address> addressLst,
                                           boolean isCachedData, int selectedId) {
        if (errorMsg == null) {
            Util.addressArrayList = addressLst;
            myAddressesList = addressLst;
            if (!addressLst.isEmpty()) {
                setupDeliveryAddressUi(null);
                getDeliveryTimeSlots();
            }
        }
    }

    /**
     * Opens the fee breakdown for the info icon. fa holds the charge actually applied, da the
     * subscribed discount shown as a negative figure, and ta the base rate. For business type 0,
     * selectedPos1 0 uses the overnight figures and any other choice uses the days figures, while
     * -1 returns early. "%s %.0f" with "Rs " rounds to whole rupees and leaves two spaces, so
     * 149.6 shows as "Rs  150".
     */
    @Override
    public void onViewClick(View view, int position) {
        if(view.getId() == R.id.ivInfo) {
            if (deliveryTimingModel == null) return;
            final DetailDictionaryModel dModel = deliveryTimingModel.getDetail_dictionary();
            String fa = "";
            String da = "";
            String ta = "";
            if (dModel.getBusiness_type() == 0) {
                if (selectedPos1 == -1) {
                    return;
                }
                fa = (selectedPos1 == 0) ? String.format("%s %.0f", "Rs ", dModel.getOver_night_charges_calculated()) : String.format("%s %.0f", "Rs ", dModel.getDays_charges_calculated());
                da = String.format("Rs  -%.0f", dModel.getOff_price_subscribed());
                ta = String.format("%s %.0f", "Rs ", dModel.getDays_charges());
            } else {
                fa = String.format("%s %.0f", "Rs ", dModel.getDelivery_rate_charges_calculated());
                da = String.format("Rs  -%.0f", dModel.getOff_price_subscribed());
                ta = String.format("%s %.0f", "Rs ", dModel.getDelivery_rate_charges());
            }
            mCustomDialogues.showFeeBreakdownDialog(fa, da, ta);
        }
    }

    /**
     * Order matters here. paymentGateway is set to NONE and the three carrier buttons are looked
     * up before initSteps, because refreshCartTotal, getPaymentOptionType and getDeliveryTimeSlots
     * all read them. setupListeners runs before initSteps because setAdapter passes
     * mSwipeControllerActions and the slot request passes getTimeSlotsInterface.
     */
    private void init() {
        enumAlertType = AddressActivity.AlertType.NONE;
        // The location request is built before the client, and the client connects now, so it is
        // likely to be connected by the time a dine-in checkout needs a fix.
        createLocationRequest();
        mGoogleApiClient = new GoogleApiClient.Builder(this)
            .addApi(LocationServices.API)
            .addConnectionCallbacks(this)
            .addOnConnectionFailedListener(this)
            .build();
        mGoogleApiClient.connect();
        mPrefs = new Prefs(this);
        activity = this;
        mCustomDialogues = new CustomDialogues(this);
        mCustomDialogues.setActivity(this);
        // mDispensaryOrders is a separate list filled from the cart's values. The adapter holds
        // this same list object, so refreshAdapter refills it in place and never replaces it.
        mHashMapCart = Cart.getCart();
        mDispensaryOrders = new ArrayList<>(mHashMapCart.values());
        myAddressesFragment = (MyAddressesFragment) getSupportFragmentManager()
            .findFragmentById(R.id.fragment_container);
        animTranslateLeft = AnimationUtils.loadAnimation(this, R.anim.translate_left_side);
        animSlideToBottom = AnimationUtils.loadAnimation(this, R.anim.anim_translate_bottom);
        signInBroadcastReceiver = new SignInBroadcastReceiver();
        paymentGateway = PaymentGateway.PAYMENT_GATEWAY_NONE;
        tvTitle = (TextView) findViewById(R.id.title);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivAdd = (ImageView) findViewById(R.id.ivAdd);
        // The add icon stays hidden until the addresses fragment is shown;
        // startActivityToAddAddress and the fragment animations toggle it.
        ivAdd.setVisibility(View.INVISIBLE);
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityToAddAddress(false);
            }
        });
        sep = (ImageView) findViewById(R.id.sep);
        tvCheckout = (TextView) findViewById(R.id.tvCheckout);
        tvAddress = (TextView) findViewById(R.id.tvDeliveryAddress);
        tvoutletname = (TextView) findViewById(R.id.tvoutletname);
        holder_view = (ImageView) findViewById(R.id.holder_view);
        change_outlet = (TextView) findViewById(R.id.change_outlet);
        tvoutletaddress = (TextView) findViewById(R.id.tvoutletaddress);
        tvAddressLine2 = (TextView) findViewById(R.id.tvDeliveryState);
        tvAddressLine2.setVisibility(View.GONE);
        tvPaymentMethod = (TextView) findViewById(R.id.tvPaymentMethod);
        tvTipValue = (TextView) findViewById(R.id.tvTipValue);

        tvTip = (TextView) findViewById(R.id.tvTip);
        ivtaxtipInfo = (ImageView) findViewById(R.id.ivtaxtipInfo);
        // Opens the tax detail screen for the tip. It passes the current tip and the first
        // business's tax-on-tip percent, with payment method -1.
        ivtaxtipInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CartActivity.this, TaxDetailActivity.class);
                intent.putExtra("paymentmethod", -1);
                intent.putExtra("hastip",true);
                intent.putExtra("tipvalue", tipValue);
                // Like every business-level lookup in this class, this reads only index 0 of the
                // cart's businesses.
                intent.putExtra("tippercent",mDispensaryOrders.get(0).getDispensary().getTax_on_tip());
                CartActivity.this.startActivity(intent);
            }
        });

        tvPlaceHolder = (TextView) findViewById(R.id.tvPlaceholder);
        tvOrderPlaced = (TextView) findViewById(R.id.tvOrderPlaced);

        tvaddressPlaceholder = (TextView) findViewById(R.id.tvaddressPlaceholder);
        tvorderAddressfield = (TextView) findViewById(R.id.tvorderAddressfield);
        tvpaymethodPlaceholder = (TextView) findViewById(R.id.tvpaymethodPlaceholder);
        tvorderPaymentfield = (TextView) findViewById(R.id.tvorderPaymentfield);
        ic_payment_holder = (ImageView) findViewById(R.id.ic_payment_holder);

        tvOrderPlaced.setVisibility(View.GONE);

        tvaddressPlaceholder.setVisibility(View.GONE);
        tvorderAddressfield.setVisibility(View.GONE);

        tvpaymethodPlaceholder.setVisibility(View.GONE);
        tvorderPaymentfield.setVisibility(View.GONE);
        ic_payment_holder.setVisibility(View.GONE);

        tvActionPaymentMethod = (TextView) findViewById(R.id.tvActionPaymentMethod);
        et_table_no = (EditText) findViewById(R.id.et_table_no);
        tv_change_table_no = (TextView) findViewById(R.id.tv_change_table_no);
        cancel_order = (TextView) findViewById(R.id.cancel_order);
        tvAvailablePkg = (TextView) findViewById(R.id.tvAvailablePkg);
        Util.underLineTextView(tvAvailablePkg);
        tvAvailablePkg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, PackagesActivity.class);
                startActivity(intent);
                activity.overridePendingTransition(R.anim.anim_slide_left_in, R.anim.anim_slide_left_out);
            }
        });

        change_outlet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectOutlet();
            }
        });

        // Shows the delivery package count with singular or plural wording and hides the link when
        // the count is zero or less.
        int pckgCount = Util.getUserDeliveryPkgCount(mPrefs);
        if (pckgCount > 0) {
            tvAvailablePkg.setVisibility(View.VISIBLE);
            if (pckgCount == 1)
                tvAvailablePkg.setText(String.format("%d Package Available", pckgCount));
            else
                tvAvailablePkg.setText(String.format("%d Packages Available", pckgCount));
        } else {
            tvAvailablePkg.setVisibility(View.GONE);
        }

        tilNotes = (TextInputLayout) findViewById(R.id.tilDeliveryNotes);
        tilPickupNotes = (TextInputLayout) findViewById(R.id.tilPickupNotes);
        etNotes = (TextInputEditText) findViewById(R.id.etDeliveryNotes);
        etPickupNotes = (EditText) findViewById(R.id.etPickupNotes);
        // Swaps the pickup notes hint on focus. The long hint comes back only when the field is
        // left empty.
        etPickupNotes.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b){
                    tilPickupNotes.setHint("Note");
                }else{
                    if(etPickupNotes.getText().toString().length()==0)
                        tilPickupNotes.setHint("Enter Vehical Plate Number or Note");
                }
            }
        });

        ivBack = (ImageView) findViewById(R.id.ivBack);

        ivPaymentMethod = (ImageView) findViewById(R.id.ivPaymentMethod);
        ivCardPaymentMethod = (ImageView) findViewById(R.id.ivCardPaymentMethod);
        ivPlaceHolder = (ImageView) findViewById(R.id.iv_no_order);
        layoutAddress = (ViewGroup) findViewById(R.id.layoutAddress);
        layoutCheckout = (ViewGroup) findViewById(R.id.layoutCheckout);
        layoutPlaceholder = (ViewGroup) findViewById(R.id.layoutPlaceholder);
        footer_placeholder=(ViewGroup)findViewById(R.id.footer_placeholder);
        layoutPaymentMethod = (ViewGroup) findViewById(R.id.layoutPaymentMethod);
        ll_select = (ViewGroup) findViewById(R.id.ll_select);
        ll_table_no = (ViewGroup) findViewById(R.id.ll_table_no);
        pickup_ll = (ViewGroup) findViewById(R.id.pickup_ll);
        vehical_notes_ll = (ViewGroup) findViewById(R.id.vehical_notes_ll);
        layoutPaymentTip = (ViewGroup) findViewById(R.id.layoutPaymentTip);
        disable_layer = (ViewGroup) findViewById(R.id.disable_layer);
        dotLoader=(DotLoader) findViewById(R.id.text_dot_loader);
        // The tip row and its separator appear only when the first business applies tips. With an
        // empty cart neither visibility is changed.
        if (mDispensaryOrders!=null && mDispensaryOrders.size()>0){
            if (mDispensaryOrders.get(0).getDispensary().isIs_apply_tip()){
                layoutPaymentTip.setVisibility(View.VISIBLE);
                sep.setVisibility(View.VISIBLE);
            }else{
                layoutPaymentTip.setVisibility(View.GONE);
                sep.setVisibility(View.GONE);
            }
        }
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        rvCart = (RecyclerView) findViewById(R.id.rvCart);
        mLinearLayoutManager = new LinearLayoutManager(this);
        rvCart.setLayoutManager(mLinearLayoutManager);
        layoutMyAddressesFragment = (ViewGroup) findViewById(R.id.layoutMyAddressesFragment);
        layoutMyAddressesFragment.setVisibility(View.GONE);
        tvSelectDeliveryTime = (TextView) findViewById(R.id.tvSelectDeliveryTimeLbl);
        layoutSelectDeliveryTime = (ViewGroup) findViewById(R.id.layoutDeliveryTime);
        // The time row reacts only when the delivery time type is 1; any other type leaves taps
        // ignored. For delivery without a located address, a signed-in user gets a toast and the
        // method stops, while a guest is sent to phone sign-in and the picker still opens.
        layoutSelectDeliveryTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (deliveryTimingModel != null && deliveryTimingModel.getDetail_dictionary() != null &&
                    deliveryTimingModel.getDetail_dictionary().getDelivery_time_type() == 1) {

                    if (btn_delivery.isSelected()) {
                        if (deliveryAddress == null || deliveryAddress.getLatitude() == 0) {
                            if (Util.isLogin(mPrefs)) {
                                Toast.makeText(activity, "Set the delivery address first.",
                                    Toast.LENGTH_SHORT).show();
                                return;
                            } else {
                                Util.startPhoneNumberActivity(activity);
                            }
                        }
                    }
                    if (deliveryTimingModel == null || deliveryTimingModel.getDetail_dictionary() == null) {
                        getDeliveryTimeSlots();
                    } else {
                        // Passes the current model and selection so the picker can mark them. The
                        // choice comes back under request code 13.
                        Intent intent = new Intent(activity, DeliveryTimesActivity.class);
                        intent.putExtra(Constants.EXTRA_DELIVERY_TIMINGS_MODEL, deliveryTimingModel);
                        intent.putExtra(Constants.EXTRA_POS_1, selectedPos1);
                        intent.putExtra(Constants.EXTRA_POS_2, selectedPos2);
                        startActivityForResult(intent, 13);
                    }
                }
            }
        });
        tvDeliveryTimeChange = (TextView) findViewById(R.id.tvDeliveryTimeChange);
        tv_to_order_call = (TextView) findViewById(R.id.tv_to_order_call);
        disclaimer_heading = (TextView) findViewById(R.id.disclaimer_heading);
        disclaimer_value= (TextView) findViewById(R.id.disclaimer_value);
        tv_call_helpline = (TextView) findViewById(R.id.tv_call_helpline);
        tv_account_details = (TextView) findViewById(R.id.tv_account_details);
        // Underlines the two text links by adding the flag to the existing paint flags, which
        // keeps the other flags.
        tv_account_details.setPaintFlags(tv_account_details.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tv_call_helpline.setPaintFlags(tv_call_helpline.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tv_call_helpline.setText("Call Helpline");
        tv_call_helpline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL only opens the dialer with the number filled in; it does not place
                // the call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:"+bbmHelpLine));
                startActivity(intent);
            }
        });
        tv_account_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        layoutWarningAddress = (ViewGroup) findViewById(R.id.layoutWarningAddress);
        layoutWarningAddress.setVisibility(View.GONE);
        tvWarningAddressTxt = (TextView) findViewById(R.id.tvWarningAddressMsg);
        tvWarningAddressTxt.setText("");
        btn_dine_in = (Button) findViewById(R.id.btn_dine_in);
        btn_self_pickup = (Button) findViewById(R.id.btn_self_pickup);
        btn_delivery = (Button) findViewById(R.id.btn_delivery);
        hidePlaceholder();
        setupBottomSheet();

        setupListeners();
        // Deep-link state saved in prefs decides the starting carrier. For dine-in, the table
        // number and an outlet built from the stored id and name are restored. The outlet has a
        // null address, so later code falls back to outlet names.
        isDeepLinkDinein = mPrefs.getBool("isDinein", false);
        isDeepLinkPickup = mPrefs.getBool("isPickup", false);
        if(isDeepLinkDinein){
            et_table_no.setText(mPrefs.getValue("tableNo", ""));
            dineinOutlet = new Outlet(Integer.parseInt(mPrefs.getValue("outletId", "")),
                mPrefs.getValue("outletname", ""),null,"","");
            if(!dineinOutlet.getName().equals("")){
                tvoutletaddress.setText(mDispensaryOrders.get(0).getDispensary().getName()+" - "+dineinOutlet.getName());
            }
            else{
                tvoutletaddress.setText(mDispensaryOrders.get(0).getDispensary().getName());
            }
        }else if(isDeepLinkPickup){
            pickupOutlet = new Outlet(Integer.parseInt(mPrefs.getValue("outletId", "")),
                mPrefs.getValue("outletname", ""),null,"","");
            // A deep-linked pickup outlet is fixed, so the change link is hidden.
            change_outlet.setVisibility(View.INVISIBLE);
            if(!pickupOutlet.getName().equals("")){
                tvoutletaddress.setText(mDispensaryOrders.get(0).getDispensary().getName()+" - "+pickupOutlet.getName());
            }
            else{
                tvoutletaddress.setText(mDispensaryOrders.get(0).getDispensary().getName());
            }
            etPickupNotes.requestFocus();
            Util.showKeyBoard(CartActivity.this, etPickupNotes);
        }
        // Exactly one carrier button ends up selected. Pickup wins over dine-in, and delivery is
        // the default.
        if(isDeepLinkPickup){
            btn_self_pickup.setSelected(true);
        }else if(isDeepLinkDinein){
            btn_dine_in.setSelected(true);
        }else{
            btn_delivery.setSelected(true);
        }

        initSteps();
        // The deep-linked mode is used only if the business offers it; otherwise
        // enableDeliveryOptions runs, which also clears the deep-link flags.
        if(mDispensaryOrders!=null && mDispensaryOrders.size()>0){
            setCarrierOptions();
            if(isDeepLinkPickup && mDispensaryOrders.get(0).getDispensary().isPickupAvailable()){
                enablePickupOptions();
            }else if(isDeepLinkDinein&& mDispensaryOrders.get(0).getDispensary().isDineInAvailable()){
                enableDineinOptions();
            }else{
                enableDeliveryOptions();
            }
        }

        setTypeFace();

        cancel_order.setPaintFlags(cancel_order.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        cancel_order.setText("Cancel");
        // Removes the pending checkout runnable, so cancelling works only within the delay set in
        // placeOrder. Once startCheckOut has run, the request is already out.
        cancel_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(handler!=null) {handler.removeCallbacks(input_finish_checker); }
                disable_layer.setVisibility(View.GONE);
                dotLoader.setVisibility(View.INVISIBLE);
                cancel_order.setVisibility(View.GONE);
            }
        });

        tv_change_table_no.setText("(Change)");
        tv_change_table_no.setPaintFlags(tv_change_table_no.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // The link's own text holds the state. "(Change)" unlocks the table field and focuses it
        // with the cursor at the end, and "Done" locks it again.
        tv_change_table_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(tv_change_table_no.getText().equals("(Change)")) {
                    tv_change_table_no.setText("Done");
                    tv_change_table_no.setPaintFlags(tv_change_table_no.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    et_table_no.setEnabled(true);
                    et_table_no.requestFocus();
                    Util.showKeyBoard(CartActivity.this, et_table_no);
                    et_table_no.setSelection(et_table_no.getText().length());
                }
                else{
                    tv_change_table_no.setText("(Change)");
                    tv_change_table_no.setPaintFlags(tv_change_table_no.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    et_table_no.setEnabled(false);
                }
            }
        });

        // With an outlet already chosen, pickup is enabled directly. Otherwise the outlet picker
        // opens, and its result under request code 44 selects pickup.
        btn_self_pickup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!btn_self_pickup.isSelected()) {
                    if (pickupOutlet != null) {
                        clearDeepLinkFlags();
                        enablePickupOptions();
                    }else {
                        selectOutlet();
                    }
                }
            }
        });

        btn_delivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!btn_delivery.isSelected()) {
                    enableDeliveryOptions();

                }
            }
        });

        // Dine-in is only ever enabled from the QR scanner's result under request code 8, never
        // straight from this button.
        btn_dine_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!btn_dine_in.isSelected()){
                    Intent i = new Intent(CartActivity.this, CustomScannerActivity.class);
                    i.putExtra("business_alias", mDispensaryOrders.get(0).getDispensary().getAlias());
                    startActivityForResult(i, 8);
                }
            }
        });

    }

    /**
     * Built once. The 4-column grid gets a new adapter each time it is shown so the highlight
     * follows selectedTipIndex.
     */
    private void setupBottomSheet(){
        bottomSheetDialog = new BottomSheetDialog(this);
        bottomSheetDialog.setContentView(R.layout.tips_layout);
        rv_tips = (RecyclerView) bottomSheetDialog.findViewById(R.id.rv_tips);
        rv_tips.setLayoutManager(new GridLayoutManager(this, 4));
    }

    /**
     * Assumes deliveryTimingModel is set; the tip row's click listener checks that the tip list is
     * non-empty before calling this.
     */
    private void showBottomSheetDialog(){
        TipsAdapter t  = new TipsAdapter(this, deliveryTimingModel.getTip_value_list(), selectedTipIndex);
        rv_tips.setAdapter(t);
        bottomSheetDialog.show();
    }

    /**
     * Passes the current pickup outlet id, when there is one, so the list can mark it. An empty
     * cart does nothing. The result comes back under request code 44.
     */
    private void selectOutlet() {
        if (mDispensaryOrders.size()>0) {
            Intent intent = new Intent(CartActivity.this, OutletsActivity.class);
            intent.putExtra("business_id", mDispensaryOrders.get(0).getDispensary().getId());
            intent.putExtra("business_alias", mDispensaryOrders.get(0).getDispensary().getAlias());
            if (pickupOutlet != null) {
                intent.putExtra("outletid", pickupOutlet.getId());
            }
            startActivityForResult(intent, 44);
        }
    }

    /**
     * Resets the time label to the default string. The Place Order check compares the label
     * against that same string, so a slot must be chosen or pre-selected again. The payment UI is
     * rebuilt because each carrier has its own options, and slots are fetched for the delivery
     * address.
     */
    private void enableDeliveryOptions(){
        clearDeepLinkFlags();
        layoutAddress.setVisibility(View.VISIBLE);
        ll_table_no.setVisibility(View.GONE);
        pickup_ll.setVisibility(View.GONE);
        layoutSelectDeliveryTime.setVisibility(View.VISIBLE);

        btn_delivery.setSelected(true);
        btn_dine_in.setSelected(false);
        btn_self_pickup.setSelected(false);
        tvSelectDeliveryTime.setText(R.string.string_cart_select_delivery_time);
        setupPaymentGatewayUI();
        getDeliveryTimeSlots();

    }

    /**
     * Dine-in has no time row and reuses the pickup container with vehicle notes hidden. The
     * outlet comes from the scan, so the change link is hidden. No slot request is made.
     */
    private void enableDineinOptions(){
        clearDeepLinkFlags();
        layoutAddress.setVisibility(View.GONE);
        ll_table_no.setVisibility(View.VISIBLE);
        layoutSelectDeliveryTime.setVisibility(View.GONE);
        pickup_ll.setVisibility(View.VISIBLE);
        vehical_notes_ll.setVisibility(View.GONE);
        tvoutletname.setText("Dining at : ");
        holder_view.setImageResource(R.drawable.dinein_placeholder);
        change_outlet.setVisibility(View.INVISIBLE);

        btn_dine_in.setSelected(true);
        btn_self_pickup.setSelected(false);
        btn_delivery.setSelected(false);
        setupPaymentGatewayUI();

    }

    /**
     * Unlike the other two enable methods, this one does not clear the deep-link flags, because it
     * reads isDeepLinkPickup; its callers clear them first when needed. A deep-linked outlet hides
     * both the time row and the change link. A QR-scanned outlet hides the time row only. A normal
     * outlet shows the row labelled "Select Pickup Time", the text that Place Order checks.
     */
    private void enablePickupOptions(){
        layoutAddress.setVisibility(View.GONE);
        ll_table_no.setVisibility(View.GONE);
        tvoutletname.setText("Pickup Point");
        holder_view.setImageResource(R.drawable.pickup_holderview);
        if(isDeepLinkPickup){
            layoutSelectDeliveryTime.setVisibility(View.GONE);
            change_outlet.setVisibility(View.INVISIBLE);
        }else{
            if(scanned_qr) {
                layoutSelectDeliveryTime.setVisibility(View.GONE);
                change_outlet.setVisibility(View.VISIBLE);
            }else {
                layoutSelectDeliveryTime.setVisibility(View.VISIBLE);
                change_outlet.setVisibility(View.VISIBLE);
                tvSelectDeliveryTime.setText("Select Pickup Time");
            }
        }
        pickup_ll.setVisibility(View.VISIBLE);
        vehical_notes_ll.setVisibility(View.VISIBLE);
        btn_self_pickup.setSelected(true);
        btn_dine_in.setSelected(false);
        btn_delivery.setSelected(false);

        setupPaymentGatewayUI();
    }

    /**
     * Also drops dine-in verification, so coming back to dine-in needs a new location check.
     */
    private void clearDeepLinkFlags(){
        isDeepLinkPickup = false;
        isDeepLinkDinein = false;
        dineinLocVerified = false;
    }

    /**
     * The delivery button is visible whenever the bar is. For example, a business with pickup but
     * no dine-in shows pickup and delivery. A business with neither hides the whole bar, which
     * leaves delivery as the only mode.
     */
    private void setCarrierOptions(){
        if(mDispensaryOrders!=null && mDispensaryOrders.size()>0 && mDispensaryOrders.get(0).getDispensary()!=null){
            if(mDispensaryOrders.get(0).getDispensary().isDineInAvailable() && mDispensaryOrders.get(0).getDispensary().isPickupAvailable()){
                ll_select.setVisibility(View.VISIBLE);
                btn_dine_in.setVisibility(View.VISIBLE);
                btn_self_pickup.setVisibility(View.VISIBLE);
                btn_delivery.setVisibility(View.VISIBLE);
            }else if(mDispensaryOrders.get(0).getDispensary().isDineInAvailable()){
                ll_select.setVisibility(View.VISIBLE);
                btn_dine_in.setVisibility(View.VISIBLE);
                btn_self_pickup.setVisibility(View.GONE);
                btn_delivery.setVisibility(View.VISIBLE);
            }else if(mDispensaryOrders.get(0).getDispensary().isPickupAvailable()){
                ll_select.setVisibility(View.VISIBLE);
                btn_dine_in.setVisibility(View.GONE);
                btn_self_pickup.setVisibility(View.VISIBLE);
                btn_delivery.setVisibility(View.VISIBLE);
            }else{
                ll_select.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs at creation and again after sign-in. A signed-in user with items gets the address row,
     * slot request, payment UI and address fetch; the fetch reply repeats the first two. Otherwise
     * the address row is drawn and then deliveryAddress is cleared, so delivery paths treat it as
     * unset.
     */
    private void initSteps() {
        setAdapter();
        if (Util.isLogin(mPrefs) && !mDispensaryOrders.isEmpty()) {
            setupDeliveryAddressUi(null);
            getDeliveryTimeSlots();
            setupPaymentGatewayUI();
            exeGetUserAddresses();
        } else {
            setupDeliveryAddressUi(null);
            deliveryAddress = null;
        }
    }

    /**
     * With checkNearestAddress set and a located primary address, the address screen opens
     * prefilled under ADD_ADDRESS_FROM_CART. Otherwise the first call reveals the addresses
     * fragment and a call made while it is showing opens a blank address screen under
     * RC_ADD_ADDRESS.
     */
    private void startActivityToAddAddress(boolean checkNearestAddress) {
        Address currentAddress = Util.getPrimaryDeliveryAddress(mPrefs);
        if (currentAddress.getLatitude() != 0 && checkNearestAddress) {
            Util.startAddressActivityForResult(this, currentAddress, mPrefs, "", Constants.ADD_ADDRESS_FROM_CART);
        } else {
            if (!layoutMyAddressesFragment.isShown()) {
                layoutMyAddressesFragment.setVisibility(View.VISIBLE);
                ivAdd.setVisibility(View.VISIBLE);
                tvTitle.setText(getResources().getString(R.string.str_title_my_addresses));
            } else {
                Util.startAddressActivityForResult(CartActivity.this, null,
                    mPrefs, "", 1);
            }
        }
    }

    /**
     * Same choice as startActivityToAddAddress, but the blank-address case uses the launcher that
     * focuses delivery notes.
     */
    private void startActivityToAddAddressDeliveryNotesFocused(boolean checkNearestAddress) {
        Address currentAddress = Util.getPrimaryDeliveryAddress(mPrefs);
        if (currentAddress.getLatitude() != 0 && checkNearestAddress) {
            Util.startAddressActivityForResult(this, currentAddress, mPrefs, "", Constants.ADD_ADDRESS_FROM_CART);
        } else {
            if (!layoutMyAddressesFragment.isShown()) {
                layoutMyAddressesFragment.setVisibility(View.VISIBLE);
                ivAdd.setVisibility(View.VISIBLE);
                tvTitle.setText(getResources().getString(R.string.str_title_my_addresses));
            } else {
                Util.startAddressActivityForDeliveryNotesResult(CartActivity.this, null,
                    mPrefs, "", 1);
            }
        }
    }

    /**
     * COD together with another gateway: online fetches saved cards, and the online UI then takes
     * over; without online, the "both" UI sets NONE so the user must choose. COD alone preselects
     * cash. Online alone fetches cards. When neither COD nor online is offered, paymentGateway and
     * the payment row are left as they were.
     */
    private void setupPaymentGatewayUI() {
        PaymentMethodOptions paymentOptions = getPaymentOptionType();
        if (paymentOptions.isCod() && (paymentOptions.isOnlinePayment() || paymentOptions.isBankTransfer() ||
                paymentOptions.isMPos())) {
            if (paymentOptions.isOnlinePayment()) {
                exeGetPaymentMethodTask();
            } else {
                setupBothPaymentUI();
            }
        } else if (paymentOptions.isCod()) {
            setupCodUI();
        } else if (paymentOptions.isOnlinePayment()) {
            exeGetPaymentMethodTask();
        }
    }

    /**
     * Falls back to the delivery options when no carrier button is selected. It returns the
     * business's own options object, so the setters in the error "6" branch change the stored
     * options.
     */
    private PaymentMethodOptions getPaymentOptionType() {
        PaymentMethodOptions paymentOptionType = mDispensaryOrders.get(0).getDispensary().getDeliveryOptions();
        if (btn_delivery.isSelected()) {
            paymentOptionType = mDispensaryOrders.get(0).getDispensary().getDeliveryOptions();
        } else if (btn_self_pickup.isSelected()) {
            paymentOptionType = mDispensaryOrders.get(0).getDispensary().getPickupOptions();
        } else if (btn_dine_in.isSelected()) {
            paymentOptionType = mDispensaryOrders.get(0).getDispensary().getDineinOptions();
        }

        return paymentOptionType;
    }

    private void setupListeners() {
        // Back closes the addresses fragment first and finishes the activity only when the
        // fragment is not showing.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (layoutMyAddressesFragment.isShown()) {
                    setupDeliveryAddressUi(null);
                    setUpMyAddressesFragmentLayout(false);
                } else {
                    finish();
                }
            }
        });

        tvAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabling the row stops a second tap from starting the slide again;
                // setUpMyAddressesFragmentLayout enables it again at its end.
                tvAddress.setEnabled(false);
                setUpMyAddressesFragmentLayout(true);
            }
        });

        tvAddressLine2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvAddressLine2.setEnabled(false);
                setUpMyAddressesFragmentLayout(true);
            }
        });

        // TYPE_NULL keeps the keyboard closed; notes are edited through the addresses fragment's
        // editor instead.
        etNotes.setInputType(InputType.TYPE_NULL);

        etNotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setUpMyAddressesFragmentLayout(true, true);
            }
        });


        // Checks run in a fixed order, and each failure shows a toast and stops: sign-in, empty
        // cart, the carrier's own checks, a chosen gateway, and then the confirmation dialog,
        // which leads to placeOrder.
        tvCheckout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if (!Util.isLogin(mPrefs)) {
                    Util.startPhoneNumberActivity(activity);
                }else if (Cart.isCartEmpty()) {
                    Toast.makeText(activity, R.string.msg_empty_cart, Toast.LENGTH_SHORT).show();
                } else{
                    if(btn_delivery.isSelected()) {
                        if (deliveryAddress.getLatitude() == 0) {
                            Toast.makeText(activity, "Set the delivery address first.", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // A failed slot reply blocks delivery. The generic "cannot deliver" text
                        // is swapped for the business-specific message.
                        if (deliveryTimingModel != null && !deliveryTimingModel.isSuccess()) {
                            String message = "";
                            if (deliveryTimingModel.getMessage() == null) {
                                message = "";
                            } else {
                                message = deliveryTimingModel.getMessage();
                            }

                            if (message.equalsIgnoreCase("We cannot deliver in your area yet")) {
                                message = deliveryTimingModel.getMessage_with_business();
                            }
                            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                            return;
                        }
                        // The check is on the displayed text: if the label still shows the default
                        // string, no slot has been applied.
                        if (tvSelectDeliveryTime.getText().toString().equals(getResources().
                                getString(R.string.string_cart_select_delivery_time))) {
                            Toast.makeText(activity, "Set the delivery time first.", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    if(btn_dine_in.isSelected()){
                        if(et_table_no.getText().toString().trim().equals("")){
                            Toast.makeText(CartActivity.this, "Please add your table no", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The gateway is checked before the location, so a location fix is only
                        // requested once the order is otherwise complete.
                        if (paymentGateway == PaymentGateway.PAYMENT_GATEWAY_NONE){
                            Toast.makeText(CartActivity.this, "Select payment method first", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Returns here; verifyLocStatus opens the confirmation itself after a
                        // successful check, so the user need not tap again.
                        if(!dineinLocVerified){
                            getDineinLocation();
                            return;
                        }

                    }
                    if(btn_self_pickup.isSelected()){
                        // A pickup time is required only for an outlet picked from the list, not
                        // for a deep-linked or QR-scanned one.
                        if(!isDeepLinkPickup) {
                            if(!scanned_qr) {
                                if (tvSelectDeliveryTime.getText().toString().equals("Select Pickup Time")) {
                                    Toast.makeText(activity, "Set the pickup time first.", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                        }
                    }

                    if (paymentGateway == PaymentGateway.PAYMENT_GATEWAY_NONE) {
                        Toast.makeText(CartActivity.this, "Select payment method first", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    setupAddressConfirmationDialog();
                }
            }
        });


        tv_to_order_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startHomeActivity();
            }
        });
        // For delivery with cash selected and no change action shown (cash is the only option),
        // tapping does nothing. In every other case the gateway picker opens under
        // RC_SELECT_PAYMENT_GATEWAY.
        layoutPaymentMethod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(btn_delivery.isSelected()) {
                    if (paymentGateway == PaymentGateway.PAYMENT_GATEWAY_CASH && tvActionPaymentMethod.getVisibility() != View.VISIBLE) {
                        return;
                    }
                    startPaymentGatewayActivityForResult();
                }else {
                    startPaymentGatewayActivityForResult();
                }
            }
        });

        // The sheet opens only when the slot reply carried a non-empty tip list.
        layoutPaymentTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(deliveryTimingModel!=null && deliveryTimingModel.getTip_value_list()!=null && deliveryTimingModel.getTip_value_list().size()>0){
                    showBottomSheetDialog();
                }
            }
        });
        // Handles the address save made after a successful checkout. On the "add_id_on_checkout"
        // message it writes the returned id into the primary address in prefs and fetches
        // addresses again with no listener. A false status shows any non-empty message in a
        // dialog.
        addEditClientAddressInterface = new AddEditDeleteClientAddressInterface() {
            @Override
            public void onAddEditDeleteClientAddressResponse(String errorMsg, boolean status,
                                                             String message, int selectedAddressId) {
                mProgressBar.setVisibility(View.GONE);
                if (errorMsg == null) {
                    if (status) {
                        if (message == "add_id_on_checkout") {
                            Address address = Util.getPrimaryDeliveryAddress(mPrefs);
                            address.setAddress_id(selectedAddressId);
                            Util.setPrimaryDeliveryAddress(mPrefs, address);
                            GetClientAddressTask task = new GetClientAddressTask(null);
                            task.execute(Constants.SERVER_URL + "get_client_address", Util.getAuthToken(mPrefs));
                        }
                    } else {
                        if (!message.isEmpty()) {
                            mCustomDialogues.showMessageDialog(message, getString(R.string.string_ok),
                                getString(R.string.string_alert));
                        }
                    }
                } else {
                    Toast.makeText(CartActivity.this, Constants.ERROR_MESSAGE, Toast.LENGTH_SHORT).show();
                }

            }
        };
        // A right swipe on a cart row removes that variant and refreshes the list and totals; the
        // position-based callbacks do nothing.
        mSwipeControllerActions = new SwipeControllerActions() {
            @Override
            public void onRightClicked(Dispensary dispensary, Variant variant) {
                Log.d(TAG, "" + dispensary.getName() + "," + variant.getProductName());
                Cart.removeVariantFromCart(dispensary, variant);
                refreshAdapter();
            }

            @Override
            public void onLeftClicked(int position) {

            }

            @Override
            public void onRightClicked(int position) {

            }
        };
        // The loading state is cleared first, for every outcome, and the button is enabled again.
        // Success shows the order-placed view. Error "6" updates the carrier's COD and online
        // flags and rebuilds payment. Any other error shows a dialog, or a toast for the generic
        // error. A false isSuccess with no error goes to handleCheckOutFalsCase to reconcile stock
        // and charges.
        mCheckOutInterface = new CheckOutInterface() {

            @Override
            public void checkOutResponse(String error, boolean isSuccess, String message,
                                         ArrayList<OutofStockModel> outofStockModels,
                                         boolean hasCOD, boolean hasOnlinePayment,
                                         UpdatedChargesModel updatedChargesModel,
                                         String orderId, String helpline) {
                hideProgressBar();
                Util.setEnabled(tvCheckout, true);

                if(handler!=null){
                    handler.removeCallbacks(input_finish_checker);
                }
                dotLoader.setVisibility(View.INVISIBLE);
                cancel_order.setVisibility(View.GONE);
                disable_layer.setVisibility(View.GONE);


                if (error == null) {
                    if (isSuccess) {
                        layoutAddress.setVisibility(View.INVISIBLE);
                        layoutCheckout.setVisibility(View.INVISIBLE);
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutPlaceholder.getLayoutParams();
                        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        layoutPlaceholder.setLayoutParams(params);
                        layoutPlaceholder.setVisibility(View.VISIBLE);
                        footer_placeholder.setVisibility(View.VISIBLE);
                        if(mDispensaryOrders.get(0).getDispensary().getDisclaimer_note()!=null && !mDispensaryOrders.get(0).getDispensary().getDisclaimer_note().equals("")){
                            disclaimer_value.setVisibility(View.VISIBLE);
                            disclaimer_heading.setVisibility(View.VISIBLE);
                            disclaimer_value.setText(mDispensaryOrders.get(0).getDispensary().getDisclaimer_note());
                        }
                        bbmHelpLine = helpline;
                        // Clears the stored dine-in deep-link state so the next cart does not
                        // start in dine-in.
                        Util.setDinein(false, "", "", mPrefs, "", "");
                        ll_select.setVisibility(View.GONE);
                        ll_table_no.setVisibility(View.GONE);
                        tvOrderPlaced.setVisibility(View.VISIBLE);
                        tvOrderPlaced.setText("Order# " + orderId);
                        // Reads the carrier buttons and the payment label before anything resets
                        // them.
                        if(btn_dine_in.isSelected()){
                            setupPlaceholderData("dinein");
                        }
                        else if(btn_self_pickup.isSelected()){
                            setupPlaceholderData("pickup");
                        }
                        else{
                            setupPlaceholderData("delivery");
                        }
                        pickup_ll.setVisibility(View.GONE);

                        // Bolds the business name by spanning from where it starts to the end of
                        // the message. With "Bistro", the prefix "You have placed your order with
                        // " is 32 characters, so the span runs from 32 to 38. The name is read
                        // before Cart.clearCart, and mDispensaryOrders keeps its entries until the
                        // next refreshAdapter.
                        CustomTypefaceSpan span = new CustomTypefaceSpan("", semiBoldspartanMBTypeface);
                        String orderPlaceMessage = "You have placed your order with "+getCheckoutBusinessName();
                        SpannableString spannableString = new SpannableString(orderPlaceMessage);

                        if(getCheckoutBusinessName() != null) {
                            int r = orderPlaceMessage.toString().indexOf(getCheckoutBusinessName());
                            spannableString.setSpan(span, r, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            tvPlaceHolder.setText(spannableString);
                        }
                        else{
                            tvPlaceHolder.setText("Your order has been placed");
                        }
                        ivPlaceHolder.setImageResource(R.drawable.ic_order_placed);
                        Cart.clearCart();
                        rvCart.setVisibility(View.INVISIBLE);

                        // An address with id -1 has not been saved on the server yet, so it is
                        // added now, but only when selected_id in prefs is non-zero.
                        if (deliveryAddress.getAddress_id() == -1 &&
                            mPrefs.getInt("selected_id", 0) != 0) {
                            AddEditDeleteClientAddressTask task = new AddEditDeleteClientAddressTask(addEditClientAddressInterface,
                                deliveryAddress);
                            task.execute(Constants.SERVER_URL + "add_new_client_address",
                                Util.getAuthToken(mPrefs));
                        }
                    } else {

                        handleCheckOutFalsCase(message, updatedChargesModel, outofStockModels);
                    }
                } else if (error.equals("6")) {
                    // Error "6" carries the server's current COD and online flags. They are
                    // written into the carrier's options and the payment UI is rebuilt so the user
                    // can pick again.
                    PaymentMethodOptions paymentOption = getPaymentOptionType();
                    paymentOption.setCod(hasCOD);
                    paymentOption.setOnlinePayment(hasOnlinePayment);
                    setupPaymentGatewayUI();
                } else if (!error.equalsIgnoreCase(Constants.ERROR_MESSAGE)) {
                    mCustomDialogues.showAlertDialogue(error);
                } else {
                    Toast.makeText(CartActivity.this, Constants.ERROR_MESSAGE, Toast.LENGTH_SHORT).show();
                }
            }
        };
        getPaymentMethodInterface = new GetPaymentMethodInterface() {

            @Override
            public void onGetPaymentMethodResult(String errorMsg, ArrayList<PaymentMethodModel> paymentMethodModels) {
                // Enables the checkout layout again, since exeGetPaymentMethodTask disabled it,
                // and shows the primary card. An error or a null list shows a toast and leaves the
                // layout disabled.
                if (errorMsg == null && paymentMethodModels != null) {
                    Util.setViewAndChildrenEnabled(layoutCheckout, true);
                    primaryPaymentMethodModel = getPrimaryPaymentMethod(paymentMethodModels);
                    setupOnlinePaymentUi();
                } else {
                    Toast.makeText(CartActivity.this, Constants.ERROR_MESSAGE, Toast.LENGTH_SHORT).show();
                }
            }
        };
        mDispensaryDetailInterface = new DispensaryDetailInterface() {


            @Override
            public void dispensaryDetailResponse(String errorMsg, DispensaryDetail detail) {
                Util.setViewAndChildrenEnabled(layoutCheckout, true);
                Util.isActivityRunning(activity);
            }
        };
        // Always enables the checkout layout again, since getDeliveryTimeSlots disabled it. On
        // success it stores the model, recomputes the delivery charge, and pre-selects a slot and
        // tip on the first reply or on every reply when the time type is 0. On failure the
        // message, stock list and charges go to handleCheckOutFalsCase. A null model or an error
        // only re-enables the layout.
        getTimeSlotsInterface = new GetTimeSlotsInterface() {
            @Override
            public void onGetTimeSlotsResponse(DeliveryTimingModel deliveryTimingModelResult, String error,
                                             ArrayList<OutofStockModel> outofStockModels,
                                             UpdatedChargesModel updatedChargesModel) {
                Util.setViewAndChildrenEnabled(layoutCheckout, true);
                if (error == null && deliveryTimingModelResult != null) {
                    deliveryTimingModel = deliveryTimingModelResult;
                    if (deliveryTimingModel.isSuccess()) {
                        updateShipmentChargerForDeliveryAddress();
                        if (!isPreSelected || deliveryTimingModel.getDetail_dictionary().getDelivery_time_type() == 0) {
                            preSelectDeliveryTimeSlot();
                        }
                    } else {
                        String message = "";
                        if (deliveryTimingModel.getMessage() == null) {
                            message = "";
                        } else {
                            message = deliveryTimingModel.getMessage();
                        }

                        if (message.equalsIgnoreCase("We cannot deliver in your area yet")) {
                            message = deliveryTimingModel.getMessage_with_business();
                        }


                        handleCheckOutFalsCase(message, updatedChargesModel, outofStockModels);
                    }
                }
            }
        };
    }

    /**
     * Builds one alert sentence from string resources, applies the changes, and branches four
     * ways. Charges plus stock: the sentence covers out-of-stock items and then updates. Charges
     * only: updates alone. Stock only: out-of-stock items and product price changes. Neither:
     * "Business unavailable" opens the overdue dialog, and any other message becomes the address
     * warning banner. For example, one item out of stock with two charge updates reads with that
     * item's name, "are also some" and "updates".
     */
    private void handleCheckOutFalsCase(String message, UpdatedChargesModel updatedChargesModel,
                                        ArrayList<OutofStockModel> outofStockModels) {
        String itemReference = "that item";
        String itemName = "few items";
        String updateVerb = "is a";
        String updateWord = "update";
        if (updatedChargesModel != null && outofStockModels != null) {
            // Only the first stock entry's products shape the wording; updateOrder applies every
            // entry.
            ArrayList<OutofStockProductModel> products = outofStockModels.get(0).getOutofStockProductModelArrayList();
            StringBuilder stringBuilder = new StringBuilder();
            if (isProductOutOfStock(products)) {
                // Exactly one out-of-stock product gives the singular wording with a variant name;
                // more switches to "those items" and keeps "few items".
                if (getOutOfStockCount(products) == 1) {
                    itemName = products.get(0).getProductVariantName();
                } else {
                    itemReference = "those items";
                }
                stringBuilder.append(getString(R.string.string_out_of_stock, itemName, itemReference));
                String alsoVerb;
                if (getNoOfPriceUpdates(updatedChargesModel, products) == 1) {
                    alsoVerb = "is also a";
                } else {
                    alsoVerb = "are also some";
                    updateWord = "updates";
                }
                stringBuilder.append(getString(R.string.string_price_updated, alsoVerb, updateWord));
                stringBuilder.append(getString(R.string.string_please_review));
            } else {
                if (getNoOfPriceUpdates(updatedChargesModel, products) != 1) {
                    updateVerb = "are some";
                    updateWord = "updates";
                }
                stringBuilder.append(getString(R.string.string_price_updated, updateVerb, updateWord));
                stringBuilder.append(getString(R.string.string_please_review));
            }
            mCustomDialogues.showAlertDialogue(stringBuilder.toString());
            updateOrder(outofStockModels);
            updateCharges(updatedChargesModel);
        } else if (updatedChargesModel != null) {
            StringBuilder stringBuilder = new StringBuilder();
            if (getNoOfPriceUpdates(updatedChargesModel, null) != 1) {
                updateVerb = "are some";
                updateWord = "updates";
            }
            stringBuilder.append(getString(R.string.string_price_updated, updateVerb, updateWord));
            stringBuilder.append(getString(R.string.string_please_review));
            mCustomDialogues.showAlertDialogue(stringBuilder.toString());
            updateCharges(updatedChargesModel);
        } else if (outofStockModels != null) {
            StringBuilder stringBuilder = new StringBuilder();
            ArrayList<OutofStockProductModel> products = outofStockModels.get(0).getOutofStockProductModelArrayList();
            boolean isOutOfStock = isProductOutOfStock(products);
            boolean isPriceUpdated = false;
            for (OutofStockProductModel product : products) {
                if (product.isPriceUpdated()) {
                    isPriceUpdated = true;
                    break;
                }
            }
            if (isOutOfStock) {
                if (getOutOfStockCount(products) == 1) {
                    itemName = products.get(0).getProductVariantName();
                } else {
                    itemReference = "those items";
                }
                stringBuilder.append(getString(R.string.string_out_of_stock, itemName, itemReference));
                if (isPriceUpdated) {
                    // In this branch the plural wording follows the size of the product list.
                    if (outofStockModels.get(0).getOutofStockProductModelArrayList().size() != 1) {
                        updateVerb = "are some";
                        updateWord = "updates";
                    }
                    stringBuilder.append(getString(R.string.string_price_updated, updateVerb, updateWord));
                }
                stringBuilder.append(getString(R.string.string_please_review));
                mCustomDialogues.showAlertDialogue(stringBuilder.toString());
                updateOrder(outofStockModels);
            } else {
                if (products.size() != 1) {
                    updateVerb = "are some";
                    updateWord = "updates";
                }
                stringBuilder.append(getString(R.string.string_price_updated, updateVerb, updateWord));
                stringBuilder.append(getString(R.string.string_please_review));
                mCustomDialogues.showAlertDialogue(stringBuilder.toString());
                updateOrder(outofStockModels);
            }
        } else if (message.equalsIgnoreCase("Business unavailable")) {
            SpannableString overdueMessage = Util.getFormattedPaymentOverdueMsg(activity,
                getCheckoutBusinessName(), getString(R.string.string_dialog_msg_payment_overdue));
            mCustomDialogues.showBusinessUnavailableDialog(overdueMessage);
        } else {
            showWarningAddress(message);
        }
    }

    /**
     * Prefills the address screen from the address keys stored in prefs and the current delivery
     * notes. The result comes back under request code 1, the same value as RC_ADD_ADDRESS.
     */
    private void startAddressActivityForResult() {
        Intent intent = new Intent(this, AddressActivity.class);
        intent.putExtra("delivery_address_line1", mPrefs.getValue("address_line1", ""));
        intent.putExtra("delivery_street", mPrefs.getValue("street", ""));
        intent.putExtra("delivery_city", mPrefs.getValue("city", ""));
        intent.putExtra("delivery_state", mPrefs.getValue("state", ""));
        intent.putExtra("delivery_zip", mPrefs.getValue("zip", ""));
        intent.putExtra("delivery_area", mPrefs.getValue("area", ""));
        intent.putExtra("delivery_apart_no", mPrefs.getValue("apart_no", ""));
        intent.putExtra("delivery_profile_latitude", mPrefs.getDouble("profile_latitude", 0.0));
        intent.putExtra("delivery_profile_longitude", mPrefs.getDouble("profile_longitude", 0.0));
        intent.putExtra("delivery_notes", etNotes.getText().toString());
        startActivityForResult(intent, 1);
    }

    /**
     * Counts only products flagged out of stock; a price-only change is not counted.
     */
    private int getOutOfStockCount(ArrayList<OutofStockProductModel> products) {
        int count = 0;
        for (OutofStockProductModel product : products) {
            if (product.isOutofStock()) {
                count++;
            }
        }
        return count;
    }

    private boolean isProductOutOfStock(ArrayList<OutofStockProductModel> products) {
        for (OutofStockProductModel product : products) {
            if (product.isOutofStock()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Writes the same platform fee, delivery charge, tax and actual delivery charge into every
     * business in the cart. Then it recomputes the total and refreshes the list so both show the
     * new charges.
     */
    private void updateCharges(UpdatedChargesModel updatedChargesModel) {
        ArrayList<DispensaryOrder> dispensaryOrders = new ArrayList<>(Cart.getCart().values());
        for (DispensaryOrder order : dispensaryOrders) {
            Dispensary dispensary = order.getDispensary();
            dispensary.setPlatform_fee(updatedChargesModel.getUpdatedPlatformFee());
            dispensary.setDelivery_charge(updatedChargesModel.getUpdatedShipmentCharges());
            dispensary.setTax_percentage(updatedChargesModel.getUpdatedTaxCharges());
            dispensary.setActualu_delivery_charge(updatedChargesModel.getActualDeliveryCharges());
        }
        refreshCartTotal();
        refreshAdapter();
    }

    /**
     * Adds one each for the platform fee, shipment and tax flags, and one more if any product
     * changed price. For example, shipment and tax updated with two products repriced gives 3.
     */
    private int getNoOfPriceUpdates(UpdatedChargesModel updatedChargesModel,
                                    ArrayList<OutofStockProductModel> products) {
        int updates = updatedChargesModel.isPlatformFeeUpdated() ? 1 : 0;
        if (updatedChargesModel.isShipmentChargesUpdated()) {
            updates++;
        }
        if (updatedChargesModel.isTaxChargesUpdated()) {
            updates++;
        }
        if (products != null) {
            // all product price changes count as a single update
            for (OutofStockProductModel product : products) {
                if (product.isPriceUpdated()) {
                    updates++;
                    break;
                }
            }
        }
        return updates;
    }

    /**
     * A product with zero available quantity is removed. Otherwise an out-of-stock product is
     * clamped to the available quantity, and a repriced one takes the new price and sale flag
     * before being written back. Each business id must still be in the cart for the lookup to
     * work.
     */
    private void updateOrder(ArrayList<OutofStockModel> outofStockModels) {
        for (OutofStockModel outofStockModel : outofStockModels) {
            Dispensary dispensary = Cart.getCart().get(outofStockModel.getDispensaryId()).getDispensary();
            for (OutofStockProductModel product : outofStockModel.getOutofStockProductModelArrayList()) {
                if (product.getAvailableQuantity() == 0) {
                    Cart.removeVariantFromCart(dispensary,
                        Cart.getVariantFromCart(dispensary.getId(), product.getVariantId()));
                } else {
                    Variant variant = Cart.getVariantFromCart(dispensary.getId(), product.getVariantId());
                    if (product.isOutofStock()) {
                        variant.setQuantity(product.getAvailableQuantity());
                    }
                    if (product.isPriceUpdated()) {
                        variant.setPrice(product.getUpdatedPrice());
                        variant.setOnSale(product.isOnSale());
                    }
                    Cart.updateCart(dispensary, variant);
                }
            }
        }
        refreshAdapter();
    }

    /**
     * Builds the body with isCheckOut true, which also logs the checkout event. Delivery and
     * pickup take the business type from the slot reply, and delivery also takes the outlet id
     * from it. Dine-in uses only the scanned outlet's id. The gateway code is added to the root
     * object.
     */
    public void startCheckOut(String order_type) {
        JSONObject orderJson = getRootJsonObject(true, order_type);
        try {
            if(order_type.equals("delivery")) {
                orderJson.put("outlet_id", deliveryTimingModel.getOutlet_id());
                orderJson.put("business_type", deliveryTimingModel.getDetail_dictionary().getBusiness_type());
            }else {
                if(order_type.equals("pickup")){
                    orderJson.put("outlet_id", pickupOutlet.getId());
                    orderJson.put("business_type",deliveryTimingModel.getDetail_dictionary().getBusiness_type());
                }else {
                    orderJson.put("outlet_id", dineinOutlet.getId());


                }
            }
            orderJson.put("payment_gateway", paymentGateway.getPaymentGateWay());
            if(order_type.equals("delivery") || order_type.equals("pickup")){
                // Business type 0 sends a text choice keyed on selectedPos1. Other types send the
                // chosen day index, the slot's UTC open and close times and the current day.
                if (deliveryTimingModel.getDetail_dictionary().getBusiness_type() == 0) {
                    orderJson.put("third_party_string", selectedPos1 == 0 ? "overnight" : "3-5 business days");
                } else {
                    orderJson.put("day_index", selectedDeliverySlot.getIndex());
                    orderJson.put("open_time", selectedSlot.getUtcOpenTime());
                    orderJson.put("close_time", selectedSlot.getUtcCloseTime());

                    // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). Subtracting 1 and
                    // mapping 0 to 7 gives Monday = 1 through Sunday = 7. For example, Sunday
                    // gives 1 - 1 = 0, which becomes 7, and Wednesday gives 4 - 1 = 3.
                    int i = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
                    orderJson.put("current_day", i == 0 ? 7 : i);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            disable_layer.setVisibility(View.GONE);
            dotLoader.setVisibility(View.INVISIBLE);
            cancel_order.setVisibility(View.GONE);
            Toast.makeText(CartActivity.this, "Couldn't get the order time, try again.", Toast.LENGTH_SHORT).show();
            return;
        }

        // Any error above clears the blocking layer and stops here, so no incomplete body is sent.
        checkOut(orderJson, order_type);
    }
    /**
     * Holds the subtotal of the last business written by getRootJsonObject; it is the value
     * reported with the checkout event.
     */
    private double cartSubTotal;


    /**
     * The slot request and checkout share this body, with one data_list entry per business in the
     * cart. Per-carrier fields differ: delivery adds notes, charges and the delivery address;
     * pickup adds pickup notes and the outlet address; dine-in adds the table number. On a
     * JSONException it logs the error and returns what was built so far.
     */
    private JSONObject getRootJsonObject(Boolean isCheckOut, String type) { //type  delivery, pickup, dinein
        JSONObject rootJsonObject = new JSONObject();
        ArrayList<DispensaryOrder> dispensaryOrders = new ArrayList<>(Cart.getCart().values());

        try {
            rootJsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();

            for (DispensaryOrder order : dispensaryOrders) {
                JSONObject dispensaryJsonObject = new JSONObject();
                dispensaryJsonObject.put("products", getProductJsonArray(order));
                // The total depends on the gateway code and on whether delivery is selected, so it
                // is recomputed for each request instead of reusing the shown label.
                double total = order.getDispensaryTotal(mPrefs, paymentGateway.getPaymentGateWay(), btn_delivery.isSelected());
                dispensaryJsonObject.put("total_price",total);
                dispensaryJsonObject.put("sub_total", order.getDispensarySubTotal());
                this.cartSubTotal = order.getDispensarySubTotal();
                if(tipValue > 0){
                    dispensaryJsonObject.put("tip_amount", tipValue);
                    dispensaryJsonObject.put("tip_tax", tipPercentValue);
                }
                dispensaryJsonObject.put("discount", 0);
                dispensaryJsonObject.put("dispensary_id", order.getDispensary().getId());

                // Gateway 4 (the card option for pickup and dine-in) is sent as 1 inside each
                // business entry.
                if (paymentGateway.getPaymentGateWay() == 4) {
                    dispensaryJsonObject.put("payment_gateway", 1);
                } else {
                    dispensaryJsonObject.put("payment_gateway", paymentGateway.getPaymentGateWay());
                }

                dispensaryJsonObject.put("platform_fee", order.getDispensary().getPlatform_fee());
                JSONObject dispensaryAddressObject;
                if(type.equals("delivery")) {
                    dispensaryJsonObject.put("tax_charges", 0);
                    dispensaryJsonObject.put("fix_tax_charges", order.getTotalTax(paymentGateway.getPaymentGateWay()));
                    dispensaryJsonObject.put("notes", etNotes.getText().toString().trim());
                    // Sends the delivery charge and the platform fee together, for example 150 +
                    // 20 = 170.
                    dispensaryJsonObject.put("delivery_charges", order.getDispensary().getDelivery_charge() + order.getDispensary().getPlatform_fee());
                    dispensaryAddressObject = getDispensaryAddressJson(order.getDispensary().getAddress());
                }else if(type.equals("pickup")){
                    // Pickup also puts the outlet id on the root here, so the slot request carries
                    // it too; startCheckOut writes the same value again at checkout.
                    rootJsonObject.put("outlet_id", pickupOutlet.getId());
                    dispensaryJsonObject.put("fix_tax_charges", order.getTotalTax(paymentGateway.getPaymentGateWay()));
                    dispensaryJsonObject.put("pick_up_notes", etPickupNotes.getText().toString().trim());
                    if (pickupOutlet.getAddress()!=null) {
                        dispensaryAddressObject = getDispensaryAddressJson(pickupOutlet.getAddress());
                    }else{
                        dispensaryAddressObject = new JSONObject();
                    }
                    dispensaryJsonObject.put("delivery_charges", 0);
                }
                else{
                    dispensaryJsonObject.put("fix_tax_charges", order.getTotalTax(paymentGateway.getPaymentGateWay()));
                    dispensaryJsonObject.put("table_num", et_table_no.getText().toString().trim());
                    dispensaryAddressObject = new JSONObject();
                    dispensaryJsonObject.put("delivery_charges", 0);
                }
                dispensaryJsonObject.put("outlet_address", dispensaryAddressObject);

                jsonArray.put(dispensaryJsonObject);
                // This local Boolean hides the field of the same name, so the field is reached
                // through this. It is true only for the online gateway (1) and is passed to the
                // event logger.
                Boolean paymentGateway = false;
                if(this.paymentGateway.getPaymentGateWay() == 1){
                    paymentGateway = true;
                }
                if(isCheckOut) {
                    FaceBookEventsLoggerHelper faceBookEventsLoggerHelper = new FaceBookEventsLoggerHelper(this);
                    faceBookEventsLoggerHelper.logInitiateCheckoutEvent(dispensaryJsonObject.toString(), "checkout",
                        "checkout_initiated", order.getVariantsInCart().size(), paymentGateway, "PKR",this.cartSubTotal);
                }
            }

            rootJsonObject.put("data_list", jsonArray);
            // Dine-in adds no delivery_address key at all.
            if(type.equals("delivery")) {
                rootJsonObject.put("delivery_address", getDeliveryAddressJson(deliveryAddress));
            }else if(type.equals("pickup")){
                if(pickupOutlet.getAddress()!=null) {
                    rootJsonObject.put("delivery_address", getDeliveryAddressJson(pickupOutlet.getAddress()));
                }else{
                    rootJsonObject.put("delivery_address", new JSONObject());

                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "startCheckOut: " + e.getMessage());
        }
        return rootJsonObject;
    }

    /**
     * Picks the endpoint by order type: delivery, dine-in, or pickup for anything else. The button
     * stays disabled until checkOutResponse enables it.
     */
    private void checkOut(JSONObject jsonObject, String type) {

        showProgressBar();
        Util.setEnabled(tvCheckout, false);
        String method = "";
        if(type.equals("delivery")) {
            method="check_out";
        }else{
            if(type.equals("dinein")){
                method="dine_in_check_out";
            }else
                method="pick_up_check_out";
        }
        CheckOutTask checkOutTask = new CheckOutTask(mCheckOutInterface, jsonObject);
        checkOutTask.execute(Constants.SERVER_URL + method, mPrefs.getValue("auth_token", ""));
    }

    /**
     * Each variant always sends id, quantity, price and sale flag. Modifiers, addons and
     * no-options are added only when the variant has modifiers. Selected options are turned into
     * org.json objects through Gson. For no-options it is the unchecked options that are sent.
     */
    private JSONArray getProductJsonArray(DispensaryOrder order) {
        JSONArray dispensaryVariantsJsonArray = new JSONArray();
        try {
            for (Variant variant : order.getVariantsInCart()) {
                JSONObject variantJsonObject = new JSONObject();
                variantJsonObject.put("product_id", variant.getProductId());
                variantJsonObject.put("variant_id", variant.getId());
                variantJsonObject.put("quantity", variant.getQuantity());
                variantJsonObject.put("price", variant.getPrice());
                variantJsonObject.put("is_on_sale", variant.isOnSale());
                if (variant.isHasModifier()) {
                    if (variant.getModifiers() != null) {
                        JSONArray modifiersJsonArray = new JSONArray();
                        JSONObject selectedModifierOptionsJSONObject = null;
                        for (Modifier modifier : variant.getModifiers()) {
                            selectedModifierOptionsJSONObject = new JSONObject();
                            for (ModifierOption option : modifier.getOptions()) {
                                if (option.isChecked()) {
                                    Gson gson = new Gson();
                                    String json = gson.toJson(option);
                                    JSONObject json1 = new JSONObject(json);
                                    selectedModifierOptionsJSONObject.put("options", json1);
                                }
                            }
                            // Each modifier entry pairs its title with the option put under
                            // "options" above; a modifier with no checked option still sends its
                            // title.
                            selectedModifierOptionsJSONObject.put("title", modifier.getTitle());
                            modifiersJsonArray.put(selectedModifierOptionsJSONObject);
                        }
                        variantJsonObject.put("modifiers", modifiersJsonArray);
                        Log.d(TAG, modifiersJsonArray.toString());
                    }
                    Addons addon = variant.getAddons();
                    if (addon != null) {
                        JSONArray selectedAddonOptionsJSONArray = new JSONArray();
                        for (AddonOption option : addon.getOptions()) {
                            if (option.isChecked()) {
                                Gson gson = new Gson();
                                String json = gson.toJson(option);
                                JSONObject json1 = new JSONObject(json);
                                selectedAddonOptionsJSONArray.put(json1);
                            }
                        }
                        variantJsonObject.put("addons", selectedAddonOptionsJSONArray);
                        Log.d(TAG, selectedAddonOptionsJSONArray.toString());
                    }

                    NoOptions noOptions = variant.getNoOptions();
                    if (noOptions != null) {
                        JSONArray selectedNoOptionOptionsjsonArray = new JSONArray();
                        for (Option option : noOptions.getOptions()) {
                            if (!option.isChecked()) {
                                Gson gson = new Gson();
                                String json = gson.toJson(option);
                                JSONObject json1 = new JSONObject(json);
                                selectedNoOptionOptionsjsonArray.put(json1);
                            }
                        }
                        variantJsonObject.put("no_options", selectedNoOptionOptionsjsonArray);
                        Log.d(TAG, selectedNoOptionOptionsjsonArray.toString());
                    }
                }

                dispensaryVariantsJsonArray.put(variantJsonObject);
                Log.d("Variant Object", variantJsonObject.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dispensaryVariantsJsonArray;
    }

    /**
     * Keys do not map one-to-one to getters: street fills both area and address_line1, and area
     * fills country. On a fresh object, accumulate acts like put for each distinct key.
     */
    private JSONObject getDispensaryAddressJson(Address address) {
        JSONObject addressObject = new JSONObject();

        try {
            addressObject.accumulate("zip", address.getZip());
            addressObject.accumulate("area", address.getStreet());
            addressObject.accumulate("city", address.getCity());
            addressObject.accumulate("country", address.getArea());
            addressObject.accumulate("address_line1", address.getStreet());
            addressObject.accumulate("state", address.getState());
            addressObject.accumulate("latitude", address.getLatitude());
            addressObject.accumulate("longitude", address.getLongitude());
            addressObject.accumulate("apart_no", address.getApart_no());
            addressObject.accumulate("house_building_no", address.getHouse_no());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return addressObject;
    }

    /**
     * Uses the same key mapping as getDispensaryAddressJson; both must change together to keep the
     * two address shapes alike.
     */
    private JSONObject getDeliveryAddressJson(Address deliveryAddress) {
        JSONObject addressObject = new JSONObject();

        try {
            addressObject.accumulate("zip", deliveryAddress.getZip());
            addressObject.accumulate("area", deliveryAddress.getStreet());
            addressObject.accumulate("city", deliveryAddress.getCity());
            addressObject.accumulate("address_line1", deliveryAddress.getStreet());
            addressObject.accumulate("country", deliveryAddress.getArea());
            addressObject.accumulate("state", deliveryAddress.getState());
            addressObject.accumulate("latitude", deliveryAddress.getLatitude());
            addressObject.accumulate("longitude", deliveryAddress.getLongitude());
            addressObject.accumulate("apart_no", deliveryAddress.getApart_no());
            addressObject.accumulate("house_building_no", deliveryAddress.getHouse_no());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return addressObject;
    }

    /**
     * Only disables the checkout layout; dispensaryDetailResponse is the callback that enables it
     * again.
     */
    private void exeGetDispensaryDetail() {
        Util.setViewAndChildrenEnabled(layoutCheckout, false);
    }

    /**
     * Called from the cart adapter. Each cart change asks for slots again, because the reply
     * carries charges and the stock check for the new contents.
     */
    public void addToCart(Variant variant, Dispensary dispensary) {
        Cart.addToCart(dispensary, variant);
        refreshAdapter();
        getDeliveryTimeSlots();
    }

    public void updateCart(int position, Variant variant, Dispensary dispensary) {
        Cart.updateCart(dispensary, variant);
        refreshAdapter();
        getDeliveryTimeSlots();
    }

    public void removeCart(Variant variant, Dispensary dispensary) {
        Cart.removeVariantFromCart(dispensary, variant);
        refreshAdapter();
        getDeliveryTimeSlots();
    }


    /**
     * The adapter shares mDispensaryOrders, so refreshAdapter only has to refill that list and
     * notify.
     */
    private void setAdapter() {
        cartAdapter = new CartAdapter(this, mDispensaryOrders, mSwipeControllerActions, mCustomDialogues);
        rvCart.setAdapter(cartAdapter);
        refreshAdapter();
    }

    /**
     * Refills the shared list in place from the cart and recomputes the total. An empty cart swaps
     * the form for the centred placeholder, hides the carrier bar and dine-in fields, and clears
     * the stored dine-in state.
     */
    private void refreshAdapter() {
        mDispensaryOrders.clear();
        mDispensaryOrders.addAll(Cart.getCart().values());
        cartAdapter.notifyDataSetChanged();
        refreshCartTotal();
        if (mDispensaryOrders.isEmpty()) {
            layoutAddress.setVisibility(View.INVISIBLE);
            layoutCheckout.setVisibility(View.INVISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutPlaceholder.getLayoutParams();
            // An empty cart centres the placeholder in the parent, while a placed order centres it
            // horizontally only.
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            layoutPlaceholder.setLayoutParams(params);
            layoutPlaceholder.setVisibility(View.VISIBLE);
            footer_placeholder.setVisibility(View.VISIBLE);
            disclaimer_value.setVisibility(View.GONE);
            disclaimer_heading.setVisibility(View.GONE);
            ll_select.setVisibility(View.GONE);
            ll_table_no.setVisibility(View.GONE);
            pickup_ll.setVisibility(View.GONE);
            Util.setDinein(false, "", "", mPrefs, "", "");
        } else {
            layoutCheckout.setVisibility(View.VISIBLE);
            layoutPlaceholder.setVisibility(View.INVISIBLE);
            footer_placeholder.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Adds the tip and the tax on the tip once a tip is set. For example, a cart total of 1000
     * with a tip of 100 at 16 percent becomes 1000 + 100 + 16 = 1116.
     */
    private void refreshCartTotal() {
        double cartTotal = Cart.getCartTotal(mPrefs, paymentGateway.getPaymentGateWay(), btn_delivery.isSelected());
        if (tipValue != -1) {
            cartTotal = cartTotal + tipValue;
            if (tipPercentValue > 0) {
                cartTotal = cartTotal + tipPercentValue;
            }
        }
        String shipment = "Rs " + Util.priceFormatter(cartTotal);
        tvCheckout.setText(String.format("Place Order - %s", shipment));
        if(!btn_dine_in.isSelected() && !btn_self_pickup.isSelected()) {
            // With free deliveries, the business's delivery charge and platform fee that the cart
            // total holds are taken off the label, but only while delivery is the selected carrier.
            // For example, 1116 - 170 = 946.
            if (Util.isFreeDeliveries(mPrefs) && !mDispensaryOrders.isEmpty()) {
                shipment = "Rs " + Util.priceFormatter(cartTotal - getCheckoutBusiness().getDelivery_charge() - getCheckoutBusiness().getPlatform_fee());
                tvCheckout.setText(String.format("Place Order - %s", shipment));
            }
        }
    }

    /**
     * Clears the task so back does not return to the emptied cart. A non-zero selected_id goes to
     * the store screen and zero goes to category selection.
     */
    public void startHomeActivity() {
        if (mPrefs.getInt("selected_id", 0) != 0) {
            Intent intent = new Intent(this, StoreActivity.class);
            intent.putExtra(Constants.EXTRA_BROWSE_DISPENSARY, true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else {
            Intent categorySelectionIntent = new Intent(this,
                CategorySelectionActivity.class);
            categorySelectionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(categorySelectionIntent);
        }
    }

    /**
     * Returns an empty string for an empty list, never null.
     */
    private String getCheckoutBusinessName() {
        if (!mDispensaryOrders.isEmpty()) {
            return mDispensaryOrders.get(0).getDispensary().getName();
        }
        return "";
    }

    /**
     * Returns null when the list is empty; callers such as refreshCartTotal check the list before
     * calling it.
     */
    private Dispensary getCheckoutBusiness() {
        try {
            return mDispensaryOrders.get(0).getDispensary();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void scrollTo(int scrollPosition) {
        // Keeps a 20-pixel gap above the item it scrolls to.
        mLinearLayoutManager.scrollToPositionWithOffset(scrollPosition, 20);
    }

    /**
     * Sends the current carrier's allowed gateways and the current code so the picker can mark it.
     * The answer comes back under RC_SELECT_PAYMENT_GATEWAY.
     */
    private void startPaymentGatewayActivityForResult() {
        PaymentMethodOptions paymentOption = getPaymentOptionType();
        Util.startSelectPaymentGatewayActivity(activity, mPrefs,
            RC_SELECT_PAYMENT_GATEWAY, paymentOption.isCod(),
            paymentOption.isOnlinePayment(), paymentOption.isBankTransfer(),
            paymentOption.isMPos(), false, paymentGateway.getPaymentGateWay());
    }

    /**
     * Only for a signed-in user; the reply arrives in onGetClientAddressResponse.
     */
    private void exeGetUserAddresses() {
        if (Util.isLogin(mPrefs)) {
            GetClientAddressTask task = new GetClientAddressTask(this);
            task.execute(Constants.SERVER_URL + "get_client_address", Util.getAuthToken(mPrefs));
        }
    }

    /**
     * Reads the current position from prefs as strings, with "0.0" when missing. It keeps saved
     * addresses within 2000 units of Util's distance function and compares distances among those.
     * It returns null when none is in range.
     */
    private Address getNearestAddress() {
        //get current latitude and longitude
        double currentLatitude = Double.parseDouble(mPrefs.getValue("latitude", "0.0"));
        double currentLongitude = Double.parseDouble(mPrefs.getValue("longitude", "0.0"));

        //collect addresses within a distance of 2000 from the current location
        ArrayList<Address> tempAddressList = new ArrayList<>();
        for (Address address : myAddressesList) {

            //calculate distance between coordinates
            double distance = Util.getDistanceBetweenLocations(currentLatitude, currentLongitude,
                address.getLatitude(), address.getLongitude());
            if (distance <= 2000) {
                tempAddressList.add(address);
            }
        }
        //return null if no address is close enough
        if (tempAddressList.isEmpty()) {
            return null;
        } else {
            Address nearestAddress = null;
            for (int i = 0; i < tempAddressList.size(); i++) {
                nearestAddress = tempAddressList.get(i);
                for (int j = i + 1; j < tempAddressList.size(); j++) {
                    Address temp = tempAddressList.get(j);
                    double distance1 = Util.getDistanceBetweenLocations(currentLatitude,
                        currentLongitude, nearestAddress.getLatitude(), nearestAddress.getLongitude());
                    double distance2 = Util.getDistanceBetweenLocations(currentLatitude, currentLongitude,
                        temp.getLatitude(), temp.getLongitude());
                    if (distance1 < distance2) {
                        nearestAddress = temp;
                    }
                }

            }
            return nearestAddress;
        }
    }

    private void showProgressBar() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgressBar() {
        mProgressBar.setVisibility(View.INVISIBLE);
    }

    private void showPlaceholder() {
        tvPlaceHolder.setVisibility(View.VISIBLE);
    }

    private void hidePlaceholder() {
        // Hides both the order-placed layout and its footer; refreshAdapter and the success path
        // show them again.
        layoutPlaceholder.setVisibility(View.INVISIBLE);
        footer_placeholder.setVisibility(View.INVISIBLE);
    }

    /**
     * A guest gets the address rows enabled again and is sent to sign-in. Opening hides the
     * carrier bar and marks the current address as default in the shared list so the fragment
     * highlights it. If there are no saved addresses, or the current one has no server id (-1), it
     * goes to the add-address flow instead of sliding. isAnimStarted stops a second animation
     * starting over a running one. Closing shows the carrier options again and slides the fragment
     * out, hiding it when the animation ends.
     */
    private void setUpMyAddressesFragmentLayout(boolean isSet) {
        if (!Util.isLogin(this.mPrefs)) {
            tvAddress.setEnabled(true);
            tvAddressLine2.setEnabled(true);
            Util.startPhoneNumberActivity(activity);
            return;
        }

        if (isSet) {
            ll_select.setVisibility(View.INVISIBLE);
            int defaultAddressPos = -1;
            for (Address address : Util.addressArrayList) {
                if (address.getAddress_id() == deliveryAddress.getAddress_id()) {
                    defaultAddressPos = Util.addressArrayList.indexOf(address);
                    break;
                }
            }
            if (defaultAddressPos != -1) {
                for (int i = 0; i < Util.addressArrayList.size(); i++) {
                    if (i == defaultAddressPos) {
                        Util.addressArrayList.get(i).setIs_default(true);
                    } else {
                        Util.addressArrayList.get(i).setIs_default(false);
                    }
                }
                myAddressesFragment.setAdapter();
            }

            if (Util.addressArrayList.isEmpty() || deliveryAddress.getAddress_id() == -1) {
                startActivityToAddAddress(true);
            } else {
                layoutMyAddressesFragment.setVisibility(View.VISIBLE);
                animTranslateLeft.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        isAnimStarted = false;
                        layoutMyAddressesFragment.clearAnimation();
                        ivAdd.setVisibility(View.VISIBLE);
                        tvTitle.setText(getResources().getString(R.string.str_title_my_addresses));
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                if (!isAnimStarted) {
                    isAnimStarted = true;
                    layoutMyAddressesFragment.startAnimation(animTranslateLeft);
                }
            }
        } else {
            setCarrierOptions();
            animSlideToBottom.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    isAnimStarted = false;
                    layoutMyAddressesFragment.clearAnimation();
                    layoutMyAddressesFragment.setVisibility(View.GONE);
                    ivAdd.setVisibility(View.INVISIBLE);
                    tvTitle.setText(getResources().getString(R.string.str_title_checkout));
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            if (!isAnimStarted) {
                isAnimStarted = true;
                layoutMyAddressesFragment.startAnimation(animSlideToBottom);
            }
        }
        tvAddress.setEnabled(true);
        tvAddressLine2.setEnabled(true);
    }

    /**
     * Opens the fragment's delivery-note editor for the current address. If saved addresses exist
     * but none matches the current address, it starts the notes-focused add-address flow instead.
     * A guest is sent to sign-in.
     */
    private void setUpMyAddressesFragmentLayout(boolean isSet, boolean isEdit) {
        if (!Util.isLogin(this.mPrefs)) {
            Util.startPhoneNumberActivity(activity);
            return;
        }

        if (isSet) {
            int defaultAddressPos = -1;
            for (Address address : Util.addressArrayList) {
                if (address.getAddress_id() == deliveryAddress.getAddress_id()) {
                    defaultAddressPos = Util.addressArrayList.indexOf(address);
                    break;
                }
            }

            if (!Util.addressArrayList.isEmpty() && defaultAddressPos == -1) {
                startActivityToAddAddressDeliveryNotesFocused(true);
            }
            if (defaultAddressPos != -1) {
                for (int i = 0; i < Util.addressArrayList.size(); i++) {
                    if (i == defaultAddressPos) {
                        Util.addressArrayList.get(i).setIs_default(true);
                    } else {
                        Util.addressArrayList.get(i).setIs_default(false);
                    }
                }
                myAddressesFragment.setAdapter();
                myAddressesFragment.editDeliveryNote(defaultAddressPos);
            }
        }

    }

    /**
     * Called from outside this class once an address is picked, and by onBackPressed. It closes
     * the fragment, reloads the primary address, asks for new slots, clears isPreSelected so the
     * next reply picks a default slot for the new address, and resets the time label.
     */
    public void setDeliveryAddress(Address address) {
        isSetNearestAddress = false;
        setUpMyAddressesFragmentLayout(false);
        setupDeliveryAddressUi(null);
        getDeliveryTimeSlots();
        isPreSelected = false;
        resetSelectDeliveryTimeUi();
    }

    /**
     * Returns the trimmed text of the delivery notes field.
     */
    public String getDeliveryNotes() {
        return etNotes.getText().toString().trim();
    }

    /**
     * Pickup needs a chosen outlet. Delivery and dine-in both need an address with a non-zero
     * latitude. The body is the checkout body plus the current day (Monday = 1 through Sunday = 7)
     * and the current UTC time.
     */
    private void getDeliveryTimeSlots() {
        if(!btn_self_pickup.isSelected()) {
            if (deliveryAddress == null || deliveryAddress.getLatitude() == 0) {
                return;
            }
        }else{
            if(btn_self_pickup.isSelected()) {
                if (pickupOutlet == null) return;
            }
        }
        hideWarningAddress();
        // Checkout stays disabled until onGetTimeSlotsResponse re-enables it. This stops an order
        // going out against charges that are about to change.
        Util.setViewAndChildrenEnabled(layoutCheckout, false);
        int i = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        int current_day = (i == 0) ? 7 : i;
        // Derives the order type from the buttons, with dine-in as the remainder when neither
        // delivery nor pickup is selected.
        String order_type = btn_delivery.isSelected() ? "delivery" : btn_self_pickup.isSelected() ? "pickup" : "dinein";
        JSONObject rootJsonObject = getRootJsonObject(false, order_type);
        try {
            rootJsonObject.put("current_day", current_day);
            String currentTime = Util.getCurrentTimeMillisUtcStr();
            rootJsonObject.accumulate("current_time", currentTime);
            GetTimeSlotsTask task = new GetTimeSlotsTask(getTimeSlotsInterface, rootJsonObject);
            task.execute(Constants.SERVER_URL + "get_slot_timing_of_outlet_before_check_out",
                Util.getAuthToken(mPrefs));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showWarningAddress(String warningAddress) {
        layoutWarningAddress.setVisibility(View.VISIBLE);
        tvWarningAddressTxt.setText(warningAddress);
    }

    private void hideWarningAddress() {
        layoutWarningAddress.setVisibility(View.GONE);
        tvWarningAddressTxt.setText("");
    }

    /**
     * Business type 0 shows the text it is given. Other types resolve the day and slot objects
     * from the indices, which startCheckOut later sends. Time type 0 shows only the open time and
     * hides the change link; otherwise it shows "Day, open - close". The charge is recomputed last
     * because it depends on selectedPos1.
     */
    private void setSelectedDeliveryTimeUI(int pos1, int pos2, String strFinal) {
        selectedPos1 = pos1;
        selectedPos2 = pos2;
        if (deliveryTimingModel.getDetail_dictionary().getBusiness_type() == 0) {
            tvSelectDeliveryTime.setText(strFinal);
        } else {
            selectedDeliverySlot = deliveryTimingModel.getDetail_dictionary().getDelivery_slot_list().get(pos1);
            selectedSlot = selectedDeliverySlot.getSlots().get(pos2);
            if (deliveryTimingModel.getDetail_dictionary().getDelivery_time_type() == 0) {
                tvSelectDeliveryTime.setText(selectedSlot.getOpen_time());
                tvDeliveryTimeChange.setVisibility(View.GONE);
            } else {
                tvSelectDeliveryTime.setText(String.format("%s, %s - %s", selectedDeliverySlot.getDay(),
                    selectedSlot.getOpen_time(), selectedSlot.getClose_time()));
                tvDeliveryTimeChange.setVisibility(View.VISIBLE);
            }
        }
        updateShipmentChargerForDeliveryAddress();
    }

    /**
     * Picks the delivery charge. For business type 0: overnight when selectedPos1 is 0, zero when
     * it is -1, and the days rate for any other choice. Other types use the delivery rate. The
     * business's own platform fee and tax are kept and the charges are applied to the whole cart.
     * With an empty cart nothing is applied.
     */
    private void updateShipmentChargerForDeliveryAddress() {
        Dispensary dispensary = getCheckoutBusiness();
        DetailDictionaryModel detailDictionaryModel = deliveryTimingModel.getDetail_dictionary();
        double deliveryCharge = 0;
        if (detailDictionaryModel.getBusiness_type() == 0) {
            if (selectedPos1 == 0) {
                deliveryCharge =  detailDictionaryModel.getOver_night_charges();
            } else if (selectedPos1 == -1) {
                // for preselection first time
                deliveryCharge = 0;
            } else {
                deliveryCharge = detailDictionaryModel.getDays_charges();
            }
        } else {
            deliveryCharge = detailDictionaryModel.getDelivery_rate_charges();
        }
        if (dispensary != null) {
            UpdatedChargesModel updatedChargesModel = new UpdatedChargesModel(
                dispensary.getPlatform_fee(), deliveryCharge,
                dispensary.getTax_percentage(),
                false, false, true, deliveryTimingModel.getDetail_dictionary().getDelivery_rate_charges_actual());
            // The fee info icon appears only when the subscription discount applies and free
            // deliveries are off.
            cartAdapter.setShowInfo(detailDictionaryModel.isOff_price_subscribed_checked() && !Util.isFreeDeliveries(mPrefs));
            updateCharges(updatedChargesModel);
        }
    }

    /**
     * Clears both indices as well as the label, so the fee info and the charge lookup see no
     * choice.
     */
    private void resetSelectDeliveryTimeUi() {
        tvSelectDeliveryTime.setText(R.string.string_cart_select_delivery_time);
        selectedPos1 = -1;
        selectedPos2 = -1;
    }

    /**
     * Called by the tips adapter and by preSelectTip. A custom entry opens the amount dialog, and
     * the index is recorded only once a valid amount is confirmed. A list entry is applied at
     * once.
     */
    public void setupTipOnOrder(double tipValue, boolean isCustomTip, int position){
        bottomSheetDialog.dismiss();
        if(isCustomTip){
            showTipDialog(position);
        }else{
            selectedTipIndex = position;
            calculateTipOnOrder(tipValue, false);

        }
    }

    /**
     * Stores the amount and whether it was typed in, then redraws the tip label and the total.
     */
    private void calculateTipOnOrder(double Value, boolean flatvalue){
        tipValue= Value;
        isFlatValue= flatvalue;
        showTipwWithTax(tipValue);
    }

    private ImageView ivtaxtipInfo;

    /**
     * Turns the tax-on-tip percent into an amount. For example, a tip of 50 at 16 percent gives 16
     * * 50 / 100 = 8, shown as "Tip (Rs 50 + Rs 8) (change)". With a zero percent the tax stays 0
     * and the info icon's visibility is left unchanged.
     */
    private void showTipwWithTax(double value) {
        tipPercentValue = mDispensaryOrders.get(0).getDispensary().getTax_on_tip();
        if(tipPercentValue>0){
            ivtaxtipInfo.setVisibility(View.VISIBLE);
            tipPercentValue=(tipPercentValue*value)/100;
            tvTip.setText("Tip "+"(Rs "+Util.priceFormatter(value)+" + "+"Rs "+Util.priceFormatter(tipPercentValue)+")"+" (change)");

        }else{
            tvTip.setText("Tip "+"(Rs "+Util.priceFormatter(value)+")"+" (change)");

        }
        refreshCartTotal();
    }

    /**
     * An empty field keeps the dialog open. Any other input closes it, and text that does not
     * parse or is not above zero leaves the tip unchanged, because tipFee stays -1.
     */
    private void showTipDialog(int postion) {
        final Dialog tipDialog = new Dialog(this, R.style.CustomDialog);
        tipDialog.setContentView(R.layout.tip_dialog_layout);
        final EditText et = (EditText) tipDialog.findViewById(R.id.et_fee);
        Button okBtn =(Button) tipDialog.findViewById(R.id.done);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!et.getText().toString().trim().equals("")){
                    tipDialog.dismiss();
                    double tipFee = -1;
                    try{
                        tipFee  = Double.parseDouble(et.getText().toString());
                    }catch (Exception e){ }
                    if(tipFee>0){
                        selectedTipIndex = postion;
                        calculateTipOnOrder(tipFee, true);
                    }
                }
            }
        });
        tipDialog.show();
    }

    /**
     * Each font is loaded from assets only once and then reused from its field.
     */
    public void setTypeFace() {

        if (this.spartanMBTypeface == null) {
            this.spartanMBTypeface = Typeface.createFromAsset(getAssets(), Constants.FONT_PATH);
        }

        if (this.spartanMBBoldTypeface == null) {
            //bold
            this.spartanMBBoldTypeface = Typeface.createFromAsset(getAssets(), Constants.BOLD_FONT_PATH);
        }

        if(semiBoldspartanMBTypeface==null){
            semiBoldspartanMBTypeface = Typeface.createFromAsset(getAssets(), Constants.SEMI_BOLD_FONT_PATH);
        }

        if (this.spartanMBTypeface != null) {
            tvPaymentMethod.setTypeface(spartanMBTypeface);
            tvPlaceHolder.setTypeface(spartanMBTypeface);
            tvAvailablePkg.setTypeface(spartanMBTypeface);
            tvSelectDeliveryTime.setTypeface(spartanMBTypeface);
        }

        if (this.spartanMBBoldTypeface != null) {

            tvTitle.setTypeface(spartanMBBoldTypeface);
            tvCheckout.setTypeface(spartanMBBoldTypeface);
            tvOrderPlaced.setTypeface(spartanMBBoldTypeface);
            btn_dine_in.setTypeface(spartanMBBoldTypeface);
            btn_self_pickup.setTypeface(spartanMBBoldTypeface);
            btn_delivery.setTypeface(spartanMBBoldTypeface);

        }
    }

    /**
     * Result code 100 from the service areas screen is checked first, whatever the request code.
     * Slots are fetched again after the add-address screen even when it was cancelled. Request
     * 1514 replaces the edited variant by its old id and then goes through updateCart.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 100) {
            Util.setAddressDataFormCityList(data.getIntExtra("index", 1),
                myAddressesList, mPrefs, this, false, mCustomDialogues, this, this);
        } else if (requestCode == RC_ADD_ADDRESS) {
            if (resultCode == RESULT_OK) {
                if (!layoutMyAddressesFragment.isShown()) {
                    layoutMyAddressesFragment.setVisibility(View.VISIBLE);
                    ivAdd.setVisibility(View.VISIBLE);
                    tvTitle.setText(getResources().getString(R.string.str_title_my_addresses));
                }
            }
            getDeliveryTimeSlots();
        } else if (requestCode == RC_ADD_PAYMENT_METHOD && resultCode == RESULT_OK) {
            exeGetPaymentMethodTask();
        } else if (requestCode == RC_SELECT_PAYMENT_GATEWAY && resultCode == RESULT_OK) {
            int selectedPaymentGateWay = data.getIntExtra(Constants.EXTRA_SELECTED_PAYMENT_GATEWAY, 0);
            // A chosen method undoes the "no saved card" lock on Place Order.
            Util.setEnabled(tvCheckout, true);
            // Gateway 0 gives the delivery cash UI for delivery and the plain cash UI for pickup
            // and dine-in. Gateway 4 selects the card option for pickup and dine-in. Gateway 1
            // fetches saved cards.
            if (selectedPaymentGateWay == 0) {
                if (btn_delivery.isSelected()){
                    setupCodUI();
                }else{
                    setupDineinPickupPaymentUI(true);
                }
            } else if (selectedPaymentGateWay == 1) {
                exeGetPaymentMethodTask();
            } else if (selectedPaymentGateWay == 2) {
                setupBTUI();
            } else if (selectedPaymentGateWay == 3) {
                setupMPUI();
            }else if(selectedPaymentGateWay == 4){
                setupDineinPickupPaymentUI(false);
            }
        } else if (requestCode == 13 && resultCode == Activity.RESULT_OK) {
            // Missing extras default to day 0 and slot 0.
            selectedPos1 = data.getIntExtra(Constants.EXTRA_POS_1, 0);
            selectedPos2 = data.getIntExtra(Constants.EXTRA_POS_2, 0);
            String strFinal = data.getStringExtra("str");
            setSelectedDeliveryTimeUI(selectedPos1, selectedPos2, strFinal);
        } else if (requestCode == Constants.ADD_ADDRESS_FROM_CART) {
            if (resultCode == Activity.RESULT_OK) {
                if(data!=null){
                    // A "back" extra of 1 means the user went back from the address screen, so the
                    // addresses fragment is shown again. A result with no data means an address
                    // was saved and is applied.
                    if(data.hasExtra("back")) {
                        int b = data.getIntExtra("back", 0);
                        if (b == 1) {
                            if (!layoutMyAddressesFragment.isShown()) {
                                layoutMyAddressesFragment.setVisibility(View.VISIBLE);
                                ivAdd.setVisibility(View.VISIBLE);
                                tvTitle.setText(getResources().getString(R.string.str_title_my_addresses));
                            }
                        }
                    }
                }else{
                    setDeliveryAddress(null);
                }
            }
        } else if (requestCode == 1514 && resultCode == RESULT_OK) {
            Variant variant = data.getParcelableExtra("Variant");
            String oldId = data.getStringExtra("OldId");
            Cart.editUniqueVariant(mDispensaryOrders.get(0).getDispensary(), variant, oldId);
            rvCart.getAdapter().notifyDataSetChanged();

            updateCart(0, variant, mDispensaryOrders.get(0).getDispensary());
        } else if (requestCode == Constants.RC_EDIT_ADDRESS && resultCode == RESULT_OK) {
            deliveryAddress = Util.getPrimaryDeliveryAddress(mPrefs);
            etNotes.setText(deliveryAddress.getNotes());
        }else if(requestCode == 44 && resultCode == RESULT_OK){
            clearDeepLinkFlags();
            // Flags are cleared first so enablePickupOptions takes the normal branch. A QR-scanned
            // outlet skips the slot request.
            scanned_qr = data.getBooleanExtra("scanned_qr",false);
            pickupOutlet = data.getParcelableExtra("selected_outlet");
            enablePickupOptions();
            if(!scanned_qr){
                getDeliveryTimeSlots();
            }
            tvoutletaddress.setText(mDispensaryOrders.get(0).getDispensary().getName()+" - "
                +pickupOutlet.getName());
        }else if(requestCode == 8 && resultCode == RESULT_OK){
            // The outlet comes from the scan; its location is checked only when Place Order is
            // tapped.
            dineinOutlet = data.getParcelableExtra("selected_outlet");
            enableDineinOptions();
            tvoutletaddress.setText(mDispensaryOrders.get(0).getDispensary().getName()+" - "+dineinOutlet.getName());
        }
        else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Selects a default time for the latest slot response and then applies the default tip.
     * isPreSelected is set first, so later slot refreshes keep the user's choice unless the
     * delivery time type is 0 (see onGetTimeSlotsResponse).
     */
    private void preSelectDeliveryTimeSlot() {
        isPreSelected = true;
        try {
            DetailDictionaryModel detailDictionaryModel = deliveryTimingModel.getDetail_dictionary();
            // Scans days in order for the first available slot. For example, day 0 with nothing
            // free and day 1 with its third slot free gives (1, 2). If nothing is free anywhere,
            // dayPos ends past the list, setSelectedDeliveryTimeUI throws, and the catch leaves
            // the label unchanged.
            if (detailDictionaryModel.getBusiness_type() != 0) {
                // select the first available slot
                int dayPos = 0;
                int slotPos = 0;
                boolean found = false;
                for (DeliverySlotsListModel deliverySlot : detailDictionaryModel.getDelivery_slot_list()) {
                    slotPos = 0;
                    for (SlotsModel slot : deliverySlot.getSlots()) {
                        if (slot.isIs_available()) {
                            found = true;
                            break;
                        }
                        slotPos++;
                    }
                    if (found) {
                        break;
                    }
                    dayPos++;
                }
                setSelectedDeliveryTimeUI(dayPos, slotPos, "");
            } else {
                // Type 0 defaults to overnight (selectedPos1 0), with a label built from the
                // overnight charge.
                setSelectedDeliveryTimeUI(0, -1, getResources().getString(R.string.str_overnight_delivery,
                    detailDictionaryModel.getOver_night_charges()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        preSelectTip();
    }

    /**
     * Defaults to the first tip when none is chosen. It rebuilds the sheet's adapter so the
     * highlight matches, then re-applies the amount so the total reflects the latest reply.
     */
    public void preSelectTip() {
        if (deliveryTimingModel != null && deliveryTimingModel.getTip_value_list() != null
            && deliveryTimingModel.getTip_value_list().size() > 0) {
            if (selectedTipIndex == -1) {
                selectedTipIndex = 0;
            }
            TipsAdapter t = new TipsAdapter(this, deliveryTimingModel.getTip_value_list(), selectedTipIndex);
            rv_tips.setAdapter(t);
            // The index past the list is the custom entry, whose amount stays as entered.
            if (selectedTipIndex >= deliveryTimingModel.getTip_value_list().size())
                showTipwWithTax(tipValue);
            else
                setupTipOnOrder(deliveryTimingModel.getTip_value_list().get(selectedTipIndex), false, selectedTipIndex);
        }
    }

    /**
     * Disables checkout until onGetPaymentMethodResult enables it again.
     */
    private void exeGetPaymentMethodTask() {
        Util.setViewAndChildrenEnabled(layoutCheckout, false);
        Util.exeGetPaymentMethod(getPaymentMethodInterface, mPrefs);
    }

    /**
     * Returns the first card marked primary, or null when there is none.
     */
    private PaymentMethodModel getPrimaryPaymentMethod(ArrayList<PaymentMethodModel>
                                                           paymentMethodModels) {
        if (paymentMethodModels == null) return null;
        for (PaymentMethodModel paymentMethodModel : paymentMethodModels) {
            if (paymentMethodModel.isPrimary()) {
                return paymentMethodModel;
            }
        }
        return null;
    }

    /**
     * With a primary card it selects the online gateway and enables Place Order. Without one it
     * sets NONE, disables Place Order and shows the no-card action. Picking a gateway in
     * onActivityResult enables the button again.
     */
    private void setupOnlinePaymentUi() {
        if (primaryPaymentMethodModel != null) {

            ivCardPaymentMethod.setVisibility(View.VISIBLE);
            ivCardPaymentMethod.setImageResource(Util.getPaymentMethodIcon(
                primaryPaymentMethodModel.getCardType()));

            ivPaymentMethod.setVisibility(View.GONE);
            tvPaymentMethod.setText(primaryPaymentMethodModel.getCardNumber());
            tvActionPaymentMethod.setText("(change)");
            tvActionPaymentMethod.setVisibility(View.VISIBLE);
            paymentGateway = PaymentGateway.PAYMENT_GATEWAY_ONLINE;
            Util.setEnabled(tvCheckout, true);
        }else{
            ivPaymentMethod.setVisibility(View.VISIBLE);
            ivPaymentMethod.setImageResource(R.drawable.ic_payment);

            ivCardPaymentMethod.setVisibility(View.GONE);



            tvPaymentMethod.setText("");
            tvActionPaymentMethod.setText(R.string.string_action_no_card);
            tvActionPaymentMethod.setVisibility(View.VISIBLE);
            paymentGateway = PaymentGateway.PAYMENT_GATEWAY_NONE;
            Util.setEnabled(tvCheckout, false);
        }
        cartAdapter.notifyDataSetChanged();
        refreshCartTotal();
    }

    /**
     * The change action appears only when COD is offered with at least one other gateway.
     */
    private void setupCodUI() {
        paymentGateway = PaymentGateway.PAYMENT_GATEWAY_CASH;
        Util.setEnabled(tvCheckout, true);
        ivCardPaymentMethod.setVisibility(View.GONE);

        ivPaymentMethod.setVisibility(View.VISIBLE);
        ivPaymentMethod.setImageResource(R.drawable.ic_cash);


        tvPaymentMethod.setText(R.string.string_cash_on_delivery);
        PaymentMethodOptions paymentOption = getPaymentOptionType();
        //Show Action, if other payment gateways are supported.
        if (paymentOption.isCod() && (paymentOption.isOnlinePayment() ||
            paymentOption.isMPos() || paymentOption.isBankTransfer())) {
            tvActionPaymentMethod.setText("(change)");
            tvActionPaymentMethod.setVisibility(View.VISIBLE);
        } else {
            tvActionPaymentMethod.setVisibility(View.GONE);
        }
        cartAdapter.notifyDataSetChanged();
        refreshCartTotal();
    }

    /**
     * Used for pickup and dine-in, where cash and card are the two choices. Card sets gateway 4,
     * and the change action is always shown.
     */
    private void setupDineinPickupPaymentUI(boolean isCash) {
        Util.setEnabled(tvCheckout, true);
        if(isCash) {
            paymentGateway = PaymentGateway.PAYMENT_GATEWAY_CASH;
            ivPaymentMethod.setImageResource(R.drawable.ic_cash);
            ivCardPaymentMethod.setVisibility(View.GONE);

            ivPaymentMethod.setVisibility(View.VISIBLE);
            tvPaymentMethod.setText("Cash");
        }else {
            ivCardPaymentMethod.setVisibility(View.GONE);
            ivPaymentMethod.setVisibility(View.VISIBLE);
            paymentGateway = PaymentGateway.PAYMENT_GATEWAY_BASIC_CARD;

            ivPaymentMethod.setImageResource(R.drawable.mastercard);
            tvPaymentMethod.setText("Card");
        }

        tvActionPaymentMethod.setText("(change)");
        tvActionPaymentMethod.setVisibility(View.VISIBLE);
        cartAdapter.notifyDataSetChanged();
        refreshCartTotal();
    }

    /**
     * The change action here also requires COD to be offered along with another gateway.
     */
    private void setupBTUI() {
        paymentGateway = PaymentGateway.PAYMENT_GATEWAY_BANK_TRANSFER;
        ivCardPaymentMethod.setVisibility(View.GONE);

        ivPaymentMethod.setVisibility(View.VISIBLE);

        ivPaymentMethod.setImageResource(R.drawable.bank_transfer);
        tvPaymentMethod.setText(R.string.string_bank_transfer);
        PaymentMethodOptions paymentOption = getPaymentOptionType();
        //Show Action, if other payment gateways are supported.
        if (paymentOption.isCod() && (paymentOption.isOnlinePayment() ||
            paymentOption.isMPos() || paymentOption.isBankTransfer())) {
            tvActionPaymentMethod.setText("(change)");
            tvActionPaymentMethod.setVisibility(View.VISIBLE);
        } else {
            tvActionPaymentMethod.setVisibility(View.GONE);
        }
        cartAdapter.notifyDataSetChanged();
        refreshCartTotal();
    }

    private void setupMPUI() {
        paymentGateway = PaymentGateway.PAYMENT_GATEWAY_MPOS;
        ivPaymentMethod.setImageResource(R.drawable.m_pos);

        ivCardPaymentMethod.setVisibility(View.GONE);

        ivPaymentMethod.setVisibility(View.VISIBLE);

        tvPaymentMethod.setText(R.string.string_mpos);
        PaymentMethodOptions paymentOption = getPaymentOptionType();
        //Show Action, if other payment gateways are supported.
        if (paymentOption.isCod() && (paymentOption.isOnlinePayment() ||
            paymentOption.isMPos() || paymentOption.isBankTransfer())) {
            tvActionPaymentMethod.setText("(change)");
            tvActionPaymentMethod.setVisibility(View.VISIBLE);
        } else {
            tvActionPaymentMethod.setVisibility(View.GONE);
        }
        cartAdapter.notifyDataSetChanged();
        refreshCartTotal();
    }

    /**
     * Sets NONE so Place Order insists on a choice; the label asks the user to pick one.
     */
    private void setupBothPaymentUI() {
        paymentGateway = PaymentGateway.PAYMENT_GATEWAY_NONE;
        ivPaymentMethod.setImageResource(R.drawable.ic_cash);

        ivCardPaymentMethod.setVisibility(View.GONE);

        ivPaymentMethod.setVisibility(View.VISIBLE);
        tvPaymentMethod.setText(R.string.string_payment_method_both);
        tvActionPaymentMethod.setVisibility(View.GONE);
        cartAdapter.notifyDataSetChanged();
        refreshCartTotal();
    }

    /**
     * Copies the payment label and chooses its icon by matching words in that label, with the card
     * icon as the fallback. The address line follows the order type, falling back to outlet names
     * when a pickup outlet has no address.
     */
    private void setupPlaceholderData(String type) {
        tvaddressPlaceholder.setVisibility(View.VISIBLE);
        tvorderAddressfield.setVisibility(View.VISIBLE);

        tvpaymethodPlaceholder.setVisibility(View.VISIBLE);
        tvorderPaymentfield.setVisibility(View.VISIBLE);
        ic_payment_holder.setVisibility(View.VISIBLE);

        tvorderPaymentfield.setText(tvPaymentMethod.getText().toString());
        if(tvPaymentMethod.getText().toString().contains("Cash")){
            ic_payment_holder.setImageResource(R.drawable.ic_cash);
        }
        else if(tvPaymentMethod.getText().toString().contains("Bank")){
            ic_payment_holder.setImageResource(R.drawable.bank_transfer);
        }
        else if(tvPaymentMethod.getText().toString().contains("mPOS")){
            ic_payment_holder.setImageResource(R.drawable.m_pos);
        }
        else{
            ic_payment_holder.setImageResource(R.drawable.ic_payment);
        }

        String add = "";
        if(type.equalsIgnoreCase("delivery")){
            add = tvAddress.getText().toString() + ", "+tvAddressLine2.getText().toString();
            tvaddressPlaceholder.setText("Delivery Address");
        }else{
            if(type.equalsIgnoreCase("pickup") && pickupOutlet.getAddress()!=null){
                add = mDispensaryOrders.get(0).getDispensary().getName()+" - "+ pickupOutlet.getAddress().getAddress_line1();
                tvaddressPlaceholder.setText("Pickup Address");
            }else if(type.equalsIgnoreCase("pickup") && pickupOutlet.getAddress()==null){
                if(!pickupOutlet.getName().equals(""))
                    add = mDispensaryOrders.get(0).getDispensary().getName()+" - "+ pickupOutlet.getName();
                else
                    add = mDispensaryOrders.get(0).getDispensary().getName();
                tvaddressPlaceholder.setText("Pickup Address");
            }else if(type.equalsIgnoreCase("dinein")) {
                add = mDispensaryOrders.get(0).getDispensary().getName()+" - "+dineinOutlet.getName();
                tvaddressPlaceholder.setText("Dinning at");
            }
        }

        tvorderAddressfield.setText(add);

    }

    /**
     * Builds the values for the summary dialog. Shipping stays "-1" for pickup and dine-in. With
     * free deliveries on delivery, the label drops the business's total charges. For example, 1116
     * total with 170 charges shows "Rs  946". Dine-in passes 0.0 for the actual delivery rate.
     */
    private void showOrderSummary(String type){
        DispensaryOrder order = mDispensaryOrders.get(0);

        String address = "";
        String shipping = "-1";
        if(btn_delivery.isSelected()){
            address = tvAddress.getText().toString() + ", "+tvAddressLine2.getText().toString();
            shipping = getCheckoutBusiness().getTotal_charges()!=0&&!Util.isFreeDeliveries(mPrefs) ? "Rs " + Util.priceFormatter(order.getDispensary().getTotal_charges()) : getResources().getString(R.string.str_shipment_free);
        }else{
            if(btn_self_pickup.isSelected() && pickupOutlet.getAddress()!=null){
                address = order.getDispensary().getName()+" - "+ pickupOutlet.getAddress().getAddress_line1();
            }else if(btn_self_pickup.isSelected() && pickupOutlet.getAddress()==null){
                if(!pickupOutlet.getName().equals(""))
                    address = order.getDispensary().getName()+" - "+ pickupOutlet.getName();
                else
                    address = order.getDispensary().getName();
            }
        }

        int cartsize = Cart.getCartCount();
        String total = order.getStrDispensarySubTotal();
        String percent_tax = String.format("%.2f%%", order.getDispensary().getTax_percentage());
        double tax = order.getTotalTax(paymentGateway.getPaymentGateWay());
        double final_amt = Cart.getCartTotal(mPrefs, paymentGateway.getPaymentGateWay(), btn_delivery.isSelected());
        String buy_item = "Rs " + Util.priceFormatter(final_amt);

        if (tipValue>0) {
            buy_item = "Rs " + Util.priceFormatter(tipValue + final_amt + tipPercentValue);
        }
        if (Util.isFreeDeliveries(mPrefs) && btn_delivery.isSelected()) {
            buy_item = String.format("%s %.0f", "Rs ", final_amt-getCheckoutBusiness().getTotal_charges());
        }
        if(type.equals("dinein")) {
            mCustomDialogues.showOrderSummaryDialog(address, cartsize+ "", total, order.getDispensary().getTotal_charges(), shipping, 0.0, percent_tax, tax, buy_item, addEditClientAddressInterface, deliveryAddress,tvPaymentMethod.getText().toString(), type, tipValue + tipPercentValue, order.getDispensary().getDisclaimer_note() );
        }
        else{
            mCustomDialogues.showOrderSummaryDialog(address, cartsize + "", total, order.getDispensary().getTotal_charges(), shipping, deliveryTimingModel.getDetail_dictionary().getDelivery_rate_charges_actual(), percent_tax, tax, buy_item, addEditClientAddressInterface, deliveryAddress,tvPaymentMethod.getText().toString(), type, tipValue + tipPercentValue, order.getDispensary().getDisclaimer_note() );
        }

    }


    /**
     * Runs on the main thread after the delay. It reads the carrier buttons when it runs, not when
     * it was posted.
     */
    private Runnable input_finish_checker = new Runnable() {
        public void run() {
            if(btn_delivery.isSelected()) {
               startCheckOut("delivery");
            }else{
                if(btn_self_pickup.isSelected()){
                    startCheckOut("pickup");
                }else {
                    startCheckOut("dinein");
                }
            }
        }
    };

    /**
     * The disable layer blocks touches during the wait. A new Handler is made each time, and
     * Cancel removes the runnable from the latest one.
     */
    private void placeOrder(){
        disable_layer.setVisibility(View.VISIBLE);
        dotLoader.setVisibility(View.VISIBLE);
        cancel_order.setVisibility(View.VISIBLE);
        // checkout starts after a short delay so the user can still cancel
        handler = new Handler();
        handler.postDelayed(input_finish_checker, 3000);
    }

    /**
     * With permission and a connected client, it starts updates and verification follows in
     * onLocationChanged. A missing permission shows the location-required dialog.
     */
    private void getDineinLocation(){
        if (Util.checkLocationPermission1(CartActivity.this)) {
            if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                startLocationUpdates();
            }else{
                Toast.makeText(CartActivity.this, "Couldn't get your location, try again.", Toast.LENGTH_SHORT).show();
            }
        }else{
            showLocationRequireDialog();
        }

    }

    /**
     * With GPS off, the location-off dialog offers settings instead of requesting updates.
     */
    private void startLocationUpdates() {
        if (ContextCompat.checkSelfPermission(this,
            Manifest.permission.ACCESS_FINE_LOCATION)
            == PackageManager.PERMISSION_GRANTED) {
            if (Util.checkGpsState()) {
                LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
            } else {
                showLocationOffDialog();
            }
        }
    }

    /**
     * Updates every 10 seconds, no faster than every 5, at high accuracy; onLocationChanged stops
     * them after the first non-null fix.
     */
    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(10000);
        mLocationRequest.setFastestInterval(5000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    private void showLocationOffDialog() {
        enumAlertType = AddressActivity.AlertType.LOCATION_OFF;
        Util.showLocationDialog(mCustomDialogues, CartActivity.this,
            getResources().getString(R.string.str_alert_location_off_heading),
            getResources().getString(R.string.str_alert_location_off_msg),
            getResources().getString(R.string.str_alert_option_setting),
            getResources().getString(R.string.str_alert_option_decline), CartActivity.this);
    }

    private void showLocationRequireDialog() {
        enumAlertType = AddressActivity.AlertType.REQUIRE_LOCATION;
        Util.showLocationDialog(mCustomDialogues, CartActivity.this,
            getResources().getString(R.string.str_alert_location_required_heading),
            getResources().getString(R.string.str_alert_location_require_msg),
            getResources().getString(R.string.str_alert_option_allow),
            getResources().getString(R.string.str_alert_option_decline), CartActivity.this);
    }

    /**
     * Header, address text and image follow the carrier. Edit only closes the dialog. Confirm
     * closes it and starts the delayed placement that Cancel can still stop.
     */
    private void setupAddressConfirmationDialog(){

        final Dialog dialog = new Dialog(this, R.style.CustomDialog);
        dialog.setContentView(R.layout.addressconfirmation_dialog_layout);
        dialog.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);

        TextView tv_header = (TextView) dialog.findViewById(R.id.tv_header);
        TextView tv_edit = (TextView) dialog.findViewById(R.id.tv_edit);
        tv_edit.setPaintFlags(tv_edit.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        Button btnDialogPossitive = (Button) dialog.findViewById(R.id.btnDialogPossitive);
        TextView tv_header_address = (TextView) dialog.findViewById(R.id.tv_header_address);
        ImageView iv_holder = (ImageView) dialog.findViewById(R.id.iv_holder);

        if(btn_delivery.isSelected()){
            tv_header.setText("Please review your address");
            tv_header_address.setText(tvAddress.getText().toString()+"\n"+tvAddressLine2.getText().toString());
            iv_holder.setImageResource(R.drawable.delivery_holder);
        }else if(btn_self_pickup.isSelected()){
            tv_header.setText("Confirm your Pickup Point");
            tv_header_address.setText(tvoutletaddress.getText().toString());
            iv_holder.setImageResource(R.drawable.pickup_placeholder);
        }else {
            tv_header.setText("Are you Dinning at");
            tv_header_address.setText(tvoutletaddress.getText().toString());
            iv_holder.setImageResource(R.drawable.dinein_placeholder);
        }

        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnDialogPossitive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                placeOrder();
            }
        });

        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Request code 2 is the location permission result. After a grant, updates start if
            // the client is connected and GPS is on, and the location-off dialog shows if GPS is
            // off. A denial does nothing.
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (mGoogleApiClient != null && mGoogleApiClient.isConnected() && Util.checkGpsState()) {
                        startLocationUpdates();
                    }if(!Util.checkGpsState()){
                        showLocationOffDialog();
                    }
                }
                return;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Hides the fragment at once instead of sliding it out, then reapplies the primary address
        // and fetches slots through setDeliveryAddress.
        if (layoutMyAddressesFragment.getVisibility() == View.VISIBLE) {
            layoutMyAddressesFragment.setVisibility(View.GONE);
            setDeliveryAddress(null);
        }
        else {
            super.onBackPressed();
        }
    }

    /**
     * A zero latitude means no address, and the row shows the prompt. Otherwise it joins house
     * number, apartment and street with commas, skipping empty parts; for example "12", "" and
     * "Main Rd" give "12, Main Rd". The city goes on the second line, and the notes hint changes
     * with whether notes exist.
     */
    private void setupDeliveryAddressUi(Intent intent) {
        deliveryAddress = Util.getPrimaryDeliveryAddress(mPrefs);
        if(deliveryAddress.getLatitude() == 0){
            tvAddress.setText(getString(R.string.where_to_deliver));
            tvAddressLine2.setText("");
            tvAddressLine2.setVisibility(View.GONE);
        }else{
            StringBuilder stringBuilder = new StringBuilder();
            if (!deliveryAddress.getHouse_no().isEmpty()) {
                stringBuilder.append(deliveryAddress.getHouse_no());
                stringBuilder.append(", ");
            }
            if (!deliveryAddress.getApart_no().isEmpty()) {
                stringBuilder.append(deliveryAddress.getApart_no());
                stringBuilder.append(", ");
            }
            if (!deliveryAddress.getStreet().isEmpty()) {
                stringBuilder.append(deliveryAddress.getStreet());
            }

            tvAddress.setText(stringBuilder);
            tvAddressLine2.setText(deliveryAddress.getCity());
            tvAddressLine2.setVisibility(View.VISIBLE);

            String Note = deliveryAddress.getNotes();

            etNotes.setText(Note);

            if (TextUtils.isEmpty(Note)) {
                tilNotes.setHint(getString(R.string.hint_delivery_note_inactive));
            }else {
                tilNotes.setHint(getString(R.string.hint_delivery_note_active));
            }

        }

    }

    /**
     * Reruns initSteps when the sign-in broadcast arrives so a guest who signs in gets addresses,
     * slots and payment loaded without leaving the screen.
     */
    class SignInBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            initSteps();
        }
    }
}
