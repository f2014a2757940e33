/*
 * Lists the four status kinds that can be asked of a printer, each carrying a fixed integer code
 * returned by value().
 */
package com.rt.printerlibrary.enumerate;

/**
 * 询问打印机的状态枚举
 */

public enum PrinterAskStatusEnum {

    /**打印机状态*/
    Printer_Status(1),
    /**离线状态*/
    Offline_status(2),
    /**传送状态*/
    Trans_status(3),
    /**纸张状态*/
    Paper_status(4)
    ;

    public final int code;


    PrinterAskStatusEnum(int code) {
        this.code = code;
    }

    public int value() {
        return code;
    }


}
