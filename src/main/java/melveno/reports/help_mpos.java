/*
 * Shows the help screen. On creation it deals with the INTERNET permission, then wires each help
 * text either to HelpClickListener with a numeric code or to AyaUrl with a fixed link. Two contact
 * views are wired to chat links. All listeners are set once in onCreate, and the screen keeps no
 * other state.
 */
package melveno.reports;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.google.android.material.snackbar.Snackbar;

public class help_mpos extends Activity {
    
    /**
     * The content root is kept so the permission snackbar has a view to attach to.
     */
    public View rootView;
    
    /**
     * Back just finishes this activity.
     */
    @Override public void onBackPressed() {
        finish();
    }
    
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_mpos);
        
        // The content root is looked up after setContentView, so the layout is already in place.
        rootView = findViewById(android.R.id.content);
        
        // When Android reports that a rationale should be shown, an indefinite snackbar says
        // permission is needed to open the video, and its confirm action runs HelpClickListener
        // with code 2. Otherwise the permission is requested directly with request code 0. This
        // class overrides no result callback for that request.
        if (ActivityCompat.shouldShowRequestPermissionRationale(help_mpos.this, Manifest.permission.INTERNET)) {
            Snackbar.make(rootView, "يجب اعطاء صلاحية لفتح الفديو", Snackbar.LENGTH_INDEFINITE).setAction("موافق", new HelpClickListener(help_mpos.this, 2)).show();
        }
        else ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.INTERNET}, 0);
        
        // Website link
        ((TextView)findViewById(R.id.buthwebsite)).setOnClickListener(new AyaUrl("https://vendor.example/pos/"));
        
        ((TextView)findViewById(R.id.buth1)).setOnClickListener(new HelpClickListener(help_mpos.this, 4));
        ((TextView)findViewById(R.id.buth2)).setOnClickListener(new HelpClickListener(help_mpos.this, 5));
        ((TextView)findViewById(R.id.buth3)).setOnClickListener(new HelpClickListener(help_mpos.this, 6));
        ((TextView)findViewById(R.id.buth4)).setOnClickListener(new HelpClickListener(help_mpos.this, 7));
        ((TextView)findViewById(R.id.buth5)).setOnClickListener(new HelpClickListener(help_mpos.this, 8));
        ((TextView)findViewById(R.id.buth6)).setOnClickListener(new HelpClickListener(help_mpos.this, 9));
        ((TextView)findViewById(R.id.buth7)).setOnClickListener(new HelpClickListener(help_mpos.this, 10));
        ((TextView)findViewById(R.id.buth8)).setOnClickListener(new AyaUrl("https://vendor.example/pos/"));
        ((TextView)findViewById(R.id.buth9)).setOnClickListener(new AyaUrl("https://vendor.example"));
        
        // WhatsApp contact links
        findViewById(R.id.textViews).setOnClickListener(new AyaUrl("https://wa.me/15550100001"));
        // This is the second contact view; AyaUrl opens its chat link the same way as the first.
        findViewById(R.id.aya_phone_eg).setOnClickListener(new AyaUrl("https://wa.me/15550100002"));
        
        ((TextView)findViewById(R.id.buth15)).setOnClickListener(new HelpClickListener(help_mpos.this, 1));
        
    }
    
}
