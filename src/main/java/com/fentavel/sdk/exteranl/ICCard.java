/*
 * Wraps the native IC card calls of a shared SmartPosJni handle behind one lazily created card
 * object. Every operation first translates the caller's logical slot number through mapSlot. It
 * then hands the native call fixed 300-byte scratch buffers and copies their contents into the
 * caller's arrays. The cardType flag gates only the status query, and the manager's searchCard
 * switches it on.
 */
package com.fentavel.sdk.exteranl;

import com.fentavel.base.SmartPosJni;

public class ICCard {
	public static SmartPosJni smartPosJni;
	public static ICCard instance;
	public boolean cardType;

	/**
	 * The static handle is replaced on every call, as in the manager. The card starts with
	 * cardType false.
	 */
	public static ICCard getInstance(SmartPosJni smartPosJni) {
		ICCard.smartPosJni = smartPosJni;
		if (instance == null) {
			synchronized (ICCard.class) {
				if (instance == null) {
					ICCard card = new ICCard();
					card.cardType = false;
					instance = card;
				}
			}
		}
		return instance;
	}


	/**
	 * Returns -1203 without calling the native layer until setCardType(true) has been called.
	 */
	public int getIcCardStatus(byte port) {
		if (cardType) {
			port = mapSlot(port);
			return smartPosJni.sdkIccGetStatusT(port);
		}
		return -1203;
	}


	/**
	 * The ATR and its length land in local buffers and are discarded, so only the status code
	 * reaches the caller.
	 */
	public int icCardReset(byte port) {
		port = mapSlot(port);
		byte[] sAtr = new byte[300];
		int[] respLen = new int[10];
		return smartPosJni.sdkIccResetT(port, sAtr, respLen);
	}


	/**
	 * responData must hold at least 300 bytes, because the whole scratch ATR is copied regardless
	 * of respLen.
	 */
	public int icCardReset(byte port, byte[] responData, int[] respLen) {
		byte[] sAtr = new byte[300];
		port = mapSlot(port);
		int status = smartPosJni.sdkIccResetT(port, sAtr, respLen);
		for (int i = 0; i < 300; i++) {
			responData[i] = sAtr[i];
		}
		return status;
	}

	/**
	 * Returns null on any nonzero native result. On success the reply is trimmed to respLen[0]
	 * bytes, so respLen[0] must not exceed 300.
	 */
	public byte[] icExchangeAPDU(byte channel, byte[] cmd) {
		channel = mapSlot(channel);
		byte[] result = null;
		byte[] res = new byte[300];
		int[] respLen = new int[10];
		int ret = smartPosJni.sdkIccExchangeAPDUT(channel, cmd, cmd.length, res, respLen);
		if (ret == 0) {
			result = new byte[respLen[0]];
			System.arraycopy(res, 0, result, 0, respLen[0]);
		}
		return result;
	}

	/**
	 * Copies res.length bytes from the 300-byte scratch buffer even when the call fails, so res
	 * may be at most 300 long.
	 */
	public int icExchangeAPDU(byte channel, byte[] cmd, byte[] res, int[] respLen) {
		channel = mapSlot(channel);
		byte[] resTemp = new byte[300];
		int ret = smartPosJni.sdkIccExchangeAPDUT(channel, cmd, cmd.length, resTemp, respLen);
		for (int i = 0; i < res.length; i++)
			res[i] = resTemp[i];
		return ret;
	}

	public int icCardPowerDown(byte port) {
		port = mapSlot(port);
		return smartPosJni.sdkIccPowerDownT(port);
	}


	/**
	 * resAtr must hold at least 300 bytes. Mode and voltage are passed to the native call
	 * unchanged.
	 */
	public int icCardResetExt(byte channel, byte mode, int voltage, byte[] resAtr, int[] resAtrLen) {
		channel = mapSlot(channel);
		byte[] maskAtr = new byte[300];
		int ret = smartPosJni.sdkIccResetExtT(channel, mode, voltage, maskAtr, resAtrLen);
		for (int i = 0; i < 300; i++) {
			resAtr[i] = maskAtr[i];
		}
		return ret;
	}

	// Maps a logical slot number to the hardware slot number
	public static byte mapSlot(byte slot) {
		// Starts from the input itself, so the default branch can wrap it.
		int hardSlot = slot;
		switch (slot) {
			// Slots 0 to 15 follow this fixed table; for example, slot 3 becomes 0x0A.
			case 0:
				hardSlot = 0x0C;
				break;
			case 1:
				hardSlot = 0x0B;
				break;
			case 2:
				hardSlot = 0x0D;
				break;
			case 3:
				hardSlot = 0x0A;
				break;
			case 4:
				hardSlot = 0x0E;
				break;
			case 5:
				hardSlot = 0x09;
				break;
			case 6:
				hardSlot = 0x0F;
				break;
			case 7:
				hardSlot = 0x08;
				break;
			case 8:
				hardSlot = 0x03;
				break;
			case 9:
				hardSlot = 0x07;
				break;
			case 10:
				hardSlot = 0x02;
				break;
			case 11:
				hardSlot = 0x06;
				break;
			case 12:
				hardSlot = 0x01;
				break;
			case 13:
				hardSlot = 0x05;
				break;
			case 14:
				hardSlot = 0x00;
				break;
			case 15:
				hardSlot = 0x04;
				break;
			// Values outside 0 to 15 are brought into range by adding or subtracting 16, skipping
			// the table. For example, 18 gives 2 and -3 gives 13.
			default:
				while (hardSlot >= 0x10) hardSlot -= 0x10;
				while (hardSlot < 0x00) hardSlot += 0x10;
				break;
		}
		return (byte) hardSlot;
	}

	public void setCardType(boolean cardType) {
		this.cardType = cardType;
	}
}
