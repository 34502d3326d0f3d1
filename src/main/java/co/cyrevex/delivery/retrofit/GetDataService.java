/*
 * Declares the Retrofit endpoints that the view models call. Every method POSTs a Gson JsonObject
 * as the JSON request body, to a path relative to the base URL of whichever Retrofit instance
 * built the proxy. Each returns an unexecuted Call that the caller enqueues. Typed results are
 * decoded by the Gson converter factory that both Retrofit builders register. ResponseBody results
 * leave the raw bytes to the caller, who must read them once and parse them.
 */
package co.cyrevex.delivery.retrofit;

import co.cyrevex.delivery.models.ChatListingModel;
import co.cyrevex.delivery.models.ChatModel;
import co.cyrevex.delivery.models.ConversationListingModel;
import co.cyrevex.delivery.models.HealthProfileListModel;
import co.cyrevex.delivery.models.OrderRequestResponse;
import co.cyrevex.delivery.models.PromotionsResponse;
import co.cyrevex.delivery.models.VariantModifiersResponse;
import co.cyrevex.delivery.models.customizedOrder.CustomizeOrderResponse;
import co.cyrevex.delivery.models.orderRequest.OrderRequestDetailsResponse;

import com.google.gson.JsonObject;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface GetDataService {

    /**
     * OrderRequestViewModel.getOrderRequests uses this path, sending auth_token, record_type,
     * profile_id, limit 25 and page.
     */
    @POST("health_record_listing")
    Call<OrderRequestResponse> getOrderRequests(@Body JsonObject jsonObject);

    @POST("conversation_listing")
    Call<ConversationListingModel> getConversationListRequest(@Body JsonObject jsonObject);

    @POST("health_profile_listing")
    Call<HealthProfileListModel> getHealthProfilesRequest(@Body JsonObject jsonObject);

    /**
     * Used with edit_health_profile by HealthProfileViewModel.addHealthProfile, which reads a
     * boolean success field from the raw body.
     */
    @POST("add_health_profile")
    Call<ResponseBody> addHealthProfileRequest(@Body JsonObject jsonObject);

    @POST("edit_health_profile")
    Call<ResponseBody> editHealthProfileRequest(@Body JsonObject jsonObject);

    @POST("delete_health_profile")
    Call<ResponseBody> deleteHealthProfileRequest(@Body JsonObject jsonObject);

    @POST("message_listing")
    Call<ChatListingModel> getChatListRequest(@Body JsonObject jsonObject);

    @POST("get_order_detail_order_module")
    Call<OrderRequestDetailsResponse> getOrderRequestDetails(@Body JsonObject jsonObject);

    /**
     * The reply is decoded as a single ChatModel, which the chat screen receives through
     * ChatListingViewModel.getSendMsgLiveData.
     */
    @POST("send_message")
    Call<ChatModel> sendMessage(@Body JsonObject jsonObject);

    @POST("read_message")
    Call<ResponseBody> readMessage(@Body JsonObject jsonObject);

    @POST("get_promotion_banner")
    Call<PromotionsResponse> getPromotions(@Body JsonObject jsonObject);

    /**
     * The reply is decoded into a generic Gson JsonObject rather than a model class.
     */
    @POST("update_unread_messages_count")
    Call<JsonObject> updateNotificationsReadCount(@Body JsonObject jsonObject);

    @POST("get_variant_detail")
    Call<VariantModifiersResponse> getVariantDetails(@Body JsonObject jsonObject);

    @POST("display_custom_order_form")
    Call<CustomizeOrderResponse> getDisplayCustomOrderForm(@Body JsonObject jsonObject);
}
