package com.pelsavia.jpeg2k.jiffi.dataif;

/**
 *  DrUserCol record interface.
 */
public interface IDrUserCol
{
    /**
     *  Returns UserCol.Id field value.
     */
    int getUserColId();

    /**
     *  Sets UserCol.Id field value.
     */
    void setUserColId(int value);

    /**
     *  Returns UserCol.TableName column value.
     */
    String getTableName();

    /**
     *  Sets UserCol.TableName column value.
     */
    void setTableName(String value);

    /**
     *  Returns UserCol.LogicalDataType column value.
     */
    String getLogicalDataType();

    /**
     *  Sets UserCol.LogicalDataType column value.
     */
    void setLogicalDataType(String value);

    /**
     *  Returns UserCol.UserColName column value.
     */
    String getUserColName();

    /**
     *  Sets UserCol.UserColName column value.
     */
    void setUserColName(String value);

    /**
     *  Returns UserCol.Label column value.
     */
    String getUserColLabel();

    /**
     *  Sets UserCol.Label column value.
     */
    void setUserColLabel(String value);
}
