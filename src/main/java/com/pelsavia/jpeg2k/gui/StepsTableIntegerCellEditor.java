/*
 * Right-aligned text-field editor for whole-number step values in the table font. Parsing failures
 * roll the field back to the last value loaded through setCellEditorValue and raise a
 * CellDataFormatException.
 */
package com.pelsavia.jpeg2k.gui;

import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class StepsTableIntegerCellEditor 
extends StepTableCellEditor  {

	public StepsTableIntegerCellEditor(StepTableCellUpdater setter) {
		super(setter);
	}


	protected JTextField createEditorComponent() {
		JTextField ret = new JTextField();
		ret.setHorizontalAlignment(SwingConstants.RIGHT);
		ret.setFont(UIManager.getFont("Table.font"));
		return ret;
	}

	protected void selectCellText() {
		((JTextField) getComponent()).selectAll();
	}

	/**
	 * Trimmed text is parsed as an int, and blank text means 0. For example, " 12 " gives 12,
	 * while "1.5" or "99999999999" fails, restores m_oldValue and throws MSG_INVALID_VALUE with no
	 * parameters.
	 */
	protected Integer getCellEditorTypedValue() throws CellDataFormatException {
		String text = ((JTextField) getComponent()).getText().trim();
		if(text.length() == 0) {
			return new Integer(0);
		} else {
			try {
				return new Integer(Integer.parseInt(text));
			} catch(NumberFormatException nfe)  {
				setCellEditorValue((Integer) m_oldValue);
				throw new CellDataFormatException() {				
					public String getMessageKey() {
						return "MSG_INVALID_VALUE";
					}

					public String[] getMessageParameters() {
						return new String[] {};
					}					
				};
			}
					
		}
	}
	

	/**
	 * A null value is written as an empty string.
	 */
	void writeIntegerValueToTextField(JTextField field, Integer value) {
		String valAsString = "";
		if(value != null) {
			valAsString = value.toString();
		}
		((JTextField) getComponent()).setText(valAsString);
	}	
	

	/**
	 * Records the value as the rollback target, then selects the text so typing replaces it.
	 */
	protected void setCellEditorValue(Integer value) {
		m_oldValue = value;
		writeIntegerValueToTextField((JTextField) getComponent(), value);
		((JTextField) getComponent()).selectAll();
	}

	
	protected void setCellEditorValue(Object value) {
		setCellEditorValue((Integer) value);
		
	}

}
