/*
 * Holds the timesheet client's process-wide state in static fields and provides static helpers
 * that work on it. The helpers cover localized text lookup (through an optional override or a
 * resource bundle), exception reporting through a replaceable handler, a reference-counted wait
 * cursor, opening documents and reports in a browser, and a currency formatter built from the
 * server's first currency record. Most helpers dereference JPegApplet, CRex or AppImages, so those
 * fields must be set before such a helper runs. When an alternate timesheet data object or a
 * bypass resource detail record is set, it takes precedence over what JPegApplet supplies.
 * formatCost and parseCost work only after reloadCostFormatter has completed successfully.
 */
package com.pelsavia.jpeg2k.support;

import com.pelsavia.common.calendar.JDateTimePicker;
import com.pelsavia.jpeg2k.CurrentTimesheetData;
import com.pelsavia.jpeg2k.JPegMain;
import com.pelsavia.jpeg2k.controls.table.TableGenericAction;
import com.pelsavia.jpeg2k.gui.ExceptionPanel;
import com.pelsavia.jpeg2k.gui.actions.TimesheetActions;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrRsrcDetail;
import com.pelsavia.jpeg2k.jiffi.datarec.DrCurrType;
import com.pelsavia.jpeg2k.jiffi.datarec.DrUserCol;
import com.pelsavia.jpeg2k.jiffi.rex.Rex;
import com.pelsavia.jpeg2k.jiffi.rex.RexException;
import com.pelsavia.jpeg2k.logic.AppOptions;
import com.pelsavia.jpeg2k.logic.ApplicationPreferences;
import com.pelsavia.jpeg2k.logic.StaticTypes;
import com.pelsavia.jpeg2k.support.i18n.DictionaryManager;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Image;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.MessageFormat;
import java.text.ParsePosition;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

public class ApplicationContext {

    /**
     * Evaluated once, when the class loads. In the shown code only showDocumentInBrowser(String,
     * String) reads it, to send file: URLs around the applet context.
     */
    private static boolean m_IsWindowsPlatform = System.getProperty("os.name").startsWith("Windows");

    public static JPegMain        JPegApplet          = null;
    public static ImageBank       AppImages           = null;  // Global access to image resources
    public static DictionaryManager  AppDictionary       = null;
    /**
     * Source for getRealStringLiteral, the parameterized branch of getFormattedStringLiteral, and
     * getLocale. While it is null, lookups return an "[untranslated id: key]" placeholder and the
     * locale falls back to the JVM default.
     */
    private static ResourceBundle s_resourceBundle    = null;

    public static int             iDebugLevel         = 0;     // Debug level. ie. display debug messages?
    public static boolean         bDebugData          = false; //  Indicates whether misc debug messages should be displayed
    public static boolean         bDebugApp           = false; // App-specific debug messages
    public static boolean         bDevModeFlag        = false; // Development mode option
    public static boolean         isShutingDown       = false; // shutting down flag


    public static Rex             CRex                = null;

    public static AppOptions      CAppOptions         = null;


    public static String          sAppName            = "";

    public static boolean         bApplication = false;

    public static long            cacheTime = 0;
    public static boolean         highBandwidth = true;

    public static String          sBrowser            = null;
    public static String          sProtocol = "socket"; // default value for now

    public static String          sUrl = "";

    public static String    m_sAuthMode = "uninitialized";
    public static boolean   terminating = false;  // Exit Online Timesheet application, flag 'true' when exit.
    public static boolean         bSingleSignon = false; //Login only once for Online Timesheet (true), else multiple logon (false).
    public static boolean         m_bLaunchedSeamless = false;
    public static boolean         isNetscape         = false;
    public static boolean         isIE               = true;
    public static boolean         bIsUNIX            = false; //  Are we running on the UNIX platform?
    public static String          sJreVersion       = "1.2.2";
    /**
     * getEnvironment overwrites this with the platform's line.separator property.
     */
    public static String          sNewLine          = "\n";
    public static boolean         bNoSecurityBanner   = false; // display "security hole" warning?
    public static boolean         bNoSecurityClipboard = false; // display "security hole" warning?
    public static String    sFontType =  "SansSerif";

    public static int             iFontSize           = 11;
    /**
     * These label and list font sizes copy iFontSize once, at class initialization. Changing
     * iFontSize later does not change them.
     */
    public static int             iFontSizeListHead   = iFontSize;
    public static int             iFontSizeListCell   = iFontSize;
    public static int       iFontSizeTS     = 9;
    public static int       iFontSizeLbl    = iFontSize;

    public static Color           cDialogBack         = new Color(204, 204, 204);
    public static Color           cReadOnlyText       = new Color(236, 236, 236);
    public static Color           cSelectedBackground = new Color(0, 0, 132);

    public static String    sHTMLMemoColorRead = "#ECECEC";
    public static String    sHTMLMemoColorEdit = "#ffffff";

    public static String          sUserColLabel_TASKPROC_UserCost1 = "user_cost1";
    public static String          sUserColLabel_TASKPROC_UserText1 = "user_text1";
    public static String          sUserColLabel_TASKPROC_UserNumber1 = "user_number1";
    public static String          sUserColLabel_TASKPROC_UserStartDate1 = "user_start_date1";
    public static String          sUserColLabel_TASKPROC_UserEndDate1 = "user_end_date1";

    /**
     * Stays null until reloadCostFormatter builds a formatter. That method resets it to null
     * first, so a failed reload leaves no formatter.
     */
    private static DecimalFormat  sCostFormatter      = null;
    /**
     * Replaced with the currency record's base exchange rate on each reloadCostFormatter call that
     * finds a record.
     */
    public static double          dBaseExchangeRate   = 1;

    public static long            lUserCostLimit      = 100000000000000L;
    public static long            lUserNumberLimit = 10000000000000L;

    public static boolean m_exit = false;

    //Flag for the Include Completed Assignment Option.
    public static boolean m_bIncludeCompletedAssign = true;

