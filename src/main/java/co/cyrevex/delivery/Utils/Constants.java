/*
 * Holds the app's shared keys and settings in static fields: intent action and extra names,
 * preference keys, endpoint and request parameter names sent to the server, request codes, numeric
 * codes for sort, offer, payment and result choices, and user-facing message text. Server and
 * policy links are set from one of several environment values when the class is initialized.
 * Several fields are non-final, so other code can switch them at runtime. A few fields, such as
 * the tobacco map, the age dialog flag and the promotions LiveData, are mutable state shared by
 * every class that reads them for the life of the process.
 */
package co.cyrevex.delivery.Utils;

import ConfigFiles.Config;

import androidx.lifecycle.MutableLiveData;

import co.cyrevex.delivery.models.PromotionsResponse;

import java.util.HashMap;

public class Constants {


    public static final String LANGUAGE = "en";
    /**
     * Intent action strings; a sender and a receiver match only when both use the same string, so
     * changing a value here changes both sides together.
     */
    public static final String ACTION_WISH_LIST_UPDATE_BROADCAST = "com.cyrevex.delivery.wishlist.update.broadcast";
    public static final String ACTION_REFRESH_CART_VARIANTS_ADAPTER_BROADCAST = "CartVariantsAdapter.broadcast";
    public static final String ACTION_CART_UPDATE_BROADCAST = "com.cyrevex.delivery.cart.update.broadcast";
    public static final String ACTION_SIGN_IN_BROADCAST = "co.cyrevex.delivery.sign.in.broadcast";
    public static final String ACTION_REFRESH_CHAT_BROADCAST = "com.cyrevex.delivery.refresh.chat.broadcast";
    public static final String ACTION_REFRESH_SIDE_MENU_BROADCAST = "com.cyrevex.delivery.refresh.side.menu.broadcast";
    public static final String ACTION_REFRESH_ORDER_BROADCAST = "com.cyrevex.delivery.refresh.order.broadcast";
    /**
     * Not final, unlike the actions above, so it can be reassigned at runtime; a receiver already
     * registered with the old string keeps listening for that old string.
     */
    public static String ACTION_FORCE_UPDATE_BROADCAST = "com.cyrevex.delivery.ForceUpdateBroadcast";

    public static final String BEST_BUY_MALL_DEV_URL = "https://dev.shop.example";
    public static final String BEST_BUY_MALL_LIVE_URL = "https://shop.example";
    /**
     * Paths are relative to the app's assets folder, as Typeface.createFromAsset expects;
     * CustomInfoWindowGoogleMap loads BOLD_FONT_PATH this way, and a wrong path makes that call
     * throw.
     */
    public static String FONT_PATH = "fonts/SpartanMB-Regular.otf";
    public static String SEMI_BOLD_FONT_PATH = "fonts/SpartanMB-SemiBold.otf";
    public static String BOLD_FONT_PATH = "fonts/SpartanMB-Bold.otf";

    /// Web links to a business page, formatted with the business, key and s parameters
    public static String BROWSE_OUR_WEB_URL_DEV = "https://dev.shop.example/businesses/%s?key=%s&s=%s";
    /**
     * The live and stage links take the same three arguments in the same order as the dev link, so
     * one String.format call works with whichever link is chosen.
     */
    public static String BROWSE_OUR_WEB_URL_LIVE = "https://shop.example/businesses/%s?key=%s&s=%s";
    public static String BROWSE_OUR_WEB_URL_STAGE = "https://stage.shop.example/businesses/%s?key=%s&s=%s";

    public static String ERROR_MESSAGE = "Something went wrong, Try Again!";
    public static final String ERROR_BUSINESS_UNAVAILABLE = "Business unavailable";
    public static double API_VERSION_NUMBER = 3.2;

    public static String currentLocationError = "Couldn't get current Location!";
    public static String GPS_OFF_MESSAGE = "Make sure GPS is enabled!";

    public static final String APP_CURRENCY = "Rs ";

