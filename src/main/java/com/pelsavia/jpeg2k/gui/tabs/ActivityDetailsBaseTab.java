package com.pelsavia.jpeg2k.gui.tabs;

import com.pelsavia.jpeg2k.gui.support.SwingUtils;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTaskSummary;

import javax.swing.JEditorPane;
import javax.swing.text.JTextComponent;

/**
*
* Base class for many members of the ActivityDetailsTab interface. Has two
* convenience methods for setting the text of a text component and the
* text of an HTML text component.
*
**/
public abstract class ActivityDetailsBaseTab implements ActivityDetailsTab {

    protected IDrTaskSummary m_savedIDrTaskSummary = null;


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
        // A repeat of the same non-null activity is skipped, compared by identity rather than
        // equals. Null always passes through, so subclasses can clear their display every time.
        if ((m_savedIDrTaskSummary == activity) && (activity != null)) {
            return;
        }
        // Stored before the callback, so setNewActivity runs with the new activity already
        // recorded as current.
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
    } /* setTextSynchronized */


    /**
     * A convenience method that sets the text of an {@link JEditorPane} object.
     *
     * @param   editor_pane   The text pane whose text needs to be set
     * @param   txt           The text to set the text pane
     */
    protected void setHtmlPaneTextSynchronized(JEditorPane editor_pane, String txt) {
        SwingUtils.setHtmlEditTextSynchonized(editor_pane, txt);
    } /* setHtmlPaneTextSynchronized */

} /* ActivityDetailsBaseTab */