    //Flag to check if the resource is logging on as a subordinate.
    public static boolean m_bLogonAsSubordinate = false;

    //Flag to indicate if Resource is Timesheet approval manager.
    public static boolean m_bTSApprovalMgr = false;

    //Flag to indicate whether editing WPD information is allowed.
    public static boolean m_bWPDEditable = false;

    public static String        m_sSubOrdinateName = "";

    //Flag to indicate if an existing step, in the Workpackage detail view,
    //can be edited
    public static boolean       m_bEnableEditStepUDFs = false;
    public static boolean     m_beforeActSelected = false;
    /**
     * Passed as the privilege id to CRex.GetUserPrivilege by loadLoginUserTSApprovalStatus.
     */
    private static int     m_iTIME_APPROVAL_PRIV   = 27;  // time approval privilege id
    /**
     * The marker in a server currency format string where composeDecimalPattern inserts the
     * generated digit pattern.
     */
    private static final String PATTERN_PROXY       = "1.1";
    /**
     * The DecimalFormat currency sign, used as a string. DecimalFormat replaces it with the
     * currency symbol from its DecimalFormatSymbols.
     */
    private static final String CURENCY_SYM_PROXY   = "\u00A4";
    private static final char   CURENCY_SYM         = '\u00A4';
    /**
     * Server format strings use '#' for the currency position. composeDecimalPattern turns it into
     * CURENCY_SYM before inserting the digit pattern, so the '#' digits of the inserted pattern
     * are not touched.
     */
    private static final char   CURENCY_PROXY       = '#';

    /**
     * Created lazily by getExceptionHandler when null, so every HandleException overload always
     * has a handler to call.
     */
    private static ExceptionHandler       s_exceptionHandler = null;
    private static CurrentTimesheetData   s_alternateTimesheetData = null;
    /**
     * Cached picker. setResourceBundle clears it so the next getDateTimePicker rebuilds it with
     * labels in the new language.
     */
    private static JDateTimePicker        s_DateTimePicker = null;
    /**
     * When non-null, getStringLiteral(String) delegates entirely to it. getFormattedStringLiteral
     * with parameters reads s_resourceBundle directly and does not consult it.
     */
    private static TranslationRepository s_translationOverride = null;

    /**
     * Passing null restores lookup through the resource bundle.
     */
    public static void setTranslationRepository( TranslationRepository translationOverride )
    {
        s_translationOverride = translationOverride;
    }

    /**
     * Nesting depth of setWaitCursor calls not yet matched by setDefaultCursor. setDefaultCursor
     * keeps it from going below zero.
     */
    private static int                    s_referenceCount = 0;

    /**
     * Set to true by setCurrentRsrcDetail. Only setRsrcDetailRecChanged changes it back, so
     * callers must clear it after acting on a change.
     */
    private static boolean                m_RsrcDetailRecChanged;
    private static IDrRsrcDetail          s_bypassRsrcDetail = null;

    /**
     * Also changes the result of getLocale, which is what the picker rebuilt after this call will
     * use.
     */
    public static void setResourceBundle( ResourceBundle resourceBundle )
    {
        s_resourceBundle = resourceBundle;
        s_DateTimePicker = null; //Ensure gets recreated after resource bundle in updated.
    }


    /**
     * Prints the exception, then shows a three-button dialog. The returned index maps to button
     * position: 0 for more detail, 1 for exit, 2 for OK, which is the default. Closing the dialog
     * returns -1, which takes neither branch and behaves like OK.
     */
    private static class DefaultExceptionHandler implements ExceptionHandler
    {
        // Handle the Exception that occurred. This logic is called from Client/Application handling
        public void handleException(Exception e, String section, String exceptDetail)
        {
            final String MESG_EXCEPTION_INTERCEPTED = "An application event has been intercepted. ";
            System.out.println(" HANDLED EXCEPTION: --------> ");
            showDebugMessage(e.getMessage());
            e.printStackTrace();

            // The order of this array fixes the index values tested below. Reordering it would
            // swap what "exit" and "more" do.
            String[] options = {ApplicationContext.getStringLiteral("CMD_MORE"), ApplicationContext.getStringLiteral("CMD_EXIT"), ApplicationContext.getStringLiteral("CMD_OK")};
            int selectedOption = JOptionPane.showOptionDialog(JPegMain.parent, MESG_EXCEPTION_INTERCEPTED, ApplicationContext.sAppName, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null, options, options[2]);

            if (selectedOption == 1) { // exit selected
                ApplicationContext.JPegApplet.setStatus("exit selected, menuExit_Click call...", "ApplcationContext", "HandleException");
                // Set before shutDownApp so that the m_exit check at the end of this method also
                // fires the file.exit action.
                ApplicationContext.m_exit = true;
                JPegMain.s_frame.shutDownApp();
            }
            else if (selectedOption == 0) { // show more
                // An empty section becomes "GENERAL". An empty detail string is replaced by the
                // exception's own message for the detail panel.
                if (section.equals(""))
                    section = "GENERAL";

                if (exceptDetail.equals(""))
                    ExceptionPanel.handleException(section, e.getMessage(), e);
                else
                    ExceptionPanel.handleException(section, exceptDetail, e);
            }  // end else if (selectedOption == 0)


            //this will force the Exit process
            if (m_exit) {
                 // Runs whenever the static m_exit flag is true when this point is reached, not
                 // only after the exit branch above.
                 TimesheetActions.getInstance().safeGetAction("file.exit").actionPerformed(null);
            }
        }
    }
    /**
     * Lazily installs DefaultExceptionHandler, so after setExceptionHandler(null) the next call
     * installs a fresh default.
     */
    public static ExceptionHandler getExceptionHandler() {
        if( s_exceptionHandler == null ) {
            s_exceptionHandler = new DefaultExceptionHandler();
        }
        return s_exceptionHandler;
    }

    public static void setExceptionHandler( ExceptionHandler exceptionHandler )
    {
        s_exceptionHandler = exceptionHandler;
    }

