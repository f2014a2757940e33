/*
 * Wraps Android speech recognition for Arabic voice input inside an activity and reports partial
 * text, final text, listening state and errors through the Listener interface. The constructor
 * registers the microphone permission launcher and then calls initRecognizer, which picks a
 * recognition service once. Later, start checks permission and connectivity and may swap in a
 * lazily created on-device recognizer. Both recognizers share one callback class, and
 * activeRecognizer records which one is running so that stop, or a later start, can cancel it.
 * Call destroy when the activity goes away to release both recognizers and any pending handler
 * work.
 */
package melveno.mis.melveno.voicepurchase;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.backup.listeners.DialogActionListener;
import purchase.OpenAppClickListener;

import java.util.List;

/**
 * VoiceInputHelper:
 * مساعد إدخال صوتي باللغة العربية.
 * يدعم الوضع الأونلاين/الأوفلاين، الأذونات،
 * وحوارات إرشادية عند عدم التوفر.
 */
public class VoiceInputHelper {

    // باكج جوجل الافتراضي لخدمة التعرّف الصوتي
    public String recognitionPackage = "com.google.android.googlequicksearchbox";
    /**
     * Set to true by start once listening has been requested and to false by stop; toggle relies
     * on it to pick one of the two.
     */
    public boolean listening = false;

    // متغيرات حالة الأوفلاين
    public boolean preferOffline = false;
    /**
     * Epoch time in milliseconds. While the current time is before it, start asks for offline
     * recognition even on a validated network; at its initial zero that window is always in the
     * past.
     */
    public long offlineUntil = 0;

    /**
     * start and stop call onListening directly, and showOfflineError calls onError directly; the
     * other callbacks arrive through the recognition callback.
     */
    public interface Listener {
        // نص جزئي أثناء التحدث
        void onPartialText(String text);

        // نص نهائي بعد الانتهاء
        void onText(String text);

        // تغيير حالة الاستماع للواجهة
        void onListening(boolean listening);

        // رسالة خطأ
        void onError(String message);
    }

    public final AppCompatActivity activity;
    public final Listener listener;
    /**
     * Set by initRecognizer and kept until destroy; null means no recognition service could be
     * created.
     */
    public SpeechRecognizer recognizer;
    /**
     * Created lazily by start, and only when offline is preferred and on-device recognition is
     * supported on Android 12 or later.
     */
    public SpeechRecognizer onDeviceRecognizer;
    /**
     * Whichever recognizer last started listening; stop cancels it, and start cancels it when
     * switching to the other recognizer.
     */
    public SpeechRecognizer activeRecognizer;
    public final ActivityResultLauncher<String> permissionLauncher;

    // Handler على الخيط الرئيسي
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Limits the offline guidance dialog to once per helper; after that, showOfflineError only
     * reports through onError.
     */
    public boolean offlineDialogShown = false;