    public static final String APP_CURRENCY_ISO = "PKR";
    /**
     * Format for a price with its currency: String.format(APP_PRICE_STR, APP_CURRENCY_ISO, 120.6)
     * gives "PKR 121", since %.0f rounds to no decimal places.
     */
    public static final String APP_PRICE_STR = "%s %.0f";
    /**
     * Same rounding without a currency: DELIVERY_CHARGES of 4.99 formats as "5", so prices shown
     * with these formats drop any fractional amount.
     */
    public static final String APP_PRICE_DECIMAL = "%.0f";

    public static final String APP_NAME = "Example Mart";
    /**
     * RESULT_SUCCESS is 1 and RESULT_FAILED is 0, while the two negative codes name specific kinds
     * of failure; all four values differ, so a switch over them can tell each case apart.
     */
    public static final int RESULT_SUCCESS = 1, RESULT_FAILED = 0, RESULT_FAILED_ONE_BUSINESS_ALLOWED = -1, RESULT_FAILED_PAYMENT_OVER_DUE = -2;

    /**
     * Each environment's base URL is copied from Config when this class is initialized.
     */
    public static String DEV_SERVER_URL = Config.DEV_SERVER_URL;
    public static String LIVE_SERVER_URL = Config.LIVE_SERVER_URL;
    public static String STAGING_SERVER_URL = Config.STAGING_SERVER_URL;
    public static String LOCAL_SERVER_URL = "http://203.0.113.10/client/";

    /**
     * Static fields initialize in textual order, so this line must stay below LIVE_SERVER_URL; it
     * copies the reference, so assigning LIVE_SERVER_URL later does not change SERVER_URL, and
     * switching servers means assigning SERVER_URL itself.
     */
    public static String SERVER_URL = LIVE_SERVER_URL;

    public static final String ADD_ID_ON_CHECKOUT = "add_id_on_checkout";

    public static String PLACE_SUGGESTIONS_API_KEY = Config.MAP_KEY;
    /**
     * Base address of the Places Details web service; the trailing json path segment selects a
     * JSON reply.
     */
    public static String PLACES_DETAIL_API_BASE = "https://maps.googleapis.com/maps/api/place/details/json";

    public static final String TAG = "cyrevex.delivery";

    public static String CELL_NUMBER_FOR_ORDER = "+1 555 5550100";
    public static String CELL_NUMBER_FOR_ORDER_1 = "555 555 0101";

    /**
     * Endpoint names sent to the server; API_GET_CATEGORY_PRODUCTS here and
     * API_GET_PRODUCT_VIA_CATEGORY below hold the same string, so code using either sends the same
     * name.
     */
    public static final String API_GET_CATEGORY_PRODUCTS = "get_products_via_category",
            API_GET_CATEGORY_LIST = "get_category_list",
            API_GET_SUBCATEGORY_LIST = "get_sub_category_list",
            API_SEARCH_PRODUCT = "search_product",
            API_ADD_NEW_CLIENT_ADDRESS = "add_new_client_address",
            API_EDIT_CLIENT_ADDRESS = "edit_client_address",
            API_GET_CLIENT_ADDRESS = "get_client_address",
            API_REMOVE_CLIENT_ADDRESS = "remove_client_address",
            API_GET_PAYMENT_METHOD = "get_payment_method",
            API_REMOVE_PAYMENT_METHOD = "remove_payment_method",
            API_AVAILABLE_SERVERS = "available_servers",
            API_MAKE_PAYMENT_METHOD_PRIMARY = "make_payment_method_primary";

    public static final String
            API_SET_PRIMARY_CLIENT_ADDRESS = "set_primary_client_address",
            API_ADD_PAYMENT_METHOD = "add_payment_method",
            API_GET_CLIENT_PROFILE = "get_client_profile",
            API_GET_BUSINESS_OUTLETS = "get_business_outlets",
            API_GET_TIME_SLOTS = "get_slot_timing_of_outlet_before_check_out",
            API_ADD_PRODUCT_WISH_LIST = "add_product_to_wishlist",
            API_RATING_DETAIL_LIST = "rating_detail_list",
            API_REMOVE_PRODUCT_WISH_LIST = "remove_product_from_wish_list",
            API_GET_WISH_LIST = "get_wish_list",
            API_GET_PRODUCT_VIA_CATEGORY = "get_products_via_category",
            API_GET_DELIVERY_CHARGES = "get_delivery_charges",
            API_CANCEL_ORDER = "cancel_order",
            API_GET_BOUGHT_DELIVERY_PACKAGE = "subscription_packages_listing",
            API_TEXT_ORDER = "add_order_text",
            API_UPLOAD_ORDER_TEXT_IMAGE = "upload_order_text_image",
            API_FREE_DELIVERY_COUNT = "get_default_free_delivery_count",
            API_GET_DELIVERY_PLAN_PKG = "get_delivery_plan_packages",
            API_BUY_DELIVERY_PACKAGE = "buy_subscription_package";

