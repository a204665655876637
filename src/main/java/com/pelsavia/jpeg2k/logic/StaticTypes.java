/*
 * Holds the application's shared constants (code strings for task, review, timesheet, project,
 * priority, relationship and resource types, integer string resource IDs, help page paths and sort
 * keystrokes) and static methods that translate between them. A stored code string such as
 * "TS_Active" goes through getStaticTypeResID to its resource ID, and toTranslated hands that ID
 * to ApplicationContext.getStringLiteral to get the user's locale text. Activity types, resource
 * types and project status are translated by their own methods, which call getStringLiteral
 * directly. stateToStatusCode and statusCodeToState convert timesheet status between its integer
 * state and its code string. The class keeps no instance state, and its methods read only the
 * static fields declared here.
 */
package com.pelsavia.jpeg2k.logic;

import com.pelsavia.jpeg2k.support.ApplicationContext;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

//
// StaticTypes - Contains lists of minimum resource ID's and static values for
// 				 various translated and non translated strings and values.
//

public class StaticTypes
{
    //
    // STATIC INSTANCE DATA INTIALIZATION
    //

    public final static int NUMERIC_NULL = -99;


    //
    // DBA_XXXXX - Static entries (non P6 related).
    //
    public static final int DBA_SUCCESS = 0;
    public static final int DBA_FAILURE = 1;
    public static final int DBA_NONFATAL = 2;
    public static final int DBA_TOTAL_REG_HOURS_NEGATIVE = 21;
    public static final int DBA_TOTAL_OT_HOURS_NEGATIVE = 22;
    public static final int DBA_TOTAL_REG_AND_OT_HOURS_NEGATIVE = 23;



    // Application version information.
    public static final int APP_MAJOR_VERSION = 60;
    public static final int APP_MINOR_VERSION = 1;
    public static final String STR_APP_VERSION = "6.0";
    public static final String STR_APP_SP_LEVEL="";
    public static final String STR_APP_HOTFIX_LEVEL="";

    // Application types
    public static final String STR_APP_TYPE_TP	=  "atTeamplay";	// P6
    /**
     * The AppOptions(String) constructor compares its argument with this value and sets
     * bDisableDocumentWorkProducts to true only on an exact, case-sensitive match.
     */
    public static final String STR_APP_TYPE_P3E = "atP3e";			// Primavera3e

    public static final String STR_HIGH_BANDWIDTH = "##HIGHBANDWIDTH##";

    //
    // STR_XXXXX -
    //
    // String keys for P6 related information, some of which have associated
    // static string resource IDs in this class. If an entry has an associated
    // string resource ID, then use ApplicationContext.getStringLiteral to retrieve
    // the users locale version of this string
    //

    //
    // TASK PEG STATUS CODES
    //
    public static final String STR_TASK_PEG_STATUS_CODE_NOTSTART = "PS_NotStart";		// 900
    /**
     * The number after each code string is the STR_G_ resource ID that getStaticTypeResID returns
     * for it. For example "PS_Active" gives 901, and toTranslated turns that into locale text.
     */
    public static final String STR_TASK_PEG_STATUS_CODE_ACTIVE = "PS_Active";			// 901
    public static final String STR_TASK_PEG_STATUS_CODE_COMPLETE = "PS_Complete";		// 902
    public static final String STR_TASK_PEG_STATUS_CODE_REVIEW = "PS_Review";			// 903
    public static final String STR_TASK_PEG_STATUS_CODE_REJECT = "PS_Reject";			// 904

    //
    // TASK STATUS CODES
    //
    public static final String STR_TASK_STATUS_CODE_NOTSTART = "TK_NotStart";			// 1001
    /**
     * getPegStatusCode combines these task status codes with a review type code to derive one of
     * the PS_ peg status codes above.
     */
    public static final String STR_TASK_STATUS_CODE_ACTIVE = "TK_Active";				// 1002
    public static final String STR_TASK_STATUS_CODE_COMPLETE = "TK_Complete";			// 1003

