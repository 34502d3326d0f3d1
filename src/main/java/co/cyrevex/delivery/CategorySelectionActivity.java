/*
 * Builds the home screen where a customer picks a business category, browses promotion banners and
 * sees trending and "My Stores" listings filtered by the city saved in Prefs. onCreate builds
 * views and a default category grid, and asks for a city when none is saved. onResume posts cached
 * promotions JSON, or shows grey placeholders, and then fetches fresh promotions. Both cached and
 * fresh data go through the shared Constants.promotionsResponseLiveData, whose observer rebuilds
 * the grid, listings, banners and auto-scroll timer. City and address choices come back through
 * the dialog callback and onActivityResult, which write Prefs and repost the cached data.
 */
package co.cyrevex.delivery;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import co.cyrevex.delivery.Adapters.ScreenSlidePagerAdapter;
import co.cyrevex.delivery.Adapters.SelectionCategoryAdapter;
import co.cyrevex.delivery.Adapters.TrendingBusinessAdapter;
import co.cyrevex.delivery.Interfaces.AddEditDeleteClientAddressInterface;
import co.cyrevex.delivery.Interfaces.CitySelectorDialogInterface;
import co.cyrevex.delivery.Interfaces.GetCitiesInterface;
import co.cyrevex.delivery.Tasks.GetCitiesTask;
import co.cyrevex.delivery.Tasks.GetFreeDeliveryCountTask;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.CustomDialogues;
import co.cyrevex.delivery.Utils.Prefs;
import co.cyrevex.delivery.Utils.Util;
import co.cyrevex.delivery.models.Address;
import co.cyrevex.delivery.models.BusinessCategoryModel;
import co.cyrevex.delivery.models.City;
import co.cyrevex.delivery.models.MatchedCities;
import co.cyrevex.delivery.models.PromotionBannerModel;
import co.cyrevex.delivery.models.PromotionsResponse;
import co.cyrevex.delivery.models.TrendingBusinessModel;
import co.cyrevex.delivery.retrofit.GetDataService;
import co.cyrevex.delivery.retrofit.RetrofitClientInstance;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the click target for the city dialog and for the category and trending adapters, and is
 * the receiver for the address-helper callbacks in Util.
 */
public class CategorySelectionActivity extends AppCompatActivity implements CitySelectorDialogInterface, AddEditDeleteClientAddressInterface
{
    RecyclerView category_rv;
    RecyclerView trending_lhr_rv;
    RecyclerView trending_bwp_rv;
    RecyclerView my_stores_rv;
    SelectionCategoryAdapter selectionCategoryAdapter;
    /**
     * Starts as the eight hard-coded categories from init and is replaced by the server's category
     * list whenever promotions data arrives.
     */
    ArrayList<BusinessCategoryModel> businessCategoryModelArrayList;
    ViewPager2 pager;
    ScreenSlidePagerAdapter screenSlidePagerAdapter;
    /**
     * Initial local banner tiles, shown until filtered server banners replace the pager adapter.
     */
    ArrayList<Object> promotions_list;

    TabLayout tabLayout;
    TextView label_stores;
    TextView label_trending;
    TextView label_trending_bwp;
    ArrayList<TrendingBusinessModel> trendingBusinessArray;
    CustomDialogues customDialogues;
    /**
     * Receives the GetCitiesTask result and fills the city dialog spinner; it is created in init
     * but first runs only after getCitites is called at the end of onCreate.
     */
    GetCitiesInterface citiesInterface;
    Prefs prefs;
    /**
     * Created on the first non-empty banner list and cancelled by any touch on the pager or by
     * onDestroy. A cancelled timer stays non-null, so the null check in the observer does not
     * restart auto-scroll for this activity instance.
     */
    Timer timer;
    /**
     * Set by getSelectedCity from the spinner choice in the city dialog.
     */
    public City selectedCity;

