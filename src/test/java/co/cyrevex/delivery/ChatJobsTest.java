/*
 * Drives the chat screens end to end under Robolectric. Each test signs up and places an order or
 * a request through helpers from OrderJobsTest, and has the server post a store message. It then
 * opens ChattingActivity from a running-order card or from the conversation list, and waits until
 * shows finds the message in the chat RecyclerView. Sending goes through et_message and iv_send,
 * and a conversation_listing post checks what the server recorded. Container's static order lists
 * are emptied before every test, so cards from one test never reach the next.
 */
package co.cyrevex.delivery;

import static co.cyrevex.delivery.OrderJobsTest.card;
import static co.cyrevex.delivery.OrderJobsTest.json;
import static co.cyrevex.delivery.OrderJobsTest.list;
import static co.cyrevex.delivery.OrderJobsTest.openOrders;
import static co.cyrevex.delivery.OrderJobsTest.page;
import static co.cyrevex.delivery.OrderJobsTest.placeOrder;
import static co.cyrevex.delivery.OrderJobsTest.post;
import static co.cyrevex.delivery.OrderJobsTest.push;
import static co.cyrevex.delivery.OrderJobsTest.sendRequest;
import static co.cyrevex.delivery.OrderJobsTest.signUp;
import static co.cyrevex.delivery.OrderJobsTest.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import co.cyrevex.delivery.Fragments.RunningOrderFragment;
import co.cyrevex.delivery.models.Container;

/** Chat jobs: chatting with the store about an order or a request, and the conversations. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

    @Before
    public void setUp() {
        // AppRun.server() runs before the Container lists are replaced with empty lists. Those
        // lists are static and would otherwise keep the previous test's running and past orders.
        AppRun.server();
        Container.setRunning_orders(new java.util.ArrayList<>());
        Container.setPast_orders(new java.util.ArrayList<>());
    }

    /**
     * Only rows currently attached as children of the RecyclerView are scanned, not every adapter
     * item, so a message scrolled out of view is not found. Each row carries two bubbles,
     * item_msg_l and item_msg_r. A bubble counts only if its text equals the given text and it is
     * shown, so a hidden bubble with matching text is ignored.
     */
    static boolean shows(RecyclerView chat, String text) {
        for (int k = 0; k < chat.getChildCount(); k++) {
            TextView left = chat.getChildAt(k).findViewById(R.id.item_msg_l), right = chat.getChildAt(k).findViewById(R.id.item_msg_r);
            // && binds tighter than ||, so each half pairs the text match with that same view's
            // visibility.
            if (text.contentEquals(left.getText()) && left.isShown() || text.contentEquals(right.getText()) && right.isShown()) return true;
        }
        return false;
    }

    /** The order card's chat shows the store's message, sends mine, and takes a live one. */
    @Test
    public void chatAboutAnOrder() {
        String token = signUp();
        String number = placeOrder(token);
        AppRun.server().storeMessage(number, "Your order is being packed");
        StoreActivity store = store();
        // The order card is found by its number on the running-orders page, and its message_pop
        // icon opens the chat.
        card(list(page(openOrders(store, R.id.order_ll), RunningOrderFragment.class)), number)
                .findViewById(R.id.message_pop).performClick();
        // The store message was queued before the chat opened, so it has to come from the chat's
        // first load.
        ChattingActivity chat = AppRun.next(store, ChattingActivity.class);
        RecyclerView rows = chat.findViewById(R.id.rv_chat);
        AppRun.waitUntil(() -> shows(rows, "Your order is being packed"));

        ((EditText) chat.findViewById(R.id.et_message)).setText("Please add a bag");
        chat.findViewById(R.id.iv_send).performClick();
        AppRun.waitUntil(() -> shows(rows, "Please add a bag"));
        // After sending, item 0 of page 0 of the user's conversations must carry the sent text as
        // last_message. Its conversation_id addresses the push below.
        JSONObject inbox = post("conversation_listing", json("auth_token", token, "page", 0)).optJSONArray("items").optJSONObject(0);
        assertEquals("Please add a bag", inbox.optString("last_message"));

        // The push carries type chat, self false and this conversation's id, and its text must
        // appear in the chat that is already open.
        Map<String, String> data = new HashMap<>();
        data.put("type", "chat");
        data.put("text", "The driver is on his way");
        data.put("self", "false");
        data.put("conversation_id", inbox.optString("conversation_id"));
        push(data);
        AppRun.waitUntil(() -> shows(rows, "The driver is on his way"));
    }

    /** A request card's chat talks about that request, also one sent without a store (the support team answers). */
    @Test
    public void chatAboutARequest() {
        String token = signUp();
        // The empty first argument sends a request with no store. The request id is an int, so the
        // server message is keyed by its string form.
        int request = sendRequest(token, "", "Do you have honey?");
        AppRun.server().storeMessage(String.valueOf(request), "Yes, two kinds");
        StoreActivity store = store();
        // The request card is found by its text, and its chat opens from iv_notification rather
        // than message_pop.
        card(list(page(openOrders(store, R.id.order_ll), RunningOrderFragment.class)), "Do you have honey?")
                .findViewById(R.id.iv_notification).performClick();
        ChattingActivity chat = AppRun.next(store, ChattingActivity.class);
        // A request chat carries type 1 in its intent. The default 0 is the order chat's type, so
        // a missing extra fails here.
        assertEquals(1, chat.getIntent().getIntExtra("type", 0));
        RecyclerView rows = chat.findViewById(R.id.rv_chat);
        AppRun.waitUntil(() -> shows(rows, "Yes, two kinds"));
        ((EditText) chat.findViewById(R.id.et_message)).setText("The small jar");
        chat.findViewById(R.id.iv_send).performClick();
        AppRun.waitUntil(() -> shows(rows, "The small jar"));
    }

    /** My conversations list the store's last message, and a row opens its chat. */
    @Test
    public void myConversations() {
        String token = signUp();
        String number = placeOrder(token);
        AppRun.server().storeMessage(number, "Out of bananas, apples instead?");
        StoreActivity store = store();
        store.findViewById(R.id.messages_ll).performClick();
        MessageActivity inbox = AppRun.next(store, MessageActivity.class);
        RecyclerView rows = inbox.findViewById(R.id.rv_message_list);
        // Exactly one conversation row is expected, because only one order has a message.
        AppRun.waitUntil(() -> rows.getChildCount() == 1);
        View row = rows.getChildAt(0);
        assertEquals("Green Basket Grocers", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Out of bananas, apples instead?", ((TextView) row.findViewById(R.id.tv_text)).getText().toString());
        // The indicator is visible before the chat is opened. The last assertion checks that
        // opening the chat cleared the unread state on the server.
        assertEquals(View.VISIBLE, row.findViewById(R.id.indicator).getVisibility());

        row.findViewById(R.id.row).performClick();
        ChattingActivity chat = AppRun.next(inbox, ChattingActivity.class);
        // The default is -1, so a missing type extra cannot pass as 0, the order chat's type.
        assertEquals(0, chat.getIntent().getIntExtra("type", -1));
        AppRun.waitUntil(() -> shows(chat.findViewById(R.id.rv_chat), "Out of bananas, apples instead?"));
        // The listing is checked as raw JSON text containing "unread":false after the chat was
        // opened.
        assertTrue(post("conversation_listing", json("auth_token", token, "page", 0)).toString().contains("\"unread\":false"));
    }
}
