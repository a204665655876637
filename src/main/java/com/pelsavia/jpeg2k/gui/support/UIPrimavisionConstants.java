/*
 * Switches Swing to the platform's system look and feel and then lays the Primavision theme over
 * it, using a static map from UIManager keys to fonts, colors, borders and integers. The map is
 * built lazily. initUI and the UIDefaultsMap method getUIDefaults both read that one shared map,
 * so it is built on first use by either and reused afterwards. The public font and color constants
 * feed many of the map's entries and can also be read by other classes directly.
 */
package com.pelsavia.jpeg2k.gui.support;

import java.awt.Color;
import java.awt.Font;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.ColorUIResource;

/**
 * Provides the Primavision UI defaults, and additionally allows setting of the
 * look and feel to the system setting.
 */
public class UIPrimavisionConstants implements UIDefaultsMap
{

	/**
	 * SansSerif is a Java logical font name, so the JRE picks the actual face for each platform.
	 */
	public static final String DEFAULT_FONT_FACE = "SansSerif";
	/**
	 * Base 12-point plain font used in the map for labels, buttons, lists, trees, combo boxes,
	 * progress bars and text fields.
	 */
	public static final Font   FONT                     = new Font(
	                                                                    DEFAULT_FONT_FACE,
	                                                                    Font.PLAIN,
	                                                                    12);
	/**
	 * Keeps FONT's face and 12-point size and changes only the style; the map uses it for table
	 * headers and the tool bar.
	 */
	public static final Font   FONT_BOLD               = FONT
	                                                                    .deriveFont(Font.BOLD);

	public static final int    DEFAULT_HEADER_ROW_HEIGHT = 26;
	/**
	 * Table.cellBorder applies this value as an empty border on all four sides of every table
	 * cell.
	 */
	public static final int    DEFAULT_CELL_PADDING      = 4;

	/** Table column and column row margins */
	public static final int    ROW_MARGIN                = 2;
	public static final int    COLUMN_MARGIN             = 1;

	/**
	 * The Color(int) constructor reads the value as packed RGB with full opacity; the other
	 * integer-built colors below work the same way.
	 */
	public static final Color  PORTFOLIO_ROW_BACKGROUND_COLOR = new Color(
	                                                                    12111076);
	public static final Color  PROJECT_ROW_BACKGROUND_COLOR   = new Color(
	                                                                    13951214);
	public static final Color  WBS_ROW_BACKGROUND_COLOR       = new Color(
	                                                                    15528954);
	public static final Color  RESOURCE_ROW_BACKGROUND_COLOR  = Color.WHITE;

	public static final Color  NEGATIVE_VALUE_COLOR    = new Color(16711680);            // Red

	public static final Color   HEADER_GRIDLINE_COLOR   		= new Color(2441837);
	public static final Color   HEADER_GRIDLINE_HIGHLIGHT_COLOR = new Color(6123663);
	public static final Color   HEADER_GRIDLINE_SHADOW_COLOR 	= new Color(2766927);        // Blue
	public static final Color   DISABLED_BACKGROUND      = new Color(240, 240, 240);
	public static final Color   PROGRESS_BAR_BORDER_COLOR = Color.BLACK;
	public static final Color  HOVER_COLOR                = new Color(12461888);

	/**
	 * Backs the table focus cell and the Menu, MenuItem, CheckBoxMenuItem and PRMMenuButton
	 * backgrounds, so changing it recolors all of them at once.
	 */
	public static final Color  FOCUS_CELL_COLOR        = new Color(14148078); // Light Blue
	public static final Color  FOCUS_CELL_FOREGROUND   = new Color(3552822);

	public static final Color  DISABLED_MENU_FOREGROUND  = new Color(7638180);   // Grey
	public static final Color   DIALOG_BACKGROUND         = new Color(14672872);

	public static final Color   SELECTION_BORDER          = new Color(5051420);
	/**
	 * Despite its name, the map uses this as a background (table header, split pane), as the
	 * progress bar foreground and as the scroll bar track color.
	 */
	public static final Color   HEADER_FOREGROUND        = new Color(4348029);       // Blue
	/**
	 * Holds the same value as SHADOW, so the dark-shadow and shadow keys for buttons and panels
	 * get one color unless one constant is changed.
	 */
	public static final Color  DARK_SHADOW             = new Color(1255490); // Blue
	public static final Color   SHADOW                    = new Color(1255490);
	public static final Color  HIGHLIGHT               = new Color(15725560);
	public static final Color LIGHT_HIGHLIGHT = Color.white;
  public static final Color DISABLED_FOCUS_TEXT_BG = new Color( 11776996 );
  
