package com.pelsavia.jpeg2k.gui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

////////////////////////////////////////////////////////////
// This class can be used to render a combobox
// It displays a color according to the designated width and height
// each item of which is an Object array holding the Color
////////////////////////////////////////////////////////////
class ColorRenderer
   extends JLabel
   implements ListCellRenderer
{
   /**
    * Replaced in every constructor. One icon is reused and recolored for every cell.
    */
   private ColorIcon icon = new ColorIcon();
   private static final long serialVersionUID = -8064142962979376103L;
   
   //////////////////////////////////////////////////
   /**
   * ColorRenderer constructor comment.
    * PARAMETERS
    *   - none
   */
   //////////////////////////////////////////////////
   public ColorRenderer()
   {
      // Default swatch of 100 x 15.
      this(100, 15);
   }

   //////////////////////////////////////////////////
   /**
   * ColorRenderer constructor comment.
    * @param width
    * @param height
   */
   //////////////////////////////////////////////////
   public ColorRenderer(int width, int height)
   {
      super();

      icon = new ColorIcon(Color.GRAY, width, height);
   }

   //////////////////////////////////////////////////
   /**
    * getListCellRendererComponent
    *       - abstract method that all ListCellRenderer classes must implement
    * @param list          - the list object used
    * @param value         - the object to render
    * @param row           - the row number
    * @param isSelected    - true if item is selected, false otherwise
    * @param cellHasFocus  - true if item has focus, false otherwise
    * @return - this renderer component
    */
   ///////////////////////////////////////////////
   public Component getListCellRendererComponent(
   JList list, Object value, int row, boolean isSelected, boolean cellHasFocus)
   {
      // Set up the icon
      Object [] objArrayColor = (Object[])value;
      // Every value must be an Object[] holding a Color at index 0, including the closed box's
      // selected value; anything else throws. Reusing one icon works because each cell is painted
      // before the next call.
      icon.setColor((Color)objArrayColor[0]);
      // No text is set, so only the swatch shows.
      setIcon(icon);

      // Set up the border when the item is selected
      if (isSelected)
         setBorder(FocusBorder.FOCUS_BORDER);
      else
         setBorder(FocusBorder.EMPTY_BORDER);

      // A fixed English name, not looked up through ApplicationContext like the panel's names.
      getAccessibleContext().setAccessibleName("Basic color");

      return(this);
   }
}
