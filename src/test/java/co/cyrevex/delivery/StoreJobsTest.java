package co.cyrevex.delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import com.notbytes.barcode_reader.BarcodeReaderActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import co.cyrevex.delivery.Utils.Constants;

/** Store and catalogue jobs (S1-S7, S14, S15, O11, A2), each reached the way a user reaches it. */
@RunWith(RobolectricTestRunner.class)
public class StoreJobsTest {

    @Before
    public void setUp() {
        AppRun.server();
        inCity(1, "Lahore", 31.5204, 74.3587);
    }

    /** The delivery area a user chose on the city step (job A3, another part). */
    static void inCity(int id, String name, double lat, double lng) {
        SharedPreferences p = RuntimeEnvironment.getApplication()
                .getSharedPreferences(Constants.PREFSNAME, Context.MODE_PRIVATE);
        p.edit().putInt("selected_id", id).putString("selected_city", name).putString("selected_state", name)
                .putString("selected_latitude", "" + lat).putString("selected_longitude", "" + lng)
                .putString("latitude", "" + lat).putString("longitude", "" + lng).commit();
    }

    /** From the launcher to the store list of the home tile at a position. */
    static StoreActivity storesOfTile(int position) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        CategorySelectionActivity home = AppRun.next(splash, CategorySelectionActivity.class);
        RecyclerView tiles = home.findViewById(R.id.category_rv);
        AppRun.waitUntil(() -> tiles.findViewHolderForAdapterPosition(position) != null);
        tiles.findViewHolderForAdapterPosition(position).itemView.performClick();
        StoreActivity store = AppRun.next(home, StoreActivity.class);
        RecyclerView rows = store.findViewById(R.id.rv_dispensary);
        AppRun.waitUntil(() -> !names(rows).isEmpty());
        return store;
    }

    /** The texts of one view that each row of a list shows, in order (binding each row as scrolling would). */
    static List<String> texts(RecyclerView rows, int id) {
        List<String> list = new ArrayList<>();
        RecyclerView.Adapter adapter = rows.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(rows, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            TextView text = holder.itemView.findViewById(id);
            if (text != null && text.getText().length() > 0) list.add(text.getText().toString());
        }
        return list;
    }

    static List<String> names(RecyclerView rows) {
        return texts(rows, R.id.dispensary_name);
    }

    /** Waits until the list shows exactly these stores. */
    static void shows(RecyclerView rows, String... stores) {
        List<String> want = Arrays.asList(stores);
        try {
            AppRun.waitUntil(() -> want.equals(names(rows)));
        } catch (AssertionError e) {
            assertEquals(want, names(rows));
        }
    }

    /** Types into a search box; the app's search waits for a pause in typing measured on the wall clock. */
    static void type(EditText box, String text) {
        box.setText(text);
        pause();
    }

    static void pause() {
        try {
            Thread.sleep(1600);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Through the barcode reader stand-in: the user types a code and presses Scan; the app gets the result. */
    static void scan(Activity from, String code) {
        BarcodeReaderActivity reader = AppRun.next(from, BarcodeReaderActivity.class);
        ViewGroup root = (ViewGroup) ((ViewGroup) reader.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup form = (ViewGroup) ((ViewGroup) root).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText(code);
        form.getChildAt(1).performClick();
        shadowOf(from).receiveResult(reader.getIntent(), shadowOf(reader).getResultCode(), shadowOf(reader).getResultIntent());
    }

    @Test
    public void s1_storesOfCategoryAndSearch() {
        StoreActivity store = storesOfTile(0);
        RecyclerView rows = store.findViewById(R.id.rv_dispensary);
        shows(rows, "Green Basket Grocers", "Apex Fresh Mart", "Zaitoon Superstore");
        EditText search = store.findViewById(R.id.etSearch);
        type(search, "honey");
        shows(rows, "Apex Fresh Mart");
        store.findViewById(R.id.ivScanner).performClick();
        scan(store, "890000000625");
        pause();
        assertEquals("890000000625", search.getText().toString());
        shows(rows, "Zaitoon Superstore");
    }
}
