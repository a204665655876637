package com.pelsavia.jpeg2k.logic;

import com.pelsavia.jpeg2k.ApplicationPreferencesChangeEvent;
import com.pelsavia.jpeg2k.ApplicationPreferencesListener;
import com.pelsavia.jpeg2k.controls.table.DateColumnHeaderFormatter;
import com.pelsavia.jpeg2k.controls.table.DefaultDateColumnHeaderFormatter;
import com.pelsavia.jpeg2k.controls.table.TimesheetDataSource;
import com.pelsavia.jpeg2k.gui.support.StepColumnInfo;
import com.pelsavia.jpeg2k.gui.support.UIDefaultsMap;
import com.pelsavia.jpeg2k.gui.support.UILargeFontConstants;
import com.pelsavia.jpeg2k.gui.support.UINativeConstants;
import com.pelsavia.jpeg2k.gui.support.UIPrimavisionConstants;
import com.pelsavia.jpeg2k.gui.support.UpdatableUserColorSet;
import com.pelsavia.jpeg2k.gui.support.UserColorSet;
import com.pelsavia.jpeg2k.jiffi.datarec.DrProperty;
import com.pelsavia.jpeg2k.jiffi.datarec.DrRsrcDetail;
import com.pelsavia.jpeg2k.jiffi.datarec.DrUserHourConversion;
import com.pelsavia.jpeg2k.support.ApplicationContext;
import com.pelsavia.jpeg2k.support.ColumnInfo;
import com.pelsavia.jpeg2k.support.JPegUtil;
import com.pelsavia.jpeg2k.support.QtyTypeFormat;
import com.pelsavia.jpeg2k.support.UDFTypes;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.UIManager;

/**
 * This class represents the preferences specific to the jPEG application.
 * The application preferences are loaded from the server as named
 * properties and are stored back to the server via the methods in this class.
 * <p>
 * The following preferences are available:
 * <ul>
 *     <li> PROP_*:         Miscellanous string preferences.
 *     <li> PROP_*_COL*:    Column list layouts. 
 *     <li> STORED_*_ID:    Layouts for named frame/table controls.
 * </ul>
 */
public class ApplicationPreferences
{

    /**
     * Maximum length of a stored column list property value.
     */
    public static final int MAX_COLUMN_STORAGE_WIDTH = 256;

    /**
     * These ids are written into the stored column lists, so their values must stay fixed.
     */
    public static final int COL_ID           = 1;
    public static final int COL_ACTIVITY_NAME = 2;
    public static final int COL_STATUS       = 3;
    public static final int COL_START_DATE   = 4;
    public static final int COL_END_DATE     = 5;
    public static final int COL_PRIMARY      = 6;
    public static final int COL_PROJECT      = 7;
    public static final int COL_PROJECT_CODE = 8;
    public static final int COL_ROLE_ID      = 9;
    public static final int COL_CRITICAL     = 10;
    public static final int COL_OBS          = 11;
    public static final int COL_WBS          = 12;
    public static final int COL_ACT_TYPE     = 13;
    public static final int COL_PROJ_STATUS  = 14;

    //
    // prefixes of the property names under which window and table
    // layouts are stored.
    //
    private static final String WIN_ID_PROP_NAME_HEAD = "WINID_";
    private static final String TAB_ID_PROP_NAME_HEAD = "TABID_";

    /**
     * Default activity list view columns.
     *
     */
    public static final int[] ACTIVITY_VIEW_DEFAULT_COLS = { 
        COL_ID,  COL_STATUS, COL_START_DATE, COL_END_DATE, COL_PRIMARY};

    /**
     * Further available columns in the activity list
     *
     */
    public static final int[] ACTIVITY_VIEW_AVAILABLE_COLS = 
        {
            COL_PROJECT,
            COL_PROJECT_CODE, 
            COL_CRITICAL,
            COL_OBS, 
            COL_WBS,
            COL_ACT_TYPE, 
            COL_PROJ_STATUS
        };

    /**
     * Default timesheet view columns.
     *
     */
    public static final int[] TIMESHEET_VIEW_DEFAULT_COLS = { 
        COL_PROJECT_CODE,  COL_ID, COL_ROLE_ID};

    /**
     * Further available columns in the timesheet list
     *
     */
    public static final int[] TIMESHEET_VIEW_AVAILABLE_COLS = {
            COL_PROJECT, 
            COL_STATUS, 
            COL_CRITICAL, 
            COL_OBS, 
            COL_WBS, 
            COL_PRIMARY,
            COL_START_DATE,
            COL_END_DATE, 
            COL_PROJ_STATUS
    };

    //
    // old user step column ids; these are mapped to new ids when loaded.
    //
    public static final int COL_STEP_USER_END_DATE1        = 19;
    public static final int COL_STEP_USER_COST1            = 20;
    public static final int COL_STEP_USER_NUMBER1          = 21;
    public static final int COL_STEP_USER_START_DATE1      = 22;
    public static final int COL_STEP_USER_TEXT1            = 23;


    /**
     * Property name for whether the last displayed form is shown again 
     * at startup ("TRUE" or "FALSE").
     */
    public static final String PROP_DISPLAY_LAST_OPEN_FORM = "DLOF";
    
    /**
     * Property name for JPEG's startup form.
     */
    public static final String PROP_STARTUP_FORM = "STF";

    //
    // color used to mark scheduled days.
    //
    public static final String PROP_SCHED_DAY_COLOR = "SDC";

    //
    // color used for non-work (overhead) activities.
    //
    public static final String PROP_NON_WORK_ACT_COLOR = "NWAC";

    //
    // read only cell color is used to color all cells that do not 
    // allow user input, i.e. non editable cells.
    //
    public static final String PROP_READ_ONLY_CELL_COLOR  = "ROCC";

    //
    // color used for warning text.
    //
    public static final String PROP_WARNING_TEXT_COLOR  = "WTC";
    
    //
    // the special text color is used when the user-date is today.
    //
    public static final String PROP_SPECIAL_TEXT_COLOR  = "STC";

    public static final String PROP_USE_CUSTOM_COLORS = "UCC";


    //
    // the number of days to consider for preview of not-started activities
    //
    public static final String PROP_PREV_NS_ACT_DAY_CNT  = "PNSADC";

    //
    // the number of days to consider for completed activities display
    //
    public static final String PROP_SHOW_COMP_ACT_DAY_CNT  = "SCADC";


    //
    // the number of columns stored in PROP_ACT_COLS
    //
    public static final String PROP_ACT_COL_CNT = "ACC";

    //
    // the list where the list of columns shown on the activity grid
    // is stored. 
    public static final String PROP_ACT_COLS   = "ACOLS";

    //
    // the widths of the columns shown on the activity grid
    //
    public static final String PROP_ACT_COL_WIDTHS = "ACOLW";

    //
    // the number of columns stored in PROP_TS_COLS
    //
    public static final String PROP_TS_COL_CNT = "TSCC";

    //
    // the list where the list of columns shown on the timesheet grid
    // is stored. 
    //
    public static final String PROP_TS_COLS = "TSCOLS";


    //
    // time format values (PROP_TIME_FORMAT property)
    // 
    public static final String TIME_FORMAT_12 = "tf12Hour";
    public static final String TIME_FORMAT_24 = "tf24Hour";

    //
    // the list where the list of columns shown on the steps list
    // is stored. 
    public static final String PROP_STEP_COLS   = "STPCOLS";

    //
    // the widths of the columns shown on the steps list
    //
    public static final String PROP_STEP_COL_WIDTHS = "STPCOLW";

    //
    // the widths of the columns shown on the timesheet grid
    //
    public static final String PROP_TS_COL_WIDTHS = "TSCOLW";

    //
    // indicates whether the detail tab is shown
    //
    public static final String PROP_SHOW_DETAIL_TAB       = "SDET";

    //
    // the last timesheet opened by the user; -99 if there is none.
    //
    public static final String PROP_LAST_OPEN_TIMESHEET   = "LOT";

    //
    // if TRUE, display the action bar
    //
    public static final String PROP_SHOW_ACTIVITY_BAR     = "SAB";

    //
    // if TRUE, display text for buttons (action bar)
    //
    public static final String PROP_SHOW_BUTTON_TEXT      = "SBT";

    //
    // date order preference (PROP_DATE_ORDER property)
    //
    public static final String PROP_DATE_ORDER            = "DO";

    //
    // time format preference (PROP_TIME_FORMAT property)
    //
    public static final String PROP_TIME_FORMAT           = "TF";

    //
    // display years using four digits (PROP_FOUR_DIGIT_YEAR property)
    //
    public static final String PROP_FOUR_DIGIT_YEAR       = "FDY";

    //
    // display months using three letter abbreviations (PROP_USE_MONTH_NAMES
    // property)
    //
    public static final String PROP_USE_MONTH_NAMES       = "UMN";

    //
    // display months, days and years with leading zeroes (PROP_USE_LEADING_ZEROES
    // property).
    //
    public static final String PROP_USE_LEADING_ZEROES    = "ULZ";

    //
    // date separator character (PROP_DATE_SEPERATOR property)
    //
    public static final String PROP_DATE_SEPERATOR        = "PDS";


    //
    // units and durations preferences
    //
    public static final String PROP_TIME_UNIT_QTY_TYPE     = "YUQT";
    public static final String PROP_TIME_UNIT_SUB_UNIT     = "TUSU";
    public static final String PROP_TIME_UNIT_DECIMAL_COUNT    = "TUDC";

    public static final String PROP_DURATIONS_QTY_TYPE     = "DQT";
    public static final String PROP_DURATIONS_SUB_UNIT     = "DST";
    public static final String PROP_DURATIONS_DECIMAL_COUNT    = "DDC";

    //
    // show durations in resource's units or percentage of time (PROP_DURATION_RES_PCT
    // property)
    //
    public static final String PROP_DURATION_RES_PCT      = "DRP";

    //
    // do not display security message next time JPeg is opened
    //
    public static final String PROP_DONT_SHOW_SECURITY_MESSAGE = "DSSM";

    //
    // do display tooltips
    //
    public static final String PROP_DISPLAY_TOOLTIPS = "DT";

    //
    // Show completed Task Resources in the Task Details Resource table.
    //
    public static final String PROP_SHOW_COMP_TASKRSRC = "SCTR";

    /**
     * The native UI constant definition for use in the application.
     */
    public static final UIDefaultsMap UICONSTANTS_NATIVE = new UINativeConstants();
    
    /**
     * The primavision UI constant definition for use in the application.
     */
    public static final UIDefaultsMap UICONSTANTS_PRIMAVISION = new UIPrimavisionConstants();
    
    /**
     * The native large font UI constant definition for use in the application.
     */
    public static final UIDefaultsMap UICONSTANTS_LARGE_FONT = new UILargeFontConstants();
    //-------------------------------------------------------------------------
    // Static variables
    //-------------------------------------------------------------------------

    /**
     * Units format information.
     */
    public static QtyTypeFormat s_CTimeUnitsFormat = null;
    
    /**
     * Durations format information.
     */
    public static QtyTypeFormat s_CDurationsFormat = null;

    /**
     * The current UI Style that is being used by jPEG.
     */
    private static UIDefaultsMap s_uiStyle = UICONSTANTS_NATIVE;
    
    private static DateColumnHeaderFormatter s_dateColumnFormatter = 
        new DefaultDateColumnHeaderFormatter();
    
    /**
     * Being a set, a listener added twice is held once, and the notification order is unspecified.
     */
    private static Collection<ApplicationPreferencesListener> s_applicationPreferencesChangeListeners = 
        new HashSet<ApplicationPreferencesListener>();
    
    //
    // Date And Time Format Preferences.
    //
    public static String s_sDateOrder = "doDMY";
    public static String s_sTimeFormat = "";
    public static boolean s_bFourDigitYear = false;
    public static boolean s_bOriginalFourDigitYear = false;
    public static boolean s_bUseMonthNames = true;
    public static boolean s_bUseLeadingZeroes = true;
    public static String s_sDateSeparator = "-";
    
    //
    // Units and Durations Format Preferences
    //
    public static String  s_sTimeUnitsQtyType            = "";
    public static boolean s_bTimeUnitsShowSubUnit        = true;
    public static String  s_sTimeUnitsDecimals           = "";
    
    public static String  s_sDurationQtyType             = "";
    public static boolean s_bDurationShowSubUnit         = true;
    public static String  s_sDurationDecimalCount        = "";
    public static boolean s_bDurationShowResPct          = true;
    public static boolean s_bDontShowSecurityMsg         = false;

    //
    // Display Preferences
    //
    public static boolean s_bDisplayLastOpenForm         = true;
    public static boolean s_bDisplayActionBar            = true;
    public static boolean s_bDisplayButtonText           = true;
    public static boolean s_bShowDetailTab               = true;
    public static String  s_sStartupForm                 = "TASKS";
    
    //
    // Custom colors, and whether they override the system colors.
    //
    private static boolean s_overrideSystemColors      = true;
    private static Color s_scheduledDayColor        = new Color(191,255,255);
    private static Color s_nonWorkActColor          = new Color(0,0,255);
    private static Color s_currentDayColor          = new Color(0,0,160);
    private static Color s_warningTextColor         = new Color(255,0,0);
    private static Color s_readOnlyCellColor        = new Color(236,236,236);
    
    //
    // Activity Timeframe Preferences
    //
    public static int s_iPreviewNotStartedActDayCount = 30;
    public static int s_iShowCompletedActDayCount     = 30;
    
    //
    // Timesheet Preferences
    //
    public static int    s_iLastOpenTimesheet       = -99;

    //
    // default: don't show tool tips.
    //
    public static boolean s_displayToolTips = false;

    private static ApplicationPreferences s_instance = null;
    
    //
    // Keep track of which preferences tabs have been modified by the user.
    // The preference sets of these tabs are sent to the server only if
    // they have been modified.
    //
    public static boolean s_timeUnitsTabChanged = false;
    public static boolean s_datesTabChanged = false;
    public static boolean s_startupTabChanged = false;
    public static boolean s_startupViewChanged = false;
    public static boolean s_activityTimeframeTabChanged = false;
    public static boolean s_colorsTabChanged = false;
    public static boolean s_accessibilityTabChanged = false;

    
    //
    // position/sizes of (some) top-level frames
    //
    private Rectangle[] m_windowBounds = 
        new Rectangle[STORED_WINDOW_ID.values().length];

    //
    // stored layouts of the named tables.
    //
    private TableState[] m_tableStates = 
        new TableState[STORED_TABLE_ID.values().length];

    //
    // 
    // the boolean flags telling us which :
    //  - window info
    //  - and table layout
    //  - and grid included columns setup should be saved
    //
    private boolean[] m_wndBoundsModified = 
        new boolean[STORED_WINDOW_ID.values().length];

    private boolean[] m_tblStateModified = 
        new boolean[STORED_TABLE_ID.values().length];


    private UDFTypes m_UDFTypes = UDFTypes.getUDFTypes();
    private boolean[] m_gridColsModified = 
        new boolean[STORED_GRID_ID.values().length];
    //
    // the ids of the columns shown on the activity grid.
    // 
    private List<Integer> m_incActGridCols = new ArrayList<Integer>();

    //
    // the ids of the columns shown on the timesheet grid.
    // 
    private List<Integer> m_incTSGridCols = new ArrayList<Integer>();

    //
    // the ids of the columns shown on the step grid.
    // 
    private List<Integer> m_incStepsGridCols = new ArrayList<Integer>();

    /**
     * Whether completed task resources are shown.
     */ 
    private boolean m_bShowCompleteTaskRsrc = true;

