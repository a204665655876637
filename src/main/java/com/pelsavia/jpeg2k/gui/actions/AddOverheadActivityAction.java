/*
 * Sets up the add-activity dialog for overhead (nonwork) types instead of project tasks. It
 * supplies the loader, the dialog title key, and a two-column table showing the nonwork code and
 * the nonwork type. The column list is built on the first getColumnInfo call and cached in a
 * static field shared by every instance.
 */
package com.pelsavia.jpeg2k.gui.actions;

import com.pelsavia.jpeg2k.gui.support.SelectActivitiesTableModel;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrNonworkType;
import com.pelsavia.jpeg2k.support.ApplicationContext;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;

public class AddOverheadActivityAction extends AbstractAddActivityAction<IDrNonworkType> {

	public static final String KEY = "timesheet.add.overhead";		
    
    public AddOverheadActivityAction() {
    	putValue(Action.NAME, ApplicationContext.getStringLiteral("MI_OVACT"));
        putValue(Action.SHORT_DESCRIPTION, ApplicationContext.getStringLiteral("TTIP_ACTION_ADD_OVERHEAD"));
        putValue(Action.SMALL_ICON, ApplicationContext.AppImages.findIcon("ADDNW"));
      }
    
 
    
    public int getMnemonic() {
    	return
    		ApplicationContext.getCharLiteral("MI_OVACT_MNEMONIC");
    	}

    

    /**
     * Each call returns a new overhead loader bound to the given employee id.
     */
    protected SelectActivityPanelLoader<IDrNonworkType> getLoader(int empId) {
    	return new OverheadSelectActivityPanelLoader(empId);
    }

    /**
     * Resource key for the dialog title. The task variant of this action uses a different key.
     */
    protected String getWindowTitleKey() {
    	return "LBL_ADDOVACT_TITLE";
    }

    private static List<SelectActivitiesTableModel.TaskColumnInfo<IDrNonworkType>> s_columnInfo;
    
    /**
     * The list is filled in a local variable and assigned to s_columnInfo only once it is
     * complete, so the field never holds a partly built list. Column order is nonwork code, then
     * nonwork type.
     */
    protected List<SelectActivitiesTableModel.TaskColumnInfo<IDrNonworkType>> getColumnInfo() {
    	if( s_columnInfo == null) {
    		List<SelectActivitiesTableModel.TaskColumnInfo<IDrNonworkType>> columnInfo =
        		new ArrayList<SelectActivitiesTableModel.TaskColumnInfo<IDrNonworkType>>();
        	columnInfo.add(new SelectActivitiesTableModel.TaskColumnInfo<IDrNonworkType>() {
        		public String extractValue(IDrNonworkType type) {
        			return type.getNonworkCode();
        		}

        		public String columLabel() {
        			return ApplicationContext.getStringLiteral(1056);
        		}
        	});
        	columnInfo.add(new SelectActivitiesTableModel.TaskColumnInfo<IDrNonworkType>() {
        		public String extractValue(IDrNonworkType type) {
        			return type.getNonworkType();
        		}

        		public String columLabel() {
        			return ApplicationContext.getStringLiteral(1057);
        		}
        	});

        	s_columnInfo = columnInfo;
        }
    	return s_columnInfo;
    }

    
}
