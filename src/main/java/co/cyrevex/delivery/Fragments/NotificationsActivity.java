/*
 * Shows the notifications passed in by the launching intent and, as it opens, tells the server
 * that the given order's notifications have been read. onCreate reads two extras: the
 * "Notifications" parcelable list, which goes to the adapter, and the "order_text_id" int, which
 * goes to the read-count request. The request is sent in the background, and neither its result
 * nor its failure changes the screen.
 */
package co.cyrevex.delivery.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import co.cyrevex.delivery.R;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.Prefs;
import co.cyrevex.delivery.models.OrderTextContactMessage;
import co.cyrevex.delivery.retrofit.GetDataService;
import co.cyrevex.delivery.retrofit.RetrofitClientInstance;

import com.google.gson.JsonObject;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        // The launching intent must carry extras, because getExtras returns null when there are
        // none and the call on it would then throw.
        ArrayList<OrderTextContactMessage> orderTextContactMessages = getIntent().getExtras().getParcelableArrayList("Notifications");
        RecyclerView rvNotifications = findViewById(R.id.rv_notifications);
        rvNotifications.setAdapter(new MyNotificationsRecyclerViewAdapter(orderTextContactMessages));
        ImageView ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(lambda-> finish());
        // When "order_text_id" is absent, 0 is sent as the id.
        updateNotificationsCount(this,getIntent().getExtras().getInt("order_text_id",0));
    }

    //marking the order's notifications as read on the server
    public void updateNotificationsCount(Context context, int order_text_id) {
        GetDataService apiService;
        // The Retrofit instance is chosen by comparing the active server URL with the development
        // URL, ignoring case. Any other URL gets the production instance.
        if (Constants.SERVER_URL.equalsIgnoreCase(Constants.DEV_SERVER_URL)) {
            apiService = RetrofitClientInstance.getRetrofitInstanceDevelopment().create(GetDataService.class);
        } else {
            apiService = RetrofitClientInstance.getRetrofitInstanceProduction().create(GetDataService.class);
        }
        Prefs prefs = new Prefs(context);
        // A missing token is sent as an empty string rather than being left out of the body.
        String authToken = prefs.getValue("auth_token", "");

        JsonObject data = new JsonObject();
        data.addProperty("auth_token", authToken);
        data.addProperty("version_number", Constants.API_VERSION_NUMBER);
        data.addProperty("order_text_id",order_text_id);
        Call<JsonObject> call = apiService.updateNotificationsReadCount(data);

        // enqueue runs the call off the main thread. Both callbacks are empty, so the activity
        // behaves the same whether the request succeeds or fails.
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }
}
