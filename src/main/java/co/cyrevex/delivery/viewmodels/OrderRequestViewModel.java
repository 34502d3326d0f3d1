/*
 * Loads paged order requests and the details of a single order, publishing each on its own
 * LiveData pair that screens observe through the two getters. Both calls read auth_token from
 * Prefs, using an empty string if it is absent, and add version_number. Both choose the dev or
 * production Retrofit by comparing Constants.SERVER_URL with DEV_SERVER_URL, ignoring case.
 * Results arrive asynchronously on the main thread, and null means a network failure or a non-2xx
 * status. The two streams are independent, so a details request leaves the list value untouched.
 */
package co.cyrevex.delivery.viewmodels;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.Prefs;
import co.cyrevex.delivery.models.OrderRequestResponse;
import co.cyrevex.delivery.models.orderRequest.OrderRequestDetailsResponse;
import co.cyrevex.delivery.retrofit.GetDataService;
import co.cyrevex.delivery.retrofit.RetrofitClientInstance;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderRequestViewModel extends ViewModel {

    /**
     * Holds list results. orderRequestResponseLiveData aliases it, so observers cannot write to
     * it.
     */
    MutableLiveData<OrderRequestResponse> orderRequestResponseMutableLiveData;
    LiveData<OrderRequestResponse> orderRequestResponseLiveData;

    MutableLiveData<OrderRequestDetailsResponse> orderRequestDetailsResponseMutableLiveData;
    LiveData<OrderRequestDetailsResponse> orderRequestDetailsResponseLiveData;

    public OrderRequestViewModel() {
        orderRequestResponseMutableLiveData = new MutableLiveData<>();
        orderRequestResponseLiveData = orderRequestResponseMutableLiveData;

        orderRequestDetailsResponseMutableLiveData = new MutableLiveData<>();
        orderRequestDetailsResponseLiveData = orderRequestDetailsResponseMutableLiveData;
    }

    /**
     * Sends record_type and profile_id as given, with a fixed limit of 25. Each response replaces
     * the previous page in the LiveData rather than merging with it.
     */
    public void getOrderRequests(Context context, int recordType, int page, int profileId) {
        GetDataService service;

        if(Constants.SERVER_URL.equalsIgnoreCase(Constants.DEV_SERVER_URL)){
            service = RetrofitClientInstance.getRetrofitInstanceDevelopment().create(GetDataService.class);
        }
        else {
            service = RetrofitClientInstance.getRetrofitInstanceProduction().create(GetDataService.class);
        }

        Prefs myPrefs = new Prefs(context);
        JsonObject body = new JsonObject();
        body.addProperty("auth_token", myPrefs.getValue("auth_token", ""));
        body.addProperty("record_type", recordType);
        body.addProperty("profile_id", profileId);
        body.addProperty("version_number", Constants.API_VERSION_NUMBER);
        body.addProperty("limit", 25);
        body.addProperty("page", page);

        Call<OrderRequestResponse> responseCall = service.getOrderRequests(body);

        responseCall.enqueue(new Callback<OrderRequestResponse>() {
            @Override
            public void onResponse(Call<OrderRequestResponse> call, Response<OrderRequestResponse> response) {
                orderRequestResponseMutableLiveData.setValue(response.body());

            }

            @Override
            public void onFailure(Call<OrderRequestResponse> call, Throwable t) {
                orderRequestResponseMutableLiveData.setValue(null);

            }
        });
    }

    /**
     * Sends orderId as a string property, so Gson writes it as a JSON string. ChatListingViewModel
     * adds order_id as an int, which becomes a JSON number.
     */
    public void getOrderRequestDetails(Context context, String orderId) {
        GetDataService service;

        if(Constants.SERVER_URL.equalsIgnoreCase(Constants.DEV_SERVER_URL)){
            service = RetrofitClientInstance.getRetrofitInstanceDevelopment().create(GetDataService.class);
        }
        else {
            service = RetrofitClientInstance.getRetrofitInstanceProduction().create(GetDataService.class);
        }

        JsonObject body = new JsonObject();
        body.addProperty("order_id", orderId);
        body.addProperty("version_number", Constants.API_VERSION_NUMBER);
        body.addProperty("auth_token", new Prefs(context).getValue("auth_token", ""));

        Call<OrderRequestDetailsResponse> responseCall = service.getOrderRequestDetails(body);

        responseCall.enqueue(new Callback<OrderRequestDetailsResponse>() {
            @Override
            public void onResponse(Call<OrderRequestDetailsResponse> call, Response<OrderRequestDetailsResponse> response) {
                // If details are requested again before an earlier call returns, the last response
                // to arrive is the one left in the LiveData.
                orderRequestDetailsResponseMutableLiveData.setValue(response.body());

            }

            @Override
            public void onFailure(Call<OrderRequestDetailsResponse> call, Throwable t) {
                orderRequestDetailsResponseMutableLiveData.setValue(null);

            }
        });
    }

    /**
     * Observers receive null whenever the listing call failed.
     */
    public LiveData<OrderRequestResponse> getOrderRequestResponseLiveData() {
        return orderRequestResponseLiveData;
    }

    public LiveData<OrderRequestDetailsResponse> getOrderRequestDetailsResponseLiveData() {
        return orderRequestDetailsResponseLiveData;
    }
}
