/*
 * Turns each app event into one informational log line and keeps no state between calls. Each
 * public method builds "key=value" text from its arguments, and log puts the event name in front
 * under the shared tag. Nothing is sent or stored anywhere.
 */
package co.cyrevex.delivery.Utils;

import android.content.Context;
import android.util.Log;

/**
 * App-event logging. The Facebook SDK is not part of this build, so events are written to the
 * device log (tag "AppEvents") instead of being sent.
 */
public class FaceBookEventsLoggerHelper {

    private static final String TAG = "AppEvents";

    public FaceBookEventsLoggerHelper(Context context) {
    }

    public void logSearchEvent(String contentType, String contentData, String contentId, String searchString, boolean success) {
        // String concatenation prints null arguments as "null", so a call never fails on missing
        // values.
        log("Search", "content_type=" + contentType + " content_id=" + contentId + " search_string=" + searchString
                + " success=" + success + " content=" + contentData);
    }

    public void logAddToWishListEvent(String contentData, String contentId, String contentType) {
        log("AddToWishlist", "content_type=" + contentType + " content_id=" + contentId + " content=" + contentData);
    }

    public void logAddToCartEvent(String contentData, String contentId, String contentType, String currency, double price) {
        log("AddToCart", "content_type=" + contentType + " content_id=" + contentId + " currency=" + currency
                + " value=" + price + " content=" + contentData);
    }

    public void logInitiateCheckoutEvent(String contentData, String contentId, String contentType, int numItems,
                                         Boolean paymentInfoAvailable, String currency, double totalPrice) {
        // paymentInfoAvailable is a boxed Boolean, so a null prints as "null" and does not throw.
        log("InitiatedCheckout", "content_type=" + contentType + " content_id=" + contentId + " num_items=" + numItems
                + " payment_info_available=" + paymentInfoAvailable + " currency=" + currency
                + " value=" + totalPrice + " content=" + contentData);
    }

    private void log(String event, String parameters) {
        // For example, logAddToCartEvent("x", "7", "product", "USD", 9.5) writes "AddToCart:
        // content_type=product content_id=7 currency=USD value=9.5 content=x".
        Log.i(TAG, event + ": " + parameters);
    }
}
