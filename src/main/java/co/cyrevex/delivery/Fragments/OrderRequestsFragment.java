/*
 * Shows a two-tab pager whose pages are OrderRequestPagerFragment instances, each told by its
 * position which filter to apply. The add button opens AddRecordActivity for the selected tab.
 * When that screen or the profile list returns RESULT_OK under request code 12, the pager is
 * rebuilt on the same page and the toolbar avatar is reloaded from the saved profile JSON. The
 * host must be a StoreActivity, because the fragment casts it to show the cart button and to reach
 * its iv_search image view.
 */
package co.cyrevex.delivery.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import co.cyrevex.delivery.AddRecordActivity;
import co.cyrevex.delivery.HealthProfileListActivity;
import co.cyrevex.delivery.R;
import co.cyrevex.delivery.StoreActivity;
import co.cyrevex.delivery.Utils.Prefs;

import com.cyrevex.delivery.databinding.FragmentOrderRequestsBinding;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import org.json.JSONObject;

public class OrderRequestsFragment extends Fragment {

    Prefs prefs;
    FragmentOrderRequestsBinding binding;
    OrderRequestsPagerAdapter orderRequestsPagerAdapter;

    ImageView add_record;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The binding is kept in a field because onViewCreated and onActivityResult read viewPager
        // and tabs from it after this returns.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_order_requests, container, false);
        return binding.getRoot();

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hideKeyboard(getActivity());
        ((StoreActivity) (getActivity())).showCartFab();

        orderRequestsPagerAdapter = new OrderRequestsPagerAdapter(getChildFragmentManager());
        binding.viewPager.setAdapter(orderRequestsPagerAdapter);
        // With only two pages, a limit of 2 keeps both page fragments alive, so switching tabs
        // does not rebuild them.
        binding.viewPager.setOffscreenPageLimit(2);
        // The tabs take their labels from the adapter's getPageTitle, so tab index and pager
        // position always match.
        binding.tabs.setupWithViewPager(binding.viewPager);
        // prefs must be set before setHealthProfileIcon runs at the end of this method, which
        // reads the saved profile from it.
        prefs = new Prefs(getActivity());

        binding.addRecord.setOnClickListener(v ->
        {
            Intent i = new Intent(getActivity(), AddRecordActivity.class);
            // The selected tab index (0 or 1) uses the same numbering as the pager positions and
            // the "FilterType" each page receives.
            i.putExtra("type", binding.tabs.getSelectedTabPosition());
            startActivityForResult(i, 12);
        });

        setHealthProfileIcon();
    }

    /**
     * Uses the same request code 12 as adding a record, so a profile chosen there goes through the
     * same refresh in onActivityResult.
     */
    public void openProfiles() {
        Intent i = new Intent(getActivity(), HealthProfileListActivity.class);
        startActivityForResult(i, 12);
    }

    public void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private void setHealthProfileIcon() {
        try {
            // With the default "" or without a "selected_profile_image" key, this throws and the
            // catch below skips the rest, so the icon is neither made visible nor loaded.
            JSONObject jsonObject = new JSONObject(prefs.getValue("selected_health_profile", ""));
            String image = jsonObject.getString("selected_profile_image");
            ((StoreActivity) getActivity()).iv_search.setVisibility(View.VISIBLE);
            // A non-empty string is loaded as an image source with the bundled avatar as
            // placeholder; an empty one loads the avatar itself.
            if (!image.equals("")) {
                Glide
                        .with(getActivity())
                        .load(image)
                        .thumbnail(0.5f)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.avatar_1)
                        .into(((StoreActivity) getActivity()).iv_search);
            } else {
                Glide
                        .with(getActivity())
                        .load(R.drawable.avatar_1)
                        .thumbnail(0.5f)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(((StoreActivity) getActivity()).iv_search);
            }

        } catch (Exception e) {

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 12 && resultCode == Activity.RESULT_OK) {
            int selected_view_pager_id = binding.viewPager.getCurrentItem();
            // Setting the adapter again makes the pager drop its pages and build new ones through
            // getItem, so they show fresh data. It also moves back to page 0, which is why the
            // index is saved before and restored after.
            binding.viewPager.setAdapter(orderRequestsPagerAdapter);
            binding.viewPager.setCurrentItem(selected_view_pager_id);
            setHealthProfileIcon();
        }
    }

    /**
     * Builds a new page fragment for each position on demand; FragmentStatePagerAdapter keeps the
     * state of pages it removes.
     */
    public class OrderRequestsPagerAdapter extends FragmentStatePagerAdapter {

        public OrderRequestsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment frag = new OrderRequestPagerFragment();
            Bundle args = new Bundle();
            // Position 0 ("Prescriptions") and 1 ("Reports") are passed to the page as its filter.
            args.putInt("FilterType", position);
            frag.setArguments(args);
            return frag;
        }

        @Override
        public int getCount() {
            // Must match the cases in getPageTitle; the empty title below is only reached for
            // positions outside 0 and 1.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "Prescriptions";
                case 1:
                    return "Reports";
            }
            return "";
        }
    }

}
