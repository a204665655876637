/*
 * Holds a quantity type name, the next smaller unit derived from it, a flag for showing fractions
 * as that unit, and a decimal count.
 */
package com.pelsavia.jpeg2k.support;

public class QtyTypeFormat
{
    private String _sQtyType;
    private String _sSubQtyType;
    private boolean _bFractionAsSubUnit;
    /**
     * No constructor sets this, so it is 0 until setDecimalCount is called; the flag above
     * likewise starts false.
     */
    private int _nDecimalCount;

    public QtyTypeFormat( String sQtyType )
    {
        setQtyType( sQtyType );
    }

    public QtyTypeFormat( String sQtyType, boolean bFractionAsSubUnit )
    {
        setQtyType( sQtyType );
        setFractionAsSubUnit( bFractionAsSubUnit );
    }

    public String getQtyType()
    {
        return _sQtyType;
    }

    /**
     * Maps each type to the unit one step smaller, so "QT_Day" gives "QT_Hour". Any other name
     * leaves the sub type as it was, which is null in a new object. A null argument throws
     * NullPointerException.
     */
    public void setQtyType( String sQtyType )
    {
        if( sQtyType.equals( "QT_Hour" ) )
        {
            _sSubQtyType = "QT_Minute";
        }
        else if( sQtyType.equals( "QT_Day" ) )
        {
            _sSubQtyType = "QT_Hour";
        }
        else if( sQtyType.equals( "QT_Week" ) )
        {
            _sSubQtyType = "QT_Day";
        }
        else if( sQtyType.equals( "QT_Month" ) )
        {
            _sSubQtyType = "QT_Week";
        }
        else if( sQtyType.equals( "QT_Year" ) )
        {
            _sSubQtyType = "QT_Month";
        }

        _sQtyType = sQtyType;
    }

    public String getSubQtyType()
    {
        return _sSubQtyType;
    }

    public boolean getFractionAsSubUnit()
    {
        return _bFractionAsSubUnit;
    }

    public void setFractionAsSubUnit( boolean bFractionAsSubUnit )
    {
        _bFractionAsSubUnit = bFractionAsSubUnit;
    }

    public int getDecimalCount()
    {
        return _nDecimalCount;
    }

    public void setDecimalCount( int nDecimalCount )
    {
        _nDecimalCount = nDecimalCount;
    }
    
    
}
