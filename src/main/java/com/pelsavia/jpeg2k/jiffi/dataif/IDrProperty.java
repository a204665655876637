package com.pelsavia.jpeg2k.jiffi.dataif;

/**
 * Part of the Data Interface (dataif) Object model package. This package
 * defines an object model for manipulating Timesheet records in a manner that
 * is equivalent to working with records at the database level.
 * 
 * This interface exposes the data persitence mechanism on a Property object.
 */
public interface IDrProperty
{


    /**
     * Gets the Getting name property.
     */
    public String getName();


    /**
     * Sets the Getting name property.
     */
    public void setName(String name);


    /**
     * Gets the Getting value property.
     */
    public String getValue();


    /**
     * Sets the Getting value property.
     */
    public void setValue(String value);


}
