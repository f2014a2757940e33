/*
 * Represents a card reached through one ZcsCardChannel. ATR and protocol are read from the device
 * through the shared BluetoothSmartCard manager, using the channel number as the slot, and both
 * logical and basic channel requests return that same channel. Exclusive access and disconnect
 * only write log entries.
 */
package com.fentavel.sdk.smartcardio;

import android.util.Log;

import javax.smartcardio.ATR;
import javax.smartcardio.Card;
import javax.smartcardio.CardChannel;

/**
 * <p>Title: Card</p>
 */
public class ZcsCard extends Card {

	/** The only channel on this chip */
	public final ZcsCardChannel channel;

	/**
	 * Constructor
	 * @param channel
	 */
	public ZcsCard(ZcsCardChannel channel) {
		this.channel = channel;
	}

	@Override
	public void beginExclusive() {
		Log.d("TAG","beginExclusive");
	}

	@Override
	public void disconnect(boolean reset) {
		Log.d("TAG","disconnect");
	}

	@Override
	public void endExclusive() {
		Log.d("TAG","endExclusive");
	}

	@Override
	public ATR getATR() {
		// Passing null relies on the singleton already existing; if it does not, construction
		// fails on the null context.
		BluetoothSmartCard tm = BluetoothSmartCard.getInstance(null);
		// Every call asks the reader again, so getATR powers on or searches for the card each time
		// rather than returning a stored value.
		byte[] atr = tm.getManager().getCardAtrBytes(channel.getChannelNumber());
		ATR result = null;
		if (atr == null) {
			return result;
		}
		result = new ATR(atr);
		Log.d("TAG","getATR");
		return result;
	}

	@Override
	public CardChannel getBasicChannel() {
		Log.d("TAG","getBasicChannel:" + channel);
		return channel;
	}

	@Override
	public String getProtocol() {
		Log.d("TAG","getProtocol");
		// getATR goes back to the reader again, so asking for the protocol also resets the card.
		ATR atr = getATR();
		if (atr == null) {
			return "unknow";
		}
		byte []atrBytes = atr.getBytes();
		if (atrBytes == null) {
			return "";
		}
		// upper three bits of the first ATR byte
		int protocol = (byte)(atrBytes[0] & 0xff) & 0xe0;
		if (protocol == 0x60) {
			return "T=0";
		} else if (protocol == 0xe0) {
			return "T=1";
		}
		return "";
	}

	@Override
	public CardChannel openLogicalChannel() {
		Log.d("TAG","openLogicalChannel");
		return channel;
	}

	@Override
	public byte[] transmitControlCommand(int arg0, byte[] arg1) {
		Log.d("TAG","transmitControlCommand");
		// The control code and data are ignored; the result is always an empty array.
		return new byte[0];
	}
}
