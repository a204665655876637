/*
 * Shows the dependencies of a task as a six-column sortable table and supplies an icon for each
 * row. setDependTasks replaces the whole row list and notifies listeners. setPredcessor only
 * chooses between the predecessor and successor icon pairs and fires no event, so a caller that
 * changes it must get the table repainted. Column titles and widths are stored in the
 * BaseTableModel fields m_ColumnNames and m_ColumnWidths, in the same order as the COLUMN_ index
 * constants.
 */
package com.pelsavia.jpeg2k.gui.support;

import com.pelsavia.jpeg2k.controls.SortableTable;
import com.pelsavia.jpeg2k.jiffi.datarec.DrTaskDepend;
import com.pelsavia.jpeg2k.logic.ApplicationPreferences;
import com.pelsavia.jpeg2k.logic.StaticTypes;
import com.pelsavia.jpeg2k.support.ApplicationContext;
import com.pelsavia.jpeg2k.support.JPegUtil;

import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class RelationshipTabTableModel extends BaseTableModel implements
        SortableTable.IconResolver
{

    private static final long serialVersionUID = -7227947853413718763L;

    /* Column indices */
    public static final int COLUMN_ACTIVITY_ID = 0;
    public static final int COLUMN_ACTIVITY_NAME = 1;
    public static final int COLUMN_PROJECT_ID = 2;
    /**
     * By getValueAt and the header labels, index 3 holds the relationship type text and index 4
     * holds the lag.
     */
    public static final int COLUMN_ACTIVITY_STATUS = 3;
    public static final int COLUMN_UNIT = 4;
    public static final int COLUMN_PROJECT_STATUS = 5;

    public static ImageIcon s_PredImgIcon = null;
    public static ImageIcon s_SuccImgIcon = null;
    public static ImageIcon s_InactPredImgIcon = null;
    public static ImageIcon s_InactSuccImgIcon = null;

    /**
     * The four icons are looked up once, when the class loads, and shared by every instance.
     */
    static
    {
        s_PredImgIcon = ApplicationContext.AppImages.findIcon("PRED");
        s_SuccImgIcon = ApplicationContext.AppImages.findIcon("SUCC");

        s_InactPredImgIcon = ApplicationContext.AppImages
                .findIcon("PRED_INACT");
        s_InactSuccImgIcon = ApplicationContext.AppImages
                .findIcon("SUCC_INACT");

    }

    protected boolean m_taskPredcessor = true;
    /**
     * Starts empty so getRowCount returns 0 before the first setDependTasks call.
     */
    protected ArrayList<DrTaskDepend> m_taskDepends = new ArrayList<DrTaskDepend>();

    public RelationshipTabTableModel()
    {
        m_ColumnNames = new String[] {
                ApplicationContext.getStringLiteral("1025"),
                ApplicationContext.getStringLiteral("1026"),
                ApplicationContext.getStringLiteral("1052"),
                ApplicationContext.getStringLiteral("LBL_REL_TYPE"),
                ApplicationContext.getStringLiteral("LBL_LAG"),
                ApplicationContext.getStringLiteral("1060") };

          // One width per column, in the same order as the names above.
          m_ColumnWidths = new int[] { 80, 150, 70, 70, 60, 60 };

    }

    public void setDependTasks(ArrayList<DrTaskDepend> depends)
    {
        // The list must be non-null, since getRowCount and getValueAt use it without a check.
        m_taskDepends = depends;
        this.fireTableDataChanged();
    }

    public void setPredcessor(boolean pred)
    {
        this.m_taskPredcessor = pred;
    }

    public int getRowCount()
    {
        return m_taskDepends.size();
    }

    /**
     * Rows index straight into the list, so the model row must lie in 0..size-1 or get throws
     * IndexOutOfBoundsException.
     */
    public DrTaskDepend getRowObject(int rowIndex)
    {
        return m_taskDepends.get(rowIndex);
    }

    public Object getValueAt(int rowIndex, int columnIndex)
    {
        DrTaskDepend tdo = m_taskDepends.get(rowIndex);
        switch (columnIndex)
        {
        case COLUMN_ACTIVITY_ID:
            return tdo.sTaskCode;
        case COLUMN_ACTIVITY_NAME:
            return tdo.sTaskName;
        case COLUMN_PROJECT_ID:
            return tdo.sProjShortName;
        case COLUMN_ACTIVITY_STATUS:
            // The sPredType code is mapped to a resource id, then to its localized text.
            return ApplicationContext.getStringLiteral(StaticTypes
                    .getStaticTypeResID(tdo.sPredType));
        case COLUMN_UNIT:
            // Lag hours are boxed and formatted with the application's shared duration format
            // before display.
            return JPegUtil.getQtyTypeDisplayValue(
                    ApplicationPreferences.s_CDurationsFormat, new Double(
                            tdo.dLagHrCnt), true, false);
        case COLUMN_PROJECT_STATUS:
            // The project status code is translated for display, with the same "N" argument for
            // every row.
            return StaticTypes.getTranslatedProjectStatus(tdo
                    .getProjStatusCode(), "N");
        }
        // Any column index outside 0..5 yields null.
        return null;
    }

    public Icon getIconForModelRow(int modelRow)
    {
        DrTaskDepend tdo = getRowObject(modelRow);
        // Only the status code WS_Open gets the active icons; for example, a predecessor row with
        // any other status shows PRED_INACT.
        if (tdo.getProjStatusCode().equals("WS_Open"))
        {
            return m_taskPredcessor ? s_PredImgIcon : s_SuccImgIcon;
        }
        return m_taskPredcessor ? s_InactPredImgIcon : s_InactSuccImgIcon;
    }

}