    public static String getStringLiteral(String key)
    {
        return s_translationOverride == null? getRealStringLiteral(key) : s_translationOverride.getStringLiteral(key);
    }
    /**
     * A missing key makes ResourceBundle.getString throw, and the catch turns that into the same
     * placeholder used when no bundle is loaded. For example, key "CMD_OK" with no bundle gives
     * "[untranslated id: CMD_OK]".
     */
    private static String getRealStringLiteral(String key)
    {
        String stringLiteral = null;

        try {
            if( s_resourceBundle != null )
                stringLiteral = s_resourceBundle.getString(key);
            else
                stringLiteral = "[untranslated id: "+key+"]";
        } catch(Exception ex) {
            showDebugMessage("Unable to get resource string: " + key +
                             "\nError: " + ex.getMessage());
            stringLiteral = "[untranslated id: "+key+"]";
        }
        return stringLiteral;
    }

    /**
     * With null or empty parameters this defers to getStringLiteral, so a translation override is
     * honored. With parameters, the bundle pattern goes through MessageFormat, so for example a
     * pattern "Cannot open {0}" with {"a.html"} gives "Cannot open a.html". A missing key or a
     * malformed pattern produces the placeholder instead.
     */
    public static String getFormattedStringLiteral(String key, Object[] parameters)
    {
        String stringLiteral = null;
        if((parameters == null) || (parameters.length == 0))
        {
            stringLiteral = getStringLiteral(key);
        }
        else
        {
            try {
                if( s_resourceBundle != null )
                {
                    String pattern = s_resourceBundle.getString(key);
                    MessageFormat formatter = new MessageFormat(pattern);
                    stringLiteral = formatter.format(parameters);
                }
                else
                    stringLiteral = "[untranslated id: "+key+"]";
            } catch(Exception ex) {
                showDebugMessage("Unable to get resource string: " + key +
                                 "\nError: " + ex.getMessage());
                stringLiteral = "[untranslated id: "+key+"]";
            }
        }
        return stringLiteral;
    }


    /**
     * The numeric id is used as a decimal string key, so id 5 looks up key "5".
     */
    public static String getStringLiteral( int id )
    {
        return getStringLiteral(id+"");
    }

    /**
     * Returns the first character of the looked-up text. A key that maps to an empty string makes
     * charAt(0) throw StringIndexOutOfBoundsException.
     */
    public static char getCharLiteral(String key)
    {
        String stringLiteral = getStringLiteral(key);
        return stringLiteral.charAt(0);
    }

