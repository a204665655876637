package com.pelsavia.jpeg2k.jiffi.dataif;

/**
 * Part of the Data Interface (dataif) Object model package. This package
 * defines an object model for manipulating Timesheet records in a manner that
 * is equivalent to working with records at the database level.
 * 
 * This interface exposes the data persitence mechanism on a TaskSearchCriteria
 * object.
 */
public interface IDrTaskSearchCriteria
{


    /**
     * Gets the Getting projid property.
     */
    public int getProjId();


    /**
     * Sets the Getting projid property.
     */
    public void setProjId(int projId);


    /**
     * Gets the Getting searchmode property.
     */
    public String getSearchMode();


    /**
     * Sets the Getting searchmode property.
     */
    public void setSearchMode(String searchMode);


    /**
     * Gets the Getting taskcodepattern property.
     */
    public String getTaskCodePattern();


    /**
     * Sets the Getting taskcodepattern property.
     */
    public void setTaskCodePattern(String taskCodePattern);


    /**
     * Gets the Getting searchfield property.
     */
    public String getSearchField();


    /**
     * Sets the Getting searchfield property.
     */
    public void setSearchField(String searchField);


}
