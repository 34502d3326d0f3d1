/*
 * Tests Cart's static rules mostly without screens. Variants are built from JSON through
 * Parser.parseVariants and stores from Dispensary with a chosen delivery charge. Lines are then
 * added, merged, edited and removed through Cart's static methods. setUp empties the cart after
 * queued server calls from earlier tests have delivered, since Cart is shared static state. Two
 * tests build CartActivity: one to get a CustomDialogues for the badge rule, one to check the
 * empty-cart screen for a signed-in user.
 */
package co.cyrevex.delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import co.cyrevex.delivery.Utils.Cart;
import co.cyrevex.delivery.Utils.CustomDialogues;
import co.cyrevex.delivery.Utils.Parser;
import co.cyrevex.delivery.Utils.Prefs;
import co.cyrevex.delivery.models.Dispensary;
import co.cyrevex.delivery.models.DispensaryFeaturedProduct;
import co.cyrevex.delivery.models.DispensaryOrder;
import co.cyrevex.delivery.models.Variant;

/** The cart's rules: totals, quantities, one store at a time, taxes, delivery charges, the empty cart. */
@RunWith(RobolectricTestRunner.class)
public class CartRulesTest {

    private Prefs prefs;

    @Before
    public void setUp() {
        // Sets CartJobsTest.backend too, since CartJobsTest.post and codeFor read that field.
        CartJobsTest.backend = AppRun.server();
        // Lets earlier tests' queued AsyncTasks deliver before the cart is cleared, so a late
        // answer can't refill it.
        CartJobsTest.settle();
        Cart.clearCart();
        prefs = new Prefs(RuntimeEnvironment.getApplication());
    }

    /** Variants as the server lists them; a key left out is absent from that variant. */
    private static ArrayList<Variant> variants(String json) throws Exception {
        // Missing keys get defaults: empty strings, zeros, false, and tax rates of 5 for cash and
        // 8 for card, which the tax sums below rest on; addons, modifiers, no_options and image
        // get no default, so a test can leave them out.
        JSONArray in = new JSONArray(json);
        for (int i = 0; i < in.length(); i++) {
            JSONObject v = in.getJSONObject(i);
            for (String k : new String[]{"sku", "policy", "option_name", "bar_code", "product_name", "option_value"})
                if (!v.has(k)) v.put(k, "");
            for (String k : new String[]{"inventory_count", "compare_price", "card_tax_price", "cash_tax_price"})
                if (!v.has(k)) v.put(k, 0);
            if (!v.has("cash_tax_percentage")) v.put("cash_tax_percentage", 5);
            if (!v.has("card_tax_percentage")) v.put("card_tax_percentage", 8);
            if (!v.has("is_on_sale")) v.put("is_on_sale", false);
            if (!v.has("has_modifier")) v.put("has_modifier", false);
        }
        return Parser.parseVariants(in);
    }

    /**
     * The platform fee is zero, so totals differ from the subtotal only by delivery and tax.
     */
    private static Dispensary store(String id, double deliveryCharge) {
        Dispensary d = new Dispensary(id);
        d.setName("Store " + id);
        d.setDelivery_charge(deliveryCharge);
        d.setPlatform_fee(0);
        return d;
    }

    /**
     * The quantity is set on the given object, which is returned as is, so the cart line is that
     * same object.
     */
    private static Variant line(Variant v, int qty) {
        v.setQuantity(qty);
        return v;
    }

    @Test
    public void totalsTaxesAndDeliveryCharges() throws Exception {
        ArrayList<Variant> vs = variants("[{\"id\":1,\"price\":180},{\"id\":2,\"price\":333.33}]");
        Dispensary basket = store("101", 100);
        // addToCart returns 1 for an accepted line.
        assertEquals(1, Cart.addToCart(basket, line(vs.get(0), 2)));
        assertEquals(1, Cart.addToCart(basket, line(vs.get(1), 1)));
        assertEquals(2, Cart.getCartCount());
        assertEquals(3, Cart.getCartVariantsQuantity());
        DispensaryOrder order = Cart.getCart().get("101");
        // 2 × 180 + 1 × 333.33 = 693.33.
        assertEquals(693.33, order.getDispensarySubTotal(), 0.001);
        // no gateway yet: no tax; delivery adds the store's charge
        assertEquals(693.33, Cart.getCartTotal(prefs, -1, false), 0.001);
        assertEquals(793.33, Cart.getCartTotal(prefs, -1, true), 0.001);
        // cash (0) and bank transfer (2) take 5 %, each line rounded: 18.00 + 16.67
        assertEquals(34.67, order.getTotalTax(0), 0.001);
        // Gateway 2 with delivery: 693.33 + 100 + 34.67 = 828.00.
        assertEquals(793.33 + 34.67, Cart.getCartTotal(prefs, 2, true), 0.001);
        // card takes 8 %: 28.80 + 26.67
        assertEquals(693.33 + 55.47, Cart.getCartTotal(prefs, 1, false), 0.001);
    }

