/*
 * Runs the program as a standalone window. main reads options from command-line arguments or a
 * configuration file into the frame's public fields. It then builds a JPegMain inside the frame,
 * shows a centered splash window and starts the JPegMain. The frame restores its bounds from
 * ApplicationPreferences when first shown and stores them in shutDownApp. Closing the window runs
 * the "file.exit" action, and shutDownApp ends the JVM. A lock-guarded static slot records the
 * last focused component for callers elsewhere.
 */
package com.pelsavia.jpeg2k;

import com.pelsavia.jpeg2k.gui.SplashWin;
import com.pelsavia.jpeg2k.gui.actions.TimesheetActions;
import com.pelsavia.jpeg2k.logic.ApplicationPreferences;
import com.pelsavia.jpeg2k.support.ApplicationContext;
import com.pelsavia.jpeg2k.support.JPegUtil;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Properties;

import javax.swing.JComponent;
import javax.swing.JFrame;

public final class JPegMainApp extends JFrame
{
    private static final long serialVersionUID = 1L;
    /**
     * This is the default for m_CacheTime. The usage text describes the value as a number of
     * seconds, kept as a string.
     */
    public static String s_DefaultCacheTime = "10";
    /**
     * Kept static and also handed to the JPegMain as m_splash, so both can reach the splash window
     * after main returns.
     */
    public static SplashWin s_splash;
    
    /**
     * These fields hold raw option strings. processOptions overwrites a field only when the option
     * has a non-empty value, so the initializers act as defaults and the last non-empty value read
     * wins.
     */
    public String m_User; public String m_epassword; public String m_ServerName; public String m_sPort;
    public String m_AdminMode = "false";
    public String m_Apptype = "atP3e";
    public String m_HighBandwidth = "true";
    public String m_CacheTime = s_DefaultCacheTime;
    public String m_seamless = "false";
    public String m_browser;
    public String m_InclCmplAssign = "true";
    public String m_DebugLevel = "0";
    
    /**
     * processOptions only ever sets this to true. A later source saying "false" does not switch it
     * back.
     */
    public boolean m_DevMode = false;
    
    public String m_language = "en";
    public String m_country = "US";
    /**
     * This stays null unless buildHelpBase receives both a help server and a help base URL of at
     * least two characters.
     */
    public String m_helpBase = null;

	/**
	 * Every read and write of this field goes through s_lastFocusLock, so threads see a consistent
	 * value.
	 */
	private static JComponent s_lastFocusedComponent = null;
	private static Object s_lastFocusLock = new Object();

	public static JComponent getLastFocusedComponent()
	{
	    	
		synchronized(s_lastFocusLock)
		{
                    
			return s_lastFocusedComponent;
		}
	}

	/**
	 * The slot is cleared only when sourceObj is the very object stored (an identity comparison).
	 * A component that lost focus after another one registered leaves the newer entry in place.
	 */
	public static void unsetLastFocusedComponent(Object sourceObj)
	{
		synchronized(s_lastFocusLock)
		{
			if (s_lastFocusedComponent ==  sourceObj)
			{			
                                s_lastFocusedComponent = null;
			}
		}
	}

	public static void setLastFocusedComponent(JComponent component)
	{
                    
		synchronized(s_lastFocusLock)
		{
                            s_lastFocusedComponent = component;
		}
	}
        
