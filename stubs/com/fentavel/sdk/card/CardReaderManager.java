/*
 * Stand-in for the terminal SDK's CardReaderManager (com.fentavel.sdk.card). The field and method
 * names b_2, c, d, e and a(...) are the ones the SDK's decompiled card search (CardSearchTask) uses:
 * b_2 is the searching flag, c, d and e the contact, contactless and magstripe readers, and
 * a(manager, type) enables the readers a search of that type polls.
 */
package com.fentavel.sdk.card;

import com.fentavel.base.SmartPosJni;

public class CardReaderManager {
    private static CardReaderManager instance;

    public volatile boolean b_2;
    public ICCard c;
    public RfCard d;
    public MagCard e;

    private final ICCard icCard;
    private final RfCard rfCard = new RfCard();
    private final MagCard magCard;

    private CardReaderManager(SmartPosJni jni) {
        icCard = new ICCard(jni);
        magCard = new MagCard(jni);
    }

    public static synchronized CardReaderManager getInstance(SmartPosJni jni) {
        if (instance == null) {
            instance = new CardReaderManager(jni);
        }
        return instance;
    }

    public static void a(CardReaderManager manager, CardReaderTypeEnum type) {
        ICCard ic = manager.c;
        ic.a = type == CardReaderTypeEnum.IC_CARD || type == CardReaderTypeEnum.MAG_IC_CARD
                || type == CardReaderTypeEnum.MAG_IC_RF_CARD;
        ic.b = type == CardReaderTypeEnum.PSIM1;
        ic.c = type == CardReaderTypeEnum.PSIM2;
        ic.d = type == CardReaderTypeEnum.PSIM3;
        manager.e.a = type == CardReaderTypeEnum.MAG_CARD || type == CardReaderTypeEnum.MAG_IC_CARD
                || type == CardReaderTypeEnum.MAG_RF_CARD || type == CardReaderTypeEnum.MAG_IC_RF_CARD;
    }

    public ICCard getICCard() {
        return icCard;
    }

    public RfCard getRFCard() {
        return rfCard;
    }

    public MagCard getMAGCard() {
        return magCard;
    }

    public void closeCard() {
        icCard.icCardPowerDown(CardSlotNoEnum.SDK_ICC_USERCARD);
        rfCard.rfCardPowerDown();
    }

    public void cancelSearchCard() {
        b_2 = false;
    }
}
