package com.pelsavia.jpeg2k.controls.table;

import com.pelsavia.jpeg2k.controls.TimesheetTableNavigator;
import com.pelsavia.jpeg2k.gui.TimesheetPanel;
import com.pelsavia.jpeg2k.support.ApplicationContext;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.MouseInputAdapter;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.jdesktop.swingx.table.TableColumnExt;

// This is a special-case class that handles a special-case layout. There
// are a lot of complicated interactions here, and all of the methods of this class
// are sensitive to when they get called; they are explicitly called in a specific
// order to make this work. The tightly-coupled nature of the methods makes this
// difficult to read and understand; apologies to the maintainers.

public class TimesheetTableDaily extends TimesheetTable
{
	private JTable m_totalRowTable;    // A column of row totals that sits to the right of the m_baseTable
	private JTable m_totalColumnTable; // A row of column totals that sits under the m_baseTable
	private JScrollPane m_totalRowPane;
	private JScrollPane m_totalColumnPane;
	private final TaskTotalTableModel m_taskTotalModel;
	private final DayTotalTableModel m_dayTotalModel;
	/**
	 * The width of the digit '8' is the unit for all minimum column widths.
	 */
	private final char m_seedChar = '8'; // Used to set minimum column size
	
	public TimesheetTableDaily(TimesheetTreeTableAdapter tableModel)
	{
		super(tableModel);

		m_taskTotalModel = new TaskTotalTableModel(m_rsrcHourModel);
		m_dayTotalModel = new DayTotalTableModel(m_rsrcHourModel);
		m_totalRowTable = new JTable(m_taskTotalModel);
		m_totalColumnTable = new JTable(m_dayTotalModel);

		// Must run after m_totalRowTable exists, because the override gives it the row header's
		// selection model.
		initRowHeaders();
	}

