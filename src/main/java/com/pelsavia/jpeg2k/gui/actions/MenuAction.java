/*
 * The base class for the menu actions. It turns an action into a Swing menu item or submenu, with
 * mnemonic, accelerator, accessible name and a border that marks the armed item. It also offers
 * checks that let the current panels veto a command. A static registry links check-box items made
 * from actions with the same name, so toggling one updates the others. Subclasses override
 * getMnemonic, getAcceleratorKey and actionPerformed; the base actionPerformed reports an error
 * and throws.
 */
package com.pelsavia.jpeg2k.gui.actions;

import com.pelsavia.jpeg2k.controls.ChildPanel;
import com.pelsavia.jpeg2k.gui.ActivityDetailsPanel;
import com.pelsavia.jpeg2k.gui.FocusBorder;
import com.pelsavia.jpeg2k.logic.ApplicationPreferences;
import com.pelsavia.jpeg2k.support.ApplicationContext;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;

public class MenuAction
  extends AbstractAction
{
  private static final long serialVersionUID = 8818221094427204872L;

  public MenuAction()
  {
  }

  public MenuAction(String name)
  {
    super(name);
  }

  public MenuAction(String name, Icon icon)
  {
    super(name, icon);
  }

  /**
   * Null entries are accepted and become separators in createMenuItem; entries appear in the order
   * they were added.
   */
  public void addSubMenu(MenuAction action)
  {
    m_subMenuActions.add(action);
  }

  /**
   * Builds a new component on each call and recurses into the sub-actions. With any sub-actions
   * the result is a menu; otherwise it is a plain item.
   */
  public JMenuItem createMenuItem()
  {
    JMenuItem mi = new AccessibleMenuItem(this);

    if(m_subMenuActions.size() > 0)
    {
      mi = new AccessibleMenu(this);

      for(int actionIndex = 0 ;
          actionIndex < m_subMenuActions.size() ;
          ++actionIndex)
      {
        MenuAction action = (MenuAction)m_subMenuActions.get(actionIndex);

        if(action == null)
          ((JMenu)mi).add(new JSeparator());
        else
        {
          JMenuItem jmi = action.createMenuItem();
          // When a group is set, the children join it so that only one is selected. The default
          // index counts separators too, so with entries [A, null, B] an index of 2 selects B.
          if(m_ButtonGroup != null)
          {
            m_ButtonGroup.add(jmi);
            if(m_defaultSubMenuSelection == actionIndex)
              jmi.setSelected(true);
          }
          ((JMenu)mi).add(jmi);
        }
      }
    }

    // Menu items are kept out of keyboard focus traversal.
    mi.setFocusable(false);

    // A mnemonic of zero means none, which is the base default.
    if(getMnemonic() != 0)
      mi.setMnemonic(getMnemonic());

    KeyStroke accel = getAcceleratorKey();
    if(accel != null)
      mi.setAccelerator(accel);

    // The accessible name is the visible text followed by the accelerator's string form. A key
    // that is set only as the ACCELERATOR_KEY property is not included.
    String acceessName = mi.getText();
    KeyStroke ks = getAcceleratorKey();
    if (ks != null)
      acceessName = acceessName + " " + ks.toString();
    mi.getAccessibleContext().setAccessibleName(acceessName);
    // The accessible description reuses the tooltip text, which the action's SHORT_DESCRIPTION
    // supplies when set.
    mi.getAccessibleContext().setAccessibleDescription(mi.getToolTipText());
    mi.setBorderPainted(true);

    return mi;
  }

  public int getMnemonic()
  {
    return m_mnemonic;
  }

  public void setMnemonic(int mnemonic)
  {
    m_mnemonic = mnemonic;
  }

  public void setSubMenuGroup(ButtonGroup group)
  {
    m_ButtonGroup = group;
  }

  public ButtonGroup getSubMenuGroup()
  {
    return m_ButtonGroup;
  }

  public void setSubMenuDefaultSelection(int selection)
  {
    m_defaultSubMenuSelection = selection;
  }

  public KeyStroke getAcceleratorKey()
  {
    return null;
  }

  /**
   * Reached only by subclasses that do not override it: it shows an error dialog naming the class,
   * then throws.
   */
  public void actionPerformed(ActionEvent evt)
  {
    String msg = "actionPerformed not yet defined for class "+getClass().getName();
    JOptionPane.showMessageDialog(ApplicationContext.JPegApplet, msg, "Action Undefined", JOptionPane.ERROR_MESSAGE);
    throw new UnsupportedOperationException(msg);
  }

  public static JMenuItem createMenuItem(Action action)
  {
    return new AccessibleMenuItem(action);
  }

  public static JCheckBoxMenuItem createCheckBoxMenuItem(MenuAction action)
  {
    AccessibleCheckBoxMenuItem radButton = new AccessibleCheckBoxMenuItem(action);
    addButtonIntoGroup(radButton);
    return radButton;
  }

  /**
   * Groups buttons by their action's NAME value, so check-box items built from actions with equal
   * names share state. A new member copies the selection of an existing member. Buttons without an
   * action are ignored.
   */
  public static void addButtonIntoGroup(AbstractButton button)
  {
    Action action = button.getAction();
    if(action == null)
      return;

    Object key = action.getValue(NAME);

    HashSet<AbstractButton> group = m_checkBoxGroupMap.get(key);
    if(group == null)
    {
      group = new HashSet<AbstractButton>();
      m_checkBoxGroupMap.put(key, group);
    }

    if(group.size() > 0)
      button.setSelected(((AbstractButton)group.iterator().next()).isSelected());
    group.add(button);

    s_checkBoxKeyMap.put(button, key);
    button.addActionListener(s_CheckBoxChangeListener);
  }

  /**
   * Walks the components recursively through submenus, unregistering each grouped button and
   * detaching the shared listener. A JMenu is searched and is also checked as a button itself.
   * Groups emptied this way stay in the map.
   */
  public static void removeButtonsFromGroup(Component[] components)
  {
    Component comp;

    for(int index = 0 ; index < components.length ; index++)
    {
      comp = components[index];

      if(comp instanceof JMenu)
      {
        Component[] subMenuComponents = ((JMenu)comp).getMenuComponents();
        removeButtonsFromGroup(subMenuComponents);
      }
      if(comp instanceof AbstractButton)
      {
        AbstractButton button = (AbstractButton)comp;
        if(button.getAction() == null)
          continue;

        Object key = s_checkBoxKeyMap.get(button);
        if(key != null)
        {
          s_checkBoxKeyMap.remove(comp);
          //Remove it from its group
          HashSet group = m_checkBoxGroupMap.get(key);
          if(group != null)
          {
            group.remove(comp);
            button.removeActionListener(s_CheckBoxChangeListener);
          }
        }
      }
    }
  }

  /**
   * Returns true when there is no current child panel, or when that panel agrees to be left.
   */
  protected final boolean isChildPanelStable()
  {
    ChildPanel panel = ApplicationContext.JPegApplet.getCurrentChildPanel();

    if((panel != null) &&
       (panel.canLeavePanel() == false))
    {
      return false;
    }

    return true;
  }

  /**
   * Consulted only while the detail tab is shown. A missing tab panel counts as stable; otherwise
   * the panel is treated as an ActivityDetailsPanel and asked whether it can proceed.
   */
  protected final boolean isDetailsPanelStable()
  {
    if(ApplicationPreferences.s_bShowDetailTab)
    {
      ChildPanel activityDetailsPanel = ApplicationContext.JPegApplet.getCurrentTabChildPanel();
      if(activityDetailsPanel == null)
        return true;

      if(((ActivityDetailsPanel)activityDetailsPanel).canProceed() == false)
        return false;
    }

    return true;
  }

  /**
   * The mnemonic returned by the base getMnemonic, set through setMnemonic.
   */
  protected int     m_mnemonic = 0;
  protected ButtonGroup m_ButtonGroup = null;
  /**
   * -1 selects no child, since child indexes start at 0.
   */
  protected int     m_defaultSubMenuSelection = -1;

  protected List<MenuAction> m_subMenuActions = new ArrayList<MenuAction>();

  /**
   * Maps an action NAME to the buttons kept in step; s_checkBoxKeyMap is the reverse lookup used
   * by the listener and by removal.
   */
  static HashMap<Object, HashSet<AbstractButton>> m_checkBoxGroupMap = new HashMap<Object, HashSet<AbstractButton>>();
  static HashMap<AbstractButton, Object> s_checkBoxKeyMap = new HashMap<AbstractButton, Object>();
  /**
   * One shared listener instance is attached to every grouped button.
   */
  static MenuItemStateChangeListener s_CheckBoxChangeListener = new MenuItemStateChangeListener();

  private static class MenuItemStateChangeListener
    implements ActionListener
  {
    public void actionPerformed(ActionEvent evt)
    {
      AbstractButton changedButton = (AbstractButton)evt.getSource();
      Object key = s_checkBoxKeyMap.get(changedButton);

      if(key != null)
      {
        // Give every other button of the group the selection state of the changed one.
        HashSet<AbstractButton> group = m_checkBoxGroupMap.get(key);
        if(group != null)
        {
          Iterator<AbstractButton> enumerator = group.iterator();
          while(enumerator.hasNext())
          {
            AbstractButton button = enumerator.next();
            if(changedButton != button)
            {
              if(button.isSelected() != changedButton.isSelected())
              {
                // The listener is detached around setSelected so that it is not notified for that
                // button while the state is copied.
                button.removeActionListener(this);
                button.setSelected(changedButton.isSelected());
                button.addActionListener(this);
              }
            }
          }
        }
      }
    }
  }

  private static class AccessibleMenuItem extends JMenuItem
  {
    private static final long serialVersionUID = 9214543725425036178L;

    AccessibleMenuItem(Action action) {
      super(action);
      this.setBorderPainted(true);
      this.setBorder(FocusBorder.MENU_BORDER);
    }

    /**
     * Switches to the focus border while the item is armed, so the highlighted item is outlined.
     */
    public void setArmed(boolean armed) {
      super.setArmed(armed);
      this.setBorder(armed ? FocusBorder.FOCUS_BORDER : FocusBorder.MENU_BORDER);
    }
  }

  private static class AccessibleMenu extends JMenu
  {
    private static final long serialVersionUID = -973699812181795425L;

    AccessibleMenu(Action action) {
      super(action);
      this.setBorderPainted(true);
      this.setBorder(FocusBorder.MENU_BORDER);
    }

    public void setArmed(boolean armed) {
      super.setArmed(armed);
      this.setBorder(armed ? FocusBorder.FOCUS_BORDER : FocusBorder.MENU_BORDER);
    }
  }

  private static class AccessibleCheckBoxMenuItem extends JCheckBoxMenuItem {
    private static final long serialVersionUID = 9165937395970994663L;

    AccessibleCheckBoxMenuItem(Action action) {
      super(action);
      this.setBorderPainted(true);
      this.setBorder(FocusBorder.MENU_BORDER);
    }

    AccessibleCheckBoxMenuItem() {
      super();
      this.setBorderPainted(true);
      this.setBorder(FocusBorder.MENU_BORDER);
    }

    public void setArmed(boolean armed) {
      super.setArmed(armed);
      this.setBorder(armed ? FocusBorder.FOCUS_BORDER : FocusBorder.MENU_BORDER);
    }
  }
}
