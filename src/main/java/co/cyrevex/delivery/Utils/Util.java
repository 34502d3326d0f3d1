/*
 * Collects static helpers shared across the app. Session and location state live in Prefs under
 * string keys, and the address helpers write a fixed group of "selected_*" keys together so each
 * reader sees one consistent city and address. Screen starters build intents with the Constants
 * extra keys. Network helpers start async tasks with the server base URL and the stored auth
 * token, and the rest format values, check permissions or adjust views.
 */
package co.cyrevex.delivery.Utils;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import co.cyrevex.delivery.AddressActivity;
import co.cyrevex.delivery.Application.MyApplication;
import co.cyrevex.delivery.CartActivity;
import co.cyrevex.delivery.CustomizeOrderActivity;
import co.cyrevex.delivery.Interfaces.AddEditDeleteClientAddressInterface;
import co.cyrevex.delivery.Interfaces.AddRemoveProductWishListInterface;
import co.cyrevex.delivery.Interfaces.CitySelectorDialogInterface;
import co.cyrevex.delivery.Interfaces.DialogAlertOptionsClickInterface;
import co.cyrevex.delivery.Interfaces.DispensaryDetailInterface;
import co.cyrevex.delivery.Interfaces.GetPaymentMethodInterface;
import co.cyrevex.delivery.OrderRequestDetailsActivity;
import co.cyrevex.delivery.PhoneNumberActivity;
import co.cyrevex.delivery.ProductDetailActivity;
import co.cyrevex.delivery.R;
import co.cyrevex.delivery.SearchProductActivity;
import co.cyrevex.delivery.SelectPaymentGatewayActivity;
import co.cyrevex.delivery.StoreActivity;
import co.cyrevex.delivery.Tasks.AddRemoveProductWishListTask;
import co.cyrevex.delivery.Tasks.GetDispensaryDetailTask;
import co.cyrevex.delivery.Tasks.GetPaymentMethodTask;
import co.cyrevex.delivery.TextOrderActivity;
import co.cyrevex.delivery.models.Address;
import co.cyrevex.delivery.models.City;
import co.cyrevex.delivery.models.DeliveryPkgModel;
import co.cyrevex.delivery.models.Dispensary;
import co.cyrevex.delivery.models.DispensaryFeaturedProduct;
import co.cyrevex.delivery.models.MatchedCities;

/**
 * Shared helpers: session and stored state, screen starters, broadcasts, formatting, permissions
 * and small view utilities.
 */
public class Util {

    private static final String TAG = "Util";

    /** The signed-in user's saved addresses, as last fetched; null until fetched. */
    public static ArrayList<Address> addressArrayList;

    private static final String PREF_PRIMARY_DELIVERY_ADDRESS = "primary_delivery_address";
    private static final String PREF_IS_LOGIN = "islogin";
    /** The business-detail endpoint (its name appears nowhere else in the app). */
    private static final String API_GET_DISPENSARY_DETAIL = "get_business_detail";
    /**
     * Stored as selected_state in place of the address title when the address came from the device
     * location, that is, with request code Constants.ADD_CURRENT_LOCATION.
     */
    private static final String CURRENT_LOCATION = "Current Location";
    /**
     * Request codes passed to requestPermissions; the activity's onRequestPermissionsResult
     * receives them back to tell the answers apart.
     */
    private static final int RC_CAMERA_PERMISSION = 0;
    private static final int RC_LOCATION_PERMISSION = 2;

    // ---------------------------------------------------------------- session

    public static boolean isLogin(Prefs prefs) {
        // Defaults to false, so a fresh install or cleared prefs counts as signed out.
        return prefs.getBool(PREF_IS_LOGIN, false);
    }

    public static String getAuthToken(Prefs prefs) {
        // Gives "" when no token is stored, and the exe* helpers pass that on to the server as it
        // is.
        return prefs.getValue(Constants.PREF_AUTH_TOKEN, "");
    }

    public static boolean isFreeDeliveries(Prefs prefs) {
        // A missing key reads as 0, so it counts as no free deliveries, as does any value below 1.
        return prefs.getInt(Constants.PREF_DELIVERIES_LEFT, 0) > 0;
    }

    public static String getFormattedStrDeliveriesLeft(Prefs prefs, Context context) {
        int left = prefs.getInt(Constants.PREF_DELIVERIES_LEFT, 0);
        // Example: 1 gives "1 Free Delivery Left" and 0 gives "0 Free Deliveries Left".
        return left == 1 ? "1 Free Delivery Left" : left + " Free Deliveries Left";
    }

