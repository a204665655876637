/*
 * Swing table model that lists projects in four string columns: short name, name, URL and
 * responsible manager. Rows map one to one onto the given list and are read from it on each call,
 * and the column constants index both the header array and the class array.
 */
package com.pelsavia.jpeg2k.controls.table.taskdataextractors;

import com.pelsavia.jpeg2k.jiffi.dataif.IDrProject;
import com.pelsavia.jpeg2k.support.ApplicationContext;

import java.util.List;

import javax.swing.table.AbstractTableModel;

public class ProjectsPanelTableModel extends AbstractTableModel {
    public static final int COLUMN_PROJECT_ID = 0;
    public static final int COLUMN_PROJECT_NAME = 1;
    public static final int COLUMN_PROJECT_URL = 2;
    public static final int COLUMN_PROJECT_RESP_MGR = 3;
    /**
     * Headers are looked up once when the class loads, in column-constant order.
     */
    public static final String[] COLUMN_NAMES = {
            ApplicationContext.getStringLiteral("1052"), ApplicationContext.getStringLiteral("1031"), // NON_NLS
            ApplicationContext.getStringLiteral("LBL_PROJ_URL"),
            ApplicationContext.getStringLiteral("1034")}; // NON_NLS

    public ProjectsPanelTableModel(List<IDrProject> projects) {
        // The list is kept by reference, not copied, so rows follow its current contents.
        m_projects = projects;
    }

    public int getRowCount() {
        return m_projects.size();
    }

    public String getColumnName(int column) {
        return COLUMN_NAMES[column];
    }

    public Class<?> getColumnClass(int col) {
        return COLUMN_CLASSES[col];
    }

    public int getColumnCount() {
        return COLUMN_NAMES.length;
    }

    /**
     * A column outside the four constants leaves the result null; a row outside the list makes get
     * throw.
     */
    public Object getValueAt(int row, int col) {
        IDrProject proj = m_projects.get(row);
        String result = null;
        switch (col) {
            case COLUMN_PROJECT_ID:
                result = proj.getProjShortName();
                break;
            case COLUMN_PROJECT_NAME:
                result = proj.getProjName();
                break;
            case COLUMN_PROJECT_URL:
                result = proj.getProjUrl();
                break;
            case COLUMN_PROJECT_RESP_MGR:
                result = proj.getRespMgr();
                break;
        }
        return result;
    }
    /**
     * Must keep the same length and order as COLUMN_NAMES, because getColumnCount uses that
     * array's length.
     */
    private static final Class[] COLUMN_CLASSES =
        new Class[] {String.class, String.class, String.class, String.class};

    private List<IDrProject> m_projects;
}
