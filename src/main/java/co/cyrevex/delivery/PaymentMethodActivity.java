/*
 * Shows the signed-in user's saved payment cards in a list and lets the user add, make primary or
 * remove a card through server requests. Each server action starts a task with the endpoint URL,
 * the auth token from Prefs and one of four callback fields. Each callback hides the progress bar
 * and, on success, fetches the list again so the adapter shows the server's current cards. The
 * fetched list is kept in a field that the tap and long-press handlers index by position. A long
 * press stores the chosen card until the confirmation dialog's buttons use or clear it.
 */
package co.cyrevex.delivery;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.cyrevex.delivery.Adapters.PaymentMethodsAdapter;
import co.cyrevex.delivery.Interfaces.AddPaymentMethodInterface;
import co.cyrevex.delivery.Interfaces.DialogAlertOptionsClickInterface;
import co.cyrevex.delivery.Interfaces.GetPaymentMethodInterface;
import co.cyrevex.delivery.Interfaces.MakePaymentMethodPrimaryInterface;
import co.cyrevex.delivery.Interfaces.OnListClickListener;
import co.cyrevex.delivery.Interfaces.RemovePaymentMethodInterface;
import co.cyrevex.delivery.Tasks.AddPaymentMethodTask;
import co.cyrevex.delivery.Tasks.GetPaymentMethodTask;
import co.cyrevex.delivery.Tasks.MakePaymentMethodPrimaryTask;
import co.cyrevex.delivery.Tasks.RemovePaymentMethodTask;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.CustomDialogues;
import co.cyrevex.delivery.Utils.Prefs;
import co.cyrevex.delivery.Utils.Util;
import co.cyrevex.delivery.models.PaymentMethodModel;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import java.util.ArrayList;

public class PaymentMethodActivity extends AppCompatActivity implements OnListClickListener, DialogAlertOptionsClickInterface {

    private final String TAG = PaymentMethodActivity.class.getSimpleName();
    /**
     * Request code for the card.io scanner; onActivityResult handles only this code and passes
     * every other code to super.
     */
    private final int RC_SCAN_CARD = 1;

    private RecyclerView rvPaymentMethods;
    private RelativeLayout layoutAddPaymentMethod;
    private ProgressBar progressBar;
    private TextView tvTitle, tvAddPaymentMethod;
    private ImageView ivBack;
    private ViewGroup layoutNoInternet;
    private Typeface spartanMBTypeface, spartanMBBoldTypeface;
    private CustomDialogues customDialogues;
    private Prefs prefs;
    /**
     * Set by onListLongClick, sent for removal by onClickPositiveBtn and cleared by
     * onClickNegativeBtn, so it links the long press to the dialog answer.
     */
    private PaymentMethodModel paymentMethodToRemove;

    private AddPaymentMethodInterface addPaymentMethodInterface;
    private GetPaymentMethodInterface getPaymentMethodInterface;
    private RemovePaymentMethodInterface removePaymentMethodInterface;
    private MakePaymentMethodPrimaryInterface makePaymentMethodPrimaryInterface;