    public static String getFreeDeliveryCountMsg() {
        int count = Constants.FREE_DELIVERY_COUNT;
        // Example: a count of 3 gives "Sign up now and get 3 free deliveries!"; only a count of 1
        // takes the singular.
        return "Sign up now and get " + count + (count == 1 ? " free delivery!" : " free deliveries!");
    }

    public static int getUserDeliveryPkgCount(Prefs prefs) {
        return prefs.getInt(Constants.PREF_PKG_COUNT, 0);
    }

    public static boolean hasUserBoughtDeliveryPackage(Prefs prefs) {
        return prefs.getBool(Constants.PREF_IS_PACKAGE, false);
    }

    /**
     * Stores the chosen health profile as the JSON the order-request screens read.
     */
    public static void saveSelectedHealthProfile(int profileId, String image, Prefs prefs) {
        try {
            JSONObject selected = new JSONObject();
            selected.put("selected_profile_id", profileId);
            // A null image becomes "", so the stored JSON always has both keys, e.g.
            // {"selected_profile_id":3,"selected_profile_image":""}.
            selected.put("selected_profile_image", image == null ? "" : image);
            prefs.setValue("selected_health_profile", selected.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns dine-in / pickup mode on for one outlet (type "dinein" or "pickup") or, with
     * on == false, clears it.
     */
    public static void setDinein(boolean on, String outletId, String tableNo, Prefs prefs, String type, String outletName) {
        // Example: on with type "pickup" sets isDinein false and isPickup true. An unknown type
        // sets both false but still stores the outlet, table and name.
        prefs.setBool("isDinein", on && "dinein".equals(type));
        prefs.setBool("isPickup", on && "pickup".equals(type));
        prefs.setValue("outletId", on ? outletId : "");
        prefs.setValue("tableNo", on ? tableNo : "");
        prefs.setValue("outletname", on ? outletName : "");
        // Turning the mode off also resets "bscan"; turning it on leaves that flag as it was.
        if (!on) {
            prefs.setBool("bscan", false);
        }
    }

    // ---------------------------------------------------------------- delivery address

    /**
     * The delivery address in use; an empty address (latitude 0) when none is set, never null.
     */
    public static Address getPrimaryDeliveryAddress(Prefs prefs) {
        // setPrimaryDeliveryAddress stores the address as Gson JSON, and "" means no address is
        // set.
        String json = prefs.getValue(PREF_PRIMARY_DELIVERY_ADDRESS, "");
        if (!json.isEmpty()) {
            try {
                // Gson throws a RuntimeException on malformed JSON; it is logged and the code
                // falls through to the empty address, as a null parse result does.
                Address address = new Gson().fromJson(json, Address.class);
                if (address != null) return address;
            } catch (RuntimeException e) {
                Log.e(TAG, "stored delivery address unreadable", e);
            }
        }
        return new Address("", "", "", "", "", "", "", "", "", "", "", "", 0.0, 0.0, -1, false);
    }

    public static void setPrimaryDeliveryAddress(Prefs prefs, Address address) {
        // Passing null stores "", so the getter falls back to the empty address.
        prefs.setValue(PREF_PRIMARY_DELIVERY_ADDRESS, address == null ? "" : new Gson().toJson(address));
    }

    private static City findServiceCity(String cityName) {
        // Gives null both for a city that is not served and when the service areas are not loaded
        // yet. So before loading, every address looks outside the service area.
        if (cityName == null || MatchedCities.serviceAreas == null || MatchedCities.serviceAreas.getCities() == null) {
            return null;
        }
        for (City city : MatchedCities.serviceAreas.getCities()) {
            // The comparison ignores case, and only the address's city name is trimmed;
            // service-area names are compared as stored.
            if (city.getCity() != null && city.getCity().equalsIgnoreCase(cityName.trim())) {
                return city;
            }
        }
        return null;
    }

    private static String addressTitle(Address address) {
        if (address.getAddress_line1() != null && !address.getAddress_line1().trim().isEmpty()) {
            return address.getAddress_line1().trim();
        }
        if (address.getStreet() != null && !address.getStreet().trim().isEmpty()) {
            return address.getStreet().trim();
        }
        return address.getCity();
    }

    /**
     * Makes the address the delivery location when its city is a service area: stores the
     * selected city and address, closes the city dialog and, with reloadStores, makes the store
     * list reload. An address outside every service area shows the "not delivering there" view.
     */
    public static void checkValidateAddress(Address address, Prefs prefs, AddEditDeleteClientAddressInterface listener,
                                            boolean reloadStores, CustomDialogues customDialogues,
                                            CitySelectorDialogInterface citySelector, Activity activity, int requestCode) {
        // A null address changes nothing and shows no dialog.
        if (address == null) return;
        // An unmatched city, or a city list that is not loaded yet, leads to the "not delivering"
        // view, and no preference is written.
        City city = findServiceCity(address.getCity());
        if (city == null) {
            onWrongAddressCase(customDialogues, activity, address.getCity(), requestCode);
            return;
        }
        String title = addressTitle(address);
        // The selected_* keys are written as one group, so the city id, city name and coordinates
        // always describe the same place. selected_address holds the city name, not the street.
        prefs.setInt("selected_home_address", address.getAddress_id());
        prefs.setValue("selected_state", requestCode == Constants.ADD_CURRENT_LOCATION ? CURRENT_LOCATION : title);
        prefs.setValue("selected_state_home", title);
        prefs.setValue("selected_address", city.getCity());
        prefs.setValue("selected_city", city.getCity());
        prefs.setInt("selected_id", city.getId());
        prefs.setValue("selected_zip", address.getZip() == null ? "" : address.getZip());
        // Coordinates are kept as decimal strings, the same form saveCurrentLocationInPref uses
        // for the device position.
        prefs.setValue("selected_latitude", String.valueOf(address.getLatitude()));
        prefs.setValue("selected_longitude", String.valueOf(address.getLongitude()));
        setPrimaryDeliveryAddress(prefs, address);

        // The dialog is closed only if it exists and is showing, so this also works when the
        // address was picked outside the dialog.
        if (customDialogues != null && customDialogues.cityDialog != null && customDialogues.cityDialog.isShowing()) {
            customDialogues.cityDialog.dismiss();
        }
        if (reloadStores) {
            // This only raises a static flag; no reload happens here.
            StoreActivity.addressChanged = true;
        }
    }

    /**
     * From the cart: an address in the selected city becomes the delivery address and the cart
     * shows it; any other city shows the "not delivering there" view.
     */
    public static void checkCartValidateAddress(Address address, Prefs prefs, AddEditDeleteClientAddressInterface listener,
                                                boolean reloadStores, CustomDialogues customDialogues,
                                                CartActivity cartActivity, Activity activity) {
        if (address == null) return;
        // Unlike checkValidateAddress, the service-area list is not consulted. Only the currently
        // selected city is accepted, and none of the selected_* keys change.
        String selectedCity = prefs.getValue("selected_city", "");
        if (address.getCity() != null && address.getCity().equalsIgnoreCase(selectedCity)) {
            setPrimaryDeliveryAddress(prefs, address);
            if (cartActivity != null) {
                cartActivity.setDeliveryAddress(address);
            }
        } else if (cartActivity != null && customDialogues != null) {
            // Without a cart activity or dialog helper, an address in another city is ignored
            // silently.
            customDialogues.showCitySelectorDialoge(false, cartActivity);
            customDialogues.setMessageView("fromCart", address.getCity(), 0);
        }
    }

    /**
     * Shows the city dialog's "we are not delivering in this city yet" view.
     */
    public static void onWrongAddressCase(CustomDialogues customDialogues, Activity activity, String city, int requestCode) {
        // Nothing is shown over a finishing or destroyed activity, because a dialog cannot be
        // attached to it.
        if (customDialogues == null || !isActivityRunning(activity)) return;
        if (activity instanceof CitySelectorDialogInterface) {
            // An activity that implements the interface gets the dialog rebuilt with itself as the
            // callback. Otherwise the dialog already built is shown as it is.
            customDialogues.showCitySelectorDialoge(false, (CitySelectorDialogInterface) activity);
        } else {
            customDialogues.cityDialog.show();
        }
        // The request code is passed on to the message view along with the city name.
        customDialogues.setMessageView("non_above", city, requestCode);
    }

    /**
     * Applies the service city at cityIndex (MatchedCities.serviceAreas) chosen from the city
     * list. A saved address in that city becomes the delivery address; without one the city
     * itself becomes the location.
     */
    public static void setAddressDataFormCityList(int cityIndex, ArrayList<Address> addresses, Prefs prefs, Activity activity,
                                                  boolean reloadStores, CustomDialogues customDialogues,
                                                  CitySelectorDialogInterface citySelector,
                                                  AddEditDeleteClientAddressInterface listener) {
        // The index is checked against the current list, and a null list applies nothing.
        if (MatchedCities.serviceAreas == null || cityIndex < 0 || cityIndex >= MatchedCities.serviceAreas.getCities().size()) {
            return;
        }
        City city = MatchedCities.serviceAreas.getCities().get(cityIndex);
        if (addresses != null) {
            // The first saved address in the chosen city wins. It goes through
            // checkValidateAddress with request code 0, so selected_state gets that address's
            // title.
            for (Address address : addresses) {
                if (address.getCity() != null && address.getCity().equalsIgnoreCase(city.getCity())) {
                    checkValidateAddress(address, prefs, listener, reloadStores, customDialogues, citySelector, activity, 0);
                    return;
                }
            }
        }
        // With no saved address there, -1 marks the home address as absent and the city's name
        // fills every title field.
        prefs.setInt("selected_home_address", -1);
        prefs.setValue("selected_state", city.getCity());
        prefs.setValue("selected_state_home", city.getCity());
        prefs.setValue("selected_address", city.getCity());
        prefs.setValue("selected_city", city.getCity());
        prefs.setInt("selected_id", city.getId());
        prefs.setValue("selected_zip", "");
        // If the city has no coordinates, the previous selected_latitude and selected_longitude
        // stay as they were.
        if (city.getLat() != null && city.getLongitude() != null) {
            prefs.setValue("selected_latitude", city.getLat().toString());
            prefs.setValue("selected_longitude", city.getLongitude().toString());
        }
        if (customDialogues != null && customDialogues.cityDialog != null && customDialogues.cityDialog.isShowing()) {
            customDialogues.cityDialog.dismiss();
        }
        if (reloadStores) {
            StoreActivity.addressChanged = true;
        }
    }

    public static Constants.ENUM_PLACE_LABEL getPlaceLabelEnum(String label) {
        // Matching ignores case against the constant names, and null or any other text gives
        // CUSTOM.
        if (Constants.ENUM_PLACE_LABEL.Home.toString().equalsIgnoreCase(label)) return Constants.ENUM_PLACE_LABEL.Home;
        if (Constants.ENUM_PLACE_LABEL.Work.toString().equalsIgnoreCase(label)) return Constants.ENUM_PLACE_LABEL.Work;
        return Constants.ENUM_PLACE_LABEL.CUSTOM;
    }

    /**
     * Keeps the device position under "latitude" / "longitude"; true once stored.
     */
    public static boolean saveCurrentLocationInPref(Context context, Location location) {
        // A null location stores nothing and returns false. These keys are separate from
        // selected_latitude and selected_longitude.
        if (location == null) return false;
        Prefs prefs = new Prefs(context);
        prefs.setValue("latitude", String.valueOf(location.getLatitude()));
        prefs.setValue("longitude", String.valueOf(location.getLongitude()));
        return true;
    }

    /** Straight-line distance in metres. */
    public static double getDistanceBetweenLocations(double lat1, double lng1, double lat2, double lng2) {
        float[] results = new float[1];
        // A one-element array asks Location.distanceBetween for the distance only; with a longer
        // array it would also write the bearings.
        Location.distanceBetween(lat1, lng1, lat2, lng2, results);
        return results[0];
    }

    // ---------------------------------------------------------------- screens

    private static void start(Context context, Intent intent) {
        // Starting an activity from a context that is not an activity, such as the application or
        // a service, requires NEW_TASK; without it startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startPhoneNumberActivity(Context context) {
        start(context, new Intent(context, PhoneNumberActivity.class));
    }

    public static void onClickCartFab(Activity activity) {
        // This needs an Activity, so no NEW_TASK flag is added.
        activity.startActivity(new Intent(activity, CartActivity.class));
    }

    public static void startProductDetailActivity(Context context, Dispensary dispensary, DispensaryFeaturedProduct product) {
        Intent intent = new Intent(context, ProductDetailActivity.class);
        intent.putExtra(Constants.EXTRA_DISPENSARY, dispensary);
        intent.putExtra(Constants.EXTRA_FEATURED_PRODUCT, product);
        start(context, intent);
    }

    public static void startProductSearchActivity(Context context, Dispensary dispensary, String searchString, long minBy, long maxBy) {
        Intent intent = new Intent(context, SearchProductActivity.class);
        intent.putExtra(Constants.EXTRA_DISPENSARY, dispensary);
        intent.putExtra(Constants.EXTRA_SEARCH_STRING, searchString);
        intent.putExtra(Constants.EXTRA_MIN_BY, minBy);
        intent.putExtra(Constants.EXTRA_MAX_BY, maxBy);
        start(context, intent);
    }

    public static void launchTextOrderActivity(Activity activity, int requestCode, String businessId, String businessName) {
        Intent intent = new Intent(activity, TextOrderActivity.class);
        intent.putExtra(Constants.EXTRA_REQUEST_CODE, requestCode);
        // A null id or name becomes "", so the target screen always finds both extras as strings.
        intent.putExtra(Constants.EXTRA_BUSINESS_ID, businessId == null ? "" : businessId);
        intent.putExtra(Constants.EXTRA_BUSINESS_NAME, businessName == null ? "" : businessName);
        activity.startActivity(intent);
    }

    public static void launchCustomizeOrderActivity(Activity activity, int requestCode, String businessId, String businessName) {
        Intent intent = new Intent(activity, CustomizeOrderActivity.class);
        intent.putExtra(Constants.EXTRA_REQUEST_CODE, requestCode);
        intent.putExtra(Constants.EXTRA_BUSINESS_ID, businessId == null ? "" : businessId);
        intent.putExtra(Constants.EXTRA_BUSINESS_NAME, businessName == null ? "" : businessName);
        activity.startActivity(intent);
    }

    public static void startOrderRequestDetailsActivity(Context context, String orderId) {
        Intent intent = new Intent(context, OrderRequestDetailsActivity.class);
        intent.putExtra("order_id", orderId);
        start(context, intent);
    }

    /**
     * Opens the payment-method picker; the choice comes back under EXTRA_SELECTED_PAYMENT_GATEWAY.
     */
    public static void startSelectPaymentGatewayActivity(Activity activity, Prefs prefs, int requestCode, boolean isCod,
                                                         boolean isOnlinePayment, boolean isBankTransfer, boolean isMPos,
                                                         boolean isBasicCard, int selectedPaymentGateway) {
        // The picker's answer returns to onActivityResult under the same requestCode, which also
        // travels inside the intent.
        activity.startActivityForResult(paymentGatewayIntent(activity, requestCode, isCod, isOnlinePayment, isBankTransfer,
                isMPos, isBasicCard, selectedPaymentGateway), requestCode);
    }

    /**
     * The same picker when buying a delivery package.
     */
    public static void startSelectPaymentGatewayActivity(Activity activity, Prefs prefs, int requestCode, boolean isCod,
                                                         boolean isOnlinePayment, boolean isBankTransfer, boolean isMPos,
                                                         int selectedPaymentGateway, DeliveryPkgModel deliveryPkgModel) {
        // The basic-card option is always off when buying a delivery package.
        Intent intent = paymentGatewayIntent(activity, requestCode, isCod, isOnlinePayment, isBankTransfer, isMPos, false,
                selectedPaymentGateway);
        intent.putExtra(Constants.EXTRA_DELIVERY_PKG_MODEL, deliveryPkgModel);
        activity.startActivityForResult(intent, requestCode);
    }

    private static Intent paymentGatewayIntent(Activity activity, int requestCode, boolean isCod, boolean isOnlinePayment,
                                               boolean isBankTransfer, boolean isMPos, boolean isBasicCard, int selected) {
        Intent intent = new Intent(activity, SelectPaymentGatewayActivity.class);
        intent.putExtra(Constants.EXTRA_REQUEST_CODE, requestCode);
        intent.putExtra(Constants.EXTRA_IS_COD, isCod);
        intent.putExtra(Constants.EXTRA_IS_ONLINE_PAYMENT, isOnlinePayment);
        intent.putExtra(Constants.EXTRA_IS_BANK_TRANSFER, isBankTransfer);
        intent.putExtra(Constants.EXTRA_IS_MPOS, isMPos);
        intent.putExtra(Constants.EXTRA_IS_BASIC_CARD, isBasicCard);
        intent.putExtra(Constants.EXTRA_SELECTED_PAYMENT_GATEWAY, selected);
        return intent;
    }

    /**
     * Opens the address screen in the mode given by requestCode, for the address (null = new)
     * and with its delivery note when one is given.
     */
    public static void startAddressActivityForResult(Activity activity, Address address, Prefs prefs, String deliveryNotes, int requestCode) {
        // requestCode travels both as an extra and as the code the result comes back with.
        activity.startActivityForResult(addressIntent(activity, address, deliveryNotes, requestCode), requestCode);
    }

    /**
     * As startAddressActivityForResult, with the delivery-note field focused.
     */
    public static void startAddressActivityForDeliveryNotesResult(Activity activity, Address address, Prefs prefs, String deliveryNotes, int requestCode) {
        Intent intent = addressIntent(activity, address, deliveryNotes, requestCode);
        // This is the only difference from startAddressActivityForResult: one extra boolean the
        // address screen can check.
        intent.putExtra("focus_delivery_notes", true);
        activity.startActivityForResult(intent, requestCode);
    }

    private static Intent addressIntent(Activity activity, Address address, String deliveryNotes, int requestCode) {
        Intent intent = new Intent(activity, AddressActivity.class);
        intent.putExtra(Constants.EXTRA_REQUEST_CODE, requestCode);
        intent.putExtra(Constants.EXTRA_ADDRESS, address);
        // With null notes the extra is left out entirely rather than sent as an empty value.
        if (deliveryNotes != null) {
            intent.putExtra("delivery_notes", deliveryNotes);
        }
        return intent;
    }

    public static void openUrlInBrowser(Context context, String url) {
        try {
            // With no app to handle ACTION_VIEW, startActivity throws ActivityNotFoundException;
            // it is logged, so the tap does nothing.
            start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "no browser for " + url, e);
        }
    }

    public static String getBusinessVisitUrl(Prefs prefs, Dispensary dispensary) {
        // The chosen format is filled with the selected state, the business id and the auth token,
        // in that order.
        String state = prefs.getValue("selected_state", "");
        String token = getAuthToken(prefs);
        String format;
        // Exact string matches pick the dev or staging format; any other server URL gets the live
        // one.
        if (Constants.SERVER_URL.equals(Constants.DEV_SERVER_URL)) {
            format = Constants.BROWSE_OUR_WEB_URL_DEV;
        } else if (Constants.SERVER_URL.equals(Constants.STAGING_SERVER_URL)) {
            format = Constants.BROWSE_OUR_WEB_URL_STAGE;
        } else {
            format = Constants.BROWSE_OUR_WEB_URL_LIVE;
        }
        return String.format(format, state, dispensary.getId(), token);
    }

    public static void composeEmail(Context context, String address, String subject) {
        // SENDTO with a bare mailto: limits the handlers to e-mail apps, and EXTRA_EMAIL expects
        // an array, so one recipient goes in a one-element array.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        try {
            start(context, intent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "no e-mail app", e);
        }
    }

    public static void dialPhoneNumber(Context context, String phoneNumber) {
        try {
            // ACTION_DIAL only opens the dialler with the number filled in, so no call permission
            // is needed.
            start(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)));
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "no dialler", e);
        }
    }

    public static Intent getLocationSettingIntent() {
        return new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
    }

    // ---------------------------------------------------------------- network

    public static boolean checkInternetConnection(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns false with no connectivity service, with no active network, or while the active
        // one is still connecting.
        if (manager == null) return false;
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void exeGetDispensaryDetail(DispensaryDetailInterface listener, Prefs prefs, Dispensary dispensary, int businessCategoryId) {
        // Monday = 1 ... Sunday = 7, the numbering the checkout uses.
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        // Calendar numbers Sunday as 1 through Saturday as 7. After subtracting 1, Sunday becomes
        // 0 and is mapped to 7, while Monday (2) becomes 1.
        int currentDay = day == 0 ? 7 : day;
        // The task reads its parameters by position, so the order must stay: URL, token, business
        // id, day, selected city id (0 if none), outlet id ("" outside dine-in or pickup), then
        // category.
        new GetDispensaryDetailTask(listener).execute(Constants.SERVER_URL + API_GET_DISPENSARY_DETAIL, getAuthToken(prefs),
                dispensary.getId(), String.valueOf(currentDay), String.valueOf(prefs.getInt("selected_id", 0)),
                prefs.getValue("outletId", ""), String.valueOf(businessCategoryId));
    }

    public static void exeAddRemoveWishList(Activity activity, AddRemoveProductWishListInterface listener, String api, Prefs prefs,
                                            int businessId, int productId) {
        // api is appended to the server base URL, and the ids go as decimal strings.
        new AddRemoveProductWishListTask(listener).execute(Constants.SERVER_URL + api, getAuthToken(prefs),
                String.valueOf(businessId), String.valueOf(productId));
    }

    public static void exeGetPaymentMethod(GetPaymentMethodInterface listener, Prefs prefs) {
        new GetPaymentMethodTask(listener).execute(Constants.SERVER_URL + Constants.API_GET_PAYMENT_METHOD, getAuthToken(prefs));
    }

    /** Debug log of one request (its task parameters and JSON body) and its reply. */
    public static void logDServerResponse(String tag, String[] params, JSONObject body, String response) {
        // params[0] is the URL, following the order the exe* helpers use; with null or empty
        // params the URL part is "".
        Log.d(tag, "url: " + (params != null && params.length > 0 ? params[0] : "") + "\nbody: " + body + "\nresponse: " + response);
    }

    // ---------------------------------------------------------------- broadcasts

    public static void sendSignInBroadcast(Context context) {
        // A local broadcast reaches only receivers registered with LocalBroadcastManager in this
        // process.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(Constants.ACTION_SIGN_IN_BROADCAST));
    }

    public static void sendCartVariantAdapterUpdateBr(Context context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(Constants.ACTION_REFRESH_CART_VARIANTS_ADAPTER_BROADCAST));
    }

    /**
     * Sent both in-process and as an app broadcast, as receivers register both ways.
     */
    public static void sendWishListUpdateBroadcast(Context context, DispensaryFeaturedProduct product) {
        Intent intent = new Intent(Constants.ACTION_WISH_LIST_UPDATE_BROADCAST);
        intent.putExtra(Constants.EXTRA_FEATURED_PRODUCT, product);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        // The copy means setPackage does not change the intent already sent locally. The package
        // restriction keeps the system broadcast inside this app.
        Intent appIntent = new Intent(intent);
        appIntent.setPackage(context.getPackageName());
        context.sendBroadcast(appIntent);
    }

    // ---------------------------------------------------------------- formatting

    /** The amount with no decimals, rounded half-up (Constants.APP_PRICE_DECIMAL); callers add the currency. */
    public static String priceFormatter(double price) {
        // Locale.US fixes the digits and separators whatever the device language is.
        return String.format(Locale.US, Constants.APP_PRICE_DECIMAL, price);
    }

    /** The message with every occurrence of the business name in bold. */
    public static SpannableString getFormattedPaymentOverdueMsg(Context context, String businessName, String message) {
        SpannableString spannable = new SpannableString(message);
        if (businessName != null && !businessName.isEmpty()) {
            // Each search restarts after the previous match, so every non-overlapping occurrence
            // turns bold; for name "X", "X is due, pay X" bolds both.
            int start = message.indexOf(businessName);
            while (start >= 0) {
                spannable.setSpan(new StyleSpan(Typeface.BOLD), start, start + businessName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = message.indexOf(businessName, start + businessName.length());
            }
        }
        return spannable;
    }

    /** A server "HH:mm" UTC time as local "hh:mm a"; unparsable text comes back unchanged. */
    public static String getConvertedDispensaryTime(String utcTime) {
        if (utcTime == null) return "";
        try {
            SimpleDateFormat utc = new SimpleDateFormat("HH:mm", Locale.US);
            utc.setTimeZone(TimeZone.getTimeZone("UTC"));
            // parse reads a leading "HH:mm" and ignores trailing text; text without it throws
            // ParseException, which returns the input.
            Date date = utc.parse(utcTime);
            Calendar parsed = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            parsed.setTime(date);
            // Copying only the hour and minute onto today's UTC date makes the local format use
            // today's offset, including daylight saving. Example: "14:30" at UTC+2 gives "04:30
            // PM".
            Calendar today = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            today.set(Calendar.HOUR_OF_DAY, parsed.get(Calendar.HOUR_OF_DAY));
            today.set(Calendar.MINUTE, parsed.get(Calendar.MINUTE));
            // No time zone is set here, so this format uses the device's default zone, which turns
            // the UTC instant into local time.
            SimpleDateFormat local = new SimpleDateFormat("hh:mm a", Locale.US);
            return local.format(today.getTime());
        } catch (ParseException e) {
            return utcTime;
        }
    }

    /** The current UTC time as "HH:mm", the form of the server's slot times. */
    public static String getCurrentTimeMillisUtcStr() {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Example: 09:05 UTC gives "09:05" with leading zeros, the same 24-hour form as the
        // server's slot times, so they can be compared as text.
        return format.format(new Date());
    }

    /** The current UTC date and time as "yyyy-MM-dd HH:mm:ss". */
    public static String getCurrentDateTimeUtcStr() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    public static long getSystemCurrentTimeInMillis() {
        return System.currentTimeMillis();
    }

    public static String getAppVersionName(Context context) {
        try {
            // Gives "Version " followed by the manifest versionName, or "" if the package lookup
            // fails.
            return "Version " + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Shows the server in use when it is not the live one (a developer switched it). */
    public static void shouldShowServerUrl(TextView textView, Prefs prefs) {
        if (textView == null) return;
        // Unlike getBusinessVisitUrl, this comparison ignores case.
        if (Constants.SERVER_URL.equalsIgnoreCase(Constants.LIVE_SERVER_URL)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(Constants.SERVER_URL);
            textView.setVisibility(View.VISIBLE);
        }
    }

    /** The card picture: 4 = Visa, anything else a generic card. */
    public static int getPaymentMethodIcon(int cardType) {
        return cardType == 4 ? R.drawable.visa : R.drawable.ic_payment;
    }

    public static Drawable getBusinessCategoryPlaceholder(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.ic_dispensary_placeholder);
    }

    /** Base64 JPEG of the bitmap; "" when there is none. */
    public static String encodeImage(Bitmap bitmap) {
        if (bitmap == null) return "";
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
        // DEFAULT breaks lines every 76 characters and ends with a newline, unlike
        // ImageUtil.convert, and a null bitmap gives "".
        return Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT);
    }

    /** A Glide target that shows the loaded bitmap with rounded corners of the given radius. */
    public static BitmapImageViewTarget getRoundedImageTarget(final Context context, final ImageView imageView, final float radius) {
        return new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                // Glide hands over the decoded bitmap here. Wrapping it in a RoundedBitmapDrawable
                // rounds the corners on every load into this view, where Glide would otherwise set
                // the bitmap as it is.
                RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                drawable.setCornerRadius(radius);
                imageView.setImageDrawable(drawable);
            }
        };
    }

    // ---------------------------------------------------------------- permissions, device

    public static boolean checkCameraPermissionStatus(Activity activity) {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /** Asks for the camera; the answer arrives with request code 0. */
    public static void checkCameraPermission(Activity activity) {
        // This asks even if the permission is already granted; checkCameraPermissionStatus tells
        // whether it is.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, RC_CAMERA_PERMISSION);
    }

    /** Asks for location when not yet granted; the answer arrives with request code 2. */
    public static void checkLocationPermission(Context context) {
        // Only an Activity can ask, so any other context does nothing. Only fine location is
        // checked, but fine and coarse are requested together.
        if (context instanceof Activity && !checkLocationPermission1((Activity) context)) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, RC_LOCATION_PERMISSION);
        }
    }

    /** Whether fine location is granted (asks nothing). */
    public static boolean checkLocationPermission1(Activity activity) {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean checkGpsState() {
        // Uses the application context, so it works without an activity but needs
        // MyApplication.app_context to be set. It checks the GPS provider only, not network
        // location.
        LocationManager manager = (LocationManager) MyApplication.app_context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static void showLocationDialog(CustomDialogues customDialogues, Activity activity, String heading, String message,
                                          String positiveBtn, String negativeBtn, DialogAlertOptionsClickInterface listener) {
        // Nothing is shown when the activity is null, finishing or destroyed, so callers need no
        // check of their own.
        if (isActivityRunning(activity)) {
            customDialogues.showLocationDialogue(heading, message, positiveBtn, negativeBtn, listener);
        }
    }

    public static boolean areNotificationsEnabled(Context context) {
        // Returns false when the user has blocked this app's notifications.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static boolean isActivityRunning(Activity activity) {
        // Dialogs must not be shown over a finishing or destroyed activity, and this is the one
        // check for both states, plus null.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static int getDeviceWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDeviceHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dpToPx(int dp) {
        // Uses the system density and needs no context. Example: 16 dp at density 2.75 gives 44 px
        // after rounding.
        return Math.round(dp * android.content.res.Resources.getSystem().getDisplayMetrics().density);
    }

    public static int convertDpToPx(Context context, int dp) {
        // Uses the context's density, which follows that context's configuration; 16 dp at density
        // 2 gives 32 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    // ---------------------------------------------------------------- views

    public static void hideSystemUI(Activity activity) {
        // With sticky immersive mode, an edge swipe shows the bars briefly and they hide again.
        // The LAYOUT flags lay content out as if the bars were hidden, so it does not jump when
        // they appear.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    public static void hideKeyBoard(Activity activity) {
        if (activity == null) return;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        // With no focused view, the decor view's window token still identifies the window whose
        // keyboard should close.
        if (view == null) view = activity.getWindow().getDecorView();
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showKeyBoard(Activity activity, EditText editText) {
        // Focus comes first because showSoftInput acts on a view that has focus.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /** A touch anywhere outside a text field hides the keyboard. */
    public static void setupUI(View view, final Activity activity) {
        if (view == null) return;
        // Text fields keep their own touch handling, so tapping one still brings up its keyboard.
        // The listener returns false, so touches still reach each view.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideKeyBoard(activity);
                    return false;
                }
            });
        }
        // Recurses into every descendant, but only views present at the time of the call get the
        // listener.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setupUI(group.getChildAt(i), activity);
            }
        }
    }

    public static void setEnabled(View view, boolean enabled) {
        // Only this view changes; its children keep their state, unlike setViewAndChildrenEnabled.
        view.setEnabled(enabled);
        view.setClickable(enabled);
    }

    public static void setViewAndChildrenEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
        // Recurses into the whole subtree and changes only the enabled state, not clickability.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setViewAndChildrenEnabled(group.getChildAt(i), enabled);
            }
        }
    }

    public static void showProgressBar(ProgressBar progressBar) {
        progressBar.setVisibility(View.VISIBLE);
    }

    public static void hideProgressBar(ProgressBar progressBar) {
        progressBar.setVisibility(View.GONE);
    }

    public static boolean isFieldEmpty(EditText editText) {
        // Text that is only whitespace counts as empty.
        return editText.getText().toString().trim().isEmpty();
    }

    public static int getRecyclerViewLastVisibleItemPosition(RecyclerView recyclerView) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            // GridLayoutManager extends LinearLayoutManager and is covered as well; any other
            // layout manager gives NO_POSITION.
            return ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        }
        return RecyclerView.NO_POSITION;
    }

    public static void underLineTextView(TextView textView) {
        // The flag is ORed in, so the existing paint flags such as anti-aliasing stay set.
        textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }
}
