/*
 * Edit cut action, bound to Ctrl+X. It runs the same secured-clipboard check as the copy action,
 * then cuts from the focused text component or from a focused table's active cell editor. Any
 * other focus owner is ignored.
 */
package com.pelsavia.jpeg2k.gui.actions;

import com.pelsavia.jpeg2k.support.ApplicationContext;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;

import javax.swing.Action;
import javax.swing.FocusManager;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;

public class EditCutAction extends MenuAction {
    public static final String KEY = "edit.cut";

    public EditCutAction() {
        super(ApplicationContext.getStringLiteral("MI_CUT"));
        putValue(Action.SHORT_DESCRIPTION, getValue(Action.NAME));
    }
    
    public int getMnemonic() {
    	return ApplicationContext.getCharLiteral("MI_CUT_MNEMONIC");
    }

    public KeyStroke getAcceleratorKey() {
    	return  KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_MASK);
    }
    
    public void actionPerformed(ActionEvent e) {
        // Without a secured clipboard the operation is refused and the user is told why.
        if (ApplicationContext.bNoSecurityClipboard)
        {
             Object[] args = new Object[] { ApplicationContext.sAppName};
             MessageFormat mf = new MessageFormat("");
             mf.applyPattern(ApplicationContext.getStringLiteral("MSG_NO_SECURITY_CLIPBOARD"));

             String sMsg = mf.format( args );
             ApplicationContext.showMessage( sMsg );

            return;
        }
        // FocusManager.getCurrentManager is used to find the component whose content will be cut.
        Component c = FocusManager.getCurrentManager().getFocusOwner();
        JTextComponent textComponent = null;



        if (c == null) {
            return;
        }        else if (c instanceof JTextComponent) {
            textComponent = (JTextComponent) c;
        } else if (c instanceof JTable) {
            // getEditorComponent returns null unless a cell is being edited. When a cell is being
            // edited, the editor is cast to JTextComponent and the cut applies to its selected
            // text.
            Component editor = ( (JTable) c).getEditorComponent();
            if (editor == null) {
                return;
            }
            textComponent = (JTextComponent) editor;
        } else {
            return;
        }

        // JTextComponent.cut moves the selected text to the system clipboard and removes it from
        // the component.
        textComponent.cut();
    }


}