    //
    // TASK TYPE CODES
    //
    public static final String STR_TASK_TYPE_TASK = "TT_Task";							// non-NLS
    /**
     * These type codes have no entry in getStaticTypeResID, so toTranslated passes -1 on for them.
     * getTranslatedActivityType translates them through named string keys instead.
     */
    public static final String STR_TASK_TYPE_RSRC = "TT_Rsrc";							// non-NLS
    public static final String STR_TASK_TYPE_LOE = "TT_LOE";							// non-NLS
    public static final String STR_TASK_TYPE_START_MILE = "TT_Mile";					// non-NLS
    public static final String STR_TASK_TYPE_FIN_MILE = "TT_FinMile";					// non-NLS


    //
    // TASK REVIEW XXXs
    //
    public static final String STR_TASK_REVIEW_TYPE_OKAY = "RV_OK";						// 1004
    /**
     * getPegStatusCode reads the review type only for not-started and active tasks. For completed
     * tasks the review type is ignored.
     */
    public static final String STR_TASK_REVIEW_TYPE_REVIEW = "RV_Review";				// 1005
    public static final String STR_TASK_REVIEW_TYPE_REJECT = "RV_Reject";				// 1006

    //
    // PROJECT STATUS
    //
    public static final String STR_TASK_PROJ_STATUS_CODE_ACTIVE = "WS_Open";
    /**
     * getStaticTypeResID maps these two codes to 1044 and 1045. getTranslatedProjectStatus matches
     * them ignoring case.
     */
    public static final String STR_TASK_PROJ_STATUS_CODE_INACTIVE = "WS_Closed";

    //
    // PRED TYPES
    //
    public static final String STR_PRED_TYPE_FS = "PR_FS";								// 1010
    /**
     * Each relationship code maps to its STR_G_PRED_TYPE_ ID, 1010 to 1013, in getStaticTypeResID.
     */
    public static final String STR_PRED_TYPE_SF = "PR_SF";								// 1011
    public static final String STR_PRED_TYPE_SS = "PR_SS";								// 1012
    public static final String STR_PRED_TYPE_FF = "PR_FF";								// 1013

    //
    // PRIORITY TYPES
    //
    public static final String STR_PRIORITY_TYPE_TOP = "PT_Top";						// 1020
    /**
     * Each priority code maps to its STR_G_PRIORITY_TYPE_ ID, 1020 to 1024, in getStaticTypeResID.
     */
    public static final String STR_PRIORITY_TYPE_HIGH = "PT_High";						// 1021
    public static final String STR_PRIORITY_TYPE_NORMAL = "PT_Normal";					// 1022
    public static final String STR_PRIORITY_TYPE_LOW = "PT_Low";						// 1023
    public static final String STR_PRIORITY_TYPE_LOWEST = "PT_Lowest";					// 1024

    //
    // TS_STATUS CODES
    //
    public static final int INT_TS_STATUS_CODE_NOTSTART = 0;
    /**
     * The integer states run from 0 to 6. stateToStatusCode and statusCodeToState convert them to
     * and from the STR_TS_ strings below, and -1 is used for a string that matches none of them.
     */
    public static final int INT_TS_STATUS_CODE_ACTIVE = 1;
    public static final int INT_TS_STATUS_CODE_APPROVED = 2;
    public static final int INT_TS_STATUS_CODE_REVIEW = 3;
    public static final int INT_TS_STATUS_CODE_REJECTED = 4;
    public static final int INT_TS_STATUS_CODE_RMAPPROV = 5;
    public static final int INT_TS_STATUS_CODE_PMAPPROV = 6;


    /**
     * Each string pairs with the INT_TS_ state of the same suffix through stateToStatusCode and
     * statusCodeToState, and with its STR_G_TS_ ID through getStaticTypeResID.
     */
    public static final String STR_TS_STATUS_CODE_NOTSTART = "TS_NotStart";				// 1037
    public static final String STR_TS_STATUS_CODE_ACTIVE = "TS_Active";					// 1038
    public static final String STR_TS_STATUS_CODE_APPROVED = "TS_Approv";				// 1039
    public static final String STR_TS_STATUS_CODE_REVIEW = "TS_Review";					// 1040
    public static final String STR_TS_STATUS_CODE_REJECTED = "TS_Reject";				// 1041
    public static final String STR_TS_STATUS_CODE_RMAPPROV = "TS_RMApprov";				// 1042
    public static final String STR_TS_STATUS_CODE_PMAPPROV = "TS_PMApprov";				// 1043

