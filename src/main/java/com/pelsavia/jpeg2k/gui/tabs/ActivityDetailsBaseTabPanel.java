package com.pelsavia.jpeg2k.gui.tabs;

import com.pelsavia.jpeg2k.ApplicationPreferencesChangeEvent;
import com.pelsavia.jpeg2k.ApplicationPreferencesListener;
import com.pelsavia.jpeg2k.gui.ComponentFocusBorderListener;
import com.pelsavia.jpeg2k.gui.support.SwingUtils;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTaskSummary;
import com.pelsavia.jpeg2k.support.ApplicationContext;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

/**
*
* Base class for many members of the ActivityDetailsTab interface that are
* panels themselves. Has convenience methods for setting labels, accessible
* names and the text of a text component.
*
**/
public abstract class ActivityDetailsBaseTabPanel extends JPanel implements ActivityDetailsTab, ItemListener, ApplicationPreferencesListener {

    protected IDrTaskSummary m_savedIDrTaskSummary;


    public JPanel getPanel() { return this; }
    public JMenu getPopupMenu() { return null; }




    /**
     * initGUI runs first so that the components exist when listeners are attached.
     */
    protected void init() {
        initGUI();
        initKeyboardsAndListeners();
   }    /* init() */


    protected void initGUI() {

    } /* initGUI() */


    protected void initKeyboardsAndListeners() {
    } /* initKeyboardsAndListeners() */


    /**
     * For each entry, the label is linked to its component and text is set from a string key. Only
     * JLabel, AbstractButton and JTextComponent main components take text; others are skipped. The
     * accessible name is set from a key, and the associated component gets the focus listener. A
     * null main component skips all but the focus listener.
     */
    protected void setLabelsAndFocusListeners(JLabelInfo[] labels_info) {

        // One listener instance is shared by every associated component in the array.
        ComponentFocusBorderListener focus_listener = new ComponentFocusBorderListener();

        for (JLabelInfo label_info : labels_info) {

            if (label_info.m_mainComponent != null) {
                if ((label_info.m_assocComponent != null) && (label_info.m_mainComponent instanceof JLabel)) {
                    ((JLabel)label_info.m_mainComponent).setLabelFor(label_info.m_assocComponent);
                }

                if (label_info.m_textKey != null) {

                    if (label_info.m_mainComponent  instanceof JLabel) {
                        ((JLabel) label_info.m_mainComponent).setText(ApplicationContext.getStringLiteral(label_info.m_textKey));
                    } else if (label_info.m_mainComponent instanceof AbstractButton) {
                        ((AbstractButton)label_info.m_mainComponent).setText( ApplicationContext.getStringLiteral(label_info.m_textKey) );
                    } else if (label_info.m_mainComponent instanceof JTextComponent) {
                        ((JTextComponent)label_info.m_mainComponent).setText( ApplicationContext.getStringLiteral(label_info.m_textKey) );
                    }
                }

                if (label_info.m_accessibleName != null) {
                    label_info.m_mainComponent.getAccessibleContext()
                            .setAccessibleName(ApplicationContext.getStringLiteral(label_info.m_accessibleName));
                }
            }

            if (label_info.m_assocComponent != null) {
                label_info.m_assocComponent.addFocusListener(focus_listener);
            }
        }
    } /* setLabelsAndFocusListeners() */


    /**
     * Uses the plain key when args is null, empty, or has a null first element; otherwise formats
     * formatted_key with args. Only args[0] is checked for null.
     */
    public void setAccessibleNameForComponent(JComponent component, String non_formatted_key,
                    String formatted_key, Object[] args) {
        if ( (args == null) ||
             (args.length == 0) ||
             (args[0] == null) ) {
            component.getAccessibleContext().setAccessibleName(ApplicationContext.getStringLiteral(non_formatted_key));
        }
        else {
            component.getAccessibleContext().setAccessibleName(ApplicationContext.getFormattedStringLiteral(formatted_key, args));
        }
    } /* setAccessibleNameForComponent() */


    public void itemStateChanged(ItemEvent event) {
        // Default implementation is empty.
    } /* itemStateChanged() */


    public void applicationPreferencesChanged(ApplicationPreferencesChangeEvent event) {

    } /* applicationPreferencesChanged() */


    protected void setTableFocusAndAccessibleName(JComponent component,
            JTable table, String non_formatted_key, String formatted_key,
            Object[] args) {

        // Exactly one of table and component is focusable. An empty table hands focus to
        // component, which then gets an accessible name describing the empty state. With rows, the
        // method returns and the names are left untouched.
        int row_count = table.getRowCount();

        table.setFocusable(row_count > 0);
        component.setFocusable(row_count <= 0);

        if (row_count > 0) {
            return;
        }

        if ( (args == null) ||
             (args.length == 0) ||
             (args[0] == null) ) {
            component.getAccessibleContext().setAccessibleName(ApplicationContext.getStringLiteral(non_formatted_key));
        }
        else {
            component.getAccessibleContext().setAccessibleName(ApplicationContext.getFormattedStringLiteral(formatted_key, args));
        }
    } /* setTableFocusAndAccessibleName() */


    /**
     * This should do the following:
     * <ol>
     *   <li> Determine if there actually IS a change between this
     *        and the previously set Activity.  If there is no change, then
     *        don't do anything else; there's no work to be done... </li>
     *   <li> Set the text/html text on the user interface </li>
     * </ol>
     **/
    public void setCurrentActivity( IDrTaskSummary activity ) {

        // A repeat of the same non-null activity is skipped by identity; null is always passed on
        // so the panel can clear itself.
        if ((m_savedIDrTaskSummary == activity) && (activity != null)) {
            return;
        }

        m_savedIDrTaskSummary = activity;
        setNewActivity(m_savedIDrTaskSummary);

    } /* setCurrentActivity() */


    /**
     * Called by {@link #setCurrentActivity} when the activity has changed.
     **/
    public abstract void setNewActivity( IDrTaskSummary activity );


    /**
     * A convenience method that sets the text of a {@link JTextComponent}
     * object.
     *
     * @param   text_comp   The text component whose text needs to be set
     * @param   txt         The text to set the text component
     */
    protected void setTextSynchronized(JTextComponent text_comp, String txt) {
        SwingUtils.setTextSynchronized(text_comp, txt);
    } /* setTextSynchronized() */


    /**
     * m_textKey and m_accessibleName are string keys resolved through ApplicationContext, not
     * display text. A null field skips its step.
     */
    public static class JLabelInfo {

        public JComponent m_mainComponent = null;
        public JComponent m_assocComponent = null;
        public String m_textKey = null;
        public String m_accessibleName = null;


        public JLabelInfo(JComponent main_component, JComponent assoc_component, String text_key, String accessible_name) {
            m_mainComponent = main_component;
            m_assocComponent = assoc_component;
            m_textKey = text_key;
            m_accessibleName = accessible_name;
        } /* ctor */


        /**
         * Leaves both keys null, so only the label link and the focus listener are applied.
         */
        public JLabelInfo(JComponent main_component, JComponent assoc_component) {
            m_mainComponent = main_component;
            m_assocComponent = assoc_component;
        } /* ctor */

    } /* JLabelInfo */

} /* ActivityDetailsBaseTabPanel */
