/*
 * Stand-in for the app's backend server: health profiles and records, uploaded images, free-text
 * order requests to a store, and the chat between a user and a store about an order or request.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static server.BackendServer.*;

class Care {
    private final BackendServer srv;
    final List<JsonObject> requests = new ArrayList<>();
    final List<JsonObject> chats = new ArrayList<>();

    Care(BackendServer srv) { this.srv = srv; }

    void register() {
        Map<String, Handler> r = srv.routes;
        r.put("health_profile_listing", c -> {
            List<JsonElement> list = new ArrayList<>();
            for (JsonElement e : a(srv.user(c), "health_profiles")) list.add(healthProfile(e.getAsJsonObject()));
            return obj("success", true, "profiles", arr(list));
        });
        r.put("add_health_profile", c -> saveProfile(c, false));
        r.put("edit_health_profile", c -> saveProfile(c, true));
        r.put("delete_health_profile", c -> {
            JsonObject u = srv.user(c), hp = profile(u, i(c.body, "profile_id", -1));
            if (s(hp, "relation").equals("self")) return obj("success", false, "message", "Your own profile can't be deleted");
            a(u, "health_profiles").remove(hp);
            return Account.ok("Profile deleted");
        });
        r.put("update_health_profile_image", c -> {
            srv.user(c);
            return obj("success", true, "img_url", srv.keep(Account.decode(s(c.body, "file"))), "url", "");
        });
        r.put("upload_order_text_image", c -> {
            srv.user(c);
            byte[] img = c.files.containsKey("image") ? c.files.get("image") : Account.decode(s(c.body, "image"));
            if (img.length == 0) throw new ApiError(5, "The picture could not be read");
            return obj("success", true, "url", srv.keep(img));
        });
        r.put("health_record_listing", this::records);
        r.put("add_health_record", c -> saveRecord(c, false));
        r.put("edit_health_record", c -> saveRecord(c, true));
        r.put("delete_health_record", c -> {
            JsonObject hp = profile(srv.user(c), i(c.body, "profile_id", -1));
            a(hp, "records").remove(record(hp, i(c.body, "health_record_id", -1)));
            return Account.ok("Record deleted");
        });
        r.put("add_order_text", this::addRequest);
        r.put("get_order_detail_order_module", this::requestOrder);
        r.put("update_unread_messages_count", c -> {
            JsonObject rq = request(srv.user(c), i(c.body, "order_text_id", -1));
            for (JsonElement e : a(rq, "contact")) e.getAsJsonObject().addProperty("read", true);
            return Account.ok("Read");
        });
        r.put("conversation_listing", this::conversations);
        r.put("message_listing", c -> {
            JsonObject u = srv.user(c), chat = chat(u, i(c.body, "order_request", 0), i(c.body, "order_id", -1));
            List<JsonElement> list = new ArrayList<>();
            for (JsonElement e : a(chat, "messages")) list.add(0, message(chat, e.getAsJsonObject()));
            JsonObject reply = page(list, i(c.body, "page", 0), i(c.body, "limit", 15));
            reply.addProperty("success", true);
            reply.add("conversation_id", chat.get("id"));
            reply.addProperty("name", otherSide(chat));
            return reply;
        });
        r.put("send_message", c -> {
            JsonObject chat = chatById(srv.user(c), i(c.body, "conversation_id", -1));
            String text = s(c.body, "text").trim(), image = s(c.body, "image");
            if (text.isEmpty() && image.isEmpty()) throw new ApiError(5, "Please write a message");
            return message(chat, post(chat, true, text, image));
        });
        r.put("read_message", c -> {
            JsonObject chat = chatById(srv.user(c), i(c.body, "conversation_id", -1));
            for (JsonElement e : a(chat, "messages")) if (!b(e.getAsJsonObject(), "from_user")) e.getAsJsonObject().addProperty("read", true);
            return Account.ok("Read");
        });
    }

    // ---------------------------------------------------------------- health profiles and records

    JsonObject healthProfile(JsonObject hp) {
        String age = "";
        String[] dob = s(hp, "dob").split("/");
        if (dob.length == 3 && dob[2].matches("\\d{4}")) {
            Calendar now = Calendar.getInstance();
            int years = now.get(Calendar.YEAR) - Integer.parseInt(dob[2]);
            int month = now.get(Calendar.MONTH) + 1, day = now.get(Calendar.DAY_OF_MONTH);
            if (month < Integer.parseInt(dob[0]) || month == Integer.parseInt(dob[0]) && day < Integer.parseInt(dob[1])) years--;
            age = String.valueOf(years);
        }
        return obj("id", hp.get("id"), "first_name", s(hp, "first_name"), "last_name", s(hp, "last_name"), "dob", s(hp, "dob"),
                "age", age, "relation", s(hp, "relation"), "phone_number", s(hp, "phone_number"), "image", s(hp, "image"));
    }

    private JsonObject profile(JsonObject u, int id) {
        for (JsonElement e : a(u, "health_profiles")) if (i(e.getAsJsonObject(), "id", -1) == id) return e.getAsJsonObject();
        throw new ApiError(4, "This profile does not exist");
    }

    private JsonElement saveProfile(Call c, boolean edit) {
        JsonObject u = srv.user(c), q = c.body;
        if (s(q, "first_name").trim().isEmpty()) return obj("success", false, "message", "Please enter a first name");
        JsonObject hp = edit ? profile(u, i(q, "profile_id", -1)) : obj("id", srv.nextId(), "records", new JsonArray());
        if (!edit) a(u, "health_profiles").add(hp);
        if (!s(hp, "relation").equals("self")) hp.addProperty("relation", s(q, "relation"));
        for (String k : new String[]{"first_name", "last_name", "dob", "phone_number", "image"}) hp.addProperty(k, s(q, k).trim());
        return Account.ok(edit ? "Profile updated" : "Profile added");
    }

    private JsonObject record(JsonObject hp, int id) {
        for (JsonElement e : a(hp, "records")) if (i(e.getAsJsonObject(), "id", -1) == id) return e.getAsJsonObject();
        throw new ApiError(4, "This record does not exist");
    }

    private JsonElement records(Call c) {
        JsonObject u = srv.user(c);
        int id = i(c.body, "profile_id", -1), type = i(c.body, "record_type", 0), limit = Math.max(1, i(c.body, "limit", 25));
        JsonObject hp = id < 0 ? a(u, "health_profiles").get(0).getAsJsonObject() : profile(u, id);
        List<JsonElement> list = new ArrayList<>();
        for (JsonElement e : a(hp, "records")) if (i(e.getAsJsonObject(), "record_type", 0) == type) list.add(0, e);
        JsonObject p = page(list, i(c.body, "page", 0), limit);
        p.addProperty("success", true);
        p.addProperty("legal_status", 103);
        p.addProperty("limit", limit);
        return p;
    }

    private JsonElement saveRecord(Call c, boolean edit) {
        JsonObject q = c.body, hp = profile(srv.user(c), i(q, "profile_id", -1));
        if (s(q, "hospital_name").trim().isEmpty() || s(q, "record_date").isEmpty())
            return obj("success", false, "message", "Please fill in the name and the date");
        String now = today("MM/dd/yyyy hh:mm a");
        JsonObject rec = edit ? record(hp, i(q, "health_record_id", -1))
                : obj("id", srv.nextId(), "record_type", i(q, "record_type", 0), "created_on", now);
        if (!edit) a(hp, "records").add(rec);
        for (String k : new String[]{"record_date", "hospital_name", "doctor_name", "notes"}) rec.addProperty(k, s(q, k).trim());
        rec.add("image_list", a(q, "image_list"));
        rec.addProperty("modified_on", now);
        return Account.ok(edit ? "Record updated" : "Record added");
    }

    // ---------------------------------------------------------------- text order requests

    private JsonObject request(JsonObject u, int textId) {
        for (JsonObject rq : requests)
            if (i(rq, "order_text_id", -1) == textId && i(rq, "client_id", -1) == i(u, "id", 0)) return rq;
        throw new ApiError(4, "This request does not exist");
    }

    private JsonElement addRequest(Call c) {
        // An empty dispensary_id (the general "text us your order" screens) leaves the store to the team.
        JsonObject u = srv.user(c), b = s(c.body, "dispensary_id").isEmpty() ? null : srv.shop.business(c.body, "dispensary_id");
        String text = s(c.body, "order_text").trim();
        JsonArray images = a(c.body, "images_list");
        if (text.isEmpty() && images.size() == 0) throw new ApiError(5, "Please write your order or add a picture");
        int id = srv.nextId();
        requests.add(obj("order_text_id", id, "client_id", u.get("id"), "business_id", b == null ? -1 : b.get("id"), "order_text", text, "images_list", images,
                "address", o(c.body, "delivery_address"), "status", 0, "order_id", "", "created", System.currentTimeMillis(),
                "contact", new JsonArray()));
        return Account.ok(b == null ? "Your request has been sent" : "Your request has been sent to " + s(b, "name"));
    }

    /** A request in the order-listing form (Item). */
    JsonObject requestItem(JsonObject rq) {
        JsonObject u = srv.users.get(i(rq, "client_id", -1)), b = srv.businesses.get(i(rq, "business_id", -1));
        Date created = new Date(rq.get("created").getAsLong());
        JsonArray contact = new JsonArray();
        int unreadContact = 0;
        for (JsonElement e : a(rq, "contact")) {
            JsonObject m = e.getAsJsonObject();
            Date at = new Date(m.get("created").getAsLong());
            if (!b(m, "read")) unreadContact++;
            contact.add(obj("order_text_id", rq.get("order_text_id"), "contact_message", s(m, "text"),
                    "order_text_message_date", new SimpleDateFormat("MMM d, yyyy", Locale.US).format(at),
                    "order_text_message_time", new SimpleDateFormat("hh:mm a", Locale.US).format(at)));
        }
        return obj("order_request", 1, "order_request_id", s(rq, "order_text_id"), "order_text_id", rq.get("order_text_id"),
                "order_id", s(rq, "order_id"), "order_text", s(rq, "order_text"), "order_text_status", rq.get("status"),
                "order_text_date", new SimpleDateFormat("MMM d, yyyy", Locale.US).format(created),
                "order_text_time", new SimpleDateFormat("hh:mm a", Locale.US).format(created), "order_text_contact_message", contact,
                "order_text_message_count", unreadContact, "unread_messages_count", unreadFor(1, i(rq, "order_text_id", 0)),
                "client_id", u.get("id"), "client_name", s(u, "first_name") + " " + s(u, "last_name"), "client_phone_number", s(u, "phone"),
                "dispensary_id", s(b, "id"), "dispensary_name", s(b, "name"), "business_name", s(b, "name"),
                "business_image", srv.url(s(b, "square_logo_image")), "images_list", rq.get("images_list"), "address", rq.get("address"));
    }

    /** The store's answer to a request: a status message and, optionally, a new status (1 processed, 2 cancelled). */
    boolean answer(int textId, String text, int status) {
        for (JsonObject rq : requests)
            if (i(rq, "order_text_id", -1) == textId) {
                a(rq, "contact").add(obj("text", text, "created", System.currentTimeMillis(), "read", false));
                if (status >= 0) rq.addProperty("status", status);
                return true;
            }
        return false;
    }

    boolean ordered(int textId, String number) {
        for (JsonObject rq : requests)
            if (i(rq, "order_text_id", -1) == textId) {
                rq.addProperty("order_id", number);
                rq.addProperty("status", 1);
                return true;
            }
        return false;
    }

    /** Detail of the order a request became, or of any of the user's orders, by its number. */
    private JsonElement requestOrder(Call c) {
        JsonObject u = srv.user(c);
        String number = s(c.body, "order_id");
        if (number.isEmpty()) throw new ApiError(4, "This request has no order yet");
        JsonObject order = srv.orders.order(u, number), item = srv.orders.listingItem(order);
        JsonObject b = srv.businesses.get(i(order, "business_id", -1));
        JsonArray products = new JsonArray();
        for (JsonElement e : a(order, "lines")) {
            JsonObject l = e.getAsJsonObject(), v = o(l, "variant");
            JsonObject p = obj("product_id", l.get("product_id"), "variant_id", l.get("variant_id"), "sku", s(l, "sku"),
                    "product_name", s(v, "name"), "variant_name", s(v, "variant_description"), "variant_description", s(v, "variant_description"),
                    "quantity", l.get("quantity"), "unit_price", d(l, "price", 0), "sale_price", d(l, "price", 0),
                    "sub_total", d(l, "sub_total", 0), "is_on_sale", b(v, "is_on_sale"), "img_url", s(v, "img_url"),
                    "modifier_price_calculation", 0, "formatted_string", s(v, "variant_description"),
                    "variant_modifier_price_string", s(v, "variant_modifier_price_string"),
                    "variant_modifier_total_price_string", s(v, "variant_modifier_total_price_string"));
            for (String k : new String[]{"modifiers", "addons", "no_options"}) if (v.has(k)) p.add(k, v.get(k));
            products.add(p);
        }
        JsonObject ord = obj("order_id", s(order, "order_id"), "status", order.get("status"), "payment_method", item.get("payment_method"),
                "sub_total", d(order, "sub_total", 0), "taxes", d(order, "tax", 0), "deliver_charges", d(order, "delivery_charge", 0),
                "delivery_charges_actual", d(order, "delivery_charges_actual", 0), "platform_fee", 0.0, "platform_fee_waive_off", false,
                "business_fee", d(order, "delivery_charge", 0), "discount", 0.0, "discount_price", 0.0, "total_price", d(order, "total", 0),
                "is_free_delivery", d(order, "delivery_charge", 0) == 0, "notes", s(order, "notes"), "date", item.get("created_on"),
                "day", item.has("delivery_date") ? item.get("delivery_date") : null, "open_time", s(order, "open_time"),
                "close_time", s(order, "close_time"), "third_party_string", s(order, "third_party_string"),
                "delivery_man_type", 1, "status_updated_time", item.get("order_text_time"));
        return obj("success", true, "product", products, "dispensary", obj("business_name", s(b, "name")), "order", ord,
                "address", order.get("delivery_address"));
    }

    // ---------------------------------------------------------------- chat

    /**
     * The conversation about an order (0, by its numeric id) or a request (1, by order_text_id); a
     * request sent without a store (business -1) is talked over with the support team.
     */
    private JsonObject chat(JsonObject u, int kind, int ref) {
        for (JsonObject ch : chats)
            if (i(ch, "user_id", -1) == i(u, "id", 0) && i(ch, "kind", -1) == kind && i(ch, "ref", -1) == ref) return ch;
        int business = -1;
        if (kind == 0) {
            for (JsonObject o : srv.orders.orders)
                if (i(o, "id", -1) == ref && i(o, "user_id", -1) == i(u, "id", 0)) business = i(o, "business_id", -1);
        } else {
            business = i(request(u, ref), "business_id", -1);
        }
        if (kind == 0 && business < 0) throw new ApiError(4, "This order does not exist");
        JsonObject ch = obj("id", srv.nextId(), "user_id", u.get("id"), "kind", kind, "ref", ref, "business_id", business, "messages", new JsonArray());
        chats.add(ch);
        return ch;
    }

    private JsonObject chatById(JsonObject u, int id) {
        for (JsonObject ch : chats) if (i(ch, "id", -1) == id && i(ch, "user_id", -1) == i(u, "id", 0)) return ch;
        throw new ApiError(4, "This conversation does not exist");
    }

    JsonObject post(JsonObject chat, boolean fromUser, String text, String image) {
        JsonObject m = obj("id", srv.nextId(), "from_user", fromUser, "text", text, "image", image,
                "created", System.currentTimeMillis(), "read", fromUser);
        a(chat, "messages").add(m);
        return m;
    }

    /** The store writes in the conversation about an order (by number) or a request (by order_text_id). */
    boolean storeMessage(String orderNumberOrTextId, String text) {
        for (JsonObject o : srv.orders.orders)
            if (s(o, "order_id").equals(orderNumberOrTextId)) {
                post(chat(srv.users.get(i(o, "user_id", -1)), 0, i(o, "id", 0)), false, text, "");
                return true;
            }
        for (JsonObject rq : requests)
            if (s(rq, "order_text_id").equals(orderNumberOrTextId)) {
                post(chat(srv.users.get(i(rq, "client_id", -1)), 1, i(rq, "order_text_id", 0)), false, text, "");
                return true;
            }
        return false;
    }

    private JsonObject message(JsonObject chat, JsonObject m) {
        Date at = new Date(m.get("created").getAsLong());
        return obj("id", m.get("id"), "conversation_id", chat.get("id"), "self", b(m, "from_user"), "text", s(m, "text"),
                "image", s(m, "image"), "created_date", new SimpleDateFormat("MM/dd/yyyy").format(at),
                "created_time", new SimpleDateFormat("hh:mm a", Locale.US).format(at));
    }

    int unreadFor(int kind, int ref) {
        int n = 0;
        for (JsonObject ch : chats)
            if (i(ch, "kind", -1) == kind && i(ch, "ref", -1) == ref)
                for (JsonElement e : a(ch, "messages")) if (!b(e.getAsJsonObject(), "read")) n++;
        return n;
    }

    int unread(JsonObject u) {
        int n = 0;
        for (JsonObject ch : chats)
            if (i(ch, "user_id", -1) == i(u, "id", 0)) n += unreadFor(i(ch, "kind", 0), i(ch, "ref", 0));
        return n;
    }

    /** The other side of a conversation: its store, or the support team for a request sent without one. */
    private String otherSide(JsonObject ch) {
        JsonObject b = srv.businesses.get(i(ch, "business_id", -1));
        return b == null ? "Support team" : s(b, "name");
    }

    private JsonElement conversations(Call c) {
        JsonObject u = srv.user(c);
        List<JsonElement> list = new ArrayList<>();
        for (JsonObject ch : chats) {
            JsonArray msgs = a(ch, "messages");
            if (i(ch, "user_id", -1) != i(u, "id", 0) || msgs.size() == 0) continue;
            JsonObject last = msgs.get(msgs.size() - 1).getAsJsonObject(), m = message(ch, last);
            JsonObject b = srv.businesses.get(i(ch, "business_id", -1));
            String tracking = "";
            for (JsonObject o : srv.orders.orders) if (i(ch, "kind", 1) == 0 && i(o, "id", -1) == i(ch, "ref", 0)) tracking = s(o, "order_id");
            list.add(0, obj("conversation_id", ch.get("id"), "order_request", ch.get("kind"), "order_id", ch.get("ref"),
                    "name", otherSide(ch), "business_image", srv.url(s(b, "square_logo_image")), "image", !s(last, "image").isEmpty(),
                    "last_message", s(last, "text"), "last_message_date", m.get("created_date"), "last_message_time", m.get("created_time"),
                    "unread", unreadFor(i(ch, "kind", 0), i(ch, "ref", 0)) > 0, "tracking_id", tracking));
        }
        JsonObject reply = page(list, i(c.body, "page", 0), 20);
        reply.addProperty("success", true);
        return reply;
    }
}
