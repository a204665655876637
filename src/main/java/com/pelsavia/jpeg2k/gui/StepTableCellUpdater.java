/*
 * Abstract typed setter for step cells; setValue hands back an Exception object, and subclasses
 * inherit selected-step tracking.
 */
package com.pelsavia.jpeg2k.gui;

public abstract class StepTableCellUpdater<DataType> extends StepsTableCurrentSelectedStepTacker {
	
	public abstract Exception setValue(DataType newValue);
	
}
