package com.pelsavia.jpeg2k.gui.actions;

import com.pelsavia.jpeg2k.event.TimesheetListener;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTaskSummary;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTimesheetDetail;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTimesheetTask;
import com.pelsavia.jpeg2k.support.ApplicationContext;
import com.pelsavia.jpeg2k.support.i18n.DictionaryManager;
import com.pelsavia.jpeg2k.support.i18n.DictionaryManagerException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Singleton. Container for all the action objects
 * used in the application.
 * Use the getAction method to obtain an action object.
 */
public class TimesheetActions implements TimesheetListener
{
    /**
     * Retrieve an action. This method will never return null, but
     * it might throw an {@link ActionNotFoundException} to
     * indicate that no such action exists.
     * 
     * @param actionKey the action map key to find
     * @return the action associated with the key
     * @exception ActionNotFoundException if the key does not map to a known
     *                action
     */
    public MenuAction getAction(String actionKey) throws ActionNotFoundException
    {
        // Keys are the exact strings registered in intitializeActions; a key that was never
        // registered, including null, gives null here, and that null becomes the exception below.
        MenuAction action = m_actionMap.get(actionKey);

        // Do a sanity check -- the key should always map to an action
        // object.
        if (action == null)
        {
            throw new ActionNotFoundException(actionKey);
        }

        return action;
    }
    
    /**
     * Gets an action without throwing exceptions for invalid keys. 
     * Instead logs an error message and returns null. 
     * 
     * @param actionKey the action map key to find
     * @return the action associated with the key, or null if not found
     */
    public MenuAction safeGetAction(String actionKey) {
    	// Stays null when the key is unknown; the failure is reported only as a debug message, so
    	// callers must check for null.
    	MenuAction action = null;
    	try {
    		action = getAction(actionKey);
    	} catch (ActionNotFoundException anfe){
    		ApplicationContext.showDebugMessage(anfe.toString());
    	}
    	return action;
    }

    /**
     * Constructor.
     */
    private TimesheetActions()
    {
        // initialize member variables
        intitializeActions();
    }
    
    /**
     * This method returns all the custom actions.
     * @return list of custom actions. This call never returns null.
     */
    public List<CustomAction> getCustomActionData(){
    	// Returns the field itself, not a copy. It is never null, but it is empty when custom.dict
    	// cannot be opened or defines no buttons.
    	return m_customActions;
    }

    /**
     * Method to set initial status of the actions.  Method should
     * be called right after timesheet actions are initialized
     */
    public void setInitialStatus()
    {
        // A null detail means no timesheet is open.
        IDrTimesheetDetail currentTimesheetDetail = 
            ApplicationContext.getTimesheetData().getCurrentTimesheetDetail();
        
        // An approval level of -1, or a status of TS_Active or TS_Reject, gives the editable state
        // and any other status gives the frozen one. timesheetOpened uses the same test, so both
        // must change together.
        if (currentTimesheetDetail == null)
        {
            setStateTimesheetClosedActions();
        }
        else if ((ApplicationContext.JPegApplet.getAppPrefer().getTsApprovalLevel() == -1)
                 || currentTimesheetDetail.getStatusCode().equals("TS_Active")
                 || currentTimesheetDetail.getStatusCode().equals("TS_Reject"))
        {
            setStateTimesheetOpenActions();
        }
        else
        {
            setStateTimesheetFrozenActions();
        }
        syncCustomActionState();
    }


    /**
     * Get singleton instance of the TimesheetActions.
     * 
     * @return TimesheetActions
     */
    public static TimesheetActions getInstance()
    {
        // Created lazily on the first call. The constructor builds every action and reads
        // custom.dict, so the first call does all of that work.
        if (s_instance == null)
        {
            s_instance = new TimesheetActions();
        }
        // check if the timesheet broadcaster is still the same
        // as the one this listener is registered with
        if (s_timesheetBroadcaster != ApplicationContext.JPegApplet)
        {
            // Compared by reference, so the singleton is re-registered whenever the applet object
            // has changed. Recording the applet means the listener is added only once per applet.
            ApplicationContext.JPegApplet.addTimesheetListener(s_instance);
            s_timesheetBroadcaster = ApplicationContext.JPegApplet;
        }
        return s_instance;
    }

