/*
 * Routes one click from the reports screen to the report it starts, chosen by a fixed action code
 * given when the listener is built. Each code does exactly one thing: it sets a selection on
 * QueryReportsMain and shows a dialog, opens a list or chart activity with the current date range,
 * shows a picker whose choice goes to another listener, or shows a progress dialog and starts a
 * background task with a report code. All state lives on the shared QueryReportsMain instance: its
 * from and to buttons hold the date range, and its fields carry selections to the dialogs. The
 * listener itself holds nothing beyond its two final fields.
 */
package melveno.reports;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;

import melveno.mis.melveno.ReportHolder2;

/**
 * One instance is attached per button or menu entry. Reusing the same action value on two views
 * gives both the same behaviour.
 */
public final class ReportMenuClickListener implements View.OnClickListener {
   /**
    * Selects the switch branch in onClick. Values 0 to 28 have their own case; any other value,
    * negative ones included, falls to the customer dialog in the default branch.
    */
   public final int action;
   /**
    * Screen whose fields and views every branch reads or writes. The pickers and tasks built here
    * receive this listener, and through it can reach main.
    */
   public final QueryReportsMain main;

   public ReportMenuClickListener(QueryReportsMain main, int action) {
      this.action = action;
      this.main = main;
   }

   @Override
   public final void onClick(View v) {
      switch(this.action) {
      // selectedIndex is set before showDialog so the value is already in place when dialog 1 is
      // created or prepared. Case 2 does the same with index 2 and dialog 2.
      case 0:
         this.main.selectedIndex = 1;
         this.main.showDialog(1);
         return;
      // Passes the current text of the from button to savedatef with true, taking the date
      // straight from the on-screen label.
      case 1:
         this.main.savedatef(this.main.fromButton.getText().toString(), true);
         return;
      case 2:
         this.main.selectedIndex = 2;
         this.main.showDialog(2);
         return;
      case 3: {

          // The start and end dates are taken from the two button labels as CharSequence extras,
          // not parsed dates. xqtype is the string "0", not an int, so the receiving activity must
          // read it as a string.
          Intent ixz = new Intent(this.main.getApplicationContext(), syschartActivity.class);
          ixz.putExtra("xdatafrom", this.main.fromButton.getText());
          ixz.putExtra("xdatato", this.main.toButton.getText());
          ixz.putExtra("xqtype", "0");
          this.main.startActivity(ixz);
          break;
      }

      case 4:
          AlertDialog.Builder bsdv = new AlertDialog.Builder(this.main);
                  bsdv.setTitle("عرض حركه المتجر");

                  // The list order fixes the index that ChartTypeClickListener receives. Inserting
                  // or reordering an entry shifts every index after it.
                  CharSequence[] qreport = new CharSequence[]{
                  		"عرض حركه المتجر", 
                  		"المنتجات الاكثر مبيعا",
                  		" المبيعات حسب طريقه الدفع " ,
                  		"المنتجات الاكثر ربحا", 
                  		"المصروفات",  };

                  bsdv.setItems(qreport, new ChartTypeClickListener(this));
                  bsdv.create().show();
                  break;

          case 5:

              // Cases 5 and 6 open the same list activity with the same date range. They differ
              // only in xqtype, "0" versus "1".
              Intent ixz1 = new Intent(this.main.getApplicationContext(), Qinvoice1List.class);
              ixz1.putExtra("xdatafrom", this.main.fromButton.getText());
              ixz1.putExtra("xdatato", this.main.toButton.getText());
              ixz1.putExtra("xqtype", "0");
              this.main.startActivity(ixz1);

              break;
          case 6:

              Intent ixz11 = new Intent(this.main.getApplicationContext(), Qinvoice1List.class);
              ixz11.putExtra("xdatafrom", this.main.fromButton.getText());
              ixz11.putExtra("xdatato", this.main.toButton.getText());
              ixz11.putExtra("xqtype", "1");
              this.main.startActivity(ixz11);

              break;
      case 7:
    	  try {
	          // The progress dialog is indeterminate, and it is shown before the thread starts. It
	          // is then handed to the task together with this listener.
	          ProgressDialog bz = ProgressDialog.show(this.main, "تقرير", "جاري عرض التقرير ...يرجي الانتظار...", true);
	          // Cases 7 to 10 run TaskThread with codes 26, 27, 28 and 29 in order. Cases 11 to 27
	          // instead run PdfExportTask, with their own code sequence.
	          new TaskThread(this, bz, 26).start();
    	  } catch (Exception e) {

    	  }
          break;
      case 8:
    	  try {
	          ProgressDialog bzx = ProgressDialog.show(this.main, "تقرير", "جاري عرض التقرير ...يرجي الانتظار...", true);
	          new TaskThread(this, bzx, 27).start();
    	  } catch (Exception e) {

    	  }
          break;
      case 9:
    	  try {
	          ProgressDialog bzx = ProgressDialog.show(this.main, "تقرير", "جاري عرض التقرير ...يرجي الانتظار...", true);
	          new TaskThread(this, bzx, 28).start();
    	  } catch (Exception e) {

    	  }
          break;
      case 10:
    	  try {
	          ProgressDialog bzx = ProgressDialog.show(this.main, "تقرير", "جاري عرض التقرير ...يرجي الانتظار...", true);
	          new TaskThread(this, bzx, 29).start();
    	  } catch (Exception e) {

    	  }
          break;
      case 11:
    	  try {
    	  ProgressDialog bzx = ProgressDialog.show(this.main, "تقرير", "جاري عرض التقرير ...يرجي الانتظار...", true);
          // The PdfExportTask codes are not the action numbers. Cases 11 to 17 pass 0 to 6 and
          // case 19 passes 7; cases 22, 23 and 27 pass 12, 13 and 15.
          new PdfExportTask(this, bzx, 0).start();
          } catch (Exception e) {

          }
          break;

          case 12:
        	  try {
            	  ProgressDialog bzx = ProgressDialog.show(this.main, "تقرير", "جاري عرض التقرير ...يرجي الانتظار...", true);
                  new PdfExportTask(this, bzx, 1).start();
                  } catch (Exception e) {

                  }
                  break;

      case 13:
    	  try {
        	  ProgressDialog bzx = ProgressDialog.show(this.main, "تقرير", "جاري عرض التقرير ...يرجي الانتظار...", true);
              new PdfExportTask(this, bzx, 2).start();
              } catch (Exception e) {

              }
              break;
      case 14:
    	  try {
        	  ProgressDialog bzx = ProgressDialog.show(this.main, "تقرير", "جاري عرض التقرير ...يرجي الانتظار...", true);
              new PdfExportTask(this, bzx, 3).start();
              } catch (Exception e) {

              }
              break;

      case 15:
    	  try {
        	  ProgressDialog bzx = ProgressDialog.show(this.main, "تقرير", "جاري عرض التقرير ...يرجي الانتظار...", true);
              new PdfExportTask(this, bzx, 4).start();
              } catch (Exception e) {

              }
              break;

      case 16:
    	  try {
        	  ProgressDialog bzx = ProgressDialog.show(this.main, "تقرير", "جاري عرض التقرير ...يرجي الانتظار...", true);
              new PdfExportTask(this, bzx, 5).start();
              } catch (Exception e) {

              }
              break;
      case 17:
    	  try {
        	  ProgressDialog bzx = ProgressDialog.show(this.main, "تقرير", "جاري عرض التقرير ...يرجي الانتظار...", true);
              new PdfExportTask(this, bzx, 6).start();
              } catch (Exception e) {

              }
              break;

      case 18: {

          // Case 18 has the same range and xqtype "0" as case 5, but opens QRetinvoice1List
          // instead.
          Intent ixz = new Intent(this.main.getApplicationContext(), QRetinvoice1List.class);
          ixz.putExtra("xdatafrom", this.main.fromButton.getText());
          ixz.putExtra("xdatato", this.main.toButton.getText());
          ixz.putExtra("xqtype", "0");
          this.main.startActivity(ixz);

          break;
      }

          case 19:
        	  try {
            	  ProgressDialog bzx = ProgressDialog.show(this.main, "تقرير", "جاري عرض التقرير ...يرجي الانتظار...", true);
                  new PdfExportTask(this, bzx,7).start();
                  } catch (Exception e) {

                  }
                  break;
      case 20:
          // Shows a twelve-item sales report picker. QueryReportsMenuListener receives the tapped
          // position, so the array order is part of its contract.
          AlertDialog.Builder bs = new AlertDialog.Builder(this.main);
          bs.setTitle("تقارير المبيعات");

          CharSequence[] list = new CharSequence[]{

        		  	  "تقرير بالمبيعات لفترة", 
         		       "تقرير بالمبيعات حسب الصنف",
         		       "تقرير بالمبيعات حسب التصنيف",
         		       "تقرير بالمبيعات لتصنيف",
         		       "تقرير بالمبيعات النقد ",
         		       "تقرير بالمبيعات الاجل ",
         		       "تقرير بالمبيعات (بطاقه) ",
         		       "تقرير بالمبيعات (شيك) ",
         		       "تقرير بالمبيعات (الكل) ",
              		   "تقرير بالمبيعات حسب العميل","تقرير بالمبيعات اكسل  ",
                     "تقرير بالمبيعات اكسل مع المنتجات "};

          bs.setItems(list,  new QueryReportsMenuListener(this));
          bs.create().show();
          break;
      case 21:
          AlertDialog.Builder bsdx = new AlertDialog.Builder(this.main);
          bsdx.setTitle("تقارير الخصومات");

          CharSequence[] qlist = new CharSequence[]{
        		  		"تقرير بالخصومات حسب الصنف",
        		  		"تقرير بالخصومات حسب التصنيف",
        		  		"تقرير بالخصومات حسب العميل", 
        		  		"تقرير بالخصومات حسب العميل - من شاشة الذمم",
        		  		"تقرير بالخصومات حسب رقم الفاتورة",
        		  		};

          // ReportHolder2 is shared by several pickers and told apart by its second argument.
          // This five-item list uses 20, and cases 24, 25 and 26 use 21, 22 and 23 for their three
          // payment-method lists.
          bsdx.setItems(qlist,  new ReportHolder2(this, 20));
          bsdx.create().show();
          break;
          case 22:
              try {
            	  ProgressDialog bzx = ProgressDialog.show(this.main, "تقرير", "جاري عرض التقرير ...يرجي الانتظار...", true);
                  new PdfExportTask(this, bzx,12).start();
                  } catch (Exception e) {

                  }
                  break;
          case 23:
              try {
            	  ProgressDialog bzx = ProgressDialog.show(this.main, "تقرير", "جاري عرض التقرير ...يرجي الانتظار...", true);
                  new PdfExportTask(this, bzx,13).start();
                  } catch (Exception e) {

                  }
                  break;
          case 24:
              AlertDialog.Builder bsdz = new AlertDialog.Builder(this.main);
              bsdz.setTitle("تقرير بحركه السداد للعملاء حسب طريقه الدفع");

              CharSequence[] qlist1 = new CharSequence[]{
            		  "نقدا","بطاقه", "شيك" };

              // The three labels appear in the same order in cases 24, 25 and 26. A handler can
              // therefore map position 0, 1 and 2 the same way for each list, as long as the lists
              // stay aligned.
              bsdz.setItems(qlist1,  new ReportHolder2(this, 21));
              bsdz.create().show();
              break;
          case 25:
              AlertDialog.Builder bsdxz = new AlertDialog.Builder(this.main);
              bsdxz.setTitle("تقرير بالمصروفات حسب طريقة الدفع");

              CharSequence[] qlist12 = new CharSequence[]{
            		  "نقدا","بطاقه", "شيك" };

              bsdxz.setItems(qlist12,  new ReportHolder2(this, 22));
              bsdxz.create().show();
              break;
          case 26: 
              AlertDialog.Builder bsdxzy = new AlertDialog.Builder(this.main);
              bsdxzy.setTitle("تقرير بحركه السداد للموردين حسب طريقه الدفع");

              CharSequence[] qlist121 = new CharSequence[]{
            		  "نقدا","بطاقه", "شيك" };

              bsdxzy.setItems(qlist121,  new ReportHolder2(this, 23));
              bsdxzy.create().show();
              break;
          case 27:
        	    try {
          	      ProgressDialog bzx = ProgressDialog.show(this.main, "تقرير", "جاري عرض التقرير ...يرجي الانتظار...", true);
                  new PdfExportTask(this, bzx, 15).start();
                  } catch (Exception e) {

                  }

        	  break;
          case 28:

          	// Unlike the other report branches, this one calls a static method on QueryReportsMain
          	// with the key "custax". No progress dialog or thread is created here.
          	QueryReportsMain.startReport(this.main, "custax");

    	  break; 

      // Every action code without its own case opens the customer search dialog.
      default:
          try {
          // flagOne is set to -1 and the search text is cleared before the dialog appears. The
          // dialog therefore never opens with a leftover query or flag.
          this.main.flagOne = -1;
          this.main.customerSearch.setText("");

          try {
              // The OnShowListener must be attached before show(), or it would miss the show event
              // it reacts to. It is created with code 5 and this listener. Any exception here is
              // printed and the click ends.
              this.main.customerDialog.setOnShowListener(new DialogButtonsOnShowListener(this, 5));
              this.main.customerDialog.show();
          } catch (Exception ex) {
              ex.printStackTrace();
          }
          } catch (Exception e) {

          }
      }

   }
}
