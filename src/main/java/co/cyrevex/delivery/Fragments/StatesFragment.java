/*
 * Shows a list of service-area cities and lets the user pick a region or look cities up by zip
 * code. onCreateView inflates the layout, init binds views and wires listeners, setInterface
 * builds the result callback, and setCities fills the list from the static
 * MatchedCities.serviceAreas cache or shows the no-internet panel. The zip Done action, swipe
 * refresh and a tap on the no-internet panel all go through getCitites, which starts
 * GetCitiesTask. The task reports through citiesInterface; a non-empty result is saved to prefs,
 * replaces the shared cache and rebuilds the adapter. setInterface must run before any getCitites
 * call, because the task is built with citiesInterface.
 */
package co.cyrevex.delivery.Fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import co.cyrevex.delivery.Adapters.CityAdapter;
import co.cyrevex.delivery.Interfaces.GetCitiesInterface;
import co.cyrevex.delivery.R;
import co.cyrevex.delivery.StoreActivity;
import co.cyrevex.delivery.Tasks.GetCitiesTask;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.Prefs;
import co.cyrevex.delivery.Utils.Util;
import co.cyrevex.delivery.models.City;
import co.cyrevex.delivery.models.MatchedCities;

import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;

/**
 * Implements the refresh listener so the swipe gesture on the city list calls onRefresh.
 */