    /**
     * Clear TimesheetActions instance
     */
    public static void clearInstance()
    {
        // The next getInstance call builds a new instance with new action objects.
        // s_timesheetBroadcaster is reset here so that the next instance is registered.
        if (s_instance != null && s_timesheetBroadcaster != null
            && s_timesheetBroadcaster == ApplicationContext.JPegApplet)
        {
            ApplicationContext.JPegApplet.removeTimesheetListener(s_instance);
        }
        s_instance = null;
        s_timesheetBroadcaster = null;
    }


    // [BEGIN IMPLEMENTATION OF TimesheetListener]

    /**
     * @see com.pelsavia.jpeg2k.event.TimesheetListener#timesheetOpened(IDrTimesheetDetail)
     */
    public void timesheetOpened(IDrTimesheetDetail detail)
    {
        // Same editable test as setInitialStatus. Here the detail comes from the event rather than
        // from the timesheet data.
        if ((ApplicationContext.JPegApplet.getAppPrefer().getTsApprovalLevel() == -1)
            || detail.getStatusCode().equals("TS_Active") 
            || detail.getStatusCode().equals("TS_Reject"))
        {
            setStateTimesheetOpenActions();
        }
        else
        {
            setStateTimesheetFrozenActions();
        }
        // Custom action enablement is recomputed from their conditions after the built-in
        // actions have been set.
        syncCustomActionState();
    }


    /**
     * @see com.pelsavia.jpeg2k.event.TimesheetListener#timesheetClosed()
     */
    public void timesheetClosed()
    {
        // Built-in actions are set first, then custom actions are re-evaluated.
        setStateTimesheetClosedActions();
        syncCustomActionState();
    }


    /**
     * @see com.pelsavia.jpeg2k.event.TimesheetListener#timesheetSubmitted()
     */
    public void timesheetSubmitted()
    {
        // When it is submitted, this event will fire
        setStateTimesheetFrozenActions();
        syncCustomActionState();
    }

    /**
     * @see com.pelsavia.jpeg2k.event.TimesheetListener#activitiesAdded(List)
     */
    public void activitiesAdded(List<IDrTimesheetTask> activities) {}

    /**
     * @see com.pelsavia.jpeg2k.event.TimesheetListener#activitiesRemoved(List)
     */
    public void activitiesRemoved(List<IDrTimesheetTask> activities) {}

	/**
	 * @see com.pelsavia.jpeg2k.event.TimesheetListener#dataRefreshed()
	 */
	public void dataRefreshed()
	{
		// A refresh may bring a new status of the open timesheet.
		setInitialStatus();
	}
	
    /**
    * @see com.pelsavia.jpeg2k.event.TimesheetListener#activityUpdated(IDrTaskSummary)
    */
    public void activityUpdated(IDrTaskSummary taskSummary)
    {
    	//not use
    }

    /**
    * @see com.pelsavia.jpeg2k.event.TimesheetListener#timesheetSorted(int, boolean)
    */
    public void timesheetSorted(int column,boolean ascending)
    {
    	//not use
    }
	// [END IMPLEMENTATION OF TimesheetListener]

