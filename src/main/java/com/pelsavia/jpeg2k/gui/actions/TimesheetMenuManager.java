/*
 * Builds the Swing menus, context menus and toolbars for two views, using actions looked up by key
 * in TimesheetActions, and adds Tab and Shift-Tab movement inside open menus. The lazily created
 * singleton's constructor fills two maps: one of menu generators and one of toolbar entry lists.
 * getMenu and setToolbarActions later turn these into components. They run the MenuTest conditions
 * at that moment, so entries appear or disappear with the current resource, preference and login
 * state. A null entry in these lists stands for a separator. The tab listeners read and rewrite
 * the MenuSelectionManager's selected path to move the highlight between items, skipping
 * components that are not menu items and wrapping at either end.
 */
package com.pelsavia.jpeg2k.gui.actions;

import com.pelsavia.jpeg2k.event.LayoutListener;
import com.pelsavia.jpeg2k.jiffi.rex.RexException;
import com.pelsavia.jpeg2k.logic.ApplicationPreferences;
import com.pelsavia.jpeg2k.support.ApplicationContext;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.event.MenuKeyEvent;
import javax.swing.event.MenuKeyListener;

/**
 * Builds the menus, context menus and toolbars of the timesheet and activities views.
 */
public class TimesheetMenuManager {
    /**
     * Keys into m_menuMap, passed to getMenu to fetch the File, Edit, View and Help menus of the
     * timesheet view; the four below do the same for the activities view.
     */
    public static final String TIMESHEET_FILE = "menu.timesheet.file";
    public static final String TIMESHEET_EDIT = "menu.timesheet.edit";
    public static final String TIMESHEET_VIEW = "menu.timesheet.view";
    public static final String TIMESHEET_HELP = "menu.timesheet.help";

    public static final String ACTIVITIES_FILE = "menu.activities.file";
    public static final String ACTIVITIES_EDIT = "menu.activities.edit";
    public static final String ACTIVITIES_VIEW = "menu.activities.view";
    public static final String ACTIVITIES_HELP = "menu.activities.help";


    /**
     * Keys into m_toolBarMap, passed to setToolbarActions; any other name makes that method return
     * without adding anything.
     */
    public static final String TIMESHEET_TOOLBAR = "toolbar.timesheet";
    public static final String ACTIVITIES_TOOLBAR = "toolbar.activities";

    /**
     * Keys for the context menus, also stored in m_menuMap and fetched through getMenu like the
     * menu bar menus.
     */
    public static final String TIMESHEET_CONTEXT_MENU = "menu.timesheet.context";
    public static final String ACTIVITY_CONTEXT_MENU = "menu.activity.context";

    /**
     * The two steps keys map to separate generators holding the same column customization action,
     * each with its own menu item object.
     */
    public final static String STEPS_TAB_CONTEXT_MENU = "menu.steps.context";
    public final static String STEPS_TAB_CONTEXT_MENU_FROM_TABLE = "menu.steps.context.from.table";

    /**
     * Created on the first getInstance call; clearInstance drops it, so the next call rebuilds
     * every menu and toolbar list from the current actions.
     */
    private static TimesheetMenuManager s_instance;
    /**
     * Menu key to generator; getMenu asks the generator for a menu each time rather than caching
     * the returned JMenu here.
     */
    private Map<String, MenuGenerator> m_menuMap;
    /**
     * Toolbar key to ordered entries; a null action in an entry is drawn as a separator, and
     * custom actions sit near the end.
     */
    private Map<String, java.util.List<ConditinalToolbarAction>> m_toolBarMap;

    /**
     * Shared by both View menu generators, so the two views offer the same pair of view switch
     * entries.
     */
    private List<CheckboxMenuAction> m_viewMenuItems;

    /**
     * Stays null until the first filter menu is built, and only that menu's items join it;
     * getActivityFilter reads the selection from this group alone.
     */
    private ButtonGroup m_filterMenuGroup = null;

    /**
     * Order matters here: the view switch list must exist before the menus that take it.
     * initActivitiesMenus must run before initContextMenus so that the View menu's filter submenu,
     * not the context menu's copy, gets m_filterMenuGroup. The toolbar map must be created before
     * initToolbars fills it.
     */
    private TimesheetMenuManager() {
        m_menuMap = new HashMap<String, MenuGenerator>();
        initViewMenuItems();
        initTimesheetMenus();
        initActivitiesMenus();
        initContextMenus();

        m_toolBarMap = new HashMap<String, java.util.List<ConditinalToolbarAction>>();
        initToolbars();
    }

    /**
     * Lazy creation with no locking, so the first call is expected on the Swing event thread like
     * the rest of this UI code.
     */
    public static TimesheetMenuManager getInstance() {
        if (s_instance == null) {
            s_instance = new TimesheetMenuManager();
        }
        return s_instance;
    }

    /**
     * Lets a later getInstance build fresh menus, for example after the session state that the
     * tests read has changed.
     */
    public static void clearInstance() {
        s_instance = null;
    }

    /**
     * Returns null for an unknown key. For a known one, the generator supplies the menu and, when
     * it also yields a title, the localized text and mnemonic are applied. The tab listener is
     * then attached to the menu's popup; hasTabMenuKeyListener stops a second copy when a
     * generator hands back the same JMenu on every call.
     */
    public JMenu getMenu(String menuName) {
        MenuGenerator generator = m_menuMap.get(menuName);
        if (generator == null) {
            return null;
        }
        JMenu menu = generator.getMenu();
        if (generator.getMenuTitle() != null) {
            menu.setText(generator.getMenuTitle());
            menu.setMnemonic(generator.getMenuMnemonic());
        }

        TimesheetMenuManager.setupPopupTabNavigation(menu.getPopupMenu());
        
        return menu;
    }

    /**
     * Walks the shared filter group and builds its answer from the first selected button's action
     * as DEFAULT, a colon and NAME. For example, a DEFAULT of 3 and a NAME of All give "3:All". It
     * returns null when no button in the group is selected.
     */
    public String getActivityFilter() {
        for(Enumeration<AbstractButton> iter = m_filterMenuGroup.getElements(); iter.hasMoreElements();) {
            AbstractButton tmp = iter.nextElement();
            if (tmp.isSelected()) {
                Action aa = tmp.getAction();
                return aa.getValue(Action.DEFAULT) + ":"
                + (String) aa.getValue(Action.NAME);
            }
        }
        return null;
    }
    
    /**
     * Buttons are taken out of the MenuAction group before the container is cleared, the
     * counterpart of addButtonIntoGroup in addToToolbar, so toggle buttons from an old toolbar no
     * longer stay registered there.
     */
    public void removeAllItems(Container container) {
        MenuAction.removeButtonsFromGroup(container.getComponents());
        container.removeAll();
    }
    
