/*
 * Wraps the browser-window JSObject of an applet and runs every bridge call under this wrapper's
 * lock. Instances come only from getWindow, since the constructor is private. getWindow also reads
 * navigator.appName to set the two browser flags. For one browser it reads navigator.appVersion
 * for a major version. The static handleQuotes escapes text so it can sit inside a quoted
 * JavaScript string literal, and whether it doubles backslashes depends on the version number it
 * is given.
 */
package com.pelsavia.jpeg2k.support;

import java.applet.Applet;

import netscape.javascript.JSException;
import netscape.javascript.JSObject;

public class PrmJSObject {

	private static final int NETSCAPE_6_VERSION_NUMBER = 5;

	private JSObject m_jsObject = null;
	
	private boolean m_bIsNetscape = false;
	private boolean m_bIsIE = false;
	/**
	 * Assigned only when the browser name matches the first flag's name; otherwise it keeps the
	 * int default of 0.
	 */
	private int m_nsVersion;

	private PrmJSObject(){
	}

	/**
	 * Each delegate is synchronized on this wrapper, so calls from several threads never overlap
	 * on the shared JSObject; JSException from the bridge is passed on unchanged.
	 */
	public synchronized Object call(String methodName, Object o[]) throws JSException {
		Object obj = m_jsObject.call ( methodName, o );
		return obj;
	}

	public synchronized Object getMember(String name) throws JSException{
		Object obj = m_jsObject.getMember ( name );
		return obj;
	}

	public synchronized Object getSlot(int i) throws JSException{
		Object obj = m_jsObject.getSlot ( i );
		return obj;
	}

	public synchronized void removeMember(String name) throws JSException{
		m_jsObject.removeMember(name);
	}

	public synchronized void setMember(String name, Object value) throws JSException{
		m_jsObject.setMember (name, value);
	}

	public synchronized Object eval(String s) throws JSException {
		Object obj = m_jsObject.eval ( s );
		return obj;
	}

    public synchronized void setSlot(int i, Object value) throws JSException{
        m_jsObject.setSlot ( i, value );
    }


// ************************* STATIC Methods ****************************


    // place the backslash in front of the characters that need to be manipulated.
	public static String handleQuotes(String orgStr) {
		// Passes the constant as the version, so backslashes are left as they are and only quotes
		// and newlines are escaped.
		return handleQuotes(orgStr, NETSCAPE_6_VERSION_NUMBER);
	}

	/**
	 * A null input gives len 0 and returns an empty string. For example, the input it's "x"
	 * becomes it\'s \"x\".
	 */
	public static String handleQuotes(String orgStr, int nsVersionNumber) {
		StringBuffer newStr = new StringBuffer();
		
		int len = (orgStr != null) ? orgStr.length() : 0;
		for(int i=0; i < len; i++){
			char ch = orgStr.charAt(i);
			switch(ch) {
			case '"':// place the backslash in front of a double quote
				newStr.append("\\\"");
				break;
			case '\\':// escape the backslash only for older Netscape versions
				// The cookie helper passes 0 here, so a single backslash becomes two.
				if ( nsVersionNumber < NETSCAPE_6_VERSION_NUMBER ) {
					newStr.append("\\\\");// backslash backslash
				}
				else {
					newStr.append(ch);				
				}
				break;
			case '\'':// place the backslash in front of this character
				newStr.append("\\'");
				break;
			case '\n':// replace the newline with 'backslash n'
				newStr.append("\\n");
				break;
			default:
				newStr.append(ch);
				break;	
			}
		}
		return newStr.toString();
	}

    public static PrmJSObject getWindow(Applet applet) {
        try {
            // Any failure, including a failed cast of an eval result, is caught below and returns
            // null, so every caller must check for null.
            JSObject obj = JSObject.getWindow (applet);
            if (obj != null) {
                PrmJSObject val = new PrmJSObject();
                val.m_jsObject = obj;
                
                String sVal = (String)obj.eval ("navigator.appName");
                if(sVal != null) {
      				val.m_bIsNetscape = sVal.equals("Netscape");
 				    val.m_bIsIE = sVal.equals("Microsoft Internet Explorer");

 				    if (val.m_bIsNetscape) {
 				    	// Set before parsing, so an appVersion that is missing or does not parse
 				    	// leaves this value.
 				    	val.m_nsVersion = NETSCAPE_6_VERSION_NUMBER;
 					   	sVal = (String)obj.eval ("navigator.appVersion");
 					   	if (sVal != null){
 					   		// For "5.0 (X11)" the dot is at index 1, so "5" is parsed to 5. The
 					   		// nIndex > 0 test skips strings with no dot and strings that start
 					   		// with one.
 					   		int nIndex = sVal.indexOf('.');
 					   		if (nIndex > 0) {
								try {
	 						    	val.m_nsVersion = Integer.parseInt(sVal.substring(0, nIndex));
								}
								catch (Exception e2) {
								}
 					   		}
 					   	}
 				    }
                }
                return val;
            }
            else{
                // We were unable to get the window object that we need most of the time to call JavaScript.
                return null;
            }
        }
        catch (Exception e) {
            return null;
        }
    }

	public boolean isNetscape(){
		return m_bIsNetscape;
	}

	public boolean isIE(){
		return m_bIsIE;
	}

    /**
     * Writes to standard output, with "Begin..." when isFirstCall is true and "End..." when it is
     * false.
     */
    public static void trace(String methodName, boolean isFirstCall) {
   		System.out.print("Method '"+methodName+"' ");
    	System.out.println( (isFirstCall) ? "Begin..." : "End...");
    }

}
