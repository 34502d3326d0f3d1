/*
 * Drives the payment-card screens against the BackendServer: adding a card through the server's
 * web page shown in the WebView, a refused card, and listing, making primary and removing cards.
 * Robolectric's WebView does not fetch pages, so submitCardPage does the browser's part over HTTP.
 * The test then hands the resulting redirect to the screen's WebViewClient. The cards helper reads
 * the server's list to check what really changed. setUp signs in a fresh user, so each test starts
 * with no cards.
 */
package co.cyrevex.delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Payment cards, reached from the store screen's drawer. */
@RunWith(RobolectricTestRunner.class)
public class CardJobsTest {

    private String token;

    @Before
    public void setUp() {
        AppRun.server();
        token = AddressJobsTest.signIn(AddressJobsTest.newPhone());
        AddressJobsTest.prefs().edit().putInt("selected_id", 1).putString("selected_city", "Lahore").commit();
    }

    /** What the browser does on the server's card page: GET it, submit its form, and hand back the redirect. */
    static String submitCardPage(String pageUrl, String holder, String number, String expiry) throws Exception {
        HttpURLConnection page = (HttpURLConnection) new URL(pageUrl).openConnection();
        String html = new String(page.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // The form target is the text between the first action=" (8 characters, hence the +8) and
        // the next quote, so the page is read as holding a single form.
        String action = html.substring(html.indexOf("action=\"") + 8, html.indexOf('"', html.indexOf("action=\"") + 8));
        // The form is sent as a GET with query parameters; holder and expiry are URL-encoded, the
        // number goes as given and the cvv is fixed.
        HttpURLConnection submit = (HttpURLConnection) new URL(action + "?holder_name=" + URLEncoder.encode(holder, "UTF-8")
                + "&card_number=" + number + "&expiry=" + URLEncoder.encode(expiry, "UTF-8") + "&cvv=123").openConnection();
        // Redirects are not followed, so the 302 and its Location can be read; that Location is
        // what the screen's WebViewClient is given later.
        submit.setInstanceFollowRedirects(false);
        assertEquals(302, submit.getResponseCode());
        return submit.getHeaderField("Location");
    }

    static JsonArray cards(String token) {
        // The reply lists the user's cards under Dictionary_Payment_List, in the order the tests
        // index them by.
        return AddressJobsTest.post("get_payment_method", "{\"auth_token\":\"" + token + "\"}").getAsJsonArray("Dictionary_Payment_List");
    }

    static PaymentMethodActivity cardsScreen() {
        StoreActivity store = AddressJobsTest.store();
        store.findViewById(R.id.layoutPayment).performClick();
        return AppRun.next(store, PaymentMethodActivity.class);
    }

    static RecyclerView list(PaymentMethodActivity screen, int rows) {
        RecyclerView rv = screen.findViewById(R.id.rvPaymentMethod);
        // Waits for the adapter to hold the expected row count and, when there are rows, for the
        // last one to be bound, so position lookups afterwards don't return null; with rows 0 only
        // the count matters.
        AppRun.waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == rows
                && (rows == 0 || rv.findViewHolderForAdapterPosition(rows - 1) != null));
        return rv;
    }

    /** The screen comes back to the front, as after the add-card page closes. */
    static void backToFront(PaymentMethodActivity screen) {
        // Calling onPause then onResume repeats what the screen goes through when the add-card
        // page closes, so whatever it does on resume runs again.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
    }

    @Test
    public void addCardOnTheServerPage() throws Exception {
        PaymentMethodActivity screen = cardsScreen();
        list(screen, 0);
        screen.findViewById(R.id.layoutAddPaymentMethod).performClick();
        AddPaymentActivity add = AppRun.next(screen, AddPaymentActivity.class);
        WebView web = add.findViewById(R.id.webview);
        String url = shadowOf(web).getLastLoadedUrl();
        // The page address is the base plus client/online/ plus the auth token, which ties the
        // card to this user.
        assertEquals(AppRun.server().base() + "client/online/" + token, url);

        String redirect = submitCardPage(url, "Ali Khan", "4111111111111111", "12/2030");
        // Passing the redirect to shouldOverrideUrlLoading is how the screen learns the outcome;
        // on success it finishes the page.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirect);
        assertTrue(add.isFinishing());

        backToFront(screen);
        RecyclerView rows = list(screen, 1);
        // The only card is shown as primary on its row.
        assertEquals(View.VISIBLE, rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.primary).getVisibility());
        assertEquals("Ali Khan", cards(token).get(0).getAsJsonObject().get("holder_name").getAsString());
    }

    @Test
    public void refusedCardClosesThePageWithAMessage() throws Exception {
        PaymentMethodActivity screen = cardsScreen();
        screen.findViewById(R.id.layoutAddPaymentMethod).performClick();
        AddPaymentActivity add = AppRun.next(screen, AddPaymentActivity.class);
        WebView web = add.findViewById(R.id.webview);
        // A too-short number is refused by the server; the redirect then leads the page to close
        // with a toast while the server list stays empty.
        String redirect = submitCardPage(shadowOf(web).getLastLoadedUrl(), "Ali Khan", "1234", "12/2030");
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirect);
        assertTrue(add.isFinishing());
        assertEquals("Unable to add card, please try again!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, cards(token).size());
    }

    @Test
    public void listMakePrimaryAndRemove() throws Exception {
        String page = AppRun.server().base() + "client/online/" + token;
        // No screen is open to receive the redirect here, so it is followed directly as a browser
        // would, once per card.
        new URL(submitCardPage(page, "Ali Khan", "4111111111111111", "12/2030")).openStream().close();
        new URL(submitCardPage(page, "Ali Khan", "5500000000000004", "11/2031")).openStream().close();
        PaymentMethodActivity screen = cardsScreen();
        RecyclerView rows = list(screen, 2);

        // the primary card can't be removed while another card exists
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.row_rl).performLongClick();
        assertEquals("Select At-least One Payment Method Before Removing Existing", ShadowToast.getTextOfLatestToast());

        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.row_rl).performClick();
        // Tapping the second row makes it primary; the server list is polled until its entry at
        // index 1 says so, then the screen's list is re-read until the first row loses its marker.
        AppRun.waitUntil(() -> cards(token).get(1).getAsJsonObject().get("primary").getAsBoolean());
        RecyclerView again = list(screen, 2);
        AppRun.waitUntil(() -> again.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.primary).getVisibility() != View.VISIBLE);

        // long press on the former primary card, then confirm
        again.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.row_rl).performLongClick();
        // The latest dialog is the removal confirmation; its positive button deletes the card and
        // closes the dialog.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.alertDialogOptionsPositiveBtn).performClick();
        AppRun.waitUntil(() -> cards(token).size() == 1);
        list(screen, 1);
        // The remaining card is the second one added, told apart by its last four digits.
        assertTrue(cards(token).get(0).getAsJsonObject().get("cardNumber").getAsString().endsWith("0004"));
        assertFalse(confirm.isShowing());
    }
}