    /**
     * Startup order matters. Options are parsed first, the JPegMain is initialised, the frame is
     * configured while hidden, the splash is shown, and start runs last.
     */
    public static void main(String args[])
    {
         try
         {
             JPegMainApp frame = new JPegMainApp();

             // With arguments, the arguments are parsed. Without any, only the default client.cfg
             // in the user's home directory is read.
             if((args != null) && (args.length > 0))
             {
                 // Only the first argument is checked for the help switch. When it is present,
                 // usage is printed and nothing else starts.
                 if(args[0].startsWith("/?") || args[0].startsWith("-?"))
                 {
                     outputUsage();
                     return;
                 }

                 frame.processArgs(args);
             }
             else
             {  // look for a configuration file
                 frame.processConfigurationFile(null);
             }

             ApplicationContext.showDebugMessage("protocol = "+ApplicationContext.sProtocol);
             
             // Server and port are required only when the protocol (possibly set by the options
             // just read) equals "socket", ignoring case. Other protocols start without them.
             if(((frame.m_ServerName == null) ||
                 (frame.m_sPort == null)) &&
                ApplicationContext.sProtocol.equalsIgnoreCase("socket"))
             {
                 System.out.println("Invalid Server or port argument");
                 return;
             }
             
             // Set before JPegMain is constructed and initialised, so that code sees the
             // standalone-application mode.
             ApplicationContext.bApplication = true;

             JPegMain applet = new JPegMain(frame);
             
             if (frame.m_User != null)
             {
                 // The "user" option, if one was given, becomes the JPegMain's last user id.
                 applet.m_lastUID = frame.m_User;
             }

             Dimension screenDims = JPegUtil.getScreenDims();

             applet.init();
             
             Image TSICON = null;
             // The icon choice reads ApplicationContext.CAppOptions.sAppType after applet.init,
             // not the frame's m_Apptype field.
             if (ApplicationContext.CAppOptions.sAppType.equals("atP3e"))
             {
                 TSICON = ApplicationContext.AppImages.Find("P3APPICO");
             }
             else
             {
                 TSICON = ApplicationContext.AppImages.Find("TPAPPICO");
             }
             frame.setIconImage(TSICON);
             frame.setTitle(ApplicationContext.sAppName);

             ApplicationContext.setWaitCursor();

             applet.setVisible(false);
             
             // Because the argument is false, the overridden setVisible skips restorePosition
             // here. Bounds are restored only on the later call with true.
             frame.setVisible(false);

             frame.getContentPane().add(applet,"Center");

             frame.setSize(780, 580);
             
             // The default close is disabled, so a close request reaches the JVM's end only
             // through processWindowEvent and the exit action.
             frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
             
             s_splash = new SplashWin();
             
             applet.m_splash = s_splash;
             
             // Centers the splash. On a 1920x1080 screen, a 400x300 splash goes to (760, 390).
             s_splash.setLocation((screenDims.width - s_splash.getSize().width)/2, (screenDims.height - s_splash.getSize().height)/2);
             s_splash.setVisible(true); s_splash.toFront();

             applet.start();
         }
         catch(Exception e1)
         {
             // Any exception during startup is printed and main returns. No window is left running
             // by this method itself.
             e1.printStackTrace();
         }
    } 

    /**
     * Uses the stored bounds for the main window id when preferences exist and hold bounds.
     * Otherwise the frame is centered using its current size, for example a 780x580 frame on
     * 1920x1080 lands at (570, 250).
     */
    private void restorePosition(Dimension screenDims) 
    {
        Rectangle bounds = null;

        ApplicationPreferences.STORED_WINDOW_ID windowId = getWindowId();
        if ( windowId != null && ApplicationPreferences.getInstance() != null) 
        {
            bounds =  ApplicationPreferences.getInstance().getWindowBounds(windowId);
        }
        if (windowId != null && bounds != null) 
        {
            setBounds(bounds);
        }
        else 
        {
            setLocation ( (screenDims.width - getSize().width ) /2, ( screenDims.height - getSize().height ) /2);
        }
    }
    
    /**
     * Overridden to restore the last known screen position when being made visible
     */
    public void setVisible( boolean bEnabled ) 
    {
        // Position is restored only on a hidden-to-visible change. Repeated setVisible(true) calls
        // do not move a window the user has already placed.
        if(bEnabled && !isVisible()) 
        {
            restorePosition(JPegUtil.getScreenDims());
        }
        super.setVisible( bEnabled );
    }

    /**
     * Stores the current screen position in the application preferences
     */
    private void storePosition() 
    {
        // Nothing is saved when no ApplicationPreferences instance exists. The bounds then fall
        // back to centering on the next launch.
        ApplicationPreferences.STORED_WINDOW_ID windowId = getWindowId();
        if ( windowId != null && ApplicationPreferences.getInstance() != null) 
        {
            ApplicationPreferences.getInstance().setWindowBounds(windowId, getBounds());
        }
    }

    private ApplicationPreferences.STORED_WINDOW_ID getWindowId() 
    {
        return ApplicationPreferences.STORED_WINDOW_ID.WID_MAIN;
    }
    
     /**
      * On WINDOW_CLOSING the exit action runs first with a null event. The event is then still
      * passed to super, so registered window listeners also receive it.
      */
     protected void processWindowEvent ( WindowEvent wEvent )
     {
         if (wEvent.getID() == WindowEvent.WINDOW_CLOSING)
         {
                    // intercept closing window and route it through the exit action
             TimesheetActions.getInstance().safeGetAction("file.exit").actionPerformed(null);
         }

         super.processWindowEvent( wEvent );
     }
    