    public static String PRIVACY_POLICY_URL_LIVE = Config.PRIVACY_POLICY_URL_LIVE;
    public static String PRIVACY_POLICY_URL_DEV = Config.PRIVACY_POLICY_URL_DEV;
    /**
     * Copies the live link at initialization, the same way and under the same ordering rule as
     * SERVER_URL.
     */
    public static String PRIVACY_POLICY_URL = PRIVACY_POLICY_URL_LIVE;
    public static String TERMS_CONDITIONS_URL = Config.TERMS_CONDITIONS_URL;
    public static String HELP_URL = Config.HELP_URL;
    public static String EMAIL_ADDRESS = Config.EMAIL_ADDRESS;
    public static String EMAIL_SUBJECT = Config.EMAIL_SUBJECT;

    public static String PREFSNAME = Config.PREFSNAME;
    /**
     * Keys for saved values; a value written under one of these keys can be read back only with
     * the identical string, so renaming a key leaves data saved earlier behind.
     */
    public static final String PREF_AUTH_TOKEN = "auth_token";
    public static final String PREF_SELECTED_CITY_ID = "selected_id";
    public static final String PREF_SELECTED_STATE = "selected_state";
    public static final String PREF_SERVER_URL = "server_url";

    public static final String PREF_ADDRESS_ID = "address_id";
    public static final String PREF_ADDRESS_IS_DEFAULT = "address_is_default";
    public static final String PREF_PLACE_LABEL = "place_label";
    public static final String PREF_ADDRESS_LINE1 = "address_line1";
    public static final String PREF_ADDRESS_LINE2 = "address_line2";
    public static final String PREF_CITY = "city";
    public static final String PREF_STREET = "street";
    public static final String PREF_STATE = "state";
    public static final String PREF_APART_NO = "apart_no";
    public static final String PREF_HOUSE_NO = "house_no";
    public static final String PREF_AREA = "area";
    public static final String PREF_USER_CURRENT_ZIP = "user_current_zip";
    public static final String PREF_USER_CURRENT_STATE = "user_current_state";
    public static final String PREF_USER_CURRENT_CITY = "user_current_city";
    public static final String PREF_LONGITUDE = "longitude";
    public static final String PREF_LATITUDE = "latitude";
    public static final String PREF_ZIP = "zip";
    public static final String PREF_ROUTE = "route";
    /**
     * Request parameter names kept apart from the PREF_ keys even where the strings match, so a
     * stored key and a request field can change independently.
     */
    public static final String API_PARAM_ZIP = "zip";
    public static final String API_PARAM_LONGITUDE = "longitude";
    public static final String API_PARAM_LATITUDE = "latitude";
    public static final String PREF_ADDRESS_NOTES = "notes";
    public static final String PREF_PROFILE_LATITUDE = "profile_latitude";
    public static final String PREF_PROFILE_LONGITUDE = "profile_longitude";


    public static final String PREF_DELIVERIES_LEFT = "pref_deliveries_left";
    public static final String PREF_PKG_COUNT = "pref_package_count";
    public static final String PREF_IS_PACKAGE = "pref_is_package";


    /**
     * Mutable count that stays 0 until code assigns it; it is separate from the fixed
     * FREE_DELIVERIES value below.
     */
    public static int FREE_DELIVERY_COUNT = 0;
    //    API KEYS
    public static final String API_PARAM_AUTH_TOKEN = "auth_token";
    public static final String API_PARAM_CURRENT_TIME_AND_DATE = "current_time_and_date";
    public static final String API_PARAM_CURRENT_TIME = "current_time";
    public static final String API_PARAM_CURRENT_DAY = "current_day";
    public static final String API_PARAM_ID = "id";
    public static final String API_PARAM_DISPENSARY_ID = "dispensary_id";
    public static final String API_PARAM_CATEGORY_ID = "category_id";
    public static final String API_PARAM_PAYMENT_METHOD = "payment_method";
    public static final String API_PARAM_PLACE_LABEL = "place_label";
    public static final String API_PARAM_ORDER_TEXT = "order_text";
    public static final String API_PARAM_ORDER_TEXT_ID = "order_text_id";
    public static final String API_PARAM_PLAN_ID = "plan_id";

