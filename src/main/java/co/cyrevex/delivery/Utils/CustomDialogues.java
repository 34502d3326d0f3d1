/*
 * Builds and drives the app's reusable dialogs: a delivery-area selector, a message box, a
 * two-button alert, a location prompt, a force-update notice, a fee breakdown, a
 * business-unavailable notice, a two-option bottom sheet, an order summary, a package purchase
 * confirmation, an add-to-cart variant picker and a driver and business rating form. The
 * constructor loads three typefaces and then inflates most of these dialogs once, keeping their
 * views in fields so that the show methods mostly just fill in text and visibility before showing.
 * The add-to-cart and rating dialogs are instead rebuilt each time their setup method runs. Click
 * results go back through listener interfaces: some are cast from the construction context, and
 * others are passed to a show method and held in a field until the next call replaces them. Cart
 * changes are announced by a local broadcast, and rating results go to static methods of the store
 * or order fragment, chosen by Constants.CURRENT_UI.
 */
package co.cyrevex.delivery.Utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.cyrevex.UpdateProductList;
import co.cyrevex.delivery.Adapters.CartVariantsAdapter;
import co.cyrevex.delivery.Adapters.ModifiedVariantsAdapter;
import co.cyrevex.delivery.Adapters.ProductAdapter;
import co.cyrevex.delivery.Adapters.ServerAdapter;
import co.cyrevex.delivery.CartActivity;
import co.cyrevex.delivery.CategorySelectionActivity;
import co.cyrevex.delivery.Fragments.OrderFragment;
import co.cyrevex.delivery.Fragments.StoreFragment;
import co.cyrevex.delivery.Interfaces.AddEditDeleteClientAddressInterface;
import co.cyrevex.delivery.Interfaces.BsdOptionsInterface;
import co.cyrevex.delivery.Interfaces.CartInterface;
import co.cyrevex.delivery.Interfaces.CitySelectorDialogInterface;
import co.cyrevex.delivery.Interfaces.DialogAlertOptionsClickInterface;
import co.cyrevex.delivery.Interfaces.DialogDetailViewClickInterface;
import co.cyrevex.delivery.Interfaces.DialogMessageClickInterface;
import co.cyrevex.delivery.R;
import co.cyrevex.delivery.StoreActivity;
import co.cyrevex.delivery.UpdateProfileActivity;
import co.cyrevex.delivery.models.Address;
import co.cyrevex.delivery.models.DeliveryPkgModel;
import co.cyrevex.delivery.models.Dispensary;
import co.cyrevex.delivery.models.DispensaryFeaturedProduct;
import co.cyrevex.delivery.models.PendingRating;
import co.cyrevex.delivery.models.Product;
import co.cyrevex.delivery.models.Server;
import co.cyrevex.delivery.models.Variant;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Class for callling customize dialogues
 */
public class CustomDialogues {

    /**
     * Each instance keeps the context it was built with, for itself and for the listeners it
     * builds.
     */
    private Context context;
    /**
     * showChangerServerDialogue shows this dialog only when it is not null, and no setup method in
     * this class builds it.
     */
    public Dialog changeServerdialogue;
    ArrayList<Server> serverArrayList;
    /**
     * Replaced each time setupAddToCartDialog runs, so notifyDialogListChanged always refreshes
     * the list of the most recently built add-to-cart dialog.
     */
    ModifiedVariantsAdapter modifiedVariantsAdapter;
    /**
     * Static, so every CustomDialogues instance shares whichever listener was set last through
     * setListUpdateListener. It is null until that method is first called, and each new
     * ModifiedVariantsAdapter receives the value it holds at build time.
     */
    static UpdateProductList updateProductList;
    /**
     * Written by showOrderSummaryDialog and read only when Place Order is clicked, where it is
     * passed to CartActivity.startCheckOut. The order summary must therefore have been shown
     * before a click can check out with the right type.
     */
    String order_type;
    /**
     * Set by showAddToCartDialog before setupAddToCartDialog runs, because the CartVariantsAdapter
     * built there is handed this value. Calling setupAddToCartDialog directly passes whatever
     * interface an earlier show call left here.
     */
    private CartInterface mCartInterface;
    private RecyclerView addToCartRvVariants;
    private RecyclerView rvModifiedVariants;
    private TextView addToCartTvProductName;
    private TextView addToCartTvSubtotal;
    private TextView addToCartTvSubtotalValue;
    /**
     * A new dialog is assigned on each setupAddToCartDialog call; dismissAddToCartDialog acts on
     * the latest one and would fail if no setup had run yet.
     */
    public Dialog addToCartDialog;

    /**
     * ok belongs to the alert dialog. The remaining views belong to the rating dialog and are
     * looked up again on every setUpDriverRatingDialogue call, so fillUpDataOfRatingDailogue and
     * setFontsOfDriverRatingDialogue always work on the newest rating dialog's views and need that
     * setup to have run first.
     */
    TextView ok, ordernum, drivername, rateDriverTag, tv_pharmacy_name, tv_shipment, tv_tax_tag, total_bill, submitRating, tvRateBusiness, tvYouBought, tvOptionalLbl, tvRateLbl, tvRateDriver, tvSubTotal;
    ImageView driverimg, iv_delivery_icon;
    EditText et_comment;
    RatingBar ratingBarDriver, ratingBarBusiness;
    ProductAdapter productAdapter;
    RecyclerView products;
    ServerAdapter serverAdapter;
    RecyclerView servers;
    /**
     * The two bottom-sheet buttons; showBsdOptions relabels them each time before showing.
     */
    Button btnOne, btnTwo;
    /**
     * The views of the area selector. setMessageView switches their visibility and text to show
     * one state at a time.
     */
    public RelativeLayout spinner_rl;
    public TextView spinner_text, error_message, tvOr, tvTryDifferentLocation;
    private TextView location_message;
    /**
     * Heading and message of the alert dialog. showAlertDialogue changes only the message, so the
     * heading keeps whatever the layout gives it.
     */
    TextView heading, message;
    /**
     * setTypeFace styles this view only when it is not null, and no setup method in this class
     * assigns it.
     */
    TextView done;
    public Spinner spinner_list;
    /**
     * Stays null until setUpDriverRatingDialogue runs, which is why showRatingDialogue and
     * dismissRatingDialogue check it first.
     */
    public Dialog driverRatingDialogue;
    LinearLayoutManager llm;
    TextView decline, allow;
    public Dialog alert_dialogue;
    public Dialog cityDialog;
    private Dialog location_dialogue;
    private TextView tvLocationDialogHeading;
    /**
     * Made visible by showCitySelectorDialoge(true) and hidden again by every setMessageView call,
     * so it shows only while the city list is loading.
     */
    public ProgressBar progress;
    public Button shop_now;
    public RelativeLayout rlScreen;
    private TextView label;
    /**
     * Set by showCitySelectorDialoge and called without a null check by the area selector's
     * buttons. The dialog must therefore be opened through that method before any of its buttons
     * can be clicked.
     */
    CitySelectorDialogInterface dialogcityClickInterface;
    /**
     * Shared by the alert-options dialog and the location dialog. Whichever of
     * showAlertDialogOptions or showLocationDialogue was called last decides who receives clicks
     * from both dialogs.
     */
    DialogAlertOptionsClickInterface dialogAlertOptionsClickInterface;
    /**
     * Attached to the spinner only when populateCityDialog gets a non-empty list, so selections do
     * nothing before then.
     */
    private AdapterView.OnItemSelectedListener onItemSelectedListener;
    /**
     * Holds this instance so the anonymous listeners can reach it, and so it can be handed to
     * CartVariantsAdapter as the dialog owner.
     */
    private CustomDialogues mCustomDialogues;
    /**
     * One manager and one Intent are reused for every cart-update broadcast. Each send overwrites
     * the extras left by the previous one.
     */
    private LocalBroadcastManager lbmCartUpdate;
    private Intent iCartUpdate;
    /**
     * These are instance fields, so each new CustomDialogues loads all three fonts from assets in
     * its constructor. The later null checks only prevent reloading within the same instance.
     */
    Typeface spartanMBTypeface, spartanMBBoldTypeface, semiBoldspartanMBTypeface;
    private Dialog messageDialog;
    private TextView tvMessageHeading;
    private TextView tvMessage;
    private TextView tvMessageBtn;
    private Dialog feeBreakdownDialog;
    private TextView tvLmFeeAmount;
    private TextView tvTotalFeeAmount;
    private TextView tvDeliveryFeeAmout;
    private Dialog detailScreenOptionsDialog;
    private BottomSheetDialog bsdOptions;
    private Dialog dialogAlertOptions;
    private TextView tvDialogAlertOptionsHeading;
    private TextView tvDialogAlertOptionsMessage;
    private TextView tvDialogAlertOptionsPositiveBtn;
    private TextView tvDialogAlertOptionsNegativeBtn;
    /**
     * Set only through setActivity. The area selector's link and address row pass it on or test
     * its type, so it should be set before the city dialog is used. While it is null, the link
     * takes the plain hide branch.
     */
    private Activity activity;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Common Constructor
     *
     * @param ctx Activity's Context from where this constructor is called
     */
    public CustomDialogues(Context ctx) {
        context = ctx;
        // Kept for the area selector's address row, which passes it to
        // Util.startAddressActivityForResult when clicked.
        prefs = new Prefs(context);
        mCustomDialogues = this;
        lbmCartUpdate = LocalBroadcastManager.getInstance(context);
        // Every cart-update broadcast carries this single action, so receivers must register for
        // exactly this string.
        iCartUpdate = new Intent("com.cyrevex.delivery.cart.update.broadcast");
        // The fonts are loaded before the setup calls below, because each setup applies its
        // typefaces immediately. Run in the other order, the views would receive null typefaces.
        if (spartanMBTypeface == null) {
            spartanMBTypeface = Typeface.createFromAsset(context.getAssets(), Constants.FONT_PATH);
        }
        if (spartanMBBoldTypeface == null) {
            spartanMBBoldTypeface = Typeface.createFromAsset(context.getAssets(), Constants.BOLD_FONT_PATH);
        }
        if(semiBoldspartanMBTypeface == null) {
            semiBoldspartanMBTypeface = Typeface.createFromAsset(context.getAssets(), Constants.SEMI_BOLD_FONT_PATH);
        }
        // Each setup inflates its dialog once and caches the views; every show and dismiss method
        // for these dialogs relies on this having run in the constructor.
        setupMessageDialog();
        setUpAlertDialogie();
        setUpAlertDialogOptions();
        setUpLocationDialogue();
        setupDetailScreenOptionsDialog();
        setupForceUpdateDialog();
        setupFeeBreakdownDialog();
        setupBusinessUnAvailableDialog();
        setupBsdOptions();
        setupOrderSummaryDialog();
        setupConfirmBuyPkgDialog();
        setupCitySelectorDialog();
        // Must come after setupMessageDialog, setUpAlertDialogie and setUpLocationDialogue,
        // because it dereferences their views without checks. It also replaces the regular face
        // that setUpLocationDialogue gave the allow and decline buttons with the bold face.
        setTypeFace();

    }

