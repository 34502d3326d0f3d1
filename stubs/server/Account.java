/*
 * Stand-in for the app's backend server: accounts (SMS/e-mail codes, sessions, profile), saved
 * addresses, saved cards with the hosted add-card page, the server list, and the Google Places
 * autocomplete/details replies answered from the catalogue's "places".
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import static server.BackendServer.*;

class Account {
    private final BackendServer srv;

    Account(BackendServer srv) { this.srv = srv; }

    void register() {
        Map<String, Handler> r = srv.routes;
        r.put("login", c -> {
            JsonObject reply = sendCode(c);
            // A number without an account is told apart by code 11 beside sms_sent.
            if (byPhone(s(c.body, "phone_number").replace(" ", "")) == null) reply.addProperty("rest_error_code", 11);
            return reply;
        });
        r.put("send_verification_code", this::sendCode);
        r.put("validate_phone", this::validatePhone);
        r.put("register", c -> { c.body.addProperty("register_new", true); return validatePhone(c); });
        r.put("register_fcm_token", c -> { srv.user(c).addProperty("fcm_token", s(c.body, "fcm_token")); return ok("Token saved"); });
        r.put("get_client_profile", c -> profile(srv.user(c), c.token));
        r.put("update_profile", this::updateProfile);
        r.put("update_email", this::updateEmail);
        r.put("validate_email", this::validateEmail);
        r.put("update_phone", this::updatePhone);
        r.put("validate_code", this::validateCode);
        r.put("update_image", c -> {
            JsonObject u = srv.user(c);
            u.addProperty("img_url", srv.keep(decode(s(c.body, "file"))));
            return obj("success", true, "message", "Picture updated", "img_url", s(u, "img_url"));
        });
        r.put("update_settings", c -> { srv.user(c).addProperty("is_sms_active", b(c.body, "sms")); return ok("Settings saved"); });
        r.put("logout", c -> { srv.user(c); srv.sessions.remove(c.token); return ok("Signed out"); });
        r.put("available_servers", c -> servers());
        r.put("server_list", c -> servers());

        r.put("get_client_address", this::addresses);
        r.put("add_new_client_address", this::saveAddress);
        r.put("edit_client_address", this::saveAddress);
        r.put("remove_client_address", this::removeAddress);
        r.put("set_primary_client_address", this::primaryAddress);

        r.put("get_payment_method", this::cards);
        r.put("add_payment_method", c -> {
            addCard(srv.user(c), s(c.body, "card_number"), s(c.body, "holder_name"), s(c.body, "expiery_date"), s(c.body, "card_type"));
            return ok("Card added");
        });
        r.put("make_payment_method_primary", c -> {
            JsonObject card = card(srv.user(c), s(c.body, "payment_profile_id"));
            for (JsonElement e : a(srv.user(c), "cards")) e.getAsJsonObject().addProperty("primary", e == card);
            return ok("Primary card changed");
        });
        r.put("remove_payment_method", c -> {
            JsonObject u = srv.user(c);
            JsonObject card = card(u, s(c.body, "payment_profile_id"));
            a(u, "cards").remove(card);
            JsonArray left = a(u, "cards");
            if (b(card, "primary") && left.size() > 0) left.get(0).getAsJsonObject().addProperty("primary", true);
            return ok("Card removed");
        });
    }

    static JsonObject ok(String message) { return obj("success", true, "message", message); }

    // ---------------------------------------------------------------- sign in

    private JsonObject byPhone(String phone) {
        for (JsonObject u : srv.users.values()) if (s(u, "phone").equals(phone)) return u;
        return null;
    }

    /** login / send_verification_code: a new 4-digit code "sent by SMS" (printed here). */
    private JsonObject sendCode(Call c) {
        String phone = s(c.body, "phone_number").replace(" ", "");
        if (phone.replace("+", "").length() < 6) throw new ApiError(5, "Please enter a valid phone number");
        sms(phone);
        return obj("success", true, "sms_sent", true, "can_retry", true, "message", "Code sent to " + phone);
    }

    private void sms(String to) {
        System.out.println("[backend stand-in] code for " + to + ": " + srv.newCode(to));
    }

    private boolean codeMatches(String key, String code) {
        return !code.isEmpty() && code.equals(srv.codes.get(key));
    }

    private JsonElement validatePhone(Call c) {
        String phone = s(c.body, "phone_number").replace(" ", "");
        if (!codeMatches(phone, s(c.body, "verification_code"))) throw new ApiError(4, "Invalid code");
        JsonObject u = byPhone(phone);
        if (u == null) {
            if (!b(c.body, "register_new")) throw new ApiError(11, "No account with this number");
            if (s(c.body, "first_name").isEmpty()) throw new ApiError(5, "Please enter your name");
            int id = srv.nextId();
            u = obj("id", id, "phone", phone, "first_name", s(c.body, "first_name"), "last_name", s(c.body, "last_name"),
                    "date_of_birth", s(c.body, "date_of_birth"), "gender", i(c.body, "gender", -1), "email", "", "img_url", "",
                    "is_sms_active", true, "fcm_token", "", "free_delivery_count", srv.cat.get("free_delivery_count").getAsInt(),
                    "address", obj("address_line1", "", "street", "", "city", "", "state", "", "zip", "", "area", "",
                            "apart_no", "", "latitude", 0.0, "longitude", 0.0, "house_building_no", ""),
                    "addresses", new JsonArray(), "cards", new JsonArray(), "wish_list", new JsonArray(),
                    "health_profiles", new JsonArray(), "subscriptions", new JsonArray());
            a(u, "health_profiles").add(obj("id", srv.nextId(), "first_name", s(u, "first_name"), "last_name", s(u, "last_name"),
                    "dob", s(u, "date_of_birth"), "relation", "self", "phone_number", phone, "image", "", "records", new JsonArray()));
            srv.users.put(id, u);
        }
        srv.codes.remove(phone);
        String token = srv.newToken();
        srv.sessions.put(token, u.get("id").getAsInt());
        return profile(u, token);
    }

    /** The Profile object: token beside "profile". */
    JsonObject profile(JsonObject u, String token) {
        // The longest dial code the number starts with (the catalogue has every one the app offers).
        String phone = s(u, "phone"), code = "";
        for (JsonElement e : srv.cat.getAsJsonArray("country_codes"))
            if (phone.startsWith(e.getAsString()) && e.getAsString().length() > code.length()) code = e.getAsString();
        JsonObject self = a(u, "health_profiles").get(0).getAsJsonObject();
        int packages = 0;
        for (JsonElement e : a(u, "subscriptions")) if (srv.orders.deliveriesLeft(e.getAsJsonObject()) > 0) packages++;
        JsonObject p = obj("first_name", s(u, "first_name"), "last_name", s(u, "last_name"), "date_of_birth", s(u, "date_of_birth"),
                "img_url", s(u, "img_url"), "phone_number", phone.substring(code.length()),
                "country_code", code, "email", s(u, "email"), "gender", u.get("gender"), "is_sms_active", b(u, "is_sms_active"),
                "is_package", packages > 0, "package_count", packages, "free_delivery_count", u.get("free_delivery_count"),
                "unread_messages_count", srv.care.unread(u), "address", u.get("address"),
                "default_health_profile", srv.care.healthProfile(self));
        return obj("success", true, "auth_token", token, "profile", p);
    }

    // ---------------------------------------------------------------- profile changes

    private JsonElement updateProfile(Call c) {
        JsonObject u = srv.user(c), q = c.body;
        if (q.has("first_name")) {
            if (s(q, "first_name").trim().isEmpty()) return obj("success", false, "message", "Please enter your first name");
            u.addProperty("first_name", s(q, "first_name").trim());
            u.addProperty("last_name", s(q, "last_name").trim());
        }
        if (q.has("date_of_birth")) u.addProperty("date_of_birth", s(q, "date_of_birth"));
        JsonObject self = a(u, "health_profiles").get(0).getAsJsonObject();
        self.addProperty("first_name", s(u, "first_name"));
        self.addProperty("last_name", s(u, "last_name"));
        self.addProperty("dob", s(u, "date_of_birth"));
        if (q.has("gender")) u.addProperty("gender", i(q, "gender", -1));
        if (q.has("address_line1")) {
            JsonObject ad = o(u, "address");
            for (String k : new String[]{"address_line1", "city", "state", "zip", "street", "area", "apart_no"}) ad.addProperty(k, s(q, k));
            ad.addProperty("latitude", d(q, "latitude", 0));
            ad.addProperty("longitude", d(q, "longitude", 0));
        }
        return ok("Profile updated");
    }

    private JsonElement updateEmail(Call c) {
        JsonObject u = srv.user(c);
        String email = s(c.body, "email").trim();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return obj("success", false, "sms_sent", false, "message", "Please enter a valid e-mail");
        for (JsonObject other : srv.users.values())
            if (other != u && s(other, "email").equalsIgnoreCase(email))
                return obj("success", false, "sms_sent", false, "message", "Another user has this e-mail");
        sms(email);
        return obj("success", true, "sms_sent", true, "message", "Code sent to " + email);
    }

    private JsonElement validateEmail(Call c) {
        JsonObject u = srv.user(c);
        String email = s(c.body, "email").trim();
        if (!codeMatches(email, s(c.body, "verification_code")))
            return obj("success", false, "rest_error_code", 4, "message", "Invalid code");
        srv.codes.remove(email);
        u.addProperty("email", email);
        return ok("E-mail updated");
    }

    private JsonElement updatePhone(Call c) {
        JsonObject u = srv.user(c);
        String phone = s(c.body, "phone_number").replace(" ", "");
        JsonObject other = byPhone(phone);
        if (other != null && other != u)
            return obj("success", false, "sms_sent", false, "rest_error_code", 3, "message", "Another user is registered with this number");
        sms(phone);
        return obj("success", true, "sms_sent", true, "message", "Code sent to " + phone);
    }

    private JsonElement validateCode(Call c) {
        JsonObject u = srv.user(c);
        String phone = s(c.body, "phone_number").replace(" ", "");
        if (!codeMatches(phone, s(c.body, "verification_code"))) return obj("success", false, "is_driver", false);
        srv.codes.remove(phone);
        u.addProperty("phone", phone);
        return obj("success", true, "is_driver", false, "message", "Phone number updated");
    }

    static byte[] decode(String base64) {
        String b = base64.contains(",") ? base64.substring(base64.indexOf(',') + 1) : base64;
        try {
            byte[] img = Base64.getMimeDecoder().decode(b);
            if (img.length == 0) throw new IllegalArgumentException();
            return img;
        } catch (IllegalArgumentException e) {
            throw new ApiError(5, "The picture could not be read");
        }
    }

    private JsonElement servers() {
        List<JsonElement> list = new ArrayList<>();
        for (JsonElement e : srv.cat.getAsJsonArray("servers")) {
            String link = s(e.getAsJsonObject(), "link");
            list.add(obj("name", s(e.getAsJsonObject(), "name"), "link", link.isEmpty() ? srv.base() : link));
        }
        return obj("success", true, "items", arr(list));
    }

    // ---------------------------------------------------------------- saved addresses

    private JsonElement addresses(Call c) {
        JsonArray list = a(srv.user(c), "addresses");
        return obj("success", true, "total_count", list.size(), "address_dictionary", list);
    }

    private JsonObject address(JsonObject u, int id) {
        for (JsonElement e : a(u, "addresses")) if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        throw new ApiError(4, "This address does not exist");
    }

    private JsonElement saveAddress(Call c) {
        JsonObject u = srv.user(c), q = c.body;
        if (s(q, "address_line1").trim().isEmpty() || d(q, "latitude", 0) == 0)
            return obj("success", false, "message", "Please pick the address on the map");
        JsonObject ad = q.has("id") ? address(u, i(q, "id", -1)) : null;
        if (ad == null) {
            ad = obj("id", srv.nextId(), "is_default", a(u, "addresses").size() == 0);
            a(u, "addresses").add(ad);
        }
        for (String k : new String[]{"address_line1", "city", "state", "zip", "country", "place_label", "notes", "apart_no", "house_building_no", "route"})
            ad.addProperty(k, s(q, k));
        ad.addProperty("latitude", d(q, "latitude", 0));
        ad.addProperty("longitude", d(q, "longitude", 0));
        return obj("success", true, "message", q.has("id") ? "Address updated" : "Address saved", "address_id", ad.get("id"));
    }

    private JsonElement removeAddress(Call c) {
        JsonObject u = srv.user(c), ad = address(u, i(c.body, "id", -1));
        a(u, "addresses").remove(ad);
        if (b(ad, "is_default") && a(u, "addresses").size() > 0) a(u, "addresses").get(0).getAsJsonObject().addProperty("is_default", true);
        return obj("success", true, "message", "Address removed", "address_id", ad.get("id"));
    }

    private JsonElement primaryAddress(Call c) {
        JsonObject u = srv.user(c), ad = address(u, i(c.body, "id", -1));
        for (JsonElement e : a(u, "addresses")) e.getAsJsonObject().addProperty("is_default", e == ad);
        return obj("success", true, "message", "Default address changed", "address_id", ad.get("id"));
    }

    // ---------------------------------------------------------------- cards

    private static final String[] CARD_NAMES = {"Card", "Card", "AmEx", "JCB", "Visa", "MasterCard", "Discover", "DinersClub", "Maestro"};

    private void addCard(JsonObject u, String number, String holder, String expiry, String type) {
        String digits = number.replaceAll("[\\s-]", "");
        if (!digits.matches("\\d{12,19}")) throw new ApiError(5, "Please enter a valid card number");
        if (holder.trim().isEmpty()) throw new ApiError(5, "Please enter the card holder's name");
        if (!expiry.matches("\\d{1,2}/\\d{2,4}")) throw new ApiError(5, "Please enter the expiry date as MM/YYYY");
        int t = type.matches("\\d") ? Integer.parseInt(type) : 0;
        if (t == 0) t = digits.startsWith("4") ? 4 : digits.startsWith("5") ? 5 : digits.startsWith("3") ? 2 : 0;
        JsonArray cards = a(u, "cards");
        cards.add(obj("paymentMethodProfileId", "pm" + srv.nextId(), "holder_name", holder.trim(),
                "cardNumber", "**** **** **** " + digits.substring(digits.length() - 4), "card_type", CARD_NAMES[t],
                "expiry_date", expiry, "created_on", today("MM/dd/yyyy"), "primary", cards.size() == 0));
    }

    private JsonObject card(JsonObject u, String id) {
        for (JsonElement e : a(u, "cards")) if (s(e.getAsJsonObject(), "paymentMethodProfileId").equals(id)) return e.getAsJsonObject();
        throw new ApiError(4, "This card does not exist");
    }

    private JsonElement cards(Call c) {
        return obj("success", true, "Dictionary_Payment_List", a(srv.user(c), "cards"));
    }

    /** The hosted add-card page (GET online/<token>); the form posts back here as a GET with its fields. */
    String cardPage(String rest, Map<String, String> q) {
        String token = rest.contains("/") ? rest.substring(0, rest.indexOf('/')) : rest;
        Integer id = srv.sessions.get(token);
        if (rest.endsWith("/done")) return "<html><body>" + ("true".equals(q.get("success")) ? "Card saved" : "Card not saved") + "</body></html>";
        if (rest.endsWith("/save")) {
            String result = "true";
            try {
                if (id == null) throw new ApiError(2, "session");
                addCard(srv.users.get(id), q.getOrDefault("card_number", ""), q.getOrDefault("holder_name", ""),
                        q.getOrDefault("expiry", ""), "0");
            } catch (ApiError e) {
                result = "false";
            }
            return "redirect:" + srv.base() + "online/" + token + "/done?success=" + result;
        }
        return "<html><body><h3>Add a card</h3><form method=\"get\" action=\"" + srv.base() + "online/" + token + "/save\">"
                + "<p>Name on card <input name=\"holder_name\"></p><p>Card number <input name=\"card_number\"></p>"
                + "<p>Expiry (MM/YYYY) <input name=\"expiry\"></p><p>CVV <input name=\"cvv\"></p>"
                + "<p><button type=\"submit\">Save card</button></p></form></body></html>";
    }

    // ---------------------------------------------------------------- Places

    JsonObject autocomplete(String input) {
        // Unlike the Places API, which searches its own place data and also returns fields such as
        // types, terms and matched substrings, this matches only the catalogue's places by a
        // lowercase substring of main plus secondary text, and a blank input never matches.
        JsonArray predictions = new JsonArray();
        String needle = input.trim().toLowerCase();
        for (JsonElement e : srv.cat.getAsJsonArray("places")) {
            JsonObject p = e.getAsJsonObject();
            String text = (s(p, "main_text") + " " + s(p, "secondary_text")).toLowerCase();
            if (!needle.isEmpty() && text.contains(needle))
                predictions.add(obj("place_id", s(p, "place_id"), "description", s(p, "main_text") + ", " + s(p, "secondary_text"),
                        "structured_formatting", obj("main_text", s(p, "main_text"), "secondary_text", s(p, "secondary_text"))));
        }
        return obj("status", predictions.size() > 0 ? "OK" : "ZERO_RESULTS", "predictions", predictions);
    }

    /**
     * Unlike the Places API, whose details result can carry many more fields and follows the
     * fields asked for, this gives only the location and the address components of a catalogue
     * place.
     */
    JsonObject placeDetails(String placeId) {
        for (JsonElement e : srv.cat.getAsJsonArray("places")) {
            JsonObject p = e.getAsJsonObject();
            if (s(p, "place_id").equals(placeId))
                return obj("status", "OK", "result", obj("geometry", obj("location", obj("lat", p.get("lat"), "lng", p.get("lng"))),
                        "address_components", p.get("address_components")));
        }
        return obj("status", "NOT_FOUND");
    }
}
