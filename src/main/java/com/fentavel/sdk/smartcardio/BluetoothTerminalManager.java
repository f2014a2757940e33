/*
 * Wraps the SDK's IC and RF card readers behind slot-numbered calls used by the smart card
 * classes: 0 selects the IC user card slot and any other value selects the RF reader. The
 * constructor pulls the system device and both readers from the DriverManager singleton. connect
 * initialises the SDK over Bluetooth, getCardStatus and getCardAtrBytes detect a card and read its
 * ATR, exchangeApdu sends commands, and close powers the card down. setTerminalType registers the
 * two terminals that expose these slots through javax.smartcardio, and a shared static
 * BluetoothManager is set up by BluetoothTerminalManagerInit.
 */
package com.fentavel.sdk.smartcardio;

import android.content.Context;
import android.util.Log;

import com.fentavel.sdk.ConnectTypeEnum;
import com.fentavel.sdk.DriverManager;
import com.fentavel.sdk.Sys;
import com.fentavel.sdk.bluetooth.BluetoothListener;
import com.fentavel.sdk.bluetooth.BluetoothManager;
import com.fentavel.sdk.card.CardReaderManager;
import com.fentavel.sdk.card.CardSlotNoEnum;
import com.fentavel.sdk.card.ICCard;
import com.fentavel.sdk.card.RfCard;

import util.DebugLog;

/**
 * <p>Title: Card Terminal Manager</p>
 */
public final class BluetoothTerminalManager {
    /**
     * System setting management object
     */
    public final Sys sys;

    /**
     * IC card operation object
     */
    public final ICCard icCard;

    /**
     * RF operation object
     */
    public final RfCard rfCard;
    /**
     * Static, so every instance shares it; it is null until getBluetoothManager runs.
     */
    public static BluetoothManager bluetoothManager;
    /**
     * Constructor
     */
    public BluetoothTerminalManager(Context context) {
        // The system device and both readers are taken once here and kept in final fields, so
        // later calls always use these same objects.
        DriverManager driverManager=DriverManager.getInstance();
        sys = driverManager.getBaseSysDevice();
        CardReaderManager cardReadManager = driverManager.getCardReadManager();
        icCard = cardReadManager.getICCard();
        rfCard = cardReadManager.getRFCard();
        this.context = context;
    }
    /**
     * Context object
     */
    public final Context context;

    /**
     * getBluetoothManager must run first because it assigns the static field that the next line
     * uses.
     */
    public void BluetoothTerminalManagerInit(BluetoothListener callback){
        getBluetoothManager();
        bluetoothManager.setBluetoothListener(callback).init();
    }

    public BluetoothManager getBluetoothManager() {
        // Each call fetches the BluetoothManager singleton, sets its context again and overwrites
        // the shared static field.
        bluetoothManager= BluetoothManager.getInstance().setContext(context);
        return bluetoothManager;
    }
    /**
     * This method mainly obtain ATR information of card
     *
     * @param slotNo Card type (0-IC, 1-RF)
     * @return return ATR data, or null if there is no card (affected by communication)
     */
    public byte[] getCardAtrBytes(int slotNo) {
        // Stays null when any step fails, so callers treat null as no card or no answer.
        byte[] atr = null;
        if (slotNo == 0) {// IC card
            byte[] bAtr = new byte[128];
            int[] atrLen = new int[1];
            CardSlotNoEnum slot = CardSlotNoEnum.SDK_ICC_USERCARD;
            // reset (power on) the IC card
            int ret = icCard.icCardReset(slot, bAtr, atrLen);
            // The copy is made only when the reset succeeds and the reported length fits the
            // 128-byte buffer; otherwise null is returned.
            if (ret == 0 && atrLen[0] >= 0 && atrLen[0] <= bAtr.length) {
                atr = new byte[atrLen[0]];
                System.arraycopy(bAtr, 0, atr, 0, atrLen[0]);
            }

        } else {// RF card
            byte[] cardType = new byte[1];// card type
            byte[] cardSerial = new byte[128]; // serial no of card
            int[] serialLen =new int[1]; // length returned by rfReset
            byte[] bAtr = new byte[128]; // ATR information
            byte mode = 0x03; // search mode
            // search  RF card
            int rfCardStatus = rfCard.rfSearchCard(mode, cardType, cardSerial);
            // search is successful, then continue powering on
            if (rfCardStatus == 0) {
                // Powers on the card found by the search; serialLen receives the ATR length that
                // bounds the copy.
                rfCardStatus = rfCard.rfReset(bAtr, serialLen);
                // search is successful and powering is successful, then assign atr
                Log.d("TAG","atrLength  "+serialLen[0]);
                // An ATR is built only when the power-on succeeds and the search reported card
                // type 0x01; any other type returns null.
                if (rfCardStatus == 0 && cardType[0] == 0x01) {
                    // The length comes from serialLen as returned by rfReset, and copying starts
                    // at index 0. A length outside the buffer is rejected by the next check.
                    int atrLength = serialLen[0];
                    if (atrLength >= 0 && atrLength <= bAtr.length) {
                        atr = new byte[atrLength];
                        System.arraycopy(bAtr, 0, atr, 0, atr.length);
                    }
                }
            }
        }
        // return result
        return atr;
    }

