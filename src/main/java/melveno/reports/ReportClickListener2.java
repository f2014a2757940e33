/*
 * Drives the buttons of QueryReportsMain, with mode choosing the action. Most modes reset one of
 * the activity's selection flags to -1, empty the matching search box, attach a
 * DialogButtonsOnShowListener carrying a report code, and show the customer, supplier, account or
 * account-note picker. Modes 10, 14, 15 and 16 instead show an indeterminate progress dialog and
 * start PdfExportThread3 with codes 0, 6, 7 and 8. Any other mode asks for permission to read and
 * write external storage.
 */
package melveno.reports;

import android.Manifest;
import android.app.ProgressDialog;
import android.view.View;

import androidx.core.app.ActivityCompat;

public final class ReportClickListener2 implements View.OnClickListener {
    public final QueryReportsMain main;

    /**
     * Customer modes 0, 1, 2, 3, 6, 9, 11 and 12 pass codes 6, 7, 8, 9, 13, 18, 19 and 20;
     * supplier modes 4, 5, 7, 8 and 13 pass 10, 11, 15, 17 and 22; mode 17 uses the account picker
     * with code 23 and mode 18 the account-note picker with code 24.
     */
    public final int mode;



    /**
     * Only stores the activity and the mode; this same instance is handed to every dialog listener
     * and thread it starts.
     */
    public ReportClickListener2(QueryReportsMain main, int mode) {


        this.mode = mode;

        this.main = main;
    }






