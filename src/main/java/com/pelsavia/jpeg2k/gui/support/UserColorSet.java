/*
 * Declares read access to five user color preferences: scheduled days, non-work or overhead
 * activities, current day, warning text and read-only cells. Each has a default getter, a ...Value
 * getter and a plain getter, and a further getter reports whether system colors are overridden.
 */
package com.pelsavia.jpeg2k.gui.support;

import java.awt.Color;

/**
 * Defines the interface for a 'set' of user color preferences.
 */
public interface UserColorSet
{
	public Color getScheduledDaysDefaultColor();
	public Color getOverheadActivitiesDefaultColor();
	public Color getCurrentDayDefaultColor();
	public Color getWarningTextDefaultColor();
	public Color getReadOnlyCellDefaultColor();

	public Color getScheduledDayColorValue();
	public Color getNonWorkActColorValue();
	public Color getCurrentDayColorValue();
	public Color getWarningTextColorValue();
	public Color getReadOnlyCellColorValue();

	public Color getScheduledDayColor();
	public Color getNonWorkActColor();
	public Color getCurrentDayColor();
	public Color getWarningTextColor();
	public Color getReadOnlyCellColor();
  public boolean getOverrideSystemColors();
}
