/*
 * Lets the user adjust a delivery location by panning a map under a fixed pin drawn over its
 * centre. Starting coordinates arrive as "latitude" and "longitude" intent extras, and the camera
 * moves there once the map is ready. Done returns the map's current camera target, while back
 * returns the starting coordinates unchanged. Both send the coordinates as strings under
 * "Latitude" and "Longitude" along with selected_address, or send empty strings when there are no
 * coordinates. GeocoderAddress turns a point into a readable address that fills selected_address
 * and the delivery fields, and addPinOnMap places a drawn marker on the map.
 */
package co.cyrevex.delivery;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import co.cyrevex.delivery.Utils.Constants;

import com.google.android.gms.location.LocationListener;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.util.List;

public class RefineLocationActivity extends AppCompatActivity implements OnMapReadyCallback,
        LocationListener
{

    TextView title,done;
    public GoogleMap mMap;
    /**
     * Holds the coordinates to return: the intent's starting point, until Done replaces it with
     * the camera target.
     */
    private LatLng long_lat_send;
    private Typeface spartanMBTypeface, spartanMBBoldTypeface;
    ImageView back;
    private SupportMapFragment frag;
    /**
     * Stays null unless GeocoderAddress produces a non-empty address, and is returned as it is,
     * null included.
     */
    private String selected_address;
    private String delivery_city, delivery_street, delivery_state, delivery_zip;
    private LatLng location_point;
    ImageView ivPin;
    private ViewGroup layoutMap;
    /**
     * Street-level zoom used for both the initial camera move and addPinOnMap.
     */
    private final int ZOOM_LEVEL = 15;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refine_location);
        init();
        // Only the latitude extra is checked; a missing longitude extra falls back to 0.
        if (getIntent().hasExtra("latitude")) {
            Double latitude = getIntent().getDoubleExtra("latitude", 0);
            Double longitude = getIntent().getDoubleExtra("longitude", 0);

            long_lat_send = new LatLng(latitude, longitude);
        }
        setTypeFace();
    }

    public void init() {

        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent returnIntent = new Intent();
                // Back returns the starting coordinates, not the point the user panned to.
                if (long_lat_send != null) {
                    returnIntent.putExtra("complete_address", selected_address);
                    returnIntent.putExtra("Longitude", Double.toString(long_lat_send.longitude));
                    returnIntent.putExtra("Latitude", Double.toString(long_lat_send.latitude));
                } else {
                    returnIntent.putExtra("complete_address", selected_address);
                    returnIntent.putExtra("Longitude", "");
                    returnIntent.putExtra("Latitude", "");
                }
                setResult(RESULT_OK, returnIntent);
                finish();
            }
        });

        title = (TextView) findViewById(R.id.title);
        done = (TextView) findViewById(R.id.done);
        frag = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.refine_map);
        // The map is delivered to onMapReady once the fragment has it ready.
        frag.getMapAsync(this);

        //done click listener
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent returnIntent = new Intent();
                // The camera target is the map point under the centred overlay pin, so this reads
                // the spot the user settled on; before the map is ready, the starting coordinates
                // are kept.
                if (mMap != null) {
                    long_lat_send = mMap.getCameraPosition().target;
                }
                if (long_lat_send != null) {
                    returnIntent.putExtra("complete_address", selected_address);
                    returnIntent.putExtra("Longitude", Double.toString(long_lat_send.longitude));
                    returnIntent.putExtra("Latitude", Double.toString(long_lat_send.latitude));
                } else {
                    returnIntent.putExtra("complete_address", selected_address);
                    returnIntent.putExtra("Longitude", "");
                    returnIntent.putExtra("Latitude", "");
                }
                setResult(RESULT_OK, returnIntent);
                finish();
            }
        });

        ivPin = findViewById(R.id.ivPin);
        layoutMap = findViewById(R.id.layoutMap);

        //region : get the width and the height of map layout
        layoutMap.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // The listener removes itself on its first call, so the pin is positioned once,
                // after layout has given the map its real size.
                layoutMap.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                int layoutMapWidth = layoutMap.getWidth();
                int layoutMapHeight = layoutMap.getHeight();

                //region : getting middle of the map
                int ivPinX = layoutMapWidth / 2;
                int ivPinY = layoutMapHeight / 2;
                //endregion

                //region : putting the pin icon at the center of the map layout
                ivPinX = (int) (ivPinX - getResources().getDimension(R.dimen.dimen_target_refine_pin_w_half));
                ivPinY = (int) (ivPinY - getResources().getDimension(R.dimen.dimen_target_refine_pin_h));
                ivPin.setX(ivPinX);
                ivPin.setY(ivPinY);
                //endregion
            }
        });
    }

    public void setTypeFace() {

        if (spartanMBTypeface == null) {
            spartanMBTypeface = Typeface.createFromAsset(getAssets(), Constants.FONT_PATH);
        }

        if (spartanMBBoldTypeface == null) {
            spartanMBBoldTypeface = Typeface.createFromAsset(getAssets(), Constants.BOLD_FONT_PATH);
        }

        if (spartanMBBoldTypeface != null) {
            title.setTypeface(spartanMBBoldTypeface);
            done.setTypeface(spartanMBBoldTypeface);
        }

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        // Without starting coordinates the camera keeps the map's default position.
        if (long_lat_send != null) {
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(long_lat_send, ZOOM_LEVEL));
        }

    }

    @Override
    public void onLocationChanged(Location location) {

    }

    public void addPinOnMap(LatLng latLng) {
        if (mMap != null) {
            Log.d("map", "map is not null, going to set pin");
            Bitmap bitmap = getCustomMarkerBitmap();
            // Clearing first removes every earlier marker and shape, so only the new marker
            // remains before the camera animates to it.
            mMap.clear();


            mMap.addMarker(new MarkerOptions()
                    .position(latLng)
                    .title("")
                    .icon(BitmapDescriptorFactory.fromBitmap(bitmap)))
                    .showInfoWindow();
            CameraUpdate cameraUpdate =
                    CameraUpdateFactory.newLatLngZoom(latLng, ZOOM_LEVEL);
            mMap.animateCamera(cameraUpdate);

        } else {
            Log.d("map", "map is null");
        }
    }

    //region : getting target pin bitmap
    private Bitmap getCustomMarkerBitmap() {

        // Dimensions are returned in pixels and truncated to ints for scaling.
        int targetPinWidth = (int) getResources().getDimension(R.dimen.dimen_target_pin_w);
        int targetPinHeight = (int) getResources().getDimension(R.dimen.dimen_target_pin_h);

        // The cast requires target_pin to be a bitmap drawable.
        Bitmap b = ((BitmapDrawable) getDrawable(R.drawable.target_pin)).getBitmap();
        Bitmap bitmap = Bitmap.createScaledBitmap(b, targetPinWidth, targetPinHeight, false);
        return bitmap;
    }
    //endregion

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Reverse-geocodes one LatLng on a background thread; request_type decides whether the
     * delivery fields are filled as well.
     */
    private class GeocoderAddress extends AsyncTask<LatLng, Void, String> {

        String request_type;

        public GeocoderAddress(String request_type) {
            this.request_type = request_type;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(LatLng... hh) {
            String add = "";
            // Stores the point being resolved in the activity field location_point.
            location_point = hh[0];
            Geocoder geocoder;
            List<Address> addresses = null;
            String street = "";
            String city = "";
            String country = "";
            geocoder = new Geocoder(getBaseContext());
            try {
                // Asks for up to 5 matches; on IOException addresses stays null and the task
                // returns an empty string.
                addresses = geocoder.getFromLocation(hh[0].latitude, hh[0].longitude, 5);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (addresses != null && addresses.size() > 0) {
                // With more than two matches the street is made from the first two feature names,
                // e.g. "12" and "Main St" give "12 Main St"; with one or two matches only the
                // first name is used.
                if (addresses.size() > 2) {
                    street = (addresses.get(0).getFeatureName() + " " + addresses.get(1).getFeatureName());
                } else {
                    street = (addresses.get(0).getFeatureName());
                }
                city = addresses.get(0).getLocality();
                country = addresses.get(0).getCountryName();
                // City and country are added only after a non-empty street; e.g. street "12 Main
                // St", city "Springfield" and an empty country give "12 Main St Springfield".
                if ((street != null) && !street.equals("")) {

                    add = street;

                    if ((city != null) && !city.equals("")) {
                        add = add + " " + city;
                    }
                    if ((country != null) && !country.equals("")) {
                        add = add + " " + country;
                    }
                } else {
                    add = "";
                }
                // The admin area is appended even when the street was empty, which leaves a
                // leading space in that case.
                if ((addresses.get(0).getAdminArea() != null) && !addresses.get(0).getAdminArea().equals("")) {
                    add = add + " " + addresses.get(0).getAdminArea();
                }

                // True only for the request type "address"; any other type leaves the delivery
                // fields untouched.
                if (!request_type.equals("current") && request_type.equals("address")) {
                    delivery_street = (street);
                    delivery_city = (city);
                    // State and zip keep their earlier values when the match has none, while
                    // street and city are always overwritten, null included.
                    if ((addresses.get(0).getAdminArea() != null) && !addresses.get(0).getAdminArea().equals("")) {
                        delivery_state = (addresses.get(0).getAdminArea());
                    }
                    if ((addresses.get(0).getPostalCode() != null) && !addresses.get(0).getPostalCode().equals("")) {
                        delivery_zip = (addresses.get(0).getPostalCode());
                    }
                }
            }

            return add;
        }

        @Override
        protected void onPostExecute(String add) {
            // An empty result keeps the previous selected_address instead of clearing it.
            if (!add.equals("")) {
                selected_address = add;
            }
        }
    }
}