    /**
     * Order matters: init creates prefs, which the "selected_id" check reads, and customDialogues
     * must exist before getCitites, whose callback fills its city dialog.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_category_selection);
        // Fire-and-forget request; its result is handled inside GetFreeDeliveryCountTask and
        // nothing here waits on it.
        new GetFreeDeliveryCountTask().execute(Constants.SERVER_URL + "get_default_free_delivery_count");

        init();

        customDialogues=new CustomDialogues(this);

        // A stored id of -1 (the default) means no city has been chosen yet, so the mandatory city
        // selector dialog is opened.
        if (prefs.getInt("selected_id",-1)==-1)
        {
            customDialogues.showCitySelectorDialoge(true, this);
            customDialogues.setActivity(this);
        }

        // Loads service areas for the city dialog; the result arrives through citiesInterface.
        getCitites();

    }

    /**
     * Used when no promotions JSON is cached. Passing null lists makes both setup methods show
     * empty placeholder rows. The My Stores placeholders appear only when an auth token is saved;
     * otherwise the label is hidden.
     */
    private void setupEmptyView() {
        if(!prefs.getValue("auth_token","").equals(""))
        {
            setupMystores(null, prefs.getValue("selected_city",""));
        }
        else
        {
            label_stores.setVisibility(View.GONE);
        }
        setupTrendindListing( null, prefs.getValue("selected_city",""));
    }

    /**
     * Requests promotions, categories, trending and my-store lists from the server. A usable reply
     * is cached in Prefs and posted to the shared LiveData, which the observer in init turns into
     * UI.
     */
    private void getPromotions() {
        GetDataService service;
        // The Retrofit instance follows the configured server, comparing SERVER_URL with
        // DEV_SERVER_URL without regard to case.
        if(Constants.SERVER_URL.equalsIgnoreCase(Constants.DEV_SERVER_URL))
        {
            service = RetrofitClientInstance.getRetrofitInstanceDevelopment().create(GetDataService.class);
        }
        else
        {
            service = RetrofitClientInstance.getRetrofitInstanceProduction().create(GetDataService.class);
        }
        JsonObject obj = new JsonObject();
        // The request body always carries the API version as a number. The auth token is added
        // only for a signed-in user, which lets the reply include that user's stores.
        obj.addProperty("version_number", Double.valueOf(Constants.API_VERSION_NUMBER));
        if (!prefs.getValue("auth_token", "").equals(""))
        {
            obj.addProperty("auth_token", prefs.getValue("auth_token", ""));
        }

        service.getPromotions(obj).enqueue(new Callback<PromotionsResponse>() {

            @Override
            public void onResponse(Call<PromotionsResponse> call, Response<PromotionsResponse> response) {
                // The reply is kept only when success is true and at least one banner exists. Any
                // other reply leaves the cache and the current screen unchanged.
                if (response != null && response.body() != null && response.body().getSuccess() != null && response.body().getSuccess() && response.body().getPromotionBannerList().size() > 0)
                {
                    // The whole body is stored as JSON under "promotions_data", so the next
                    // onResume can render it before the network answers.
                    String result = new Gson().toJson(response.body());
                    prefs.setValue("promotions_data",result);
                    Constants.promotionsResponseLiveData.postValue(response.body());
                }
            }

            // On a network failure a short toast is shown, and the sections are hidden only if no
            // category data has reached the LiveData yet.
            @Override
            public void onFailure(Call<PromotionsResponse> call, Throwable t) {
                Toast.makeText(CategorySelectionActivity.this, "failed", Toast.LENGTH_SHORT).show();
                clearPlaceholders();
            }
        });
    }

    /**
     * Reposts the cached promotions JSON through the LiveData, so the observer renders it like a
     * fresh reply. A parse error is swallowed and leaves the screen as it was.
     */
    private void getCachedData()
    {
        try
        {
            Gson gson = new Gson();
            Type type = new TypeToken<PromotionsResponse>() {}.getType();
            PromotionsResponse response = gson.fromJson(prefs.getValue("promotions_data",""), type);
            Constants.promotionsResponseLiveData.postValue(response);
        }
         catch (Exception ex)
         {}
    }

    /**
     * Hides every listing label and row, but only while the LiveData holds no response or a
     * response without a categories list. Content that has already loaded stays visible after a
     * later failure.
     */
    private void clearPlaceholders()
    {
        if(Constants.promotionsResponseLiveData.getValue()==null||Constants.promotionsResponseLiveData.getValue().getBusinessCategoriesList()==null)
        {
            label_stores.setVisibility(View.GONE);
            label_trending_bwp.setVisibility(View.GONE);
            label_trending.setVisibility(View.GONE);
            trending_bwp_rv.setVisibility(View.GONE);
            trending_lhr_rv.setVisibility(View.GONE);
            my_stores_rv.setVisibility(View.GONE);
        }
    }

