package com.pelsavia.jpeg2k.support;

import java.applet.Applet;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * A wrapper around the JavaScript bridge code that runs each call on its own thread.
 */
public class PrmJSObjectHelper {

	/**
	 * Static, so every helper shares it, and constructing any helper resets it to false.
	 */
	public static boolean m_bIsNetscape = false;

	public PrmJSObjectHelper() {
		m_bIsNetscape = false;		
	}
	/**
	 * Returns at once. The flag is set later on another thread, so reading it right after this
	 * call may still give false.
	 */
	public void setIsNetscape(final Applet applet) {
		Runnable r = new Runnable() {
		    public void run() {
		    	try{
			        PrmJSObject browserWindow = PrmJSObject.getWindow(applet);
			        if(browserWindow != null) {
				        m_bIsNetscape = browserWindow.isNetscape();
			        }

			        browserWindow = null;

		    	}
		    	catch(Exception e) {
		    		ApplicationContext.showDebugMessage("DEBUG - ERROR " + "setIsNetscape" + " MSG: " + e.getMessage() + ".  exceptionClass: " + e.getClass().toString());
					ApplicationContext.HandleException(e, "setIsNetscape", "Could not determine if browser is Netscape.");			        	
		        }
		    }
		};
		Thread rt = new Thread(r);			
		rt.setName("isNetscapeRun. ");		
		rt.start();	
	}
	/**
	 * @param sName - The name of the cookie
	 * @param bvalue - The value of the cookie
	 */
	public void setCookie(String sName, boolean bvalue, Applet applet) {
		new Boolean(bvalue);
		setCookie (sName, (new Boolean(bvalue)).toString(), applet);
	}

	/**
	 * @param sName - The name of the cookie
	 * @param sValue - The value of the cookie
	 */
	public void setCookie(String sName, String sValue, Applet applet) {
		// A fixed far-off expiry. Calendar months are zero-based, so the month argument 1 is the
		// second month.
		setCookie (sName, sValue, (new GregorianCalendar(2030, 1, 1)).getTime(), applet);
	}

	public void setCookie(final String sName, final String sValue, final Date dtExpires, final Applet applet){

		// Nothing is written when running as an application.
		if ( ApplicationContext.bApplication ) {
			return;
		}

		Runnable r = new Runnable() {
		        public void run() {

			    	// document.cookie='cookiename=value; expires=Monday, 16-Mar-1998 00:00:00 GMT';
			    	// The expiry date is written as given by Date.toString().

			    	String sDate = dtExpires.toString();
			    	String sJavaScript = "";
			    	try {
				    	// Version 0 is passed so backslashes are doubled too, because the text
				    	// sits inside a single-quoted JavaScript string. Example: name a'b becomes
				    	// a\'b.
				    	sJavaScript = "document.cookie='"+ PrmJSObject.handleQuotes(sName, 0) + "=" + PrmJSObject.handleQuotes(sValue, 0) + "; expires=" + sDate + ";';";

				        // getWindow can return null; the eval below then throws, and the catch
				        // reports the error.
				        PrmJSObject browserWindow = PrmJSObject.getWindow(applet);
				    	ApplicationContext.showDebugMessage("PrmJSObjectHelper: setting Cookie: " + sJavaScript);
				        browserWindow.eval (sJavaScript);
				        browserWindow = null;
			    	}catch(Exception e) {
			    		ApplicationContext.showDebugMessage("DEBUG - exception caught in setCookie ! msg: " + e.getMessage());
						ApplicationContext.HandleException(e, "Exception in PrmJSObjectHelper. ", "Error setting cookie: " + sJavaScript);
					}
			    }
			};

			Thread rt = new Thread(r);
			rt.setName("setCookieRun. cookie: " + sName);
			rt.start();
    }

	/**
	 * Never returns null: the result is "" when the cookie string is empty or on error.
	 */
	public String getCookieString() {
		try { // document.cookie returns all the cookies for this site in a string.
			String sCookieJar = (String)PrmJSObject.getWindow(ApplicationContext.JPegApplet).eval ("document.cookie");

			if (sCookieJar != null && sCookieJar.length() > 0) {
				ApplicationContext.showDebugMessage(" Document cookie string = " + sCookieJar);
				return sCookieJar;
			}
		}
		catch(Exception e){
			ApplicationContext.HandleException(e, "Exception caught in JPegMain.getCookieString");
		}
		return "";
	}
	/**
	 * @param sCookieName the name of the cookie
	 * @return the cookie value, or null if not found
	 */
	public String getCookie(String sCookieName) {
		// Never null, so only its length needs checking.
		String sCookieJar = getCookieString();
	    String sCookieValue = null; // to be returned

		if (sCookieJar.length() > 0) {
			// Search for the cookie.
			String sTemp = sCookieName + "=";
			// Example: in "a=1; b=2", the lookup for b returns 2. The last cookie has no trailing
			// ';', so the value runs to the end of the string.
			int nStart = sCookieJar.indexOf (sTemp);
			while (nStart > 0 && sCookieJar.charAt(nStart - 1) != ' ' && sCookieJar.charAt(nStart - 1) != ';') {
				nStart = sCookieJar.indexOf (sTemp, nStart + 1);
			}
			if (nStart != -1) {
				nStart = nStart + sTemp.length();
				// Find the end of cookie value
				int nEnd = sCookieJar.indexOf (";", nStart);
				if (nEnd == -1){
					nEnd = sCookieJar.length();
				}
				sCookieValue = sCookieJar.substring(nStart, nEnd);
			}
			else{
				ApplicationContext.showDebugMessage("Did not find cookie: " + sCookieName);
			}
		}
		return sCookieValue;
	}

	/**
	 * The call runs on its own thread and its result is discarded; errors go to HandleException.
	 */
	public void call(final String sName, final Object[] args, final Applet applet) {

        Runnable r = new Runnable() {
            public void run() {
            	ApplicationContext.showDebugMessage("in PrmJSObjectHelper callRun: " + sName);
                try {
                    PrmJSObject.getWindow(applet).call(sName, args);

                }
                catch(Exception e) {
	            	ApplicationContext.showDebugMessage("Exception caught in PrmJSObjectHelper.call : " + e.getMessage());
                    ApplicationContext.HandleException(e, "Exception in PrmJSObjectHelper. ", "Error calling: " + sName);
                }
            }
        };

        Thread rt = new Thread(r);
        rt.setName("callRun. name: " + sName);
        rt.start();
    }
	

}
