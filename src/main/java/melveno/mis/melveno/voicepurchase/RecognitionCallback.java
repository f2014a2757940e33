/*
 * Recognizer callbacks of VoiceInputHelper: partial and final text go to its listener, the end of
 * a request clears the listening state. Without a network the helper keeps to offline recognition
 * for a while and tries once more; missing offline Arabic data or a recognizer without the
 * microphone permission bring up the helper's guidance dialogs.
 */
package melveno.mis.melveno.voicepurchase;

import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;

import java.util.ArrayList;

public final class RecognitionCallback implements RecognitionListener {
    public final VoiceInputHelper helper;

    public RecognitionCallback(VoiceInputHelper helper) {
        this.helper = helper;
    }

    private static String first(Bundle bundle) {
        ArrayList<String> texts = bundle == null ? null : bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        return texts == null || texts.isEmpty() ? null : texts.get(0);
    }

    private void stopped() {
        helper.listening = false;
        helper.listener.onListening(false);
    }

    @Override
    public void onPartialResults(Bundle bundle) {
        String text = first(bundle);
        if (text != null && !text.isEmpty()) helper.listener.onPartialText(text);
    }

    @Override
    public void onResults(Bundle bundle) {
        stopped();
        String text = first(bundle);
        if (text == null || text.trim().isEmpty()) {
            helper.listener.onError("لم أسمع شيئًا، حاول مرة أخرى");
            return;
        }
        helper.listener.onText(text.trim());
    }

    @Override
    public void onError(int error) {
        stopped();
        switch (error) {
            case SpeechRecognizer.ERROR_CLIENT:
                return;
            case SpeechRecognizer.ERROR_NETWORK:
            case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
            case SpeechRecognizer.ERROR_SERVER:
                if (!helper.preferOffline) {
                    helper.offlineUntil = System.currentTimeMillis() + 5 * 60 * 1000L;
                    helper.start();
                    return;
                }
                helper.showOfflineError();
                return;
            case SpeechRecognizer.ERROR_LANGUAGE_NOT_SUPPORTED:
            case SpeechRecognizer.ERROR_LANGUAGE_UNAVAILABLE:
                if (helper.preferOffline) {
                    helper.showOfflineError();
                    return;
                }
                helper.listener.onError("اللغة العربية غير متوفرة في خدمة الصوت");
                return;
            case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                helper.showSettingsDialog("خدمة التعرف على الصوت لا تملك صلاحية المايكروفون", helper.recognitionPackage);
                return;
            case SpeechRecognizer.ERROR_NO_MATCH:
            case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                helper.listener.onError("لم أسمع شيئًا، حاول مرة أخرى");
                return;
            default:
                helper.listener.onError("خطأ في التعرف على الصوت (" + error + ")");
        }
    }

    @Override
    public void onReadyForSpeech(Bundle bundle) {
    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onRmsChanged(float rms) {
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onEndOfSpeech() {
    }

    @Override
    public void onEvent(int eventType, Bundle bundle) {
    }
}
