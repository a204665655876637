/*
 * Describes each timesheet table column position and builds row comparators for sorting by a
 * column. The static array holds one descriptor per position, each pairing a field extractor with
 * that position, and slot 0 is left empty. Because of that slot, getColumnCount includes position
 * 0, and getOptionalColumnCount equals it since getRequiredColumnCount returns 0. getColumnSorter
 * wraps the chosen extractor's ascending sorter, adds tie-breaks on task name and ids, then
 * applies the sort direction to the whole result.
 */
package com.pelsavia.jpeg2k.controls.table;

import com.pelsavia.jpeg2k.controls.table.taskdataextractors.CriticalTaskFieldDataExtractor;
import com.pelsavia.jpeg2k.controls.table.taskdataextractors.EndDateTaskFieldDataExtractor;
import com.pelsavia.jpeg2k.controls.table.taskdataextractors.IdTaskFieldDataExtractor;
import com.pelsavia.jpeg2k.controls.table.taskdataextractors.NameTaskFieldDataExtractor;
import com.pelsavia.jpeg2k.controls.table.taskdataextractors.ObsTaskFieldDataExtractor;
import com.pelsavia.jpeg2k.controls.table.taskdataextractors.PrimaryTaskFieldDataExtractor;
import com.pelsavia.jpeg2k.controls.table.taskdataextractors.ProjectCodeTaskFieldDataExtractor;
import com.pelsavia.jpeg2k.controls.table.taskdataextractors.ProjectStatusFieldDataExtractor;
import com.pelsavia.jpeg2k.controls.table.taskdataextractors.ProjectTaskFieldDataExtractor;
import com.pelsavia.jpeg2k.controls.table.taskdataextractors.RoleTaskFieldDataExtractor;
import com.pelsavia.jpeg2k.controls.table.taskdataextractors.StartDateTaskFieldDataExtractor;
import com.pelsavia.jpeg2k.controls.table.taskdataextractors.StatusTaskFieldDataExtractor;
import com.pelsavia.jpeg2k.controls.table.taskdataextractors.TypeTaskFieldDataExtractor;
import com.pelsavia.jpeg2k.controls.table.taskdataextractors.WbsTaskFieldDataExtractor;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTaskSummary;
import com.pelsavia.jpeg2k.support.ApplicationContext;

import java.util.Comparator;

/**
 * This class provides information on the columns of the TimesheetTable.
 */
public class TimesheetTaskColumns
{

    /**
     * No column title.
     */
    public static final int NO_COLUMN_TITLE = -1;

    /**
     * Index of the ID column 
     */
    public static final int ACTIVITY_ID_COLUMN_INDEX = 1;

   
    /**
     * Number of required fields. 
     */
    public static final int getRequiredColumnCount()
        {return 0;}

    /**
     * Number of optional fields. 
     */
    public static final int getOptionalColumnCount()
        {return getColumnCount() - getRequiredColumnCount();}

    /**
     * An array of <code>TaskInfoColumnInfo</code> objects that describe each column.
     */
    private static final TaskInfoColumnInfo[] TASK_INFO_COLUMN_CLASSES =
        new TaskInfoColumnInfo[] {

        // No task column at index 0
        null,

        new TaskInfoColumnInfo(new IdTaskFieldDataExtractor(), 1),
        new TaskInfoColumnInfo(new NameTaskFieldDataExtractor(), 2),
        new TaskInfoColumnInfo(new StatusTaskFieldDataExtractor(), 3),
        new TaskInfoColumnInfo(new StartDateTaskFieldDataExtractor(), 4),
        new TaskInfoColumnInfo(new EndDateTaskFieldDataExtractor(), 5),
        new TaskInfoColumnInfo(new PrimaryTaskFieldDataExtractor(), 6)
        {
            /**
             * Get the accessible title for the primary resource column. 
             */
            public String getAccessibleColumnTitleId()
                {return ApplicationContext.getStringLiteral("ACCNAME_PRIMARY_COLUMN");}
        },
        new TaskInfoColumnInfo(new ProjectTaskFieldDataExtractor(), 7),
        new TaskInfoColumnInfo(new ProjectCodeTaskFieldDataExtractor(), 8),
        new TaskInfoColumnInfo(new RoleTaskFieldDataExtractor(), 9),
        new TaskInfoColumnInfo(new CriticalTaskFieldDataExtractor(), 10),
        new TaskInfoColumnInfo(new ObsTaskFieldDataExtractor(), 11),
        new TaskInfoColumnInfo(new WbsTaskFieldDataExtractor(), 12),
        new TaskInfoColumnInfo(new TypeTaskFieldDataExtractor(), 13),
        new TaskInfoColumnInfo(new ProjectStatusFieldDataExtractor(), 14),
    };

