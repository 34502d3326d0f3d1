/*
 * Shows the user's running orders in a RecyclerView inside a NestedScrollView, filled from
 * Container's cached list or from GetOrdersTask, whose results arrive through the delegate built
 * in init. When online, loadData restarts from page 0: it detaches the bottom-of-scroll listener,
 * swaps in a placeholder adapter and requests the first page. The delegate then rebuilds the list
 * and reattaches the listener, which appends a null loading row and calls loadMore for each later
 * page. Swipe-to-refresh, the retry panel, the local refresh broadcast, the static refreshView
 * hook and, with notifications off, a 30-second Timer all lead to loadData.
 */
package co.cyrevex.delivery.Fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import co.cyrevex.delivery.Adapters.OrdersAdapter;
import co.cyrevex.delivery.Interfaces.GetOrdersInterface;
import co.cyrevex.delivery.Interfaces.RefreshViewInterface;
import co.cyrevex.delivery.R;
import co.cyrevex.delivery.StoreActivity;
import co.cyrevex.delivery.Tasks.GetOrdersTask;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.CustomDialogues;
import co.cyrevex.delivery.Utils.Prefs;
import co.cyrevex.delivery.Utils.Util;
import co.cyrevex.delivery.models.Container;
import co.cyrevex.delivery.models.Order;
import co.cyrevex.delivery.models.OrderListing;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class RunningOrderFragment extends Fragment {

    ImageView im;
    TextView msg,tv_to_order_call;
    TextView tryAgain;

    ProgressBar progressBar;
    RelativeLayout no_internet;

    RecyclerView items;
    OrdersAdapter order_adapter;
    ProgressBar load_more;
    /**
     * Orders bound to the adapter; while a next page loads, the last element is a null loading row
     * that the delegate or loadMore's offline branch removes, so code reading the list must allow
     * that trailing null.
     */
    ArrayList<Order> running_orders_list;

    GetOrdersInterface delegate;

    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Static, so every instance shares it; only the swipe gesture sets it, and it tells the
     * delegate and loadData's offline branch to stop the swipe spinner and then clear the flag.
     */
    public static boolean refreshed = false;


    private BroadcastReceiver brRefreshRunningOrders;
    private static boolean is_stopped;
    private LocalBroadcastManager lbmRefreshOrders;
    TextView tv_no_order,tv_call;
    TextView tv_browse_store,tv_call_for_order;
    Typeface spartanMBBoldTypeface,SpartanMBTypeface;
    /**
     * Static hook that lets other code make the fragment reload from page 0; init replaces it each
     * time it runs, so it points at the most recently created view.
     */
    public static RefreshViewInterface refreshView;
    private Timer timer;
    /**
     * Timer values are milliseconds: the first poll comes after 1 s, then one every 30 s.
     */
    private final int TIME_DELAY=1000;
    private final int TIME_PERIOD=30000;

    LinearLayout empty_holder,call_layout;
    Prefs prefs;
    private CustomDialogues mCustomDialogues;

    public RunningOrderFragment() {

    }

    StaggeredGridLayoutManager staggerd_glm;

    NestedScrollView nestedScrollView;
    private ViewTreeObserver.OnScrollChangedListener mOnScrollChangedListener;

    /**
     * Page sent with each request: 0 for a fresh load, raised by one in loadMore for each next
     * page; the delegate reads it to decide between replacing the list and appending to it.
     */
    int pageNumber = 0;
    int currentPage=0;
    /**
     * True from when the loading row is added until that page's result or the offline handling
     * clears it; it keeps the scroll listener from requesting the same page twice.
     */
    boolean isLoading=false;
    /**
     * Sent as the last request argument; onCreateView resets it to 0 and setFilterType changes it,
     * which takes effect on the next request.
     */
    int filterType=0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {



        View v=inflater.inflate(R.layout.fragment_running_order,container,false);
        filterType = 0;
        init(v);
        ((StoreActivity) getActivity()).showCartFab();
        // A non-empty cached list is shown at once, with no request and no poll timer; the
        // load-more listener is not attached here, only by the delegate after a page-0 result.
        if(Container.getRunning_orders()!=null && Container.getRunning_orders().size()>0)
        {
            no_internet.setVisibility(View.GONE);
            // Copies the cached entries into a new list, so adding the loading row later does not
            // change the list that Container returned.
            running_orders_list=new ArrayList<>();
            for(int i=0;i<Container.getRunning_orders().size();i++)
            {
                running_orders_list.add(Container.getRunning_orders().get(i));
            }
            order_adapter=new OrdersAdapter(getActivity(),"running",running_orders_list, items, mCustomDialogues);
            staggerd_glm =new StaggeredGridLayoutManager(getContext().getResources().getInteger(R.integer.items_per_row), StaggeredGridLayoutManager.VERTICAL);
            items.setLayoutManager(staggerd_glm);
            items.setAdapter(order_adapter);
            order_adapter.notifyDataSetChanged();

        }
        else {
            // Nothing cached: fetch page 0 now and, if push notifications are off, keep polling.
            loadData(false);
            scheduleLoadDataAtFixedIntervals();
        }


        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the polling once the fragment is destroyed; the task's run method also checks
        // getActivity for a tick that races with this.
        if(timer!=null) {
            timer.cancel();
            timer.purge();
            timer=null;
        }
    }

    private void scheduleLoadDataAtFixedIntervals() {
        // poll for orders only when push notifications are disabled
        if(!Util.areNotificationsEnabled(getContext())){
            // Cancels any earlier timer, so repeated calls leave only one schedule running.
            if(timer!=null) {
                timer.cancel();
                timer.purge();
            }
            timer=new Timer();
            // Fixed-rate schedule: the first call comes after TIME_DELAY, then one every
            // TIME_PERIOD, and each call restarts from page 0 on the UI thread, as loadData
            // touches views.
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(() -> loadData(false));
                    }
                }
            },TIME_DELAY,TIME_PERIOD);
        }
    }

    public void init(View view)
    {
        prefs=new Prefs(getActivity());
        mCustomDialogues = new CustomDialogues(getActivity());
        lbmRefreshOrders= LocalBroadcastManager.getInstance(getActivity());
        load_more=(ProgressBar)view.findViewById(R.id.load_more);
        im=(ImageView)view.findViewById(R.id.im);
        msg=(TextView)view.findViewById(R.id.msg);
        tryAgain=(TextView)view.findViewById(R.id.tryAgain);
        no_internet=(RelativeLayout)view.findViewById(R.id.no_internet);

        swipeRefreshLayout =
                (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayoutOrders);
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Set before loadData so that the delegate knows to stop the spinner when
                        // the result arrives.
                        refreshed=true;
                        loadData(false);
                    }
                }

        );


        no_internet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                no_internet.setVisibility(View.GONE);
                loadData(true);

            }
        });

        nestedScrollView=(NestedScrollView)view.findViewById(R.id.nestedScrollView);
        mOnScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {

                // distance left to the bottom of the scroll content
                int totalPadding = nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1).getBottom() - (nestedScrollView.getHeight() + nestedScrollView.getScrollY());
                // Zero means the viewport's bottom edge meets the content's bottom. For example,
                // content bottom 2400, height 800 and scrollY 1600 give 2400 - 2400 = 0.
                if(totalPadding==0)
                {
                    // Asks for a page only when no request is in flight and Container does not
                    // mark the running list as on its last page; an empty list has no first page
                    // to extend.
                    if(!isLoading && !Container.isRunningOrdersLastpage()) {
                        if(running_orders_list!=null && running_orders_list.size()>0) {

                            // The null entry is the loading row drawn at the end; it must be added
                            // before isLoading is set and loadMore runs, because every later path
                            // removes the last element.
                            running_orders_list.add(null);
                            order_adapter.notifyItemInserted(running_orders_list.size()-1);
                            isLoading=true;
                            loadMore();
                            int tp = nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1).getBottom();
                            int pbp = nestedScrollView.getPaddingBottom();
                            int h = nestedScrollView.getHeight();
                            int sy = nestedScrollView.getScrollY();
                            // Scrolls down by the full content height so that the newly inserted
                            // loading row comes into view.
                            nestedScrollView.smoothScrollBy(0, nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1).getBottom());
                        }
                    }
                }

            }
        };

        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_bar));
        empty_holder=(LinearLayout)view.findViewById(R.id.empty_order_layout);
        tv_no_order=(TextView)view.findViewById(R.id.tv);
        tv_no_order.setText("You have no order to track");
        tv_to_order_call = (TextView)view.findViewById(R.id.tv_to_order_call);
        tv_to_order_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((StoreActivity)getActivity()).showDropDownView();
                StoreActivity.current_title= "Home";

                ((StoreActivity)getActivity()).iv_search.setVisibility(View.GONE);
                ((StoreActivity) getActivity()).loadStoreFragment();
            }
        });
        tv_call= view.findViewById(R.id.tv_call);
        tv_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL only opens the dialer with the number filled in and does not place
                // the call.
                callIntent.setData(Uri.parse("tel:"+Constants.CELL_NUMBER_FOR_ORDER));
                startActivity(callIntent);
            }
        });
        progressBar=(ProgressBar)view.findViewById(R.id.progressBar_order);

        call_layout=(LinearLayout)view.findViewById(R.id.ll_call_now);


        tv_browse_store=(TextView)view.findViewById(R.id.tv_browse_stores);
        tv_browse_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((StoreActivity) getActivity()).loadStoreFragment();
            }
        });

        tv_call_for_order = (TextView)view.findViewById(R.id.tv_call_number);
        tv_call_for_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:"+Constants.CELL_NUMBER_FOR_ORDER_1));
                startActivity(callIntent);
            }
        });



        items=(RecyclerView)view.findViewById(R.id.rv_running_orders);

        staggerd_glm =new StaggeredGridLayoutManager(getContext().getResources().getInteger(R.integer.items_per_row), StaggeredGridLayoutManager.VERTICAL);

        items.setLayoutManager(staggerd_glm);


        // Receives every GetOrdersTask result and reads pageNumber as it stands when the result
        // arrives to pick a branch.
        delegate=new GetOrdersInterface() {
            @Override
            public void getOrder(OrderListing orderListing,String url) {

                if (refreshed) {
                    swipeRefreshLayout.setRefreshing(false);
                    refreshed = false;
                }
                progressBar.setVisibility(View.GONE);

                // getActivity is checked because the result can arrive after the fragment has
                // detached, and the adapter and layout manager built below need it.
                if (orderListing!=null && orderListing.getRunning_orders()!=null && orderListing.getRunning_orders().size() > 0 && getActivity()!=null) {

                    empty_holder.setVisibility(View.GONE);
                    items.setVisibility(View.VISIBLE);


                    // Page 0 replaces the whole list and adapter, and only here is the scroll
                    // listener attached, so paging starts once a first page exists.
                    if(pageNumber==0) {
                        setLoadMoreListener();
                        running_orders_list = new ArrayList<>();
                        for (int i = 0; i < orderListing.getRunning_orders().size(); i++) {
                            running_orders_list.add(orderListing.getRunning_orders().get(i));
                        }

                        order_adapter = new OrdersAdapter(getActivity(), "running", running_orders_list,items, mCustomDialogues);
                        staggerd_glm = new StaggeredGridLayoutManager(getActivity().getResources().getInteger(R.integer.items_per_row), StaggeredGridLayoutManager.VERTICAL);
                        items.setLayoutManager(staggerd_glm);

                        items.setAdapter(order_adapter);
                        items.setVisibility(View.VISIBLE);

                        order_adapter.notifyDataSetChanged();
                    }

                    else if (pageNumber>0){
                        // drop the loading placeholder before appending the next page
                        running_orders_list.remove(running_orders_list.size() - 1);
                        Log.d("Lst sz aftr del",""+running_orders_list.size());
                        running_orders_list.addAll(orderListing.getRunning_orders());
                        Log.d("Lst sz aftr ic_add new",""+running_orders_list.size());
                        order_adapter.setLoaded();
                        isLoading=false;
                        order_adapter.notifyDataSetChanged();
                    }
                }
                else if (pageNumber>0)
                {
                    // drop the loading placeholder; the rows already shown stay
                    running_orders_list.remove(running_orders_list.size() - 1);
                    order_adapter.setLoaded();
                    isLoading=false;
                    order_adapter.notifyDataSetChanged();
                }
                else
                {
                    // Page 0 with no orders shows the empty-state panel in place of the list.
                    items.setVisibility(View.GONE);
                    empty_holder.setVisibility(View.VISIBLE);
                }


            }
        };

        refreshView=new RefreshViewInterface() {
            @Override
            public void updateView(String title) {
                loadData(true);
            }
        };

        // Registered in onResume and unregistered in onPause, so broadcasts reload the list only
        // while the fragment is resumed.
        brRefreshRunningOrders=new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loadData(true);
            }
        };

        setTypeFace();

    }

    private void setLoadMoreListener() {
        // Called only from the delegate's page-0 branch; loadData removes the listener before each
        // new page-0 request.
        nestedScrollView.getViewTreeObserver().addOnScrollChangedListener(mOnScrollChangedListener);
    }

    private void removeLoadMoreListener() {
        nestedScrollView.getViewTreeObserver().removeOnScrollChangedListener(mOnScrollChangedListener);
    }

    public void setTypeFace() {
        // Each font is loaded from assets once per instance and reused on later calls.
        if (SpartanMBTypeface == null) {
            SpartanMBTypeface = Typeface.createFromAsset(getActivity().getAssets(),
                    Constants.FONT_PATH);
        }
        if (spartanMBBoldTypeface == null) {
            spartanMBBoldTypeface = Typeface.createFromAsset(getActivity().getAssets(),
                    Constants.BOLD_FONT_PATH);
        }
        if (SpartanMBTypeface != null) {
            msg.setTypeface(SpartanMBTypeface);
            tryAgain.setTypeface(SpartanMBTypeface);
            tv_to_order_call.setTypeface(SpartanMBTypeface);
            tv_browse_store.setTypeface(SpartanMBTypeface);
            tv_call_for_order.setTypeface(SpartanMBTypeface);

        }
        if(spartanMBBoldTypeface!=null)
        {
            tv_no_order.setTypeface(spartanMBBoldTypeface);
        }
    }

    /**
     * When online, resets paging and issues a page-0 request; when offline, chooses which panel to
     * show.
     */
    public  void loadData(boolean loadMore){

        empty_holder.setVisibility(View.GONE);

        if(Util.checkInternetConnection(getActivity())) {
            no_internet.setVisibility(View.GONE);

            items.setVisibility(View.VISIBLE);
            if(!refreshed)
            {
                if(getActivity()!=null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            }
            // The listener stays detached until the page-0 result arrives, so scrolling during the
            // reload cannot request page 1 from the old list.
            removeLoadMoreListener();
            pageNumber = 0;
            currentPage = 0;
            isLoading = false;

            startShimmer();
            // Arguments are the URL, the auth token (an empty string when none is stored), the
            // page and the filter, all passed as strings.
            new GetOrdersTask(delegate).execute(Constants.SERVER_URL + "get_order_listing", prefs.getValue("auth_token", ""), "" + pageNumber, "" + filterType);

        }
        else {

            // Offline after a swipe: the current list stays on screen, and the retry panel appears
            // only when Container's cached list is non-null and empty.
            if(refreshed)
            {
                if(Container.getRunning_orders() !=null && Container.getRunning_orders().size()==0) {
                    no_internet.setVisibility(View.VISIBLE);
                }
                swipeRefreshLayout.setRefreshing(false);
                refreshed=false;
            }

            else {
                // Offline on any other load: shows the retry panel, and INVISIBLE keeps the list's
                // space in the layout.
                no_internet.setVisibility(View.VISIBLE);
                items.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void startShimmer() {
        // an adapter without data shows the loading placeholders
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Replacing the adapter unbinds the list built from the earlier result until the
                // delegate builds a new one.
                order_adapter=new OrdersAdapter(getActivity(),"running",null,items, mCustomDialogues);
                staggerd_glm =new StaggeredGridLayoutManager(getActivity().getResources().getInteger(R.integer.items_per_row), StaggeredGridLayoutManager.VERTICAL);
                items.setLayoutManager(staggerd_glm);
                items.setAdapter(order_adapter);

            }
        });
    }

    public void setFilterType(int type)
    {
        filterType=type;
    }

    public void loadMore(){

        if(Util.checkInternetConnection(getActivity())) {
            // Incremented before the delayed request; the runnable reads pageNumber when it runs,
            // one second later.
            pageNumber++;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    new GetOrdersTask(delegate).execute(Constants.SERVER_URL + "get_order_listing", prefs.getValue("auth_token", ""), "" + pageNumber, "" + filterType);
                }
            },1000);
        }
        else {
            if(getActivity()!=null) {
                Toast.makeText(getActivity(), "Internet connection seems offline!", Toast.LENGTH_SHORT).show();
            }
            // Offline: after the same one-second delay, removes the loading row and clears
            // isLoading so that a later scroll can try again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    running_orders_list.remove(running_orders_list.size() - 1);
                    order_adapter.setLoaded();
                    isLoading=false;
                    order_adapter.notifyDataSetChanged();
                }
            },1000);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister in onPause; a broadcast with this action reloads the list.
        lbmRefreshOrders.registerReceiver(brRefreshRunningOrders,new IntentFilter("com.cyrevex.delivery.refresh.order.broadcast"));
        is_stopped=false;
    }

    @Override
    public void onPause() {
        super.onPause();
        lbmRefreshOrders.unregisterReceiver(brRefreshRunningOrders);
    }

    @Override
    public void onStop() {
        super.onStop();
        // is_stopped is static, so it holds the state of whichever instance last resumed or
        // stopped.
        is_stopped=true;
    }
}
