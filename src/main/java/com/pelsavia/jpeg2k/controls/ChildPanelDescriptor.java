package com.pelsavia.jpeg2k.controls;

/**
* Collection of information about a panel, its class reference and the
* container that the panel will appear in.
*
*/
public class ChildPanelDescriptor
{
   private ChildPanel m_instance;
   private ChildPanelContainer m_container;
   private Class m_classRef;
   private String m_name;
   private String m_title;

   /**
    * Constructs a panel descriptor for and adds to the main panel container.
    * This describes the panel and hold information about the panel.
    *@param container Main container to add the panels to.
    * @param name Name of the panel
    * @param classRef Class reference for the panel
    * @param title Title of the descriptor
    */
   public ChildPanelDescriptor(ChildPanelContainer container, String name, Class classRef, String title)
   {
      m_container = container;
      m_name = name;
      m_classRef = classRef;
      m_title = title;
      m_instance = null;
   }

		/**
	 * Creates a new instance of the panel from the class reference.
    *
    * @return Returns the child panel instance for this this panel descriptor,
    * or null if there is no class reference.
     */
   public ChildPanel createChildPanel() throws Exception
   {
      // The old instance is dropped first. If newInstance throws, m_instance stays null and the
      // exception goes to the caller. Each call replaces the instance without deinitializing the
      // old one.
      m_instance = null;
      if (m_classRef != null)
      {
         // The class needs an accessible no-argument constructor and must be a ChildPanel
         // subclass, or the cast fails.
         m_instance = (ChildPanel)m_classRef.newInstance();
      }
      return m_instance;
   }

   /**
    * This will take the panel contained by this descriptor and add it to the
    * container that it is set to.
    *@return Returns false when the container refused to switch to this panel.
    */
   public boolean show() throws Exception
   {
       // If we don't have an instance yet, create one.
      if (m_instance == null)
      {
         // The panel is created only once. Later calls reuse the same instance, so its state
         // carries over between shows.
         createChildPanel();
      }

      m_container.setCurrentChildPanel(m_instance);   // Set the panel we loaded as the current panel
      // A refused switch leaves the container's previous panel in place and is reported as false.
      return m_container.getCurrentChildPanel() == m_instance;
   }

   /**
    * Get the name of the panel.
    *
    * @return Returns the name of the ChildPanel.
    */
   public String getName()
   {
      return m_name;
   }

   /**
    * Set the name of the panel.
    *
    * @param name the new name of the ChildPanel.
    */
   public void setName(String name)
   {
      m_name = name;
   }

   /**
    * Returns the title of the panel.
    *
    * @return Returns the title name of the panel.
    */
   public String getTitle()
   {
      return m_title;
   }

   /**
    * Set the title for the panel.
    *
    * @param title the new name for this ChildPanel.
    */
   public void setTitle(String title)
   {
      m_title = title;
   }

   /**
	 * Returns the ChildPanel class reference this descriptor refers to.
    *
    * @return The class reference for this ChildPanel.
    */
   public Class getClassRef()
   {
      return m_classRef;
   }

   /**
    * Set the class reference.
    *
    * @param classRef The new class reference for this ChildPanel.
    */
   public void setClassRef(Class classRef)
   {
      m_classRef = classRef;
   }

   /**
    * Gets the instance of the ChildPanel this descriptor refers to.
    *
    * @return The ChildPanel instance for this descriptor.
    */
   public ChildPanel getInstance()
   {
       return m_instance;
   }

   /**
    * Set the instance to be created in this descriptor.
    *
    * @param instance the ChildPanel instance for this descriptor.
    */
   public void setInstance(ChildPanel instance)
   {
       m_instance = instance;
   }

   /**
    * The container that this descriptor was assigned to.
    *
    * @return The main container assigned to this ChildPanel.
    */
   public ChildPanelContainer getContainer()
   {
      return m_container;
   }

   /**
    * Set the panel container that we are assigning this ChildPanel to.
    *
    * @param container The main container for this ChildPanel.
    */
   public void setContainer(ChildPanelContainer container)
   {
      m_container = container;
   }
}