    //
    // Resource Types
    //
    public static final String STR_RT_Labor = "RT_Labor";
    /**
     * rsrcTypeToLabel turns these into text through the LBL_LABOR, LBL_MAT and LBL_EQUIP string
     * keys. getStaticTypeResID has no entry for them.
     */
    public static final String STR_RT_Material = "RT_Mat";
    public static final String STR_RT_Equipment = "RT_Equip";

    //
    // XXXX_G_YYYY -
    //
    // String resource IDs
    //

    //
    // TASK PEG STATUS CODES
    //
    public static final int STR_G_TASK_PEG_STATUS_CODE_NOTSTART = 900;
    /**
     * These integers are the IDs passed to ApplicationContext.getStringLiteral(int).
     * getStaticTypeResID returns them for the matching code strings.
     */
    public static final int STR_G_TASK_PEG_STATUS_CODE_ACTIVE = 901;
    public static final int STR_G_TASK_PEG_STATUS_CODE_COMPLETE = 902;
    public static final int STR_G_TASK_PEG_STATUS_CODE_REVIEW = 903;
    public static final int STR_G_TASK_PEG_STATUS_CODE_REJECT = 904;

    //
    // TASK STATUS CODES
    //
    public static final int STR_G_TASK_STATUS_CODE_NOTSTART = 1001;
    public static final int STR_G_TASK_STATUS_CODE_ACTIVE = 1002;
    public static final int STR_G_TASK_STATUS_CODE_COMPLETE = 1003;

    //
    // TASK REVIEW XXXs
    //
    public static final int STR_G_TASK_REVIEW_TYPE_OKAY = 1004;
    public static final int STR_G_TASK_REVIEW_TYPE_REVIEW = 1005;
    public static final int STR_G_TASK_REVIEW_TYPE_REJECT = 1006;

    //
    // PRED TYPES
    //
    public static final int STR_G_PRED_TYPE_FS = 1010;
    public static final int STR_G_PRED_TYPE_SF = 1011;
    public static final int STR_G_PRED_TYPE_SS = 1012;
    public static final int STR_G_PRED_TYPE_FF = 1013;

    //
    // PRIORITY TYPES
    //
    public static final int STR_G_PRIORITY_TYPE_TOP = 1020;
    public static final int STR_G_PRIORITY_TYPE_HIGH = 1021;
    public static final int STR_G_PRIORITY_TYPE_NORMAL = 1022;
    public static final int STR_G_PRIORITY_TYPE_LOW = 1023;
    public static final int STR_G_PRIORITY_TYPE_LOWEST = 1024;

    //
    // TS_STATUS CODES
    //
    public static final int STR_G_TS_STATUS_CODE_NOTSTART = 1037;
    public static final int STR_G_TS_STATUS_CODE_ACTIVE = 1038;
    public static final int STR_G_TS_STATUS_CODE_APPROVED = 1039;
    public static final int STR_G_TS_STATUS_CODE_REVIEW = 1040;
    public static final int STR_G_TS_STATUS_CODE_REJECTED = 1041;
    public static final int STR_G_TS_STATUS_CODE_RMAPPROV = 1042;
    public static final int STR_G_TS_STATUS_CODE_PMAPPROV = 1043;
    /**
     * 1044 and 1045 are reached from the project status codes "WS_Open" and "WS_Closed", not from
     * a timesheet code. 1046 is used only by getTranslatedProjectStatus, when the checked-out flag
     * is "Y".
     */
    public static final int STR_G_TS_STATUS_CODE_PROJ_ACTIVE = 1044;
    public static final int STR_G_TS_STATUS_CODE_PROJ_INACTIVE = 1045;
    public static final int STR_G_TS_STATUS_CODE_PROJ_CHECKEDOUT = 1046;

