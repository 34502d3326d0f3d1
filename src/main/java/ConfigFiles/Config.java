/*
 * Holds static settings that other classes read: the server root and the API bases derived from
 * it, the Places base URL and key, policy and help pages, and support contacts. The root is
 * computed once, when the class loads, from a system property with a default. It is normalized to
 * end in a slash, and the API base is built from it.
 */
package ConfigFiles;

/**
 * Build settings: server addresses, map key, web links and support contacts.
 * <p>
 * The backend here is the local stand-in server. Its root address comes from the one system
 * property "cyrevex.server" (default http://127.0.0.1:8080/). The API lives under "client/"
 * below that root, and Google's Places web API is answered by the same stand-in (see
 * GOOGLE_MAPS_API_URL).
 */
public class Config {

    /**
     * withSlash is applied before any concatenation, so a root given without its final slash still
     * joins "client/" as a separate path segment rather than gluing it onto the last one.
     */
    private static final String SERVER_ROOT = withSlash(System.getProperty("cyrevex.server", "http://127.0.0.1:8080/"));

    public static final String LIVE_SERVER_URL = SERVER_ROOT + "client/";
    /**
     * Dev and staging are the live URL itself, so choosing between these three constants changes
     * nothing.
     */
    public static final String DEV_SERVER_URL = LIVE_SERVER_URL;
    public static final String STAGING_SERVER_URL = LIVE_SERVER_URL;

    /**
     * Stands in for "https://maps.googleapis.com/": WebClient.getRequest sends Places requests here.
     */
    public static final String GOOGLE_MAPS_API_URL = SERVER_ROOT;

    public static final String MAP_KEY = "local-places-key";

    public static final String PRIVACY_POLICY_URL_LIVE = "https://shop.example/privacy-policy";
    public static final String PRIVACY_POLICY_URL_DEV = "https://dev.shop.example/privacy-policy";
    public static final String TERMS_CONDITIONS_URL = "https://shop.example/terms-and-conditions";
    public static final String HELP_URL = "https://shop.example/help";

    public static final String EMAIL_ADDRESS = "support@shop.example";
    public static final String EMAIL_SUBJECT = "Support request";

    public static final String PREFSNAME = "delivery_prefs";

    public static final String HELP_LINE = "+15555550100";

    /**
     * Places address-component types read as the city: the first wins, the second is used only
     * when the first is absent.
     */
    public static final String FIRSTPRIORITYFORCITYFROMGOOGLEAPI = "locality";
    public static final String SECONDTPRIORITYFORCITYFROMGOOGLEAPI = "administrative_area_level_2";

    /**
     * Appends "/" only when it is missing, so a root that already ends in one is not doubled. The
     * argument is never null here, because getProperty is given a default.
     */
    private static String withSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }
}
