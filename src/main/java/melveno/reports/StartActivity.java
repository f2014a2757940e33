/*
 * Splash screen that shows the app version, plays a timed set of logo, beam, glow and text
 * animations, registers a notification channel, and after two seconds opens MPOSMainActivity and
 * closes itself. onCreate starts all of this and queues hideSplashTask on handler. The endless
 * animators it starts go into the shared animators list, so both hideSplashTask and onDestroy can
 * cancel them. setLocale is a separate entry point that switches the language and replaces the
 * content with another layout.
 */
package melveno.reports;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

public class StartActivity extends AppCompatActivity  {
    /**
     * Set only by setLocale, so it stays null until that method runs.
     */
    public Locale myLocale;
    public final mpostools tools =new mpostools();
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the activity; it carries the delayed hideSplashTask.
     */
    public final Handler handler = new Handler();

    // === Animations state (cleaned up in onDestroy) ===
    public final java.util.ArrayList<android.animation.Animator> animators = new java.util.ArrayList<>();
    // === Notification Stuff ===
    public static final String CHANNEL_ID = "MicroPOSServiceChannel";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        
      super.onCreate(savedInstanceState);
        // Debuggable builds turn on the debug flag.
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            // Only ever set to true here; a release build leaves the shared flag at whatever value
            // it already had.
            MPOSStatic.trns123 = true;
        }

        setContentView(R.layout.activity_start);

        // Show version number (API 33 safe)
        TextView tv = (TextView) findViewById(R.id.textView20);
        try {
            String versionName = "";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                versionName = getPackageManager()
                        .getPackageInfo(getPackageName(), androidx.activity.Api33Calls.noPackageInfoFlags())
                        .versionName;
            } else {
                versionName = getPackageManager()
                        .getPackageInfo(getPackageName(), 0)
                        .versionName;
            }
            tv.setText(versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // Reached when the package cannot be looked up; the label is cleared instead of
            // keeping its layout text.
            tv.setText("");
        }

        // === Logo pop-in animation ===
        try {
            // Density turns dp into pixels for the text rise below; for example, 24 dp on a
            // density 2.0 screen starts each label 48 px lower.
            float dp = getResources().getDisplayMetrics().density;
            final View logo = findViewById(R.id.imageButton);
            // Every effect hangs on the logo view; without it no animation runs, but the timer and
            // the channel below still do.
            if (logo != null) {
                // The pop-in starts invisible, at 30% size and tilted 25 degrees
                // counter-clockwise, and reaches full size, upright and opaque in 750 ms; the
                // overshoot interpolator (tension 2.2) briefly passes the final size before
                // settling.
                logo.setAlpha(0f);
                logo.setScaleX(0.3f);
                logo.setScaleY(0.3f);
                logo.setRotation(-25f);

                logo.animate()
                        .alpha(1f)
                        .scaleX(1f)
                        .scaleY(1f)
                        .rotation(0f)
                        .setDuration(750)
                        .setInterpolator(new android.view.animation.OvershootInterpolator(2.2f))
                        .withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                // Sparkles start only after the pop-in ends, and any failure is
                                // swallowed so the splash still proceeds.
                                try {
                                    // Sparkle FX around logo (beams + particles)
                                    MPOSUI.playSplashSparkles(StartActivity.this, logo, 26);
                                } catch (Exception ignored) {
                                }
                            }
                        })
                        .start();

                // ---- Continuous beam rotation ----
                final View beam  = findViewById(R.id.splashBeam);

                try {
                    if (beam != null) {
                        beam.animate().alpha(1f).setStartDelay(350).setDuration(500).start();
                        // One linear full turn every 1100 ms, repeated forever; an infinite
                        // animator never ends by itself, so it is added to animators to be
                        // cancelled later.
                        android.animation.ObjectAnimator spin = android.animation.ObjectAnimator.ofFloat(beam, android.view.View.ROTATION, 0f, 360f);
                        spin.setDuration(1100);
                        spin.setRepeatCount(android.animation.ValueAnimator.INFINITE);
                        spin.setInterpolator(new android.view.animation.LinearInterpolator());
                        spin.start();
                        animators.add(spin);
                    }
                    // Track visibility (purely cosmetic)
                    View track = findViewById(R.id.splashTrack);
                    if (track != null) {
                        track.animate().alpha(1f).setStartDelay(350).setDuration(500).start();
                    }
                    // Pulsing glow (runs in code, layout untouched)
                    final View glow = findViewById(R.id.splashGlow);
                    if (glow != null) {
                        // Alpha moves from 0.35 to 0.90 and scale from 0.92 to 1.08 together, 900
                        // ms each way with REVERSE, so one full pulse in and out takes 1800 ms
                        // after a 300 ms delay.
                        android.animation.PropertyValuesHolder pa = android.animation.PropertyValuesHolder.ofFloat(android.view.View.ALPHA, 0.35f, 0.90f);
                        android.animation.PropertyValuesHolder sx = android.animation.PropertyValuesHolder.ofFloat(android.view.View.SCALE_X, 0.92f, 1.08f);
                        android.animation.PropertyValuesHolder sy = android.animation.PropertyValuesHolder.ofFloat(android.view.View.SCALE_Y, 0.92f, 1.08f);
                        android.animation.ObjectAnimator gl = android.animation.ObjectAnimator.ofPropertyValuesHolder(glow, pa, sx, sy);
                        gl.setDuration(900);
                        gl.setStartDelay(300);
                        gl.setRepeatCount(android.animation.ValueAnimator.INFINITE);
                        gl.setRepeatMode(android.animation.ValueAnimator.REVERSE);
                        gl.start();
                        animators.add(gl);
                    }

                    // stagger text rise-and-fade reveal
                    final View t1 = findViewById(R.id.txtSplash1);
                    final View t2 = findViewById(R.id.txtSplash2);
                    final View t3 = findViewById(R.id.textView20x);
                    final View t4 = findViewById(R.id.textView20);

                    // The order in this array sets the reveal order; a missing view keeps its
                    // slot, so the delays of the others stay fixed.
                    final View[] targets = new View[]{t1, t2, t3, t4};
                    for (int i = 0; i < targets.length; i++) {
                        final View t = targets[i];
                        if (t != null) {
                            t.setAlpha(0f);
                            t.setTranslationY(24f * dp);
                            // The delay is 450 + i*120 ms, so the four labels start at 450, 570,
                            // 690 and 810 ms; the last one finishes at 1260 ms, before the 2000 ms
                            // hand-off.
                            t.animate()
                                    .alpha(1f)
                                    .translationY(0f)
                                    .setStartDelay(450 + (i * 120))
                                    .setDuration(450)
                                    .setInterpolator(new android.view.animation.DecelerateInterpolator())
                                    .start();
                        }
                    }
                } catch (Exception fx) {
                    // Failsafe if any phase fails, don't break splash
                }
            }

        } catch (Exception e) {}




        // === Hide splash duration ===

        handler.postDelayed(hideSplashTask, 2000);

        // === Notification Stuff ===

        NotificationChannel serviceChannel = new NotificationChannel(
                CHANNEL_ID,
                "Sample Till Service Channel",
                NotificationManager.IMPORTANCE_DEFAULT
        );
        // Registering the same CHANNEL_ID on a later launch updates the existing channel rather
        // than adding a second one.
        getSystemService(NotificationManager.class).createNotificationChannel(serviceChannel);



    }


    // === Hide splash runnable to stop continuous animations first ===

    public final Runnable hideSplashTask = () -> {
        // This stops the endless beam and glow loops before the activity leaves; the list is
        // cleared so the second pass in onDestroy finds nothing.
        try {
            // Stop beam + glow loops so they don't keep the UI thread alive
            for (android.animation.Animator a : animators) {
                try { a.cancel(); } catch (Exception ignored) {}
            }
            animators.clear();

            // A missing logo view would throw here; the surrounding catch absorbs that so
            // navigation still happens.
            findViewById(R.id.imageButton).animate().cancel();

        } catch (Exception ignored) {}

        // Navigation sits outside the try, so MPOSMainActivity starts even if cleanup failed; finish
        // removes the splash from the back stack.
        startActivity(new Intent(StartActivity.this, MPOSMainActivity.class));
        finish();
    };

    @Override
    public void onDestroy() {
        // This repeats the cleanup for the case where the activity is destroyed before
        // hideSplashTask has run; after it has run, the list is already empty.
        for (android.animation.Animator a : animators) {
            try { a.cancel(); } catch (Exception ignored) {}
        }
        animators.clear();
        View logo = findViewById(R.id.imageButton);
        if (logo != null) { logo.animate().cancel(); }
        handler.removeCallbacks(hideSplashTask);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item is consumed with no action, so pressing it does nothing; other items go to
        // the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Maps 0 to Arabic, 1 to English, 2 to French and any other value to Arabic. It then writes
     * the locale into the shared Resources configuration and inflates R.layout.main over the
     * current content. Any exception is swallowed.
     */
    public void setLocale(int position){
        try{
            switch (position) {
                case 0:
                    myLocale = new Locale("ar");
                    break;
                case 1:
                    myLocale = new Locale("en");
                    break;
                case 2:
                    myLocale = new Locale("fr");
                    break;
                default:
                    myLocale = new Locale("ar");
                    break;
            }
            Resources res = getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = res.getConfiguration();
            conf.setLocale(myLocale);
            createConfigurationContext(conf);
            res.updateConfiguration(conf, dm);
            setContentView(R.layout.main);
        }catch(Exception ex) {
        }
   }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

    }

}