    //
    // Label string IDs
    //
    public static final int STR_LBL_TAB_GENERAL = 2000;
    public static final int STR_LBL_TAB_RESOURCES = 2001;
    public static final int STR_LBL_TAB_SPECS = 2002;
    public static final int STR_LBL_TAB_STEPS = 2003;
    public static final int STR_LBL_TAB_RELATIONS = 2004;
    public static final int STR_LBL_TAB_WPS = 2005;
    public static final int STR_LBL_PLAN_DUR = 2006;
    public static final int STR_LBL_PLAN_UNITS = 2007;
    public static final int STR_LBL_SPEC_DESC = 2008;
    public static final int STR_LBL_APP_NAME = 2009;
    public static final int STR_LBL_VERSION = 2010;
    public static final int STR_CURRENT_LANGUAGE = 2013;

    //
    // Quantity Types
    //

    public static final String STR_QTY_TYPE_MINUTE = "QT_Minute";
    public static final String STR_QTY_TYPE_HOUR = "QT_Hour";
    public static final String STR_QTY_TYPE_DAY = "QT_Day";
    public static final String STR_QTY_TYPE_WEEK = "QT_Week";
    public static final String STR_QTY_TYPE_MONTH = "QT_Month";
    public static final String STR_QTY_TYPE_YEAR = "QT_Year";

    /**
     * The same separator as cQTY_TYPE_SEPARATOR, in String form. The two must stay equal.
     */
    public final static String QTY_TYPE_SEPARATOR = "/";
    public final static char cQTY_TYPE_SEPARATOR = '/';

    //
    // Custom Format for Decimal Separator...
    //
    public static final char DECIMAL_SEPARATOR = '.';


	// Help file definitions
    public static final String STR_HELP_MAIN = "common/get_started.htm";
    /**
     * Help page paths are relative, grouped by folder: common dialogs, timesheet windows and
     * activity windows.
     */
    public static final String STR_HELP_LOGIN_DIALOG_BOX = "common/window_login.htm";
    public static final String STR_HELP_CHANGE_PASSWORD_DIALOG_BOX = "common/window_change_pass.htm";

    public static final String STR_HELP_COLUMNS_DIALOG_BOX = "common/window_columns.htm";
    public static final String STR_HELP_USER_PREFERENCES_DIALOG = "common/window_prefs.htm";
    public static final String STR_HELP_SELECT_RESOURCE_DIALOG_BOX = "common/window_edit_sub.htm";

    public static final String STR_HELP_PROJECTS_DIALOG_BOX = "common/window_projects.htm";
    public static final String STR_HELP_ADD_ACTIVITIES_DIALOG_BOX = "timesheets/window_add_activities.htm";
    public static final String STR_HELP_ADD_OVERHEAD_ACTIVITIES_DIALOG_BOX = "timesheets/window_add_overhead.htm";
    public static final String STR_HELP_OPEN_TIMESHEET_DIALOG_BOX = "timesheets/window_open_ts.htm";
    public static final String STR_HELP_TIMESHEETS_WINDOW = "timesheets/view_ts.htm";
    public static final String STR_HELP_TIMESHEET_NOTES_DIALOG_BOX = "timesheets/window_ts_notes.htm";

    public static final String STR_HELP_ACTIVITIES_WINDOW = "activities/view_activities.htm";
    public static final String STR_HELP_ASSIGN_NEW_ACTIVITY_DIALOG_BOX = "activities/window_assign_act.htm";
    public static final String STR_HELP_WP_REFERENCE_DOCUMENT_DETAILS_DIALOG_BOX = "activities/window_doc_details.htm";
    public static final String STR_HELP_RESOURCE_DETAILS_DIALOG_BOX = "activities/window_rsrc_details.htm";

	/**
	 * With Ctrl and Alt combined in the mask, the sort keystrokes below become Ctrl+Alt+A for
	 * ascending and Ctrl+Alt+D for descending. Static initializers run in textual order, so these
	 * three fields must stay above the KeyStroke fields. If they came later, getKeyStroke would
	 * read them while they are still 0.
	 */
	private static int SORT_KEY_MASK = InputEvent.CTRL_MASK | InputEvent.ALT_MASK ;
	private static int SORT_ASC_KEY = KeyEvent.VK_A ;
	private static int SORT_DSC_KEY = KeyEvent.VK_D ;


