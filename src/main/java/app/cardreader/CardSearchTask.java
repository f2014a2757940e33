/*
 * Searches for a card on a worker thread and reports the outcome through a listener. The mode
 * picks one of three loops: 0 and 1 poll the readers of a CardReaderManager in a fixed order until
 * one reports status 0, and 2 polls one IC slot of an ExternalCardManager. Each loop runs while a
 * flag on its manager stays true, so clearing that flag ends the search at its next check with no
 * further callback. A find, a timeout or a fatal RF error clears the flag itself and calls the
 * listener. run() only calls search(), so the whole search happens on whichever thread runs the
 * task.
 */
package app.cardreader;

import com.fentavel.sdk.ConnectTypeEnum;
import com.fentavel.sdk.DriverManager;
import com.fentavel.sdk.Sys;
import com.fentavel.sdk.card.CardInfoEntity;
import com.fentavel.sdk.card.CardReaderManager;
import com.fentavel.sdk.card.CardReaderTypeEnum;
import com.fentavel.sdk.card.CardSlotNoEnum;
import com.fentavel.sdk.card.ICCard;
import com.fentavel.sdk.card.MagCard;
import com.fentavel.sdk.exteranl.ExternalCardManager;
import com.fentavel.sdk.listener.OnSearchAndRecvListener;
import com.fentavel.sdk.listener.OnSearchCardListener;
import com.fentavel.sdk.util.LogUtils;

import java.util.Arrays;

/**
 * Card search loop. Mode 0 polls the built-in readers, mode 1 also relays data from the
 * external port, mode 2 polls an IC card slot of an external card manager.
 */
public final class CardSearchTask implements Runnable {
	/**
	 * CardReaderManager in modes 0 and 1, ExternalCardManager in mode 2; each branch casts it to
	 * the type it expects.
	 */
	public final Object target;
	/**
	 * A CardReaderTypeEnum naming the requested card types in modes 0 and 1, or in mode 2 a Long
	 * millisecond timestamp that the timeout is measured from.
	 */
	public final Object cardTypeOrStartTime;
	/**
	 * Milliseconds; 0 disables the timeout, so the loop runs until a card is found or the flag is
	 * cleared.
	 */
	public final int timeout;
	/**
	 * OnSearchCardListener in modes 0 and 2, OnSearchAndRecvListener in mode 1.
	 */
	public final Object listener;
	/**
	 * Passed to d.a on each RF poll in modes 0 and 1; in mode 2 it is the IC slot that is polled
	 * and copied into the reported entity.
	 */
	public final byte cardParam;
	/**
	 * Any value other than 0 and 1 takes the default branch, which casts target to
	 * ExternalCardManager, so the first constructor must be given 0 or 1.
	 */
	public final int mode;