    /**
     * Lays the toolbar out left to right and adds each entry whose test passes at this moment.
     * Horizontal glue then pushes the profile title to the far right in a 20 point font. If the
     * key has no entries, the layout is still set, but no buttons, glue or title are added.
     */
    public void setToolbarActions(JToolBar toolbar, String menuName, String profileTitle) {
        BoxLayout layout = new BoxLayout(toolbar, BoxLayout.LINE_AXIS);
        toolbar.setFloatable(false);
        toolbar.setLayout(layout);
        toolbar.setRollover(true);

        // get the allowed actions
        List<ConditinalToolbarAction> actions = m_toolBarMap.get(menuName);
        if (actions == null) {
            return;
        }

        // Add actions that have not been disabled by the permissions
        for (ConditinalToolbarAction action : actions) {
            // The condition is checked here and again inside addToToolbar, so an entry is drawn
            // only if its test passes both times.
            if (action.test()) {
                action.addToToolbar(toolbar);
            }
        }

        // Display the profile title
        toolbar.add(Box.createHorizontalGlue());
        // The trailing space keeps the title text from touching the toolbar's right edge.
        JLabel text = new JLabel(profileTitle + " ");
        text.setFont(text.getFont().deriveFont(20.0f));

        toolbar.add(text);
    }

    private List<CheckboxMenuAction> getViewMenuItems() {
        return m_viewMenuItems;
    }

    /**
     * Wraps the two view switch actions as check box actions; ViewMenuGenerator later groups them
     * so that only one is checked.
     */
    void initViewMenuItems() {
        m_viewMenuItems = new ArrayList<CheckboxMenuAction>();

        m_viewMenuItems.add(new CheckboxMenuAction(TimesheetActions.getInstance().safeGetAction("view.timesheet")));
        m_viewMenuItems.add(new CheckboxMenuAction(TimesheetActions.getInstance().safeGetAction("view.activities")));
    }

    /**
     * Builds the timesheet view's four menus. The File menu is conditional, so it is rebuilt on
     * every request, while Edit and Help are fixed JMenus created once here. Each separator in the
     * File list shares its condition with the item after it, so the submit and login separators
     * disappear together with their items.
     */
    private void initTimesheetMenus() {
        TimesheetActions actions = TimesheetActions.getInstance();

        List<ConditionalMenuItem> fileMenuItems = new ArrayList<ConditionalMenuItem>();

        // These menu options are only displayed if the Resource has some TimeSheet(s)
        MenuTest hasTimesheetsTest = MenuTest.hasTimesheetsTest();
        // These menu options are only displayed if the user can submit a TimeSheet       
        MenuTest shouldShowSubmitTest = MenuTest.shouldShowSubmitTest();
        MenuTest singleSignOnTest = MenuTest.isSingleSignOnTest();
        
        fileMenuItems.add(new ConditionalMenuItem(actions.safeGetAction("file.open").createMenuItem(), hasTimesheetsTest));
        fileMenuItems.add(new ConditionalMenuItem(actions.safeGetAction("file.close").createMenuItem(), hasTimesheetsTest));
        // A null item paired with the submit condition gives a separator that shows only when the
        // submit item below it shows.
        fileMenuItems.add(new ConditionalMenuItem(null, shouldShowSubmitTest));
        fileMenuItems.add(new ConditionalMenuItem(actions.safeGetAction("timesheet.submit").createMenuItem(), shouldShowSubmitTest));
        fileMenuItems.add(new ConditionalMenuItem(null, singleSignOnTest));
        fileMenuItems.add(new ConditionalMenuItem(actions.safeGetAction("file.login").createMenuItem(), singleSignOnTest));

        // The 'Login As Subordinate' option is only shown if the resource has any subordinate resources
        fileMenuItems.add(new ConditionalMenuItem(null));        // Separator
        fileMenuItems.add(new ConditionalMenuItem(actions.safeGetAction("file.subordinate.login").createMenuItem(), MenuTest.hasSuborinateResourcesTest()));
        fileMenuItems.add(new ConditionalMenuItem(actions.safeGetAction("edit.prefs").createMenuItem()));
        fileMenuItems.add(new ConditionalMenuItem(null));        // Separator
        fileMenuItems.add(new ConditionalMenuItem(actions.safeGetAction("file.exit").createMenuItem()));

        // The string arguments are resource keys, resolved through ApplicationContext when the
        // menu is requested rather than now.
        m_menuMap.put(TIMESHEET_FILE, new ConditionalMenuGenerator(fileMenuItems, "MNU_FILE", "MNU_FILE_MNEMONIC"));

        // Timesheets Edit menu
        JMenu menu = new JMenu();

        menu.add(actions.safeGetAction("timesheet.add.activity").createMenuItem());        
        menu.add(actions.safeGetAction("timesheet.add.overhead").createMenuItem());

        menu.add(actions.safeGetAction("remove.activity").createMenuItem());
        menu.add(createJSeparatorWithBorder());
        menu.add(actions.safeGetAction("timesheet.assign").createMenuItem());
        menu.add(createJSeparatorWithBorder());
        menu.add(actions.safeGetAction("file.print.timesheet").createMenuItem());

        // Custom actions go after the print item, with a separator before them only when at least
        // one exists.
        addCustomActions(actions, menu);

        m_menuMap.put(TIMESHEET_EDIT, new SimpleMenuGenerator(menu, "MNU_EDIT", "MNU_EDIT_MNEMONIC"));

        // Timesheets View menu
        List<JMenuItem> menuItems = new ArrayList<JMenuItem>();
        JMenuItem menuItem;

        menuItem = actions.safeGetAction("view.projects").createMenuItem();
        menuItems.add(menuItem);
        
        // A new details check box item is created for each menu that shows it, since one Swing
        // component can sit in only one container at a time.
        menuItem = new ActivityDetailsCheckboxMenuItem().createMenuItem();
        menuItems.add(menuItem);
        
        menuItem = actions.safeGetAction("customize.timesheet.columns").createMenuItem();
        menuItems.add(menuItem);
        
        // A null entry in this plain list becomes a separator in ViewMenuGenerator.getMenu.
        menuItems.add(null);     // Separator
        
        menuItem = actions.safeGetAction("view.notes").createMenuItem();
        menuItems.add(menuItem);
        menuItem = actions.safeGetAction("view.refresh").createMenuItem();
        menuItems.add(menuItem);

        // The third argument is the view switch action that appears checked in this View menu.
        m_menuMap.put(TIMESHEET_VIEW, new ViewMenuGenerator(menuItems, getViewMenuItems(), actions.safeGetAction("view.timesheet")));


        // Timesheet Help menu
        JMenu helpMenu = new JMenu();
        helpMenu.add(actions.safeGetAction("help.contents").createMenuItem());
        helpMenu.add(TimesheetMenuManager.createJSeparatorWithBorder());
        helpMenu.add(actions.safeGetAction("help.about").createMenuItem());

        m_menuMap.put(TIMESHEET_HELP, new SimpleMenuGenerator(helpMenu, "MNU_HELP", "MNU_HELP_MNEMONIC"));
    }

