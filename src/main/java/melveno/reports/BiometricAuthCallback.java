/*
 * Handles BiometricPrompt outcomes for the app lock of MPOSMainActivity, writing results into that
 * activity's fields and the static login flags in MPOSStatic. Errors and success both clear
 * authInProgress, while failed matches only count attempts until a limit closes the app.
 */
package melveno.reports;

import android.view.View;
import android.widget.Toast;

import androidx.biometric.BiometricPrompt;
import androidx.lifecycle.Lifecycle;

/** يستمع لمراحل قفل التطبيق البيومتري ويُعالج النجاح والفشل والأخطاء. */
public final class BiometricAuthCallback extends BiometricPrompt.AuthenticationCallback {

    public final MPOSMainActivity mainActivity;

    public BiometricAuthCallback(MPOSMainActivity activity) {
        super();
        this.mainActivity = activity;
    }

    /** خطأ في المصادقة: الإلغاء يُغلق التطبيق، والقفل المؤقت/الدائم يُغلقه مع رسالة،
     *  وغير ذلك يُعاد عرض المطالبة عند استئناف الشاشة. */
    @Override
    public final void onAuthenticationError(int errorCode, CharSequence errString) {
        super.onAuthenticationError(errorCode, errString);
        MPOSMainActivity mPOSMainActivity = this.mainActivity;
        mPOSMainActivity.authInProgress = false;
        // Login state is cleared before any branch, so every error leaves the user logged out.
        MPOSStatic.logged = false;
        // 13 and 10 are BiometricPrompt.ERROR_NEGATIVE_BUTTON and ERROR_USER_CANCELED; 7 and 9 are
        // ERROR_LOCKOUT and ERROR_LOCKOUT_PERMANENT.
        if (errorCode != 13 && errorCode != 10) {
            if (errorCode != 7 && errorCode != 9) {
                // When the activity is below RESUMED, reloadPending stays true so the prompt can
                // be shown again later. When it is resumed, the flag is cleared and the prompt is
                // shown immediately.
                mPOSMainActivity.reloadPending = true;
                if (mPOSMainActivity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                    mPOSMainActivity.reloadPending = false;
                    mPOSMainActivity.showBiometricPrompt();
                    return;
                }
                return;
            }
            // The system's own error text is shown before the app
            // closes.
            Toast.makeText(mPOSMainActivity, errString, Toast.LENGTH_LONG).show();
            mPOSMainActivity.finishAffinity();
            return;
        }
        mPOSMainActivity.finishAffinity();
    }

    /** المصادقة بالإصبع/الوجه لا تطابق؛ يُغلق التطبيق بعد تجاوز عدد المحاولات المسموحة. */
    @Override
    public final void onAuthenticationFailed() {
        super.onAuthenticationFailed();
        MPOSMainActivity mPOSMainActivity = this.mainActivity;
        int attempts = mPOSMainActivity.failedAttempts + 1;
        mPOSMainActivity.failedAttempts = attempts;
        // Once failedAttempts reaches 8 the app is closed; earlier failures only increment the
        // counter and leave the prompt open.
        if (attempts >= 8) {
            mPOSMainActivity.authInProgress = false;
            mPOSMainActivity.finishAffinity();
        }
    }

    @Override
    public final void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult authenticationResult) {
        super.onAuthenticationSucceeded(authenticationResult);
        MPOSMainActivity mPOSMainActivity = this.mainActivity;
        mPOSMainActivity.authInProgress = false;
        mPOSMainActivity.retryCount = 0;
        mPOSMainActivity.reloadPending = false;
        View view = mPOSMainActivity.lockOverlay;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        // Success marks the session as logged in under the admin username, with isuser false.
        MPOSStatic.logged = true;
        MPOSStatic.isuser = false;
        MPOSStatic.username = "admin";
    }
}