	/**
	 * These keystrokes are built once, when the class is initialized, from the private key and
	 * mask fields above. They are public and not final, so any caller can reassign them.
	 */
	public static KeyStroke SORT_UP_KEY_CODE = KeyStroke.getKeyStroke(SORT_ASC_KEY, SORT_KEY_MASK);
	public static KeyStroke SORT_DOWN_KEY_CODE  = KeyStroke.getKeyStroke(SORT_DSC_KEY, SORT_KEY_MASK);

	// Error message definitions
	public static final int ERR_TASK_RSRC_ACT_DATE_SET		= 1;

    //------------------------------
    // translation related methods
    //------------------------------
    /**
     * Get the String resource ID corresponding to the passed P6 identifier. Note
     * that this does NOT return the actual translated String, just the corresponding
     * valid String ID that can be used in getStringLiteral calls.
     *
     *
     * @param sP6ID P6 identifer string, assumed to be one of the STR_XXXX entries
     * @return the corresponding resource ID, or -1 if no such key
     */
    public static int getStaticTypeResID(String sP6ID)
    {
        // The method tests the code against each known string in turn with case-sensitive equals
        // and returns the first match. For example "TS_Approv" gives 1039. Task type codes,
        // resource types, "RV_..." codes in another case and any unknown text all give -1. sP6ID
        // must not be null, because sP6ID.equals is the first call made and would throw
        // NullPointerException.
        if (sP6ID.equals(StaticTypes.STR_TASK_PEG_STATUS_CODE_NOTSTART))
            return STR_G_TASK_PEG_STATUS_CODE_NOTSTART;

        else if (sP6ID.equals(StaticTypes.STR_TASK_PEG_STATUS_CODE_ACTIVE))
            return STR_G_TASK_PEG_STATUS_CODE_ACTIVE;

        else if (sP6ID.equals(StaticTypes.STR_TASK_PEG_STATUS_CODE_COMPLETE))
            return STR_G_TASK_PEG_STATUS_CODE_COMPLETE;

        else if (sP6ID.equals(StaticTypes.STR_TASK_PEG_STATUS_CODE_REVIEW))
            return STR_G_TASK_PEG_STATUS_CODE_REVIEW;

        else if (sP6ID.equals(StaticTypes.STR_TASK_PEG_STATUS_CODE_REJECT))
            return STR_G_TASK_PEG_STATUS_CODE_REJECT;

        else if (sP6ID.equals(StaticTypes.STR_TASK_STATUS_CODE_NOTSTART))
            return STR_G_TASK_STATUS_CODE_NOTSTART;

        else if (sP6ID.equals(StaticTypes.STR_TASK_STATUS_CODE_ACTIVE))
            return STR_G_TASK_STATUS_CODE_ACTIVE;

        else if (sP6ID.equals(StaticTypes.STR_TASK_STATUS_CODE_COMPLETE))
            return STR_G_TASK_STATUS_CODE_COMPLETE;

        else if (sP6ID.equals(StaticTypes.STR_TASK_REVIEW_TYPE_OKAY))
            return STR_G_TASK_REVIEW_TYPE_OKAY;

        else if (sP6ID.equals(StaticTypes.STR_TASK_REVIEW_TYPE_REVIEW))
            return STR_G_TASK_REVIEW_TYPE_REVIEW;

        else if (sP6ID.equals(StaticTypes.STR_TASK_REVIEW_TYPE_REJECT))
            return STR_G_TASK_REVIEW_TYPE_REJECT;

        else if (sP6ID.equals(StaticTypes.STR_PRED_TYPE_FS))
            return STR_G_PRED_TYPE_FS;

        else if (sP6ID.equals(StaticTypes.STR_PRED_TYPE_SF))
            return STR_G_PRED_TYPE_SF;

        else if (sP6ID.equals(StaticTypes.STR_PRED_TYPE_SS))
            return STR_G_PRED_TYPE_SS;

        else if (sP6ID.equals(StaticTypes.STR_PRED_TYPE_FF))
            return STR_G_PRED_TYPE_FF;

        else if (sP6ID.equals(StaticTypes.STR_PRIORITY_TYPE_TOP))
            return STR_G_PRIORITY_TYPE_TOP;

        else if (sP6ID.equals(StaticTypes.STR_PRIORITY_TYPE_HIGH))
            return STR_G_PRIORITY_TYPE_HIGH;

        else if (sP6ID.equals(StaticTypes.STR_PRIORITY_TYPE_NORMAL))
            return STR_G_PRIORITY_TYPE_NORMAL;

        else if (sP6ID.equals(StaticTypes.STR_PRIORITY_TYPE_LOW))
            return STR_G_PRIORITY_TYPE_LOW;

        else if (sP6ID.equals(StaticTypes.STR_PRIORITY_TYPE_LOWEST))
            return STR_G_PRIORITY_TYPE_LOWEST;

        else if (sP6ID.equals(StaticTypes.STR_TS_STATUS_CODE_NOTSTART))
            return STR_G_TS_STATUS_CODE_NOTSTART;

        else if (sP6ID.equals(StaticTypes.STR_TS_STATUS_CODE_ACTIVE))
            return STR_G_TS_STATUS_CODE_ACTIVE;

        else if (sP6ID.equals(StaticTypes.STR_TS_STATUS_CODE_APPROVED) )
            return STR_G_TS_STATUS_CODE_APPROVED;

        else if (sP6ID.equals(StaticTypes.STR_TS_STATUS_CODE_REVIEW))
            return STR_G_TS_STATUS_CODE_REVIEW;

        else if (sP6ID.equals(StaticTypes.STR_TS_STATUS_CODE_REJECTED))
            return STR_G_TS_STATUS_CODE_REJECTED;

        else if (sP6ID.equals(StaticTypes.STR_TS_STATUS_CODE_RMAPPROV))
            return STR_G_TS_STATUS_CODE_RMAPPROV;

        else if (sP6ID.equals(StaticTypes.STR_TS_STATUS_CODE_PMAPPROV))
            return STR_G_TS_STATUS_CODE_PMAPPROV;

        else if (sP6ID.equals(StaticTypes.STR_TASK_PROJ_STATUS_CODE_ACTIVE))
            return STR_G_TS_STATUS_CODE_PROJ_ACTIVE;

        else if (sP6ID.equals(StaticTypes.STR_TASK_PROJ_STATUS_CODE_INACTIVE))
            return STR_G_TS_STATUS_CODE_PROJ_INACTIVE;

        else
            // Invalid String key
            return -1;
    }

