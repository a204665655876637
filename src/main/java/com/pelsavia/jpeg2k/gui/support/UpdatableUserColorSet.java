package com.pelsavia.jpeg2k.gui.support;

import java.awt.Color;

/**
 * Defines the interface for a UserColorSet that also has mutators defined
 */
public interface UpdatableUserColorSet extends UserColorSet
{
	/**
	 * Mutators for UserColorSet; each setter name matches a get...Color getter.
	 */
	void setScheduledDayColor(Color c);
	void setNonWorkActColor(Color c);
	void setCurrentDayColor(Color c);
	void setWarningTextColor(Color c);
	void setReadOnlyCellColor(Color c);
	
	void setOverrideSystemColors(boolean overrideSystemColors);
}
