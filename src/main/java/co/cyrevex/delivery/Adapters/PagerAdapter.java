/*
 * Supplies the two order tabs, "Running" and "Past", to a ViewPager through FragmentPagerAdapter.
 * The running-orders fragment is created once and kept in a field so other code can reach it
 * through getRunningOrderFragment. A new past-orders fragment is created each time getItem asks
 * for one. instantiateItem keeps that field pointing at the fragment the pager actually shows.
 */
package co.cyrevex.delivery.Adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import co.cyrevex.delivery.Fragments.PastOrderFragment;
import co.cyrevex.delivery.Fragments.RunningOrderFragment;
import co.cyrevex.delivery.Utils.Constants;

public class PagerAdapter extends FragmentPagerAdapter {

    /**
     * This field is public, static and not final, so changing it alters getCount for every
     * instance. getItem and the titles only cover positions 0 and 1.
     */
    public static int NUM_OF_TABS = 2;
    public Context context;
    private String tabTitles[] = new String[]{"Running", "Past"};
    Typeface spartanMBTypeface, spartanMBBoldTypeface;
    RunningOrderFragment running_Order_fragment;

    public PagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
        running_Order_fragment = new RunningOrderFragment();
    }

    @Override
    public Fragment getItem(int number) {
        switch (number) {
            case 0:
                // FragmentPagerAdapter calls getItem only when its FragmentManager holds no
                // fragment for the position, so this instance can be replaced by a restored one in
                // instantiateItem.
                return running_Order_fragment;
            case 1:
                return new PastOrderFragment();
        }
        return null;

    }

    /**
     * A re-created pager gets back the page fragments its FragmentManager kept, not getItem's.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object fragment = super.instantiateItem(container, position);
        // Without this reassignment, getRunningOrderFragment would return the unattached fragment
        // made in the constructor after the pager is re-created.
        if (position == 0) running_Order_fragment = (RunningOrderFragment) fragment;
        return fragment;
    }

    @Override
    public int getCount() {

        return NUM_OF_TABS;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
            case 1:
                return tabTitles[position];
            default:
                // Any position other than 0 or 1 falls back to the "Running" title.
                return tabTitles[0];
        }
    }

    public void setTypeFace() {
        if (spartanMBTypeface == null) {
            spartanMBTypeface = Typeface.createFromAsset(context.getAssets(), Constants.FONT_PATH);
        }
        if (spartanMBBoldTypeface == null) {
            spartanMBBoldTypeface = Typeface.createFromAsset(context.getAssets(), Constants.BOLD_FONT_PATH);
        }
    }

    public RunningOrderFragment getRunningOrderFragment(){
        return running_Order_fragment;
    }

}