    /**
     * Derives a peg status from a task status and a review type. ("TK_Active","RV_Review") gives
     * "PS_Review". ("TK_Complete", anything) gives "PS_Complete". ("TK_NotStart","RV_Reject")
     * gives "PS_NotStart" when bCheckReviewType is false and "PS_Reject" when it is true. The
     * result is "" when the task status is null or unknown.
     */
    public static String getPegStatusCode(String sTaskStatusCode, String sReviewTypeCode, boolean bCheckReviewType)
    {
        // Starting from "" means every combination not matched below returns an empty string, not
        // null.
        String sPegStatusCode = "";

        // This null check covers only the task status. sReviewTypeCode is dereferenced without a
        // check wherever it is consulted.
        if(sTaskStatusCode == null)
            return sPegStatusCode;

        if (sTaskStatusCode.equals(StaticTypes.STR_TASK_STATUS_CODE_NOTSTART))
        {
            // For not-started tasks the review type matters only when the caller asks for it. Any
            // review type other than review or reject falls back to "PS_NotStart".
            if(bCheckReviewType)
            {
                if(sReviewTypeCode.equals(StaticTypes.STR_TASK_REVIEW_TYPE_REVIEW))
                    sPegStatusCode = StaticTypes.STR_TASK_PEG_STATUS_CODE_REVIEW;
                else if(sReviewTypeCode.equals(StaticTypes.STR_TASK_REVIEW_TYPE_REJECT))
                    sPegStatusCode = StaticTypes.STR_TASK_PEG_STATUS_CODE_REJECT;
                else
                    sPegStatusCode = StaticTypes.STR_TASK_PEG_STATUS_CODE_NOTSTART;
            }
            else
                sPegStatusCode = StaticTypes.STR_TASK_PEG_STATUS_CODE_NOTSTART;
        }
        else if (sTaskStatusCode.equals(StaticTypes.STR_TASK_STATUS_CODE_COMPLETE))
        {
            // A completed task never reads sReviewTypeCode, so a null review type is accepted
            // here.
            sPegStatusCode = StaticTypes.STR_TASK_PEG_STATUS_CODE_COMPLETE;
        }
        else if(sTaskStatusCode.equals(StaticTypes.STR_TASK_STATUS_CODE_ACTIVE))
        {
            // Active tasks always read the review type, so it must not be null here. There is no
            // final else, so an unknown review type on an active task leaves the result as "".
            if (sReviewTypeCode.equals(StaticTypes.STR_TASK_REVIEW_TYPE_OKAY))
                sPegStatusCode = StaticTypes.STR_TASK_PEG_STATUS_CODE_ACTIVE;
            else if (sReviewTypeCode.equals(StaticTypes.STR_TASK_REVIEW_TYPE_REVIEW))
                sPegStatusCode = StaticTypes.STR_TASK_PEG_STATUS_CODE_REVIEW;
            else if(sReviewTypeCode.equals(StaticTypes.STR_TASK_REVIEW_TYPE_REJECT))
                sPegStatusCode = StaticTypes.STR_TASK_PEG_STATUS_CODE_REJECT;
        }

        return sPegStatusCode;
    }