    /**
     * How many columns are there total?
     * @return an <code>int</code>.
     */
    public static int getColumnCount()
        {return TASK_INFO_COLUMN_CLASSES.length;}

    /**
     * Get information about the specified column.
     * @param columnId Which column? 
     * Use the column position index
     * @return a <code>TaskInfoColumnInfo</code>.
     */
    public static TaskInfoColumnInfo getColumnInfo(int columnId)
    {
       // A negative id gives null, and id 0 also gives null because its slot is empty.
       if (columnId < 0)
            return null;
        
        // The id indexes the array directly, so usable ids run from 1 to getColumnCount() - 1.
        return TASK_INFO_COLUMN_CLASSES[columnId];
    }
    
    /**
     * Will return null if column is invalid
     */
    public static Comparator<IDrTaskSummary> getColumnSorter(final int sortedColumnPosIdx, final boolean finalSortAscending)
    {
    	// Returns null for a negative position or for the empty slot 0, so callers must handle a
    	// missing sorter.
    	if (sortedColumnPosIdx < 0 || TASK_INFO_COLUMN_CLASSES[sortedColumnPosIdx] == null)
    		return null;
    	
        // The extractor's sorter is always requested in ascending form; direction is applied later
        // by the sign, so the tie-breaks below are reversed along with the main key.
        final Comparator baseComparator = 
        TASK_INFO_COLUMN_CLASSES[sortedColumnPosIdx].getTaskDataExtractor().getSorter(true);
        
        return new Comparator<IDrTaskSummary>()
        {
			public int compare(IDrTaskSummary t1, IDrTaskSummary t2) 
			{
				// For example, descending with doCompare returning 3 gives -3, so the whole
				// ordering, ties included, is flipped.
				int sign = (finalSortAscending) ? 1 : -1 ; 
                
				return sign * doCompare(t1, t2);
			} 
			
            private int doCompare(IDrTaskSummary t1, IDrTaskSummary t2) 
            {
                // The column's own value is the primary key; the branches below only run on a tie.
                int compare =  baseComparator.compare(t1, t2);
                if (compare != 0)
                {
                    return compare;
                }
                else if (t1.getNonworkTypeId() == -99 && t2.getNonworkTypeId() == -99)
                {
                    // Both rows have a nonwork type id of -99, so they are ordered by task name,
                    // ignoring case.
                    compare = t1.getTaskName().compareToIgnoreCase(t2.getTaskName());
                    if (compare != 0)
                    {
                        return compare;
                    }
                    else
                    {
                        // Equal names fall back to the task resource id, larger first: ids 5 and 9
                        // give 9 - 5 = 4, placing the row with 5 after the row with 9.
                        return t2.getTaskRsrcId() - t1.getTaskRsrcId();
                    }
                }
                else if (t1.getNonworkTypeId() != -99 && t2.getNonworkTypeId() != -99)
                {
                    // Neither row has -99, so again the task name is compared ignoring case.
                    compare = t1.getTaskName().compareToIgnoreCase(t2.getTaskName());
                    if (compare != 0)
                    {
                        return compare;
                    }
                    else
                    {
                        // Equal names then fall back to the nonwork type id, larger first, by the
                        // same subtraction as the resource id case.
                        return t2.getNonworkTypeId() - t1.getNonworkTypeId();
                    }
                }
                else
                {
                    // Exactly one row has -99; before the direction sign, that row sorts ahead of
                    // the other.
                    if (t1.getNonworkTypeId() == -99)
                    {
                        return -1;
                    }
                    else
                    {
                        return 1;
                    }
                }
        	}
        }; 
}
}
