/*
 * Loads a page of chat messages for an order, sends messages and marks a conversation read, each
 * through an asynchronous Retrofit call. Every call targets the dev or production server, chosen
 * by comparing Constants.SERVER_URL with DEV_SERVER_URL while ignoring case. Listing and send
 * results go to two separate LiveData pairs: the callbacks write the mutable holder, and screens
 * observe its read-only alias. readMessage publishes nothing. A null value in either stream means
 * the call failed or the server answered with a non-2xx status, because Retrofit gives a null body
 * in that case.
 */
package co.cyrevex.delivery.viewmodels;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.Prefs;
import co.cyrevex.delivery.models.ChatListingModel;
import co.cyrevex.delivery.models.ChatModel;
import co.cyrevex.delivery.retrofit.GetDataService;
import co.cyrevex.delivery.retrofit.RetrofitClientInstance;

import com.google.gson.JsonObject;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatListingViewModel extends ViewModel {

    /**
     * Written only from the listing callbacks. Observers reach it through
     * chatRequestResponseLiveData, which is the same object.
     */
    MutableLiveData<ChatListingModel> chatRequestResponseMutableLiveData;
    MutableLiveData<ChatModel> sendMsgMutableLiveData;
    LiveData<ChatListingModel> chatRequestResponseLiveData;
    LiveData<ChatModel> sendMsgLiveData;

    /**
     * Each read-only alias is pointed at its mutable holder, so observers of the getters see every
     * setValue without any copying.
     */
    public ChatListingViewModel() {
        chatRequestResponseMutableLiveData = new MutableLiveData<>();
        chatRequestResponseLiveData = chatRequestResponseMutableLiveData;
        sendMsgMutableLiveData = new MutableLiveData<>();
        sendMsgLiveData = sendMsgMutableLiveData;
    }

    /**
     * Reads auth_token from Prefs, falling back to an empty string. Requests 15 messages per page,
     * identified by both order_request and order_id. The result is delivered on the listing
     * LiveData, not returned.
     */
    public void getChatList(Context context, int page, int orderRequest, int orderId) {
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
        body.addProperty("order_request", orderRequest);
        body.addProperty("order_id", orderId);
        body.addProperty("limit", 15);
        body.addProperty("version_number", Constants.API_VERSION_NUMBER);
        body.addProperty("page", page);

        Call<ChatListingModel> responseCall = service.getChatListRequest(body);

        responseCall.enqueue(new Callback<ChatListingModel>() {
            @Override
            public void onResponse(Call<ChatListingModel> call, Response<ChatListingModel> response) {
                // Retrofit on Android runs callbacks on the main thread, which setValue requires.
                // An HTTP error status arrives here with a null body.
                chatRequestResponseMutableLiveData.setValue(response.body());

            }

            @Override
            public void onFailure(Call<ChatListingModel> call, Throwable t) {
                chatRequestResponseMutableLiveData.setValue(null);

            }
        });
    }

    /**
     * Takes the auth token from the caller instead of Prefs. The reply, or null on failure, goes
     * to the send stream, which is separate from the listing stream.
     */
    public void sendMessage(String authToken, int conversationId, String text, String image) {
        GetDataService service;

        if(Constants.SERVER_URL.equalsIgnoreCase(Constants.DEV_SERVER_URL)){
            service = RetrofitClientInstance.getRetrofitInstanceDevelopment().create(GetDataService.class);
        }
        else {
            service = RetrofitClientInstance.getRetrofitInstanceProduction().create(GetDataService.class);
        }

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("auth_token", authToken);
        jsonObject.addProperty("conversation_id", conversationId);
        jsonObject.addProperty("text", text);
        jsonObject.addProperty("image", image);
        jsonObject.addProperty("version_number", Constants.API_VERSION_NUMBER);

        Call<ChatModel> responseCall = service.sendMessage(jsonObject);

        responseCall.enqueue(new Callback<ChatModel>() {
            @Override
            public void onResponse(Call<ChatModel> call, Response<ChatModel> response) {
                sendMsgMutableLiveData.setValue(response.body());

            }

            @Override
            public void onFailure(Call<ChatModel> call, Throwable t) {
                sendMsgMutableLiveData.setValue(null);

            }
        });

    }

    /**
     * Fire-and-forget: both callbacks are empty, so neither success nor failure reaches any
     * observer or changes any field.
     */
    public void readMessage(String authToken, int conversationId) {
        GetDataService service;

        if(Constants.SERVER_URL.equalsIgnoreCase(Constants.DEV_SERVER_URL)){
            service = RetrofitClientInstance.getRetrofitInstanceDevelopment().create(GetDataService.class);
        }
        else {
            service = RetrofitClientInstance.getRetrofitInstanceProduction().create(GetDataService.class);
        }

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("auth_token", authToken);
        jsonObject.addProperty("conversation_id", conversationId);
        jsonObject.addProperty("version_number", Constants.API_VERSION_NUMBER);

        Call<ResponseBody> responseCall = service.readMessage(jsonObject);

        responseCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {


            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });

    }

    /**
     * Observers of this stream receive every page, each replacing the last; earlier pages are not
     * kept.
     */
    public LiveData<ChatListingModel> getChatRequestResponseLiveData() {
        return chatRequestResponseLiveData;
    }

    public LiveData<ChatModel> getSendMsgLiveData() {
        return sendMsgLiveData;
    }

}
