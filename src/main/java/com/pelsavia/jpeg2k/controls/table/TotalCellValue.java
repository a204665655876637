package com.pelsavia.jpeg2k.controls.table;

import java.util.Collection;

/**
    Contains the values that each Total cell displays.
  */
public class TotalCellValue 
{
    /**
     * A description of what is being totaled. 
     */
    private String  m_name;

    /**
     * Total regular hours for this cell.
     */
    private double  m_regularHours;
    
    /**
     * Total overtime hours for this cell.
     */
    private double  m_overtimeHours;


    /**
     * Initialize the values and name for the total cell.
     * @param name Something the user will recognize as the group we represent.
     */
    public TotalCellValue(String name)
    {
        m_name = name;
        
        m_regularHours = 0;
        m_overtimeHours = 0;
    }
    
    /**
     * Accumulate a new hour to the cell value.
     * @param task The thing for which we are gathering or defining totals.
     */
    public void accumulate(RsrcHourTaskInfo task)
    {
        // A null task, or a task without hour detail, adds nothing, so empty cells leave the
        // totals unchanged.
        if( task == null || task.getRsrcHourDetail() == null )
            return;
        
        // Pending regular and overtime hours are summed separately and never mixed.
        m_regularHours += task.getRsrcHourDetail().getPendHrCnt();
        m_overtimeHours += task.getRsrcHourDetail().getPendOtHrCnt();
    }

    /**
     * Accumulate a list of tasks to form this one aggregate value.
     * @param list Set of items that belong to this total.
     */
    public void accumulate(Collection<RsrcHourTaskInfo> list)
    {
        // Null entries in the list are skipped by the single-item accumulate.
        for (RsrcHourTaskInfo anInfo : list) 
        {
            accumulate(anInfo);    
        }
    }

    /**
     * Combine the components of <tt>other</tt> with this one.
     * @param other Total (or sub-total) to add to our components.
     */
    public void accumulate(TotalCellValue other)
    {
        if( other == null )
            return;
        
        // Merging a sub-total adds each part separately, and this total keeps its own name. 8
        // regular and 2 overtime plus 1 and 0.5 gives 9 and 2.5.
        m_regularHours += other.getRegularHours();
        m_overtimeHours += other.getOvertimeHours();
    }
    
    /**
     * Return the regular hours value.
     * @return Total regular hours.
     */
    final public double getRegularHours()
    {
        return m_regularHours;
    }
    
    /**
     * Return the overtime hours value.
     * @return Total overtime hours.
     */
    final public double getOvertimeHours()
    {
        return m_overtimeHours;
    }

    /**
     * Get the name of this total.
     * @return A description of what is being totaled.
     */
    public String getName()
    {
        return m_name;
    }



}
