/*
 * Loads a country list from a raw JSON resource, shows it in a vertical RecyclerView, and filters
 * it as the user types in the search field. init finds the views and registers the text watcher
 * first, then loads countries_list and attaches the first adapter. The watcher reads
 * countries_list, so filtering works only once init has returned. Each text change builds a new
 * CountryAdapter over either the matching subset or the full list, and switches between the list
 * and the no-match label. Fonts loaded from assets are applied at the end of init.
 */
package co.cyrevex.delivery;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.cyrevex.delivery.Adapters.CountryAdapter;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.models.Country;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CountryListActivity extends AppCompatActivity {
    private TextView title, tv_no_match_found;
    private TextView tv_search;
    private RecyclerView countries;
    /**
     * Full list parsed once in init; filtering reads it but never changes it.
     */
    private ArrayList<Country> countries_list;
    /**
     * Holds the current matches; the watcher replaces it with a new list on each text change.
     */
    private ArrayList<Country> filtered_list;
    private CountryAdapter country_adapter;
    /**
     * Passed unchanged to every CountryAdapter this activity creates.
     */
    private String code;
    private AutoCompleteTextView etCountrySearch;
    private Typeface spartanMBTypeface, spartanMBBoldTypeface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_list);
        init();


    }

    public void init() {
        title = findViewById(R.id.title);
        tv_no_match_found = findViewById(R.id.tv_no_match_found);
        tv_search = findViewById(R.id.tv_search_your_country);
        countries = findViewById(R.id.rv_country);
        filtered_list = new ArrayList<>();
        etCountrySearch = findViewById(R.id.et_searchCountry);
        etCountrySearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each change starts from an empty result. Matching is a case-insensitive prefix
                // test on the name, so "in" matches "India" and "Indonesia" but not "Spain".
                filtered_list.clear();
                filtered_list = new ArrayList<>();
                if (editable.toString().length() > 0) {
                    for (int i = 0; i < countries_list.size(); i++) {
                        String name = countries_list.get(i).getName();
                        if (name.toLowerCase().startsWith(editable.toString().toLowerCase())) {
                            filtered_list.add(countries_list.get(i));
                        }
                    }
                    // A new adapter is set whenever there is at least one match; with none, the
                    // list is hidden and only the no-match label shows.
                    if (filtered_list.size() > 0) {
                        countries.setVisibility(View.VISIBLE);
                        tv_no_match_found.setVisibility(View.GONE);
                        country_adapter = new CountryAdapter(CountryListActivity.this, filtered_list, code);
                        countries.setAdapter(country_adapter);
                        country_adapter.notifyDataSetChanged();
                    } else {
                        countries.setVisibility(View.GONE);
                        tv_no_match_found.setVisibility(View.VISIBLE);
                    }
                } else {
                    // An empty query shows the full list again and hides the no-match label.
                    tv_no_match_found.setVisibility(View.GONE);
                    countries.setVisibility(View.VISIBLE);
                    country_adapter = new CountryAdapter(CountryListActivity.this, countries_list, code);
                    countries.setAdapter(country_adapter);
                    country_adapter.notifyDataSetChanged();
                }
            }
        });
        // Parsing runs synchronously on the main thread during onCreate.
        countries_list = getCountries(this);
        country_adapter = new CountryAdapter(this, countries_list, code);
        LinearLayoutManager llm = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        countries.setLayoutManager(llm);
        countries.setAdapter(country_adapter);
        setTypeFace();
    }

    /**
     * Each array element needs a string "name", a string "iso2" and an int "dialCode". An element
     * that lacks one of these is skipped after its stack trace is printed. If the text is not a
     * JSON array at all, the outer catch returns the list as it stands.
     */
    public ArrayList<Country> getCountries(Context context) {
        ArrayList<Country> countries = new ArrayList<>();
        try {
            // Load the JSON data.
            JSONArray jsonArray = new JSONArray(getJsonFromRaw(context, R.raw.countries));
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    JSONObject countryObj = (JSONObject) jsonArray.get(i);
                    countries.add(new Country(countryObj.getString("name"), countryObj.getString("iso2"), countryObj.getInt("dialCode")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return countries;
    }

    /**
     * Reads the whole raw resource into a byte array and decodes it as UTF-8; on an IOException it
     * prints the trace and returns null.
     */
    private static String getJsonFromRaw(Context context, int id) {
        try {
            InputStream openRawResource = context.getResources().openRawResource(id);

            // The buffer is sized by available(), and a single read() fills it.
            byte[] bArr = new byte[openRawResource.available()];
            openRawResource.read(bArr);
            openRawResource.close();

            return new String(bArr, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Typefaces are cached in fields, so a repeated call reuses them instead of loading them from
     * assets again. The regular face goes on the search label, the search field and the no-match
     * label; the bold face goes on the title.
     */
    public void setTypeFace() {
        if (spartanMBTypeface == null) {
            spartanMBTypeface = Typeface.createFromAsset(getAssets(), Constants.FONT_PATH);
        }
        if (spartanMBBoldTypeface == null) {
            spartanMBBoldTypeface = Typeface.createFromAsset(getAssets(), Constants.BOLD_FONT_PATH);
        }
        if (spartanMBTypeface != null) {
            tv_search.setTypeface(spartanMBTypeface);
            etCountrySearch.setTypeface(spartanMBTypeface);
            tv_no_match_found.setTypeface(spartanMBTypeface);
        }

        if (spartanMBBoldTypeface != null) {
            title.setTypeface(spartanMBBoldTypeface);
        }
    }
}
