/*
 * Presents one SDK card slot as a javax.smartcardio CardTerminal, owning a single channel and the
 * card built on it. connect starts the Bluetooth SDK and hands back that same card object every
 * time. isCardPresent polls the reader and stores the result in present, and both wait methods
 * poll the reader through isCardPresent on every pass.
 */
package com.fentavel.sdk.smartcardio;

import android.util.Log;

import javax.smartcardio.Card;
import javax.smartcardio.CardTerminal;

/**
 * <p>Title: Card Slot</p>
 * <p>Description: SDK Card reader wrapped as Java smart card reader</p>
 */
public class ZcsCardTerminal extends CardTerminal {

	/** Card Name */
	public final String name;

	/** Card reader instance */
	public final ZcsCard card;

	/** Communication channel */
	public final ZcsCardChannel channel;

	/** Card presence status */
	public boolean present;

	/**
	 * Constructor
	 * @param name Name
	 * @param channelNumber Channel number
	 */
	public ZcsCardTerminal(String name, int channelNumber) {
		Log.d("TAG","ZcsCardTerminal "+name);
		this.name = name;
		// The card and terminal share this one channel, so every connect returns a card bound to
		// the same slot.
		this.channel = new ZcsCardChannel(channelNumber);
		card = new ZcsCard(channel);
	}

	@Override
	public Card connect(String arg0) {
		Log.d("TAG","name "+name);
		Log.d("TAG","ZcsCardTerminal connect");
		// Power-on and connect the card
		BluetoothSmartCard tm = BluetoothSmartCard.getInstance(null);
		// The requested protocol is ignored; every call runs the SDK Bluetooth initialisation
		// again through BluetoothTerminalManager.connect.
		if(tm.getManager().connect() != 0) {
			Log.d("TAG","ZcsCardTerminal connect fail");
			return null;
		}
		return card;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public boolean isCardPresent() {
		Log.d("TAG","name "+name);
		Log.d("TAG","isCardPresent");
		BluetoothSmartCard tm = BluetoothSmartCard.getInstance(null);
		// This is the only place present is updated; the wait methods poll the reader through this
		// method.
		present = tm.getManager().getCardStatus(channel.getChannelNumber()) == 0;
		return present;
	}

	@Override
	public boolean waitForCardAbsent(long timeout) {
		Log.d("TAG","name "+name);
		Log.d("TAG","waitForCardAbsent");
		// The loop sleeps 10 ms per pass, so a timeout of 1000 gives 100 counts and about 101
		// sleeps. A timeout under 10 still sleeps once.
		int delay = (int) (timeout / 10);
		while(true) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
				Thread.currentThread().interrupt();
				return false;
			}
			if(!isCardPresent()) {
				return true;
			}
			if(delay <= 0) {
				return false;
			}
			delay--;
		}
	}

	@Override
	public boolean waitForCardPresent(long timeout) {
		Log.d("TAG","name "+name);
		Log.d("TAG","waitForCardPresent");
		// Uses the same counting as waitForCardAbsent; if a card is already present, it returns true
		// without sleeping.
		int delay = (int) (timeout / 10);
		while(!isCardPresent()) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
				Thread.currentThread().interrupt();
				return false;
			}
			if(delay <= 0) {
				return false;
			}
			delay--;
		}
		return true;
	}
}