    @Override
    public void onClick(View v) {


        switch (mode)
        {
            case 0:
                QueryReportsMain a = main;
                try{
                    // flagOne is reset to -1 and the search box is cleared on every opening, so
                    // the picker starts from the same state each time.
                    a.flagOne = -1;
                    a.customerSearch.setText("");
                    try {

                        // The show listener is set before show so that it fires for this opening;
                        // the customer dialog is shared by several modes, so each click replaces
                        // the listener and the code from the latest click is the one in effect.
                        a.customerDialog.setOnShowListener(new DialogButtonsOnShowListener(this,6));
                        a.customerDialog.show();





                    } catch (Exception e) {
                        // Failures while showing the dialog are printed, while the outer catch
                        // silently covers the reset steps before it.
                        e.printStackTrace();
                    }


                }catch (Exception er){



                }
                // Same steps as mode 0 with code 7; the customer cases that follow differ only in
                // the code they pass.
                break;case 1:
                QueryReportsMain b = main;
                try{
                    b.flagOne = -1;
                    b.customerSearch.setText("");
                    try {

                        b.customerDialog.setOnShowListener(new DialogButtonsOnShowListener(this,7));
                        b.customerDialog.show();





                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }catch (Exception er){



                }
                break;case 2:
                QueryReportsMain c = main;
                try{
                    c.flagOne = -1;
                    c.customerSearch.setText("");
                    try {
                        c.customerDialog.setOnShowListener(new DialogButtonsOnShowListener(this,8));
                        c.customerDialog.show();





                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }catch (Exception er){



                }
                break;case 3:
                QueryReportsMain d = main;
                try{
                    d.flagOne = -1;
                    d.customerSearch.setText("");
                    try {

                        d.customerDialog.setOnShowListener(new DialogButtonsOnShowListener(this,9));
                        d.customerDialog.show();





                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }catch (Exception er){



                }
                break;case 4:
                QueryReportsMain e = main;
                try{
                    // Supplier picks use flagTwo and supplierSearch in place of the customer
                    // fields.
                    e.flagTwo = -1;
                    e.supplierSearch.setText("");
                    try {

                        e.supplierDialog.setOnShowListener(new DialogButtonsOnShowListener(this,10));
                        e.supplierDialog.show();





                    } catch (Exception er) {
                        er.printStackTrace();
                    }


                }catch (Exception erx){



                }
                break;
                case 5:
                QueryReportsMain f = main;
                try{
                    f.flagTwo = -1;
                    f.supplierSearch.setText("");
                    try {

                        // Mode 5 opens the supplier picker with code 11.
                        f.supplierDialog.setOnShowListener(new DialogButtonsOnShowListener(this,11));
                        f.supplierDialog.show();





                    } catch (Exception er) {
                        er.printStackTrace();
                    }


                }catch (Exception erx){



                }
                break;
                case 6:
                    QueryReportsMain g = main;
                    try{
                        g.flagOne = -1;
                        g.customerSearch.setText("");
                        try {

                            // Mode 6 passes 13, so the codes do not follow the mode numbers in
                            // step.
                            g.customerDialog.setOnShowListener(new DialogButtonsOnShowListener(this,13));
                            g.customerDialog.show();





                        } catch (Exception er) {
                            er.printStackTrace();
                        }


                    }catch (Exception erx){



                    }
                    break;
                    case 7:
                QueryReportsMain h = main;
                try{
                    h.flagTwo = -1;
                    h.supplierSearch.setText("");
                    try {

                        h.supplierDialog.setOnShowListener(new DialogButtonsOnShowListener(this,15));
                        h.supplierDialog.show();





                    } catch (Exception er) {
                        er.printStackTrace();
                    }


                }catch (Exception erx){



                }
                break;
                    case 8:
                QueryReportsMain i = main;
                try{
                    i.flagTwo = -1;
                    i.supplierSearch.setText("");
                    try {

                        i.supplierDialog.setOnShowListener(new DialogButtonsOnShowListener(this,17));
                        i.supplierDialog.show();





                    } catch (Exception er) {
                        er.printStackTrace();
                    }


                }catch (Exception erx){



                }
                break;
                    case 9:
                QueryReportsMain j = main;
                try{
                    j.flagOne = -1;
                    j.customerSearch.setText("");
                    try {

                        j.customerDialog.setOnShowListener(new DialogButtonsOnShowListener(this,18));
                        j.customerDialog.show();





                    } catch (Exception er) {
                        er.printStackTrace();
                    }


                }catch (Exception erx){



                }
                break;case 10:
                try {


                    // The progress dialog uses the activity as its context and is passed to
                    // PdfExportThread3 together with this listener and code 0; a failure to start
                    // is swallowed.
                    ProgressDialog a1= ProgressDialog.show(main, "تقرير","جاري عرض التقرير ...يرجي الانتظار...",true);

                    new PdfExportThread3(this, a1,0).start();




                } catch (Exception ex) {

                }
                break;



                case 11:
                QueryReportsMain k = main;
                try{
                    k.flagOne = -1;
                    k.customerSearch.setText("");
                    try {

                        // Mode 11 passes 19, and mode 12 below passes 20 to the same customer
                        // picker.
                        k.customerDialog.setOnShowListener(new DialogButtonsOnShowListener(this,19));
                        k.customerDialog.show();





                    } catch (Exception er) {
                        er.printStackTrace();
                    }


                }catch (Exception erx){



                }
                break;

                    case 12:
                        QueryReportsMain l = main;
                        try{
                            l.flagOne = -1;
                            l.customerSearch.setText("");
                            try {

                                l.customerDialog.setOnShowListener(new DialogButtonsOnShowListener(this,20));
                                l.customerDialog.show();





                            } catch (Exception er) {
                                er.printStackTrace();
                            }


                        }catch (Exception erx){



                        }
                        break;

                    case 13:
                QueryReportsMain mx = main;
                try{
                    mx.flagTwo = -1;
                    mx.supplierSearch.setText("");
                    try {
                        // Mode 13 is the last supplier case and passes 22.
                        mx.supplierDialog.setOnShowListener(new DialogButtonsOnShowListener(this,22));
                        mx.supplierDialog.show();





                    } catch (Exception er) {
                        er.printStackTrace();
                    }


                }catch (Exception erx){



                }
                break;
                    case 14:
                try {


                    ProgressDialog ax= ProgressDialog.show(main, "تقرير","جاري عرض التقرير ...يرجي الانتظار...",true);

                    // Same export path with code 6; modes 15 and 16 below pass 7 and 8.
                    new PdfExportThread3(this, ax,6).start();




                } catch (Exception ex) {

                }
                break;case 15:
                try {


                    ProgressDialog ay= ProgressDialog.show(main, "تقرير","جاري عرض التقرير ...يرجي الانتظار...",true);

                    new PdfExportThread3(this, ay,7).start();




                } catch (Exception ex) {

                }
                break;case 16:
                try {


                    ProgressDialog az= ProgressDialog.show(main, "تقرير","جاري عرض التقرير ...يرجي الانتظار...",true);

                    new PdfExportThread3(this, az,8).start();




                } catch (Exception ex) {

                }
                break;case 17:
                QueryReportsMain myc = main;
                try{
                    // Mode 17 resets flagThree and opens the account picker.
                    myc.flagThree = -1;
                    myc.accountSearch.setText("");
                    try {
                        myc.accountDialog.setOnShowListener(new DialogButtonsOnShowListener(this,23));
                        myc.accountDialog.show();





                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }


                }catch (Exception er){



                }
                break;case 18:
                QueryReportsMain myc1 = main;
                try{
                    // Mode 18 resets flagFour and opens the account-note picker.
                    myc1.flagFour = -1;
                    myc1.accountNoteSearch.setText("");
                    try {
                        myc1.accountNoteDialog.setOnShowListener(new DialogButtonsOnShowListener(this,24));
                        myc1.accountNoteDialog.show();





                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }


                }catch (Exception er){



                }
                break;
                // Every mode not listed, including negatives and values above 18, requests both
                // storage permissions; the outcome reaches the activity's
                // onRequestPermissionsResult with request code 0.
                default:
                    String[] PERMISSIONS = {
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                    };
                    ActivityCompat.requestPermissions(main,
                            PERMISSIONS,
                            0);
        }

    }

}