    /**
     * registerForActivityResult must run before the activity is started, so construct this helper
     * during the activity's creation.
     */
    public VoiceInputHelper(AppCompatActivity activity, Listener listener) {
        this.activity = activity;
        this.listener = listener;

        // طلب إذن الميكروفون
        this.permissionLauncher = activity.registerForActivityResult(
                new ActivityResultContracts.RequestPermission(),
                granted -> {
                    // A grant calls start again, which repeats the availability check and now
                    // passes the permission check; a denial offers the app details settings page.
                    if (granted) start();
                    else showSettingsDialog("الميكروفون مرفوض", Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                }
        );
        initRecognizer();
    }

    /**
     * تهيئة مُعرّف الكلام:
     * - نبحث عن خدمة تعرف صوتي (جوجل أو محرك TTS).
     * - وفي حال عدم وجود خدمة خارجية، نستخدم خدمة النظام.
     * - وإلا، إذا دعم الإصدار الحديث، نستخدم الوضع On-device.
     */
    public final void initRecognizer() {
        PackageManager pm = activity.getPackageManager();
        // Lists every installed service that answers the recognition service action, so a
        // preferred package can be matched by name.
        List<ResolveInfo> services = pm.queryIntentServices(new Intent("android.speech.RecognitionService"), 0);

        // محاولة العثور على خدمة جوجل أو TTS
        ComponentName cn = null;
        // Packages are tried in array order, so the first one wins when both are installed; the
        // inner break only leaves the service loop, and the check after it stops the package loop.
        for (String pkg : new String[]{"com.google.android.googlequicksearchbox", "com.google.android.tts"}) {
            for (ResolveInfo ri : services) {
                if (ri.serviceInfo != null && pkg.equals(ri.serviceInfo.packageName)) {
                    cn = new ComponentName(ri.serviceInfo.packageName, ri.serviceInfo.name);
                    break;
                }
            }
            if (cn != null) break;
        }

        // إنشاء المُعرّف
        if (cn != null) {
            recognizer = SpeechRecognizer.createSpeechRecognizer(activity, cn);
            // Only updated when a preferred service was matched; otherwise the field keeps its
            // initial value.
            recognitionPackage = cn.getPackageName();
        } else if (SpeechRecognizer.isRecognitionAvailable(activity)) {
            recognizer = SpeechRecognizer.createSpeechRecognizer(activity);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                SpeechRecognizer.isOnDeviceRecognitionAvailable(activity)) {
            // fallback لو النظام يدعم on-device فقط
            recognizer = SpeechRecognizer.createOnDeviceSpeechRecognizer(activity);
        }

        // مستمع النتائج
        if (recognizer != null) {
            // If every branch failed, recognizer stays null, isAvailable returns false, and start
            // goes to its unavailable check.
            recognizer.setRecognitionListener(new RecognitionCallback(this));
        }
    }

    /**
     * عرض رسالة عند عدم توفر بيانات اللغة العربية الأوفلاين،
     * أو إبلاغ المستمع بالخطأ إن لم يمكن عرضها.
     */
    public final void showOfflineError() {
        // Shows the dialog only while the activity is alive and only the first time; in every
        // other case the error goes to the listener instead.
        if (!activity.isFinishing() && !offlineDialogShown) {
            offlineDialogShown = true;
            new AlertDialog.Builder(activity)
                    .setTitle("البحث الصوتي بدون إنترنت")
                    .setMessage("لاستخدام الصوت بدون إنترنت حمّل حزمة العربي مرة واحدة (والإنترنت شغّال):\n\n"
                            + "تطبيق Google ← صورة الحساب ← الإعدادات ← الصوت ← التعرف على الكلام بلا اتصال بالإنترنت ← الكل ← العربية")
                    .setPositiveButton("فتح تطبيق Google", new OpenAppClickListener(this, 1))
                    .setNegativeButton("إغلاق", null)
                    .show();
            return;
        }
        listener.onError("لا يوجد إنترنت وحزمة العربي غير محمّلة");
    }

    /**
     * عرض حوار لتوجيه المستخدم إلى الإعدادات.
     */
    public final void showSettingsDialog(String msg, String action) {
        // Unlike showOfflineError, a finishing activity makes this return silently without
        // notifying the listener.
        if (activity.isFinishing()) return;
        new AlertDialog.Builder(activity)
                .setTitle("صلاحية المايكروفون")
                .setMessage(msg)
                .setPositiveButton("فتح الإعدادات", new DialogActionListener(this, action, 2))
                .setNegativeButton("إلغاء", null)
                .show();
    }

    /**
     * تحرير الموارد عند التوقف أو تدمير الـ Activity.
     */
    public void destroy() {
        if (recognizer != null) {
            recognizer.destroy();
            recognizer = null;
        }
        if (onDeviceRecognizer != null) {
            onDeviceRecognizer.destroy();
            onDeviceRecognizer = null;
        }
        activeRecognizer = null;
        // Removes all callbacks and messages queued on the main-thread handler so none of them run
        // after release.
        handler.removeCallbacksAndMessages(null);
    }

    public boolean isAvailable() {
        return recognizer != null;
    }

    public boolean isListening() {
        return listening;
    }

    /**
     * بدء الاستماع:
     * - فحص الإذن.
     * - إعداد Intent الخاص بـ SpeechRecognizer.
     * - تحديد الوضع أون لاين/أوفلاين.
     * - استخدام On-device إن أمكن عند الحاجة.
     */
    public void start() {
        SpeechRecognizer chosenRecognizer = recognizer;

        // لا يوجد أي مُعرّف والجهاز لا يدعم on-device
        if (chosenRecognizer == null && onDeviceRecognizer == null
                && (Build.VERSION.SDK_INT < Build.VERSION_CODES.S
                || !SpeechRecognizer.isOnDeviceRecognitionAvailable(activity))) {
            // Reached only when neither recognizer exists and on-device recognition is impossible
            // (below Android 12 or unsupported); start returns without touching the listening
            // state.
            if (!activity.isFinishing()) {
                new AlertDialog.Builder(activity)
                        .setTitle("التعرف على الصوت غير متوفر")
                        .setMessage("ثبّت أو فعّل تطبيق Google من المتجر ثم حاول مرة أخرى.")
                        .setPositiveButton("فتح المتجر", new OpenAppClickListener(this, 0))
                        .setNegativeButton("إغلاق", null)
                        .show();
            }
            return;
        }

        // فحص إذن الميكروفون
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            // The request is asynchronous; the constructor's launcher callback calls start again
            // with the result, so this call only returns.
            permissionLauncher.launch(Manifest.permission.RECORD_AUDIO);
            return;
        }

        // إعداد الـ Intent
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ar-SA");
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, "ar-SA");
        // Only the single best hypothesis is requested, with partial results enabled as well.
        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
        intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
        intent.putExtra("calling_package", activity.getPackageName());

