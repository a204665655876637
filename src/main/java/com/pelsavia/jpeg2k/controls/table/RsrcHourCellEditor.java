package com.pelsavia.jpeg2k.controls.table;

import com.pelsavia.jpeg2k.gui.TableMouseHandlerUtil;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTaskSummary;
import com.pelsavia.jpeg2k.logic.ApplicationPreferences;
import com.pelsavia.jpeg2k.support.ApplicationContext;
import com.pelsavia.jpeg2k.support.ERDate;
import com.pelsavia.jpeg2k.support.JPegUtil;

import java.awt.Component;
import java.util.Date;

import javax.swing.DefaultCellEditor;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Editor used for editing the individual the Actual Hours cells in the
 * Timesheet table.
 * <p>
 */
public class RsrcHourCellEditor extends DefaultCellEditor
    implements ConfirmationEngine
{
    ///////////////////////
    // Instance Data
    ///////////////////////

    JTable m_table;

    /**
     * The update engine.
     */
    RsrcHourUpdateEngine m_rsrcHourUpdateEngine;

    /**
     * The currently edited RsrcHourTaskInfo object
     */
    RsrcHourTaskInfo m_rsrcHourTaskInfo;

    /**
     * JTable row release context
     */
    int m_rowIndex;

    /**
     * JTable column release context
     */
    int m_columnIndex;


    ///////////////////////
    // Constructors
    ///////////////////////

    /**
     * Constructor
     */
    public RsrcHourCellEditor()
    {
        super(new JTextField());

        m_rsrcHourUpdateEngine = new RsrcHourUpdateEngine(this);
    }

    /**
     * Implementation of TableCellEditor
     */
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
                                                 int row, int column)
    {
        m_rsrcHourTaskInfo = (RsrcHourTaskInfo)value;

        IDrTaskSummary ts = m_rsrcHourTaskInfo.getTaskSummary();
        boolean canEditIncompleteTaskHrs = ApplicationContext.JPegApplet.getAppPrefer().getCompleteTaskHrsFlag();
        boolean canEditIncompleteAssgnHrs = ApplicationContext.JPegApplet.getAppPrefer().getLogHoursCompletedAsgnFlag();
       
        //Check task status and the privileges.
        if ((!canEditIncompleteTaskHrs) &&
           !m_rsrcHourTaskInfo.isOverheadTask() && 
           m_rsrcHourTaskInfo.getTaskSummary().getStatusCode().equals("TK_Complete"))
        {           
              ApplicationContext.JPegApplet.fireSelectionChanged(m_rsrcHourTaskInfo.getTaskSummary());
              ApplicationContext.showMessage(ApplicationContext.getStringLiteral("MSG_NOT_COMPLETED"));
              return null;                
        }
        if ((!canEditIncompleteAssgnHrs) &&
            !m_rsrcHourTaskInfo.isOverheadTask() && 
            (ts.getTaskRsrcComplete()|| ts.getTaskRsrcMarkedComplete()))
        {
                ApplicationContext.JPegApplet.fireSelectionChanged(m_rsrcHourTaskInfo.getTaskSummary());
                ApplicationContext.showMessage(ApplicationContext.getStringLiteral("MSG_NOT_ASGN_COMPLETED"));
                return null;
        }        

        this.m_columnIndex = column;
        this.m_rowIndex = row;
        this.m_table = table;
        this.m_rsrcHourUpdateEngine.setTable(table);

        JTextField textField = (JTextField)getComponent();

        // Now check if this editor allowed true updates or read-only updates
        ERDate day = JPegUtil.getERDateForColumn(m_rsrcHourTaskInfo.getTimesheetDetail().getStart(), m_columnIndex);
        Date date = day.getTime();
        try
        {
            m_rsrcHourUpdateEngine.validateEditPrivileges(m_rsrcHourTaskInfo, date);
        }
        catch (RsrcHourUpdateEngine.UpdateException uXcp)
        {
            // Cancel out of edit mode and show the error message
            cancelCellEditing();
            showErrorMessage(uXcp.getMessage());
            return null;
        }

        if (m_rsrcHourTaskInfo.getRsrcHourDetail() != null)
        {
            // Initialize the textfield with the value from the model.
            textField.setText(JPegUtil.calcCellValue(m_rsrcHourTaskInfo.getRsrcHourDetail()));
        }
        else
        {
            textField.setText("");
        }

        textField.selectAll();

        if (ApplicationPreferences.s_displayToolTips)
        {
            String columnName = m_table.getColumnName(m_columnIndex);
            String activityID =
                m_rsrcHourTaskInfo.getTaskSummary().getTaskName();
            boolean isEditable = m_table.isCellEditable(m_rowIndex, m_columnIndex);

            String cellTip = TimesheetCellRenderer.createTooltipText
                                (columnName, activityID, isEditable);

            textField.setToolTipText(cellTip);
        }
        else
        {
            textField.setToolTipText(null);
        }

        return textField;
    }

    /**
     * Reselects the edited cell after editing has stopped.
     */
    protected void fireEditingStopped()
    {
        super.fireEditingStopped();
        //  A very hacky way of doing this
        this.m_table.changeSelection(m_rowIndex, m_columnIndex, false, false);
    }

    /**
     * Implementation of TableCellEditor
     */
    public boolean stopCellEditing()
    {
        JTextField textField = (JTextField)getComponent();
        String value = textField.getText();

        IDrTaskSummary ts = null;

        // Validate the value
        try
        {
            ts = m_rsrcHourUpdateEngine.updateRsrcHourValue(value,
                                                            m_rsrcHourTaskInfo,
                                                            m_columnIndex);
        }
        catch (RsrcHourUpdateEngine.UpdateException uXcp)
        {
            ApplicationContext.showDebugMessage(uXcp.getMessage());
            // ********************************************************
            //  Validation error.

            //  Display an error dialog.
            showErrorMessage(uXcp.getMessage());
            //  Don't close editor if this is a severe error

            if (uXcp.getStatusCode() == 1)
            {
                return false;
            }
            else
            {
                // 1st: Re-grab focus
                textField.selectAll();
                textField.requestFocusInWindow();

                // 2nd: Change table selection
                this.m_table.changeSelection(m_rowIndex, m_columnIndex, false, false); //Should be done anyways...

                // 3rd: forcibly cancel out of edit mode.
                return TableMouseHandlerUtil.forceCancelCellEditing();        // This call does the trick
            }
        }

        // ********************************************************
        //  Arrive here if Input validation complete.
        boolean result = super.stopCellEditing();

        // Notify the application that the model has changed
        notifyTaskSummaryChanged(ts);

        if ( result )
        {
            // A very hacky way of doing this
            this.m_table.changeSelection(m_rowIndex, m_columnIndex, false, false);
        }
        return result;
    }

    /**
     * Notifies application of change in model.  The model should now need to be saved.
     */
    private void notifyTaskSummaryChanged(IDrTaskSummary taskSummary)
    {
        if (taskSummary == null)
        {
            return;
        }

        ApplicationContext.JPegApplet.fireActivityUpdated(taskSummary);
    }

    /**
     * Displays an error message dialog.
     */
    private void showErrorMessage(String message)
    {
        ApplicationContext.showMessage(message);
    }

    // *************** ConfirmationEngine ****************

    public boolean getConfirmation(String question)
    {
        boolean execute = true;
        int response;
        String title = ApplicationContext.getStringLiteral("LBL_NOT_START_ACT");
        response = JOptionPane.showConfirmDialog(ApplicationContext.JPegApplet,
                                                 JPegUtil.breakLines(question),
                                                 title,
                                                 JOptionPane.YES_NO_OPTION);
        this.m_table.requestFocusInWindow();
        if (response != JOptionPane.YES_OPTION)
        {
            execute = false;
        }

        return execute;

    }

    public boolean validateText(String text)
    {
        boolean success = false;
        try
        {
            JPegUtil.parseRsrcHourCell(text);
            success = true;
        }
        catch (NumberFormatException nfe)
        {
            success = false;
        }
        return success;
    }
}
