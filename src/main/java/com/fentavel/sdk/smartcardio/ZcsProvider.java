/*
 * Registers a security Provider that maps the TerminalFactory type "Bluetooth" to the nested
 * Factory. TerminalFactory.getInstance in BluetoothSmartCard passes its BluetoothTerminalManager
 * as the factory's parameter, and the factory then returns the shared ZcsCardTerminals for every
 * request.
 */
package com.fentavel.sdk.smartcardio;

import java.security.Provider;

import javax.smartcardio.CardTerminals;
import javax.smartcardio.TerminalFactorySpi;

/**
 * <p>Title: Provider</p>
 */
public class ZcsProvider extends Provider {

	/**
	 * Constructor
	 */
	public ZcsProvider() {
		this("ZcsProvider", 1.0D, "ZcsProvider");
	}

	/**
	 * Constructor
	 * @param name
	 * @param version
	 * @param info
	 */
	public ZcsProvider(String name, double version, String info) {
		super(name, version, info);
		// The class name must match the nested Factory exactly, with its $ separator, for the
		// provider to create it by name.
		put("TerminalFactory.Bluetooth", "com.fentavel.sdk.smartcardio.ZcsProvider$Factory");

	}

	/**
	 * <p>Title: SmartCard Factory</p>
	 */
	public static final class Factory extends TerminalFactorySpi {

		/**
		 * Constructor
		 * @param param
		 */
		public Factory(Object param) {
			// A parameter that is not a BluetoothTerminalManager throws ClassCastException here.
			this((BluetoothTerminalManager) param);
		}

		/**
		 * Constructor
		 * @param manager
		 */
		public Factory(BluetoothTerminalManager manager) {
			super();
			// The manager is only checked for null, never stored; the terminals come from the
			// ZcsCardTerminals singleton.
			if(manager == null) {
				throw new IllegalArgumentException("Manager must not be null");
			}
		}

		@Override
		public CardTerminals engineTerminals() {
			// Every call returns the same shared instance, so all factories share one terminal
			// list.
			return ZcsCardTerminals.getInstance();
		}
	}
}
