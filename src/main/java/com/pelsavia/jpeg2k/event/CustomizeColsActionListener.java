package com.pelsavia.jpeg2k.event;

import java.awt.event.ActionEvent;

import javax.swing.JList;

/**
 * This interface should be used by classes that are used in conjunction
 * with the CustomizeCols panel to handle command button based events
 * triggered by the panel.
 */
public interface CustomizeColsActionListener
{
   /**
    * One handler for each command button on the CustomizeCols panel, each given that button's
    * action event.
    */
   public abstract void actionMoveRight(ActionEvent p_event);
   public abstract void actionMoveAllRight(ActionEvent p_event);
   public abstract void actionMoveLeft(ActionEvent p_event);
   public abstract void actionMoveAllLeft(ActionEvent p_event);
   public abstract void actionMoveUp(ActionEvent p_event);
   public abstract void actionMoveDown(ActionEvent p_event);
   /**
    * The only action that returns a result to the caller.
    */
   public abstract boolean actionOK(ActionEvent p_event);
   public abstract void actionDefault(ActionEvent p_event);
   public abstract void actionApply(ActionEvent p_event);
   public abstract void actionHelp(ActionEvent p_event);

   public abstract boolean isSelectionChanged();
   public abstract void loadLists();

   /**
    * These are raw JList types, so callers must cast the elements they read.
    */
   public abstract JList getAvailableList();
   public abstract JList getIncludedList();
}
