/*
 * Holds the lazily created shared list of card terminals that ZcsProvider's factory returns.
 * addCardTermial adds terminals while skipping duplicate names, and list filters by card presence
 * for CARD_PRESENT and CARD_ABSENT and returns that live list for any other state.
 */
package com.fentavel.sdk.smartcardio;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import javax.smartcardio.CardException;
import javax.smartcardio.CardTerminal;
import javax.smartcardio.CardTerminals;

/**
 * <p>Title: SmartCard Slot</p>
 * <p>Description: SDK Card Slot Management API Encapsulated as Java Smart Card Slot Management</p>
 */
public class ZcsCardTerminals extends CardTerminals {

	/** List of card readers */
	public final ArrayList terminals = new ArrayList();
	/**
	 * Stays null until the first getInstance call.
	 */
	public static ZcsCardTerminals instance;


	public static ZcsCardTerminals getInstance(){
		if(instance==null){
			// Creation locks on ZcsCardTerminal.class and checks null again inside, so two threads
			// entering together build only one instance.
			synchronized (ZcsCardTerminal.class){
				if(instance==null){
					instance=new ZcsCardTerminals();
				}
			}
		}
		return instance;
	}

	/**
	 * Add a terminal unless one with the same name is already in the list
	 */
	public void addCardTermial(CardTerminal terminal){
		if(terminals!=null&&terminals.size()>0){
			for(CardTerminal t1: (ArrayList<CardTerminal>) terminals){
				// Matching is by exact name only, so the first terminal with a given name is kept
				// and later ones are dropped.
				if(t1.getName().equals(terminal.getName())){
					return;
				}
			}
		}
		terminals.add(terminal);
	}

	@Override
	public List<CardTerminal> list(State state) {
		Log.d("TAG","ZcsCardTerminals list");
		// CARD_PRESENT and CARD_ABSENT return a filtered copy; any other state returns all terminals
		// in insertion order as the live list.
		if (state == State.CARD_PRESENT || state == State.CARD_ABSENT) {
			List<CardTerminal> result = new ArrayList<CardTerminal>();
			for (CardTerminal t : (ArrayList<CardTerminal>) terminals) {
				try {
					if (t.isCardPresent() == (state == State.CARD_PRESENT)) {
						result.add(t);
					}
				} catch (CardException e) {
					Log.d("TAG", "ZcsCardTerminals list isCardPresent failed", e);
				}
			}
			return result;
		}
		return terminals;
	}

	@Override
	public boolean waitForChange(long timeout) {
		// Never waits, and always reports that nothing changed.
		return false;
		}
}