	/**
	 * Declared as Object although it holds a Color; here it is only passed to put(), which accepts
	 * any Object.
	 */
	public static final Object SELECTION_FOREGROUND     = Color.WHITE;
	public static final Color  SELECTION_BACKGROUND     = new Color(12136260);

	/**
	 * Created by getDefaultsMap on its first call, then returned as the same instance on every
	 * later call; nothing here clears or rebuilds it.
	 */
	private static HashMap<Object, Object> s_uiDefaults;

	/**
	 * static synchronized locks the class, so two concurrent calls cannot interleave the
	 * look-and-feel switch with the putAll of overrides.
	 */
	public static synchronized void initUI()
	{
		// Use system L&F
		final String systemLfName = UIManager.getSystemLookAndFeelClassName();
		// Check if we already are set to system lookandfeel
		String currentName = UIManager.getLookAndFeel().getClass().getName();
		// If the system look and feel is already installed, the method returns before putting the
		// overrides, so on that path the UIManager defaults stay as they are.
		if (currentName.equals(systemLfName))
			return;

		// Any failure to load or install the system look and feel is swallowed, and the overrides
		// are still put over whatever look and feel remains active.
		try
		{
			/** Apply known system default look and feel. */
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		}
		catch (Exception ignore)
		{
		}

		/**
		 * Override defaults with Primavision theme.
		 */

		UIManager.getDefaults().putAll(getDefaultsMap());
	}

	/**
	 * The scm argument is not read. Every call returns the shared map itself rather than a copy,
	 * so a caller's changes show up in later initUI calls and for other callers.
	 */
	public Map getUIDefaults(int scm)
	{
		return getDefaultsMap();
	}

