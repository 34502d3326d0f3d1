/*
 * Every way of choosing ends in onPaymentGatewaySelected. The fixed option rows reach it straight
 * from their click listeners. A saved card reaches it from onListClick, after a make-primary
 * request when the card is not yet primary. That method either hands the gateway back to the
 * caller, or stores it in pkgPaymentGateway and opens the confirmation dialog, whose positive
 * button runs the buy request. The three response listeners are built once at the end of onCreate,
 * before onResume can start the first card request, and each hides the shared progress bar before
 * handling its result.
 */
package co.cyrevex.delivery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.cyrevex.delivery.Adapters.PaymentMethodsAdapter;
import co.cyrevex.delivery.Interfaces.BuyDeliveryPkgInterface;
import co.cyrevex.delivery.Interfaces.DialogAlertOptionsClickInterface;
import co.cyrevex.delivery.Interfaces.GetPaymentMethodInterface;
import co.cyrevex.delivery.Interfaces.MakePaymentMethodPrimaryInterface;
import co.cyrevex.delivery.Interfaces.OnListClickListener;
import co.cyrevex.delivery.Tasks.BuyDeliveryPackageTask;
import co.cyrevex.delivery.Tasks.MakePaymentMethodPrimaryTask;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.CustomDialogues;
import co.cyrevex.delivery.Utils.Prefs;
import co.cyrevex.delivery.Utils.Util;
import co.cyrevex.delivery.models.DeliveryPkgModel;
import co.cyrevex.delivery.models.PaymentMethodModel;

import java.util.ArrayList;

/**
 * Payment method picker (see Util.startSelectPaymentGatewayActivity for the extras). Shows the
 * options the caller allows; online payment lists the saved cards, and tapping one makes it
 * primary. For checkout the choice returns as RESULT_OK with EXTRA_SELECTED_PAYMENT_GATEWAY
 * (0 cash, 1 online, 2 bank transfer, 3 mPOS, 4 card). With EXTRA_DELIVERY_PKG_MODEL the choice
 * is confirmed and the package bought here; RESULT_OK then means it was bought.
 */
