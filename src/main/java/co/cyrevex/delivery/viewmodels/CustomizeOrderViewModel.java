/*
 * Fetches the custom order form for a business and publishes the decoded CustomizeOrderResponse on
 * a single LiveData. Screens observe it through getCustomizeOrderResponseLiveData. The request
 * goes to the dev or production server depending on whether Constants.SERVER_URL equals
 * DEV_SERVER_URL, ignoring case.
 */
package co.cyrevex.delivery.viewmodels;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.models.customizedOrder.CustomizeOrderResponse;
import co.cyrevex.delivery.retrofit.GetDataService;
import co.cyrevex.delivery.retrofit.RetrofitClientInstance;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CustomizeOrderViewModel extends ViewModel {

    MutableLiveData<CustomizeOrderResponse> customizeOrderResponse;
    LiveData<CustomizeOrderResponse> customizeOrderResponseLiveData;

    public CustomizeOrderViewModel() {
        customizeOrderResponse = new MutableLiveData<>();
        customizeOrderResponseLiveData = customizeOrderResponse;
    }

    /**
     * Sends only business_id and version_number, with no auth_token, and never reads context. Each
     * call enqueues a new request, and whichever finishes last sets the value that observers see.
     */
    public void getCustomizeOrderDetails(Context context, String businessId) {
        GetDataService service;

        if(Constants.SERVER_URL.equalsIgnoreCase(Constants.DEV_SERVER_URL)){
            service = RetrofitClientInstance.getRetrofitInstanceDevelopment().create(GetDataService.class);
        }
        else {
            service = RetrofitClientInstance.getRetrofitInstanceProduction().create(GetDataService.class);
        }

        JsonObject body = new JsonObject();
        body.addProperty("business_id", businessId);
        body.addProperty("version_number", Constants.API_VERSION_NUMBER);

        Call<CustomizeOrderResponse> responseCall = service.getDisplayCustomOrderForm(body);

        responseCall.enqueue(new Callback<CustomizeOrderResponse>() {
            @Override
            public void onResponse(Call<CustomizeOrderResponse> call, Response<CustomizeOrderResponse> response) {
                customizeOrderResponse.setValue(response.body());

            }

            @Override
            public void onFailure(Call<CustomizeOrderResponse> call, Throwable t) {
                // A network or conversion failure publishes null, the same value that a non-2xx
                // status produces in onResponse.
                customizeOrderResponse.setValue(null);

            }
        });
    }

    public LiveData<CustomizeOrderResponse> getCustomizeOrderResponseLiveData() {
        return customizeOrderResponseLiveData;
    }
}
