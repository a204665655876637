/*
 * Saves an edited step cell as a user-defined field value through the timesheet data source.
 * setValue searches the current step's UDF values for one of this updater's type; if it finds one,
 * the subclass returns an updated copy. If it finds none, a new value is built from the step
 * memo's proc and project ids and then updated. Either way the result is saved under the current
 * task's id. The five nested subclasses differ only in which field of the new value they set.
 */
package com.pelsavia.jpeg2k.gui.support;

import com.pelsavia.jpeg2k.controls.table.TimesheetDataSource;
import com.pelsavia.jpeg2k.controls.table.TimesheetDataSourceFactory;
import com.pelsavia.jpeg2k.gui.StepTableCellUpdater;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrUDFValue;
import com.pelsavia.jpeg2k.jiffi.datarec.DrUDFValue;

import java.util.Date;

public abstract class StepTableCellUdfUpdater<T> extends StepTableCellUpdater<T> {

    /**
     * Holds the constructor argument minus 100, so 105 becomes 5; this reduced id is the one
     * matched against and written.
     */
    private int m_udfTypeId;

    protected StepTableCellUdfUpdater(int udfTypeId) {
        m_udfTypeId = udfTypeId - 100;
    }

    protected final int getUdfTypeId() {
        return m_udfTypeId;
    }

    /**
     * Each implementation shown builds a new DrUDFValue from the argument, sets one field on it
     * and returns it.
     */
    protected abstract IDrUDFValue updateUdfValue(IDrUDFValue udfValue, T value);

    /**
     * Returns null on success and the caught exception otherwise, so callers must check the return
     * value rather than catch. Only the first matching UDF value is updated.
     */
    public Exception setValue(T object) {

        try {
            TimesheetDataSource dataSource = TimesheetDataSourceFactory.getTimesheetDataSource();
           
            IDrUDFValue udfValue;
            for (Object udfValue1 : getCurrentStepData().getUdfValues()) {
                udfValue = (IDrUDFValue) udfValue1;
                if (isUdfOfType(udfValue, getUdfTypeId())) {
                    udfValue = updateUdfValue(udfValue, object);
                    dataSource.updateUdfValue(getCurrentTaskSummary().getTaskId(), udfValue);                
                    return null;
                }
            }

            // Did not find UDF value. We need to create one.
            udfValue = new DrUDFValue();
            // A new value is keyed by the step memo's proc id, its project id and this updater's
            // type id before the subclass fills in the data.
            udfValue.setUDFFKId(getCurrentStepData().getMemo().getProcId());
            udfValue.setUDFTypeId(getUdfTypeId());
            udfValue.setUDFProjId(getCurrentStepData().getMemo().getProjId());
            udfValue = updateUdfValue(udfValue, object);
            
            dataSource.updateUdfValue(getCurrentTaskSummary().getTaskId(), udfValue);
            
            return null;
        } catch (Exception e) {
            return e;
        }
    }

    boolean isUdfOfType(IDrUDFValue udfValue, int udfTypeId) {
        return udfValue.getUDFTypeId() == getUdfTypeId();
    }

    public static class StringUpdater extends StepTableCellUdfUpdater<String> {
        public StringUpdater(int udfTypeId) {
            super(udfTypeId);
        }

        protected IDrUDFValue updateUdfValue(IDrUDFValue udfValue, String value) {
            DrUDFValue newValue = new DrUDFValue(udfValue);
            newValue.setUDFText(value);
            return newValue;
        }
    }

    public static class NumberUpdater extends StepTableCellUdfUpdater<Double> {
        public NumberUpdater(int udfTypeId) {
            super(udfTypeId);
        }

        protected IDrUDFValue updateUdfValue(IDrUDFValue udfValue, Double value) {
            DrUDFValue newValue = new DrUDFValue(udfValue);
            newValue.setUDFNumber(value);
            return newValue;
        }
    }

    public static class IntegerUpdater extends StepTableCellUdfUpdater<Integer> {
        public IntegerUpdater(int udfTypeId) {
            super(udfTypeId);
        }

        protected IDrUDFValue updateUdfValue(IDrUDFValue udfValue, Integer value) {
            DrUDFValue newValue = new DrUDFValue(udfValue);
            // The integer is stored through the number setter by its int value.
            newValue.setUDFNumber(value.intValue());
            return newValue;
        }
    }

    public static class DateUpdater extends StepTableCellUdfUpdater<Date> {
        public DateUpdater(int udfTypeId) {
            super(udfTypeId);
        }

        protected IDrUDFValue updateUdfValue(IDrUDFValue udfValue, Date value) {
            DrUDFValue newValue = new DrUDFValue(udfValue);
            newValue.setUDFDate(value);
            return newValue;
        }
    }

    public static class CostUpdater extends StepTableCellUdfUpdater<Double> {
        public CostUpdater(int udfTypeId) {
            super(udfTypeId);
        }

        protected IDrUDFValue updateUdfValue(IDrUDFValue udfValue, Double value) {
            DrUDFValue newValue = new DrUDFValue(udfValue);
            newValue.setUDFNumber(value);
            return newValue;
        }
    }
}
