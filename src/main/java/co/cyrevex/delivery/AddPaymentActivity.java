/*
 * Shows the card-adding web page in a WebView, loaded from SERVER_URL plus "online/" plus the
 * stored auth token. When the page navigates to a URL carrying a success parameter, the screen
 * closes; any value other than "true" also shows a failure toast first. The back control simply
 * finishes the activity.
 */
package co.cyrevex.delivery;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.Prefs;

public class AddPaymentActivity extends AppCompatActivity {
    private WebView webView;
    Prefs prefs;
    RelativeLayout ivBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_payment);
        webView = findViewById(R.id.webview);
        prefs = new Prefs(this);
        ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(view -> finish());
        setupWebView();
    }

    private void setupWebView() {
        WebSettings settings = webView.getSettings();
        // The loaded page's scripts run only with JavaScript enabled.
        settings.setJavaScriptEnabled(true);
        // Together with the wide viewport, this lays the page out at its own viewport width and
        // zooms it out to fit the screen.
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                super.onPageStarted(webView, url, favicon);
            }

            @Override
            public void onPageFinished(WebView webview, String url) {
                super.onPageFinished(webview, url);
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
                super.onReceivedError(view, req, rerr);
            }

            // The payment page redirects with a "success" query parameter once done
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A URL without "success" makes getQueryParameter return null, so equalsIgnoreCase
                // throws; the empty catch swallows this and navigation goes on. For example,
                // "?success=true" closes quietly, while "?success=false" toasts and then closes.
                try {
                    Uri uri = Uri.parse(url);
                    String parsedUrl = uri.getQueryParameter("success");
                    if (parsedUrl.equalsIgnoreCase("true")) {
                        finish();
                    } else {
                        Toast.makeText(AddPaymentActivity.this, "Unable to add card, please try again!", Toast.LENGTH_LONG).show();
                        finish();
                    }

                } catch (Exception e) {
                }
                // Returning false lets the WebView load every URL itself, including the one that
                // triggered finish().
                return false;
            }
        });

        // The token is appended as the last path segment of the URL.
        webView.loadUrl(Constants.SERVER_URL + "online/" + getBase64Token());
    }

    // Returns the stored auth token as is, without any encoding
    private String getBase64Token() {
        // Falls back to "" when no token is stored.
        return prefs.getValue("auth_token", "");
    }
}
