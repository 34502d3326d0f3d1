/*
 * Stand-in for the app's backend server: carts priced from the catalogue (stock, prices,
 * modifiers, cash/card taxes, delivery zones, free deliveries and packages), delivery slots,
 * checkout for delivery/pickup/dine-in, orders and their status, tracking, ratings, and the
 * delivery packages a user buys.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import static server.BackendServer.*;

class Orders {
    private final BackendServer srv;
    final List<JsonObject> orders = new ArrayList<>();
    private int driverTurn;
    private static final String[] WEEK = {"", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};
    private static final String[] GATEWAYS = {"Cash on delivery", "Online payment", "Bank transfer", "mPOS", "Card"};

    Orders(BackendServer srv) { this.srv = srv; }

    void register() {
        Map<String, Handler> r = srv.routes;
        r.put("get_slot_timing_of_outlet_before_check_out", c -> {
            Quote q = quote(c, srv.guest(c), null);
            return q.failure != null ? q.failure : timing(q, true, "");
        });
        r.put("check_out", c -> checkOut(c, "delivery"));
        r.put("pick_up_check_out", c -> checkOut(c, "pickup"));
        r.put("dine_in_check_out", c -> checkOut(c, "dinein"));
        r.put("dine_in_verify_location", c -> {
            srv.guest(c);
            JsonObject outlet = srv.outlets.get(i(c.body, "outlet_id", -1));
            double lat = d(c.body, "latitude", 0), lng = d(c.body, "longitude", 0);
            if (outlet == null || lat == 0 && lng == 0) return obj("success", false, "show_popup", false, "message", "Location unknown");
            JsonObject ad = o(outlet, "address");
            boolean away = km(lat, lng, d(ad, "latitude", 0), d(ad, "longitude", 0)) > 0.2;
            return obj("success", true, "show_popup", away, "message", away ? "You are not at " + s(outlet, "name") : "Welcome");
        });
        r.put("get_order_listing", this::listing);
        r.put("cancel_order", c -> {
            JsonObject order = order(srv.user(c), s(c.body, "order_id"));
            if (i(order, "status", 0) != 0) return obj("success", false, "message", "This order is already being prepared");
            restock(order, 1);
            order.addProperty("status", 7);
            return Account.ok("Order cancelled");
        });
        r.put("track_order", c -> tracking(order(srv.user(c), s(c.body, "order_id"))));
        r.put("get_driver_position", c -> position(order(srv.user(c), s(c.body, "order_id"))));
        r.put("get_driver_profile", c -> driver(order(srv.user(c), s(c.body, "order_id"))));
        r.put("get_order_detail", c -> {
            JsonObject order = order(srv.user(c), s(c.body, "order_id"));
            JsonArray one = new JsonArray();
            one.add(listingItem(order));
            return obj("success", true, "driver", driver(order), "order", one);
        });
        r.put("get_pending_rating", this::pendingRating);
        r.put("rate_driver", c -> rate(c, true));
        r.put("cancel_rating", c -> rate(c, false));
        r.put("get_delivery_plan_packages", c -> {
            JsonObject u = srv.user(c);
            List<JsonElement> items = new ArrayList<>();
            for (JsonElement e : srv.cat.getAsJsonArray("packages")) items.add(plan(e.getAsJsonObject(), u));
            return obj("success", true, "items", arr(items));
        });
        r.put("subscription_packages_listing", c -> {
            List<JsonElement> items = new ArrayList<>();
            for (JsonElement e : a(srv.user(c), "subscriptions")) items.add(0, subscription(e.getAsJsonObject()));
            return obj("success", true, "items", arr(items));
        });
        r.put("buy_subscription_package", this::buyPackage);
    }

    // ---------------------------------------------------------------- pricing

    /** One cart priced against the catalogue. */
    static class Quote {
        JsonObject business, outlet, failure, entry, root, user, pkg;
        String mode;
        JsonArray lines = new JsonArray();
        double subTotal, tax, actual, charge, overnight, days, overnightFee, daysFee;
        boolean free;
        int gateway;
    }

    private Quote quote(Call c, JsonObject u, String mode) {
        Quote q = new Quote();
        q.root = c.body;
        q.user = u;
        JsonArray list = a(c.body, "data_list");
        if (list.size() == 0 || !list.get(0).isJsonObject()) throw new ApiError(5, "Your cart is empty");
        q.entry = list.get(0).getAsJsonObject();
        q.business = srv.shop.business(q.entry, "dispensary_id");
        q.mode = mode != null ? mode : q.entry.has("table_num") ? "dinein" : q.entry.has("pick_up_notes") ? "pickup" : "delivery";
        q.gateway = i(c.body, "payment_gateway", i(q.entry, "payment_gateway", 0));
        boolean cash = q.gateway == 0 || q.gateway == 2;
        if (b(q.business, "payment_over_due")) return fail(q, "Business unavailable", "");

        JsonArray changed = new JsonArray();
        for (JsonElement e : a(q.entry, "products")) {
            JsonObject line = e.getAsJsonObject();
            int qty = i(line, "quantity", 0);
            JsonObject v = srv.variants.get(i(line, "variant_id", -1));
            JsonObject p = v == null ? null : srv.variantProduct.get(i(v, "id", 0));
            boolean gone = p == null || i(p, "business_id", -1) != i(q.business, "id", 0);
            int available = gone ? 0 : i(v, "inventory_count", 0);
            double price = gone ? 0 : d(v, "price", 0);
            boolean priceChanged = !gone && Math.abs(price - d(line, "price", price)) > 0.005;
            if (gone || qty > available || priceChanged || qty <= 0) {
                changed.add(obj("product_id", line.get("product_id"), "variant_id", line.get("variant_id"), "available_quantity", available,
                        "quantity", qty, "order_quantity_is_zero", available == 0, "out_of_stock", qty > available,
                        "product_variant_name", gone ? "Item" : s(p, "name") + " " + s(v, "option_value"), "price_updated", priceChanged,
                        "is_on_sale", !gone && d(v, "compare_price", 0) > price, "updated_price", price));
                continue;
            }
            q.lines.add(orderLine(q, p, v, line, qty, cash));
        }
        if (changed.size() > 0) {
            JsonObject f = fail(q, "Some items in your cart have changed", "").failure;
            JsonArray oos = new JsonArray();
            oos.add(obj("order_update_required", true, "dispensary_id", s(q.business, "id"), "product", changed));
            f.add("out_of_stock_list", oos);
            return q;
        }

        JsonObject root = c.body;
        int outletId = i(root, "outlet_id", -1);
        boolean own = srv.outletBusiness.get(outletId) == q.business;
        JsonObject dest = o(root, "delivery_address");
        if (q.mode.equals("pickup")) {
            if (!own) throw new ApiError(4, "Please choose an outlet for pickup");
            q.outlet = srv.outlets.get(outletId);
        } else if (q.mode.equals("dinein")) {
            q.outlet = own ? srv.outlets.get(outletId) : a(q.business, "outlets").get(0).getAsJsonObject();
        } else {
            double lat = d(dest, "latitude", 0), lng = d(dest, "longitude", 0), best = Double.MAX_VALUE;
            for (JsonElement e : a(q.business, "outlets")) {
                JsonObject ou = e.getAsJsonObject(), ad = o(ou, "address");
                double k = km(lat, lng, d(ad, "latitude", 0), d(ad, "longitude", 0));
                if (k <= d(ou, "radius_km", 10) && k < best) { best = k; q.outlet = ou; }
            }
            if (q.outlet == null || lat == 0 && lng == 0)
                return fail(q, "We cannot deliver in your area yet", s(q.business, "name") + " cannot deliver to your area yet");
            JsonObject dl = o(q.business, "delivery");
            double first = d(dl, "first_zone_distance", 0), next = Math.max(0.1, d(dl, "next_zone_distance", 1));
            q.actual = d(dl, "first_zone_charges", 0) + (best <= first ? 0 : Math.ceil((best - first) / next) * d(dl, "next_zone_charges", 0));
            q.overnight = q.overnightFee = d(dl, "over_night_charges", 0);
            q.days = q.daysFee = d(dl, "days_charges", 0);
            if (i(dl, "business_type", 1) == 0)
                q.actual = "overnight".equals(s(root, "third_party_string")) ? q.overnight : q.days;
            q.actual = r2(q.actual);
            q.free = u != null && i(u, "free_delivery_count", 0) > 0;
            if (!q.free && u != null)
                for (JsonElement e : a(u, "subscriptions")) if (deliveriesLeft(e.getAsJsonObject()) > 0) { q.pkg = e.getAsJsonObject(); break; }
            double off = q.free ? Double.MAX_VALUE : q.pkg == null ? 0 : d(q.pkg, "off_price", 0);
            q.charge = r2(Math.max(0, q.actual - off));
            q.overnight = r2(Math.max(0, q.overnight - off));
            q.days = r2(Math.max(0, q.days - off));
        }
        return q;
    }

    private Quote fail(Quote q, String message, String withBusiness) {
        q.failure = timing(q, false, message);
        q.failure.addProperty("message_with_business", withBusiness);
        return q;
    }

    /** A priced cart line, kept in the order in the form the order listing shows. */
    private JsonObject orderLine(Quote q, JsonObject p, JsonObject v, JsonObject line, int qty, boolean cash) {
        double price = d(v, "price", 0), extras = 0;
        JsonArray mods = new JsonArray();
        for (JsonElement e : a(line, "modifiers")) {
            JsonObject m = e.getAsJsonObject(), chosen = o(m, "options");
            JsonObject known = option(a(v, "modifiers"), i(chosen, "id", -1));
            if (known == null) continue;
            extras += d(known, "price", 0);
            mods.add(obj("title", s(m, "title"), "options", obj("option_price", d(known, "price", 0), "option_name", s(known, "title"))));
        }
        JsonArray adds = new JsonArray();
        JsonArray addonGroup = new JsonArray();
        if (v.has("addons") && v.get("addons").isJsonObject()) addonGroup.add(v.get("addons"));
        for (JsonElement e : a(line, "addons")) {
            JsonObject known = option(addonGroup, i(e.getAsJsonObject(), "id", -1));
            if (known == null) continue;
            extras += d(known, "price", 0);
            adds.add(obj("price", d(known, "price", 0), "title", s(known, "title"), "id", known.get("id")));
        }
        double pct = cash ? Shop.cashTax(q.business, p) : Shop.cardTax(q.business, p);
        double unit = price + extras, sub = r2(unit * qty), tax = r2(sub * pct / 100);
        q.subTotal = r2(q.subTotal + sub);
        q.tax = r2(q.tax + tax);
        JsonObject vl = obj("name", s(p, "name"), "variant_description", s(v, "option_name") + ": " + s(v, "option_value"),
                "unit_price", fmt(d(v, "compare_price", 0) > price ? d(v, "compare_price", 0) : price), "sale_price", fmt(price),
                "unit_tax", fmt(r2(unit * pct / 100)), "tax_on_variant", fmt(tax), "img_url", srv.url(s(p, "image")),
                "is_on_sale", d(v, "compare_price", 0) > price, "tax_percentage", fmt(pct),
                "variant_modifier_price_string", extras > 0 ? "+ " + fmt(extras) : "", "variant_modifier_total_price_string", fmt(unit));
        if (mods.size() > 0) vl.add("modifiers", mods);
        if (adds.size() > 0) vl.add("addons", obj("title", s(o(v, "addons"), "title"), "options", adds));
        if (a(line, "no_options").size() > 0) vl.add("no_options", obj("title", s(o(v, "no_options"), "title"), "options", a(line, "no_options")));
        return obj("variant", vl, "quantity", qty, "sub_total", fmt(sub), "product_id", p.get("id"), "variant_id", v.get("id"),
                "sku", s(v, "sku"), "unit", unit, "price", price);
    }

    private static JsonObject option(JsonArray groups, int id) {
        for (JsonElement g : groups)
            for (JsonElement op : a(g.getAsJsonObject(), "options"))
                if (i(op.getAsJsonObject(), "id", -2) == id) return op.getAsJsonObject();
        return null;
    }

    static String fmt(double v) { return String.format(java.util.Locale.US, "%.2f", v); }

    /** The slot reply (DeliveryTimingModel); detail_dictionary is always there. */
    private JsonObject timing(Quote q, boolean success, String message) {
        JsonObject dl = o(q.business, "delivery");
        int type = q.mode.equals("delivery") ? i(dl, "business_type", 1) : 1;
        JsonArray tips = new JsonArray();
        for (JsonElement e : a(q.business, "tips")) tips.add(e);
        JsonObject dd = obj("business_type", type, "delivery_time_type", 1,
                "first_zone_distance", d(dl, "first_zone_distance", 0), "first_zone_charges", d(dl, "first_zone_charges", 0),
                "next_zone_distance", d(dl, "next_zone_distance", 0), "next_zone_charges", d(dl, "next_zone_charges", 0),
                "first_zone_distance_string", fmt(d(dl, "first_zone_distance", 0)) + " km",
                "next_zone_distance_string", fmt(d(dl, "next_zone_distance", 0)) + " km",
                "over_night_charges", q.overnight, "days_charges", q.days, "over_night_charges_calculated", q.overnightFee,
                "days_charges_calculated", q.daysFee, "delivery_rate_charges", q.charge, "delivery_rate_charges_actual", q.actual,
                "delivery_rate_charges_calculated", q.actual, "off_price_subscribed", r2(q.actual - q.charge),
                "off_price_subscribed_checked", q.free || q.pkg != null, "delivery_slot_list", success ? slots(q) : new JsonArray());
        return obj("success", success, "message", message, "message_with_business", "", "outlet_id", q.outlet == null ? 0 : i(q.outlet, "id", 0),
                "tip_value_list", tips, "detail_dictionary", dd);
    }

    /** Today and the next two days (Monday = 1 ... Sunday = 7) with the business's slots (UTC "HH:mm"). */
    private JsonArray slots(Quote q) {
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        int today = i(q.root, "current_day", (now.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1);
        String time = s(q.root, "current_time").matches("\\d\\d:\\d\\d") ? s(q.root, "current_time")
                : String.format("%02d:%02d", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
        JsonArray days = new JsonArray();
        for (int k = 0; k < 3; k++) {
            int index = (today - 1 + k) % 7 + 1;
            JsonArray list = new JsonArray();
            for (JsonElement e : a(q.business, "slots")) {
                JsonObject sl = e.getAsJsonObject();
                list.add(obj("open_time", s(sl, "open_time"), "close_time", s(sl, "close_time"), "cut_off_time", s(sl, "cut_off_time"),
                        "is_available", k > 0 || s(sl, "cut_off_time").compareTo(time) > 0));
            }
            days.add(obj("index", index, "day", WEEK[index], "slots", list));
        }
        return days;
    }

    // ---------------------------------------------------------------- checkout

    private JsonElement checkOut(Call c, String mode) {
        JsonObject u = srv.user(c);
        Quote q = quote(c, u, mode);
        if (q.failure != null) return q.failure;
        JsonObject opts = o(q.business, mode.equals("delivery") ? "delivery_payment_options" : mode.equals("pickup") ? "pickup_payment_options" : "dine_in_payment_options");
        String[] flag = {"is_cod", "is_online_payment", "is_bank_transfer", "is_mpos", "is_online_payment"};
        if (q.gateway < 0 || q.gateway > 4 || !b(opts, flag[q.gateway]))
            return obj("rest_error_code", 6, "success", false, "message", "The store's payment options have changed",
                    "is_cod", b(opts, "is_cod"), "is_online", b(opts, "is_online_payment"));
        JsonObject card = null;
        for (JsonElement e : a(u, "cards")) if (b(e.getAsJsonObject(), "primary")) card = e.getAsJsonObject();
        if ((q.gateway == 1 || q.gateway == 4) && card == null) throw new ApiError(5, "Please add a card first");
        if (mode.equals("delivery")) {
            double sent = d(q.entry, "delivery_charges", q.charge) - d(q.entry, "platform_fee", 0);
            if (Math.abs(sent - q.charge) > 0.01) {
                JsonObject f = timing(q, false, "Delivery charges have changed");
                f.addProperty("updated_business_charges", q.charge);
                f.addProperty("business_charges_updated", true);
                f.addProperty("updated_platform_fee", 0.0);
                f.addProperty("platform_fee_updated", false);
                f.addProperty("updated_tax_charges", d(q.business, q.gateway == 0 || q.gateway == 2 ? "cash_tax_percentage" : "card_tax_percentage", 0));
                f.addProperty("tax_charges_updated", false);
                return f;
            }
        }
        int dayIndex = i(c.body, "day_index", -1);
        String open = s(c.body, "open_time"), close = s(c.body, "close_time");
        if (!mode.equals("dinein") && c.body.has("day_index")) {
            boolean ok = false;
            for (JsonElement day : slots(q))
                for (JsonElement sl : a(day.getAsJsonObject(), "slots"))
                    ok |= i(day.getAsJsonObject(), "index", 0) == dayIndex && s(sl.getAsJsonObject(), "open_time").equals(open)
                            && b(sl.getAsJsonObject(), "is_available");
            if (!ok) return timing(q, false, "This delivery time is no longer available");
        }
        double tip = d(q.entry, "tip_amount", 0), tipTax = d(q.entry, "tip_tax", 0);
        int id = srv.nextId();
        JsonArray drivers = srv.cat.getAsJsonArray("drivers");
        JsonObject order = obj("id", id, "order_id", String.valueOf(700000 + id), "user_id", u.get("id"), "business_id", q.business.get("id"),
                "outlet_id", q.outlet.get("id"), "order_type", mode.equals("delivery") ? 1 : mode.equals("dinein") ? 2 : 3, "status", 0,
                "created", System.currentTimeMillis(), "lines", q.lines, "sub_total", q.subTotal, "tax", q.tax, "delivery_charge", q.charge,
                "delivery_charges_actual", q.actual, "off_price", r2(q.actual - q.charge), "is_package_delivery", q.pkg != null,
                "tip_amount", tip, "tip_tax", tipTax, "total", r2(q.subTotal + q.tax + q.charge + tip + tipTax), "gateway", q.gateway,
                "card_type", card == null ? -1 : s(card, "card_type").equalsIgnoreCase("visa") ? 4 : 5,
                "delivery_address", mode.equals("delivery") ? o(c.body, "delivery_address") : o(q.outlet, "address"),
                "day_index", dayIndex, "open_time", open, "close_time", close, "third_party_string", s(c.body, "third_party_string"),
                "notes", s(q.entry, "notes") + s(q.entry, "pick_up_notes"), "table_num", s(q.entry, "table_num"),
                "driver", mode.equals("delivery") ? drivers.get(driverTurn++ % drivers.size()) : null, "rating", "none",
                "rating_id", srv.nextId(), "dispensary_rating_id", srv.nextId());
        orders.add(order);
        restock(order, -1);
        if (q.free) u.addProperty("free_delivery_count", i(u, "free_delivery_count", 0) - 1);
        if (q.pkg != null) q.pkg.addProperty("used", i(q.pkg, "used", 0) + 1);
        return obj("success", true, "tracking_id", s(order, "order_id"), "helpline_number", s(srv.cat, "helpline_number"),
                "message", "Your order has been placed");
    }

    private void restock(JsonObject order, int sign) {
        for (JsonElement e : a(order, "lines")) {
            JsonObject v = srv.variants.get(i(e.getAsJsonObject(), "variant_id", -1));
            if (v != null) v.addProperty("inventory_count", i(v, "inventory_count", 0) + sign * i(e.getAsJsonObject(), "quantity", 0));
        }
    }

    // ---------------------------------------------------------------- orders

    /** A user's order by its number (or numeric id). */
    JsonObject order(JsonObject u, String number) {
        for (JsonObject o : orders)
            if (i(o, "user_id", -1) == i(u, "id", 0) && (s(o, "order_id").equals(number) || s(o, "id").equals(number))) return o;
        throw new ApiError(4, "This order does not exist");
    }

    boolean setStatus(String number, int status) {
        for (JsonObject o : orders)
            if (s(o, "order_id").equals(number)) {
                if (status == 7 && i(o, "status", 0) != 7) restock(o, 1);
                o.addProperty("status", status);
                if (status == 5 && s(o, "rating").equals("none")) o.addProperty("rating", "pending");
                return true;
            }
        return false;
    }

    List<Integer> businessesOrderedFrom(JsonObject u) {
        List<Integer> ids = new ArrayList<>();
        if (u != null) for (JsonObject o : orders) if (i(o, "user_id", -1) == i(u, "id", 0)) ids.add(i(o, "business_id", 0));
        return ids;
    }

    private static boolean past(int status) { return status == 5 || status == 6 || status == 7; }

    private JsonElement listing(Call c) {
        JsonObject u = srv.user(c);
        int type = i(c.body, "type", 0);
        List<Object[]> all = new ArrayList<>();
        for (JsonObject o : orders)
            if (i(o, "user_id", -1) == i(u, "id", 0) && (type == 0 || (type == 2) == past(i(o, "status", 0))))
                all.add(new Object[]{o.get("created").getAsLong(), listingItem(o)});
        for (JsonObject rq : srv.care.requests)
            if (i(rq, "client_id", -1) == i(u, "id", 0) && (type == 0 || (type == 2) == (i(rq, "order_text_status", 0) != 0)))
                all.add(new Object[]{rq.get("created").getAsLong(), srv.care.requestItem(rq)});
        all.sort((x, y) -> Long.compare((Long) y[0], (Long) x[0]));
        List<JsonElement> items = new ArrayList<>();
        for (Object[] x : all) items.add((JsonElement) x[1]);
        JsonObject reply = page(items, i(c.body, "page", 0), i(c.body, "limit", 10));
        reply.addProperty("success", true);
        return reply;
    }

    private JsonArray variantList(JsonObject order) {
        JsonArray list = new JsonArray();
        for (JsonElement e : a(order, "lines")) {
            JsonObject l = e.getAsJsonObject();
            list.add(obj("variant", l.get("variant"), "quantity", l.get("quantity"), "sub_total", l.get("sub_total")));
        }
        return list;
    }

    /** An order in the listing form (§3.6). */
    JsonObject listingItem(JsonObject o) {
        JsonObject b = srv.businesses.get(i(o, "business_id", -1));
        java.util.Date created = new java.util.Date(o.get("created").getAsLong());
        JsonObject item = obj("order_request", 0, "order_id", s(o, "order_id"), "id", o.get("id"),
                "unread_messages_count", srv.care.unreadFor(0, i(o, "id", 0)), "business_image", srv.url(s(b, "square_logo_image")),
                "business_name", s(b, "name"), "dispensary_name", s(b, "name"), "status", o.get("status"),
                "created_on", new java.text.SimpleDateFormat("MM/dd/yyyy").format(created),
                "order_text_time", new java.text.SimpleDateFormat("hh:mm a", java.util.Locale.US).format(created),
                "variant_list", variantList(o), "shipping_cost", fmt(d(o, "delivery_charge", 0)), "delivery_charge", fmt(d(o, "delivery_charge", 0)),
                "tax_percentage", fmt(d(b, "cash_tax_percentage", 0)), "tax_price", fmt(d(o, "tax", 0)), "gst", fmt(d(o, "tax", 0)),
                "order_type", o.get("order_type"), "total_price", fmt(d(o, "total", 0)), "sub_total", fmt(d(o, "sub_total", 0)),
                "country_code", s(b, "country_code"), "phone_number", s(b, "phone_number"), "off_price", d(o, "off_price", 0),
                "delivery_charges_calculated", d(o, "delivery_charges_actual", 0), "delivery_charges_actual", d(o, "delivery_charges_actual", 0),
                "is_package_delivery", b(o, "is_package_delivery"), "discount", 0.0, "discount_price", "0.00",
                "payment_method", GATEWAYS[i(o, "gateway", 0)], "tip_amount", d(o, "tip_amount", 0), "tip_tax", d(o, "tip_tax", 0),
                "notes", s(o, "notes"));
        if (i(o, "card_type", -1) >= 0) item.addProperty("card_type", i(o, "card_type", -1));
        if (!s(o, "third_party_string").isEmpty()) item.addProperty("third_party_string", s(o, "third_party_string"));
        if (!s(o, "open_time").isEmpty()) {
            item.addProperty("open_time", s(o, "open_time"));
            item.addProperty("close_time", s(o, "close_time"));
            item.addProperty("delivery_date", WEEK[Math.max(0, Math.min(7, i(o, "day_index", 0)))]);
        }
        return item;
    }

    // ---------------------------------------------------------------- tracking

    JsonObject driver(JsonObject order) {
        JsonObject dr = o(order, "driver");
        if (dr.size() == 0) throw new ApiError(4, "No driver for this order");
        double sum = 0;
        int n = 0;
        for (JsonObject o : orders)
            if (o.has("driver_rating") && s(o(o, "driver"), "id").equals(s(dr, "id"))) { sum += d(o, "driver_rating", 0); n++; }
        return obj("success", true, "id", dr.get("id"), "first_name", s(dr, "first_name"), "last_name", s(dr, "last_name"),
                "img_url", srv.url(s(dr, "img_url")), "phone_number", s(dr, "phone_number"), "country_code", s(dr, "country_code"),
                "email", s(dr, "email"), "date_of_birth", s(dr, "date_of_birth"), "rating", n == 0 ? 5.0 : r2(sum / n));
    }

    private JsonArray stops(JsonObject order) {
        JsonObject from = o(srv.outlets.get(i(order, "outlet_id", -1)), "address"), to = o(order, "delivery_address");
        JsonArray list = new JsonArray();
        list.add(obj("index", 0, "latitude", d(from, "latitude", 0), "longitude", d(from, "longitude", 0)));
        list.add(obj("index", 1, "latitude", d(to, "latitude", 0), "longitude", d(to, "longitude", 0)));
        return list;
    }

    /** The driver's position follows the status: at the outlet, on the way, near, at the door. */
    private JsonElement position(JsonObject order) {
        driver(order);
        JsonArray st = stops(order);
        JsonObject from = st.get(0).getAsJsonObject(), to = st.get(1).getAsJsonObject();
        int status = i(order, "status", 0);
        double f = status == 4 ? 0.5 : status == 9 ? 0.85 : status == 10 || status == 5 ? 1 : 0;
        double lat = d(from, "latitude", 0) + f * (d(to, "latitude", 0) - d(from, "latitude", 0));
        double lng = d(from, "longitude", 0) + f * (d(to, "longitude", 0) - d(from, "longitude", 0));
        double course = Math.toDegrees(Math.atan2(d(to, "longitude", 0) - d(from, "longitude", 0), d(to, "latitude", 0) - d(from, "latitude", 0)));
        return obj("success", true, "latitude", lat, "longitude", lng, "course", (course + 360) % 360, "order_list", st);
    }

    private JsonElement tracking(JsonObject order) {
        JsonObject item = listingItem(order), to = o(order, "delivery_address");
        JsonObject drop = obj("address_line1", s(to, "address_line1"), "street", s(to, "area"), "city", s(to, "city"), "state", s(to, "state"),
                "zip", s(to, "zip"), "area", s(to, "country"), "apart_no", s(to, "apart_no"), "latitude", d(to, "latitude", 0),
                "longitude", d(to, "longitude", 0), "house_building_no", s(to, "house_building_no"));
        int status = i(order, "status", 0);
        JsonObject ord = obj("order_id", item.get("order_id"), "status", status, "created_on", item.get("created_on"),
                "order_text_time", item.get("order_text_time"), "dispensary_name", item.get("dispensary_name"),
                "shipping_cost", item.get("shipping_cost"), "delivery_charge", item.get("delivery_charge"),
                "tax_percentage", item.get("tax_percentage"), "tax_price", item.get("tax_price"), "total", item.get("total_price"),
                "country_code", item.get("country_code"), "phone_number", item.get("phone_number"), "payment_method", item.get("payment_method"),
                "gst", item.get("gst"), "order_type", item.get("order_type"), "discount", 0.0, "discount_price", "0.00",
                "tip_amount", item.get("tip_amount"), "tip_tax", item.get("tip_tax"), "open_time", s(order, "open_time"),
                "close_time", s(order, "close_time"), "third_party_string", s(order, "third_party_string"),
                "day", WEEK[Math.max(0, Math.min(7, i(order, "day_index", 0)))]);
        if (item.has("card_type")) ord.add("card_type", item.get("card_type"));
        return obj("success", true, "driver", o(order, "driver").size() > 0 ? driver(order) : new JsonObject(), "order_list", stops(order),
                "is_track_order", status == 4 || status == 9 || status == 10, "delivery_man_type", 1, "drop_off_address", drop,
                "picup_address", o(srv.outlets.get(i(order, "outlet_id", -1)), "address"), "variant_list", variantList(order), "order", ord);
    }

    // ---------------------------------------------------------------- ratings

    private JsonElement pendingRating(Call c) {
        JsonObject u = srv.user(c);
        for (int k = orders.size() - 1; k >= 0; k--) {
            JsonObject o = orders.get(k);
            if (i(o, "user_id", -1) != i(u, "id", 0) || !s(o, "rating").equals("pending")) continue;
            JsonObject item = listingItem(o), b = srv.businesses.get(i(o, "business_id", -1));
            boolean driven = o(o, "driver").size() > 0;
            JsonObject reply = obj("success", true, "is_third_party", !driven, "rating_id", o.get("rating_id"),
                    "dispensary_rating_id", o.get("dispensary_rating_id"), "status", o.get("status"), "order_id", s(o, "order_id"),
                    "total_price", item.get("total_price"), "tax_price", item.get("tax_price"), "created_on", item.get("created_on"),
                    "payment_method", item.get("payment_method"), "shipping_cost", item.get("shipping_cost"),
                    "tax_percentage", item.get("tax_percentage"), "dispensary_name", s(b, "name"), "variant_list", variantList(o),
                    "dispensary_rating", srv.shop.rating(b));
            if (driven) reply.add("driver_profile", driver(o));
            return reply;
        }
        throw new ApiError(4, "Nothing to rate");
    }

    private JsonElement rate(Call c, boolean rated) {
        JsonObject u = srv.user(c);
        for (JsonObject o : orders) {
            if (i(o, "user_id", -1) != i(u, "id", 0) || !s(o, "rating").equals("pending")) continue;
            if (i(o, "rating_id", -1) != i(c.body, "rating_id", -2) && i(o, "dispensary_rating_id", -1) != i(c.body, "dispensary_rating_id", -2)) continue;
            o.addProperty("rating", rated ? "rated" : "cancelled");
            if (!rated) return Account.ok("Rating skipped");
            if (o(o, "driver").size() > 0) o.addProperty("driver_rating", d(c.body, "rating", 0));
            a(srv.businesses.get(i(o, "business_id", -1)), "reviews").add(obj("name", s(u, "first_name") + " " + s(u, "last_name"),
                    "image", s(u, "img_url"), "review", s(c.body, "comment"), "rating", d(c.body, "dispensary_rating", 0),
                    "date", today("MM/dd/yyyy")));
            return Account.ok("Thank you for your rating");
        }
        return obj("success", false, "rest_error_code", 4, "message", "Nothing to rate");
    }

    // ---------------------------------------------------------------- delivery packages

    private JsonObject plan(JsonObject p, JsonObject u) {
        boolean before = false;
        if (u != null) for (JsonElement e : a(u, "subscriptions")) before |= s(e.getAsJsonObject(), "plan_id").equals(s(p, "plan_id"));
        return obj("plan_id", s(p, "plan_id"), "no_of_deliveries", i(p, "no_of_deliveries", 0), "validity", i(p, "validity", 0),
                "validity_string", i(p, "validity", 0) + " days", "package_price", d(p, "package_price", 0), "off_price", d(p, "off_price", 0),
                "discount", d(p, "discount", 0), "is_purchased_before", before);
    }

    int deliveriesLeft(JsonObject sub) {
        long end = sub.get("starting").getAsLong() + i(sub, "validity", 0) * 86400000L;
        return System.currentTimeMillis() > end ? 0 : i(sub, "no_of_deliveries", 0) - i(sub, "used", 0);
    }

    private JsonElement subscription(JsonObject sub) {
        int total = i(sub, "no_of_deliveries", 0), used = i(sub, "used", 0);
        long start = sub.get("starting").getAsLong();
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("MM/dd/yyyy");
        return obj("subscription_package_id", sub.get("id"), "status", deliveriesLeft(sub) > 0 ? 1 : 0, "card_type", sub.get("card_type"),
                "no_of_deliveries", total, "payment_method", sub.get("payment_method"), "used_no_of_deliveries", used,
                "used_percentage", total == 0 ? 0 : used * 100 / total, "validity", sub.get("validity"), "validity_string", i(sub, "validity", 0) + " days",
                "discount", sub.get("discount"), "off_price", sub.get("off_price"), "package_price", sub.get("package_price"),
                "card_number", sub.get("card_number"), "starting_date", f.format(new java.util.Date(start)),
                "expiry_date", f.format(new java.util.Date(start + i(sub, "validity", 0) * 86400000L)));
    }

    private JsonElement buyPackage(Call c) {
        JsonObject u = srv.user(c), p = null;
        for (JsonElement e : srv.cat.getAsJsonArray("packages")) if (s(e.getAsJsonObject(), "plan_id").equals(s(c.body, "plan_id"))) p = e.getAsJsonObject();
        if (p == null) throw new ApiError(4, "This package does not exist");
        int gateway = i(c.body, "payment_method", 0);
        JsonObject card = null;
        for (JsonElement e : a(u, "cards")) if (b(e.getAsJsonObject(), "primary")) card = e.getAsJsonObject();
        if ((gateway == 1 || gateway == 4) && card == null) throw new ApiError(5, "Please add a card first");
        JsonObject sub = obj("id", srv.nextId(), "plan_id", s(p, "plan_id"), "no_of_deliveries", p.get("no_of_deliveries"), "used", 0,
                "validity", p.get("validity"), "package_price", p.get("package_price"), "off_price", p.get("off_price"), "discount", p.get("discount"),
                "payment_method", gateway, "card_type", card == null ? 0 : s(card, "card_type").equalsIgnoreCase("visa") ? 4 : 5,
                "card_number", card == null ? "" : s(card, "cardNumber"), "starting", System.currentTimeMillis());
        a(u, "subscriptions").add(sub);
        return obj("success", true, "message", "Package bought", "package_detail", plan(p, u));
    }
}
