/*
 * Menu action that opens a dialog for the current timesheet's notes and keeps its icon in step
 * with whether non-blank notes exist. The constructor registers it as a timesheet listener, so
 * open and refresh events query the data source to choose the filled or empty icon, and close
 * resets it to empty. The dialog receives this object as its TimesheetNotesStorageManager, so
 * saving and forced reloads come back through saveTimesheetNotes and forceLoadTimesheetNotes.
 * Submit, sort and activity events are ignored.
 */
package com.pelsavia.jpeg2k.gui.actions;

import com.pelsavia.jpeg2k.JPegMain;
import com.pelsavia.jpeg2k.controls.table.TimesheetDataSourceFactory;
import com.pelsavia.jpeg2k.event.TimesheetListener;
import com.pelsavia.jpeg2k.gui.TimesheetNotesPanel;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTaskSummary;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTimesheetDetail;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTimesheetNotes;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTimesheetPeriod;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTimesheetTask;
import com.pelsavia.jpeg2k.support.ApplicationContext;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.ImageIcon;

/**
 * Action to view/edit timesheet notes
 */
public class TimesheetNotesAction extends MenuAction
        implements TimesheetNotesStorageManager, TimesheetListener
{
    /**
     * TimesheetActions uses this constant as the map key for this action, so getAction(KEY)
     * returns the shared instance.
     */
    public static final String KEY = "view.notes";

    public TimesheetNotesAction()
    {
        super(ApplicationContext.getStringLiteral("MI_TSNOTES"));
        putValue(SHORT_DESCRIPTION,
                 ApplicationContext.getStringLiteral("TTIP_ACTION_TIMESHEET_NOTES"));

        m_imageYes = new ImageIcon(ApplicationContext.AppImages.Find("MEMOD"));
        m_imageNo = new ImageIcon(ApplicationContext.AppImages.Find("MEMO"));
        // The icon starts as empty until an open or refresh event checks the data source.
        setEmptyNoteIcon();

        // listen to timesheet events so the notes icon can be updated accordingly
        ApplicationContext.JPegApplet.addTimesheetListener(this);
    }

    public int getMnemonic()
    {
        return (int)ApplicationContext.getCharLiteral("MI_TSNOTES_MNEMONIC");
    }

    public void actionPerformed(ActionEvent e)
    {
        showTimesheetNotes();
    }

    private void showTimesheetNotes()
    {
        // Notes are fetched afresh each time the dialog is shown. This reads the current timesheet
        // detail without a null check; TimesheetActions disables this action in the closed state,
        // where there is no current detail.
        IDrTimesheetNotes note = TimesheetDataSourceFactory.getTimesheetDataSource()
            .getTimesheetNotes(ApplicationContext.getTimesheetData().getCurrentTimesheetDetail().getTsId());

        // Passing this as the storage manager lets the dialog call back into saveTimesheetNotes
        // and forceLoadTimesheetNotes.
        TimesheetNotesPanel tsnp = new TimesheetNotesPanel(
            JPegMain.parent, 
            this, 
            note, 
            ApplicationContext.getStringLiteral("LBL_TSNOTES_TITLE"), 
            true);

        tsnp.centerDialog();
        tsnp.showDialog();
    }

    public void forceLoadTimesheetNotes(TimesheetNotesPanel tsnp)
    {
        // reload the notes in high bandwidth mode, then restore the previous mode
        boolean useFullScale = ApplicationContext.highBandwidth;

        // The finally block puts the previous highBandwidth value back even if the reload throws,
        // so the forced setting lasts only for this one fetch; the old dialog is hidden before a
        // new one is built.
        try
        {
            ApplicationContext.highBandwidth = true;
            tsnp.setVisible(false);

            showTimesheetNotes();
        }
        finally
        {
            ApplicationContext.highBandwidth = useFullScale;
        }
    }

    public void saveTimesheetNotes(String notes)
    {
        // Null or whitespace-only text such as "   " only switches the icon to empty; nothing is
        // written to the data source in that case.
        if (notes == null || notes.trim().length() <= 0)
        {
            setEmptyNoteIcon();
        }
        else
        {

            // The save uses the tsId of the applet's current period, not the timesheet detail that
            // the notes were loaded from.
            IDrTimesheetPeriod currentTimesheetPeriod = ApplicationContext.JPegApplet.getCurrentTimesheetPeriod();

            try
            {
                TimesheetDataSourceFactory.getTimesheetDataSource()
                    .setTimesheetNotes(currentTimesheetPeriod.getTsId(),notes);
            }
            catch (Exception e)
            {
                // After HandleException returns, execution continues to the next step, so the icon
                // is still set to the filled one.
                ApplicationContext.HandleException(e);
            }
            
            setNotEmptyNoteIcon();
        }
    }

    public void activitiesAdded(List<IDrTimesheetTask> activities)
    {
    }

    public void activitiesRemoved(List<IDrTimesheetTask> activities)
    {
    }

    /**
     * Update the timesheet notes icon when a timesheet is closed.
     */
    public void timesheetClosed()
    {
        setEmptyNoteIcon();
    }

    /**
     * Update the timesheet notes icon when a timesheet is opened.
     */
    public void timesheetOpened(IDrTimesheetDetail details)
    {
        // A null detail is handled as if the timesheet had been closed.
        if (details == null)
        {
            setEmptyNoteIcon();
        }
        else
        {

            // Example: stored notes of "  \n" trim to length 0, so the empty icon is chosen, the
            // same as for missing notes.
            IDrTimesheetNotes notes = TimesheetDataSourceFactory.getTimesheetDataSource()
                .getTimesheetNotes(details.getTsId());
            // missing or blank notes show the empty icon
            if (notes == null || notes.getTsNotes() == null || notes.getTsNotes().trim().length() <= 0)
            {
                setEmptyNoteIcon();
            }
            else
            {
                setNotEmptyNoteIcon();
            }
        }
    }


    public void dataRefreshed()
    {
        // The refresh event carries no detail, so the current one is read from ApplicationContext
        // and then checked the same way as in timesheetOpened.
        IDrTimesheetDetail details = ApplicationContext.getTimesheetData().getCurrentTimesheetDetail();
        if (details == null)
        {
            setEmptyNoteIcon();
        }
        else
        {

            IDrTimesheetNotes notes = TimesheetDataSourceFactory.getTimesheetDataSource()
                .getTimesheetNotes(details.getTsId());
            // missing or blank notes show the empty icon
            if (notes == null || notes.getTsNotes() == null || notes.getTsNotes().trim().length() <= 0)
            {
                setEmptyNoteIcon();
            }
            else
            {
                setNotEmptyNoteIcon();
            }
        }
    }


    public void timesheetSubmitted()
    {
    }



    /**
     * Set the timesheet notes icon to show that there are no notes to view
     */
    private void setEmptyNoteIcon()
    {
        putValue(SMALL_ICON, m_imageNo);
    }



    /**
     * Set the timesheet notes icon to show that there are notes to view
     */
    private void setNotEmptyNoteIcon()
    {
        putValue(SMALL_ICON, m_imageYes);
    }


    /**
     * Shown when the stored notes are non-blank; m_imageNo is shown otherwise.
     */
    private ImageIcon m_imageYes;

    private ImageIcon m_imageNo;
    
	/* (non-Javadoc)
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
}
