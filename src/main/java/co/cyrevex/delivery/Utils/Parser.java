/*
 * Turns JSON response bodies from the delivery backend into the app's model objects. Single fields
 * are read one at a time with org.json, and Gson is used where a whole object or list maps
 * directly onto a model class. Most methods read required keys with get calls and optional keys
 * behind has() checks, then catch the exception, so callers get null, a partly filled object or a
 * shortened list instead of an error. Shared helpers such as parseAddress, parseProduct,
 * parseDispensaryProducts and parseVariants feed the larger parsers. Several methods also write
 * paging data and lists into the static Container, and parseError can broadcast a forced update or
 * wipe the stored preferences and restart the app.
 */
package co.cyrevex.delivery.Utils;

import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import co.cyrevex.delivery.Application.MyApplication;
import co.cyrevex.delivery.IntermediateActivity;
import co.cyrevex.delivery.models.ActivationModel;
import co.cyrevex.delivery.models.Addons;
import co.cyrevex.delivery.models.Address;
import co.cyrevex.delivery.models.AlertBannerResponseModel;
import co.cyrevex.delivery.models.AvailableServerModel;
import co.cyrevex.delivery.models.BusinessListModel;
import co.cyrevex.delivery.models.BusinessTimeListModel;
import co.cyrevex.delivery.models.CategoryModel;
import co.cyrevex.delivery.models.City;
import co.cyrevex.delivery.models.Container;
import co.cyrevex.delivery.models.DeliveryPkgModel;
import co.cyrevex.delivery.models.DeliveryTimingModel;
import co.cyrevex.delivery.models.Dispensary;
import co.cyrevex.delivery.models.DispensaryDetail;
import co.cyrevex.delivery.models.DispensaryFeaturedProduct;
import co.cyrevex.delivery.models.DriverProfile;
import co.cyrevex.delivery.models.DriverTracking;
import co.cyrevex.delivery.models.FeaturedProducts;
import co.cyrevex.delivery.models.Item;
import co.cyrevex.delivery.models.MatchedCities;
import co.cyrevex.delivery.models.Modifier;
import co.cyrevex.delivery.models.NoOptions;
import co.cyrevex.delivery.models.Order;
import co.cyrevex.delivery.models.OrderList;
import co.cyrevex.delivery.models.OrderListing;
import co.cyrevex.delivery.models.Outlet;
import co.cyrevex.delivery.models.OutofStockModel;
import co.cyrevex.delivery.models.OutofStockProductModel;
import co.cyrevex.delivery.models.PaymentMethodModel;
import co.cyrevex.delivery.models.PaymentMethodOptions;
import co.cyrevex.delivery.models.PendingRating;
import co.cyrevex.delivery.models.Product;
import co.cyrevex.delivery.models.ProductDetail;
import co.cyrevex.delivery.models.Profile;
import co.cyrevex.delivery.models.RatingDetailModel;
import co.cyrevex.delivery.models.ReturnItems;
import co.cyrevex.delivery.models.ReturnedProduct;
import co.cyrevex.delivery.models.SelectedDeliveryPkgModel;
import co.cyrevex.delivery.models.SelectedModifier;
import co.cyrevex.delivery.models.Server;
import co.cyrevex.delivery.models.SubcategoryModel;
import co.cyrevex.delivery.models.ThirdParty;
import co.cyrevex.delivery.models.TrackOrder;
import co.cyrevex.delivery.models.ValidationModel;
import co.cyrevex.delivery.models.Variant;
import co.cyrevex.delivery.models.WishListItemModal;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static parse methods and a log tag. Any state the methods share lives outside the
 * class, in Container, Prefs and the local broadcast. Order of calls matters only where a parser
 * merges into Container lists that earlier pages filled.
 */
public class Parser {

    /**
     * Log tag used by the parsers that call Log.e on top of printing the stack trace.
     */
    private static final String TAG = "Parser";

