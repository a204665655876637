/*
 * Text-field cell editor for decimal step values. getCellEditorTypedValue parses the trimmed text
 * through getDoubleValueFromComponent, which applies the overridable ensureDoubleIsInRange hook.
 * On a parse or range failure it writes the last accepted value (m_oldValue) back into the field
 * and throws a CellDataFormatException that carries a message key and parameters.
 * setCellEditorValue is the only method here that records m_oldValue, so the rollback shows
 * whatever value was loaded last.
 */
package com.pelsavia.jpeg2k.gui;

import com.pelsavia.jpeg2k.gui.support.StepColumnInfo;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class StepTableDoubleCellEditor extends StepTableCellEditor {

	public StepTableDoubleCellEditor(StepTableCellUpdater setter) {
		super(setter);
	}

	protected JTextField createEditorComponent() {
		JTextField ret = new JTextField();
		ret.setHorizontalAlignment(SwingConstants.RIGHT);

		return ret;
	}

	protected void selectCellText() {
		((JTextField) getComponent()).selectAll();
	}

	
	/**
	 * Both failure paths restore the field before throwing, so after an error the user sees the
	 * previous value again. For example, "abc" gives MSG_INVALID_VALUE with no parameters, and
	 * "2e18" gives MSG_VALUE_TOO_OUT_OF_RANGE with the value, minimum and maximum formatted by
	 * DecimalFormat, in that order.
	 */
	protected Double getCellEditorTypedValue() throws CellDataFormatException {
		try {
			return new Double(getDoubleValueFromComponent());
		} catch(NumberFormatException nfe) {
			setCellEditorValue((Double) m_oldValue);
			throw new CellDataFormatException() {				
				public String getMessageKey() {
					return "MSG_INVALID_VALUE";
				}

				public String[] getMessageParameters() {
					return new String[] {};
				}					
			};
			
		} catch(StepColumnInfo.ValueOutOfRangeException vore) {
			
			final double tooLargeDouble = vore.getValue();
			final double minValue = vore.getMinValue();
			final double maxValue = vore.getMaxValue();
			
		     NumberFormat nf = new DecimalFormat();
		     final String[] params = new String[] {nf.format(tooLargeDouble),
		    		 							   nf.format(minValue),
		    		 							   nf.format(maxValue)};  
		     
		     setCellEditorValue((Double) m_oldValue);
		     
		     throw new CellDataFormatException() {				
				public String getMessageKey() {
					return "MSG_VALUE_TOO_OUT_OF_RANGE";
				}

				public String[] getMessageParameters() {
					NumberFormat nf = new DecimalFormat();
					return new String[] {nf.format(tooLargeDouble),
			    		 				nf.format(minValue),
		    		 				    nf.format(maxValue)};  
				}					
			};
		}
		
	}
	
	/**
	 * Blank or whitespace-only text counts as 0.0 and skips the range check. Non-numeric text
	 * surfaces as NumberFormatException from Double.parseDouble.
	 */
	protected double getDoubleValueFromComponent() 
		throws NumberFormatException, StepColumnInfo.ValueOutOfRangeException {
		
		
		String s = ((JTextField) getComponent()).getText().trim();
		if(s.length() == 0) {
			return 0.0d;
		} else {
			double ret = Double.parseDouble(s);
			ensureDoubleIsInRange(ret);
			return ret;
		}
	}
	
	protected void ensureDoubleIsInRange(double value) throws StepColumnInfo.ValueOutOfRangeException {
		// Only the upper bound is tested here, and the bound itself is rejected: 1.0e18 throws,
		// while -5.0e18 passes.
		if(value >= UDFDoubleTooLarge.MAX_VALUE) {
			throw new UDFDoubleTooLarge(value);
		}
	}
	
	
	/**
	 * Stores the value as the rollback target for later parse failures. A null value is shown as
	 * "0.0", but m_oldValue stays null.
	 */
	protected void setCellEditorValue(Double val) {		
		m_oldValue = val;
		String valAsString = "0.0";
		if(val != null) {			
			valAsString = val.toString();
		}
		
		((JTextField) getComponent()).setText(valAsString);
		((JTextField) getComponent()).selectAll();
		
	}

	@Override
	protected void setCellEditorValue(Object value) {
		setCellEditorValue((Double) value);
	}

	private static class UDFDoubleTooLarge 
		extends StepColumnInfo.ValueOutOfRangeException {

		public static double MAX_VALUE = 1.0e18;
		
		public UDFDoubleTooLarge(double theValue) {
			m_errantValue = theValue;
		}
		
		public double getValue() { 
			return m_errantValue;
		}
		
		
		public double getMaxValue() {	
			return MAX_VALUE;
		}
		
		public double getMinValue() {
			return 0.0 - MAX_VALUE;
		}
		
		
		private double m_errantValue;
	}

}
