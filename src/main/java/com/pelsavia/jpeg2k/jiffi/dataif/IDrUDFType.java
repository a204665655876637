package com.pelsavia.jpeg2k.jiffi.dataif;

/**
 *  DrUDFType record interface.
 */
public interface IDrUDFType
{
    /**
     *  Returns the UDFTypeId value.
     */
    int getUDFTypeId();

    /**
     *  Sets the UDFTypeId value.
     */
    void setUDFTypeId(int value);

    /**
     *  Returns the UDFTypeName value.
     */
    String getUDFTypeName();

    /**
     *  Sets the UDFTypeName value.
     */
    void setUDFTypeName(String value);

    /**
     *  Returns the UDFTypeLabel value.
     */
    String getUDFTypeLabel();

    /**
     *  Sets the UDFTypeLabel value.
     */
    void setUDFTypeLabel(String value);

    /**
     *  Returns the UDFLogicalDataType value.
     */
    String getUDFLogicalDataType();

    /**
     *  Sets the UDFLogicalDataType value.
     */
    void setUDFLogicalDataType(String value);
}
