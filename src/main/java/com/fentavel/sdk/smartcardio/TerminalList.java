/*
 * Keeps one eagerly created, shared list of card terminals. getTerminals returns the live raw list
 * itself, not a copy, so callers see and make changes to the same list.
 */
package com.fentavel.sdk.smartcardio;

import java.util.ArrayList;
import java.util.List;

import javax.smartcardio.CardTerminal;

/**
 * <p>Title: Card Terminal List</p>
 */
public final class TerminalList {

	/** Singleton instance */
	public static final TerminalList instance = new TerminalList();

	/** List array */
	public ArrayList terminals = new ArrayList();

	/**
	 * Get the singleton instance
	 * @return
	 */
	public static TerminalList getInstance() {
		return instance;
	}

	/**
	 * Get the card terminal list
	 * @return
	 */
	public List<CardTerminal> getTerminals() {
		// The raw ArrayList is returned as List<CardTerminal> unchecked, so an element that is not
		// a CardTerminal fails only when it is read.
		return terminals;
	}

}
