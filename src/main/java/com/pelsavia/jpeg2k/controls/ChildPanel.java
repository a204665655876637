package com.pelsavia.jpeg2k.controls;

import com.pelsavia.jpeg2k.event.LogoutListener;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTaskSummary;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;

/**
 * Abstract class that defines the functionality for a panel and can be
 * added into a Childpanel container. This panel can handle defining,
 * displaying and usage of data objects.
 */
public abstract class ChildPanel extends JPanel implements LogoutListener
{
	/**
	 * Events to refresh the item in focus.
	 */
   public static final int EVENT_REFRESH_ITEM = 0x1;

   /**
    * Defines the method in which the form is disabled for editing.
    */
   public static final int EVENT_DISABLE_FORM = 0x2;

   /**
    * Defines the method to enable form fields.
   */
   public static final int EVENT_ENABLE_FORM = 0x3;

   /**
    * Defines the method to add an activity to the current timesheet
    */
   public static final int EVENT_ADD_ACTIVITY = 0x4;

   /**
    * Defines the method to remove an activity from the current timesheet.
    */
   public static final int EVENT_REM_ACTIVITY = 0x5;

   /**
    * Defines and event for an unknown activity addition to he timesheet.
    */
   public static final int EVENT_ADD_UNACTIVITY = 0x6;

   /**
    * Defines and kEvent for an overhead activity addition to the timesheet.
    */
   public static final int EVENT_ADD_OVACTIVITY = 0x7;

   /**
    * Defines an event for saving a timesheet into the database.
    */
   public static final int EVENT_SUBMIT_TIMESHEET = 0x8;

   /**
    * For opening and editing notes for a timesheet
    */
   public static final int EVENT_TIMESHEET_NOTES = 0x9;
   /**
    * Event for opening a timesheet in question
    */
   public static final int EVENT_OPEN_TIMESHEET = 0xa;

   /**
    * Specifies whether or not this panel has already built all of its widgets
    */
   public boolean m_bLayoutDone = false;

   /**
    * Pure refresh data widget so we can tell this child panel to refresh
    * it's data from the cached data.
    */
   public abstract void reloadData();
   
   /**
    * Does the layout for this class's widgets
    */
   public void layoutPanel()
   {
	   // This only delegates to doLayout. It does not set m_bLayoutDone.
	   doLayout();
   }
   

	   /**
		* Returns true if the panel can be left.
		*/
	public boolean canLeavePanel()
	{
		// ChildPanelContainer.setCurrentChildPanel keeps this panel and refuses the switch when
		// this returns false. Subclasses with unsaved form data override it.
		return true;
	}

	  /**
		* Returns true if the user can leave the current row and perform
		* another action.
		*/
   public boolean canLeaveCurrentRow()
   {
      // By default leaving the row is always permitted.
      return true;
   }

   /**
    * Blank method that can be implemented in a sub-class if it needs to respond
    * to modified dialog states. For example, if the current dialog form needed
    * to be disabled because an edit dialog popped up over top of it, or if
    * the edit dialog closed and this form needed to be put back into a state
    * of normalcy.
    *@param eventId Event type.
    *@param data Parameter to pass along for the event.
    */
   public void panelEvent(int eventId, Object data)
   {
   }

   /**
    * Gives the keyboard focus to the widget which expects it first.
    */
   public void grabFocus()
   {
       // Implemented in the sub-classes, empty default
   }

   /**
    * Deinitializes all listeners a child panel might be connected to, like selection listeners.
    * Should be called explicitly.
    */
   public void deInitializeListeners()
   {
	   //Implemented in subclasses
   }

   /**
    * Returns the panel's default component to give focus to when the user
    * jumps to the panel.
    */
   public abstract JComponent getJumpFocusComponent();

   /**
    * Sets the focus on the widget which expects it first.
    */
   public abstract void setInitialFocusToHeader();

   /**
    * Return the task table. Returns null, if the current child panel does not have an
    * associated task table.
    */
   public JTable getTaskTable()
   {
      // A null result means the panel has no task table, so callers must check for null.
      return null;
   }

   /**
    * Gets the current activity if one currently exist output null otherwise.
    *
    * @return the currently selected activity or null if one is not selected.
    */
    public abstract IDrTaskSummary getCurrentActivity();
   
}
