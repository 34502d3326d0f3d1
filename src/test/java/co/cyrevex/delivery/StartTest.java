package co.cyrevex.delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import co.cyrevex.delivery.Utils.Constants;

/** A1/A4: the launcher reaches the home screen with what the server sends. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        AppRun.server();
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
        AppRun.server().setOffline(true);
        CategorySelectionActivity home = launch();
        AppRun.waitUntil(() -> home.findViewById(R.id.label_trending).getVisibility() == View.GONE);
        assertEquals(View.GONE, home.findViewById(R.id.trending_lhr_rv).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.my_stores_rv).getVisibility());
        // the built-in tiles stay in the pager
        assertEquals(4, ((ViewPager2) home.findViewById(R.id.wrapContentHeightViewPager)).getAdapter().getItemCount());
    }
}
