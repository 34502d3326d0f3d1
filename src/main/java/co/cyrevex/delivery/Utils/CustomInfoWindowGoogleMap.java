/*
 * Supplies map info windows that show a marker's tag text in the bold font. The map calls
 * getInfoWindow first, which inflates the layout and keeps its text view in a field. Because that
 * method returns null, the map then calls getInfoContents, which fills that view and returns it.
 */
package co.cyrevex.delivery.Utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import co.cyrevex.delivery.R;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

public class CustomInfoWindowGoogleMap implements GoogleMap.InfoWindowAdapter {
    private Context context;
    private TextView text;

    public CustomInfoWindowGoogleMap(Context ctx) {
        context = ctx;


    }

    @Override
    public View getInfoWindow(Marker marker) {
        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        @SuppressLint("InflateParams") View view = ((Activity) context).getLayoutInflater()
                .inflate(R.layout.custom_pin, null);
        text = view.findViewById(R.id.text);

        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        if (marker.getTag() != null)
            text.setText(marker.getTag().toString().trim() + "");
        try {
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), Constants.BOLD_FONT_PATH);
            if (typeface != null)
                text.setTypeface(typeface);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Returning the inflated layout lets the map draw it inside its default info window frame.
        return text.getRootView();
    }


}
