/*
 * Describes the columns of a timesheet activity's steps table. Each column object reads its cell
 * value from a StepData, reports the Java class of that value, supplies a formatter that paints
 * the cell and produces its search text, and, for editable columns, supplies a cell editor whose
 * updater writes the change back through the timesheet data source. UDF columns look up a UDF
 * value by column id and the step's proc and proj ids, then convert it by type. Step-data columns
 * are built by getColumnInfoForColumn from fixed column ids and read the step memo directly. Edit
 * permission comes from a chain of static checks: the task rules first, then the data source's UDF
 * and UDF-cost flags.
 */
package com.pelsavia.jpeg2k.gui.support;

import com.pelsavia.jpeg2k.controls.FindInSortableTableDialog.ValueFormatter;
import com.pelsavia.jpeg2k.controls.SortableTable;
import com.pelsavia.jpeg2k.controls.table.TimesheetDataSource;
import com.pelsavia.jpeg2k.controls.table.TimesheetDataSource.StepData;
import com.pelsavia.jpeg2k.controls.table.TimesheetDataSourceFactory;
import com.pelsavia.jpeg2k.gui.FocusBorder;
import com.pelsavia.jpeg2k.gui.StepTableBooleanCellEditor;
import com.pelsavia.jpeg2k.gui.StepTableCellUpdater;
import com.pelsavia.jpeg2k.gui.StepTableDoubleCellEditor;
import com.pelsavia.jpeg2k.gui.StepsTableDateCellEditor;
import com.pelsavia.jpeg2k.gui.StepsTableIntegerCellEditor;
import com.pelsavia.jpeg2k.gui.StepsTablePctCellEditor;
import com.pelsavia.jpeg2k.gui.StepsTableStringCellEditor;
import com.pelsavia.jpeg2k.gui.tabs.ActivityDetailsStepsTableModel;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTaskMemo;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTaskSummary;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrUDFValue;
import com.pelsavia.jpeg2k.support.ApplicationContext;
import com.pelsavia.jpeg2k.support.ColumnInfo;
import com.pelsavia.jpeg2k.support.ERDate;
import com.pelsavia.jpeg2k.support.JPegUtil;
import com.pelsavia.jpeg2k.support.UDFTypes;

import java.awt.BorderLayout;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * Base for every steps-table column; it holds the id and display name given at construction, and
 * the concrete subclasses below implement getData, getColumnClass, formatter, editor and
 * isColEditable.
 */
