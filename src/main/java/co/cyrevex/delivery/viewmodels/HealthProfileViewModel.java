/*
 * Lists, adds, edits and deletes health profiles for the signed-in user through asynchronous
 * Retrofit calls, publishing each outcome on its own LiveData. The list call decodes straight into
 * HealthProfileListModel. Add, edit and delete read the raw body and reduce it to the boolean in
 * its top-level success field. Add and edit share one result stream, so an observer cannot tell
 * which of the two produced a value. Each request picks the dev or production server by comparing
 * Constants.SERVER_URL with DEV_SERVER_URL.
 */
package co.cyrevex.delivery.viewmodels;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.Prefs;
import co.cyrevex.delivery.models.HealthProfileListModel;
import co.cyrevex.delivery.retrofit.GetDataService;
import co.cyrevex.delivery.retrofit.RetrofitClientInstance;

import com.google.gson.JsonObject;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HealthProfileViewModel extends ViewModel {

    MutableLiveData<HealthProfileListModel> profileRequestResponseMutableLiveData;
    LiveData<HealthProfileListModel> profileRequestResponseLiveData;

    /**
     * Carries the outcome of both add and edit requests. False covers a network failure, an HTTP
     * error, an unreadable body and a server reply with success false.
     */
    MutableLiveData<Boolean> addProfileResponseMutableLiveData;
    LiveData<Boolean> addProfileResponseLiveData;

    MutableLiveData<Boolean> deleteProfileResponseMutableLiveData;
    LiveData<Boolean> deleteProfileResponseLiveData;

    public HealthProfileViewModel() {
        profileRequestResponseMutableLiveData = new MutableLiveData<>();
        profileRequestResponseLiveData = profileRequestResponseMutableLiveData;

        addProfileResponseMutableLiveData = new MutableLiveData<>();
        addProfileResponseLiveData = addProfileResponseMutableLiveData;

        deleteProfileResponseMutableLiveData = new MutableLiveData<>();
        deleteProfileResponseLiveData = deleteProfileResponseMutableLiveData;
    }

    /**
     * The body holds only the stored auth_token, or an empty string if none is stored, plus
     * version_number. Null on the list stream means a network failure or an HTTP error status.
     */
    public void getHealthProfiles(Context context) {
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

        Call<HealthProfileListModel> responseCall = service.getHealthProfilesRequest(body);

        responseCall.enqueue(new Callback<HealthProfileListModel>() {
            @Override
            public void onResponse(Call<HealthProfileListModel> call, Response<HealthProfileListModel> response) {
                profileRequestResponseMutableLiveData.setValue(response.body());

            }

            @Override
            public void onFailure(Call<HealthProfileListModel> call, Throwable t) {
                profileRequestResponseMutableLiveData.setValue(null);

            }
        });
    }

    /**
     * The caller builds the whole request body, including any auth token or version number.
     * Passing true for isAdd posts to add_health_profile; false posts to edit_health_profile.
     */
    public void addHealthProfile(JsonObject jsonObject, boolean isAdd) {
        GetDataService service;

        if(Constants.SERVER_URL.equalsIgnoreCase(Constants.DEV_SERVER_URL)){
            service = RetrofitClientInstance.getRetrofitInstanceDevelopment().create(GetDataService.class);
        }
        else {
            service = RetrofitClientInstance.getRetrofitInstanceProduction().create(GetDataService.class);
        }

        Call<ResponseBody> responseCall;

        if (isAdd)
            responseCall = service.addHealthProfileRequest(jsonObject);
        else
            responseCall = service.editHealthProfileRequest(jsonObject);

        responseCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                boolean success;

                try {

                    // body() is null for an HTTP error status, so this throws and ends in the
                    // catch below. string() reads and closes the body, so it can be read only
                    // once.
                    JSONObject jsonObject1 = new JSONObject(response.body().string());

                    // getBoolean throws when success is absent. For example, a body of
                    // {"message":"ok"} yields false.
                    success = jsonObject1.getBoolean("success");

                } catch (Exception e) {
                    success = false;
                    e.printStackTrace();
                }

                addProfileResponseMutableLiveData.setValue(success);


            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                addProfileResponseMutableLiveData.setValue(false);
            }
        });
    }

    /**
     * Uses the same body-parsing rule as addHealthProfile but publishes on the delete stream. The
     * caller supplies the full request body.
     */
    public void deleteHealthProfile(JsonObject jsonObject) {
        GetDataService service;

        if(Constants.SERVER_URL.equalsIgnoreCase(Constants.DEV_SERVER_URL)){
            service = RetrofitClientInstance.getRetrofitInstanceDevelopment().create(GetDataService.class);
        }
        else {
            service = RetrofitClientInstance.getRetrofitInstanceProduction().create(GetDataService.class);
        }

        Call<ResponseBody> responseCall = service.deleteHealthProfileRequest(jsonObject);

        responseCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                boolean success;

                try {

                    JSONObject jsonObject1 = new JSONObject(response.body().string());

                    success = jsonObject1.getBoolean("success");

                } catch (Exception e) {
                    success = false;
                    e.printStackTrace();
                }

                // Each delete reply sets exactly one value, so two deletes in flight produce two
                // separate emissions.
                deleteProfileResponseMutableLiveData.setValue(success);

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                deleteProfileResponseMutableLiveData.setValue(false);

            }
        });
    }

    public LiveData<HealthProfileListModel> getProfileRequestResponseLiveData() {
        return profileRequestResponseLiveData;
    }

    /**
     * Returns the stream shared by add and edit results.
     */
    public LiveData<Boolean> getaddProfileResponseLiveData() {
        return addProfileResponseLiveData;
    }

    public LiveData<Boolean> getdeleteProfileResponseLiveData() {
        return deleteProfileResponseLiveData;
    }
}
