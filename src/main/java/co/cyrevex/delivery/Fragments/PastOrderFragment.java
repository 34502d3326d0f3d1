/*
 * Shows the user's delivered orders in a paged, pull-to-refresh list, with panels for the empty
 * and offline states. On view creation it shows cached orders from Container if there are any.
 * Otherwise it requests page 0 through GetOrdersTask and, when notifications are off, also polls
 * on a Timer. Each reply comes back to the delegate built in init. The delegate replaces the list
 * for page 0, or drops the trailing progress item and appends for later pages. Reloads can also
 * come from a swipe, a tap on the offline panel, the static refreshView callback, or a local
 * broadcast that is only registered between onResume and onPause.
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

public class PastOrderFragment extends Fragment {
    RecyclerView items;
    StaggeredGridLayoutManager staggerd_glm;
    OrdersAdapter order_adapter;
    SwipeRefreshLayout swipeRefreshLayout;
    Prefs prefs;
    RelativeLayout no_internet;
    TextView msg;
    TextView tryAgain;
    ImageView im;
    Typeface spartanMBBoldTypeface;
    Typeface spartanMBTypeface;
    GetOrdersInterface delegate;
    /**
     * Reassigned on every init, so it always points to the most recently built view's loadData;
     * anything holding this static field triggers a full reload from page 0.
     */
    public static RefreshViewInterface refreshView;
    TextView tv_to_order_call, tv_browse_store;
    TextView tv_call, tv_no_order;
    TextView tv_call_for_order;
    ProgressBar progressBar;
    ArrayList<Order> past_orders_list;
    LinearLayout empty_holder;
    LinearLayout call_layout;
    private static boolean is_stopped;
    private BroadcastReceiver brRefreshRunningOrders;
    private LocalBroadcastManager lbmRefreshOrders;

    private CustomDialogues mCustomDialogues;
    private Timer timer;
    /**
     * The first poll fires 1 s after scheduling, and later polls follow every TIME_PERIOD (30 s).
     */
    private final int TIME_DELAY = 1000;
    private final int TIME_PERIOD = 30_000;
    private ViewTreeObserver.OnScrollChangedListener mOnScrollChangedListener;
    /**
     * Static, so it is shared by every instance; set by a swipe so that whichever path finishes
     * the reload (delegate or offline branch) stops the spinner, then cleared.
     */
    public static boolean refreshed = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The running-orders layout is reused here, which is why view ids like rv_running_orders
        // serve the past list.
        View view = inflater.inflate(R.layout.fragment_running_order, container, false);
        init(view);
        ((StoreActivity) getActivity()).showCartFab();
        // This cached path neither fetches nor starts polling. The orders are copied into a new
        // ArrayList so later removes and appends on past_orders_list leave the Container list
        // unchanged.
        if (Container.getPast_orders() != null && Container.getPast_orders().size() > 0) {
            no_internet.setVisibility(View.GONE);
            past_orders_list = new ArrayList<>();
            for (int i = 0; i < Container.getPast_orders().size(); i++) {
                past_orders_list.add(Container.getPast_orders().get(i));
            }
            order_adapter = new OrdersAdapter(getActivity(), "past", past_orders_list, items, mCustomDialogues);
            // The span count comes from a resource so it can vary by screen; orientation 1 is
            // StaggeredGridLayoutManager.VERTICAL.
            staggerd_glm = new StaggeredGridLayoutManager(getContext().getResources().getInteger(R.integer.items_per_row), 1);
            items.setLayoutManager(staggerd_glm);
            items.setAdapter(order_adapter);
            order_adapter.notifyDataSetChanged();
        } else {
            loadData();
            scheduleLoadDataAtFixedIntervals();
        }
        return view;
    }

    // Polls for orders when push notifications are disabled
    private void scheduleLoadDataAtFixedIntervals() {
        // Any earlier timer is cancelled first, so repeated calls never leave two timers polling
        // at once.
        if (!Util.areNotificationsEnabled(getContext())) {
            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer();
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    // The TimerTask runs on the Timer's own thread, so the UI work is posted to
                    // the main thread; once the fragment is detached getActivity() is null and the
                    // tick does nothing.
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadData();
                            }
                        });
                    }
                }
            }, TIME_DELAY, TIME_PERIOD);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // cancel stops future ticks, purge removes the cancelled task, and nulling lets
        // scheduleLoadDataAtFixedIntervals start a fresh timer later.
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    /**
     * The framework needs a public no-argument constructor to recreate the fragment.
     */
    public PastOrderFragment() {

    }

    /**
     * Must run before loadData, because loadData reads empty_holder, items, no_internet, prefs and
     * delegate, all of which are assigned here.
     */
    public void init(View view) {
        prefs = new Prefs(getActivity());
        mCustomDialogues = new CustomDialogues(getActivity());
        lbmRefreshOrders = LocalBroadcastManager.getInstance(getActivity());
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayoutOrders);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The flag is set before loadData so the delegate, or the offline branch, knows to
                // stop the refresh spinner.
                refreshed = true;
                loadData();
            }
        });
        im = view.findViewById(R.id.im);
        msg = view.findViewById(R.id.msg);
        tryAgain = view.findViewById(R.id.tryAgain);
        no_internet = view.findViewById(R.id.no_internet);
        // Tapping the offline panel hides it and retries the first page.
        no_internet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                no_internet.setVisibility(View.GONE);
                loadData();
            }
        });
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_bar));
        empty_holder = view.findViewById(R.id.empty_order_layout);
        tv_no_order = view.findViewById(R.id.tv);
        tv_no_order.setText("You have no order delivered");
        tv_to_order_call = view.findViewById(R.id.tv_to_order_call);
        tv_to_order_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((StoreActivity) getActivity()).showDropDownView();
                ((StoreActivity) getActivity()).current_title = "Home";
                ((StoreActivity) getActivity()).iv_search.setVisibility(View.GONE);
                ((StoreActivity) getActivity()).loadStoreFragment();
            }
        });
        tv_call = view.findViewById(R.id.tv_call);
        tv_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in and does not place
                // the call, so no call permission is needed.
                Intent myIntent = new Intent(Intent.ACTION_DIAL);
                myIntent.setData(Uri.parse("tel:" + "+1 555 010 0199"));
                startActivity(myIntent);
            }
        });
        progressBar = view.findViewById(R.id.progressBar_order);
        call_layout = view.findViewById(R.id.ll_call_now);
        tv_browse_store = view.findViewById(R.id.tv_browse_stores);
        tv_browse_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((StoreActivity) getActivity()).loadStoreFragment();
            }
        });
        tv_call_for_order = view.findViewById(R.id.tv_call_number);
        tv_call_for_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent myIntent = new Intent(Intent.ACTION_DIAL);
                myIntent.setData(Uri.parse("tel:" + Constants.CELL_NUMBER_FOR_ORDER_1));
                startActivity(myIntent);
            }
        });
        items = (RecyclerView) view.findViewById(R.id.rv_running_orders);
        staggerd_glm = new StaggeredGridLayoutManager(getContext().getResources().getInteger(R.integer.items_per_row), 1);
        items.setLayoutManager(staggerd_glm);

        // GetOrdersTask calls this with the parsed listing; the error string is not read. It
        // handles three cases: an empty later page, an empty or missing first result (or a
        // detached fragment), and actual data. Example: 10 orders plus a trailing progress item
        // (size 11) and a page of 10 more gives remove to 10, then addAll to 20.
        delegate = new GetOrdersInterface() {
            @Override
            public void getOrder(OrderListing orderListing, String error) {
                // The spinner is stopped before branching, so it clears whatever the outcome.
                if (refreshed) {
                    swipeRefreshLayout.setRefreshing(false);
                    refreshed = false;
                }
                progressBar.setVisibility(View.GONE);
                if (pageNumber > 0 && orderListing != null && (orderListing.getPast_orders() == null || orderListing.getPast_orders().size() <= 0)) {
                    // A later page with no orders only drops the trailing progress item.
                    past_orders_list.remove(past_orders_list.size() - 1);
                    order_adapter.setLoaded();
                    isLoading = false;
                    order_adapter.notifyDataSetChanged();
                } else if (orderListing == null || (orderListing != null && (orderListing.getPast_orders() == null || orderListing.getPast_orders().size() <= 0)) || getActivity() == null) {
                    items.setVisibility(View.GONE);
                    empty_holder.setVisibility(View.VISIBLE);
                } else {
                    empty_holder.setVisibility(View.GONE);
                    items.setVisibility(View.VISIBLE);

                    // Page 0 builds a new adapter and layout manager, replacing the placeholder
                    // adapter that startShimmer installed.
                    if (pageNumber == 0) {
                        past_orders_list = new ArrayList<>();
                        for (int i = 0; i < orderListing.getPast_orders().size(); i++) {
                            past_orders_list.add(orderListing.getPast_orders().get(i));
                        }
                        order_adapter = new OrdersAdapter(getActivity(), "past", past_orders_list, items, mCustomDialogues);
                        staggerd_glm = new StaggeredGridLayoutManager(getActivity().getResources().getInteger(R.integer.items_per_row), 1);
                        items.setLayoutManager(staggerd_glm);
                        items.setAdapter(order_adapter);
                        items.setVisibility(View.VISIBLE);
                        order_adapter.setLoaded();
                        order_adapter.notifyDataSetChanged();
                    } else if (pageNumber > 0) {
                        // A later page expects the last element to be the progress item. It is
                        // removed before the append so it does not end up in the middle of the
                        // list.
                        past_orders_list.remove(past_orders_list.size() - 1);
                        Log.d("Lst sz aftr del", "" + past_orders_list.size());
                        past_orders_list.addAll(orderListing.getPast_orders());
                        Log.d("Lst sz aftr ic_add new", "" + past_orders_list.size());
                        // set newer list...
                        order_adapter.setLoaded();
                        isLoading = false;
                        order_adapter.notifyDataSetChanged();
                    }

                }
            }
        };

        // Replaced on each init, which matches the static field's rule that the newest view wins.
        refreshView = new RefreshViewInterface() {
            @Override
            public void updateView(String update) {
                loadData();
            }
        };
        // Only receives while registered, that is between onResume and onPause; broadcasts sent
        // while paused are not handled.
        brRefreshRunningOrders = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loadData();
            }
        };

        setTypeFace();
    }

    /**
     * The typefaces are created once per fragment instance and reused when the view is rebuilt;
     * the null guards on the setters skip styling if loading a font gave null.
     */
    public void setTypeFace() {
        if (spartanMBTypeface == null) {
            spartanMBTypeface = Typeface.createFromAsset(getActivity().getAssets(), Constants.FONT_PATH);
        }
        if (spartanMBBoldTypeface == null) {
            spartanMBBoldTypeface = Typeface.createFromAsset(getActivity().getAssets(), Constants.BOLD_FONT_PATH);
        }
        if (spartanMBTypeface != null) {
            msg.setTypeface(spartanMBTypeface);
            tryAgain.setTypeface(spartanMBTypeface);
            tv_to_order_call.setTypeface(spartanMBTypeface);
            tv_browse_store.setTypeface(spartanMBTypeface);
            tv_call_for_order.setTypeface(spartanMBTypeface);
        }
        if (spartanMBBoldTypeface != null) {
            tv_no_order.setTypeface(spartanMBBoldTypeface);
        }
    }

    /**
     * Always restarts from page 0: it resets both counters, swaps in the placeholder adapter, and
     * requests the first page. Offline, a swipe only stops the spinner; the panel is shown only
     * when the cached list exists and is empty. Otherwise the panel is shown and the list hidden.
     */
    public void loadData() {
        empty_holder.setVisibility(View.GONE);
        if (Util.checkInternetConnection(getActivity())) {
            no_internet.setVisibility(View.GONE);
            items.setVisibility(View.VISIBLE);
            if (!refreshed && getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
            pageNumber = 0;
            currentPage = 0;
            startShimmer();
            new GetOrdersTask(delegate).execute(Constants.SERVER_URL + "get_order_listing", prefs.getValue("auth_token", ""), pageNumber + "", "2");
        } else {
            if (refreshed) {
                swipeRefreshLayout.setRefreshing(false);
                refreshed = false;
                // Example: a null cache leaves the panel hidden, an empty cache shows it, and a
                // cache of 3 orders keeps the list on screen.
                if (Container.getPast_orders() != null && Container.getPast_orders().size() == 0) {
                    no_internet.setVisibility(View.VISIBLE);
                }
            } else {
                no_internet.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the list's layout space while the offline panel
                // is shown.
                items.setVisibility(View.INVISIBLE);
            }

        }
    }

    /**
     * Installs an adapter built with a null list and a fresh layout manager. It stays in place
     * until the delegate's page-0 branch replaces it; in the empty-result branch the list is
     * hidden instead.
     */
    private void startShimmer() {
        order_adapter = new OrdersAdapter(getActivity(), "past", null, items, mCustomDialogues);
        staggerd_glm = new StaggeredGridLayoutManager(getContext().getResources().getInteger(R.integer.items_per_row), 1);
        items.setLayoutManager(staggerd_glm);
        items.setAdapter(order_adapter);
    }

    /**
     * Requests the next page. pageNumber is incremented now, but the request is sent after a 1 s
     * delay and the delegate appends the result. Offline, it shows a toast and after the same
     * delay removes the last list element. Either way past_orders_list is expected to end with the
     * progress item.
     */
    public void loadMore() {
        if (Util.checkInternetConnection(getActivity())) {
            pageNumber++;
            // A no-argument Handler binds to the calling thread's Looper, so loadMore must be
            // called from the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // load more from server and update list
                    new GetOrdersTask(delegate).execute(Constants.SERVER_URL + "get_order_listing", prefs.getValue("auth_token", ""), pageNumber + "", "2");
                }
            }, 1000);
        } else {
            if (getActivity() != null) {
                Toast.makeText(getActivity(), "Internet connection seems offline!", Toast.LENGTH_SHORT).show();
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // remove progress item
                    past_orders_list.remove(past_orders_list.size() - 1);
                    order_adapter.setLoaded();
                    order_adapter.notifyDataSetChanged();
                }
            }, 1000);
        }
    }

    /**
     * pageNumber is the page last requested and is sent to the server as a string; loadData resets
     * both counters to 0.
     */
    int pageNumber = 0, currentPage = 0;
    boolean isLoading = false;

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so the receiver is never registered twice.
        lbmRefreshOrders.registerReceiver(brRefreshRunningOrders, new IntentFilter("com.cyrevex.delivery.refresh.order.broadcast"));
        is_stopped = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        lbmRefreshOrders.unregisterReceiver(brRefreshRunningOrders);
    }

    @Override
    public void onStop() {
        super.onStop();
        // is_stopped is static, so this stop state is shared by every instance.
        is_stopped = true;
    }
}
