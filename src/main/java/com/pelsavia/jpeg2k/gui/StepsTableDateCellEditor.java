/*
 * Cell editor whose component is a DateEditorPanel. Reading the cell returns the panel's date. The
 * panel also pushes each chosen date straight to setValue through UpdateDateSetter, so dates are
 * stored from the panel callback as well as through the normal editor path.
 */
package com.pelsavia.jpeg2k.gui;

import java.util.Date;
import java.util.EventObject;

public class StepsTableDateCellEditor  extends StepTableCellEditor {
	
	public StepsTableDateCellEditor(StepTableCellUpdater setter) {
		super(setter);
	}

	protected DateEditorPanel createEditorComponent() {
		return new DateEditorPanel(new UpdateDateSetter(), this);
	}

	/**
	 * The panel has no text to select.
	 */
	protected void selectCellText() {
		//do nothing
	}
	

	protected Date getCellEditorTypedValue() throws CellDataFormatException {
		return ((DateEditorPanel) getComponent()).getDate();
	}

	protected void setCellEditorValue(Date newValue) {
		((DateEditorPanel) getComponent()).setDate(newValue);
		
	}

	public boolean isCellEditable(EventObject anEvent) {	
		return super.isCellEditable(anEvent);
	}

	protected void setCellEditorValue(Object value) {
		setCellEditorValue((Date) value);		
	}
	
	/**
	 * Routes the panel's date callback to the enclosing editor's setValue.
	 */
	private class UpdateDateSetter implements DateEditorPanel.DateSetter {
		public void setDate(Date date) {
			setValue(date);
		}		
	}
	
	private static final long serialVersionUID = -2437320622774006288L;

	
	

}
