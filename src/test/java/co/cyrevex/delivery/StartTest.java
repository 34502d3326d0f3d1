package co.cyrevex.delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.Prefs;
import co.cyrevex.delivery.models.Dispensary;

/** The launcher reaches the home screen with what the server sends. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        AppRun.server();
        // The LiveData is a static that keeps its value across tests, so it is cleared before each
        // launch.
        Constants.promotionsResponseLiveData.setValue(null);
    }

    @After
    public void tearDown() {
        AppRun.server().setOffline(false);
    }

    private CategorySelectionActivity launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return AppRun.next(splash, CategorySelectionActivity.class);
    }

    @Test
    public void launcherReachesHomeWithServerBannersAndTrendingStores() {
        CategorySelectionActivity home = launch();
        ViewPager2 pager = home.findViewById(R.id.wrapContentHeightViewPager);
        RecyclerView trending = home.findViewById(R.id.trending_lhr_rv);
        // the four local tiles give way to the server's three banners (no city chosen yet)
        AppRun.waitUntil(() -> pager.getAdapter().getItemCount() == 3);
        AppRun.waitUntil(() -> trending.getAdapter() != null && trending.getAdapter().getItemCount() > 0);
        RecyclerView categories = home.findViewById(R.id.category_rv);
        // the server sends nine categories, one more than the eight built in
        assertEquals(9, categories.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.label_trending).getVisibility());
    }

    @Test
    public void unreachableServerHidesTheListings() {
        // Going offline before launch makes the home screen's first loads fail.
        AppRun.server().setOffline(true);
        CategorySelectionActivity home = launch();
        AppRun.waitUntil(() -> home.findViewById(R.id.label_trending).getVisibility() == View.GONE);
        assertEquals(View.GONE, home.findViewById(R.id.trending_lhr_rv).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.my_stores_rv).getVisibility());
        // the built-in tiles stay in the pager
        assertEquals(4, ((ViewPager2) home.findViewById(R.id.wrapContentHeightViewPager)).getAdapter().getItemCount());
    }

    /** A store link opens the app on the link's store, for dine-in at its table or for pickup. */
    @Test
    public void storeLinkOpensItsStore() {
        // Prefs reads back the values that handling a link stores.
        Prefs prefs = new Prefs(RuntimeEnvironment.getApplication());
        // A link with a table number and isDeepLink=true gives dine-in: outlet 203, table 12,
        // dine-in true, pickup false.
        DispensaryDetailActivity bakery = openLink("https://link.shop.example/bake?dispensaryId=102&outletId=203&tableNo=12&isDeepLink=true", DispensaryDetailActivity.class);
        assertEquals("102", ((Dispensary) bakery.getIntent().getParcelableExtra("model")).getId());
        assertEquals("203/12/true/false", prefs.getValue("outletId", "") + "/" + prefs.getValue("tableNo", "") + "/" + prefs.getBool("isDinein", false) + "/" + prefs.getBool("isPickup", false));

        // No table and isDeepLink=false give pickup: the table is empty, dine-in false, pickup
        // true.
        DispensaryDetailActivity grocer = openLink("https://link.shop.example/grocer?dispensaryId=101&outletId=202&isDeepLink=false", DispensaryDetailActivity.class);
        assertEquals("101", ((Dispensary) grocer.getIntent().getParcelableExtra("model")).getId());
        assertEquals("202//false/true", prefs.getValue("outletId", "") + "/" + prefs.getValue("tableNo", "") + "/" + prefs.getBool("isDinein", false) + "/" + prefs.getBool("isPickup", false));

        // A link without a store id stops at the home screen and resets the stored outlet; the "x"
        // default would show if the key were missing instead.
        openLink("https://link.shop.example/bake?outletId=203&tableNo=12", CategorySelectionActivity.class);
        assertEquals("", prefs.getValue("outletId", "x"));
    }

    /** Opens the link as the phone does: the app's link filter picks the screen that starts. */
    private static <T extends Activity> T openLink(String link, Class<T> screen) {
        // Adds the browsable category that a link tapped in a browser carries, so the match uses
        // the same filter.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        android.content.pm.ResolveInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        // The manifest's link filter must resolve to the splash screen.
        assertEquals(SplashActivity.class.getName(), handler.activityInfo.name);
        // Makes the intent explicit, so the splash built from it sees exactly the resolved
        // component along with the link data.
        view.setClassName(handler.activityInfo.packageName, handler.activityInfo.name);
        return AppRun.next(Robolectric.buildActivity(SplashActivity.class, view).setup().get(), screen);
    }
}