    /**
     * Unlike most preferences here, this flag lives on the instance and is reset to true whenever
     * a new instance is created.
     */
    public boolean getShowCompleteTaskRsrc() { return m_bShowCompleteTaskRsrc; }
    public void setShowCompleteTaskRsrc(boolean val)
    {
        m_bShowCompleteTaskRsrc = val;
    }

    /**
     * Creation property name for a newly created window id, based on window 
     * id value.
     */
    public static String encodeWindowId(STORED_WINDOW_ID eId)
    {
        // The property name carries the enum ordinal, e.g. "WINID_0" for WID_MAIN. Saved bounds
        // are therefore tied to declaration order: inserting or reordering STORED_WINDOW_ID
        // constants hands stored bounds to a different window.
        return WIN_ID_PROP_NAME_HEAD + eId.ordinal();
    }



    /**
     * Fetch the id from a given property name; this method inverts
     * the conversion performed by <code>encodeWindowId(STORED_WINDOW_ID id)
     * </code>; should normally return a non-null valid value, unless 
     * the property name happened to be inconsistent with our naming 
     * convention
     */
    public static STORED_WINDOW_ID decodeWindowId(String sPropName)
    {
        // Starting past the last valid index means a suffix that does not parse falls through to
        // the range check and yields null. Only the characters after the prefix length are parsed;
        // the prefix itself is not compared. "WINID_3" gives WID_ASSIGN_ACT, and "WINID_10" gives
        // null.
        int iValueIndex = STORED_WINDOW_ID.values().length;
        try {
            iValueIndex = Integer.parseInt(sPropName.
                    substring(WIN_ID_PROP_NAME_HEAD.length()));
        } catch (NumberFormatException e) {
            ApplicationContext.showDebugMessage(
                "Could not extract window id from property name ["+sPropName+"]");
        }

        if (iValueIndex < 0 || iValueIndex >= STORED_WINDOW_ID.values().length) {
            return null;
        }
        return STORED_WINDOW_ID.values()[iValueIndex];
    }

    /**
     * Fetch the window bounds associated with a particular window id.
     * 
     * @param id        the window id
     * @return          the associated window bounds. Returns null if there 
     *                  is no saved entry yet. 
     */
    public Rectangle getWindowBounds(STORED_WINDOW_ID id)
    {
        return m_windowBounds[id.ordinal()];
    }

    /**
     * Stores the window bounds associated with a particular window id.
     * 
     * @param id    the window id
     * @param b     the window bounds; they are sent back to the server
     *              on the next save.
     */
    public void setWindowBounds(STORED_WINDOW_ID id, Rectangle b)
    {
        m_windowBounds[id.ordinal()] = b;
        m_wndBoundsModified[id.ordinal()] = true;
    }

    /**
     * Fetch the state associated with a particular table id.
     * 
     * @param id    the table id
     * @return      the associated table state. Returns null if there 
     *              is no saved entry yet.
     */
    public TableState getTableState(STORED_TABLE_ID id)
    {
        return m_tableStates[id.ordinal()];
    }

    /**
     * Stores the state associated with a particular table id.
     * 
     * @param id    the table id
     * @param s     the table state
     */
    public void setTableState(STORED_TABLE_ID id, TableState s)
    {
        m_tableStates[id.ordinal()] = s;
        m_tblStateModified[id.ordinal()] = true;
    }

    /**
     * Given a string from the persistence layer representing a frame layout,
     * will extract screen-size independent values representing a window's 
     * bounds, and will compute the appropriate screen-resolution dependent 
     * geometry based on a specified screen dimension.
     * 
     * @param sBounds   the raw string containing the encoded values of the 
     *                  window bounds.
     * @param d         some dimension (presumably approximating the 
     *                  user's screen size in pixels)
     * @return          an appropriately scaled <code>Rectangle</code> object 
     *                  representing the x, y, width and height of the user-level
     *                  window of interest, or null if it cannot be decoded
     */
    public static Rectangle unpackBounds(String sBounds, Dimension d)
    {
        Rectangle aRet = null;

        // A null or empty value gives null rather than a rectangle.
        if (sBounds != null && sBounds.length() != 0) {
            int iIndX = sBounds.indexOf('x');
            int iIndY = sBounds.indexOf('y');
            int iIndW = sBounds.indexOf('w');
            int iIndH = sBounds.indexOf('h');

            try {
                // Each number runs from just after its letter to the next letter, so the letters
                // must appear in the order x, y, w, h. A missing letter gives index -1 and ends in
                // the IndexOutOfBoundsException handler, returning null. "x0.0625y0.05w0.5h0.5" on
                // 1920x1080 gives (120, 54, 960, 540); the casts truncate toward zero.
                double dX = Double.parseDouble(sBounds.substring(iIndX+1,iIndY));
                double dY = Double.parseDouble(sBounds.substring(iIndY+1,iIndW));
                double dW = Double.parseDouble(sBounds.substring(iIndW+1,iIndH));
                double dH = Double.parseDouble(sBounds.substring(iIndH+1));

                double dScreenWidth = d.getWidth();
                double dScreenHeight = d.getHeight();

                aRet = new Rectangle(
                        (int)(dScreenWidth*dX), 
                        (int)(dScreenHeight*dY),
                        (int)(dScreenWidth*dW), 
                        (int)(dScreenHeight*dH));
                    
            } catch (NumberFormatException e) {
                ApplicationContext.showDebugMessage(
                        "Could not extract window position from packed value: " +sBounds);
            } catch (IndexOutOfBoundsException e) {
                ApplicationContext.showDebugMessage(
                        "Could not extract window position from packed value: " +sBounds);
            }
        }
        return aRet;

    }


    /**
     * Returns a packed and ready to be stored frame layout for window 
     * bounds, based on screen size of this machine, and bounds values
     * given; this is the reverse functions of 
     * <code>unpackBounds(String sBounds, Dimension d)</code>.
     * 
     * @param b     the current window bounds representing a 
     *                  jPEG user-level top-level frame, e.g.
     *                  as extracted directly from awt.
     * @param d         some dimension (presumably approximating the 
     *                  user's screen size in pixels)
     *  
     * @return          the raw string containing the encoded values of 
     *                  the window bounds.
     * @see             unpackBounds(String sBounds, Dimension d)
     */
    public static String packBounds(Rectangle b, Dimension d)
    {
        // An empty string is what loadPreferences treats as "no stored bounds", so a null
        // rectangle round-trips to null.
        if (b == null) {
            return "";
        } else {
            double dX = b.x, dY = b.y, dW = b.width, dH = b.height;
            // Positions are stored as fractions of the screen so they can be rescaled on another
            // resolution. A window at (100,60) sized 800x600 on a 1600x1200 screen packs to
            // "x0.0625y0.05w0.5h0.5".
            return "x" + (dX/d.width) +
                   "y" + (dY/d.height) +
                   "w" + (dW/d.width) +
                   "h" + (dH/d.height); 
        }
    }


    /**
     * Fetch the table id from a given property name; this method inverts
     * the conversion performed by <code>encodeTableId(STORED_TABLE_ID id)</code>.
     */
    public static STORED_TABLE_ID decodeTableId(String sPropName)
    {
        // Same scheme as decodeWindowId: an unparsable or out-of-range suffix yields null.
        // "TABID_13" gives TABID_SUB_LOGIN, and "TABID_14" gives null.
        int iValueIndex = STORED_TABLE_ID.values().length;
        try {
            iValueIndex = Integer.parseInt(sPropName.
                    substring(TAB_ID_PROP_NAME_HEAD.length()));

        } catch (NumberFormatException e) {
            ApplicationContext.showDebugMessage(
                "Could not extract table id from property name ["+sPropName+"]");
        }

        if (iValueIndex < 0 || iValueIndex >= STORED_TABLE_ID.values().length) {
            return null;
        }
        return STORED_TABLE_ID.values()[iValueIndex];
    }


    /**
     * Converts the STORED_TABLE_ID value to a property name, which in turn 
     * can be used to store it in a persistant manner.
     */
    public static String encodeTableId(STORED_TABLE_ID eId)
    {
        // As with window ids, the name carries the ordinal, e.g. "TABID_1" for TABID_MAIN_ACT.
        // Reordering STORED_TABLE_ID changes which stored layout a table gets.
        return TAB_ID_PROP_NAME_HEAD + eId.ordinal();
    }

    /**
     * Part of the serialization of table layout.
     */
    private static void  processSortInformation(String sSortInfo, TableState s) 
        throws NumberFormatException
    {
        int iNextProcessedCharIndex = 0; 
        while (iNextProcessedCharIndex < sSortInfo.length()) { 
            int iFirstDigit = iNextProcessedCharIndex;
            while (iNextProcessedCharIndex < sSortInfo.length() &&
                      Character.isDigit(sSortInfo.charAt(iNextProcessedCharIndex))) { 
                iNextProcessedCharIndex ++;
            }
            int iSortCol = Integer.parseInt(sSortInfo.substring(iFirstDigit, iNextProcessedCharIndex));
            // Each sort entry is a run of digits followed by one letter; 'A' means ascending and
            // any other letter descending. "3A" gives column 3 ascending. With several pairs, such
            // as "1A4D", the last pair wins. A token that starts with a letter makes parseInt fail
            // on an empty string, and unpackColumnState then returns null.
            boolean bSortAsc = (sSortInfo.charAt(iNextProcessedCharIndex) == 'A');
            iNextProcessedCharIndex++;  
            s.setSortCol(iSortCol);
            s.setSortAsc(bSortAsc);
        }
    }


    /**
     * Interprets a string representing the encoding of a table state (typically
     * obtained from the server at load time), and returns a <code>TableState</code>
     * object representing its decoded form.
     * 
     * @param sTableState           the persisted table state
     * @return                      the decode state.
     */
    public static TableState unpackColumnState(String sTableState)
    {
        // An empty string stands for "no stored state", matching what packColumnState writes for
        // null.
        if (sTableState.length() == 0) {
            return null;
        }

        // The format is the sort token, then the widths separated by dots. "2D.100.80" gives sort
        // position 2 descending and widths [100, 80]. Any non-numeric width discards the whole
        // state.
        StringTokenizer colInfo = new StringTokenizer(sTableState, ".");
        TableState s = new TableState();
        try {
            // process sort information
            ApplicationPreferences.processSortInformation(colInfo.nextToken(), s);
            // process column widths
            while (colInfo.hasMoreElements()) {
                String sColWidth = colInfo.nextToken();
                int iColumn = Integer.parseInt(sColWidth);
                s.addWidth(iColumn);
            }
            return s;
        } catch (NumberFormatException e) {
            return null;
        }
    }


    /**
     * Stores a <code>TableState</code> object in encoded form, to be saved back 
     * at server via one of the call to 
     * <code>CRex.SetProperties(aProperties);</code>
     * 
     * @param s                     the table state
     * @return                      the encoded form of the state.
     */
    public static String packColumnState(TableState s)
    {
        // An empty string is read back as no state by loadPreferences.
        if (s == null) {
            return "";
        }

        // This is the inverse of unpackColumnState. A state sorted descending on position 2 with
        // widths 100 and 80 packs to "2D.100.80". getSortCol() is the clamped value, not the raw
        // field.
        StringBuffer buf =  new StringBuffer("" + s.getSortCol() + ((s.getSortAsc()) ? "A" : "D"));
        for (int i = 0; i < s.getColCount(); i++) {
            buf.append("." +s.getWidth(i));
        } 
        return buf.toString();
    }


    //-------------------------------------------------------------------------
    // Private Functions
    //-------------------------------------------------------------------------
    private static void clearInstance()
    {
        s_instance = null;
    }


    /**
     * @exclude
     */
    public static ApplicationPreferences getInstance()
    {
        // Stays null until an instance is set through the manager.
        return s_instance;
    }


    private static void setInstance(ApplicationPreferences inst)
    {
        s_instance = inst;
    }
    
    /**
     * @exclude
     */
    public static UserColorSet getUserColors()
    {
        // Each call returns a new wrapper, but all wrappers read and write the same static color
        // fields.
        return new ApplicationPreferenceUserColorSet();
    }
    public static UpdatableUserColorSet getUpdatableUserColors()
    {
        return new ApplicationPreferenceUserColorSet();
    }
    
    /**
     * @exclude
     */
    public static ApplicationPreferencesManager getApplicationPreferencesMgr()
    {
        return new ApplicationPreferencesManager() {
                public void clearInstance()
                {
                    ApplicationPreferences.clearInstance();
                }
                public ApplicationPreferences getInstance()
                {
                    return ApplicationPreferences.getInstance();
                }
                public void setInstance(ApplicationPreferences a)
                {
                    ApplicationPreferences.setInstance(a);
                }
                public void loadPreferences()
                    throws Exception
                {
                    try {
                        // The singleton is replaced only after a complete load. On failure the
                        // previous instance stays set and the cause is rethrown wrapped.
                        ApplicationPreferences.setInstance(
                            ApplicationPreferences.loadPreferences());
                    } catch (Exception e) {
                        e.printStackTrace();
                        throw new Exception(
                            "Caught Exception loading prefs: " + e.toString());
                    }
                }

                public void savePreferences()
                    throws Exception
                {
                    // This saves whichever instance is current when it is called.
                    ApplicationPreferences.getInstance().savePreferences();
                }

            };
    }

    
    public static StepColumnLayoutInfo getStepColumnInfo ()
    {
        return new StepColumnLayoutInfo()
            {
                public List<ColumnInfo<TimesheetDataSource.StepData>>  getIncColumns()
                {
                    // The instance is looked up on every call, so these views follow a replacement
                    // made by setInstance.
                    return ApplicationPreferences.getInstance().getIncStepsColumnsInfo();
                }

                public String[] getIncColumnText()
                {
                    return ApplicationPreferences.getInstance().getIncStepsColumnText();
                }

                public void setIncColumns(Integer[] a_oCols)
                {
                    ApplicationPreferences.getInstance().setIncStepsColumns(a_oCols);
                }

                public String getColumnText(int a_iCol)
                {
                    return ApplicationPreferences.getInstance().getStepsListColumnText(a_iCol);
                }

                public List<ColumnInfo<TimesheetDataSource.StepData>> getUnincColumns()
                {
                    return ApplicationPreferences.getInstance().getUnincStepsListColumnsInfo();
                }

                public int getColumnCount()
                {
                    return getIncColumns().size();
                }
            };
    }

    public static ColumnInfoSet  getTSColumnSet()
    {
        return new ColumnInfoSet ()
            {
                public int[] getIncColumns()
                {
                    // The instance is looked up on every call, so this set follows whichever
                    // preferences are loaded.
                    return ApplicationPreferences.getInstance().getIncTSListColumns();
                }

                public int[] getIncColumnWidths(int a_columns)
                {
                    try {
                        return ApplicationPreferences.getInstance().getIncTSListColumnWidths(a_columns);
                    } catch (Exception e) {
                        ApplicationContext.HandleException(e);
                        return new int[0];
                    }
                }

                public void setIncColumns(int[] a_iIncColumns)
                {
                    ApplicationPreferences.getInstance().setIncTSListColumns(a_iIncColumns);
                }

                public void setIncColumnWidths(int[] a_iIncColWidths)
                {
                    ApplicationPreferences.getInstance().setIncTSListColumnWidths(a_iIncColWidths);
                }

                public String[] getIncColumnTexts()
                {
                    try {
                        return ApplicationPreferences.getInstance().getIncTSListColumnTexts();
                    } catch (Exception e) {
                        e.printStackTrace();
                        ApplicationContext.HandleException(e);
                        return new String[0];
                    }
                }

                public String[] getUnincColumnTexts()
                {
                    try {
                        return ApplicationPreferences.getInstance().getUnincTSListColumnTexts();
                    } catch (Exception e ) {
                        e.printStackTrace();
                        ApplicationContext.HandleException(e);
                        return new String[0];
                    }
                }

                public int[] getUnincColumns()
                {
                    return ApplicationPreferences.getInstance().getUnincTSListColumns();
                }

                public void sortingOccured(int a_iColumn, boolean a_bAscending)
                {
                    // The view reports a visible column position. It is turned into a column id
                    // here, and the setter turns it back into a position within the included
                    // columns.
                    int iActivityColumn = getIncColumns()[a_iColumn];
                    ApplicationPreferences.getInstance().setTsSortingColumn(iActivityColumn);
                    ApplicationPreferences.getInstance().setTsSortAscending(a_bAscending);
                }

                public boolean getSortAscending()
                {
                    return ApplicationPreferences.getInstance().isTsSortAscending();
                }

                public int getSortingColumn()
                {
                    return ApplicationPreferences.getInstance().getTsSortingColumn();
                }
            };
    }

