/*
 * Holds the four strings from parsing a quantity: value and type, then sub-unit value and type.
 * They are set once in the constructor without checks and then only read.
 */
package com.pelsavia.jpeg2k.support;

public class QtyTypeParseInfo
{
    private String _sQtyValue;
    private String _sQtyType;
    private String _sSubQtyValue;
    private String _sSubQtyType;

    public QtyTypeParseInfo( String sQtyValue, String sQtyType, String sSubQtyValue, String sSubQtyType )
    {
        _sQtyValue = sQtyValue;
        _sQtyType = sQtyType;
        _sSubQtyValue = sSubQtyValue;
        _sSubQtyType = sSubQtyType;
    }

    public String getQtyValue()
    {
        return _sQtyValue;
    }

    public String getQtyType()
    {
        return _sQtyType;
    }

    public String getSubQtyValue()
    {
        return _sSubQtyValue;
    }

    public String getSubQtyType()
    {
        return _sSubQtyType;
    }
}
