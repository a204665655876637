/*
 * Table UI whose key listener decides on each key press whether typing may start a cell edit, by
 * setting the table's "JTable.autoStartsEdit" client property. No edit starts for a key with a
 * modifier in the constructor's mask, a control character, Shift+F10, F5 or Insert.
 */
package com.pelsavia.jpeg2k.controls.table;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTable;
import javax.swing.plaf.basic.BasicTableUI;

public class NotEditOnAltTableUI extends BasicTableUI
{
    private JTable m_table;
    private int m_mask;

    public NotEditOnAltTableUI(JTable table, int mask)
    {
        this.m_table = table;
        this.m_mask = mask;
    }

    protected KeyListener createKeyListener()
    {
        return new KeyAdapter()
            {
                public void keyPressed(KeyEvent e)
                {
                    // The property is recomputed on every press, so each key decides afresh.
                    m_table.putClientProperty(
                        "JTable.autoStartsEdit",
                        new Boolean(isEditableKeyEvent(e)));

                    super.keyPressed(e);
                }
            };
    }

    boolean isEditableKeyEvent(KeyEvent e)
    {
        // Don't edit when a masked modifier is down
        if ((e.getModifiers() & m_mask) != 0)
            return false;

        // Don't edit on non-printable characters
        if (Character.isISOControl((char)e.getKeyChar()))
            return false;

        // Don't edit on SHIFT-F10
        if (e.getKeyCode() == KeyEvent.VK_F10 &&
            e.getModifiers() == KeyEvent.SHIFT_MASK)
        {
            return false;
        }

        // Don't edit on F5
        if (e.getKeyCode() == KeyEvent.VK_F5)
        {
            return false;
        }

        // Don't edit on INSERT
        if (e.getKeyCode() == KeyEvent.VK_INSERT)
            return false;

        return true;
    }
}
