/*
 * Carries a channel number that doubles as the slot selector (0 for the IC card slot, anything
 * else for RF) and forwards APDUs and close requests to the shared BluetoothTerminalManager. Only
 * the CommandAPDU form of transmit reaches the card.
 */
package com.fentavel.sdk.smartcardio;

import android.util.Log;

import java.nio.ByteBuffer;

import javax.smartcardio.Card;
import javax.smartcardio.CardChannel;
import javax.smartcardio.CommandAPDU;
import javax.smartcardio.ResponseAPDU;

/**
 * <p>Title: Card communication channel</p>
 */
public class ZcsCardChannel extends CardChannel {

	/**
	 * <p>Title: Channel number</p>
	 * <p>Description: 0-Card slot, 1-RF</p>
	 */
	public final int channelNumber;

	/**
	 * Constructor
	 * @param channelNumber
	 */
	public ZcsCardChannel(int channelNumber) {
		this.channelNumber = channelNumber;
	}

	@Override
	public void close() {
	    // Powers down the card for this channel's slot; getInstance(null) assumes the singleton
	    // already exists.
	    BluetoothTerminalManager manager = BluetoothSmartCard.getInstance(null).getManager();
        manager.close(getChannelNumber());
	}

	@Override
	public Card getCard() {
		// Always null; the channel keeps no link back to its ZcsCard.
		return null;
	}

	@Override
	public int getChannelNumber() {
		return channelNumber;
	}

	@Override
	public int transmit(ByteBuffer arg0, ByteBuffer arg1) {
		// Both buffers are ignored and nothing is sent; the method always returns 2.
		return 2;
	}
	@Override
	public ResponseAPDU transmit(CommandAPDU command) {
		Log.d("TAG","transmit ");
		byte[] cmdData = command.getBytes();
		BluetoothSmartCard smartCard = BluetoothSmartCard.getInstance(null);
		ResponseAPDU rapdu = null;
		// The channel number is passed as the card type, so 0 goes to the IC slot and any other
		// value to RF.
		byte[] respByte = smartCard.getManager().exchangeApdu(getChannelNumber(), cmdData);
		String TAG = "TAG";
		if (respByte == null) {
			Log.d(TAG,"respByte is null");
			// A null answer from the reader becomes a null ResponseAPDU rather than an exception.
			return rapdu;
		}
		rapdu = new ResponseAPDU(respByte);
		Log.d(TAG,"getChannelNumber "+getChannelNumber());
		return rapdu;
	}

}