    /**
     * Returns a new list of the banners whose city_id equals the given city name, ignoring case. A
     * null input gives an empty list. For example, with city "lahore", banners with city_id
     * "Lahore" and "Bahawalpur" reduce to the first one. The city must not be null.
     */
    private List<PromotionBannerModel> getFilteredPromotions(List<PromotionBannerModel> promotionsList , String city)
    {
        List<PromotionBannerModel> finalList = new ArrayList<>();
        if(promotionsList != null)
        {
            for (int i = 0; i < promotionsList.size(); i++)
            {
                if (city.equalsIgnoreCase(promotionsList.get(i).city_id))
                {
                    finalList.add(promotionsList.get(i));
                }
            }
        }
        return  finalList;
    }


    /**
     * Finds views, gives each horizontal list its own LinearLayoutManager, and builds the default
     * category grid and banner pager. It also registers the promotions observer and creates the
     * cities callback. prefs is created first because the pager adapter and the observer read it.
     */
    private void init()
    {
        prefs= new Prefs(this);
        label_stores=(TextView)findViewById(R.id.label_stores);
        label_trending=(TextView)findViewById(R.id.label_trending);
        label_trending_bwp=(TextView)findViewById(R.id.label_trending_bwp);
        category_rv=(RecyclerView)findViewById(R.id.category_rv);
        trending_lhr_rv=(RecyclerView)findViewById(R.id.trending_lhr_rv);

        // Each RecyclerView needs its own LayoutManager instance, which is why three separate
        // horizontal managers are created.
        LinearLayoutManager manager=new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        trending_lhr_rv.setLayoutManager(manager);

        my_stores_rv=(RecyclerView)findViewById(R.id.my_stores_rv);
        LinearLayoutManager manager1=new LinearLayoutManager(this);
        manager1.setOrientation(RecyclerView.HORIZONTAL);
        my_stores_rv.setLayoutManager(manager1);

        trending_bwp_rv=(RecyclerView)findViewById(R.id.trending_bwp_rv);
        LinearLayoutManager manager2=new LinearLayoutManager(this);
        manager2.setOrientation(RecyclerView.HORIZONTAL);
        trending_bwp_rv.setLayoutManager(manager2);

        pager=(ViewPager2)findViewById(R.id.wrapContentHeightViewPager);
        businessCategoryModelArrayList=new ArrayList<>();

        // Default categories shown before any server data. Each model pairs a server business id
        // with a display name, a subtitle and a local icon.
        BusinessCategoryModel groceryBusinessModel=new BusinessCategoryModel();
        groceryBusinessModel.setBusinessId(3);
        groceryBusinessModel.setCategoryName("Grocery");
        groceryBusinessModel.setCategoryDescription("Meat, Fruits, Vegetables & more...");
        groceryBusinessModel.setDrawable(R.drawable.cat_grocery);

        BusinessCategoryModel bakerBusinessModel=new BusinessCategoryModel();
        bakerBusinessModel.setBusinessId(11);
        bakerBusinessModel.setCategoryName("Bakers");
       bakerBusinessModel.setCategoryDescription("Bread, Cakes, Cookies & more...");
        bakerBusinessModel.setDrawable(R.drawable.cat_bakery);

        BusinessCategoryModel resturauntModel=new BusinessCategoryModel();
        resturauntModel.setBusinessId(8);
        resturauntModel.setCategoryName("Restaurants");
       resturauntModel.setCategoryDescription("Fine Dining, Café & more...");
        resturauntModel.setDrawable(R.drawable.cat_resturaunts);

        BusinessCategoryModel pharmacyModel=new BusinessCategoryModel();
        pharmacyModel.setBusinessId(1);
        pharmacyModel.setCategoryName("Pharmacies");
        pharmacyModel.setCategoryDescription("Pain relievers, OTCs & more...");
        pharmacyModel.setDrawable(R.drawable.cat_pharmacy);

        BusinessCategoryModel fashionModel=new BusinessCategoryModel();
        fashionModel.setBusinessId(7);
        fashionModel.setCategoryName("Electronics");
        fashionModel.setCategoryDescription("Smart devices, computers and more...");
        fashionModel.setDrawable(R.drawable.cat_electronics);


        BusinessCategoryModel mensCategoryModel=new BusinessCategoryModel();
        mensCategoryModel.setBusinessId(9);
        mensCategoryModel.setCategoryName("Toys");
        mensCategoryModel.setCategoryDescription("Toddlers, Pre-Schoolers, Kids & more...");
        mensCategoryModel.setDrawable(R.drawable.cat_toys);

        BusinessCategoryModel cosmeticsModel=new BusinessCategoryModel();
        cosmeticsModel.setBusinessId(13);
        cosmeticsModel.setCategoryName("Cosmetics");
        cosmeticsModel.setCategoryDescription("Lipstick, mascara, eyeshadow & more...");
        cosmeticsModel.setDrawable(R.drawable.cat_cosmetics);

        BusinessCategoryModel electronicsModel=new BusinessCategoryModel();
        electronicsModel.setBusinessId(6);
        electronicsModel.setCategoryName("Fashion");
        electronicsModel.setCategoryDescription("Luxurious fashion brand boutiques and stores.");
        electronicsModel.setDrawable(R.drawable.cat_clothing);

        // Insertion order is grid order. With four columns this gives Grocery, Bakers, Restaurants
        // and Pharmacies in the first row, then Fashion, Cosmetics, Electronics and Toys in the
        // second.
        businessCategoryModelArrayList.add(groceryBusinessModel);
        businessCategoryModelArrayList.add(bakerBusinessModel);
        businessCategoryModelArrayList.add(resturauntModel);
        businessCategoryModelArrayList.add(pharmacyModel);

        businessCategoryModelArrayList.add(electronicsModel);
        businessCategoryModelArrayList.add(cosmeticsModel);
        businessCategoryModelArrayList.add(fashionModel);
        businessCategoryModelArrayList.add(mensCategoryModel);

        // Four local tiles fill the banner pager before any promotions response arrives.
        promotions_list = new ArrayList<>();
        promotions_list.add(new PromotionsModel(R.drawable.tile_4, 7));
        promotions_list.add(new PromotionsModel(R.drawable.tile_5, 7));
        promotions_list.add(new PromotionsModel(R.drawable.tile_6, 7));
        promotions_list.add(new PromotionsModel(R.drawable.tile_7, 7));


        selectionCategoryAdapter=new SelectionCategoryAdapter(this, businessCategoryModelArrayList, this);
        // Four columns in a vertical grid, so eight categories show as two rows.
        GridLayoutManager gridLayoutManager=new GridLayoutManager(this, 4);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        category_rv.setLayoutManager(gridLayoutManager);
        category_rv.setAdapter(selectionCategoryAdapter);

        // The boolean passed here is true for the local tiles, while the observer passes false for
        // server banners. Both carry the selected city.
        screenSlidePagerAdapter=new ScreenSlidePagerAdapter(this,promotions_list, true,prefs.getValue("selected_city",""));
        pager.setAdapter(screenSlidePagerAdapter);

        // Bound to this activity's lifecycle, so updates are delivered only while the screen is at
        // least started. Cached JSON and fresh network replies both arrive here.
        Constants.promotionsResponseLiveData.observe(this, new Observer<PromotionsResponse>() {
            @Override
            public void onChanged(PromotionsResponse promotionsResponse)
            {
                // A response with no banners is treated like no data. It only triggers
                // clearPlaceholders, which hides sections when no categories list is present.
                if(promotionsResponse != null && promotionsResponse.getPromotionBannerList().size() > 0)
                {
                    List<Object> promotionBannerList = new ArrayList<>();
                    List<PromotionBannerModel> filteredPromotions;

                    // With no saved city every banner is shown. Otherwise only banners whose
                    // city_id matches the saved city name are shown.
                    if(prefs.getValue("selected_city","").equals(""))
                    {
                        promotionBannerList.addAll( promotionsResponse.getPromotionBannerList());
                    } else {
                        filteredPromotions = getFilteredPromotions( promotionsResponse.getPromotionBannerList() , prefs.getValue("selected_city",""));
                        if(filteredPromotions!=null)
                        {
                            promotionBannerList.addAll( filteredPromotions);
                        }
                    }


                    // The grid and the trending data are rebuilt from the server response each
                    // time, replacing the hard-coded defaults and any earlier response.
                    businessCategoryModelArrayList = new ArrayList<>();
                    trendingBusinessArray = new ArrayList<>();

                    businessCategoryModelArrayList.addAll(promotionsResponse.getBusinessCategoriesList());
                    selectionCategoryAdapter = new SelectionCategoryAdapter(CategorySelectionActivity.this, businessCategoryModelArrayList, CategorySelectionActivity.this);
                    category_rv.setAdapter(selectionCategoryAdapter);

                    // Setup trending listing
                    if (promotionsResponse.getTrendingBusinessList() != null && promotionsResponse.getTrendingBusinessList().size() > 0)
                    {
                        setupTrendindListing(promotionsResponse.getTrendingBusinessList(), prefs.getValue("selected_city",""));
                    } else {
                        label_trending_bwp.setVisibility(View.GONE);
                        label_trending.setVisibility(View.GONE);
                    }

                    // Setup myStores

                    if (promotionsResponse.getMyStoreList() != null && promotionsResponse.getMyStoreList().size() > 0 && !prefs.getValue("auth_token", "").equalsIgnoreCase(""))
                    {
                        setupMystores(promotionsResponse.getMyStoreList(), prefs.getValue("selected_city", ""));
                    } else {
                        label_stores.setVisibility(View.GONE);
                        my_stores_rv.setVisibility(View.GONE);
                    }

                    // The pager keeps its current adapter when the city filter leaves no banners,
                    // so the earlier tiles stay in view.
                    if (promotionBannerList.size() > 0)
                    {
                        screenSlidePagerAdapter = new ScreenSlidePagerAdapter(CategorySelectionActivity.this, promotionBannerList, false, prefs.getValue("selected_city", ""));
                        pager.setAdapter(screenSlidePagerAdapter);
                        // The tab dots are attached again because the pager now has a new adapter.
                        setupTabPager();
                        // The timer starts once, after 2000 ms, and then pages the banner every
                        // 2000 ms.
                        if (timer == null)
                        {
                            timer = new Timer();
                            timer.scheduleAtFixedRate(new PagerScrollingTask(), 2000, 2000);
                        }
                        // Any touch stops auto-scrolling for good, and returning false lets the
                        // pager still handle the swipe itself.
                        pager.setOnTouchListener(new View.OnTouchListener()
                        {
                            @Override
                            public boolean onTouch(View v, MotionEvent event)
                            {
                                if (timer != null)
                                {
                                    timer.cancel();
                                }
                                return false;
                            }
                        });
                    }
                } else {
                    clearPlaceholders();
                }
            }
        });

        tabLayout=(TabLayout)findViewById(R.id.dots_indicator);
        // This must come after the pager adapter is set, because attaching the mediator reads the
        // pager's adapter.
        setupTabPager();

        // Fills the city dialog from the service-area lookup. An empty or failed lookup passes
        // null to populateCityDialog.
        citiesInterface=new GetCitiesInterface()
        {
            @Override
            public void getCitites(MatchedCities serviceAreas, String serviceAreasJson )
            {
                if(serviceAreas==null||serviceAreas.getCities()==null||serviceAreas.getCities().size()<=0)
                {
                    customDialogues.populateCityDialog(null);
                }
                else
                {
                    // The raw JSON is saved in Prefs and the parsed areas are stored in the static
                    // MatchedCities.serviceAreas. getSelectedCity and onActivityResult read cities
                    // from there by index.
                    prefs.setValue("service_areas", serviceAreasJson);
                    MatchedCities.serviceAreas = serviceAreas;
                    List<String> cities= new ArrayList<>();
                    // Spinner entries are a blank first row, then the city names, then "None of
                    // above". For two areas A and B the list is "", A, B, "None of above", so
                    // spinner position 1 maps to area index 0.
                    cities.add("");
                    for (int i=0; i<serviceAreas.getCities().size(); i++)
                    {
                        cities.add(serviceAreas.getCities().get(i).getCity());
                    }
                    cities.add("None of above");
                    customDialogues.populateCityDialog(cities);
                }
            }
        };
    }

