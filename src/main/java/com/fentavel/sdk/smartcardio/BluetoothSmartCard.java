/*
 * Holds a single shared card manager that builds a BluetoothTerminalManager and a
 * javax.smartcardio TerminalFactory of type "Bluetooth" through ZcsProvider. Other classes reach
 * the manager through getInstance(null), so the first call must supply a real context.
 */
package com.fentavel.sdk.smartcardio;

import android.content.Context;

import java.security.NoSuchAlgorithmException;

import javax.smartcardio.TerminalFactory;

/**
 * <p>Title: SmartCard Manager</p>
 */
public final class BluetoothSmartCard {

	/** Singleton instance */
	public static volatile BluetoothSmartCard instance;

	/** Terminal Manager */
	public final BluetoothTerminalManager terminalManager;

	/** Terminal Factory, null if it could not be created */
	public final TerminalFactory factory;

	/**
	 * Get the singleton instance of SmartCard Manager
	 * @param context context
	 * @return
	 */
	public static BluetoothSmartCard getInstance(Context context) {
		// Only the first call uses the context; later calls return the stored instance and ignore
		// the argument, which is why getInstance(null) works elsewhere once an instance exists.
		if(instance == null) {
			instance = new BluetoothSmartCard(context);
		}
		return instance;
	}

	/**
	 * Constructor
	 * @param context
	 */
	public BluetoothSmartCard(Context context) {
		// Calling getApplicationContext on a null context throws NullPointerException, so the
		// first getInstance call cannot pass null.
		terminalManager = new BluetoothTerminalManager(context.getApplicationContext());
		TerminalFactory terminalFactory = null;
		try {
			// ZcsProvider registers the "Bluetooth" type to its Factory class, and terminalManager
			// is passed as the factory's parameter.
			terminalFactory = TerminalFactory.getInstance("Bluetooth", terminalManager, new ZcsProvider());
		} catch (NoSuchAlgorithmException e) {
			// The exception is only printed; the factory is then null, and getFactory returns
			// null.
			e.printStackTrace();
		}
		factory = terminalFactory;
	}


	/**
	 * Get Terminal Manager
	 * @return
	 */
	public BluetoothTerminalManager getManager() {
		return terminalManager;
	}

	/**
	 * Get the TerminalFactory instance
	 * @return
	 */
	public TerminalFactory getFactory() {
		return factory;
	}
}
