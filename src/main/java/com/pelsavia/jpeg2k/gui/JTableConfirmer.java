package com.pelsavia.jpeg2k.gui;

import com.pelsavia.jpeg2k.controls.ChildPanel;
import com.pelsavia.jpeg2k.support.ApplicationContext;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Mouse listener that consumes mouse clicks and presses
 * while the current child panel can't be left.
 */
public class JTableConfirmer extends MouseAdapter {

	/* (non-Javadoc)
	 * @see java.awt.event.MouseAdapter#mouseClicked(java.awt.event.MouseEvent)
	 */
	public void mouseClicked(MouseEvent event) {
		finishEditingBaseTable(event);
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseAdapter#mousePressed(java.awt.event.MouseEvent)
	 */
	public void mousePressed(MouseEvent e) {
		finishEditingBaseTable(e);
	}

	/**
	 * Consuming marks the event so handlers that check isConsumed skip it. When no child panel is
	 * current, or it can be left, the event passes unchanged.
	 */
	private void finishEditingBaseTable(MouseEvent e) {
		ChildPanel current = ApplicationContext.JPegApplet.getCurrentChildPanel();
		if (current != null){
			if (!current.canLeavePanel()){
				e.consume();
			}
		}
	}
}
