/*
 * Builds UI default values based on the installed look and feel. Most component fonts are copies
 * of that look and feel's own fonts at the requested point size. Table header and cell borders get
 * horizontal padding of half that size, and several colors are copied from other UIManager keys.
 * The map is built once, kept in a static field shared by all instances, and returned unchanged on
 * every later call, so the font size of the first call fixes every later result.
 */
package com.pelsavia.jpeg2k.gui.support;

import java.awt.Color;
import java.awt.Font;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

public class UINativeConstants implements UIDefaultsMap
{
  /**
   * Shared by every instance and filled only on the first getUIDefaults call.
   */
  private static Map s_uiDefaults = null;
  
  /**
   * Keeps the font's family and style but sets its size to fontSize points. An id with no font in
   * UIManager yields null, which is then stored in the map as null.
   */
  private static Font resizeFont( String id, int fontSize )
  {
    Font f = UIManager.getFont( id );
    return f == null ? null : f.deriveFont( f.getStyle(), fontSize );
  }
  
  /**
   * Only the fontSize of the first call matters; later calls return the cached map without reading
   * it.
   */
  public Map getUIDefaults( int fontSize )
  {
    if ( s_uiDefaults != null )
      return s_uiDefaults;
    
    s_uiDefaults = new HashMap();
    
    // The same 2-pixel border object serves both focused-cell keys.
    LineBorder selectedCellBorder = new LineBorder ( UIManager.getColor ( "TextField.selectionForeground" ), 2);
    s_uiDefaults.put ( "Table.focusCellHighlightBorder", selectedCellBorder );
    s_uiDefaults.put ( "Table.focusSelectedCellHighlightBorder", selectedCellBorder );

    LineBorder unselectedCellBorder = new LineBorder ( UIManager.getColor ( "Table.focusCellForeground" ), 2);
    s_uiDefaults.put ( "Table.focusUnselectedCellHighlightBorder", unselectedCellBorder );

    // Fonts
    s_uiDefaults.put( "Menu.font", resizeFont( "Menu.font", fontSize ) );
    // Each resizeFont call reads UIManager at build time, so these fonts follow whichever look and
    // feel was installed when the map was first built.
    s_uiDefaults.put( "TableHeader.font", resizeFont( "TableHeader.font", fontSize ) );
    s_uiDefaults.put( "TabbedPane.font", resizeFont( "TabbedPane.font", fontSize ) );
    s_uiDefaults.put( "Table.font", resizeFont( "Table.font", fontSize ) );
    
    // The raised bevel goes outside and the empty padding inside. With a font size of 13, the
    // padding is 13/2 = 6 pixels on the left and on the right, because integer division drops the
    // half.
    Border tableHeaderBorder = BorderFactory.createCompoundBorder( BorderFactory.createBevelBorder( BevelBorder.RAISED,
        UIManager.getColor( "controlLtHighlight" ),
        UIManager.getColor( "TableHeader.background" ),
        UIManager.getColor( "controlDkShadow" ),
        UIManager.getColor( "TableHeader.background" ) ),
        BorderFactory.createEmptyBorder( 0, fontSize/2, 0, fontSize/2 ) );
      
    s_uiDefaults.put( "TableHeader.border", tableHeaderBorder );
    
    // Table cells get the same horizontal padding as the header, without the bevel.
    Border tableCellBorder = BorderFactory.createEmptyBorder( 0, fontSize/2, 0, fontSize/2 );
    s_uiDefaults.put( "TableCell.border", tableCellBorder );
    // Colors are copied when the map is first built. A key the look and feel lacks gives null, and
    // a later change of look and feel doesn't refresh them.
    s_uiDefaults.put ( "Viewport.background", UIManager.getColor( "Table.background" ) );
  
    // Primavera new classes
    s_uiDefaults.put( "PRMMenuButton.backgound", UIManager.getColor( "Panel.background" ) );
    s_uiDefaults.put( "PRMMenuButton.foregound", UIManager.getColor( "Panel.foreground" ) );

    // Button color keys
    s_uiDefaults.put( "Button.buttonDarkShadow", UIManager.getColor( "controlDkShadow" ));
    s_uiDefaults.put( "Button.buttonHighlight", UIManager.getColor( "controlLtHighlight" ));
    s_uiDefaults.put( "Button.buttonShadow", UIManager.getColor( "controlShadow" ));
    s_uiDefaults.put( "Button.buttonBackground", UIManager.getColor( "control" ));
  
    s_uiDefaults.put( "Button.paddingNorth", new Integer( 5 ) );
    s_uiDefaults.put( "Button.paddingSouth", new Integer( 5 ) );

    s_uiDefaults.put( "Button.font", resizeFont( "Button.font", fontSize ) );
    s_uiDefaults.put( "ToggleButton.font", resizeFont( "ToggleButton.font", fontSize ) );
    
    // Panel color keys
    s_uiDefaults.put( "Panel.darkShadow", UIManager.getColor( "controlDkShadow" ));
    s_uiDefaults.put( "Panel.highlight", UIManager.getColor( "controlHighlight" ));
    s_uiDefaults.put( "Panel.lightHighlight", UIManager.getColor( "controlLtHighlight" ));
    s_uiDefaults.put( "Panel.shadow", UIManager.getColor( "controlShadow" ));

    s_uiDefaults.put( "OptionPane.font", resizeFont( "OptionPane.font", fontSize ) );
    s_uiDefaults.put( "OptionPane.messageFont", resizeFont( "OptionPane.messageFont", fontSize ) );
    s_uiDefaults.put( "OptionPane.buttonFont", resizeFont( "OptionPane.buttonFont", fontSize ) );
  
    s_uiDefaults.put( "TextField.font", resizeFont( "TextField.font", fontSize ) );
    s_uiDefaults.put( "TextArea.font", resizeFont( "Label.font", fontSize ) );
    s_uiDefaults.put( "PasswordField.font", resizeFont( "PasswordField.font", fontSize ) );
    s_uiDefaults.put ( "TextField.inactiveBackground", UIManager.getColor ( "Panel.background" ) );
    s_uiDefaults.put ( "TextField.inactiveForeground", UIManager.getColor ( "Panel.foreground" ) );
    s_uiDefaults.put( "TextPane.font", resizeFont( "TextPane.font", fontSize ) );
  
    s_uiDefaults.put( "TextField.paddingNorth", new Integer( 0 ) );
    s_uiDefaults.put( "TextField.paddingSouth", new Integer( 0 ) );
    s_uiDefaults.put( "TextField.marginNorth", new Integer( 4 ) );
  
    s_uiDefaults.put( "MenuItem.font", resizeFont( "MenuItem.font", fontSize ) );
    s_uiDefaults.put ( "MenuItem.acceleratorFont", resizeFont ( "MenuItem.acceleratorFont", fontSize ) );
    s_uiDefaults.put( "CheckBoxMenuItem.font", resizeFont( "CheckBoxMenuItem.font", fontSize ) );
    s_uiDefaults.put( "CheckBox.font", resizeFont( "CheckBox.font", fontSize ) );
  
    s_uiDefaults.put( "Label.paddingNorth", new Integer( 10 ) );
    s_uiDefaults.put( "Label.paddingSouth", new Integer( 2 ) );
  
    s_uiDefaults.put( "ComboBox.font", resizeFont( "ComboBox.font", fontSize ) );
    s_uiDefaults.put( "RadioButton.font", resizeFont( "RadioButton.font", fontSize ) );
    s_uiDefaults.put("List.font", resizeFont("List.font", fontSize) );
  
    // When the look and feel doesn't set the internal frame title colors,
    // fall back to the list selection and panel colors.
    if ( UIManager.getColor( "InternalFrame.activeTitleBackground" ) == null )
    {
      s_uiDefaults.put( "InternalFrame.activeTitleBackground", UIManager.getColor( "List.selectionBackground" ) );
      s_uiDefaults.put( "InternalFrame.inactiveTitleBackground", UIManager.getColor( "Panel.background" ) );
    }
    
    s_uiDefaults.put ( "PrimaveraStyle.background", new Color(85,115,170) ); 
    s_uiDefaults.put ( "HeaderPanel.background", UIManager.getColor("Titlebar.background") );
    s_uiDefaults.put ( "HeaderPanel.focus", UIManager.getColor("Titlebar.foreground") );
    
    s_uiDefaults.put ( "Label.font", resizeFont("Label.font", fontSize) );
    s_uiDefaults.put ( "TitledBorder.font", resizeFont("TitledBorder.font", fontSize) );
    
    s_uiDefaults.put ( "Spinner.font", resizeFont("Spinner.font", fontSize) );

    s_uiDefaults.put ( "ToolTip.font", resizeFont("ToolTip.font", fontSize) );
 
    // Override the focus colours with the tab pane focus colour.
    s_uiDefaults.put ( "TextField.focus", UIManager.getColor( "TabbedPane.focus" ) );
    s_uiDefaults.put ( "ToggleButton.focus", UIManager.getColor( "TabbedPane.focus" ) );
    s_uiDefaults.put ( "CheckBox.focus", UIManager.getColor( "TabbedPane.focus" ) );
    s_uiDefaults.put ( "RadioButton.focus", UIManager.getColor( "TabbedPane.focus" ) );
    s_uiDefaults.put ( "Slider.focus", UIManager.getColor( "TabbedPane.focus" ) );
    s_uiDefaults.put ( "Button.focus", UIManager.getColor( "TabbedPane.focus" ) );

    return s_uiDefaults;
  }
}
