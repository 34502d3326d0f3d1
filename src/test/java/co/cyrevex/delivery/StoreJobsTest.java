/*
 * Drives the app's store and catalogue screens under Robolectric the way a user would, starting
 * each flow at the splash screen and stepping from screen to screen with AppRun.next, against the
 * BackendServer reached through AppRun.server(). Before every test, the city preferences and the
 * static sort and filter fields are reset, because both outlive a single activity and would
 * otherwise carry over from an earlier test. Lists are read by binding every adapter position into
 * a fresh holder, so rows that are off screen count too. Polling helpers retry until the expected
 * content appears, since server answers arrive asynchronously. The static helpers here are reused
 * by StoreRulesTest.
 */
package co.cyrevex.delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.notbytes.barcode_reader.BarcodeReaderActivity;

import io.branch.referral.Branch;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import co.cyrevex.delivery.Fragments.StoreFragment;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.Prefs;
import server.BackendServer;

/** Store and catalogue jobs, each reached the way a user reaches it. */
@RunWith(RobolectricTestRunner.class)
public class StoreJobsTest {

    @Before
    public void setUp() {
        // Touches the backend before any activity is built, so the screens below have a server to
        // load from.
        AppRun.server();
        // Lahore with city id 1 is the area whose stores these tests expect; StoreRulesTest
        // switches to id 3 to test paging.
        inCity(1, "Lahore", 31.5204, 74.3587);
        noFilters();
    }

    /** The chosen sort and filters live in static fields for the whole process, as in the app: a fresh start has none. */
    static void noFilters() {
        // -1 means no choice. StoreRulesTest reads StoreFragment.minBy and maxBy back after
        // filtering, so a value left over from an earlier test would break its checks.
        StoreFragment.sortBy = -1;
        StoreFragment.offerBy = -1;
        StoreFragment.minBy = -1;
        StoreFragment.maxBy = -1;
        // The category and product search screens keep their own price bounds, so each one is
        // reset apart from the store list's.
        CategoryActivity.minBy = -1;
        CategoryActivity.maxBy = -1;
        SearchProductActivity.minBy = -1;
        SearchProductActivity.maxBy = -1;
    }

    /** The delivery area a user chose on the city step. */
    static void inCity(int id, String name, double lat, double lng) {
        // Writes to the preferences file named by Constants.PREFSNAME, the same one the app's
        // screens read.
        SharedPreferences p = RuntimeEnvironment.getApplication()
                .getSharedPreferences(Constants.PREFSNAME, Context.MODE_PRIVATE);
        // Coordinates are stored as strings ("" + 31.5204 gives "31.5204"), both as the chosen
        // city point and as the current location. The state is set to the city name as well.
        // commit() finishes writing before the method returns, so the next screen built sees the
        // values.
        p.edit().putInt("selected_id", id).putString("selected_city", name).putString("selected_state", name)
                .putString("selected_latitude", "" + lat).putString("selected_longitude", "" + lng)
                .putString("latitude", "" + lat).putString("longitude", "" + lng).commit();
    }

    /** From the launcher to the store list of the home tile at a position. */
    static StoreActivity storesOfTile(int position) {
        // setup() runs the splash through its whole start-up, so its own navigation to the home
        // screen happens as in a real launch.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        CategorySelectionActivity home = AppRun.next(splash, CategorySelectionActivity.class);
        RecyclerView tiles = home.findViewById(R.id.category_rv);
        // Tile rows are laid out only after the home data arrives, so the test waits for the
        // holder, because clicking a null holder would throw.
        AppRun.waitUntil(() -> tiles.findViewHolderForAdapterPosition(position) != null);
        tiles.findViewHolderForAdapterPosition(position).itemView.performClick();
        StoreActivity store = AppRun.next(home, StoreActivity.class);
        RecyclerView rows = store.findViewById(R.id.rv_dispensary);
        // Returns only once at least one store name is bound, so callers compare against a loaded
        // list rather than an empty one.
        AppRun.waitUntil(() -> !names(rows).isEmpty());
        return store;
    }

