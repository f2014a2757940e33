/*
 * Screen for the invoice stamp. onCreate fills four fields with the stamp's height, width and x/y
 * position from sys_invstamp_mst, shows the stamp image from MPOSStatic.logostmp and wires the
 * change, exit and save buttons to helper listeners. onActivityResult takes an image returned
 * under request code 100, keeps a copy in stampBitmap and previews it in stampImage.
 */
package melveno.reports;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class stampActivity extends Activity {
    public final mpostools db = new mpostools();
    private ImageView stampImage;
    /**
     * Set by onActivityResult. It is resized to 440 by 440 when the picked image is taller than
     * 440, so a 600-high image becomes a 440-square copy and loses its aspect ratio.
     */
    public Bitmap stampBitmap;

    /**
     * Only results with this request code are handled in onActivityResult.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 100;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {
            // With no returned data the screen keeps its current image.
            if (data == null)
                return;
            try {
                Uri selectedImageUri = data.getData();
                InputStream imageStream = getContentResolver().openInputStream(
                        selectedImageUri);
                Bitmap bmp = BitmapFactory.decodeStream(imageStream);
                try {
                    if (imageStream != null)
                        imageStream.close();
                } catch (IOException ignored) {
                }
                if (bmp == null)
                    return;
                Utils.convertBitmapToByteArray(bmp);
                bmp.getWidth();
                // Only the height decides whether the stored copy is resized; the width is not
                // compared.
                int m = bmp.getHeight();
                // only the stored copy is scaled down; the preview shows the original
                stampBitmap = m > 440 ?
                        Bitmap.createScaledBitmap(bmp, 440, 440, true) : bmp;


                stampImage.setImageBitmap(bmp);
            } catch (FileNotFoundException exc) {
            }
        }
    }

    @Override
    public void onCreate(Bundle bnd) {
        super.onCreate(bnd);
        LocaleHelper.setLocale(this, MPOSStatic.syslang);
        setContentView(R.layout.activity_stamp);


        stampImage = (ImageView) findViewById(R.id.imgstmp);
        Button butupdate = (Button) findViewById(R.id.butimagechange);
        EditText txth = (EditText) findViewById(R.id.txtbarh);
        EditText txtw = (EditText) findViewById(R.id.txtbarw);
        EditText txtx = (EditText) findViewById(R.id.txtposx);
        EditText txty = (EditText) findViewById(R.id.txtposy);
        try {
            Cursor rs2 = this.db.returndata1(getApplicationContext(), "SELECT invstampsizeh,invstampsizew,invstampposx,invstampposy FROM sys_invstamp_mst ");
            try {
                // If the table holds several rows, each one overwrites the fields, so the last
                // row's values remain.
                if (rs2.getCount() > 0) {
                    if (rs2.moveToFirst()) {
                        do {
                            try {
                                txth.setText(rs2.getString(0));
                                txtw.setText(rs2.getString(1));
                                txtx.setText(rs2.getString(2));
                                txty.setText(rs2.getString(3));
                            } catch (Exception exg) {
                            }
                            try {
                                // The image comes from MPOSStatic.logostmp, not from the query,
                                // and is set again on every row.
                                stampImage.setImageBitmap(Utils.getImage(MPOSStatic.logostmp));
                            } catch (Exception ignored) {
                            }
                        } while (rs2.moveToNext());
                    }
                }
                rs2.close();
                this.db.closedb();
            } catch (Exception exp) {
            }
        } catch (SQLException sql) {
        }

        // StampClickListener mode 0 drives the image-change button and mode 1 the exit button.
        // Save receives the four fields so it can read their values.
        butupdate.setOnClickListener(new StampClickListener(this, 0));
        ((Button) findViewById(R.id.butexit)).setOnClickListener(new StampClickListener(this, 1));
        ((Button) findViewById(R.id.butsave)).setOnClickListener(new ReportFilterClickListener(this, txth, txtw, txtx, txty, 1));


    }

}
