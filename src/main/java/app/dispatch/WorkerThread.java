/*
 * One Thread class whose run body is chosen by mode. Mode 0 reaps files whose markers have been
 * collected. Mode 1 backs up the main database, mode 2 runs the year-closing sequence, and mode 3
 * calls two methods on a chart activity. Mode 4 opens a Wi-Fi printer socket, mode 5 listens for
 * datagrams until its socket is closed, and any other mode runs a barcode decoder loop. The object in o must be of
 * the type that the mode casts to.
 */
package app.dispatch;

import android.os.Message;

import com.budiyev.android.codescanner.DecodeCallback;
import com.budiyev.android.codescanner.Decoder;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.qs.helper.printer.Device;
import com.qs.helper.printer.wifi.WifiService;
import com.zj.wfsdk.WifiCommunication;

import java.io.File;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.Socket;

import melveno.reports.MPOSMainActivity;
import melveno.reports.SysCalender;
import melveno.reports.ConfirmClickListener;
import melveno.reports.mposcyear;
import melveno.reports.FiscalYearCloseClickListener;
import melveno.reports.syschartActivity;

import org.apache.commons.io.FileCleaningTracker;

import scanner.BarcodeReader;
import scanner.BarcodeDecoder;

public final class WorkerThread extends Thread {
    public final int mode;
    public final Object o;


    /**
     * General constructor for modes 1 to 5; the thread keeps the default name, priority and daemon
     * setting.
     */
    public WorkerThread(Object object, int mode) {
        this.mode=mode;
        this.o=object;
    }

    /**
     * Decoder constructor with no group or target and the thread name cs-decoder; its mode 6 lands
     * in the default branch of run.
     */
    public WorkerThread(BarcodeDecoder decoder) {
        super(null, null, "cs-decoder");
        this.mode=6;
        this.o=decoder;
    }

    /**
     * Reaper constructor; maximum Java priority (10) and daemon status mean a reaper still blocked
     * on its queue does not keep the JVM alive.
     */
    public WorkerThread(FileCleaningTracker f2) {
        super("File Reaper");
        this.mode=0;
        this.o=f2;

        this.setPriority(10);
        this.setDaemon(true);
    }