    @Test
    public void quantitiesMergeOnlyForTheSameOptions() throws Exception {
        Dispensary kitchen = store("103", 80);
        Variant plain = line(variants("[{\"id\":614,\"price\":250}]").get(0), 1);
        Cart.addToCart(kitchen, plain);
        Variant a = line(variants("[{\"id\":611,\"price\":650}]").get(0), 1);
        // Same unique id as b below, so b merges into this line: quantities add (1 + 2 = 3) and
        // subtotals add (700 + 1400 = 2100).
        a.setUniqueId("611_1");
        a.setSubTotalWithAddons(700);
        Cart.addToCart(kitchen, a);
        Variant b = line(variants("[{\"id\":611,\"price\":650}]").get(0), 2);
        b.setUniqueId("611_1");
        b.setSubTotalWithAddons(1400);
        Cart.addToCart(kitchen, b);
        // Two lines, the plain 614 and the merged 611_1, with quantity 1 + 3 = 4.
        assertEquals(2, Cart.getCartCount());
        assertEquals(4, Cart.getCartVariantsQuantity());
        assertEquals(250 + 2100, Cart.getCart().get("103").getDispensarySubTotal(), 0.001);

        // an edit that changes the options merges into an existing line and drops the old one
        Variant c = line(variants("[{\"id\":611,\"price\":650}]").get(0), 1);
        // A different option set of 611 makes a third line at quantity 1.
        c.setUniqueId("611_2");
        c.setSubTotalWithAddons(680);
        Cart.addToCart(kitchen, c);
        Variant edited = line(variants("[{\"id\":611,\"price\":650}]").get(0), 1);
        edited.setUniqueId("611_1");
        edited.setSubTotalWithAddons(700);
        // Editing 611_2 into 611_1's options adds its quantity to 611_1 (3 + 1 = 4) and drops
        // 611_2, so the count is back to 2.
        Cart.editUniqueVariant(kitchen, edited, "611_2");
        assertEquals(2, Cart.getCartCount());
        assertEquals(4, Cart.getCart().get("103").getVariantsInCart().get(1).getQuantity());

        // a plain line opened in the editor (no old unique id) is replaced, not duplicated
        Variant customizedPlain = line(variants("[{\"id\":614,\"price\":250}]").get(0), 2);
        customizedPlain.setUniqueId("614_9");
        customizedPlain.setSubTotalWithAddons(540);
        // With null as the old id, the plain 614 line is replaced at its position and now carries
        // 614_9.
        Cart.editUniqueVariant(kitchen, customizedPlain, null);
        assertEquals(2, Cart.getCartCount());
        assertEquals("614_9", Cart.getCart().get("103").getVariantsInCart().get(0).getUniqueId());

        // removing every line empties the cart
        Cart.removeVariantFromCart(kitchen, Cart.getCart().get("103").getVariantsInCart().get(0));
        // Each call removes the current first line, so two calls clear both.
        Cart.removeVariantFromCart(kitchen, Cart.getCart().get("103").getVariantsInCart().get(0));
        assertTrue(Cart.isCartEmpty());
    }

