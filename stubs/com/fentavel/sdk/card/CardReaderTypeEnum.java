/*
 * Stand-in for the terminal SDK's CardReaderTypeEnum (com.fentavel.sdk.card): which readers a card
 * search polls, and which one found the card.
 */
package com.fentavel.sdk.card;

public enum CardReaderTypeEnum {
    MAG_CARD, IC_CARD, RF_CARD, MAG_IC_CARD, MAG_RF_CARD, MAG_IC_RF_CARD, PSIM1, PSIM2, PSIM3
}
