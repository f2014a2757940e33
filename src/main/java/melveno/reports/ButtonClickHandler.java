/*
 * Routes button clicks to one of several screen actions, picked by a fixed integer code. The
 * constructor stores the code and the object it acts on. onClick casts that object to the class
 * the code expects, then does one thing: finishes the screen, opens another, shows a date picker
 * or dialog, starts a report task behind a progress dialog, or requests a permission. Code 14 runs
 * createTables instead. That method installs a database helper on a sysabout screen and then
 * brings the SQLite schema up to date through a long, ordered series of CREATE TABLE IF NOT
 * EXISTS, guarded ALTER TABLE ADD COLUMN and CREATE INDEX IF NOT EXISTS statements. Because of the
 * casts, each instance is tied to one target type, and code and target must agree.
 */
package melveno.reports;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.SQLException;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

/**
 * A single immutable listener: both fields are final and set once, so a button's behaviour is
 * fixed when the handler is built, and one instance can serve several views. The handler keeps no
 * view state. The clicked View is only passed on to createTables, and every other branch ignores
 * it.
 */
public final class ButtonClickHandler implements View.OnClickListener {
    /**
     * Selects the branch of onClick. Values 0 to 15 have their own case. Every other value,
     * negatives included, reaches the default branch, which expects a yiqckActivity. The field is
     * public, so any object given this handler, such as the report tasks, can read it.
     */
    public final int action;

    /**
     * The object the action works on, kept untyped and cast inside each branch. It must be an
     * instance of the class named in the chosen case, for example an invprintsname for action 5 or
     * a sysabout for action 14. A mismatch throws ClassCastException out of the click, except in
     * cases 3, 10 and 12, where the cast sits inside a try whose catch absorbs it.
     */
    public final Object target;

    /**
     * Stores the pair without checks. A null target or an out-of-range action is accepted here and
     * only shows its effect when the button is clicked.
     */
    public ButtonClickHandler(Object target, int action) {
        this.action = action;
        this.target = target;

    }

    /**
     * Called on the UI thread as a View.OnClickListener. Everything done directly here, including
     * the whole schema pass of action 14, blocks the screen until it returns. The report actions
     * (3, 10, 12) only open a dialog and start a task object before returning.
     */
    @Override
    public final void onClick(View view) {
        // Each case declares its own local variable, cast from target. Locals declared in a switch
        // share the switch block's scope, so every case needs a distinct name; reusing a name in
        // two cases would not compile.
        switch (action) {

            // Actions 0, 1, 2, 4, 6, 7 and 9 do the same thing and differ only in the class they
            // expect: cast, then finish. No result is set and nothing else is touched, so the
            // screen is simply closed.
            case 0:
                changecolor screen0;

                screen0 = (changecolor) target;

                screen0.finish();
                break;
            // Same close behaviour as action 0, but the target must be a changegp.
            case 1:
                changegp screen1;

                screen1 = (changegp) target;

                screen1.finish();
                break;
            // Same close behaviour, for a chgcurrency target.
            case 2:
                chgcurrency screen2;

                screen2 = (chgcurrency) target;

                screen2.finish();
                break;
            case 3:
                // The cast, the dialog and the task share one try. A wrong target type, a failure
                // to show the dialog, or a failure in the task constructor is caught below with no
                // message, so the click then appears to do nothing.
                try {
                    cusfix screen3;
                    screen3 = (cusfix) target;
                    // This four-argument ProgressDialog.show overload shows an indeterminate
                    // spinner at once, with a report title and a please-wait message, and the
                    // dialog is not cancelable by the user. Nothing in this handler keeps a
                    // reference to it after the case ends, so only the task it is handed can close
                    // it.
                    final ProgressDialog ringProgressDialog = ProgressDialog.show(screen3, "تقرير", "جاري عرض التقرير ...يرجي الانتظار...", true);

                    // The task receives three things: this handler (and through it the public
                    // target and action fields), the open dialog, and the integer 25, which is
                    // passed on unchanged.
                    final PdfExportThread3 mytask1 = new PdfExportThread3(this, ringProgressDialog, 25);
                    // start() is the only call made on the task. onClick returns right after and
                    // does not wait for it, so the UI thread is free while the dialog is showing.
                    mytask1.start();
                } catch (Exception e) {

                }
                break;
            case 4:
                // Same close behaviour, for a cusphoneActivity target.
                cusphoneActivity screen4;

                screen4 = (cusphoneActivity) target;

                screen4.finish();
                break;
            case 5:
                invprintsname screen5;
                screen5 = (invprintsname) target;
                // The Intent is built with the application context, but it is launched through the
                // invprintsname screen itself. That screen is still an activity in the current
                // task, so no NEW_TASK flag is needed here, unlike action 13.
                Intent mInt71 = new Intent(screen5.getApplicationContext(), PrintDemo.class);
                // FLAG_ACTIVITY_CLEAR_TOP: if a PrintDemo instance already sits in the back stack,
                // the activities above it are removed and that instance is brought forward,
                // instead of a second copy being stacked on top.
                mInt71.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                screen5.startActivity(mInt71);
                // finish() comes after startActivity, so the new screen is requested first.
                // invprintsname then leaves the back stack, and Back from PrintDemo does not
                // return to it.
                screen5.finish();
                break;
            case 6:
                // The local variable has the same name as its class. From here to the end of the
                // switch block the simple name means the variable, which is why the call below is
                // an instance call.
                pnoteshow pnoteshow;
                pnoteshow = (pnoteshow) target;

                pnoteshow.finish();
                break;
            case 7:
                // Same pattern as action 6: the local shares its class's name and only finish() is
                // called on it.
                qculblance qculblance;
                qculblance = (qculblance) target;

                qculblance.finish();
                break;
            case 8:
                // Action 8 leaves the screen open and asks it to show the dialog with id 1. That
                // id is the only value passed and must match whatever the safeActivity code builds
                // for it.
                safeActivity screen6;

                screen6 = (safeActivity) target;

                screen6.showDialog(1);
                break;
            case 9:
                // Same close behaviour, for a showbigimages target.
                showbigimages showbigimages1;
                showbigimages1 = (showbigimages) target;

                showbigimages1.finish();
                break;
            case 10:
                // Structured like action 3, with the same silent catch. It differs in the target
                // class (supfix), the task class and the integer code handed to the task.
                try {
                    supfix screen7;
                    screen7 = (supfix) target;
                    // A non-cancelable spinner tied to the supfix screen. As in action 3, this
                    // handler never dismisses it.
                    final ProgressDialog ringProgressDialog2 = ProgressDialog.show(screen7, "تقرير", "جاري عرض التقرير ...يرجي الانتظار...", true);

                    // PdfOpenTask2 gets this handler, the dialog and the code 2. Action 12 uses
                    // the same task class with code 6, so the integer is the only thing that tells
                    // the two starts apart.
                    final PdfOpenTask2 mytask12 = new PdfOpenTask2(this, ringProgressDialog2, 2);
                    mytask12.start();
                } catch (Exception e) {

                }
                break;
            case 11:
                SupplierDebitClickListener SupplierDebitClickListener;
                // The target here is a SupplierDebitClickListener, not a screen. The local
                // variable obscures the class name, so the next line reads the supplierScreen
                // field of that instance rather than a static member, and calls ShowDatePicker on
                // the screen it points to.
                SupplierDebitClickListener = (SupplierDebitClickListener) target;
                SupplierDebitClickListener.supplierScreen.ShowDatePicker();
                break;


            case 12:
                try {
                    // The local named supfix holds a supplier_main, not a supfix. The dialog is
                    // shown on that supplier_main screen, and the catch below swallows any cast or
                    // dialog error just as in actions 3 and 10.
                    supplier_main supfix;
                    supfix = (supplier_main) target;
                    final ProgressDialog ringProgressDialog3 = ProgressDialog.show(supfix, "تقرير", "جاري عرض التقرير ...يرجي الانتظار...", true);

                    // Same task class as action 10, but with code 6. The task receives this
                    // handler, so it can reach the supplier_main target through the public target
                    // field.
                    final PdfOpenTask2 mytask13 = new PdfOpenTask2(this, ringProgressDialog3, 6);
                    mytask13.start();
                } catch (Exception e) {

                }
                break;
            case 13:
                synctoka synctoka;
                synctoka = (synctoka) target;
                // Opens activityconecttopc with an Intent built on the application context.
                Intent mInt = new Intent(synctoka.getApplicationContext(), activityconecttopc.class);
                mInt.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // NEW_TASK together with CLEAR_TOP means that if an activityconecttopc instance is
                // already in the back stack, the activities above it are cleared and that instance
                // is reused instead of a new one being stacked.
                mInt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                synctoka.startActivity(mInt);
                // synctoka is finished right after the launch request, so Back from the new screen
                // does not return to it.
                synctoka.finish();
                break;
            case 14:
                // Runs the entire schema pass synchronously on the UI thread. The click does not
                // return until every statement in createTables has run or failed.
                createTables(view);
                break;

            case 15:
                trnsferbcs screen15;
                // Like action 11, this opens a date picker, but it is called directly on a
                // trnsferbcs target instead of through another listener's field.
                screen15 = (trnsferbcs) target;

                screen15.ShowDatePicker();
                break;
            default:
                // Reached for every action value without a case, so a wrongly numbered handler
                // ends up here and fails on this cast unless its target happens to be a
                // yiqckActivity.
                final yiqckActivity activity = (yiqckActivity) target;
                String[] PERMISSIONS = {
                        Manifest.permission.ACCESS_WIFI_STATE

                };
                // Asks for ACCESS_WIFI_STATE with request code 0. The request is asynchronous: the
                // answer arrives later in the activity's onRequestPermissionsResult with code 0,
                // not in this method.
                ActivityCompat.requestPermissions(activity, PERMISSIONS, 0);
                break;
        }
    }