    /**
     * Builds the full-screen, translucent area selector. It is not cancelable, so back does not
     * close it, and it stays open until a click branch or a caller hides it.
     */
    private void setupCitySelectorDialog() {

        cityDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        cityDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = cityDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        // Clears the window's blur flag, so the content behind the translucent dialog is not
        // blurred.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        cityDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        cityDialog.setContentView(R.layout.delivery_city_dialoge_view);
        cityDialog.setCancelable(false);
        progress = (ProgressBar) cityDialog.findViewById(R.id.progress);
        label = (TextView) cityDialog.findViewById(R.id.title);
        spinner_text = (TextView) cityDialog.findViewById(R.id.spinner_text);
        tvOr = (TextView) cityDialog.findViewById(R.id.tvOr);
        error_message = (TextView) cityDialog.findViewById(R.id.error_message);
        shop_now = (Button) cityDialog.findViewById(R.id.shop_now);
        tvTryDifferentLocation = (TextView) cityDialog.findViewById(R.id.tvTryDifferentLocation);
        // Hidden until the first setMessageView call, which makes this link visible for every
        // message type.
        tvTryDifferentLocation.setVisibility(View.GONE);
        tvTryDifferentLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In a StoreActivity the click is reported and the dialog hides. In a
                // CategorySelectionActivity it is reported and the dialog stays open but returns
                // to the first-time view. Anywhere else the dialog only hides. mFrom carries the
                // index stored by the last "non_above" or "fromCart" view, or 0.
                if (activity instanceof StoreActivity) {
                    dialogcityClickInterface.dialogCityOnClick(activity.getResources().getString(R.string.try_different_location), 0, mFrom);
                    mCustomDialogues.cityDialog.hide();
                } else if (activity instanceof CategorySelectionActivity) {
                    dialogcityClickInterface.dialogCityOnClick(activity.getResources().getString(R.string.try_different_location), 0, mFrom);
                    setMessageView("firstTime", "", 0);
                } else {
                    mCustomDialogues.cityDialog.hide();
                }
            }
        });
        spinner_list = (Spinner) cityDialog.findViewById(R.id.spinner_list);
        spinner_rl = (RelativeLayout) cityDialog.findViewById(R.id.spinner_rl);
        rlScreen = (RelativeLayout) cityDialog.findViewById(R.id.rlScreen);
        onItemSelectedListener = new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long id) {
                // An empty entry is ignored. "None of above" switches to the not-served view with
                // an empty city name. Any other entry switches to the "city" view.
                if (!spinner_list.getSelectedItem().toString().equals("")) {
                    if (spinner_list.getSelectedItem().toString().equals("None of above")) {
                        setMessageView("non_above", "", 0);
                    } else
                        setMessageView("city", "", 0);
                    // Must follow setMessageView, because the "city" view writes "Choose" into
                    // spinner_text; run the other way, the chosen name would be overwritten.
                    spinner_text.setText(spinner_list.getSelectedItem().toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        };

        shop_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the button's current label rather than a code. The listener tells the
                // states apart by the text setMessageView last set: "Try Again !", "Cities We
                // Operate In" or "Shop Now".
                dialogcityClickInterface.dialogCityOnClick(shop_now.getText().toString(), 0, mFrom);
            }

        });

        spinner_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the address screen in auto-current-location mode, then makes the row
                // unclickable so a second tap cannot open it again. Only
                // setMessageView("firstTime") makes the row clickable again.
                Util.startAddressActivityForResult(activity, null, prefs, null, Constants.AUTO_CURRENT_LOCATION);
                spinner_rl.setClickable(false);
            }
        });

        label.setTypeface(spartanMBBoldTypeface);
        spinner_text.setTypeface(spartanMBTypeface);
        error_message.setTypeface(spartanMBTypeface);
        shop_now.setTypeface(semiBoldspartanMBTypeface);
        tvTryDifferentLocation.setTypeface(spartanMBTypeface);
    }

    /**
     * Reset to 0 by every setMessageView call and set to its index only by the "non_above" and
     * "fromCart" views. Every dialogCityOnClick call passes it as its third argument.
     */
    private int mFrom = 0;
    Prefs prefs;

    /**
     * The first block resets what every state shares: progress hidden, spinner row and list
     * invisible, link visible, default label, mFrom 0. Each type then changes things from there.
     * tvOr, the link's text and colour, and shop_now's text are not reset, so they keep what an
     * earlier type set unless the new type sets them. An unknown type leaves only the reset
     * applied, and msgType must not be null.
     */
    public void setMessageView(String msgType, String current_city, int index) {
        progress.setVisibility(View.GONE);
        spinner_rl.setVisibility(View.INVISIBLE);
        spinner_list.setVisibility(View.INVISIBLE);
        tvTryDifferentLocation.setVisibility(View.VISIBLE);
        label.setText("Select your delivery area");
        mFrom = 0;
        // Connection and server failures share one layout, a visible message plus a retry button
        // labelled "Try Again !". They differ only in the message text.
        if (msgType.equals("internet")) {
            shop_now.setVisibility(View.VISIBLE);
            error_message.setVisibility(View.VISIBLE);
            error_message.setText("It seems you are not connected to internet, Please check your connection and press Try Again.");
            shop_now.setText("Try Again !");
        } else if (msgType.equals("server")) {
            shop_now.setVisibility(View.VISIBLE);
            error_message.setVisibility(View.VISIBLE);
            error_message.setText("It seems something went wrong, Please press Try Again.");
            shop_now.setText("Try Again !");
        } else if (msgType.equals("non_above")) {
            shop_now.setVisibility(View.VISIBLE);
            error_message.setVisibility(View.VISIBLE);
            // current_city is placed inside bold tags and parsed by Html.fromHtml. For example,
            // "Springfield" becomes a sentence with that name in bold, while an empty city leaves
            // an empty bold span.
            String mText = "Sorry! we are not in <b>" + current_city + "</b> yet. We are only in selected few cities. However, we are expanding fast.";
            error_message.setText(Html.fromHtml(mText));
            shop_now.setText("Cities We Operate In");
            tvTryDifferentLocation.setVisibility(View.VISIBLE);
            label.setText("We are not delivering there yet!");
            tvOr.setVisibility(View.GONE);
            tvTryDifferentLocation.setText("Try different location");
            tvTryDifferentLocation.setTextColor(context.getResources().getColor(R.color.black));
            // ORs the underline flag into the existing paint flags, so any other flags already on
            // the link are kept.
            tvTryDifferentLocation.setPaintFlags(tvTryDifferentLocation.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            // Keeps the caller's index, which the link and the shop button pass back to the
            // listener as their third argument.
            mFrom = index;
        } else if (msgType.equals("city")) {
            shop_now.setVisibility(View.VISIBLE);
            error_message.setVisibility(View.GONE);
            shop_now.setText("Shop Now");
            spinner_text.setText("Choose");
            spinner_rl.setVisibility(View.VISIBLE);
            spinner_list.setVisibility(View.VISIBLE);
        } else if (msgType.equals("firstTime")) {
            shop_now.setVisibility(View.GONE);
            error_message.setVisibility(View.GONE);
            spinner_rl.setVisibility(View.VISIBLE);
            spinner_list.setVisibility(View.GONE);
            spinner_rl.setClickable(true);
            label.setText(Constants.LABEL);
            tvOr.setVisibility(View.VISIBLE);
            tvTryDifferentLocation.setText("Enter Your Address");
            tvTryDifferentLocation.setTextColor(context.getResources().getColor(R.color.current_location_btn_bg));
            tvTryDifferentLocation.setPaintFlags(tvTryDifferentLocation.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        } else if (msgType.equals("fromCart")) {
            shop_now.setVisibility(View.VISIBLE);
            error_message.setVisibility(View.VISIBLE);
            String mText = "Sorry! we are not in <b>" + current_city + "</b> yet. We are only in selected few cities. However, we are expanding fast.";
            error_message.setText(Html.fromHtml(mText));
            shop_now.setText("Cities We Operate In");
            shop_now.setVisibility(View.GONE);
            tvTryDifferentLocation.setVisibility(View.VISIBLE);
            label.setText("We are not delivering there yet!");
            mFrom = index;
        }
    }

    /**
     * Always replaces the stored listener. With showProgressBar true it shows the spinner and
     * hides the button until populateCityDialog or setMessageView changes the view. With false,
     * the views stay as the last state left them.
     */
    public void showCitySelectorDialoge(boolean showProgressBar, CitySelectorDialogInterface mDialogCityClickInterface) {
        dialogcityClickInterface = mDialogCityClickInterface;
        if (showProgressBar) {
            progress.setVisibility(View.VISIBLE);
            shop_now.setVisibility(View.GONE);
        }
        cityDialog.show();
    }

    /**
     * A filled list becomes the spinner's entries. A null or empty list shows the "internet" view
     * when there is no connection, and the "server" view otherwise.
     */
    public void populateCityDialog(List<String> cityList) {
        if (cityList != null && cityList.size() > 0) {
            // An empty string or "None of above" in the list gets the special handling in
            // onItemSelectedListener; other strings are treated as served cities.
            spinner_list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, cityList));
            spinner_list.setOnItemSelectedListener(onItemSelectedListener);
            setMessageView("firstTime", "", 0);
        } else if (!Util.checkInternetConnection(context)) {
            setMessageView("internet", "", 0);
        } else {
            setMessageView("server", "", 0);
        }
    }

    private void setupMessageDialog() {
        // If the context does not implement the interface, the cast fails and dmci stays null, so
        // the OK button then only dismisses.
        DialogMessageClickInterface dmci = null;
        try {
            dmci = (DialogMessageClickInterface) context;
        } catch (ClassCastException e) {
            // the context does not listen for message clicks
        }

        messageDialog = new Dialog(context, R.style.CustomDialog);
        messageDialog.setContentView(R.layout.dialog_message);

        tvMessageHeading = (TextView) messageDialog.findViewById(R.id.heading);
        tvMessage = (TextView) messageDialog.findViewById(R.id.message);
        tvMessageBtn = (TextView) messageDialog.findViewById(R.id.ok);

        final DialogMessageClickInterface finalDmci = dmci;
        tvMessageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the callback, so the callback can open another
                // message dialog without being blocked by the isShowing check.
                hideMessageDialog();
                if (finalDmci != null) {
                    finalDmci.dialogMessageOnClick();
                }
            }
        });

        tvMessageHeading.setTypeface(spartanMBBoldTypeface);
        tvMessage.setTypeface(spartanMBTypeface);
        tvMessageBtn.setTypeface(spartanMBTypeface);
    }

    /**
     * A call made while the dialog is already showing is dropped entirely, so the first message
     * stays on screen and the new text is lost.
     */
    public void showMessageDialog(String message, String button, String heading) {
        if (!messageDialog.isShowing()) {
            tvMessage.setText(message);
            tvMessageBtn.setText(button);
            tvMessageHeading.setText(heading);
            messageDialog.show();
        }
    }

    public void hideMessageDialog() {
        messageDialog.dismiss();
    }

    /**
     * Not cancelable, so the user must pick a button. Both buttons dismiss before notifying the
     * shared dialogAlertOptionsClickInterface, which showLocationDialogue must have set for any
     * callback to happen.
     */
    public void setUpLocationDialogue() {

        location_dialogue = new Dialog(context, R.style.CustomDialog);
        location_dialogue.setContentView(R.layout.location_dialogue);
        location_dialogue.setCancelable(false);
        tvLocationDialogHeading = (TextView) location_dialogue.findViewById(R.id.tvGeolocationLbl);
        location_message = (TextView) location_dialogue.findViewById(R.id.loc_message);
        decline = (TextView) location_dialogue.findViewById(R.id.tv_decline);
        allow = (TextView) location_dialogue.findViewById(R.id.tv_allow);

        decline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                location_dialogue.dismiss();
                if (dialogAlertOptionsClickInterface != null) {
                    dialogAlertOptionsClickInterface.onClickNegativeBtn();
                }
            }
        });

        allow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                location_dialogue.dismiss();
                // The permission check runs before the positive callback, so the listener is told
                // only after the check has been started.
                Util.checkLocationPermission(context);
                if (dialogAlertOptionsClickInterface != null) {
                    dialogAlertOptionsClickInterface.onClickPositiveBtn();
                }
            }
        });

        tvLocationDialogHeading.setTypeface(spartanMBBoldTypeface);
        location_message.setTypeface(spartanMBTypeface);
        allow.setTypeface(spartanMBTypeface);
        decline.setTypeface(spartanMBTypeface);

    }

    /**
     * Cancelable, but only the OK button calls UpdateProfileActivity.closeIt(); closing the dialog
     * with back or an outside tap skips that call.
     */
    public void setUpAlertDialogie() {

        alert_dialogue = new Dialog(context, R.style.CustomDialog);
        alert_dialogue.setContentView(R.layout.notification_dialogue);
        alert_dialogue.setCancelable(true);

        ok = (TextView) alert_dialogue.findViewById(R.id.ok);
        heading = (TextView) alert_dialogue.findViewById(R.id.heading);
        message = (TextView) alert_dialogue.findViewById(R.id.message);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert_dialogue.dismiss();
                // Runs after every OK click, whichever screen showed the alert.
                UpdateProfileActivity.closeIt();
            }
        });

    }


    /**
     * Both null checks let this run even if setup has not built the views; only the message text
     * changes, not the heading.
     */
    public void showAlertDialogue(String msg) {
        if (message != null) {
            message.setText("" + msg);
        }
        if (alert_dialogue != null) {
            alert_dialogue.show();
        }
    }

    /**
     * Unlike the location dialog, the negative button here only dismisses and never calls
     * onClickNegativeBtn; the positive button calls the listener first and then dismisses.
     */
    private void setUpAlertDialogOptions() {
        dialogAlertOptions = new Dialog(context, R.style.CustomDialog);
        dialogAlertOptions.setContentView(R.layout.dialog_alert_options);
        tvDialogAlertOptionsPositiveBtn = (TextView) dialogAlertOptions.findViewById(R.id.alertDialogOptionsPositiveBtn);
        tvDialogAlertOptionsNegativeBtn = (TextView) dialogAlertOptions.findViewById(R.id.alertDialogOptionsNegativeBtn);
        tvDialogAlertOptionsHeading = (TextView) dialogAlertOptions.findViewById(R.id.alertDialogOptionsHeading);
        tvDialogAlertOptionsMessage = (TextView) dialogAlertOptions.findViewById(R.id.alertDialogOptionsMessage);

        tvDialogAlertOptionsPositiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogAlertOptionsClickInterface != null) {
                    dialogAlertOptionsClickInterface.onClickPositiveBtn();
                }
                dismissAlertDialogOptions();
            }
        });

        tvDialogAlertOptionsNegativeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAlertDialogOptions();
            }
        });
        tvDialogAlertOptionsHeading.setTypeface(spartanMBBoldTypeface);
        tvDialogAlertOptionsMessage.setTypeface(spartanMBTypeface);
        tvDialogAlertOptionsPositiveBtn.setTypeface(spartanMBTypeface);
        tvDialogAlertOptionsNegativeBtn.setTypeface(spartanMBTypeface);
    }

    /**
     * The listener is replaced even when the dialog is already showing, but the texts are not. A
     * second call while it is open therefore keeps the old text and sends positive clicks to the
     * new listener.
     */
    public void showAlertDialogOptions(String heading, String message, String
            positiveBtn, String negativeBtn, DialogAlertOptionsClickInterface mDialogAlertOptionsClickInterface) {
        this.dialogAlertOptionsClickInterface = mDialogAlertOptionsClickInterface;
        if (!dialogAlertOptions.isShowing()) {
            tvDialogAlertOptionsHeading.setText(heading);
            tvDialogAlertOptionsMessage.setText(message);
            tvDialogAlertOptionsPositiveBtn.setText(positiveBtn);
            tvDialogAlertOptionsNegativeBtn.setText(negativeBtn);
            // A null or empty heading hides the heading row entirely instead of leaving a blank
            // line.
            if (TextUtils.isEmpty(heading)) {
                tvDialogAlertOptionsHeading.setVisibility(View.GONE);
            } else {
                tvDialogAlertOptionsHeading.setVisibility(View.VISIBLE);
            }
            dialogAlertOptions.show();
        }
    }

    public void dismissAlertDialogOptions() {
        dialogAlertOptions.dismiss();
    }

    /**
     * Needs the alert and location dialogs to be set up, because it styles their views without
     * null checks. Only done is guarded.
     */
    public void setTypeFace() {
        if (spartanMBTypeface == null) {
            spartanMBTypeface = Typeface.createFromAsset(context.getAssets(), Constants.FONT_PATH);
        }
        if (spartanMBBoldTypeface == null) {
            spartanMBBoldTypeface = Typeface.createFromAsset(context.getAssets(), Constants.BOLD_FONT_PATH);
        }
        if (semiBoldspartanMBTypeface == null) {
            semiBoldspartanMBTypeface = Typeface.createFromAsset(context.getAssets(), Constants.SEMI_BOLD_FONT_PATH);
        }
        if (spartanMBTypeface != null) {
            message.setTypeface(spartanMBTypeface);
            location_message.setTypeface(spartanMBTypeface);
        }
        if (spartanMBBoldTypeface != null) {
            if (done != null) {
                done.setTypeface(spartanMBBoldTypeface);
            }
            ok.setTypeface(spartanMBBoldTypeface);
            heading.setTypeface(spartanMBBoldTypeface);
            decline.setTypeface(spartanMBBoldTypeface);
            allow.setTypeface(spartanMBBoldTypeface);
        }
    }

    public void showChangerServerDialogue() {
        if (changeServerdialogue != null) {
            changeServerdialogue.show();
        }
    }

    /**
     * Unlike most show methods, this one has no isShowing check: the texts and listener are
     * replaced on every call, and show is called again even if the dialog is already open.
     */
    public void showLocationDialogue(String heading, String message, String
            positiveBtn, String negativeBtn, DialogAlertOptionsClickInterface mDialogAlertOptionsClickInterface) {
        this.dialogAlertOptionsClickInterface = mDialogAlertOptionsClickInterface;
        tvLocationDialogHeading.setText(heading);
        location_message.setText(message);
        allow.setText(positiveBtn);
        decline.setText(negativeBtn);
        location_dialogue.show();
    }

    /**
     * Builds a new dialog on every call. mCartInterface should be set first, because the
     * CartVariantsAdapter captures it together with this instance as the dialog owner. The close
     * icon and Done both just dismiss.
     */
    public void setupAddToCartDialog(DispensaryFeaturedProduct product, final Dispensary dispensary) {
        addToCartDialog = new Dialog(context, R.style.CustomDialog);
        addToCartDialog.setContentView(R.layout.row_layout_variant_dialog);
        ImageView ivCross = (ImageView) addToCartDialog.findViewById(R.id.ivCross);
        addToCartTvProductName = (TextView) addToCartDialog.findViewById(R.id.tvDispensaryName);
        addToCartTvSubtotal = (TextView) addToCartDialog.findViewById(R.id.tvSubTotal);
        addToCartTvSubtotalValue = (TextView) addToCartDialog.findViewById(R.id.tvSubTotalValue);
        addToCartRvVariants = (RecyclerView) addToCartDialog.findViewById(R.id.rvVariants);
        rvModifiedVariants = (RecyclerView) addToCartDialog.findViewById(R.id.rvModifiedVariants);
        addToCartTvProductName.setText(product.getName());
        ivCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAddToCartDialog();
            }
        });
        TextView tvDone = (TextView) addToCartDialog.findViewById(R.id.tvDone);
        tvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAddToCartDialog();
            }
        });
        addToCartRvVariants.setLayoutManager(new LinearLayoutManager(context));
        final CartVariantsAdapter adapter = new CartVariantsAdapter(context, product, dispensary, mCartInterface, mCustomDialogues);
        addToCartRvVariants.setAdapter(adapter);
        // A one-shot layout listener: it removes itself on the first layout pass and then
        // refreshes the adapter once, so items are rebound after the list has its size.
        addToCartRvVariants.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                addToCartRvVariants.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                adapter.notifyDataSetChanged();
            }
        });
        // Keeps only this product's cart variants that have modifiers. For example, with three
        // cart variants of the product at this dispensary, one of which has a modifier, the
        // modified list shows one row.
        ArrayList<Variant> oldVariant = Cart.getVariantFromCartWithProductId(dispensary.getId(), product.getId());
        ArrayList<Variant> newVariant = new ArrayList<>();
        for (Variant variant : oldVariant) {
            if (variant.isHasModifier()) {
                newVariant.add(variant);

            }
        }
        // Passes the shared static updateProductList, which is null if setListUpdateListener was
        // never called.
        modifiedVariantsAdapter = new ModifiedVariantsAdapter(context, newVariant, dispensary, this, updateProductList);
        rvModifiedVariants.setAdapter(modifiedVariantsAdapter);
        if (spartanMBTypeface == null) {
            spartanMBTypeface = Typeface.createFromAsset(context.getAssets(), Constants.FONT_PATH);
        }
        if (spartanMBBoldTypeface == null) {
            spartanMBBoldTypeface = Typeface.createFromAsset(context.getAssets(), Constants.BOLD_FONT_PATH);
        }
        if (semiBoldspartanMBTypeface == null) {
            semiBoldspartanMBTypeface = Typeface.createFromAsset(context.getAssets(), Constants.SEMI_BOLD_FONT_PATH);
        }
        if (spartanMBTypeface != null) {
            addToCartTvSubtotal.setTypeface(spartanMBTypeface);
        }
        if (spartanMBBoldTypeface != null) {
            addToCartTvProductName.setTypeface(spartanMBBoldTypeface);
            addToCartTvSubtotalValue.setTypeface(spartanMBBoldTypeface);
        }
        if (semiBoldspartanMBTypeface != null) {
            tvDone.setTypeface(semiBoldspartanMBTypeface);
        }
    }

    public void showAddToCartDialog(DispensaryFeaturedProduct product, Dispensary dispensary, CartInterface cartInterface) {

        // Stored before either path runs, because the direct add uses it at once and the dialog
        // path hands it to the adapter.
        mCartInterface = cartInterface;

        // a single plain variant not yet in the cart is added directly
        if (product.mVariants.size() == 1
                && !product.mVariants.get(0).isHasModifier()
                && !Cart.isVariantInCart(dispensary.getId(), product.mVariants.get(0).getId())) {
            // The variant is taken from the product's own list and changed in place: quantity
            // forced to 1 and product id filled in. Anything else holding that product sees these
            // values. A list with no variants or with several variants goes to the dialog path.
            Variant variant = product.mVariants.get(0);
            variant.setQuantity(1);
            variant.setProductId(product.getId());
            mCartInterface.addToCart(variant, dispensary);
            // The broadcast follows the add, so receivers see the cart after the change.
            sendCartUpdateBroadcast(variant, dispensary);
        } else {
            // The dialog is rebuilt before showing, so it reflects the cart as it is now. The
            // isShowing check is against the new dialog object.
            setupAddToCartDialog(product, dispensary);
            if (!addToCartDialog.isShowing()) {
                addToCartDialog.show();
            }
        }

    }

    /**
     * Reuses the single Intent, so these two extras overwrite the previous broadcast's values each
     * time.
     */
    public void sendCartUpdateBroadcast(Variant variant, Dispensary dispensary) {
        iCartUpdate.putExtra(Constants.EXTRA_CART_UPDATE_POSITION, variant);
        iCartUpdate.putExtra(Constants.EXTRA_DISPENSARY, dispensary);
        lbmCartUpdate.sendBroadcast(iCartUpdate);
    }

    public void dismissAddToCartDialog() {
        addToCartDialog.dismiss();
    }

    /**
     * For each variant the subtotal with add-ons is used unless it is 0, in which case the plain
     * subtotal is used. For example, A (200, add-ons 0) plus B (150, add-ons 180) gives 200 + 180
     * = 380, shown as "Rs " plus the formatted 380. A total of 0, as with an empty list, hides
     * both labels, but the value text is still written.
     */
    public void setVariantsSubtotal(ArrayList<Variant> variants) {
        double subtotal = 0;

        for (Variant variant :
                variants) {
            if (variant.getSubTotalWithAddons() == 0) {
                subtotal += variant.getSubTotal();
            } else {
                subtotal += variant.getSubTotalWithAddons();
            }

        }

        if (subtotal == 0) {
            addToCartTvSubtotal.setVisibility(View.INVISIBLE);
            addToCartTvSubtotalValue.setVisibility(View.INVISIBLE);
        } else {
            addToCartTvSubtotal.setVisibility(View.VISIBLE);
            addToCartTvSubtotalValue.setVisibility(View.VISIBLE);
        }
        addToCartTvSubtotalValue.setText("Rs " + Util.priceFormatter(subtotal));
    }

    private void setupDetailScreenOptionsDialog() {
        // If the context does not implement the interface, ddvci stays null and the call and
        // directions buttons only close the dialog.
        DialogDetailViewClickInterface ddvci = null;
        try {
            ddvci = (DialogDetailViewClickInterface) context;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }

        detailScreenOptionsDialog = new Dialog(context);
        // Uses the default dialog theme but clears the window background, so only the layout's own
        // shapes are drawn.
        detailScreenOptionsDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        detailScreenOptionsDialog.setContentView(R.layout.dialog_detail_view_options);

        Button btnCallBusiness = (Button) detailScreenOptionsDialog.findViewById(R.id.btnCallBusiness);
        Button btnGetDirections = (Button) detailScreenOptionsDialog.findViewById(R.id.btnGetDirections);
        Button btnCancel = (Button) detailScreenOptionsDialog.findViewById(R.id.btnCancel);

        final DialogDetailViewClickInterface finalDdvci = ddvci;
        btnCallBusiness.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (finalDdvci != null) {
                    finalDdvci.dialogDetailViewOnClickCall();
                }
                hideDetailScreenOptionsDialog();
            }
        });

        btnGetDirections.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (finalDdvci != null) {
                    finalDdvci.dialogDetailViewOnClickGetDirections();
                }
                hideDetailScreenOptionsDialog();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideDetailScreenOptionsDialog();
            }
        });
        btnCallBusiness.setTypeface(spartanMBTypeface);
        btnGetDirections.setTypeface(spartanMBTypeface);
        btnCancel.setTypeface(spartanMBTypeface);

    }

    public void showDetailScreenOptionsDialog() {
        if (!detailScreenOptionsDialog.isShowing()) {
            detailScreenOptionsDialog.show();
        }
    }

    public void hideDetailScreenOptionsDialog() {
        detailScreenOptionsDialog.dismiss();
    }

    private TextView tvForeUpdateDialogMsg;

    /**
     * Read when the update button is clicked, not when the dialog is built, so the URL given to
     * the latest showForceUpdateDialog call is the one opened.
     */
    private String androidAppUrl = "";
    private void setupForceUpdateDialog() {
        forceUpdateDialog = new Dialog(context);
        forceUpdateDialog.setContentView(R.layout.dialog_layout_force_update);
        // Not cancelable, so back cannot close it; only the update button dismisses it, after
        // starting the view intent.
        forceUpdateDialog.setCancelable(false);
        TextView tvHeading = (TextView) forceUpdateDialog.findViewById(R.id.heading);
        TextView tvUpdate = (TextView) forceUpdateDialog.findViewById(R.id.tvUpdate);
        tvForeUpdateDialogMsg = (TextView) forceUpdateDialog.findViewById(R.id.message);

        tvUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // open the app url to update the app
                String APP_URL = androidAppUrl;
                Intent browseIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(APP_URL));
                context.startActivity(browseIntent);
                dismissForceUpdateDialog();
            }
        });

        tvHeading.setTypeface(spartanMBBoldTypeface);
        tvForeUpdateDialogMsg.setTypeface(spartanMBTypeface);
        tvUpdate.setTypeface(spartanMBTypeface);
    }

    private Dialog forceUpdateDialog;

    /**
     * The message and URL are updated even when the dialog is already showing, so a later call
     * changes what an open dialog says and opens.
     */
    public void showForceUpdateDialog(String msg, String androidAppUrl) {
        tvForeUpdateDialogMsg.setText(msg);
        this.androidAppUrl = androidAppUrl;
        if (!forceUpdateDialog.isShowing()) {
            forceUpdateDialog.show();
        }
    }

    public void dismissForceUpdateDialog() {
        forceUpdateDialog.dismiss();
    }

    private void setupFeeBreakdownDialog() {
        feeBreakdownDialog = new Dialog(context, R.style.CustomDialog);
        feeBreakdownDialog.setContentView(R.layout.dialog_layout_fee_breakdown);
        TextView tvTitle = (TextView) feeBreakdownDialog.findViewById(R.id.tvTitle);
        TextView tvPlatformFeeLbl = (TextView) feeBreakdownDialog.findViewById(R.id.tvPlatformFeeLbl);
        TextView tvDeliveryFeeLbl = (TextView) feeBreakdownDialog.findViewById(R.id.tvDeliveryFeeLbl);
        TextView tvTotalFeeLbl = (TextView) feeBreakdownDialog.findViewById(R.id.tvTotalFeeLbl);
        tvLmFeeAmount = (TextView) feeBreakdownDialog.findViewById(R.id.tvPlatformFeeAmount);
        tvDeliveryFeeAmout = (TextView) feeBreakdownDialog.findViewById(R.id.tvDeliveryFeeAmount);
        tvTotalFeeAmount = (TextView) feeBreakdownDialog.findViewById(R.id.tvTotalFeeAmount);
        TextView tvOk = (TextView) feeBreakdownDialog.findViewById(R.id.tvOk);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideFeeBreakdownDialog();
            }
        });
        tvTitle.setTypeface(spartanMBBoldTypeface);
        tvPlatformFeeLbl.setTypeface(spartanMBTypeface);
        tvDeliveryFeeLbl.setTypeface(spartanMBTypeface);
        tvTotalFeeLbl.setTypeface(spartanMBTypeface);
        tvLmFeeAmount.setTypeface(spartanMBTypeface);
        tvDeliveryFeeAmout.setTypeface(spartanMBTypeface);
        tvTotalFeeAmount.setTypeface(spartanMBBoldTypeface);
        tvOk.setTypeface(spartanMBTypeface);
    }

    /**
     * The amounts are written before the isShowing check, so a call while the dialog is open
     * updates the values it shows.
     */
    public void showFeeBreakdownDialog(String platformFee, String deliveryFee, String totalFee) {
        tvLmFeeAmount.setText(platformFee);
        tvDeliveryFeeAmout.setText(deliveryFee);
        tvTotalFeeAmount.setText(totalFee);
        if (!feeBreakdownDialog.isShowing()) {
            feeBreakdownDialog.show();
        }
    }

    private void hideFeeBreakdownDialog() {
        feeBreakdownDialog.dismiss();
    }

    private Dialog dialogBusinessUnavailable;
    private TextView tvBusinessUnavailableMsg;

    private void setupBusinessUnAvailableDialog() {
        dialogBusinessUnavailable = new Dialog(context, R.style.CustomDialog);
        dialogBusinessUnavailable.setContentView(R.layout.dialog_business_unavailable);

        TextView tvHeading = (TextView) dialogBusinessUnavailable.findViewById(R.id.tvDialogBusinessUnavailableHeading);
        tvBusinessUnavailableMsg = (TextView) dialogBusinessUnavailable.findViewById(R.id.tvDialogBusinessUnavailableMsg);
        TextView tvClose = (TextView) dialogBusinessUnavailable.findViewById(R.id.tvDialogBusinessUnavailableClose);
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissBusinessUnavailableDialog();
            }
        });
        tvHeading.setTypeface(spartanMBBoldTypeface);
        tvClose.setTypeface(spartanMBTypeface);
    }

    /**
     * Copies the given spannable into a new one before setting it, and sets the text even if the
     * dialog is already open.
     */
    public void showBusinessUnavailableDialog(SpannableString message) {
        SpannableString finalMessage = new SpannableString(message);
        tvBusinessUnavailableMsg.setText(finalMessage);
        if (!dialogBusinessUnavailable.isShowing()) {
            dialogBusinessUnavailable.show();
        }
    }

    public void dismissBusinessUnavailableDialog() {
        dialogBusinessUnavailable.dismiss();
    }


    private void setupBsdOptions() {
        // The content view is inflated without a parent, so the bottom sheet wraps it using the
        // layout's own sizes.
        bsdOptions = new BottomSheetDialog(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_open_url, null);
        bsdOptions.setContentView(view);

        BsdOptionsInterface boi = null;
        try {
            // If the context does not implement the interface, boi stays null and both buttons
            // just dismiss the sheet.
            boi = (BsdOptionsInterface) context;
        } catch (ClassCastException e) {
            // the context does not listen for option clicks
        }

        btnOne = (Button) view.findViewById(R.id.btnOpenInApp);
        btnTwo = (Button) view.findViewById(R.id.btnOpenInBrowser);

        final BsdOptionsInterface finalBsdOptionsInterface = boi;
        btnOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (finalBsdOptionsInterface != null) {
                    finalBsdOptionsInterface.btnOneClick();
                }
                dismissBsdOptions();
            }
        });

        btnTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (finalBsdOptionsInterface != null) {
                    finalBsdOptionsInterface.btnTwoClick();
                }
                dismissBsdOptions();
            }
        });

        btnOne.setTypeface(spartanMBTypeface);
        btnTwo.setTypeface(spartanMBTypeface);
    }

    /**
     * The labels are replaced and show is called without an isShowing check, so a second call
     * while the sheet is open only relabels it.
     */
    public void showBsdOptions(String txtOne, String txtTwo) {
        btnOne.setText(txtOne);
        btnTwo.setText(txtTwo);
        bsdOptions.show();
    }

    public void dismissBsdOptions() {
        bsdOptions.dismiss();
    }

    /**
     * A new dialog is built on every call. Cancelling it declines the rating, and submit stays disabled until
     * either rating bar changes. For a third-party rating, the driver rating row is hidden.
     */
    public void setUpDriverRatingDialogue(final PendingRating rating) {
        driverRatingDialogue = new Dialog(context);
        driverRatingDialogue.requestWindowFeature(Window.FEATURE_NO_TITLE);

        driverRatingDialogue.setContentView(R.layout.driver_rating_dialogue_copy);

        // Stretches the window to full width while keeping its height to the content.
        WindowManager.LayoutParams params = driverRatingDialogue.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        driverRatingDialogue.getWindow().setAttributes(params);
        // Back or a tap outside declines the rating (cancel_rating).
        driverRatingDialogue.setOnCancelListener(dialog -> cancelDriverRating());
        ordernum = (TextView) driverRatingDialogue.findViewById(R.id.ordernum);
        drivername = (TextView) driverRatingDialogue.findViewById(R.id.drivername);
        rateDriverTag = (TextView) driverRatingDialogue.findViewById(R.id.tvRateDriver);
        tv_pharmacy_name = (TextView) driverRatingDialogue.findViewById(R.id.tv_pharmacy_name);

        ratingBarDriver = (RatingBar) driverRatingDialogue.findViewById(R.id.ratingBarDriver);
        ratingBarBusiness = (RatingBar) driverRatingDialogue.findViewById(R.id.ratingBarBusiness);
        submitRating = (TextView) driverRatingDialogue.findViewById(R.id.submitRating);
        tvSubTotal = (TextView) driverRatingDialogue.findViewById(R.id.tvSubTotal);
        tv_shipment = (TextView) driverRatingDialogue.findViewById(R.id.tv_shipment);
        tv_tax_tag = (TextView) driverRatingDialogue.findViewById(R.id.tv_tax_tag);
        total_bill = (TextView) driverRatingDialogue.findViewById(R.id.total_bill);
        iv_delivery_icon = (ImageView) driverRatingDialogue.findViewById(R.id.iv_delivery_icon);
        driverimg = (ImageView) driverRatingDialogue.findViewById(R.id.driverimg);
        et_comment = (EditText) driverRatingDialogue.findViewById(R.id.et_comment);
        tvRateBusiness = (TextView) driverRatingDialogue.findViewById(R.id.tvRateBusiness);
        tvSubTotal = (TextView) driverRatingDialogue.findViewById(R.id.subtotal);
        tvYouBought = (TextView) driverRatingDialogue.findViewById(R.id.tvYouBought);
        tvOptionalLbl = (TextView) driverRatingDialogue.findViewById(R.id.tvOptional);
        tvRateLbl = (TextView) driverRatingDialogue.findViewById(R.id.tvRateLbl);

        LinearLayout layoutRateDriver = (LinearLayout) driverRatingDialogue.findViewById(R.id.layoutDriverRatingView);
        if (rating.isThirdParty()) {
            layoutRateDriver.setVisibility(View.GONE);
        } else {
            layoutRateDriver.setVisibility(View.VISIBLE);
        }

        // Submit starts disabled; either bar's change listener enables it, so at least one rating
        // change is needed before submitting.
        submitRating.setEnabled(false);

        ratingBarDriver.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                submitRating.setEnabled(true);
            }
        });

        ratingBarBusiness.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                submitRating.setEnabled(true);
            }
        });

        submitRating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dismiss() does not trigger the cancel listener, so submitting never also runs
                // cancelDriverRating; only back or an outside tap cancels.
                if (driverRatingDialogue != null) {
                    driverRatingDialogue.dismiss();
                }

                // The bars are read after the dismiss; dismissing does not reset their values.
                submitDriverRating(et_comment.getText().toString().trim());

            }
        });
        // Called last, after every view has been looked up, because it writes into those fields
        // and saves the rating ids that cancel and submit read.
        fillUpDataOfRatingDailogue(rating);
    }

    /**
     * Reads the ids that fillUpDataOfRatingDailogue saved, with 0 when none were saved. It
     * forwards them to StoreFragment or OrderFragment according to Constants.CURRENT_UI, and any
     * other value makes the call do nothing.
     */
    public void cancelDriverRating() {
        Prefs prefs = new Prefs(context);
        if (Constants.CURRENT_UI.equals("dispensaries")) {
            StoreFragment.cancelRatingDialogue(prefs.getInt("rating_id", 0), prefs.getInt("dispensary_rating_id", 0));
        } else if (Constants.CURRENT_UI.equals("orders")) {
            OrderFragment.cancelRatingDialogue(prefs.getInt("rating_id", 0), prefs.getInt("dispensary_rating_id", 0));
        }
    }

    /**
     * Uses the same id lookup and dispatch as cancelDriverRating. The driver bar is read even when
     * its row is hidden for a third-party rating, so it sends whatever value that bar holds.
     */
    public void submitDriverRating(String comment) {
        Prefs prefs = new Prefs(context);
        if (Constants.CURRENT_UI.equals("dispensaries")) {
            StoreFragment.submitRating(prefs.getInt("rating_id", 0), prefs.getInt("dispensary_rating_id", 0), ratingBarDriver.getRating(), "" + comment, ratingBarBusiness.getRating());
        } else if (Constants.CURRENT_UI.equals("orders")) {
            OrderFragment.submitRating(prefs.getInt("rating_id", 0), prefs.getInt("dispensary_rating_id", 0), ratingBarDriver.getRating(), "" + comment, ratingBarBusiness.getRating());
        }
    }

    /**
     * A null rating leaves every view and the saved ids unchanged. Otherwise the ids are saved to
     * prefs first, so the cancel and submit paths can find them after the dialog closes.
     */
    public void fillUpDataOfRatingDailogue(PendingRating rating) {
        if (rating != null) {
            Prefs prefs = new Prefs(context);
            prefs.setInt("rating_id", rating.getRating_id());
            prefs.setInt("dispensary_rating_id", rating.getDispensary_rating_id());
            ordernum.setText("Order " + rating.getOrder_id());
            String dispensary_name = String.format(context.getResources().getString(R.string.string_rating_heading), rating.getDispensary_name());

            // the business name at the end of the heading is shown in bold
            SpannableStringBuilder builder = new SpannableStringBuilder(dispensary_name);
            // This assumes the formatted heading ends with the business name. For example, a
            // 30-character heading with a 6-character name gives start 30 − 6 − 1 = 23 and end 30,
            // so the bold span covers the name and the one character before it.
            int start = builder.length() - rating.getDispensary_name().length() - 1;
            int end = builder.length();

            builder.setSpan(new CustomTypefaceSpan("", spartanMBBoldTypeface), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_pharmacy_name.setText(builder);
            et_comment.setHint(String.format(context.getResources().getString(R.string.string_hint_rating_feedback), rating.getDispensary_name()));
            tv_shipment.setText("" + rating.getShipping_cost());
            total_bill.setText("" + rating.getTotal_price());
            // Everything inside this block is set only when a driver profile is present, including
            // the business rating label, tax and subtotal. Without a profile, those views keep
            // their layout text.
            if (rating.getDriver_profile() != null) {
                // The photo loads only for a non-empty URL. Using the application context ties the
                // request to the app, not the activity; thumbnail(0.5f) shows a half-size preview
                // first, and DiskCacheStrategy.NONE keeps the image off the disk cache.
                if (rating.getDriver_profile().getImg_url() != null && !rating.getDriver_profile().getImg_url().equals(""))
                    Glide.with(context.getApplicationContext())
                            .load(rating.getDriver_profile().getImg_url())
                            .thumbnail(0.5f)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(driverimg);

                drivername.setText(rating.getDriver_profile().getFirst_name() + " " + rating.getDriver_profile().getLast_name());
                rateDriverTag.setText("Rate " + rating.getDriver_profile().getFirst_name() + " " + rating.getDriver_profile().getLast_name());
                tvRateBusiness.setText(String.format("Rate %s", rating.getDispensary_name()));
                // Builds a line such as "Tax(5) 50" from a tax percentage of 5 and a tax price of
                // 50.
                tv_tax_tag.setText(String.format("Tax(%s) %s", rating.getTax_percentage(), rating.getTax_price()));
                tvSubTotal.setText(rating.getTotal_price());
            }

        }
    }

    public void dismissRatingDialogue() {
        if (driverRatingDialogue != null)
            driverRatingDialogue.dismiss();
    }

    public void showRatingDialogue() {
        if (driverRatingDialogue != null)
            driverRatingDialogue.show();
    }


    /**
     * Must run after setUpDriverRatingDialogue, because it styles that dialog's views. Any
     * exception is caught and printed, so a missing view leaves the rest of its block unstyled.
     * rateDriverTag first gets the regular face and then the bold one, so bold wins.
     */
    public void setFontsOfDriverRatingDialogue() {
        if (spartanMBTypeface == null) {
            spartanMBTypeface = Typeface.createFromAsset(context.getAssets(), Constants.FONT_PATH);
        }

        if (spartanMBBoldTypeface == null) {
            spartanMBBoldTypeface = Typeface.createFromAsset(context.getAssets(), Constants.BOLD_FONT_PATH);
        }

        if (spartanMBTypeface != null) {
            try {
                tv_pharmacy_name.setTypeface(spartanMBTypeface);
                rateDriverTag.setTypeface(spartanMBTypeface);
                et_comment.setTypeface(spartanMBTypeface);
                et_comment.setTypeface(spartanMBTypeface);

                tv_shipment.setTypeface(spartanMBTypeface);
                tv_tax_tag.setTypeface(spartanMBTypeface);
                tvSubTotal.setTypeface(spartanMBTypeface);
                tvOptionalLbl.setTypeface(spartanMBTypeface);
                tvRateLbl.setTypeface(spartanMBTypeface);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (spartanMBBoldTypeface != null) {
            try {
                ordernum.setTypeface(spartanMBBoldTypeface);
                total_bill.setTypeface(spartanMBBoldTypeface);
                submitRating.setTypeface(spartanMBBoldTypeface);
                rateDriverTag.setTypeface(spartanMBBoldTypeface);
                tvRateBusiness.setTypeface(spartanMBBoldTypeface);
                tvYouBought.setTypeface(spartanMBBoldTypeface);
                drivername.setTypeface(spartanMBBoldTypeface);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * All four entries are the same Product object, so changing one entry changes all of them.
     */
    public ArrayList<Product> setStaticProducts() {
        Product product1 = new Product("Medibud", "THC 11-17%", "50", "2", "25", "25", "", false);
        ArrayList<Product> localList = new ArrayList<Product>();
        localList.add(product1);
        localList.add(product1);
        localList.add(product1);
        localList.add(product1);

        return localList;
    }

    public void setupOrderSummaryDialog() {
        dialogOrderSummary = new Dialog(context, R.style.CustomDialog);
        dialogOrderSummary.setContentView(R.layout.dialog_order_summary_layout);
        // Clears the decor view's background, so only the layout's own drawable shows around the
        // content.
        dialogOrderSummary.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);

        tvDialogOrderSummaryTitle = (TextView) dialogOrderSummary.findViewById(R.id.tvDialogOrderSummaryTitle);
        tvDialogOrderSummaryAddressLbl = (TextView) dialogOrderSummary.findViewById(R.id.tvDialogOrderSummaryDeliveryAddressLbl);
        tvDialogOrderSummaryAddress = (TextView) dialogOrderSummary.findViewById(R.id.tvDialogOrderSummaryDeliveryAddress);
        tvDialogOrderSummaryPaymentMethodLbl = (TextView) dialogOrderSummary.findViewById(R.id.tvDialogOrderSummaryPaymentMethodLbl);
        tvDialogOrderSummaryPaymentMehtod = (TextView) dialogOrderSummary.findViewById(R.id.tvDialogOrderSummaryPaymentMethod);
        tvDialogOrderSummaryTotalItemsLbl = (TextView) dialogOrderSummary.findViewById(R.id.tvDialogOrderSummaryTotalItemsLbl);
        tvDialogOrderSummaryTotalItems = (TextView) dialogOrderSummary.findViewById(R.id.tvDialogOrderSummaryTotalItems);
        tvDialogOrderSummarySubTotalLbl = (TextView) dialogOrderSummary.findViewById(R.id.tvDialogOrderSummarySubTotalLbl);
        tvDialogOrderSummarySubTotal = (TextView) dialogOrderSummary.findViewById(R.id.tvDialogOrderSummarySubTotal);

        tvDialogOrderSummaryTaxLbl = (TextView) dialogOrderSummary.findViewById(R.id.tvDialogOrderSummaryTaxLbl);
        tvDialogOrderSummaryShippingLbl = (TextView) dialogOrderSummary.findViewById(R.id.tvDialogOrderSummaryShippingFeeLbl);
        tvDialogOrderSummaryShipping = (TextView) dialogOrderSummary.findViewById(R.id.tvDialogOrderSummaryShipping);
        tvDialogOrderSummaryShippingActual = (TextView) dialogOrderSummary.findViewById(R.id.tvDialogOrderSummaryShippingActual);

        tvDialogOrderSummaryTax = (TextView) dialogOrderSummary.findViewById(R.id.tvDialogOrderSummaryTax);
        tvDialogOrderSummaryTotalLbl = (TextView) dialogOrderSummary.findViewById(R.id.tvDialogOrderSummaryTotalLbl);
        tvDialogOrderSummaryTipLbl = (TextView) dialogOrderSummary.findViewById(R.id.tvDialogOrderSummaryTipLbl);
        tvDialogOrderSummaryTip = (TextView) dialogOrderSummary.findViewById(R.id.tvDialogOrderSummaryTip);
        tvDialogOrderSummaryTotal = (TextView) dialogOrderSummary.findViewById(R.id.tvDialogOrderSummaryTotal);
        txtDialogOrderSummaryDisclaimer = (TextView) dialogOrderSummary.findViewById(R.id.txtDialogOrderSummaryDisclaimer);
        labelDialogOrderSummaryDisclaimer = (TextView) dialogOrderSummary.findViewById(R.id.labelDialogOrderSummaryDisclaimer);
        llTax = (LinearLayout) dialogOrderSummary.findViewById(R.id.llTax);
        shippingll = (LinearLayout) dialogOrderSummary.findViewById(R.id.shippingll);
        btnDialogOrderSummaryBack = (RelativeLayout) dialogOrderSummary.findViewById(R.id.btnDialogOrderSummaryBack);
        btnDialogOrderSummaryBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissOrderSummaryDialog();
            }
        });
        btnDialogOrderSummaryPlaceOrder = (Button) dialogOrderSummary.findViewById(R.id.btnDialogOrderSummaryPlaceOrder);
        btnDialogOrderSummaryPlaceOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing unless the dialog was built with a CartActivity. The button is
                // disabled before checkout starts, so a quick second tap cannot start it twice,
                // and showOrderSummaryDialog enables it again.
                if (context instanceof CartActivity) {
                    Util.setEnabled(btnDialogOrderSummaryPlaceOrder, false);
                    ((CartActivity) context).startCheckOut(order_type);
                    dismissOrderSummaryDialog();
                }

            }
        });

        tvDialogOrderSummaryTitle.setTypeface(spartanMBBoldTypeface);
        tvDialogOrderSummaryAddressLbl.setTypeface(spartanMBBoldTypeface);
        tvDialogOrderSummaryPaymentMethodLbl.setTypeface(spartanMBBoldTypeface);
        tvDialogOrderSummaryTotalItemsLbl.setTypeface(spartanMBBoldTypeface);
        tvDialogOrderSummarySubTotalLbl.setTypeface(spartanMBBoldTypeface);
        tvDialogOrderSummaryShippingLbl.setTypeface(spartanMBBoldTypeface);
        tvDialogOrderSummaryTaxLbl.setTypeface(spartanMBBoldTypeface);
        tvDialogOrderSummaryTotalLbl.setTypeface(spartanMBBoldTypeface);

        tvDialogOrderSummaryAddress.setTypeface(spartanMBTypeface);
        tvDialogOrderSummaryPaymentMehtod.setTypeface(spartanMBTypeface);
        tvDialogOrderSummaryTotalItems.setTypeface(spartanMBTypeface);
        tvDialogOrderSummarySubTotal.setTypeface(spartanMBTypeface);
        tvDialogOrderSummaryShipping.setTypeface(spartanMBTypeface);
        tvDialogOrderSummaryTax.setTypeface(spartanMBTypeface);
        tvDialogOrderSummaryTotal.setTypeface(spartanMBBoldTypeface);
        btnDialogOrderSummaryPlaceOrder.setTypeface(semiBoldspartanMBTypeface);
    }

    private Address deliveryAddress;

    /**
     * order_type and disclamair must not be null, because both are compared with equals. The boxed
     * delivery fees are unboxed only on the "delivery" path. The button is enabled at the start,
     * so a summary shown after an earlier checkout click can be used again.
     */
    public void showOrderSummaryDialog(String address, String totalItems, String subTotal, Double
            deliveryFee, String tv, Double deliveryFeeWOM, String tvWOM, double taxAmount, String total, AddEditDeleteClientAddressInterface addEditDeleteClientAddressInterface, Address deliveryAddress, String paymentMethod, String order_type, double tipAmount, String disclamair) {
        Util.setEnabled(btnDialogOrderSummaryPlaceOrder, true);
        this.order_type = order_type;
        if (order_type.equals("delivery")) {
            tvDialogOrderSummaryAddressLbl.setText("Delivery Address:");
            shippingll.setVisibility(View.VISIBLE);
            tvDialogOrderSummaryShipping.setText(tv);

            // When the fee without the offer is not above the charged fee, the struck-through
            // price is hidden. For example, a fee of 100 against 150 shows "Rs " plus the
            // formatted 150, struck through, next to tv.
            if (deliveryFeeWOM <= deliveryFee) {
                tvDialogOrderSummaryShippingActual.setVisibility(View.GONE);
            } else {
                tvDialogOrderSummaryShippingActual.setText("Rs " + Util.priceFormatter(deliveryFeeWOM));
                tvDialogOrderSummaryShippingActual.setPaintFlags(tvDialogOrderSummaryShippingActual.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                tvDialogOrderSummaryShippingActual.setVisibility(View.VISIBLE);
            }
        } else if (order_type.equals("pickup")) {
            tvDialogOrderSummaryAddressLbl.setText("Pickup Address:");
            shippingll.setVisibility(View.GONE);
        } else if (order_type.equals("dinein")) {
            tvDialogOrderSummaryAddressLbl.setVisibility(View.GONE);
            shippingll.setVisibility(View.GONE);
        }
        tvDialogOrderSummaryAddress.setText(address);
        tvDialogOrderSummaryTotalItems.setText(totalItems);
        tvDialogOrderSummarySubTotal.setText(subTotal);
        tvDialogOrderSummaryPaymentMehtod.setText(paymentMethod);
        tvDialogOrderSummaryTaxLbl.setText(context.getResources().getString(R.string.tax_title) + " : ");
        tvDialogOrderSummaryTax.setText("Rs " + Util.priceFormatter(taxAmount));
        // The tip row shows only for a positive tip; zero or a negative value hides both its label
        // and amount.
        if (tipAmount > 0) {
            tvDialogOrderSummaryTipLbl.setVisibility(View.VISIBLE);
            tvDialogOrderSummaryTip.setVisibility(View.VISIBLE);
            tvDialogOrderSummaryTip.setText("Rs " + Util.priceFormatter(tipAmount));
        } else {
            tvDialogOrderSummaryTipLbl.setVisibility(View.GONE);
            tvDialogOrderSummaryTip.setVisibility(View.GONE);
        }
        tvDialogOrderSummaryTotal.setText(total);
        // An empty disclaimer hides both the label and the text, so no empty section is left.
        if (disclamair.equals("")) {
            labelDialogOrderSummaryDisclaimer.setVisibility(View.GONE);
            txtDialogOrderSummaryDisclaimer.setVisibility(View.GONE);
        } else {
            labelDialogOrderSummaryDisclaimer.setVisibility(View.VISIBLE);
            txtDialogOrderSummaryDisclaimer.setVisibility(View.VISIBLE);
            txtDialogOrderSummaryDisclaimer.setText(disclamair);
        }
        // A tax of exactly 0 hides the whole tax row, although its amount text was already written
        // above.
        if (taxAmount == 0) {
            llTax.setVisibility(View.GONE);
        } else {
            llTax.setVisibility(View.VISIBLE);
        }

        // All fields are written before the isShowing check, so a call while the summary is open
        // refreshes what it shows.
        if (!dialogOrderSummary.isShowing()) {
            dialogOrderSummary.show();

        }

        // The address listener and the address are stored after the dialog is shown and replaced
        // on every call.
        addEditClientAddressInterface = addEditDeleteClientAddressInterface;
        this.deliveryAddress = deliveryAddress;
    }

    public void dismissOrderSummaryDialog() {
        // Casts the context to Activity, so the dialog must have been built with an Activity
        // context. The dismiss is skipped when that activity is no longer running.
        if(Util.isActivityRunning((Activity) context)) {
            dialogOrderSummary.dismiss();
        }

    }

    private TextView tvDialogOrderSummaryTitle;
    private TextView tvDialogOrderSummaryAddressLbl;
    private TextView tvDialogOrderSummaryAddress;
    private TextView tvDialogOrderSummaryPaymentMehtod;
    private TextView tvDialogOrderSummaryPaymentMethodLbl;
    private TextView tvDialogOrderSummaryTotalItemsLbl;
    private TextView tvDialogOrderSummaryTotalItems;
    private TextView tvDialogOrderSummarySubTotalLbl;
    private TextView tvDialogOrderSummarySubTotal;
    private TextView tvDialogOrderSummaryShippingLbl;
    private TextView tvDialogOrderSummaryShipping;
    private TextView tvDialogOrderSummaryShippingActual;
    private TextView tvDialogOrderSummaryTaxLbl;
    private TextView tvDialogOrderSummaryTax;
    private TextView tvDialogOrderSummaryTotalLbl;
    private TextView tvDialogOrderSummaryTip;
    private TextView tvDialogOrderSummaryTipLbl;
    private TextView tvDialogOrderSummaryTotal;
    private TextView txtDialogOrderSummaryDisclaimer;
    private TextView labelDialogOrderSummaryDisclaimer;
    private Dialog dialogOrderSummary;
    private Button btnDialogOrderSummaryPlaceOrder;
    private RelativeLayout btnDialogOrderSummaryBack;
    private AddEditDeleteClientAddressInterface addEditClientAddressInterface;
    private LinearLayout llTax;
    private LinearLayout shippingll;

    private void setupConfirmBuyPkgDialog() {
        DialogAlertOptionsClickInterface daoci = null;
        try {
            // If the context does not implement the interface, daoci stays null and the positive
            // button then does nothing at all.
            daoci = (DialogAlertOptionsClickInterface) context;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }

        dialogConfirmBuyPackage = new Dialog(context, R.style.CustomDialog);
        dialogConfirmBuyPackage.setContentView(R.layout.dialog_confirm_buy_package);

        tvDialogConfirmBuyPackageTitle = (TextView) dialogConfirmBuyPackage.findViewById(R.id.tvConfirmPkg);
        tvDialogConfirmBuyPackageNoOfDeliveries = (TextView) dialogConfirmBuyPackage.findViewById(R.id.tvPkgDeliveries);
        tvDialogConfirmBuyPackagePrice = (TextView) dialogConfirmBuyPackage.findViewById(R.id.tvPkgPrice);
        tvDialogConfirmBuyPackageValidity = (TextView) dialogConfirmBuyPackage.findViewById(R.id.tvPkgValidity);
        tvDialogConfirmBuyPackageDiscount = (TextView) dialogConfirmBuyPackage.findViewById(R.id.tvPkgDiscount);
        TextView tvPaySave = (TextView) dialogConfirmBuyPackage.findViewById(R.id.tvPkgPaySave);
        tvDialogConfirmBuyPackageSaveUpTo = (TextView) dialogConfirmBuyPackage.findViewById(R.id.tvPkgSave);
        TextView tvPaymentMethodLbl = (TextView) dialogConfirmBuyPackage.findViewById(R.id.tvPkgPaymentMethodLbl);
        tvDialogConfirmBuyPkgPaymentMethod = (TextView) dialogConfirmBuyPackage.findViewById(R.id.tvPkgPaymentMethod);

        final DialogAlertOptionsClickInterface finalDaoci = daoci;
        btnDialogConfirmBuyPackagePositive = (Button) dialogConfirmBuyPackage.findViewById(R.id.btnDialogPositive);
        btnDialogConfirmBuyPackagePositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dismiss sits inside the null check, so the dialog closes on the positive
                // button only when a listener exists to receive the click.
                if (finalDaoci != null) {
                    finalDaoci.onClickPositiveBtn();
                    dismissConfirmBuyPkgDialog();
                }
            }
        });

        btnDialogConfirmBuyPackageNegative = (Button) dialogConfirmBuyPackage.findViewById(R.id.btnDialogNegative);
        btnDialogConfirmBuyPackageNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissConfirmBuyPkgDialog();
            }
        });
        tvDialogConfirmBuyPackageTitle.setTypeface(spartanMBBoldTypeface);
        tvDialogConfirmBuyPackageNoOfDeliveries.setTypeface(spartanMBBoldTypeface);
        tvDialogConfirmBuyPackagePrice.setTypeface(spartanMBBoldTypeface);
        tvPaymentMethodLbl.setTypeface(spartanMBBoldTypeface);

        tvDialogConfirmBuyPackageValidity.setTypeface(spartanMBTypeface);
        tvDialogConfirmBuyPackageDiscount.setTypeface(spartanMBTypeface);
        tvPaySave.setTypeface(spartanMBTypeface);
        tvDialogConfirmBuyPackageSaveUpTo.setTypeface(spartanMBTypeface);
        tvDialogConfirmBuyPkgPaymentMethod.setTypeface(spartanMBTypeface);

        btnDialogConfirmBuyPackageNegative.setTypeface(semiBoldspartanMBTypeface);
        btnDialogConfirmBuyPackagePositive.setTypeface(semiBoldspartanMBTypeface);
    }

    /**
     * The fields are filled only when the dialog is not already showing, so a second call while it
     * is open changes nothing.
     */
    public void showConfirmBuyPkgDialog(DeliveryPkgModel deliveryPkgModel, String paymentMethod) {
        if (!dialogConfirmBuyPackage.isShowing()) {
            // Picks singular or plural. For example, 1 gives "1 Delivery" and 3 gives "3
            // Deliveries".
            if (deliveryPkgModel.getNo_of_deliveries() == 1) {
                tvDialogConfirmBuyPackageNoOfDeliveries.setText(String.format("%d Delivery", deliveryPkgModel.getNo_of_deliveries()));
            } else {
                tvDialogConfirmBuyPackageNoOfDeliveries.setText(String.format("%d Deliveries", deliveryPkgModel.getNo_of_deliveries()));
            }
            // %.0f rounds to whole rupees. For example, a price of 499.6 prints as 500 after the
            // "Rs " prefix.
            tvDialogConfirmBuyPackagePrice.setText(String.format("%s %.0f", "Rs ", deliveryPkgModel.getPackage_price()));
            tvDialogConfirmBuyPackageValidity.setText(String.format("Valid for %s", deliveryPkgModel.getValidity_string()));
            tvDialogConfirmBuyPackageDiscount.setText(String.format("Get upto Rs %.0f off on each delivery", deliveryPkgModel.getOff_price()));
            // %% prints a literal percent sign. For example, a discount of 12.5 is rounded to
            // "Save up to" followed by a new line and "13%".
            tvDialogConfirmBuyPackageSaveUpTo.setText(String.format("Save up to\n%.0f%%", deliveryPkgModel.getDiscount()));
            tvDialogConfirmBuyPkgPaymentMethod.setText(paymentMethod);
            dialogConfirmBuyPackage.show();
        }
    }

    public void dismissConfirmBuyPkgDialog() {
        dialogConfirmBuyPackage.dismiss();
    }

    private TextView tvDialogConfirmBuyPackageTitle;
    private TextView tvDialogConfirmBuyPackageNoOfDeliveries;
    private TextView tvDialogConfirmBuyPackagePrice;
    private TextView tvDialogConfirmBuyPackageValidity;
    private TextView tvDialogConfirmBuyPackageDiscount;
    private TextView tvDialogConfirmBuyPackageSaveUpTo;
    private TextView tvDialogConfirmBuyPkgPaymentMethod;
    private Dialog dialogConfirmBuyPackage;
    private Button btnDialogConfirmBuyPackagePositive;
    private Button btnDialogConfirmBuyPackageNegative;

    /**
     * Refreshes the modified-variants list of the most recently built add-to-cart dialog. Before
     * any dialog has been built, the call does nothing.
     */
    public void notifyDialogListChanged() {
        if (modifiedVariantsAdapter != null) {
            modifiedVariantsAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Writes the static field shared by every instance. Only adapters built afterwards, by later
     * setupAddToCartDialog calls, receive the new listener, because the field is read when each
     * adapter is constructed.
     */
    public void setListUpdateListener(UpdateProductList updateListener) {
        updateProductList = updateListener;
    }
}