    /**
     * This method mainly check status of card
     *
     * @param slotNo Card type(0:Card slot 1, 1:RF card)
     * @return return 0 if there is a card, non-zero value if no card
     */
    public int getCardStatus(int slotNo) {
        // Returns the reader's own code unchanged; only 0 means a card is present, as
        // isCardPresent in ZcsCardTerminal expects.
        int checkRet;
        if (slotNo == 0) {// IC card
            CardSlotNoEnum slotEnum = CardSlotNoEnum.SDK_ICC_USERCARD;
            //check card status of IC card
            checkRet = icCard.getIcCardStatus(slotEnum);
        } else {// RF
            byte mode = 0x03; // search mode
            byte[] cardType = new byte[1]; // card type
            byte[] serialLen = new byte[1];// length of card serial
            byte[] cardSerial = new byte[128]; // serial no of card
            byte[] atrLen = new byte[1];// length of ATR information
            byte[] bATR = new byte[128];// ATR information
            //查询射频卡状态
            checkRet = rfCard.rfSearchCard(mode, cardType, serialLen, cardSerial, atrLen, bATR);
        }
        return checkRet;
    }

    /**
     * Activate and initialize the Bluetooth device
     * The method is part of the requirement for connecting the TerminalFactory
     *
     * @return 0, if activates successfully
     */
    public int connect() {

        // Starts the SDK over Bluetooth; ZcsCardTerminal.connect treats any non-zero code as
        // failure and returns no card.
        int ret = sys.sdkInit(ConnectTypeEnum.BLUETOOTH);
        String TAG="TAG";
        DebugLog.logValue(ret,"ret",TAG);

        return ret;
    }

    /**
     * Any slot number other than 0 powers down the RF card, matching the slot rule used by the
     * other methods.
     */
    public void close(int slotNo){
        if (slotNo==0){
            icCard.icCardPowerDown(CardSlotNoEnum.SDK_ICC_USERCARD);
        }else {
            rfCard.rfCardPowerDown();
        }

    }

    /**
     * This method is used to send and receive APDU commands
     *
     * @param cardType Card type (0-IC, 1-RF)
     * @param cmd      APDU command
     * @return return return data
     */
    public byte[] exchangeApdu(int cardType, byte[] cmd) {
        // Whatever the reader returns is passed on unchanged, including null, which
        // ZcsCardChannel.transmit turns into a null response.
        byte[] ret;
        if (cardType == 0) {// IC card
            // Operate channel 1 card
            ret = icCard.icExchangeAPDU(CardSlotNoEnum.SDK_ICC_USERCARD, cmd);

        } else {// RF operation
            ret = rfCard.rfExchangeAPDU(cmd);
        }
        // return result
        return ret;
    }

    /**
     * Register the IC and RF card terminals.
     * A terminal whose name is already registered is not added again.
     */
    public void setTerminalType() {
        // Channel numbers 0 and 1 follow the slot rule, so the IC terminal uses the card slot and
        // the PICC terminal uses RF.
        ZcsCardTerminal zcsCardTerminal =
                new ZcsCardTerminal("Z70_ICC",0);
        ZcsCardTerminal zcstTerminal =
                new ZcsCardTerminal("Z70_PICC",1);
        // addCardTermial skips names already in the list, so calling this again adds nothing.
        ZcsCardTerminals.getInstance().addCardTermial(zcsCardTerminal);
        ZcsCardTerminals.getInstance().addCardTermial(zcstTerminal);
    }
}
