/*
 * Edits a date in a table cell through a text field for typing and a button that opens a date
 * chooser through ApplicationContext.getNewDateTime. Typed text is parsed strictly in the user's
 * preferred date format, and dates before 1/1/1800 are rejected. When parsing fails, the field is
 * reset to the last date given to setDate. The listeners cast the cell editor to
 * StepTableCellEditor and use its value-saved flag to decide whether a focus loss should stop
 * editing. m_ignoreEvent turns that handling off while the dialog or an error message is open. A
 * chosen date that differs from the old one goes to the DateSetter, and then editing stops and
 * focus returns to the parent.
 */
package com.pelsavia.jpeg2k.gui;

import com.pelsavia.jpeg2k.logic.ApplicationPreferences;
import com.pelsavia.jpeg2k.support.ApplicationContext;
import com.pelsavia.jpeg2k.support.ERDate;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.table.TableCellEditor;

/**
 * The DateEditorPanel provides the UI to handle Date cell editing. It consists of a
 * JTextField and a JButton.
 * <p/>
 * The button launches the date dialog. The user has the ability to change the value
 * by pressing the button or typing a new value in the textfield.
 */

public class DateEditorPanel extends JPanel
{
    /**
     * serialVersionUID of the class which identifies this Java serializable class.
     * 
     */
    private static final long      serialVersionUID = 6989159122047952102L;

    /**
     * TextField where the Date is displayed and can be edited.
     */
    private JTextField             m_textField       = new JTextField();

    /**
     * Date select button pushed to call the date picker.
     */
    private JButton                m_button          = new JButton(
                                                             createDatePopopupAction());

    /**
     * Gets the date after a dialog choice changes it; when null, no one is told.
     */
    private DateSetter             m_setter;
    /**
     * Last date set through setDate; the text field goes back to it when typed text is rejected.
     */
    private Date m_date;
    private TableCellEditor        m_cellEditor;
    /**
     * True while the date dialog or an error message is open, so focus changes in that time
     * neither stop editing nor move focus.
     */
    private boolean                m_ignoreEvent;

    /**
     * Lower bound for accepted dates; getDateValueFromTextField rejects anything before this
     * instant.
     */
    private static final Calendar  CAL1800          = Calendar
                                                            .getInstance();

    static
    {
        // The fixed string matches the pattern, so the catch is not expected to run.
        try
        {
            CAL1800.setTime(new SimpleDateFormat("MM/dd/yyyy").parse("1/1/1800"));
        }
        catch (ParseException e)
        {
            ApplicationContext.showDebugMessage("Can't Get Here");
            e.printStackTrace();
        }
    }

    /**
     * Selecting all the text means the next keystroke replaces the whole date.
     */
    public void setFocusOnTextField()
    {
        m_textField.requestFocus();
        m_textField.selectAll();
        m_textField.repaint();
        m_button.repaint();
    }

