/*
 * Keeps a single in-memory cart shared by the whole process in static fields: a LinkedHashMap from
 * dispensary id to that dispensary's DispensaryOrder, whose variant list holds the cart lines in
 * insertion order. addToCart only puts a new dispensary into an empty map; otherwise it parks the
 * dispensary and variant in the pending fields and returns -1, and addPendingProductToCart retries
 * them later, which succeeds once the cart has been emptied, for example by clearCart. Lines are
 * found by unique id compared case-insensitively, falling back to the integer variant id. Counts
 * and totals walk every order and leave money sums to DispensaryOrder.
 */
package co.cyrevex.delivery.Utils;

import android.util.Log;

import co.cyrevex.delivery.Application.MyApplication;
import co.cyrevex.delivery.models.Dispensary;
import co.cyrevex.delivery.models.DispensaryOrder;
import co.cyrevex.delivery.models.Variant;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/*
  Class for adding products to the cart.
  Cart is a LinkedHashMap with dispensary-id as key and the dispensary's order as value
 */
public class Cart {
    private static final String TAG = "Cart";
    /**
     * Keeps dispensaries in insertion order; getCart returns this same map object, so changes made
     * through it alter the cart directly.
     */
    private static LinkedHashMap<String, DispensaryOrder> cartMap = new LinkedHashMap<>();
    /**
     * Set together with pendingVariant when addToCart refuses a product from a different
     * dispensary, cleared when a first order is put into an empty cart, and read by
     * addPendingProductToCart.
     */
    private static Dispensary pendingDispensary = null;
    private static Variant pendingVariant = null;

    public static LinkedHashMap<String, DispensaryOrder> getCart() {
        return cartMap;
    }

    /*
        -2=dispensary payment is overdue
        1=added to cart
        -1=cart already holds products of another dispensary; the product is kept as pending
     */
    public static int addToCart(Dispensary dispensary, Variant variant) {
        // Overdue payment is checked first, so such a dispensary never reaches the cart or the
        // pending fields.
        if (dispensary.isPaymentOverDue())
            return -2;
        if (cartMap.containsKey(dispensary.getId())) {
            //check if this exact product is in cart
            ArrayList<Variant> currentVariants = cartMap.get(dispensary.getId()).getVariantsInCart();
            // A line with the same unique id (case-insensitive) is merged by updateUniqueVariant,
            // which adds quantities and subtotals, instead of being appended as a second line;
            // lines whose unique id is null never match, so plain items are appended every time.
            for (Variant v : currentVariants) {
                if (v.getUniqueId() != null && v.getUniqueId().equalsIgnoreCase(variant.getUniqueId())) {
                    updateUniqueVariant(dispensary, variant);
                    return 1;
                }
            }
            // Mutates the list held inside the existing DispensaryOrder, so no put back into the
            // map is needed.
            currentVariants.add(variant);
        } else {
            //add item in cart with dispensary and variant
            ArrayList<Variant> variants = new ArrayList<>();
            variants.add(variant);
            DispensaryOrder dispensaryOrder = new DispensaryOrder(dispensary, variants);
            // A non-empty map here must hold another dispensary, since this key was absent; the
            // order built above is dropped and only its inputs are remembered.
            if (!cartMap.isEmpty()) {
                Log.e(TAG, "addToCart: -1");
                pendingDispensary = dispensary;
                pendingVariant = variant;
                return -1;
            } else {
                pendingDispensary = null;
                pendingVariant = null;
                cartMap.put(dispensary.getId(), dispensaryOrder);
            }
        }
        Log.d("Cart", "addToCart: dispensary Id :" + dispensary.getId() + " variant Id :" + variant.getId());
        return 1;
    }

    /**
     * Quantity is raised to at least 1 before retrying; the retry runs addToCart again, so if the
     * cart still holds another dispensary it returns -1, the product stays pending, and no result
     * reaches the caller.
     */
    public static void addPendingProductToCart() {
        if (pendingDispensary != null && pendingVariant != null) {
            if (pendingVariant.getQuantity() <= 0) {
                pendingVariant.setQuantity(1);
            }
            addToCart(pendingDispensary, pendingVariant);
        }
    }

    /**
     * Two passes: first a line with the same variant id and unique id, then, if none, the first
     * line with just the same variant id. At most one line is removed per call, and the
     * dispensary's entry is dropped once its list becomes empty.
     */
    public static void removeVariantFromCart(Dispensary dispensary, Variant variant) {
        String key = dispensary.getId();
        if (cartMap.containsKey(key)) {
            ArrayList<Variant> arr = cartMap.get(key).getVariantsInCart();
            for (int i = 0; i < arr.size(); i++) {
                if (arr.get(i).getId() == (variant.getId()) && (arr.get(i).getUniqueId() != null && arr.get(i).getUniqueId().equalsIgnoreCase(variant.getUniqueId()))) {
                    arr.remove(i);
                    if (arr.size() == 0) {
                        cartMap.remove(key);
                    }
                    Log.d("Cart", "removeVariantFromCart: dispensary Id :" + dispensary.getId() + " variant Id :" + variant.getId());
                    return;
                }
            }
            //no unique id match, fall back to matching by id only
            for (int i = 0; i < arr.size(); i++) {
                if (arr.get(i).getId() == (variant.getId())) {
                    arr.remove(i);
                    if (arr.size() == 0) {
                        cartMap.remove(key);
                    }
                    Log.d("Cart", "removeVariantFromCart: dispensary Id :" + dispensary.getId() + " variant Id :" + variant.getId());
                    return;
                }
            }
        }
    }

