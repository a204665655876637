package com.pelsavia.jpeg2k.gui.actions;

/**
 * Exception that is thrown when performing a lookup of an action key in
 * an ActionMap and the key could not be found.
 *
 */


public class ActionNotFoundException extends Exception {

	/**
	 * Kept only to build the text returned by toString.
	 */
	private String m_actionKey;

	public ActionNotFoundException(final String actionKey) {
		m_actionKey = actionKey;
	}

	/**
	 * The message quotes the missing key. getMessage stays null because no message is passed to
	 * the superclass.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("Could not find key \"");
		sb.append(m_actionKey);
		sb.append("\" in action map");
		return sb.toString();
	}


}
