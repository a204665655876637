package com.pelsavia.jpeg2k.logic;

import com.pelsavia.jpeg2k.gui.SortAnnouncingJXTable;

/**
 * Column layout for one table. The included id, text and width arrays are read by position, so
 * index i in each refers to the same column. An implementation must keep their lengths equal when
 * setIncColumns changes the set. Sort changes reach it as a TableSortListener.
 */
public interface ColumnInfoSet extends SortAnnouncingJXTable.TableSortListener{
    /**
     * Access the ids of columns in the included collection. The position in this collection of a
     * column id defines its display position in the table.
     * @return ids of columns to include in the table, in the display order
     */
    public int[] getIncColumns();

    /**
     * Access the column widths. Note that this array must run in parallel with the columnn id array.
     * @return column widths, in order of columns
     */
    public int[] getIncColumnWidths(int tableWidth);

    /**
     * Access the names of columns in the included collection. The position in this collection of a
     * column name defines its display position in the table.
     * @return Names of columns to include in the table, in the display order
     */
    public String[] getIncColumnTexts();

    /**
     * Access the ids of columns in the uninclude collection. This column display order of this
     * array is used in the form.
     * @return ids of columns for the uninclude area.
     */
    public int[] getUnincColumns();

    /**
     * Access the names of columns in the uninclude collection. The position in this collection of a
     * column name defines its display position in the form's uninclude area.
     * @return Names of columns to include in the uninclude area, in display order
     */
    public String[] getUnincColumnTexts();

    /**
     * Update the included columns of the collection
     */
    public void setIncColumns(int[] incCol);

    /**
     * Update the included column widths of the collection
     */
    public void setIncColumnWidths(int[] iColWidths);

    public int getSortingColumn();

    public boolean getSortAscending();

}