    /**
     * The finally block hides, disposes and exits with status 0 even if storePosition or the
     * JPegMain shutdown throws. An exception thrown there therefore never reaches the caller.
     */
    public void shutDownApp()
    {  
        ApplicationContext.JPegApplet.setStatus("shutdown call", "JPegMain", "shutdownApp");
        
        try
        {
            storePosition();
            ApplicationContext.JPegApplet.shutDown();
        }
        finally
        {
            this.setVisible(false);
            this.dispose();
            System.exit(0);
        }
    }
    
    /**
     * Prints the option summary to standard output. main calls it only for a leading /? or -?
     * argument and then returns without starting the UI.
     */
    private static void outputUsage()
    {
         StringBuffer sb = new StringBuffer();
        
        sb.append("/Language:lang -- Sets two character country code ie: en, fr, de... ");
        sb.append("/DevMode:false -- Sets devMode (true or false)  ");
        sb.append("/Server:servername -- Sets GroupServer Server Name ");
        sb.append("\n/Port:portnumber -- Sets GroupServer Port Number");
        sb.append("\n/User:username -- Sets User Name");
        sb.append("\n/CacheTime:seconds -- Sets length of time a cached item is valid");
        
        sb.append("/HelpServer:helpServerName -- Sets Timesheets Help site web Server Name ");
        sb.append("/HelpPort:helpServerPort -- Sets Timesheets Help site web Server Port, defaults to 80");
        sb.append("/HelpBaseURL:helpServerURL -- Sets Timesheets Help site web Server base URL ");
        sb.append("\nThe helpServerName, helpServerPort and helpServerURL are appended together to form the base URL of the Timeshets");
        sb.append("\nhelp web site when running under Java Web Start.");
        
        System.out.println(sb);
    }
    
    /**
     * Arguments starting with "/" or "-" are switch style, and all others are treated as key:value
     * pairs. Every pair from both styles lands in one Properties object, which is applied once
     * after the loop.
     */
    private void processArgs(String argv[])
    {
        boolean bNeedsConfigFileProcessing = false;
        Properties props = new Properties();
        
        for(int argIndex = 0; argIndex < argv.length; argIndex++)
        {
            String parm = argv[argIndex];
            
            if(parm.startsWith("/") || parm.startsWith("-"))
            {
                extractCommandLineParam(props,parm);
            }
            else
            {
                bNeedsConfigFileProcessing = true;
                extractJAWSParam(props,parm);
            }
        }
        
        processOptions(props);
        
        // The configuration file is applied after the arguments. Any non-empty value in client.cfg
        // therefore overrides the same option given on the command line.
        if(bNeedsConfigFileProcessing)
        {   // JAWS arguments were given, so also read the default configuration file
            processConfigurationFile(null);
        }
    }
    
    /**
     * Drops the leading sign and splits at the first colon. For example, "/Server:host" gives key
     * "Server" and value "host", stored as "server". "/Url:a:b" keeps "a:b" as the value.
     * "/DevMode" (no colon) and "/Server:" (empty value) are ignored.
     */
    private void extractCommandLineParam(Properties silentProps, String argParm)
    {
        String pname = argParm.substring(1);
        int indexKey = pname.indexOf(":");
        
        if(indexKey == -1)
        {
            return;
        }
        
        String keyName  = pname.substring(0,indexKey); // up to ':'
        String keyValue = pname.substring(indexKey);   // all remaining  values 

        // The "file" key loads and applies that configuration file right away. Any switches
        // processed later, which are applied when the loop ends, override its values.
        if(keyValue.startsWith(":") && (keyValue.length() > 1))
        {
            keyValue = keyValue.substring(1);
            // check if value is for the command line processed property "file"
            if(keyName.equalsIgnoreCase("file"))
            {
                // retrieve properties from file and process them now
                processConfigurationFile(keyValue);
                return;
            }
            
            // Keys are lowercased because processOptions looks up only lowercase names. Values
            // keep their case.
            silentProps.put(keyName.toLowerCase(),keyValue);
        }
    }
   
    /**
     * Splits at the first colon. For example, "User:abc" stores "user" → "abc". An argument with
     * no colon, or with a colon first such as ":abc", adds nothing, but it still triggers config
     * file processing in processArgs.
     */
    private void extractJAWSParam(Properties silentProps, String argParm)
    {
        // JAWS params are of the format key:param
        
        int indexKey = argParm.indexOf(':');
        
      
        
        if(indexKey > 0)
        {
            String key = "";
            String value = "";
            try
            {
                key = argParm.substring(0, indexKey);
                value = argParm.substring(indexKey + 1);
                // use all lower case property names
                silentProps.put(key.toLowerCase(),value);
            }
            
            catch(NoSuchElementException e)
            {
                ApplicationContext.showDebugMessage("processArgs caught for key: " + key + ", exception: " + e.getLocalizedMessage());
            }
        }
    }
    