    /**
     * Replaces a line with the given object rather than adding quantities, preferring a line
     * matching both id and unique id, else the first with the same id; an absent dispensary or id
     * leaves the cart unchanged.
     */
    public static void updateCart(Dispensary dispensary, Variant variant) {
        String key = dispensary.getId();
        if (cartMap.containsKey(key)) {
            ArrayList<Variant> arr = cartMap.get(key).getVariantsInCart();
            for (int i = 0; i < arr.size(); i++) {
                if (arr.get(i).getId() == (variant.getId()) && (variant.getUniqueId() != null && variant.getUniqueId().equalsIgnoreCase(arr.get(i).getUniqueId()))) {
                    arr.set(i, variant);
                    return;
                }
            }
            //no unique id match, fall back to matching by id only
            for (int i = 0; i < arr.size(); i++) {
                if (arr.get(i).getId() == (variant.getId())) {
                    arr.set(i, variant);
                    Log.d("Cart", "updateCart: dispensary Id :" + dispensary.getId() + " variant Id :" + variant.getId());
                    return;
                }
            }
        }
    }

    /**
     * Merges into the line with the same variant id and unique id: the incoming object gets that
     * line's quantity and subtotal-with-addons added to its own and takes its place. Example: an
     * existing line of quantity 2 and subtotal 300 plus an incoming 1 and 150 leaves one line of 3
     * and 450. Lines with the same id but another unique id are passed over.
     */
    public static void updateUniqueVariant(Dispensary dispensary, Variant variant) {
        String key = dispensary.getId();
        if (cartMap.containsKey(key)) {
            ArrayList<Variant> arr = cartMap.get(key).getVariantsInCart();
            for (int i = 0; i < arr.size(); i++) {
                if (arr.get(i).getId() == (variant.getId())) {
                    if (variant.getUniqueId().equalsIgnoreCase(arr.get(i).getUniqueId())) {
                        variant.setQuantity(arr.get(i).getQuantity() + variant.getQuantity());
                        variant.setSubTotalWithAddons(arr.get(i).getSubTotalWithAddons() + variant.getSubTotalWithAddons());
                        arr.set(i, variant);
                        return;
                    }
                    Log.d("Cart", "updateCart: dispensary Id :" + dispensary.getId() + " variant Id :" + variant.getId());
                }
            }
        }
    }

    /**
     * Applies an edited line; oldId is the unique id the line had before the edit, and it decides
     * which existing line is replaced or removed.
     */
    public static void editUniqueVariant(Dispensary dispensary, Variant variant, String oldId) {
        String key = dispensary.getId();
        if (cartMap.containsKey(key)) {
            ArrayList<Variant> arr = cartMap.get(key).getVariantsInCart();
            // Runs when the edit changed the unique id. If the new id already exists, merge into
            // that line and then drop the old line; otherwise overwrite the old line in place,
            // keeping its position. A null oldId is a plain line, found by its variant id.
            if (variant.getUniqueId() == null || !variant.getUniqueId().equalsIgnoreCase(oldId)) {
                for (int i = 0; i < arr.size(); i++) {
                    if ((arr.get(i).getUniqueId() != null && arr.get(i).getUniqueId().equalsIgnoreCase(variant.getUniqueId()))) {
                        // The new unique id already exists, so quantities are merged into that
                        // line and the line found by oldId is removed, leaving one line instead of
                        // two.
                        updateUniqueVariant(dispensary, variant);
                        for (int j = 0; j < arr.size(); j++) {
                            if (isLine(arr.get(j), variant.getId(), oldId)) {
                                arr.remove(j);
                                break;
                            }
                        }
                        return;
                    }
                }
                //no matching unique id, replace the entry with the old unique id
                for (int i = 0; i < arr.size(); i++) {
                    if (isLine(arr.get(i), variant.getId(), oldId)) {
                        arr.set(i, variant);
                        Log.d("Cart", "updateCart: dispensary Id :" + dispensary.getId() + " variant Id :" + variant.getId());
                        return;
                    }
                }
            } else {
                // Unique id unchanged: the matching line is overwritten with the edited object,
                // which supplies the quantity as well.
                for (int i = 0; i < arr.size(); i++) {
                    if (variant.getUniqueId().equalsIgnoreCase(arr.get(i).getUniqueId())) {
                        arr.set(i, variant);
                        return;
                    }
                }
            }
        }
    }