    /**
     * Passes false, so for a not-started task this overload always yields "PS_NotStart", whatever
     * the review type.
     */
    public static String getPegStatusCode(String sTaskStatusCode, String sReviewTypeCode)
    {
        return getPegStatusCode(sTaskStatusCode, sReviewTypeCode, false);
    }

    /**
     * Returns locale text for a project's state. A checked-out flag of exactly "Y" wins over the
     * status code and gives the 1046 text. Otherwise "WS_Open" or "WS_Closed", in any case, gives
     * the 1044 or 1045 text, and any other status gives "". sProjectChecked must not be null, and
     * sProjectStatusCode must not be null when the flag is not "Y".
     */
    public static String getTranslatedProjectStatus(String sProjectStatusCode, 
                                                String sProjectChecked)
    {
        String strValue = "";

        if (sProjectChecked.equals("Y"))
        {
            // The checked-out text is chosen without looking at the status code at all.
            strValue = ApplicationContext.getStringLiteral(StaticTypes.STR_G_TS_STATUS_CODE_PROJ_CHECKEDOUT);
        }
        else
        {
            if (sProjectStatusCode.equalsIgnoreCase(StaticTypes.STR_TASK_PROJ_STATUS_CODE_ACTIVE))
                strValue = ApplicationContext.getStringLiteral(StaticTypes.STR_G_TS_STATUS_CODE_PROJ_ACTIVE);
            else if (sProjectStatusCode.equalsIgnoreCase(StaticTypes.STR_TASK_PROJ_STATUS_CODE_INACTIVE))
                strValue = ApplicationContext.getStringLiteral(StaticTypes.STR_G_TS_STATUS_CODE_PROJ_INACTIVE);
        }  	
			
        return strValue;
        
       }
    
    /**
     * A null or unknown activity type gives "". The five known codes are translated through named
     * string keys, not numeric IDs, so getStaticTypeResID is not involved.
     */
    public static String getTranslatedActivityType(String sActivityTypeCode)
    {
        if(sActivityTypeCode == null)
            return "";

        String strReturn = "";

        // Translate one of 5 possible Type values

        if (sActivityTypeCode.equals(StaticTypes.STR_TASK_TYPE_TASK))
            strReturn = ApplicationContext.getStringLiteral("STR_TASK_DEPENDENT");
        else if (sActivityTypeCode.equals(StaticTypes.STR_TASK_TYPE_RSRC))
            strReturn = ApplicationContext.getStringLiteral("STR_RSRC_DEPENDENT");
        else if (sActivityTypeCode.equals(StaticTypes.STR_TASK_TYPE_LOE))
            strReturn = ApplicationContext.getStringLiteral("STR_LEVEL_OF_EFFORT");
        else if (sActivityTypeCode.equals(StaticTypes.STR_TASK_TYPE_START_MILE))
            strReturn = ApplicationContext.getStringLiteral("STR_START_MILESTONE");
        else if (sActivityTypeCode.equals(StaticTypes.STR_TASK_TYPE_FIN_MILE))
            strReturn = ApplicationContext.getStringLiteral("STR_FINISH_MILESTONE");


        return strReturn;

    }