    /** FileCleaningTracker keeps the reaper's state package-private: mode 0 reads it by name. */
    @SuppressWarnings("unchecked")
    private static <T> T field(FileCleaningTracker tracker, String name) {
        try {
            java.lang.reflect.Field f = FileCleaningTracker.class.getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(tracker);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public void run() {
        switch (this.mode) {
            case 0:
                FileCleaningTracker tracker=(FileCleaningTracker)this.o;
                // Keeps running until exitWhenFinished is set and no tracked deletions remain;
                // while exitWhenFinished is false it never stops.
                while(!WorkerThread.<Boolean>field(tracker, "exitWhenFinished")||!WorkerThread.<java.util.Collection<?>>field(tracker, "trackers").isEmpty())
                {
                    // An interrupt only ends the current wait, and the loop condition is checked
                    // again, so an interrupt alone does not stop the reaper.
                    try
                    {
                        // ReferenceQueue.remove blocks until some marker has been collected and
                        // its PendingFileDeletion enqueued.
                        PendingFileDeletion pfa=(PendingFileDeletion) WorkerThread.<java.lang.ref.ReferenceQueue<?>>field(tracker, "q").remove();
                        WorkerThread.<java.util.Collection<?>>field(tracker, "trackers").remove(pfa);
                        File file = new File(pfa.path);
                        // A false result from the strategy records the path in deleteFailures, and
                        // the deletion is not retried.
                        if (!pfa.strategy.deleteQuietly(file)) {
                            WorkerThread.<java.util.List<String>>field(tracker, "deleteFailures").add(pfa.path);
                        }
                        // clear drops the reference once it has been handled.
                        pfa.clear();

                    }
                    catch (InterruptedException e) {}

                }
                break;
            case 1:
                MPOSMainActivity mma=(MPOSMainActivity)this.o;
                try {
                    // The backup row is inserted only when exportDBmain returns true; any
                    // exception from the export or the insert is dropped silently.
                    if (mma.dbHelper.exportDBmain()) {
                        // Records the date from SysCalender.curdate with backuptype 0.
                        String sqlb="INSERT INTO tbl_backup_mst ( bdate,backuptype ) VALUES (  '" + SysCalender.curdate() + "',0  )";
                        mma.dbTools.execSQL(mma.getApplicationContext(), sqlb);
                    }
                }
                catch (Exception e) {}

                break;
            case 2:
                ConfirmClickListener cy=(ConfirmClickListener)this.o;
                super.run();
                File exportpath;
                // The result of this first export is ignored; only exportDBcy decides whether the
                // year is closed.
                try {
                    ((FiscalYearCloseClickListener)cy.target).activity.dbHelper.exportDB();
                }catch (Exception e){}

                try
                {
                    // Everything below runs only when exportDBcy returns true, and exportpath is
                    // read right after for the share at the end.
                    if( ( ( FiscalYearCloseClickListener )cy.target ).activity.dbHelper.exportDBcy() )
                    {
                        exportpath = ( ( FiscalYearCloseClickListener )cy.target ).activity.dbHelper.exportDBpathcy();
                        ( ( FiscalYearCloseClickListener )cy.target ).activity.mp.execSQL(( ( FiscalYearCloseClickListener )cy.target ).activity, "delete  from tbl_closeyear_mst " );
                        // Both save calls run before clearAllData and both apply calls run after
                        // it; keep that order when changing this sequence.
                        mposcyear.saveCustomerBalances( ( ( FiscalYearCloseClickListener )cy.target ).activity );
                        mposcyear.saveSupplierBalances( ( ( FiscalYearCloseClickListener )cy.target ).activity );
                        mposcyear.clearAllData( ( ( FiscalYearCloseClickListener )cy.target ).activity );
                        mposcyear.insertCustomerOpeningBalances( ( ( FiscalYearCloseClickListener )cy.target ).activity );
                        mposcyear.insertSupplierOpeningBalances( ( ( FiscalYearCloseClickListener )cy.target ).activity );

                        // When checkBox is unchecked, negative product quantities are
                        // raised to 0 (-3 becomes 0, while 5 stays 5) and quantities are logged
                        // before the closing itself is logged.
                        if(!( ( FiscalYearCloseClickListener )cy.target ).activity.checkBox.isChecked())
                        {
                            (( FiscalYearCloseClickListener )cy.target ).activity.mp.execSQL(( ( FiscalYearCloseClickListener )cy.target ).activity.getApplicationContext(), "UPDATE tbl_products_trn SET  product_quantity = 0 where product_quantity<0 " );
                            mposcyear.logOpeningStock(( ( FiscalYearCloseClickListener )cy.target ).activity);
                        }
                        mposcyear.logClosingStock(( ( FiscalYearCloseClickListener )cy.target ).activity);
                        ( ( FiscalYearCloseClickListener )cy.target ).activity.prgDialog.dismiss();
                        // The progress dialog is dismissed before shareBackup, and the catch below
                        // also dismisses it if any step throws.
                        mposcyear.shareBackup( ( ( FiscalYearCloseClickListener )cy.target ).activity, exportpath );
                    }
                    else
                    {
                        ( ( FiscalYearCloseClickListener )cy.target ).activity.prgDialog.dismiss();
                    }
                }
                catch ( Exception e )
                {
                    e.printStackTrace();
                    ( ( FiscalYearCloseClickListener )cy.target ).activity.prgDialog.dismiss();
                }

                break;
            case 3:
                syschartActivity sc=(syschartActivity) this.o;
                try
                {
                    // Each call has its own try, so a failure in getcusb still lets getsupb run.
                    sc.getcusb();

                }
                catch ( Exception e ) {}
                try
                {
                    sc.getsupb();

                }
                catch(Exception e ) {}
                break;

            case 4:
                WifiCommunication wfc=(WifiCommunication)this.o;
                Message msg;
                try
                {
                    // The value in b is resolved as the host and c is used as the port. The socket
                    // and its two streams go into static fields e, f and g, which are shared by
                    // every WifiCommunication instance.
                    InetAddress serverAddr = InetAddress.getByName( wfc.b );
                    com.zj.wfsdk.WifiCommunication.e = new Socket(serverAddr, wfc.c);
                    WifiCommunication.f = com.zj.wfsdk.WifiCommunication.e.getOutputStream();
                    WifiCommunication.g = com.zj.wfsdk.WifiCommunication.e.getInputStream();
                    if( com.zj.wfsdk.WifiCommunication.e != null && WifiCommunication.f != null && WifiCommunication.g != null )
                    {
                        // Message what 0 goes to handler a once the socket and both streams exist.
                        // An IOException from lookup, connect or stream access sends what 2
                        // instead.
                        msg = wfc.a.obtainMessage(0);
                        wfc.a.sendMessage(msg);
                    }
                    break;
                }
                catch ( IOException e )
                {
                    msg = wfc.a.obtainMessage(2);
                    wfc.a.sendMessage(msg);
                    break;
                }
            case 5:
                WifiService ws=(WifiService)this.o;
                try
                {
                    // One packet wraps the whole buffer f and is reused for every receive, so each
                    // datagram overwrites the one before.
                    ws.e = new DatagramPacket( ws.f, ws.f.length );
                } catch (Exception e) {}
                // This loop ends only once the socket has been closed.
                while (true)
                {
                    try
                    {
                        // A failed receive is printed, and nothing is sent for it.
                        ws.d.receive(ws.e);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        if (ws.d.isClosed()) return;
                        continue;
                    }
                    // Until a datagram has arrived the packet has no address, and the loop starts
                    // over.
                    if (ws.e.getAddress()==null) continue;
                    String remoteIP = ws.e.getAddress().toString().substring(1);
                    // Only the received length is decoded, using the platform default charset, and
                    // then trimmed.
                    String deviceName = new String(ws.f, 0, ws.e.getLength()).trim();


                    Device device=new Device();
                    device.deviceName = deviceName;
                    device.deviceAddress = remoteIP;
                    Message msgs = new Message();
                    // Message what 1 carries the Device in obj to handler l.
                    msgs.what = 1;
                    msgs.obj = device;
                    ws.l.sendMessage(msgs);
                }
            default:
                // Android priority 10 is the background level for this decoder thread.
                android.os.Process.setThreadPriority(10);
                BarcodeDecoder d=(BarcodeDecoder)this.o;
                while (true) {
                    // Each pass starts in IDLE, including after a decode that found nothing.
                    d.state = Decoder.State.IDLE;
                    d.stateListener.onStateChanged(Decoder.State.IDLE);
                    Result result;
                    try {
                        BarcodeReader pending;
                        // wait until a decode task has been queued
                        while (true) {
                            // The task is read and cleared while holding lock, so each queued task
                            // is taken exactly once.
                            synchronized (d.lock) {
                                pending = d.task;
                                if (pending != null) {
                                    d.task=null;
                                    break;
                                }
                                try {
                                    // Waits for a notify on lock. An interrupt here is the only
                                    // way the loop ends, and it reports STOPPED first.
                                    d.lock.wait();
                                }
                                catch (InterruptedException ex) {
                                    d.state = Decoder.State.STOPPED;
                                    d.stateListener.onStateChanged(Decoder.State.STOPPED);
                                    return;
                                }
                            }
                        }
                        d.state = Decoder.State.DECODING;
                        d.stateListener.onStateChanged(Decoder.State.DECODING);
                        result = pending.decode(d.reader);
                    }catch (ReaderException ex) {
                        // A ReaderException means no code was found; the loop returns to IDLE and
                        // waits for the next task.
                        continue;
                    }

                    // A null result reports nothing further. A result moves the state to DECODED,
                    // and the callback runs only when the state listener returns true.
                    if (result != null) {
                        d.task = null;
                        d.state = Decoder.State.DECODED;
                        if (d.stateListener.onStateChanged(Decoder.State.DECODED)) {
                            // The callback field is read once into f, so the null check and the
                            // call see the same value.
                            final DecodeCallback f = d.callback;
                            if (f != null) {
                                f.onDecoded(result);
                            }
                        }
                    }

                }
        }
    }
}