public class StatesFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    ProgressBar pb_load_cities;
    GetCitiesInterface citiesInterface;
    private String zip_parameter = "";

    RecyclerView cities;
    LinearLayoutManager llm;
    CityAdapter cityAdapter;
    ArrayList<City> cityArrayList;

    public static LinearLayout states_ll;
    TextInputLayout til_zip;
    EditText et_zip;
    TextView tv_where_are_you;
    private TextView tvTextOrderDescription;
    ImageView im, la, eureka, san_fran;

    TextView msg;
    TextView tryAgain;

    RelativeLayout topLocation;
    RelativeLayout main_root;
    Typeface spartanMBBoldTypeface, spartanMBTypeface;
    RelativeLayout no_internet;
    TextView text_location, text_select, no_city_found;
    /**
     * Static so the static callIt can hide it without an instance; it holds the view from the most
     * recent init.
     */
    public static LinearLayout ll_blur_bg;
    /**
     * Static and replaced on every init, so all listeners write through the newest Prefs.
     */
    static Prefs prefs;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RelativeLayout layoutContent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_states, container, false);
        // init only registers listeners and starts no fetch, so setInterface can safely follow it
        // before any lookup runs.
        init(view);
        setInterface();
        setCities();
        return view;
    }


    public void init(View v) {
        prefs = new Prefs(getActivity());
        main_root = (RelativeLayout) v.findViewById(R.id.main_root);

        pb_load_cities = (ProgressBar) v.findViewById(R.id.pb_load_cities);
        im = (ImageView) v.findViewById(R.id.im);
        msg = v.findViewById(R.id.msg);
        tryAgain = v.findViewById(R.id.tryAgain);
        no_internet = (RelativeLayout) v.findViewById(R.id.no_internet);
        // Retries with whatever the zip field holds and hides the panel at once; the callback
        // shows it again if the retry yields no cities.
        no_internet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCitites();
                no_internet.setVisibility(View.GONE);
            }
        });
        tv_where_are_you = (TextView) v.findViewById(R.id.tv_where_are_you);
        til_zip = (TextInputLayout) v.findViewById(R.id.til_zip);
        et_zip = (EditText) v.findViewById(R.id.et_zip);
        cities = (RecyclerView) v.findViewById(R.id.cities);
        llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        cities.setLayoutManager(llm);
        ll_blur_bg = (LinearLayout) v.findViewById(R.id.ll_blur_back_ground);
        no_city_found = (TextView) v.findViewById(R.id.no_city_found);
        text_location = (TextView) v.findViewById(R.id.tv_not_in_location);
        text_select = (TextView) v.findViewById(R.id.tv_explore_store);
        la = v.findViewById(R.id.iv_Los_Angeles);
        eureka = v.findViewById(R.id.iv_Eureka);
        san_fran = v.findViewById(R.id.iv_SanFrancisco);
        topLocation = v.findViewById(R.id.rl_Toplocation);
        // Each region image stores a short code under "selected_state" and passes the same code to
        // StoreActivity's static loader and its state label.
        la.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefs.setValue("selected_state", "la");
                StoreActivity.loadStatesDispensaires("la");
                StoreActivity.tv_state.setText("la");
            }
        });
        eureka.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefs.setValue("selected_state", "eu");
                StoreActivity.loadStatesDispensaires("eu");
                StoreActivity.tv_state.setText("eu");
            }
        });
        san_fran.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefs.setValue("selected_state", "sf");
                StoreActivity.tv_state.setText("sf");
                StoreActivity.loadStatesDispensaires("sf");
            }
        });

        // A focused field shows the short hint; losing focus with an empty field restores the long
        // prompt, while losing focus with text keeps the current hint.
        et_zip.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    til_zip.setHint("Zip Code");
                else if (et_zip.getText().toString().length() == 0) {
                    til_zip.setHint("Enter Your Zip Code");
                }
            }
        });

        et_zip.setImeActionLabel("Done", EditorInfo.IME_ACTION_DONE);
        et_zip.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // On Done with an empty field the keyboard hides but no fetch starts; returning
                // false leaves the action unconsumed.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    Util.hideKeyBoard(getActivity());
                    if (et_zip.getText().toString().length() != 0) {
                        pb_load_cities.setVisibility(View.VISIBLE);
                        getCitites();
                    }
                    // Moving focus to the root clears it from the field, which fires the focus
                    // listener above and restores the long hint when the field is empty.
                    main_root.requestFocus();
                    return false;
                }
                return false;
            }
        });

        et_zip.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });

        mSwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipeRefreshLayoutCities);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // The fragment itself receives the refresh, so a swipe runs onRefresh.
        mSwipeRefreshLayout.setOnRefreshListener(this);

        tvTextOrderDescription = v.findViewById(R.id.tvTextOrderDescription);

        layoutContent = v.findViewById(R.id.layoutContent);
        layoutContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the text-order screen with request code RC_STATE and two empty strings.
                Util.launchTextOrderActivity(getActivity(), Constants.RC_STATE, "", "");
            }
        });

        setTypeFace();

    }

    public static void callIt() {
        // The null check covers calls made before any instance has run init.
        if (ll_blur_bg != null)
            ll_blur_bg.setVisibility(View.GONE);
    }

    public void setTypeFace() {

        // Fonts load lazily, so repeated setTypeFace calls on the same instance reuse the
        // typefaces already created.
        if (spartanMBTypeface == null)
            spartanMBTypeface = Typeface.createFromAsset(getActivity().getAssets(), Constants.FONT_PATH);
        if (spartanMBBoldTypeface == null)
            spartanMBBoldTypeface = Typeface.createFromAsset(getActivity().getAssets(), Constants.BOLD_FONT_PATH);

        if (spartanMBTypeface != null) {
            text_select.setTypeface(spartanMBTypeface);
            til_zip.setTypeface(spartanMBTypeface);
            et_zip.setTypeface(spartanMBTypeface);
            no_city_found.setTypeface(spartanMBTypeface);
            msg.setTypeface(spartanMBTypeface);
            tryAgain.setTypeface(spartanMBTypeface);
            tvTextOrderDescription.setTypeface(spartanMBTypeface);
        }

        if (spartanMBBoldTypeface != null) {
            text_location.setTypeface(spartanMBBoldTypeface);
            tv_where_are_you.setTypeface(spartanMBBoldTypeface);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    public void setCities() {
        if (MatchedCities.serviceAreas != null) {
            // Because the cache is static, a list fetched earlier in the app shows here without a
            // network call.
            cityAdapter = new CityAdapter(getActivity(), MatchedCities.serviceAreas.getCities(), "");
            cities.setAdapter(cityAdapter);
        } else {
            // With no cached areas the panel is shown, and tapping it triggers the first fetch.
            no_internet.setVisibility(View.VISIBLE);
        }
    }

    public void getCitites() {
        pb_load_cities.setVisibility(View.VISIBLE);
        // Sends SERVER_URL plus "validate_zip", an empty second argument and the zip text. Refresh
        // and retry send the text even when it is empty, unlike the Done action, which skips an
        // empty field.
        new GetCitiesTask(citiesInterface).execute(Constants.SERVER_URL + "validate_zip", "", et_zip.getText().toString());
    }

    public void setInterface() {
        citiesInterface = new GetCitiesInterface() {
            @Override
            public void getCitites(MatchedCities serviceAreas, String serviceAreasJson) {
                // The task can finish after the fragment has detached; returning early keeps the
                // callback from touching views or prefs without an activity.
                if (getActivity() == null)
                    return;
                pb_load_cities.setVisibility(View.GONE);
                // Stops the swipe spinner for every result, including lookups that did not start
                // from a swipe.
                mSwipeRefreshLayout.setRefreshing(false);

                // Only a non-null, non-empty list counts as success. An empty list is handled like
                // a failure: the old cache and adapter stay and the panel is shown.
                if (serviceAreas != null && serviceAreas.getCities() != null && serviceAreas.getCities().size() > 0) {
                    // The raw JSON goes to prefs under "service_areas" and the parsed result
                    // replaces the static cache, so a later setCities shows this list.
                    prefs.setValue("service_areas", serviceAreasJson);
                    MatchedCities.serviceAreas = serviceAreas;
                    no_city_found.setVisibility(View.GONE);
                    cityAdapter = new CityAdapter(getActivity(), serviceAreas.getCities(), "");
                    cities.setAdapter(cityAdapter);
                    no_internet.setVisibility(View.GONE);
                } else
                //No cities found!
                {
                    // Both branches show the retry panel; only the toast text depends on the
                    // connectivity check.
                    if (!Util.checkInternetConnection(getActivity())) {
                        no_internet.setVisibility(View.VISIBLE);
                        Toast.makeText(getActivity(), "It seems you are not connected to internet, Please check your connection", Toast.LENGTH_LONG).show();
                    } else {
                        no_internet.setVisibility(View.VISIBLE);
                        Toast.makeText(getActivity(), "It seems something went wrong, Please try again", Toast.LENGTH_LONG).show();
                    }
                }
            }
        };

    }

    @Override
    public void onRefresh() {
        // A swipe repeats the same lookup with the current zip text; the callback stops the
        // spinner.
        getCitites();
    }
}
