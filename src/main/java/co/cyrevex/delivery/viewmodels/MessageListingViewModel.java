/*
 * Fetches one page of the user's conversations and publishes the decoded ConversationListingModel,
 * or null on failure, on a LiveData that screens observe. The auth token comes from Prefs. The
 * server is dev or production, chosen by a case-insensitive comparison of Constants.SERVER_URL
 * with DEV_SERVER_URL.
 */
package co.cyrevex.delivery.viewmodels;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.Prefs;
import co.cyrevex.delivery.models.ConversationListingModel;
import co.cyrevex.delivery.retrofit.GetDataService;
import co.cyrevex.delivery.retrofit.RetrofitClientInstance;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessageListingViewModel extends ViewModel {

    MutableLiveData<ConversationListingModel> messageRequestResponseMutableLiveData;
    LiveData<ConversationListingModel> messageRequestResponseLiveData;

    public MessageListingViewModel() {
        messageRequestResponseMutableLiveData = new MutableLiveData<>();
        messageRequestResponseLiveData = messageRequestResponseMutableLiveData;
    }

    /**
     * Sends no limit, unlike the chat and order listings, so the server decides the page size. The
     * LiveData holds only the latest page, not an accumulated list.
     */
    public void getMessageList(Context context, int page) {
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
        body.addProperty("version_number", Constants.API_VERSION_NUMBER);
        body.addProperty("page", page);

        Call<ConversationListingModel> responseCall = service.getConversationListRequest(body);

        responseCall.enqueue(new Callback<ConversationListingModel>() {
            @Override
            public void onResponse(Call<ConversationListingModel> call, Response<ConversationListingModel> response) {
                // An HTTP error status gives a null body here, so observers see null for both
                // server errors and network failures.
                messageRequestResponseMutableLiveData.setValue(response.body());

            }

            @Override
            public void onFailure(Call<ConversationListingModel> call, Throwable t) {
                messageRequestResponseMutableLiveData.setValue(null);

            }
        });
    }

    /**
     * Callers get the read-only alias, so only this class's callbacks can set values.
     */
    public LiveData<ConversationListingModel> getMessageRequestResponseLiveData() {
        return messageRequestResponseLiveData;
    }
}