    //    CONSTANTS
    public static final int NEAREST_LOCATION_THRESHOLD_METER = 2 * 1000; // 2km
    public static boolean showChatNotification = true;
    public static final double DELIVERY_CHARGES = 4.99;
    public static String LABEL = "All essentials delivered in 90 minutes!";
    public static String SESSION_TOKEN = "";
    /**
     * Delivery man type codes are 1 and 3; this set has no code 2.
     */
    public static final int DELIVERY_MAN_TYPE_BUSINESS = 1, DELIVERY_MAN_TYPE_THIRD_PARTY = 3;
    /**
     * The legal status codes are declared out of numeric order: NEED_ZIP is 101, ILLEGAL 102, OK
     * 103 and CASE2 104.
     */
    public static final int LEGAL_STATUS_ILLEGAL = 102, LEGAL_STATUS_NEED_ZIP = 101, LEGAL_STATUS_OK = 103, LEGAL_STATUS_CASE2 = 104;
    public static final String API_PARAM_ADDRESS_NOTES = "notes",
            API_PARAM_ADDRESS_HOUSE_NO = "house_building_no",
            API_PARAM_ADDRESS_APRT_NO = "apart_no",
            API_PARAM_ADDRESS_LINE1 = "address_line1",
            API_PARAM_ADDRESS_ROUTE = "route",
            API_PARAM_CITY = "city",
            API_PARAM_STATE = "state",
            API_PARAM_COUNTRY = "country";

    public static final String ORDER_STATUS_PROCESSING = "Processing",
            ORDER_STATUS_READY = "Ready for delivery",
            ORDER_STATUS_PACKED = "Packed",
            DELETED = "DELETED";

    // LOCATION FINDING
    public static Double SAN_FRANCISCO_LATITUDE = 37.773972;
    /**
     * These coordinates are boxed Double values, so == between two of them compares references;
     * compare them with equals or after unboxing.
     */
    public static Double SAN_FRANCISCO_LONGITUDE = -122.431297;
    public static Double EUREKA_LONGITUDE = -89.272860;
    public static Double EUREKA_LATITUDE = 40.721430;
    public static Double LOS_ANGELES_LONGITUDE = -118.243683;
    public static Double LOS_ANGELES_LATITUDE = 34.052235;
    public static String CURRENT_UI = "home";

    /**
     * Holds 0 until code assigns a business id, since static int fields start at zero.
     */
    public static int SELECTED_BUSINESS_ID;
    /**
     * Boxed like the coordinates above, so it can be set to null, and unboxing a null here throws
     * NullPointerException.
     */
    public static Double DEFAULT_RADIUS = 50000D;
    public static String DOB_FORMAT = "mm/dd/YYYY";
    public static String CROP_ACTIVITY_TITLE = "Edit";
    public static String CROP_ACTIVITY_DONE_TEXT = "Crop";
    public static int PROFILE_PHOTO_CROPPER_TYPE = 1;

    // RATINGS MESSAGE LABEL
    public static String RATING_ONE_POINT_ZERO_MESSAGE = "Poor!",
            RATING_ONE_POINT_FIVE_MESSAGE = "Not Bad!",
            RATING_TWO_POINT_ZERO_MESSAGE = "So so!",
            RATING_TWO_POINT_FIVE_MESSAGE = "Average!",
            RATING_THREE_POINT_ZERO_MESSAGE = "Just right!",
            RATING_THREE_POINT_FIVE_MESSAGE = "Good!",
            RATING_FOUR_POINT_ZERO_MESSAGE = "Very Good!",
            RATING_FOUR_POINT_FIVE_MESSAGE = "Amazing!",
            RATING_FIVE_POINT_ZERO_MESSAGE = "Superb!";