    public static ColumnInfoSet getTaskColumnSet()
    {
        return new ColumnInfoSet ()
            {
                public int[] getIncColumns()
                {
                    return ApplicationPreferences.getInstance().getIncActListColumns();
                }
                
                public int[] getIncColumnWidths(int a_columns)
                {
                    try {
                        return ApplicationPreferences.getInstance().getIncActListColumnWidths(a_columns);
                    } catch (Exception e) {
                        debugException(e, "getIncColumnWidths");
                        ApplicationContext.HandleException(e);
                        return new int[0];
                    }
                }
                
                public void setIncColumns(int[] a_iIncColumns)
                {
                    ApplicationPreferences.getInstance().setIncActListColumns(a_iIncColumns);
                }
                
                public void setIncColumnWidths(int[] a_iIncColWidths)
                {
                    ApplicationPreferences.getInstance().setIncActListColumnWidths(a_iIncColWidths);
                }
                
                public String[] getIncColumnTexts()
                {
                    try {
                        return ApplicationPreferences.getInstance().getIncActListColumnTexts();
                    } catch (Exception e) {
                        debugException(e, "getIncColumnTexts");
                        ApplicationContext.HandleException(e);
                        return new String[0];
                    }
                }
                
                public String[] getUnincColumnTexts()
                {
                    try {
                        return ApplicationPreferences.getInstance().getUnincActListColumnTexts();
                    } catch (Exception e ) {
                        debugException(e, "getUnincColumnTexts");
                        ApplicationContext.HandleException(e);
                        return new String[0];
                    }
                }
                
                public int[] getUnincColumns()
                {
                    return ApplicationPreferences.getInstance().getUnincActListColumns();
                }
                
                public void sortingOccured(int a_iColumn, boolean a_bAscending)
                {
                    // The visible position is mapped to a column id before being stored as a
                    // position in the activity table state.
                    int iActivityColumn = getIncColumns()[a_iColumn];
                    ApplicationPreferences.getInstance().setTaskSortingColumn(iActivityColumn);
                    ApplicationPreferences.getInstance().setTaskSortAscending(a_bAscending);
                }
                
                public boolean getSortAscending()
                {
                    return ApplicationPreferences.getInstance().isTaskSortAscending();
                }
                
                public int getSortingColumn()
                {
                    return ApplicationPreferences.getInstance().getTaskSortingColumn();
                }
            };
    }