    /**
     * An empty custom action list leaves the menu untouched, with no trailing separator.
     */
    private void addCustomActions(TimesheetActions actions, JMenu menu) {
        List<CustomAction> customActions = actions.getCustomActionData();
        if (customActions.isEmpty()) {
            return;
        }
        menu.addSeparator();
        for (CustomAction action : customActions) {
            menu.add(action);
        }
    }

    /**
     * Adds all the custom actions as a single group, after the built-in toolbar buttons.
     * 
     * @param actions - The TimesheetActions class with the custom action metadata
     * @param toolBarItems - List<ConditinalToolbarAction> builtInActions  
     */
    private void addCustomToolbarActions(TimesheetActions actions, java.util.List<ConditinalToolbarAction> toolBarItems) {
        // Same rule as addCustomActions: a separator entry is added only when there is at least
        // one custom action, and the new entries use the always-true test.
        List<CustomAction> customActions = actions.getCustomActionData();
        if (customActions.isEmpty()) {
            return;
        }
        toolBarItems.add(new ConditinalToolbarAction(null));
        for (CustomAction action : customActions) {
            toolBarItems.add(new ConditinalToolbarAction(action));
        }
    }

    /**
     * Mirrors the timesheet menus, but the activities File menu has no open, close or submit
     * entries. The View menu adds the filter submenu, built here first, so it owns the shared
     * filter group.
     */
    private void initActivitiesMenus() {
        MenuTest singleSignOnTest = MenuTest.isSingleSignOnTest();
        TimesheetActions actions = TimesheetActions.getInstance();
        // Activities File menu
        List<ConditionalMenuItem> fileMenuItems = new ArrayList<ConditionalMenuItem>();

        fileMenuItems.add(new ConditionalMenuItem(actions.safeGetAction("file.login").createMenuItem(), singleSignOnTest));

        // The 'Login As Subordinate' option is only shown if the resource has any subordinate resources
        fileMenuItems.add(new ConditionalMenuItem(null));  
        fileMenuItems.add(new ConditionalMenuItem(actions.safeGetAction("file.subordinate.login").createMenuItem(), MenuTest.hasSuborinateResourcesTest()));
       
        fileMenuItems.add(new ConditionalMenuItem(actions.safeGetAction("edit.prefs").createMenuItem()));
        fileMenuItems.add(new ConditionalMenuItem(null));        // Separator
        fileMenuItems.add(new ConditionalMenuItem(actions.safeGetAction("file.exit").createMenuItem()));
       
        m_menuMap.put(ACTIVITIES_FILE, new ConditionalMenuGenerator(fileMenuItems, 
                "MNU_FILE", "MNU_FILE_MNEMONIC"));

        // Activities Edit menu
        JMenu editMenu = new JMenu();
        editMenu.add(actions.safeGetAction("timesheet.assign").createMenuItem());
        editMenu.add(TimesheetMenuManager.createJSeparatorWithBorder());
        editMenu.add(actions.safeGetAction("file.print.activities").createMenuItem());        
        addCustomActions(actions, editMenu);

        m_menuMap.put(ACTIVITIES_EDIT, new SimpleMenuGenerator(editMenu, "MNU_EDIT", "MNU_EDIT_MNEMONIC"));

        // Activities View menu
        List<JMenuItem> viewMeunItems = new ArrayList<JMenuItem>();
        JMenuItem t1;
        t1 = actions.safeGetAction("view.projects").createMenuItem();
        viewMeunItems.add(t1);

        ActivityDetailsCheckboxMenuItem toggleActivitiesDetailsShow = new ActivityDetailsCheckboxMenuItem();
        t1 = toggleActivitiesDetailsShow.createMenuItem();
        viewMeunItems.add(t1);

        t1 = actions.safeGetAction("customize.activities.columns").createMenuItem();
        viewMeunItems.add(t1);
        viewMeunItems.add(null);     // Separator

        // This is the first createActivityFilterbyMenu call after construction begins, so this
        // submenu's items join m_filterMenuGroup.
        viewMeunItems.add(createActivityFilterbyMenu());

        // Add Separator and Refresh Option
        viewMeunItems.add(null); // separator
        t1 = actions.safeGetAction("view.refresh").createMenuItem();
        viewMeunItems.add(t1);

        m_menuMap.put(ACTIVITIES_VIEW, new ViewMenuGenerator(viewMeunItems, getViewMenuItems(), actions.safeGetAction("view.activities")));

        // Activities Help menu
        JMenu helpMenu = new JMenu();
        helpMenu.add(actions.safeGetAction("help.contents").createMenuItem());
        helpMenu.add(TimesheetMenuManager.createJSeparatorWithBorder());
        helpMenu.add(actions.safeGetAction("help.about").createMenuItem());

        m_menuMap.put(ACTIVITIES_HELP, new SimpleMenuGenerator(helpMenu, "MNU_HELP", "MNU_HELP_MNEMONIC"));
    }

