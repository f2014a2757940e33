/*
 * Full-screen viewer for one product image. onCreate reads the "imagekey" extra, builds a path in
 * the image folder and decodes that file straight into the ImageView, and both the back key and
 * the back button finish the activity. getPixelsFromDPs converts dp to pixels for the activity's
 * display; for example, 10 dp at density 2.0 returns 20.
 */
package melveno.reports;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

public class showbigimages extends Activity {
    public static int getPixelsFromDPs(Activity activity, int dps) {
        Resources r = activity.getResources();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps, r.getDisplayMetrics());
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layoutshowimg);

        ImageView imgprodx = findViewById(R.id.imgprodx);
        String id = getIntent().getStringExtra("imagekey");


        // Stretches the window to the full width and height of the screen.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        try {
            String destchange = "/MicroPOS/MPOSIMGS/";
            String PDF_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + destchange;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                PDF_DIR = getApplicationContext().getExternalFilesDir(null) + destchange;
            }
            // The file name is the trimmed key with "M" appended, so a key of " 42 " reads a file
            // named 42M. A missing file makes decodeFile return null and leaves the view empty,
            // while a missing extra throws on trim and is swallowed.
            final String imgpath = PDF_DIR + id.trim() + "M";
            Bitmap bitmap;
            bitmap = BitmapFactory.decodeFile(imgpath);
            imgprodx.setImageBitmap(bitmap);
        } catch (Exception ignore) {
        }

        final Button butback = findViewById(R.id.butback);

        butback.setOnClickListener(new ButtonClickHandler(this, 9));
    }
}
