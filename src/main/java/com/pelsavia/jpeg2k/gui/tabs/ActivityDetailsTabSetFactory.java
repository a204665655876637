package com.pelsavia.jpeg2k.gui.tabs;

import java.util.ArrayList;
import java.util.List;

/**
 * This determines which tabs will be displayed within the Activity Details
 * panel.  They will be added in the order specified in this factory.
 */
public class ActivityDetailsTabSetFactory
{
  List<ActivityDetailsTab> m_tabs;

  public ActivityDetailsTabSetFactory()
  {
    m_tabs = new ArrayList<ActivityDetailsTab>();
    // Display order follows list order, so insert a new tab at the position where it should
    // appear.
    m_tabs.add(new ActivityDetailsGeneralTab());
    m_tabs.add(new ActivityDetailsResourcesTab());
    m_tabs.add(new ActivityDetailsStepsTab());
    m_tabs.add(new ActivityDetailsNotebookTab());
    m_tabs.add(new ActivityDetailsRelationshipsTab());
    m_tabs.add(new ActivityDetailsWPsDocsTab());
  }

  public List<ActivityDetailsTab> getTabs()
  {
    // Returns the internal list itself, not a copy.
    return m_tabs;
  }
}
