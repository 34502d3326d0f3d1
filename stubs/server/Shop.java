/*
 * Stand-in for the app's backend server: start-up data (free deliveries, cities, notices,
 * promotions), business categories, stores and their outlets, product catalogue, reviews,
 * variant modifiers, custom order forms and the wish list, all read from the catalogue.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.BackendServer.*;

/**
 * Installs request handlers into the server's route map under action names; each handler reads the
 * JSON body of a Call and builds a JSON reply from the server's in-memory catalogue maps
 * (businesses, outlets, products, categories, sub-categories, variants, cities). The business and
 * product lookups throw ApiError code 4 for unknown ids, and the business lookup also resolves an
 * outlet id or a case-insensitive alias to its business. Store listings, product searches, reviews
 * and the wish list are filtered, sometimes sorted, and then cut into pages by page() with a
 * per-route default limit. Products are shaped by product() and variant(), and businesses by
 * listing(). Only the wish-list add and remove handlers change stored data, by editing the user's
 * wish_list array.
 */
class Shop {
    private final BackendServer srv;
    private static final String[] DAYS = {"", "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};

    Shop(BackendServer srv) { this.srv = srv; }

    void register() {
        Map<String, Handler> r = srv.routes;
        r.put("get_default_free_delivery_count", c -> obj("free_delivery_count", srv.cat.get("free_delivery_count"), "home_text", srv.cat.get("home_text")));
        r.put("validate_zip", this::cities);
        r.put("get_promotion_banner", this::promotions);
        r.put("get_business_category", this::businessCategories);
        r.put("get_notices", c -> {
            JsonObject n = o(o(srv.cat, "notices"), String.valueOf(i(c.body, "city_id", -1)));
            return obj("success", true, "mobile_notice", s(n, "mobile_notice"), "show_on_mobile", b(n, "show_on_mobile"));
        });
        r.put("get_business_outlets", this::outletListing);
        r.put("get_business_detail", this::detail);
        r.put("get_outlets", c -> {
            List<JsonElement> items = new ArrayList<>();
            for (JsonElement e : a(business(c.body, "business_id"), "outlets")) {
                JsonObject ou = e.getAsJsonObject();
                items.add(obj("id", ou.get("id"), "name", s(ou, "name"), "address", ou.get("address"), "image", srv.url(s(ou, "image"))));
            }
            return obj("success", true, "items", arr(items));
        });
        r.put("get_dispensary_product", this::featured);
        r.put("get_category_list", c -> {
            JsonObject b = business(c.body, "dispensary_id");
            List<JsonElement> list = new ArrayList<>();
            for (JsonObject cat : srv.categories.values())
                if (i(cat, "business_id", -1) == i(b, "id", 0))
                    list.add(obj("id", cat.get("id"), "name", s(cat, "name"), "category_image", srv.url(s(cat, "category_image"))));
            return arr(list);
        });
        r.put("get_sub_category_list", c -> {
            List<JsonElement> list = new ArrayList<>();
            for (JsonObject sc : srv.subCategories.values())
                if (i(sc, "category_id", -1) == i(c.body, "category_id", 0))
                    list.add(obj("id", sc.get("id"), "name", s(sc, "name"), "category_image", srv.url(s(sc, "category_image"))));
            return arr(list);
        });
        r.put("get_products_via_category", c -> productSearch(c, business(c.body, "business_outlet_id")));
        r.put("search_product", c -> productSearch(c, business(c.body, "dispensary_id")));
        r.put("get_all_products", c -> productSearch(c, null));
        r.put("rating_detail_list", c -> {
            JsonObject b = business(c.body, "dispensary_id");
            List<JsonElement> list = new ArrayList<>();
            for (JsonElement e : a(b, "reviews")) list.add(0, e);
            JsonObject p = page(list, i(c.body, "page", 0), i(c.body, "limit", 25));
            p.addProperty("success", true);
            return p;
        });
        r.put("get_product_detail", this::productDetail);
        r.put("get_variant_detail", c -> {
            JsonObject v = srv.variants.get(i(c.body, "variant_id", -1));
            if (v == null) throw new ApiError(4, "This item does not exist");
            return obj("no_options", v.get("no_options"), "modifiers", v.get("modifiers"), "addons", v.get("addons"));
        });
        r.put("display_custom_order_form", c -> {
            JsonObject b = business(c.body, "business_id"), form = o(b, "custom_order_form");
            List<JsonElement> groups = new ArrayList<>();
            for (JsonElement g : a(form, "groups")) {
                List<JsonElement> options = new ArrayList<>();
                for (JsonElement op : a(g.getAsJsonObject(), "options")) options.add(obj("option", op));
                groups.add(obj("group_name", s(g.getAsJsonObject(), "group_name"), "add_option", arr(options)));
            }
            return obj("success", true, "has_custom_order_form", !groups.isEmpty(),
                    "data", obj("title", s(form, "title"), "custom_order_details", arr(groups)));
        });
        r.put("get_wish_list", this::wishList);
        r.put("add_product_to_wishlist", c -> {
            JsonObject u = srv.user(c);
            JsonObject p = product(i(c.body, "product_id", -1));
            if (wished(u, p) == null)
                a(u, "wish_list").add(obj("id", srv.nextId(), "business_id", p.get("business_id"), "product_id", p.get("id")));
            return Account.ok("Added to your wish list");
        });
        r.put("remove_product_from_wish_list", c -> {
            JsonObject u = srv.user(c);
            JsonElement w = wished(u, product(i(c.body, "product_id", -1)));
            if (w != null) a(u, "wish_list").remove(w);
            return Account.ok("Removed from your wish list");
        });
    }

    // ---------------------------------------------------------------- lookups

    /**
     * A business by id; an outlet id also finds its business (banners and tiles send outlet ids),
     * and so does its alias (a scanned store code opens the store by alias).
     */
    JsonObject business(JsonObject q, String key) {
        int id = i(q, key, -1);
        JsonObject b = srv.businesses.containsKey(id) ? srv.businesses.get(id) : srv.outletBusiness.get(id);
        for (JsonObject x : srv.businesses.values()) if (b == null && !s(x, "alias").isEmpty() && s(x, "alias").equalsIgnoreCase(s(q, key))) b = x;
        if (b == null) throw new ApiError(4, "This store does not exist");
        return b;
    }

    JsonObject product(int id) {
        JsonObject p = srv.products.get(id);
        if (p == null) throw new ApiError(4, "This item does not exist");
        return p;
    }

    private JsonElement wished(JsonObject u, JsonObject p) {
        if (u == null) return null;
        for (JsonElement e : a(u, "wish_list")) if (i(e.getAsJsonObject(), "product_id", -1) == i(p, "id", 0)) return e;
        return null;
    }

    String cityName(int id) {
        return srv.cities.containsKey(id) ? s(srv.cities.get(id), "city") : "";
    }

    static int legalStatus(JsonObject businessCategory, int cityId) {
        return i(o(businessCategory, "legal_status"), String.valueOf(cityId), 103);
    }

    double rating(JsonObject b) {
        JsonArray reviews = a(b, "reviews");
        double sum = 0;
        for (JsonElement e : reviews) sum += d(e.getAsJsonObject(), "rating", 0);
        return reviews.size() == 0 ? 0 : r2(sum / reviews.size());
    }

    /** The outlet nearest to a point (the first when the point is unknown), and its distance in km. */
    JsonObject nearestOutlet(JsonObject b, double lat, double lng) {
        JsonObject best = null;
        double bestKm = Double.MAX_VALUE;
        for (JsonElement e : a(b, "outlets")) {
            JsonObject ad = o(e.getAsJsonObject(), "address");
            double k = lat == 0 && lng == 0 ? 0 : km(lat, lng, d(ad, "latitude", 0), d(ad, "longitude", 0));
            if (k < bestKm) { bestKm = k; best = e.getAsJsonObject(); }
        }
        return best;
    }

    static double cashTax(JsonObject b, JsonObject p) { return b(p, "tax_exempt") ? 0 : d(b, "cash_tax_percentage", 0); }

    static double cardTax(JsonObject b, JsonObject p) { return b(p, "tax_exempt") ? 0 : d(b, "card_tax_percentage", 0); }

    // ---------------------------------------------------------------- start-up

    private JsonElement cities(Call c) {
        String zip = s(c.body, "zip").trim();
        List<JsonElement> list = new ArrayList<>();
        for (JsonObject city : srv.cities.values()) {
            boolean all = zip.isEmpty() || zip.equals("-1");
            boolean match = false;
            for (JsonElement z : a(city, "zips")) match |= zip.startsWith(z.getAsString());
            if (all || match)
                list.add(obj("city", s(city, "city"), "city_short_name", s(city, "city_short_name"), "country", s(city, "country"),
                        "image", srv.url(s(city, "image")), "id", city.get("id"), "latitude", city.get("latitude"), "longitude", city.get("longitude")));
        }
        JsonObject reply = obj("success", true, "city_list", arr(list));
        if (list.isEmpty()) { reply.addProperty("rest_error_code", 4); reply.addProperty("message", "We don't serve this area yet"); }
        return reply;
    }

    private JsonElement promotions(Call c) {
        JsonObject u = srv.guest(c);
        List<JsonElement> banners = new ArrayList<>(), categories = new ArrayList<>(), trending = new ArrayList<>(), mine = new ArrayList<>();
        for (JsonElement e : srv.cat.getAsJsonArray("banners")) {
            JsonObject bn = e.getAsJsonObject();
            banners.add(obj("name", s(bn, "name"), "city_id", cityName(i(bn, "city_id", -1)), "outlet_id", bn.get("outlet_id"),
                    "image_url", srv.url(s(bn, "image_url")), "business_category_id", srv.outletBusiness.get(i(bn, "outlet_id", -1)).get("business_category_id")));
        }
        for (JsonObject bc : srv.businessCategories.values())
            categories.add(obj("business_category_id", bc.get("id"), "category_name", s(bc, "name"),
                    "category_description", s(bc, "description"), "image_url", srv.url(s(bc, "image")), "outline_color", s(bc, "border_hexadecimal")));
        List<Integer> ordered = srv.orders.businessesOrderedFrom(u);
        for (JsonObject b : srv.businesses.values()) {
            JsonObject tile = obj("outlet_id", a(b, "outlets").get(0).getAsJsonObject().get("id"), "name", s(b, "name"),
                    "city", cityName(i(b, "city_id", -1)), "business_category_id", b.get("business_category_id"), "alias", s(b, "alias"),
                    "rating", rating(b), "square_logo_image", srv.url(s(b, "square_logo_image")));
            if (b(b, "trending")) trending.add(tile);
            if (ordered.contains(i(b, "id", 0))) mine.add(tile);
        }
        return obj("success", true, "promotion_banner_list", arr(banners), "business_categories_list", arr(categories),
                "trending_businesses_list", arr(trending), "my_stores", arr(mine));
    }

    private JsonElement businessCategories(Call c) {
        int city = i(c.body, "city_id", -1);
        List<JsonElement> list = new ArrayList<>();
        for (JsonObject bc : srv.businessCategories.values())
            list.add(obj("id", bc.get("id"), "name", s(bc, "name"), "image", srv.url(s(bc, "image")),
                    "category_tile_image", srv.url(s(bc, "category_tile_image")), "legal_status", legalStatus(bc, city),
                    "background_hexadecimal", s(bc, "background_hexadecimal"), "border_hexadecimal", s(bc, "border_hexadecimal")));
        return obj("success", true, "business_list", arr(list));
    }

    // ---------------------------------------------------------------- stores

    private JsonElement outletListing(Call c) {
        JsonObject q = c.body, u = srv.guest(c);
        int city = i(q, "city_id", -1), category = i(q, "business_category_id", -1);
        double lat = d(q, "selected_latitude", 0), lng = d(q, "selected_longitude", 0);
        if (lat == 0 && lng == 0) { lat = d(q, "latitude", 0); lng = d(q, "longitude", 0); }
        String search = s(q, "search_string").trim().toLowerCase();
        int min = i(q, "price_range_min", -1), max = i(q, "price_range_max", -1);
        List<JsonObject> found = new ArrayList<>();
        Map<JsonObject, Double> distance = new LinkedHashMap<>();
        for (JsonObject b : srv.businesses.values()) {
            if (i(b, "city_id", -1) != city || i(b, "business_category_id", -1) != category) continue;
            if (b(q, "is_online_payment") && !b(o(b, "delivery_payment_options"), "is_online_payment")) continue;
            JsonObject dl = o(b, "delivery");
            if (b(q, "is_free_delivery") && d(dl, "first_zone_charges", 0) + d(dl, "over_night_charges", 0) + d(dl, "days_charges", 0) > 0) continue;
            boolean text = search.isEmpty() || (s(b, "name") + " " + s(b, "alias") + " " + s(b, "about")).toLowerCase().contains(search);
            boolean priced = min < 0 && max < 0;
            for (JsonObject p : srv.products.values()) {
                if (i(p, "business_id", -1) != i(b, "id", 0)) continue;
                text |= s(p, "name").toLowerCase().contains(search);
                for (JsonElement v : a(p, "variants")) {
                    text |= s(v.getAsJsonObject(), "bar_code").equalsIgnoreCase(search);
                    double price = d(v.getAsJsonObject(), "price", 0);
                    priced |= (min < 0 || price >= min) && (max < 0 || price <= max);
                }
            }
            if (!text || !priced) continue;
            JsonObject outlet = nearestOutlet(b, lat, lng);
            JsonObject ad = o(outlet, "address");
            distance.put(b, lat == 0 && lng == 0 ? 0 : r2(km(lat, lng, d(ad, "latitude", 0), d(ad, "longitude", 0))));
            found.add(b);
        }
        int sort = i(q, "filter_type", -1);
        if (sort == 0) found.sort(Comparator.comparingDouble(distance::get));
        else if (sort == 1) found.sort(Comparator.comparing(b -> s(b, "name").toLowerCase()));
        else if (sort == 2) found.sort(Comparator.comparing((JsonObject b) -> s(b, "updated_on")).reversed());
        else if (sort == 3) found.sort(Comparator.comparingDouble((JsonObject b) -> a(b, "reviews").size() * rating(b)).reversed());
        List<JsonElement> items = new ArrayList<>();
        for (JsonObject b : found) items.add(listing(b, nearestOutlet(b, lat, lng), distance.get(b), u));
        JsonObject reply = page(items, i(q, "page", 0), i(q, "limit", 100));
        JsonObject bc = srv.businessCategories.get(category);
        reply.addProperty("category_id", category);
        reply.addProperty("legal_status", bc == null ? 102 : legalStatus(bc, city));
        reply.addProperty("success", true);
        return reply;
    }

    /** The listing form of a business, served from one of its outlets. */
    JsonObject listing(JsonObject b, JsonObject outlet, double distance, JsonObject u) {
        JsonObject dl = o(b, "delivery");
        double fee = d(dl, i(dl, "business_type", 1) == 0 ? "days_charges" : "first_zone_charges", 0);
        int free = u == null ? 0 : i(u, "free_delivery_count", 0);
        // what a delivery from here is charged: nothing while free deliveries are left, as priced at checkout
        double charged = free > 0 ? 0 : fee;
        List<JsonElement> featured = new ArrayList<>();
        for (JsonObject p : srv.products.values())
            if (i(p, "business_id", -1) == i(b, "id", 0) && b(p, "featured") && featured.size() < 6) featured.add(product(p, u));
        return obj("id", s(b, "id"), "outlet_id", s(outlet, "id"), "name", s(b, "name"), "alias", s(b, "alias"), "distance", distance,
                "address", outlet.get("address"), "img_url", srv.url(s(b, "image")), "phone_number", s(b, "phone_number"),
                "country_code", s(b, "country_code"), "about", s(b, "about"), "square_image", srv.url(s(b, "square_image")),
                "square_logo_image", srv.url(s(b, "square_logo_image")), "delivery_fee", free > 0 ? "Free" : String.format("%.2f", fee),
                "minimum_fee", String.format("%.2f", d(dl, "minimum_order", 0)), "total_charges", charged, "delivery_charges", charged,
                "tax_percentage", d(b, "cash_tax_percentage", 0), "rating", rating(b), "show_cart", b(b, "show_cart"),
                "payment_over_due", b(b, "payment_over_due"), "delivery_payment_options", b.get("delivery_payment_options"),
                "pickup_payment_options", b.get("pickup_payment_options"), "dine_in_payment_options", b.get("dine_in_payment_options"),
                "is_pickup_available", b(b, "is_pickup_available"), "is_dine_in_available", b(b, "is_dine_in_available"),
                "business_category_id", b.get("business_category_id"), "product_list", arr(featured),
                "tax_on_tip", d(b, "tax_on_tip", 0), "tax_on_delivery_fees", d(b, "tax_on_delivery_fees", 0),
                "is_apply_tip", b(b, "is_apply_tip"), "disclaimer_note", s(b, "disclaimer_note"),
                "delivery_fee_string", fee == 0 ? "Free delivery" : String.format("Delivery from %.2f", fee),
                "promotion_delivery_fee_string", free > 0 ? "You have " + free + " free deliveries" : "");
    }

    private JsonElement detail(Call c) {
        JsonObject b = business(c.body, "dispensary_id");
        JsonObject outlet = srv.outlets.containsKey(i(c.body, "outlet_id", -1)) && srv.outletBusiness.get(i(c.body, "outlet_id", -1)) == b
                ? srv.outlets.get(i(c.body, "outlet_id", -1)) : a(b, "outlets").get(0).getAsJsonObject();
        int products = 0;
        for (JsonObject p : srv.products.values()) if (i(p, "business_id", -1) == i(b, "id", 0)) products++;
        List<JsonElement> times = new ArrayList<>();
        for (int day = 1; day <= 7; day++)
            times.add(obj("day", DAYS[day], "open", s(b, "open_time"), "close", s(b, "close_time"), "full_day", b(b, "full_day"), "index", day));
        JsonObject form = o(b, "custom_order_form");
        JsonObject dp = o(b, "delivery_payment_options");
        return obj("success", true, "id", b.get("id"), "outlet_id", outlet.get("id"), "name", s(b, "name"), "alias", s(b, "alias"),
                "phone_number", s(b, "phone_number"), "country_code", s(b, "country_code"), "email", s(b, "email"),
                "manager_name", s(b, "manager_name"), "manager_email", s(b, "manager_email"), "time_zone", s(b, "time_zone"),
                "open_time", s(b, "open_time"), "close_time", s(b, "close_time"), "full_day", b(b, "full_day"), "about", s(b, "about"),
                "state", s(o(outlet, "address"), "state"), "image", srv.url(s(b, "image")), "square_image", srv.url(s(b, "square_image")),
                "square_logo_image", srv.url(s(b, "square_logo_image")), "product_count", products, "status", i(b, "status", 1),
                "review_count", a(b, "reviews").size(), "rating", rating(b), "is_web", b(b, "is_web"), "is_mobile", b(b, "is_mobile"),
                "show_cart_on_mobile", b(b, "show_cart"), "cart_unavail_head", "Cart unavailable",
                "cart_unavail_text", s(b, "name") + " takes orders by phone only", "tax_percentage", d(b, "cash_tax_percentage", 0),
                "is_pickup_available", b(b, "is_pickup_available"), "is_dine_in_available", b(b, "is_dine_in_available"),
                "is_cod", b(dp, "is_cod"), "is_online", b(dp, "is_online_payment"), "is_online_payment", b(dp, "is_online_payment"),
                "is_bank_transfer", b(dp, "is_bank_transfer"), "is_mpos", b(dp, "is_mpos"),
                "delivery_payment_options", dp, "pickup_payment_options", b.get("pickup_payment_options"),
                "dine_in_payment_options", b.get("dine_in_payment_options"), "address", outlet.get("address"), "time_list", arr(times),
                "has_custom_order_form", a(form, "groups").size() > 0, "custom_order_title", s(form, "title"),
                "custom_title_image", srv.url(s(form, "image")), "tax_on_tip", d(b, "tax_on_tip", 0),
                "tax_on_delivery_fees", d(b, "tax_on_delivery_fees", 0), "is_apply_tip", b(b, "is_apply_tip"),
                "disclaimer_note", s(b, "disclaimer_note"));
    }

    // ---------------------------------------------------------------- products

    JsonObject variant(JsonObject b, JsonObject p, JsonObject v) {
        double price = d(v, "price", 0), compare = d(v, "compare_price", 0), cash = cashTax(b, p), card = cardTax(b, p);
        boolean mods = v.has("modifiers") && !v.get("modifiers").isJsonNull() || v.has("addons") && !v.get("addons").isJsonNull()
                || v.has("no_options") && !v.get("no_options").isJsonNull();
        return obj("id", v.get("id"), "sku", s(v, "sku"), "policy", "deny", "option_name", s(v, "option_name"), "option_value", s(v, "option_value"),
                "bar_code", s(v, "bar_code"), "product_name", s(p, "name"), "image", srv.url(s(v, "image").isEmpty() ? s(p, "image") : s(v, "image")),
                "inventory_count", i(v, "inventory_count", 0), "price", price, "compare_price", compare, "is_on_sale", compare > price,
                "cash_tax_percentage", cash, "card_tax_percentage", card, "cash_tax_price", r2(price * cash / 100),
                "card_tax_price", r2(price * card / 100), "has_modifier", mods, "modifiers", v.get("modifiers"), "addons", v.get("addons"),
                "no_options", v.get("no_options"));
    }

    /** The list form of a product (§3.4), with the requesting user's wish-list flag. */
    JsonObject product(JsonObject p, JsonObject u) {
        JsonObject b = srv.businesses.get(i(p, "business_id", -1));
        JsonArray vs = new JsonArray();
        for (JsonElement v : a(p, "variants")) vs.add(variant(b, p, v.getAsJsonObject()));
        return obj("id", p.get("id"), "name", s(p, "name"), "vendor", s(p, "vendor"), "description", s(p, "description"),
                "image", srv.url(s(p, "image")), "product_type", s(p, "product_type"), "tax_exempt", b(p, "tax_exempt"),
                "business_id", p.get("business_id"), "category_id", p.get("category_id"), "sub_category_id", p.get("sub_category_id"),
                "is_wish_list", wished(u, p) != null, "variant", vs);
    }

    private JsonElement featured(Call c) {
        JsonObject b = business(c.body, "dispensary_id"), u = srv.guest(c);
        boolean onlyFeatured = b(c.body, "is_featured");
        List<JsonElement> groups = new ArrayList<>();
        for (JsonObject cat : srv.categories.values()) {
            if (i(cat, "business_id", -1) != i(b, "id", 0)) continue;
            JsonArray list = new JsonArray();
            for (JsonObject p : srv.products.values())
                if (i(p, "category_id", -1) == i(cat, "id", 0) && (!onlyFeatured || b(p, "featured"))) list.add(product(p, u));
            if (list.size() > 0) groups.add(obj("category", obj("category_name", s(cat, "name"), "id", cat.get("id")), "products", list));
        }
        JsonObject reply = page(groups, i(c.body, "page", 0), i(c.body, "limit", 4));
        reply.addProperty("success", true);
        return reply;
    }

    /** Products of a business (all businesses when b is null) by category, sub-category, price and text. */
    private JsonElement productSearch(Call c, JsonObject b) {
        JsonObject q = c.body, u = srv.guest(c);
        String search = s(q, "search_string").trim().toLowerCase();
        int category = i(q, "category_id", -1), sub = i(q, "sub_category_id", -1);
        int min = i(q, "price_range_min", -1), max = i(q, "price_range_max", -1);
        List<JsonElement> found = new ArrayList<>();
        for (JsonObject p : srv.products.values()) {
            if (b != null && i(p, "business_id", -1) != i(b, "id", 0)) continue;
            if (category >= 0 && i(p, "category_id", -1) != category || sub >= 0 && i(p, "sub_category_id", -1) != sub) continue;
            boolean text = search.isEmpty() || (s(p, "name") + " " + s(p, "vendor") + " " + s(p, "description")).toLowerCase().contains(search);
            boolean priced = false;
            for (JsonElement e : a(p, "variants")) {
                JsonObject v = e.getAsJsonObject();
                text |= s(v, "bar_code").equalsIgnoreCase(search) || s(v, "sku").equalsIgnoreCase(search);
                double price = d(v, "price", 0);
                priced |= (min < 0 || price >= min) && (max < 0 || price <= max);
            }
            if (text && priced) found.add(product(p, u));
        }
        JsonObject reply = page(found, i(q, "page", 0), i(q, "limit", 25));
        reply.addProperty("success", true);
        return reply;
    }

    private JsonElement productDetail(Call c) {
        JsonObject p = product(i(c.body, "product_id", -1)), u = srv.guest(c), list = product(p, u);
        JsonArray images = new JsonArray();
        images.add(srv.url(s(p, "image")));
        for (JsonElement e : a(p, "image_list")) images.add(srv.url(e.getAsString()));
        return obj("success", true, "product_id", p.get("id"), "title", s(p, "name"), "vendor", s(p, "vendor"), "vendor_id", i(p, "vendor_id", 0),
                "description", s(p, "description"), "collection", s(p, "collection"), "type", s(p, "product_type"),
                "type_id", i(p, "type_id", 0), "sub_type", s(p, "sub_type"), "tax_exempt", b(p, "tax_exempt"),
                "is_dispensary_product", true, "is_wish_list", list.get("is_wish_list"), "image", srv.url(s(p, "image")),
                "image_list", images, "business_id", p.get("business_id"), "variant", list.get("variant"));
    }

    private JsonElement wishList(Call c) {
        JsonObject u = srv.user(c);
        String search = s(c.body, "search_string").trim().toLowerCase();
        List<JsonElement> items = new ArrayList<>();
        for (JsonElement e : a(u, "wish_list")) {
            JsonObject w = e.getAsJsonObject(), p = srv.products.get(i(w, "product_id", -1));
            if (p == null || !s(p, "name").toLowerCase().contains(search)) continue;
            JsonObject b = srv.businesses.get(i(p, "business_id", -1));
            JsonArray one = new JsonArray();
            one.add(product(p, u));
            items.add(obj("id", w.get("id"), "business_id", b.get("id"), "business_name", s(b, "name"), "show_cart", b(b, "show_cart"),
                    "product", one, "business_detail_mobile_dictionary", listing(b, a(b, "outlets").get(0).getAsJsonObject(), 0, u)));
        }
        JsonObject reply = page(items, i(c.body, "page", 0), i(c.body, "limit", 25));
        reply.addProperty("success", true);
        return reply;
    }
}