    /**
     * Loads the GUI object layout and application preferences from the 
     * server. Call this method before setting up the GUI.
     * 
     * @throws Exception if anything goes wrong retrieving
     * the application preferences.
     */
    public static ApplicationPreferences loadPreferences() throws Exception
    {
        ApplicationPreferences aPref = new ApplicationPreferences();
        ArrayList aProperties = new ArrayList();

        // Both formats are rebuilt with day defaults on every load, before the stored quantity
        // type, sub-unit and decimals are applied to them. The reads below call into these
        // objects, so they must exist first.
        setQtyTypeFormat(new QtyTypeFormat("QT_Day", true));
        s_CDurationsFormat = new QtyTypeFormat("QT_Day", true); 
        
        // From here on each request is matched to its result only by its place in the list. Keep
        // this sequence in step with the reads that follow GetProperties, including the window and
        // table requests appended last.
        DrProperty drLastOpenForm = new DrProperty();
        drLastOpenForm.sName = PROP_DISPLAY_LAST_OPEN_FORM;
        aProperties.add(drLastOpenForm);

        DrProperty drStartupForm = new DrProperty();
        drStartupForm.sName = PROP_STARTUP_FORM;
        aProperties.add(drStartupForm);

        DrProperty drScheduledDayColor = new DrProperty();
        drScheduledDayColor.sName = PROP_SCHED_DAY_COLOR;
        aProperties.add(drScheduledDayColor);
        
        DrProperty drNonWorkActivityColor = new DrProperty();
        drNonWorkActivityColor.sName = PROP_NON_WORK_ACT_COLOR;
        aProperties.add(drNonWorkActivityColor);
        
        DrProperty drReadOnlyCellColor = new DrProperty();
        drReadOnlyCellColor.sName = PROP_READ_ONLY_CELL_COLOR;
        aProperties.add(drReadOnlyCellColor);

        DrProperty drWarningColor = new DrProperty();
        drWarningColor.sName = PROP_WARNING_TEXT_COLOR;
        aProperties.add(drWarningColor);

        DrProperty drCurrentDayColor = new DrProperty();
        drCurrentDayColor.sName = PROP_SPECIAL_TEXT_COLOR;
        aProperties.add(drCurrentDayColor);
        
        DrProperty DrUseCustomColors = new DrProperty();
        DrUseCustomColors.sName = PROP_USE_CUSTOM_COLORS;
        aProperties.add(DrUseCustomColors);
        
        DrProperty drPreviewNotStartedDayCount = new DrProperty();
        drPreviewNotStartedDayCount.sName = PROP_PREV_NS_ACT_DAY_CNT;
        aProperties.add(drPreviewNotStartedDayCount);

        DrProperty drShowCompletedDayCount = new DrProperty();
        drShowCompletedDayCount.sName = PROP_SHOW_COMP_ACT_DAY_CNT;
        aProperties.add(drShowCompletedDayCount);
        
        DrProperty drActiveColumnCnt = new DrProperty();
        drActiveColumnCnt.sName = PROP_ACT_COL_CNT;
        aProperties.add(drActiveColumnCnt);
        
        DrProperty drActiveColumns = new DrProperty();
        drActiveColumns.sName = PROP_ACT_COLS;
        aProperties.add(drActiveColumns);

        DrProperty drShowDetailTab = new DrProperty();
        drShowDetailTab.sName = PROP_SHOW_DETAIL_TAB;
        aProperties.add( drShowDetailTab );
        
        DrProperty drLastOpenTimesheet = new DrProperty();
        drLastOpenTimesheet.sName = PROP_LAST_OPEN_TIMESHEET;
        aProperties.add( drLastOpenTimesheet );
        
        DrProperty drShowActionBar = new DrProperty();
        drShowActionBar.sName = PROP_SHOW_ACTIVITY_BAR;
        aProperties.add(drShowActionBar);
        
        DrProperty drShowButtonText = new DrProperty();
        drShowButtonText.sName = PROP_SHOW_BUTTON_TEXT;
        aProperties.add(drShowButtonText);
        
        DrProperty drDateOrder = new DrProperty();
        drDateOrder.sName = PROP_DATE_ORDER;
        aProperties.add(drDateOrder);
        
        DrProperty drTimeFormat = new DrProperty();
        drTimeFormat.sName = PROP_TIME_FORMAT;
        aProperties.add(drTimeFormat);
        
        DrProperty drFourDigitYear = new DrProperty();
        drFourDigitYear.sName = PROP_FOUR_DIGIT_YEAR;
        aProperties.add(drFourDigitYear);
        
        DrProperty drUseMonthNames = new DrProperty();
        drUseMonthNames.sName = PROP_USE_MONTH_NAMES;
        aProperties.add(drUseMonthNames);

        DrProperty drUseLeadingZeroes = new DrProperty();
        drUseLeadingZeroes.sName = PROP_USE_LEADING_ZEROES;
        aProperties.add(drUseLeadingZeroes);

        DrProperty drDateSeparator = new DrProperty();
        drDateSeparator.sName = PROP_DATE_SEPERATOR;
        aProperties.add(drDateSeparator);

        DrProperty drTimeUnitQtyType = new DrProperty();
        drTimeUnitQtyType.sName = PROP_TIME_UNIT_QTY_TYPE;
        aProperties.add(drTimeUnitQtyType);

        DrProperty drTimeUnitSubUnit = new DrProperty();
        drTimeUnitSubUnit.sName = PROP_TIME_UNIT_SUB_UNIT;
        aProperties.add(drTimeUnitSubUnit);

        DrProperty drTimeUnitDecimals = new DrProperty();
        drTimeUnitDecimals.sName = PROP_TIME_UNIT_DECIMAL_COUNT;
        aProperties.add(drTimeUnitDecimals);

        DrProperty drDurationQtyType = new DrProperty();
        drDurationQtyType.sName = PROP_DURATIONS_QTY_TYPE;
        aProperties.add(drDurationQtyType);

        DrProperty drDurationSubUnit = new DrProperty();
        drDurationSubUnit.sName = PROP_DURATIONS_SUB_UNIT;
        aProperties.add(drDurationSubUnit);

        DrProperty drDurationDecimals = new DrProperty();
        drDurationDecimals.sName = PROP_DURATIONS_DECIMAL_COUNT;
        aProperties.add(drDurationDecimals);
        
        DrProperty drDurationResPct = new DrProperty();
        drDurationResPct.sName = PROP_DURATION_RES_PCT;
        aProperties.add(drDurationResPct);
        
        DrProperty drTSColCount = new DrProperty();
        drTSColCount.sName = PROP_TS_COL_CNT;
        aProperties.add(drTSColCount);
        
        DrProperty drTSColumns = new DrProperty();
        drTSColumns.sName = PROP_TS_COLS;
        aProperties.add(drTSColumns);
        
        DrProperty drStepColumns = new DrProperty();
        drStepColumns.sName = PROP_STEP_COLS;
        aProperties.add(drStepColumns);

        DrProperty drDisplayToolTips = new DrProperty();
        drDisplayToolTips.setName(PROP_DISPLAY_TOOLTIPS);
        aProperties.add(drDisplayToolTips);

        DrProperty drShowCompleteTaskRsrc = new DrProperty();
        drShowCompleteTaskRsrc.setName(PROP_SHOW_COMP_TASKRSRC);
        // This is the only request sent with a value already set; all others carry just the name.
        drShowCompleteTaskRsrc.setValue("true");
        aProperties.add(drShowCompleteTaskRsrc);

        //
        // fill out the properties for all the window ids 
        // for which we store layouts
        //
        for (STORED_WINDOW_ID j : STORED_WINDOW_ID.values()) {
            DrProperty drNextWindow = new DrProperty();
            drNextWindow.setName(encodeWindowId(j));
            aProperties.add(drNextWindow);
        }

        //
        // do the same thing with the table ids
        // for which we have persistant screen layouts
        //
        for (STORED_TABLE_ID j : STORED_TABLE_ID.values()) {
            DrProperty drNextTable = new DrProperty();
            drNextTable.setName(encodeTableId(j));
            aProperties.add(drNextTable);
        }

        // The results are read back purely by position through iElem, so every read below must
        // follow the exact order in which the requests were added to aProperties. Adding, dropping
        // or moving one request without doing the same to its read shifts every later preference
        // onto the wrong value.
        ArrayList aResults = ApplicationContext.CRex.GetProperties(aProperties);
        int iElem = 0;
        //
        // Initialize global peferences with data previously retrieved and
        // placed on the results list.
        //
        DrProperty drLastOpenFormPropertyRead = (DrProperty) aResults.get(iElem++);
        if ((drLastOpenFormPropertyRead.sValue != null)
            && (drLastOpenFormPropertyRead.sValue.length() != 0)) {

            s_bDisplayLastOpenForm = drLastOpenFormPropertyRead.sValue.equals("TRUE");
        }

        DrProperty drStartupFormPropertyRead =(DrProperty) aResults.get(iElem++);
        if ((drStartupFormPropertyRead.sValue != null) && (drStartupFormPropertyRead.sValue.length() != 0)) {
            s_sStartupForm = drStartupFormPropertyRead.sValue;
        }

        DrProperty drScheduleDayColor = (DrProperty) aResults.get(iElem++);
        if (drScheduleDayColor.sValue != null && drScheduleDayColor.sValue.length() != 0) {
            // Colors are stored as the decimal form of Color.getRGB(), and new Color(int) reads
            // the low 24 bits as opaque RGB. A non-numeric value throws NumberFormatException out
            // of loadPreferences.
            s_scheduledDayColor = new Color(Integer.parseInt(drScheduleDayColor.sValue));
        }

        DrProperty drNonWorkActivityColorRead = (DrProperty) aResults.get(iElem++);
        if (drNonWorkActivityColorRead.sValue != null && drNonWorkActivityColorRead.sValue.length() != 0) {
            s_nonWorkActColor = new Color(Integer.parseInt(drNonWorkActivityColorRead.sValue));
        }

        DrProperty drReadOnlyColor = (DrProperty) aResults.get(iElem++);
        if (drReadOnlyColor.sValue != null && drReadOnlyColor.sValue.length() != 0) {
            s_readOnlyCellColor = new Color(Integer.parseInt(drReadOnlyColor.sValue));
        }

        DrProperty drWarningTextColor = (DrProperty) aResults.get(iElem++);
        if (drWarningTextColor.sValue != null && drWarningTextColor.sValue.length() != 0) {
            s_warningTextColor = new Color(Integer.parseInt(drWarningTextColor.sValue));
        }

        DrProperty drCurrentDayTextColor =(DrProperty) aResults.get(iElem++);
        if (drCurrentDayTextColor.sValue != null && drCurrentDayTextColor.sValue.length() != 0) {
            s_currentDayColor = new Color(Integer.parseInt(drCurrentDayTextColor.sValue));
        }
        
        DrProperty drUseCustomColors = (DrProperty) aResults.get(iElem++);
        if (drUseCustomColors.sValue != null && drUseCustomColors.sValue.length() != 0) {
            // Unlike the "TRUE"-comparing flags, this uses Boolean.parseBoolean: any case of
            // "true" enables it and anything else disables it. It is saved with Boolean.toString,
            // i.e. lower case.
            s_overrideSystemColors = Boolean.parseBoolean(drUseCustomColors.sValue);
        } else {
            // This flag is reset to true on every load when nothing is stored. Other missing
            // values keep whatever the static field already holds.
            s_overrideSystemColors = true;
        }
        
        DrProperty drPreviewNotStartedDayCountRead = (DrProperty) aResults.get(iElem++);
        if (drPreviewNotStartedDayCountRead.sValue != null && drPreviewNotStartedDayCountRead.sValue.length() != 0) {
            // Integer.parseInt failures are not caught here. A non-numeric stored count aborts the
            // whole load with NumberFormatException.
            s_iPreviewNotStartedActDayCount = Integer.parseInt(drPreviewNotStartedDayCountRead.sValue);
        }

        DrProperty drShowCompletedDayCountRead =(DrProperty) aResults.get(iElem++);
        if (drShowCompletedDayCountRead.sValue != null && drShowCompletedDayCountRead.sValue.length() != 0) {
            s_iShowCompletedActDayCount = Integer.parseInt(drShowCompletedDayCountRead.sValue);
        }

        int iActiveColumnCnt = 0;
        DrProperty drActiveColumnCntRead = ((DrProperty) aResults.get(iElem++));
        if (drActiveColumnCntRead.sValue != null && drActiveColumnCntRead.sValue.length() != 0) {
            iActiveColumnCnt = Integer.parseInt(drActiveColumnCntRead.sValue);
        }

        
        //
        // properties: #active columns; ids of the active columns, stored in
        // the java Properties format.
        //
        aPref.m_incActGridCols.clear();
        DrProperty drActiveColumnIds = ((DrProperty) aResults.get(iElem++));
        // A count of zero means nothing was saved, so the defaults below are used: ids 1 to 6,
        // i.e. COL_ID through COL_PRIMARY. A non-zero count with a null value leaves the list
        // empty.
        if (iActiveColumnCnt != 0) {
        
            if (drActiveColumnIds.sValue != null) {
                byte[] ab = new byte[drActiveColumnIds.sValue.length()];
                ab = drActiveColumnIds.sValue.getBytes();
                ByteArrayInputStream aInputStream = new ByteArrayInputStream(ab);
                Properties aProps  = new Properties();
                aProps.load(aInputStream);
                for (int i = 0; i < iActiveColumnCnt; i ++) {
                    // Keys are COL1..COLn, with n taken from the separate count property, not from
                    // the stored text. A missing key falls back to its own position. With count 3
                    // and text "COL1=4\n", the list becomes [4, 2, 3].
                    String sKeyName = "COL" + Integer.toString(i+1);
                    int iCurCol = Integer.parseInt(aProps.getProperty(sKeyName, Integer.toString(i+1)));
                    // populate the memory structures that keep track of these
                    aPref.m_incActGridCols.add(new Integer(iCurCol));
                }
            }
        }
        else {
            // Use defaults.
            for (int i = 1; i <= 6; i++)
                aPref.m_incActGridCols.add(new Integer(i));
        }

        DrProperty drShowDetailTabRead = ((DrProperty) aResults.get(iElem++));
        if ((drShowDetailTabRead.sValue != null) && (drShowDetailTabRead.sValue.length() != 0)) {
            s_bShowDetailTab = drShowDetailTabRead.sValue.equals("TRUE");
        }

        DrProperty lastOpenTimesheet = ((DrProperty) aResults.get(iElem++));
        if ((lastOpenTimesheet.sValue != null) && (lastOpenTimesheet.sValue.length() != 0)) {
            s_iLastOpenTimesheet = Integer.parseInt(lastOpenTimesheet.sValue);
        }
        
        DrProperty drShowActionBarRead = (DrProperty) aResults.get(iElem++);
        if (drShowActionBarRead.sValue != null && drShowActionBarRead.sValue.length() != 0) {
            s_bDisplayActionBar = drShowActionBarRead.sValue.equals("TRUE");
        }

        DrProperty drShowButtonTextRead = (DrProperty) aResults.get(iElem++);
        if (drShowButtonTextRead.sValue != null && drShowButtonTextRead.sValue.length() != 0) {
            s_bDisplayButtonText = drShowButtonTextRead.sValue.equals("TRUE");
        }

        DrProperty drDateOrderRead = (DrProperty) aResults.get(iElem++);
        if (drDateOrderRead.sValue != null && drDateOrderRead.sValue.length() != 0) {
            s_sDateOrder = drDateOrderRead.sValue;
        }

        DrProperty drTimeFormatRead = (DrProperty) aResults.get(iElem++);
        if (drTimeFormatRead.sValue != null && drTimeFormatRead.sValue.length() != 0) {
            s_sTimeFormat = drTimeFormatRead.sValue;
        }

        DrProperty drFourDigitYearRead = (DrProperty) aResults.get(iElem++);
        if (drFourDigitYearRead.sValue != null && drFourDigitYearRead.sValue.length() != 0) {
            s_bFourDigitYear = drFourDigitYearRead.sValue.equals("TRUE");
        }
        s_bOriginalFourDigitYear = s_bFourDigitYear;
        
        //
        // four digit years are always displayed; the stored value is kept
        // in s_bOriginalFourDigitYear and saved back unchanged.
        //
        s_bFourDigitYear = true;
        
        DrProperty drUseMonthNamesRead = (DrProperty) aResults.get(iElem++);
        if (drUseMonthNamesRead.sValue != null && drUseMonthNamesRead.sValue.length() != 0) {
            s_bUseMonthNames = drUseMonthNamesRead.sValue.equals("TRUE");
        }

        DrProperty drUseLeadingZeroesRead = (DrProperty) aResults.get(iElem++);
        if (drUseLeadingZeroesRead.sValue != null && drUseLeadingZeroesRead.sValue.length() != 0) {
            s_bUseLeadingZeroes = drUseLeadingZeroesRead.sValue.equals("TRUE");
        }

        DrProperty drDateSeparatorRead = (DrProperty) aResults.get(iElem++);
        if (drDateSeparatorRead.sValue != null && drDateSeparatorRead.sValue.length() != 0) {
            s_sDateSeparator = drDateSeparatorRead.sValue;
        }
        
        DrProperty drTimeUnitQtyTypeRead = (DrProperty) aResults.get(iElem++);
        if (drTimeUnitQtyTypeRead.sValue != null && drTimeUnitQtyTypeRead.sValue.length() != 0) {
            s_CTimeUnitsFormat.setQtyType(drTimeUnitQtyTypeRead.sValue);
        }

        DrProperty drTimeUnitSubUnitRead = (DrProperty) aResults.get(iElem++);
        if (drTimeUnitSubUnitRead.sValue != null && drTimeUnitSubUnitRead.sValue.length() != 0) {
            s_CTimeUnitsFormat.setFractionAsSubUnit(drTimeUnitSubUnitRead.sValue.equals("TRUE"));
        }

        DrProperty drTimeUnitDecimalsRead = (DrProperty) aResults.get(iElem++);
        if (drTimeUnitDecimalsRead.sValue != null && drTimeUnitDecimalsRead.sValue.length() != 0) {
            s_CTimeUnitsFormat.setDecimalCount(Integer.parseInt(drTimeUnitDecimalsRead.sValue));
        }
        
        DrProperty drDurationQtyTypeRead = (DrProperty) aResults.get(iElem++);
        if (drDurationQtyTypeRead.sValue != null && drDurationQtyTypeRead.sValue.length() != 0) {
            s_CDurationsFormat.setQtyType(drDurationQtyTypeRead.sValue);
        }

        DrProperty drDurationSubUnitRead = (DrProperty) aResults.get(iElem++);
        if (drDurationSubUnitRead.sValue != null && drDurationSubUnitRead.sValue.length() != 0) {
            s_CDurationsFormat.setFractionAsSubUnit(drDurationSubUnitRead.sValue.equals("TRUE"));
        }

        DrProperty drDurationDecimalsRead = (DrProperty) aResults.get(iElem++);
        if (drDurationDecimalsRead.sValue != null && drDurationDecimalsRead.sValue.length() != 0) {
            s_CDurationsFormat.setDecimalCount(Integer.parseInt(drDurationDecimalsRead.sValue));
        }
        
        DrProperty drDurationResPctRead = (DrProperty) aResults.get(iElem++);
        if (drDurationResPctRead.sValue != null && drDurationResPctRead.sValue.length() != 0) {
            s_bDurationShowResPct = drDurationResPctRead.sValue.equals("TRUE");
        }
        
        int iTSColumnCnt = 0;

        DrProperty drTSColumnCnt = ((DrProperty) aResults.get(iElem++));
        if (drTSColumnCnt.sValue != null && drTSColumnCnt.sValue.length() != 0) {
            iTSColumnCnt = Integer.parseInt(drTSColumnCnt.sValue);
        }

        
        //
        // properties: #TS columns; ids of the TS columns, stored in the
        // java Properties format.
        //
        aPref.m_incTSGridCols.clear();
        DrProperty drTSColumnsIds = ((DrProperty) aResults.get(iElem++));
        // Same encoding as the activity columns: the count property drives how many COLn keys are
        // read, and a missing key takes its position as id.
        if (iTSColumnCnt != 0) {
        
            if (drTSColumnsIds.sValue != null) {
                byte[] ab = new byte[drTSColumnsIds.sValue.length()];
                ab = drTSColumnsIds.sValue.getBytes();
                ByteArrayInputStream aInputStream = new ByteArrayInputStream(ab);
                Properties aProps  = new Properties();
                aProps.load(aInputStream);
                for (int i = 0; i < iTSColumnCnt; i ++) {
                    String sKeyName = "COL" + Integer.toString(i+1);
                    int iCurCol = Integer.parseInt(aProps.getProperty(sKeyName, Integer.toString(i+1)));
                    // populate the memory structures that keep track of these
                    aPref.m_incTSGridCols.add(new Integer(iCurCol));
                }
            }
        }
        else {
            // default to name, id, project id and role id
            aPref.m_incTSGridCols.add(new Integer(ApplicationPreferences.COL_ACTIVITY_NAME)); 
            aPref.m_incTSGridCols.add(new Integer(ApplicationPreferences.COL_ID)); 
            aPref.m_incTSGridCols.add(new Integer(ApplicationPreferences.COL_PROJECT_CODE)); 
            aPref.m_incTSGridCols.add(new Integer(ApplicationPreferences.COL_ROLE_ID)); 
        }

        aPref.m_incStepsGridCols.clear();
        aPref.loadUDFTypes();
        DrProperty drStepsColumnsIds = ((DrProperty) aResults.get(iElem++));
        // A null value leaves the steps list empty. getIncStepsColumnsInfo and
        // getIncStepsColumnText then fill in the name and completed columns.
        if (null != drStepsColumnsIds.sValue) {

            ByteArrayInputStream aInputStream = new ByteArrayInputStream(drStepsColumnsIds.sValue.getBytes());
            Properties aProps = new Properties();
            aProps.load(aInputStream);
            // Here the number of keys comes from the properties themselves, since no count is
            // stored for steps. Keys are still read as COL1..COLn, so a gap in numbering makes the
            // missing key default to its position.
            for (int i =0; i < aProps.size(); i++) {
                String sKeyName = "COL" + Integer.toString(i+1);
                int iCurCol = Integer.parseInt(aProps.getProperty(sKeyName, Integer.toString(i+1)));
                // Ids up to 18 and above 100 are kept as stored. Ids 19 to 100 go through the
                // mapping below or are dropped.
                if (iCurCol > 18 && iCurCol <= 100) {
                    //
                    // old user step column ids (19 - 23) are mapped to their
                    // new ids; other ids in this range are dropped.
                    //
                    if (iCurCol >= ApplicationPreferences.COL_STEP_USER_END_DATE1
                        && iCurCol <= ApplicationPreferences.COL_STEP_USER_TEXT1) {
                        int iMappedCol = UDFTypes.mapOldColIdToNewColId(iCurCol);
                        if (iMappedCol > 0) {
                            aPref.m_incStepsGridCols.add(new Integer(iMappedCol));
                        }
                    }
                } else {
                    aPref.m_incStepsGridCols.add(new Integer(iCurCol));
                }
            }
        }
        DrProperty drDisplayToolTipsRead = ((DrProperty)aResults.get(iElem++));
        // Boolean.valueOf ignores case, so the stored "TRUE" reads back as true. A non-null value
        // other than "true", including an empty one, turns tooltips off.
        if( drDisplayToolTipsRead.getValue() != null )
            s_displayToolTips = Boolean.valueOf(drDisplayToolTipsRead.getValue());

        DrProperty drShowCompleteTaskRsrcRead = ((DrProperty)aResults.get(iElem++));
        if( drShowCompleteTaskRsrcRead.getValue() != null && !drShowCompleteTaskRsrcRead.getValue().equals("") )
        {
                String sv = "True";
                if( drShowCompleteTaskRsrcRead.getValue() != null )
                    sv = drShowCompleteTaskRsrcRead.getValue();

            // Only a non-empty value replaces the instance default of true; "TRUE" as saved reads
            // back as true.
            aPref.m_bShowCompleteTaskRsrc = Boolean.valueOf(drShowCompleteTaskRsrcRead.getValue());
        }

        //
        // process all the properties representing the layout of the frames, 
        // and the properties identifying the layout of the list tables.
        //
        Dimension screenSize = JPegUtil.getScreenDims();
        for (STORED_WINDOW_ID j : STORED_WINDOW_ID.values()) {
            // The window results follow the fixed properties, at iElem plus the enum ordinal.
            // iElem is moved past all of them only after the loop, so the table results start
            // right after the last window.
            DrProperty r = (DrProperty) aResults.get(iElem+j.ordinal());
            if ("".equals(r.sValue) || r.sValue == null) {
                aPref.m_windowBounds[j.ordinal()]= null;
            }
            else {
                Rectangle a = unpackBounds(r.sValue, screenSize);
                if (a != null) {
                    // Bounds stored on a larger screen could place the frame partly off this one;
                    // they are pulled back inside the current screen.
                    a = artificiallyAdjustBasedOnScreenWidth(a, screenSize);
                }
                aPref.m_windowBounds[j.ordinal()] = a;
            }
        }
        iElem += STORED_WINDOW_ID.values().length;
        //
        // next process table layouts
        //
        for (STORED_TABLE_ID j : STORED_TABLE_ID.values()) {
            DrProperty r = (DrProperty) aResults.get(iElem+j.ordinal());
            if ((r.sValue == null) || ("".equals(r.sValue))) {
                //
                // invalid state
                //
                aPref.m_tableStates[j.ordinal()]= null;
            }
            else {
                //
                // valid state, extract own tablestate representation
                //
                TableState s = unpackColumnState(r.sValue);
                // A malformed value also gives null here, the same as a missing one.
                aPref.m_tableStates[j.ordinal()] = s;
            }
        }
        
        //
        // Reset tab changed flags.
        //
        s_timeUnitsTabChanged = false;
        // Loading starts with no preference tab marked changed, so a save right after load sends
        // only the always-written values and whatever the grids and tables mark.
        s_datesTabChanged = false;
        s_startupTabChanged = false;
        s_startupViewChanged = false;
        s_activityTimeframeTabChanged = false;
        s_colorsTabChanged = false;
        s_accessibilityTabChanged = false;

        //
        // reset modified flags after initial loading
        //

        for (int j = 0; j < aPref.m_wndBoundsModified.length; j ++) {
            aPref.m_wndBoundsModified[j] = false;
        }
        for (int j = 0; j < aPref.m_tblStateModified.length; j ++) {
            aPref.m_tblStateModified[j] = false;
        }
        // Clearing every modified flag after loading keeps the values just read from being written
        // straight back on the first save.
        for (int j = 0; j < aPref.m_gridColsModified.length; j ++) {
            aPref.m_gridColsModified[j] = false;
        }

        return aPref;

    }

     /**
     * Shrinks and moves the given frame geometry so that it lies
     * entirely within the given screen dimension.
     * 
     * @param b                 current proposed frame size and geometry
     * @param d                 the current screen dimension
     * @return                  the readjusted frame geometry
     */
    private static Rectangle artificiallyAdjustBasedOnScreenWidth(Rectangle b, Dimension d) 
    {
         // The rectangle is changed in place. Size is clamped first, so the shifts below can never
         // move x or y below zero. On a 1024x768 screen, (900,100,400,300) becomes
         // (624,100,400,300), because x drops by 900+400-1024 = 276.
         if (b.width  > d.width) {
            b.width = d.width;
        }
        if (b.height  > d.height) {
            b.height = d.height;
        }
        if (b.x  < 0) {
            b.x = 0;
        }
        if (b.y  < 0) {
                b.y = 0;
        }

        if (b.x + b.width > d.width) {
            b.x = b.x - (b.x + b.width - d.width);
        } 
        if (b.y + b.height > d.height) {
            b.y = b.y - (b.y + b.height - d.height);
        } 
        return b;
    }
    
    private static void setQtyTypeFormat(QtyTypeFormat a_CQtyTypeFormat)
    {
        s_CTimeUnitsFormat = a_CQtyTypeFormat;
    }
    
