/*
 * Builds a fixed set of UI default values that gives tables, menus, buttons, text components and
 * labels a single 18-point plain font, with a bold variant for titled borders. It also sets a few
 * padding values and copies some colors from the current UIManager. The map is built on the first
 * call and stored in a static field. Every later call, from any instance and with any argument,
 * returns that same map object.
 */
package com.pelsavia.jpeg2k.gui.support;

import java.awt.Color;
import java.awt.Font;
import java.util.HashMap;
import java.util.Map;

import javax.swing.UIManager;

public class UILargeFontConstants implements UIDefaultsMap
{
  /**
   * These fields are public and mutable. BOLD_FONT is derived once when the class loads, so
   * reassigning FONT later leaves it unchanged, and the cached map keeps whichever FONT was set
   * when the map was first built.
   */
  public static Font FONT = new Font("SanSerif", Font.PLAIN, 18);
  public static Font BOLD_FONT = FONT.deriveFont(Font.BOLD);
  
  /**
   * Shared by all instances; null until the first getUIDefaults call.
   */
  private static Map s_uiDefaults = null;
  
  public Map getUIDefaults( int fontSize )
  {
    if ( s_uiDefaults != null )
      return s_uiDefaults;

    s_uiDefaults = new HashMap();
    // Padding, margin, and insets keys
    s_uiDefaults.put( "TableHeader.insets.north", new Integer( 2 ) );
    s_uiDefaults.put( "TableHeader.insets.east", new Integer( 4 ) );
    s_uiDefaults.put( "TableHeader.insets.south", new Integer( 2 ) );
    s_uiDefaults.put( "TableHeader.insets.west", new Integer( 5 ) );

    // Fonts
    s_uiDefaults.put( "TableHeader.font", FONT );
    s_uiDefaults.put( "TabbedPane.font", FONT );
    s_uiDefaults.put( "Table.font", FONT );

    // UIManager.getColor returns null for a key the installed look and feel lacks, and HashMap
    // stores that null as the value. Colors are read only once, so switching look and feel
    // afterwards doesn't refresh them.
    s_uiDefaults.put ( "Viewport.background", UIManager.getColor( "TextArea.background" ) );

    // Primavera new classes
    s_uiDefaults.put( "PRMMenuButton.backgound", UIManager.getColor( "Panel.background" ) );
    s_uiDefaults.put( "PRMMenuButton.foregound", UIManager.getColor( "Panel.foreground" ) );

    // Button color keys
    s_uiDefaults.put( "Button.buttonDarkShadow", UIManager.getColor( "controlDkShadow" ));
    s_uiDefaults.put( "Button.buttonHighlight", UIManager.getColor( "controlLtHighlight" ));
    s_uiDefaults.put( "Button.buttonShadow", UIManager.getColor( "controlShadow" ));
    s_uiDefaults.put( "Button.buttonBackground", UIManager.getColor( "control" ));

    s_uiDefaults.put( "Button.font", FONT );

    // Panel color keys
    s_uiDefaults.put( "Panel.darkShadow", UIManager.getColor( "controlDkShadow" ));
    s_uiDefaults.put( "Panel.highlight", UIManager.getColor( "controlHighlight" ));
    s_uiDefaults.put( "Panel.lightHighlight", UIManager.getColor( "controlLtHighlight" ));
    s_uiDefaults.put( "Panel.shadow", UIManager.getColor( "controlShadow" ));

    s_uiDefaults.put( "TextField.font", FONT );
    s_uiDefaults.put( "TextArea.font", FONT );
    s_uiDefaults.put( "EditorPane.font", FONT );
    s_uiDefaults.put( "TextPane.font", FONT );

    s_uiDefaults.put( "TextField.paddingNorth", new Integer( 0 ) );
    s_uiDefaults.put( "TextField.paddingSouth", new Integer( 0 ) );
    s_uiDefaults.put( "TextField.marginNorth", new Integer( 4 ) );
    s_uiDefaults.put( "TextField.marginSouth", new Integer( 4 ) );

    s_uiDefaults.put( "Menu.font", FONT );
    s_uiDefaults.put( "MenuItem.font", FONT );
    s_uiDefaults.put( "CheckBoxMenuItem.font", FONT );
    s_uiDefaults.put( "CheckBox.font", FONT );

    s_uiDefaults.put( "Label.paddingNorth", new Integer( 10 ) );
    s_uiDefaults.put( "Label.paddingSouth", new Integer( 2 ) );
    s_uiDefaults.put( "Label.font", FONT );

    s_uiDefaults.put( "TitledBorder.font", BOLD_FONT );
    
    s_uiDefaults.put ( "ComboBox.font", FONT );
    
    s_uiDefaults.put ( "RadioButton.font", FONT);
    s_uiDefaults.put ( "List.font", FONT);
    
    s_uiDefaults.put  ( "PrimaveraStyle.background", new Color(85,115,170) );

    return s_uiDefaults;
  }
}