    @Test
    public void oneStoreAtATime() throws Exception {
        Dispensary basket = store("101", 100), bakery = store("102", 100);
        Cart.addToCart(basket, line(variants("[{\"id\":601,\"price\":180}]").get(0), 1));
        // Quantity 0 here; once added as the pending product it counts as 1, as the check below
        // shows.
        Variant cake = line(variants("[{\"id\":609,\"price\":1200}]").get(0), 0);
        // -1 means a line from another store is refused while 101 is in the cart; the cart keeps
        // 101 and holds the refused product as pending.
        assertEquals(-1, Cart.addToCart(bakery, cake));
        assertTrue(Cart.isDispensaryInCart("101"));
        assertTrue(!Cart.isDispensaryInCart("102"));
        // "yes, start a new cart"
        Cart.clearCart();
        // Must follow clearCart, as when the user agrees to start a new cart; the pending product
        // then becomes the cart's only line.
        Cart.addPendingProductToCart();
        assertTrue(Cart.isDispensaryInCart("102"));
        assertEquals(1, Cart.getCartVariantsQuantity());
    }

    @Test
    public void optionGroupsBelongToTheirOwnVariant() throws Exception {
        // The first variant carries addons, no_options, modifiers and an image; the second has
        // none of them.
        ArrayList<Variant> vs = variants("[{\"id\":611,\"price\":650,\"has_modifier\":true,\"image\":\"a.png\","
                + "\"addons\":{\"title\":\"Add-ons\",\"options\":[{\"id\":5,\"title\":\"Raita\",\"price\":50}]},"
                + "\"no_options\":{\"title\":\"Without\",\"options\":[{\"id\":6,\"title\":\"Onion\",\"price\":0}]},"
                + "\"modifiers\":[{\"title\":\"Spice\",\"options\":[{\"id\":7,\"title\":\"Hot\",\"price\":0}]}]},"
                + "{\"id\":612,\"price\":1200}]");
        assertEquals(2, vs.size());
        assertTrue(vs.get(0).getAddons() != null && vs.get(0).getModifiers().size() == 1);
        // Groups parsed for the first variant must not carry into the second: its groups stay null
        // and its image is the empty string.
        assertNull(vs.get(1).getAddons());
        assertNull(vs.get(1).getModifiers());
        assertNull(vs.get(1).getNoOptions());
        assertEquals("", vs.get(1).getImage());
    }

    @Test
    public void theBadgeRaisesTheLineInsteadOfAddingASecond() throws Exception {
        // CustomDialogues needs an activity, so a CartActivity is built just to host it.
        CustomDialogues dialogues = new CustomDialogues(Robolectric.buildActivity(CartActivity.class).setup().get());
        Dispensary basket = store("101", 100);
        Cart.addToCart(basket, line(variants("[{\"id\":601,\"price\":180}]").get(0), 1));
        // the same product loaded afresh by another screen: its variant object has quantity 0
        DispensaryFeaturedProduct fresh = new DispensaryFeaturedProduct("", "", "", "", "Bananas", 501, false, false,
                variants("[{\"id\":601,\"price\":180}]"));
        // The fresh product's variant has quantity 0 though id 601 is already in the cart; the
        // dialog opens and no second line is added.
        dialogues.showAddToCartDialog(fresh, basket, null);
        assertEquals(1, Cart.getCartCount());
        assertTrue(dialogues.addToCartDialog.isShowing());
    }

    @Test
    public void theEmptyCartShowsItsPlaceholderAndRefusesCheckout() throws Exception {
        // a signed-in user (the sign-in screens are the account jobs)
        String phone = CartJobsTest.newPhone();
        // login then validate_phone with register_new signs up a fresh user through the server's
        // API, without the screens.
        CartJobsTest.post("login", new JSONObject().put("phone_number", phone));
        JSONObject session = CartJobsTest.post("validate_phone", new JSONObject().put("phone_number", phone)
                .put("verification_code", CartJobsTest.backend.codeFor(phone)).put("register_new", true).put("first_name", "Sara"));
        // The token and login flag go into the preferences, so the cart opens as for a signed-in
        // user.
        prefs.setValue("auth_token", session.getString("auth_token"));
        prefs.setBool("islogin", true);
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        // setUp emptied the cart, so the placeholder shows and checkout is refused with the
        // empty-cart message.
        assertEquals(View.VISIBLE, cart.findViewById(R.id.layoutPlaceholder).getVisibility());
        cart.findViewById(R.id.tvCheckout).performClick();
        assertTrue(ShadowToast.showedToast(cart.getString(R.string.msg_empty_cart)));
    }
}
