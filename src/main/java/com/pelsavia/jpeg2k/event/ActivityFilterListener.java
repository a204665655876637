package com.pelsavia.jpeg2k.event;

/**
 * The ActivityFilterListener interface should be implemented by any class wishing to listen for changes to the
 * currently defined activity filter.
 */
public interface ActivityFilterListener
{
	/**
	 * Takes no arguments, so implementers must read the current filter themselves.
	 */
	public abstract void activityFilterChanged();
}
