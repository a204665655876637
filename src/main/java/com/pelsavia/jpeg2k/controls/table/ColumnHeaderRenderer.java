/*
 * Renders each column header as a new JLabel whose text is HTML, with every space or newline
 * turned into a line break, so each word sits on its own line. init gives the label the
 * look-and-feel header font and border, and a preferred height sized for two text lines. The
 * accessible name keeps the plain header text, without the markup.
 */
package com.pelsavia.jpeg2k.controls.table;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**
 * Renderer for table column headers.
 */
public class ColumnHeaderRenderer implements TableCellRenderer {

    protected void init(JComponent comp) {
        Font font = UIManager.getFont("TableHeader.font");
        comp.setFont(font);
        FontMetrics fm = comp.getFontMetrics(font);
        // The height is two text lines plus 2 pixels. With a 15-pixel font line, 2*15+2 gives 32.
        // A header split into three or more lines gets no extra height.
        int height = 2 * fm.getHeight();
        // Two text lines plus a small margin
        height = height + 2;
        comp.setPreferredSize(new Dimension(0, height));
        comp.setBorder(UIManager.getBorder("TableHeader.border"));
    }

    public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean isFocused,
                                                   int row,
                                                   int col) {
        String txt;
        if (value == null) {
            txt = "";
        } else {

            StringBuffer buf = new StringBuffer("<html><body>"); //$NON-NLS-1$

            // Spaces and newlines both become <br>, so "Total Hours" renders as two lines.
            buf.append(value.toString().replace(" ", "<br>").replace( //$NON-NLS-1$ //$NON-NLS-2$
                "\n", //$NON-NLS-1$
                "<br>")); //$NON-NLS-1$

            buf.append("</body></html>"); //$NON-NLS-1$
            txt = buf.toString();
        }

        // A new label is built on each call, so nothing set for one header carries over to the
        // next.
        JLabel rndr = new JLabel(txt);
        init(rndr);
        String accName = value == null ? "" : value.toString();
        rndr.getAccessibleContext().setAccessibleName(accName);

        return rndr;
    }
}