    /**
     * The resource ID from getStaticTypeResID is passed straight on, so a code with no mapping
     * reaches getStringLiteral as -1. A null sValue throws inside getStaticTypeResID.
     */
    public static String toTranslated(String sValue)
    {
        // Return the translated string
        return ApplicationContext.getStringLiteral(StaticTypes.getStaticTypeResID(sValue));
    }

    /**
     * Maps each integer state from 0 to 6 to its STR_TS_ code; for example, 3 gives "TS_Review".
     * Any other value, including -1 and NUMERIC_NULL (-99), falls out of the switch and returns
     * "".
     */
    public static String stateToStatusCode(int state)
    {
        switch(state)
        {
            case INT_TS_STATUS_CODE_NOTSTART:
                {
                    return STR_TS_STATUS_CODE_NOTSTART;
                }
            case INT_TS_STATUS_CODE_ACTIVE:
                {
                    return STR_TS_STATUS_CODE_ACTIVE;
                }
            case INT_TS_STATUS_CODE_APPROVED:
                {
                    return STR_TS_STATUS_CODE_APPROVED;
                }
            case INT_TS_STATUS_CODE_REVIEW:
                {
                    return STR_TS_STATUS_CODE_REVIEW;
                }
            case INT_TS_STATUS_CODE_REJECTED:
                {
                    return STR_TS_STATUS_CODE_REJECTED;
                }
            case INT_TS_STATUS_CODE_RMAPPROV:
                {
                    return STR_TS_STATUS_CODE_RMAPPROV;
                }
            case INT_TS_STATUS_CODE_PMAPPROV:
                {
                    return STR_TS_STATUS_CODE_PMAPPROV;
                }
        }

        // The empty result for an unknown state does not round-trip. statusCodeToState("") returns
        // 0 (not started), not the original value.
        return "";

    }

    /**
     * Converts a timesheet code string back to its state. Matching is case-sensitive, so
     * "TS_Active" gives 1 but "ts_active" gives -1. An empty or null string counts as not started
     * and gives 0.
     */
    public static int statusCodeToState(String in)
    {
        // "".equals(in) is safe on null because the literal is the receiver, so the null test
        // after it is reached without an exception.
        if("".equals(in) || in == null)
            return INT_TS_STATUS_CODE_NOTSTART;
        else if(STR_TS_STATUS_CODE_NOTSTART.equals(in))
            return INT_TS_STATUS_CODE_NOTSTART;
        else if(STR_TS_STATUS_CODE_ACTIVE.equals(in))
            return INT_TS_STATUS_CODE_ACTIVE;
        else if(STR_TS_STATUS_CODE_APPROVED.equals(in))
            return INT_TS_STATUS_CODE_APPROVED;
        else if(STR_TS_STATUS_CODE_REVIEW.equals(in))
            return INT_TS_STATUS_CODE_REVIEW;
        else if(STR_TS_STATUS_CODE_REJECTED.equals(in))
            return INT_TS_STATUS_CODE_REJECTED;
        else if(STR_TS_STATUS_CODE_RMAPPROV.equals(in))
            return INT_TS_STATUS_CODE_RMAPPROV;
        else if(STR_TS_STATUS_CODE_PMAPPROV.equals(in))
            return INT_TS_STATUS_CODE_PMAPPROV;
        else
            return -1;

    }

    /**
     * Each comparison puts the constant first, so a null or unknown sType returns "" without
     * throwing. For example "RT_Equip" returns the LBL_EQUIP text.
     */
    public static String rsrcTypeToLabel(String sType){

        if(STR_RT_Labor.equals(sType))
            return ApplicationContext.getStringLiteral("LBL_LABOR");
        else if(STR_RT_Material.equals(sType))
            return ApplicationContext.getStringLiteral("LBL_MAT");
        else if(STR_RT_Equipment.equals(sType))
            return ApplicationContext.getStringLiteral("LBL_EQUIP");
        else
            return "";
    }

};
