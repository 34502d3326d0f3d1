/*
 * loadTracking asks TrackOrderTask for the order. The reply in trackOrder stores it, shows a
 * courier link or the driver, and decides whether polling runs. Polling is a Runnable on a
 * main-thread Handler that starts GetDriverPosition and reposts itself; each reply in trackDriver
 * updates driverPosition and the stops. Every reply ends in drawMarkers, which onMapReady also
 * calls, because the map and the data can arrive in either order. onResume and onPause switch the
 * shown flag, the static refreshView hook and polling together.
 */
package co.cyrevex.delivery;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import co.cyrevex.delivery.Interfaces.DriverProfileInterface;
import co.cyrevex.delivery.Interfaces.RefreshViewInterface;
import co.cyrevex.delivery.Interfaces.TrackDriverInterface;
import co.cyrevex.delivery.Interfaces.TrackOrderInterface;
import co.cyrevex.delivery.Tasks.GetDriverPosition;
import co.cyrevex.delivery.Tasks.GetDriverProfileTask;
import co.cyrevex.delivery.Tasks.TrackOrderTask;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.Prefs;
import co.cyrevex.delivery.Utils.Util;
import co.cyrevex.delivery.models.Address;
import co.cyrevex.delivery.models.DriverProfile;
import co.cyrevex.delivery.models.DriverTracking;
import co.cyrevex.delivery.models.Item;
import co.cyrevex.delivery.models.Order;
import co.cyrevex.delivery.models.OrderList;
import co.cyrevex.delivery.models.ThirdParty;
import co.cyrevex.delivery.models.TrackOrder;

import com.bumptech.glide.Glide;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

/**
 * Tracks one order on a map: pickup, drop-off, the driver and the driver's other stops, or a
 * third-party courier's tracking link. Extras: "tracking_id" (order number) and "order_status"
 * (the status label, lower-cased). While shown, Constants.CURRENT_UI is "track_order" and
 * order pushes reload it through refreshView. The driver position is polled while the order is
 * tracked.
 */