	private static Map getDefaultsMap()
	{
		// The first call fills the map. Later calls skip straight to the return and hand back the
		// cached entries.
		if (s_uiDefaults == null)
		{
			// The focus border nests a 3-pixel line border outside a 1-pixel empty border, so a
			// focused cell's content is inset 3 + 1 = 4 pixels from its edge.
			s_uiDefaults = new HashMap<Object, Object>();

			/** Table properties */

			s_uiDefaults.put(
			                 "Table.focusCellHighlightBorder",
			                 new CompoundBorder(
			                                    new BorderUIResource.LineBorderUIResource(
			                                                             new ColorUIResource(
			                                                                                 27,
			                                                                                 29,
			                                                                                 22),
			                                                             3),
			                                    BorderFactory
			                                                 .createEmptyBorder(
			                                                                    1,
			                                                                    1,
			                                                                    1,
			                                                                    1)));

			s_uiDefaults
			                .put("Table.cellBorder",
			                     new BorderUIResource.EmptyBorderUIResource(DEFAULT_CELL_PADDING,
			                                               DEFAULT_CELL_PADDING,
			                                               DEFAULT_CELL_PADDING,
			                                               DEFAULT_CELL_PADDING));
			// An edited cell gets a 1-pixel SELECTION_BORDER outline around an inner matte line on
			// the top and left edges only (insets 1, 1, 0, 0).
			s_uiDefaults
			                .put(
			                     "Table.editCellBorder",
			                     new CompoundBorder(
			                                        BorderFactory
			                                                     .createLineBorder(
			                                                                     SELECTION_BORDER,
			                                                                     1),
			                                        BorderFactory
			                                                     .createMatteBorder(
			                                                                        1,
			                                                                        1,
			                                                                        0,
			                                                                        0,
			                                                                        new Color(
			                                                                                  11908276))));

			s_uiDefaults.put("Table.gridColor", new Color(9015977));
			s_uiDefaults.put("Table.focusCellBackground", FOCUS_CELL_COLOR);
			s_uiDefaults
			                .put("Table.focusCellForeground", FOCUS_CELL_FOREGROUND);
			s_uiDefaults.put("Table.selectionBackground", SELECTION_BACKGROUND);
			s_uiDefaults
			                .put("Table.selectionForeground", SELECTION_FOREGROUND);
			s_uiDefaults.put("Table.foreground", Color.black);
			s_uiDefaults.put("Table.background", Color.white);

			/** Table header properties **/
			
			 s_uiDefaults.put("TableHeader.cellBorder",BorderFactory.
			                     createMatteBorder(1,0,1,1, HEADER_GRIDLINE_COLOR));
			
			// The header cell border set just above draws top, bottom and right lines but no left
			// line, so neighbouring header cells show a single divider between them. Headers then
			// get this background, white text and the bold font.
			s_uiDefaults.put("TableHeader.background", HEADER_FOREGROUND);
			s_uiDefaults.put("TableHeader.foreground", Color.WHITE);
			s_uiDefaults.put("TableHeader.font", FONT_BOLD);
			// Each side is its own key holding a boxed Integer: 5 north, 10 east, 15 south, 10
			// west.
			s_uiDefaults.put("TableHeader.insets.north", new Integer(5));
			s_uiDefaults.put("TableHeader.insets.east", new Integer(10));
			s_uiDefaults.put("TableHeader.insets.south", new Integer(15));
			s_uiDefaults.put("TableHeader.insets.west", new Integer(10));

			/** Desktop menu properties **/
			s_uiDefaults.put("Menu.disabledForeground", DISABLED_MENU_FOREGROUND);
			s_uiDefaults.put("Menu.background", FOCUS_CELL_COLOR);
			s_uiDefaults.put("MenuItem.background", FOCUS_CELL_COLOR);
			s_uiDefaults.put("CheckBoxMenuItem.background", FOCUS_CELL_COLOR);

			/** Backgrounds **/
			s_uiDefaults.put("Viewport.background", Color.WHITE);
			s_uiDefaults.put("Label.background", Color.WHITE);
			
			 // Check boxes and radio buttons take the dialog background, while their
			 // interiorBackground keys make the box itself white.
			 s_uiDefaults.put("CheckBox.background", DIALOG_BACKGROUND);
			 s_uiDefaults.put("CheckBox.interiorBackground", Color.WHITE);
			 
			 s_uiDefaults.put("RadioButton.background", DIALOG_BACKGROUND);
			 s_uiDefaults.put("RadioButton.interiorBackground", Color.WHITE);
			 
			s_uiDefaults.put("ToolBar.background", Color.WHITE);
			s_uiDefaults.put("ToolBar.font", FONT_BOLD);
			s_uiDefaults.put("ToolBar.foreground", FOCUS_CELL_FOREGROUND);
			// Panels, option panes, buttons, combo box buttons, scroll bar thumbs and tabbed panes
			// all share DIALOG_BACKGROUND.
			s_uiDefaults.put("Panel.background", DIALOG_BACKGROUND);
			s_uiDefaults.put("OptionPane.background", DIALOG_BACKGROUND);
			s_uiDefaults.put("SplitPane.background", HEADER_FOREGROUND);
			s_uiDefaults.put("TextPane.background", Color.WHITE);
			s_uiDefaults.put("TextPane.foreground", Color.BLACK);
			s_uiDefaults.put("TextArea.font", FONT);
			s_uiDefaults.put("TextArea.background", Color.WHITE);
			s_uiDefaults.put("TextArea.foreground", Color.BLACK);

			/** Text field properties **/
			s_uiDefaults.put("TextField.inactiveBackground", DIALOG_BACKGROUND);
			s_uiDefaults.put("TextField.inactiveForeground", Color.BLACK);
			s_uiDefaults.put("TextField.selectionBackground", SELECTION_BACKGROUND);
			s_uiDefaults.put("TextField.selectionForeground", SELECTION_FOREGROUND);
			s_uiDefaults.put("TextField.font", FONT);
			s_uiDefaults.put("TextField.background", Color.WHITE);
			s_uiDefaults.put("TextField.foreground", Color.BLACK);

			s_uiDefaults.put("EditorPane.background", Color.WHITE);
			s_uiDefaults.put("EditorPane.foreground", Color.BLACK);
			s_uiDefaults.put("PasswordField.background", Color.WHITE);
			s_uiDefaults.put("PasswordField.foreground", Color.BLACK);

			// Text fields get zero padding above and below plus a 5-pixel margin on each of those
			// sides, stored as boxed Integers like the header insets.
			s_uiDefaults.put("TextField.paddingNorth", new Integer(0));
			s_uiDefaults.put("TextField.paddingSouth", new Integer(0));
			s_uiDefaults.put("TextField.marginNorth", new Integer(5));
			s_uiDefaults.put("TextField.marginSouth", new Integer(5));

			/** Button properties **/
			s_uiDefaults.put("Button.font", FONT);
			s_uiDefaults.put("Button.foreground", Color.BLACK);
			s_uiDefaults.put("Button.background", DIALOG_BACKGROUND);

			// Button bevel colors come from the shared shadow and highlight constants, the same
			// ones the Panel keys use further down.
			s_uiDefaults.put("Button.buttonDarkShadow", DARK_SHADOW);
			s_uiDefaults.put("Button.buttonHighlight", HIGHLIGHT);
			s_uiDefaults.put("Button.buttonShadow", SHADOW);
			
			s_uiDefaults.put("Button.buttonBackground", DIALOG_BACKGROUND);

			/** Tree properties **/
			s_uiDefaults.put("Tree.font", FONT);
			s_uiDefaults.put("Tree.background", Color.WHITE);
			s_uiDefaults.put("Tree.textForeground", Color.BLACK);
			s_uiDefaults.put("Tree.textBackground", Color.WHITE);
			s_uiDefaults.put("Tree.selectionBackground", SELECTION_BACKGROUND);
			s_uiDefaults.put("Tree.selectionForeground", SELECTION_FOREGROUND);
			s_uiDefaults.put("Tree.selectionBorderColor", SELECTION_BORDER);

			/** Progress bar properties **/
			s_uiDefaults.put("ProgressBar.background", Color.LIGHT_GRAY);
			s_uiDefaults.put("ProgressBar.selectionBackground", SELECTION_BACKGROUND);
			s_uiDefaults.put("ProgressBar.selectionForeground", SELECTION_FOREGROUND);
			s_uiDefaults.put("ProgressBar.foreground", HEADER_FOREGROUND);

			// The progress bar gets a 1-pixel black line border around a light gray background,
			// and its fill uses HEADER_FOREGROUND.
			s_uiDefaults.put("ProgressBar.border", BorderFactory
			                .createLineBorder(PROGRESS_BAR_BORDER_COLOR, 1));
			s_uiDefaults.put("ProgressBar.font", FONT);

			/** Scroll bar properties **/

			s_uiDefaults.put("ScrollBar.trackForeground", HEADER_FOREGROUND);
			// The scroll bar thumb, its highlight and its shadow all use DIALOG_BACKGROUND, so
			// only the dark shadow stands out around the thumb.
			s_uiDefaults.put("ScrollBar.thumbDarkShadow", DARK_SHADOW);
			s_uiDefaults.put("ScrollBar.thumbHighlight", DIALOG_BACKGROUND);

			s_uiDefaults.put("ScrollBar.thumbShadow", DIALOG_BACKGROUND);
			s_uiDefaults.put("ScrollBar.thumb", DIALOG_BACKGROUND);

			/** List properties **/

			s_uiDefaults.put("List.selectionBackground", SELECTION_BACKGROUND);
			s_uiDefaults.put("List.selectionForeground", SELECTION_FOREGROUND);
			s_uiDefaults.put("List.font", FONT);
			s_uiDefaults.put("List.background", Color.WHITE);
			s_uiDefaults.put("List.foreground", Color.BLACK);
			s_uiDefaults.put("ListItem.background", Color.WHITE);
			s_uiDefaults.put("ListItem.foreground", Color.BLACK);

			/** Combo box properties **/
			s_uiDefaults.put("ComboBox.selectionBackground", SELECTION_BACKGROUND);
			s_uiDefaults.put("ComboBox.selectionForeground", SELECTION_FOREGROUND);
			s_uiDefaults.put("ComboBox.font", FONT);
			s_uiDefaults.put("ComboBox.background", Color.WHITE);
			s_uiDefaults.put("ComboBox.foreground", Color.BLACK);
			
			s_uiDefaults.put("ComboBox.buttonDarkShadow", DARK_SHADOW);
			s_uiDefaults.put("ComboBox.buttonHighlight", DIALOG_BACKGROUND);
			s_uiDefaults.put("ComboBox.buttonShadow", DIALOG_BACKGROUND);
			s_uiDefaults.put("ComboBox.buttonBackground", DIALOG_BACKGROUND);

			/** PRM specific properties */
			s_uiDefaults.put("PRMMenuButton.background", FOCUS_CELL_COLOR);
			// PRMMenuButton takes the same background as the menus above, with black text.
			s_uiDefaults.put("PRMMenuButton.foreground", Color.black);

			s_uiDefaults.put("Panel.darkShadow", DARK_SHADOW);
			s_uiDefaults.put("Panel.highlight", HIGHLIGHT);
			s_uiDefaults.put("Panel.lightHighlight", LIGHT_HIGHLIGHT);
			s_uiDefaults.put("Panel.shadow", SHADOW);

			// Labels get FONT plus a padding of 10 above and 2 below; their white background is
			// set earlier.
			s_uiDefaults.put("Label.font", FONT);

			s_uiDefaults.put("Label.paddingNorth", new Integer(10));
			s_uiDefaults.put("Label.paddingSouth", new Integer(2));	
			s_uiDefaults.put("TabbedPane.background", DIALOG_BACKGROUND);
		}

		return s_uiDefaults;
	}
}
