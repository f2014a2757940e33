/*
 * Keeps one process-wide list of PrinterObserver objects, built in the static initializer, which
 * callers add to, remove from, read or empty through the shared instance.
 */
package com.rt.printerlibrary.observer;

import java.util.ArrayList;

public class PrinterObserverManager {
    public ArrayList<PrinterObserver> observers;
    public final static PrinterObserverManager instance;
    static {
        instance=new PrinterObserverManager();
        instance.observers =new ArrayList<>();
    }

    public static PrinterObserverManager getInstance() {
        return instance;
    }
    public void add(PrinterObserver observer) {
        observers.add(observer);
    }

    public void remove(PrinterObserver observer) {
        observers.remove(observer);
    }

    /**
     * Hands back the live list rather than a copy, so the caller's changes alter the shared
     * registry.
     */
    public ArrayList<PrinterObserver> getObservers() {
        return observers;
    }

    public void clear(){
        observers.clear();
    }
}