    public static QtyTypeFormat getQtyTypeFormat()
    {
        return s_CTimeUnitsFormat;
    }
    


    /**
     * Stores back application preferences to the server.
     * 
     * @throws Exception if anything goes wrong storing
     * the application preferences.
     */
    public void savePreferences() throws Exception
    {
        Vector v = new Vector();

        // Each group is sent only when its tab flag is set, and the flag is cleared as the group
        // is queued. Unchanged groups keep their server values.
        if (s_startupTabChanged) {
            
            s_startupTabChanged = false;
        
            //
            // DisplayLastOpenForm
            //
            DrProperty drLastOpenForm = new DrProperty();
            drLastOpenForm.sName = PROP_DISPLAY_LAST_OPEN_FORM;
            drLastOpenForm.sValue = (s_bDisplayLastOpenForm ? "TRUE" : "FALSE");
            v.addElement(drLastOpenForm);
        }
        
        if (s_startupViewChanged) {
            
            //
            // Startup Form selection; this flag is not reset here.
            //
            DrProperty drStartupForm = new DrProperty();
            drStartupForm.sName = PROP_STARTUP_FORM;
            drStartupForm.sValue = s_sStartupForm;
            v.addElement(drStartupForm);
        }

        if (s_colorsTabChanged) {
            
            s_colorsTabChanged = false;
            //
            // scheduled day color
            //
            DrProperty drScheduledDayColor = new DrProperty();
            drScheduledDayColor.sName = PROP_SCHED_DAY_COLOR;
            // getRGB() includes the alpha byte, so opaque colors store as negative numbers. For
            // example, new Color(0,0,255) is stored as "-16776961", and Integer.parseInt on load
            // accepts the sign.
            drScheduledDayColor.sValue = Integer.toString(s_scheduledDayColor.getRGB());
            v.addElement(drScheduledDayColor);
            
            //
            // non work activity color
            //
            DrProperty drNonWorkActivityColor = new DrProperty();
            drNonWorkActivityColor.sName = PROP_NON_WORK_ACT_COLOR;
            drNonWorkActivityColor.sValue = Integer.toString(s_nonWorkActColor.getRGB());
            v.addElement(drNonWorkActivityColor);
            
            //
            // read only color
            //
            DrProperty readOnlyCellColor = new DrProperty();
            readOnlyCellColor.sName = PROP_READ_ONLY_CELL_COLOR;
            readOnlyCellColor.sValue = Integer.toString(s_readOnlyCellColor.getRGB());
            v.addElement(readOnlyCellColor);

            // 
            // warning color
            //
            DrProperty warningTextColor = new DrProperty();
            warningTextColor.sName = PROP_WARNING_TEXT_COLOR;
            warningTextColor.sValue = Integer.toString(s_warningTextColor.getRGB());
            v.addElement(warningTextColor);

            // current day color
            //
            DrProperty drCurrentDayTextColor = new DrProperty();
            drCurrentDayTextColor.sName = PROP_SPECIAL_TEXT_COLOR;
            drCurrentDayTextColor.sValue = Integer.toString(s_currentDayColor.getRGB());
            v.addElement(drCurrentDayTextColor);

            //
            // Use custom colors flag.
            //
            DrProperty drUseCustomColors = new DrProperty();
            drUseCustomColors.sName = PROP_USE_CUSTOM_COLORS;
            drUseCustomColors.sValue = Boolean.toString(s_overrideSystemColors);
            v.addElement(drUseCustomColors);
        }
        
        if (s_activityTimeframeTabChanged) {
            
            s_activityTimeframeTabChanged = false;
            //
            // Not started day count.
            //
            DrProperty drPreviewNotStartedDayCount = new DrProperty();
            drPreviewNotStartedDayCount.sName = PROP_PREV_NS_ACT_DAY_CNT;
            drPreviewNotStartedDayCount.sValue = Integer.toString(s_iPreviewNotStartedActDayCount);
            v.addElement(drPreviewNotStartedDayCount);

            //
            // Show completed activity days.
            //
            DrProperty drShowCompletedDayCount = new DrProperty();
            drShowCompletedDayCount.sName = PROP_SHOW_COMP_ACT_DAY_CNT;
            drShowCompletedDayCount.sValue = Integer.toString(s_iShowCompletedActDayCount);
            v.addElement(drShowCompletedDayCount);

            DrProperty drShowCompTaskRsrc = new DrProperty();
            drShowCompTaskRsrc.setName(PROP_SHOW_COMP_TASKRSRC);
            // The completed task resources flag is saved with the activity timeframe group. It is
            // stored on the instance, not in a static field.
            drShowCompTaskRsrc.setValue(m_bShowCompleteTaskRsrc? "TRUE" : "FALSE");
            v.addElement(drShowCompTaskRsrc);
        }


        //
        // contracted columns list
        //
        if (m_gridColsModified[STORED_GRID_ID.GRIDID_MAIN_ACT.ordinal()]) {
            //
            // Active Column count.
            //
            DrProperty drActiveColumnCnt = new DrProperty();
            drActiveColumnCnt.sName = PROP_ACT_COL_CNT;
            drActiveColumnCnt.sValue = Integer.toString(m_incActGridCols.size());
            v.addElement(drActiveColumnCnt);
    
            //
            // Active Column ID's.
            //
            DrProperty drActiveColumns = new DrProperty();
            drActiveColumns.sName = new String(PROP_ACT_COLS);
            StringBuffer sColumnListBuf = new StringBuffer();
            for( int i=0; i < m_incActGridCols.size(); i++ )
            {
                // 
                // If the storage dimension we are building here is too long
                // then stop filling in this column set.
                //
                String sAdd = "COL" + String.valueOf(i+1) + "=" + (m_incActGridCols.get(i)).toString() + "\n";
                // The stored text is capped below MAX_COLUMN_STORAGE_WIDTH characters. If the
                // buffer already holds 250 characters, the next entry "COL28=12\n" (9 characters)
                // would reach 259, so it and every later column are left out.
                if (sColumnListBuf.length() + sAdd.length() >= MAX_COLUMN_STORAGE_WIDTH) {
                    System.out.println("There are too many steps columns to save, discarding the last " + (m_incActGridCols.size() - i) + " columns");
                    break;
                } 
                
                sColumnListBuf.append("COL"+String.valueOf(i+1)+"="+(m_incActGridCols.get(i)).toString()+"\n");
            }
            drActiveColumns.sValue = sColumnListBuf.toString();
            v.addElement(drActiveColumns);
            m_gridColsModified[STORED_GRID_ID.GRIDID_MAIN_ACT.ordinal()] = false;
        }


        //
        // save detail tab preference
        //
        DrProperty drShowDetailTab = new DrProperty();
        // The detail tab flag and the last open timesheet are sent on every save, whatever the
        // tab-changed flags say.
        drShowDetailTab.sName = PROP_SHOW_DETAIL_TAB;
        drShowDetailTab.sValue = (s_bShowDetailTab ? "TRUE" : "FALSE");
        v.addElement(drShowDetailTab);
        
        //
        // last open timesheet.
        //
        DrProperty drLastOpenTimesheet = new DrProperty();
        drLastOpenTimesheet.sName = PROP_LAST_OPEN_TIMESHEET;
        drLastOpenTimesheet.sValue = Integer.toString(s_iLastOpenTimesheet);
        v.addElement(drLastOpenTimesheet);
        
        
        
        if (s_datesTabChanged) {
            s_datesTabChanged = false;
            //
            // DateOrder.
            //
            DrProperty drDateOrder = new DrProperty();
            drDateOrder.sName = PROP_DATE_ORDER;
            drDateOrder.sValue = s_sDateOrder;
            v.addElement(drDateOrder);
    
            //
            // TimeFormat.
            //
            DrProperty drTimeFormat = new DrProperty();
            drTimeFormat.sName = PROP_TIME_FORMAT;
            drTimeFormat.sValue = s_sTimeFormat;
            v.addElement(drTimeFormat);
    
            //
            // FourDigitYear; the value as originally loaded is saved.
            //
            DrProperty drFourDigitYear = new DrProperty();
            drFourDigitYear.sName = PROP_FOUR_DIGIT_YEAR;
            // Four-digit years are forced on at load, so the loaded value is written here rather
            // than s_bFourDigitYear.
            drFourDigitYear.sValue = (s_bOriginalFourDigitYear? "TRUE" : "FALSE");
            v.addElement(drFourDigitYear);
    
            //
            // UseMonthNames.
            //
            DrProperty drUseMonthNames = new DrProperty();
            drUseMonthNames.sName = PROP_USE_MONTH_NAMES;
            drUseMonthNames.sValue = (s_bUseMonthNames ? "TRUE" : "FALSE");
            v.addElement(drUseMonthNames);
    
            //
            // UseLeadingZeroes.
            //
            DrProperty drUseLeadingZeroes = new DrProperty();
            drUseLeadingZeroes.sName = PROP_USE_LEADING_ZEROES;
            drUseLeadingZeroes.sValue = (s_bUseLeadingZeroes ? "TRUE" : "FALSE");
            v.addElement(drUseLeadingZeroes);
    
            //
            // DateSeparator.
            //
            DrProperty drDateSeparator = new DrProperty();
            drDateSeparator.sName = PROP_DATE_SEPERATOR;
            drDateSeparator.sValue = s_sDateSeparator;
            v.addElement(drDateSeparator);
        }
       
        if (s_timeUnitsTabChanged) {
            s_timeUnitsTabChanged = false;
        
            //
            // Time Unit Quantity Type.
            //
            DrProperty drTimeUnitsQtyType = new DrProperty();
            drTimeUnitsQtyType.sName = PROP_TIME_UNIT_QTY_TYPE;
            drTimeUnitsQtyType.sValue = s_CTimeUnitsFormat.getQtyType();
            v.addElement(drTimeUnitsQtyType);
            
            //
            // Time Units Show Sub-Unit.
            //
            DrProperty drTimeUnitsSubUnit = new DrProperty();
            drTimeUnitsSubUnit.sName = PROP_TIME_UNIT_SUB_UNIT;
            drTimeUnitsSubUnit.sValue = (s_CTimeUnitsFormat.getFractionAsSubUnit() ? "TRUE" : "FALSE");
            v.addElement(drTimeUnitsSubUnit);
            
            //
            // Time Units Decimal Count.
            //
            DrProperty drTimeUnitsDecimals = new DrProperty();
            drTimeUnitsDecimals.sName = PROP_TIME_UNIT_DECIMAL_COUNT;
            // The decimal count is written as a plain integer string, which Integer.parseInt reads
            // back on load.
            drTimeUnitsDecimals.sValue = Long.toString(s_CTimeUnitsFormat.getDecimalCount());
            v.addElement(drTimeUnitsDecimals);
            
            //
            // Duration Quantity Type.
            //
            DrProperty drDurationQtyType = new DrProperty();
            drDurationQtyType.sName = PROP_DURATIONS_QTY_TYPE;
            drDurationQtyType.sValue = s_CDurationsFormat.getQtyType();
            v.addElement(drDurationQtyType);
            
            //
            // Duration Show Sub-Unit.
            //
            DrProperty drDurationSubUnit = new DrProperty();
            drDurationSubUnit.sName = PROP_DURATIONS_SUB_UNIT;
            drDurationSubUnit.sValue = (s_CDurationsFormat.getFractionAsSubUnit() ? "TRUE" : "FALSE");
            v.addElement(drDurationSubUnit);
            
            //
            // Duration Decimal Count.
            //
            DrProperty drDurationsDecimals = new DrProperty();
            drDurationsDecimals.sName = PROP_DURATIONS_DECIMAL_COUNT;
            drDurationsDecimals.sValue = Long.toString(s_CDurationsFormat.getDecimalCount());
            v.addElement(drDurationsDecimals);
            
            //
            // Show Duration as Percentage.
            //
            DrProperty drDurationResPct = new DrProperty();
            drDurationResPct.sName = PROP_DURATION_RES_PCT;
            drDurationResPct.sValue = (s_bDurationShowResPct ? "TRUE" : "FALSE");
            v.addElement(drDurationResPct);
        }
        
        //
        // contracted columns list
        //
        if (m_gridColsModified[STORED_GRID_ID.GRIDID_MAIN_TS.ordinal()]) {
            //
            // the number of Timesheet columns included in the list
            //
            DrProperty drTSColumnCnt = new DrProperty();
            drTSColumnCnt.sName = PROP_TS_COL_CNT;
            // The timesheet column list is written without the length cap applied to the activity
            // and steps lists.
            drTSColumnCnt.sValue = Integer.toString(m_incTSGridCols.size());
            v.addElement(drTSColumnCnt);
    
            // columns
            DrProperty drTSColumns = new DrProperty();
            drTSColumns.sName = new String(PROP_TS_COLS);
            drTSColumns.sValue = "";
            StringBuffer sColumnListBuf = new StringBuffer();
            for( int i=0; i < m_incTSGridCols.size(); i++ )
            {
                sColumnListBuf.append("COL"+String.valueOf(i+1)+"="+(m_incTSGridCols.get(i)).toString()+"\n");
            }
            drTSColumns.sValue = sColumnListBuf.toString();
            v.addElement(drTSColumns);

            m_gridColsModified[STORED_GRID_ID.GRIDID_MAIN_TS.ordinal()] = false;
        }

        //
        // record any window size change at this point
        //
 
        Dimension screenSize = JPegUtil.getScreenDims();
        for (STORED_WINDOW_ID j : STORED_WINDOW_ID.values()) {
            if (m_wndBoundsModified[j.ordinal()]) {
                DrProperty drWNDProperty = new DrProperty();
                drWNDProperty.sName = encodeWindowId(j);
                drWNDProperty.sValue = packBounds(m_windowBounds[j.ordinal()], screenSize);
                v.addElement(drWNDProperty);
            }
            // The flag is cleared for every window, written or not.
            m_wndBoundsModified[j.ordinal()] = false;
        }

        
        //
        // store all the modified TableState layouts
        //
        for (STORED_TABLE_ID j : STORED_TABLE_ID.values()) {
            if (m_tblStateModified[j.ordinal()]) {
                DrProperty drTABProperty = new DrProperty();
                drTABProperty.sName = encodeTableId(j);
                drTABProperty.sValue = packColumnState(m_tableStates[j.ordinal()]); 
                v.addElement(drTABProperty);
            }
            // The flag is cleared for every table, written or not.
            m_tblStateModified[j.ordinal()] = false;
        }
        
        //
        // Steps Columns
        //
        if (m_gridColsModified[STORED_GRID_ID.GRIDID_ACTDET_STEPS.ordinal()]) {
            DrProperty drStepColumns = new DrProperty();
            drStepColumns.sName = new String(PROP_STEP_COLS);
            StringBuffer sColumnListBuf = new StringBuffer();
            StringBuffer s2014ColumnListBuf = new StringBuffer();
            int iStopedFixedColumn = 0;
            
            // The first pass only finds how many entries fit under MAX_COLUMN_STORAGE_WIDTH;
            // iStopedFixedColumn ends as that count.
            for (int i=0; i < m_incStepsGridCols.size(); i++)
            {
                String sAdd = "COL"+String.valueOf(i+1)+"="+(m_incStepsGridCols.get(i)).toString()+"\n";
                String sAdd2014 = "";
                
                //
                // If the storage dimension we are building here is too
                // long then stop filling in this column set.
                //
                if (sColumnListBuf.length() + sAdd.length() >= MAX_COLUMN_STORAGE_WIDTH || s2014ColumnListBuf.length() + sAdd2014.length() >= MAX_COLUMN_STORAGE_WIDTH) {
                    ApplicationContext.showDebugMessage("There are too many steps columns to save, discarding the last " + (m_incStepsGridCols.size() - i) + " columns");
                    break;
                }
                
                sColumnListBuf.append(sAdd);
                s2014ColumnListBuf.append(sAdd2014);
                iStopedFixedColumn = i+1;
            }
            

            //
            // store the columns that fit
            //
            s2014ColumnListBuf = new StringBuffer();
            // The stored value is rebuilt from the list, holding exactly the first
            // iStopedFixedColumn columns that fitted.
            Iterator anIter = m_incStepsGridCols.iterator();
            int j = 0;
            while (anIter.hasNext() && j < iStopedFixedColumn) {
                s2014ColumnListBuf.append("COL" + String.valueOf(j+1) + "=" +anIter.next().toString() + "\n");
                j++;
            }

            drStepColumns.sValue = s2014ColumnListBuf.toString();
            v.addElement(drStepColumns);
            m_gridColsModified[STORED_GRID_ID.GRIDID_ACTDET_STEPS.ordinal()] = false;
        }


        if (s_accessibilityTabChanged) {
        
            s_accessibilityTabChanged = false;
            //
            // Display Tool Tips.
            //
            DrProperty drDisplayToolTips = new DrProperty();
            drDisplayToolTips.setName(PROP_DISPLAY_TOOLTIPS);
            drDisplayToolTips.setValue(s_displayToolTips ? "TRUE" : "FALSE");
            v.addElement(drDisplayToolTips);
        }

        // All queued properties go to the server in one call. Resource detail and hour conversions
        // follow as separate calls.
        ApplicationContext.CRex.SetProperties(v);
        
        if( ApplicationContext.hasRsrcDetailRecChanged() )
        {
        ApplicationContext.CRex.SetResourceDetail(new DrRsrcDetail(ApplicationContext.getCurrentRsrcDetail())); 
        ApplicationContext.setRsrcDetailRecChanged( false );
        }
        
        // Hour conversions are sent on every save while the user time period flag is set; no
        // change check applies.
        if( ApplicationContext.JPegApplet.getAppPrefer().getAllowUserTimePeriodFlag() )
        {
            ApplicationContext.CRex.SetUserHourConversions(new DrUserHourConversion(ApplicationContext.JPegApplet.CUserHourConversion));
        }
    }

