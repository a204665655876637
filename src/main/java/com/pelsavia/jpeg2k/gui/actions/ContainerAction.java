package com.pelsavia.jpeg2k.gui.actions;

import javax.swing.Action;

/**
 * Action type whose keys are the <code>javax.swing.Action</code> keys, so a value put under
 * <code>ContainerAction.NAME</code> is read back under <code>Action.NAME</code>.
 */
public interface ContainerAction extends Action
{
}
