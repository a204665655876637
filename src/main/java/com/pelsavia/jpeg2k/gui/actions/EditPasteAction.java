/*
 * Pastes the clipboard into the text field that has focus, or into the cell editor of a table
 * being edited, bound to Ctrl+V. It does nothing when focus is elsewhere or the field is
 * read-only. When the clipboard is flagged as unavailable, it shows a message naming the
 * application instead.
 */
package com.pelsavia.jpeg2k.gui.actions;

import com.pelsavia.jpeg2k.support.ApplicationContext;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;

import javax.swing.FocusManager;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;

public class EditPasteAction
    extends MenuAction
{
/**
* Constructor
*/
  public EditPasteAction()
  {
    super(ApplicationContext.getStringLiteral("MI_PASTE"));
    putValue(SHORT_DESCRIPTION, getValue(NAME));
  }

  public static final String KEY = "edit.paste";

  public int getMnemonic()
  {
    return ApplicationContext.getCharLiteral("MI_PASTE_MNEMONIC");
  }

  public KeyStroke getAcceleratorKey()
  {
    return KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK);
  }

  public void actionPerformed(ActionEvent e)
  {
    // This flag takes precedence: when it is set, the focus owner is never looked at and nothing
    // is pasted.
    if(ApplicationContext.bNoSecurityClipboard) 
    {
      Object[] arguments = {ApplicationContext.sAppName};
      MessageFormat messageFormat = new MessageFormat("");
      messageFormat.applyPattern(ApplicationContext.getStringLiteral("MSG_NO_SECURITY_CLIPBOARD"));
      ApplicationContext.showMessage(messageFormat.format(arguments));
    }
    else
    {
      Component comp = FocusManager.getCurrentManager().getFocusOwner();
      // With no focused component there is nothing to paste into, so the action ends quietly.
      if(comp == null)
        return;
    
      JTextComponent textComp = null;
    
      if(comp instanceof JTextComponent)
        textComp = (JTextComponent)comp;
      else if(comp instanceof JTable)
      {
        // A table takes a paste only while a cell is being edited; with no active editor the
        // action ends.
        Component editor = ((JTable)comp).getEditorComponent();
        if(editor == null)
          return;
    
        textComp = (JTextComponent)editor;
      }
      else
        return;
    
      // Read-only fields are skipped silently rather than reporting an error.
      if(textComp.isEditable())
        textComp.paste();
    }
  }
}