     /**
      * Copies the properties with every key lowercased and values unchanged. If two keys differ
      * only in case, the one enumerated later overwrites the earlier.
      */
     private Properties stringPropertiesToLowerCase(Properties origProps) {

            Properties copyProps = new Properties();
            String keyName = "";
            String keyVal = "";
            Enumeration propNames = origProps.propertyNames();
            while(propNames.hasMoreElements()) {
                keyName = (String)propNames.nextElement();
                keyVal = origProps.getProperty(keyName);
                copyProps.put(keyName.toLowerCase(), keyVal);
            }
        return copyProps;
    }
    
    /**
     * Each lookup defaults to an empty string, and an empty value leaves the current field
     * untouched. Calling this several times therefore layers sources, with later non-empty values
     * winning.
     */
    private void processOptions(Properties props)
    {
        // retrieve well known options
        
        String serverStr = props.getProperty("server","");
        
        int len = serverStr.length();
        if(len > 0)
        {
          m_ServerName = serverStr;
        }
        
        String portStr = props.getProperty("port","");
        len = portStr.length();
        if(len > 0)
        {
            m_sPort = portStr;
        }
        
        String apptypeStr = props.getProperty("apptype","");
        len = apptypeStr.length();
        if(len > 0)
        {
            m_Apptype = apptypeStr;
        }
        
        String styleStr = props.getProperty("style","");
        if (styleStr.length() > 0)
        {
            // The UI style, protocol and URL go into static state elsewhere rather than into frame
            // fields, so they take effect for the whole program.
            ApplicationPreferences.setUIStyle(styleStr);
        }
        
        String userStr = props.getProperty("user","");
        if(userStr.length() > 0)
        {
            m_User = userStr;
        }
        
        String debugStr = props.getProperty("debuglevel", "");
        if (debugStr.length()>0)
        {
            m_DebugLevel = debugStr;
        }
        
        // Only the text "true", in any case, turns dev mode on.
        debugStr = props.getProperty("devmode", "false");
        if (debugStr.equalsIgnoreCase("true"))
        {
            m_DevMode = true;
        }
        
        debugStr = props.getProperty("cachetime", "");
        if (debugStr.length()>0)
        {
            m_CacheTime = debugStr;
        }
                
        String highBandwidthStr = props.getProperty("highbandwidth", "");
        if(highBandwidthStr.length()> 0)
             m_HighBandwidth = highBandwidthStr;
        
        String protocolStr = props.getProperty("protocol","");
        if(protocolStr.length() > 0)
        {            
            ApplicationContext.sProtocol = protocolStr;
        } 
        String urlStr = props.getProperty("url","");
        if(urlStr.length() > 0)
        {            
            ApplicationContext.sUrl = urlStr;
        } 
        
        String seamlessStr = props.getProperty("seamlesslaunch","");
        if( seamlessStr.length() > 0)
        {            
            m_seamless = seamlessStr;
        } 
        
        String passStr = props.getProperty("password","");
        if(passStr.length() > 0)
        {            
            m_epassword = passStr;
        } 
        if (passStr.length() > 0)
        {
        }
        
        String inclCmplAssign = props.getProperty("includecompletedassign","");
        if (inclCmplAssign.length() > 0)
        {
            m_InclCmplAssign = inclCmplAssign;
        }           

        String languageStr = props.getProperty("language","");
        if (languageStr.length() > 0)
        {
            m_language = languageStr;
        }

         
        String countryStr = props.getProperty("country","");
        if (countryStr.length() > 0)
        {
            m_country = countryStr;
        }
             
                        
        String helpServerStr =  props.getProperty("helpserver","");
        
        String helpPortStr =  props.getProperty("helpport","");
        
        String helpBaseURLStr =  props.getProperty("helpbaseurl","");   

        // Runs on every processOptions call, using the language in effect after this pass. If this
        // pass lacks a usable server or base URL, an m_helpBase built earlier is kept.
        buildHelpBase(helpServerStr, helpPortStr, helpBaseURLStr, m_language);
        
    }
    