	public void addTotalTables()
	{
		super.addTotalTables();

		JScrollBar rowHeaderPaneHScrollBar = m_rowHeaderPane.getHorizontalScrollBar();
		JScrollBar basePaneHScrollBar = m_basePane.getHorizontalScrollBar();
		JScrollBar basePaneVScrollBar = m_basePane.getVerticalScrollBar();

		// The removed bars still drive their panes' viewports. They are added back below so the
		// horizontal bar sits under the column totals and the vertical bar beside the row totals.
		m_rowHeaderPane.remove(rowHeaderPaneHScrollBar);
		m_basePane.remove(basePaneHScrollBar);
		m_basePane.remove(basePaneVScrollBar);

		JPanel leftPanel = new JPanel(new BorderLayout());
		m_totalLabel = new JLabel("", SwingConstants.RIGHT);
		m_totalLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 10));
		JPanel leftPanelSouth = new JPanel(new BorderLayout());
		leftPanelSouth.add(m_totalLabel, BorderLayout.CENTER);
		leftPanelSouth.add(rowHeaderPaneHScrollBar, BorderLayout.SOUTH);
		leftPanel.add(leftPanelSouth, BorderLayout.SOUTH);

		JPanel rightPanel = new JPanel(new BorderLayout());

		// Add totals by row for rightmost column ---------------------------
		m_totalRowPane = new JScrollPane(m_totalRowTable,
										 JScrollPane.VERTICAL_SCROLLBAR_NEVER,
										 JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		m_totalRowPane.setRowHeaderView(m_totalRowTable.getTableHeader());

		// Add column totals for hours ---------------------------
		m_totalColumnPane = new JScrollPane(m_totalColumnTable,
											JScrollPane.VERTICAL_SCROLLBAR_NEVER,
											JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		m_totalColumnPane.getViewport().setBackground(UIManager.getColor("Panel.background"));

		JPanel p0 = new JPanel(new BorderLayout());//totalpanel
		p0.add(m_totalRowPane, BorderLayout.CENTER);
		p0.add(basePaneVScrollBar, BorderLayout.EAST);

		JPanel totalPanel = new JPanel(new BorderLayout());
		JPanel p1 = new JPanel(new BorderLayout());//total row panel
		p1.add(m_totalColumnPane, BorderLayout.CENTER);
		p1.add(basePaneHScrollBar, BorderLayout.SOUTH);
		totalPanel.add(p1, BorderLayout.CENTER);
		totalPanel.add(getGrandTotalLabel(), BorderLayout.EAST);

		leftPanel.add(m_rowHeaderPane, BorderLayout.CENTER);
		rightPanel.add(m_basePane, BorderLayout.CENTER);

		rightPanel.add(totalPanel, BorderLayout.SOUTH);
		rightPanel.add(p0, BorderLayout.EAST);


		m_splitPane.setLeftComponent(leftPanel);
		m_splitPane.setRightComponent(rightPanel);
	}

	public void syncTablesFocusable()
	{
		// With no rows, these tables cannot take focus. The column totals table is not changed
		// here.
		boolean hasRows = (m_baseTable.getRowCount()>0);
		m_baseTable.setFocusable( hasRows );
		m_rowHeaderTable.setFocusable( hasRows );
		m_totalRowTable.setFocusable( hasRows );
	}
	
	public void syncTableSelection()
	{
		super.syncTableSelection();

		// A selected row with no column selected in the row totals gets its single column 0
		// selected.
		if (m_rowHeaderTable.getSelectedRow() >=0 && m_totalRowTable.getSelectedColumn() < 0)
			m_totalRowTable.setColumnSelectionInterval(0,0);
		
		int selectedColumn = m_totalColumnTable.getSelectedColumn();
		int columnCount = m_totalColumnTable.getColumnCount();
		// Without the column count check, selecting cell (0,0) on an empty table throws
		// IllegalArgumentException.
		if (selectedColumn < 0 && columnCount > 0) {
			m_totalColumnTable.setRowSelectionInterval(0, 0);
			m_totalColumnTable.setColumnSelectionInterval(0, 0);
		}
	}

	/**
	 * Returns top plus bottom insets of the border, or 0 when there is no border or no insets.
	 */
	private int calcBorderHeight(JComponent c)
	{
		int iViewportBorderHeight = 0;
		Border border = null;
		border = c.getBorder();
		if (border != null)
		{
			Insets insets = null;
			insets = border.getBorderInsets(c);
			if (insets != null)
				iViewportBorderHeight = insets.top + insets.bottom;
		}

		return iViewportBorderHeight;
	}

	public void initTotalTables()
	{
		super.initTotalTables();

		int rowHeight = calculateTableRowHeight();

		// Initialize table for column of row totals -------------------------------
		m_totalRowTable.setRowHeight(rowHeight);
		// This replaces the row header's selection model set in initRowHeaders. Whichever of the
		// two runs last decides which selection the row totals follow.
		m_totalRowTable.setSelectionModel(m_baseTable.getSelectionModel());
		m_totalRowTable.setShowGrid(true);
		m_totalRowTable.setRowMargin(1);
		m_totalRowTable.getTableHeader().setReorderingAllowed(false);

		// Re-post mouse press/release to match a click so table editors respond to clicking
		// in unselected rows.
		m_totalRowTable.addMouseListener(new TimesheetTable.JTableMouseClickEditConfirmer());

		// turn off table header rendering and setSelectedMode off for single cell selections.
		m_totalColumnTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		m_totalColumnTable.setTableHeader(null);
		m_totalColumnTable.setRowHeight(rowHeight);
		m_totalColumnTable.setCellSelectionEnabled(true);
		m_totalColumnTable.setSelectionForeground(UIManager.getColor("Table.foreground"));

		// Initialize table for row of column totals -------------------------------
		m_totalColumnTable.setRowMargin(1);
		m_totalColumnTable.setColumnModel(m_baseTable.getColumnModel());
		m_totalColumnTable.setShowGrid(true);

		// Re-post mouse press/release to match a click so table editors respond to clicking
		// in unselected rows.
		m_totalColumnTable.addMouseListener(new TimesheetTable.JTableMouseClickEditConfirmer());

		// Sync the heights of the column and row totals tables.

		// set the view port height for the Column totals table.
		int newVPHeight = rowHeight + calcBorderHeight(m_totalColumnPane.getViewport());
		// Example: rowHeight 18 with no viewport border and a pane border of 1+1 gives a viewport
		// of 18 and a pane of 20. The total label gets the same height so it lines up with the
		// totals row.
		m_totalColumnPane.getViewport().setPreferredSize(new Dimension(0, newVPHeight));

		// set the preferred size for the scroll pane of the Column totals table.
		int newSPHeight = newVPHeight + calcBorderHeight(m_totalColumnPane);
		m_totalLabel.setPreferredSize(new Dimension(0, newSPHeight));
		m_totalColumnPane.setPreferredSize(new Dimension(0, newSPHeight));
		
		// set preferred width for the row totals table and grand total label so the cell editor works properly.
		int iNewRowHeaderPaneWidth = getIdealTotalColumnWidth(0);
		getGrandTotalLabel().setPreferredSize(new Dimension(iNewRowHeaderPaneWidth, 0));
		// The parent is the panel built in addTotalTables, so that method must run first or this
		// throws a NullPointerException.
		m_totalRowPane.getParent().setPreferredSize(new Dimension(iNewRowHeaderPaneWidth, 0));

		m_totalRowTable.addFocusListener(getRetainer());
		m_totalColumnTable.addFocusListener(getRetainer());

		// Widens the totals column to fit the current grand total text. Texts under 8 characters
		// keep the 8-character minimum.
		verifyTotalColumnLargeEnough(getGrandTotalLabel().getText().length());

	}

	protected int getIdealTotalColumnWidth(int iChars)
	{
		FontMetrics headerFM = getGrandTotalLabel().getFontMetrics(getGrandTotalLabel().getFont());
		// Width is one more than max(8, iChars) widths of '8', plus the font height as padding.
		// With charWidth 7 and height 15, iChars 5 gives 9*7+15 = 78 and iChars 12 gives 13*7+15 =
		// 106.
		return ((1 + Math.max(8, iChars))*headerFM.charWidth(m_seedChar)+headerFM.getHeight());
	}

	protected int getIdealHourColumnWidth()
	{
		FontMetrics fontMetrics = m_baseTable.getFontMetrics(m_baseTable.getFont());
		// Six widths of '8' plus 8 pixels; with charWidth 7 the minimum hour column is 50.
		int iRemainingHrsColMinWidth = (fontMetrics.charWidth(m_seedChar) * 6) + 8;
		return iRemainingHrsColMinWidth;
	}

	public void verifyTotalColumnLargeEnough(int iGrandTotalLabelStrLen)
	{
		Container totalColumnContainer = m_totalRowPane.getParent();
		int iNewRowHeaderPaneWidth = getIdealTotalColumnWidth(iGrandTotalLabelStrLen);
		totalColumnContainer.setPreferredSize(new Dimension(iNewRowHeaderPaneWidth, totalColumnContainer.getSize().height));
		// Sets the size as well as the preferred size so the new width applies at once, before the
		// next layout. The current height is kept.
		totalColumnContainer.setSize(new Dimension(iNewRowHeaderPaneWidth, totalColumnContainer.getSize().height));

		int i = m_rowHeaderPane.getVerticalScrollBar().getSize().width;
		// The label sits under the row totals panel, which also holds the base pane's vertical
		// bar. Adding the row header pane's bar width assumes both bars are equally wide.
		getGrandTotalLabel().setPreferredSize(new Dimension((iNewRowHeaderPaneWidth+i), getGrandTotalLabel().getHeight()));	
	}

	public void initListeners()
	{
		super.initListeners();

		// Handle resizing of base table column when split pane moves
		ColumnWidthAdjuster clResize = new ColumnWidthAdjuster();
		m_basePane.addComponentListener(clResize);

		// Sync the scroll value of the row header, the base table and the row total table.
		AdjustmentListener alRowVScroll = new AdjustmentListener()
		{
			public void adjustmentValueChanged(AdjustmentEvent event)
			{
				// Sync the row header and the base table vertical scroll bar values.
				Object source = event.getSource();
				// Each bar mirrors its value to the other two. Setting a bar to its current value
				// fires no event, which ends the chain.
				if (source.equals(m_rowHeaderPane.getVerticalScrollBar()))
				{
					m_basePane.getVerticalScrollBar().setValue(event.getValue());
					m_totalRowPane.getVerticalScrollBar().setValue(event.getValue());
				}
				else if (source.equals(m_basePane.getVerticalScrollBar()))
				{
					m_rowHeaderPane.getVerticalScrollBar().setValue((event.getValue()));
					m_totalRowPane.getVerticalScrollBar().setValue((event.getValue()));
					// Every change reaches the base bar, which then fires its own event, so this
					// records moves started from any of the three bars.
					m_verticalScrollAdjustment = m_basePane.getVerticalScrollBar().getValue();
				}
				else if (source.equals(m_totalRowPane.getVerticalScrollBar()))
				{
					m_basePane.getVerticalScrollBar().setValue(event.getValue());
					m_rowHeaderPane.getVerticalScrollBar().setValue(event.getValue());
				}
			}
		};

		// Set various cell renderers -------------------------------
		TimesheetPanel.setHeaderRenderer(m_totalRowTable, new ColumnHeaderRenderer());
		TimesheetPanel.setRendererForClasses(m_totalRowTable, new RsrcHourTaskTotalCellRenderer(), new Class[]
		{
			TotalCellValue.class
		});

		TimesheetPanel.setRendererForClasses(m_totalColumnTable, new RsrcHourDayTotalCellRenderer(), new Class[]
		{
			TotalCellValue.class
		});

		// Sync the scroll value of the m_baseTable and the column total table.
		AdjustmentListener alHScroll = new AdjustmentListener()
		{
			public void adjustmentValueChanged(AdjustmentEvent event)
			{
				if (event.getSource().equals(m_basePane.getHorizontalScrollBar()))
				{
					m_totalColumnPane.getHorizontalScrollBar().setValue(event.getValue());
				}
				else
				{
					m_basePane.getHorizontalScrollBar().setValue(event.getValue());
				}
			}
		};

		// Start editing the pressed cell and give its editor the focus.
		m_baseTable.addMouseListener(new MouseAdapter()
		{
			public void mousePressed(java.awt.event.MouseEvent mouseEvent)
			{
				Point clickLocation = mouseEvent.getPoint();
				// Editing starts on the press instead of the click. rowAtPoint and columnAtPoint
				// return -1 outside any cell, and editCellAt then returns false.
				mouseEvent.consume();
				if (!m_baseTable.isEditing())
				{
					try
					{
						m_baseTable.editCellAt(m_baseTable.rowAtPoint(clickLocation),
											   m_baseTable.columnAtPoint(clickLocation));
					}
					catch (Exception e)
					{
						// A failure only shows a debug message; the focus step below still checks
						// whether editing began.
						ApplicationContext.showDebugMessage("TimesheetTableDaily exception: " + e.getMessage());
					}
					if (m_baseTable.isEditing())
					{
						m_baseTable.getEditorComponent().requestFocus();
					}
				}
			}
		});

		ColumnResizeHandler myMouseListener = new ColumnResizeHandler();
		m_baseTable.getTableHeader().addMouseMotionListener(myMouseListener);
		m_baseTable.getTableHeader().addMouseListener(myMouseListener);

		// Register an adjustment listener for the baseTable's horizontal scroll bar.
		m_basePane.getHorizontalScrollBar().addAdjustmentListener(alHScroll);

		// Register adjustment listeners for the column totals' horizontal and the tables' vertical scroll bars.
		m_totalColumnPane.getHorizontalScrollBar().addAdjustmentListener(alHScroll);
		m_basePane.getVerticalScrollBar().addAdjustmentListener(alRowVScroll);
		m_rowHeaderPane.getVerticalScrollBar().addAdjustmentListener(alRowVScroll);

		// Register a scrollbar listener for the row totals. to sync the scrollbar between
		// rowHeaderTable, baseTable and m_totalRowTable.
		m_totalRowPane.getVerticalScrollBar().addAdjustmentListener(alRowVScroll);

		m_splitPane.addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				shouldResizeHeader(false);
				super.mousePressed(e);
			}

			public void mouseReleased(MouseEvent e)
			{
				shouldResizeHeader(false);
				TimesheetPanel.setupTaskColumnWidths(TimesheetTableDaily.this);
			}
		});
	}

	// Share the row header's selection model with the row totals table.
	protected void initRowHeaders()
	{
		super.initRowHeaders();

		m_totalRowTable.setSelectionModel(m_rowHeaderTable.getSelectionModel());
	}

	// Install keyboard navigation across the row header, base and total tables.
	protected void setUpKeyBoardNavigation()
	{
		TimesheetTableNavigator ttn = new TimesheetTableNavigator(m_rowHeaderTable, getBaseTable(), m_totalRowTable, m_totalColumnTable, true);
		ttn.installNavigator();
	}

	public void adjustColumnWidths(int minWidth)
	{
		TableColumnModel tcmHrs = m_baseTable.getColumnModel();
		TableColumnModel tcmClock = m_totalColumnTable.getColumnModel();

		if (tcmHrs.getColumnCount() == 0)
		{
			return;
		}

		int minColWidth = getIdealHourColumnWidth();
		Dimension d = m_basePane.getViewport().getSize();
		int width = (int)d.getWidth();
		// Integer division leaves a remainder. With width 703 over 7 columns, avgWidth is 100 and
		// leftOverWidth is 3, so the first three columns get one extra pixel.
		int avgWidth = width / tcmHrs.getColumnCount();
		int leftOverWidth = width - (avgWidth * tcmHrs.getColumnCount());

		// colWidth never drops below minWidth or the ideal hour width. When either is above
		// avgWidth, the columns together are wider than the viewport.
		int colWidth = Math.max(minWidth, avgWidth);
		colWidth = Math.max(colWidth, minColWidth);
		for (int i = 0; i < tcmHrs.getColumnCount(); i++)
		{
			int w = colWidth;
			if (leftOverWidth > 0)
			{
				w++;
			}
			leftOverWidth--;

			TableColumn tcHrs = tcmHrs.getColumn(i);
			tcHrs.setWidth(w);
			tcHrs.setPreferredWidth(w);
			// After initTotalTables both tables share one column model, so this sets the same
			// column again. Until then tcmClock needs at least as many columns as tcmHrs, or
			// getColumn throws.
			TableColumn tcClock = tcmClock.getColumn(i);
			tcClock.setWidth(w);
			tcClock.setPreferredWidth(w);
		}
	}

	// Update the column list for the hours and totals tables.
	public void resetGridColumns()
	{
		super.resetGridColumns();

		// Once initTotalTables has shared the column model, this clears and rebuilds the base
		// table's columns too. Headers take the base model's column name at the same index.
		TableColumnModel tcm3 = m_totalColumnTable.getColumnModel();
		while (tcm3.getColumnCount() > 0)
		{
			tcm3.removeColumn(tcm3.getColumn(0));
		}

		for (int col = 0, icount = m_dayTotalModel.getColumnCount(); col < icount; col++)
		{
			tcm3.addColumn(new TableColumnExt(col));
			tcm3.getColumn(col).setHeaderValue(m_baseTable.getModel().getColumnName(col));
		}

		adjustColumnWidths(getIdealHourColumnWidth());
	}

	/**
	 * Hack to handle resizing of total column at bottom.
	 * This is instantiated in initListeners.
	 */
	private class ColumnResizeHandler extends MouseInputAdapter
	{
		private TableColumn m_resizingColumn;

		public void mouseReleased(java.awt.event.MouseEvent mouseEvent)
		{
			if (m_resizingColumn != null)
			{
				int width = m_resizingColumn.getWidth();
				adjustColumnWidths(width);
			}
		}

		public void mouseClicked(java.awt.event.MouseEvent mouseEvent)
		{
			// A double click on the header restores the ideal width for all columns.
			if (mouseEvent.getClickCount() > 1)
			{
				adjustColumnWidths(getIdealHourColumnWidth());
			}
		}

		public void mouseDragged(java.awt.event.MouseEvent mouseEvent)
		{
			if (m_baseTable.isEditing())
			{
				// Ends any edit before a header drag. The dragged column is recorded here and its
				// width is applied to every column on release.
				m_baseTable.getCellEditor().stopCellEditing();
			}
			m_resizingColumn = m_baseTable.getTableHeader().getResizingColumn();
		}
	}

	private class ColumnWidthAdjuster extends ComponentAdapter
	{
		public void componentShown(ComponentEvent e)
		{
			adjustColumnWidths(getIdealHourColumnWidth());
		}

		public void componentResized(ComponentEvent e)
		{
			if (needsResize())
				componentShown(e);
		}

		public void componentMoved(ComponentEvent e)
		{
			if (needsResize())
				componentShown(e);
		}

		boolean needsResize()
		{
			// Widths are recomputed only while the base table is narrower than its pane.
			return getBaseTable().getWidth() < m_basePane.getWidth();
		}
	}
}