public class SelectPaymentGatewayActivity extends AppCompatActivity implements OnListClickListener,
        DialogAlertOptionsClickInterface {

    private RecyclerView rvPaymentMethods;
    private ProgressBar progressBar;
    private CustomDialogues customDialogues;
    private Prefs prefs;

    /**
     * Decides both whether the saved-cards section is visible and whether cards are fetched on
     * each resume.
     */
    private boolean isOnlinePayment;
    /**
     * The caller's current choice, or PAYMENT_GATEWAY_NONE when the extra is absent; it only
     * drives which tick shows and is handed to the cards adapter.
     */
    private int selectedPaymentGateway;
    /**
     * Non-null switches the screen into package-buying mode; null means the plain checkout picker.
     */
    private DeliveryPkgModel deliveryPkgModel;
    /**
     * The gateway waiting for the buy-package confirmation.
     */
    private int pkgPaymentGateway;
    /**
     * The card being made primary before it is returned as the online choice.
     */
    private PaymentMethodModel cardToSelect;

    /**
     * Set by the last successful card fetch and indexed by onListClick; it stays null until that
     * first reply.
     */
    private ArrayList<PaymentMethodModel> listPaymentMethodModel;
    private GetPaymentMethodInterface getPaymentMethodInterface;
    private MakePaymentMethodPrimaryInterface makePaymentMethodPrimaryInterface;
    private BuyDeliveryPkgInterface buyDeliveryPkgInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_payment_gateway);

        Intent intent = getIntent();
        isOnlinePayment = intent.getBooleanExtra(Constants.EXTRA_IS_ONLINE_PAYMENT, false);
        selectedPaymentGateway = intent.getIntExtra(Constants.EXTRA_SELECTED_PAYMENT_GATEWAY, Constants.PAYMENT_GATEWAY_NONE);
        deliveryPkgModel = intent.getParcelableExtra(Constants.EXTRA_DELIVERY_PKG_MODEL);

        customDialogues = new CustomDialogues(this);
        prefs = new Prefs(this);

        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Each fixed row is hidden unless its extra is true, and every extra defaults to false, so
        // a caller passing none of them sees no fixed options.
        setupOption(R.id.layoutCod, R.id.ivCodTick, intent.getBooleanExtra(Constants.EXTRA_IS_COD, false),
                Constants.PAYMENT_GATEWAY_CASH);
        setupOption(R.id.layoutBankTransfer, R.id.ivBankTransferTick,
                intent.getBooleanExtra(Constants.EXTRA_IS_BANK_TRANSFER, false), Constants.PAYMENT_GATEWAY_BANK_TRANSFER);
        setupOption(R.id.layoutMPos, R.id.ivMPosTick, intent.getBooleanExtra(Constants.EXTRA_IS_MPOS, false),
                Constants.PAYMENT_GATEWAY_MPOS);
        setupOption(R.id.layoutBasicCard, R.id.ivBasicCardTick,
                intent.getBooleanExtra(Constants.EXTRA_IS_BASIC_CARD, false), Constants.PAYMENT_GATEWAY_BASIC_CARD);

        // Uses the same flag that enables card loading in onResume, so the section and its data
        // appear together.
        findViewById(R.id.layoutOnlinePayment).setVisibility(isOnlinePayment ? View.VISIBLE : View.GONE);
        findViewById(R.id.layoutAddPaymentMethod).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plain startActivity with no result read back.
                startActivity(new Intent(SelectPaymentGatewayActivity.this, AddPaymentActivity.class));
            }
        });
        rvPaymentMethods = findViewById(R.id.rvPaymentMethod);
        rvPaymentMethods.setLayoutManager(new LinearLayoutManager(this));
        progressBar = findViewById(R.id.progressBar);

        setupApiListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume, so a card added in AddPaymentActivity shows up here.
        if (isOnlinePayment)
            exeGetPaymentMethod();
    }

    /**
     * Hides or shows one fixed row, ticks it when it equals the caller's current gateway, and
     * routes a tap to onPaymentGatewaySelected with a label built without a card; paymentGateway
     * is final so the anonymous listener can capture it.
     */
    private void setupOption(int layoutId, int tickId, boolean allowed, final int paymentGateway) {
        View layout = findViewById(layoutId);
        layout.setVisibility(allowed ? View.VISIBLE : View.GONE);
        ImageView ivTick = findViewById(tickId);
        ivTick.setVisibility(selectedPaymentGateway == paymentGateway ? View.VISIBLE : View.GONE);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPaymentGatewaySelected(paymentGateway, getPaymentGatewayName(paymentGateway, null));
            }
        });
    }

    /**
     * The label only matters for the package confirmation dialog, since the checkout branch of
     * onPaymentGatewaySelected ignores it. For example, online with a card gives its number,
     * online with null gives Online, and any value not listed, cash included, falls to the default
     * and reads Cash.
     */
    private String getPaymentGatewayName(int paymentGateway, PaymentMethodModel card) {
        switch (paymentGateway) {
            case Constants.PAYMENT_GATEWAY_ONLINE:
                return card != null ? card.getCardNumber() : "Online";
            case Constants.PAYMENT_GATEWAY_BANK_TRANSFER:
                return getString(R.string.string_bank_transfer);
            case Constants.PAYMENT_GATEWAY_MPOS:
                return getString(R.string.string_mpos);
            case Constants.PAYMENT_GATEWAY_BASIC_CARD:
                return "Card";
            default:
                return "Cash";
        }
    }

    /**
     * In package mode nothing is returned yet: the gateway waits in pkgPaymentGateway until the
     * dialog calls onClickPositiveBtn, and the screen stays open. Otherwise it goes back as
     * RESULT_OK and the screen closes at once.
     */
    private void onPaymentGatewaySelected(int paymentGateway, String name) {
        if (deliveryPkgModel != null) {
            pkgPaymentGateway = paymentGateway;
            customDialogues.showConfirmBuyPkgDialog(deliveryPkgModel, name);
        } else {
            Intent result = new Intent();
            result.putExtra(Constants.EXTRA_SELECTED_PAYMENT_GATEWAY, paymentGateway);
            setResult(RESULT_OK, result);
            finish();
        }
    }

    /**
     * Must run before any request starts, because the tasks are handed these fields and would
     * otherwise receive null listeners.
     */
    private void setupApiListeners() {
        getPaymentMethodInterface = new GetPaymentMethodInterface() {
            @Override
            public void onGetPaymentMethodResult(String result, ArrayList<PaymentMethodModel> listPaymentMethodModel) {
                progressBar.setVisibility(View.GONE);
                // Either a non-null result or a missing list counts as failure; the previous list
                // and adapter are then left as they were.
                if (result == null && listPaymentMethodModel != null) {
                    SelectPaymentGatewayActivity.this.listPaymentMethodModel = listPaymentMethodModel;
                    // A new adapter is built on every fetch, so each reload reflects the current
                    // primary card.
                    rvPaymentMethods.setAdapter(new PaymentMethodsAdapter(SelectPaymentGatewayActivity.this,
                            listPaymentMethodModel, selectedPaymentGateway));
                } else {
                    Toast.makeText(SelectPaymentGatewayActivity.this, Constants.ERROR_MESSAGE, Toast.LENGTH_SHORT).show();
                }
            }
        };

        makePaymentMethodPrimaryInterface = new MakePaymentMethodPrimaryInterface() {
            @Override
            public void makePaymentMethodPrimaryResponse(String result, boolean success, String strMsg) {
                progressBar.setVisibility(View.GONE);
                // A null result means the request went through; success then tells whether the
                // server accepted it, and on refusal strMsg is shown in a dialog.
                if (result == null && success) {
                    // For a package the screen stays open under the dialog, so the new primary
                    // card is marked.
                    if (deliveryPkgModel != null)
                        exeGetPaymentMethod();
                    // cardToSelect, set in onListClick just before the request, supplies the card
                    // number for the label.
                    onPaymentGatewaySelected(Constants.PAYMENT_GATEWAY_ONLINE,
                            getPaymentGatewayName(Constants.PAYMENT_GATEWAY_ONLINE, cardToSelect));
                } else if (result == null) {
                    customDialogues.showAlertDialogue(strMsg);
                } else {
                    Toast.makeText(SelectPaymentGatewayActivity.this, Constants.ERROR_MESSAGE, Toast.LENGTH_SHORT).show();
                }
            }
        };

        buyDeliveryPkgInterface = new BuyDeliveryPkgInterface() {
            @Override
            public void onBuyDeliveryPkgResponse(String error, boolean success, String message, DeliveryPkgModel deliveryPkg) {
                progressBar.setVisibility(View.GONE);
                // Success closes the screen with RESULT_OK. A server refusal shows its message. A
                // specific error text is shown in a dialog. The generic ERROR_MESSAGE only gets a
                // toast.
                if (error == null && success) {
                    Toast.makeText(SelectPaymentGatewayActivity.this, message, Toast.LENGTH_SHORT).show();
                    setResult(RESULT_OK);
                    finish();
                } else if (error == null) {
                    customDialogues.showAlertDialogue(message);
                } else if (!error.equals(Constants.ERROR_MESSAGE)) {
                    customDialogues.showAlertDialogue(error);
                } else {
                    Toast.makeText(SelectPaymentGatewayActivity.this, Constants.ERROR_MESSAGE, Toast.LENGTH_SHORT).show();
                }
            }
        };
    }

    /**
     * The spinner is shown only when a request is actually sent; with no connection just a toast
     * appears and the list keeps its last contents.
     */
    private void exeGetPaymentMethod() {
        if (Util.checkInternetConnection(this)) {
            progressBar.setVisibility(View.VISIBLE);
            Util.exeGetPaymentMethod(getPaymentMethodInterface, prefs);
        } else {
            Toast.makeText(this, Constants.ERROR_MESSAGE, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onListClick(int position) {
        PaymentMethodModel paymentMethodModel = listPaymentMethodModel.get(position);
        // An already primary card needs no request and is selected at once.
        if (paymentMethodModel.isPrimary()) {
            onPaymentGatewaySelected(Constants.PAYMENT_GATEWAY_ONLINE,
                    getPaymentGatewayName(Constants.PAYMENT_GATEWAY_ONLINE, paymentMethodModel));
        } else {
            // Online payment charges the primary card, so the tapped card becomes primary first.
            cardToSelect = paymentMethodModel;
            progressBar.setVisibility(View.VISIBLE);
            // Arguments are the URL, the auth token and the card's profile id, in that order; the
            // reply arrives in makePaymentMethodPrimaryResponse.
            new MakePaymentMethodPrimaryTask(makePaymentMethodPrimaryInterface).execute(
                    Constants.SERVER_URL + Constants.API_MAKE_PAYMENT_METHOD_PRIMARY,
                    Util.getAuthToken(prefs), paymentMethodModel.getPaymentMethodProfileId());
        }
    }

    /**
     * Long presses on a card do nothing.
     */
    @Override
    public void onListLongClick(int position) {

    }

    /**
     * The buy-package confirmation (CustomDialogues calls this on its positive button).
     */
    @Override
    public void onClickPositiveBtn() {
        progressBar.setVisibility(View.VISIBLE);
        // Sends the gateway parked before the dialog, as a string, with the package's plan id. The
        // confirmation dialog is opened only from the package branch of onPaymentGatewaySelected.
        new BuyDeliveryPackageTask(buyDeliveryPkgInterface).execute(
                Constants.SERVER_URL + Constants.API_BUY_DELIVERY_PACKAGE,
                Util.getAuthToken(prefs), String.valueOf(pkgPaymentGateway), deliveryPkgModel.getPlan_id());
    }

    /**
     * Cancelling keeps the screen open so another option can be picked; pkgPaymentGateway is
     * simply overwritten by the next choice.
     */
    @Override
    public void onClickNegativeBtn() {

    }
}