    /**
     * Every call must be matched by one setDefaultCursor call. The cursor goes back to normal only
     * when all nested waits have ended.
     */
    public static void setWaitCursor() {
        s_referenceCount++;
        JPegApplet.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    /**
     * For example, two setWaitCursor calls followed by one setDefaultCursor leave the wait cursor
     * showing; the second setDefaultCursor restores it. Clamping to zero means extra calls restore
     * the cursor and do not leave a negative count.
     */
    public static void setDefaultCursor() {
        s_referenceCount--;
        if( s_referenceCount <= 0 )
        {
            JPegApplet.setCursor(Cursor.getDefaultCursor());
            s_referenceCount = 0;
        }
    }

    /**
     * The shorter overloads fill in empty section and detail strings, which the default handler
     * then replaces with "GENERAL" and the exception message.
     */
    public static void HandleException(Exception e) {
        HandleException(e, "");
    }

    public static void HandleException(Exception e, String section) {
        HandleException(e, section, "");
    }

    public static void HandleException(Exception e, String section, String exceptDetail) {
        getExceptionHandler().handleException(e,section,exceptDetail);
    }

    /**
     * Dialogs are suppressed while isShutingDown is set. The text is line-broken by
     * JPegUtil.breakLines and always shown with the error icon.
     */
    public static void showMessage(String message) {
        if (!(isShutingDown)) {
            JOptionPane.showMessageDialog(JPegMain.parent, JPegUtil.breakLines(message), sAppName, JOptionPane.ERROR_MESSAGE);
        }
    }//end showMessage

    /**
     * do the error msg display according to error code the DBA's UpdateHrs
     * remotable command returned back to the client
     *
     */
    public static void showUpdateHrsErrorMsg( int iErrorCode)
    {
       // This preset message already covers the regular-hours-negative code, so that case only
       // breaks. Any code not among the three listed gets the general refresh message.
       String sErrorMsg = ApplicationContext.getStringLiteral( "ERR_DBA_TOTAL_REG_HOURS_NEGATIVE" ); //general value
       switch (iErrorCode) {
            case StaticTypes.DBA_TOTAL_REG_HOURS_NEGATIVE: // total regular hours negative, same as above
                break;
            case StaticTypes.DBA_TOTAL_OT_HOURS_NEGATIVE: // total overtime hours negative
                sErrorMsg = ApplicationContext.getStringLiteral( "ERR_DBA_TOTAL_OT_HOURS_NEGATIVE" );
                break;
            case StaticTypes.DBA_TOTAL_REG_AND_OT_HOURS_NEGATIVE: // total regular and overtime hours negative
                sErrorMsg = ApplicationContext.getStringLiteral( "ERR_DBA_TOTAL_REG_AND_OT_HOURS_NEGATIVE" );
                break;
            default:
                sErrorMsg = ApplicationContext.getStringLiteral( "ERR_DBA_GENERAL_ERROR_REFRESH" );
                break;
       }

       showMessage( sErrorMsg );
    }

    public static void setIsNetscape(boolean value)
    {
        isNetscape=value;
    }

    public static void setIsIE(boolean value)
    {
        isIE=value;
    }

    /**
     * This is the method to grab the appropriate image from imageBank depending upon
     * task status. The return value type is an Image object.
     * @param   selected   boolean    State of treetable node
     * @param   status     String     Task status
     * @param   taskType   String     Task type
     * @return  theImage   Image      returned image corresponding to task status.
     */
    public static Image getTaskStatusIcon(boolean selected, String status, String taskType) {

        Image theImage = null;

        if (!selected) {
            if (status.equals("PS_NotStart")) {
                theImage = AppImages.Find("ACT_NS");
            }
            else if (status.equals("PS_Active")) {
                 theImage = AppImages.Find("ACT_IP");
            }
            else if (status.equals("PS_Complete")) {
                 theImage = AppImages.Find("ACT_CM");
            }
            else if (status.equals("PS_Review")) {
                 theImage = AppImages.Find("ACT_CM");
            }
            else if (status.equals("PS_Reject")) {
                 theImage = AppImages.Find("ACT_RJ");
            }
            else {
                 theImage = AppImages.Find("ACT_NS");
            }
        }
        else {  //if cell is selected
            if (taskType.equals("TT_Mile") || taskType.equals("TT_FinMile")) {

                if (status.equals("PS_NotStart")) {
                    theImage = AppImages.Find("MILE_NS");
                }
                else {
                    theImage = AppImages.Find("MILE_CM");
                }
            }
            else {
                if (status.equals("PS_NotStart")) {
                    theImage = AppImages.Find("ACT_NSP");
                }
                else if (status.equals("PS_Active")) {
                    theImage = AppImages.Find("ACT_IPP");
                }
                else if (status.equals("PS_Complete")) {
                    theImage = AppImages.Find("ACT_CMP");
                }
                else if (status.equals("PS_Review")) {
                     theImage = AppImages.Find("ACT_CMP");
                }
                else if (status.equals("PS_Reject")) {
                     theImage = AppImages.Find("ACT_RJP");
                }
                else {
                    theImage = AppImages.Find("ACT_NS");
                }
            } //end else
       } //end else
       return theImage;
    } //end getTaskStatusIcon

    /**
     * Uses "HELP" as the target window name.
     */
    public static void showDocumentInBrowser(String file) {

        showDocumentInBrowser( file, "HELP" );
    }

    /**
     * In application mode the text goes straight to BrowserLauncher. In applet mode it is parsed
     * as a URL and shown through the applet context. A malformed URL, or a file: URL on Windows,
     * falls back to BrowserLauncher. Any other failure, including one from the fallback, is
     * reported as MSG_URL_LAUNCH_FAILED with the file text.
     */
    public static void showDocumentInBrowser(String file, String window) {

        try {
            if( bApplication ) {
                showDebugMessage("lunchDocument app URL: " + file);

                //application
                BrowserLauncher.openURL(file);

            }
            else {
                showDebugMessage("lunchDocument applet URL: " + file);

                // applet
                try {
                    URL url = new URL(file);
                    String docUrl = url.toString();

                    // On the Windows platform, "file:" URLs are opened through
                    // BrowserLauncher instead of the applet context.

                    if( (m_IsWindowsPlatform) && (docUrl.startsWith("file:")) )
                       throw new MalformedURLException();

                    JPegApplet.getAppletContext().showDocument( url, window );
                } catch( MalformedURLException mue ) {
                    BrowserLauncher.openURL(file);
                }
            }
        } catch(Exception e) {
            showMessage( getFormattedStringLiteral("MSG_URL_LAUNCH_FAILED", new Object[]{file}) );
        }
    }

    /**
     * Unlike the String overload, this has no fallback: the applet context is used whenever
     * bApplication is false. Only IOException is caught and reported to the user.
     */
    public static void showDocumentInBrowser(URL theUrl, String window) {
        try {
            if( bApplication ) {
                showDebugMessage("showDocumentInBrowser app URL: " + theUrl.toString());

                //application
                BrowserLauncher.openURL(theUrl.toString());

            }
            else {
                showDebugMessage("showDocumentInBrowser applet URL: " + theUrl.toString());

                // applet
                JPegApplet.getAppletContext().showDocument(theUrl, window);

            }
        } catch(IOException e) {
            showMessage( getFormattedStringLiteral("MSG_URL_LAUNCH_FAILED", new Object[]{theUrl.toString()}) );
        }
   }

    /**
     * Does nothing in application mode, because the page is resolved against the applet's document
     * base. For example, "help.html" resolves to the sibling of the page hosting the applet.
     * Failures go to HandleException rather than showMessage.
     */
    public static void loadHTMLPage(String htmlPage, String window)
    {
        if (bApplication)
            return;

        try
        {
            if (JPegApplet != null)
            {
                showDebugMessage("begin loadHTMLPage: page=" + htmlPage);

                URL url = new URL( JPegApplet.getDocumentBase(), htmlPage);

                showDocumentInBrowser( url, window );

                showDebugMessage("end   loadHTMLPage: page=" + htmlPage);
            }
            else
            {
                showDebugMessage("loadHTMLPage: JPegApplet is null");
            }
        } catch(Exception e)
        {
            HandleException(e);
        }
    }

    /**
     * Prints when dev mode is on or the debug level is exactly 1 or 3. Other levels, such as 2,
     * stay silent.
     */
    public static void showDebugMessage(String message) {

        // debug levels 1 and 3 print to the console
        if( (bDevModeFlag) || (iDebugLevel == 1) || (iDebugLevel == 3) ) {
            System.out.println(" *** DEBUG: " + message);
        }
    }

    /**
     * Builds a multi-line text report: application and version, connection settings from
     * JPegApplet, launch mode, host name and address, then OS details and every system property.
     * It requires a non-null JPegApplet.
     */
    public static String getEnvironment()
    {
        String      sEnvironment  = "";
        String      sPropertyNames = "";
        Properties  systemProperties = null;

        try {   // setup the system properties
            systemProperties = System.getProperties();
            // Side effect: sNewLine now holds the platform separator for every later caller, not
            // just this report.
            ApplicationContext.sNewLine = systemProperties.getProperty("line.separator");
            Enumeration enumProps = systemProperties.propertyNames() ;

            while (enumProps.hasMoreElements()) {
                Object elementProp = enumProps.nextElement();
                sPropertyNames = sPropertyNames + elementProp;
                sPropertyNames = sPropertyNames + ": ";
                sPropertyNames = sPropertyNames + systemProperties.getProperty((String)elementProp);
                sPropertyNames = sPropertyNames + ApplicationContext.sNewLine;
            }
        }
        catch (Exception e) {
        }

        sEnvironment = sEnvironment + "About: " + ApplicationContext.sAppName;
        sEnvironment = sEnvironment + ApplicationContext.sNewLine;
        sEnvironment = sEnvironment + buildVersionString();
        sEnvironment = sEnvironment + ApplicationContext.sNewLine;
        sEnvironment = sEnvironment + "Group Server Release: major=60 minor=1";
        sEnvironment = sEnvironment + ApplicationContext.sNewLine;
        sEnvironment = sEnvironment + ApplicationContext.sAppName + " User Name: " + JPegApplet.getStrUserName();
        sEnvironment = sEnvironment + ApplicationContext.sNewLine;
        sEnvironment = sEnvironment + "Cache Time: " + JPegApplet.m_cacheTime;
        sEnvironment = sEnvironment + ApplicationContext.sNewLine;
        sEnvironment = sEnvironment + "HighBandWidth: " + JPegApplet.m_highBandwidth;
        sEnvironment = sEnvironment + ApplicationContext.sNewLine;
        sEnvironment = sEnvironment + "Server Name: " + JPegApplet.getJIFServerName();
        sEnvironment = sEnvironment + ApplicationContext.sNewLine;
        sEnvironment = sEnvironment + "Port: " + JPegApplet.m_port;
        sEnvironment = sEnvironment + ApplicationContext.sNewLine;
        if(!(ApplicationContext.bApplication))
            sEnvironment = sEnvironment + "Launch Mode: Browser ---> Type=" + ApplicationContext.sBrowser;
        else
            sEnvironment = sEnvironment + "Launch Mode: Desktop Application";

        sEnvironment = sEnvironment + ApplicationContext.sNewLine;
        sEnvironment = sEnvironment + ApplicationContext.sNewLine;

        // A failed host lookup is passed to HandleException, but the report is still completed and
        // returned without the host lines.
        try { // get the host machine information
            InetAddress inetAddress = InetAddress.getLocalHost();
            sEnvironment = sEnvironment +  "Host Name: " + inetAddress.getHostName();
            sEnvironment = sEnvironment + ApplicationContext.sNewLine;
            sEnvironment = sEnvironment + "Host IP Address: " + inetAddress.getHostAddress();
            sEnvironment = sEnvironment + ApplicationContext.sNewLine;
        }
        catch (UnknownHostException uhe) {
            HandleException ( uhe);
        }

        // The OS section appears only if the property loop produced text. That also guarantees
        // systemProperties is non-null here.
        if (!(sPropertyNames.equals(""))) {
            sEnvironment = sEnvironment + "Operating system name:" + systemProperties.getProperty("os.name");
            sEnvironment = sEnvironment + ApplicationContext.sNewLine;
            sEnvironment = sEnvironment + "Operating system architecture:" + systemProperties.getProperty("os.arch");
            sEnvironment = sEnvironment + ApplicationContext.sNewLine;
            sEnvironment = sEnvironment + "Operating system version:" + systemProperties.getProperty("os.version");
            sEnvironment = sEnvironment + ApplicationContext.sNewLine;
            sEnvironment = sEnvironment + "User's account name:" + systemProperties.getProperty("user.name");
            sEnvironment = sEnvironment + ApplicationContext.sNewLine;
            sEnvironment = sEnvironment + "User's home directory:" + systemProperties.getProperty("user.home");
            sEnvironment = sEnvironment + ApplicationContext.sNewLine;
            sEnvironment = sEnvironment + "User's current working directory:" + systemProperties.getProperty("user.dir");
            sEnvironment = sEnvironment + ApplicationContext.sNewLine;
            sEnvironment = sEnvironment + ApplicationContext.sNewLine;
            sEnvironment = sEnvironment + "General System Properties";
            sEnvironment = sEnvironment + ApplicationContext.sNewLine;
            sEnvironment = sEnvironment + "-------------------------";
            sEnvironment = sEnvironment + ApplicationContext.sNewLine;
            sEnvironment = sEnvironment + sPropertyNames;
        }
        return sEnvironment;
    }

    /**
     * Resets only the listed fields. Private state such as the handler, translation override,
     * bundle, picker and cost formatter is left as is, as are isShutingDown, terminating and
     * m_exit. isIE is reset to false even though its declared initial value is true.
     */
    public static void initAllStaticVars()
    {
        ApplicationContext.showDebugMessage("all statics now being re-initialized");
        // reset static variables to their defaults
        ApplicationContext.JPegApplet   = null;
        ApplicationContext.AppImages    = null;
        ApplicationContext.AppDictionary= null;

        ApplicationContext.iDebugLevel = 0;
        ApplicationContext.bDebugData = false;
        ApplicationContext.bDebugApp = false;
        ApplicationContext.bDevModeFlag = false;

        ApplicationContext.CRex = null;
        ApplicationContext.CAppOptions = null;
        ApplicationContext.sAppName = "";
        ApplicationContext.bApplication = false;
        ApplicationContext.cacheTime = 0;
        ApplicationContext.highBandwidth = true;
        ApplicationContext.sBrowser = null;
        ApplicationContext.sProtocol = "socket"; // default value for now

        ApplicationContext.isNetscape  = false;
        ApplicationContext.bIsUNIX     = false;
        ApplicationContext.isIE        = false;
        ApplicationContext.m_bIncludeCompletedAssign = true;
        ApplicationContext.m_bLogonAsSubordinate = false;
        ApplicationContext.m_bTSApprovalMgr = false;
        ApplicationContext.m_bWPDEditable = false;
        ApplicationContext.m_bEnableEditStepUDFs = false;
    }

    public static void launchHTMLReport(String htmlPage)
    {
        File file = JPegUtil.createTmpFile(htmlPage, null);

        if(file != null ) {
                ApplicationContext.showDebugMessage(" New Tmp file generated ");
                ApplicationContext.showDebugMessage(" Path: " + file.getPath());

            String filePath = file.getPath().replace('\\', '/');

            if (System.getProperty("os.name").indexOf("Windows") != -1
                    && (ApplicationContext.isIE || ApplicationContext.isNetscape)) {

                try
                {
                    //calls rundll32 url.dll,FileProtocolHandler file://path

                    StringBuffer command  = new StringBuffer();
                    command.append("rundll32"   );
                    command.append(" ");
                    command.append("url.dll,FileProtocolHandler");
                    command.append(" ");
                    command.append("file://"  );
                    command.append(filePath);

                    String cmd = command.toString();

                    Runtime.getRuntime().exec(cmd);
                 } catch( Exception ex ) {
                    showDocumentInBrowser( "file://" + filePath, "REPORT");
                 }
            } else {
                showDocumentInBrowser( "file://" + filePath, "REPORT");
            }
        } else {
            ApplicationContext.showDebugMessage(" Tmp file is null ");
        }
    }

    /**
     * Copies the server label of each of the five known taskproc user columns into the matching
     * static field. Columns with other names are ignored, and fields with no matching column keep
     * their current label.
     */
    public static void reloadTaskProcUserColLabels()
    {
        try {
            Iterator iter = CRex.GetUserCol("taskproc").iterator();
            while(iter.hasNext())
            {
                DrUserCol userCol = (DrUserCol)iter.next();
                if( userCol.sUserColName.equals("user_cost1") )
                    sUserColLabel_TASKPROC_UserCost1 = userCol.sUserColLabel;
                else
                if( userCol.sUserColName.equals("user_text1") )
                    sUserColLabel_TASKPROC_UserText1 = userCol.sUserColLabel;
                else
                if( userCol.sUserColName.equals("user_number1") )
                    sUserColLabel_TASKPROC_UserNumber1 = userCol.sUserColLabel;
                else
                if( userCol.sUserColName.equals("user_start_date1") )
                    sUserColLabel_TASKPROC_UserStartDate1 = userCol.sUserColLabel;
                else
                if( userCol.sUserColName.equals("user_end_date1") )
                    sUserColLabel_TASKPROC_UserEndDate1 = userCol.sUserColLabel;
            }
        } catch( RexException e ) {
            // no change to label
            showDebugMessage("Caught Rex Exception in ApplicationContext"+
                                 ".reloadTaskProcUserColLabels"+e.toString());
        }
    }

    /*
        Query the user's privilege to determine if the
        user is a Timesheet Approval Manager. Set the flag m_bTSApprovalMgr
        for Mananager and Sub-oridinate timesheet processing.
    */

    public static void loadLoginUserTSApprovalStatus() {
        // If the privilege query fails, the user is treated as not being an approval manager.
        try {
            //login ID, and TS Approval Level
            m_bTSApprovalMgr = ApplicationContext.CRex.GetUserPrivilege( JPegApplet.getStrUserName(), m_iTIME_APPROVAL_PRIV );
        } catch(RexException e) {
            m_bTSApprovalMgr = false;
        }
    }

    // check if the Resource User Column label named "UNIT Of mEaSure" is defined
    // for the user column user_text4
    public static void loadRsrcUserColLabels()
    {
        try
        {
            String label4 = "UNIT Of mEaSure";

            Iterator iter = CRex.GetUserCol("rsrc").iterator();

            while( iter.hasNext() )
            {
                DrUserCol userCol = (DrUserCol)iter.next();
                if( userCol.sUserColName.equals("user_text4") && userCol.sUserColLabel.equalsIgnoreCase(label4) )
                {
                    // user column is properly defined
                    break;
                }
            }

        } catch(RexException rexExcp) {
            // didn't find it
        }
    }

    /**
     * This function composes useable decimal pattern recognizable by JDK
     * Currency proxy char is converted.
     * @param pattern of decimal pattern used by JDK
     * @param original from server
     * @param bPositive  false to remove the currency symbol from the pattern.
     * @return formatted String of pattern<br>;
     * return null for bad pattern.
     */
    private static String  composeDecimalPattern(String pattern,
                                                 String original,
                                                 boolean bPositive)
    {
        // Turns a server format string into a DecimalFormat subpattern. For example, original
        // "#1.1" becomes "¤1.1", the marker is found at index 1, and the result is "¤" plus
        // pattern, such as "¤##,##0.00". With "1.1 #" the marker is at index 0 and the result is
        // pattern followed by " ¤". A string without "1.1" returns null. When bPositive is false,
        // the first currency sign is removed.
        String tmpPattern = original.replace(CURENCY_PROXY, CURENCY_SYM);
        String retPattern;

        int patternPos = tmpPattern.indexOf(PATTERN_PROXY);
        if(patternPos==-1) return null;
        if(patternPos==0)
        {
            retPattern = pattern + tmpPattern.substring(patternPos+
                                                        PATTERN_PROXY.length());
        }
        else
        {
            retPattern = tmpPattern.substring(0, patternPos)+pattern;
            // Skips appending only when the marker ends the string, in which case the tail would
            // be empty anyway.
            if( patternPos+PATTERN_PROXY.length() < tmpPattern.length())
            {
               retPattern += tmpPattern.substring(patternPos+
                                                   PATTERN_PROXY.length());
            }
        }

        if(!bPositive){
          int curencyPos = retPattern.indexOf(CURENCY_SYM_PROXY );
          if(curencyPos != -1)
          {
              if(curencyPos == 0)  // at the beginning
              {
                  retPattern = retPattern.substring(CURENCY_SYM_PROXY.length());
              }
              else
              {
                  StringBuffer   buValue = new StringBuffer(retPattern);
                  // to remove the CURENCY PROXY
                  retPattern = buValue.substring(0, curencyPos);
                  if(curencyPos+ CURENCY_SYM_PROXY.length() < buValue.length())
                  {
                      retPattern +=
                        buValue.substring(curencyPos+ CURENCY_SYM_PROXY.length());
                  }
              }
          }
        }
        return retPattern;
    }

    /**
     * This function compose the proper decimal format for positive and negative
     * values.
     * @param argument DrCurrType
     * @return formated decimal format as JDK pattern.
     */
    private static String getCurrencyFormatString(DrCurrType argument)
    {
        // Builds the digit pattern from the record's decimal count. For example, 2 gives
        // "##,##0.00", and 0 or a negative count gives "##,##0". Each side falls back to a leading
        // currency sign when the server string has no "1.1" marker; the negative side is wrapped
        // in parentheses, as in "¤(##,##0.00)". The two sides are joined with ';', the
        // DecimalFormat positive;negative subpattern separator.
        String propertyValue = "";

        boolean showDecimal = true;

        int iDecimalDigitCnt = argument.iDecimalDigitCnt;
        if(!showDecimal || iDecimalDigitCnt <= 0){
            propertyValue = "##,##0";
        }
        else
        {
            propertyValue= "##,##0.";
            for(int i=0; i<iDecimalDigitCnt;i++) propertyValue += "0";
        }

        String postiveCurrencyFormat =
            composeDecimalPattern(propertyValue,
                                  argument.sPosCurrFmtType,  true);
        if(postiveCurrencyFormat == null)
        {
            postiveCurrencyFormat =
              (showDecimal?CURENCY_SYM_PROXY:"")+propertyValue;
        }

        String negativeCurrencyFormat =
            composeDecimalPattern(propertyValue, argument.sNegCurrFmtType,
                                 true);
        if(negativeCurrencyFormat == null)
        {
            negativeCurrencyFormat =
                        (showDecimal?CURENCY_SYM_PROXY:"")+"("+propertyValue+")";
        }

        return postiveCurrencyFormat + ";" + negativeCurrencyFormat;
    }

    /**
     * Uses the first currency record from CRex. The decimal and grouping separators are the first
     * characters of the record's symbol strings, and its currency symbol replaces the pattern's ¤.
     * dBaseExchangeRate is updated before the formatter is built, so it changes even if the build
     * stops later. A RexException leaves sCostFormatter null.
     */
    public static void reloadCostFormatter()
    {
        try {
            String                      currencyFormatString;
            DecimalFormat               currencyFormat;
            DecimalFormatSymbols        dfs;
            sCostFormatter = null;
            DrCurrType currencyType = (DrCurrType)CRex.GetCurrType().get(0);
            if( currencyType == null )
            {
                // no currency type record exists;
                // abort format rebuild
                return;
            }
            dBaseExchangeRate = currencyType.dBaseExchRate;
            dfs = new DecimalFormatSymbols();
            dfs.setCurrencySymbol(currencyType.sCurrSymbol);

            dfs.setDecimalSeparator(currencyType.sDecimalSymbol.charAt(0));
            dfs.setGroupingSeparator(currencyType.sDigitGroupSymbol.charAt(0));
            dfs.setMonetaryDecimalSeparator(currencyType.sDecimalSymbol.charAt(0));
            currencyFormatString = getCurrencyFormatString(currencyType);
            if(currencyFormatString==null || dfs==null)
                return;

            currencyFormat = new DecimalFormat( currencyFormatString, dfs);
            // setGroupingSize overrides the grouping interval implied by the comma position in the
            // pattern. For example, a count of 4 groups 12345678 as 1234,5678 regardless of
            // "##,##0".
            currencyFormat.setGroupingSize(currencyType.iGroupDigitCnt);

            sCostFormatter  = currencyFormat;
        } catch(RexException e) {
            showDebugMessage("Caught Rex Exception in ApplicationContext"+
                                 ".reloadCostFormatter: "+e.toString());
        }
    }

    /**
     * Requires a formatter built by reloadCostFormatter.
     */
    public static String  formatCost(double cost)
    {
        return sCostFormatter.format(cost);
    }

    /**
     * Parses from the start and stops at the first character the formatter cannot read. For
     * example, "12.50xyz" yields 12.5 and the trailing text is ignored.
     */
    public static double parseCost(String sCost)
    {
         return sCostFormatter.parse(sCost, new ParsePosition(0)).doubleValue();
    }

    /**
     * Returns 0 when no currency record is returned or the query throws.
     */
    public static int getCurrDeciCount()
    {
        try
        {
            int iCurrDeciCount = 0;
            DrCurrType currTypeRec = (DrCurrType) CRex.GetCurrType().get(0);
            if( currTypeRec != null )
            {
                iCurrDeciCount = currTypeRec.getDecimalDigitCnt();
            }
            return iCurrDeciCount;
        }
        catch(RexException e)
        {
            showDebugMessage("Caught Rex Exception in ApplicationContext"+
                                 ".getCurrDeciCount: "+e.toString());
            return 0;
        }
    }

    /**
     * Clears the browser, UNIX and shutdown flags. Unlike initAllStaticVars, this also re-enables
     * showMessage dialogs by clearing isShutingDown.
     */
    public static void resetStaticVariables()
    {
        isNetscape = false;
        bIsUNIX = false;
        isIE = false;
        isShutingDown = false;
    }

    /**
     * Returns true, if Timesheets are automatically submitted.
     *
     * @return  boolean True, if Timesheets will be automatically submitted,
     * false, if they require Manager approval.
     *
     */

    public static boolean isAutoSubmit() {

        boolean autoSubmit = false;

        if (JPegApplet.getAppPrefer().getTsApprovalLevel() == -1) {
            autoSubmit = true;
        }

        return autoSubmit;
    } //end isAutoSubmit

    /**
     * If no browser window object is obtained, both flags keep their current values.
     */
    public static void setBrowserInfo()
    {
        PrmJSObject window = PrmJSObject.getWindow(JPegApplet);
        if (window != null)
        {
            isNetscape = window.isNetscape();
            isIE       = window.isIE();
        }
    }

    /**
     * Strip a trailing / or \ from a string.
     * @param   sLabel  String  The string to strip.
     * @return  String          The string stripped.
     */
    public static String stripTrailingSlash( String sLabel ) {

        int iLength = 0;
        String sReturn = sLabel;
        String sSeparator = System.getProperty("file.separator");
        String sSlash = "/";

        iLength = sLabel.length();

        if (iLength > 0 && (sLabel.substring(iLength - 1, iLength).equals(sSeparator)
                || sLabel.substring(iLength - 1, iLength).equals(sSlash))) {

            sReturn = sLabel.substring(0, iLength - 1);

        }

        return sReturn;
    }

    public static IDrRsrcDetail getCurrentRsrcDetail(){
        // the bypass record, when set, takes precedence
        if(s_bypassRsrcDetail != null) return s_bypassRsrcDetail;
        return JPegApplet.getCurrentRsrcDetail();
    }

    /**
     * The changed flag is set, but a bypass record set through setBypassCurrentRsrcDetail still
     * hides this record from getCurrentRsrcDetail until it is set back to null.
     */
    public static void setCurrentRsrcDetail(IDrRsrcDetail rec){
        JPegApplet.setCurrentRsrcDetail(rec);
        m_RsrcDetailRecChanged = true;
    }

    public static boolean hasRsrcDetailRecChanged()
    {
        return m_RsrcDetailRecChanged;
    }

    public static void setRsrcDetailRecChanged(boolean value)
    {
        m_RsrcDetailRecChanged = value;
    }

    /**
     * Passing null restores getCurrentRsrcDetail to the record held by JPegApplet.
     */
    public static void setBypassCurrentRsrcDetail(IDrRsrcDetail bypass) {

        s_bypassRsrcDetail = bypass;

    } //end setBypassCurrentRsrcDetail

    /**
     * stripLastSubString
     *
     * strip all the string after last occurrence of a substring
     *
     */
    public static String stripLastSubString( String sLabel, String sSubString ) {

        String sReturn = sLabel;

        int iPosition = sLabel.lastIndexOf(sSubString);

        if( iPosition != -1 ) {
            sReturn = sLabel.substring( 0, iPosition );
        }

        return sReturn;
    }

    /**
     * JPegApplet itself serves as the default timesheet data source. setTimesheetData can
     * substitute another, and resetTimesheetData removes it.
     */
    public static CurrentTimesheetData getTimesheetData() {
        return s_alternateTimesheetData != null? s_alternateTimesheetData : JPegApplet;
    }

    public static void resetTimesheetData() {
        s_alternateTimesheetData = null;
    }

    public static void setTimesheetData(CurrentTimesheetData alternateDate ) {
        s_alternateTimesheetData = alternateDate;
    }

    /**
     * Built on first use with the current locale, translated button and field labels, and two
     * icons from AppImages. The numeric arguments select the picker's label and icon slots. The
     * month combo box gets keyboard navigation.
     */
    private static JDateTimePicker getDateTimePicker()
    {
        if( s_DateTimePicker == null )
        {
            s_DateTimePicker = new JDateTimePicker(getLocale());
            s_DateTimePicker.setLabel( 1, getStringLiteral( "CMD_CANCEL" ));
            s_DateTimePicker.setLabel( 0, getStringLiteral( "CMD_SELECT" ));
            s_DateTimePicker.setLabel( 2, getStringLiteral( "LBL_YEAR" ));
            s_DateTimePicker.setLabel( 3, getStringLiteral( "LBL_MONTH" ));
            s_DateTimePicker.setLabel( 4, getStringLiteral( "LBL_HOURS" ) + " ");
            s_DateTimePicker.setIcon( 0, ApplicationContext.AppImages.findIcon("COKDONE"));
            s_DateTimePicker.setIcon( 1, ApplicationContext.AppImages.findIcon("CCANCEL"));
            TableGenericAction.setupComboBoxKeyNavigation( s_DateTimePicker.getMonthComboBox() ); //enable keyboard navigation for combo box
        }
        return s_DateTimePicker;
    }

    public static Locale getLocale()
    {
        if( s_resourceBundle != null ) {
            return s_resourceBundle.getLocale();
        } else {
            return Locale.getDefault();
        }
    }

    /**
     * Reuses the cached picker, so settings persist between calls. "tf24Hour" shows time without
     * AM/PM, "tf12Hour" shows time with AM/PM, and any other format hides the time while leaving
     * the earlier AM/PM setting as it was. Returns whatever the picker dialog returns for the
     * given starting date.
     */
    public static Date getNewDateTime(Date oldDate)
    {
        JDateTimePicker dateTimePicker = getDateTimePicker();
        if( ApplicationPreferences.s_sTimeFormat.equals("tf24Hour"))
        {
            dateTimePicker.setShowTime(true);
            dateTimePicker.setAMPM(false);
        }
        else if( ApplicationPreferences.s_sTimeFormat.equals("tf12Hour"))
        {
            dateTimePicker.setShowTime(true);
            dateTimePicker.setAMPM(true);
        }
        else // any other format - no time shown
        {
            dateTimePicker.setShowTime(false);
        }
        dateTimePicker.setDate(oldDate);
        return dateTimePicker.showDialog(JPegMain.parent,getStringLiteral( "LBL_DATE_TIME" ));
    }
    public static JPegMain getJPegApplet() {
        return JPegApplet;
    }

    public static void setJPegApplet(JPegMain panel) {
        JPegApplet = panel;
    }

    /**
     * Joins the text for string id 2010, a fixed "6.0" and two empty parts with single spaces, so
     * the result always ends in "6.0" followed by two spaces.
     */
    public static String buildVersionString()
    {
        StringBuilder version = new StringBuilder();

        version.append(ApplicationContext.getStringLiteral( 2010 ));
        version.append(" ");
        version.append("6.0");
        version.append(" ");
        version.append("");
        version.append(" ");
        version.append("");

        return version.toString();
    }
}