    /**
     * Prints each property key and its value to standard output, one per line, between a header
     * line and a closing line.
     */
    private void dumpParams(Properties params)
    {
        System.out.println("dumpParams DUMP: processOptions");
         
        Iterator iter = params.keySet().iterator();
        
        for(; iter.hasNext();)
        {
            String key = ((String)iter.next());
            String val = params.getProperty(key);
            
            System.out.println("key: " + key);
            System.out.println("val: " + val);
        }
        
        System.out.println("Param dump finished");
        System.out.println("");
    }

    /**
     * Builds the web based Timesheets Help Base URL using
     * a host name and the user's current language setting.
     * 
     * The final base URL is saved in the member m_helpBase.
     * 
     * @param helpBaseURLServer
     * @param helpBaseURLPort
     * @param helpBaseURL
     * @param language
     */
    private void buildHelpBase(String helpBaseURLServer, String helpBaseURLPort, String helpBaseURL, String language)
    {
        // The checks use "> minLen", so each value needs at least two characters. A one-character
        // port such as "8" is replaced by 80.
        int minLen =  1;   
        
        if((helpBaseURLServer.length() > minLen)  && (helpBaseURL.length() > minLen))
        {
            StringBuffer helpUrl = new StringBuffer();
            helpUrl.append("http://");
            helpUrl.append(helpBaseURLServer);
            helpUrl.append(":");
            if(helpBaseURLPort.length() > minLen)
            {
                helpUrl.append(helpBaseURLPort);
            }
            else // assume default port
            {
                helpUrl.append("80");
            }
            helpUrl.append("/");
            helpUrl.append(helpBaseURL);
            helpUrl.append("/");
            helpUrl.append(language);
            
            // final help url
            m_helpBase = helpUrl.toString();
        }
        
        ApplicationContext.showDebugMessage("Timesheets Help base URL: " + m_helpBase);
    }
    
    /**
     * A null fileName means the default file. Any other value is used as the path as given.
     */
    private void processConfigurationFile(String fileName)
    {
        String cfgFileName = null;
        
        // config file parameter override default configuration file location
        if(fileName != null)
        {
            cfgFileName = fileName;
        }
        else
        {
            // default location is user's home dir with name of client.cfg
            String userDir  = System.getProperty("user.home");    
            String fileSep = System.getProperty("file.separator");
            // The default path is the user's home directory, the platform separator and
            // "client.cfg".
            cfgFileName = userDir + fileSep + "client.cfg";
        }

        try
        {
            Properties cfgProps = new Properties();
            File cfgFile = new File(cfgFileName);

            ApplicationContext.showDebugMessage("file name " + cfgFile.getAbsolutePath());
            
            // A missing file is created empty. Loading it then yields no properties, so every
            // option keeps its current value.
            if(!cfgFile.exists())
            {
                // create file so user can edit values in it if needed.
                cfgFile.createNewFile();
            }

            // The stream is closed in finally, whether or not load succeeds.
            FileInputStream cfgIn = new FileInputStream(cfgFile);
            try
            {
                cfgProps.load(cfgIn);
            }
            finally
            {
                cfgIn.close();
            }
            
            // use all lowercase as well-known property names are lowered for processing
            
            cfgProps = stringPropertiesToLowerCase(cfgProps);
            
            processOptions(cfgProps);
        }
        catch(IOException e)
        {
            // An I/O failure is printed together with the file name and then ignored. Options
            // already applied from other sources stay in effect.
            e.printStackTrace();
            System.out.println("Error processing file: "+ cfgFileName);
        }
    }


    /**
     * Registers the window and component listeners at construction, before main configures the
     * frame.
     */
    public JPegMainApp()
    {
        addWindowListener(new SymWindow());
        addComponentListener(new SymComponent());
    }


    /**
     * Forwards windowClosed only when the event comes from this frame. It leads to shutDownApp.
     */
    class SymWindow extends WindowAdapter
    {
        public void windowClosed(WindowEvent event)
        {
            Object object = event.getSource();
            if (object == JPegMainApp.this)
                JPegMainApp_windowClosed(event);
        }
    }

    void JPegMainApp_windowClosed(WindowEvent event)
    {
        shutDownApp();
    }


    /**
     * Reacts only to this frame becoming shown. JPegMainApp_componentShown then just logs a debug
     * message.
     */
    class SymComponent extends ComponentAdapter
    {
        public void componentShown(ComponentEvent event)
        {
            Object object = event.getSource();
            if (object == JPegMainApp.this)
                JPegMainApp_componentShown(event);
        }
    }

    void JPegMainApp_componentShown(ComponentEvent event)
    {
        ApplicationContext.showDebugMessage(" JPegMainApp -->comp just shown ");
    }
    
}