    public void loadUDFTypes() {
        // The UDF types are cleared before loading, so a repeated call does not duplicate entries.
        m_UDFTypes.clear();
        m_UDFTypes.load(); // get the fields and titles
    }

    /**
     * Returns a header string corresponding to the column
     * id passed as parameter.
     * 
     * @param iColumn  The id for which a header string is
     * asked for.
     * @return The header string for the column indicated.
     * 
     */
    public static String getActListColumnText(int iColumn) throws Exception
    {
        switch (iColumn) {
            // An id with no case here gives an empty header. In this list that includes
            // COL_ROLE_ID.
            case COL_ID	          : return ApplicationContext.getStringLiteral(1025);      
            case COL_ACTIVITY_NAME: return ApplicationContext.getStringLiteral(1026);    
            case COL_STATUS	      : return ApplicationContext.getStringLiteral(1027);   
            case COL_START_DATE	  : return ApplicationContext.getStringLiteral(1028);
            case COL_END_DATE	  : return ApplicationContext.getStringLiteral(1029);
            case COL_PRIMARY	  : return ApplicationContext.getStringLiteral(1030);
            case COL_PROJECT	  : return ApplicationContext.getStringLiteral(1031);       
            case COL_PROJECT_CODE : return ApplicationContext.getStringLiteral(1052);  
            case COL_CRITICAL	  : return ApplicationContext.getStringLiteral(1033);
            case COL_OBS          : return ApplicationContext.getStringLiteral(1034);    
            case COL_WBS          : return ApplicationContext.getStringLiteral(1058);    
            case COL_ACT_TYPE     : return ApplicationContext.getStringLiteral(1059);    
            case COL_PROJ_STATUS  : return ApplicationContext.getStringLiteral(1060);    

            default               : return ""; // default
        }

    }

    public static String getTSListColumnText(int iColumn) throws Exception
    {
        switch (iColumn) {
            // An id with no case here gives an empty header.
            case COL_ID	          : return ApplicationContext.getStringLiteral(1025); 
            case COL_ACTIVITY_NAME  : return ApplicationContext.getStringLiteral(1026);
            case COL_STATUS	      : return ApplicationContext.getStringLiteral(1027);
            case COL_START_DATE	  : return ApplicationContext.getStringLiteral(1028);
            case COL_END_DATE	  : return ApplicationContext.getStringLiteral(1029);
            case COL_PRIMARY	  : return ApplicationContext.getStringLiteral(1030);
            case COL_PROJECT	  : return ApplicationContext.getStringLiteral(1031);
            case COL_PROJECT_CODE : return ApplicationContext.getStringLiteral(1052); 
            case COL_ROLE_ID      : return ApplicationContext.getStringLiteral(1054);
            case COL_CRITICAL	  : return ApplicationContext.getStringLiteral(1033);
            case COL_OBS          : return ApplicationContext.getStringLiteral(1034);    
            case COL_WBS          : return ApplicationContext.getStringLiteral(1058);    
            case COL_ACT_TYPE     : return ApplicationContext.getStringLiteral(1059);    
            case COL_PROJ_STATUS  : return ApplicationContext.getStringLiteral(1060);    

            default               : return ""; // default
        }

    }

    private String getStepsListColumnText(int iColumn)
    {
        //
        // base step columns (14 - 18) have fixed labels; all other
        // columns take their labels from the UDF types.
        //
        String sLabel = "errorBad";
        
        if (isBaseStepColumnId(iColumn)) {
            switch (iColumn) {
            case 14:
                sLabel =
                    ApplicationContext.getStringLiteral("LBL_STEP_NAME");
                break;
                
            case 15:
                sLabel =
                    ApplicationContext.getStringLiteral("LBL_STEP_COMPLETED");
                break;
                
            case 16:
                sLabel =
                    ApplicationContext.getStringLiteral("LBL_STEP_WT_PERCENT");
                break;
                
            case 17:
                sLabel = 
                    ApplicationContext.getStringLiteral("LBL_STEP_WT");
                break;
                
            case 18:
                sLabel = 
                    ApplicationContext.getStringLiteral("LBL_STEP_PCT_COMPLETE");
                break;
            }
        } else {
            sLabel = m_UDFTypes.getColumnText(iColumn);
        }
        
        return sLabel;

    }
    
    public static boolean isBaseStepColumnId(int iIndex)
    {
        // Ids 14 to 18 are the fixed step fields; the old user step ids start right after, at 19.
        return (iIndex >= 14 
                && iIndex <= 18);
    }
    
    public static boolean isBaseStepColumnType(String sIndex)
    {
        // The base columns are matched against their localized labels, so this depends on the
        // current string literals.
        return (sIndex.equals(ApplicationContext.
                getStringLiteral("LBL_STEP_NAME"))
                
                || sIndex.equals(ApplicationContext.
                        getStringLiteral("LBL_STEP_COMPLETED"))         
                
                || sIndex.equals(ApplicationContext.
                        getStringLiteral("LBL_STEP_WT_PERCENT"))
                
                || sIndex.equals(ApplicationContext.
                        getStringLiteral("LBL_STEP_WT"))
                
                || sIndex.equals(ApplicationContext.
                        getStringLiteral("LBL_STEP_PCT_COMPLETE"))); 
    }
    
    
    /**
     * Tells whether a step column with the given header text is editable.
     *
     */
    public static boolean isEditableColumn(String sColType)
    {
        boolean bReturn = false;
        
        //
        // Of the base columns only "completed" and "% complete" are
        // editable; UDF columns are editable unless their logical
        // data type is 5.
        //
        if (!isBaseStepColumnType(sColType)) {
            // Editability is decided from the header text, so the base columns are recognised by
            // their localized labels. Any other label is looked up as a UDF.
            if (5 != UDFTypes.getLogicalDataType(sColType)) {
                bReturn = true;
            }
        } else if (sColType.equals(ApplicationContext.
                getStringLiteral("LBL_STEP_COMPLETED"))
                   || sColType.equals(ApplicationContext.
                           getStringLiteral("LBL_STEP_PCT_COMPLETE"))) 
        {
            bReturn = true;
        }
        
        return bReturn;
    }

    public int[] getUnincActListColumns()
    {
        // 
        // search the list of all columns and return the columns
        // that are not currently included in the included column layout
        //

        Vector v = new Vector();
        // The activity list never offers COL_ACTIVITY_NAME or COL_ROLE_ID as a column to add.
        if (! isActListColIncluded(COL_ID)) {
            v.addElement(new Integer(COL_ID));
        }
        if (! isActListColIncluded(COL_STATUS)) {
            v.addElement(new Integer(COL_STATUS));
        }
        if (! isActListColIncluded(COL_ACT_TYPE)) {
            v.addElement(new Integer(COL_ACT_TYPE));
        }
        if (! isActListColIncluded(COL_START_DATE)) {
            v.addElement(new Integer(COL_START_DATE));
        }
        if (! isActListColIncluded(COL_END_DATE)) {
            v.addElement(new Integer(COL_END_DATE));
        }
        if (! isActListColIncluded(COL_PRIMARY)) {
            v.addElement(new Integer(COL_PRIMARY));
        }
        if (! isActListColIncluded(COL_PROJECT)) {
            v.addElement(new Integer(COL_PROJECT));
        }
        if (! isActListColIncluded(COL_PROJECT_CODE)) {
            v.addElement(new Integer(COL_PROJECT_CODE));
        }
        if (! isActListColIncluded(COL_CRITICAL)) {
            v.addElement(new Integer(COL_CRITICAL));
        }
        if (! isActListColIncluded(COL_OBS)) {
            v.addElement(new Integer(COL_OBS));
        }
        if (! isActListColIncluded(COL_WBS)) {
            v.addElement(new Integer(COL_WBS));
        }
        if (! isActListColIncluded(COL_PROJ_STATUS)) {
            v.addElement(new Integer(COL_PROJ_STATUS));
        }

        // When every offered column is already included, the result is null rather than an empty
        // array.
        if( v.size() == 0 )
            return null;

        int[] aiUnincCols = new int[v.size()];
        for (int i=0; i< v.size(); i++) {
            aiUnincCols[i] = ((Integer)v.elementAt(i)).intValue();
        }
        return aiUnincCols;

    }

    private List<ColumnInfo<TimesheetDataSource.StepData>> getUnincStepsListColumnsInfo()
    {
        //
        // search the list of all possible columns and return the columns
        // that are not currently included in the included column layout;
        // room is reserved for the UDF columns as well.
        //
        List<ColumnInfo<TimesheetDataSource.StepData>> rv = new ArrayList<ColumnInfo<TimesheetDataSource.StepData>>(m_UDFTypes.size() + 5);

        // 
        // a sorted map orders the columns by name and removes duplicates.
        //
        TreeMap<String,ColumnInfo<TimesheetDataSource.StepData>> sortedMap 
            = new TreeMap<String, ColumnInfo<TimesheetDataSource.StepData>>();
        ColumnInfo<TimesheetDataSource.StepData> colInfo = null;
        Integer nextCol = null;

        // Base columns not yet included are offered. Their insertion order does not matter, since
        // the map below sorts everything by name.
        nextCol = new Integer(14);
        if (!this.m_incStepsGridCols.contains( nextCol) ) {
            colInfo 
                = new StepColumnInfo.StepDataColumnInfo.Name(nextCol, getStepsListColumnText(nextCol));
            rv.add(colInfo);
        }

        nextCol = new Integer(17);
        if (!this.m_incStepsGridCols.contains( nextCol ) ) {
            colInfo 
                = new StepColumnInfo.StepDataColumnInfo.Weight(nextCol, 
                        getStepsListColumnText(nextCol));
            rv.add(colInfo);
        }

        nextCol = new Integer(15);
        if (!this.m_incStepsGridCols.contains( nextCol ) ) {
            colInfo 
                = new StepColumnInfo.StepDataColumnInfo.Completed(nextCol, 
                        getStepsListColumnText(nextCol));
            rv.add(colInfo);
        }

        nextCol = new Integer(16);
        if (!this.m_incStepsGridCols.contains( nextCol ) ) {
            colInfo 
                = new StepColumnInfo.StepDataColumnInfo.WeightPct(nextCol, 
                        getStepsListColumnText(nextCol));
            rv.add(colInfo);
        }

        nextCol = new Integer(18);
        if (!this.m_incStepsGridCols.contains( nextCol ) ) {
            colInfo 
                = new StepColumnInfo.StepDataColumnInfo.PctCmp(nextCol, 
                        getStepsListColumnText(nextCol));
            rv.add(colInfo);
        }

        //
        // insert UDFType column infos
        //
        m_UDFTypes.addUnincStepsListColumnsInfo(rv, m_incStepsGridCols);

        for (ColumnInfo col : rv) {
            // Entries are keyed by their trimmed header name. Two columns with the same trimmed
            // name collapse into one, and the later one wins.
            sortedMap.put(col.getName().trim(), col);
        }

        return new ArrayList<ColumnInfo<TimesheetDataSource.StepData>>(sortedMap.values());
    }


    /**
     * Returns the list of all possible columns that are not
     * currently included in the included column layout
     */
    public int[] getUnincTSListColumns()
    {
        List<Integer> v = new ArrayList<Integer>();
   
        // 
        // search the list of all columns and return the columns
        // that are not currently included in the included column layout
        //
        if (! isTSListColIncluded(COL_ID)) {
            // The timesheet list never offers COL_ACTIVITY_NAME or COL_ACT_TYPE as a column to
            // add.
            v.add(new Integer(COL_ID));
        }
        if (! isTSListColIncluded(COL_STATUS)) {
            v.add(new Integer(COL_STATUS));
        }
        if (! isTSListColIncluded(COL_START_DATE)) {
            v.add(new Integer(COL_START_DATE));
        }
        if (! isTSListColIncluded(COL_END_DATE)) {
            v.add(new Integer(COL_END_DATE));
        }
        if (! isTSListColIncluded(COL_PRIMARY)) {
            v.add(new Integer(COL_PRIMARY));
        }
        if (! isTSListColIncluded(COL_PROJECT)) {
            v.add(new Integer(COL_PROJECT));
        }
        if (! isTSListColIncluded(COL_PROJECT_CODE)) {
            v.add(new Integer(COL_PROJECT_CODE));
        }
        if (! isTSListColIncluded(COL_ROLE_ID)) {
            v.add(new Integer(COL_ROLE_ID));
        }
        if (! isTSListColIncluded(COL_CRITICAL)) {
            v.add(new Integer(COL_CRITICAL));
        }
        if (! isTSListColIncluded(COL_OBS)) {
            v.add(new Integer(COL_OBS));
        }
        if (! isTSListColIncluded(COL_WBS)) {
            v.add(new Integer(COL_WBS));
        }
        if (! isTSListColIncluded(COL_PROJ_STATUS)) {
            v.add(new Integer(COL_PROJ_STATUS));
        }

        if( v.size() == 0 )
            return null;

        int[] aiUnincCols = new int[v.size()];
        for (int i=0, size = v.size(); i< size; i++) {
            aiUnincCols[i] = v.get(i).intValue();
        }
        return aiUnincCols;
    }

    /**
     * Returns the header texts of all possible columns that are not
     * currently included in the included column layout.
     */
    public String[]  getUnincActListColumnTexts() throws Exception
    {
        int[] iCols = getUnincActListColumns();
        // Stays null when nothing is left to add, following getUnincActListColumns.
        if( iCols == null )
            return null;

        // 
        // now create the string array
        // 
        String[] aszUnincCols = new String[iCols.length];

        for (int i=0; i < iCols.length; i++) {
            aszUnincCols[i] = new String(getActListColumnText(iCols[i]));
        }

        return aszUnincCols;
    }
    
