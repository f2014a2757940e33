package melveno.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.util.ArrayList;
import java.util.Arrays;

import melveno.mis.melveno.voicepurchase.VoicePurchaseActivity;

/** Voice purchase: from the purchase invoice's microphone to its lines. */
@RunWith(RobolectricTestRunner.class)
public class VoicePurchaseTest {
    private DatabaseHelper helper;
    private PurchasesList purchases;
    private Intent started;
    private VoicePurchaseActivity voice;
    private ShadowSpeechRecognizer recognizer;

    /** Two products; the purchases tile, a long press on its microphone, the voice screen listening. */
    @Before
    public void open() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        helper = AppStart.freshDatabase();
        SQLiteDatabase db = helper.getWritableDatabase();
        AppStart.product(db, "P1", "Tea", 5, 10, 3);
        AppStart.product(db, "P2", "Rice", 8, 20, 6);
        ShadowSpeechRecognizer.setIsOnDeviceRecognitionAvailable(true);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        PurchasesList.arraylist.clear();
        purchases = AppStart.open(AppStart.dashboard(), R.id.layoutpurchases);
        purchases.findViewById(R.id.butvoice).performLongClick();
        started = shadowOf(purchases).getNextStartedActivityForResult().intent;
        voice = Robolectric.buildActivity(VoicePurchaseActivity.class, started).setup().get();
        for (int i = 0; i < 1500 && !voice.sessionActive; i++) {
            Thread.sleep(20);
            idle();
        }
        voice.micButton.performClick();
        recognizer = shadowOf(voice.recognizer);
    }

    @After
    public void close() {
        helper.close();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void say(String text) {
        say(recognizer, text);
    }

    private void say(ShadowSpeechRecognizer to, String text) {
        Bundle heard = new Bundle();
        heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(text)));
        to.triggerOnResults(heard);
        idle();
    }

    // "Product, then quantity" pairs become lines; confirming hands them to the invoice,
    // each at its cost (3 Rice x 6 + 2 Tea x 3).
    @Test
    public void dictatedLinesReachTheInvoice() {
        assertFalse(voice.confirmButton.isEnabled());
        say("Rice");
        say("3");
        say("Tea");
        say("2");
        assertEquals(2, voice.items.size());
        voice.confirmButton.performClick();
        shadowOf(purchases).receiveResult(started, shadowOf(voice).getResultCode(), shadowOf(voice).getResultIntent());
        idle();
        assertEquals(2, PurchasesList.arraylist.size());
        assertEquals(3.0, PurchasesList.arraylist.get(0).getProductQ(), 0.001);
        assertEquals(24.0, Double.parseDouble(PurchasesList.totalamount.getText().toString()), 0.001);
    }

    // Quantities: words that are no number keep the product waiting for one; Arabic number words
    // count; the same product named again grows its line (3 and then 2 give one line of 5).
    @Test
    public void quantitiesAreParsedAndRepeatsMerge() {
        say("Rice");
        assertEquals(2, voice.step);
        say("hmm");
        assertEquals(2, voice.step);
        assertEquals(0, voice.items.size());
        say("ثلاثة");
        say("Rice");
        say("2");
        assertEquals(1, voice.items.size());
        assertEquals(5.0, voice.items.get(0).quantity, 0.001);
        assertEquals(1, voice.step);
    }

    // A name that matches no product asks the user to search for it; silence asks to try again.
    @Test
    public void unknownNameAndSilence() {
        say("Sugar");
        assertEquals(1, voice.step);
        android.app.Dialog search = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("لم أجد «Sugar»", ((android.widget.TextView) search.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        say(" ");
        assertEquals("لم أسمع شيئًا، حاول مرة أخرى", voice.heardText.getText().toString());
    }

    // By voice: a short press on the invoice's microphone dictates into the search box, whose
    // list then offers the product; picking it adds a line.
    @Test
    public void voiceSearchFillsTheSearchBox() {
        voice.finish();
        purchases.findViewById(R.id.butvoice).performClick();
        idle();
        say(shadowOf(purchases.voiceHelper.activeRecognizer), "Rice");
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        assertEquals("Rice", purchases.searchbox.getText().toString());
        purchases.searchbox.setListSelection(0);
        purchases.searchbox.performCompletion();
        idle();
        assertEquals(1, PurchasesList.arraylist.size());
        assertEquals("P2", PurchasesList.arraylist.get(0).getProductID());
    }
}
