/*
 * Plain text-field editor for string step values in the table font, limited to MAX_STRING_LENGTH
 * characters. Values are taken untrimmed.
 */
package com.pelsavia.jpeg2k.gui;

import javax.swing.JTextField;
import javax.swing.UIManager;

public class  StepsTableStringCellEditor extends StepTableCellEditor  {




	public StepsTableStringCellEditor(StepTableCellUpdater setter) {
		super(setter);		
	}

	protected JTextField createEditorComponent() {
		JTextField ret = new JTextField();
		ret.setFont(UIManager.getFont("Table.font"));
		return ret;
	}

	@Override
	protected void selectCellText() {
		((JTextField) getComponent()).selectAll();
	}

	@Override
	protected String getCellEditorTypedValue() throws CellDataFormatException {
		final String cellString = ((JTextField) getComponent()).getText();
		// A length of 255 is accepted and 256 is rejected. The message parameters are the actual
		// length and the limit. Unlike the numeric editors, the field is not rolled back, so the
		// too-long text stays visible.
		if(cellString.length() > MAX_STRING_LENGTH) {
			throw new CellDataFormatException() {				
				public String getMessageKey() {
					return "MSG_STRING_TOO_LONG";
				}

				public String[] getMessageParameters() {
					return new String[] {Integer.toString(cellString.length()),
										 Integer.toString(MAX_STRING_LENGTH)};
				}					
			};
		}
		return cellString;
	}

	/**
	 * A null value is shown as an empty field.
	 */
	protected void setCellEditorValue(String value) {
		((JTextField) getComponent()).setText((value == null) ? "": value);
		((JTextField) getComponent()).selectAll();
	}

	
	@Override
	protected void setCellEditorValue(Object value) {
		setCellEditorValue((String) value);
	}



	public static final int MAX_STRING_LENGTH = 255;


}