public class TrackOrderActivity extends AppCompatActivity implements OnMapReadyCallback, TrackOrderInterface,
        TrackDriverInterface, DriverProfileInterface {

    /**
     * Set while the screen is shown; MyFirebaseMessagingService calls it from its own thread.
     */
    public static RefreshViewInterface refreshView;

    /**
     * Ten seconds between position requests.
     */
    private static final long POSITION_INTERVAL_MS = 10000;
    private static final float ZOOM = 14f;

    Prefs prefs;
    String trackingId, orderStatus;
    TextView tvTitle, tvOrderStatus, tvDriverName, tvThirdParty;
    ImageView ivBack, ivDriverImage;
    View layoutDriver;
    ProgressBar progressBar;
    GoogleMap googleMap;
    TrackOrder trackOrder;
    LatLng driverPosition;
    /**
     * Taken from the order reply, then replaced by the stop points of any driver-position reply
     * that carries them.
     */
    ArrayList<OrderList> stops;
    /**
     * cameraMoved stays false until the camera has centred on the driver; shown follows onResume
     * and onPause, and trackOrder checks it before starting polling.
     */
    boolean cameraMoved, shown;
    /**
     * Bound to the main looper, so every poll and repost runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable positionPoll = new Runnable() {
        @Override
        public void run() {
            // A new task on every tick; its reply arrives in trackDriver.
            new GetDriverPosition(TrackOrderActivity.this).execute(Constants.SERVER_URL + "get_driver_position",
                    Util.getAuthToken(prefs), trackingId);
            // Reposting keeps the loop alive until removeCallbacks in onPause or trackOrder stops
            // it.
            handler.postDelayed(this, POSITION_INTERVAL_MS);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_order);
        prefs = new Prefs(this);
        trackingId = getIntent().getStringExtra("tracking_id");
        orderStatus = getIntent().getStringExtra("order_status");

        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvTitle);
        tvOrderStatus = findViewById(R.id.tv_order_status);
        layoutDriver = findViewById(R.id.layoutDriver);
        ivDriverImage = findViewById(R.id.ivDriverImage);
        tvDriverName = findViewById(R.id.tvDriverName);
        tvThirdParty = findViewById(R.id.tvThirdParty);
        progressBar = findViewById(R.id.progressBar);

        ivBack.setOnClickListener(v -> finish());
        tvTitle.setText("Order #" + trackingId);
        // Shows the label from the extra until the first reply sets the status from the order.
        tvOrderStatus.setText(orderStatus);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.track_map);
        // onMapReady may come before or after the first tracking reply; drawMarkers waits until
        // both exist.
        mapFragment.getMapAsync(this);

        // Loaded once here; later reloads come only through refreshView.
        loadTracking();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Constants.CURRENT_UI = "track_order";
        shown = true;
        // The message argument is ignored, and the reload is moved onto the UI thread.
        refreshView = message -> runOnUiThread(this::loadTracking);
        // On the first resume trackOrder is still null, so polling starts from the reply instead;
        // on later resumes it restarts here if the order is still tracked.
        if (trackOrder != null && trackOrder.isTrackOrder()) {
            startPositionPolling();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        shown = false;
        refreshView = null;
        // Only the next scheduled poll is cancelled; a request already sent may still reply.
        handler.removeCallbacks(positionPoll);
    }

    private void loadTracking() {
        progressBar.setVisibility(View.VISIBLE);
        new TrackOrderTask(this).execute(Constants.SERVER_URL + "track_order", Util.getAuthToken(prefs), trackingId);
    }

    private void startPositionPolling() {
        // Removing first keeps a single poll chain even when both onResume and trackOrder call
        // this.
        handler.removeCallbacks(positionPoll);
        // post rather than postDelayed, so the first position request goes out at once.
        handler.post(positionPoll);
    }

    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        drawMarkers();
    }

    @Override
    public void trackOrder(TrackOrder trackOrder) {
        if (!Util.isActivityRunning(this)) return;
        progressBar.setVisibility(View.GONE);
        // A null reply leaves any earlier data and the polling state as they were.
        if (trackOrder == null) {
            Toast.makeText(this, Constants.ERROR_MESSAGE, Toast.LENGTH_SHORT).show();
            return;
        }
        this.trackOrder = trackOrder;
        if (trackOrder.getOrder() != null) {
            Item.setOrderDetailStatus(tvOrderStatus, trackOrder.getOrder().getStatus());
        }

        ThirdParty thirdParty = trackOrder.getThirdParty();
        if (thirdParty != null) {
            // A courier's order is followed on the courier's own page.
            layoutDriver.setVisibility(View.GONE);
            tvThirdParty.setVisibility(View.VISIBLE);
            tvThirdParty.setText(thirdParty.getThirdPartyName() + ": " + thirdParty.getThirdPartyTrackingId()
                    + "\n" + thirdParty.getDeliverDate());
            tvThirdParty.setOnClickListener(v -> Util.openUrlInBrowser(this, thirdParty.getThirdPartyTrackingUrl()));
        } else {
            tvThirdParty.setVisibility(View.GONE);
            // A profile inside the reply is shown directly; otherwise one is fetched, only for a
            // tracked order, and arrives in getDriverProfile.
            if (trackOrder.getDriver_profile() != null) {
                showDriver(trackOrder.getDriver_profile());
            } else if (trackOrder.isTrackOrder()) {
                new GetDriverProfileTask(this).execute(Constants.SERVER_URL + "get_driver_profile",
                        Util.getAuthToken(prefs), trackingId);
            }
        }

        // Each order reply resets the stops to its own list, even if a driver poll gave newer
        // ones.
        stops = trackOrder.getOrderLists();
        drawMarkers();
        // Polling runs only for a tracked order while the screen is shown; otherwise any running
        // chain is cancelled, for instance when a reload reports the order as no longer tracked.
        if (trackOrder.isTrackOrder() && shown) {
            startPositionPolling();
        } else {
            handler.removeCallbacks(positionPoll);
        }
    }

    @Override
    public void trackDriver(DriverTracking driverTracking) {
        if (driverTracking == null || !Util.isActivityRunning(this)) return;
        driverPosition = driverTracking.getDriver_position();
        // A poll without stop points keeps the previous stops.
        if (driverTracking.getStop_points() != null) {
            stops = driverTracking.getStop_points();
        }
        drawMarkers();
    }

    @Override
    public void getDriverProfile(DriverProfile driverProfile, String message) {
        if (driverProfile != null && Util.isActivityRunning(this)) {
            showDriver(driverProfile);
        }
    }

    private void showDriver(DriverProfile driver) {
        layoutDriver.setVisibility(View.VISIBLE);
        tvDriverName.setText(driver.getFirst_name() + " " + driver.getLast_name());
        Glide.with(this).load(driver.getImg_url()).placeholder(R.drawable.placeholder_record).into(ivDriverImage);
    }

    /**
     * Redraws every marker from the latest data, and centres the camera once: on the driver when
     * known, else on the drop-off.
     */
    private void drawMarkers() {
        // Nothing is drawn until both the map and the first order reply exist.
        if (googleMap == null || trackOrder == null) return;
        // Clearing first lets each call redraw everything without leaving duplicate markers.
        googleMap.clear();
        Order order = trackOrder.getOrder();
        LatLng dropOff = null;
        if (order != null) {
            Address pickUp = order.getPick_up_address();
            if (pickUp != null) {
                googleMap.addMarker(new MarkerOptions().position(new LatLng(pickUp.getLatitude(), pickUp.getLongitude()))
                        .title(order.getPharmacy_name()));
            }
            Address delivery = order.getDelivery_address();
            if (delivery != null) {
                dropOff = new LatLng(delivery.getLatitude(), delivery.getLongitude());
                googleMap.addMarker(new MarkerOptions().position(dropOff).title("Delivery address"));
            }
        }
        if (stops != null) {
            for (OrderList stop : stops) {
                // Stop coordinates are objects and may be null; such stops are skipped.
                if (stop.getLatitude() != null && stop.getLongitude() != null) {
                    googleMap.addMarker(new MarkerOptions().position(new LatLng(stop.getLatitude(), stop.getLongitude()))
                            .title("Stop " + stop.getIndex()));
                }
            }
        }
        if (driverPosition != null) {
            googleMap.addMarker(new MarkerOptions().position(driverPosition).title("Driver"));
        }
        LatLng focus = driverPosition != null ? driverPosition : dropOff;
        if (!cameraMoved && focus != null) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(focus, ZOOM));
            // Example: a first draw with no driver yet centres on the drop-off but leaves
            // cameraMoved false. The first draw with a driver position centres on the driver and
            // sets it true, and after that the camera is never moved again.
            cameraMoved = driverPosition != null;
        }
    }
}
