package com.pelsavia.jpeg2k.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.plaf.basic.BasicGraphicsUtils;

/**
 * Special kind of borders for different kinds of GUI components.
 */
public class FocusBorder {
		
	public static final int BORDER_WIDTH = 1;
	
	// blank empty border
	public static final Border EMPTY_BORDER = BorderFactory.createEmptyBorder(BORDER_WIDTH, BORDER_WIDTH, BORDER_WIDTH, BORDER_WIDTH);
	
	/** 
	 * Border used for Menu items.
	 * The border has the same color as menu background, so we always have
	 * some border present no matter what is under it.
	 */
	public static final Border MENU_BORDER = BorderFactory.createLineBorder(javax.swing.UIManager.getColor("Menu.background"), BORDER_WIDTH);

	/**
	 * Dashed border in the tabbed pane focus color.
	 */
	public static final Border FOCUS_BORDER = new DashedFocusBorder();

	/**
	 * Line border in the panel foreground color.
	 */
	public static final Border LINE_BORDER = BorderFactory.createLineBorder(javax.swing.UIManager.getColor("Panel.foreground"), BORDER_WIDTH);

	/**
	 * Spinner border.
	 * The border has the same color as text field background.
	 */
	public static final Border EMPTY_SPINNER_BORDER = BorderFactory.createLineBorder(javax.swing.UIManager.getColor("TextField.background"), BORDER_WIDTH);

	/**
	 * Text field border.
	 * The border color is a blend of panel background and foreground colors.
	 */
	public static final Border TEXT_FIELD_BORDER = createTextFieldBorder();
	
	private static Border createTextFieldBorder() {

		// These colors are read once, when the class is initialized. A later look-and-feel change
		// does not affect TEXT_FIELD_BORDER or the other static borders.
		Color c0 = javax.swing.UIManager.getColor("Panel.background");
		Color c1 = javax.swing.UIManager.getColor("Panel.foreground");

		// Each channel is weighted one third foreground and two thirds background. For example, a
		// foreground of 0 and a background of 192 give (0 + 384) / 3 = 128.
		int r = (c1.getRed() + 2*c0.getRed()) / 3;
		int b = (c1.getBlue() + 2*c0.getBlue()) / 3;
		int g = (c1.getGreen() + 2*c0.getGreen()) / 3;

		return BorderFactory.createLineBorder(new Color(r,g,b), BORDER_WIDTH);
	}
	
	/**
	 * Creates a dashed focus border of the given color.
	 * 
	 * @param color -- color to use
	 * @return new border
	 */
	public static DashedFocusBorder getDashedFocusBorder(Color color) {
		return new DashedFocusBorder(color);
	}
	
	/**
	 * Line border whose painting is replaced by a one-pixel dashed rectangle in the line color.
	 * Its insets stay those of a thickness-1 line border.
	 */
	public static class DashedFocusBorder extends LineBorder {
		
		/**
		 * Generated UID.
		 */
		private static final long serialVersionUID = -6166417027928196820L;

		public DashedFocusBorder() {
			this(javax.swing.UIManager.getColor("TabbedPane.focus"));
		}
		
	  /**
	   * @param color the border color
	   */
	  public DashedFocusBorder(Color color) {
	  	// Thickness 1 matches the single-pixel dashed rectangle drawn in paintBorder.
	  	super(color, 1);
	  }

		/* (non-Javadoc)
		 * @see javax.swing.border.LineBorder#paintBorder(java.awt.Component, java.awt.Graphics, int, int, int, int)
		 */
		public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {

			Color oldColor = g.getColor();
			
			// lineColor is the color passed to the constructor.
			g.setColor(lineColor);
			BasicGraphicsUtils.drawDashedRect(g, x, y, width, height);

			// Restores the caller's color so painting that follows with the same Graphics is
			// unaffected.
			g.setColor(oldColor);
		}
	}
}
