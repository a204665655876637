/*
 * Defines the action that lets a user add project activities (task briefs) to a timesheet, bound
 * to the Insert key. It supplies three hooks to AbstractAddActivityAction: getLoader gives a
 * loader for an employee, getWindowTitleKey names the dialog title resource, and getColumnInfo
 * describes the selection table, with each column mapping one IDrTsTaskBrief field to a localized
 * label. The column list is built once and cached in a static field shared by all instances.
 * actionPerformed ignores the action in one case, when a key binding fires it inside an activity
 * details panel, and otherwise hands off to the superclass.
 */
package com.pelsavia.jpeg2k.gui.actions;

import com.pelsavia.jpeg2k.gui.ActivityDetailsPanel;
import com.pelsavia.jpeg2k.gui.support.SelectActivitiesTableModel;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTsTaskBrief;
import com.pelsavia.jpeg2k.logic.StaticTypes;
import com.pelsavia.jpeg2k.support.ApplicationContext;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.FocusManager;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

public class AddActivityAction extends AbstractAddActivityAction<IDrTsTaskBrief> {

	public static final String KEY = "timesheet.add.activity";		
    
    /**
     * Name, tooltip and small icon are looked up in the application's string and image resources
     * once, when the action is created.
     */
    public AddActivityAction() {
    	putValue(Action.NAME, ApplicationContext.getStringLiteral("MI_ADDACT"));
        putValue(Action.SHORT_DESCRIPTION, ApplicationContext.getStringLiteral("TTIP_ACTION_ADD_ACTIVITIES"));
        putValue(Action.SMALL_ICON, ApplicationContext.AppImages.findIcon("ADDACT"));
      }
    
 
    
    public int getMnemonic() {
    	return
    		ApplicationContext.getCharLiteral("MI_ADDACT_MNEMONIC");
    	}
    
    
    /**
     * Insert with no modifiers. actionPerformed below drops this keystroke when it arrives from
     * inside an activity details panel.
     */
    public KeyStroke getAcceleratorKey() {
    	return KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0);
    }

    

    /**
     * Each call creates a new loader bound to the employee id passed in.
     */
    protected SelectActivityPanelLoader<IDrTsTaskBrief> getLoader(int empId) {
    	return new ActivitySelectActivityPanelLoader(empId);
    }

    protected String getWindowTitleKey() {
    	return "LBL_ADDACT_TITLE";
    }
    

    /**
     * Filled on the first getColumnInfo call and then shared by every instance of this action.
     */
    private static List<SelectActivitiesTableModel.TaskColumnInfo<IDrTsTaskBrief>> s_columnInfo;
    
    /**
     * After the first call every caller gets the same list object, so a change made by one caller
     * is seen by all instances.
     */
    protected List<SelectActivitiesTableModel.TaskColumnInfo<IDrTsTaskBrief>> getColumnInfo() {
    	if( s_columnInfo == null) {
    		s_columnInfo = generateColumnInfo();
    	}
    	return s_columnInfo;
    	
    }
    
    
    /**
     * Builds a new list on each call, in display order: WBS name, project short name, task code,
     * task name, role short name, then status. Each label is read from a numeric string resource.
     * Because the method is public and static, other code can get the same column layout without
     * creating an action.
     */
    public static List<SelectActivitiesTableModel.TaskColumnInfo<IDrTsTaskBrief>> generateColumnInfo() {
    	List<SelectActivitiesTableModel.TaskColumnInfo<IDrTsTaskBrief>> rval = new ArrayList<SelectActivitiesTableModel.TaskColumnInfo<IDrTsTaskBrief>>();    	
    	
    	rval.add(new SelectActivitiesTableModel.TaskColumnInfo<IDrTsTaskBrief>() {
    		public String extractValue(IDrTsTaskBrief task) {
    			return task.getWbsName();
    		}

			public String columLabel() {
				return ApplicationContext.getStringLiteral(1058);
			}

    	});
    	
    	rval.add(new SelectActivitiesTableModel.TaskColumnInfo<IDrTsTaskBrief>() {
    		public String extractValue(IDrTsTaskBrief task) {
    			return task.getProjShortName();
    		}

			public String columLabel() {
				return ApplicationContext.getStringLiteral(1052);
			}
    	});
    	
    	rval.add(new SelectActivitiesTableModel.TaskColumnInfo<IDrTsTaskBrief>() {
    		public String extractValue(IDrTsTaskBrief task) {
    			return task.getTaskCode();
    		}

			public String columLabel() {
				return ApplicationContext.getStringLiteral(1053);
			}
    	});

    	rval.add(new SelectActivitiesTableModel.TaskColumnInfo<IDrTsTaskBrief>() {
    		public String extractValue(IDrTsTaskBrief task) {
    			return task.getTaskName();
    		}

			public String columLabel() {
				return ApplicationContext.getStringLiteral(1026);
			}
    	});

    	rval.add(new SelectActivitiesTableModel.TaskColumnInfo<IDrTsTaskBrief>() {
    		public String extractValue(IDrTsTaskBrief task) {
    			return task.getRoleShortName();
    		}

			public String columLabel() {
				return ApplicationContext.getStringLiteral(1054);
			}
    	});

    	// Status is derived, not read directly. The status code and review type are combined by
    	// StaticTypes.getPegStatusCode, that result is mapped to a resource id, and the id is
    	// resolved to localized text.
    	rval.add(new SelectActivitiesTableModel.TaskColumnInfo<IDrTsTaskBrief>() {
    		public String extractValue(IDrTsTaskBrief task) {
    			return ApplicationContext.getStringLiteral(StaticTypes.getStaticTypeResID(
    					StaticTypes.getPegStatusCode(task.getStatusCode(), task.getReviewType())));
    		}

			public String columLabel() {
				return ApplicationContext.getStringLiteral(1027);
			}
    	});


    	return rval;
    }

    /**
     * Climbs from the focus owner's parent through every ancestor, and inspects the call stack
     * only when an ancestor is an ActivityDetailsPanel. If nothing has focus, or no such ancestor
     * exists, control falls through to the superclass.
     */
    public void actionPerformed(ActionEvent e) {
    	Component c = FocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
    	if( c != null) {
    		Container container = c.getParent();
    		while( container != null) {
    			if(container instanceof ActivityDetailsPanel) {
    				// ignore the action when it was triggered through a key binding inside the details panel
    				StackTraceElement[] stack = Thread.currentThread().getStackTrace();
    				// A frame whose class is JComponent and whose method is
    				// processKeyBindingsForAllComponents shows the call came through Swing
    				// key-binding dispatch, so the action returns without running. A menu or
    				// toolbar click has no such frame and goes on.
    				for(int i=0;i<stack.length;i++) {
    					if(stack[i].getClassName().equals(JComponent.class.getName())) {
    						if(stack[i].getMethodName().equals("processKeyBindingsForAllComponents")) {
    								return;
    							}
    						}
    					}	
    				}	
    			container = container.getParent();
    		}
    	}
    		super.actionPerformed(e);
    }

    
}