    /**
     * Instantiate all actions.
     */
    private void intitializeActions()
    {
        // Each action is created once and stored both in its field and in m_actionMap. The state
        // methods use the fields and getAction uses the map, so a new action needs both.
        m_addActivityAction = new AddActivityAction();
        m_actionMap.put("timesheet.add.activity", m_addActivityAction);

        m_addOverheadActivityAction = new AddOverheadActivityAction();
        m_actionMap.put("timesheet.add.overhead", m_addOverheadActivityAction);

        m_closeTimesheetAction = new CloseTimesheetAction();
        m_actionMap.put("file.close", m_closeTimesheetAction);

        m_openTimesheetAction = new OpenTimesheetAction();
        m_actionMap.put("file.open", m_openTimesheetAction);

        m_editCopyAction = new EditCopyAction();
        m_actionMap.put("edit.copy", m_editCopyAction);

        m_editCutAction = new EditCutAction();
        m_actionMap.put("edit.cut", m_editCutAction);

        m_editPasteAction = new EditPasteAction();
        m_actionMap.put("edit.paste", m_editPasteAction);

        m_exitAction = new ExitAction();
        m_actionMap.put("file.exit", m_exitAction);

        m_helpAboutAction = new HelpAboutAction();
        m_actionMap.put("help.about", m_helpAboutAction);

        m_helpContentsAction = new HelpContentsAction();
        m_actionMap.put("help.contents", m_helpContentsAction);

        m_helpContextAction = new HelpContextAction();
        m_actionMap.put("help.context", m_helpContextAction);

        m_assignNewAction = new AssignNewAction();
        m_actionMap.put("timesheet.assign", m_assignNewAction);

        m_submitTimesheetAction = new SubmitTimesheetAction();
        m_actionMap.put("timesheet.submit", m_submitTimesheetAction);

        m_loginAction = new LoginAction();
        m_actionMap.put("file.login", m_loginAction);

        m_subordinateLoginAction = new SubordinateLoginAction();
        m_actionMap.put("file.subordinate.login", m_subordinateLoginAction);

        m_printTimesheetAction = new PrintTimesheetAction();
        m_actionMap.put("file.print.timesheet", m_printTimesheetAction);

        m_printActivitiesAction = new PrintActivitiesAction();
        m_actionMap.put("file.print.activities", m_printActivitiesAction);

        m_projectsAction = new ProjectsAction();
        m_actionMap.put("view.projects", m_projectsAction);

        m_refreshAction = new RefreshAction();
        m_actionMap.put("view.refresh", m_refreshAction);

        m_removeActivityAction = new RemoveActivityAction();
        m_actionMap.put("remove.activity", m_removeActivityAction);

        m_timesheetNotesAction = new TimesheetNotesAction();
        // This key comes from the action's own KEY constant, so the class and the map cannot
        // disagree.
        m_actionMap.put(TimesheetNotesAction.KEY, m_timesheetNotesAction);

        m_userPrefsAction = new UserPrefsAction();
        m_actionMap.put(UserPrefsAction.KEY, m_userPrefsAction);
        
        m_showTimesheets = new ShowTimesheetAction();
        m_actionMap.put("view.timesheet", m_showTimesheets);
        
        m_showActivities = new ShowActivities();
        m_actionMap.put("view.activities", m_showActivities);
        
        m_customizeTimesheetColumns = new TimesheetColumnsAction();
        m_actionMap.put(TimesheetColumnsAction.KEY, m_customizeTimesheetColumns);

        m_customizeActivitiesColumns = new ActivitiesColumnsAction();
        m_actionMap.put("customize.activities.columns", m_customizeActivitiesColumns);

        m_customizeStepsColumns = new StepsColumnsAction();
        m_actionMap.put("customize.steps.columns", m_customizeStepsColumns);

        m_toggleActivitiesDetails = new ActivityDetailsAction();
        m_actionMap.put("show.details",m_toggleActivitiesDetails);
        
        m_activityFilterAll = new ActivityFilterAllAction();
        m_actionMap.put("activity.filter.all",m_activityFilterAll);
                
        m_activityFilterCompleted = new ActivityFilterCompletedAction();
		m_actionMap.put("activity.filter.completed",m_activityFilterCompleted);
        
        m_activityFilterInProgress = new ActivityFilterInProgressAction();
        m_actionMap.put("activity.filter.inprogess",m_activityFilterInProgress);
        
        m_activityFilterMilestone = new ActivityFilterMilestoneAction();
        m_actionMap.put("activity.filter.milestone",m_activityFilterMilestone);
        
        m_activityFilterReview = new ActivityFilterReviewAction();
        m_actionMap.put("activity.filter.review",m_activityFilterReview);
        
        // Custom buttons are loaded last, after all built-in actions exist.
        populateCustomData();
    }
    