    // Creates missing tables, columns and indexes; each step ignores its own SQL errors
    private void createTables(View view) {


        {
            // The cast sits outside the try below, so a target that is not a sysabout throws
            // ClassCastException straight out of onClick instead of being absorbed.
            sysabout screen = (sysabout) target;

            // This outer try ends in catch (Exception). Any failure other than an
            // android.database.SQLException inside a single step, for example a runtime exception
            // from tools, skips all remaining steps without any message. Since each later step
            // assumes the earlier ones ran, an early abort leaves the schema part-way upgraded.
            try {
                // A fresh DatabaseHelper built on this screen is installed first. The steps below
                // run on every click, so each call replaces the helper object stored before it.
                sysabout.setDbHelper(screen, new DatabaseHelper(screen));
                try {
                    // Getting a writable database is the gate for the rest of the pass. If it
                    // cannot be opened or created, nothing below is attempted.
                    sysabout.getDbHelper(screen)
                            .getWritableDatabase();
                    // The ready hook on sysabout is called only after the open has succeeded, and
                    // before any schema step runs.
                    sysabout.onDatabaseReady(screen);
                } catch (SQLException e) {
                    // Only this failure is shown to the user, as a short toast with the
                    // exception's message. The return then skips every CREATE and ALTER below, so
                    // the schema stays as it was.
                    Toast.makeText(screen.getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }


                try {

                    // Creates the settings table with its base columns only. Every later setting
                    // is appended by the guarded ALTER steps further down, and on a fresh install
                    // those ALTERs run straight after this CREATE. SQLite does not enforce VARCHAR
                    // lengths, so VARCHAR (15) accepts longer strings. BOOLEAN has NUMERIC
                    // affinity: there is no boolean storage class, and values are kept as the
                    // numbers written, such as 1 and 0.
                    screen.tools.execSQL(screen.getApplicationContext(), "CREATE TABLE IF NOT EXISTS  sys_setting_mst ( settingid   INTEGER      PRIMARY KEY AUTOINCREMENT, slang       VARCHAR, scur        VARCHAR (15), scurpart    VARCHAR (15),shopname    VARCHAR (50), opt1        BOOLEAN, opt2        BOOLEAN, opt3        BOOLEAN,opt4        BOOLEAN,opt5        BOOLEAN,syspassword VARCHAR (15), value1      VARCHAR (50),value2      VARCHAR (50), value3      VARCHAR (50) )");

                } catch (SQLException et) {
                }

                try {

                    // Both credit_date and credit_time are NOT NULL with defaults that SQLite
                    // evaluates at insert time using the 'localtime' modifier. An insert that
                    // omits them gets the device's local date and time. An insert that passes an
                    // explicit NULL violates NOT NULL and is rejected, and that error is raised by
                    // the insert, not here.
                    screen.tools.execSQL(screen.getApplicationContext(), "CREATE TABLE IF NOT EXISTS  tbl_customers_credit_mst (creditid      INTEGER PRIMARY KEY AUTOINCREMENT, debitid       INTEGER,customerid    INTEGER, invoice_no    DOUBLE,credit_amount DECIMAL,credit_date   DATE    NOT NULL DEFAULT (date(CURRENT_DATE, 'localtime') ), credit_time   TIME    NOT NULL DEFAULT (time(CURRENT_TIME, 'localtime') ) )");

                } catch (SQLException et) {
                }
                try {

                    // The debit table holds both invoice_amount and credit_amount per row.
                    // invoice_no is DOUBLE, which gives REAL affinity, so an integer such as 5 is
                    // stored as 5.0; it still compares equal to 5 in SQL.
                    screen.tools.execSQL(screen.getApplicationContext(), "CREATE TABLE IF NOT EXISTS  tbl_customers_debit_mst (debitid        INTEGER PRIMARY KEY AUTOINCREMENT,customerid     INTEGER,invoice_no     DOUBLE,invoice_amount DECIMAL,credit_amount  DECIMAL)");

                } catch (SQLException et) {
                }

                try {

                    // customername is UNIQUE, so inserting a second customer with the same name
                    // fails with a constraint error. NULL names are not caught by UNIQUE, because
                    // SQLite treats NULLs as distinct. INTEGER PRIMARY KEY ASC AUTOINCREMENT makes
                    // customerid the rowid, and ids of deleted rows are never reused.
                    screen.tools.execSQL(screen.getApplicationContext(), "CREATE TABLE IF NOT EXISTS   tbl_customers_mst (customerid      INTEGER       PRIMARY KEY ASC AUTOINCREMENT,customername    VARCHAR (200) UNIQUE,customeraddress VARCHAR (200), customermobile  VARCHAR (15), notes           VARCHAR (500),customerstatus  VARCHAR (500) )");

                } catch (SQLException et) {
                }
                try {

                    // STRING is not a recognised SQLite type name, so grouping_name gets NUMERIC
                    // affinity. A name typed as the text 200 is stored as the integer 200.
                    // Ordinary names stay text.
                    screen.tools.execSQL(screen.getApplicationContext(), "CREATE TABLE IF NOT EXISTS tbl_grouping_cod (grouping_id   INTEGER      PRIMARY KEY ASC AUTOINCREMENT,grouping_name STRING (200) NOT NULL)");

                } catch (SQLException et) {
                }
                try {

                    // Runs the same statement as the previous step. With IF NOT EXISTS, the second
                    // run does nothing once the first has created the table, and if the first
                    // failed for a persistent reason this one fails and is ignored in the same
                    // way.
                    screen.tools.execSQL(screen.getApplicationContext(), "CREATE TABLE IF NOT EXISTS tbl_grouping_cod (grouping_id   INTEGER      PRIMARY KEY ASC AUTOINCREMENT,grouping_name STRING (200) NOT NULL)");

                } catch (SQLException et) {
                }


                try {

                    // invoice_no has no UNIQUE constraint, and each row carries a single
                    // products_id with its price and quantity, so several rows can share one
                    // invoice_no. price_cost, discount, tax, pnote, expire_date and produc_disca
                    // are not listed here; the guarded ALTER steps below add them.
                    screen.tools.execSQL(screen.getApplicationContext(), "CREATE TABLE IF NOT EXISTS tbl_invoice_mst (invoice_seq      INTEGER       PRIMARY KEY ASC AUTOINCREMENT,invoice_no       DOUBLE,customerid       INTEGER, products_id      VARCHAR (25), product_price    DECIMAL,product_quantity INTEGER, invoice_date     DATE          DEFAULT (date(CURRENT_DATE, 'localtime') )   NOT NULL, invoice_time     TIME          DEFAULT (time(CURRENT_TIME, 'localtime') )   NOT NULL, invoice_type     VARCHAR (1),paid_amount      DECIMAL, remaining_amount DECIMAL,invoice_status   VARCHAR (500) )");

                } catch (SQLException et) {
                }

                try {

                    // products_id is a text primary key, not a rowid alias, so a duplicate product
                    // id is rejected. grouping_id defaults to 0 and is NOT NULL, so a product
                    // inserted without a group gets 0. Several columns use STRING and therefore
                    // NUMERIC affinity.
                    screen.tools.execSQL(screen.getApplicationContext(), "CREATE TABLE IF NOT EXISTS tbl_products_trn ( products_id      VARCHAR (25) PRIMARY KEY, product_name     STRING (200) NOT NULL,product_desc     STRING (200),product_price    DECIMAL,product_quantity INTEGER, grouping_id      INTEGER      NOT NULL DEFAULT (0),product_images   STRING (500), status  STRING (500) )");

                } catch (SQLException et) {
                }
                try {
                    // Each guarded step asks tools whether the column is already there and issues
                    // ADD COLUMN only if it is not, because SQLite rejects adding a column that
                    // already exists. On a fresh install every guard is false and every column is
                    // added. On an older database only the absent ones are added. ADD COLUMN
                    // always appends at the end, so the final column order of a table is the order
                    // of these steps.
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "tbl_products_trn", "price_cost")) {
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE tbl_products_trn   ADD COLUMN  price_cost  DECIMAL");
                    }
                } catch (SQLException et) {
                }

                try {
                    // expire_date is appended after price_cost. Existing product rows get NULL for
                    // every added column that has no default, and that includes this one.
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "tbl_products_trn", "expire_date")) {
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE tbl_products_trn   ADD COLUMN  expire_date   DATE");
                    }
                } catch (SQLException et) {
                }