    /**
     * With a null uniqueId, only a line without a unique id and with the same variant id counts;
     * otherwise unique ids are compared case-insensitively and the variant id is ignored.
     */
    private static boolean isLine(Variant line, int variantId, String uniqueId) {
        return uniqueId == null ? line.getUniqueId() == null && line.getId() == variantId : uniqueId.equalsIgnoreCase(line.getUniqueId());
    }

    /**
     * Also resets the dine-in setting through Util.setDinein with empty values; the map is cleared
     * before that call, and any exception from it is swallowed, so the cart ends up empty either
     * way.
     */
    public static void clearCart() {
        cartMap.clear();
        try {
            Util.setDinein(false, "", "", new Prefs(MyApplication.app_context), "", "");
        } catch (Exception ignore) {

        }
    }

    /**
     * Matches by variant id alone; for an absent dispensary cartMap.get returns null, the
     * resulting exception is caught and the answer is false.
     */
    public static boolean isVariantInCart(String dispensaryId, int variantId) {
        try {
            ArrayList<Variant> arr = cartMap.get(dispensaryId).getVariantsInCart();
            for (Variant item : arr) {
                if (item.getId() == variantId) {
                    Log.d("Cart", "isVariantInCart: true");
                    return true;
                }
                Log.d("Cart", "isVariantInCart: false");
            }
        } catch (Exception ignore) {
        }
        return false;
    }

    /**
     * Returns the first line with this variant id, or null; when several lines share the id with
     * different unique ids, the earliest one wins.
     */
    public static Variant getVariantFromCart(String dispensaryId, int variantId) {
        if (isVariantInCart(dispensaryId, variantId)) {
            ArrayList<Variant> variants = cartMap.get(dispensaryId).getVariantsInCart();
            for (Variant item : variants) {
                if (item.getId() == variantId) {
                    return item;
                }
            }
        }

        return null;
    }

    public static boolean isDispensaryInCart(String dispensaryId) {
        return cartMap.get(dispensaryId) != null;
    }

    public static boolean isCartEmpty() {
        return cartMap.size() == 0;
    }


    /*
    total variants count in cart
     */
    public static int getCartCount() {
        // Counts lines, not units: a line of quantity 3 counts once, whereas
        // getCartVariantsQuantity adds up the quantities.
        int count = 0;
        for (Map.Entry<String, DispensaryOrder> entry : cartMap.entrySet()) {
            String dId = entry.getKey();
            DispensaryOrder dispensaryOrder = entry.getValue();
            count += dispensaryOrder.getVariantsInCart().size();
        }
        return count;
    }

    public static int getCartVariantsQuantity() {
        int count = 0;
        for (Map.Entry<String, DispensaryOrder> entry : cartMap.entrySet()) {
            String dId = entry.getKey();
            DispensaryOrder dispensaryOrder = entry.getValue();
            for (Variant item : dispensaryOrder.getVariantsInCart()) {
                count += item.getQuantity();
            }
        }
        return count;
    }

    /**
     * Adds up each order's getDispensaryTotal using the same prefs, discount and dine-in flag; the
     * values are copied into a list before iterating.
     */
    public static double getCartTotal(Prefs prefs, int discount, boolean isDineIn) {
        double total = 0.0;
        ArrayList<DispensaryOrder> dispensaryOrders = new ArrayList<>(getCart().values());
        for (DispensaryOrder dispensaryOrder : dispensaryOrders) {
            total = total + dispensaryOrder.getDispensaryTotal(prefs, discount, isDineIn);
        }
        return total;
    }

    public static String getStrCartTotalTax() {
        double total = 0.0;
        ArrayList<DispensaryOrder> dispensaryOrders = new ArrayList<>(getCart().values());
        for (DispensaryOrder dispensaryOrder : dispensaryOrders) {
            total = total + dispensaryOrder.getTaxSubtotal();
        }
        // Rounded to a whole number after the fixed currency prefix, so a tax total of 123.6 is
        // shown as 124.
        return String.format("%s %.0f", "Rs ", total);
    }

    /**
     * Returns only this product's lines that have modifiers; an absent dispensary or a null list
     * gives an empty list, never null.
     */
    public static ArrayList<Variant> getVariantFromCartWithProductId(String dispensaryId, int productId) {
        ArrayList<Variant> variants = new ArrayList<>();
        DispensaryOrder order = cartMap.get(dispensaryId);
        if (order != null && order.getVariantsInCart() != null) {
            for (Variant variant : order.getVariantsInCart()) {
                if (variant.getProductId() == productId && variant.isHasModifier()) {
                    variants.add(variant);
                }
            }
            return variants;
        } else {
            return variants;
        }
    }
}