    /**
     * The float literal 10f widens exactly to the double 10.0; the field is not final, so code can
     * replace it later.
     */
    public static double TAX = 10f;
    /**
     * 1000 * 10 evaluates to 10000, twice FASTEST_INTERVAL of 5000.
     */
    public static final long INTERVAL = 1000 * 10;
    public static final long FASTEST_INTERVAL = 5000;


    /**
     * Request codes: each value is distinct, running 1 to 21 and then 44, 47 to 50, 100 and 200,
     * so a result handler can tell them apart, and a new code must avoid all of these.
     */
    public static final int RC_ADD_ADDRESS = 1;
    public static final int RC_ADD_PAYMENT_METHOD = 2;
    public static final int RC_SELECT_PAYMENT_GATEWAY = 3;
    public static final int RC_UPDATE_DELIVERY_ADDRESS = 4;
    public static final int RC_WISH_LIST = 5;
    public static final int RC_EDIT_ADDRESS = 6;
    public static final int RC_SET_LABEL = 7;
    public static final int RC_SCAN = 8;
    public static final int RC_GOOGLE_PLAY_SERVICE = 9;
    public static final int RC_LOCATION_SETTING = 10;
    public static final int RC_READ_SMS = 11;
    public static final int RC_SIGN_IN = 12;
    public static final int RC_SELECT_DELIVERY_TIME = 13;
    public static final int RC_SELECT_PAYMENT_GATEWAY_BUY_PACKAGES = 14;
    public static final int RC_ADD_PHOTOS = 15;
    public static final int RC_PICK_GALLERY = 16;
    public static final int RC_CAMERA_PERMISSION = 17;
    public static final int RC_READ_WRITE_PERMISSION = 18;
    public static final int RC_STATE = 19;
    public static final int RC_PHARM = 20;
    public static final int RC_OTHER = 21;
    public static final int RC_CHECK_SETTINGS = 200;
    public static final int ADD_NEW_ADDRESS = 47;
    public static final int RC_PICKUP_OUTLET = 44;
    public static final int ADD_CURRENT_LOCATION = 48;
    public static final int ADD_DELIVERY_ADDRESS = 49;
    public static final int ADD_ADDRESS_FROM_CART = 50;
    public static final int AUTO_CURRENT_LOCATION = 100;

    public static final int REST_ERROR_CODE_PAYMENT_GATEWAY_CHANGED = 6;


    public static final String EXTRA_URL = "url";
    public static final String EXTRA_BUSINESS_NAME = "BusinessName";
    public static final String EXTRA_SELECTED_CATEGORY_ID = "SelectedCategoryID";
    public static final String EXTRA_SERVER_NAME = "server_name";
    public static String EXTRA_CATEGORY_NAME = "category_name";
    public static String EXTRA_CART_UPDATE_POSITION = "extra_cart_update_position";
    public static String EXTRA_IS_CHANGE_SERVER = "is_change_server";
    public static String EXTRA_FORCE_UPDATE_MESSAGE = "force_update_message";
    public static String EXTRA_PLAY_STORE_LINK = "play_store_link";

    /**
     * OFFER_NONE, MIN_MAX_DEFAULT, SORT_NONE, SORT_DEFAULT, OFFER_DEFAULT and PAYMENT_GATEWAY_NONE
     * all equal -1, so a comparison against -1 cannot tell which of them was meant.
     */
    public static final int OFFER_NONE = -1;
    public static final int MIN_MAX_DEFAULT = -1;
    public static final int SORT_NONE = -1;
    /**
     * Sort codes are declared out of numeric order; the values are NEAR_BY 0, AZ 1, RECENT_UPDATE
     * 2 and MOST_POPULAR 3.
     */
    public static final int SORT_NEAR_BY = 0,
            SORT_AZ = 1,
            SORT_MOST_POPULAR = 3,
            SORT_DEFAULT = -1,
            SORT_RECENT_UPDATE = 2;

    /**
     * OFFER_ONLINE_FREE_BOTH is its own code 2, not a bit combination of 0 and 1.
     */
    public static final int OFFER_FREE_DELIVERY = 0, OFFER_ONLINE_PAYMENT = 1, OFFER_ONLINE_FREE_BOTH = 2, OFFER_DEFAULT = -1;