    /**
     * Replaced on each successful fetch and handed to a new adapter, so adapter positions from
     * click callbacks index this same list.
     */
    private ArrayList<PaymentMethodModel> listPaymentMethodModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_method);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate also refreshes the list when the user comes back
        // from AddPaymentActivity, which is started without waiting for a result.
        exeGetPaymentMethod();
    }

    private void init() {

        spartanMBTypeface = Typeface.createFromAsset(getAssets(), Constants.FONT_PATH);
        spartanMBBoldTypeface = Typeface.createFromAsset(getAssets(), Constants.BOLD_FONT_PATH);

        customDialogues = new CustomDialogues(this);
        prefs = new Prefs(this);

        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvAppbarTitle);
        tvAddPaymentMethod = findViewById(R.id.tvAddPayment);

        layoutAddPaymentMethod = findViewById(R.id.layoutAddPaymentMethod);

        layoutNoInternet = findViewById(R.id.layoutNoInternet);
        // The offline layout works as a retry button and runs the same fetch that onResume runs.
        layoutNoInternet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exeGetPaymentMethod();
            }
        });

        rvPaymentMethods = findViewById(R.id.rvPaymentMethod);
        rvPaymentMethods.setLayoutManager(new LinearLayoutManager(this));
        progressBar = findViewById(R.id.progressBar);

        // The callback fields are set here, during onCreate, before onResume first calls
        // exeGetPaymentMethod and passes one of them to a task.
        setupListeners();
        setupApiListeners();
        setTypeface();

    }

    private void setupListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        layoutAddPaymentMethod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started with startActivity, so no result comes back here; the new card appears
                // through the fetch in onResume.
                Intent intent = new Intent(PaymentMethodActivity.this, AddPaymentActivity.class);
                startActivity(intent);
            }
        });

    }

    private void setupApiListeners() {
        // In all four callbacks a null result means success, and a non-null result shows the
        // generic error toast without refetching.
        addPaymentMethodInterface = new AddPaymentMethodInterface() {
            @Override
            public void onAddPaymentMethodResult(String result, boolean stripError, String strMsg) {
                dismissProgressDialog();
                if (result == null) {
                    customDialogues.showMessageDialog(strMsg, getString(R.string.string_ok), getString(R.string.string_alert));
                    exeGetPaymentMethod();
                    // RESULT_OK tells the calling screen that payment methods may have changed.
                    setResult(RESULT_OK);
                } else {
                    Toast.makeText(PaymentMethodActivity.this, Constants.ERROR_MESSAGE, Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        };

        getPaymentMethodInterface = new GetPaymentMethodInterface() {
            @Override
            public void onGetPaymentMethodResult(String result, ArrayList<PaymentMethodModel> listPaymentMethodModel) {
                dismissProgressDialog();
                // Success needs both a null result and a list; a null list with a null result is
                // still treated as an error.
                if (result == null && listPaymentMethodModel != null) {
                    setResult(RESULT_OK);
                    PaymentMethodActivity.this.listPaymentMethodModel = listPaymentMethodModel;
                    setAdapter(PaymentMethodActivity.this.listPaymentMethodModel);
                } else {
                    Toast.makeText(PaymentMethodActivity.this, Constants.ERROR_MESSAGE, Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        };

        makePaymentMethodPrimaryInterface = new MakePaymentMethodPrimaryInterface() {
            @Override
            public void makePaymentMethodPrimaryResponse(String result, boolean stripError, String strMsg) {
                dismissProgressDialog();
                if (result == null) {
                    customDialogues.showMessageDialog(strMsg, getString(R.string.string_ok), getString(R.string.string_alert));
                    exeGetPaymentMethod();
                } else {
                    Toast.makeText(PaymentMethodActivity.this, Constants.ERROR_MESSAGE, Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        };

        removePaymentMethodInterface = new RemovePaymentMethodInterface() {
            @Override
            public void onRemovePaymentMethodResult(String result, boolean status, String strMsg) {
                dismissProgressDialog();
                if (result == null) {
                    customDialogues.showMessageDialog(strMsg, getString(R.string.string_ok), getString(R.string.string_alert));
                    exeGetPaymentMethod();
                } else {
                    Toast.makeText(PaymentMethodActivity.this, Constants.ERROR_MESSAGE, Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        };
    }

    /**
     * Opens the card.io scanner, which requires expiry and CVV but not the postal code or
     * cardholder name, and still allows manual entry; the card comes back through onActivityResult
     * under RC_SCAN_CARD.
     */
    public void onScanPress() {
        Intent scanIntent = new Intent(this, CardIOActivity.class)
                .putExtra("io.card.payment.noCamera", false)
                .putExtra("io.card.payment.requireExpiry", true)
                .putExtra("io.card.payment.scanExpiry", true)
                .putExtra("io.card.payment.requireCVV", true)
                .putExtra("io.card.payment.requirePostalCode", false)
                .putExtra("io.card.payment.restrictPostalCodeToNumericOnly", false)
                .putExtra("io.card.payment.requireCardholderName", false)
                .putExtra("io.card.payment.suppressManual", false)
                .putExtra("io.card.payment.useCardIOLogo", false)
                .putExtra("io.card.payment.languageOrLocale", "en")
                .putExtra("io.card.payment.intentSenderIsPayPal", false)
                .putExtra("io.card.payment.keepApplicationTheme", true)
                .putExtra("io.card.payment.guideColor", Color.GREEN)
                .putExtra("io.card.payment.suppressConfirmation", false)
                .putExtra("io.card.payment.suppressScan", false)
                .putExtra("io.card.payment.returnCardImage", false);

        try {

            // Asks card.io to leave 4 digits of the card number unblurred on its screens.
            scanIntent.putExtra("io.card.payment.unblurDigits", 4);
        } catch (NumberFormatException ignored) {
        }

        startActivityForResult(scanIntent, RC_SCAN_CARD);
    }

    private void setAdapter(ArrayList<PaymentMethodModel> listPaymentMethodModel) {
        rvPaymentMethods.setAdapter(new PaymentMethodsAdapter(this, listPaymentMethodModel));
    }

    private void showProgressDialog() {
        progressBar.setVisibility(View.VISIBLE);
    }

    private void dismissProgressDialog() {
        // INVISIBLE rather than GONE keeps the bar's space in the layout, so the list does not
        // shift when loading ends.
        progressBar.setVisibility(View.INVISIBLE);
    }

    private void exeAddPaymentMethod(CreditCard cardImage) {
        showProgressDialog();

        // The name of the card.io card type is mapped to a code string for the server, for example
        // Visa gives "4"; a type not listed keeps "0".
        String strType = cardImage.getCardType().name();
        String selType = "0";

        switch (strType) {

            case "AmEx":
                selType = "2";
                break;

            case "JCB":
                selType = "3";
                break;

            case "Visa":
                selType = "4";
                break;

            case "MasterCard":
                selType = "5";
                break;

            case "Discover":
                selType = "6";
                break;

            case "DinersClub":
                selType = "7";
                break;

            case "Maestro":
                selType = "8";
                break;
        }

        // Arguments go in this order: URL, token, expiry, card number, CVV, holder name, type.
        // Expiry is month/year with the month padded to two digits, so month 3 and year 2027 give
        // "03/2027", and month 11 gives "11/2027". A null holder name is sent as an empty string.
        new AddPaymentMethodTask(addPaymentMethodInterface).execute(Constants.SERVER_URL + "add_payment_method",
                Util.getAuthToken(prefs),
                cardImage.expiryMonth < 10 ? "0" + cardImage.expiryMonth + "/" + cardImage.expiryYear : cardImage.expiryMonth + "/" + cardImage.expiryYear,
                cardImage.cardNumber,
                cardImage.cvv,
                cardImage.cardholderName == null ? "" : cardImage.cardholderName,
                selType);
    }

    private void exeGetPaymentMethod() {
        // With no connection, no request is made and the progress bar is not shown; only the retry
        // layout appears.
        if (Util.checkInternetConnection(this)) {
            showProgressDialog();
            layoutNoInternet.setVisibility(View.GONE);
            new GetPaymentMethodTask(getPaymentMethodInterface).execute(Constants.SERVER_URL + "get_payment_method", Util.getAuthToken(prefs));
        } else layoutNoInternet.setVisibility(View.VISIBLE);
    }

    private void exeMakePaymentMethodPrimary(PaymentMethodModel paymentMethodModel) {
        showProgressDialog();
        // Only the profile id of the tapped card is sent; the callback then shows the server
        // message and refetches.
        new MakePaymentMethodPrimaryTask(makePaymentMethodPrimaryInterface).execute(Constants.SERVER_URL + "make_payment_method_primary",
                Util.getAuthToken(prefs),
                paymentMethodModel.getPaymentMethodProfileId());
    }

    private void exeRemovePaymentMethod(PaymentMethodModel paymentMethodModel) {
        showProgressDialog();

        // A request is sent only when a card was remembered. After the negative button the field
        // is null, so a later positive click sends nothing.
        if (paymentMethodModel != null)
            new RemovePaymentMethodTask(removePaymentMethodInterface).execute(
                    Constants.SERVER_URL + "remove_payment_method",
                    Util.getAuthToken(prefs),
                    paymentMethodModel.getPaymentMethodProfileId());
    }

    private void setTypeface() {
        tvTitle.setTypeface(spartanMBBoldTypeface);
        tvAddPaymentMethod.setTypeface(spartanMBTypeface);
    }

    @Override
    protected void onActivityResult(int intRequestCode, int intResultCode, Intent intent) {

        switch (intRequestCode) {

            case RC_SCAN_CARD:

                // The card is read only when the scanResult extra is present, so a cancelled or
                // empty scan adds nothing; the result code itself is not checked.
                if (intent != null) {
                    if (intent.hasExtra("io.card.payment.scanResult")) {
                        CreditCard creditCard = intent.getParcelableExtra("io.card.payment.scanResult");
                        exeAddPaymentMethod(creditCard);
                    }
                }
                break;

            default:
                super.onActivityResult(intRequestCode, intResultCode, intent);
                break;
        }
    }

    @Override
    public void onListClick(int position) {
        // Tapping the card that is already primary sends no request.
        PaymentMethodModel paymentMethodModel = listPaymentMethodModel.get(position);
        if (!paymentMethodModel.isPrimary())
            exeMakePaymentMethodPrimary(paymentMethodModel);
    }

    @Override
    public void onListLongClick(int position) {
        PaymentMethodModel paymentMethodModel = listPaymentMethodModel.get(position);
        // A primary card cannot be removed while other cards exist. With three cards and the
        // primary tapped, the toast shows; with one primary card, the removal dialog appears.
        if (paymentMethodModel.isPrimary() && listPaymentMethodModel.size() > 1) {
            Toast.makeText(this, "Select At-least One Payment Method Before Removing Existing", Toast.LENGTH_LONG).show();
        } else {
            this.paymentMethodToRemove = paymentMethodModel;
            // This activity is the dialog listener, so the answer comes back through
            // onClickPositiveBtn or onClickNegativeBtn.
            customDialogues.showAlertDialogOptions(getString(R.string.string_alert),
                    getString(R.string.string_alert_remove_card),
                    getString(R.string.string_yes),
                    getString(R.string.string_no), this);
        }
    }

    @Override
    public void onClickPositiveBtn() {
        // The remove callback later shows the server message and refetches, so the removed card
        // leaves the list only after the server answers.
        exeRemovePaymentMethod(paymentMethodToRemove);
    }

    @Override
    public void onClickNegativeBtn() {
        // Clearing the field makes a later positive answer send nothing until another card is
        // long-pressed.
        paymentMethodToRemove = null;
    }
}
