/*
 * Edit copy action, bound to Ctrl+C. When the clipboard is flagged as unavailable for security
 * reasons, it shows a formatted message naming the application and stops. If a text component has
 * focus and holds non-empty text, its own copy method runs. If a table has focus, an empty string
 * is placed on the system clipboard. Any other focus owner, or none at all, is ignored.
 */
package com.pelsavia.jpeg2k.gui.actions;

import com.pelsavia.jpeg2k.controls.ChildPanel;
import com.pelsavia.jpeg2k.support.ApplicationContext;

import java.awt.Component;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;

import javax.swing.Action;
import javax.swing.FocusManager;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;

public class EditCopyAction extends MenuAction {
    public static final String KEY = "edit.copy";

    public EditCopyAction() {
        super(ApplicationContext.getStringLiteral("MI_COPY"));
        // Ctrl+C is stored as the ACCELERATOR_KEY property and is also what getAcceleratorKey
        // returns.
        putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_C,
                InputEvent.CTRL_MASK));
        // The tooltip reuses the localized menu name.
        putValue(Action.SHORT_DESCRIPTION, getValue(Action.NAME));
    }

    public int getMnemonic() {
        return ApplicationContext.getCharLiteral("MI_COPY_MNEMONIC");
    }
    
    
    public KeyStroke getAcceleratorKey() {
    	return KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK);
    }
    

    public void actionPerformed(ActionEvent ae )
    {
        // Without a secured clipboard the operation is refused and the user is told why.
        if (ApplicationContext.bNoSecurityClipboard)
        {
             // The message resource is applied as a MessageFormat pattern, and any {0} placeholder
             // in it receives the application name.
             Object[] args = new Object[] { ApplicationContext.sAppName};
             MessageFormat mf = new MessageFormat("");
             mf.applyPattern(ApplicationContext.getStringLiteral("MSG_NO_SECURITY_CLIPBOARD"));

             String sMsg = mf.format( args );
             ApplicationContext.showMessage( sMsg );

            return;
        }


        try {
            Component cpFocusComponent =
                FocusManager.getCurrentManager().getFocusOwner();
            JTextComponent jtTextComponent = null;
            JTable jtActivityTimesTable = null;
            String sValue2Copy = "";

            if (cpFocusComponent == null) {
                return;
            }

            if (cpFocusComponent instanceof JTextComponent) {
                // For a text component just do its default copy operation.
                jtTextComponent = (JTextComponent) cpFocusComponent;
                // Null or empty text returns without touching the clipboard. JTextComponent.copy
                // transfers the component's current selection.
                if (jtTextComponent.getText() == null ||
                    jtTextComponent.getText().equals("")) {
                    return;
                } else {
                    jtTextComponent.copy();
                    return;
                }
            } else if (cpFocusComponent instanceof JTable ) {
                jtActivityTimesTable = (JTable) cpFocusComponent;
            } else {
                return;
            }

            ChildPanel cpPanel = ApplicationContext.JPegApplet.getCurrentChildPanel();
            int [] iaRows = null;
            int [] iaCols = null;
            sValue2Copy = "";

            // Put the (empty) string selection on the system clipboard.
            Clipboard contents =
                ApplicationContext.JPegApplet.getToolkit().getSystemClipboard();
            StringSelection stringSelection = new StringSelection(sValue2Copy);
            contents.setContents(stringSelection, stringSelection);

        }
        catch (Exception e) {
            ApplicationContext.showDebugMessage(e.getMessage());

            if (ApplicationContext.bDevModeFlag) {
                e.printStackTrace();
            }
        }
    }

}
