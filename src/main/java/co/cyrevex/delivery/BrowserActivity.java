/*
 * Shows a page in an in-app WebView with JavaScript, DOM storage and pinch zoom enabled, plus a
 * header that displays the current address. onCreate reads the optional "title" and "url" extras
 * and configures the WebView, and onResume chooses what to load each time the screen comes back.
 * Three known titles map to fixed site pages; any other title loads the url extra, or the privacy
 * page when none was given.
 */
package co.cyrevex.delivery;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.CustomDialogues;

public class BrowserActivity extends AppCompatActivity {
    private WebView web_view;
    private TextView title;
    private ProgressBar progressBar;
    /**
     * Static, so it outlives this activity: if an Intent has no "title" extra, the title from an
     * earlier launch is reused when choosing the page in onResume.
     */
    public static String title_text="";
    private ImageView ivCross, ivMore;
    /**
     * Taken from the "url" extra and replaced by the fixed address whenever one of the three known
     * titles matches.
     */
    private String url;
    private CustomDialogues customDialogues;
    private Typeface spartanMBTypeface;
    private Typeface spartanMBBoldTypeface;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        customDialogues = new CustomDialogues(this);
        title = (TextView)findViewById(R.id.browser_title);
        progressBar = (ProgressBar)findViewById(R.id.probressBar_loadingwebview);
        web_view = (WebView)findViewById(R.id.web_view);
        ivCross = findViewById(R.id.ivCross);
        ivMore = findViewById(R.id.ivMore);


        if (getIntent().hasExtra("title")) {
            title_text = getIntent().getStringExtra("title");
        }
        if (getIntent().hasExtra("url")) {
            url = getIntent().getStringExtra("url");
        }

        WebSettings webSettings = web_view.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setDomStorageEnabled(true);
        web_view.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The header shows the address being loaded, replacing the text set in onResume.
                title.setText(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The bar is never made visible again, so it covers only the first page load.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returns the default false, so tapped links open inside this WebView rather than
                // in another app.
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }
        });


        ivCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        setTypeFace();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The title is shown only briefly; every branch below either sets the header to a URL or
        // starts a load whose onPageStarted does.
        title.setText(title_text);
        // Exact, case-sensitive match: a title of "Help" loads HELP_URL and shows that address,
        // while "help" falls through to the url extra.
        if (title_text.equals("Privacy Policy")) {
            web_view.loadUrl(Constants.PRIVACY_POLICY_URL);
            title.setText(Constants.PRIVACY_POLICY_URL);
            url = Constants.PRIVACY_POLICY_URL;
        } else if (title_text.equals("Terms & Conditions")) {
            web_view.loadUrl(Constants.TERMS_CONDITIONS_URL);
            title.setText(Constants.TERMS_CONDITIONS_URL);
            url = Constants.TERMS_CONDITIONS_URL;
        } else if (title_text.equals("Help")) {
            web_view.loadUrl(Constants.HELP_URL);
            title.setText(Constants.HELP_URL);
            url = Constants.HELP_URL;
        } else
        {
            // With no matching title and no url extra, the privacy page is the fallback.
            if (url != null)
                web_view.loadUrl(url);
            else
                web_view.loadUrl(Constants.PRIVACY_POLICY_URL); }
    }

    public void setTypeFace(){
        // Created lazily like the settings screen; only the regular font is applied, to the
        // header.
        if(spartanMBTypeface == null)
            spartanMBTypeface= Typeface.createFromAsset(getAssets(), Constants.FONT_PATH);
        if(spartanMBBoldTypeface == null)
            spartanMBBoldTypeface = Typeface.createFromAsset(getAssets(), Constants.BOLD_FONT_PATH);
            if(spartanMBTypeface!=null){
                this.title.setTypeface(spartanMBTypeface);
            }
    }
}