                try {
                    // tax is the third appended product column. Moving this block above the
                    // expire_date block would change the column order only on databases that gain
                    // both columns in the same run.
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "tbl_products_trn", "tax")) {
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE tbl_products_trn   ADD COLUMN  tax   DECIMAL");
                    }
                } catch (SQLException et) {
                }

                try {
                    // productunit is text of up to 200 characters by declaration. As elsewhere,
                    // SQLite keeps longer values without truncating them.
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "tbl_products_trn", "productunit")) {
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE tbl_products_trn   ADD COLUMN  productunit   VARCHAR (200)");
                    }
                } catch (SQLException et) {
                }
                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "tbl_products_trn", "productbcolor")) {
                        // productbcolor is declared VARCHAR (12). TEXT affinity keeps whatever the
                        // writer stores as text.
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE tbl_products_trn   ADD COLUMN  productbcolor   VARCHAR (12)");
                    }
                } catch (SQLException et) {
                }
                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "tbl_products_trn", "product_price2")) {
                        // product_price2 and product_price3 are DECIMAL, which has NUMERIC
                        // affinity. Text such as 12.50 written here is converted and stored as the
                        // real number 12.5.
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE tbl_products_trn   ADD COLUMN  product_price2   DECIMAL");
                    }
                } catch (SQLException et) {
                }
                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "tbl_products_trn", "product_price3")) {
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE tbl_products_trn   ADD COLUMN  product_price3   DECIMAL");
                    }
                } catch (SQLException et) {
                }

                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "tbl_products_trn", "productsup_id")) {
                        // productsup_id uses the same VARCHAR (25) declaration as products_id, but
                        // it gets no key or uniqueness constraint when added this way.
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE tbl_products_trn   ADD COLUMN  productsup_id   VARCHAR (25)");
                    }
                } catch (SQLException et) {
                }

                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "tbl_products_trn", "productspack")) {
                        // productspack and procountalrt are the last appended product columns. New
                        // product columns must be added after this block to keep existing
                        // positions stable.
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE tbl_products_trn   ADD COLUMN  productspack   DECIMAL");
                    }
                } catch (SQLException et) {
                }

                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "tbl_products_trn", "procountalrt")) {
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE tbl_products_trn   ADD COLUMN  procountalrt   DECIMAL");
                    }
                } catch (SQLException et) {
                }

                try {

                    // exchangeratedate is declared DATETIME but defaults to a date-only value from
                    // date(...), so rows inserted without it hold a date with no time part.
                    screen.tools.execSQL(screen.getApplicationContext(), "CREATE TABLE IF NOT EXISTS tbl_invexchangerate_log ( id    INTEGER  PRIMARY KEY ASC AUTOINCREMENT,exchangerate  DECIMAL,exchangeratedate DATETIME DEFAULT (date(CURRENT_DATE, 'localtime') ) )");

                } catch (SQLException et) {

                }
                try {
                    // The invoice table's appended columns arrive in this order: price_cost,
                    // discount, tax, pnote, expire_date, produc_disca. The quote, pay order and
                    // deleted-invoice tables created further down list the first five in the same
                    // order directly in their CREATE statements.
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "tbl_invoice_mst", "price_cost")) {
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE tbl_invoice_mst   ADD COLUMN  price_cost  DECIMAL");
                    }
                } catch (SQLException et) {
                }
                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "tbl_invoice_mst", "discount")) {
                        // discount and tax must exist before the cusinvindx index near the end of
                        // this method, since that index names both columns. That is one reason
                        // these ALTERs come before the index step.
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE tbl_invoice_mst   ADD COLUMN  discount  DECIMAL");
                    }
                } catch (SQLException et) {
                }
                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "tbl_invoice_mst", "tax")) {
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE tbl_invoice_mst   ADD COLUMN  tax  DECIMAL");
                    }
                } catch (SQLException et) {
                }

                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "tbl_invoice_mst", "pnote")) {
                        // pnote is text of up to 200 characters by declaration. Invoice rows from
                        // before this column existed read NULL for it.
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE tbl_invoice_mst   ADD COLUMN  pnote  VARCHAR (200)");
                    }
                } catch (SQLException et) {
                }


                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "tbl_invoice_mst", "expire_date")) {
                        // expire_date is appended to invoice rows as DATE, which has NUMERIC
                        // affinity. Date text such as year-month-day strings is not a well-formed
                        // number, so it stays stored as text.
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE tbl_invoice_mst   ADD COLUMN   expire_date  DATE ");
                    }
                } catch (SQLException et) {
                }
                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "tbl_invoice_mst", "produc_disca")) {
                        // produc_disca is the last appended invoice column. The quote, pay order
                        // and deleted-invoice tables do not contain it.
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE tbl_invoice_mst   ADD COLUMN  produc_disca   DECIMAL");
                    }
                } catch (SQLException et) {
                }


                try {

                    // The quote table is created with its full column list, which ends with
                    // price_cost, discount, tax, pnote and expire_date in that order. No ALTER
                    // steps are needed for it.
                    screen.tools.execSQL(screen.getApplicationContext(), "CREATE TABLE IF NOT EXISTS  tbl_quoteinvoice_mst (invoice_seq      INTEGER       PRIMARY KEY ASC AUTOINCREMENT,invoice_no       DOUBLE, customerid       INTEGER, products_id      VARCHAR (25), product_price    DECIMAL,product_quantity INTEGER, invoice_date     DATE          DEFAULT (date(CURRENT_DATE, 'localtime') )     NOT NULL, invoice_time     TIME          DEFAULT (time(CURRENT_TIME, 'localtime') )    NOT NULL,  invoice_type     VARCHAR (1), paid_amount      DECIMAL,remaining_amount DECIMAL,invoice_status   VARCHAR (500), price_cost       DECIMAL, discount         DECIMAL, tax              DECIMAL, pnote            VARCHAR (200), expire_date      DATE) ");

                } catch (SQLException et) {

                }
                try {

                    // Same column list as the base tbl_invoiceExtra_mst created later in this
                    // method. The columns later appended to that table, from cusoldbln through
                    // invuuid, are not added here.
                    screen.tools.execSQL(screen.getApplicationContext(), "CREATE TABLE IF NOT EXISTS  tbl_quoteinvoiceExtra_mst ( invoiceExtra_seq      INTEGER       PRIMARY KEY ASC AUTOINCREMENT,invoice_no       DOUBLE,customerid       INTEGER,invoice_date     DATE          DEFAULT (date(CURRENT_DATE, 'localtime') )  NOT NULL,invoice_time     TIME          DEFAULT (time(CURRENT_TIME, 'localtime') )  NOT NULL, invoice_type     VARCHAR (1),paid_amount      DECIMAL, remaining_amount DECIMAL,invoice_status   VARCHAR (500),discount         DECIMAL,invoice_note            VARCHAR (200))");

                } catch (SQLException et) {

                }

                // Order


                try {

                    // The pay order table repeats the quote table's full column list, so both have
                    // the same layout from creation.
                    screen.tools.execSQL(screen.getApplicationContext(), "CREATE TABLE IF NOT EXISTS  tbl_payorder_mst (invoice_seq      INTEGER       PRIMARY KEY ASC AUTOINCREMENT,invoice_no       DOUBLE, customerid       INTEGER, products_id      VARCHAR (25), product_price    DECIMAL,product_quantity INTEGER, invoice_date     DATE          DEFAULT (date(CURRENT_DATE, 'localtime') )     NOT NULL, invoice_time     TIME          DEFAULT (time(CURRENT_TIME, 'localtime') )    NOT NULL,  invoice_type     VARCHAR (1), paid_amount      DECIMAL,remaining_amount DECIMAL,invoice_status   VARCHAR (500), price_cost       DECIMAL, discount         DECIMAL, tax              DECIMAL, pnote            VARCHAR (200), expire_date      DATE) ");

                } catch (SQLException et) {

                }
                try {

                    // The pay order header table has the same columns as the quote header table.
                    screen.tools.execSQL(screen.getApplicationContext(), "CREATE TABLE IF NOT EXISTS  tbl_payorderExtra_mst ( invoiceExtra_seq      INTEGER       PRIMARY KEY ASC AUTOINCREMENT,invoice_no       DOUBLE,customerid       INTEGER,invoice_date     DATE          DEFAULT (date(CURRENT_DATE, 'localtime') )  NOT NULL,invoice_time     TIME          DEFAULT (time(CURRENT_TIME, 'localtime') )  NOT NULL, invoice_type     VARCHAR (1),paid_amount      DECIMAL, remaining_amount DECIMAL,invoice_status   VARCHAR (500),discount         DECIMAL,invoice_note            VARCHAR (200))");

                } catch (SQLException et) {

                }


                try {
                    // logoimage is a BLOB column, whose affinity is BLOB (none), so the stored
                    // bytes are kept exactly as written. Like all settings columns added here, it
                    // is NULL in existing settings rows until written.
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "sys_setting_mst", "logoimage")) {
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE sys_setting_mst ADD COLUMN    logoimage   BLOB");
                    }
                } catch (SQLException et) {
                }

                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "sys_setting_mst", "logopos")) {
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE sys_setting_mst ADD COLUMN    logopos   VARCHAR (1)");
                    }
                } catch (SQLException et) {
                }

                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "sys_setting_mst", "safev1")) {
                        // safev1 through safev5 are five separate BOOLEAN columns added in
                        // numbered order. Each guard checks only its own column, so a database
                        // that already has some of them gains just the rest.
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE sys_setting_mst ADD COLUMN    safev1   BOOLEAN");
                    }
                } catch (SQLException et) {
                }
                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "sys_setting_mst", "safev2")) {
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE sys_setting_mst ADD COLUMN    safev2   BOOLEAN");
                    }
                } catch (SQLException et) {
                }

                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "sys_setting_mst", "safev3")) {
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE sys_setting_mst ADD COLUMN    safev3   BOOLEAN");
                    }
                } catch (SQLException et) {
                }

                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "sys_setting_mst", "safev4")) {
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE sys_setting_mst ADD COLUMN    safev4   BOOLEAN");
                    }
                } catch (SQLException et) {
                }

                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "sys_setting_mst", "safev5")) {
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE sys_setting_mst ADD COLUMN    safev5   BOOLEAN");
                    }
                } catch (SQLException et) {
                }

                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "sys_setting_mst", "opt6")) {
                        // opt6 continues the opt1 to opt5 series from the CREATE statement, but it
                        // is appended after the safev columns, so it does not sit next to them in
                        // the column order.
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE sys_setting_mst ADD COLUMN    opt6   BOOLEAN");
                    }
                } catch (SQLException et) {
                }

                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "sys_setting_mst", "syspassword2")) {
                        // syspassword2 is a second VARCHAR (15) column beside syspassword from the
                        // CREATE statement. It starts as NULL on upgraded databases.
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE sys_setting_mst ADD COLUMN    syspassword2   VARCHAR (15)");
                    }
                } catch (SQLException et) {
                }


                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "sys_setting_mst", "shopnameaddress")) {
                        // shopnameaddress and shopnamephone are both declared VARCHAR (50) and
                        // appended one after the other.
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE sys_setting_mst ADD COLUMN    shopnameaddress   VARCHAR (50)");
                    }
                } catch (SQLException et) {
                }
                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "sys_setting_mst", "shopnamephone")) {
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE sys_setting_mst ADD COLUMN    shopnamephone   VARCHAR (50)");
                    }
                } catch (SQLException et) {
                }


                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "sys_setting_mst", "userrights")) {
                        // userrights, procol and the flags that follow are each added
                        // independently. A failure on one is ignored and the next is still tried.
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE sys_setting_mst ADD COLUMN    userrights   VARCHAR (50)");
                    }
                } catch (SQLException et) {
                }

                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "sys_setting_mst", "procol")) {
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE sys_setting_mst ADD COLUMN    procol   VARCHAR (3)");
                    }
                } catch (SQLException et) {
                }
                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "sys_setting_mst", "outofstock")) {
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE sys_setting_mst ADD COLUMN    outofstock   BOOLEAN");
                    }
                } catch (SQLException et) {
                }

                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "sys_setting_mst", "reprodect")) {
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE sys_setting_mst ADD COLUMN    reprodect   BOOLEAN");
                    }
                } catch (SQLException et) {
                }


                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "sys_setting_mst", "showcost")) {
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE sys_setting_mst ADD COLUMN    showcost   BOOLEAN");
                    }
                } catch (SQLException et) {
                }

                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "sys_setting_mst", "allowcost")) {
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE sys_setting_mst ADD COLUMN    allowcost   BOOLEAN");
                    }
                } catch (SQLException et) {
                }
                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "sys_setting_mst", "alertpdate")) {
                        // alertpdate and alertpcount are declared VARCHAR (10), which gives TEXT
                        // affinity. A number written to them, such as 7, is stored as the text 7.
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE sys_setting_mst ADD COLUMN    alertpdate   VARCHAR (10)");
                    }
                } catch (SQLException et) {
                }


                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "sys_setting_mst", "alertpcount")) {
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE sys_setting_mst ADD COLUMN    alertpcount   VARCHAR (10)");
                    }
                } catch (SQLException et) {
                }
                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "sys_setting_mst", "curnumb")) {
                        // curnumb is VARCHAR (3), so like procol it holds text. Comparisons made
                        // against it in SQL are made against text, not numbers.
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE sys_setting_mst ADD COLUMN    curnumb   VARCHAR (3)");
                    }
                } catch (SQLException et) {
                }
                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "sys_setting_mst", "usaledate")) {
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE sys_setting_mst ADD COLUMN    usaledate   BOOLEAN");
                    }
                } catch (SQLException et) {
                }
                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "sys_setting_mst", "showpaid")) {
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE sys_setting_mst ADD COLUMN    showpaid   BOOLEAN");
                    }
                } catch (SQLException et) {
                }
                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "sys_setting_mst", "canpaid")) {
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE sys_setting_mst ADD COLUMN    canpaid   BOOLEAN");
                    }
                } catch (SQLException et) {
                }

                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "sys_setting_mst", "showimage")) {
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE sys_setting_mst ADD COLUMN    showimage   BOOLEAN");
                    }
                } catch (SQLException et) {
                }
                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "sys_setting_mst", "imagesize")) {
                        // imagesize and passstatus are VARCHAR (3) columns placed among BOOLEAN
                        // flags. Their type follows the declaration, not their neighbours.
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE sys_setting_mst ADD COLUMN    imagesize   VARCHAR (3)");
                    }
                } catch (SQLException et) {
                }
                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "sys_setting_mst", "showinvno")) {
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE sys_setting_mst ADD COLUMN    showinvno   BOOLEAN");
                    }
                } catch (SQLException et) {
                }
                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "sys_setting_mst", "showlistprice")) {
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE sys_setting_mst ADD COLUMN    showlistprice   BOOLEAN");
                    }
                } catch (SQLException et) {
                }
                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "sys_setting_mst", "passstatus")) {
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE sys_setting_mst ADD COLUMN    passstatus   VARCHAR (3)");
                    }
                } catch (SQLException et) {
                }
                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "sys_setting_mst", "uintprice")) {
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE sys_setting_mst ADD COLUMN    uintprice   BOOLEAN");
                    }
                } catch (SQLException et) {
                }
                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "sys_setting_mst", "uintprices")) {
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE sys_setting_mst ADD COLUMN    uintprices   BOOLEAN");
                    }
                } catch (SQLException et) {
                }
                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "sys_setting_mst", "chgcurrency")) {
                        // This settings flag is named chgcurrency, like the tbl_chgcurrency_cod
                        // table created later and the columns added to the header tables. Here it
                        // is only a BOOLEAN column of sys_setting_mst.
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE sys_setting_mst ADD COLUMN    chgcurrency   BOOLEAN");
                    }
                } catch (SQLException et) {
                }
                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "sys_setting_mst", "lockfinger")) {
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE sys_setting_mst ADD COLUMN    lockfinger   BOOLEAN");
                    }
                } catch (SQLException et) {
                }
                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "sys_setting_mst", "addtobln")) {
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE sys_setting_mst ADD COLUMN    addtobln   BOOLEAN");
                    }
                } catch (SQLException et) {
                }
                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "sys_setting_mst", "curcount")) {
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE sys_setting_mst ADD COLUMN    curcount   BOOLEAN");
                    }
                } catch (SQLException et) {
                }
                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "sys_setting_mst", "showava")) {
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE sys_setting_mst ADD COLUMN    showava   BOOLEAN");
                    }
                } catch (SQLException et) {
                }

                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "sys_setting_mst", "allowfs")) {
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE sys_setting_mst ADD COLUMN    allowfs   BOOLEAN");
                    }
                } catch (SQLException et) {
                }

                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "sys_setting_mst", "taxno")) {
                        // taxno, sysccode and comrnumbr are text settings appended after the
                        // flags. Upgraded databases read NULL from them until they are set.
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE sys_setting_mst ADD COLUMN    taxno   VARCHAR (50)");
                    }
                } catch (SQLException et) {
                }

                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "sys_setting_mst", "sysccode")) {
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE sys_setting_mst ADD COLUMN    sysccode   VARCHAR (10)");
                    }
                } catch (SQLException et) {
                }


                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "sys_setting_mst", "tottocount")) {
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE sys_setting_mst ADD COLUMN    tottocount   BOOLEAN");
                    }
                } catch (SQLException et) {
                }

                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "sys_setting_mst", "comrnumbr")) {
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE sys_setting_mst ADD COLUMN    comrnumbr   VARCHAR (50)");
                    }
                } catch (SQLException et) {
                }


                try {
                    // The customer credit table, created near the top, gains credittype,
                    // receiptno, receiptnotes and paidtype in this order. The supplier credit
                    // table below gains the same four columns in the same order.
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "tbl_customers_credit_mst", "credittype")) {
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE tbl_customers_credit_mst ADD COLUMN    credittype   VARCHAR (3)");
                    }
                } catch (SQLException et) {
                }

                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "tbl_customers_credit_mst", "receiptno")) {
                        // receiptno is DECIMAL, so a receipt number written as the text 15 is
                        // stored as the integer 15.
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE tbl_customers_credit_mst ADD COLUMN    receiptno   DECIMAL");
                    }
                } catch (SQLException et) {
                }
                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "tbl_customers_credit_mst", "receiptnotes")) {
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE tbl_customers_credit_mst ADD COLUMN    receiptnotes   VARCHAR (1000)");
                    }
                } catch (SQLException et) {
                }


                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "tbl_customers_credit_mst", "paidtype")) {
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE tbl_customers_credit_mst ADD COLUMN    paidtype   VARCHAR (1)");
                    }
                } catch (SQLException et) {
                }


                try {
                    // debt_balance and credit_balance have no default, so existing customers hold
                    // NULL in both. In SQL, NULL plus 5 is NULL, so any query that sums or adds to
                    // these columns sees NULL for such rows until they are set.
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "tbl_customers_mst", "debt_balance")) {
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE tbl_customers_mst ADD COLUMN    debt_balance   DECIMAL");
                    }
                } catch (SQLException et) {
                }
                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "tbl_customers_mst", "credit_balance")) {
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE tbl_customers_mst ADD COLUMN    credit_balance   DECIMAL");
                    }
                } catch (SQLException et) {
                }

                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "tbl_customers_mst", "credit_days")) {
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE tbl_customers_mst ADD COLUMN    credit_days   DECIMAL DEFAULT (0)");
                    }
                } catch (SQLException et) {
                }


                try {
                    // customerbr, customertaxno and customerbrid are appended customer fields.
                    // Declared lengths are not enforced.
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "tbl_customers_mst", "customerbr")) {
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE tbl_customers_mst ADD COLUMN    customerbr   VARCHAR (25)");
                    }
                } catch (SQLException et) {
                }
                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "tbl_customers_mst", "customertaxno")) {
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE tbl_customers_mst ADD COLUMN    customertaxno   VARCHAR (50)");
                    }
                } catch (SQLException et) {
                }
                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "tbl_customers_mst", "customerbrid")) {
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE tbl_customers_mst ADD COLUMN    customerbrid   VARCHAR (50)");
                    }
                } catch (SQLException et) {
                }
                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "tbl_customers_mst", "customerplist")) {
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE tbl_customers_mst ADD COLUMN    customerplist   VARCHAR (1)");
                    }
                } catch (SQLException et) {
                }
                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "tbl_customers_mst", "buyerIDType")) {
                        // The buyer identity and address fields are six VARCHAR (500) columns
                        // appended in this order: buyerIDType, buyerID, buyerCity,
                        // buyerPostalZone, buyerstreetname, buyerbuildingnumber.
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE tbl_customers_mst ADD COLUMN    buyerIDType   VARCHAR (500)");
                    }
                } catch (SQLException et) {
                }
                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "tbl_customers_mst", "buyerID")) {
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE tbl_customers_mst ADD COLUMN    buyerID   VARCHAR (500)");
                    }
                } catch (SQLException et) {
                }
                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "tbl_customers_mst", "buyerCity")) {
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE tbl_customers_mst ADD COLUMN    buyerCity   VARCHAR (500)");
                    }
                } catch (SQLException et) {
                }
                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "tbl_customers_mst", "buyerPostalZone")) {
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE tbl_customers_mst ADD COLUMN    buyerPostalZone   VARCHAR (500)");
                    }
                } catch (SQLException et) {
                }
                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "tbl_customers_mst", "buyerstreetname")) {
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE tbl_customers_mst ADD COLUMN    buyerstreetname   VARCHAR (500)");
                    }
                } catch (SQLException et) {
                }

                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "tbl_customers_mst", "buyerbuildingnumber")) {
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE tbl_customers_mst ADD COLUMN    buyerbuildingnumber   VARCHAR (500)");
                    }
                } catch (SQLException et) {
                }


                try {

                    // suppliername is UNIQUE, like customername, so a second supplier with the
                    // same name is rejected on insert. supplierid is an AUTOINCREMENT rowid.
                    screen.tools.execSQL(screen.getApplicationContext(), "CREATE TABLE IF NOT EXISTS tbl_supplier_mst (    supplierid      INTEGER       PRIMARY KEY ASC AUTOINCREMENT, suppliername    VARCHAR (200) UNIQUE,    supplieraddress VARCHAR (200),  suppliermobile  VARCHAR (15), notes  VARCHAR (500),supplierstatus  VARCHAR (500))");

                } catch (SQLException et) {
                }

                try {
                    // The supplier table gains debt_balance, suppliertaxno and supplierbrid in
                    // that order. Existing rows hold NULL in each.
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "tbl_supplier_mst", "debt_balance")) {
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE tbl_supplier_mst ADD COLUMN    debt_balance   DECIMAL");
                    }
                } catch (SQLException et) {
                }


                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "tbl_supplier_mst", "suppliertaxno")) {
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE tbl_supplier_mst ADD COLUMN    suppliertaxno   VARCHAR (50)");
                    }
                } catch (SQLException et) {
                }
                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "tbl_supplier_mst", "supplierbrid")) {
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE tbl_supplier_mst ADD COLUMN    supplierbrid   VARCHAR (50)");
                    }
                } catch (SQLException et) {
                }

                try {

                    // The supplier debit table has the same layout as the customer debit table,
                    // with supplierid in place of customerid.
                    screen.tools.execSQL(screen.getApplicationContext(), "CREATE TABLE IF NOT EXISTS tbl_supplier_debit_mst ( debitid INTEGER PRIMARY KEY AUTOINCREMENT, supplierid     INTEGER,    invoice_no     DOUBLE,    invoice_amount DECIMAL,    credit_amount  DECIMAL)");

                } catch (SQLException et) {
                }

                try {

                    // The supplier credit table mirrors the customer credit table, with the same
                    // NOT NULL local date and time defaults.
                    screen.tools.execSQL(screen.getApplicationContext(), "CREATE TABLE IF NOT EXISTS tbl_supplier_credit_mst ( creditid      INTEGER PRIMARY KEY AUTOINCREMENT, debitid       INTEGER, supplierid    INTEGER,invoice_no    DOUBLE, credit_amount DECIMAL, credit_date   DATE    NOT NULL  DEFAULT (date(CURRENT_DATE, 'localtime') ), credit_time   TIME    NOT NULL     DEFAULT (time(CURRENT_TIME, 'localtime')))");

                } catch (SQLException et) {
                }
                try {
                    // credittype, receiptno, receiptnotes and paidtype are added to supplier
                    // credits in the same order as for customer credits, so both tables end with
                    // the same four columns.
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "tbl_supplier_credit_mst", "credittype")) {
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE tbl_supplier_credit_mst ADD COLUMN    credittype   VARCHAR (3)");
                    }
                } catch (SQLException et) {
                }
                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "tbl_supplier_credit_mst", "receiptno")) {
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE tbl_supplier_credit_mst ADD COLUMN    receiptno   DECIMAL");
                    }
                } catch (SQLException et) {
                }
                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "tbl_supplier_credit_mst", "receiptnotes")) {
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE tbl_supplier_credit_mst ADD COLUMN    receiptnotes   VARCHAR (1000)");
                    }
                } catch (SQLException et) {
                }


                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "tbl_supplier_credit_mst", "paidtype")) {
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE tbl_supplier_credit_mst ADD COLUMN    paidtype   VARCHAR (1)");
                    }
                } catch (SQLException et) {
                }
                try {

                    // The purchases table keeps both invoice_no and purchases_invno, neither of
                    // them unique. Its base column list ends at invoice_status.
                    screen.tools.execSQL(screen.getApplicationContext(), "CREATE TABLE IF NOT EXISTS tbl_purchases_mst (   invoice_seq      INTEGER       PRIMARY KEY ASC AUTOINCREMENT,   invoice_no       DOUBLE ,purchases_invno    DOUBLE, supplierid       INTEGER,  products_id      VARCHAR (25),  product_price    DECIMAL, product_quantity INTEGER,  invoice_date     DATE          DEFAULT (date(CURRENT_DATE, 'localtime') )   NOT NULL,   invoice_time     TIME          DEFAULT (time(CURRENT_TIME, 'localtime') )   NOT NULL,  invoice_type     VARCHAR (1),   paid_amount      DECIMAL,  remaining_amount DECIMAL, invoice_status   VARCHAR (500) )");

                } catch (SQLException et) {
                }


                try {
                    // tax is appended first and discount second. This makes the table end with
                    // tax, discount, which is also how tbl_purchasesorder_mst,
                    // tbl_purchasesexstore_mst and tbl_purchasesdelete_mst are declared below.
                    // Swapping these two steps would break that match on fresh installs.
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "tbl_purchases_mst", "tax")) {
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE tbl_purchases_mst   ADD COLUMN  tax  DECIMAL");
                    }
                } catch (SQLException et) {
                }

                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "tbl_purchases_mst", "discount")) {
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE tbl_purchases_mst   ADD COLUMN  discount  DECIMAL");
                    }
                } catch (SQLException et) {
                }


                try {

                    // The purchase order table is created with tax and discount already in its
                    // column list, so it needs no ALTER steps.
                    screen.tools.execSQL(screen.getApplicationContext(), "CREATE TABLE IF NOT EXISTS  tbl_purchasesorder_mst (invoice_seq      INTEGER       PRIMARY KEY ASC AUTOINCREMENT,invoice_no       DOUBLE,purchases_invno  DOUBLE,supplierid       INTEGER,products_id      VARCHAR (25),product_price    DECIMAL,product_quantity INTEGER,invoice_date     DATE          DEFAULT (date(CURRENT_DATE, 'localtime') )  NOT NULL,invoice_time     TIME          DEFAULT (time(CURRENT_TIME, 'localtime') )  NOT NULL,invoice_type     VARCHAR (1),paid_amount      DECIMAL,remaining_amount DECIMAL,invoice_status   VARCHAR (500),tax              DECIMAL,discount         DECIMAL)");

                } catch (SQLException et) {

                }

                try {

                    // The purchasesexstore table has the same layout as the purchase order table.
                    screen.tools.execSQL(screen.getApplicationContext(), "CREATE TABLE IF NOT EXISTS  tbl_purchasesexstore_mst (invoice_seq      INTEGER       PRIMARY KEY ASC AUTOINCREMENT,invoice_no       DOUBLE,purchases_invno  DOUBLE,supplierid       INTEGER,products_id      VARCHAR (25),product_price    DECIMAL,product_quantity INTEGER,invoice_date     DATE          DEFAULT (date(CURRENT_DATE, 'localtime') )  NOT NULL,invoice_time     TIME          DEFAULT (time(CURRENT_TIME, 'localtime') )  NOT NULL,invoice_type     VARCHAR (1),paid_amount      DECIMAL,remaining_amount DECIMAL,invoice_status   VARCHAR (500),tax              DECIMAL,discount         DECIMAL)");

                } catch (SQLException et) {

                }
                try {

                    // The return invoice base columns end with price_cost, discount. The ALTERs
                    // below then append tax, pnote, invoiceold_no, trnsstatus, invuuid,
                    // produc_disca and expire_date in that order, which differs from the order
                    // used for tbl_invoice_mst.
                    screen.tools.execSQL(screen.getApplicationContext(), "CREATE TABLE IF NOT EXISTS  tbl_returninvoice_mst ( invoice_seq      INTEGER       PRIMARY KEY ASC AUTOINCREMENT,    invoice_no       DOUBLE,    customerid       INTEGER,    products_id      VARCHAR (25),    product_price    DECIMAL,    product_quantity INTEGER,    invoice_date     DATE          DEFAULT (date(CURRENT_DATE, 'localtime') )      NOT NULL,    invoice_time     TIME          DEFAULT (time(CURRENT_TIME, 'localtime') )     NOT NULL,    invoice_type     VARCHAR (1), paid_amount      DECIMAL, remaining_amount DECIMAL, invoice_status   VARCHAR (500),price_cost  DECIMAL,discount  DECIMAL )");

                } catch (SQLException et) {

                }

                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "tbl_returninvoice_mst", "tax")) {
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE tbl_returninvoice_mst   ADD COLUMN  tax  DECIMAL");
                    }
                } catch (SQLException et) {
                }

                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "tbl_returninvoice_mst", "pnote")) {
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE tbl_returninvoice_mst   ADD COLUMN  pnote  VARCHAR (200)");
                    }
                } catch (SQLException et) {
                }

                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "tbl_returninvoice_mst", "invoiceold_no")) {
                        // invoiceold_no is appended as DECIMAL, so an integer invoice number stays
                        // an integer here. In the DOUBLE invoice_no columns, by contrast, the same
                        // number is stored as a real.
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE tbl_returninvoice_mst   ADD COLUMN  invoiceold_no  DECIMAL");
                    }
                } catch (SQLException et) {
                }

                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "tbl_returninvoice_mst", "trnsstatus")) {
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE tbl_returninvoice_mst ADD COLUMN    trnsstatus   VARCHAR (1)");
                    }
                } catch (SQLException et) {
                }

                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "tbl_returninvoice_mst", "invuuid")) {
                        // trnsstatus and invuuid are added to returns here, and in the same order
                        // to tbl_invoiceExtra_mst further down.
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE tbl_returninvoice_mst ADD COLUMN    invuuid   VARCHAR (1000)");
                    }
                } catch (SQLException et) {
                }


                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "tbl_returninvoice_mst", "produc_disca")) {
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE tbl_returninvoice_mst ADD COLUMN    produc_disca   DECIMAL");
                    }
                } catch (SQLException et) {
                }


                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "tbl_returninvoice_mst", "expire_date")) {
                        // expire_date is the last column appended to return invoices, coming after
                        // produc_disca. On tbl_invoice_mst it comes before produc_disca.
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE tbl_returninvoice_mst   ADD COLUMN   expire_date  DATE ");
                    }
                } catch (SQLException et) {
                }

                try {

                    // The purchase return table is created with tax as its last base column.
                    // discount and invoiceold_no are appended after it, so its tail is tax,
                    // discount, invoiceold_no.
                    screen.tools.execSQL(screen.getApplicationContext(), "CREATE TABLE IF NOT EXISTS  tbl_returninvoicep_mst (invoice_seq      INTEGER       PRIMARY KEY ASC AUTOINCREMENT,  invoice_no       DOUBLE,   purchases_invno  DOUBLE,    supplierid       INTEGER,    products_id      VARCHAR (25),    product_price    DECIMAL,    product_quantity INTEGER,    invoice_date     DATE          DEFAULT (date(CURRENT_DATE, 'localtime') )    NOT NULL,    invoice_time     TIME          DEFAULT (time(CURRENT_TIME, 'localtime') )    NOT NULL,    invoice_type     VARCHAR (1),    paid_amount      DECIMAL,    remaining_amount DECIMAL,    invoice_status   VARCHAR (500),    tax  DECIMAL)");

                } catch (SQLException et) {
                }
                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "tbl_returninvoicep_mst", "discount")) {
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE tbl_returninvoicep_mst   ADD COLUMN  discount  DECIMAL");
                    }
                } catch (SQLException et) {
                }

                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "tbl_returninvoicep_mst", "invoiceold_no")) {
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE tbl_returninvoicep_mst   ADD COLUMN  invoiceold_no  DECIMAL");
                    }
                } catch (SQLException et) {
                }


                try {

                    // Expenditure rows get local date and time defaults, as the invoice tables do.
                    // expenditureid has no key constraint.
                    screen.tools.execSQL(screen.getApplicationContext(), "CREATE TABLE IF NOT EXISTS tbl_expenditure_mst ( expenditure_seq    INTEGER       PRIMARY KEY ASC AUTOINCREMENT,  expenditureid      INTEGER, paid_amount     DECIMAL,    expenditure_date   DATE      DEFAULT (date(CURRENT_DATE, 'localtime') )   NOT NULL,  expenditure_time   TIME        DEFAULT (time(CURRENT_TIME, 'localtime') )    NOT NULL,    expenditure_status VARCHAR (500))");

                } catch (SQLException et) {
                }

                try {

                    // The expenditure code table has its own AUTOINCREMENT expenditure_seq,
                    // separate from the one in tbl_expenditure_mst.
                    screen.tools.execSQL(screen.getApplicationContext(), "CREATE TABLE IF NOT EXISTS tbl_expenditure_cod ( expenditure_seq    INTEGER   PRIMARY KEY ASC AUTOINCREMENT,  expendituretxt     VARCHAR (200), expenditure_status VARCHAR (500))");

                } catch (SQLException et) {
                }

                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "tbl_expenditure_mst", "extranote")) {
                        // extranote is the only column appended to expenditures. Older rows read
                        // NULL.
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE tbl_expenditure_mst   ADD COLUMN  extranote  VARCHAR (200)");
                    }
                } catch (SQLException et) {
                }

                try {

                    // The safe table keeps open_amount, debt_amount and credit_amount per row,
                    // with the usual NOT NULL local date and time defaults.
                    screen.tools.execSQL(screen.getApplicationContext(), "CREATE TABLE IF NOT EXISTS tbl_safe_mst (    safe_seq      INTEGER       PRIMARY KEY ASC AUTOINCREMENT,  open_amount      DECIMAL,  debt_amount      DECIMAL,  credit_amount    DECIMAL,    safe_date     DATE          DEFAULT (date(CURRENT_DATE, 'localtime') )     NOT NULL,    safe_time     TIME          DEFAULT (time(CURRENT_TIME, 'localtime') )   NOT NULL,    notes VARCHAR (200),    safe_status   VARCHAR (500))");

                } catch (SQLException et) {
                }

                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "tbl_safe_mst", "invoice_no")) {
                        // invoice_no and invoicep_no are appended as DOUBLE, so both store whole
                        // numbers as reals, for example 12 is stored as 12.0.
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE tbl_safe_mst ADD COLUMN    invoice_no   DOUBLE");
                    }
                } catch (SQLException et) {
                }
                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "tbl_safe_mst", "invoicep_no")) {
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE tbl_safe_mst ADD COLUMN    invoicep_no   DOUBLE");
                    }
                } catch (SQLException et) {
                }

                try {

                    // taxper is INTEGER, so a rate written as 15 stays 15. A value such as 7.5 is
                    // kept as a real, because INTEGER affinity only converts values that are exact
                    // integers.
                    screen.tools.execSQL(screen.getApplicationContext(), "CREATE TABLE IF NOT EXISTS tbl_tax_cod (  taxid   INTEGER       PRIMARY KEY AUTOINCREMENT,   taxname VARCHAR (100),   taxcode VARCHAR (5),   taxper  INTEGER,    taxtype VARCHAR (1),   tax1    VARCHAR (10),   tax2    VARCHAR (10) )");

                } catch (SQLException et) {
                }
                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "tbl_tax_cod", "taxinvo")) {
                        // taxinvo and taxin are the two flags appended to the tax table, in that
                        // order.
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE tbl_tax_cod ADD COLUMN    taxinvo   BOOLEAN");
                    }
                } catch (SQLException et) {
                }

                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "tbl_tax_cod", "taxin")) {
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE tbl_tax_cod ADD COLUMN    taxin   BOOLEAN");
                    }
                } catch (SQLException et) {
                }


                try {

                    // The printer table starts with eleven columns; all later printer settings are
                    // appended below. hex is BOOLEAN, and invnum is INTEGER.
                    screen.tools.execSQL(screen.getApplicationContext(), "CREATE TABLE IF NOT EXISTS tbl_printer_mst (    id          INTEGER       PRIMARY KEY AUTOINCREMENT,    printertype VARCHAR (1),    printerip   VARCHAR (15),    printerport VARCHAR (15),    pagesize    VARCHAR (1),    hex         BOOLEAN,    invnum      INTEGER,    notes       VARCHAR (200),    col1        VARCHAR,    col2        VARCHAR,    col3        VARCHAR)");

                } catch (SQLException et) {
                }

                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "tbl_printer_mst", "notesa4")) {
                        // notesa4 is VARCHAR (500), and a4npos is appended after it as DOUBLE, so
                        // a whole number written there is stored as a real.
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE tbl_printer_mst ADD COLUMN    notesa4   VARCHAR (500)");
                    }
                } catch (SQLException et) {
                }

                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "tbl_printer_mst", "a4npos")) {
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE tbl_printer_mst ADD COLUMN    a4npos   DOUBLE");
                    }
                } catch (SQLException et) {
                }
                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "tbl_printer_mst", "cusolddeb")) {
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE tbl_printer_mst ADD COLUMN    cusolddeb   BOOLEAN");
                    }
                } catch (SQLException et) {
                }

                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "tbl_printer_mst", "p58inv")) {
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE tbl_printer_mst ADD COLUMN    p58inv   BOOLEAN");
                    }
                } catch (SQLException et) {
                }


                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "tbl_printer_mst", "showdate")) {
                        // showdate is followed by fontsize, rightm and bottomm. The last three are
                        // DOUBLE, so whole numbers written to them come back as reals, for example
                        // 12 as 12.0.
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE tbl_printer_mst ADD COLUMN    showdate   BOOLEAN");
                    }
                } catch (SQLException et) {
                }

                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "tbl_printer_mst", "fontsize")) {
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE tbl_printer_mst ADD COLUMN    fontsize   DOUBLE");
                    }
                } catch (SQLException et) {
                }

                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "tbl_printer_mst", "rightm")) {
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE tbl_printer_mst ADD COLUMN    rightm   DOUBLE");
                    }
                } catch (SQLException et) {
                }

                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "tbl_printer_mst", "bottomm")) {
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE tbl_printer_mst ADD COLUMN    bottomm   DOUBLE");
                    }
                } catch (SQLException et) {
                }


                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "tbl_printer_mst", "showpno")) {
                        // showpno and shownotes are BOOLEAN printer flags. Like all columns added
                        // here without a default, they are NULL on existing rows rather than
                        // false.
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE tbl_printer_mst ADD COLUMN    showpno   BOOLEAN");
                    }
                } catch (SQLException et) {
                }

                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "tbl_printer_mst", "shownotes")) {
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE tbl_printer_mst ADD COLUMN    shownotes   BOOLEAN");
                    }
                } catch (SQLException et) {
                }


                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "tbl_printer_mst", "senda4")) {
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE tbl_printer_mst ADD COLUMN    senda4   BOOLEAN");
                    }
                } catch (SQLException et) {
                }

                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "tbl_printer_mst", "printas")) {
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE tbl_printer_mst ADD COLUMN    printas   BOOLEAN");
                    }
                } catch (SQLException et) {
                }

                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "tbl_printer_mst", "opencash")) {
                        // opencash and pcut are VARCHAR (3), so they store text, not flags.
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE tbl_printer_mst ADD COLUMN    opencash   VARCHAR (3)");
                    }
                } catch (SQLException et) {
                }

                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "tbl_printer_mst", "pcut")) {
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE tbl_printer_mst ADD COLUMN    pcut   VARCHAR (3)");
                    }
                } catch (SQLException et) {
                }


                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "tbl_printer_mst", "pname")) {
                        // pname is the printer column declared for up to 200 characters of text.
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE tbl_printer_mst ADD COLUMN    pname   VARCHAR (200)");
                    }
                } catch (SQLException et) {
                }


                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "tbl_printer_mst", "showqr")) {
                        // showqr is appended before showpimg and col1bar further down. Because of
                        // that, showqr comes before them in column order on fresh installs.
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE tbl_printer_mst ADD COLUMN    showqr   BOOLEAN");
                    }
                } catch (SQLException et) {
                }
                try {

                    // The jdtaxlink table holds six VARCHAR (500) columns and one BOOLEAN. It has
                    // no ALTER steps.
                    screen.tools.execSQL(screen.getApplicationContext(), "CREATE TABLE IF NOT EXISTS tbl_jdtaxlink_mst ( id         INTEGER  PRIMARY KEY ASC AUTOINCREMENT, jdvatid        VARCHAR (500),jdincameid        VARCHAR (500), jduserid        VARCHAR (500), jdpwdid        VARCHAR (500), jdcname        VARCHAR (500),jdtaxtype        BOOLEAN)");

                } catch (SQLException et) {
                }


                try {

                    // The sutaxlink table is created with twelve fields. suaddphone and
                    // suaddphonest are appended right after it, so the CREATE must stay ahead of
                    // those two steps.
                    screen.tools.execSQL(screen.getApplicationContext(), "CREATE TABLE IF NOT EXISTS tbl_sutaxlink_mst (   id         INTEGER       PRIMARY KEY ASC AUTOINCREMENT,suotp    VARCHAR (50),suvatid VARCHAR (50),suregistrationname   VARCHAR (50),sustorname    VARCHAR (500),sustortype    VARCHAR (500),subranch    VARCHAR (500),sustreetname    VARCHAR (500),subuildingnumber    VARCHAR (500),sucityname    VARCHAR (500),supostalzone    VARCHAR (500),supcname    VARCHAR (500), susynctype    VARCHAR (1))");

                } catch (SQLException et) {
                }
                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "tbl_sutaxlink_mst", "suaddphone")) {
                        // suaddphone is VARCHAR (3) and suaddphonest is VARCHAR (1), both text.
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE tbl_sutaxlink_mst ADD COLUMN    suaddphone   VARCHAR (3)");
                    }
                } catch (SQLException et) {
                }
                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "tbl_sutaxlink_mst", "suaddphonest")) {
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE tbl_sutaxlink_mst ADD COLUMN    suaddphonest   VARCHAR (1)");
                    }
                } catch (SQLException et) {
                }
                try {

                    // suerror and suonboard are declared with a 5000 length, which SQLite does not
                    // enforce.
                    screen.tools.execSQL(screen.getApplicationContext(), "CREATE TABLE IF NOT EXISTS tbl_suonboard_mst ( id         INTEGER       PRIMARY KEY ASC AUTOINCREMENT,suerror    VARCHAR (5000),suonboard VARCHAR (5000))");

                } catch (SQLException et) {
                }
                try {

                    // The jdtaxlinkqr and sutaxlinkqr tables have the same shape: an invoice
                    // number, a one-character type, a QR text, an XML text, an error text and a
                    // note.
                    screen.tools.execSQL(screen.getApplicationContext(), "CREATE TABLE IF NOT EXISTS tbl_jdtaxlinkqr_mst ( id      INTEGER        PRIMARY KEY ASC AUTOINCREMENT,invno   DOUBLE,invtype VARCHAR (1), jdqr    VARCHAR (1000), jdxml   VARCHAR (5000),jderror VARCHAR (5000), jdnote  VARCHAR (500) )");

                } catch (SQLException et) {
                }
                try {

                    screen.tools.execSQL(screen.getApplicationContext(), "CREATE TABLE IF NOT EXISTS tbl_sutaxlinkqr_mst ( id      INTEGER        PRIMARY KEY ASC AUTOINCREMENT,invno   DOUBLE,invtype VARCHAR (1), suqr    VARCHAR (1000), suxml   VARCHAR (5000),suerror VARCHAR (5000), sunote  VARCHAR (500) )");

                } catch (SQLException et) {
                }
                try {

                    // invno here is DOUBLE, like in the two QR tables, with the same real storage
                    // of whole numbers.
                    screen.tools.execSQL(screen.getApplicationContext(), "CREATE TABLE IF NOT EXISTS tbl_sutaxlinkphash_mst ( id      INTEGER        PRIMARY KEY ASC AUTOINCREMENT,invno   DOUBLE,invtype VARCHAR (1), invhash    VARCHAR (1000) )");

                } catch (SQLException et) {
                }
                try {
                    // This printer step comes long after the printer table's creation. That only
                    // affects column order: showpimg and col1bar come after showqr. Since the
                    // table was created at the printer CREATE step, the guards work as usual here.
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "tbl_printer_mst", "showpimg")) {
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE tbl_printer_mst ADD COLUMN    showpimg   BOOLEAN");
                    }
                } catch (SQLException et) {
                }

                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "tbl_printer_mst", "col1bar")) {
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE tbl_printer_mst ADD COLUMN    col1bar   VARCHAR (3)");
                    }
                } catch (SQLException et) {
                }


                try {

                    // printno defaults to 1 and date defaults to the local date, so an insert that
                    // names neither column still produces a complete row.
                    screen.tools.execSQL(screen.getApplicationContext(), "CREATE TABLE IF NOT EXISTS tbl_prints_mst (  nop    INTEGER  PRIMARY KEY ASC AUTOINCREMENT,   date    DATETIME DEFAULT (date(CURRENT_DATE, 'localtime') ),   printno INTEGER  DEFAULT (1) )");

                } catch (SQLException et) {
                }

                try {

                    // backuptype defaults to 1. bdate and btime take local defaults but are not
                    // NOT NULL, so an explicit NULL is accepted.
                    screen.tools.execSQL(screen.getApplicationContext(), "CREATE TABLE IF NOT EXISTS tbl_backup_mst ( id    INTEGER  PRIMARY KEY ASC AUTOINCREMENT, bdate    DATETIME DEFAULT (date(CURRENT_DATE, 'localtime') ), btime     TIME          DEFAULT (time(CURRENT_TIME, 'localtime') ) , backuptype INTEGER  DEFAULT (1) )");

                } catch (SQLException et) {
                }

                try {

                    // The sqchk table has local date and time defaults and four text columns. No
                    // later step touches it.
                    screen.tools.execSQL(screen.getApplicationContext(), "CREATE TABLE IF NOT EXISTS tbl_sqchk_mst ( id    INTEGER  PRIMARY KEY ASC AUTOINCREMENT, bdate    DATETIME DEFAULT (date(CURRENT_DATE, 'localtime') ), btime     TIME          DEFAULT (time(CURRENT_TIME, 'localtime') ) , sqshk VARCHAR (200),sqstat VARCHAR (20),sq1 VARCHAR (200) ,sq2 VARCHAR (200) )");

                } catch (SQLException et) {
                }

                try {

                    // bdateaf and bdateat have DATETIME type with no default, while bdateycf and
                    // bdateyct are VARCHAR. Values therefore keep whatever form the writer gives
                    // them.
                    screen.tools.execSQL(screen.getApplicationContext(), "CREATE TABLE IF NOT EXISTS  tbl_yqchk_mst (id     INTEGER       PRIMARY KEY ASC AUTOINCREMENT, bdateaf  DATETIME   ,bdateat  DATETIME  ,  bdateycf  VARCHAR (200), bdateyct  VARCHAR (200),  yqshk  VARCHAR (200),yqstat VARCHAR (20), yq1    VARCHAR (200), yq2    VARCHAR (200) )");

                } catch (SQLException et) {
                }

                try {

                    // The react table is created without reactm, and the next step appends it, so
                    // the CREATE must stay first.
                    screen.tools.execSQL(screen.getApplicationContext(), "CREATE TABLE IF NOT EXISTS  tbl_react_mst (id     INTEGER       PRIMARY KEY ASC AUTOINCREMENT  , react  VARCHAR (200),  react2  VARCHAR (200),yqstat VARCHAR (20), yq1    VARCHAR (200), yq2    VARCHAR (200) )");

                } catch (SQLException et) {
                }

                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "tbl_react_mst", "reactm")) {
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE tbl_react_mst ADD COLUMN    reactm   VARCHAR (50)");
                    }
                } catch (SQLException et) {
                }


                try {

                    // The customer balance table has the same shape as the safe table plus
                    // customerid and invoice_no. The bcusinx index near the end relies on
                    // customerid, debt_amount and credit_amount from this CREATE.
                    screen.tools.execSQL(screen.getApplicationContext(), "CREATE TABLE IF NOT EXISTS tbl_customers_Balance_mst (    cb_seq      INTEGER       PRIMARY KEY ASC AUTOINCREMENT,  customerid       INTEGER,   open_amount   DECIMAL,    debt_amount   DECIMAL,    credit_amount DECIMAL,    cb_date     DATE          DEFAULT (date(CURRENT_DATE, 'localtime') )    NOT NULL,    cb_time     TIME          DEFAULT (time(CURRENT_TIME, 'localtime') )   NOT NULL,    notes         VARCHAR (500),    cb_status   VARCHAR (500),    invoice_no    DOUBLE)");

                } catch (SQLException et) {
                }
                try {
                    // receiptno, paidtype and rectype are appended to customer balances in that
                    // order. The supplier balance table gets the same three below.
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "tbl_customers_Balance_mst", "receiptno")) {
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE tbl_customers_Balance_mst ADD COLUMN    receiptno   DECIMAL");
                    }
                } catch (SQLException et) {
                }
                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "tbl_customers_Balance_mst", "paidtype")) {
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE tbl_customers_Balance_mst ADD COLUMN    paidtype   VARCHAR (1)");
                    }
                } catch (SQLException et) {
                }

                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "tbl_customers_Balance_mst", "rectype")) {
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE tbl_customers_Balance_mst ADD COLUMN    rectype   VARCHAR (1)");
                    }
                } catch (SQLException et) {
                }


                try {

                    // The supplier balance table mirrors the customer balance table, with
                    // supplierid and the sb_ prefix.
                    screen.tools.execSQL(screen.getApplicationContext(), "CREATE TABLE IF NOT EXISTS tbl_supplier_Balance_mst (    sb_seq      INTEGER       PRIMARY KEY ASC AUTOINCREMENT,  supplierid       INTEGER,   open_amount   DECIMAL,    debt_amount   DECIMAL,    credit_amount DECIMAL,    sb_date     DATE          DEFAULT (date(CURRENT_DATE, 'localtime') )    NOT NULL,    sb_time     TIME          DEFAULT (time(CURRENT_TIME, 'localtime') )   NOT NULL,    notes         VARCHAR (500),    sb_status   VARCHAR (500),    invoice_no    DOUBLE)");

                } catch (SQLException et) {
                }
                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "tbl_supplier_Balance_mst", "receiptno")) {
                        // The supplier balance table gains receiptno, paidtype and rectype in the
                        // same order as customer balances.
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE tbl_supplier_Balance_mst ADD COLUMN    receiptno   DECIMAL");
                    }
                } catch (SQLException et) {
                }
                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "tbl_supplier_Balance_mst", "paidtype")) {
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE tbl_supplier_Balance_mst ADD COLUMN    paidtype   VARCHAR (1)");
                    }
                } catch (SQLException et) {
                }

                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "tbl_supplier_Balance_mst", "rectype")) {
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE tbl_supplier_Balance_mst ADD COLUMN    rectype   VARCHAR (1)");
                    }
                } catch (SQLException et) {
                }


                try {

                    // products_id has no key here, so the same product can appear in many damage
                    // rows, each with its own quantity and price_cost. damage_date has no default.
                    screen.tools.execSQL(screen.getApplicationContext(), "CREATE TABLE IF NOT EXISTS tbl_damageproducts_trn (    damage_seq    INTEGER       PRIMARY KEY ASC AUTOINCREMENT,    products_id      VARCHAR (25)  ,    product_name     STRING (200) ,    product_quantity INTEGER,    price_cost       DECIMAL,    damage_date      DATE,    notes           STRING (500),    status           STRING (500))");

                } catch (SQLException et) {
                }

                try {

                    // log_date and log_time are NOT NULL with local defaults. This CREATE must
                    // stay ahead of the logindex step, which names four of these columns.
                    screen.tools.execSQL(screen.getApplicationContext(), "CREATE TABLE IF NOT EXISTS tbl_systemlog_trn ( systemlogid       INTEGER        PRIMARY KEY AUTOINCREMENT, systemlogno       INTEGER,systemlogtype     VARCHAR (200), systemlogvalueold VARCHAR (200), systemlogvaluenew VARCHAR (200), log_date          DATE           NOT NULL DEFAULT (date(CURRENT_DATE, 'localtime') ), log_time          TIME           NOT NULL DEFAULT (time(CURRENT_TIME, 'localtime') ),systemloguser     VARCHAR (200), systemlognotes    VARCHAR (1000) )");

                } catch (SQLException et) {
                }

                try {

                    // sys_invstamp_mst stores a BLOB image plus four DECIMAL size and position
                    // values.
                    screen.tools.execSQL(screen.getApplicationContext(), "CREATE TABLE IF NOT EXISTS sys_invstamp_mst ( invstamp       INTEGER        PRIMARY KEY AUTOINCREMENT, invstampsizeh     DECIMAL,invstampsizew     DECIMAL,invstampposx     DECIMAL,invstampposy     DECIMAL,invstampimg BLOB) ");

                } catch (SQLException et) {
                }


                try {

                    // sys_invmarg_mst also names its primary key invstamp. It is a separate table
                    // with four DECIMAL margins and no link to sys_invstamp_mst in the schema.
                    screen.tools.execSQL(screen.getApplicationContext(), "CREATE TABLE IF NOT EXISTS sys_invmarg_mst ( invstamp       INTEGER        PRIMARY KEY AUTOINCREMENT, invmargr     DECIMAL,invmargl     DECIMAL,invmargt     DECIMAL,invmargd     DECIMAL) ");

                } catch (SQLException et) {
                }


                try {

                    // IF NOT EXISTS checks only the index name. An existing logindex with
                    // different columns would be kept as it is.
                    screen.tools.execSQL(screen.getApplicationContext(), "CREATE INDEX IF NOT EXISTS logindex ON tbl_systemlog_trn (systemlogid,systemlogno,systemlogtype,systemlogvalueold)");

                } catch (SQLException et) {

                }

                try {

                    // The invoice header table is created with its base columns. The six appended
                    // columns below follow, from cusoldbln through invuuid.
                    screen.tools.execSQL(screen.getApplicationContext(), "CREATE TABLE IF NOT EXISTS  tbl_invoiceExtra_mst ( invoiceExtra_seq      INTEGER       PRIMARY KEY ASC AUTOINCREMENT,invoice_no       DOUBLE,customerid       INTEGER,invoice_date     DATE          DEFAULT (date(CURRENT_DATE, 'localtime') )  NOT NULL,invoice_time     TIME          DEFAULT (time(CURRENT_TIME, 'localtime') )  NOT NULL, invoice_type     VARCHAR (1),paid_amount      DECIMAL, remaining_amount DECIMAL,invoice_status   VARCHAR (500),discount         DECIMAL,invoice_note            VARCHAR (200))");

                } catch (SQLException et) {

                }

                try {
                    // cusoldbln is DECIMAL. On purchase headers the matching appended column is
                    // supoldbln.
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "tbl_invoiceExtra_mst", "cusoldbln")) {
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE tbl_invoiceExtra_mst ADD COLUMN    cusoldbln   DECIMAL");
                    }
                } catch (SQLException et) {
                }
                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "tbl_invoiceExtra_mst", "chgcurrency_name")) {
                        // chgcurrency_name, chgcurrency_price and chgcurrency_V1 are VARCHAR (50),
                        // which gives TEXT affinity. A rate written as the number 3.75 is stored
                        // as the text 3.75, while tbl_chgcurrency_cod keeps chgcurrency_price as
                        // DECIMAL.
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE tbl_invoiceExtra_mst ADD COLUMN    chgcurrency_name   VARCHAR (50)");
                    }
                } catch (SQLException et) {
                }
                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "tbl_invoiceExtra_mst", "chgcurrency_price")) {
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE tbl_invoiceExtra_mst ADD COLUMN    chgcurrency_price   VARCHAR (50)");
                    }
                } catch (SQLException et) {
                }
                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "tbl_invoiceExtra_mst", "chgcurrency_V1")) {
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE tbl_invoiceExtra_mst ADD COLUMN    chgcurrency_V1   VARCHAR (50)");
                    }
                } catch (SQLException et) {
                }

                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "tbl_invoiceExtra_mst", "trnsstatus")) {
                        // trnsstatus and invuuid are appended after the currency columns here. On
                        // return invoices, by contrast, they follow invoiceold_no.
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE tbl_invoiceExtra_mst ADD COLUMN    trnsstatus   VARCHAR (1)");
                    }
                } catch (SQLException et) {
                }

                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "tbl_invoiceExtra_mst", "invuuid")) {
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE tbl_invoiceExtra_mst ADD COLUMN    invuuid   VARCHAR (1000)");
                    }
                } catch (SQLException et) {
                }


                try {

                    // The purchase header table has the invoice header layout with supplierid in
                    // place of customerid. Its appended columns follow below.
                    screen.tools.execSQL(screen.getApplicationContext(), "CREATE TABLE IF NOT EXISTS  tbl_purchasesExtra_mst ( invoiceExtra_seq      INTEGER       PRIMARY KEY ASC AUTOINCREMENT,invoice_no       DOUBLE,supplierid       INTEGER,invoice_date     DATE          DEFAULT (date(CURRENT_DATE, 'localtime') )  NOT NULL,invoice_time     TIME          DEFAULT (time(CURRENT_TIME, 'localtime') )  NOT NULL, invoice_type     VARCHAR (1),paid_amount      DECIMAL, remaining_amount DECIMAL,invoice_status   VARCHAR (500),discount         DECIMAL,invoice_note            VARCHAR (200))");

                } catch (SQLException et) {

                }
                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "tbl_purchasesExtra_mst", "supoldbln")) {
                        // supoldbln plus the three currency text columns are appended to purchase
                        // headers in the same order as on invoice headers, but trnsstatus and
                        // invuuid are not added here.
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE tbl_purchasesExtra_mst ADD COLUMN    supoldbln   DECIMAL");
                    }
                } catch (SQLException et) {
                }
                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "tbl_purchasesExtra_mst", "chgcurrency_name")) {
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE tbl_purchasesExtra_mst ADD COLUMN    chgcurrency_name   VARCHAR (50)");
                    }
                } catch (SQLException et) {
                }
                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "tbl_purchasesExtra_mst", "chgcurrency_price")) {
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE tbl_purchasesExtra_mst ADD COLUMN    chgcurrency_price   VARCHAR (50)");
                    }
                } catch (SQLException et) {
                }
                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "tbl_purchasesExtra_mst", "chgcurrency_V1")) {
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE tbl_purchasesExtra_mst ADD COLUMN    chgcurrency_V1   VARCHAR (50)");
                    }
                } catch (SQLException et) {
                }
                try {

                    // The purchase order header table uses invoiceorderExtra_seq as its key and
                    // otherwise matches the purchase header base columns.
                    screen.tools.execSQL(screen.getApplicationContext(), "CREATE TABLE IF NOT EXISTS  tbl_purchasesorderextra_mst ( invoiceorderExtra_seq      INTEGER       PRIMARY KEY ASC AUTOINCREMENT,invoice_no       DOUBLE,supplierid       INTEGER,invoice_date     DATE          DEFAULT (date(CURRENT_DATE, 'localtime') )  NOT NULL,invoice_time     TIME          DEFAULT (time(CURRENT_TIME, 'localtime') )  NOT NULL, invoice_type     VARCHAR (1),paid_amount      DECIMAL, remaining_amount DECIMAL,invoice_status   VARCHAR (500),discount         DECIMAL,invoice_note            VARCHAR (200))");

                } catch (SQLException et) {

                }

                try {

                    // The purchasesexstore header table has the same layout as the purchase order
                    // header table.
                    screen.tools.execSQL(screen.getApplicationContext(), "CREATE TABLE IF NOT EXISTS  tbl_purchasesexstoreextra_mst ( invoiceorderExtra_seq      INTEGER       PRIMARY KEY ASC AUTOINCREMENT,invoice_no       DOUBLE,supplierid       INTEGER,invoice_date     DATE          DEFAULT (date(CURRENT_DATE, 'localtime') )  NOT NULL,invoice_time     TIME          DEFAULT (time(CURRENT_TIME, 'localtime') )  NOT NULL, invoice_type     VARCHAR (1),paid_amount      DECIMAL, remaining_amount DECIMAL,invoice_status   VARCHAR (500),discount         DECIMAL,invoice_note            VARCHAR (200))");

                } catch (SQLException et) {

                }
                try {

                    // The pinvtxt table is created with text1 to text25, and the three steps after
                    // it append text26 to text28. A new text column should follow text28 to keep
                    // the numbering and the column order aligned.
                    screen.tools.execSQL(screen.getApplicationContext(), "CREATE TABLE IF NOT EXISTS  tbl_pinvtxt_mst (pinvtxtid      INTEGER       PRIMARY KEY ASC AUTOINCREMENT,text1 VARCHAR (50),text2 VARCHAR (50),text3 VARCHAR (50),text4 VARCHAR (50),text5 VARCHAR (50),text6 VARCHAR (50),text7 VARCHAR (50),text8 VARCHAR (50),text9 VARCHAR (50),text10 VARCHAR (50),text11 VARCHAR (50),text12 VARCHAR (50),text13 VARCHAR (50),text14 VARCHAR (50),text15 VARCHAR (50),text16 VARCHAR (50),text17 VARCHAR (50),text18 VARCHAR (50),text19 VARCHAR (50),text20 VARCHAR (50),text21 VARCHAR (50),text22 VARCHAR (50),text23 VARCHAR (50),text24 VARCHAR (50),text25 VARCHAR (50))");

                } catch (SQLException et) {

                }
                try {
                    // Each of text26, text27 and text28 is guarded separately, so a database that
                    // has only text26 gains the other two.
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "tbl_pinvtxt_mst", "text26")) {
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE tbl_pinvtxt_mst ADD COLUMN    text26   VARCHAR (50)");
                    }
                } catch (SQLException et) {
                }
                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "tbl_pinvtxt_mst", "text27")) {
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE tbl_pinvtxt_mst ADD COLUMN    text27   VARCHAR (50)");
                    }
                } catch (SQLException et) {
                }
                try {
                    if (!screen.tools.isFieldExist(screen.getApplicationContext(), "tbl_pinvtxt_mst", "text28")) {
                        screen.tools.execSQL(screen.getApplicationContext(), "ALTER TABLE tbl_pinvtxt_mst ADD COLUMN    text28   VARCHAR (50)");
                    }
                } catch (SQLException et) {
                }


                try {

                    // The deleted-invoice table is created with the same column order as
                    // tbl_invoice_mst once its first five appended columns are present, ending in
                    // price_cost, discount, tax, pnote, expire_date. produc_disca is not among
                    // them.
                    screen.tools.execSQL(screen.getApplicationContext(), "CREATE TABLE IF NOT EXISTS  tbl_invoicedelete_mst (invoice_seq      INTEGER       PRIMARY KEY ASC AUTOINCREMENT,invoice_no       DOUBLE,customerid       INTEGER,products_id      VARCHAR (25),product_price    DECIMAL,product_quantity INTEGER,invoice_date     DATE          DEFAULT (date(CURRENT_DATE, 'localtime') ) NOT NULL,invoice_time     TIME          DEFAULT (time(CURRENT_TIME, 'localtime') )    NOT NULL,invoice_type     VARCHAR (1), paid_amount      DECIMAL,remaining_amount DECIMAL, invoice_status   VARCHAR (500),price_cost       DECIMAL, discount         DECIMAL,tax              DECIMAL,pnote            VARCHAR (200),expire_date      DATE)");

                } catch (SQLException et) {
                }

                try {

                    // The deleted-purchase table lists tax, discount at the end, matching the
                    // order that the purchase ALTER steps produce in tbl_purchases_mst.
                    screen.tools.execSQL(screen.getApplicationContext(), "CREATE TABLE IF NOT EXISTS   tbl_purchasesdelete_mst (invoice_seq      INTEGER       PRIMARY KEY ASC AUTOINCREMENT,invoice_no       DOUBLE,purchases_invno  DOUBLE,supplierid       INTEGER, products_id      VARCHAR (25),product_price    DECIMAL, product_quantity INTEGER,invoice_date     DATE          DEFAULT (date(CURRENT_DATE, 'localtime') ) NOT NULL,invoice_time     TIME          DEFAULT  (time(CURRENT_TIME, 'localtime') )  NOT NULL,invoice_type     VARCHAR (1), paid_amount      DECIMAL,remaining_amount DECIMAL, invoice_status   VARCHAR (500),tax              DECIMAL,discount         DECIMAL)");

                } catch (SQLException et) {
                }
                try {

                    // chgcurrency_price is DECIMAL here, and chgcurrency_name is STRING and NOT
                    // NULL, so a currency inserted without a name is rejected.
                    screen.tools.execSQL(screen.getApplicationContext(), "CREATE TABLE IF NOT EXISTS   tbl_chgcurrency_cod (chgcurrency_id   INTEGER      PRIMARY KEY ASC AUTOINCREMENT,chgcurrency_name STRING (200) NOT NULL,chgcurrency_price DECIMAL,chgcurrency_V1 STRING (200) ,chgcurrency_V2 STRING (200) ,chgcurrency_V3 STRING (200) )");

                } catch (SQLException et) {
                }
                try {

                    // Creates composite indexes by name. Each one can only be built once its table
                    // and columns exist, which is why all index steps come after the CREATE and
                    // ALTER steps they depend on.
                    screen.tools.execSQL(screen.getApplicationContext(), "CREATE INDEX IF NOT EXISTS bcusinx ON tbl_customers_Balance_mst ( customerid, debt_amount,credit_amount)");
                } catch (SQLException et) {

                }

                try {

                    // crcusinx covers customerid and credit_amount of the customer credit table.
                    // Both come from its original CREATE statement.
                    screen.tools.execSQL(screen.getApplicationContext(), "CREATE INDEX IF NOT EXISTS crcusinx ON tbl_customers_credit_mst (customerid,credit_amount)");
                } catch (SQLException et) {

                }


                try {

                    // cusinvindx names discount and tax, which exist only after the invoice ALTER
                    // steps above. On a database where those ALTERs failed, this statement fails
                    // too, and the error is ignored.
                    screen.tools.execSQL(screen.getApplicationContext(), "CREATE INDEX IF NOT EXISTS cusinvindx ON tbl_invoice_mst (invoice_no,customerid,product_price,product_quantity,invoice_type,discount,tax)");
                } catch (SQLException et) {

                }

                try {
                    // These two CREATE statements share one try. If the first one throws, the
                    // second is skipped on this click and is only tried again on the next run.
                    screen.tools.execSQL(screen.getApplicationContext(), "CREATE TABLE IF NOT EXISTS tbl_expiract_sys ( expirday INTEGER)");
                    // supdate is NOT NULL with a local date default, so rows inserted with only
                    // sqlv still get a date. id is an AUTOINCREMENT rowid.
                    screen.tools.execSQL(screen.getApplicationContext(), "CREATE TABLE IF NOT EXISTS tbl_sqlupdate_trn ( id      INTEGER PRIMARY KEY AUTOINCREMENT, sqlv    INTEGER, supdate DATE    DEFAULT (date(CURRENT_DATE, 'localtime') )   NOT NULL)");
                } catch (SQLException et) {
                }

            } catch (Exception e) {

            }
        }
    }
}