    /** The texts of one view that each row of a list shows, in order (binding each row as scrolling would). */
    static List<String> texts(RecyclerView rows, int id) {
        List<String> list = new ArrayList<>();
        // A null adapter gives an empty list instead of throwing.
        RecyclerView.Adapter adapter = rows.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            // Creates and binds a new holder for every position instead of using
            // findViewHolderForAdapterPosition, which only sees laid-out rows; this reads the
            // whole list however little is on screen.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(rows, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            TextView text = holder.itemView.findViewById(id);
            // Rows without that view, or with empty text in it, are skipped, so the result can be
            // shorter than the item count.
            if (text != null && text.getText().length() > 0) list.add(text.getText().toString());
        }
        return list;
    }

    static List<String> names(RecyclerView rows) {
        // Store names in list order.
        return texts(rows, R.id.dispensary_name);
    }

    /** Waits until the list's rows show exactly these texts in the view with this id. */
    static void expect(RecyclerView rows, int id, String... items) {
        List<String> want = Arrays.asList(items);
        // If polling gives up, the comparison is repeated with assertEquals, so the failure
        // reports the expected and actual lists instead of a bare timeout.
        try {
            AppRun.waitUntil(() -> want.equals(texts(rows, id)));
        } catch (AssertionError e) {
            assertEquals(want, texts(rows, id));
        }
    }

    /** Waits until the store list shows exactly these stores. */
    static void shows(RecyclerView rows, String... stores) {
        expect(rows, R.id.dispensary_name, stores);
    }

    /** Types into a search box; the app's search waits for a pause in typing measured on the wall clock. */
    static void type(EditText box, String text) {
        box.setText(text);
        // The pause is real time, because a debounce measured on the wall clock is not passed by
        // idling Robolectric's looper alone.
        pause();
    }

    static void pause() {
        try {
            // 1600 ms of real sleep, long enough to pass the app's typing pause.
            Thread.sleep(1600);
        } catch (InterruptedException e) {
            // An interrupt becomes a test failure, so the method needs no checked exception.
            throw new AssertionError(e);
        }
    }

    /** The first view of a type under a view, depth first. */
    static <V extends View> V find(View root, Class<V> type) {
        // Pre-order search: the root itself wins first, then each child's subtree from left to
        // right.
        if (type.isInstance(root)) return type.cast(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            V v = find(((ViewGroup) root).getChildAt(i), type);
            if (v != null) return v;
        }
        // Returns null when nothing matches; scan polls on that until the reader's box exists.
        return null;
    }

    /** Through the code reader stand-in: the user types a code and presses Scan; the app gets the result. */
    static void scan(Activity from, Class<? extends Activity> reader, String code) {
        // The caller's click must already have started the reader; AppRun.next takes that screen
        // from the from activity.
        Activity screen = AppRun.next(from, reader);
        View root = screen.getWindow().getDecorView();
        AppRun.waitUntil(() -> find(root, EditText.class) != null);
        // The first EditText found receives the code, and the first Button found is taken to be
        // Scan.
        find(root, EditText.class).setText(code);
        find(root, Button.class).performClick();
        // Robolectric does not pass a result between activities by itself, so the reader's result
        // code and intent are fed back to the from activity as the answer to the reader's own
        // starting intent.
        shadowOf(from).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    static void scan(Activity from, String code) {
        // Uses the library reader by default; scanStoreCodeAtHome passes the app's
        // CustomScannerActivity instead.
        scan(from, BarcodeReaderActivity.class, code);
    }

    @Test
    public void storesOfCategoryAndSearch() {
        // Tile 0 leads to the grocery stores, which first appear in the order checked below.
        StoreActivity store = storesOfTile(0);
        RecyclerView rows = store.findViewById(R.id.rv_dispensary);
        shows(rows, "Green Basket Grocers", "Apex Fresh Mart", "Zaitoon Superstore");
        EditText search = store.findViewById(R.id.etSearch);
        type(search, "honey");
        // In this data, only Apex Fresh Mart matches "honey".
        shows(rows, "Apex Fresh Mart");
        // The scanner icon starts the reader. The scanned value lands in the search box and goes
        // through the same debounced search, which is why pause() follows.
        store.findViewById(R.id.ivScanner).performClick();
        scan(store, "890000000625");
        pause();
        assertEquals("890000000625", search.getText().toString());
        shows(rows, "Zaitoon Superstore");
    }

    /** Taps the row at a position once the list has laid it out. */
    static void tap(RecyclerView rows, int position) {
        // Scrolling first makes the layout create a holder for the position; the wait covers the
        // layout pass that follows.
        rows.scrollToPosition(position);
        AppRun.waitUntil(() -> rows.findViewHolderForAdapterPosition(position) != null);
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Taps the row at a position until the screen it opens starts (a list still loading ignores taps), and shows that screen. */
    static <T extends Activity> T open(Activity from, RecyclerView rows, int position, Class<T> type) {
        // Scrolls and looks up the row again on every poll, because the list may rebind while it
        // loads.
        AppRun.waitUntil(() -> {
            rows.scrollToPosition(position);
            RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(position);
            // Clicks only while nothing has started yet, so repeated polls never open the screen
            // twice. peekNextStartedActivity leaves the intent queued for AppRun.next to take.
            if (row != null && shadowOf(from).peekNextStartedActivity() == null) row.itemView.performClick();
            return shadowOf(from).peekNextStartedActivity() != null;
        });
        return AppRun.next(from, type);
    }

    static String text(Activity a, int id) {
        // Throws a NullPointerException if the id is absent, or a ClassCastException if the view
        // is not a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** From the launcher to the first grocery store of the list, Green Basket Grocers. */
    static DispensaryDetailActivity greenBasket() {
        StoreActivity store = storesOfTile(0);
        RecyclerView rows = store.findViewById(R.id.rv_dispensary);
        shows(rows, "Green Basket Grocers", "Apex Fresh Mart", "Zaitoon Superstore");
        // Uses open rather than tap, because the list may ignore a tap while it is still loading.
        DispensaryDetailActivity detail = open(store, rows, 0, DispensaryDetailActivity.class);
        // The detail screen starts before its data arrives, so the test waits for the store name
        // to be filled in.
        AppRun.waitUntil(() -> text(detail, R.id.tv_dispensary_name).equals("Green Basket Grocers"));
        return detail;
    }

    static ResolveInfo app(String name) {
        // Builds a minimal activity entry that Robolectric's package manager can return for an
        // intent, so an implicit intent resolves as if such an app were installed. app("maps")
        // gives package com.example.maps with activity com.example.maps.Main, and the
        // applicationInfo package matches it.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example." + name;
        info.activityInfo.name = "com.example." + name + ".Main";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = info.activityInfo.packageName;
        return info;
    }

    @Test
    public void openStore() throws Exception {
        // its hours run past midnight: from three hours from now until two hours from now
        Field field = BackendServer.class.getDeclaredField("businesses");
        // businesses is a private field of BackendServer, so reflection reaches the stored map.
        // Store 101 is Green Basket Grocers, as the web link checked below also shows with
        // key=101.
        field.setAccessible(true);
        @SuppressWarnings("unchecked")
        JsonObject hours = ((Map<Integer, JsonObject>) field.get(AppRun.server())).get(101);
        // Times are written as HH:mm in UTC. At 22:30 UTC, opening is 01:30 and closing is 00:30,
        // which only covers now if the window wraps past midnight. At 21:30 UTC the window is
        // 00:30 to 23:30. Either way now lies inside a 23-hour window, so "Open" holds at any
        // hour.
        SimpleDateFormat utc = new SimpleDateFormat("HH:mm", Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        long now = System.currentTimeMillis();
        // The edit is made while holding the server's monitor, as seedManyStores also does, so it
        // cannot interleave with other code that locks the same object.
        synchronized (AppRun.server()) {
            hours.addProperty("open_time", utc.format(new Date(now + 3 * 3_600_000)));
            hours.addProperty("close_time", utc.format(new Date(now + 2 * 3_600_000)));
        }
        DispensaryDetailActivity detail = greenBasket();
        assertEquals("Open", text(detail, R.id.tv_time));
        // the device can dial and show maps
        ShadowPackageManager pm = shadowOf(detail.getPackageManager());
        // Registers handlers for exactly the dial and geo URIs built from this store's data, so
        // the taps below have somewhere to resolve.
        pm.addResolveInfoForIntent(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+923001110001")), app("dialer"));
        pm.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:31.512,74.343?q=31.512,74.343")), app("maps"));
        assertEquals("(2 reviews)", text(detail, R.id.tvReviewCount));
        assertEquals("Fresh fruit, vegetables and daily groceries.", text(detail, R.id.tvAboutTxt));
        RecyclerView categories = detail.findViewById(R.id.rvCategory);
        expect(categories, R.id.tvCategoryName, "Fruit & Vegetables", "Dairy & Eggs");
        RecyclerView featured = detail.findViewById(R.id.rvFeaturedProduct);
        expect(featured, R.id.tvCategory, "Fruit & Vegetables", "Dairy & Eggs");

        // getNextStartedActivity removes the intent it returns, so each check below sees the
        // intent of the tap just before it.
        detail.findViewById(R.id.rl_call).performClick();
        assertEquals("tel:+923001110001", shadowOf(detail).getNextStartedActivity().getDataString());
        detail.findViewById(R.id.rlGetDirection).performClick();
        // Directions go through a chooser, and the geo intent itself travels as its EXTRA_INTENT.
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals("geo:31.512,74.343?q=31.512,74.343", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
        detail.findViewById(R.id.layoutWeb).performClick();
        assertTrue(shadowOf(detail).getNextStartedActivity().getDataString().contains("key=101"));
        // Sharing also goes through a chooser, and the shared text must end with the store's
        // alias.
        detail.findViewById(R.id.layoutShareBusiness).performClick();
        Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("green-basket"));
    }

    @Test
    public void storeReviews() {
        DispensaryDetailActivity detail = greenBasket();
        // Tapping the review count opens the full list of reviews.
        detail.findViewById(R.id.tvReviewCount).performClick();
        RatingDetailActivity reviews = AppRun.next(detail, RatingDetailActivity.class);
        RecyclerView list = reviews.findViewById(R.id.rvRatingDetail);
        expect(list, R.id.tvName, "Bilal R", "Ayesha K");
        // texts is read only after expect has confirmed the names, so the review texts come from
        // the loaded list.
        assertEquals(Arrays.asList("Good prices.", "Fresh and on time."), texts(list, R.id.tvReview));
    }

    /** Waits until a product grid shows exactly these products. */
    static void lists(RecyclerView grid, String... products) {
        expect(grid, R.id.tvItemName, products);
    }

    @Test
    public void browseCategory() {
        DispensaryDetailActivity detail = greenBasket();
        // Position 0 of the category list is Fruit & Vegetables.
        CategoryActivity category = open(detail, detail.findViewById(R.id.rvCategory), 0, CategoryActivity.class);
        RecyclerView grid = category.findViewById(R.id.rvProducts);
        lists(grid, "Bananas", "Apples", "Tomatoes", "Mangoes");
        RecyclerView chips = category.findViewById(R.id.rvSubcategory);
        expect(chips, R.id.tvSubcategoryName, "Fruit", "Vegetables");
        // Chip 0, Fruit, leaves out Tomatoes.
        tap(chips, 0);
        lists(grid, "Bananas", "Apples", "Mangoes");
        // the price filter keeps the chosen sub-category
        category.findViewById(R.id.ivFilter).performClick();
        // Sets a minimum of 200 and a maximum of 400 on top of the Fruit chip. The result is
        // handed back by hand, as in scan, and pause() lets the debounced reload run.
        SortByActivity price = AppRun.next(category, SortByActivity.class);
        ((EditText) price.findViewById(R.id.etMin)).setText("200");
        ((EditText) price.findViewById(R.id.etMax)).setText("400");
        price.findViewById(R.id.rlDone).performClick();
        shadowOf(category).receiveResult(price.getIntent(), shadowOf(price).getResultCode(), shadowOf(price).getResultIntent());
        pause();
        lists(grid, "Apples", "Mangoes");
    }

    @Test
    public void allProductsOfCategory() {
        DispensaryDetailActivity detail = greenBasket();
        ((TabLayout) detail.findViewById(R.id.tabLayout)).getTabAt(1).select();
        RecyclerView featured = detail.findViewById(R.id.rvFeaturedProduct);
        // the "see all" cell after the products of the first category
        AppRun.waitUntil(() -> {
            // The outer row 0 holds the first category's items; each poll looks it up again in
            // case it was not yet laid out.
            RecyclerView.ViewHolder row = featured.findViewHolderForAdapterPosition(0);
            RecyclerView fruit = row == null ? null : row.itemView.findViewById(R.id.rvFeaturedItems);
            // Position 4 is one past the category's four products (Bananas, Apples, Tomatoes,
            // Mangoes), so it is the see-all cell. The inner list is scrolled first so that cell
            // gets laid out.
            if (fruit != null) fruit.scrollToPosition(4);
            RecyclerView.ViewHolder cell = fruit == null ? null : fruit.findViewHolderForAdapterPosition(4);
            if (cell != null) cell.itemView.performClick();
            return cell != null;
        });
        AllProductsActivity all = AppRun.next(detail, AllProductsActivity.class);
        RecyclerView grid = all.findViewById(R.id.rvProducts);
        lists(grid, "Bananas", "Apples", "Tomatoes", "Mangoes");
        // type sleeps past the debounce before the grid is checked.
        type(all.findViewById(R.id.etSearch), "mango");
        lists(grid, "Mangoes");
    }

    @Test
    public void searchProductsInStore() {
        DispensaryDetailActivity detail = greenBasket();
        // The search icon on the store page opens the product search.
        detail.findViewById(R.id.ivSearch).performClick();
        SearchProductActivity search = AppRun.next(detail, SearchProductActivity.class);
        RecyclerView grid = search.findViewById(R.id.rvProducts);
        type(search.findViewById(R.id.etSearch), "milk");
        lists(grid, "Fresh Milk");
        // a product barcode finds it too
        search.findViewById(R.id.ivScanner).performClick();
        // A product barcode scanned into the search box goes through the same debounced search, so
        // pause() follows.
        scan(search, "890000000607");
        pause();
        lists(grid, "Eggs");
    }

    @Test
    public void productDetail() {
        DispensaryDetailActivity detail = greenBasket();
        CategoryActivity category = open(detail, detail.findViewById(R.id.rvCategory), 0, CategoryActivity.class);
        RecyclerView grid = category.findViewById(R.id.rvProducts);
        lists(grid, "Bananas", "Apples", "Tomatoes", "Mangoes");
        // Position 1 in the grid is Apples.
        ProductDetailActivity product = open(category, grid, 1, ProductDetailActivity.class);
        AppRun.waitUntil(() -> text(product, R.id.tvProductName).equals("Apples"));
        assertEquals("Green Basket Grocers", text(product, R.id.tvDispensaryName));
        assertTrue(text(product, R.id.tvDescriptionTxt).contains("Crisp red apples."));
        RecyclerView variants = product.findViewById(R.id.rvProductDetailVariants);
        // Both of the product's variants are listed, each SKU with its prefix.
        expect(variants, R.id.tvVariantSku, "SKU: SKU-602", "SKU: SKU-603");
        ViewPager images = product.findViewById(R.id.vpMultiImages);
        // The image pager holds the product's two pictures.
        assertEquals(2, images.getAdapter().getCount());
    }

    @Test
    public void scanStoreCodeAtHome() {
        // Grants camera access up front, so scanning from the store list does not wait on a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        StoreActivity store = storesOfTile(0);
        store.findViewById(R.id.bscan).performClick();
        // The scanned link names the store alias, an outlet id, an outlet name with a URL-encoded
        // space, and pickup as its type; the app opens that store's detail screen.
        scan(store, CustomScannerActivity.class,
                "https://shop.example/scan?alias=green-basket&outlet_id=202&outletname=Green%20Basket%20DHA&type=pickup");
        DispensaryDetailActivity detail = AppRun.next(store, DispensaryDetailActivity.class);
        AppRun.waitUntil(() -> text(detail, R.id.tv_dispensary_name).equals("Green Basket Grocers"));
        expect(detail.findViewById(R.id.rvCategory), R.id.tvCategoryName, "Fruit & Vegetables", "Dairy & Eggs");
        Prefs prefs = new Prefs(detail);
        // The scan leaves pickup mode, outlet 202 and the decoded outlet name in Prefs.
        assertTrue(prefs.getBool("isPickup", false));
        assertEquals("202", prefs.getValue("outletId", ""));
        assertEquals("Green Basket DHA", prefs.getValue("outletname", ""));
    }

    @Test
    public void openStoreFromDeepLink() throws Exception {
        // Only created, not started; the test drives the deep-link callback itself through the
        // private listener field.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        Field field = SplashActivity.class.getDeclaredField("branchReferralInitListener");
        field.setAccessible(true);
        JSONObject link = new JSONObject().put("dispensaryId", "101").put("outletId", "201").put("tableNo", "7")
                .put("isDeepLink", true).put("name", "Green%20Basket%20Gulberg");
        ((Branch.BranchReferralInitListener) field.get(splash)).onInitFinished(link, null);
        DispensaryDetailActivity detail = AppRun.next(splash, DispensaryDetailActivity.class);
        AppRun.waitUntil(() -> text(detail, R.id.tv_dispensary_name).equals("Green Basket Grocers"));
        Prefs prefs = new Prefs(detail);
        // The link leaves dine-in mode, table 7 and the decoded outlet name in Prefs.
        assertTrue(prefs.getBool("isDinein", false));
        assertEquals("7", prefs.getValue("tableNo", ""));
        assertEquals("Green Basket Gulberg", prefs.getValue("outletname", ""));
    }
}