    // BUSINESS TYPE
    public static final int BUSINESS_TYPE_NATIONWIDE = 0,
            BUSINESS_TYPE_LOCAL = 1;


    // STATIC KEYS
    public static String EXTRA_SORT_BY = "extra_sort_by",
            EXTRA_OFFER_BY = "extra_offer_by",
            EXTRA_MIN_BY = "extra_min_by",
            EXTRA_MAX_BY = "extra_max_by",
            EXTRA_DISPENSARY = "extra_dispensary",
            EXTRA_FEATURED_PRODUCT = "extra_featured_product",
            EXTRA_BROWSE_DISPENSARY = "extra_browse_dispensary",
            EXTRA_LOCATION = "extra_location", EXTRA_ADDRESS = "extra_address",
            EXTRA_RESULT_RECEIVER = "extra_result_receiver";


    //PAYMENT WAYS
    public static String EXTRA_IS_COD = "extra_is_cod",
            EXTRA_IS_ONLINE_PAYMENT = "extra_is_online_payment",
            EXTRA_IS_BANK_TRANSFER = "extra_is_bank_transfer",
            EXTRA_IS_MPOS = "extra_is_mpos", EXTRA_IS_BASIC_CARD = "extra_is_basic_card",
            EXTRA_SELECTED_PAYMENT_GATEWAY = "extra_selected_payment_gateway",
            EXTRA_SELECTED_CATEGORY_NAME = "extra_selected_category_name",
            EXTRA_REQUEST_CODE = "extra_request_code",
            EXTRA_BUSINESS_ID = "extra_business_id",
            EXTRA_PLACE_LABEL = "extra_place_label",
            EXTRA_SEARCH_STRING = "extra_search_string",
            EXTRA_DISPENSARY_ID = "extra_dispensary_id",
            EXTRA_CATEGORY_ID = "category_id",
            EXTRA_DELIVERY_TIMINGS_MODEL = "extra_delivery_timings_model",
            EXTRA_POS_1 = "extra_pos_1", EXTRA_POS_2 = "extra_pos_2",
            EXTRA_BUSINESS_TYPE = "extra_business_type",
            EXTRA_DELIVERY_PKG_MODEL = "extra_delivery_pkg_model";
    public static final String HIDDEN_FEATURE_CHANGE_SERVER = "change#server";
    public static final String HIDDEN_FEATURE_TEST_CRASHLYTICS = "test#crashlytics";
    public static final int PAYMENT_GATEWAY_NONE = -1;
    /**
     * Gateway codes run from 0 to 4 with no gaps, in the same order as the EXTRA_IS_ payment keys
     * above: cash, online, bank transfer, MPOS, basic card.
     */
    public static final int PAYMENT_GATEWAY_CASH = 0,
            PAYMENT_GATEWAY_ONLINE = 1, PAYMENT_GATEWAY_BANK_TRANSFER = 2, PAYMENT_GATEWAY_MPOS = 3,
            PAYMENT_GATEWAY_BASIC_CARD = 4;

    public static final int FEW_BUSINESS = 2;

    public static final int FREE_DELIVERIES = 3;

    public static final int SEARCH_DELAY = 1500;
    /**
     * Static flag that starts as false each time the process starts; this class does not save it
     * anywhere.
     */
    public static boolean hasShownAgeDialog = false;
    /**
     * A plain HashMap shared across the whole process; it is not synchronized, so updates from
     * more than one thread need outside locking, and get on a missing key returns null, not false.
     */
    public static HashMap<String, Boolean> tobaccoHashMap = new HashMap<>();


    /**
     * Shared LiveData for the latest promotions; it holds no value until one is set, setValue must
     * run on the main thread while postValue can be called from other threads, and each observer
     * receives the most recent value when it starts observing.
     */
    public static final MutableLiveData<PromotionsResponse> promotionsResponseLiveData = new MutableLiveData<>();


    /**
     * name() returns Home, Work or CUSTOM exactly as spelled, so this mixed casing carries into
     * any string built from it.
     */
    public enum ENUM_PLACE_LABEL {Home, Work, CUSTOM}

}
