/*
 * Activity that shows the bundled asset MicroPOS.htm in a WebView with JavaScript on and caching
 * off, and sends the back button to help_mpos.
 */
package melveno.reports;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

public class Mposm extends AppCompatActivity {
    public WebView webView;
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), help_mpos.class);
        // CLEAR_TOP reuses an existing help_mpos in the task and removes the activities above it,
        // and finish() closes this one so pressing back does not return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mposm);
        webView=findViewById(R.id.nav_view);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webView.getSettings().setLoadWithOverviewMode(true);
        // Overrides the scroll bar style set a few lines above, so the outside-overlay style is
        // the one in effect.
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(false);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.loadUrl("file:///android_asset/MicroPOS.htm");
    }

}
