package com.pelsavia.jpeg2k.controls.table;

import com.pelsavia.jpeg2k.controls.TimesheetTableNavigator;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

/**
 * Places the row header and totals label on the left of a split pane, and the date table, grand
 * total and vertical scrollbar on the right.
 */
public class TimesheetTablePeriod extends TimesheetTable {
    private static final long serialVersionUID = 1L;

    public TimesheetTablePeriod(TimesheetTreeTableAdapter parentModel) {
        super(parentModel);
    }

    // Overridden methods from superclass
    /**
     * Lays out the tables, totals and scrollbars in the split pane.
     */
    @Override
    public void addTotalTables() {
        // The base layout runs first. Its scrollbars are then taken out of the scroll panes and
        // placed in the panels built here.
        super.addTotalTables();

        // Let the base table resize all of its columns.
        m_baseTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

        // Save the scrollbars. We need to move them around.
        //
        final JScrollBar rowHeaderHSB = m_rowHeaderPane.getHorizontalScrollBar();
        JScrollBar baseHSB = m_basePane.getHorizontalScrollBar();
        JScrollBar baseVSB = m_basePane.getVerticalScrollBar();

        // Remove the scrollbars from the scrollpanes so they can be added
        // to the table panes.
        //
        m_rowHeaderPane.remove(rowHeaderHSB);
        m_basePane.remove(baseHSB);
        m_basePane.remove(baseVSB);

        // Add everything to the split pane.
        //
        final JPanel leftPanel = new JPanel(new BorderLayout());
        {

            // Put the totals label under the row header
            m_totalLabel = new JLabel("Totals", SwingConstants.RIGHT);
            m_totalLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 10));

            JPanel labelPanel = new JPanel(new BorderLayout());
            labelPanel.add(m_totalLabel, BorderLayout.CENTER);
            // The row header's horizontal scrollbar sits below the totals label.
            labelPanel.add(rowHeaderHSB, BorderLayout.SOUTH);
            leftPanel.add(labelPanel, BorderLayout.SOUTH);