        // هل الانترنت شغّال؟ (يُفترض نعم إن تعذّر الفحص)
        boolean hasInternetCapability = true;
        // Counts as online only when the active network has both the internet and validated
        // capabilities, and no active network means offline. A missing ConnectivityManager or a
        // SecurityException keeps the default of online; for example, Wi-Fi connected without
        // validated internet gives false.
        try {
            ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                Network net = cm.getActiveNetwork();
                if (net != null) {
                    NetworkCapabilities caps = cm.getNetworkCapabilities(net);
                    hasInternetCapability = caps != null
                            && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                            && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
                } else {
                    hasInternetCapability = false;
                }
            }
        } catch (SecurityException ignored) {}
        // Example: a validated network with offlineUntil at 0 gives false, so online recognition
        // is asked for; no network, or a current time before offlineUntil, gives true.
        preferOffline = !hasInternetCapability || System.currentTimeMillis() < offlineUntil;
        intent.putExtra(RecognizerIntent.EXTRA_PREFER_OFFLINE, preferOffline);

        // اختيار الـ On-device إذا لزم
        if (preferOffline && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                && SpeechRecognizer.isOnDeviceRecognitionAvailable(activity)) {
            // Created once and reused, with its own callback instance of the same class as the
            // main recognizer.
            if (onDeviceRecognizer == null) {
                onDeviceRecognizer = SpeechRecognizer.createOnDeviceSpeechRecognizer(activity);
                onDeviceRecognizer.setRecognitionListener(new RecognitionCallback(this));
            }
            chosenRecognizer = onDeviceRecognizer;
        }

        // Null here means there is no main recognizer and the on-device branch was skipped, for
        // example because the network is online; the user then sees the offline guidance, or the
        // listener gets an error.
        if (chosenRecognizer == null) {
            showOfflineError();
            return;
        }

        // إلغاء مُعرّف سابق إن تم تغييره
        if (activeRecognizer != null && activeRecognizer != chosenRecognizer) {
            activeRecognizer.cancel();
        }
        activeRecognizer = chosenRecognizer;

        // Also cancels the chosen recognizer itself to clear any session it still holds, so
        // repeated start calls restart cleanly.
        chosenRecognizer.cancel();
        chosenRecognizer.startListening(intent);
        // The flag and onListening(true) are set as soon as listening is requested, not when audio
        // actually begins.
        listening = true;
        listener.onListening(true);
    }

    /**
     * إيقاف الاستماع
     */
    public void stop() {
        // Uses cancel, so the current utterance is discarded; listening is cleared and reported
        // even when no recognizer was active.
        if (activeRecognizer != null) activeRecognizer.cancel();
        listening = false;
        listener.onListening(false);
    }

    /**
     * تبديل حالة الاستماع
     */
    public void toggle() {
        // Decides from the listening flag alone; otherwise start runs all of its checks again.
        if (listening) stop();
        else start();
    }
}
