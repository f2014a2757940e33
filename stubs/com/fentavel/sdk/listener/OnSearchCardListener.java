/*
 * Stand-in for the terminal SDK's OnSearchCardListener (com.fentavel.sdk.listener): results of a
 * card search.
 */
package com.fentavel.sdk.listener;

import com.fentavel.sdk.card.CardInfoEntity;
import com.fentavel.sdk.card.CardReaderTypeEnum;

public interface OnSearchCardListener {
    void onCardInfo(CardInfoEntity cardInfo);

    void onError(int code);

    void onNoCard(CardReaderTypeEnum type, boolean noCard);
}
