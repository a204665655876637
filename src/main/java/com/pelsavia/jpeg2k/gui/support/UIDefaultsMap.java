/*
 * Supplies a map of UI default keys to values for a font size.
 */
package com.pelsavia.jpeg2k.gui.support;

import java.util.Map;

public interface UIDefaultsMap
{
  public Map getUIDefaults(int i);
}