    /**
     * Turns the response's rest_error_code into a string that callers compare or show. Codes 10,
     * 11 and 12 give fixed tokens, 9 and 15 add a token after the server message, 4 gives "does
     * not exist", 6 gives the code itself, and any other code gives the message, or
     * Constants.ERROR_MESSAGE when there is none. For example,
     * {"rest_error_code":15,"message":"Sent"} returns "Sent/code_sent". Input that is not JSON, or
     * has no code, returns an empty string.
     */
    public static String parseError(String data)
    {
        try{
            // Code 2 never assigns this, so that case returns an empty string, the same as a parse
            // failure.
            String error ="";
            JSONObject jsonObject = new JSONObject(data);

            int errorCode = jsonObject.getInt("rest_error_code");

            // Code -2 is not part of the else-if chain below. After the broadcast it still falls
            // into the last branch and returns the server message. If either key is missing,
            // getString throws, the broadcast is skipped and the method returns an empty string.
            if (errorCode == -2) {

                String errorMessage = jsonObject.getString("message");
                String playStoreLink = jsonObject.getString("android_app_url");

                Intent intent = new Intent(Constants.ACTION_FORCE_UPDATE_BROADCAST);
                intent.putExtra(Constants.EXTRA_FORCE_UPDATE_MESSAGE, errorMessage);
                intent.putExtra(Constants.EXTRA_PLAY_STORE_LINK, playStoreLink);
                // LocalBroadcastManager delivers only to receivers in this app's process that are
                // registered for Constants.ACTION_FORCE_UPDATE_BROADCAST.
                LocalBroadcastManager.getInstance(MyApplication.app_context).sendBroadcast(intent);
            }

            // These three branches add to the still-empty string, so they return the bare token,
            // e.g. code 11 gives "user_does_not_exist".
            if(errorCode==10)
                error = error+"user_exist";

            else if(errorCode==11)
                error = error+"user_does_not_exist";

            else if(errorCode==12)
                error = error+"invalid_code";
            else if (errorCode == 9)
                error = jsonObject.getString("message")+"/user_exist";
            else if (errorCode == 15)
                error = jsonObject.getString("message")+"/code_sent";
            else if (errorCode ==4){
                error ="does not exist";

            }else if (errorCode ==2){
                // clear the session but keep the last known location, then restart
                Prefs pref =new Prefs(MyApplication.app_context);
                // Both values are read before clear() so they can be written back afterwards. If
                // nothing was stored, the text "0.0" is written back for each.
                String latitude= pref.getValue("latitude","0.0");
                String longitude =pref.getValue("longitude","0.0");
                pref.clear();
                pref.setValue("latitude",latitude);
                pref.setValue("longitude",longitude);
                Intent i = new Intent(MyApplication.app_context, IntermediateActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a context that is not
                // an activity. Together with CLEAR_TASK it removes the existing back stack, so
                // Back cannot return to screens of the cleared session.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_CLEAR_TASK);

                MyApplication.app_context.startActivity(i);
            }
            else if(errorCode==5)
            {
                if(jsonObject.has("message"))
                    error=jsonObject.getString("message");
                else
                    error= Constants.ERROR_MESSAGE;
            }
            else if(errorCode==6)
            {
                // Returns the code as text, "6", instead of any message the response carries.
                error=errorCode+"";
            }
            else
            {
                if(jsonObject.has("message"))
                    error=jsonObject.getString("message");
                else
                    error=Constants.ERROR_MESSAGE;
            }

            return error;

        }catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return "";
    }


    /**
     * Parses one page of the business list, stores paging and category in Container, and merges
     * the page into Container's dispensary list. The try wraps the whole loop, so a missing
     * required key in any item ends parsing there, and both the returned list and the stored list
     * hold only the items before it. A list is always returned, possibly empty.
     */
    public static ArrayList<Dispensary> parseDispensary(String data)
    {
        int categoryId =0;
        ArrayList<Dispensary> list = new ArrayList<>();
        try{
            JSONObject jsonObject = new JSONObject(data);

            // Paging values are stored before any item is read, so they describe this response
            // even if an item fails later. If one of these keys is missing, nothing after it is
            // parsed, and the fields not yet set keep their values from the previous page.
            Container.setDispensaryLastPage(jsonObject.getBoolean("last_page"));
            Container.setDispensaryCurrentPage(jsonObject.getInt("page"));
            Container.setDispensaryTotalPages(jsonObject.getInt("page_count"));
            JSONArray items = jsonObject.getJSONArray("items");
            // category_id is read only after the items array is fetched. If either is missing,
            // categoryId stays 0, and that 0 is still written to Container.catId below.
            categoryId = jsonObject.getInt("category_id");

            for (int i = 0; i < items.length(); i++) {
                // These defaults are declared inside the loop, so an optional value that one
                // business lacks never carries over from the business before it.
                Double taxOnTip =0.0,taxOnDeliveryFees=0.0;
                String disclaimerNote = "";
                boolean is_apply_Tip = false;
                String phone_number = "";
                String delivery_fee_string = "";
                String promotion_delivery_fee_string = "";

                JSONObject jsonObject1 = items.getJSONObject(i);

                Double distance = jsonObject1.getDouble("distance");
                String name = jsonObject1.getString("name");
                String img_url="";

                Address address = parseAddress(jsonObject1.getJSONObject("address"));
                if(jsonObject1.has("img_url"))
                    img_url= jsonObject1.getString("img_url");
                if(jsonObject1.has("phone_number"))
                    phone_number =   jsonObject1.getString("phone_number");
                // Falls back to "+1" both when the key is missing and when it holds an empty
                // string.
                String country_code = "+1";
                if(jsonObject1.has("country_code")){
                    if (!jsonObject1.getString("country_code").equals("")){
                        country_code = jsonObject1.getString("country_code");

                    }
                }

                String id = "";
                if(jsonObject1.has("id"))
                    id = jsonObject1.getString("id");
                String about = "";
                if(jsonObject1.has("about"))
                    about = jsonObject1.getString("about");

                // From here the keys are required. A business without one of them is lost, and so
                // is every business after it in the page.
                String square_image = jsonObject1.getString("square_image");
                String square_logo_image = jsonObject1.getString("square_logo_image");
                String outlet_id = jsonObject1.getString("outlet_id");
                String delivery_fee = jsonObject1.getString("delivery_fee");
                String minimum_fee = jsonObject1.getString("minimum_fee");

                Double total_charges = jsonObject1.getDouble("total_charges");
                Double service_charges = jsonObject1.getDouble("delivery_charges");
                Double tax_percetage = jsonObject1.getDouble("tax_percentage");
                float rating= (float) jsonObject1.getDouble("rating");
                boolean show_cart = jsonObject1.getBoolean("show_cart");
                boolean payment_over_due = jsonObject1.getBoolean("payment_over_due");

                if (jsonObject1.has("tax_on_tip")){
                    taxOnTip = jsonObject1.getDouble("tax_on_tip");
                }

                if (jsonObject1.has("tax_on_delivery_fees")){
                    taxOnDeliveryFees = jsonObject1.getDouble("tax_on_delivery_fees");
                }

                if (jsonObject1.has("is_apply_tip")){
                    is_apply_Tip = jsonObject1.getBoolean("is_apply_tip");
                }

                if (jsonObject1.has("disclaimer_note")){
                    disclaimerNote = jsonObject1.getString("disclaimer_note");
                }

                PaymentMethodOptions paymentMethodOptions_delivery;
                PaymentMethodOptions paymentMethodOptions_pickup;
                PaymentMethodOptions paymentMethodOptions_dine;

                // Without the per-mode objects, one PaymentMethodOptions is built from the
                // top-level flags, and that same instance is used for delivery, pickup and
                // dine-in. With delivery_payment_options present, pickup_payment_options and
                // dine_in_payment_options must be present too, or getJSONObject throws and this
                // item and all later ones are dropped.
                if (!jsonObject1.has("delivery_payment_options")){
                    paymentMethodOptions_delivery = new PaymentMethodOptions(
                            jsonObject1.getBoolean("is_cod"),
                            jsonObject1.getBoolean("is_bank_transfer"),
                            jsonObject1.getBoolean("is_mpos"),
                            jsonObject1.getBoolean("is_online_payment"));

                    paymentMethodOptions_pickup = paymentMethodOptions_delivery;
                    paymentMethodOptions_dine = paymentMethodOptions_delivery;
                }else {

                    JSONObject jsonDeliveryPaymentOptions = jsonObject1.getJSONObject("delivery_payment_options");
                    JSONObject jsonPickupPaymentOptions = jsonObject1.getJSONObject("pickup_payment_options");
                    JSONObject jsonDineInPaymentOptions = jsonObject1.getJSONObject("dine_in_payment_options");

                    paymentMethodOptions_delivery = new PaymentMethodOptions(
                            jsonDeliveryPaymentOptions.getBoolean("is_cod"),
                            jsonDeliveryPaymentOptions.getBoolean("is_bank_transfer"),
                            jsonDeliveryPaymentOptions.getBoolean("is_mpos"),
                            jsonDeliveryPaymentOptions.getBoolean("is_online_payment"));

                    paymentMethodOptions_pickup = new PaymentMethodOptions(
                            jsonPickupPaymentOptions.getBoolean("is_cod"),
                            jsonPickupPaymentOptions.getBoolean("is_bank_transfer"),
                            jsonPickupPaymentOptions.getBoolean("is_mpos"),
                            jsonPickupPaymentOptions.getBoolean("is_online_payment"));

                    paymentMethodOptions_dine = new PaymentMethodOptions(
                            jsonDineInPaymentOptions.getBoolean("is_cod"),
                            jsonDineInPaymentOptions.getBoolean("is_bank_transfer"),
                            jsonDineInPaymentOptions.getBoolean("is_mpos"),
                            jsonDineInPaymentOptions.getBoolean("is_online_payment"));
                }

                if (jsonObject1.has("delivery_fee_string"))
                    delivery_fee_string =jsonObject1.getString("delivery_fee_string");

                if (jsonObject1.has("promotion_delivery_fee_string"))
                    promotion_delivery_fee_string =jsonObject1.getString("promotion_delivery_fee_string");

                int businessCategoryId = jsonObject1.getInt("business_category_id");

                // The product_list key is required, but parseDispensaryProducts catches its own
                // errors, so a bad product only shortens this business's product list and the
                // business itself is kept.
                ArrayList<DispensaryFeaturedProduct> dispensaryProductList  = parseDispensaryProducts(jsonObject1.getJSONArray("product_list"));
                Dispensary dispensary = new Dispensary( businessCategoryId,name,distance,address,phone_number,country_code,img_url,id,about, square_image,
                        square_logo_image,outlet_id,delivery_fee,minimum_fee,total_charges,0.0,service_charges,tax_percetage,rating,
                        show_cart,payment_over_due,dispensaryProductList,
                        service_charges,delivery_fee_string, promotion_delivery_fee_string,paymentMethodOptions_delivery,paymentMethodOptions_pickup,
                        paymentMethodOptions_dine,taxOnTip,taxOnDeliveryFees,is_apply_Tip,disclaimerNote);

                list.add(dispensary);
            }


        }catch (Exception ex)   {
            ex.printStackTrace();
        }
        // Runs after the try, so catId is overwritten even when parsing failed, with 0 if
        // category_id was never reached.
        Container.catId =categoryId;

        // Replaces Container's list when the stored list is empty or this is page 0, and appends
        // otherwise. Example: page 0 after the user scrolled to page 3 replaces the stored list,
        // while page 2 on a non-empty list appends its items. If getDispensaries() returns null,
        // the first test fails and the page number alone decides.
        if(Container.getDispensaries()!=null&&Container.getDispensaries().size()==0)
            Container.setDispensaries(list);

        else if(Container.getDispensaryCurrentPage()==0)
            Container.setDispensaries(list);
        else
            Container.AddDispensaries(list);

        return list;
    }


    /**
     * Returns rest_error_code, or 0 when the body is not JSON or has no such key, so a failure
     * looks the same as a real code 0.
     */
    public static int parseCodeResult(String data)
    {
        try{

            JSONObject jsonObject = new JSONObject(data);
            return jsonObject.getInt("rest_error_code");
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return 0;
    }

    /**
     * Builds a Profile from a login or profile response. auth_token is read at the top level
     * before the method steps into the nested "profile" object; when there is no such object,
     * every field is read from the top level. A missing required key returns null.
     */
    public static Profile parseProfile(String data)
    {
        try{
            JSONObject jsonObject = new JSONObject(data);
            String auth_token="";
            if(jsonObject.has("auth_token"))
                auth_token = jsonObject.getString("auth_token");

            // Reassigning jsonObject means every later read, including the address, comes from the
            // nested profile.
            if(jsonObject.has("profile"))
                jsonObject = jsonObject.getJSONObject("profile");

            String first_name = jsonObject.getString("first_name");
            int unread_messages_count =0;
            if (jsonObject.has("unread_messages_count")){
                unread_messages_count = jsonObject.getInt("unread_messages_count");
            }
            String last_name = jsonObject.getString("last_name");
            String date_of_birth = jsonObject.getString("date_of_birth");
            String img_url = jsonObject.getString("img_url");
            String phone_number = jsonObject.getString("phone_number");
            String country_code = jsonObject.getString("country_code");
            boolean is_sms_active = false;
            if (jsonObject.has("is_sms_active"))
                 is_sms_active = jsonObject.getBoolean("is_sms_active");

            boolean is_package = false;

            if (jsonObject.has("is_package"))
                is_package = jsonObject.getBoolean("is_package");

            String email = jsonObject.getString("email");

            Address address = parseAddress(jsonObject.getJSONObject("address"));

            int free_delivery_count = 0;
            if (jsonObject.has("free_delivery_count"))
                free_delivery_count = jsonObject.getInt("free_delivery_count");

            int package_count = 0;
            if (jsonObject.has("package_count"))
                package_count = jsonObject.getInt("package_count");

            // gender defaults to -1 and the two counters to 0, so callers can tell an absent
            // gender from a real value of 0.
            int gender = -1;
            if (jsonObject.has("gender"))
                gender = jsonObject.getInt("gender");

            String firstName = "", lastName = "", dob = "", age = "", relation = "", img = "", ph = "";
            int id = -1;

            // Health-profile fields are filled only when the nested object has an "id". Otherwise
            // id stays -1 and the strings stay empty. Once "id" is there, the seven other keys are
            // required, and a missing one makes the whole method return null.
            if (jsonObject.has("default_health_profile")) {

                JSONObject jsonObjectProfile = jsonObject.getJSONObject("default_health_profile");
                if (jsonObjectProfile.has("id")) {
                    id = jsonObjectProfile.getInt("id");
                    firstName = jsonObjectProfile.getString("first_name");
                    lastName = jsonObjectProfile.getString("last_name");
                    dob = jsonObjectProfile.getString("dob");
                    img = jsonObjectProfile.getString("image");
                    ph = jsonObjectProfile.getString("phone_number");
                    relation = jsonObjectProfile.getString("relation");
                    age = jsonObjectProfile.getString("age");
                }
            }

            return  new Profile(first_name,last_name,date_of_birth,auth_token,img_url,
                    phone_number,country_code,email,address,is_sms_active,is_package,free_delivery_count,package_count,
                    gender,firstName, lastName, dob, age, relation, img, ph, id,unread_messages_count);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * orderType "0" updates running-order paging, "2" updates past-order paging, and "" skips
     * paging entirely. Items with order_request 0 are read field by field; all others are
     * deserialized by Gson as an Item and wrapped in an Order. Both kinds go into running_orders,
     * and for orderType "2" into past_orders as well. Returns null if anything throws.
     */
    public static OrderListing parseOrders(String data, String orderType)
    {
        // Stays null when anything below throws, so callers get null rather than a partial
        // listing.
        OrderListing orderListing = null;
        try{
            JSONObject jsonObject = new JSONObject(data);

            ArrayList<Order> running_orders = new ArrayList<>();

            ArrayList<Order> past_orders = new ArrayList<>();

            // orderType is tested with equals, so a null orderType throws here and the method
            // returns null.
            if(jsonObject.has("last_page")&&!orderType.equals("")) {
                if (orderType.equals("0"))
                    Container.setRunningOrdersLastpage(jsonObject.getBoolean("last_page"));
            }

            if(jsonObject.has("last_page")&&!orderType.equals("")) {
                if (orderType.equals("2"))
                    Container.setPastOrdersLastPage(jsonObject.getBoolean("last_page"));
            }

            if(jsonObject.has("page")&&!orderType.equals("")) {
                if (orderType.equals("0"))
                    Container.setRunningOrdersCurrentPage(jsonObject.getInt("page"));
            }

            if(jsonObject.has("page")&&!orderType.equals("")) {
                if (orderType.equals("2"))
                    Container.setPastOrdersCurrentPage(jsonObject.getInt("page"));
            }

            JSONArray items = jsonObject.getJSONArray("items");
            // Starts true and becomes false as soon as any order read field by field carries a
            // longitude. Requests parsed through Gson never change it. If it ends false, Container
            // is left untouched below.
            boolean isDefaultLocation = true;

            for (int i = 0; i < items.length(); i++) {

                JSONObject jsonObject1 = items.getJSONObject(i);
                // order_request is required on every item. An item without it ends the loop and
                // the method returns null.
                if (jsonObject1.getInt("order_request")==0){

                    String openTime = "",closeTime="",third_party_string="";
                    String delivery_date = "";
                    String delivery_date_text="";
                    int card_type = -1;
                    Double latitude =0.0 ,longitude=0.0;
                    String payment_method="";
                    double tip_amount = 0,tip_tax = 0;

                    ArrayList<Product> productList = new ArrayList<>();

                    String order_id = jsonObject1.getString("order_id");


                    int id = jsonObject1.getInt("id");
                    int unread_messages_count = jsonObject1.getInt("unread_messages_count");
                    String business_image = jsonObject1.getString("business_image");

                    String business_name = jsonObject1.getString("business_name");
                    int status = jsonObject1.getInt("status");
                    String created_on = jsonObject1.getString("created_on");
                    String order_text_time = jsonObject1.getString("order_text_time");
                    String dispensary_name = jsonObject1.getString("dispensary_name");

                    // Coordinates stay 0.0 when absent. Only longitude affects isDefaultLocation;
                    // latitude alone does not.
                    if(jsonObject1.has("longitude")) {
                        longitude= jsonObject1.getDouble("longitude");
                        isDefaultLocation=false;
                    }

                    if(jsonObject1.has("latitude"))
                        latitude= jsonObject1.getDouble("latitude");

                    // Both variables receive the same raw string here; this method transforms
                    // neither of them.
                    if (jsonObject1.has("delivery_date")){
                        delivery_date = jsonObject1.getString("delivery_date");
                        delivery_date_text = jsonObject1.getString("delivery_date");
                    }

                    if (jsonObject1.has("delivery_street")){
                        String delivery_street = jsonObject1.getString("delivery_street");
                        String delivery_state = jsonObject1.getString("delivery_state");
                        String delivery_city = jsonObject1.getString("delivery_city");
                        String delivery_zip = jsonObject1.getString("delivery_zip");
                    }


                    if (jsonObject1.has("payment_method")){

                        payment_method = jsonObject1.getString("payment_method");
                    }

                    JSONArray variant_list = jsonObject1.getJSONArray("variant_list");


                    // Each entry wraps the product under "variant", with quantity and sub_total
                    // next to it. parseProduct receives the variant turned back into text. An
                    // entry missing any of these three keys ends the whole listing with null.
                    for (int j = 0; j < variant_list.length(); j++) {

                        JSONObject jsonObject2 = variant_list.getJSONObject(j);

                        JSONObject v = jsonObject2.getJSONObject("variant");

                        String quantity = jsonObject2.getString("quantity");

                        Product product = parseProduct(v.toString(),quantity,jsonObject2.getString("sub_total"));

                        productList.add(product);

                    }

                    String shipping_cost = jsonObject1.getString("shipping_cost");
                    String delivery_charge = jsonObject1.getString("delivery_charge");

                    String tax_percentage = jsonObject1.getString("tax_percentage");
                    String tax_price = jsonObject1.getString("tax_price");
                    String gst = jsonObject1.getString("gst");
                    int order_type = jsonObject1.getInt("order_type");

                    String total_price = jsonObject1.getString("total_price");
                    String country_code = jsonObject1.getString("country_code");

                    String phone_number = jsonObject1.getString("phone_number");

                    if(jsonObject1.has("card_type"))
                        card_type = jsonObject1.getInt("card_type");

                    if (jsonObject1.has("open_time"))
                        openTime = jsonObject1.getString("open_time");

                    if (jsonObject1.has("close_time"))
                        closeTime = jsonObject1.getString("close_time");

                    if (jsonObject1.has("third_party_string"))
                        third_party_string = jsonObject1.getString("third_party_string");

                    // These numeric and flag keys are required for every order read field by
                    // field. A missing one makes the method return null.
                    double offPrice = jsonObject1.getDouble("off_price");
                    double delivery_chargesCal = jsonObject1.getDouble("delivery_charges_calculated");
                    double delivery_chargesAct = jsonObject1.getDouble("delivery_charges_actual");
                    boolean isPackageDelivery = jsonObject1.getBoolean("is_package_delivery");
                    double discount = jsonObject1.getDouble("discount");
                    String discount_price = jsonObject1.getString("discount_price");

                    if (jsonObject1.has("tip_amount")){
                        tip_amount = jsonObject1.getDouble("tip_amount");
                    }

                    if (jsonObject1.has("tip_tax")){
                        tip_tax = jsonObject1.getDouble("tip_tax");
                    }

                    // Defaults to an empty ReturnItems rather than null, so each Order built here
                    // gets a non-null object. parseOrderOfTrackingId passes null in the same
                    // argument slot.
                    ReturnItems returnItems = new ReturnItems();
                    if (jsonObject1.has("return_items")) {

                        JSONObject jsonObject_return = jsonObject1.getJSONObject("return_items");
                        String order_total_return = jsonObject_return.getString("order_total_return");
                        Type listType = new TypeToken<List<ReturnedProduct>>() {
                        }.getType();
                        JSONArray jsonArray = jsonObject_return.getJSONArray("return_product_list");
                        List<ReturnedProduct> returnedProducts = new ArrayList<>();

                        for (int j = 0; j < jsonArray.length(); j++) {

                            JSONObject jsonObject2 = jsonArray.getJSONObject(j);

                            // Gson maps each returned product from its own JSON text. A
                            // JsonSyntaxException reaches the outer catch, and the listing comes
                            // back as null.
                            ReturnedProduct returnedProduct = new Gson().fromJson(jsonObject2.toString(), ReturnedProduct.class);


                            returnedProducts.add(returnedProduct);

                        }
                        returnItems = new ReturnItems();
                        returnItems.setOrderTotalReturn(order_total_return);
                        returnItems.setReturnedProduct(returnedProducts);
                    }

                    // Both address slots get null here; of the methods in this class, only
                    // parseOrderOfTrackingId fills the drop-off and pickup addresses.
                    Order order = new Order(order_id, created_on, status, tax_percentage, tax_price, shipping_cost, total_price, dispensary_name,
                            delivery_date, delivery_date_text, longitude, latitude, payment_method, productList, null,null, "0.00",
                            delivery_charge, country_code, phone_number, card_type, openTime, closeTime, third_party_string, offPrice, delivery_chargesCal,
                            isPackageDelivery, discount, discount_price, returnItems,delivery_chargesAct,order_type,gst,tip_amount,tip_tax,order_text_time,
                            id,business_name,business_image,unread_messages_count);

                    running_orders.add(order);
                }
                else{

                    // Any other order_request value hands the whole object to Gson. The resulting
                    // Item is wrapped in an Order, and its fields follow Item's declared names,
                    // not the keys read above.
                    Item item = parseOrderRequest(items.getJSONObject(i));
                    Order order = new Order(item);
                    running_orders.add(order);

                }

            }
            // A listing asked for as type "2" holds past orders.
            if (orderType.equals("2")) past_orders.addAll(running_orders);

            if(isDefaultLocation) {
                orderListing = new OrderListing(running_orders, past_orders, false);
                // Only orderType "1" updates Container's running orders. The stored list is
                // extended when it already holds orders and the stored running page is not 0;
                // otherwise it is replaced with this call's orders.
                if (Container.getRunning_orders() != null && Container.getRunning_orders().size() > 0 && !orderType.equals("") && orderType.equals("1")
                        && Container.getRunningOrdersCurrentPage() != 0)
                    Container.getRunning_orders().addAll(running_orders);
                else if (!orderType.equals("") && orderType.equals("1"))
                    Container.setRunning_orders(running_orders);

                // For orderType "2", the stored past list is extended when it already holds orders
                // and the stored past page, set above from this response, is not 0. Example: page
                // 0 replaces the stored list, and page 1 appends to a non-empty one.
                if (Container.getPast_orders() != null && Container.getPast_orders().size() > 0 && !orderType.equals("") && orderType.equals("2")
                        && Container.getPastOrdersCurrentPage() != 0)
                    Container.getPast_orders().addAll(past_orders);
                else if (!orderType.equals("") && orderType.equals("2"))
                    Container.setPast_orders(past_orders);

                // The combined listing in Container is extended only when both of its lists
                // already hold orders. If either list is null or empty, this call's listing
                // replaces it. For type "2" the same orders are added to both the running list and
                // the past list.
                if (Container.getOrderListing() != null && Container.getOrderListing().getRunning_orders() != null && Container.getOrderListing().getRunning_orders().size() > 0 &&
                        Container.getOrderListing().getPast_orders() != null && Container.getOrderListing().getPast_orders().size() > 0) {
                    Container.getOrderListing().getRunning_orders().addAll(running_orders);
                    Container.getOrderListing().getPast_orders().addAll(past_orders);

                } else
                    Container.setOrderListing(orderListing);
            }
            else
                orderListing = new OrderListing(running_orders, past_orders, false);

        }catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return orderListing;
    }

    /**
     * Gson maps the whole object onto Item by field name; keys Item does not declare are ignored.
     * A JsonSyntaxException is not caught here and goes to the caller, which in parseOrders turns
     * it into a null listing.
     */
    public static Item parseOrderRequest(JSONObject object) {
        String data = object.toString();
        Item item = new Gson().fromJson(data, Item.class);
        return item;
    }




    /**
     * Builds a Product from one variant's JSON text, with quantity and subtotal taken by the
     * caller from the list entry around it. Nested addons, modifiers and no_options are fetched
     * with getString, which returns their JSON text, and Gson then maps that text. Returns null
     * when a required key is missing or Gson rejects a nested value.
     */
    public static Product parseProduct(String data, String quantity, String subtotal) {

        Gson gson = new GsonBuilder().create();
        Product product = null;

        try {

            JSONObject jsonObject = new JSONObject(data);
            String name = jsonObject.getString("name");
            String variant_description = jsonObject.getString("variant_description");
            String unit_price = jsonObject.getString("unit_price");
            String unit_tax = jsonObject.getString("unit_tax");
            String tax_on_variant = jsonObject.getString("tax_on_variant");

            String sale_price = jsonObject.getString("sale_price");

            // The total string goes to setModifierTotal and the per-modifier string to
            // setModifierPrice. Both stay empty when absent.
            String variantPrice = "";
            if (jsonObject.has("variant_modifier_total_price_string"))
                variantPrice = jsonObject.getString("variant_modifier_total_price_string");
            String addonPrice = "";
            if (jsonObject.has("variant_modifier_price_string"))
                addonPrice = jsonObject.getString("variant_modifier_price_string");
            String img_url = jsonObject.getString("img_url");
            boolean is_on_sale = false;
            if (jsonObject.has("is_on_sale"))
                is_on_sale = jsonObject.getBoolean("is_on_sale");

            String tax_percentage = "";
            if (jsonObject.has("tax_percentage"))
                tax_percentage = jsonObject.getString("tax_percentage");

            Addons addons = null;
            if (jsonObject.has("addons")) {
                String string = jsonObject.getString("addons");
                addons = gson.fromJson(string, Addons.class);
            }

            // Uses the SelectedModifier list type here; parseVariants uses Modifier for the same
            // key, since the two contexts deserialize into different classes.
            List<SelectedModifier> modifierList = null;
            if (jsonObject.has("modifiers")) {
                // The anonymous TypeToken subclass keeps List<SelectedModifier> at runtime, so
                // Gson builds typed elements instead of generic maps.
                Type modifierType = new TypeToken<List<SelectedModifier>>() {
                }.getType();
                String string = jsonObject.getString("modifiers");
                modifierList = gson.fromJson(string, modifierType);
            }


            NoOptions noOptions = null;
            if (jsonObject.has("no_options")) {
                String string = jsonObject.getString("no_options");
                noOptions = gson.fromJson(string, NoOptions.class);
            }

            product = new Product(name, variant_description, subtotal, quantity, unit_price, sale_price, img_url, is_on_sale, modifierList,
                    addons, noOptions, unit_tax, tax_on_variant);

            // These setters run only after the constructor returned, so they never act on a null
            // product.
            product.setModifierTotal(variantPrice);
            product.setModifierPrice(addonPrice);
            product.setTax_percentage(tax_percentage);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The methods in this class that call parseProduct add what it returns to their product
        // lists without checking for null.
        return product;
    }



    /**
     * Returns false both for malformed JSON or a missing key and for an explicit false.
     */
    public static boolean parseBooleanResponse(String data)
    {
        boolean success = false;
        try{

            JSONObject jsonObject = new JSONObject(data);
            success = jsonObject.getBoolean("success");

        }catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return success;
    }


    /**
     * A missing is_driver key counts as not a driver. Only malformed JSON reaches the catch.
     */
    public static boolean parseIsDriver(String data)
    {
        boolean isdriver = false;
        try{

            JSONObject jsonObject = new JSONObject(data);
            if(jsonObject.has("is_driver"))
                isdriver = jsonObject.getBoolean("is_driver");

        }catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return isdriver;
    }

    /**
     * Reads top-level latitude and longitude, and returns null when either is missing. LatLng
     * clamps latitude to the range -90 to 90 and wraps longitude into -180 up to 180, so values
     * outside the range are adjusted, not rejected.
     */
    public static LatLng parseLatLong(String data)
    {
        LatLng latLng= null;
        try
        {
            JSONObject jsonObject = new JSONObject(data);
            Double lat = jsonObject.getDouble("latitude");
            Double lng = jsonObject.getDouble("longitude");

            latLng = new LatLng(lat,lng);


        }catch(Exception ex)
        {
            ex.printStackTrace();
        }

        return latLng;
    }

    /**
     * Only rating is optional, with 0.0 as default. Every other field is required, and a missing
     * one returns null. parseTrackingOrder and parsePendingRating call it with a nested object
     * turned back into text.
     */
    public static DriverProfile parseDriverProfile(String data)
    {
        try{

            JSONObject jsonObject = new JSONObject(data);

            String first_name = jsonObject.getString("first_name");
            String last_name = jsonObject.getString("last_name");

            String img_url = jsonObject.getString("img_url");
            String phone_number = jsonObject.getString("phone_number");
            String country_code = jsonObject.getString("country_code");
            Double rating=0.0;
            if(jsonObject.has("rating"))
                rating = jsonObject.getDouble("rating");
            String email = jsonObject.getString("email");
            String dob = jsonObject.getString("date_of_birth");

            DriverProfile driverProfile = new DriverProfile(first_name,last_name,img_url,phone_number,country_code,rating,email,dob);
            return driverProfile;

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return null;
    }


    public static List<Object> parseOrdeDetail() {
        List<Object> list = new ArrayList<>();
        return list;
    }

    /**
     * Always returns an ActivationModel. Anything not parsed keeps its default: success false,
     * can_retry false, code 0, empty message. When both sms_sent and success are present, success
     * is read second and wins, e.g. {"sms_sent":true,"success":false} gives false. The message is
     * kept only for code 7.
     */
    public static ActivationModel parseLoginResult(String data)
    {
        int errorCode =0;
        String message ="";
        boolean success = false,can_retry =false;
        try{
            JSONObject jsonObject = new JSONObject(data);
            if(jsonObject.has("sms_sent"))
                success = jsonObject.getBoolean("sms_sent");
            if(jsonObject.has("success"))
                success = jsonObject.getBoolean("success");

            if(jsonObject.has("can_retry"))
                can_retry = jsonObject.getBoolean("can_retry");

            if(jsonObject.has("rest_error_code"))
                errorCode = jsonObject.getInt("rest_error_code");

            if(errorCode==7 && jsonObject.has("message"))
                message= jsonObject.getString("message");

        }catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return new ActivationModel(success,can_retry,errorCode,message);
    }


    /**
     * Never returns null. Every field starts with a default and the Address is built after the
     * try, so a failure keeps the fields read so far and defaults for the rest. Only city, state
     * and zip are required. If city is missing, then state, zip and every optional key read after
     * them keep their defaults even when present. A null argument also ends in the catch and gives
     * an Address made only of defaults.
     */
    public static Address parseAddress(JSONObject jsonObject) {

        String addressLine1= "", addressLine2= "";

        String city="";
        String state= "";
        String zip_code="";
        String area="";
        String apart_no = "";
        Double longitude=0.0 , latitude=0.0;
        String street = "";
        String house_building_no = "";

        try{

            if(jsonObject.has("address_line1"))
                addressLine1 = jsonObject.getString("address_line1");

            if(jsonObject.has("address_line2"))
                addressLine2 = jsonObject.getString("address_line2");

            if (jsonObject.has("street"))
                street = jsonObject.getString("street");

            // the street may also arrive under the misspelled key "sreet"
            if(jsonObject.has("sreet"))
                street = jsonObject.getString("sreet");
            city = jsonObject.getString("city");
            state = jsonObject.getString("state");
            zip_code = jsonObject.getString("zip");

            if(jsonObject.has("area"))
                area = jsonObject.getString("area");

            if (jsonObject.has("apart_no")) {
                apart_no = jsonObject.getString("apart_no");
            }

            // As with the two street keys above, the later read wins. "logitude" is read first and
            // "longitude" second, so when both are present "longitude" decides.
            if (jsonObject.has("logitude")){
                longitude = jsonObject.getDouble("logitude");
            }

            if (jsonObject.has("longitude")){
                longitude = jsonObject.getDouble("longitude");
            }

            if (jsonObject.has("latitude")){
                latitude = jsonObject.getDouble("latitude");
            }

            if (jsonObject.has("house_building_no")) {
                house_building_no = jsonObject.getString("house_building_no");
            }

        }catch (Exception ex)
        {
            ex.printStackTrace();
        }

        // This Address constructor takes longitude before latitude, the reverse of the one used in
        // parseAddressDictionary.
        Address address = new Address(""+street,""+city,""+state, ""+zip_code,""+area,""+addressLine1,""+addressLine2,""+apart_no,longitude,latitude,house_building_no);

        return address;
    }


    /**
     * Combines driver, order and route points from one tracking response, and parses the same data
     * string again inside parseOrderOfTrackingId. The sub-parsers return null or an empty list
     * instead of throwing, so a TrackOrder can carry a null order or driver. A null TrackOrder
     * comes only from a missing driver, order_list, is_track_order or delivery_man_type key, or
     * from a bad third-party block.
     */
    public static TrackOrder parseTrackingOrder(String data) {
        try{
            JSONObject jsonObject = new JSONObject(data);
            DriverProfile driverProfile = parseDriverProfile(jsonObject.getJSONObject("driver").toString());
            Order order = parseOrderOfTrackingId(data);
            ArrayList<OrderList> orderLocation = parseListOfLocationsLatLongs(jsonObject.getJSONArray("order_list").toString());
            boolean isTrackOrder=jsonObject.getBoolean("is_track_order");
            int deliveryManType = jsonObject.getInt("delivery_man_type");

            ThirdParty thirdParty = null;
            // A third party is attached only when the nested object has a tracking id. The URL,
            // name and deliver_date are then required too, and a missing one returns null for the
            // whole tracking result.
            if (jsonObject.has("third_party")) {

                JSONObject jsonObject1 =jsonObject.getJSONObject("third_party");

                if (jsonObject1.has("third_party_tracking_id")) {

                    String third_party_tracking_url =jsonObject1.getString("third_party_tracking_url");
                    String third_party_name = jsonObject1.getString("third_party_name");
                    String third_party_tracking_id = jsonObject1.getString("third_party_tracking_id");
                    String deliver_date = jsonObject1.getString("deliver_date");

                   thirdParty = new ThirdParty(third_party_tracking_url,third_party_name,third_party_tracking_id,deliver_date);
                }
            }

            TrackOrder orderTracking = new TrackOrder(order,driverProfile,orderLocation,isTrackOrder,deliveryManType,thirdParty);
            return orderTracking;

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return null;

    }



    /**
     * Builds an Order from a tracking response. The addresses, keyed "drop_off_address" and
     * "picup_address", and the variant_list sit at the top level, while the order fields come from
     * the nested "order" object. The total is read from "total", not "total_price" as in
     * parseOrders. Coordinates, price adjustments and listing fields get fixed values such as 0.0,
     * -1 and empty strings. Returns null on any missing required key.
     */
    public static Order parseOrderOfTrackingId(String data)
    {
        try{

            JSONObject json = new JSONObject(data);
            JSONObject jsonObject1 = json.getJSONObject("drop_off_address");
            JSONObject jsonObject2 = json.getJSONObject("picup_address");
            Address dropOffAddress = parseAddress(jsonObject1);
            Address pickupAddress = parseAddress(jsonObject2);
            ArrayList<Product> orderList = new ArrayList<>();

            JSONObject jsonObject = json.getJSONObject("order");

            String order_id = jsonObject.getString("order_id");

            int status = jsonObject.getInt("status");

            String created_on= jsonObject.getString("created_on");
            String order_text_time = jsonObject.getString("order_text_time");
            String dispensary_name = jsonObject.getString("dispensary_name");

            String payment_method="";
            if(jsonObject.has("payment_method"))
                payment_method= jsonObject.getString("payment_method");

            String delivery_date= "",delivery_date_text="";

            if (jsonObject.has("delivery_date") ){
                delivery_date = jsonObject.getString("delivery_date");
                delivery_date_text = jsonObject.getString("delivery_date");
            }

            // variant_list is read from the outer object, not from "order", so it must sit beside
            // the addresses in the response.
            JSONArray variant_list = json.getJSONArray("variant_list");

            for (int j = 0; j < variant_list.length(); j++) {

                JSONObject variantObject = variant_list.getJSONObject(j);
                JSONObject v = variantObject.getJSONObject("variant");

                String quantity = variantObject.getString("quantity");

                Product product = parseProduct(v.toString(),quantity,variantObject.getString("sub_total"));
                orderList.add(product);

            }

            String shipping_cost = jsonObject.getString("shipping_cost");

            String delivery_charge = jsonObject.getString("delivery_charge");

            String tax_percentage = jsonObject.getString("tax_percentage");
            String tax_price = jsonObject.getString("tax_price");
            String gst = "";
            if (jsonObject.has("gst")){
                gst = jsonObject.getString("gst");
            }
            int order_type = -1;
            if (jsonObject.has("order_type")){
                order_type = jsonObject.getInt("order_type");

            }
            String total_price= jsonObject.getString("total");
            String country_code = jsonObject.getString("country_code");

            String phone_number = jsonObject.getString("phone_number");

            int card_type=-1;
            if(jsonObject.has("card_type"))
                card_type = jsonObject.getInt("card_type");

            String openTime = "", closeTime="", third_party_string="";

            if (jsonObject.has("open_time"))
                openTime = jsonObject.getString("open_time");

            if (jsonObject.has("close_time"))
                closeTime = jsonObject.getString("close_time");

            if (jsonObject.has("third_party_string"))
                third_party_string = jsonObject.getString("third_party_string");

            // When "day" is present it replaces delivery_date, while delivery_date_text keeps the
            // original delivery_date value.
            if (jsonObject.has("day")){
                delivery_date = jsonObject.getString("day");
            }

            double discount=0;
            if (jsonObject.has("discount")){
                discount = jsonObject.getDouble("discount");
            }

            String discountPrice="";
            if (jsonObject.has("discount_price")){
                discountPrice = jsonObject.getString("discount_price");
            }

            double tip_amount =0 ,tip_tax=0;
            if (jsonObject.has("tip_amount")){
                tip_amount = jsonObject.getDouble("tip_amount");
            }

            if (jsonObject.has("tip_tax")){
                tip_tax = jsonObject.getDouble("tip_tax");
            }

            Order order = new Order(order_id, created_on, status, tax_percentage, tax_price, shipping_cost, total_price, dispensary_name, delivery_date, delivery_date_text,
                    0.0, 0.0, payment_method, orderList, dropOffAddress,pickupAddress,"0.00",delivery_charge,country_code,phone_number,
                    card_type, openTime, closeTime, third_party_string, 0.0, 0.0, false,discount,
                    discountPrice,null,null,order_type,gst,tip_amount,tip_tax,order_text_time,-1,"","",0
            );

            return order;

        } catch (Exception ex) {

            ex.printStackTrace();
        }
        return null;
    }


    /**
     * Maps each item's name and link into a Server, with false as the third argument. Only
     * JSONException is caught, and a failure keeps the servers read before it.
     */
    public static ArrayList<Server> parserServers(String data) {

        ArrayList<Server> list= new ArrayList<>();
        try{

            JSONObject jsonObject = new JSONObject(data);
            JSONArray items = jsonObject.getJSONArray("items");

            for (int i = 0 ;i < items.length(); i++){

                JSONObject jsonObject1 = items.getJSONObject(i);
                String link = jsonObject1.getString("link");
                String name = jsonObject1.getString("name");

                list.add(new Server(name,link,false));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Each element is turned back into text and parsed again by parseLocationLatLongs, which never
     * throws. Only input that is not an array, or an element that is not an object, ends the loop
     * early.
     */
    public static ArrayList<OrderList> parseListOfLocationsLatLongs(String data)
    {
        ArrayList<OrderList> list = new ArrayList<>();
        try{
            JSONArray jsonArray = new JSONArray(data);
            for(int i=0;i<jsonArray.length();i++)
            {
                OrderList o =parseLocationLatLongs(jsonArray.getJSONObject(i).toString());
                list.add(o);
            }

        }catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return list;
    }

    /**
     * Missing keys give index -1 and coordinates 0.0 instead of a failure, so an entry is produced
     * even for an empty object.
     */
    public static OrderList parseLocationLatLongs(String data)
    {
        int index = -1;
        Double latitude =0.0,longitude=0.0;

        try {

            JSONObject jsonObject = new JSONObject(data);

            if(jsonObject.has("index"))
                index = jsonObject.getInt("index");

            if(jsonObject.has("latitude"))
                latitude = jsonObject.getDouble("latitude");

            if(jsonObject.has("longitude"))
                longitude = jsonObject.getDouble("longitude");
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return new OrderList(index,latitude,longitude);
    }

    /**
     * The driver position comes from the top-level latitude and longitude of the same string,
     * through parseLatLong, and is null when either is absent. course becomes the rotation, 0 when
     * missing, and orderList stays an empty list without order_list. A DriverTracking is always
     * returned.
     */
    public static DriverTracking parseDriverTracking(String data)
    {
        LatLng driver = null;
        ArrayList<OrderList> orderList =  new ArrayList<>();
        float rotation =0;
        try{

            JSONObject jsonObject = new JSONObject(data);
            driver = parseLatLong(data);

            if(jsonObject.has("course"))
                rotation = (float) jsonObject.getDouble("course");

            if(jsonObject.has("order_list"))
                orderList = parseListOfLocationsLatLongs(jsonObject.getJSONArray("order_list").toString());

        }catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return new DriverTracking(driver,orderList,rotation);
    }



    /**
     * Looks for a nested "northeast" object holding "lat" and "lng". Returns null if the object is
     * missing or either coordinate is absent.
     */
    public static LatLng parseBoundsOfNorthEast(String data)
    {
        LatLng latLng = null;
        try{

            JSONObject jsonObject = new JSONObject(data);
            if(jsonObject.has("northeast"))
            {
                jsonObject = jsonObject.getJSONObject("northeast");
                Double lat = jsonObject.getDouble("lat");
                Double lng = jsonObject.getDouble("lng");

                latLng = new LatLng(lat,lng);
            }

        }catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return latLng;
    }

    /**
     * Mirror of parseBoundsOfNorthEast for the "southwest" corner, with the same null result when
     * the object or a coordinate is missing.
     */
    public static LatLng parseBoundsOfSouthWest(String data)
    {
        LatLng latLng = null;
        try{

            JSONObject jsonObject = new JSONObject(data);
            if(jsonObject.has("southwest"))
            {
                jsonObject = jsonObject.getJSONObject("southwest");
                Double lat = jsonObject.getDouble("lat");
                Double lng = jsonObject.getDouble("lng");

                latLng = new LatLng(lat,lng);
            }

        }catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return latLng;
    }


    /**
     * Each of the three keys is optional. The ValidationModel is built after the try, so it always
     * comes back, with false, an empty message and 0 for whatever was not read.
     */
    public static ValidationModel parseValidation(String data)
    {
        String message ="";
        boolean success=false;
        int code=0;
        try{
            JSONObject jsonObject = new JSONObject(data);

            if(jsonObject.has("success"))
                success= jsonObject.getBoolean("success");

            if(jsonObject.has("message"))
                message=jsonObject.getString("message");

            if(jsonObject.has("rest_error_code"))
                code= jsonObject.getInt("rest_error_code");

        }catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return new ValidationModel(success,message,code);

    }



    /**
     * An Outlet gets the id, name, parsed address and image, with an empty string for its last
     * argument. The first item with a missing key ends the list.
     */
    public static ArrayList<Outlet> parseOutlets(String data) {

        ArrayList<Outlet> list= new ArrayList<>();
        try{

            JSONObject jsonObject = new JSONObject(data);

            JSONArray items = jsonObject.getJSONArray("items");

            for (int i = 0 ;i < items.length(); i++){

                JSONObject jsonObject1 = items.getJSONObject(i);

                Address address = parseAddress(jsonObject1.getJSONObject("address"));
                Outlet outlet = new Outlet(jsonObject1.getInt("id"),jsonObject1.getString("name"),address,jsonObject1.getString("image"),"");
                list.add(outlet);
            }
        }catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return list;
    }


    /**
     * rest_error_code is read after the loop, so if any city entry is not an object, the code
     * stays 0 even when the key is present. parseCity itself never throws.
     */
    public static MatchedCities parseCityList(String data) {

        ArrayList<City> list =new ArrayList<>();
        int code =0;

        try{


            JSONObject jsonObject = new JSONObject(data);

            JSONArray cities =  jsonObject.getJSONArray("city_list");

            for(int i=0;i<cities.length();i++)
            {
                City city = null;
                city = parseCity(cities.getJSONObject(i).toString());
                list.add(city);

            }

            if(jsonObject.has("rest_error_code"))
                code = jsonObject.getInt("rest_error_code");

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }


        return new MatchedCities(list, code);
    }

    /**
     * Fields are read in a fixed order and the City is built after the try, so the first missing
     * key leaves that field and every later one at its default. For example, a missing "image"
     * also leaves id at 0 and both coordinates at 0.0.
     */
    public static City parseCity(String data)
    {
        String cityText = "", cityShortName = "", country ="", image="";
        int id =0;
        Double latitude = 0.0,longitude=0.0;

        try{

            JSONObject jsonObject = new JSONObject(data);

            cityText = jsonObject.getString("city");
            cityShortName = jsonObject.getString("city_short_name");
            country = jsonObject.getString("country");
            image = jsonObject.getString("image");
            id = jsonObject.getInt("id");
            latitude = jsonObject.getDouble("latitude");
            longitude = jsonObject.getDouble("longitude");

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        City city = new City(cityText,cityShortName,country,image,id,latitude,longitude);

        return city;
    }

    /**
     * Always returns a PendingRating, built from whatever was read before a failure. For
     * third-party deliveries rating_id is -1, the driver profile stays null, and neither rating_id
     * nor driver_profile is required. Otherwise both are required.
     */
    public static PendingRating parsePendingRating(String data)
    {
        ArrayList<Product> products = new ArrayList<>();
        int rating_id = 0;
        boolean is_third_party=false;
        String payment_method="";
        DriverProfile driverProfile = null;
        String dispensary_name="",order_id="",total_price="";
        int dispensary_rating_id = 0;
        double dispensary_rating =0;
        int status=0;
        String shipping_cost="",tax_percentage="",tax_price="", created_on="";
        try{

            JSONObject jsonObject = new JSONObject(data);

            is_third_party=jsonObject.getBoolean("is_third_party");

            if(!is_third_party) {
                rating_id = jsonObject.getInt("rating_id");
                driverProfile = parseDriverProfile(jsonObject.getJSONObject("driver_profile").toString());
            }
            else
                rating_id = -1;

            dispensary_rating_id = jsonObject.getInt("dispensary_rating_id");
            status = jsonObject.getInt("status");
            order_id = jsonObject.getString("order_id");
            total_price = jsonObject.getString("total_price");
            tax_price = jsonObject.getString("tax_price");

            created_on = jsonObject.getString("created_on");
            payment_method = jsonObject.getString("payment_method");
            shipping_cost = jsonObject.getString("shipping_cost");
            tax_percentage = jsonObject.getString("tax_percentage");
            dispensary_name = jsonObject.getString("dispensary_name");

            JSONArray variant_list = jsonObject.getJSONArray("variant_list");
            // dispensary_rating is read before the products, so a bad variant entry leaves the
            // rating filled but cuts the product list short at that entry.
            dispensary_rating=jsonObject.getDouble("dispensary_rating");
            for (int i = 0; i < variant_list.length(); i++) {

                JSONObject jsonObject1 = variant_list.getJSONObject(i);
                JSONObject v = jsonObject1.getJSONObject("variant");
                String quantity = jsonObject1.getString("quantity");
                String sub_total = jsonObject1.getString("sub_total");
                Product product = parseProduct(v.toString(),quantity,jsonObject1.getString("sub_total"));
                products.add(product);
            }

        }catch (Exception ex)
        {
            ex.printStackTrace();
        }

        PendingRating pendingRating = new PendingRating(rating_id,dispensary_rating_id,status,order_id,total_price,tax_price,created_on,
                payment_method,shipping_cost,tax_percentage,dispensary_name,driverProfile,products,dispensary_rating,is_third_party);

        return pendingRating;
    }


    /**
     * Each item pairs a category, by name and id, with its products. A missing key ends the loop,
     * and the error is also logged under TAG.
     */
    public static ArrayList<FeaturedProducts> parseFeaturedProducts(String data) {

        ArrayList<FeaturedProducts> list = new ArrayList<>();

        try{

            JSONObject jsonObject = new JSONObject(data);
            JSONArray items = jsonObject.getJSONArray("items");

            for (int i= 0 ; i < items.length(); i++){

                JSONObject productCategory = items.getJSONObject(i);

                JSONObject category = productCategory.getJSONObject("category");
                String category_name = category.getString("category_name");
                int category_id = category.getInt("id");
                JSONArray products = productCategory.getJSONArray("products");
                ArrayList<DispensaryFeaturedProduct> productArrayList = parseDispensaryProducts(products);

                FeaturedProducts product = new FeaturedProducts(category_name,category_id,productArrayList);
                list.add(product);

            }

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "parseFeaturedProducts: "+e.getMessage() );
        }

        return list;
    }

    /**
     * The try sits outside the loop, so the first product with a missing key stops the parse, and
     * the list keeps only the products before it. Only is_wish_list is optional, with false as
     * default. Variants come from parseVariants, which catches its own errors.
     */
    public static ArrayList<DispensaryFeaturedProduct> parseDispensaryProducts(JSONArray array) {

        ArrayList<DispensaryFeaturedProduct> list = new ArrayList<>();

        try{

            for (int i = 0; i < array.length(); i++) {

                JSONObject jsonObject2 = array.getJSONObject(i);

                String vendor = jsonObject2.getString("vendor");
                String description = jsonObject2.getString("description");
                String image = jsonObject2.getString("image");
                String product_type = jsonObject2.getString("product_type");
                String name = jsonObject2.getString("name");
                int id = jsonObject2.getInt("id");
                boolean tax_exempt = jsonObject2.getBoolean("tax_exempt");
                boolean is_wish_list =  false;
                if (jsonObject2.has("is_wish_list")){
                    is_wish_list = jsonObject2.getBoolean("is_wish_list");
                }

                ArrayList<Variant> variants = parseVariants(jsonObject2.getJSONArray("variant"));

                DispensaryFeaturedProduct product = new DispensaryFeaturedProduct(vendor,description,image,product_type,name,id,tax_exempt,is_wish_list,variants);
                list.add(product);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "parseDispensaryProducts: "+e.getMessage() );
        }
        return list;
    }


    /**
     * Catches every Exception, including Gson's, so a bad addons, modifiers or no_options value
     * ends the list at that variant just as a missing key does. image is optional, and addons,
     * modifiers and noOptions stay null when absent.
     */
    public static ArrayList<Variant> parseVariants(JSONArray array) {

        ArrayList<Variant> list = new ArrayList<>();
        Gson gson = new GsonBuilder().create();

        try{

            for (int j = 0; j < array.length(); j++) {

                Addons addons = null;
                // These are reset each iteration so a variant without addons, modifiers or
                // no_options does not inherit the previous variant's values.
                List<Modifier> modifierList  = null;
                NoOptions noOptions = null;
                String image="";

                JSONObject jsonObject3 = array.getJSONObject(j);

                String sku = jsonObject3.getString("sku");

                String policy = jsonObject3.getString("policy");
                String option_name = jsonObject3.getString("option_name");
                String bar_code = jsonObject3.getString("bar_code");
                String product_name = jsonObject3.getString("product_name");

                if(jsonObject3.has("image"))
                    image = jsonObject3.getString("image");

                String option_value = jsonObject3.getString("option_value");
                int inventory_count = jsonObject3.getInt("inventory_count");
                int id = jsonObject3.getInt("id");
                double price = jsonObject3.getDouble("price");
                double compare_price = jsonObject3.getDouble("compare_price");
                double card_tax_price= jsonObject3.getDouble("card_tax_price");
                double cash_tax_price = jsonObject3.getDouble("cash_tax_price");

                double card_tax_percentage= jsonObject3.getDouble("card_tax_percentage");
                double cash_tax_percentage = jsonObject3.getDouble("cash_tax_percentage");

                boolean is_on_sale = jsonObject3.getBoolean("is_on_sale");


                boolean has_modifier = jsonObject3.getBoolean("has_modifier");

                if (jsonObject3.has("addons")){

                    String string = jsonObject3.getString("addons");
                    addons = gson.fromJson(string, Addons.class);
                }


                if (jsonObject3.has("modifiers")){

                    Type modifierType = new TypeToken<List<Modifier>>() {
                    }.getType();
                    String string = jsonObject3.getString("modifiers");
                    modifierList = gson.fromJson(string, modifierType);

                }

                if (jsonObject3.has("no_options")){

                    String string = jsonObject3.getString("no_options");
                    noOptions = gson.fromJson(string, NoOptions.class);
                }

                // The constructor takes the cash tax percentage before the card one, the reverse
                // of the two prices passed just before them; any change to this call has to keep
                // that order.
                Variant variant = new Variant(sku,policy ,option_name,bar_code,product_name, compare_price, option_value, inventory_count, id
                        , price, image, is_on_sale, addons, modifierList, noOptions, has_modifier,card_tax_price,cash_tax_price,cash_tax_percentage,card_tax_percentage);
                list.add(variant);
            }
        }
        catch (Exception e){
            e.printStackTrace();
            Log.e(TAG, "parseVariants: "+e.getMessage() );
        }

        return list;
    }



    /**
     * Reads a business detail record. Every scalar key is required except the cart-unavailable
     * texts, the tip and delivery-fee taxes, is_apply_tip and disclaimer_note. Only JSONException
     * is caught, so a Gson error while mapping time_list is thrown to the caller instead of giving
     * null.
     */
    public static DispensaryDetail parseDispensaryDetail(String data){

        DispensaryDetail detail = null;
        Gson gson = new Gson();
        try{
            JSONObject jsonObject = new JSONObject(data);
            Double tax_on_tip =0.0,tax_on_delivery_fees=0.0;

            String phone_number = jsonObject.getString("phone_number");
            String  image = jsonObject.getString("image");
            String manager_name = jsonObject.getString("manager_name");
            String time_zone = jsonObject.getString("time_zone");
            String manager_email = jsonObject.getString("manager_email");
            String   country_code = jsonObject.getString("country_code");
            String  open_time = jsonObject.getString("open_time");
            String  about = jsonObject.getString("about");
            String  name = jsonObject.getString("name");
            String   alias = jsonObject.getString("alias");
            String  state = jsonObject.getString("state");
            String  square_image = jsonObject.getString("square_image");
            String square_logo_image = jsonObject.getString("square_logo_image");
            String  email = jsonObject.getString("email");
            String   close_time = jsonObject.getString("close_time");
            int product_count = jsonObject.getInt("product_count");
            int   id = jsonObject.getInt("id");
            int    status = jsonObject.getInt("status");
            int    review_count = jsonObject.getInt("review_count");
            boolean is_web = jsonObject.getBoolean("is_web");
            boolean  is_mobile = jsonObject.getBoolean("is_mobile");
            boolean     full_day = jsonObject.getBoolean("full_day");
            boolean     show_cart_on_mobile = jsonObject.getBoolean("show_cart_on_mobile");
            Double    tax_percetage = jsonObject.getDouble("tax_percentage");
            boolean is_pickup_available = jsonObject.getBoolean("is_pickup_available");
            boolean is_dine_in_available = jsonObject.getBoolean("is_dine_in_available");
            String cartMsgHead = "";
            String cartMsgText ="";
            // The cart-unavailable texts are read only when show_cart_on_mobile is true. Otherwise
            // both stay empty even if the keys are sent.
            if(show_cart_on_mobile){
                if(jsonObject.has("cart_unavail_text")) {
                    cartMsgText  = jsonObject.getString("cart_unavail_text");
                }
                if(jsonObject.has("cart_unavail_head")) {
                    cartMsgHead  = jsonObject.getString("cart_unavail_head");
                }
            }
            boolean is_cod = jsonObject.getBoolean("is_cod");
            boolean is_online = jsonObject.getBoolean("is_online");
            boolean is_bank_transfer = jsonObject.getBoolean("is_bank_transfer");
            boolean is_mpos = jsonObject.getBoolean("is_mpos");

            Address address = parseAddress(jsonObject.getJSONObject("address"));
            float rating= (float) jsonObject.getDouble("rating");

            Type businessTimeListType = new TypeToken<ArrayList<BusinessTimeListModel>>() {
            }.getType();

            // time_list is fetched as JSON text and Gson maps it onto a list of
            // BusinessTimeListModel. The TypeToken keeps the element type that erasure would
            // otherwise drop.
            ArrayList<BusinessTimeListModel> timeList = gson.fromJson(jsonObject.getString("time_list"),businessTimeListType);
            String customOrderTitle = jsonObject.getString("custom_order_title");
            Boolean hasCustomOrderForm = jsonObject.getBoolean("has_custom_order_form");
            String  custom_title_image = jsonObject.getString("custom_title_image");


            if (jsonObject.has("tax_on_tip")){
                tax_on_tip = jsonObject.getDouble("tax_on_tip");
            }

            if (jsonObject.has("tax_on_delivery_fees")){
                tax_on_delivery_fees = jsonObject.getDouble("tax_on_delivery_fees");
            }

            boolean is_apply_Tip = false;
            if (jsonObject.has("is_apply_tip")){
                is_apply_Tip = jsonObject.getBoolean("is_apply_tip");
            }

            String disclaimerNote = "";
            if (jsonObject.has("disclaimer_note")){
                disclaimerNote = jsonObject.getString("disclaimer_note");
            }

            PaymentMethodOptions paymentMethodOptions_delivery;
            PaymentMethodOptions paymentMethodOptions_pickup;
            PaymentMethodOptions paymentMethodOptions_dine;

            // Same payment rule as in parseDispensary. Note that is_online is required in every
            // case, while is_online_payment is read only when the per-mode objects are absent.
            if (!jsonObject.has("delivery_payment_options")){

                paymentMethodOptions_delivery = new PaymentMethodOptions(
                        jsonObject.getBoolean("is_cod"),
                        jsonObject.getBoolean("is_bank_transfer"),
                        jsonObject.getBoolean("is_mpos"),
                        jsonObject.getBoolean("is_online_payment"));

                paymentMethodOptions_pickup = paymentMethodOptions_delivery;
                paymentMethodOptions_dine = paymentMethodOptions_delivery;

            }else {

                JSONObject jsonDeliveryPaymentOptions = jsonObject.getJSONObject("delivery_payment_options");
                JSONObject jsonPickupPaymentOptions = jsonObject.getJSONObject("pickup_payment_options");
                JSONObject jsonDineInPaymentOptions = jsonObject.getJSONObject("dine_in_payment_options");

                paymentMethodOptions_delivery = new PaymentMethodOptions(
                        jsonDeliveryPaymentOptions.getBoolean("is_cod"),
                        jsonDeliveryPaymentOptions.getBoolean("is_bank_transfer"),
                        jsonDeliveryPaymentOptions.getBoolean("is_mpos"),
                        jsonDeliveryPaymentOptions.getBoolean("is_online_payment"));

                paymentMethodOptions_pickup = new PaymentMethodOptions(
                        jsonPickupPaymentOptions.getBoolean("is_cod"),
                        jsonPickupPaymentOptions.getBoolean("is_bank_transfer"),
                        jsonPickupPaymentOptions.getBoolean("is_mpos"),
                        jsonPickupPaymentOptions.getBoolean("is_online_payment"));

                paymentMethodOptions_dine = new PaymentMethodOptions(
                        jsonDineInPaymentOptions.getBoolean("is_cod"),
                        jsonDineInPaymentOptions.getBoolean("is_bank_transfer"),
                        jsonDineInPaymentOptions.getBoolean("is_mpos"),
                        jsonDineInPaymentOptions.getBoolean("is_online_payment"));
            }

            detail = new DispensaryDetail(phone_number,image,manager_name,time_zone,manager_email,
                    country_code,open_time,about,name,alias,state,square_image,email,
                    close_time,product_count,id,status,is_web,is_mobile,address,
                    square_logo_image,tax_percetage,full_day,show_cart_on_mobile,is_cod,is_online,
                    is_bank_transfer,is_pickup_available,is_dine_in_available,is_mpos,rating,
                    review_count,timeList,hasCustomOrderForm,customOrderTitle,custom_title_image,
                    cartMsgText,cartMsgHead,paymentMethodOptions_delivery,paymentMethodOptions_pickup,
                    paymentMethodOptions_dine,tax_on_tip,tax_on_delivery_fees,is_apply_Tip,disclaimerNote);

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "parseDispensaryDetail: "+e.getMessage() );
        }
        return detail;
    }

    /**
     * image and image_list are optional, and every other key is required; a missing one returns
     * null. parseVariants handles its own errors, so bad variants shorten the list without making
     * the detail null.
     */
    public static ProductDetail parseProductDetail(String data) {

        ProductDetail detail= null;
        try{
            JSONObject jsonObject = new JSONObject(data);

            String vendor = jsonObject.getString("vendor");
            String description = jsonObject.getString("description");
            String title = jsonObject.getString("title");
            String collection = jsonObject.getString("collection");
            String img = "";
            if(jsonObject.has("image"))
                img= jsonObject.getString("image");
            String type = jsonObject.getString("type");
            String subType =jsonObject.getString("sub_type");
            int typeId = jsonObject.getInt("type_id");
            int vendorId = jsonObject.getInt("vendor_id");
            int productId = jsonObject.getInt("product_id");
            boolean tax_exempt =jsonObject.getBoolean("tax_exempt");
            boolean isDispensaryProduct = jsonObject.getBoolean("is_dispensary_product");
            boolean is_wish_list = jsonObject.getBoolean("is_wish_list");

            ArrayList<String> image_list = new ArrayList<>();

            if(jsonObject.has("image_list"))
                image_list =  parseImageList(jsonObject.getJSONArray("image_list"));

            ArrayList<Variant> variants = parseVariants(jsonObject.getJSONArray("variant"));

            detail = new ProductDetail(vendor,description,title,collection,img,type,typeId,vendorId,productId,tax_exempt,variants
            ,image_list,subType,isDispensaryProduct,is_wish_list);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return detail;
    }

    /**
     * Declared to throw, so a bad element fails the whole parseProductDetail call. getString also
     * turns elements that are not strings, such as numbers, into text.
     */
    private static ArrayList<String> parseImageList(JSONArray jsonArray) throws JSONException {

        ArrayList<String> list = new ArrayList<>();
            for(int i=0;i<jsonArray.length();i++)
                    list.add(jsonArray.getString(i));
        return list;
    }

    /**
     * Only JSONException is caught. The first business entry missing a required key ends the list,
     * and the error is logged under TAG.
     */
    public static ArrayList<BusinessListModel> parseBusinessCategory(String data) {

        ArrayList<BusinessListModel> businessList = new ArrayList<>();

        try{
            JSONObject jsonObject = new JSONObject(data);
            JSONArray array = jsonObject.getJSONArray("business_list");
            // Declared outside the loop, so an item without a colour key keeps the value of the
            // last earlier item that had one. Only items before the first such item get empty
            // strings. Example: if item 1 sends a background and item 2 does not, item 2 gets item
            // 1's background.
            String background_hexadecimal = "";
            String border_hexadecimal = "";

            for(int i = 0; i < array.length(); i++){

                JSONObject jsonObject1 = array.getJSONObject(i);
                String image = jsonObject1.getString("image");
                String name = jsonObject1.getString("name");
                String category_tile_image = jsonObject1.getString("category_tile_image");

                if (jsonObject1.has("background_hexadecimal")){
                    background_hexadecimal = jsonObject1.getString("background_hexadecimal");
                }

                if (jsonObject1.has("border_hexadecimal")){
                    border_hexadecimal = jsonObject1.getString("border_hexadecimal");
                }

                int id = jsonObject1.getInt("id");
                int legalStatus = jsonObject1.getInt("legal_status");

                BusinessListModel model = new BusinessListModel(image,name,id,legalStatus,category_tile_image,background_hexadecimal,border_hexadecimal);

                businessList.add(model);

            }



        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "parseBusinessCategory: "+e.getMessage() );
        }
        return businessList;
    }

    /**
     * Each entry names a business by dispensary_id, with its affected products and an
     * order_update_required flag. A bad entry at this level ends the whole list, unlike the
     * product level below.
     */
    public static ArrayList<OutofStockModel> parseOutofStock(String data) {

        ArrayList<OutofStockModel> dispensaryList = new ArrayList<>();

        try{
            JSONObject jsonObject = new JSONObject(data);

            JSONArray array = jsonObject.getJSONArray("out_of_stock_list");

            for(int i = 0; i < array.length(); i++){

                JSONObject jsonObject1 = array.getJSONObject(i);

                boolean latestOrderUpdateReq = jsonObject1.getBoolean("order_update_required");
                String dispensary_id = jsonObject1.getString("dispensary_id");

                JSONArray products = jsonObject1.getJSONArray("product");
                ArrayList<OutofStockProductModel> productList = parseOutofStockProduct(products);

                OutofStockModel model = new OutofStockModel(latestOrderUpdateReq,productList,dispensary_id);
                dispensaryList.add(model);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "parseOutofStock: "+e.getMessage() );
        }

        return dispensaryList;
    }

    /**
     * The try sits inside the loop, so a product with a missing key is logged and skipped while
     * later products are still read. price_updated, is_on_sale and updated_price are optional and
     * default to false, false and 0.
     */
    private static ArrayList<OutofStockProductModel> parseOutofStockProduct(JSONArray array) {

        ArrayList<OutofStockProductModel> productList= new ArrayList<>();

        for( int j = 0; j < array.length(); j++){
            try{

                JSONObject jsonObject1 = array.getJSONObject(j);

                int product_id = jsonObject1.getInt("product_id");
                int variant_id = jsonObject1.getInt("variant_id");
                int available_quantity = jsonObject1.getInt("available_quantity");
                int quantity = jsonObject1.getInt("quantity");
                boolean order_quantity_is_zero = jsonObject1.getBoolean("order_quantity_is_zero");
                boolean out_of_stock = jsonObject1.getBoolean("out_of_stock");
                boolean is_price_updated =false;
                if (jsonObject1.has("price_updated")){
                    is_price_updated = jsonObject1.getBoolean("price_updated");
                }
                boolean isOnSale = false;
                if (jsonObject1.has("is_on_sale")){
                    isOnSale = jsonObject1.getBoolean("is_on_sale");
                }
                String product_variant_name = jsonObject1.getString("product_variant_name");
                double updatedPrice = 0;
                if (jsonObject1.has("updated_price")){

                    updatedPrice = jsonObject1.getDouble("updated_price");

                }
                OutofStockProductModel productModel = new OutofStockProductModel(product_id,variant_id,available_quantity,
                        quantity,order_quantity_is_zero,out_of_stock,is_price_updated,isOnSale,product_variant_name,updatedPrice);

                productList.add(productModel);
            }
            catch (JSONException e) {
                e.printStackTrace();
                Log.e(TAG, "parseOutofStockProduct: "+e.getMessage() );
            }
        }

        return productList;
    }

    /**
     * Same item layout as parserServers, but builds AvailableServerModel, which takes the link
     * before the name.
     */
    public static ArrayList<AvailableServerModel> parserAvailableServers(String data) {

        ArrayList<AvailableServerModel> list= new ArrayList<>();

            try{

                JSONObject jsonObject = new JSONObject(data);
                JSONArray items = jsonObject.getJSONArray("items");

                for (int i = 0 ;i < items.length(); i++){

                    JSONObject jsonObject1 = items.getJSONObject(i);
                    String link = jsonObject1.getString("link");
                    String name = jsonObject1.getString("name");

                    list.add(new AvailableServerModel(link,name));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        return list;
    }



    /**
     * Unlike most parsers here, returns null rather than a partial list when any card fails to
     * parse. card_type is compared without regard to case: "visa" or "VISA" gives 4, and any other
     * text gives 5.
     */
    public static ArrayList<PaymentMethodModel> parsePaymentMethodList (String data){

        ArrayList<PaymentMethodModel>  paymentList = null;
        try {

            paymentList = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(data);

            JSONArray array = jsonObject.getJSONArray("Dictionary_Payment_List");

            for(int i = 0 ; i < array.length(); i++){

                // Reassigning jsonObject to each card is fine here because the top-level object is
                // not needed again after the array is fetched.
                jsonObject = array.getJSONObject(i);

                String created_on = jsonObject.getString("created_on");
                String holder_name = jsonObject.getString("holder_name");
                String cardNumber = jsonObject.getString("cardNumber");
                String paymentMethodProfileId = jsonObject.getString("paymentMethodProfileId");
                boolean isPrimary = jsonObject.getBoolean("primary");
                int card_type = jsonObject.getString("card_type").equalsIgnoreCase("visa")?4:5;

                PaymentMethodModel paymentMethodModel = new PaymentMethodModel(created_on,holder_name,cardNumber,paymentMethodProfileId,isPrimary,card_type);

                paymentList.add(paymentMethodModel);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            paymentList = null;
        }
        return paymentList;

    }


    /**
     * All five keys are required for each review, and the first entry missing one ends the list,
     * keeping only the reviews before it.
     */
    public static ArrayList<RatingDetailModel> parseRatingDetailList(String data) {

        ArrayList<RatingDetailModel> ratingDetailModels = new ArrayList<>();
        try{
            JSONObject jsonObject = new JSONObject(data);
            JSONArray jsonArray = jsonObject.getJSONArray("items");

            for (int i = 0; i < jsonArray.length(); i++) {

                jsonObject = jsonArray.getJSONObject(i);

                String date = jsonObject.getString("date");
                String image = jsonObject.getString("image");
                String name = jsonObject.getString("name");
                String review = jsonObject.getString("review");
                float rating = (float) jsonObject.getDouble("rating");

                RatingDetailModel model = new RatingDetailModel(date,image,name,review,rating);
                ratingDetailModels.add(model);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ratingDetailModels;
    }

    /**
     * An item whose product list comes back empty is skipped. A first product with a missing field
     * also yields an empty list, because parseDispensaryProducts stops at it.
     */
    public static ArrayList<WishListItemModal> parseWisListItems(String data) {

        ArrayList<WishListItemModal> itemModals = new ArrayList<>();
        try{
            JSONObject jsonObject = new JSONObject(data);
            JSONArray jsonArray = jsonObject.getJSONArray("items");

            for (int i = 0 ;i < jsonArray.length();i++){

                JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                int id = jsonObject1.getInt("id");
                int business_id = jsonObject1.getInt("business_id");
                boolean show_cart = jsonObject1.getBoolean("show_cart");
                 ArrayList<DispensaryFeaturedProduct> products = parseDispensaryProducts(jsonObject1.getJSONArray("product"));
                 if (products.isEmpty())
                     continue;

                 // Only the first product of each item is kept; further entries in "product" are
                 // parsed but then ignored.
                 DispensaryFeaturedProduct product = products.get(0);

                // parseBusinessDictionary returns null on failure, and the item is still added
                // with a null dispensary. business_name is required and is read after it, so a
                // missing name drops this item and all later ones.
                Dispensary dispensary = parseBusinessDictionary(jsonObject1.getJSONObject("business_detail_mobile_dictionary"));
                String business_name = jsonObject1.getString("business_name");

                WishListItemModal modal = new WishListItemModal(id,business_id,show_cart,product,dispensary,business_name);

                itemModals.add(modal);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return itemModals;
    }


    /**
     * Builds a Dispensary from a wish-list business record where nearly every key is optional with
     * a default. The required keys are alias and the payment-option flags. The business category
     * id is always 0 and both fee strings are empty. Returns null when a required key is missing.
     */
    private static Dispensary parseBusinessDictionary(JSONObject jsonObject1) {

        Dispensary dispensary = null;

        try{

            Double distance = 0.0;

            if (jsonObject1.has("distance")){

                 distance = jsonObject1.getDouble("distance");
            }

            boolean is_dine_in_available = false;

            if (jsonObject1.has("is_dine_in_available")){
                is_dine_in_available = jsonObject1.getBoolean("is_dine_in_available");
            }

            boolean is_pickup_available = false;

            if (jsonObject1.has("is_pickup_available")){
                is_pickup_available = jsonObject1.getBoolean("is_pickup_available");
            }

            String alias = jsonObject1.getString("alias");

            String businessName = "";

            if (jsonObject1.has("name")){
                businessName = jsonObject1.getString("name");
            }

            // Stays null when absent, unlike the Address made only of defaults that parseAddress
            // returns for a malformed object.
            Address address = null;

            if (jsonObject1.has("address")){
                address =  parseAddress(jsonObject1.getJSONObject("address"));
            }

            String imgUrl = "";

            if(jsonObject1.has("img_url")){
                imgUrl = jsonObject1.getString("img_url");
            }

            String phoneNumber = "";

            if (jsonObject1.has("phone_number")){
                phoneNumber = jsonObject1.getString("phone_number");
            }

            // Falls back to "+1" both when the key is missing and when it holds an empty string,
            // the same rule as in parseDispensary.
            String countryCode = "+1";
            if(jsonObject1.has("country_code")){
                if (!jsonObject1.getString("country_code").equals("")){
                    countryCode = jsonObject1.getString("country_code");

                }
            }

            String id = "";
            if (jsonObject1.has("id")){
                id = jsonObject1.getString("id");
            }

            String about = "";
            if (jsonObject1.has("about")){
                about = jsonObject1.getString("about");
            }

            String square_image = "";
            if (jsonObject1.has("square_image")){
                square_image = jsonObject1.getString("square_image");
            }


            String square_logo_image = "";
            if (jsonObject1.has("square_logo_image")){
                square_logo_image = jsonObject1.getString("square_logo_image");
            }

            String outlet_id = "";
            if (jsonObject1.has("outlet_id")){
                outlet_id = jsonObject1.getString("outlet_id");
            }


            String delivery_fee = "";
            if (jsonObject1.has("delivery_fee")){
                delivery_fee = jsonObject1.getString("delivery_fee");
            }


            String minimum_fee = "";
            if (jsonObject1.has("minimum_fee")){
                minimum_fee = jsonObject1.getString("minimum_fee");
            }

            Double total_charges = 0.0;
            if (jsonObject1.has("total_charges")){
                total_charges = jsonObject1.getDouble("total_charges");
            }

            if (jsonObject1.has("platform_fee")){
            }

            Double service_charges = 0.0;
            if (jsonObject1.has("delivery_charges")){
                service_charges = jsonObject1.getDouble("delivery_charges");
            }

            Double tax_percetage = 0.0;
            if (jsonObject1.has("tax_percentage")){
                tax_percetage = jsonObject1.getDouble("tax_percentage");
            }


            float rating=0;
            if (jsonObject1.has("rating")){
                rating = (float) jsonObject1.getDouble("rating");
            }

            boolean show_cart = false;
            if (jsonObject1.has("show_cart")){
                show_cart = jsonObject1.getBoolean("show_cart");
            }

            boolean payment_over_due = false;
            if (jsonObject1.has("payment_over_due")){
                payment_over_due = jsonObject1.getBoolean("payment_over_due");
            }

            Double tax_on_tip = 0.0;

            if (jsonObject1.has("tax_on_tip")){
                tax_on_tip = jsonObject1.getDouble("tax_on_tip");
            }

            Double tax_on_delivery_fees = 0.0;
            if (jsonObject1.has("tax_on_delivery_fees")){
                tax_on_delivery_fees = jsonObject1.getDouble("tax_on_delivery_fees");
            }

            boolean is_apply_tip = false;
            if (jsonObject1.has("is_apply_tip")) {
                is_apply_tip = jsonObject1.getBoolean("is_apply_tip");
            }

            String disclaimerNote = "";
            if (jsonObject1.has("disclaimer_note")) {
                disclaimerNote = jsonObject1.getString("disclaimer_note");
            }

            PaymentMethodOptions paymentMethodOptions_delivery;
            PaymentMethodOptions paymentMethodOptions_pickup;
            PaymentMethodOptions paymentMethodOptions_dine;

            // Same payment rule as in parseDispensary. Without per-mode objects, one instance
            // built from the top-level flags serves all three modes. Otherwise all three nested
            // objects are required.
            if (!jsonObject1.has("delivery_payment_options")){

                    paymentMethodOptions_delivery = new PaymentMethodOptions(
                            jsonObject1.getBoolean("is_cod"),
                            jsonObject1.getBoolean("is_bank_transfer"),
                            jsonObject1.getBoolean("is_mpos"),
                            jsonObject1.getBoolean("is_online_payment"));

                    paymentMethodOptions_pickup = paymentMethodOptions_delivery;
                    paymentMethodOptions_dine = paymentMethodOptions_delivery;
            }else {

                JSONObject jsonDeliveryPaymentOptions = jsonObject1.getJSONObject("delivery_payment_options");
                JSONObject jsonPickupPaymentOptions = jsonObject1.getJSONObject("pickup_payment_options");
                JSONObject jsonDineInPaymentOptions = jsonObject1.getJSONObject("dine_in_payment_options");

                paymentMethodOptions_delivery = new PaymentMethodOptions(
                        jsonDeliveryPaymentOptions.getBoolean("is_cod"),
                        jsonDeliveryPaymentOptions.getBoolean("is_bank_transfer"),
                        jsonDeliveryPaymentOptions.getBoolean("is_mpos"),
                        jsonDeliveryPaymentOptions.getBoolean("is_online_payment"));

                paymentMethodOptions_pickup = new PaymentMethodOptions(
                        jsonPickupPaymentOptions.getBoolean("is_cod"),
                        jsonPickupPaymentOptions.getBoolean("is_bank_transfer"),
                        jsonPickupPaymentOptions.getBoolean("is_mpos"),
                        jsonPickupPaymentOptions.getBoolean("is_online_payment"));

                paymentMethodOptions_dine = new PaymentMethodOptions(
                        jsonDineInPaymentOptions.getBoolean("is_cod"),
                        jsonDineInPaymentOptions.getBoolean("is_bank_transfer"),
                        jsonDineInPaymentOptions.getBoolean("is_mpos"),
                        jsonDineInPaymentOptions.getBoolean("is_online_payment"));
            }
            String delivery_fee_string= "",promotion_delivery_fee_string ="" ;

            ArrayList<DispensaryFeaturedProduct> dispensaryProductList  = new ArrayList<>();

            if (jsonObject1.has("product_list") && jsonObject1.has("product_list")){

                 dispensaryProductList  = parseDispensaryProducts(jsonObject1.getJSONArray("product_list"));
            }

              dispensary = new Dispensary( 0,businessName,distance,address,phoneNumber,countryCode,imgUrl,id,about, square_image, square_logo_image,
                    outlet_id,delivery_fee,minimum_fee,total_charges,0.0,service_charges,tax_percetage,rating, show_cart,payment_over_due,dispensaryProductList,
                    service_charges,delivery_fee_string, promotion_delivery_fee_string,paymentMethodOptions_delivery,paymentMethodOptions_pickup,
                    paymentMethodOptions_dine,tax_on_tip,tax_on_delivery_fees,is_apply_tip,disclaimerNote );

            // Dine-in, pickup and alias are not constructor arguments, so they are set after the
            // object is built.
            dispensary.setDineInAvailable(is_dine_in_available);
            dispensary.setPickupAvailable(is_pickup_available);
            dispensary.setAlias(alias);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dispensary;

    }


    /**
     * Reads the saved-address list. Every key except apart_no is required, and the first entry
     * missing one ends the list. This Address constructor receives address_line1 twice, route in
     * the second slot, an empty string, and latitude before longitude.
     */
    public static ArrayList<Address> parseAddressDictionary(String data) {

        ArrayList<Address> addressList = new ArrayList<>();

        try{

            JSONObject jsonObject = new JSONObject(data);

            JSONArray addressDictionaryList = jsonObject.getJSONArray("address_dictionary");
            for (int i=0;i< addressDictionaryList.length(); i++){

                JSONObject jsonObject1 = addressDictionaryList.getJSONObject(i);
                String apart_no= "";

                String address_line1 = jsonObject1.getString("address_line1");
                String city = jsonObject1.getString("city");
                String state = jsonObject1.getString("state");
                String zip = jsonObject1.getString("zip");
                String country = jsonObject1.getString("country");

                if (jsonObject1.has("apart_no")) {
                     apart_no = jsonObject1.getString("apart_no");
                }

                Double logitude = jsonObject1.getDouble("longitude");
                Double latitude = jsonObject1.getDouble("latitude");
                String place_label = jsonObject1.getString("place_label");
                String notes = jsonObject1.getString("notes");
                int id =  jsonObject1.getInt("id");
                boolean isDefault = jsonObject1.getBoolean("is_default");
                String route = jsonObject1.getString("route");
                String house_building_no = jsonObject1.getString("house_building_no");

                Address address = new Address(address_line1, route,city,state,zip,country,address_line1,"",
                        apart_no,house_building_no,place_label,notes,latitude,logitude,id,isDefault);

                addressList.add(address);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "parseAddressDictionary: "+e.getMessage() );
        }

        return addressList;
    }


    /**
     * org.json parses the string first, so malformed input fails there. Gson then maps the text
     * turned back out of that object. Any exception yields null.
     */
    public static DeliveryTimingModel parseSlotTimingDictionary(String jsonObject) {

        DeliveryTimingModel deliveryTimingModel = null;
        Gson gson = new Gson();
        try{

            JSONObject jsonObject1 = new JSONObject(jsonObject);
            deliveryTimingModel = gson.fromJson(jsonObject1.toString(),DeliveryTimingModel.class);

        }catch (Exception e){
            e.printStackTrace();
        }

        return deliveryTimingModel;
    }

    /**
     * Has no exception handling: Gson errors, and the NullPointerException from a null array, go
     * to the caller. The TypeToken supplies the generic list type to Gson.
     */
    public static ArrayList<DeliveryPkgModel> parseDeliveryPackages(JSONArray jsonArray) {
        Type deleiveryPkgListType = new TypeToken<ArrayList<DeliveryPkgModel>>(){}.getType();
        Gson gson = new Gson();
        return gson.fromJson(jsonArray.toString(),deleiveryPkgListType);
    }

    /**
     * Maps one package object with Gson. Errors are not caught and go to the caller.
     */
    public static DeliveryPkgModel parseDeliveryPkg(JSONObject jsonObject) {
        Gson gson = new Gson();
        return gson.fromJson(jsonObject.toString(),DeliveryPkgModel.class);
    }

    /**
     * Same pattern as parseDeliveryPackages, for the selected-package list type. Errors go to the
     * caller.
     */
    public static ArrayList<SelectedDeliveryPkgModel> parseSelectedDeliveryPkg(JSONArray jsonArray) {
        Type selectedDeleiveryPkgType = new TypeToken<ArrayList<SelectedDeliveryPkgModel>>(){}.getType();
        Gson gson = new Gson();
        return gson.fromJson(jsonArray.toString(),selectedDeleiveryPkgType);
    }


    /**
     * Maps the category array with Gson through a list TypeToken. Errors go to the caller.
     */
    public static ArrayList<CategoryModel> parseCategory(JSONArray jsonArray) {
        Gson gson = new Gson();

        Type categoryType = new TypeToken<ArrayList<CategoryModel>>(){}.getType();
        return gson.fromJson(jsonArray.toString(),categoryType);

    }



    /**
     * Same pattern as parseCategory, for SubcategoryModel elements.
     */
    public static ArrayList<SubcategoryModel> parseSubcategory(JSONArray jsonArray) {
        Gson gson = new Gson();

        Type categoryType = new TypeToken<ArrayList<SubcategoryModel>>(){}.getType();
        return gson.fromJson(jsonArray.toString(),categoryType);

    }

    /**
     * Always returns a model. Its message is set only when show_on_mobile is true, and both keys
     * are required, so a missing one leaves the model without a message.
     */
    public static AlertBannerResponseModel parseAlertNotice (String data){

        AlertBannerResponseModel model = new AlertBannerResponseModel();
        Gson gson = new Gson();
        try{

            JSONObject jsonObject = new JSONObject(data);
            String message = jsonObject.getString("mobile_notice");
            Boolean show_on_mobile = jsonObject.getBoolean("show_on_mobile");

            if (show_on_mobile){

                model.setMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }


}