    /**
     * Look up all the key values in custom dict and create custom map objects.
     */
    private void populateCustomData(){
    	// If the dictionary cannot be opened, m_customActions stays empty and the failure is shown
    	// only as a debug message.
    	DictionaryManager dm = new DictionaryManager();
    	try {
    		dm.OpenDictionary("custom.dict");
    	} catch (DictionaryManagerException ex){
    		ApplicationContext.showDebugMessage("Dictionary Manager Exception: "
            + ex.getLocalizedMessage());
    		return;
    	}
    	
    	// Buttons are read from 1 upward until the first missing or empty name. For example, with
    	// CustomButton1Text and CustomButton2Text defined and CustomButton3Text absent, two
    	// actions are created and any CustomButton4 entries are ignored.
    	for(int i = 1; true; i++){
    		// Try to get the appropriate fields
    		String name = dm.Translate("CustomButton" + i + "Text");
    		// The URL is not checked; whatever Translate returns is passed on as is.
    		String url = dm.Translate("CustomButton" + i + "URL");
    		if (name == null || name.equals("")){
    			return;
    		}
    		
    		CustomAction.SimpleCustomActionData data = 
    			new CustomAction.SimpleCustomActionData(name,url);
    		
    		m_customActions.add(new CustomAction(data));
    	}

    }

    /**
     * Sets all actions appropriate to the closed timesheet state.
     */
    protected void setStateTimesheetClosedActions()
    {
        // Disable timesheet specific actions
        m_addActivityAction.setEnabled(false);
        m_addOverheadActivityAction.setEnabled(false);
        // Closed state: only actions that do not need an open timesheet stay enabled, such as
        // open, login, exit, help and preferences.
        m_closeTimesheetAction.setEnabled(false);
        m_openTimesheetAction.setEnabled(true);

        m_exitAction.setEnabled(true);

        m_helpAboutAction.setEnabled(true);
        m_helpContentsAction.setEnabled(true);

        m_assignNewAction.setEnabled(true);
        m_submitTimesheetAction.setEnabled(false);
        m_loginAction.setEnabled(true);
        m_subordinateLoginAction.setEnabled(true);
        m_printTimesheetAction.setEnabled(false);
        m_projectsAction.setEnabled(true);
        m_refreshAction.setEnabled(true);
        m_removeActivityAction.setEnabled(false);
        m_timesheetNotesAction.setEnabled(false);
        m_userPrefsAction.setEnabled(true);
        m_showTimesheets.setEnabled(true);
    }

    /**
     * A custom action is enabled only when every non-null condition is runnable, and an action
     * with no conditions is enabled. Null conditions are skipped rather than disabling the action.
     * The &= does not short-circuit, so isRunnable is called on every condition even after one
     * returns false.
     */
    private void syncCustomActionState(){
    	Iterator i = m_customActions.iterator();
    	while (i.hasNext()){
    		CustomAction a = (CustomAction)i.next();
    		
    		boolean isEnabled = true;
    		
    		Iterator j = a.getConditions().iterator();
    		while (j.hasNext()){
    			CustomAction.CustomActionCondition c = (CustomAction.CustomActionCondition) j.next();
    			// Just in case
    			if (c == null) continue;
    			isEnabled &= c.isRunnable();
    		}
    		
    		a.setEnabled(isEnabled);
    	}
    }

    /**
     * Set all actions appropriate to the open timesheet state.
     */
    protected void setStateTimesheetOpenActions()
    {
        // Enable timesheet specific actions
        m_addActivityAction.setEnabled(true);
        m_addOverheadActivityAction.setEnabled(true);
        m_closeTimesheetAction.setEnabled(true);
        m_openTimesheetAction.setEnabled(true);

        m_exitAction.setEnabled(true);

        m_helpAboutAction.setEnabled(true);
        m_helpContentsAction.setEnabled(true);

        m_assignNewAction.setEnabled(true);
        // Submit is offered only when automatic submission is off.
        m_submitTimesheetAction.setEnabled(!ApplicationContext.isAutoSubmit());
        m_loginAction.setEnabled(true);
        m_printTimesheetAction.setEnabled(true);
        m_projectsAction.setEnabled(true);
        m_refreshAction.setEnabled(true);
        m_removeActivityAction.setEnabled(true);
        m_timesheetNotesAction.setEnabled(true);
        m_userPrefsAction.setEnabled(true);
        m_showTimesheets.setEnabled(true);
    }


