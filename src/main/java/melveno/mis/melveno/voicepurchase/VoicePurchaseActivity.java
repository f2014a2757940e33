/*
 * Collects a list of purchases by voice in two alternating steps: a product name, then a quantity,
 * then back to a name. onCreate wires the buttons, picks one speech recognition service and passes
 * its callbacks to VoiceRecognitionListener. startListening re-arms the recognizer for each
 * utterance, while selectProduct and cancelCurrentItem move step between 1 and 2 and updateStep
 * and setListening keep the labels in line with it. The shared state (items, step,
 * selectedProduct, listening, sessionActive, matcher) is public, and the activity itself is handed
 * to each helper it constructs. confirm returns the collected items to the caller under
 * EXTRA_ITEMS and closes the screen.
 */
package melveno.mis.melveno.voicepurchase;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.speech.RecognitionService;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.voice.purchase.DelayedTask;
import app.voice.purchase.ItemAdapter;
import app.voice.purchase.RepeatSpeechListener;
import app.voice.purchase.VoiceDialogShowListener;
import app.voice.purchase.VoiceRecognitionListener;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import melveno.reports.R;

/**
 * إدخال عدة مشتريات بالصوت:
 * قل «اسم الصنف» → قل «الكمية» → يُضاف إلى القائمة → كرّر.
 */
public class VoicePurchaseActivity extends AppCompatActivity {

    /**
     * confirm stores the item list in the result Intent under this key, so the caller must read
     * the same key.
     */
    public static final String EXTRA_ITEMS = "voice_purchase_items";
    /**
     * Sent as both EXTRA_LANGUAGE and EXTRA_LANGUAGE_PREFERENCE on every listening request.
     */
    private static final String LANG = "ar-SA";

    public Button micButton, cancelItemButton, confirmButton;
    public TextView stepText, heardText, countText;
    public CheckBox continuousCheckBox;
    public ItemAdapter adapter;

    /**
     * Stays null when no recognition service was found; startListening, stopListening and
     * onDestroy each check for null before using it.
     */
    public SpeechRecognizer recognizer;
    /** حزمة خدمة التعرّف المختارة */
    public String recognizerPackage;
    /**
     * A single background thread that runs the DelayedTask started in onCreate; onDestroy shuts it
     * down, so no new work can be queued after that.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper so posted tasks may touch views; onDestroy clears every pending
     * callback on it.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * updateCount reads its size to show the count and to enable the confirm button.
     */
    public final ArrayList<PurchaseItem> items = new ArrayList<>();
    public final ProductMatcher matcher = new ProductMatcher();

    /**
     * In this class only startSession sets this to true, so startListening does nothing until the
     * user presses the mic button or grants the microphone permission.
     */
    public boolean sessionActive = false;
    /**
     * selectProduct sets 2 and cancelCurrentItem sets 1; updateStep and setListening choose their
     * texts from it.
     */
    public int step = 1; // 1 = اسم الصنف ، 2 = الكمية
    /**
     * Mirrors whether a recognition request is running; the mic button uses it to decide between
     * stopping and starting.
     */
    public boolean listening = false;
    public ProductMatcher.Product selectedProduct;