    /**
     * Creates a new DateEditorPanel.
     * 
     * @param setter Receives the date chosen in the date dialog.
     * @param cellEditor Cell editor that owns this panel.
     */
    public DateEditorPanel(DateSetter setter,
            TableCellEditor cellEditor)
    {
        // this() builds the layout and listeners first; they read m_cellEditor only when events
        // arrive, so setting it afterwards is enough.
        this();
        this.m_cellEditor = cellEditor;
        this.m_setter = setter;
        m_textField.setHorizontalAlignment(JTextField.RIGHT);
        m_textField.setFont(UIManager.getFont("Table.font"));

        m_button.getAccessibleContext().setAccessibleName(
                ApplicationContext.getStringLiteral("ACCNAME_SELECT_DATE")); 

        m_textField.getAccessibleContext().setAccessibleName(
                ApplicationContext.getStringLiteral("ACCNAME_SELECT_DATE"));

        m_button.setBorder(BorderFactory.createCompoundBorder(BorderFactory
                .createEtchedBorder(EtchedBorder.RAISED), BorderFactory
                .createEmptyBorder(2, 4, 2, 4)));

        
        // Add the Ctrl+F2 Key to Launch and POP UP the Date select dialog
        this.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, InputEvent.CTRL_MASK),"launchDate");
        // WHEN_IN_FOCUSED_WINDOW makes Ctrl+F2 work anywhere in the window, not only in the text
        // field.
        this.getActionMap().put("launchDate", new LaunchDateControlKeyboardAction());

        // Ctrl+Delete clears the date and ends the edit.
        this.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, InputEvent.CTRL_MASK),"deleteDate");
        this.getActionMap().put("deleteDate", new DeleteDateKeyboardAction());

    }

    public DateEditorPanel()
    {
        setLayout(new BorderLayout());
        m_textField.setEditable(true);
        add(m_textField, BorderLayout.CENTER);
        add(m_button, BorderLayout.EAST);
        // A button that can't take focus lets a click open the dialog without pulling focus out of
        // the text field.
        m_button.setFocusable(false);

        m_textField.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent e)
            {
                // Every key press marks the value unsaved, so the next focus loss commits the text
                // through stopCellEditing.
                StepTableCellEditor cell = (StepTableCellEditor) m_cellEditor;
                cell.setValueSaved(false);
                //Look for ESC
                if (e.getKeyChar() == (char) 27)
                {
                    ((StepTableCellEditor) (cell)).cancelCellEditing();
                    // After Esc cancels, the value is marked saved so the focus loss that follows
                    // does not commit the discarded text.
                    cell.setValueSaved(true);
                }
            }
        });
        m_textField.addFocusListener(new FocusListener()
        {

            // Parent captured when focus arrives and cleared when focus leaves, so each focus loss
            // uses the parent from its own focus gain.
            private Container table;

            public void focusGained(FocusEvent e)
            {
                table = DateEditorPanel.this.getParent();
            }

            public void focusLost(FocusEvent e)
            {
                if (m_ignoreEvent)
                    return;

                // Skips stopping the edit when the value was already handled, for example after
                // Esc.
                if (!((StepTableCellEditor) m_cellEditor).getValueSaved())
                {
                    m_cellEditor.stopCellEditing();
                }
                // When editing has ended, focus goes back to the table so keyboard navigation goes
                // on there; the cast assumes the parent is a JTable.
                if (table != null && !(((JTable) table).isEditing()))
                {
                    table.requestFocus();
                }
                table = null;

            }
        });
        // Sends any focus the button gets back to the text field; the value-saved flag is raised
        // only during that call and left false after it.
        FocusListener tmp = new FocusListener()
        {

            public void focusGained(FocusEvent e)
            {
                if (m_ignoreEvent)
                    return;
                ((StepTableCellEditor) m_cellEditor).setValueSaved(true);
                DateEditorPanel.this.setFocusOnTextField();
                ((StepTableCellEditor) m_cellEditor).setValueSaved(false);
            }

            public void focusLost(FocusEvent e)
            {
                // No-op
            }
        };
        m_button.addFocusListener(tmp);
    }

    private AbstractAction createDatePopopupAction()
    {
        return new DateSelectAction();
    }

    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        m_textField.setEnabled(enabled);
        m_button.setEnabled(enabled);
    }

    public void setEditable(boolean b)
    {
        m_textField.setEditable(b);
    }

    /**
     * Blank text gives null. On a parse error or a too-early date, the field is reset to m_date
     * first and a CellDataFormatException with a message key is thrown; with format MM/dd/yyyy,
     * "13/01/2020" fails and gives MSG_INVALID_VALUE.
     */
    public Date getDate() throws CellDataFormatException
    {
        try
        {
            return getDateValueFromTextField(m_textField);
        }
        catch (ParseException e)
        {
            syncUI(m_date);
            throw new CellDataFormatException()
            {

                /**
                 * The serial version.
                 */
                private static final long serialVersionUID = 2665848070319000771L;

                public String getMessageKey()
                {
                    return "MSG_INVALID_VALUE";
                }

                public String[] getMessageParameters()
                {
                    return new String[] {};
                }
            };
        }
        catch (CellDataFormatException e)
        {
            syncUI(m_date);
            throw e;
        }
    }

    /**
     * Updates the stored date and the shown text but does not notify the DateSetter; saveDate does
     * that.
     */
    public void setDate(Date date)
    {
        m_date = date;
        syncUI(m_date);
    }

    public void setFont(Font font)
    {
        super.setFont(font);
        if (m_textField != null)
            m_textField.setFont(font);
    }

    private Date getDateValueFromTextField(final JTextField textField)
            throws ParseException, CellDataFormatException
    {
        // Trimming makes whitespace-only input count as empty, so it returns null.
        String dateStr = textField.getText().trim();
        if (dateStr != null && dateStr.length() != 0)
        {
            // The format is read on each call, so a changed preference takes effect at the next
            // parse.
            DateFormat df = new SimpleDateFormat(ApplicationPreferences
                    .getUserDateFormat());
            // Strict parsing rejects out-of-range fields instead of rolling them over.
            df.setLenient(false);
            Date d = df.parse(dateStr);
            // Validate Minimum Date
            Calendar cal = Calendar.getInstance();
            cal.setTime(d);
            // For example, 12/31/1799 comes before CAL1800 and gives MSG_ERR_DATE_TO_EARLY.
            if (cal.before(CAL1800))
                throw new CellDataFormatException()
                {

                    public String getMessageKey()
                    {
                        return "MSG_ERR_DATE_TO_EARLY";
                    }

                    public String[] getMessageParameters()
                    {
                        return new String[0];
                    }
                };
            return d;
        }
        return null;
    }

    private static void writeDateValueToTextField(Date theDate,
            JTextField textField)
    {
        String dateStr = ""; 
        if (theDate != null)
        {
            // Shown text comes from ERDate, not from the format used to parse.
            dateStr = new ERDate(theDate).toERString(); 
        }

        textField.setText(dateStr);
        // Clears any selection and puts the caret at the start.
        textField.select(0, 0);
    }

    private void syncUI(Date theDate)
    {
        writeDateValueToTextField(theDate, m_textField);
    }

    private void saveDate()
    {
        if (m_setter != null)
            m_setter.setDate(m_date);
    }

    /**
     * Callback that receives a date chosen in the dialog.
     */
    public static interface DateSetter
    {
        public void setDate(Date d);
    }

    private class DateSelectAction extends AbstractAction
    {

        /**
         * The serial version.
         */
        private static final long serialVersionUID = 7985301170247272220L;

        DateSelectAction()
        {
            putValue(Action.NAME, "...");
        }

        public void actionPerformed(final ActionEvent e)
        {
            Date d;
            try
            {
                // The current typed value is the dialog's starting date. If that text is invalid,
                // getDate throws before the dialog opens. The flag keeps the focus loss caused by
                // the modal dialog from ending the edit.
                m_ignoreEvent = true;
                d = ApplicationContext.getNewDateTime(getDate());
                m_ignoreEvent = false;
                // If null then no date was chosen
                if (d == null)
                {
                    // Null means no date was chosen, so focus goes back to the field and nothing
                    // changes.
                    DateEditorPanel.this.setFocusOnTextField();
                    return;
                }
                Date oldDate = m_date;
                setDate(d);
                // The setter is told only when the date really changed: no old date, or a
                // different millisecond value.
                if (oldDate == null || oldDate.getTime() != d.getTime())
                    saveDate();

                // Return the focus to the parent of this editor
                if (m_cellEditor != null)
                {
                    // The parent is read before stopCellEditing because stopping the edit can
                    // detach this panel from it.
                    Container temp = DateEditorPanel.this.getParent();
                    m_cellEditor.stopCellEditing();
                    if (temp != null)
                        temp.requestFocus();
                }

            }
            catch (CellDataFormatException cdfe)
            {
                // The user may modify the value afterwards
                m_ignoreEvent = true;
                // The flag stays set while the message is shown, so the focus change it causes
                // leaves the edit open for the user to correct.
                ApplicationContext.showDebugMessage(cdfe.getLocalizedMessage());
                m_ignoreEvent = false;
            }

        }
    }; // end of inner Class

    
    // LaunchDateControlKeyboardAction wants to let the calendar button handle the event.
      class LaunchDateControlKeyboardAction extends AbstractAction {
        /**
         * The serial version.
         */
        private static final long serialVersionUID = 8254888267815543196L;

        public void actionPerformed(ActionEvent e) {
              // doClick runs DateSelectAction as if the button had been pressed.
              m_button.doClick();
          }
      }

    /**
     * Deletes the date
     */

      class DeleteDateKeyboardAction extends AbstractAction {
        private static final long  serialVersionUID = -5491923996185523771L;

        public void actionPerformed(ActionEvent e) {
            // The DateSetter is not called here; stopping the edit ends it with the field now
            // empty.
            setDate(null);
            if ( m_cellEditor != null )
                m_cellEditor.stopCellEditing();
        }
    }

} // end of DateEditorPanel
