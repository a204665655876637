/*
 * Callback interface that receives the Color passed to colorSelected.
 */
package com.pelsavia.jpeg2k.event;

import java.awt.Color;

public interface ColorChooserListener
{
   public void colorSelected(Color p_color);
}
