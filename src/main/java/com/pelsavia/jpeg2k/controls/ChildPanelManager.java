package com.pelsavia.jpeg2k.controls;

import com.pelsavia.jpeg2k.event.LayoutListener;
import com.pelsavia.jpeg2k.support.ApplicationContext;

import java.util.HashMap;
import java.util.Map;

/**
 * Manager class capable of controlling a container with many panels in it and can coordinate between
 * panels.
 * NOTE PROGRAMMER: Any child panel added to this container must be deInitialized if not null.
 *
 */
public class ChildPanelManager implements LayoutListener
{
	/**
	 * List of descriptors which describe the panels the user can access.
	 */
   private Map<String, ChildPanelDescriptor> m_childPanelDescriptorList;

   /**
    * Current active panel in the container that is loaded.
    */
   private ChildPanel m_currentPanel;

   /**
    * Main container for the panels.
    */
   private ChildPanelContainer m_childPanelContainer;

   /**
    * Constructor which receives a ChildpanelContainer to work with and sets up a
    * list of panels which this panel manager can control.
    *@param childPanelContainer ChildPanel container to work with.
    */
   public ChildPanelManager(ChildPanelContainer childPanelContainer)
   {
      m_childPanelContainer = childPanelContainer;
      // Descriptors are keyed by name, so adding a panel under an existing name replaces the
      // earlier descriptor.
      m_childPanelDescriptorList = new HashMap<String, ChildPanelDescriptor>();
      m_currentPanel = null;
   }

   /**
    * Add a child panel to the overall form.
    * Any panel instance already registered under the same name has its
    * listeners deinitialized first.
	*@param name - Name of the panel
	*@param classRef - class reference for the panel
	*@param title - Title of the panel
	*/
	public void AddChildPanel(String name, Class classRef, String title)
	{
		// Invoke the deInitializeListeners of any descriptor that may be currently referred
		// to by the instance already in the map under this name
		deInitializeListeners(name);
		// Create one for this panel descriptor to add it to the descriptor list
		ChildPanelDescriptor cpd = new ChildPanelDescriptor(m_childPanelContainer, name, classRef, title);
		// The earlier descriptor's listeners were deinitialized above because after this put the
		// map no longer reaches its instance.
		m_childPanelDescriptorList.put(name, cpd);
   }

   /**
    * Finds a ChildPanel corresponding to the name and deInitializeListeners it.
    *@param name name of the ChildPanel
    */
   private void deInitializeListeners(String name)
   {
	   ChildPanelDescriptor cpd = findPanelDescriptor(name);
	   if(cpd != null && cpd.getInstance() != null)
	   {
		   cpd.getInstance().deInitializeListeners();
	   }
   }

   /**
    * Set a panel into the main container and make the panel visible.
    *<P>
    * Callers of this method are responsible to first invoke deInitializeListeners of the
    * current panel, if they remove various UI artifacts for the current panel, like updating the
    * selection listeners. In this method currentPanel is not explicitly null'd out. It is
    * up to the programmer's responsibility to ensure that the 'name' mapping
    * into the map is valid
    *@param name name of the panel to be shown
    *@return true if show was successful
    */
   public boolean ShowChildPanel(String name) throws Exception
   {
      ChildPanelDescriptor panelDescriptor = findPanelDescriptor(name);
      if (panelDescriptor == null)
      {
         return false;
      }
      boolean showResult = panelDescriptor.show();
      if(showResult == true)
      {
         m_currentPanel = panelDescriptor.getInstance();
      }
      return showResult;
   }

   /**
    * Gets the number of panel descritors.
    *@return the number of panel descritors.
    */
   public int Count()
   {
      return m_childPanelDescriptorList.size();
   }

   /**
    * Gets the current instance of the panel from the container.
    *@return Returns the instance of the current panel or null.
    */
   public ChildPanel getCurrentChildPanel()
   {
      return m_currentPanel;
   }

   /**
    * Finds the entry of the panel descriptor for a panel by its name.
    *@param name Name of panel's descriptor we are searching for.
    *@return Returns the descriptor if it is found null otherwise.
    */
   public ChildPanelDescriptor findPanelDescriptor(String name)
   {
		return (ChildPanelDescriptor)m_childPanelDescriptorList.get(name);
   }

   /** Callback method that is executed when the view is changed.
     */
   public void viewChanged(int viewIndex)
   {
      try
      {
         // The view index must be within s_viewNames. A bad index, an unknown name or a null
         // current panel throws, and the catch below handles it.
         ShowChildPanel(LayoutListener.s_viewNames[viewIndex]);
		 ApplicationContext.JPegApplet.fireSelectionChanged(getCurrentChildPanel().getCurrentActivity());
      }
      catch (Exception ex)
      {
         // Failures are only logged and never rethrown, so the view switch is left as it was.
         ApplicationContext.showDebugMessage("Caught exception switching view: " + ex);
         ex.printStackTrace();
      }
   }

   /**
    * These listener callbacks need no action here.
    */
   public void activityDisplayToggled()
   {
   }

	public void loggedIn()
	{
	}

	public void loggedOut()
	{
	}
}