            final JPanel rightPanel = new JPanel(new BorderLayout());
            {

                // Put the grand total in one panel on the right side of the split pane.
                //
                JPanel totalPanel = new JPanel(new BorderLayout());
                totalPanel.add(getGrandTotalLabel(), BorderLayout.CENTER);

                // Add the tables to the panels
                leftPanel.add(m_rowHeaderPane, BorderLayout.CENTER);
                rightPanel.add(m_basePane, BorderLayout.CENTER);
                rightPanel.add(totalPanel, BorderLayout.SOUTH);

                // Add the vertical scrollbar to the base pane
                rightPanel.add(baseVSB, BorderLayout.EAST);

                {
                    // The grand total label is as high as the label panel
                    int labelHeight = labelPanel.getPreferredSize().height;

                    // Add space for at least 8 characters of numbers.
                    //
                    final int timeColumnWidth = getIdealTotalColumnWidth(8);

                    //
                    // Now set the preferred size for both panels based on this
                    // calculated width to "encourage" the table header panes to be
                    // initially sized properly
                    //
                    m_basePane.setPreferredSize(new Dimension(timeColumnWidth, m_basePane.getHeight()));
                    getGrandTotalLabel().setPreferredSize(new Dimension(timeColumnWidth,
                                                                        labelHeight));
                }

                // Add both sides to the new split pane
                {

                    // when resizing, give the extra space to the left panel
                    m_splitPane.setResizeWeight(1);
                    m_splitPane.setContinuousLayout(true);

                    m_splitPane.setLeftComponent(leftPanel);
                    m_splitPane.setRightComponent(rightPanel);

                    // The divider is recomputed on every resize so the right side keeps room for
                    // the current grand total text.
                    m_splitPane.addComponentListener(new ComponentAdapter() {
                            public void componentResized(ComponentEvent e) {
                                int minRightWidth =
                                    getIdealTotalColumnWidth(getGrandTotalLabel().getText().length());
                                // For example, an 800-pixel split pane with a 94-pixel right
                                // minimum puts the divider at 701, keeping 5 extra pixels back.
                                int minSplitWidth = e.getComponent().getWidth() - 5 - minRightWidth;
                                leftPanel.setMinimumSize(new Dimension(minSplitWidth, 0));

                                rightPanel.setMinimumSize(new Dimension(minRightWidth, 0));
                                m_splitPane.setDividerLocation(minSplitWidth);
                            }

                    });
                }
            }
        }
    }

    /**
     * Sets the baseTable focusable if there are rows in the baseTable.
     * Does the same thing for the rowHeaderTable.
     */
    public void syncTablesFocusable() {
        // An empty table is not focusable.
        boolean focusable = m_baseTable.getRowCount() > 0;

        m_baseTable.setFocusable(focusable);
        m_rowHeaderTable.setFocusable(focusable);
    }

    /**
     * Calculates the ideal column width for showing a given number of
     * characters in the timesheet table
     * @param characterCount Character count
     * @return The ideal column width
     */
    private int getIdealTotalColumnWidth(int characterCount) {
        JLabel label = getGrandTotalLabel();
        // use at least 8 characters
        FontMetrics fm = label.getFontMetrics(label.getFont());
        final char template = '8';

        // At least 8 characters are reserved, plus one spare. If '8' is 7 pixels wide, the font is
        // 15 high and the scrollbar 16 wide: 9*7 + 15 + 16 = 94.
        int width = (Math.max(8, characterCount) + 1) * fm.charWidth(template);

        width += fm.getHeight() + m_basePane.getVerticalScrollBar().getWidth();

        return width;
    }

    /**
     * Make sure there is enough space for the total column and reduce the main table
     * size if necessary
     * @param requiredTotalWidth width required by total column
     */
    public void verifyTotalColumnLargeEnough(int requiredTotalWidth) {
        // calculate the width of the "Totals" column
        JLabel label = getGrandTotalLabel();
        int width = getIdealTotalColumnWidth(label.getText().length());

        // Same split as the resize listener: 5 pixels plus the total column width are kept back
        // from the divider.
        int minSplitWidth = m_splitPane.getWidth() - 5  - width;

        m_splitPane.getLeftComponent().setMinimumSize(new Dimension(minSplitWidth, 0));
        m_splitPane.getRightComponent().setMinimumSize(new Dimension(width, 0));

        m_splitPane.setDividerLocation(minSplitWidth);
    }

    /**
     * Hook to initiailize (create) the totals tables, labels, etc...
     */
    @Override
    public void initTotalTables() {
        // Adds nothing to the base behaviour.
        super.initTotalTables();
    }

    /**
     * Hook that instantiates listeners and attaches them to the tables.
     */
    @Override
    public void initListeners() {
        super.initListeners();

        // Adjustment listener for the scroll bars. Keeps them in
        // sync.

        final AdjustmentListener adjustmentListener = new AdjustmentListener() {
            public void adjustmentValueChanged(AdjustmentEvent e) {
                Object source = e.getSource();
                JScrollBar rowHeaderVSB = m_rowHeaderPane.getVerticalScrollBar();
                JScrollBar baseVSB = m_basePane.getVerticalScrollBar();

                // Each bar copies its value to the other. The echoed change sets an equal value,
                // which ends the exchange. Only the base bar's position is recorded.
                if (source.equals(rowHeaderVSB)) {
                    baseVSB.setValue(e.getValue());
                } else if (source.equals(baseVSB)) {
                    rowHeaderVSB.setValue(e.getValue());
                    m_verticalScrollAdjustment = baseVSB.getValue();
                }
            }
        };

        //
        // Expands the cell under the  cursor in edit mode so the user can read
        // and edit the number.
        m_baseTable.addMouseListener(new MouseAdapter() {
                public void mousePressed(MouseEvent e) {
                    Point p = e.getPoint();
                    // A single press opens the editor, and the event is consumed so it goes no
                    // further.
                    e.consume();

                    if (!m_baseTable.isEditing()) {
                        try {
                            int editRow = m_baseTable.rowAtPoint(p);
                            int editCol = m_baseTable.columnAtPoint(p);
                            m_baseTable.editCellAt(editRow, editCol);
                        } catch (Exception ex) {
                            // leave the editor closed if we get an index out of
                            // bounds exception when selection rows
                        }

                        if (m_baseTable.isEditing()) {
                            // Focus moves into the editor so typing goes straight into the cell.
                            m_baseTable.getEditorComponent().requestFocus();
                        }
                    }
                }
        });

        getGrandTotalLabel().addFocusListener(new FocusListener() {
            public void focusGained(FocusEvent e) {

                int scrollbarWidth =
                    m_basePane.getVerticalScrollBar().getPreferredSize().width;

                Border paddingBoder =
                    BorderFactory.createEmptyBorder(0, 0, 0, scrollbarWidth);
                // Assumes the look and feel supplies a LineBorder for this key. Any other border
                // type throws ClassCastException.
                int thickness = ((LineBorder)UIManager.getBorder("Table.focusCellHighlightBorder")).getThickness();
                Border focusBorder =
                    BorderFactory.createLineBorder(UIManager.getColor("Panel.foreground"),
                                                   thickness);
                getGrandTotalLabel().setBorder(BorderFactory.createCompoundBorder(focusBorder,
                                                                                  paddingBoder));

            }

            public void focusLost(FocusEvent e) {

                // restore unfocused border
                getGrandTotalLabel().setBorder(getUnfocusedGrandTotalBorder());
            }
        });

        getGrandTotalLabel().addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    JLabel label = (JLabel)e.getSource();
                    // Clicking gives the label focus, which shows the focus border.
                    label.grabFocus();
                }
        });

        // Add scroll bar listeners
        m_basePane.getVerticalScrollBar().addAdjustmentListener(adjustmentListener);
        // The same listener serves both bars, so both directions stay in sync.
        m_rowHeaderPane.getVerticalScrollBar().addAdjustmentListener(adjustmentListener);

        // Adjust the columns when the split pane changes
        m_splitPane.addPropertyChangeListener(new SplitterResizeColumnAdjusterListener(this));
    }

    protected void setUpKeyBoardNavigation() {

        TimesheetTableNavigator tableNavigator =
            new TimesheetTableNavigator(m_rowHeaderTable,
                                        getBaseTable(), null,
                                        null, false);

        // Install the common keyboard navigation for the timesheet tables
        tableNavigator.installNavigator();
    }
}
