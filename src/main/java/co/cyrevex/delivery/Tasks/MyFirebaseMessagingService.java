/*
 * Handles incoming Firebase messages. It reads the "type" key from the data payload and, depending
 * on its value, posts a system notification, asks open screens to refresh, or both. Screen
 * refreshes go through local broadcasts, or through a direct call to
 * TrackOrderActivity.refreshView, depending on Constants.CURRENT_UI. Each message first resets the
 * prefs and lbmRefreshOrders fields, and the helper methods rely on them. Every notification uses
 * channel my_channel_01 and id 0, so a new one replaces the one already shown.
 */
package co.cyrevex.delivery.Tasks;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import co.cyrevex.delivery.R;
import co.cyrevex.delivery.StoreActivity;
import co.cyrevex.delivery.TrackOrderActivity;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.Prefs;
import co.cyrevex.delivery.models.ChatModel;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Used as the user-visible name of the notification channel created on Android 8 and later.
     */
    private static final String CHANNEL_NAME = "Best Buy Mall";

    /**
     * Fallback title for messages whose data payload has no "title" key.
     */
    private String notificationTitle = "Best Buy Mall";
    /**
     * Both fields are set at the start of onMessageReceived. refreshOrders and the broadcast
     * helpers read them, so those helpers must not run before a message has arrived.
     */
    Prefs prefs;
    LocalBroadcastManager lbmRefreshOrders;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        prefs = new Prefs(getBaseContext());
        lbmRefreshOrders = LocalBroadcastManager.getInstance(getApplicationContext());

        Map<String, String> data = remoteMessage.getData();
        String from = remoteMessage.getFrom();
        String to = remoteMessage.getTo();
        String collapseKey = remoteMessage.getCollapseKey();
        String messageId = remoteMessage.getMessageId();
        String messageType = remoteMessage.getMessageType();
        Long sentTime = remoteMessage.getSentTime();
        int ttl = remoteMessage.getTtl();

        // Built from the data map, so every value is a string. getString throws JSONException when
        // a key such as "message" is missing.
        JSONObject jsonObject = new JSONObject(data);
        RemoteMessage.Notification notification = remoteMessage.getNotification();

        // title and body come only from the notification part, and only the chat branch uses them.
        String title = "";
        String body = "";
        String type = "";
        // Data-only messages carry no notification part
        if (notification != null) {
            title = notification.getTitle();
            body = notification.getBody();
        }

        //Notification Response Type
        try {
            // A payload without "type" throws here, and type stays empty, which sends it to the
            // default branch. For example, data {"message":"Hi"} posts a notification titled with
            // notificationTitle and the text Hi.
            type = jsonObject.getString("type");
        } catch (Exception e) {
            type = "";
            e.printStackTrace();
        }

        switch (type) {

            // Both types use the order-request notification. Its tap intent also carries
            // from_order_request.
            case "order_request_rejected":
            case "order_request_contact_support":

                try {
                    String customerNotificationTitle = notificationTitle;

                    // If "message" is missing, getString throws and no notification is posted.
                    sendNotificationForOrderRequest("" + (jsonObject.has("title") ? jsonObject.getString("title") : customerNotificationTitle), jsonObject.getString("message"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;


            case "order_status":

                try {
                    String customerNotificationTitle = notificationTitle;
                    sendNotification("" + (jsonObject.has("title") ? jsonObject.getString("title") : customerNotificationTitle), jsonObject.getString("message"));

                    // The orders screen is refreshed by a local broadcast only while CURRENT_UI
                    // says it is shown. The tracking screen is updated directly through its static
                    // refreshView, if one is set.
                    if (Constants.CURRENT_UI.equals("orders")) {
                        Intent intent = new Intent("com.cyrevex.delivery.refresh.order.broadcast");
                        lbmRefreshOrders.sendBroadcast(intent);
                    }

                    if (Constants.CURRENT_UI.equals("track_order")) {
                        if (TrackOrderActivity.refreshView != null) {
                            TrackOrderActivity.refreshView.updateView("track");
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case "driver_arrive":

                try {
                    String customerNotificationTitle = notificationTitle;
                    sendNotification("" + (jsonObject.has("title") ? jsonObject.getString("title") : customerNotificationTitle), jsonObject.getString("message"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case "new_order":

                try {
                    String customerNotificationTitle = notificationTitle;
                    String title_ = jsonObject.has("title") ? jsonObject.getString("title") : customerNotificationTitle;
                    // Starts the two order-list downloads before posting the notification and
                    // refreshing any open screen.
                    refreshOrders();
                    sendNotification("" + title_, jsonObject.getString("message"));

                    if (Constants.CURRENT_UI.equals("orders")) {
                        Intent intent = new Intent("com.cyrevex.delivery.refresh.order.broadcast");
                        lbmRefreshOrders.sendBroadcast(intent);
                    }

                    if (Constants.CURRENT_UI.equals("track_order")) {
                        if (TrackOrderActivity.refreshView != null) {
                            TrackOrderActivity.refreshView.updateView("track");
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case "chat":

                // With showChatNotification set, a notification is posted using the notification
                // part's title and body, and the order and side-menu receivers are told to
                // refresh. Otherwise, Gson maps the data payload onto a ChatModel, which is
                // broadcast to the chat screen with no system notification.
                if (Constants.showChatNotification) {
                    sendEmptyNotification(title, body);
                    refresh_order_broadcast();
                    refresh_side_menu_broadcast();
                } else {
                    Gson gson = new Gson();
                    ChatModel chatModel = gson.fromJson(jsonObject.toString(), ChatModel.class) ;
                    refresh_chat_broadcast(chatModel);
                }
                break;

            // falls through into the default notification
            case "pckg_approved":

                try {
                    String customerNotificationTitle = notificationTitle;
                    // Because execution falls through, the default branch then posts the same
                    // title and message again under id 0. The system updates the one notification
                    // instead of adding another.
                    sendNotification("" + (jsonObject.has("title") ? jsonObject.getString("title") : customerNotificationTitle), jsonObject.getString("message"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            // Reached by unknown types, an empty type and pckg_approved. Each path needs
            // "message", or nothing is shown.
            default:

                if (jsonObject.has("title")) {
                    try {
                        sendNotification("" + jsonObject.getString("title"), jsonObject.getString("message"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        sendNotification(notificationTitle, jsonObject.getString("message"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
        }
    }

    public void trackOrderUpdate() {
    }

    /**
     * Builds a notification that expands to show the full message, dismisses itself when tapped
     * and opens StoreActivity with from_push set.
     */
    private void sendNotification(String title, String message) {
        int icon = R.drawable.notification_banner;
        Uri DEFAULT_SOUND = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, "my_channel_01");
        mBuilder.setSmallIcon(icon)
                .setContentTitle("" + title)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(message))
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(DEFAULT_SOUND)
                .setColor(Color.parseColor(getBaseContext().getString(R.string.notification_color)));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setSmallIcon(R.drawable.notification_banner);
        } else {
            mBuilder.setSmallIcon(R.drawable.notification_banner);
        }

        Intent intent = new Intent(MyFirebaseMessagingService.this, StoreActivity.class);
        intent.putExtra("from_push", true);

        // Request code 0 and an intent that differs only in extras match the PendingIntent built
        // in sendNotificationForOrderRequest. FLAG_UPDATE_CURRENT therefore swaps in the newest
        // extras. Android 12 and later require FLAG_IMMUTABLE or FLAG_MUTABLE to be given.
        PendingIntent contentIntent = PendingIntent.getActivity(MyFirebaseMessagingService.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        mBuilder.setContentIntent(contentIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from API 26. Creating the same id again is allowed and keeps any
        // settings the user has changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("my_channel_01", CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);

            notificationManager.createNotificationChannel(notificationChannel);
        }

        // A fixed id of 0 means this notification replaces whatever notification this service
        // showed last.
        notificationManager.notify(0, mBuilder.build());

    }

    /**
     * Same notification as sendNotification, but tapping it fires an Intent with no target
     * component. Only the chat branch uses it.
     */
    private void sendEmptyNotification(String title, String message) {
        int icon = R.drawable.notification_banner;
        Uri DEFAULT_SOUND = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, "my_channel_01");
        mBuilder.setSmallIcon(icon)
                .setContentTitle("" + title)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(message))
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(DEFAULT_SOUND)
                .setColor(Color.parseColor(getBaseContext().getString(R.string.notification_color)));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setSmallIcon(R.drawable.notification_banner);
        } else {
            mBuilder.setSmallIcon(R.drawable.notification_banner);
        }

        PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        mBuilder.setContentIntent(contentIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("my_channel_01", CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        notificationManager.notify(0, mBuilder.build());

    }

    private void sendNotificationForOrderRequest(String title, String message) {
        int icon = R.drawable.notification_banner;

        Uri DEFAULT_SOUND = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, "my_channel_01");
        mBuilder.setSmallIcon(icon)
                .setContentTitle("" + title)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(message))
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(DEFAULT_SOUND)
                .setColor(Color.parseColor(getBaseContext().getString(R.string.notification_color)));


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setSmallIcon(R.drawable.notification_banner);
        } else {
            mBuilder.setSmallIcon(R.drawable.notification_banner);
        }

        Intent intent = new Intent(MyFirebaseMessagingService.this, StoreActivity.class);
        intent.putExtra("from_push", true);
        // The extra that distinguishes this notification's tap from a plain sendNotification tap.
        intent.putExtra("from_order_request", true);

        PendingIntent contentIntent = PendingIntent.getActivity(MyFirebaseMessagingService.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        mBuilder.setContentIntent(contentIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("my_channel_01", CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        notificationManager.notify(0, mBuilder.build());

    }

    //refresh whole order listing
    public void refreshOrders() {
        // Both requests post to get_order_listing with the stored auth token and "0". They differ
        // only in the last parameter, 1 or 2, and pass no delegate.
        GetOrdersTask ongoing = new GetOrdersTask(null);
        ongoing.execute(new String[]{Constants.SERVER_URL + "get_order_listing", prefs.getValue("auth_token", ""), "0", "1"});

        GetOrdersTask completed = new GetOrdersTask(null);
        completed.execute(new String[]{Constants.SERVER_URL + "get_order_listing", prefs.getValue("auth_token", ""), "0", "2"});
    }

    //refresh order listing
    private void refresh_order_broadcast() {
        // The action string must match the filter of whichever receiver registered with
        // LocalBroadcastManager. The broadcast stays inside this app's process.
        Intent intent = new Intent("com.cyrevex.delivery.refresh.order.broadcast");
        lbmRefreshOrders.sendBroadcast(intent);
    }

    //refresh side menu
    private void refresh_side_menu_broadcast() {
        Intent intent = new Intent("com.cyrevex.delivery.refresh.side.menu.broadcast");
        lbmRefreshOrders.sendBroadcast(intent);
    }

    //refresh chat
    private void refresh_chat_broadcast(ChatModel chatModel) {
        Intent intent = new Intent("com.cyrevex.delivery.refresh.chat.broadcast");
        // putExtra accepts an object only if it is Serializable or Parcelable, so ChatModel must
        // be one of these.
        intent.putExtra("chat", chatModel);
        lbmRefreshOrders.sendBroadcast(intent);
    }
}
