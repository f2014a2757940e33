/*
 * Stand-in for the terminal SDK's DriverManager (com.fentavel.sdk): the entry point that hands out
 * the printer, the system device and the card reader, all on one SmartPosJni stand-in, plus the
 * SDK's single-thread executor.
 */
package com.fentavel.sdk;

import com.fentavel.base.SmartPosJni;
import com.fentavel.sdk.card.CardReaderManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class DriverManager {
    private static DriverManager instance;

    private final SmartPosJni jni = new SmartPosJni();
    private ExecutorService singleThreadExecutor;

    private DriverManager() {
    }

    public static synchronized DriverManager getInstance() {
        if (instance == null) {
            instance = new DriverManager();
        }
        return instance;
    }

    public Printer getPrinter() {
        return Printer.getInstance(jni);
    }

    public Sys getBaseSysDevice() {
        return Sys.getInstance(jni);
    }

    public CardReaderManager getCardReadManager() {
        return CardReaderManager.getInstance(jni);
    }

    public synchronized ExecutorService getSingleThreadExecutor() {
        if (singleThreadExecutor == null) {
            singleThreadExecutor = Executors.newSingleThreadExecutor();
        }
        return singleThreadExecutor;
    }
}
