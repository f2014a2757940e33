/*
 * Stand-in for the terminal SDK's OnSearchAndRecvListener (com.fentavel.sdk.listener): results of a
 * card search that also relays the data arriving on the external port meanwhile.
 */
package com.fentavel.sdk.listener;

import com.fentavel.sdk.card.CardInfoEntity;
import com.fentavel.sdk.card.CardReaderTypeEnum;

public interface OnSearchAndRecvListener {
    void onCardInfo(CardInfoEntity cardInfo);

    void onError(int code);

    void onNoCard(CardReaderTypeEnum type, boolean noCard);

    void onExternalPortRcv(int length, byte[] data);
}
