package com.pelsavia.jpeg2k.jiffi.dataif;

/**
 * Part of the Data Interface (dataif) Object model package. This package
 * defines an object model for manipulating Timesheet records in a manner that
 * is equivalent to working with records at the database level.
 * 
 * This interface exposes the data persitence mechanism on a NonworkType object.
 */
public interface IDrNonworkType
{


    /**
     * Gets the Getting nonworktypeid property.
     */
    public int getNonworkTypeId();


    /**
     * Sets the Getting nonworktypeid property.
     */
    public void setNonworkTypeId(int nonworkTypeId);


    /**
     * Gets the Getting nonwork_type_code property.
     */
    public String getNonworkCode();


    /**
     * Sets the Getting nonwork_type_code property.
     */
    public void setNonworkCode(String nonworkCode);


    /**
     * Gets the Getting nonwork_type property.
     */
    public String getNonworkType();


    /**
     * Sets the Getting nonwork_type property.
     */
    public void setNonworkType(String nonworkType);


}