    /**
     * Fills both toolbar lists. Entries created with a boolean become toggle buttons; entries
     * created with a MenuTest are plain buttons shown only when that test passes when the toolbar
     * is built.
     */
    private void initToolbars() {
        TimesheetActions actions = TimesheetActions.getInstance();

        // Activity Toolbar
        List<ConditinalToolbarAction> activities = new ArrayList<ConditinalToolbarAction>();
        // The switch to the timesheet view is shown only when the current resource has timesheets.
        activities.add(new ConditinalToolbarAction(actions.safeGetAction("view.timesheet"), MenuTest.hasTimesheetsTest()));
        activities.add(new ConditinalToolbarAction(null));       // Separator

        activities.add(new ConditinalToolbarAction(actions.safeGetAction("view.projects")));
        // Toggle Details
        activities.add(new ConditinalToolbarAction(actions.safeGetAction("show.details"), true));
        activities.add(new ConditinalToolbarAction(actions.safeGetAction("customize.activities.columns")));

        activities.add(new ConditinalToolbarAction(actions.safeGetAction("timesheet.assign")));

        addCustomToolbarActions(actions, activities);
        activities.add(new ConditinalToolbarAction(null));  // separator        
        activities.add(new ConditinalToolbarAction(actions.safeGetAction("help.context")));
        m_toolBarMap.put(ACTIVITIES_TOOLBAR, activities);

        // Timesheet Toolbar
        List<ConditinalToolbarAction> timesheetActivities = new ArrayList<ConditinalToolbarAction>();
        timesheetActivities.add(new ConditinalToolbarAction(actions.safeGetAction("view.activities")));
        timesheetActivities.add(new ConditinalToolbarAction(null));       // Separator

        // These actions are only displayed if the Resource has some TimeSheet(s)
        MenuTest hasTimesheetsTest = MenuTest.hasTimesheetsTest();
        MenuTest showSubmitTest = MenuTest.shouldShowSubmitTest();
        timesheetActivities.add(new ConditinalToolbarAction(actions.safeGetAction("file.open"), hasTimesheetsTest));
        timesheetActivities.add(new ConditinalToolbarAction(actions.safeGetAction("timesheet.submit"), showSubmitTest));

        timesheetActivities.add(new ConditinalToolbarAction(null));          // Separator
        timesheetActivities.add(new ConditinalToolbarAction(actions.safeGetAction("view.projects")));

        // Toggle Details
        timesheetActivities.add(new ConditinalToolbarAction(actions.safeGetAction("show.details"), true));
        timesheetActivities.add(new ConditinalToolbarAction(actions.safeGetAction("view.notes")));
        timesheetActivities.add(new ConditinalToolbarAction(actions.safeGetAction("customize.timesheet.columns")));
        timesheetActivities.add(new ConditinalToolbarAction(null));       // Separator

        timesheetActivities.add(new ConditinalToolbarAction(actions.safeGetAction("timesheet.assign")));
        timesheetActivities.add(new ConditinalToolbarAction(actions.safeGetAction("timesheet.add.activity")));

        timesheetActivities.add(new ConditinalToolbarAction(actions.safeGetAction("timesheet.add.overhead")));
        timesheetActivities.add(new ConditinalToolbarAction(actions.safeGetAction("remove.activity")));

        addCustomToolbarActions(actions, timesheetActivities);
        
        timesheetActivities.add(new ConditinalToolbarAction(null));       // separator        
        timesheetActivities.add(new ConditinalToolbarAction(actions.safeGetAction("help.context")));
        m_toolBarMap.put(TIMESHEET_TOOLBAR, timesheetActivities);
    }

    /**
     * Builds the context menus as conditional generators, so each request re-runs the tests. Their
     * title keys are resolved by getMenu and applied as the JMenu's text and mnemonic.
     */
    private void initContextMenus() {
        TimesheetActions actions = TimesheetActions.getInstance();

        // Timesheets Context menu
        List<ConditionalMenuItem> timesheetsContextItems = new ArrayList<ConditionalMenuItem>();
        // Toggle Details
        timesheetsContextItems.add(new ConditionalMenuItem(new ActivityDetailsCheckboxMenuItem().createMenuItem()));
        timesheetsContextItems.add(new ConditionalMenuItem(actions.safeGetAction("customize.timesheet.columns").createMenuItem()));
        timesheetsContextItems.add(new ConditionalMenuItem(null));
  
        timesheetsContextItems.add(new ConditionalMenuItem(actions.safeGetAction("timesheet.submit").createMenuItem(), MenuTest.shouldShowSubmitTest()));
        // This separator shares the submit item's condition, so hiding submit also removes the
        // divider after it.
        timesheetsContextItems.add(new ConditionalMenuItem(null, MenuTest.shouldShowSubmitTest()));
        timesheetsContextItems.add(new ConditionalMenuItem(actions.safeGetAction("timesheet.add.activity").createMenuItem()));
        timesheetsContextItems.add(new ConditionalMenuItem(actions.safeGetAction("timesheet.add.overhead").createMenuItem()));
        timesheetsContextItems.add(new ConditionalMenuItem(actions.safeGetAction("remove.activity").createMenuItem()));

        timesheetsContextItems.add(new ConditionalMenuItem(null));  // Separator
        timesheetsContextItems.add(new ConditionalMenuItem(actions.safeGetAction("view.notes").createMenuItem()));

        m_menuMap.put(TIMESHEET_CONTEXT_MENU, new ConditionalMenuGenerator(timesheetsContextItems, "MNU_HELP", "MNU_HELP_MNEMONIC"));

        // Activities Context menu
        List<ConditionalMenuItem> activitiesContextItems = new ArrayList<ConditionalMenuItem>();
        // Toggle Details
        activitiesContextItems.add(new ConditionalMenuItem(new ActivityDetailsCheckboxMenuItem().createMenuItem()));
        activitiesContextItems.add(new ConditionalMenuItem(actions.safeGetAction("customize.activities.columns").createMenuItem()));
        activitiesContextItems.add(new ConditionalMenuItem(null));  // Separator
        // This is the second filter menu built, so it gets its own ButtonGroup, and its selection
        // does not feed getActivityFilter.
        activitiesContextItems.add(new ConditionalMenuItem(createActivityFilterbyMenu()));

        m_menuMap.put(ACTIVITY_CONTEXT_MENU, new ConditionalMenuGenerator(activitiesContextItems, "MNU_HELP", "MNU_HELP_MNEMONIC"));

        List<ConditionalMenuItem> stepsContextItems = new ArrayList<ConditionalMenuItem>();
        stepsContextItems.add(new ConditionalMenuItem(actions.safeGetAction("customize.steps.columns").createMenuItem()));
        m_menuMap.put(STEPS_TAB_CONTEXT_MENU, new ConditionalMenuGenerator(stepsContextItems, "MI_COLUMNS", "MI_COLUMNS_MNEMONIC"));

        List<ConditionalMenuItem> stepsContextItemsFromTable = new ArrayList<ConditionalMenuItem>();
        stepsContextItemsFromTable.add(new ConditionalMenuItem(actions.safeGetAction("customize.steps.columns").createMenuItem()));
        m_menuMap.put(STEPS_TAB_CONTEXT_MENU_FROM_TABLE, new ConditionalMenuGenerator(stepsContextItemsFromTable, "MI_COLUMNS", "MI_COLUMNS_MNEMONIC"));
    }

