/*
 * Edits a boolean table cell with a centred, label-less check box whose click commits the value at
 * once through the base class's stopCellEditing, which passes it to the StepTableCellUpdater. The
 * base class drives the flow: it creates the component, loads each cell value through
 * setCellEditorValue and reads it back with getCellEditorTypedValue.
 */
package com.pelsavia.jpeg2k.gui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * Boolean cell editor.
 * 
 *
 */
public class StepTableBooleanCellEditor extends StepTableCellEditor {
	
	/**
	 * 
	 * @param cellDataHolder the updater that receives the edited values.
	 */
	public StepTableBooleanCellEditor(StepTableCellUpdater cellDataHolder) {
		super(cellDataHolder);
	    
	}
	
	/* (non-Javadoc)
	 * @see com.pelsavia.jpeg2k.gui.StepTableCellEditor#createEditorComponent()
	 */
	protected JCheckBox createEditorComponent() {
	
		JCheckBox box = new JCheckBox(new AbstractAction() {

			public void actionPerformed(ActionEvent arg0) {
				// Each click ends the edit, so one toggle is committed without leaving the cell.
				stopCellEditing();
			}
			
		});
	
		box.setText(null);
	
		box.setOpaque(true);
		// The menu-selection colours mark the cell as being edited.
		box.setBackground(UIManager.getColor("MenuItem.selectionBackground"));
		box.setHorizontalAlignment(SwingConstants.CENTER);
		box.setBorder(BorderFactory.createLineBorder(UIManager.getColor("MenuItem.selectionForeground"), 1));
		return box;
	}

	/* (non-Javadoc)
	 * @see com.pelsavia.jpeg2k.gui.StepTableCellEditor#getCellEditorTypedValue()
	 */
	protected Boolean getCellEditorTypedValue() {
		return new Boolean(((JCheckBox) getComponent()).isSelected());
	}

	/**
	 * Override. Do nothing.
	 */
	protected void selectCellText() {
		// do nothing
	}

	/**
	 * @param value the boolean value
	 * @see JCheckBox#setSelected(boolean)
	 */
	protected void setCellEditorValue(Boolean value) {
		((JCheckBox) getComponent()).setSelected(value.booleanValue());	
	}

	/**
	 * Since this class extends the raw base type, this Object overload is the one the base class's
	 * getTableCellEditorComponent reaches; a non-Boolean value fails the cast, and null fails in
	 * booleanValue.
	 */
	protected void setCellEditorValue(Object value) {
		setCellEditorValue((Boolean)value);
	}

}
