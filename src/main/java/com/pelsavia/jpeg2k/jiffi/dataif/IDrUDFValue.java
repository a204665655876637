package com.pelsavia.jpeg2k.jiffi.dataif;

import java.util.Date;

/**
 *  DrUDFValue record interface.
 */
public interface IDrUDFValue
{
    /**
     *  Returns the UDF.UDFTypeId field value.
     */
    int getUDFTypeId();

    /**
     *  Sets the UDF.UDFTypeId field value.
     */
    void setUDFTypeId(int value);

    /**
     *  Returns the UDF.FKId field value.
     */
    int getUDFFKId();

    /**
     *  Sets the UDF.FKId field value.
     */
    void setUDFFKId(int value);

    /**
     *  Returns the UDF.ProjectId field value.
     */
    int getUDFProjId();

    /**
     *  Sets the UDF.ProjectId field value.
     */
    void setUDFProjId(int value);

    /**
     *  Returns the UDF.UDFDate field value.
     */
    Date getUDFDate();

    /**
     *  Sets the UDF.UDFDate field value.
     */
    void setUDFDate(Date value);

    /**
     *  Returns the UDF.UDFText field value.
     */
    String getUDFText();

    /**
     *  Sets the UDF.UDFText field value.
     */
    void setUDFText(String value);

    /**
     *  Returns the UDF.UDFNumber field value.
     */
    double getUDFNumber();

    /**
     *  Sets the UDF.UDFNumber field value.
     */
    void setUDFNumber(double value);
}