    /**
     * Registered in a field initializer because registerForActivityResult must be called before
     * the activity is started. A grant calls startSession, which runs startListening again, and
     * this time the permission check passes.
     */
    public final ActivityResultLauncher<String> permissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), granted -> {
                if (granted) startSession();
                else toast("أذن الميكروفون مطلوب لإدخال المشتريات بالصوت");
            });


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_purchase);
        setTitle("إدخال المشتريات بالصوت");

        stepText = findViewById(R.id.tvStep);
        heardText = findViewById(R.id.tvHeard);
        countText = findViewById(R.id.tvCount);
        micButton = findViewById(R.id.btnMic);
        cancelItemButton = findViewById(R.id.btnCancelItem);
        confirmButton = findViewById(R.id.btnConfirm);
        continuousCheckBox = findViewById(R.id.chkContinuous);

        RecyclerView rvItems = findViewById(R.id.rvItems);
        rvItems.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ItemAdapter(this);
        rvItems.setAdapter(adapter);


        micButton.setOnClickListener(v -> {
            if (listening) stopListening(); else startSession();
        });
        cancelItemButton.setOnClickListener(v -> cancelCurrentItem());
        confirmButton.setOnClickListener(v -> confirm());

        micButton.setEnabled(false);

        // اختر خدمة تعرّف واحدة لكل التطبيق، بأولوية ثابتة
        Intent rec = new Intent(RecognitionService.SERVICE_INTERFACE);
        java.util.List<android.content.pm.ResolveInfo> services =
                getPackageManager().queryIntentServices(rec, 0);
        // The outer loop walks the preferred packages in order, so the first package in this array
        // wins even when the other one appears earlier in the query results.
        String[] preferred = {"com.google.android.googlequicksearchbox", "com.google.android.tts"};
        ComponentName pick = null;
        for (String pkg : preferred) {
            for (android.content.pm.ResolveInfo ri : services) {
                if (ri.serviceInfo != null && pkg.equals(ri.serviceInfo.packageName)) {
                    pick = new ComponentName(ri.serviceInfo.packageName, ri.serviceInfo.name);
                    // This break leaves only the inner loop; the check below leaves the outer loop
                    // once a service is found.
                    break;
                }
            }
            if (pick != null) break;
        }

        // Fallback order: the explicitly chosen service, then the system default recognizer, then
        // the on-device recognizer on Android 12 and later. recognizerPackage is set only in the
        // first branch.
        if (pick != null) {
            recognizer = SpeechRecognizer.createSpeechRecognizer(this, pick);
            recognizerPackage = pick.getPackageName();
        } else if (SpeechRecognizer.isRecognitionAvailable(this)) {
            recognizer = SpeechRecognizer.createSpeechRecognizer(this);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                && SpeechRecognizer.isOnDeviceRecognitionAvailable(this)) {
            recognizer = SpeechRecognizer.createOnDeviceSpeechRecognizer(this);
        }

        // Without a recognizer the screen stays open, but startListening returns at once, so voice
        // input never starts.
        if (recognizer == null) {
            // لا يوجد تطبيق تعرّف على الصوت
            new AlertDialog.Builder(this)
                    .setTitle("التعرف على الصوت غير متوفر")
                    .setMessage("هذا الجهاز لا يحتوي على خدمة التعرف على الصوت.\n\n"
                            + "ثبّت أو فعّل تطبيق Google من المتجر، ثم افتح هذه الشاشة مرة أخرى.")
                    .setPositiveButton("فتح المتجر", (d, w) -> openAppStore())
                    .setNegativeButton("إغلاق", null)
                    .show();
        } else {
            recognizer.setRecognitionListener(new VoiceRecognitionListener(this));
        }

        updateStep();
        updateCount();
        // Runs DelayedTask with argument 1 on the background executor, not on the main thread.
        executor.execute(new DelayedTask(this, 1));
    }

    // -------------------------------------------------------------------- الإدخال الصوتي

    private void startSession() {
        sessionActive = true;
        startListening();
    }

    public final void startListening() {
        // The guards come first, so calls made after the activity starts finishing, or before a
        // session is started, do nothing.
        if (!sessionActive || recognizer == null || isFinishing()) return;

        // The permission request only starts; its callback calls startSession, which comes back
        // here with the permission granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            permissionLauncher.launch(Manifest.permission.RECORD_AUDIO);
            return;
        }

        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, LANG);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, LANG);
        // Up to five alternative transcriptions and partial results are requested; both are
        // delivered to the VoiceRecognitionListener set in onCreate.
        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5);
        intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
        intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getPackageName());

        // إنهاء تلقائي سريع عند السكوت
        intent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS, 1200L);

        // Cancels any recognition still running on this recognizer before the new request starts.
        recognizer.cancel();
        recognizer.startListening(intent);
        setListening(true);
        heardText.setText("...");
    }

    /**
     * The label changes first, then the recognizer is asked to stop; sessionActive stays true, so
     * later calls to startListening still work.
     */
    void stopListening() {
        setListening(false);
        if (recognizer != null) recognizer.stopListening();
    }

    /** يحدد الصنف وينتقل إلى خطوة الكمية. */
    public final void selectProduct(ProductMatcher.Product product) {
        selectedProduct = product;
        step = 2;
        updateStep();

        // After 500 ms the main thread runs DelayedTask with argument 0; if the activity is
        // destroyed first, onDestroy removes it.
        mainHandler.postDelayed(new DelayedTask(this, 0), 500);
    }

    /**
     * Drops the chosen product and goes straight back to listening for a name, as long as the
     * session is active.
     */
    private void cancelCurrentItem() {
        selectedProduct = null;
        step = 1;
        updateStep();
        startListening();
    }

    private void confirm() {
        // Guards direct calls, since updateCount already keeps the button disabled while the list
        // is empty.
        if (items.isEmpty()) {
            toast("لا توجد مشتريات لإرسالها");
            return;
        }
        Intent data = new Intent();
        data.putExtra(EXTRA_ITEMS, items);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Step 2 reads selectedProduct.name, so step may be 2 only after selectProduct has stored a
     * non-null product.
     */
    public final void updateStep() {
        if (step == 1) {
            stepText.setText("1) قل اسم الصنف");
            cancelItemButton.setVisibility(View.GONE);
        } else {
            stepText.setText("2) كم الكمية؟\nالصنف: " + selectedProduct.name);
            cancelItemButton.setVisibility(View.VISIBLE);
        }
        // Re-applies the current listening state because the idle mic label depends on step.
        setListening(listening);
    }

    public final void updateCount() {
        countText.setText("عدد الأصناف: " + items.size());
        confirmButton.setEnabled(!items.isEmpty());
    }

    /**
     * While listening the label always says to tap to stop; when idle it asks for a name in step 1
     * and for a quantity otherwise.
     */
    public final void setListening(boolean on) {
        listening = on;
        if (on) micButton.setText("🔴  أستمع... (اضغط للإيقاف)");
        else micButton.setText(step == 1 ? "🎤  قل اسم الصنف" : "🎤  قل الكمية");
    }

    private void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    /** يفتح صفحة تطبيق Google في المتجر. */
    private void openAppStore() {
        String pkg = "com.google.android.googlequicksearchbox";
        try {
            // Tries the store app's market: scheme first; if no app handles it, the same page
            // opens as a web URL.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
        } catch (android.content.ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
        }
    }

    /**
     * Only the app-details action gets a package: URI as data; any other settings action is sent
     * without data, and if starting it throws, the app-details screen opens instead.
     */
    public final void showSettingsPrompt(String msg, String action) {
        new AlertDialog.Builder(this)
                .setTitle("صلاحية المايكروفون")
                .setMessage(msg)
                .setPositiveButton("فتح الإعدادات", (d, w) -> {
                    Intent i = new Intent(action,
                            action.equals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                    ? Uri.parse("package:" + getPackageName()) : null);
                    try { startActivity(i); } catch (Exception e) {
                        startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:" + getPackageName())));
                    }
                })
                .setNegativeButton("إلغاء", null)
                .show();
    }

    /** حقل بحث بالإكمال التلقائي من أسماء الأصناف. */
    public final AutoCompleteTextView createProductInput(String text) {
        AutoCompleteTextView input = new AutoCompleteTextView(this);
        input.setHint("ابحث عن الصنف");
        // A threshold of 1 shows suggestions after the first typed character.
        input.setThreshold(1);
        input.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line,
                matcher.getProducts()));
        if (text != null) input.setText(text, false);
        return input;
    }

    /** حوار للأصناف غير المعروفة: حقل بحث لاختيار الصنف الصحيح. */
    public final void showNotFoundDialog(String heard) {
        // Converts 16 dp to pixels; at density 2.0 that is 32 px on the sides and 16 px on top.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout box = new LinearLayout(this);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(pad, pad / 2, pad, 0);
        AutoCompleteTextView input = createProductInput(null);
        box.addView(input);

        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("لم أجد «" + heard + "»")
                .setView(box)
                .setPositiveButton("اختيار", null)
                .setNeutralButton("أعد النطق", new RepeatSpeechListener(this, 1))
                .setNegativeButton("إلغاء", null)
                .create();
        dialog.setOnShowListener(new VoiceDialogShowListener(this, dialog, input));
        dialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // لا تُبقِ مؤقتات تشير إلى نشاط مُغلَق
        mainHandler.removeCallbacksAndMessages(null);
        // destroy releases the connection to the recognition service; it runs after pending
        // handler callbacks have been removed.
        if (recognizer != null) recognizer.destroy();
        executor.shutdown();
    }
}