public abstract class StepColumnInfo
    implements com.pelsavia.jpeg2k.support.ColumnInfo<TimesheetDataSource.StepData>
{
    /**
     * Column id; UDF columns use it as the UDF id when looking up a step's value, while step-data
     * columns receive the form id here.
     */
    private int m_id;
    private String m_name;

    protected StepColumnInfo(int id, String name)
    {
        m_id = id;
        m_name = name;
    }

    public int getId()
    {
        return m_id;
    }

    public String getName()
    {
        return m_name;
    }

    /**
     * Puts the focus or empty border outside the look-and-feel's table cell border, so the
     * highlight wraps the usual cell padding; every formatter in this file builds its border
     * through here.
     */
    static Border createCellBorder(Border border)
    {
        return BorderFactory.createCompoundBorder(border, UIManager.getBorder("TableCell.border"));
    }

    /**
     * True only when the task exists, its resource id equals the current resource's, its project
     * checkout flag is not "Y" and its status is "TK_Active"; a null task gives false. The string
     * compares call equals on the task's own values, so those getters must return non-null
     * strings.
     */
    static boolean isTaskEditable(IDrTaskSummary task)
    {
        if(task != null) {
            boolean tasksRes = ApplicationContext.getCurrentRsrcDetail().getRsrcId() == task.getRsrcId();
            boolean bCheckedOut = task.getProjCheckoutFlag().equals("Y");

            return task.getStatusCode().equals("TK_Active") && tasksRes && !bCheckedOut;
        }
        return false;
    }

    /**
     * Adds the data source's allow-UDF-edit flag on top of isTaskEditable; the early return keeps
     * the flags lookup from running for a null or locked task.
     */
    static boolean isTaskUdfEditable(IDrTaskSummary task)
    {
        if(!isTaskEditable(task))
            return false;

        // The modification flags are fetched from the data source on every call, keyed by the task
        // id.
        return TimesheetDataSourceFactory.getTimesheetDataSource().getUDFModificationFlags(task.getTaskId()).getAllowUDFEdit();
    }

    /**
     * Cost UDFs need all three levels: task rules, UDF edit flag, then UDF cost edit flag. A task
     * that allows UDF edits but denies cost edits therefore has editable text, number and date
     * UDFs and read-only cost UDFs.
     */
    static boolean isTaskCostEditable(IDrTaskSummary task)
    {
        if(!isTaskUdfEditable(task))
            return false;

        return TimesheetDataSourceFactory.getTimesheetDataSource().getUDFModificationFlags(task.getTaskId()).getAllowUDFCostEdit();
    }

    /**
     * Exception type that carries the offending value with its allowed minimum and maximum;
     * concrete subclasses supply the three numbers.
     */
    static public abstract class ValueOutOfRangeException extends Exception
    {
        abstract public double getValue();
        abstract public double getMinValue();
        abstract public double getMaxValue();
    }

    /**
     * Column bound to one UDF. getData fetches the step's UDF value and hands it to the subclass's
     * typed conversion, while the UDF type id stored here is what each editor's updater receives
     * when writing a new value.
     */
    static public abstract class UdfColumnInfo<T> extends StepColumnInfo
    {
        private int m_udfTypeId;

        protected UdfColumnInfo(int id, String name, int udfTypeId)
        {
            super(id, name);
            m_udfTypeId = udfTypeId;
        }

        protected final int getUdfTypeId()
        {
            return m_udfTypeId;
        }

        /**
         * Looks up the UDF value by this column's id together with the process and project ids
         * from the step memo. The memo is then passed as the conversion hint; only UdfCost reads
         * it, for its task id.
         */
        @SuppressWarnings("unchecked")
        public T getData(StepData step)
        {
            return extractObjectFromUdfValue(UDFTypes.getUDFValue(step.getUdfValues(),
                                                                  this.getId(),
                                                                  step.getMemo().getProcId(),
                                                                  step.getMemo().getProjId()),
                                            step.getMemo());
        }

        /**
         * @param value - the value from which we extract the data.
         * @param hint help for converting the number into the meaning of the value.  Not part of UDF value, but
         * the process details we need for converting the number value to the real value. 
         * @return the type-specific class
         */
        abstract protected T extractObjectFromUdfValue(IDrUDFValue value, IDrTaskMemo hint);

        /**
         * UDF columns default to the task rules plus the UDF-edit flag; UdfCost overrides this
         * with the stricter cost check.
         */
        public boolean isColEditable(IDrTaskSummary task)
        {
            return isTaskUdfEditable(task);
        }

        /**
         * Text UDF: the cell shows the stored text, and edits go through a string editor that
         * writes back through the string updater for this UDF type.
         */
        static public class UdfText extends UdfColumnInfo<String>
        {
            public UdfText(int udfId, String name, int udfTypeId)
            {
                super(udfId, name, udfTypeId);
            }

            public String extractObjectFromUdfValue(IDrUDFValue value, IDrTaskMemo hint)
            {
                return value.getUDFText();
            }

            public Class getColumnClass()
            {
                return String.class;
            }

            @SuppressWarnings("unchecked")
            public Formatter formatter()
            {
                return new TextFormatter();
            }

            public TableCellEditor editor(int modelColIdx)
            {
                return new StepsTableStringCellEditor(new StepTableCellUdfUpdater.StringUpdater(getUdfTypeId()));
            }
        }

        /**
         * Reads and displays its text exactly like UdfText, but offers no editor, so its cells
         * stay read-only whatever isColEditable returns.
         */
        static public class UdfRag extends UdfColumnInfo<String>
        {
            public UdfRag(int udfId, String name, int udfTypeId)
            {
                super(udfId, name, udfTypeId);
            }

            public String extractObjectFromUdfValue(IDrUDFValue value, IDrTaskMemo hint)
            {
                return value.getUDFText();
            }

            public Class getColumnClass()
            {
                return String.class;
            }

            @SuppressWarnings("unchecked")
            public Formatter formatter()
            {
                return new RagFormatter();
            }

            public TableCellEditor editor(int modelColIdx)
            {
                // RAG value cannot be updated
                return null;
            }
        }

        static public class UdfNumber extends UdfColumnInfo<Double>
        {
            public UdfNumber(int udfId, String name, int udfTypeId)
            {
                super(udfId, name, udfTypeId);
            }

            /**
             * Zero and Double.MIN_VALUE (the smallest positive double) both become null, so
             * NumberFormatter shows a blank cell for them. Any other value, negatives included, is
             * boxed unchanged.
             */
            public Double extractObjectFromUdfValue(IDrUDFValue value, IDrTaskMemo hint)
            {
                double val = value.getUDFNumber();
                if((val == 0) || (val == Double.MIN_VALUE))
                    return null;

                return new Double(value.getUDFNumber());
            }

            public Class getColumnClass()
            {
                return Double.class;
            }

            @SuppressWarnings("unchecked")
            public Formatter formatter()
            {
                return new NumberFormatter();
            }

            public TableCellEditor editor(int modelColIdx)
            {
                return new StepTableDoubleCellEditor(new StepTableCellUdfUpdater.NumberUpdater(getUdfTypeId()));
            }
        }

        static public class UdfInteger extends UdfColumnInfo<Integer>
        {
            public UdfInteger(int udfId, String name, int udfTypeId)
            {
                super(udfId, name, udfTypeId);
            }

            /**
             * Zero and values outside the int range give null and a blank cell. Otherwise the cast
             * truncates toward zero, so 3.7 shows as 3 and -2.9 as -2.
             */
            public Integer extractObjectFromUdfValue(IDrUDFValue value, IDrTaskMemo hint)
            {
                double val = value.getUDFNumber();
                if((val == 0) ||
                   (val < Integer.MIN_VALUE) ||
                   (val > Integer.MAX_VALUE))
                    return null;

                return new Integer((int)value.getUDFNumber());
            }

            public Class getColumnClass()
            {
                return Integer.class;
            }

            @SuppressWarnings("unchecked")
            public Formatter formatter()
            {
                return new IntFormatter();
            }

            public TableCellEditor editor(int modelColIdx)
            {
                return new StepsTableIntegerCellEditor(new StepTableCellUdfUpdater.IntegerUpdater(getUdfTypeId()));
            }
        }

        static public class UdfDate extends UdfColumnInfo<Date>
        {
            public UdfDate(int udfId, String name, int udfTypeId)
            {
                super(udfId, name, udfTypeId);
            }

            /**
             * The stored date is returned as is; DateFormatter turns a null date into an empty
             * cell.
             */
            public Date extractObjectFromUdfValue(IDrUDFValue value, IDrTaskMemo hint)
            {
                return value.getUDFDate();
            }

            public Class getColumnClass()
            {
                return Date.class;
            }

            @SuppressWarnings("unchecked")
            public Formatter formatter()
            {
                return new DateFormatter();
            }

            public TableCellEditor editor(int modelColIdx)
            {
                return new StepsTableDateCellEditor(new StepTableCellUdfUpdater.DateUpdater(getUdfTypeId()));
            }
        }

        static public class UdfCost extends UdfColumnInfo<Double>
        {
            public UdfCost(int udfId, String name, int udfTypeId)
            {
                super(udfId, name, udfTypeId);
            }

            /**
             * Three outcomes. NaN when the task's flags deny cost viewing, which CostFormatter
             * shows as "---". Zero for a stored 0 or Double.MIN_VALUE, which CostFormatter leaves
             * blank. Otherwise the stored number times the base exchange rate, rounded to the
             * current decimal count; a stored 10 at a rate of 1.5 becomes 15 before rounding.
             */
            public Double extractObjectFromUdfValue(IDrUDFValue value, IDrTaskMemo hint)
            {
                if (!TimesheetDataSourceFactory.getTimesheetDataSource().getUDFModificationFlags(hint.getTaskId()).getAllowUDFCostView())
                    return new Double(Double.NaN);

                if((Double.MIN_VALUE == value.getUDFNumber()) ||
                   (value.getUDFNumber() == 0))
                    return new Double(0);

                int decims = ApplicationContext.getCurrDeciCount();
                Double ret = new Double(JPegUtil.roundDbl(value.getUDFNumber() * ApplicationContext.dBaseExchangeRate, decims));

                return ret;
            }

            public Class getColumnClass()
            {
                return Double.class;
            }

            @SuppressWarnings("unchecked")
            public Formatter formatter()
            {
                return new CostFormatter();
            }

            public TableCellEditor editor(int modelColIdx)
            {
                return new StepTableDoubleCellEditor(new StepTableCellUdfUpdater.CostUpdater(getUdfTypeId()));
            }

            /**
             * Cost columns also require the UDF cost-edit flag, through isTaskCostEditable.
             */
            public boolean isColEditable(IDrTaskSummary task)
            {
                return isTaskCostEditable(task);
            }
        }
    }

    /**
     * Columns that read fixed fields of the step rather than a UDF. By default they have no
     * editor; Completed and PctCmp override editor to allow changes.
     */
    public abstract static class StepDataColumnInfo extends StepColumnInfo
    {
        StepDataColumnInfo(int id, String name)
        {
            super(id, name);
        }

        public TableCellEditor editor(int modelColIdx)
        {
            // The user cannot edit this data column.
            return null;
        }

        /**
         * Maps a column id to its step-data column: 14 Name, 15 Completed, 16 WeightPct, 17
         * Weight, 18 PctCmp. Any other id returns null, so callers must check the result. The new
         * column gets formId as its id and colTitle as its name.
         */
        public static StepDataColumnInfo getColumnInfoForColumn(int columnId, int formId, int colIdx, String colTitle)
        {
            StepDataColumnInfo ret = null;

            switch(columnId){
            case 14:
                ret = new Name(formId, colTitle);
                break;

            case 15:
                ret = new Completed(formId, colTitle);
                break;

            case 16:
                ret = new WeightPct(formId, colTitle);
                break;

            case 17:
                ret = new Weight(formId, colTitle);
                break;

            case 18:
                ret = new PctCmp(formId, colTitle);
                break;

            default:
                break;
            }

            return ret;
        }

        static public class Completed extends StepDataColumnInfo
        {
            public Completed(int id, String name)
            {
                super(id, name);
            }

            /**
             * Boxes the memo's complete flag; because the column class is Boolean, BoolFormatter
             * draws it as a check box.
             */
            public Object getData(StepData step)
            {
                return new Boolean(step.getMemo().getCompleteFlag());
            }

            public Class getColumnClass()
            {
                return Boolean.class;
            }

            public Formatter formatter()
            {
                return new BoolFormatter();
            }

            /**
             * Ticking the box also sets the complete percent to 100, and unticking sets it to 0,
             * so this column and PctCmp stay consistent. The memo is then saved with setTaskMemo.
             * An exception is logged and returned rather than thrown; a null return tells the
             * editor the write succeeded.
             */
            public TableCellEditor editor(int modelColIdx)
            {
                return new StepTableBooleanCellEditor(new StepTableCellUpdater<Boolean>()
                {
                    public Exception setValue(Boolean b)
                    {
                        try {
                            IDrTaskMemo memo = getCurrentStepData().getMemo();
                            memo.setCompleteFlag(b);
                            memo.setCompletePct(b.booleanValue() ? 100.0d : 0.0d);
                            TimesheetDataSourceFactory.getTimesheetDataSource().setTaskMemo(memo);
                        } catch (Exception e) {
                            ApplicationContext.showDebugMessage("Caught Exception " + e);
                            return e;
                        }

                        // setter succeeded.
                        return null;
                    }
                });
            }

            /**
             * Completion is editable under the task rules alone; the UDF flags do not apply to it.
             */
            public boolean isColEditable(IDrTaskSummary task)
            {
                return isTaskEditable(task);
            }
        }

        static public class Name extends StepDataColumnInfo
        {
            public Name(int formId, String name)
            {
                super(formId, name);
            }

            /**
             * The step's name comes straight from its memo and is shown as plain text.
             */
            public Object getData(StepData step)
            {
                return step.getMemo().getMemoName();
            }

            public Class getColumnClass()
            {
                return String.class;
            }

            public Formatter formatter()
            {
                return new TextFormatter();
            }

            public boolean isColEditable(IDrTaskSummary task)
            {
                // This column can be viewed but not changed.
                return false;
            }
        }

        static public class PctCmp extends StepDataColumnInfo
        {
            public PctCmp(int formId, String name)
            {
                super(formId, name);
            }

            public Object getData(StepData step)
            {
                // The memo's complete percent, boxed for the percent editor and PctCmpFormatter.
                return new Double(step.getMemo().getCompletePct());
            }

            public Class getColumnClass()
            {
                return Double.class;
            }

            public Formatter formatter()
            {
                return new PctCmpFormatter();
            }

            /**
             * Mirror of the Completed editor. The complete flag is set only when the entered value
             * is exactly 100.0, so 99.5 clears it and 100 sets it. The percent is stored as
             * entered and the memo saved; failures are logged and returned, and null means
             * success.
             */
            public TableCellEditor editor(int modelColIdx)
            {
                return new StepsTablePctCellEditor(new StepTableCellUpdater<Double>() {
                    public Exception setValue(Double d)
                    {
                        try {
                            IDrTaskMemo memo = getCurrentStepData().getMemo();
                            memo.setCompleteFlag(d.doubleValue() == 100.0);
                            memo.setCompletePct(d);
                            TimesheetDataSourceFactory.getTimesheetDataSource().setTaskMemo(memo);
                        } catch (Exception e) {
                            ApplicationContext.showDebugMessage("Caught Exception " + e);
                            return e;
                        }

                        // setter succeeded.
                        return null;
                    }
                });
            }

            public boolean isColEditable(IDrTaskSummary task)
            {
                return isTaskEditable(task);
            }
        }

        static public class Weight extends StepDataColumnInfo
        {
            public Weight(int formId, String name)
            {
                super(formId, name);
            }

            public Object getData(StepData step)
            {
                // The memo's Proc_Wt value, shown through NumberFormatter.
                return new Double(step.getMemo().getProc_Wt());
            }

            public Class getColumnClass()
            {
                return Double.class;
            }

            public Formatter formatter()
            {
                return new NumberFormatter();
            }

            public boolean isColEditable(IDrTaskSummary task)
            {
                // This column can be viewed but not changed.
                return false;
            }
        }

        static public class WeightPct extends StepDataColumnInfo
        {
            public WeightPct(int formId, String name)
            {
                super(formId, name);
            }

            public Object getData(StepData step)
            {
                // The weight percentage is read from the step data itself rather than from its
                // memo, and WeightPctFormatter shows it with a percent sign.
                return new Double(step.getWeightPct());
            }

            public Class getColumnClass()
            {
                return Double.class;
            }

            public Formatter formatter()
            {
                return new WeightPctFormatter();
            }

            public boolean isColEditable(IDrTaskSummary task)
            {
                // This column can be viewed but not changed.
                return false;
            }
        }
    }

    /**
     * Chooses each steps-table row's icon: the finished icon for a completed step and the plain
     * step icon otherwise. Both icons are looked up once, when the class loads, and shared by all
     * instances.
     */
    static public class StepsTableIconResolver implements SortableTable.IconResolver
    {
        static private final ImageIcon s_imgProc = ApplicationContext.AppImages.findIcon("I_PROC");
        static private final ImageIcon s_imgProcFin = ApplicationContext.AppImages.findIcon("I_PROCD");
        private TableModel m_model;
        public StepsTableIconResolver(TableModel m)
        {
            setTableModel(m);
        }
        /**
         * Without a model the plain icon is returned. Otherwise the model must be an
         * ActivityDetailsStepsTableModel, or the cast throws. The task's step list is fetched from
         * the data source on every call and indexed by the model row, so row must be in range and
         * that list's order must match the model's rows.
         */
        public Icon getIconForModelRow(int row)
        {
            if(m_model == null)
                return s_imgProc;

            ActivityDetailsStepsTableModel atm = (ActivityDetailsStepsTableModel) m_model;

            // Retrieve the step memo for this row and check whether the step is complete
            IDrTaskMemo mo = TimesheetDataSourceFactory.getTimesheetDataSource().getTaskStepData(atm.getTaskSummary().getTaskId()).
                             get(row).getMemo();

            boolean completed = mo.getCompleteFlag();
            return completed ? s_imgProcFin : s_imgProc;
        }

        /**
         * Changing the model here changes which task later icon lookups read from.
         */
        public void setTableModel(TableModel m)
        {
            m_model = m;
        }
    }

    /*******************************************************************************************
     *                                                                                         *
     *                 Technical support and shared stuff                                      *
     *                                                                                         *
     *******************************************************************************************/

    static private class DateFormatter extends TypedFormatter<Date, JLabel>
    {
        /**
         * Search text for date cells: a Date becomes its ERDate string, and null or any other type
         * becomes an empty string. Like the other search formatters in this file, it is static
         * because it holds no state.
         */
        static private final ValueFormatter s_searchFmt = new ValueFormatter() {
            public String format(Object value)
            {
                if(value != null && value instanceof Date)
                    return ERDate.toERString((Date) value);

                return "";
            }
        };

        public ValueFormatter searchFormatter()
        {
            return s_searchFmt;
        }

        /**
         * Accessible text includes the time of day, unlike the displayed cell text.
         */
        public String getTypedAccessibleValue(Date date)
        {
            return ERDate.getAccessibleDateWithTime(date);
        }

        /**
         * Every label formatter in this file follows the same steps. A focus or empty border goes
         * through createCellBorder, menu-selection colours are used when selected and table
         * colours otherwise, and the label is made opaque so its background is painted. Only the
         * alignment and text then differ.
         */
        public void typedFormat(Date date, JLabel label, JTable table, boolean isSelected, boolean hasFocus,
                                int row, int column)
        {
            // Set the table border
            Border b = (hasFocus ? UIManager.getBorder("Table.focusSelectedCellHighlightBorder") : (Border)FocusBorder.EMPTY_BORDER);
            label.setBorder(createCellBorder(b));

            // Set the background and foreground fg and bg colors
            label.setBackground(UIManager.getColor(isSelected ? "MenuItem.selectionBackground" : "Table.background"));
            label.setForeground(UIManager.getColor(isSelected ? "MenuItem.selectionForeground" : "Table.foreground"));
            label.setOpaque(true);

            // Set the alignment
            label.setHorizontalAlignment(SwingConstants.RIGHT);

            // Draw the date on the label.
            String s = "";
            // A null date leaves the cell empty instead of failing in the ERDate constructor call.
            if(date != null)
                s = (new ERDate(date)).toERString();
            label.setText(s);
        }
    }

    /**
     * A formatter for floating point numbers.
     */
    static private class NumberFormatter extends TypedFormatter<Double, JLabel>
    {
        /**
         * Search text is Double.toString for Double values, so 2.5 searches as "2.5"; anything
         * else gives an empty string.
         */
        static private final ValueFormatter s_searchFmt = new ValueFormatter() {
            public String format(Object val)
            {
                if(val != null && val instanceof Double)
                    return ((Double) val).toString();

                return "";
            }
        };

        public ValueFormatter searchFormatter()
        {
            return s_searchFmt;
        }

        /**
         * A null value gives a blank cell. Any other value uses Double.toString with no grouping,
         * so 1000 shows as "1000.0" and ten million as "1.0E7".
         */
        public void typedFormat(Double d, JLabel label, JTable table, boolean isSelected, boolean hasFocus,
                                int row, int column)
        {
            try {
                // Set the table border
                Border b = (hasFocus ? UIManager.getBorder("Table.focusSelectedCellHighlightBorder") : (Border)FocusBorder.EMPTY_BORDER);
                label.setBorder(createCellBorder(b));

                // Set the background and foreground fg and bg colors
                label.setBackground(UIManager.getColor(isSelected ? "MenuItem.selectionBackground" : "Table.background"));
                label.setForeground(UIManager.getColor(isSelected ? "MenuItem.selectionForeground" : "Table.foreground"));
                label.setOpaque(true);

                // Set the alignment
                label.setHorizontalAlignment(SwingConstants.RIGHT);

                if(d == null)
                    label.setText("");
                else
                    label.setText(d.toString());
            } catch(ClassCastException e) {
                // A ClassCastException during setup is printed and the cell is left blank, instead
                // of the exception leaving the paint call.
                e.printStackTrace();
                label.setText("");
            }
        }
    }

    /**
     * A formatter for integer values.
     */
    static private class IntFormatter extends TypedFormatter<Integer, JLabel>
    {
        /**
         * Search text is the Integer's decimal string; null or any other type gives an empty
         * string.
         */
        static private final ValueFormatter s_searchFmt = new ValueFormatter() {
            public String format(Object val)
            {
                if(val != null && val instanceof Integer)
                    return ((Integer) val).toString();

                return "";
            }
        };

        /**
         * Right-aligned; a null value gives a blank cell, which is how UdfInteger's zero and
         * out-of-range values appear.
         */
        public void typedFormat(Integer i, JLabel label, JTable table, boolean isSelected, boolean hasFocus,
                                int row, int column)
        {
            // Set the table border
            Border b = (hasFocus ? UIManager.getBorder("Table.focusSelectedCellHighlightBorder") : (Border)FocusBorder.EMPTY_BORDER);
            label.setBorder(createCellBorder(b));

            // Set the background and foreground fg and bg colors
            label.setBackground(UIManager.getColor(isSelected ? "MenuItem.selectionBackground" : "Table.background"));
            label.setForeground(UIManager.getColor(isSelected ? "MenuItem.selectionForeground" : "Table.foreground"));
            label.setOpaque(true);

            // Set the alignment
            label.setHorizontalAlignment(SwingConstants.RIGHT);

            if(i == null)
                label.setText("");
            else
                label.setText(i.toString());
        }

        public ValueFormatter searchFormatter()
        {
            return s_searchFmt;
        }
    }

    /**
     * A formatter for Cost values.  If the cost value is 0, we leave the label blank.
     */
    static private class CostFormatter extends TypedFormatter<Double, JLabel>
    {
        /**
         * Text for a NaN cost, which UdfCost returns when the task's flags deny cost viewing.
         */
        static private final String BLANK_COST = "---";
        /**
         * Search text is the formatted cost only for nonzero Doubles; null, other types and zero
         * give an empty string, the same as their blank cells.
         */
        static private final ValueFormatter s_searchFmt = new ValueFormatter() {
            public String format(Object value)
            {
                if(value != null && value instanceof Double && ((Double) value).doubleValue() != 0)
                    return ApplicationContext.formatCost((Double) value);

                return "";
            }
        };

        public void typedFormat(Double d, JLabel label, JTable table, boolean isSelected, boolean hasFocus,
                                int row, int column)
        {
            // Set the table border
            Border b = (hasFocus ? UIManager.getBorder("Table.focusSelectedCellHighlightBorder") : (Border)FocusBorder.EMPTY_BORDER);
            label.setBorder(createCellBorder(b));

            // Set the background and foreground fg and bg colors
            label.setBackground(UIManager.getColor(isSelected ? "MenuItem.selectionBackground" : "Table.background"));
            label.setForeground(UIManager.getColor(isSelected ? "MenuItem.selectionForeground" : "Table.foreground"));
            label.setOpaque(true);

            // Set the alignment
            label.setHorizontalAlignment(SwingConstants.RIGHT);

            // The null and zero test runs first, then NaN; NaN compares unequal to 0, so a hidden
            // cost reaches the "---" branch rather than the blank one.
            if(d == null || d.doubleValue() == 0)  // Only blank out exact zero values; anything else prints. 
                label.setText("");
            else if (d.isNaN())
                label.setText(BLANK_COST);
            else
                label.setText(ApplicationContext.formatCost(d));    // Format for cost
        }

        public ValueFormatter searchFormatter()
        {
            return s_searchFmt;
        }

        /**
         * A hidden (NaN) cost gets an empty accessible value; any other cost is read as
         * Double.toString of the unformatted number.
         */
        public String getTypedAccessibleValue(Double value)
        {
            return (value.isNaN() ? "" : value.toString());
        }
    }

    /**
     * A formatter for "percent" values.  This formatter appends a '%' suffix on all non-null values.
     */
    static private class PctCmpFormatter extends TypedFormatter<Double, JLabel>
    {
        /**
         * Search text runs the value through dblToFormatString and appends '%'; null or any other
         * type gives an empty string.
         */
        static private final ValueFormatter s_searchFmt = new ValueFormatter() {
            public String format(Object value)
            {
                if(value != null && value instanceof Double)
                    return JPegUtil.dblToFormatString(((Double)value).doubleValue()) + '%';

                return "";
            }
        };

        public void typedFormat(Double d, JLabel label, JTable table, boolean isSelected, boolean hasFocus,
                                int row, int column)
        {
            // Set the table border
            Border b = (hasFocus ? UIManager.getBorder("Table.focusSelectedCellHighlightBorder") : (Border)FocusBorder.EMPTY_BORDER);
            label.setBorder(createCellBorder(b));

            // Set the background and foreground fg and bg colors
            label.setBackground(UIManager.getColor(isSelected ? "MenuItem.selectionBackground" : "Table.background"));
            label.setForeground(UIManager.getColor(isSelected ? "MenuItem.selectionForeground" : "Table.foreground"));
            label.setOpaque(true);

            // Set the alignment
            label.setHorizontalAlignment(SwingConstants.RIGHT);

            // A null value gives a blank cell. Otherwise the cell uses String.valueOf, so 50 shows
            // as "50.0%" and 12.345 as "12.345%", while search text goes through
            // dblToFormatString.
            if(d == null)
                label.setText("");
            else {
                String s = String.valueOf(d.doubleValue());     // Setup unformatted value
                label.setText(s + '%');                         // Append % sign and return
            }
        }

        public ValueFormatter searchFormatter()
        {
            return s_searchFmt;
        }

        public String getTypedAccessibleValue(Double value)
        {
            // Percent cells supply a null accessible value.
            return null;
        }
    }

    /**
     * The rag value is a string; it is formatted the same way as plain text.
     */
    static private class RagFormatter extends TextFormatter
    { }

    /**
     * A formatter for Strings.
     */
    static private class TextFormatter extends TypedFormatter<String, JLabel>
    {
        /**
         * Search text is the value's toString with surrounding spaces trimmed, so "  Draft " is
         * matched as "Draft". Null gives an empty string.
         */
        static private final ValueFormatter s_searchFmt = new ValueFormatter() {
            public String format(Object value)
            {
                if(value == null)
                    return "";

                return value.toString().trim();
            }
        };

        /**
         * Left-aligned, and the table font is set explicitly. The cell shows the text untrimmed,
         * and a null shows as empty.
         */
        public void typedFormat(String text, JLabel label, JTable table, boolean isSelected, boolean hasFocus,
                                int row, int column)
        {
            // Set the table border
            Border b = (hasFocus ? UIManager.getBorder("Table.focusSelectedCellHighlightBorder") : (Border)FocusBorder.EMPTY_BORDER);
            label.setBorder(createCellBorder(b));

            // Set the background and foreground fg and bg colors
            label.setBackground(UIManager.getColor(isSelected ? "MenuItem.selectionBackground" : "Table.background"));
            label.setForeground(UIManager.getColor(isSelected ? "MenuItem.selectionForeground" : "Table.foreground"));
            label.setOpaque(true);

            // Set the alignment
            label.setHorizontalAlignment(SwingConstants.LEFT);
            label.setFont(UIManager.getFont("Table.font"));

            if(text == null)
                label.setText("");
            else
                label.setText(text);
        }

        public ValueFormatter searchFormatter()
        {
            return s_searchFmt;
        }
    }

    /**
     * Draws a check box for the value; a null value is shown unchecked.
     */
    static private class BoolFormatter extends TypedFormatter<Boolean, JPanel>
    {
        /**
         * Accessible text is "true" or "false".
         */
        public String getTypedAccessibleValue(Boolean value)
        {
            return value.toString();
        }

        /**
         * Works on the panel built by renderer(), whose component 0 must be the JCheckBox or the
         * cast fails. Panel and box get the same selection or table colours. The box is centred
         * and ticked only for Boolean.TRUE; null leaves it unticked.
         */
        public void typedFormat(Boolean value, JPanel component, JTable table, boolean isSelected,
                                boolean hasFocus, int ignoreRow, int column)
        {
            // Get the focus border, decorate it now.
            Border b = (hasFocus ? UIManager.getBorder("Table.focusSelectedCellHighlightBorder") : (Border)FocusBorder.EMPTY_BORDER);

            // Setup component characteristics now
            component.setOpaque(true);
            component.setBorder(createCellBorder(b));
            component.setBackground(UIManager.getColor(isSelected ? "MenuItem.selectionBackground" : "Table.background"));
            component.setForeground(UIManager.getColor(isSelected ? "MenuItem.selectionForeground" : "Table.foreground"));

            // Get the checkbox from the control
            JCheckBox box = (JCheckBox) component.getComponent(0);

            // Setup the checkbox component
            box.setBackground(UIManager.getColor(isSelected ? "MenuItem.selectionBackground" : "Table.background"));
            box.setForeground(UIManager.getColor(isSelected ? "MenuItem.selectionForeground" : "Table.foreground"));

            // Setup the checkbox alignment
            box.setHorizontalAlignment(SwingConstants.CENTER);
            box.setSelected(value == null ? false : value.booleanValue());
        }

        /**
         * Builds one panel holding a single check box in the BorderLayout centre, which
         * typedFormat later reads back as component 0. The panel and this formatter are both
         * passed to StdCellRenderer.
         */
        public TableCellRenderer renderer()
        {
            // We place the checkbox on a panel.  Create and
            // setup the checkbox now.
            JCheckBox box = new JCheckBox();

            // Create a JPanel and setup that now
            JPanel panel = new JPanel();
            panel.setLayout(new BorderLayout());
            panel.add(box, BorderLayout.CENTER);

            return new StdCellRenderer(this, panel);
        }

        public ValueFormatter searchFormatter()
        {
            // Boolean columns are not searchable.
            return null;
        }
    }

    static private class WeightPctFormatter extends TypedFormatter<Double, JLabel>
    {
        /**
         * Search text is dblToFormatString with its default form plus "%", while the cell itself
         * uses the one-decimal form; null or any other type gives an empty string.
         */
        static private final ValueFormatter s_searchFmt = new ValueFormatter() {
            public String format(Object value)
            {
                if(value == null || !(value instanceof Double))
                    return "";

                return JPegUtil.dblToFormatString(((Double) value).doubleValue()) + "%";
            }
        };

        public void typedFormat(Double d, JLabel label, JTable table, boolean isSelected, boolean hasFocus,
                                int row, int column)
        {
            // Set the table border
            Border b = (hasFocus ? UIManager.getBorder("Table.focusSelectedCellHighlightBorder") : (Border)FocusBorder.EMPTY_BORDER);
            label.setBorder(createCellBorder(b));

            // Set the background and foreground fg and bg colors
            label.setBackground(UIManager.getColor(isSelected ? "MenuItem.selectionBackground" : "Table.background"));
            label.setForeground(UIManager.getColor(isSelected ? "MenuItem.selectionForeground" : "Table.foreground"));
            label.setOpaque(true);

            // Set the alignment
            label.setHorizontalAlignment(SwingConstants.RIGHT);

            // A null value gives a blank cell rather than a bare "%".
            if(d == null)
                label.setText("");
            else {
                String pct = JPegUtil.dblToFormatString(d.doubleValue(), 1);    // always format to 1 decimal place.
                label.setText(pct + "%");
            }
        }

        public String getTypedAccessibleValue(Double value)
        {
            // Weight-percent cells supply a null accessible value, like PctCmpFormatter.
            return null;
        }

        public ValueFormatter searchFormatter()
        {
            return s_searchFmt;
        }
    }
}
