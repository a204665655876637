package com.pelsavia.jpeg2k.jiffi.dataif;

/**
 * Part of the Data Interface (dataif) Object model package. This package
 * defines an object model for manipulating Timesheet records in a manner that
 * is equivalent to working with records at the database level.
 * 
 * This interface exposes the data persitence mechanism on a CurrType object.
 */
public interface IDrCurrType
{


    /**
     * Gets the Getting currid property.
     */
    public int getCurrId();


    /**
     * Sets the Getting currid property.
     */
    public void setCurrId(int currId);


    /**
     * Gets the Getting decimaldigitcnt property.
     */
    public int getDecimalDigitCnt();


    /**
     * Sets the Getting decimaldigitcnt property.
     */
    public void setDecimalDigitCnt(int decimalDigitCnt);


    /**
     * Gets the Getting currsymbol property.
     */
    public String getCurrSymbol();


    /**
     * Sets the Getting currsymbol property.
     */
    public void setCurrSymbol(String currSymbol);


    /**
     * Gets the Getting decimalsymbol property.
     */
    public String getDecimalSymbol();


    /**
     * Sets the Getting decimalsymbol property.
     */
    public void setDecimalSymbol(String decimalSymbol);


    /**
     * Gets the Getting digitgroupsymbol property.
     */
    public String getDigitGroupSymbol();


    /**
     * Sets the Getting digitgroupsymbol property.
     */
    public void setDigitGroupSymbol(String digitGroupSymbol);


    /**
     * Gets the Getting poscurrfmttype property.
     */
    public String getPosCurrFmtType();


    /**
     * Sets the Getting poscurrfmttype property.
     */
    public void setPosCurrFmtType(String posCurrFmtType);


    /**
     * Gets the Getting negcurrfmttype property.
     */
    public String getNegCurrFmtType();


    /**
     * Sets the Getting negcurrfmttype property.
     */
    public void setNegCurrFmtType(String negCurrFmtType);


    /**
     * Gets the Getting currtype property.
     */
    public String getCurrType();


    /**
     * Sets the Getting currtype property.
     */
    public void setCurrType(String currType);


    /**
     * Gets the Getting currshortname property.
     */
    public String getCurrShortName();


    /**
     * Sets the Getting currshortname property.
     */
    public void setCurrShortName(String currShortName);


    /**
     * Gets the Getting groupdigitcnt property.
     */
    public int getGroupDigitCnt();


    /**
     * Sets the Getting groupdigitcnt property.
     */
    public void setGroupDigitCnt(int groupDigitCnt);


    /**
     * Gets the Getting baseexchrate property.
     */
    public double getBaseExchRate();


    /**
     * Sets the Getting baseexchrate property.
     */
    public void setBaseExchRate(double baseExchRate);


}
