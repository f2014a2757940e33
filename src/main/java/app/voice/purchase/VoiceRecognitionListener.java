/*
 * Handles speech recognizer callbacks for a voice purchase screen and turns what was heard into
 * purchase lines on the activity. It runs as a two-step loop driven by the activity's step field.
 * At step 1 an utterance is matched against products, and one product is selected either directly
 * or through a choice dialog. At any other step the utterance is read for a quantity, which is
 * added to the list for the selected product. All state lives on the activity passed to the
 * constructor, and every final result or error first clears its listening flag.
 */
package app.voice.purchase;

import android.os.Build;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;

import androidx.appcompat.app.AlertDialog;

import app.backup.listeners.DialogActionListener;
import melveno.mis.melveno.voicepurchase.ProductMatcher;
import melveno.mis.melveno.voicepurchase.PurchaseItem;
import melveno.mis.melveno.voicepurchase.VoiceItemParser;
import melveno.mis.melveno.voicepurchase.VoicePurchaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class VoiceRecognitionListener implements RecognitionListener {
    /**
     * Every callback reads and changes this activity; the reference is fixed at construction.
     */
    public final VoicePurchaseActivity activity;

    public VoiceRecognitionListener(VoicePurchaseActivity voicePurchaseActivity) {
        this.activity = voicePurchaseActivity;
    }

    @Override
    public void onReadyForSpeech(Bundle bundle) {
        this.activity.heardText.setText("تكلم الآن...");
    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onRmsChanged(float f) {
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onPartialResults(Bundle bundle) {
        // Only the first partial hypothesis is shown; a missing or empty list, or an empty first
        // entry, returns early so the previous text stays on screen.
        ArrayList<String> stringArrayList = bundle.getStringArrayList("results_recognition");
        if (stringArrayList == null || stringArrayList.isEmpty() || stringArrayList.get(0).isEmpty()) {
            return;
        }
        this.activity.heardText.setText(stringArrayList.get(0));
    }

    @Override
    public void onEvent(int eventType, Bundle bundle) {
    }

    @Override
    public void onEndOfSpeech() {
    }

    @Override
    public void onError(int errorCode) {
        // Cleared before the switch so every error, including the early return for a client error,
        // leaves the activity out of listening state.
        activity.setListening(false);
        final String reason;
        switch (errorCode) {
            case SpeechRecognizer.ERROR_AUDIO: reason = "تعذر تشغيل المايكروفون"; break;
            // A client error returns without touching the text, so whatever is already shown
            // stays.
            case SpeechRecognizer.ERROR_CLIENT: return;
            case SpeechRecognizer.ERROR_LANGUAGE_NOT_SUPPORTED: case SpeechRecognizer.ERROR_LANGUAGE_UNAVAILABLE:
                // On S and later a specific message is used; older versions fall back to the same
                // numbered message as the default case.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                    reason = "اللغة العربية غير متوفرة في خدمة الصوت بهذا الجهاز"; 
                else reason = "خطأ في التعرف على الصوت (" + errorCode + ")";
                break;
            case SpeechRecognizer.ERROR_NETWORK: case SpeechRecognizer.ERROR_NETWORK_TIMEOUT: case SpeechRecognizer.ERROR_SERVER:
                reason = "التعرف على الصوت يحتاج اتصال إنترنت"; break;
            case SpeechRecognizer.ERROR_NO_MATCH: case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                reason = "لم أسمع شيئًا، اضغط وتكلم مرة أخرى"; break;
            case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
                reason = "المايكروفون مشغول، حاول بعد لحظة"; break;
            // The default sits before the last case, which Java allows; a permission error still
            // reaches its own case below.
            default: reason = "خطأ في التعرف على الصوت (" + errorCode + ")"; break;
            case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                // A permission error also opens the settings prompt for the recognizer package the
                // activity recorded, or a fixed fallback package name when that is null.
                activity.showSettingsPrompt(
                        "خدمة التعرف على الصوت تعمل عبر تطبيق Google، وهو ممنوع من استخدام المايكروفون.\n\n" +
                        "افتح الإعدادات ← الأذونات ← الميكروفون ← سماح، ثم ارجع وحاول مرة أخرى.",
                        activity.recognizerPackage != null ? activity.recognizerPackage
                                : "com.google.android.googlequicksearchbox");
                reason = "تطبيق Google لا يملك صلاحية المايكروفون"; break;
        }
        activity.heardText.setText(reason);
    }

    @Override
    public void onResults(Bundle bundle) {
        this.activity.setListening(false);
        ArrayList<String> stringArrayList = bundle.getStringArrayList("results_recognition");
        // Unlike partial results, a first hypothesis that is blank after trimming counts as
        // nothing heard.
        if (stringArrayList == null || stringArrayList.isEmpty() || stringArrayList.get(0).trim().isEmpty()) {
            this.activity.heardText.setText("لم أسمع شيئًا، حاول مرة أخرى");
            return;
        }
        // A product is already selected: the utterance is expected to carry its quantity
        if (this.activity.step != 1) {
            // Alternatives are tried in recognizer order, and the first one whose parse finds a
            // quantity wins; later ones are ignored.
            Iterator<String> it = stringArrayList.iterator();
            while (it.hasNext()) {
                String next = it.next();
                VoiceItemParser.Result result = VoiceItemParser.parse(next);
                if (result.quantityFound) {
                    this.activity.heardText.setText("سمعت: " + next);
                    ProductMatcher.Product product = this.activity.selectedProduct;
                    double quantity = result.quantity;
                    boolean found = false;
                    int i = 0;
                    while (true) {
                        // The scan merges the quantity into an existing line with the same product
                        // id, so naming a product twice grows one line: 2 and then 3 of it gives a
                        // single line of 5.
                        if (i >= this.activity.items.size()) {
                            break;
                        }
                        if (this.activity.items.get(i).productId.equals(product.id)) {
                            this.activity.items.get(i).quantity += quantity;
                            this.activity.adapter.notifyItemChanged(i);
                            this.activity.updateCount();
                            found = true;
                            break;
                        }
                        i++;
                    }
                    // New lines are appended, so after the add the inserted adapter position is
                    // size minus one.
                    if (!found) {
                        PurchaseItem newItem = new PurchaseItem();
                        newItem.productId = product.id;
                        newItem.productName = product.name;
                        newItem.quantity = quantity;
                        this.activity.items.add(newItem);
                        VoicePurchaseActivity voicePurchaseActivity = this.activity;
                        voicePurchaseActivity.adapter.notifyItemInserted(voicePurchaseActivity.items.size() - 1);
                        this.activity.updateCount();
                    }
                    // Clearing the selection and returning to step 1 makes the next utterance a
                    // product search again.
                    this.activity.selectedProduct = null;
                    this.activity.step = 1;
                    this.activity.updateStep();
                    if (this.activity.continuousCheckBox.isChecked()) {
                        // In continuous mode, listening restarts 600 ms later on the activity's
                        // handler rather than inside this callback.
                        this.activity.mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                activity.startListening();
                            }
                        }, 600L);
                        return;
                    }
                    return;
                }
            }
            // Reached only when no alternative yields a quantity; step and selection are left
            // unchanged so the quantity can be said again.
            this.activity.heardText.setText("لم أفهم الكمية («" + stringArrayList.get(0) + "»)، قل رقمًا مثل: عشرة");
            return;
        }
        // Alternatives further down the recognizer's list count for less
        double[] weights = {1.0d, 0.9d, 0.85d, 0.8d, 0.75d};
        final HashMap scores = new HashMap();
        HashMap products = new HashMap();
        ArrayList fullMatches = new ArrayList();
        for (int index = 0; index < stringArrayList.size(); index++) {
            final String alternative = stringArrayList.get(index);
            String query = VoiceItemParser.parse(alternative).name;
            // Index 4 and beyond all use 0.75, so the seventh alternative weighs the same as the
            // fifth.
            double weight = weights[Math.min(index, 4)];
            // When parsing leaves no name, the raw alternative is searched instead.
            if (query.isEmpty()) {
                query = alternative;
            }
            List<ProductMatcher.Candidate> findCandidates = this.activity.matcher.findCandidates(query, 8);
            for (final ProductMatcher.Candidate candidate : findCandidates) {
                // Full-coverage matches count only from the top hypothesis; lower alternatives can
                // raise scores but never add a full match.
                if (index == 0 && candidate.coversAll) {
                    fullMatches.add(candidate.product);
                }
                double score = candidate.score * weight;
                Double previous = (Double) scores.get(candidate.product.id);
                // Each product keeps its best weighted score across alternatives: a 0.7 from the
                // first is replaced by 0.9 × 0.85 = 0.765 from the third.
                if (previous == null || score > previous.doubleValue()) {
                    scores.put(candidate.product.id, Double.valueOf(score));
                    products.put(candidate.product.id, candidate.product);
                }
            }
        }
        String heard = stringArrayList.get(0);
        this.activity.heardText.setText("سمعت: " + heard);
        final ArrayList ranked = new ArrayList(scores.keySet());
        // Orders ids by descending score, which is why the compare call takes the second id's
        // score first.
        Collections.sort(ranked, new Comparator<String>() {
            @Override
            public int compare(String first, String second) {
                return Double.compare(((Double) scores.get(second)).doubleValue(), ((Double) scores.get(first)).doubleValue());
            }
        });
        // When no alternative produced any candidate, the not-found dialog gets the first
        // hypothesis.
        if (ranked.isEmpty()) {
            this.activity.showNotFoundDialog(heard);
            return;
        }
        double best = ((Double) scores.get(ranked.get(0))).doubleValue();
        // With a single candidate the runner-up score is 0, so any best of 0.75 or more counts as
        // a clear lead.
        double secondBest = ranked.size() > 1 ? ((Double) scores.get(ranked.get(1))).doubleValue() : 0.0d;
        // For example, 0.8 against 0.5 differs by 0.3 and selects, while 0.8 against 0.6 differs
        // by only 0.2 and falls through to the dialog.
        boolean clearLead = best >= 0.75d && best - secondBest >= 0.25d;
        // Two products at 0.99 or above tie, so no automatic check passes and the dialog is shown.
        if (best >= 0.99d && secondBest < 0.99d) {
            this.activity.selectProduct((ProductMatcher.Product) products.get(ranked.get(0)));
            return;
        }
        // A single full-coverage product from the top hypothesis is chosen even when it is not
        // ranked first, but only if no score reached 0.99.
        if (fullMatches.size() == 1 && best < 0.99d) {
            this.activity.selectProduct((ProductMatcher.Product) fullMatches.get(0));
            return;
        }
        if (clearLead) {
            this.activity.selectProduct((ProductMatcher.Product) products.get(ranked.get(0)));
            return;
        }
        // Otherwise the user picks from at most six products in score order, and the dialog also
        // offers a manual search with the heard text or another try.
        final ArrayList choices = new ArrayList();
        for (int i = 0; i < ranked.size() && i < 6; i++) {
            choices.add((ProductMatcher.Product) products.get(ranked.get(i)));
        }
        String[] names = new String[choices.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = ((ProductMatcher.Product) choices.get(i)).name;
        }
        new AlertDialog.Builder(this.activity).setTitle("أي صنف تقصد؟ («" + heard + "»)")
                .setItems(names, new DialogActionListener(this.activity, choices, 3))
                .setNeutralButton("بحث يدوي", new ActionClickListener(this.activity, heard, 0))
                .setNegativeButton("أعد النطق", new RepeatSpeechListener(this.activity, 2)).show();
    }
}
