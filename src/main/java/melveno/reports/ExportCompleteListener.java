/*
 * Once a database export to a spreadsheet file finishes, offers the file through a share chooser
 * and shows where it was written. Start events do nothing, and errors are only printed to the log.
 */
package melveno.reports;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

public final class ExportCompleteListener implements
                                   com.ajts.androidmads.library.SQLiteToExcel.ExportListener {

  public final String directory;
  public final String fileName;
  public final Context context;

  public ExportCompleteListener(
      Context context,
      String directory,
      String fileName) {
    this.directory = directory;
    this.fileName = fileName;
    this.context = context;
  }

  @Override
  public void onStart() {
  }

  @Override
  public void onError(Exception exception) {
    exception.printStackTrace();
  }

  @Override
  public void onCompleted(String str) {
    String directory2 = directory;
    String filename2 = fileName;

    Context context1 = context;
    try {

      // The path is directory plus fileName with no separator added, so the directory must end
      // with one. The authority must match a FileProvider declared in the manifest, or
      // getUriForFile throws and the message is shown instead.
      Uri contentUri =
          FileProvider.getUriForFile(context1, "com.ayaapps.pos.fileProvider",
              new File(directory2 + filename2));

      // The intent starts as ACTION_MAIN but setAction replaces that with ACTION_SEND, so only the
      // send action is kept. NEW_TASK is needed because the context may not be an activity.
      Intent intent = new Intent(Intent.ACTION_MAIN);
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.setAction(Intent.ACTION_SEND);
      intent.putExtra(Intent.EXTRA_STREAM, contentUri);
      intent.setType("application/vnd.ms-excel");
      context1.startActivity(intent);

    } catch (Exception e) {
      Toast.makeText(context1, e.getMessage(), Toast.LENGTH_LONG).show();
    }

    // The location toast is shown even when sharing failed above.
    Toast.makeText(context1, "تم التصدير مكان الملف:" + directory2 + filename2,
        Toast.LENGTH_LONG).show();
  }
}