    /**
     * Builds a "filter by" menu action with five check box sub-actions in a single ButtonGroup,
     * with the first one, the all filter, selected by default. The shared group is handed out only
     * on the first call; every later call gets a new group, so each filter menu keeps its own
     * single selection.
     */
    protected MenuAction getActivityFilterMenuAction() {
        MenuAction activitiesViewMenu = null;
        TimesheetActions actions = TimesheetActions.getInstance();

        activitiesViewMenu = new MenuAction(ApplicationContext.getStringLiteral("MNU_FILTERBY"));
            activitiesViewMenu.setMnemonic(ApplicationContext.getCharLiteral("MNU_FILTERBY_MNEMONIC"));

            if (m_filterMenuGroup == null) {
                m_filterMenuGroup = new ButtonGroup();
                activitiesViewMenu.setSubMenuGroup(m_filterMenuGroup);
            } else {
                activitiesViewMenu.setSubMenuGroup(new ButtonGroup());
            }
            activitiesViewMenu.setSubMenuDefaultSelection(0);

            CheckboxMenuAction menuAction = null;

            menuAction = new CheckboxMenuAction(actions.safeGetAction("activity.filter.all"));
            activitiesViewMenu.addSubMenu(menuAction);

            menuAction = new CheckboxMenuAction(actions.safeGetAction("activity.filter.completed"));
            activitiesViewMenu.addSubMenu(menuAction);

            menuAction = new CheckboxMenuAction(actions.safeGetAction("activity.filter.inprogess"));
            activitiesViewMenu.addSubMenu(menuAction);

            menuAction = new CheckboxMenuAction(actions.safeGetAction("activity.filter.milestone"));
            activitiesViewMenu.addSubMenu(menuAction);

            menuAction = new CheckboxMenuAction(actions.safeGetAction("activity.filter.review"));
            activitiesViewMenu.addSubMenu(menuAction);
        return activitiesViewMenu;
    }

    /**
     * The cast relies on MenuAction.createMenuItem returning a JMenu for an action that has
     * sub-actions.
     */
    protected JMenu createActivityFilterbyMenu() {
        JMenu menu = (JMenu) getActivityFilterMenuAction().createMenuItem();
        // To allow SHIFT-TAB navigation
        TimesheetMenuManager.setupPopupTabNavigation(menu);
        return menu;
    }

    
    /**
     * Establish support for shift tab and tab for popup menu        
     */
    public static void setupPopupTabNavigation(JPopupMenu popUpMenu) {
        // Skips the registration when any tab handler is already attached, so a popup passed
        // through getMenu many times still moves once per key press.
        if (hasTabMenuKeyListener(popUpMenu.getMenuKeyListeners())) {
            return;
        }     
        
        popUpMenu.addMenuKeyListener(new PopupMenuTabKeyActionHandler(popUpMenu));
    }
    
    /**
     * <p>Add to the menu the listener to act on the tab and shift+tab keys
     */
    public static void setupPopupTabNavigation(JMenu menu) {
        // Same duplicate guard as the popup overload, applied to the menu's own menu key
        // listeners.
        if (hasTabMenuKeyListener(menu.getMenuKeyListeners())) {
            return;
        }     
        
        menu.addMenuKeyListener(new JMenuTabKeyActionHandler(menu));
    }
    
