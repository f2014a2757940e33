/*
 * The rights check applies only while MPOSStatic.isuser is true; only the exact character '0' at
 * index 12 blocks. userrightsx then needs at least 13 characters, or substring throws
 * StringIndexOutOfBoundsException.
 */
package melveno.reports;

import android.content.Intent;
import android.view.View;

/**
 * يفتح شاشة المجموعات بعد التحقق من صلاحية المستخدم (الخانة 12 من userrightsx).
 */
public final class OpenGroupingClickListener implements View.OnClickListener {
    public final ProdectMain activity;
    public OpenGroupingClickListener(ProdectMain activity) { this.activity = activity; }
    @Override public void onClick(View v) {
        //  حماية الصلاحية: للمستخدم بلا هذه الصلاحية (الخانة 12='0') → رسالةٌ.
        if (MPOSStatic.isuser
                && MPOSStatic.userrightsx.substring(12, 13).equals("0")) {
            activity.showMessage(activity.getResources().getString(R.string.txt23));
            return;
        }
        Intent i = new Intent(activity.getApplicationContext(), GroupingActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(i);
        // screenname is set to "M" after the new screen is started and before finish closes this
        // one.
        MPOSStatic.screenname = "M";
        activity.finish();
    }
}
