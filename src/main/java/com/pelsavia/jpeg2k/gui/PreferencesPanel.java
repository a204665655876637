/*
 * Shows a preferences dialog whose content is a set of tabs from UserPrefTabSetFactory, placed on
 * the left, above a right-aligned row of Help, Cancel and OK buttons. Each button is driven by its
 * own Action inner class, which takes the button's label, mnemonic and icon from
 * ApplicationContext. OK validates every tab before committing any, gathers all tabs' changes into
 * one ApplicationPreferencesChangeEvent, fires it through ApplicationPreferences, closes the
 * dialog and reloads the applet's current child panel. Cancel only closes the dialog, and Help
 * opens the preferences help page.
 */
package com.pelsavia.jpeg2k.gui;

import com.pelsavia.jpeg2k.ApplicationPreferencesChangeEvent;
import com.pelsavia.jpeg2k.gui.support.KeyTraversalSets;
import com.pelsavia.jpeg2k.gui.tabs.UserPrefTabSetFactory;
import com.pelsavia.jpeg2k.gui.tabs.UserPreferenceTab;
import com.pelsavia.jpeg2k.logic.ApplicationPreferences;
import com.pelsavia.jpeg2k.support.ApplicationContext;
import com.pelsavia.jpeg2k.support.PMDialogPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;
import javax.swing.border.Border;

public class PreferencesPanel extends PMDialogPanel {

    // Variables declaration
    private JTabbedPane m_tabs;

    private JButton m_helpButton;
    private JButton m_okButton;
    private JButton m_cancelButton;

    /**
     * preference tabs set.
     */
    private Collection<UserPreferenceTab> m_tabList;

    /**
     * Pixels of empty space on each side of the border returned by getToplevelPanelBorder.
     */
    protected static final int BORDER_PADDING = 4;

    // user preferences panel
    public PreferencesPanel(Component rootAwtComp, String dialogTitle,
                            boolean bModal)
    {
        // initDialog attaches the panel to a dialog for the given owner; OK becomes the dialog's
        // default button, and addTabs has already made it the default for every tab.
        this();
        initDialog( rootAwtComp, dialogTitle, bModal );
        setDefaultButton( m_okButton );
    }

    private PreferencesPanel() {
        super();

        // The buttons take their text, mnemonic and icon from their Actions, and must exist before
        // initPanel, which adds them to the layout and sets their traversal keys.
        m_okButton = new JButton(new OkAction());
        m_cancelButton = new JButton(new CancelAction());
        m_helpButton = new JButton(new HelpAction());
        m_tabs = new JTabbedPane();

        initPanel();
    }

    /**
     * Validates and commits all preference tabs, then closes the dialog.
     */
    class OkAction extends AbstractAction {
        public OkAction()
        {
          super();
          String strVerb = ApplicationContext.getStringLiteral("CMD_OK");
          putValue(Action.NAME, strVerb );

          // The char is widened to its int code for the MNEMONIC_KEY value.
          char mnemünik = ApplicationContext.getCharLiteral( "CMD_OK_MNEMONIC" );
          putValue( Action.MNEMONIC_KEY, new Integer( mnemünik ));

          java.awt.Image image = ApplicationContext.AppImages.Find("COKDONE");
          putValue(Action.SMALL_ICON, new ImageIcon(image));
        }

        public void actionPerformed(ActionEvent prefEvent) {
            /**
             * Validate all tab changes before committing any of them.
             */
            for (UserPreferenceTab tab : m_tabList) {
                // Stops at the first tab that fails validation, before anything is committed, so
                // one rejected tab means no tab's changes are committed and the dialog stays open.
                boolean bValided = tab.validateChanges();
                if (!bValided) {
                    return;
                }
            }

            /**
             * Commit tab changes.
             */
            List changeList = new ArrayList();
            // Each tab's commitChanges result is appended in m_tabList order, so a single event
            // carries the changes from all tabs.
            for (UserPreferenceTab tab : m_tabList) {
                changeList.addAll(tab.commitChanges());
            }

            /**
             * Set new preferences.
             */
            ApplicationPreferences.fireAppicationPreferencesChanged(new ApplicationPreferencesChangeEvent(changeList));

            // close the pref window
            PreferencesPanel.this.dispose();

            // refresh the parent GUI
            ApplicationContext.JPegApplet.reloadCurrentChildPanel();
        }
    }

    private class CancelAction extends AbstractAction {
        public CancelAction() {
            super();
            String verb = ApplicationContext.getStringLiteral("CMD_CANCEL");
            putValue(Action.NAME, verb);

            char mnemonic = ApplicationContext.getCharLiteral( "CMD_CANCEL_MNEMONIC" );
            putValue(Action.MNEMONIC_KEY, new Integer(mnemonic));
            putValue(Action.SMALL_ICON, new ImageIcon(ApplicationContext.AppImages.Find("CCANCEL")));
        }

