package co.cyrevex.delivery.retrofit;

import co.cyrevex.delivery.Utils.Constants;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClientInstance {

    private static Retrofit retrofit;
    private static final String BASE_URL_DEV = Constants.DEV_SERVER_URL;
    private static final String BASE_URL_LIVE = Constants.LIVE_SERVER_URL;

    /**
     * Builds a new Retrofit on every call and overwrites the static field, so callers keep their
     * own reference. Retrofit rejects a base URL that does not end in "/". Callers take this one
     * whenever SERVER_URL is not the dev server, so it follows the server the app has selected,
     * as the AsyncTask calls do.
     */
    public static Retrofit getRetrofitInstanceProduction() {

        retrofit = new Retrofit.Builder()
                .baseUrl(Constants.SERVER_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        return retrofit;
    }

    /**
     * Same as the production builder, but against DEV_SERVER_URL.
     */
    public static Retrofit getRetrofitInstanceDevelopment() {

        retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL_DEV)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        return retrofit;
    }
}