    /**
     * Treats a null array as having no listeners; any GenericTabKeyActionHandler subclass counts,
     * whichever menu type it serves.
     */
    protected static boolean hasTabMenuKeyListener(MenuKeyListener[] m) {
        if (m == null) {
            return false;
        }
        
        for (int i = 0; i < m.length; i++) {
            if (m[i] instanceof GenericTabKeyActionHandler) {
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * Produces the separator used for every null entry in the lists above.
     */
    private static JSeparator createJSeparatorWithBorder() {
        JSeparator sep = new JSeparator();
        return sep;
    }


    /**
     * <p>Allow for maximum flexibility it is a MenuElement that has children, getSubElements().</p>
     */
    private static class PopupMenuTabKeyActionHandler extends GenericTabKeyActionHandler<JPopupMenu> {
        
        /**
         * Reads the popup's items through getSubElements, so only children that are menu elements
         * are seen.
         */
        public PopupMenuTabKeyActionHandler(JPopupMenu menu) {
            super(menu);
        }

        /**
         * Maps each sub-element to its component so the result can be matched by identity against
         * the selected path.
         */
        protected Component[] getMenuComponents() {
            MenuElement[] elements = getMenu().getSubElements();
            Component[] comps = new Component[elements.length];
            for(int i = 0; i < elements.length; i++) {
                comps[i] = elements[i].getComponent();
            }
            return comps;
        }
    }

    /**
     * <p>
     * Enforce menu navigation.
     * </p>
     */
    private static class JMenuTabKeyActionHandler extends GenericTabKeyActionHandler<JMenu> {

        /**
         * Reads the JMenu's full component list, which includes separators; the focus methods skip
         * those.
         */
        public JMenuTabKeyActionHandler(JMenu menu) {
            super(menu);
        }

        /**
         * The array can hold non-item components such as separators; focusNext and focusPrev step
         * over anything that is not a JMenuItem.
         */
        protected Component[] getMenuComponents() {
            return getMenu().getMenuComponents();
        }

    }

    /**
     * Handles the Tab key for either a JMenu or a JPopupMenu. Subclasses supply the component list
     * in display order, and all moves are done by rewriting the last entry of the
     * MenuSelectionManager's selected path. Only typed key events are acted on; pressed and
     * released events are ignored.
     */
    private static abstract class GenericTabKeyActionHandler<T> implements MenuKeyListener, KeyListener {
        private T m_menu;
        
        public GenericTabKeyActionHandler(T menu) {
            m_menu = menu;
        }

        protected T getMenu() {
            return m_menu;
        }

        /**
         * Finds the highlighted item by comparing the last selected path element with each
         * component by identity. It returns -1 when that item is not in this menu, for example
         * when the selection is in another submenu.
         */
        private static int getCurrentIndex(MenuElement[] elements, Component[] comps) {
            MenuElement target = elements[elements.length - 1];
            for(int i = 0; i < comps.length; i++) {
                if (comps[i] ==  target) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * Searches forward from the item after current, wrapping around. With components [item,
         * separator, item] and current 2, it starts at (2+1)%3 = 0 and picks the first item. If no
         * other item exists, the loop returns to current and the path is set again unchanged.
         */
        private void focusNext(int current, MenuSelectionManager menuSelectionManager, T menu) {
            Component[] comps = getMenuComponents();
            MenuElement[] elements = menuSelectionManager.getSelectedPath();
            // The modulus wraps the last position back to the first.
            int i = (current + 1) % comps.length;
            while(i != current) {
                if(comps[i] instanceof JMenuItem) {
                    elements[elements.length - 1] = (JMenuItem)comps[i];
                    break;
                } else {
                    i = (i + 1) % comps.length;
                }
            }
            menuSelectionManager.setSelectedPath(elements);            
        }

        /**
         * Searches backward with wraparound. With [item, separator, item] and current 2, it starts
         * at (2+3-1)%3 = 1, skips the separator, and lands on index 0.
         */
        private void focusPrev(int current, MenuSelectionManager menuSelectionManager, T menu) {
            Component[] comps = getMenuComponents();
            MenuElement[] elements = menuSelectionManager.getSelectedPath();
            // comps.length is added before subtracting so the result stays non-negative; from 0 in
            // a list of 3 it gives 2, the last position.
            int i = (current + comps.length - 1) % comps.length;
            while(i != current) {
                if(comps[i] instanceof JMenuItem) {
                    elements[elements.length - 1] = (JMenuItem)comps[i];
                    break;
                } else {
                    i = (comps.length + i - 1) % comps.length;
                }
            }
            menuSelectionManager.setSelectedPath(elements);            
        }

        public void menuKeyPressed(MenuKeyEvent arg0) {
        }

        public void menuKeyReleased(MenuKeyEvent arg0) {
        }

        public void keyPressed(KeyEvent arg0) {
        }

        public void keyReleased(KeyEvent arg0) {
        }

        /**
         * Consuming the event stops the Tab from also reaching the default focus traversal or menu
         * key handling.
         */
        public void keyTyped(KeyEvent arg0) {
            if(processKey(arg0.getKeyChar(), arg0.getModifiers())) {
                arg0.consume();
            }                
        }

        /**
         * Same handling as keyTyped, for key events routed through the menu selection manager.
         */
        public void menuKeyTyped(MenuKeyEvent arg0) {
            if(processKey(arg0.getKeyChar(), arg0.getModifiers())) {
                arg0.consume();
            }                
        }

        /**
         * Used when the popup itself ends the selected path, so nothing inside it is highlighted
         * yet. It copies the path into an array one longer and appends the popup's first component
         * for Tab or its last for Shift-Tab. This assumes the chosen end component is a
         * MenuElement.
         */
        private void selectFirstItem(MenuSelectionManager menuSelectionManager,
                MenuElement[] selectedElements, boolean next)
        {
            
            JPopupMenu item = (JPopupMenu)selectedElements[selectedElements.length - 1];
            MenuElement menu[] = new MenuElement[selectedElements.length + 1];
            for(int i = 0; i < selectedElements.length; i++) {
                menu[i] = selectedElements[i];
            }
            
            if (next) {
                menu[selectedElements.length] = (MenuElement)item.getComponent(0);
            } else {
                menu[selectedElements.length] = (MenuElement)item.getComponent(item.getComponentCount() - 1);
            }
            menuSelectionManager.setSelectedPath(menu);
        }

        /**
         * 
         * @param key
         * @param modifiers
         * @return true, if a TAB or SHIFT-TAB key is detected.  Otherwise, it is ignored and should be processed with the rest of processing.
         */
        private boolean processKey(final char key, final int modifiers) {
            // Compares against the tab character because typed events carry characters, not key
            // codes; Shift is read from the modifier bits.
            if (key == '\t') { 
                final MenuSelectionManager menuSelectionManager = MenuSelectionManager.defaultManager();
                MenuElement[] selectedElements = menuSelectionManager.getSelectedPath();
                // A path ending at a popup means the menu is open with nothing highlighted, so the
                // move starts from one of its ends.
                if(selectedElements[selectedElements.length-1] instanceof JPopupMenu) {
                    selectFirstItem(menuSelectionManager, selectedElements, (modifiers & KeyEvent.SHIFT_MASK) == 0);
                    return true;
                } else {
                    int idx = getCurrentIndex(selectedElements, getMenuComponents());
                    // Returning false here leaves the Tab unconsumed so other handlers can still
                    // see it.
                    if(idx < 0) {
                        return false;
                    }
                    if((modifiers & KeyEvent.SHIFT_MASK) != 0) {
                        focusPrev(idx, menuSelectionManager, m_menu);
                    } else {
                        focusNext(idx, menuSelectionManager, m_menu);
                    }    
                    return true;
                }
            }
            return false;
        }

        /**
         * Must return the items in display order, since index arithmetic in focusNext and
         * focusPrev follows this order.
         */
        protected abstract Component[] getMenuComponents();
        
    };

    /**
     * Wraps a MenuAction so it shows as a check box item. Name, description, accelerator and
     * DEFAULT are copied once at construction; mnemonic and accelerator lookups, as well as
     * activation, are forwarded to the wrapped action. Being an inner class, each instance is tied
     * to the manager that created it.
     */
    private class CheckboxMenuAction extends MenuAction {

        private static final long serialVersionUID = -8012561174303051151L;
        private MenuAction m_menuAction;

        public CheckboxMenuAction(MenuAction menuAction) {
            m_menuAction = menuAction;

            putValue(NAME, m_menuAction.getValue(NAME));
            putValue(SHORT_DESCRIPTION, m_menuAction.getValue(SHORT_DESCRIPTION));
            putValue(ACCELERATOR_KEY, m_menuAction.getAcceleratorKey());

            // DEFAULT is copied so getActivityFilter can read it from the wrapper, which is the
            // action attached to the filter buttons.
            putValue(Action.DEFAULT, m_menuAction.getValue(Action.DEFAULT));
        }

        public int getMnemonic() {
            return m_menuAction.getMnemonic();
        }

        public KeyStroke getAcceleratorKey() {
            return m_menuAction.getAcceleratorKey();
        }

        public void actionPerformed(ActionEvent e) {
            m_menuAction.actionPerformed(e);
        }

        /**
         * Builds a new check box item on each call. Its accessible name is the item text, plus the
         * accelerator's KeyStroke text when one exists; for example "Open" with Ctrl+O reads "Open
         * ctrl pressed O".
         */
        public JCheckBoxMenuItem createCheckMenuItem() {

            JCheckBoxMenuItem item = MenuAction.createCheckBoxMenuItem(this);

            item.setMnemonic(getMnemonic());

            item.setText((String) getValue(NAME));

            String itemAccessName = item.getText();

            KeyStroke accelKey = getAcceleratorKey();
            if (accelKey != null) {
                itemAccessName += " " + accelKey.toString();
            }
            item.getAccessibleContext().setAccessibleName(itemAccessName);

            return item;

        }

        /**
         * Overridden so any code path that asks for a plain menu item also gets the check box
         * form.
         */
        public JMenuItem createMenuItem() {
            return createCheckMenuItem();
        }

        /**
         * ViewMenuGenerator compares this by identity to choose which view entry starts checked.
         */
        public MenuAction getContainedAction() {
            return m_menuAction;
        }

    }

    /**
     * A source of menus that getMenu queries on each request: the menu itself, an optional title
     * and its mnemonic.
     */
    private interface MenuGenerator {
        public JMenu getMenu();

        public String getMenuTitle();

        public char getMenuMnemonic();
    }

    /**
     * Builds the View menu anew on each request. When the resource has timesheets, it starts with
     * the view switch check boxes in a fresh ButtonGroup, with the entry for this generator's view
     * checked, followed by a separator. The fixed items follow, with null entries becoming
     * separators.
     */
    private static class ViewMenuGenerator implements MenuGenerator {
        private List<JMenuItem> m_items;
        private List<CheckboxMenuAction> m_cbItems;
        private MenuAction m_selected;

        ViewMenuGenerator(List<JMenuItem> items, List<CheckboxMenuAction> cbItems, MenuAction selected) {
            m_items = items;
            m_cbItems = cbItems;
            m_selected = selected;
        }

        public JMenu getMenu() {
            JMenu menu = new JMenu();
            ButtonGroup buttonGroup = new ButtonGroup();
            menu.setFocusable(false);
            // Without timesheets, neither the switch entries nor their separator are added, and
            // the menu starts with the fixed items.
            if (MenuTest.hasTimesheetsTest().test()) {
                for (CheckboxMenuAction menuAction : m_cbItems) {
                    JCheckBoxMenuItem button = menuAction.createCheckMenuItem();
                    button.setMnemonic(button.getMnemonic());
                    buttonGroup.add(button);
                    menu.add(button);
                    // Selection is set after the button joins the group, so the group still holds
                    // a single checked entry.
                    button.setSelected(menuAction.getContainedAction() == m_selected);
                }
                menu.add(TimesheetMenuManager.createJSeparatorWithBorder()); // Separator            
            }

            // The same JMenuItem objects are reused on every build; adding one to the new menu
            // takes it out of any menu built earlier.
            for (JMenuItem item : m_items) {
                if (item == null) {
                    menu.add(TimesheetMenuManager.createJSeparatorWithBorder());
                } else {
                    menu.add(item);
                }
            }
            return menu;
        }

        public char getMenuMnemonic() {
            return ApplicationContext.getCharLiteral("MNU_VIEW_MNEMONIC");
        }

        public String getMenuTitle() {
            return ApplicationContext.getStringLiteral("MNU_VIEW");
        }
    }

    /**
     * Hands back the one JMenu built during construction on every call; only the title and
     * mnemonic keys are resolved afresh each time.
     */
    private static class SimpleMenuGenerator implements MenuGenerator {
        private JMenu m_menu;
        private String m_title;
        private String m_mnemonic;

        SimpleMenuGenerator(JMenu menu, String title, String mnemonic) {
            m_menu = menu;
            m_title = title;
            m_mnemonic = mnemonic;
        }

        public JMenu getMenu() {
            return m_menu;
        }

        public char getMenuMnemonic() {
            return ApplicationContext.getCharLiteral(m_mnemonic);
        }

        public String getMenuTitle() {
            return ApplicationContext.getStringLiteral(m_title);
        }
    }

    /**
     * A condition checked when a menu or toolbar is built. The base test always passes, and each
     * factory lazily creates one shared subclass instance that reads live application state, so
     * the same object gives different answers over time.
     */
    private static class MenuTest {
        private static MenuTest s_affirmativeTest;
        private static MenuTest s_hasTimesheets;
        private static MenuTest s_shouldShowSubmit;
        private static MenuTest s_isSingleSignOn;
        private static MenuTest s_hasSubordniateResources;
        
        /**
         * Package-private so the anonymous subclasses below, and the details item, can override
         * it.
         */
        boolean test() {
            return true;
        }

        public static MenuTest defaultTest() {
            if (s_affirmativeTest == null) {
                s_affirmativeTest = new MenuTest();
            }
            return s_affirmativeTest;
        }

        public static MenuTest hasTimesheetsTest() {
            if (s_hasTimesheets == null) {
                s_hasTimesheets  = new MenuTest() {
                    @Override
                    boolean test() {
                        return ApplicationContext.getCurrentRsrcDetail().getTimesheetFlag();
                    }
                };
            } 
            return s_hasTimesheets;
        }

        public static MenuTest shouldShowSubmitTest() {
            if (s_shouldShowSubmit == null) {
                s_shouldShowSubmit = new MenuTest() {
                    @Override
                    boolean test() {
                        // Needs both the timesheet flag and an approval level above -1; for
                        // example, level 0 shows submit and level -1 hides it.
                        return ApplicationContext.getCurrentRsrcDetail().getTimesheetFlag() && ApplicationContext.JPegApplet.getAppPrefer().getTsApprovalLevel() > -1;
                    }
                };
            } 
            return s_shouldShowSubmit;
        }
        
        public static MenuTest isSingleSignOnTest() {
            if (s_isSingleSignOn == null) {
                s_isSingleSignOn = new MenuTest() {
                    @Override
                    boolean test() {
                        // Passes only when the auth mode is not WebSSO, compared without case, and
                        // the application was not launched seamlessly.
                        return !ApplicationContext.m_sAuthMode.equalsIgnoreCase("WebSSO") && !ApplicationContext.m_bLaunchedSeamless; 
                    }
                };
            }
            return s_isSingleSignOn; 
        }

        /**
         * <p>The 'Login As Subordinate' option is only shown if the resource has any subordinate resources</p>
         */
        public static MenuTest hasSuborinateResourcesTest() {
            if (s_hasSubordniateResources == null) {
                s_hasSubordniateResources = new MenuTest() {
                    @Override
                    boolean test() {
                        // Queries the server for subordinates only when both flags are set; a
                        // non-empty list for the current user name passes. A RexException is
                        // passed to HandleException and the test then fails.
                        if(ApplicationContext.m_bLogonAsSubordinate && ApplicationContext.m_bTSApprovalMgr) {
                            try {
                                if(!ApplicationContext.m_bLogonAsSubordinate || !ApplicationContext.m_bTSApprovalMgr)
                                    return false;
        
                                return !ApplicationContext.CRex.GetRsrcSubordinates(ApplicationContext.JPegApplet.getStrUserName()).isEmpty();
                            } catch (RexException e) {
                                ApplicationContext.HandleException(e);
        
                            }
                        }
                        return false;
                    }
                };
            }
            return s_hasSubordniateResources;
        }
        
        
    } 
    
    /**
     * Pairs a menu item with a condition; a null item means a separator. The one-argument
     * constructor uses the always-true test, and a null test also counts as passing.
     */
    private static class ConditionalMenuItem {
        private JMenuItem m_item;
        private MenuTest m_test;

        ConditionalMenuItem(JMenuItem menuItem) {
            m_item = menuItem;
            m_test = MenuTest.defaultTest();
        }

        ConditionalMenuItem(JMenuItem menuItem, MenuTest test) {
            m_item = menuItem;
            m_test = test;
        }

        private boolean shouldBeAdded() {
            if (m_test != null) {
                return m_test.test();
            }
            return true;
        }

        /**
         * Appends the item or a new separator only when the condition passes at call time.
         */
        void addItemToMenu(JMenu menu) {
            if (shouldBeAdded()) {
                if (m_item == null) {
                    menu.add(TimesheetMenuManager.createJSeparatorWithBorder());
                } else {
                    menu.add(m_item);
                }
            }
        }

    }

    /**
     * Rebuilds its menu from the conditional items on every call, so the result follows the
     * current state. The one-argument constructor leaves the title null and the mnemonic key
     * unset.
     */
    private static class ConditionalMenuGenerator implements MenuGenerator {
        List<ConditionalMenuItem> m_items;
        String m_title;
        String m_mnemonic;

        
        ConditionalMenuGenerator(List<ConditionalMenuItem> items, String title, String mnemonic) {
            m_items = items;
            m_title = title;
            m_mnemonic = mnemonic;
        }

        ConditionalMenuGenerator(List<ConditionalMenuItem> items) {
            m_items = items;
        }
        
        public JMenu getMenu() {
            JMenu timesheetsMenu = new JMenu();
            for (ConditionalMenuItem item : m_items) {
                item.addItemToMenu(timesheetsMenu);
            }
            return timesheetsMenu;
        }

        public char getMenuMnemonic() {
            return ApplicationContext.getCharLiteral(m_mnemonic);
        }

        public String getMenuTitle() {
            return ApplicationContext.getStringLiteral(m_title);
        }

    }

    /**
     * One toolbar entry: an action, or null for a separator, plus a condition and a flag for
     * drawing it as a toggle button. The boolean constructors use the always-true test; the
     * MenuTest constructor leaves the toggle flag false.
     */
    private static class ConditinalToolbarAction {
        Action m_action;
        MenuTest m_test;
        boolean m_isToggleButton = false;

        public ConditinalToolbarAction(Action action) {
            this(action, false);
        }
        
        public ConditinalToolbarAction(Action action, boolean isToogleButton) {
            m_action = action;
            m_test = MenuTest.defaultTest();
            m_isToggleButton = isToogleButton;
        }

        public ConditinalToolbarAction(Action action, MenuTest test) {
            m_action = action;
            m_test = test;
        }

        private boolean test() {
            return m_test.test();
        }

        /**
         * Buttons are icon-only: the text is cleared after creation, while the action NAME becomes
         * the component name and accessible name. The tooltip source, SHORT_DESCRIPTION, becomes
         * the accessible description.
         */
        public void addToToolbar(JToolBar toolbar) {
            if (test()) {
                if (m_action == null) {
                    toolbar.addSeparator();
                } else {
                    AbstractButton button = null;
                    if (m_isToggleButton) {
                        button = new JToggleButton(m_action);
                        // Toggle buttons are registered with MenuAction so that removeAllItems can
                        // unregister them when the toolbar is cleared.
                        MenuAction.addButtonIntoGroup(button);
                    } else {
                        button = new JButton(m_action);
                    }                        
                    // The empty border gives 8 pixels of padding on the left and right and none on
                    // the top and bottom.
                    button.setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 8));
                    button.getAccessibleContext().setAccessibleName((String) m_action.getValue(Action.NAME));
                    button.getAccessibleContext().setAccessibleDescription((String) m_action.getValue(Action.SHORT_DESCRIPTION));
                    button.setOpaque(false);
                    button.setText(null);
                    button.setName((String) m_action.getValue(Action.NAME));
                    toolbar.add(button);
                }
            }
        }
    }
 // 'Toggle Details' checkbox item
    public static class ActivityDetailsCheckboxMenuItem extends MenuAction implements LayoutListener{

        /**
         * The tooltip key is chosen by the current state: while details are shown, the item offers
         * to hide them, and while hidden, it offers to show them.
         */
        private static final long serialVersionUID = -7500165708780945300L;
        private static final String TOOLTIP_WHEN_SHOWING_KEY = "TTIP_ACTION_HIDE_ACT_DETAILS";
        private static final String TOOLTIP_WHEN_HIDDEN_KEY  = "TTIP_ACTION_SHOW_ACT_DETAILS";
        
        /**
         * The single check box item this action hands out; createMenuItem always returns this same
         * object.
         */
        JCheckBoxMenuItem m_item;
        MenuTest m_test;
        
        /**
         * Builds the item from the show.details action and reads
         * ApplicationPreferences.s_bShowDetailTab for its check state and tooltip. It then
         * registers with the applet as a layout listener so later toggles from anywhere update it.
         * Every instance registers separately, including the four created while the menus are
         * built.
         */
        private ActivityDetailsCheckboxMenuItem() {
            MenuAction toggleActivitiesDetails = TimesheetActions.getInstance().safeGetAction("show.details");
            m_item =  MenuAction.createCheckBoxMenuItem(toggleActivitiesDetails);
            m_test = new MenuTest() {
                @Override
                boolean test() {
                    return ApplicationPreferences.s_bShowDetailTab;
                }
            };
            putValue(NAME, toggleActivitiesDetails.getValue(NAME));
            m_item.setToolTipText(getTooltip(m_test.test()));
            m_item.setSelected(m_test.test());
            ApplicationContext.JPegApplet.addLayoutListener(this);
        }

        /**
         * Builds and registers a new instance on every call rather than returning a shared one.
         */
        public ActivityDetailsCheckboxMenuItem getInstance() {
            return new ActivityDetailsCheckboxMenuItem();
        }
        
        /**
         * Unregisters the layout listener when the object is finalized.
         */
        @Override
        protected void finalize() throws Throwable {
            super.finalize();
            ApplicationContext.JPegApplet.removeLayoutListener(this);
        }
        
        /**
         * Forwards to the action attached to the check box, which is the show.details action.
         */
        public void actionPerformed(ActionEvent e) {
            m_item.getAction().actionPerformed(e);
        }

        public JMenuItem createMenuItem() {
            return m_item;
        }

        public int getMnemonic() {
            return m_item.getMnemonic();
        }

        /**
         * Called when the details display changes; it reads the preference again and updates the
         * check mark and tooltip together.
         */
        public void activityDisplayToggled() {
            boolean b = m_test.test();
            m_item.setState(b);
            m_item.setToolTipText(getTooltip(b));
        }

        public void loggedIn() {
            // Do nothing
        }

        public void loggedOut() {
            // Do nothing
        }

        public void viewChanged(int view) {
            // Do nothing
        }

        /**
         * For example, true picks the hide details tooltip key and false picks the show details
         * key.
         */
        private String getTooltip(boolean detailTabShow) {
            return ApplicationContext.getStringLiteral(detailTabShow ? TOOLTIP_WHEN_SHOWING_KEY : TOOLTIP_WHEN_HIDDEN_KEY);
        }
    }
   
}
