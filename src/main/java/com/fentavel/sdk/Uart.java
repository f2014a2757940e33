/*
 * Deprecated singleton whose UART methods do nothing and always return -1001, the same code Sys
 * returns when a native call throws. The jni argument to getInstance is ignored.
 */
package com.fentavel.sdk;

import com.fentavel.base.SmartPosJni;

/**
 * UART class in sdk package<br>
 * 串口使用类
 */
@Deprecated
public class Uart {
	public static Uart instance;

	public static Uart getInstance(SmartPosJni jni) {
		if (instance == null) {
			synchronized (Uart.class) {
				if (instance == null) {
					instance = new Uart();
				}
			}
		}
		return instance;
	}

	@Deprecated
	public int openUart(byte com, int baud) {
		return -1001;
	}

	@Deprecated
	public int sendUartData(byte com, byte[] data) {
		return -1001;
	}

	@Deprecated
	public int receiveUartData(byte com, byte[] data) {
		return -1001;
	}

	@Deprecated
	public int closeUart(byte com) {
		return -1001;
	}

	@Deprecated
	public int clearUartData(byte com) {
		return -1001;
	}
}