        public void actionPerformed(ActionEvent prefEvent) {
            // Closes without calling validateChanges or commitChanges on any tab.
            PreferencesPanel.this.dispose();
        }
    }

    private class HelpAction extends AbstractAction {
        public HelpAction() {
            putValue(Action.NAME, ApplicationContext.getStringLiteral("CMD_HELP"));

            char mnemonic = ApplicationContext.getCharLiteral("CMD_HELP_MNEMONIC");
            putValue(Action.MNEMONIC_KEY, new Integer(mnemonic));
            putValue(Action.SMALL_ICON, new ImageIcon(ApplicationContext.AppImages.Find("CHELP")));
        }

        public void actionPerformed(ActionEvent prefEvent) {
            ApplicationContext.JPegApplet.showHelp("common/window_prefs.htm", prefEvent);
        }
    }

    private void addTabs(Collection<UserPreferenceTab> prefTabList) {
        for (UserPreferenceTab tab : prefTabList) {
            // Each tab's panel is added under its title in collection order, and OK is set as each
            // tab's default button.
            m_tabs.add(tab.getTitle(), tab.getPanelForTab());
            tab.setDefaultButton(m_okButton);
        }
        // Tab titles are drawn down the left side of the content.
        m_tabs.setTabPlacement(JTabbedPane.LEFT);
    }

    private void initPanel() {
        // When AppImages is null the method returns before the tabs, layout, size or buttons are
        // set up, leaving the panel empty.
        if ( ApplicationContext.AppImages == null )
            return;

        m_tabList = UserPrefTabSetFactory.getTabList();
        addTabs( m_tabList );

        // Start the layering for the content panel
        setLayout(new BorderLayout());
        // Size is derived from the button font; see getPanelDimensions.
        FontMetrics fm = this.getFontMetrics(UIManager.getFont("Button.font"));
        setSize(getPanelDimensions(fm));

        // Create the main content panel
        JPanel contentPanel = new JPanel();
        contentPanel.setLayout( new BorderLayout());

        // Create the button panel that will be at the bottom of the content panel
        JPanel buttonPanel = new JPanel();
        FlowLayout flowLayout = new FlowLayout( FlowLayout.RIGHT );
        buttonPanel.setLayout(flowLayout);

        // Add the tabs to the main content panel
        contentPanel.add( m_tabs );

        // Add the buttons to the bottom button panel
        buttonPanel.add( m_helpButton );
        buttonPanel.add( m_cancelButton );
        buttonPanel.add( m_okButton );

        // Add the main content panel and the button panel to the dialog panel
        add( contentPanel, BorderLayout.CENTER );
        add( buttonPanel, BorderLayout.SOUTH );

        // Must follow the adds above: the key sets given to each button assume Help first, Cancel
        // in the middle and OK last in the row.
        initKeyboardNavigation();
    }

    private void initKeyboardNavigation() {
        // the help button is first in the button row
        m_helpButton.setFocusTraversalKeys(
            KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS,
            KeyTraversalSets.FIRST_IN_ROW_WITH_ARROWS_NEXT);
        m_helpButton.setFocusTraversalKeys(
            KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS,
            KeyTraversalSets.FIRST_IN_ROW_WITH_ARROWS_PREV);

        // the cancel button is in the middle of the button row
        m_cancelButton.setFocusTraversalKeys(
            KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS,
            KeyTraversalSets.HORIZONTAL_TRAVERSAL_NEXT_WITH_ARROWS);
        m_cancelButton.setFocusTraversalKeys(
            KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS,
            KeyTraversalSets.HORIZONTAL_TRAVERSAL_PREV_WITH_ARROWS);

        // the OK button is last in the button row
        m_okButton.setFocusTraversalKeys(
            KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS,
            KeyTraversalSets.LAST_IN_ROW_WITH_ARROWS_NEXT);
        m_okButton.setFocusTraversalKeys(
            KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS,
            KeyTraversalSets.LAST_IN_ROW_WITH_ARROWS_PREV);
    }

    // Creates a padded border the size of BORDER_PADDING
    public static Border getToplevelPanelBorder() {
        // Four pixels of empty space on every side.
        return BorderFactory.createEmptyBorder(
            BORDER_PADDING,BORDER_PADDING,BORDER_PADDING,BORDER_PADDING
        );
    }

    // Creates a Dimension with the specified width and height.
    protected Dimension getPanelDimensions(FontMetrics fm) {
        // Width is 60 widths of "W" and height is 23 line heights; with a 10-pixel "W" and
        // 15-pixel lines the panel is 600 by 345.
        int width = 60*fm.stringWidth("W");
        int height = 23*fm.getHeight();
        return new Dimension(width, height);
    }
}
