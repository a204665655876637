package com.pelsavia.jpeg2k.controls;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;

/**
* Container JPanel that will hold many child panels and is capable of
* switching between panels. All functionality is handled by this class
* which basically is a controller.
*
*/
public class ChildPanelContainer extends JPanel
{
	private static final long serialVersionUID = 1L;

	/**
	 * Current panel that we have selected.
	 */
	private ChildPanel m_currentPanel;

   /**
    * Constructs a container with a Borderlayout.
    */
   public ChildPanelContainer()
   {
      super(new BorderLayout());
   }

	
   /** Allows the panelContainer to set the current panel if the old panel
    * doesn't mind being taken away, for example, doesn't have any pending
    * data that needs to be saved.
    *
    * @param panel Panel to make the current and active panel.
    * @return Returns the panel that has just been removed if the operation
    * was permitted. Returns null if it couldn't cleanly remove the old
    * panels or if the panel passed is null.
    */
   public ChildPanel setCurrentChildPanel(ChildPanel panel)
   {
      ChildPanel previousPanel;
      previousPanel = m_currentPanel;

      // A null panel leaves the current panel in place. Null is also returned on the first
      // successful switch, when there was no previous panel, so null does not always mean refused.
      if (panel == null)
      {
         return null;
      }

      if (previousPanel != null)
      {
         boolean result;
         result = previousPanel.canLeavePanel();  // Ask the panel if we can leave the panel.
                                                 // Does this panel have form data that would
                                                 // prevent me from leaving?
         if (result == false)
         {
            return null;
         }

          // Remove the old panel
         remove(previousPanel);
          // Tell the child panel that it is no longer visible
         previousPanel.setVisible(false);
      }

      m_currentPanel = panel;
      // The new panel is shown and added only after the old one is removed and hidden, so only one
      // child sits in CENTER.
      m_currentPanel.setVisible(true);  // Set the panel we are adding to be visible.
      add(m_currentPanel, BorderLayout.CENTER);

      // Validate after the add and remove so the layout is recomputed before the repaint.
      // reloadData then runs on a panel that is already laid out.
      validate();
      repaint();
      // Force refresh on the new panel in case the panel's cache data has changed
      // since this panel was last created.
      m_currentPanel.reloadData();
      return previousPanel;
   }

   /**
    * Returns the current panel being used so we can communicate with it.
    */
   public ChildPanel getCurrentChildPanel()
   {
      return m_currentPanel;
   }

    /**
    * Returns the current size of the view as its preferred size.
    *@overrides java.awt.Component#getPreferredSize()
    */
   public Dimension getPreferredSize()
   {
      // Reporting the current size as preferred means the layout never asks this container to grow
      // or shrink.
      return getSize();
   }
}
