package com.pelsavia.jpeg2k.jiffi.dataif;

import java.util.ArrayList;

/**
 * Part of the Data Interface (dataif) Object model package. This package
 * defines an object model for manipulating Timesheet records in a manner that
 * is equivalent to working with records at the database level.
 * 
 * This interface exposes the data persitence mechanism on a IdList object.
 */
public interface IDrIdList
{


    /**
     * Gets the Getting ids property.
     */
    public ArrayList<Integer> getIds();


    /**
     * Sets the Getting ids property.
     */
    public void setIds(ArrayList<Integer> ids);


}
