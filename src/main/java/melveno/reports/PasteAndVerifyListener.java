/*
 * Drives two buttons of the yiqckActivity code screen; the mode chosen at construction picks the
 * branch. Mode 0 pastes plain clipboard text into the field. Any other mode checks the typed code.
 * The check builds a source string from today's date, a device key and the date one year ahead,
 * passes it through the activity's lengthHelper, and compares a prefix. On a match it writes the
 * period through the activity's updater SQL and returns to MPOSMainActivity. Both branches read
 * and write activity.codeText and activity.counter, so that state lives in the activity, not here.
 */
package melveno.reports;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class PasteAndVerifyListener implements View.OnClickListener {

    public final yiqckActivity activity;

    public final EditText text;
    /**
     * 0 selects the paste branch; every other value selects the verify branch.
     */
    public final int    mode;

    public PasteAndVerifyListener(yiqckActivity activity, EditText text, int i) {
        super();
        mode = i;

        this.activity = activity;
        this.text = text;
    }


    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:

                activity.getApplicationContext();
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // The pasted text, minus MPOSStatic.dash, is saved in activity.codeText, so a
                // later tap with an empty clipboard still refills the field from the last pasted
                // value.
                if (clipboard.hasPrimaryClip()) {

                    ClipDescription description = clipboard.getPrimaryClipDescription();
                    ClipData clip = clipboard.getPrimaryClip();

                    if (clip != null && description != null && description.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN))
                        activity.codeText = String.valueOf(clip.getItemAt(0).getText())
                                .replace(MPOSStatic.dash, "");
                }
                // Only the first gets.getsv2() characters are shown; a shorter or null codeText
                // throws, and the field is left unchanged.
                try {
                    text.setText(activity.codeText.substring(0, gets.getsv2()));
                } catch (Exception e) {
                }

                return;

            default:
                // Too many attempts: block before allowing another try.
                if (activity.counter > getnf.getsf()) {
                    // Once counter is above getnf.getsf(), the current thread sleeps for 1,000,000
                    // ms (about 16.7 minutes), and then the count starts again from zero.
                    try {
                        Thread.sleep(1000000L);
                    } catch (InterruptedException e) {
                    }
                    activity.counter = 0;
                }
                // Every verify tap is counted, whether or not the code turns out to match.
                ++activity.counter;

                String newText = text.getText().toString();

                Calendar calendar = Calendar.getInstance();
                String nextYear = "";
                // nextYear is today plus one calendar year, in yyyy-MM-dd; Calendar clamps a leap
                // day to the last day of February. If curdate() cannot be parsed, nextYear stays
                // empty.
                try {

                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                    Date today = formatter.parse(SysCalender.curdate());
                    calendar.setTime(today);
                    calendar.add(Calendar.YEAR, 1);
                    formatter = new SimpleDateFormat("yyyy-MM-dd");
                    Date result = new Date(calendar.getTimeInMillis());
                    nextYear = formatter.format(result);
                } catch (ParseException e) {
                }

                String deviceKey = cus_chk.cus_k(activity.yiqValues.gv1(activity));
                // The source is 8 date digits, then 13 key characters, then 8 more date digits, 29
                // characters in all; a device key shorter than 13 characters throws here.
                String source = SysCalender.curdate().replace("-", "") + deviceKey.substring(0, 13) + nextYear.replace("-", "");
                String expected = activity.lengthHelper.get_length2(source).substring(0, gets.getsv2());

                // The typed text must equal the prefix exactly, and the same expected value is
                // passed to upvaley in both of its code slots.
                if ((source.length() >= gets.getsv2()) && newText.equals(expected)) {
                    String sql = activity.updater.upvaley(SysCalender.curdate(), nextYear, expected, expected);
                    // Only when the SQL reports success does the app clear the back stack down to
                    // MPOSMainActivity and close this screen; on failure the user stays here.
                    if (activity.tools.execSQL(activity.getApplicationContext(), sql)) {
                        Intent i = new Intent(activity.getApplicationContext(), MPOSMainActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(i);
                        activity.finish();
                    }
                }

                return;
        }

    }

}