    /**
     * Returns the header texts of all possible columns that are not
     * currently included in the included column layout.
     */
    public String[]  getUnincTSListColumnTexts() throws Exception
    {
        int[] iCols = getUnincTSListColumns();
        // Stays null when nothing is left to add, following getUnincTSListColumns.
        if( iCols == null )
            return null;

        // 
        // now create the string array
        // 
        String[] aszUnincCols = new String[iCols.length];

        for (int i=0; i < iCols.length; i++) {
            aszUnincCols[i] = new String(getTSListColumnText(iCols[i]));
        }

        return aszUnincCols;
    }

    public boolean isActListColIncluded(int nColId)
    {
        // 
        // Search for nColId int in Included Columns list.
        //
        for(Iterator i = m_incActGridCols.iterator(); i.hasNext();){
            Integer nActListCol = (Integer)i.next();
            if (nActListCol.intValue() == nColId) {
                return true;
            }
        }
        return false;
    }

    public boolean isTSListColIncluded(int iColID )
    {
        // 
        // Search for iColID int in Included Columns list.
        //

        for( Iterator i = m_incTSGridCols.iterator(); i.hasNext(); )
        {
            Integer ncol = (Integer)i.next();
            if( ncol.intValue() == iColID )
                return true;
        }

        return false;
    }

    /**
     * Returns the header strings corresponding to the columns
     * that compose the activity list table.
     * 
     * @return  The list of header strings corresponding to the
     * columns that compose the activity list table, or null if
     * there are none.
     * 
     */
    public String[] getIncActListColumnTexts() throws Exception
    {
        List<Integer> aiTheseColIds = m_incActGridCols;

        // An empty included list gives null, not an empty array.
        if (aiTheseColIds.size() == 0) {
            return null;
        }

        // 
        // now create the string array
        //
        String[] aszIncCols = new String[aiTheseColIds.size()];

        for (int i=0; i < aiTheseColIds.size(); i++) {
            int iColId = ((Integer)(aiTheseColIds.get(i))).intValue();
            aszIncCols[i] = new String(getActListColumnText(iColId));
        }

        return aszIncCols;
    }

    private List<ColumnInfo<TimesheetDataSource.StepData>> getIncStepsColumnsInfo()
    {
        int nSize = m_incStepsGridCols.size();
        List<ColumnInfo<TimesheetDataSource.StepData>> rv = new ArrayList<ColumnInfo<TimesheetDataSource.StepData>>(nSize);

        List<Integer> useIds = m_incStepsGridCols; 

        for (int i = 0; i < nSize; i++) {
            Integer nExtractedInt = (Integer) useIds.get(i);
            // Ids 14 to 18 are the fixed step fields; every other id is resolved by the UDF types.
            // An id those types do not know adds nothing, which can leave the list empty and
            // trigger the fallback below.
            if (nExtractedInt.intValue() >= 14
                && nExtractedInt.intValue() <= 18)
            {
                // basic col, fixed set of columns ids
                rv.add(getStepFieldColumnInfo(nExtractedInt));
            } else {
                // UDF column
                m_UDFTypes.getIncStepsColumnsInfo(nExtractedInt, rv);
            }
        }

        //
        // if there are no columns, fall back to the default ones
        //
        if (rv.size() <= 0) {
           // This fallback also resets m_incStepsGridCols to ids 14 and 15 but does not mark the
           // steps grid modified, so the defaults are not saved on their own.
           rv = doFirstTimeUserStepsList(); 
        }
        return rv;
    }

    private ColumnInfo<TimesheetDataSource.StepData> getStepFieldColumnInfo(Integer col)
    {
        return StepColumnInfo
            .StepDataColumnInfo
            .getColumnInfoForColumn(col, col, 0, getStepsListColumnText(col));
    }

    private List<ColumnInfo<TimesheetDataSource.StepData>> doFirstTimeUserStepsList()
    {
        List<ColumnInfo<TimesheetDataSource.StepData>> rv = new ArrayList<ColumnInfo<TimesheetDataSource.StepData>>(2);
        m_incStepsGridCols.clear();
        m_incStepsGridCols.add(new Integer(14));
        m_incStepsGridCols.add(new Integer(15));

        rv.add(new StepColumnInfo
               .StepDataColumnInfo
               .Name(14, 
                     getStepsListColumnText(14)));        

        rv.add(new StepColumnInfo
               .StepDataColumnInfo
               .Completed(15, 
                          getStepsListColumnText(15)));        
        return rv;
    }

    public String[] getIncStepsColumnText()
    {
        //
        // if no step columns are known yet, fall back to the default
        // columns (name and completed).
        //
        if (m_incStepsGridCols.size() <= 0) {
           // The list is reset to ids 14 and 15 here, without marking it modified.
           doFirstTimeUserStepsList();
        }

        String[] s =  new String[m_incStepsGridCols.size()];
        for (int i = 0; i < s.length; i++) {
            int nExtractedInt 
                = ((Integer)  m_incStepsGridCols.get(i)).intValue();
            s[i] = getStepsListColumnText(nExtractedInt);
        }

        return s;
    }

    public String[] getIncTSListColumnTexts() throws Exception
    {
        List<Integer> aiTheseColIds = m_incTSGridCols;

        if (aiTheseColIds.size() == 0) {
            return null;
        }

        // 
        // now create the string array
        //
        String[] aszIncCols = new String[aiTheseColIds.size()];

        for (int i=0; i < aiTheseColIds.size(); i++) {
            int iColId = ((Integer)(aiTheseColIds.get(i))).intValue();
            aszIncCols[i] = new String(getTSListColumnText(iColId));
        }

        return aszIncCols;
    }

    /**
     * Returns the included columns for the activity list table.
     * 
     * @return  The list of column IDs for the included columns
     * in the activity list table, or null if there are none.
     */
    public int[] getIncActListColumns()
    {

        List<Integer> aiTheseColIds = m_incActGridCols;
        // A fresh array is built, so changes to it do not affect the stored list.
        if (aiTheseColIds.size() == 0) {
            return null;
        }

        //
        // now create the integer array
        //
        int[] aiIncCols = new int[aiTheseColIds.size()];

        for (int i=0; i < aiTheseColIds.size(); i++) {
            int iColId =  (aiTheseColIds.get(i)).intValue();
            aiIncCols[i] = iColId;
        }

        return aiIncCols;
    }



    public void setIncActListColumns(int[] aiIncCols)
    {
        List<Integer> aiColIds = m_incActGridCols;
        // The whole included list is replaced, and the grid is marked for saving.
        aiColIds.clear();

        for (int i = 0; i < aiIncCols.length; i++) {
            aiColIds.add(new Integer(aiIncCols[i]));
        }

        m_gridColsModified[STORED_GRID_ID.GRIDID_MAIN_ACT.ordinal()] = true;
    }


    private void setIncStepsColumns(Integer[] aiIncCols)
    {
        List<Integer> aiColIds = m_incStepsGridCols;
        // The whole included list is replaced, and the steps grid is marked for saving.
        aiColIds.clear();

        for (int i = 0; i < aiIncCols.length; i++) {
            aiColIds.add(aiIncCols[i]);
        }

        m_gridColsModified[STORED_GRID_ID.GRIDID_ACTDET_STEPS.ordinal()] = true;
    }

    /**
     * Returns the included columns for the timesheet list table,
     * or null if there are none.
     */
    public int[] getIncTSListColumns()
    {

        List<Integer> aiTheseColIds = m_incTSGridCols;

        if (aiTheseColIds.size() == 0) {
            return null;
        }

        // 
        // now create the integer array
        //
        int[] aiIncCols = new int[aiTheseColIds.size()];

        for (int i=0; i < aiTheseColIds.size(); i++) {
            int iColId =  (aiTheseColIds.get(i)).intValue();
            aiIncCols[i] = iColId;

        }

        return aiIncCols;
    }


    /**
     * Set the included columns for the timesheet list table.
     */
    public void setIncTSListColumns(int[] aiIncCols)
    {
        List<Integer> aiColIds = m_incTSGridCols;
        // The whole included list is replaced, and the grid is marked for saving.
        aiColIds.clear();

        for (int i = 0; i < aiIncCols.length; i++) {
            aiColIds.add(new Integer(aiIncCols[i]));
        }

        m_gridColsModified[STORED_GRID_ID.GRIDID_MAIN_TS.ordinal()] = true;
    }


    public int[] getIncActListColumnWidths(int iNbCols) throws Exception
    {
        return getIncDefaultColWidths(
                ApplicationPreferences.STORED_TABLE_ID.TABID_MAIN_ACT,
                m_incActGridCols.size());
    }


    private int[] getIncDefaultColWidths(STORED_TABLE_ID whichTable, int size)
    {
        TableState v = m_tableStates[whichTable.ordinal()];
        if (v == null) {
            // 
            // no stored state: all columns get the default width
            //
            int[] aiIncCols = new int[size];
            for (int i = 0; i < size; i ++) {
                // With no stored state every column gets 100. When more columns are included than
                // widths stored, the extra ones also get 100. Three stored widths and five columns
                // give [w0, w1, w2, 100, 100].
                aiIncCols[i] = 100;
            }
            return aiIncCols;
        }
        int[] aiIncCols = new int[size];
        for (int i = 0; i < aiIncCols.length; i++) {
            if (i < v.getColCount()) {
                aiIncCols[i] = v.getWidth(i);
            } else {
                aiIncCols[i] = 100;
            }
        }
        return aiIncCols;
    }


    public int[] getIncTSListColumnWidths(int iNbCols) throws Exception
    {
        return getIncDefaultColWidths(
                ApplicationPreferences.STORED_TABLE_ID.TABID_MAIN_TS,
                m_incTSGridCols.size());
    }


    public void setIncActListColumnWidths(int[] aiIncCols)
    {
        setDefaultIncColWidths(aiIncCols, 50, 
                STORED_TABLE_ID.TABID_MAIN_ACT);
    }


    private static void setDefaultIncColWidths(int[] aiIncCols, 
            int iDefault, STORED_TABLE_ID which_table)
    {
        // This works on the current singleton, not on the object the public setter was called on.
        // Nothing is stored while no instance is set.
        ApplicationPreferences aPref = ApplicationPreferences.getInstance();

        if (aPref == null) {
            return;
        }

        TableState v = aPref.m_tableStates[which_table.ordinal()];

        // A missing state is created here, so widths can be set before any layout was stored.
        if (v == null) {
            v = new ApplicationPreferences.TableState();
            aPref.m_tableStates[which_table.ordinal()] = v;
        }

        // 
        // Clear out the previous values and set the new ones; widths
        // that are not positive are replaced by the default width.
        v.clearWidths();
        for (int i = 0; i < aiIncCols.length; i ++) {
            // A width of zero or less is replaced by the table's default: 50 for the activity list
            // and 100 for the timesheet list.
            if (aiIncCols[i] > 0) {
                v.addWidth(aiIncCols[i]);
            } else {
                v.addWidth(iDefault);
            }
        }

        aPref.m_tblStateModified[which_table.ordinal()] = true;
    }


    public void setIncTSListColumnWidths(int[] aiIncCols)
    {
        ApplicationPreferences.setDefaultIncColWidths(
                aiIncCols, 100, STORED_TABLE_ID.TABID_MAIN_TS);
    }


    /**
     * Returns the user's preferred date and time format, as a pattern
     * suitable for creating a SimpleDateFormat object.
     * 
     * @return                  the date and time format pattern
     */
    static public String getUserDateFormat() {
        // This variant includes the time part; getUserDateFormat(boolean) leaves it out.
        return getUserDateFormat(false, false);
    }
    
    
    /**
     * Returns the user's preferred date format without time, as a pattern
     * suitable for creating a SimpleDateFormat object.
     * 
     * @param monthDayOnly      if true then only month and day are
     *                          included, otherwise the year as well.
     * @return                  the date format pattern
     */
    static public String getUserDateFormat(boolean monthDayOnly)
    {
        return getUserDateFormat(monthDayOnly,true);
    }
    
    /**
     * Returns the user's preferred date (and time) format, as a pattern
     * suitable for creating a SimpleDateFormat object.
     * 
     * @param monthDayOnly      if true then only month and day are
     *                          returned, without year and time.
     * @param noTime            if true then no time is appended to a
     *                          full date.
     * @return                  the date and/or time format pattern
     */
    static public String getUserDateFormat(boolean monthDayOnly, boolean noTime)
    {
        String sResult;
        String szMonthPattern;
        String szDayPattern;
        String szYearPattern;
        String szTimePattern = "";
        
        String defaultFormat = "dd-MMM-yy";

        if (s_bUseMonthNames) {
            // Month names take precedence over leading zeroes for the month, so "MMM" is used even
            // when leading zeroes are off.
            szMonthPattern = "MMM";
        } else if (s_bUseLeadingZeroes) {
            szMonthPattern = "MM";
        } else {
            szMonthPattern = "M";
        }

        if (s_bUseLeadingZeroes) {
            szDayPattern = "dd";
        } else {
            szDayPattern = "d";
        }

        if (s_bFourDigitYear) {
            szYearPattern = "yyyy";
        } else if (s_bUseLeadingZeroes) {
            szYearPattern = "yy";
        } else {
            szYearPattern = "y";
        }
        
        if (!noTime) {
            if (s_sTimeFormat.equals(TIME_FORMAT_24)) {
                szTimePattern = "H:mm";
            } else if (s_sTimeFormat.equals(TIME_FORMAT_12)) {
                szTimePattern = "h:mm a";
            } else {
                // A time format other than the two known values adds no time part.
                szTimePattern = "";
            }
        }

        if (!monthDayOnly) {
            if (s_sDateOrder.equals("doMDY")) {
                sResult = szMonthPattern + s_sDateSeparator + szDayPattern
                    + s_sDateSeparator + szYearPattern + " " + szTimePattern;
            }

            else if (s_sDateOrder.equals("doDMY")) {
                sResult = szDayPattern + s_sDateSeparator + szMonthPattern
                    + s_sDateSeparator + szYearPattern + " " + szTimePattern;
            }

            else {
                // Any order other than "doMDY" and "doDMY" puts the year first, e.g.
                // "yyyy-MMM-dd".
                sResult = szYearPattern + s_sDateSeparator + szMonthPattern
                    + s_sDateSeparator + szDayPattern + " " + szTimePattern;
            }
        }
        else {
            if (s_sDateOrder.equals("doMDY")) {
                sResult = szMonthPattern + s_sDateSeparator + szDayPattern;
            }

            else if (s_sDateOrder.equals("doDMY")) {
                sResult = szDayPattern + s_sDateSeparator + szMonthPattern;
            }

            else {
                // Month and day alone have no year-first form; other orders fall back to month
                // before day, e.g. "MMM-dd".
                sResult = szMonthPattern + s_sDateSeparator + szDayPattern;
            }
        }

        // The trim drops the trailing space left when there is no time part. With the loaded
        // defaults (month names, leading zeroes, forced four-digit year, "doDMY", "-", no time
        // format) the result is "dd-MMM-yyyy". With TIME_FORMAT_12 it becomes "dd-MMM-yyyy h:mm
        // a".
        return sResult.trim();
    }
    
    /**
    * Get the current UI constant map.
    * 
    * @return The current UI Constant Map
    */
   public static UIDefaultsMap getLookAndFeelMap()
   {
       return s_uiStyle;
   }
   
