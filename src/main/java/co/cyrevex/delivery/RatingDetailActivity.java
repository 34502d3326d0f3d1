/*
 * Shows a paged list of ratings for one business, whose id comes from the launching intent. init
 * wires the views and callbacks, then requests page 0. Each request runs a RatingDetailListTask
 * that reports back through ratingDetailInterface, which merges the page into
 * listRatingDetailModel, the list the adapter reads. currentPage, isLoading and isLastPage are
 * shared between the request method, the scroll listener and that callback, and together they
 * decide when the next page is fetched. The scroll listener is attached only after a page 0
 * response succeeds.
 */
package co.cyrevex.delivery;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.cyrevex.delivery.Adapters.RatingDetailListAdapter;
import co.cyrevex.delivery.Interfaces.RatingDetailInterface;
import co.cyrevex.delivery.Tasks.RatingDetailListTask;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.Prefs;
import co.cyrevex.delivery.Utils.Util;
import co.cyrevex.delivery.models.RatingDetailModel;

import java.util.ArrayList;

public class RatingDetailActivity extends AppCompatActivity {

    private TextView tvTitle;
    private ImageView ivBack;
    private RecyclerView rvRatingDetail;
    private Prefs prefs;
    private Context context;
    private Typeface spartanMBTypeface, spartanMBBoldTypeface;
    /**
     * Defaults to 0 when the intent has no business id extra.
     */
    private int businessId;
    private ViewGroup layoutNoInternet;
    private ArrayList<RatingDetailModel> listRatingDetailModel;
    private RatingDetailListAdapter adapter;
    /**
     * Zero-based index of the last page merged into the list; the next scroll request asks for
     * currentPage + 1.
     */
    private int currentPage;
    /**
     * Page size sent with every request.
     */
    private final int DEFAULT_LIMIT = 25;
    /**
     * isLoading is true from the moment a request starts until its callback runs, and it blocks
     * further scroll requests. isLastPage comes from the response and stops paging once set.
     */
    private boolean isLoading, isLastPage;
    private RecyclerView.OnScrollListener onScrollListener;
    private RatingDetailInterface ratingDetailInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rating_detail);

        init();
    }

    /**
     * Initialisation all the resources
     */
    private void init() {
        listRatingDetailModel = new ArrayList<>();
        prefs = new Prefs(this);
        context = this;

        tvTitle = findViewById(R.id.tvTitle);
        ivBack = findViewById(R.id.ivBack);
        rvRatingDetail = findViewById(R.id.rvRatingDetail);

        //region : setting up the linear layout manager for rating details recyclerview
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        rvRatingDetail.setLayoutManager(mLayoutManager);
        //endregion

        //region : initialise no internet layout and set onclick listener
        layoutNoInternet = findViewById(R.id.layoutNoInternet);
        // Tapping the offline banner retries from page 0, which also sets a new adapter.
        layoutNoInternet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exeRatingDetailListTask(0);
            }
        });
        //endregion

        initListeners();
        setTypeface();
        handelIntent();
        // Runs after handelIntent so that businessId is already set for the first request.
        exeRatingDetailListTask(0);
    }

    /**
     * Initialise all the listeners
     */
    private void initListeners() {

        //region : set on click listener on back imageview
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //endregion

        //region : initialising the on scroll listener for rating detail list recycler view
        onScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Fires when scrolling stops with the last row in view; e.g. with 25 rows loaded
                // the last index is 24, so reaching position 24 triggers a request.
                if (Util.getRecyclerViewLastVisibleItemPosition(rvRatingDetail) == listRatingDetailModel.size() - 1) {
                    if (!isLastPage && !isLoading) {
                        //bottom of list
                        exeRatingDetailListTask(currentPage + 1);
                        // A null entry acts as the loading-row placeholder at the end of the list.
                        // It is taken out again when the request returns.
                        if (isLoading) {
                            // isLoading is true here only if the request actually started; when
                            // offline it stays false, so no placeholder is added and the banner is
                            // shown instead.
                            listRatingDetailModel.add(null);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        };
        //endregion

        //region : initialising rating detail interface
        ratingDetailInterface = new RatingDetailInterface() {
            @Override
            public void onRatingDetailResponse(ArrayList<RatingDetailModel> listRatingDetailModel, String errMsg, int currentPage, boolean isLastPage) {

                // Drops responses that arrive after the activity has stopped running, so views and
                // the adapter are not touched.
                if (!Util.isActivityRunning(RatingDetailActivity.this))
                    return;

                // Cleared on both success and error so that a later scroll can request again.
                isLoading = false;

                if (errMsg == null) {

                    RatingDetailActivity.this.currentPage = currentPage;
                    RatingDetailActivity.this.isLastPage = isLastPage;

                    // Page 0 replaces the whole list, which covers the first load and a retry from
                    // the offline banner; other pages are appended after the placeholder is
                    // removed.
                    if (currentPage == 0) {

                        RatingDetailActivity.this.listRatingDetailModel.clear();
                        RatingDetailActivity.this.listRatingDetailModel.addAll(listRatingDetailModel);
                        // Paging starts only once the first page has loaded.
                        setLoadMoreListener();

                    } else {
                        // List.remove(Object) drops the first null entry, which is the placeholder
                        // added by the scroll listener.
                        RatingDetailActivity.this.listRatingDetailModel.remove(null);
                        RatingDetailActivity.this.listRatingDetailModel.addAll(listRatingDetailModel);
                    }

                    adapter.notifyDataSetChanged();
                } else {
                    // currentPage and isLastPage stay unchanged on error, so the next scroll to
                    // the bottom asks for the same page again.
                    RatingDetailActivity.this.listRatingDetailModel.remove(null);
                    adapter.notifyDataSetChanged();
                    Toast.makeText(RatingDetailActivity.this, Constants.ERROR_MESSAGE,
                            Toast.LENGTH_SHORT).show();
                }

            }
        };
        //endregion

    }

    /**
     * Set adapter on rating detail recycler view
     */
    private void setAdapter() {
        // The adapter wraps the same list instance that the callback changes, so
        // notifyDataSetChanged is enough to refresh it.
        adapter = new RatingDetailListAdapter(this, listRatingDetailModel);
        rvRatingDetail.setAdapter(adapter);
    }

    /**
     * Setting on scroll listener on rating detail recycler view to load paging
     */
    private void setLoadMoreListener() {
        rvRatingDetail.addOnScrollListener(onScrollListener);
    }

    /**
     * Handling the extra from the previous intent
     */
    private void handelIntent() {
        businessId = getIntent().getIntExtra(Constants.EXTRA_BUSINESS_ID, 0);
    }

    /**
     * Executing the task to get the list of the rating details
     */
    private void exeRatingDetailListTask(int currentPage) {
        if (Util.checkInternetConnection(this)) {
            layoutNoInternet.setVisibility(View.GONE);

            isLoading = true;
            RatingDetailListTask ratingDetailListTask = new RatingDetailListTask(ratingDetailInterface);
            // Parameters are passed by position, all as strings: endpoint URL, auth token,
            // business id, page index and page size.
            ratingDetailListTask.execute(Constants.SERVER_URL + "rating_detail_list",
                    Util.getAuthToken(prefs), businessId + "", currentPage + "", DEFAULT_LIMIT + "");

            // For page 0 a new adapter is set right away, so the callback's notifyDataSetChanged
            // has an adapter to call when the response arrives.
            if (currentPage == 0)
                setAdapter();
        } else {
            layoutNoInternet.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Initialisation of the typeface
     */
    private void setTypeface() {
        // The null checks load each typeface from assets only once; only the bold face is applied,
        // to the title.
        if (spartanMBTypeface == null) {
            spartanMBTypeface = Typeface.createFromAsset(getAssets(), Constants.FONT_PATH);
        }

        if (spartanMBBoldTypeface == null) {
            spartanMBBoldTypeface = Typeface.createFromAsset(getAssets(), Constants.BOLD_FONT_PATH);
        }

        tvTitle.setTypeface(spartanMBBoldTypeface);
    }

}