    /**
     * Set all actions appropriate to the frozen timesheet state.
     */
    protected void setStateTimesheetFrozenActions()
    {
        // Enable appropriate timesheet actions
        m_addActivityAction.setEnabled(false);
        m_addOverheadActivityAction.setEnabled(false);
        m_closeTimesheetAction.setEnabled(true);
        m_openTimesheetAction.setEnabled(true);

        m_exitAction.setEnabled(true);

        m_helpAboutAction.setEnabled(true);
        m_helpContentsAction.setEnabled(true);

        m_assignNewAction.setEnabled(true);
        // Frozen state: adding, removing and submitting are off, while close, print and notes stay
        // available.
        m_submitTimesheetAction.setEnabled(false);
        m_loginAction.setEnabled(true);
        m_printTimesheetAction.setEnabled(true);
        m_projectsAction.setEnabled(true);
        m_refreshAction.setEnabled(true);
        m_removeActivityAction.setEnabled(false);
        m_timesheetNotesAction.setEnabled(true);
        m_userPrefsAction.setEnabled(true);
    }

    /**
     * 
     * @see java.lang.Object#finalize()
     */
    protected void finalize() throws Throwable
    {
        super.finalize();
        // Undoes the registration made in getInstance. This runs only if the instance is
        // finalized.
        ApplicationContext.JPegApplet.removeTimesheetListener(this);
    }


    /** Singleton instance object */
    private static TimesheetActions s_instance = null;

    /** Timesheet Broadcaster object */
    private static Object s_timesheetBroadcaster = null;

    /** Hash map of all actions used in the application */
    Map<String, MenuAction> m_actionMap = new HashMap<>();

    /** Add Activity action */
    MenuAction m_addActivityAction = null;

    /** Add Overhead Activity action */
    MenuAction m_addOverheadActivityAction = null;

    /** Close Timesheet action */
    MenuAction m_closeTimesheetAction = null;

    /** Open Timesheet action */
    MenuAction m_openTimesheetAction = null;

    /** Edit Copy action */
    MenuAction m_editCopyAction = null;

    /** Edit Cut action */
    MenuAction m_editCutAction = null;

    /** Edit Paste action */
    MenuAction m_editPasteAction = null;

    /** Exit action */
    MenuAction m_exitAction = null;

    /** Help About action */
    MenuAction m_helpAboutAction = null;

    /** Help Contents action */
    MenuAction m_helpContentsAction = null;

    /** Help Context action */
    MenuAction m_helpContextAction = null;

    /** Assign New action */
    MenuAction m_assignNewAction = null;

    /** Submit Timesheet action */
    MenuAction m_submitTimesheetAction = null;

    /** Login action */
    MenuAction m_loginAction = null;

    /** Subordinate Login action */
    MenuAction m_subordinateLoginAction = null;

    /** Print Timesheet action */
    MenuAction m_printTimesheetAction = null;

    /** Print Activities action */
    MenuAction m_printActivitiesAction = null;

    /** Projects action */
    MenuAction m_projectsAction = null;

    /** Refresh action */
    MenuAction m_refreshAction = null;

    /** Remove Activity action */
    MenuAction m_removeActivityAction = null;

    /** Timesheet Notes action */
    MenuAction m_timesheetNotesAction = null;

    /** User Preference action */
    MenuAction m_userPrefsAction = null;

    /** Show Timesheets action */
    MenuAction m_showTimesheets = null;
    /** Show Activities action */
    MenuAction m_showActivities = null;

    /** Customize Timesheet Columns action. */
    MenuAction m_customizeTimesheetColumns = null;

    /** Customize Activities Columns action. */
    MenuAction m_customizeActivitiesColumns = null;

    /** Customize Steps Columns action. */
    MenuAction m_customizeStepsColumns = null;
    //Toggles activity table details on and off
    MenuAction m_toggleActivitiesDetails = null;

    // Toggles activity filters
    MenuAction m_activityFilterAll = null;
    MenuAction m_activityFilterInProgress = null;
    MenuAction m_activityFilterReview = null;
    MenuAction m_activityFilterCompleted = null;
    MenuAction m_activityFilterMilestone = null;
    
    //Custom Actions data
    List<CustomAction> m_customActions = new ArrayList<>();
}