	public final void search() {
		switch (this.mode) {
			case 0:
				long currentTimeMillis = System.currentTimeMillis();
				CardReaderManager cardReaderManager2 = (CardReaderManager) this.target;
				cardReaderManager2.c = cardReaderManager2.getICCard();
				cardReaderManager2.d = cardReaderManager2.getRFCard();
				cardReaderManager2.e = cardReaderManager2.getMAGCard();
				CardReaderTypeEnum cardReaderTypeEnum7 = (CardReaderTypeEnum) this.cardTypeOrStartTime;
				CardReaderManager.a(cardReaderManager2, cardReaderTypeEnum7);
				// For any type that includes the magnetic reader, old track data is cleared first
				// and the magnetic reader is opened after closeCard(), so the open is the last
				// call before polling starts.
				if (cardReaderTypeEnum7 == CardReaderTypeEnum.MAG_CARD || cardReaderTypeEnum7 == CardReaderTypeEnum.MAG_IC_CARD || cardReaderTypeEnum7 == CardReaderTypeEnum.MAG_RF_CARD || cardReaderTypeEnum7 == CardReaderTypeEnum.MAG_IC_RF_CARD) {
					cardReaderManager2.e.magClearData();
					LogUtils.debug("");
					cardReaderManager2.closeCard();
					cardReaderManager2.e.magCardOpen();
					LogUtils.debug("");
				} else {
					// Other types only close the readers before polling.
					cardReaderManager2.closeCard();
				}
				// Cleared by a find, a timeout, a -1304 RF error or from outside; the loop and the
				// checks between readers stop on it.
				cardReaderManager2.b_2 = true;
				// There is no sleep between passes, so the readers are polled back to back.
				while (cardReaderManager2.b_2) {
					long currentTimeMillis2 = System.currentTimeMillis();
					OnSearchCardListener onSearchCardListener = (OnSearchCardListener) this.listener;
					// With timeout 3000 and a start at t=10000, the first pass at t>=13000 clears
					// the flag and reports -1003.
					if (this.timeout != 0 && currentTimeMillis2 - currentTimeMillis >= this.timeout) {
						cardReaderManager2.b_2 = false;
						LogUtils.debug("");
						onSearchCardListener.onError(-1003);
						return;
					}
					// Fresh output buffers and a fresh entity each pass, so nothing from an
					// earlier poll carries into a report; d.a fills the type, lengths, UID and
					// ATR.
					byte[] rfCardType = new byte[1];
					byte[] uid = new byte[300];
					byte[] atr = new byte[300];
					byte[] uidLength = new byte[1];
					byte[] atrLength = new byte[1];
					CardInfoEntity cardInfoEntity2 = new CardInfoEntity();
					LogUtils.debug("");
					// Re-checked so that a clear landing after the top-of-loop check skips the RF
					// poll.
					if (!cardReaderManager2.b_2) {
						break;
					}
					// RF is polled first: 0 means found, -1303 leads to onNoCard, -1304 ends the
					// search with onError, and any other value falls through to the remaining
					// readers.
					int rfStatus = cardReaderManager2.d.a(this.cardParam, rfCardType, uidLength, uid, atrLength, atr);
					if (rfStatus == 0) {
						// over Bluetooth an inserted IC card is reported instead of the RF card
						boolean icCardFound = false;
						if (Sys.getConnectType() == ConnectTypeEnum.BLUETOOTH) {
							// A -1203 here still reports the RF card but first tells the listener
							// the IC slot is empty; any other non-zero status also keeps the RF
							// result.
							int icCardStatus = cardReaderManager2.c.getIcCardStatus(CardSlotNoEnum.SDK_ICC_USERCARD);
							if (icCardStatus == 0) {
								LogUtils.debug("");
								cardReaderManager2.b_2 = false;
								cardInfoEntity2.setCardExistslot(CardReaderTypeEnum.IC_CARD);
								icCardFound = true;
							} else if (icCardStatus == -1203) {
								onSearchCardListener.onNoCard(CardReaderTypeEnum.IC_CARD, true);
							}
						}
						if (!icCardFound) {
							LogUtils.debug("非接寻卡成功");
							cardReaderManager2.b_2 = false;
							cardInfoEntity2.setRfCardType(rfCardType[0]);
							cardInfoEntity2.setCardExistslot(CardReaderTypeEnum.RF_CARD);
							// ATR and UID are trimmed to the lengths d.a wrote, e.g. atrLength 12
							// keeps the first 12 of the 300 bytes.
							cardInfoEntity2.setAtr(Arrays.copyOf(atr, atrLength[0]));
							cardInfoEntity2.setRFuid(Arrays.copyOf(uid, uidLength[0]));
						}
						// On the Bluetooth IC path the entity carries only the slot, with no RF
						// type, ATR or UID.
						onSearchCardListener.onCardInfo(cardInfoEntity2);
						return;
					}
					if (rfStatus == -1303) {
						onSearchCardListener.onNoCard(CardReaderTypeEnum.RF_CARD, true);
					} else if (rfStatus == -1304) {
						cardReaderManager2.b_2 = false;
						onSearchCardListener.onError(rfStatus);
					}
					if (!cardReaderManager2.b_2) {
						break;
					}
					int sdkIccGetStatus2;
					// When c.a is false the slot is not polled and the status is taken as -1203,
					// which still fires onNoCard for the IC slot.
					if (cardReaderManager2.c.a) {
						sdkIccGetStatus2 = ICCard.f.sdkIccGetStatus(CardSlotNoEnum.SDK_ICC_USERCARD.getType());
					} else {
						sdkIccGetStatus2 = -1203;
					}
					CardReaderTypeEnum cardReaderTypeEnum5;
					// After RF the order is user IC slot, magnetic stripe, SAM1, SAM2, SAM3; the
					// first status 0 wins, and the flag is checked between readers so a clear
					// stops the chain.
					if (sdkIccGetStatus2 == 0) {
						LogUtils.debug("");
						cardReaderManager2.b_2 = false;
						cardReaderTypeEnum5 = CardReaderTypeEnum.IC_CARD;
					} else {
						if (sdkIccGetStatus2 == -1203) {
							onSearchCardListener.onNoCard(CardReaderTypeEnum.IC_CARD, true);
						}
						if (!cardReaderManager2.b_2) {
							break;
						}
						// With e.a false the stripe is not polled and the status is taken as
						// -1103, a non-zero miss.
						int sdkMagIfBrush = cardReaderManager2.e.a ? MagCard.c.sdkMagIfBrush() : -1103;
						if (sdkMagIfBrush == 0) {
							LogUtils.debug("磁卡寻卡成功");
							cardReaderManager2.b_2 = false;
							cardReaderTypeEnum5 = CardReaderTypeEnum.MAG_CARD;
						} else if (!cardReaderManager2.b_2) {
							break;
						} else {
							int sdkIccGetStatus3 = cardReaderManager2.c.b ? ICCard.f.sdkIccGetStatus(CardSlotNoEnum.SDK_ICC_SAM1.getType()) : -1203;
							if (sdkIccGetStatus3 == 0) {
								LogUtils.debug("");
								cardReaderManager2.b_2 = false;
								cardReaderTypeEnum5 = CardReaderTypeEnum.PSIM1;
							} else if (!cardReaderManager2.b_2) {
								break;
							} else {
								int sam2Status = -1203;
								if (cardReaderManager2.c.c) {
									sam2Status = ICCard.f.sdkIccGetStatus(CardSlotNoEnum.SDK_ICC_SAM2.getType());
								}
								if (sam2Status == 0) {
									LogUtils.debug("");
									cardReaderManager2.b_2 = false;
									cardReaderTypeEnum5 = CardReaderTypeEnum.PSIM2;
								} else if (!cardReaderManager2.b_2) {
									break;
								} else {
									int sam3Status = -1203;
									if (cardReaderManager2.c.d) {
										sam3Status = ICCard.f.sdkIccGetStatus(CardSlotNoEnum.SDK_ICC_SAM3.getType());
									}
									// A miss on every reader starts the next pass without any
									// report.
									if (sam3Status != 0) {
										continue;
									}
									LogUtils.debug("");
									cardReaderManager2.b_2 = false;
									cardReaderTypeEnum5 = CardReaderTypeEnum.PSIM3;
								}
							}
						}
					}
					// Reached only on a find from the IC, magnetic or SAM checks; the entity
					// carries just the slot.
					cardInfoEntity2.setCardExistslot(cardReaderTypeEnum5);
					onSearchCardListener.onCardInfo(cardInfoEntity2);
					return;
				}
				// Reached when the loop ends through a break, meaning the flag was cleared from
				// outside or a -1304 error was already reported; no card callback is made.
				return;
			case 1:
				long currentTimeMillis3 = System.currentTimeMillis();
				CardReaderManager cardReaderManager3 = (CardReaderManager) this.target;
				cardReaderManager3.c = cardReaderManager3.getICCard();
				cardReaderManager3.d = cardReaderManager3.getRFCard();
				cardReaderManager3.e = cardReaderManager3.getMAGCard();
				CardReaderTypeEnum cardReaderTypeEnum8 = (CardReaderTypeEnum) this.cardTypeOrStartTime;
				CardReaderManager.a(cardReaderManager3, cardReaderTypeEnum8);
				// Same magnetic-reader reset as mode 0, but other types are not closed before
				// polling.
				if (cardReaderTypeEnum8 == CardReaderTypeEnum.MAG_CARD || cardReaderTypeEnum8 == CardReaderTypeEnum.MAG_IC_CARD || cardReaderTypeEnum8 == CardReaderTypeEnum.MAG_RF_CARD || cardReaderTypeEnum8 == CardReaderTypeEnum.MAG_IC_RF_CARD) {
					cardReaderManager3.e.magClearData();
					LogUtils.debug("");
					cardReaderManager3.closeCard();
					cardReaderManager3.e.magCardOpen();
					LogUtils.debug("");
				}
				// The external port is opened before the loop and closed after it; every exit from
				// the loop is a break, so the close always runs.
				Sys binarySys = DriverManager.getInstance().getBaseSysDevice();
				int[] receivedLength = new int[1];
				byte[] receiveBuffer = new byte[2048];
				// The return value only gates a debug call; the search runs even if opening the
				// port fails.
				if (binarySys.setExternalPort((byte) 1, 0, new byte[5]) == 0) {
					LogUtils.debug("");
				}
				cardReaderManager3.b_2 = true;
				while (cardReaderManager3.b_2) {
					try {
						// 100 ms between passes; an interrupt is printed and swallowed, so it does
						// not end the search.
						Thread.sleep(100L);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					long currentTimeMillis4 = System.currentTimeMillis();
					OnSearchAndRecvListener onSearchAndRecvListener = (OnSearchAndRecvListener) this.listener;
					// Measured from the start of search(); 0 disables it.
					if (this.timeout != 0 && currentTimeMillis4 - currentTimeMillis3 >= this.timeout) {
						cardReaderManager3.b_2 = false;
						LogUtils.debug("");
						onSearchAndRecvListener.onError(-1003);
						break;
					}
					byte[] rfCardType = new byte[1];
					byte[] uid = new byte[300];
					byte[] atr = new byte[300];
					byte[] uidLength = new byte[1];
					byte[] atrLength = new byte[1];
					CardInfoEntity cardInfoEntity3 = new CardInfoEntity();
					LogUtils.debug("");
					// Same RF handling as mode 0 but without the Bluetooth IC check; other
					// statuses fall through to the next reader.
					int rfStatus = cardReaderManager3.d.a(this.cardParam, rfCardType, uidLength, uid, atrLength, atr);
					if (rfStatus == 0) {
						LogUtils.debug("非接寻卡成功");
						cardReaderManager3.b_2 = false;
						cardInfoEntity3.setRfCardType(rfCardType[0]);
						cardInfoEntity3.setCardExistslot(CardReaderTypeEnum.RF_CARD);
						cardInfoEntity3.setAtr(Arrays.copyOf(atr, atrLength[0]));
						cardInfoEntity3.setRFuid(Arrays.copyOf(uid, uidLength[0]));
						onSearchAndRecvListener.onCardInfo(cardInfoEntity3);
						break;
					}
					if (rfStatus == -1303) {
						onSearchAndRecvListener.onNoCard(CardReaderTypeEnum.RF_CARD, true);
					} else if (rfStatus == -1304) {
						cardReaderManager3.b_2 = false;
						onSearchAndRecvListener.onError(rfStatus);
						break;
					}
					int sdkIccGetStatus;
					if (cardReaderManager3.c.a) {
						sdkIccGetStatus = ICCard.f.sdkIccGetStatus(CardSlotNoEnum.SDK_ICC_USERCARD.getType());
					} else {
						sdkIccGetStatus = -1203;
					}
					if (sdkIccGetStatus == 0) {
						LogUtils.debug("");
						cardReaderManager3.b_2 = false;
						cardInfoEntity3.setCardExistslot(CardReaderTypeEnum.IC_CARD);
						onSearchAndRecvListener.onCardInfo(cardInfoEntity3);
						break;
					}
					if (sdkIccGetStatus == -1203) {
						onSearchAndRecvListener.onNoCard(CardReaderTypeEnum.IC_CARD, true);
					}
					int magStatus;
					if (cardReaderManager3.e.a) {
						magStatus = MagCard.c.sdkMagIfBrush();
					} else {
						magStatus = -1103;
					}
					CardReaderTypeEnum cardReaderTypeEnum3;
					// Here the order after RF is user IC slot, magnetic stripe, SAM1, SAM2, with
					// no SAM3 check and no flag check between readers.
					if (magStatus == 0) {
						LogUtils.debug("磁卡寻卡成功");
						cardReaderManager3.b_2 = false;
						cardReaderTypeEnum3 = CardReaderTypeEnum.MAG_CARD;
					} else {
						int sam1Status;
						if (cardReaderManager3.c.b) {
							sam1Status = ICCard.f.sdkIccGetStatus(CardSlotNoEnum.SDK_ICC_SAM1.getType());
						} else {
							sam1Status = -1203;
						}
						if (sam1Status != 0) {
							int sam2Status;
							if (cardReaderManager3.c.c) {
								sam2Status = ICCard.f.sdkIccGetStatus(CardSlotNoEnum.SDK_ICC_SAM2.getType());
							} else {
								sam2Status = -1203;
							}
							if (sam2Status == 0) {
								LogUtils.debug("");
								cardReaderManager3.b_2 = false;
								cardInfoEntity3.setCardExistslot(CardReaderTypeEnum.PSIM2);
								onSearchAndRecvListener.onCardInfo(cardInfoEntity3);
								break;
							}
							// no card yet: pass on whatever arrived on the external port
							if (binarySys.externalPortRcv(receivedLength, receiveBuffer) == 0 && receivedLength[0] > 0) {
								onSearchAndRecvListener.onExternalPortRcv(receivedLength[0], receiveBuffer);
								LogUtils.debug("");
							}
							continue;
						} else {
							LogUtils.debug("");
							cardReaderManager3.b_2 = false;
							cardReaderTypeEnum3 = CardReaderTypeEnum.PSIM1;
						}
					}
					// Reached for a magnetic or SAM1 find.
					cardInfoEntity3.setCardExistslot(cardReaderTypeEnum3);
					onSearchAndRecvListener.onCardInfo(cardInfoEntity3);
					break;
				}
				// Runs on every exit, including timeout and the -1304 error.
				if (binarySys.setExternalPort((byte) 0, 0, new byte[5]) == 0) {
					LogUtils.debug("");
				}
				return;
			default:
				// Holds this task's monitor for the whole search and polls every 10 ms.
				synchronized (this) {
					((ExternalCardManager) this.target).searching = true;
					while (((ExternalCardManager) this.target).searching) {
						try {
							Thread.sleep(10L);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						long currentTimeMillis5 = System.currentTimeMillis();
						// Measured from the caller-supplied start time, not from when the task
						// began, so time spent before run() counts: start 1000 with timeout 5000
						// times out at t>=6000.
						if (this.timeout != 0 && currentTimeMillis5 - ((Long) this.cardTypeOrStartTime).longValue() >= this.timeout) {
							((ExternalCardManager) this.target).searching = false;
							LogUtils.debug("");
							((OnSearchCardListener) this.listener).onError(-1003);
							break;
						}
						CardInfoEntity cardInfoEntity4 = new CardInfoEntity();
						// 0 reports the card, -1203 leads to onNoCard, and any other status is
						// retried on the next pass without a callback.
						int icCardStatus = ((ExternalCardManager) this.target).iccCard.getIcCardStatus(this.cardParam);
						if (icCardStatus == 0) {
							LogUtils.debug("");
							((ExternalCardManager) this.target).searching = false;
							cardInfoEntity4.setCardExistslot(CardReaderTypeEnum.IC_CARD);
							// The entity carries the polled slot number as well as IC_CARD.
							cardInfoEntity4.setCardSlot(this.cardParam);
							((OnSearchCardListener) this.listener).onCardInfo(cardInfoEntity4);
							break;
						}
						if (icCardStatus == -1203) {
							((OnSearchCardListener) this.listener).onNoCard(CardReaderTypeEnum.IC_CARD, true);
						}
						ExternalCardManager externalCardManager2 = (ExternalCardManager) this.target;
						// Reached only when the flag was cleared outside this pass, since the find
						// and timeout paths break before this check.
						if (!externalCardManager2.searching) {
							externalCardManager2.busy = false;
						}
					}
					return;
				}
		}
	}

	/**
	 * Used for modes 0 and 1; the listener passed must match the mode's listener type.
	 */
	public CardSearchTask(CardReaderManager cardReaderManager, CardReaderTypeEnum cardReaderTypeEnum, int timeout, Object listener, byte cardParam, int mode) {
		this.mode = mode;
		this.target = cardReaderManager;
		this.cardTypeOrStartTime = cardReaderTypeEnum;
		this.timeout = timeout;
		this.listener = listener;
		this.cardParam = cardParam;
	}

	/**
	 * Fixes the mode at 2; startTime is kept as the base of the timeout.
	 */
	public CardSearchTask(ExternalCardManager externalCardManager, int timeout, Long startTime, OnSearchCardListener onSearchCardListener, byte cardSlot) {
		this.mode = 2;
		this.target = externalCardManager;
		this.timeout = timeout;
		this.cardTypeOrStartTime = startTime;
		this.listener = onSearchCardListener;
		this.cardParam = cardSlot;
	}

	@Override // java.lang.Runnable
	public final void run() {
		search();
	}
}
