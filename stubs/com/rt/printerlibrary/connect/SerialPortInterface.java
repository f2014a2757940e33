/*
 * Stand-in for the RT (Rongta) printer library's SerialPortInterface (com.rt.printerlibrary, vendor jar, not
 * served): a serial printer connection as observers see it.
 */
package com.rt.printerlibrary.connect;

import com.rt.printerlibrary.bean.SerialPortConfigBean;

public class SerialPortInterface {
    private SerialPortConfigBean configObject;

    public void setConfigObject(SerialPortConfigBean configObject) {
        this.configObject = configObject;
    }

    public SerialPortConfigBean getConfigObject() {
        return configObject;
    }
}
