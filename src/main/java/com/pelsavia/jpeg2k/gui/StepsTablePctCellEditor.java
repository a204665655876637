/*
 * Percentage editor that keeps the double editor's parsing and rollback but narrows the range
 * check to 0 through 100 inclusive. Blank text still becomes 0.0 before any check.
 */
package com.pelsavia.jpeg2k.gui;

import com.pelsavia.jpeg2k.gui.support.StepColumnInfo;

public class StepsTablePctCellEditor 
extends StepTableDoubleCellEditor  {
	
	public StepsTablePctCellEditor(StepTableCellUpdater<Double> setter) {
		super(setter);
	}

	
	protected void ensureDoubleIsInRange(double value) 
		throws StepColumnInfo.ValueOutOfRangeException {		
		// Both bounds are inclusive: 100 passes, but 100.5 or -0.1 throws, and the parent reports
		// it with the value, 0 and 100 as message parameters.
		if(value > PctOutOfBoundsException.MAX_VALUE || value < PctOutOfBoundsException.MIN_VALUE) {
			throw new PctOutOfBoundsException(value);
		}
	
	}
	
	private static class PctOutOfBoundsException extends StepColumnInfo.ValueOutOfRangeException {

		public static final double MIN_VALUE = 0.0d;
		public static final double MAX_VALUE = 100.0d;
		
		public PctOutOfBoundsException(double errantValue) {
			super();
			m_errantValue = errantValue;
		}
		
		public double getValue() {
			return m_errantValue;
		}

		public double getMaxValue() {
			return MAX_VALUE;
		}

		public double getMinValue() {
			return MIN_VALUE;
		}
	
		private double m_errantValue;
	}
	
	
	
}
