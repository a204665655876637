package com.pelsavia.jpeg2k.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

////////////////////////////////////////////////////////////
//  This class can be used to show a color icon
//  used to display the Basic Colors Combobox
////////////////////////////////////////////////////////////
class ColorIcon
   implements Icon
{
   /**
    * Fixed-size swatch: a one-pixel black outline around a fill of the color.
    */
   private int m_width;
   private int m_height;
   private Color m_color;

   //////////////////////////////////////////////////
   /**
   * ColorIcon constructor - gray icon of 75 x 15.
    * PARAMETERS
    *   - none
   */
   //////////////////////////////////////////////////
   public ColorIcon()
   {
      // Gray, 75 x 15.
      this(Color.GRAY, 75, 15);
   }

   //////////////////////////////////////////////////
   /**
   * ColorIcon constructor.
    * PARAMETERS
    *   - color is the color to display
    *   - width and height are the icon size
   */
   //////////////////////////////////////////////////
   public ColorIcon(Color color, int width, int height)
   {
      m_color       = color;
      m_width       = width;
      m_height      = height;
   }

   //////////////////////////////////////////////////
   /**
   * paintIcon
   *        - abstract method that all Icon classes must implement
    * @param c
    * @param g
    * @param x
    * @param y
   */
   public void paintIcon(Component  c,
                         Graphics   g,
                         int        x,
                         int        y)
   {
      // drawRect covers width+1 by height+1 pixels, hence the -1. For 100 x 20, the outline spans
      // x..x+99 and the fill is 98 x 18 from x+1. A width or height of 2 or less leaves no fill.
      g.setColor(Color.black);
      g.drawRect(x, y, m_width - 1, m_height - 1);
      g.setColor(m_color);
      g.fillRect(x + 1, y + 1, m_width - 2, m_height - 2);
   }

   //////////////////////////////////////////////////
   /**
   * getColor
   *        - method which returns the color displayed
    * PARAMETERS
    *   - none
   * @return           - Color associated with this object
   */
   //////////////////////////////////////////////////
   public Color getColor()
   {
      return m_color;
   }

   //////////////////////////////////////////////////
   /**
   * setColor
   *        - method which sets the color to display
    * PARAMETERS
    *   - c is the color
   */
   //////////////////////////////////////////////////
   public void setColor(Color c)
   {
      // Mutable so one icon can be recolored for each rendered cell.
      m_color = c;
   }

   //////////////////////////////////////////////////
   /**
   * getIconWidth
   *        - method which returns width of icon
    * PARAMETERS
    *   - none
   * @return           - int representing width
   */
   //////////////////////////////////////////////////
   public int getIconWidth()
   {
      return m_width;
   }

   //////////////////////////////////////////////////
   /**
   * getIconHeight
   *        - method which returns height of icon
    * PARAMETERS
    *   - none
   * @return           - int representing height
   */
   //////////////////////////////////////////////////
   public int getIconHeight()
   {
      return m_height;
   }

} // end of ColorIcon class
