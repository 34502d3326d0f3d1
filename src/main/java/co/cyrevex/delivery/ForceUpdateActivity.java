/*
 * Shows a screen asking the user to update the app. Its update button opens the URL passed in the
 * launching Intent's "url" extra with an ACTION_VIEW intent. onCreate reads the extra before init
 * wires up the views, so the click listener sees the final URL. Fonts are loaded from assets once
 * and applied to the title, message and button.
 */
package co.cyrevex.delivery;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import co.cyrevex.delivery.Utils.Constants;

public class ForceUpdateActivity extends AppCompatActivity {

    private TextView title,text,update;
    private Typeface spartanMBTypeface, spartanMBBoldTypeface;
    /**
     * Stays as an empty string when the launching Intent has no "url" extra.
     */
    private String url = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_force_update);
        if(getIntent().hasExtra("url")){
            url = getIntent().getStringExtra("url");
        }
        init();
    }

    public void init(){
        title = findViewById(R.id.title);
        text = findViewById(R.id.text);
        update = findViewById(R.id.update);
        // Fills the format argument of the force_update_text string resource with the name passed
        // here.
        text.setText(getResources().getString(R.string.force_update_text, "Acme Store"));
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Parses url at click time, so the view intent uses whatever value onCreate read
                // from the extra.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }
        });
        setTypeFace();
    }

    /**
     * Each Typeface is created from the asset paths in Constants only while its field is still
     * null, so a repeated call reuses the loaded fonts.
     */
    public void setTypeFace(){
        if (spartanMBTypeface == null) {
            spartanMBTypeface = Typeface.createFromAsset(ForceUpdateActivity.this.getAssets(), Constants.FONT_PATH);
        }
        if (spartanMBBoldTypeface == null) {
            spartanMBBoldTypeface = Typeface.createFromAsset(ForceUpdateActivity.this.getAssets(), Constants.BOLD_FONT_PATH);
        }
        if(spartanMBTypeface!=null){
            text.setTypeface(spartanMBBoldTypeface);
        }
        if(spartanMBBoldTypeface!=null){
            title.setTypeface(spartanMBBoldTypeface);
            update.setTypeface(spartanMBBoldTypeface);
        }
    }
}
