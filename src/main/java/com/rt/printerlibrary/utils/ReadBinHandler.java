/*
 * Turns numbered messages into printer writes and listener callbacks for a single ReadBinUtils
 * owner, reading and updating all state through that owner's fields. It runs on the looper of the
 * thread that built it, which is the thread of the first getInstance call.
 */
package com.rt.printerlibrary.utils;

import android.os.Handler;
import android.os.Message;

import com.rt.printerlibrary.printer.RTPrinter;

import w5.ResendRunnable;

public final class ReadBinHandler extends Handler {
    public final ReadBinUtils owner;

    public ReadBinHandler(ReadBinUtils utils) {
        this.owner = utils;
    }

    // 1: send data, 2: progress, 3: complete, 4: cancel, 5: fail
    @Override
    public final void handleMessage(Message message) {
        ReadBinUtils readBinUtils = this.owner;
        int i = message.what;
        // Writes the whole payload in one call, lowers the count and queues a progress message. It
        // then reschedules sendTask after timeoutMillis; with a remaining count of 1,
        // readDataProgress receives 0.
        if (i == 1) {
            RTPrinter rTPrinter = readBinUtils.printer;
            if (rTPrinter != null) {
                rTPrinter.writeMsg(readBinUtils.data);
                readBinUtils.remaining--;
                readBinUtils.handler.sendEmptyMessage(2);
                ResendRunnable ot = readBinUtils.sendTask;
                readBinUtils.handler.removeCallbacks(ot);
                readBinUtils.handler.postDelayed(ot, readBinUtils.timeoutMillis);
                return;
            }
            // With no printer stored, it reports failure and schedules nothing more.
            readBinUtils.listener.readDataFail();
        } else if (i == 2) {
            readBinUtils.listener.readDataProgress(readBinUtils.remaining);
        } else if (i == 3) {
            readBinUtils.listener.readDataComplete();
        } else if (i == 4) {
            readBinUtils.listener.readDataCancel();
        } else if (i == 5) {
            readBinUtils.listener.readDataFail();
        }
    }
}