    /**
     * Links the dot-style TabLayout to the banner pager. The tab callback is empty, so every tab
     * is a plain indicator, and the true flag keeps the dots updated when the adapter's data
     * changes.
     */
    private void setupTabPager() {
        new TabLayoutMediator(tabLayout, pager, true, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
            }
        }).attach();
    }

    /**
     * Runs after onCreate on every return to the screen. Cached data is posted first so the screen
     * fills at once, and getPromotions then replaces it when the server answers.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        // customDialogues is created in onCreate, which always runs before the first onResume.
        customDialogues.spinner_rl.setClickable(true);
        if (!prefs.getValue("promotions_data","").equals(""))
        {
            getCachedData();
        } else {
            setupEmptyView();
        }
        getPromotions();
    }

    /**
     * The two empty arguments after the URL are passed to GetCitiesTask as they are; the result
     * goes to citiesInterface.
     */
    public void getCitites()
    {
        new GetCitiesTask(citiesInterface).execute(Constants.SERVER_URL +"validate_zip", "", "");
    }

    /**
     * Splits trending businesses into the Lahore and Bahawalpur rows by each item's city, ignoring
     * case; items from any other city are dropped. A null list instead fills the rows with empty
     * models that act as placeholders.
     */
    private void setupTrendindListing(List<TrendingBusinessModel> trendingBusinessList, String city)
    {
        ArrayList<TrendingBusinessModel> LhrTrendingList = new ArrayList<>();
        ArrayList<TrendingBusinessModel> BwpTrendingList = new ArrayList<>();
        if (trendingBusinessList != null)
        {
            for (int i = 0; i < trendingBusinessList.size(); i++)
            {
                if ("Lahore".equalsIgnoreCase(trendingBusinessList.get(i).city))
                {
                    LhrTrendingList.add(trendingBusinessList.get(i));
                } else if("Bahawalpur".equalsIgnoreCase(trendingBusinessList.get(i).city)){
                    BwpTrendingList.add(trendingBusinessList.get(i));
                }
            }
        } else {
            // Placeholder counts depend on the saved city. Lahore gets five Lahore entries,
            // Bahawalpur gets one Bahawalpur and four Lahore entries, and any other or empty city
            // gets five of each.
            if ("Lahore".equalsIgnoreCase(city))
            {
                LhrTrendingList.add(new TrendingBusinessModel());
                LhrTrendingList.add(new TrendingBusinessModel());
                LhrTrendingList.add(new TrendingBusinessModel());
                LhrTrendingList.add(new TrendingBusinessModel());
                LhrTrendingList.add(new TrendingBusinessModel());
            } else if ("Bahawalpur".equalsIgnoreCase(city))
            {
                BwpTrendingList.add(new TrendingBusinessModel());
                LhrTrendingList.add(new TrendingBusinessModel());
                LhrTrendingList.add(new TrendingBusinessModel());
                LhrTrendingList.add(new TrendingBusinessModel());
                LhrTrendingList.add(new TrendingBusinessModel());
            } else {
                LhrTrendingList.add(new TrendingBusinessModel());
                LhrTrendingList.add(new TrendingBusinessModel());
                LhrTrendingList.add(new TrendingBusinessModel());
                LhrTrendingList.add(new TrendingBusinessModel());
                LhrTrendingList.add(new TrendingBusinessModel());

                BwpTrendingList.add(new TrendingBusinessModel());
                BwpTrendingList.add(new TrendingBusinessModel());
                BwpTrendingList.add(new TrendingBusinessModel());
                BwpTrendingList.add(new TrendingBusinessModel());
                BwpTrendingList.add(new TrendingBusinessModel());
            }
        }

        // A row is shown only if it has items and the saved city is that row's city or empty. For
        // example, with city "Bahawalpur" and a null list, the Lahore row is hidden and the
        // Bahawalpur row shows its single placeholder.
        if (LhrTrendingList.size() > 0 && (city.equalsIgnoreCase("lahore") || city.equalsIgnoreCase("")))
        {
            // An item with no square logo is taken as a placeholder, so the label is shown blank
            // on a grey background instead of with its title.
            if(LhrTrendingList.get(0).square_logo_image!=null)
            {
                label_trending.setVisibility(View.VISIBLE);
                label_trending.setText("Trending in Lahore");
                label_trending.setBackgroundColor(Color.WHITE);
            } else{
                label_trending.setVisibility(View.VISIBLE);
                label_trending.setText("");
                label_trending.setBackgroundColor(Color.parseColor("#f1f1f1"));
            }
            TrendingBusinessAdapter trendingBusinessAdapter = new TrendingBusinessAdapter(CategorySelectionActivity.this, LhrTrendingList, this);
            trending_lhr_rv.setVisibility(View.VISIBLE);
            trending_lhr_rv.setAdapter(trendingBusinessAdapter);
        } else {
            label_trending.setVisibility(View.GONE);
            trending_lhr_rv.setVisibility(View.GONE);
        }

        // The same visibility rule and placeholder check as the Lahore row, applied to the
        // Bahawalpur list and its own label and RecyclerView.
        if (BwpTrendingList.size() > 0 && (city.equalsIgnoreCase("bahawalpur") || city.equalsIgnoreCase("")))
        {
            if(BwpTrendingList.get(0).square_logo_image!=null)
            {
                label_trending_bwp.setVisibility(View.VISIBLE);
                label_trending_bwp.setText("Trending in Bahawalpur");
                label_trending_bwp.setBackgroundColor(Color.WHITE);
            } else{
                label_trending_bwp.setVisibility(View.VISIBLE);
                label_trending_bwp.setText("");
                label_trending_bwp.setBackgroundColor(Color.parseColor("#f1f1f1"));
            }
            TrendingBusinessAdapter trendingBusinessAdapter = new TrendingBusinessAdapter(CategorySelectionActivity.this, BwpTrendingList, this);
            trending_bwp_rv.setVisibility(View.VISIBLE);
            trending_bwp_rv.setAdapter(trendingBusinessAdapter);
        } else {
            label_trending_bwp.setVisibility(View.GONE);
            trending_bwp_rv.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the My Stores row. A null or empty list shows five empty placeholder models under a
     * blank grey label. A real list is filtered by the saved city name, ignoring case, and an
     * empty city keeps every store.
     */
    private void setupMystores(List<TrendingBusinessModel> myStoreList, String city)
    {
        ArrayList<TrendingBusinessModel> myStoreTrendingList = new ArrayList<>();
        if (myStoreList != null && myStoreList.size() > 0)
        {
            // When no city is saved, all stores are shown and the label's text and visibility are
            // left as they were.
            if(city.equalsIgnoreCase(""))
            {
                myStoreTrendingList.addAll(myStoreList);
            }
            else
            {
                // Only stores whose city equals the saved city, ignoring case, are kept.
                for (int i=0; i < myStoreList.size(); i++)
                {
                    if(city.equalsIgnoreCase(myStoreList.get(i).city))
                    {
                        myStoreTrendingList.add(myStoreList.get(i));
                    }
                    else if( city.equalsIgnoreCase(myStoreList.get(i).city))
                    {
                        myStoreTrendingList.add(myStoreList.get(i));
                    }
                }
                // A match shows the "My Stores" title on white; no match hides the label and the
                // row.
                if(myStoreTrendingList.size() > 0)
                {
                    label_stores.setBackgroundColor(Color.WHITE);
                    label_stores.setVisibility(View.VISIBLE);
                    label_stores.setText("My Stores");
                } else {
                    label_stores.setVisibility(View.GONE);
                    my_stores_rv.setVisibility(View.GONE);
                }
            }
        } else {
            myStoreTrendingList.add(new TrendingBusinessModel());
            myStoreTrendingList.add(new TrendingBusinessModel());
            myStoreTrendingList.add(new TrendingBusinessModel());
            myStoreTrendingList.add(new TrendingBusinessModel());
            myStoreTrendingList.add(new TrendingBusinessModel());

            label_stores.setBackgroundColor(Color.parseColor("#f1f1f1"));
            label_stores.setVisibility(View.VISIBLE);
            label_stores.setText("");
        }
        // This step runs on every path, so the adapter is always replaced and the row is made
        // visible at the end.
        TrendingBusinessAdapter storesAdapter=new TrendingBusinessAdapter(CategorySelectionActivity.this, myStoreTrendingList, this);
        my_stores_rv.setVisibility(View.VISIBLE);
        my_stores_rv.setAdapter(storesAdapter);
    }

    /**
     * Dispatches on the text of the dialog button that was pressed. Other texts, and "Shop Now"
     * while the blank first spinner row is selected, do nothing.
     */
    @Override
    public void dialogCityOnClick(String text, int positionClicked, int order_id)
    {
        if(text.equals("Try Again !")){
            // Shows the dialog's progress indicator again before repeating the service-area
            // request.
            customDialogues.progress.setVisibility(View.VISIBLE);
            getCitites();
        }
        else if(text.equals("Shop Now") && customDialogues.spinner_list.getSelectedItemPosition()!=0)
        {
            // Spinner position 0 is the blank entry, so only a real selection reaches here before
            // the dialog is dismissed.
            getSelectedCity(customDialogues.spinner_list.getSelectedItemPosition());
            customDialogues.cityDialog.dismiss();
        } else if (text.equals("Cities We Operate In")) {
            // Request code 101 opens the service-area list; onActivityResult looks for result code
            // 101 with an "index" extra.
            Intent i = new Intent(this, ServiceAreasActivity.class);
            startActivityForResult(i, 101);
        } else if (text.equals(getResources().getString(R.string.try_different_location))) {
            // Opens the address screen with ADD_DELIVERY_ADDRESS as the request code, and the
            // chosen address comes back through onActivityResult.
            Util.startAddressActivityForResult(this, null, prefs,  null, Constants.ADD_DELIVERY_ADDRESS);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The banner timer would otherwise keep paging a pager that is gone.
        if (timer != null)
            timer.cancel();
    }

    /**
     * Runs on the timer thread and moves paging onto the UI thread. It advances one page and wraps
     * from the last page to the first: with four banners, page 3 goes to page 0.
     */
    class PagerScrollingTask extends TimerTask {
        @Override
        public void run() {
            CategorySelectionActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    // The null check skips a tick if the pager has no adapter.
                    if (pager.getAdapter() != null) {
                        if (pager.getCurrentItem() == pager.getAdapter().getItemCount() - 1) {
                            pager.setCurrentItem(0);
                        } else {
                            int index = pager.getCurrentItem() + 1;
                            pager.setCurrentItem(index);
                        }
                    }
                }
            });
        }
    }


    /**
     * The spinner position is shifted by one to skip the leading blank entry: position 2 selects
     * MatchedCities.serviceAreas city index 1. The same index is passed to Util so it saves the
     * matching address data and city selection.
     */
    private void getSelectedCity(int positoin) {
        this.selectedCity = MatchedCities.serviceAreas.getCities().get(positoin - 1);
        Util.setAddressDataFormCityList(positoin - 1, Util.addressArrayList, prefs, this, false, customDialogues, this, this);
    }

    /**
     * Handles the service-area pick and returned addresses, and always reposts cached promotions.
     * That way the listings are filtered again against whichever city was just saved.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // For result code 101, the "index" extra (default 1) selects a city from
        // MatchedCities.serviceAreas. Its name becomes the saved state, address and city, the zip
        // is cleared, the home address reset to -1, the city id stored, and the dialog hidden.
        if (resultCode == 101) {
            int index = intent.getIntExtra("index", 1);
            prefs.setInt("selected_home_address", -1);
            prefs.setValue("selected_state", MatchedCities.serviceAreas.getCities().get(index).getCity());
            prefs.setValue("selected_address", MatchedCities.serviceAreas.getCities().get(index).getCity());
            prefs.setValue("selected_city", MatchedCities.serviceAreas.getCities().get(index).getCity());
            prefs.setValue("selected_zip", "");
            prefs.setInt("selected_id", MatchedCities.serviceAreas.getCities().get(index).getId());
            customDialogues.cityDialog.hide();
        }
        // For any of the four address request codes, a returned "address" extra is passed to
        // Util.checkValidateAddress, together with this activity's prefs and dialogs.
        if ((requestCode == Constants.ADD_NEW_ADDRESS || requestCode == Constants.ADD_CURRENT_LOCATION || requestCode == Constants.ADD_DELIVERY_ADDRESS || requestCode == Constants.AUTO_CURRENT_LOCATION) && intent != null && intent.hasExtra("address")) {
            Address address = (Address) intent.getParcelableExtra("address");
            Util.checkValidateAddress(address, this.prefs, this, false, this.customDialogues, this, this, requestCode);
        }
        // Reposting the cached data makes the observer run again with the new city, so banners,
        // trending rows and stores are filtered again without a network call.
        if (!prefs.getValue("promotions_data","").equals(""))
        {
            getCachedData();
        }
    }

    @Override
    public void onAddEditDeleteClientAddressResponse(String result, boolean success, String clientAddressID, int requestCode) {

    }
}