   public static void setUIStyle(String uiStyle)
   {
       // Matching ignores case, and an unknown name leaves the current style unchanged.
       if (uiStyle.equalsIgnoreCase("native")){
          s_uiStyle = UICONSTANTS_NATIVE;
       } else if (uiStyle.equalsIgnoreCase("primavision")){
           s_uiStyle = UICONSTANTS_PRIMAVISION;
       } else if (uiStyle.equalsIgnoreCase("large")){
           s_uiStyle = UICONSTANTS_LARGE_FONT;
       }

   }

   
   public static DateColumnHeaderFormatter getDateColumnHeaderFormatter()
   {
       return s_dateColumnFormatter;
   }

   public static void addApplicationPreferencesListener(ApplicationPreferencesListener l)
   {
       synchronized(s_applicationPreferencesChangeListeners) {
           s_applicationPreferencesChangeListeners.add(l);
       }
   }

   public static void removeApplicationPreferencesListener(ApplicationPreferencesListener l)
   {
       synchronized(s_applicationPreferencesChangeListeners) {
           s_applicationPreferencesChangeListeners.remove(l);
       }
   }

   /**
    * Listeners are copied under the lock and called outside it, so a listener may add or remove
    * listeners during the callback without disturbing the iteration.
    */
   public static void fireAppicationPreferencesChanged(ApplicationPreferencesChangeEvent e)
   {
       ArrayList<ApplicationPreferencesListener> listeners = new ArrayList<ApplicationPreferencesListener>();
       
       synchronized( s_applicationPreferencesChangeListeners ) {
           for (ApplicationPreferencesListener l : s_applicationPreferencesChangeListeners) {
               listeners.add(l);
           }
       }
       
       for (ApplicationPreferencesListener l : listeners) {
           l.applicationPreferencesChanged(e);
       }
   }

   /**
    * Debugging convenience method; records to the debug stream a 
    * message naming the method in which an exception was caught.
    * @param a_e             the exception
    * @param a_sMethodName   method in which exception occured
    */
   private static void debugException(Exception a_e, String a_sMethodName)
   {
       ApplicationContext.showDebugMessage("ApplicationPreferences: Caught Exception at "+a_sMethodName);
       a_e.printStackTrace();
   }
   
   public boolean isTaskSortAscending()
   {
       // Without a stored state the table sorts ascending.
       if (null == m_tableStates[STORED_TABLE_ID.TABID_MAIN_ACT.ordinal()]) {
           return true;
       }
       
       return m_tableStates[STORED_TABLE_ID.TABID_MAIN_ACT.ordinal()].getSortAsc();
   }
   
   public void setTaskSortAscending(boolean b)
   {
       TableState aTableState = m_tableStates[STORED_TABLE_ID.TABID_MAIN_ACT.ordinal()];
       
       if (null == aTableState) {
           aTableState = new TableState();
           // The new state gets one width per included column, so getSortCol's clamp stays within
           // the included columns.
           for (int i = 0; i < m_incActGridCols.size(); i++) {
               aTableState.addWidth(100);
           }
           m_tableStates[STORED_TABLE_ID.TABID_MAIN_ACT.ordinal()] = aTableState;
       }
       
       aTableState.setSortAsc(b);
   }
   
   public int getTaskSortingColumn()
   {
       TableState aTableState = m_tableStates[STORED_TABLE_ID.TABID_MAIN_ACT.ordinal()];
       
       if (null == aTableState) {
           aTableState = new TableState();
           for (int i = 0; i < m_incActGridCols.size(); i++) {
               aTableState.addWidth(100);
           }
           m_tableStates[STORED_TABLE_ID.TABID_MAIN_ACT.ordinal()] = aTableState;
       }
       
       // The table state holds the sort as a position within the included columns. That position
       // is turned back into a column id here. With included columns [1, 3, 4] and position 1,
       // this returns 3.
       return m_incActGridCols.get(aTableState.getSortCol()).intValue();
   }
   
   public void setTaskSortingColumn(int i)
   {
       // Sort changes only alter the in-memory state and never set m_tblStateModified. They reach
       // the server only in a save where this table was marked modified by setTableState or the
       // width setters.
       TableState aTableState = m_tableStates[STORED_TABLE_ID.TABID_MAIN_ACT.ordinal()];
       
       if (null == aTableState) {
           aTableState = new TableState();
           for (int j = 0; j < m_incActGridCols.size(); j++) {
               aTableState.addWidth(100);
           }
           m_tableStates[STORED_TABLE_ID.TABID_MAIN_ACT.ordinal()] = aTableState;
       }
       
       // Nothing usefull can be done if the column is not
       // included in the table.
       for (int j = 0; j < m_incActGridCols.size(); j++) {
           // The column id is converted to its position among the included columns. An id that is
           // not included leaves the sort position unchanged.
           if (m_incActGridCols.get(j).intValue() == i) {
               aTableState.setSortCol(j);
               return ;
           }
       }
   }
   
   public boolean isTsSortAscending()
   {
       if (null == m_tableStates[STORED_TABLE_ID.TABID_MAIN_TS.ordinal()]) {
           return true;
       }
       
       return m_tableStates[STORED_TABLE_ID.TABID_MAIN_TS.ordinal()].getSortAsc();
   }
   
   public void setTsSortAscending(boolean b)
   {
       TableState aTableState = m_tableStates[STORED_TABLE_ID.TABID_MAIN_TS.ordinal()];
       
       if (null == aTableState) {
           aTableState = new TableState();
           for (int i = 0; i < m_incTSGridCols.size(); i++) {
               aTableState.addWidth(100);
           }
           m_tableStates[STORED_TABLE_ID.TABID_MAIN_TS.ordinal()] = aTableState;
       }
       
       aTableState.setSortAsc(b);
   }
   
   public int getTsSortingColumn()
   {
       TableState aTableState = m_tableStates[STORED_TABLE_ID.TABID_MAIN_TS.ordinal()];
       
       if (null == aTableState) {
           aTableState = new TableState();
           // With no stored state this sort position is 0, so the first included timesheet column
           // is returned.
           for (int i = 0; i < m_incTSGridCols.size(); i++) {
               aTableState.addWidth(100);
           }
           m_tableStates[STORED_TABLE_ID.TABID_MAIN_TS.ordinal()] = aTableState;
       }
       
       return m_incTSGridCols.get(aTableState.getSortCol()).intValue();
   }
   
   public void setTsSortingColumn(int i)
   {
       // As for the activity table, the id is stored as a position, and an id not among the
       // included timesheet columns changes nothing.
       TableState aTableState = m_tableStates[STORED_TABLE_ID.TABID_MAIN_TS.ordinal()];
       
       if (null == aTableState) {
           aTableState = new TableState();
           for (int j = 0; j < m_incTSGridCols.size(); j++) {
               aTableState.addWidth(100);
           }
           m_tableStates[STORED_TABLE_ID.TABID_MAIN_TS.ordinal()] = aTableState;
       }
       
       // Nothing usefull can be done if the column is not
       // included in the table.
       for (int j = 0; j < m_incTSGridCols.size(); j++) {
           if (m_incTSGridCols.get(j).intValue() == i) {
               aTableState.setSortCol(j);
               return ;
           }
       }
   }

    //-------------------------------------------------------------------------
    // Public Types
    //-------------------------------------------------------------------------

    /**
     * Ids of the top-level frames whose bounds are persisted. Each id maps
     * to a property name via <code>encodeWindowId</code>.
     */
    public enum STORED_WINDOW_ID {
        /**
         * Declaration order is part of the stored format. The ordinal forms the property name and
         * indexes the bounds arrays, so new ids belong at the end.
         */
        WID_MAIN,
        WID_ADD_ACT,
        WID_ADD_OVER,
        WID_ASSIGN_ACT,
        WID_OPENTS,
        WID_MEMO_FROM_PM,
        WID_COLS,
        WID_PROJECTS,
        WID_NOTES,
        WID_NOTE_TO_PM
    }

    /**
     * Ids of the tables whose layouts are persisted. Each id maps
     * to a property name via <code>encodeTableId</code>.
     */
    public enum STORED_TABLE_ID {
        /**
         * Declaration order is part of the stored format. The ordinal forms the property name and
         * indexes the state arrays, so new ids belong at the end.
         */
        TABID_MAIN_TS,
        TABID_MAIN_ACT,
        TABID_ACTDET_RSRC,
        TABID_OPEN_TS,
        TABID_PROJECTS,
        TABID_ASSING_PROJ,
        TABID_ASSING_ACT,
        TABID_ACTDET_NOTEBOOK,
        TABID_ACTDET_REL,
        TABID_ACTDET_WPDOC,
        TABID_ACTDET_STEPS,
        TABID_ADD_ACT,
        TABID_ADD_OVER,
        TABID_SUB_LOGIN
    }

    
  /**
   * A <code>GRIDID_...</code> identifies a particular grid whose
   * included columns are persisted.
   */
    public enum STORED_GRID_ID {
        /**
         * The ordinal indexes m_gridColsModified; these ids are not written into property names.
         */
        GRIDID_MAIN_TS,
        GRIDID_MAIN_ACT,
        GRIDID_ACTDET_STEPS
    }


    /**
     * User color set backed by the color preferences of this class.
     */
    private static class ApplicationPreferenceUserColorSet implements UpdatableUserColorSet
    {
        public Color getScheduledDaysDefaultColor()
        {
            // These defaults are the same values the static color fields start with.
            return new Color(191,255,255);
        }

        public Color getOverheadActivitiesDefaultColor()
        {
            return new Color(0,0,255);
        }

        public Color getCurrentDayDefaultColor()
        {
            return new Color(0,0,160);
        }

        public Color getWarningTextDefaultColor()
        {
            return new Color(255,0,0);
        }

        public Color getReadOnlyCellDefaultColor()
        {
            return new Color(236,236,236);
        }

        public Color getCurrentDayColorValue()
        {
            return ApplicationPreferences.s_currentDayColor;
        }

        public Color getCurrentDayColor()
        {
            // With the override off, colors come from the look and feel's UIManager defaults. The
            // *Value getters always return the stored color.
            if (ApplicationPreferences.s_overrideSystemColors) {
                return getCurrentDayColorValue();
            }
            return UIManager.getColor("Panel.foreground");
        }

        public Color getNonWorkActColorValue()
        {
            return ApplicationPreferences.s_nonWorkActColor;
        }

        public Color getNonWorkActColor()
        {
            if (ApplicationPreferences.s_overrideSystemColors) {
                return getNonWorkActColorValue();
            }
            return UIManager.getColor("Table.foreground");
        }

        public Color getReadOnlyCellColorValue()
        {
            return ApplicationPreferences.s_readOnlyCellColor;
        }

        public Color getReadOnlyCellColor()
        {
            if (ApplicationPreferences.s_overrideSystemColors) {
                return getReadOnlyCellColorValue();
            }
            return UIManager.getColor("Table.background");
        }

        public Color getScheduledDayColorValue()
        {
            return ApplicationPreferences.s_scheduledDayColor;
        }

        public Color getScheduledDayColor()
        {
            if (ApplicationPreferences.s_overrideSystemColors) {
                return getScheduledDayColorValue();
            }
            return UIManager.getColor("Table.background");
        }

        public Color getWarningTextColorValue()
        {
            return ApplicationPreferences.s_warningTextColor;
        }

        public Color getWarningTextColor()
        {
            if (ApplicationPreferences.s_overrideSystemColors) {
                return getWarningTextColorValue();
            }
            return UIManager.getColor("Table.foreground");
        }

        public void setCurrentDayColor(Color color)
        {
            ApplicationPreferences.s_currentDayColor = color;
        }

        public void setNonWorkActColor(Color color)
        {
            ApplicationPreferences.s_nonWorkActColor = color;
        }

        public void setReadOnlyCellColor(Color color)
        {
            ApplicationPreferences.s_readOnlyCellColor = color;
        }

        public void setScheduledDayColor(Color color)
        {
            ApplicationPreferences.s_scheduledDayColor = color;
        }

        public void setWarningTextColor(Color color)
        {
            ApplicationPreferences.s_warningTextColor = color;
        }

        public void setOverrideSystemColors(boolean b)
        {
            ApplicationPreferences.s_overrideSystemColors = b;
        }

        public boolean getOverrideSystemColors()
        {
            return ApplicationPreferences.s_overrideSystemColors;
        }
    }


    /**
     * Table State contains both sort state and column width state for listing tables.
     */
    public static class TableState implements Comparable<TableState> {

        /**
         * List of all (identified) columns and their widths.
         */
        private List<Integer> m_widths = new ArrayList<Integer>();
        /**
         * subscript of sorted column
         */
        private int m_sortCol = 0;
        /**
         * direction of sort (ascending/descending)
         */
        private boolean m_sortAsc = true;

        /**
         * Compares by sort column, then sort direction, then number of
         * columns, then the individual column widths.
         */
        public int compareTo(TableState s)
        {
            // Differences are taken as other minus this, so a state with the smaller sort position
            // compares greater. When directions differ, the ascending one compares greater.
            int iSortColDiff = s.m_sortCol - m_sortCol; 
            if (iSortColDiff != 0) {
                return  iSortColDiff;
            }

            if (s.m_sortAsc != m_sortAsc) {
                return (m_sortAsc)?1:-1;
            }

            int iWidthDiff  = s.m_widths.size() - m_widths.size();
            if (iWidthDiff != 0) {
                return iWidthDiff; 
            }
            for (int i = 0; i < m_widths.size(); i++) {
                int iDiff = s.m_widths.get(i) - m_widths.get(i);
                if (iDiff != 0) {
                    return iDiff;
                }
            }
            return 0;
        }

        /**
         * Add column width to table state
         */
        public void addWidth(int w)
        {
            m_widths.add(new Integer(w));
        }
        
        /**
         * Set sort column
         */
        public void setSortCol(int i) {
            m_sortCol = i;
        }
        
        /**
         * Set value of sort column ascending
         */
        public void setSortAsc(boolean b) {
            m_sortAsc = b;
        }

        /**
         * Get the width of the given column.
         */
        public int getWidth(int i) {
            return m_widths.get(i);
        }

        /**
         * Get table value of sort col, limited to the known columns
         */
        public int getSortCol() {
            // The sort position is clamped to the known columns. With 3 widths, a stored position
            // of 5 reads as 2; with no widths it reads as 0.
            if (m_sortCol < m_widths.size()) {
                return m_sortCol;
            }
            return Math.max(0,m_widths.size()-1);
        }

        /**
         * Get table value of sort col asc/desc
         */
        public boolean getSortAsc() {
            return m_sortAsc;
        }

        /**
         * Get number of columns.
         */
        public int getColCount() {
            return m_widths.size();
        }

        /**
         * Returns the packed form of this state.
         */
        public String toString()
        {
            // The packed form is the stored property value, so changing it changes what is
            // persisted.
            return ApplicationPreferences.packColumnState(this);
        }

        public void clearWidths()
        {
            this.m_widths.clear();
        }
        
        public int hashCode()
        {
            // This is the plain sum of the parts. Sort position 1, ascending, with widths 100 and
            // 80 gives 1+1+100+80 = 182.
            int result = m_sortCol + (m_sortAsc ? 1 : 0);
            
            for (int i = 0; i < m_widths.size(); i++) {
                result += m_widths.get(i).intValue();
            }
            
            return result;
        }
    }

    public interface StepColumnLayoutInfo 
    {
        /** 
         * List of included columns.
         */
        public List<ColumnInfo<TimesheetDataSource.StepData>> getIncColumns();
        
        /** 
         * List of columns that are not included.
         */
        public List<ColumnInfo<TimesheetDataSource.StepData>> getUnincColumns();

        /** convenience method */
        public String[] getIncColumnText();

        /** 
         * sets the included columns.
         * @param a_oCols column ids to set.  Not null;
         */
        public void setIncColumns(Integer[] a_oCols);

        /** returns the header text of a column */
        public String getColumnText(int a_iCol); 

        /** convenience method to return the number of included columns */
        public int getColumnCount();
    }
}
