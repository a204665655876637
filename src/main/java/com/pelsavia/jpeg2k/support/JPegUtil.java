package com.pelsavia.jpeg2k.support;

import com.pelsavia.jpeg2k.jiffi.dataif.IDrRsrcHourDetail;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTaskSummary;
import com.pelsavia.jpeg2k.logic.ColumnInfoSet;
import com.pelsavia.jpeg2k.logic.StaticTypes;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.math.BigDecimal;
import java.text.BreakIterator;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import javax.swing.JButton;

/**
 * Static helpers for hour, quantity, percent, date and HTML text. Most read user preferences
 * through ApplicationContext.JPegApplet, and Double.MIN_VALUE serves throughout as the null-value
 * marker.
 */
public class JPegUtil {

    /**
     * Default line width for breakLines.
     */
    private static final int MAX_LINE_LENGTH = 60;

    /**
     * Inclusive bound, positive and negative, for each timesheet hour value.
     */
    private final static double MAX_RSRC_HOUR_VALUE = 100000;

    // Date formatter for converting from a Date to a String
    private static final DateFormat DATE_FORMATTER =
        new SimpleDateFormat("EEEE, d MMMM yyyy");
    /**
     * SimpleDateFormat keeps state while formatting. These shared instances need outside
     * synchronization if used from more than one thread at once. Day and month names follow the
     * default locale.
     */
    private static final DateFormat SHORT_DATE_FORMATTER =
        new SimpleDateFormat("d MMMM yyyy");

    public static String timeSheetNumsToStr(double dReg, double dOt)
    {
        // An overtime of 0 or -999 leaves out the "/overtime" part. With one decimal, 8 and 2 give
        // "8.0/2.0", and 8 and -999 give "8.0".
        if (dOt == 0.0 || dOt == -999.0)
            return dblToFormatString(dReg,
                                     ApplicationContext.JPegApplet.getAppPrefer().
                                     getHrDecimalCnt());

        else
            return new StringBuffer()
                    .append(dblToFormatString(dReg,
                                              ApplicationContext.JPegApplet.
                                              getAppPrefer().
                                              getHrDecimalCnt()))
                    .append("/")
                    .append("")
                    .append(dblToFormatString(dOt,
                                              ApplicationContext.JPegApplet.
                                              getAppPrefer().
                                              getHrDecimalCnt()))
                    .toString();
    }

    public static void addDefaultButtonFunctionality(JButton itsTarget,
                                                     JButton itsDefaultButton)
    {
        final JButton finalDefaultButton = itsDefaultButton;
        itsTarget.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent e)
            {
                // Ctrl+Enter on the target clicks the default button.
                if (e.getKeyChar() == '\n' &&
                    (e.getModifiers() & KeyEvent.CTRL_MASK) != 0)
                {
                    // Consumed so that other listeners on the target do not also act on the same
                    // Enter.
                    e.consume();
                    finalDefaultButton.doClick();
                }
            }
        });
    }

    /**
     * dNums must hold at least two slots: regular hours go to [0] and overtime to [1]. "8/2" gives
     * 8 and 2. "8/" and "/2" treat the empty side as 0. On a parse error both are 0 and false is
     * returned.
     */
    public static boolean strToNumbers(String sVal, double[] dNums)
    {

            double dReg = 0, dOt = 0;
            boolean bOk = true;
            int i;
            // This runs outside the try, so a null sVal throws instead of returning false.
            i = sVal.indexOf("/");

            String strReg = "";
            String strOT = "";
            try
            {
                if (i > -1) // it has potential to be "normal/overtime" value
                {

                    strReg = sVal.substring(0, i).trim();
                    strOT = sVal.substring(i + 1, sVal.length()).trim();
                    if (!strReg.equals(""))
                    {
                         dReg = (Double.valueOf(strReg)).doubleValue();
                    }

                    if (!strOT.equals(""))
                    {
                          dOt = (Double.valueOf(strOT)).doubleValue();
                    }
                } else
                {
                    if (! sVal.equals(""))
                    {
                        dReg = (Double.valueOf(sVal)).doubleValue();
                    }
                }
            } catch (Exception ex)
            {
                bOk = false;
                dReg = 0;
                dOt = 0;
                if (ApplicationContext.bDebugApp)
                {
                    ex.printStackTrace();
                }
            }
            dNums[0] = dReg;
            dNums[1] = dOt;
            return bOk;

    } // strToNumbers

    public static String regAndOtHoursToString(double dRegHours, double dOtHours)
    {
        StringBuffer sb = new StringBuffer();
        sb.append(dblToFormatString(dRegHours));
        // Only an overtime of exactly 0 is left out here. -999 is printed.
        if (dOtHours != 0.0)
            sb.append(new StringBuffer().append("/").append(
                dblToFormatString(dOtHours)).toString());
        return sb.toString();
    }

    public static String dblToFormatString(double dNum)
    {
        // One decimal is used when no applet is set. The other preference-based helpers read
        // ApplicationContext.JPegApplet directly.
        if (ApplicationContext.getJPegApplet() != null)
            return dblToFormatString(dNum,
                                     ApplicationContext.getJPegApplet().
                                     getAppPrefer().
                                     getHrDecimalCnt());
        else
            return dblToFormatString(dNum, 1);
    }

    public static String dblToFormatString(double dNum, int iDec)
    {
        // iDec 2 builds "#0.00". The result always has exactly iDec decimals and at least one
        // integer digit, for example 0.5 gives "0.50".
        String strNumberFormat = "#0";

        if (iDec != 0)
        {
            strNumberFormat = new StringBuffer().append(strNumberFormat)
                    .append(".")
                    .toString();
            for (int i = 1; i <= iDec; i++)
                strNumberFormat = new StringBuffer().append(strNumberFormat)
                        .append("0").toString();

        }
        // The English symbols keep '.' as decimal separator whatever the default locale.
        // DecimalFormat rounds half even, so 2.5 at 0 decimals gives "2".
        DecimalFormat df = (DecimalFormat) DecimalFormat.getInstance(
            Locale.ENGLISH);
        df.applyLocalizedPattern(strNumberFormat);

        return df.format(dNum);
    }

    public static String intToFormatString(int dNum)
    {
        String strNumberFormat = "#0";

        DecimalFormat df = (DecimalFormat) DecimalFormat.getInstance(
            Locale.ENGLISH);
        // No grouping separators: 12345 gives "12345".
        df.applyLocalizedPattern(strNumberFormat);
        return df.format(dNum);
    }

    /**
     * round double value according to user preferences
     * @param dVal double
     * @return double
     */
    public static double roundTsDbl(double dVal)
    {
        int iDecimal = ApplicationContext.JPegApplet.getAppPrefer().
            getHrDecimalCnt();

        // new BigDecimal(double) keeps the exact binary value, so a value that looks like a tie
        // may not be one: 2.675 at two decimals becomes 2.67, because the stored double is just
        // below 2.675.
        BigDecimal newValue = new BigDecimal(dVal);
        newValue = newValue.setScale(iDecimal,
                                     BigDecimal.ROUND_HALF_UP);
        return newValue.doubleValue();

    }

    public static int calcDateDifferenceInDays(Date dtStart, Date dtEnd)
    {
        int iDays = 0;

        long diff = (dtEnd.getTime() - dtStart.getTime());

        // one hour of slack before truncating to whole days
        diff += 3600000;

        // The extra hour lets a day shortened or lengthened by a daylight saving shift still count
        // as one day: 23h + 1h = 24h gives 1, and 25h + 1h = 26h also gives 1. The result is never
        // negative.
        iDays = (int) Math.abs(diff / 86400000L);

        return iDays;
    } //calcDateDifferenceInDays

    /**
     * round double value
     * @param dVal double
     * @param iRoundAt int
     * @return double
     */
    public static double roundDbl(double dVal, int iRoundAt)
    {
        // A negative iRoundAt rounds left of the point: 1234 at -2 gives 1200. The same
        // exact-binary tie note as roundTsDbl applies.
        BigDecimal newValue = new BigDecimal(dVal);
        newValue = newValue
            .setScale(iRoundAt, BigDecimal.ROUND_HALF_UP);
        return newValue.doubleValue();

    }

    public static boolean validTSContraints(double[] dTimesheetHrs)
    {
        boolean bValid = true;

        for (int i = 0; i < dTimesheetHrs.length; i++)
        {
            // Both bounds are inclusive: 100000 and -100000 pass. An empty array is valid.
            if (dTimesheetHrs[i] > MAX_RSRC_HOUR_VALUE || dTimesheetHrs[i] < (0 - MAX_RSRC_HOUR_VALUE ))
            {
                bValid = false;
                break;
            }
        }
        return bValid;
    }

    public static boolean isValidNumber(String strVal)
    {
        try{
        // A null string throws here and is caught below as false. Double.valueOf also accepts
        // forms such as "1e3" and surrounding whitespace.
        if (strVal.equals(""))
            return false;
        else
        {

            try
            {
                // check if it's valid number
                Double.valueOf(strVal);
                return true;

            } catch (NumberFormatException nfe)
            {
                return false;
            }

        }
        }
        catch (Exception ex)
        {
            return false;
        }

    }

    /**
     * Compute the end date to be displayed to the user
     * for a start & finish date pair.
     *
     * @param startDate start date from db.
     * @param finishDate finish date from the db.
     *
     * @return the end date that will be displayed to the user, or null if
     *  either date is null or has a year outside 0..10000.
     */
    public static ERDate getDispEndDate(java.util.Date startDate,
                                        java.util.Date finishDate)
    {
        Calendar startCal = new GregorianCalendar();
        Calendar finishCal = new GregorianCalendar();
        if ((startDate == null) || (finishDate == null))
            return null;

        startCal.setTime(startDate);
        finishCal.setTime(finishDate);
        /* reject years outside the supported range */
        if ((startCal.get(Calendar.YEAR) < 0) ||
            (finishCal.get(Calendar.YEAR) < 0) ||
            (startCal.get(Calendar.YEAR) > 10000) ||
            (finishCal.get(Calendar.YEAR) > 10000))
            return null;
        ERDate adjStartDate = new ERDate(startDate.getTime());
        ERDate adjFinishDate = new ERDate(finishDate.getTime());
        ERDate dispEndDate = new ERDate(0L);
        // The three fields are never negative, so the sum is zero only at exact midnight.
        // Milliseconds are not checked.
        int hrCount = finishCal.get(Calendar.HOUR_OF_DAY);
        int minCount = finishCal.get(Calendar.MINUTE);
        int secCount = finishCal.get(Calendar.SECOND);

        /* finish date at midnight */
        if ((hrCount + minCount + secCount) == 0)
        {
            dispEndDate.setTime(adjFinishDate.getTime());
            /* never return a date before the start date */
            if (dispEndDate.before(adjStartDate))
            {
              // A midnight finish that falls before the start is replaced by the start date.
              return adjStartDate;
            }
            else
            {
              return dispEndDate;
            }
        }
        else
        {
            return adjFinishDate;
        }
    }

   /**
    * Returns a copy of the date passed in.
    *
    * @param date date to check.
    * @return a copy of the date, or null if the date is null or its year
    *  is outside 0..10000.
    */
    public static ERDate decDateByOne(java.util.Date date)

    {
        Calendar thisCal = new GregorianCalendar();
        if (date == null)
            return null;
        thisCal.setTime(date);
        /* reject years outside the supported range */
       if ((thisCal.get(Calendar.YEAR) < 0) ||
            (thisCal.get(Calendar.YEAR) > 10000))
            return null;
       ERDate adjDate = new ERDate(date.getTime());
       ERDate decDate = new ERDate(0L);
       int hrCount = thisCal.get(Calendar.HOUR_OF_DAY);
       int minCount = thisCal.get(Calendar.MINUTE);
       int secCount = thisCal.get(Calendar.SECOND);
       // Both branches return an ERDate holding the same instant as date.
       if ((hrCount + minCount + secCount) == 0)
       {
           decDate.setTime(adjDate.getTime());
           return decDate;
       }
       else
           return adjDate;
    }

    /**
     * rawValue is in hours and must not be null. Double.MIN_VALUE, the smallest positive double,
     * is the null marker across this class. A zero hours-per-unit preference gives an infinite or
     * NaN quotient, not an exception.
     */
    public static String getQtyTypeDisplayValue(QtyTypeFormat infoHelper,
                                                Double rawValue,
                                                boolean showUnit,
                                                boolean showAsBlank)
    {

        // NULL values
        if (showAsBlank && rawValue.equals(new Double(Double.MIN_VALUE)))
            return "";

        String mainStr = "";
        Double d1 = new Double(1.0);
        Double d0Value = null;
        Double d1Value = null;
        Double d1RemainValue = null;
        Double d1_temp = null;
        String s0Abbrev = null;
        String s1Abbrev = null;

        // main abbreviation
        s0Abbrev = getQtyTypeAbbrevInfo(infoHelper.getQtyType());

        // main hr count
        d0Value = getQtyTypeHourInfo(infoHelper.getQtyType());

        if (infoHelper.getFractionAsSubUnit() && showUnit)
        {
            // sub abbreviation
            s1Abbrev = getQtyTypeAbbrevInfo(infoHelper.getSubQtyType());

            // sub hr count
            d1Value = getQtyTypeHourInfo(infoHelper.getSubQtyType());

            // calculate main sub values
            d1 = new Double(rawValue.doubleValue() / d0Value.doubleValue());
            // The remainder has the sign of d1, so the sub value is shown with Math.abs below and
            // the sign appears once, on the main part. With an 8-hour day, 10h gives d1 1.25,
            // remainder 0.25, sub 0.25*8/1 = 2, shown as 1, the day char, a space, 2, the hour
            // char. For -10h it is -1 day and 2 hours.
            d1RemainValue = new Double(d1.doubleValue() - (d1.intValue()));

            // calculate secondary value
            d1_temp = new Double((d1RemainValue.doubleValue() *
                                  d0Value.doubleValue()) /
                                 d1Value.doubleValue());

            // don't show sub value if it is 0
            if (d1_temp.doubleValue() != 0.0)
            {
                return new StringBuffer()
                        .append(d1.intValue() == 0 && d1_temp.doubleValue() < 0.0 ? "-0" : intToFormatString(d1.intValue()))
                        .append(s0Abbrev)
                        .append(" ")
                        .append(dblToFormatString(Math.abs(d1_temp.doubleValue()),
                                                  infoHelper.getDecimalCount()))
                        .append(s1Abbrev)
                        .toString();
            } else
            {
                return new StringBuffer()
                        .append(dblToFormatString(d1.doubleValue(),
                                                  infoHelper.getDecimalCount()))
                        .append(s0Abbrev)
                        .toString();
            }
        } else
        {
            d1 = new Double(rawValue.doubleValue() / d0Value.doubleValue());

            if (showUnit)
            {
                return new StringBuffer()
                        .append(dblToFormatString(d1.doubleValue(),
                                                  infoHelper.getDecimalCount()))
                        .append(s0Abbrev)
                        .toString();

            } else
            {
                return dblToFormatString(d1.doubleValue(),
                                         infoHelper.getDecimalCount());
            }
        }
    } // getQtyTypeDisplayValue

    public static String getQtyTypePerQtyTypeDisplayValue(QtyTypeFormat
        mainDataType,
        QtyTypeFormat subDataType, Double dbMainQtyValue,
        Double dbSubQtyValue, boolean showUnit)
    {
        // showAsBlank is false, so a null-marker value is shown as a number here.
        String mainStr = getQtyTypeDisplayValue(mainDataType, dbMainQtyValue, showUnit,
                                                false); // don't show as blank
        String subStr = getQtyTypeDisplayValue(subDataType, dbSubQtyValue, showUnit,
                                               false);

        return new StringBuffer()
                .append(mainStr)
                .append("/")
                .append(subStr)
                .toString();

    } // getQtyTypePerQtyTypeDisplayValue

    private static String getQtyTypeAbbrevInfo(String qtyType)
    {
        if (qtyType.equals("QT_Minute"))
            return ApplicationContext.JPegApplet.getAppPrefer().getMinuteChar();
        else if (qtyType.equals("QT_Hour"))
            return ApplicationContext.JPegApplet.getAppPrefer().getHourChar();
        else if (qtyType.equals("QT_Day"))
            return ApplicationContext.JPegApplet.getAppPrefer().getDayChar();
        else if (qtyType.equals("QT_Week"))
            return ApplicationContext.JPegApplet.getAppPrefer().getWeekChar();
        else if (qtyType.equals("QT_Month"))
            return ApplicationContext.JPegApplet.getAppPrefer().getMonthChar();
        else if (qtyType.equals("QT_Year"))
            return ApplicationContext.JPegApplet.getAppPrefer().getYearChar();
        // Unknown types have no abbreviation.
        return "";
    }

    private static Double getQtyTypeHourInfo(String qtyType)
    {
        // 0.01666666666667 is 1/60 of an hour.
        if (qtyType.equals("QT_Minute"))
            return new Double(0.01666666666667);
        else if (qtyType.equals("QT_Hour"))
            return new Double(1.0);
        else if (qtyType.equals("QT_Day"))
            return new Double(ApplicationContext.JPegApplet.getAppPrefer().
                              getDayHrCnt());
        else if (qtyType.equals("QT_Week"))
            return new Double(ApplicationContext.JPegApplet.getAppPrefer().
                              getWeekHrCnt());
        else if (qtyType.equals("QT_Month"))
            return new Double(ApplicationContext.JPegApplet.getAppPrefer().
                              getMonthHrCnt());
        else if (qtyType.equals("QT_Year"))
            return new Double(ApplicationContext.JPegApplet.getAppPrefer().
                              getYearHrCnt());
        // Unknown types count as one hour per unit.
        return new Double(1.0);
    }

    private static String getQtyTypeFromAbbrev(String abbrev)
    {
        // Checked in order minute, hour, day, week, month, year. If two preference chars are
        // equal, the earlier type wins.
        if (abbrev.equals(ApplicationContext.JPegApplet.getAppPrefer().
                          getMinuteChar()))
            return "QT_Minute";
        else if (abbrev.equals(ApplicationContext.JPegApplet.getAppPrefer().
                               getHourChar()))
            return "QT_Hour";
        else if (abbrev.equals(ApplicationContext.JPegApplet.getAppPrefer().
                               getDayChar()))
            return "QT_Day";
        else if (abbrev.equals(ApplicationContext.JPegApplet.getAppPrefer().
                               getWeekChar()))
            return "QT_Week";
        else if (abbrev.equals(ApplicationContext.JPegApplet.getAppPrefer().
                               getMonthChar()))
            return "QT_Month";
        else if (abbrev.equals(ApplicationContext.JPegApplet.getAppPrefer().
                               getYearChar()))
            return "QT_Year";
        // Null marks an unknown abbreviation, and validateQtyTypeDBValue turns it into
        // InvalidValueException.
        return null;
    }

    /**
     * Break up a quantity type string representation into main and sub components:
     * [main value][main abbreviation][sub value][sub abbreviation]
     * For example [1][d] [2.5][h]
     *
     * The abbreviations are made of spaces and the quantity type characters
     * from the user preferences.
     *
     * Returns null for an empty string.
     **/
    public static QtyTypeParseInfo parseQtyTypeString(String in)
    {
        String mainValue = "";
        String mainOfClassStr = "";
        String subValue = "";
        String subOfClassStr = "";

        String str_between_main_and_sub = "";
        String tempStr_for_sub = "";

        // Only the exact empty string gives null. Whitespace alone is trimmed afterwards and
        // returns an info object with all four parts empty.
        if (in.equals(""))
        {
            return null;
        }

        in = in.trim();

        // Find (integer, float, exponential) numeric sub string at the beginning
        mainValue = findNumericSubString(in);

        // Set trailing substring for analysis of quantity type characters
        tempStr_for_sub = in.substring(mainValue.length());

        // The abbreviations are compared one character at a time, so only single-character
        // preference values can match. A run such as "d h" becomes one abbreviation "d h", and
        // getQtyTypeFromAbbrev does not map it.
        String[] qtyTypeStrings = {" ",
                                  ApplicationContext.JPegApplet.getAppPrefer().
                                  getYearChar(),
                                  ApplicationContext.JPegApplet.getAppPrefer().
                                  getMonthChar(),
                                  ApplicationContext.JPegApplet.getAppPrefer().
                                  getWeekChar(),
                                  ApplicationContext.JPegApplet.getAppPrefer().
                                  getDayChar(),
                                  ApplicationContext.JPegApplet.getAppPrefer().
                                  getHourChar(),
                                  ApplicationContext.JPegApplet.getAppPrefer()
                                  .
                                  getMinuteChar()};

        // Find white space or sub string of quantity type characters at the beginning
        str_between_main_and_sub = findStringArray(qtyTypeStrings,
                                                   tempStr_for_sub);

        tempStr_for_sub = tempStr_for_sub.substring(
            str_between_main_and_sub.length());

        // Example "1d 2.5h": mainValue "1", then "d " is consumed and trimmed to "d", subValue
        // "2.5", and subOfClassStr "h".
        mainOfClassStr = str_between_main_and_sub.trim();

        if (tempStr_for_sub.equals(""))
            return new QtyTypeParseInfo(mainValue, mainOfClassStr, subValue,
                                        subOfClassStr);

        // Try to find numeric string after white space
        subValue = findNumericSubString(tempStr_for_sub);

        tempStr_for_sub = tempStr_for_sub.substring(subValue.length());
        if (tempStr_for_sub.equals(""))
            return new QtyTypeParseInfo(mainValue, mainOfClassStr, subValue,
                                        subOfClassStr);

        // Try to find sub of class chars at the beginning
        subOfClassStr = findStringArray(qtyTypeStrings, tempStr_for_sub);

        subOfClassStr = subOfClassStr.trim();

        // Return main, sub & abbrevs extracted from the putative quantity type string
        return new QtyTypeParseInfo(mainValue, mainOfClassStr, subValue,
                                    subOfClassStr);
    }

    public static String getQtyRateTypeDisplayValue(QtyTypeFormat primaryDataType,
                                                    QtyTypeFormat dataPerType,
                                                    Double dbValue,
                                                    boolean showUnitStr,
                                                    boolean showAsPercent)
    {

        // for now assume that value is a Double
        String returnStr = "";

        // main abbreviation
        Double primaryDataTypeHours = new Double(1.0);
        String primaryDataTypeStr = "";

        // sub abbreviation
        Double perDataTypeHours = new Double(1.0);
        String secondaryDataTypeStr = "";

        if (showUnitStr)
        {
            // check if we need to show as percentage value
            if (showAsPercent)
            {
                // Rates shown as percent are fractions times 100, rounded to whole numbers: 0.256
                // shows "26%".
                double dVal = roundDbl(
                    (dbValue.doubleValue() *
                     100.0), 0);
                return getPercentDisplayValue(new Double(dVal),
                                              true, false);
            } else
            {

                primaryDataTypeStr = getQtyTypeAbbrevInfo(primaryDataType.
                    getQtyType());
                primaryDataTypeHours = getQtyTypeHourInfo(primaryDataType.
                    getQtyType());
                secondaryDataTypeStr = getQtyTypeAbbrevInfo(dataPerType.
                    getQtyType());
                perDataTypeHours = getQtyTypeHourInfo(dataPerType.getQtyType());

                // dbValue is stored per hour, so it is scaled by the per unit's hours and divided
                // by the primary unit's hours. With an 8-hour day, 0.5 hours per hour shown per
                // day is 0.5*8/1 = 4, then the hour char, '/' and the day char.
                returnStr = new StringBuffer()
                        .append(dblToFormatString(dbValue.doubleValue() *
                    perDataTypeHours.doubleValue() /
                    primaryDataTypeHours.doubleValue(),
                    primaryDataType.getDecimalCount()))
                        .append(primaryDataTypeStr)
                        .append("/")
                        .append(secondaryDataTypeStr)
                        .toString();

            }
        } else
            returnStr = dblToFormatString(dbValue.doubleValue(),
                                          primaryDataType.getDecimalCount());

        return returnStr;
    } // getQtyRateTypeDisplayValue


    /**
     * Returns the sub string from the string <code>strVal</code>
     * that represents a number
     */
    public static String findNumericSubString(String strVal)
    {

        // Any preference abbreviation that is a digit, '.', '+', '-', 'e' or 'E' is swallowed into
        // the number by this prefix scan. The prefix is not checked here: "1.2.3" comes back
        // whole, and isValidNumber rejects it later.
        char[] anum = new char[] {'.', '+', '-', '0', '1', '2', '3', '4', '5',
                                 '6', '7', '8', '9', 'E', 'e'}; // Exponent can be signed !

        return findCharArray(anum, strVal);

    } // end findNumericSubString

    /**
     * Takes an array of chars and returns the longest prefix of
     * <code>strVal</code> made only of these chars.
     */

    public static String findCharArray(char[] achars, String strVal)
    {

        int i, j;

        for (i = 0; i < strVal.length(); i++)
        {
            boolean bFound = false;
            for (j = 0; j < achars.length; j++)
            {
                if (strVal.charAt(i) == achars[j])
                {
                    bFound = true;
                    break;
                }
            }
            if (!bFound)
                break;
        }
        return strVal.substring(0, i);
    }

    /**
     * Takes an array of String's and returns the longest prefix of
     * <code>strVal</code> made only of these one-character strings,
     * or the whole of <code>strVal</code> if none of them is found.
     */
    private static String findStringArray(String[] astrings, String strVal)
    {

        int i, j;

        String strCurr = null;
        boolean bFoundAtLeastOne = false;

        for (i = 0; i < strVal.length(); i++)
        {
            boolean bFound = false;
            strCurr = null;
            for (j = 0; j < astrings.length; j++)
            {
                strCurr = strVal.substring(i, i + 1);
                if (astrings[j].equals(strCurr))
                {
                    bFound = true;
                    bFoundAtLeastOne = true;
                    break;
                }
            }
            if (!bFound)
                break;
        }

        // bFoundAtLeastOne can only be set when the first character matches. When the first
        // character matches none, the whole string is returned, so "1x" yields the abbreviation
        // "x", which later maps to null and is rejected.
        if (bFoundAtLeastOne)
            return strVal.substring(0, i);
        else
            return strVal;
    }

    public static double getQtyTypeDBValue(QtyTypeFormat dataTypeInfo,
                                           String strVal,
                                           boolean bNULL)
    {
        double dVal = 0.0d;

        try
        {
            dVal = validateQtyTypeDBValue(dataTypeInfo, strVal, bNULL);
        } catch (InvalidValueException ive)
        {
            // Invalid input is not reported. It becomes the null marker when bNULL is set and 0
            // otherwise, so callers cannot tell it from a blank or zero entry.
            if (bNULL)
                dVal = Double.MIN_VALUE;
            else
                dVal = 0.0d;
        }

        return dVal;
    }

    /**
     * Converts typed text to hours. With an 8-hour day, "1d 2h" and "1d/2h" give 1*8 + 2*1 = 10. A
     * value with no abbreviation takes the format's types: "1.5" on a Day format gives 12, and "1
     * 4" on Day/Hour gives 12. A bare abbreviation such as "d" has no number and is rejected.
     */
    public static double validateQtyTypeDBValue(QtyTypeFormat dataTypeInfo, String strVal,
                                                boolean bNULL) throws
        InvalidValueException
    {
        double dRetValue, dMainConv, dSubConv;
        String strWorkMainVal = "";
        String strWorkSubVal = "";

        String strMainQVal = "";
        dMainConv = 0.0d;
        String strMainQType = "";
        String sSubQType = "";

        String strSubQVal = "";
        dSubConv = 0.0d;
        String strSubQType = "";

        int QtyTypeStrMaxLen = 10;
        dRetValue = 0.0d;
        String sMainQType = dataTypeInfo.getQtyType();
        sSubQType = dataTypeInfo.getSubQtyType();

        strWorkMainVal = strVal.trim();

        // NULL values
        if (bNULL && (strWorkMainVal.equals("")))
            return Double.MIN_VALUE;

        // see which format definition string has and set maximum valid lengths
        if (strWorkMainVal.indexOf('/') != -1)
        {
            // The limits are 27 characters with a '/', 13 with a '.', and 10 otherwise. They are
            // measured on the trimmed text before '/' and '-' are turned into spaces.
            QtyTypeStrMaxLen = 27;
        } else if (strWorkMainVal.indexOf(".") != -1)
        {
            QtyTypeStrMaxLen = 13;
        }

        // return an error if input string is too long
        if (strWorkMainVal.length() > QtyTypeStrMaxLen)
        {
            throw new InvalidValueException();
        }

        // Replace / with " "
        strWorkMainVal = strWorkMainVal.replace('/', ' ');

        // Check for negative sign and trim it
        boolean bIsNegative = false;
        // A '-' anywhere marks the whole result negative, and every '-' becomes a space. "-1d 2h"
        // gives -(8 + 2) = -10 with an 8-hour day, so the sign applies to the sum of main and sub.
        int iEmPos = strWorkMainVal.indexOf("-");
        if (iEmPos >= 0)
        {
            bIsNegative = true;
            strWorkMainVal = strWorkMainVal.replace('-', ' ');
        }

        QtyTypeParseInfo filteredQtyTypeStr = parseQtyTypeString(
            strWorkMainVal);

        // null only for an empty string
        if (filteredQtyTypeStr != null)
        {
            // get main type value
            strMainQVal = filteredQtyTypeStr.getQtyValue();
            // get main abbreviation
            strMainQType = filteredQtyTypeStr.getQtyType();
            // get sub type value
            strSubQVal = filteredQtyTypeStr.getSubQtyValue();
            // get sub abbreviation
            strSubQType = filteredQtyTypeStr.getSubQtyType();
        }

        // if no main abbreviation was typed use the format's quantity type
        if (strMainQType.equals(""))
        {
            strMainQType = dataTypeInfo.getQtyType();
        } else
        {
            // make it string that the back api expects
            strMainQType = getQtyTypeFromAbbrev(strMainQType);
        }

        // if no sub abbreviation was typed use the format's sub quantity type
        if (strSubQType.equals(""))
        {
            strSubQType = dataTypeInfo.getSubQtyType();
        } else
        {
            // make it string that the back api expects
            strSubQType = getQtyTypeFromAbbrev(strSubQType);
        }

        // unknown abbreviations are invalid
        if (strMainQType != null && strSubQType != null)
        {

            // *** main value ****************************************************
            dMainConv = getQtyTypeHourInfo(strMainQType);
            sMainQType = getQtyTypeAbbrevInfo(strMainQType);

            // Empty only when the input was empty with bNULL false. parseQtyTypeString then
            // returned null, both types fell back to the format's, and the result is 0.
            if (strWorkMainVal.equals(""))
                dRetValue = 0.0;
            else {
                if (isValidNumber(strMainQVal))
                {
                    double value = (Double.valueOf(strMainQVal)).doubleValue();
                    dRetValue = value;
                }
                else
                {
                    throw new InvalidValueException();
                }
            }
            // dMainConv is hours per main unit. It is 1.0 when the type is not recognised, so the
            // number is then taken as hours.
            dRetValue = dRetValue * dMainConv;

            // *** sub value *****************************************************
            dSubConv = getQtyTypeHourInfo(strSubQType);
            sSubQType = getQtyTypeAbbrevInfo(strSubQType);
            if (strSubQVal.equals(""))
                dRetValue += 0.0;
            else {
                if (isValidNumber(strSubQVal))
                {
                    dRetValue += ( (Double.valueOf(strSubQVal)).doubleValue() * dSubConv);
                }
                else
                {
                    throw new InvalidValueException();
                }
            }

            // apply negative sign if valid
            if (bIsNegative)
                dRetValue *= -1;

            return dRetValue;
        } else
        {
            throw new InvalidValueException();
        }
    } // validateQtyTypeDBValue

    public static double[] getQtyTypePerQtyTypeDBValue(QtyTypeFormat
        primaryDataType,
        QtyTypeFormat secondaryDataType,
        String dbValue)
    {
        double[] returnValue = new double[2];

        // check if string has '/'
        dbValue = dbValue.trim();
        int qIndex = dbValue.indexOf("/");

        double num1 = 0;
        double num2 = 0;

        // Both halves are converted with primaryDataType. Each invalid half becomes 0. "8/" gives
        // a second value of 0.
        if (qIndex == -1) // no '/' in value
        {
            // the whole string is the first value
            num1 = getQtyTypeDBValue(primaryDataType, dbValue, false);
            num2 = 0;

        } else
        { // the string after '/' is the second value
            num1 = getQtyTypeDBValue(primaryDataType, dbValue.substring(0,
                qIndex), false);
            num2 = getQtyTypeDBValue(primaryDataType, dbValue.substring(qIndex +
                1), false);
        }
        returnValue[0] = num1;
        returnValue[1] = num2;

        return returnValue;

    }

    // percent

    public static String getPercentDisplayValue(Double value, boolean showUnit,
                                                boolean bNULL)
    {
        // for now assume that value is a Double
        String returnStr = "";
        String pcStr = "";

        // NULL values
        if (bNULL && value.equals(new Double(Double.MIN_VALUE)))
            return pcStr;

        DecimalFormat df = (DecimalFormat) DecimalFormat.getInstance(
            Locale.ENGLISH);
        // Up to two decimals, trailing zeros dropped: 12.5 gives "12.5", 3 gives "3".
        df.applyLocalizedPattern("##0.##");
        pcStr = df.format(value);

        if (showUnit)
        {
            returnStr = new StringBuffer().append(pcStr).append("%").toString();
            return returnStr;
        } else
            return pcStr;

    }

    public static double getPercentDBValue(String pcStr, boolean bNULL)
    {
        double dVal = 0.0d;

        try
        {
            dVal = validatePercentDBValue(pcStr, bNULL);
        } catch (InvalidValueException ive)
        {
            if (bNULL)
                dVal = Double.MIN_VALUE;
            else
                dVal = 0.0d;
        }

        return dVal;
    }

    public static double validatePercentDBValue(String pcStr, boolean bNULL) throws
        InvalidValueException
    {
        // Every '%' is dropped and the number is returned as typed, not divided by 100: "50%"
        // gives 50.0. An empty string with bNULL false fails to parse and is reported as invalid.
        String value = pcStr.replace('%', ' ').trim();

        // NULL values
        if (bNULL && value.equals(""))
            return Double.MIN_VALUE;

        try
        {
            return Double.parseDouble(value);
        } catch (NumberFormatException nfe)
        {
            throw new InvalidValueException();
        }
    }

    /**
     * Return true if the string contains HTML.
     * If the "</HTML>" string is found in the String, we will assume HTML.
     */
    public static boolean isHTML(String str)
    {

        // The match is case-sensitive: "</html>" is not detected.
        if (str != null && str.indexOf("</HTML>") != -1)
            return true;
        return false;
    }

    public static String insertStr(String srcStr, String findStr,
                                   String desiredStr)
    {

        String frontStr = "", backStr = "";
        String result = "";

        // The first occurrence of findStr is replaced by desiredStr. An empty findStr matches at
        // 0, so desiredStr is put in front.
        int iIndex = srcStr.indexOf(findStr);
        if (iIndex != -1)
        {

            int insertPos = iIndex + findStr.length();
            frontStr = srcStr.substring(0, iIndex);
            backStr = srcStr.substring(insertPos);
            result = new StringBuffer().append(frontStr).append(desiredStr).append(backStr).toString();
            return result;
        } // if
        else
        {
            return srcStr;
        }

    } // insertStr

    /**
     * Removes the first Content-Type <META> tag found after the start of the
     * description.
     */
    public static String fixHtmlMemo(String htmlStr)
    {
        if (htmlStr == null)
            return "";

        String findStr = "<META http-equiv=Content-Type content=\"text/html; charset=unicode\">";
        final String desiredStr = "";

        int foundIndex = htmlStr.indexOf(findStr);
        // Only a match after position 0 is removed. A tag at the very start is kept, and only the
        // first occurrence is removed.
        if (foundIndex > 0)
        {
            String frontStr = htmlStr.substring(0, foundIndex);
            String backStr = htmlStr.substring(foundIndex + findStr.length());
            return new StringBuffer().append(frontStr).append(desiredStr).append(backStr).toString();
        } else
            return htmlStr;

    }

    /**
     * Return the HTML string surrounded by HTML tags, and with the desired
     * BACKGROUND color.
     */

    public static String makeHTML(String htmlText, String backgroundColor)
    {
        // backgroundColor and htmlText are inserted as given, without quoting or escaping.
        return new StringBuffer().append("<HTML><BODY BGCOLOR=").append(
            backgroundColor).append(
            ">").append(
            ApplicationContext.sNewLine).append(htmlText).
            append(ApplicationContext.sNewLine).append("</BODY></HTML>")
            .toString();
    }

    public static String makeHTML(String revSpecs, String bgColor, String title,
                                  String openningComment)
    {

        StringBuffer tempStrBuf = new StringBuffer();
        // The order is title header, revSpecs, two breaks, then the opening comment, all placed
        // inside the BODY by makeHTML.
        tempStrBuf.append("<HEAD>").append("<TITLE>").
            append(title).append(
            "</TITLE>").append("</HEAD>")
            .append(ApplicationContext.sNewLine);
        tempStrBuf.append(revSpecs).
            append(ApplicationContext.sNewLine);
        tempStrBuf.append("<BR><BR>").append(ApplicationContext.sNewLine).
            append(openningComment);
        String descStr = tempStrBuf.toString();

        return makeHTML(descStr, bgColor);
    }

    /**
     * Return a string with the set color changed to the Read Only color
     * Change the FIRST color occurance.
     */

    public static String parseHTMLStr(String htmlStr)
    {
        // Only the first occurrence of the edit colour is swapped. Text without it is returned
        // unchanged.
        String replacedStr = insertStr(htmlStr, ApplicationContext.sHTMLMemoColorEdit,
                                      ApplicationContext.sHTMLMemoColorRead);
        return replacedStr;
    }

    /**
     * Replaces each new line character with the system line separator.
     */
    public static String insertNewLine(String sp)
    {
        if (sp ==
            null)
            return sp;

        // Where the separator is "\n", every input with a newline already contains it and is
        // returned unchanged.
        String newLine = System.getProperty("line.separator");
        if (sp.indexOf(newLine) > -1) // set already contains line separator. Return as is.
        {
            return sp;
        }

        char newLineAsChar = '\n';

        int i1 = 0;
        int i0 = sp.indexOf(newLineAsChar, i1);
        if (i0 == -1)
            return sp;
        i1 = 0;
        StringBuffer sb = new StringBuffer();
        // With "\r\n" as separator, "a\nb" becomes "a\r\nb". Input that already holds an "\r\n"
        // anywhere is returned untouched, including any bare '\n' in it.
        while (i0 >= 0) {
            sb.append(
                new StringBuffer().
                append(sp.substring(i1, i0)).append(newLine).toString());
            i1 = i0 + 1; // shift one position to the right
            i0 = sp.indexOf(newLineAsChar, i1);
        }
        sb.append(
            sp.substring(i1, sp.length()));

        return sb.toString();
    }

    /**
     * Replaces every space in a string with the given string.
     * @param str
     * @param newString
     * @return
     */
    public static String replaceSpaces(String str, String newString)
    {
        if (str == null)
            return str;

        StringBuilder sb = new StringBuilder();

        int i1 = 0;
        char oldChar = ' ';
        // Only the space character U+0020 is replaced, each one on its own: "a b  c" with "_"
        // gives "a_b__c". Text with no space is returned as is.
        int i0 = str.indexOf(oldChar, i1);
        if (i0 == -1)
            return str;

        do {
            sb.append(str.substring(i1, i0));
            sb.append(newString);
            i1 = i0 + 1; // shift one position to the right
            i0 = str.indexOf(oldChar, i1);
        }
        while ( (i0 != -1));
        sb.append(str.substring(i1, str.length()));
        return sb.toString();

    }

    /**
     * Replaces all occurrences of spaces in a string with nbsp;
     *
     */
    public static String spaceToNBSP(String htmlStr)
    {
        return replaceSpaces(htmlStr, "&nbsp;");

    }

    public static File createTmpFile(String htmlStr, File dir)
    {
        File f = null;
        try
        {
            // A null dir means the default temp directory. If creation fails, null is returned. If
            // writing fails after that, the file is returned anyway.
            f = File.createTempFile("rpt", ".html", dir);

            // Delete temp file when program exits.
            f.deleteOnExit();

            // Write to temp file
            OutputStreamWriter out =
                new OutputStreamWriter(new FileOutputStream(f), "UTF-8");

            try
            {
                out.write(htmlStr);
            } finally
            {
                // Close temp file
                out.close();
            }

        } catch (Exception ex)
        {
            ex.printStackTrace();
            ApplicationContext.HandleException(ex);
        }

        return f;
    }

    public static long toMilliseconds(long value) {

        // value is in days, and 86400000 = 24*60*60*1000. The long overflows beyond about
        // 106,751,991,167 days.
        return value * 86400000L;

    }

    public static String getMaterialTypeDisplayValue(QtyTypeFormat infoHelper,
                                                     Double rawValue,
                                                     boolean showUnit,
                                                     boolean bNULL,
                                                     String baseUnit)
                                                     {

        if (bNULL && rawValue.equals(new Double(Double.MIN_VALUE)))
            return "";

        // The unit is added after a space whenever baseUnit is non-null: 12.5 with "kg" and one
        // decimal gives "12.5 kg".
        if (baseUnit == null)
            return dblToFormatString(rawValue.doubleValue(),
                                     infoHelper.getDecimalCount());
        else
          return new StringBuffer()
                    .append(dblToFormatString(rawValue.doubleValue(),
                                              infoHelper.getDecimalCount()))
                    .append(" ").append(baseUnit).toString();

    }

    public static String getMaterialQtyRateTypeDisplayValue(QtyTypeFormat
        primaryDataType,
        QtyTypeFormat dataPerType,
        String baseUnit,
        Double dbValue)
    {

        Double primaryDataTypeHours = new Double(1.0);
        String secondaryDataTypeStr = "";

        baseUnit = baseUnit == null ? "" : baseUnit;
        secondaryDataTypeStr = getQtyTypeAbbrevInfo(dataPerType.
            getQtyType());
        Double perDataTypeHours = getQtyTypeHourInfo(dataPerType.getQtyType());
        // dbValue is per hour. 2 per hour shown per 8-hour day gives 16, followed by the unit, '/'
        // and the day char, with no space.
        double dbDisplayValue = dbValue.doubleValue() * perDataTypeHours.
            doubleValue();
        int primaryDataTypeDecimalCnt = primaryDataType.getDecimalCount();

        StringBuffer returnStr = new StringBuffer(dblToFormatString(
            dbDisplayValue, primaryDataTypeDecimalCnt));
        returnStr.append(baseUnit + "/" +
                         secondaryDataTypeStr);

        return returnStr.toString();
    }

    public static double validateMaterialTypeDBValue(QtyTypeFormat
        dataTypeInfo, String strVal,
        boolean bNULL, String baseUnit) throws
        InvalidValueException
    {
        double dRetValue;
        String sMainQType = "";
        String strWorkVal = "";
        boolean bIsNegative = false;
        int QtyTypeStrMaxLen = 10;
        dRetValue = 0.0d;

        // Filter to remove user typed base unit string
        strVal = strVal.trim();

        if (baseUnit != null)
        {
          // The unit is removed only when it ends the text: "12 kg" gives "12". A unit elsewhere
          // in the text is left alone and fails the digit checks.
          int iUnitPos = strVal.indexOf(baseUnit);
          if (iUnitPos >= 0 && iUnitPos == (strVal.length()-baseUnit.length()))
          {
              strVal = strVal.substring(0, iUnitPos).trim();
          }
        }

        strWorkVal = strVal;

        // NULL values
        if (bNULL && strWorkVal.equals(""))
            return Double.MIN_VALUE;

        // see which format definition string has and set maximum valid lengths
        if (strWorkVal.indexOf('/') != -1)
        {
            QtyTypeStrMaxLen = 27;
        } else if (strWorkVal.indexOf(".") != -1)
        {
            QtyTypeStrMaxLen = 13;
        }

        // return an error if input string is too long
        if (strWorkVal.length() > QtyTypeStrMaxLen)
        {
            throw new InvalidValueException();
        }

        int iEmPos = strWorkVal.indexOf("-");
        if (iEmPos == 0)
        {
            bIsNegative = true;
            strWorkVal = strWorkVal.substring(1);
        }

        strWorkVal = strWorkVal.trim();

        int iSlashPos = 0;
        iSlashPos = strWorkVal.indexOf('/');

        // Without '/', only plain digits or digits with one '.' are accepted, so exponents and '+'
        // are rejected. Empty text gives 0.
        if (iSlashPos == -1)
        {
            // check if it's valid number
            if (isDigits(strWorkVal))
            {
                // it's a valid integer
                dRetValue = strWorkVal.length() == 0 ? 0.0 :
                    Double.valueOf(strWorkVal).doubleValue();

            } else if (isDigitsAndADecimal(strWorkVal))
            {
                //it's a valid decimal
                dRetValue = strWorkVal.length() == 0 ? 0.0 :
                    Double.valueOf(strWorkVal).doubleValue();
            } else
            {
                throw new InvalidValueException();
            }

        } else
        {
            // check prim value is valid 57/
            String prim = strWorkVal.substring(0, iSlashPos);
            String sec = strWorkVal.substring(iSlashPos + 1);

            if ( (isDigits(prim) || isDigitsAndADecimal(prim)) &&
                (isDigits(sec) || isDigitsAndADecimal(sec)))
            {
                // The two parts are added, not kept apart: "5/2.5" gives 7.5, and an empty part
                // counts as 0.
                dRetValue = (prim.length() == 0 ? 0.0 :
                    Double.valueOf(prim).doubleValue()) +
                    (sec.length() == 0 ? 0.0 :
                     Double.valueOf(sec).doubleValue());
            } else
            {
                throw new InvalidValueException();
            }
        }

        // apply negative sign if valid
        if (bIsNegative)
            dRetValue *= -1;

        return dRetValue;
    } // validateMaterialTypeDBValue

    public static double getMaterialTypeDBValue(QtyTypeFormat dataTypeInfo,
                                                String strVal,
                                                boolean bNULL,
                                                String baseUnit)
    {
        double dVal = 0.0d;

        try
        {
            dVal = validateMaterialTypeDBValue(dataTypeInfo, strVal, bNULL,
                                               baseUnit);
        } catch (InvalidValueException ive)
        {
            if (bNULL)
                dVal = Double.MIN_VALUE;
            else
                dVal = 0.0d;
        }
        return dVal;
    }

    public static String getMaterialQtyTypePerQtyTypeDisplayValue(QtyTypeFormat
        mainDataType,
        QtyTypeFormat subDataType, Double dbMainQtyValue,
        Double dbSubQtyValue, boolean showUnit, String baseUnit)
    {

        String mainStr = getMaterialTypeDisplayValue(mainDataType, dbMainQtyValue,
                                                     showUnit, false, baseUnit); // don't show as blank
        String subStr = getMaterialTypeDisplayValue(subDataType, dbSubQtyValue,
                                                    showUnit, false, baseUnit);

        return new StringBuffer()
                .append(mainStr)
                .append("/")
                .append(subStr)
                .toString();

    } // getMaterialQtyTypePerQtyTypeDisplayValue

    public static double[] getMaterialQtyTypePerQtyTypeDBValue(QtyTypeFormat
        primaryDataType,
        QtyTypeFormat secondaryDataType,
        String dbValue,
        String baseUnit)
    {
        double[] returnValue = new double[2];

        // check if string has '/'
        dbValue = dbValue.trim();
        int qIndex = dbValue.indexOf("/");

        double num1 = 0;
        double num2 = 0;

        if (qIndex == -1) // no '/' in value
        {
            // the whole string is the first value
            num1 = getMaterialTypeDBValue(primaryDataType, dbValue, false,
                                          baseUnit);
            num2 = 0;

        } else
        { // the string after '/' is the second value
            num1 = getMaterialTypeDBValue(primaryDataType, dbValue.substring(0,
                qIndex), false, baseUnit);
            num2 = getMaterialTypeDBValue(primaryDataType, dbValue.substring(qIndex +
                1), false, baseUnit);
        }
        returnValue[0] = num1;
        returnValue[1] = num2;

        return returnValue;

    }

    public static void validateMaterialQtyTypePerQtyTypeDBValue(QtyTypeFormat
        primaryDataType,
        QtyTypeFormat secondaryDataType,
        String dbValue,
        String baseUnit) throws
        InvalidValueException
    {

        // check if string has '/'
        dbValue = dbValue.trim();
        int qIndex = dbValue.indexOf("/");

        if (qIndex == -1) // no '/' in value
        {
            // the whole string is the first value
            validateMaterialTypeDBValue(primaryDataType, dbValue, false,
                                        baseUnit);

        } else
        { // the string after '/' is the second value
            // Each half is checked on its own, so each has the 10 or 13 character limit and its
            // own unit suffix removed. The first invalid half throws.
            validateMaterialTypeDBValue(primaryDataType,
                                        dbValue.substring(0,
                qIndex), false, baseUnit);
            validateMaterialTypeDBValue(primaryDataType,
                                        dbValue.substring(qIndex + 1), false,
                                        baseUnit);
        }

    }

    private static boolean isDigits(String pstrVal)
    {
        int i = 0;
        while (i < pstrVal.length())
        {
            // Character.isDigit accepts any Unicode decimal digit, not only 0-9.
            if (!Character.isDigit(pstrVal.charAt(i)))
            {
                return false;
            }
            i++;
        }

        // The empty string counts as all digits.
        return true;
    }

    private static boolean isDigitsAndADecimal(String pstrVal)
    {
        String strMainInt = "";
        String strMinorInt = "";

        // A single '.' is required. "12." and ".5" pass, and "1.2.3" fails because the second '.'
        // reaches isDigits.
        int iPos = pstrVal.indexOf('.');

        if (iPos != -1)
        {
            if (iPos > 0)
            {
                strMainInt = pstrVal.substring(0, iPos);

            }
            if (iPos + 1 < pstrVal.length())
            {
                strMinorInt += pstrVal.substring(iPos + 1);
            }
        } else
        {
            return false;
        }

        return isDigits(strMainInt + strMinorInt);
    }

    /**
     * Takes a string and converts all necessary characters into and HTML safe
     * format.  All characters that have a special HTML meaning or are unsafe
     * in some other way are converted into their HTML safe character code.  For
     * example, the "quotation mark" character ('"') is converted to its HTML
     * safe format of "&quot;".  Additionally, all carriage return / new line
     * character combinations are replaced by "<br>".
     *
     * <b>NOTE: this will now work with all carriage return conbinations such as
     *  "\r\n" or "\n\r" as well as variations like "\r\n\n\n\n\r\r".</b>
     *
     * @param plain            The string to convert.
     * @return                 The HTML safe result
     */
    public static String toHtmlString(final String plain)
    {
        // return immediately if there is nothing to do
        if (plain == null || plain.length() == 0)
            return "&nbsp;";

        final StringBuffer buf = new StringBuffer();
        final int length = plain.length();

        for (int cnt = 0; cnt < length; cnt++)
        {
            final char thisChar = plain.charAt(cnt);
            switch (thisChar)
            {
                case '"':
                    buf.append("&quot;");
                    break;
                case '>':
                    buf.append("&gt;");
                    break;
                case '<':
                    buf.append("&lt;");
                    break;
                // A line-end character is skipped when the next character is the other kind. An
                // alternating run such as "\r\n\r\n" yields a single <br>, while "\n\n" yields
                // two.
                case '\r':
                case '\n':
                    // note: do not replace \n\r and \r\n (but do replace chars)
                    if ((thisChar == '\r' && (cnt + 1) < length &&
                         plain.charAt(cnt + 1) == '\n') ||
                        (thisChar == '\n' && (cnt + 1) < length &&
                         plain.charAt(cnt + 1) == '\r'))
                    {
                        // ignore this line ending character, wait for next one
                    }
                    else
                    {
                        // break lines
                        buf.append("<br>");
                    }
                    break;
                case '&':
                    buf.append("&amp;");
                    break;

                default:
                    buf.append(thisChar);
            }

        }

        return buf.toString();
    }
    /******************* Icons ************************/
    public static Image getTaskIcon(boolean isNew, boolean grayed,
        IDrTaskSummary taskInfo)
    {
        String keyS = getTaskIconKey(isNew, grayed, taskInfo);
        return ApplicationContext.AppImages.Find(keyS);
    }

    public static String getTaskIconKey(boolean isNew, boolean isGrayed,
        IDrTaskSummary taskInfo)
    {
        // A new task always gets ACT_NW, whatever its status or project state.
        if (isNew)
            return "ACT_NW";
        String pegStatus = StaticTypes.getPegStatusCode(taskInfo.getStatusCode(),
            taskInfo.getReviewType(), taskInfo.getTaskType().equals("TT_FinMile"));
        // The grayed flag is passed as the first boolean of the key methods. When true, it selects
        // the keys ending in P and the two-key milestone set. Closed projects use the ACT_INACT_
        // keys.
        if ("WS_Closed".equals(taskInfo.getProjStatusCode()))
        {
            return getInactiveTaskStatusIconKey(isGrayed, pegStatus,
                                                taskInfo.getTaskType());
        } else
        {
            return getTaskStatusIconKey(isGrayed, pegStatus, taskInfo.getTaskType());
        }
    }
    public static ERDate getERDateForColumn(Date start, int columnIndex)
    {
        java.util.Calendar currCal = Calendar.getInstance();
        currCal.setTime(start);
        // Calendar.add on DATE moves by calendar days in the default time zone and keeps the
        // wall-clock time across daylight saving changes. Adding columnIndex * 86400000 ms would
        // not keep it. A negative index moves back.
        currCal.add(java.util.Calendar.DATE, columnIndex);
        return new ERDate(currCal.getTime());
    }
    /**
     * If it's an overhead timesheet, then round values before
     * converting back to string.
     * @param dbHrInfo IDrRsrcHourDetail
     * @return String
     */
    public static String calcCellValue(IDrRsrcHourDetail dbHrInfo)
    {
        // activity timesheet
        if (dbHrInfo.getNonworkTypeId() == -99)
            return calcTaskCellValue(dbHrInfo);

        // else overhead timesheet
        else
            return calcOverheadCellValue(dbHrInfo);
    }
    /**
     * Overhead timesheet: round values before converting back to string.
     * @param dbHrInfo IDrRsrcHourDetail
     * @return String
     */
    private static String calcOverheadCellValue(IDrRsrcHourDetail dbHrInfo)
    {
        // Rounding here first makes ties round half up, while dblToFormatString alone rounds half
        // even: 1.25 at one decimal shows 1.3 on an overhead sheet but 1.2 on an activity sheet,
        // where the nonwork type id is -99.
        return JPegUtil.timeSheetNumsToStr(JPegUtil.roundTsDbl(
            dbHrInfo.getPendHrCnt()),
                                 JPegUtil.roundTsDbl(
            dbHrInfo.getPendOtHrCnt()));
    }
    /**
     * Activity timesheet: converts values to string without rounding.
     * @param dbHrInfo IDrRsrcHourDetail
     * @return String
     */
    private static String calcTaskCellValue(IDrRsrcHourDetail dbHrInfo)
    {
        // activity timesheet
        return JPegUtil.timeSheetNumsToStr(dbHrInfo.getPendHrCnt(),
                                           dbHrInfo.getPendOtHrCnt());

    }
    /**
     * Break up lines of HTML text into lines of no more than 60 characters
     *
     * @param text Text to modify.
     * @return Modified text with line breaks all MAX_LINE_LENGTH characters (roughly)
     */
    public static String breakLines(String text)
    {
        return breakLines(text, JPegUtil.MAX_LINE_LENGTH);
    }
    /**
     * Break up lines of HTML text into lines of no more than maxCharsPerLine characters
     *
     * @param text Text to modify.
     * @param maxCharsPerLine Maximum number of characters per line.
     * @return Modified text with line breaks all maxCharsPerLine characters (roughly)
     */
    public static String breakLines(String text, int maxCharsPerLine)
    {
        if (text == null || text.length() == 0)
            return "";
        // Word boundaries follow the default locale. HTML tags and entities are split like
        // ordinary text.
        BreakIterator words = BreakIterator.getWordInstance();
        words.setText(text);

        int lastposition = 0;
        int position = 0;
        int lastbreak = 0;
        StringBuffer buf = new StringBuffer();

        do
        {
            lastbreak = position;
            position = words.next();
            if(position == BreakIterator.DONE) // end of string
            {
                break;
            }
            // The check uses the untrimmed span since the last break. With max 10, "aaaa bbbb
            // cccc" becomes "aaaa bbbb\ncccc". Lines are joined with '\n', not the system
            // separator, and a word longer than the limit is never split.
            if (position - lastposition > maxCharsPerLine)
            {
                String sub = text.substring(lastposition, lastbreak);
                buf.append(sub.trim()).append('\n');
                lastposition = lastbreak;
            }
        }while(true);
        String sub = text.substring(lastposition);
        buf.append(sub.trim());

        return buf.toString(); // return modified text
    }
    /**
     * Returns a formatted string version of a date
     * suitable for accessibility purposes (i.e. easy to read)
     *
     * @param date the date to print
     * @return a String with the date represented in a standard fashion
     */
    public static String dateToAccessibleString(Date date)
    {
        if (date == null)
        {
            return "";
        }

        return DATE_FORMATTER.format(date);
    }

    /**
     * Returns a formatted string version of a date
     * suitable for accessibility purposes (i.e. easy to read) that does not contain
     * the day of the week.
     *
     * @param date the date to print
     * @return a String with the date represented in a standard fashion without the day
     * of the week
     */
    public static String dateToShortAccessibleString(Date date)
    {
        if (date == null)
        {
            return "";
        }

        return SHORT_DATE_FORMATTER.format(date);
    }
    /**
     * @param isNew
     * @param pegStatus
     * @param taskType
     * @return String
     */
    public static String getTaskStatusIconKey(boolean isNew, String pegStatus,
         String taskType)

    {
        String imageKey = null;
        if (isNew)
        {
            // With the first flag set, milestones get only two keys: not started, and everything
            // else. Without it, they share the activity keys.
            if (taskType.equals("TT_Mile") || taskType.equals("TT_FinMile"))
            {
                if (pegStatus.equals("PS_NotStart"))
                    imageKey = "MILE_NS";
                else
                    imageKey = "MILE_CM";

            } else
            {
                if (pegStatus.equals("PS_NotStart"))
                    imageKey = "ACT_NSP";
                else if (pegStatus.equals("PS_Active"))
                    imageKey = "ACT_IPP";
                else if (pegStatus.equals("PS_Complete"))
                    imageKey = "ACT_CMP";
                else if (pegStatus.equals("PS_Review"))
                    imageKey = "ACT_CMP";
                else if (pegStatus.equals("PS_Reject"))
                    imageKey = "ACT_RJP";
                else
                    imageKey = "ACT_NS";
            }

        } // if new

        else
        {
            // Review shares the complete key. Any unknown status falls back to ACT_NS, in both
            // branches.
            if (pegStatus.equals("PS_NotStart"))
                imageKey = "ACT_NS";
            else if (pegStatus.equals("PS_Active"))
                imageKey = "ACT_IP";
            else if (pegStatus.equals("PS_Complete"))
                imageKey = "ACT_CM";
            else if (pegStatus.equals("PS_Review"))
                imageKey = "ACT_CM";
            else if (pegStatus.equals("PS_Reject"))
                imageKey = "ACT_RJ";
            else
                imageKey = "ACT_NS";
        }
        return imageKey;
    }
    /**
     * Similar to getTaskStatusIconKey but assumes that the project is inactive
     * @param isNew
     * @param pegStatus
     * @param taskType
     * @return String
     */
    public static String getInactiveTaskStatusIconKey(boolean isNew,
        String pegStatus, String taskType)
    {
        {
            String imageKey = null;
            if (isNew)
            {
                if (taskType.equals("TT_Mile") || taskType.equals("TT_FinMile"))
                {
                    if (pegStatus.equals("PS_NotStart"))
                        imageKey = "ACT_INACT_MS_NS";
                    else
                        imageKey = "ACT_INACT_MS_CM";

                } else
                {
                    if (pegStatus.equals("PS_NotStart"))
                        imageKey = "ACT_INACT_NSP";
                    else if (pegStatus.equals("PS_Active"))
                        imageKey = "ACT_INACT_IPP";
                    else if (pegStatus.equals("PS_Complete"))
                        imageKey = "ACT_INACT_CMP";
                    else if (pegStatus.equals("PS_Review"))
                        imageKey = "ACT_INACT_CMP";
                    else if (pegStatus.equals("PS_Reject"))
                        imageKey = "ACT_INACT_RJP";
                    else
                        imageKey = "ACT_INACT_NS";
                }

            } // if new

            else
            {
                if (pegStatus.equals("PS_NotStart"))
                    imageKey = "ACT_INACT_NS";
                else if (pegStatus.equals("PS_Active"))
                    imageKey = "ACT_INACT_IP";
                else if (pegStatus.equals("PS_Complete"))
                    imageKey = "ACT_INACT_CM";
                else if (pegStatus.equals("PS_Review"))
                    imageKey = "ACT_INACT_CM";
                else if (pegStatus.equals("PS_Reject"))
                    imageKey = "ACT_INACT_RJ";
                else
                    imageKey = "ACT_INACT_NS";
            }
            return imageKey;
        }
    }
    public static Image getTaskStatusIcon(boolean isNew, String pegStatus,
        String taskType, boolean isActive)
    {
        // isActive picks the normal or the ACT_INACT_ key set.
        if (isActive)
            return ( ApplicationContext.AppImages.Find(getTaskStatusIconKey(isNew,
            pegStatus, taskType)));
        else
            return ( ApplicationContext.AppImages.Find(getInactiveTaskStatusIconKey(
            isNew, pegStatus, taskType)));
    }
    /**
     * Parses the values separated by the '/' character
     * and returns an array of two doubles with the first
     * containing the regular hour 'pieces' and the second
     * containing the overtime hour 'pieces'.
     * The overtime 'piece' is optional.
     * These two pieces are doubles separated by the '/' character.
     * If there is a problem parsing the string, an exception is thrown.
     * @param cellVal
     * @throws NumberFormatException
     * @return
     */
    public static double[] parseRsrcHourCell(String cellVal) throws NumberFormatException
    {
        double reg = 0;
        double ot = 0;
        if(cellVal != null)
        {
            cellVal = cellVal.trim();
        }
        if (cellVal == null || cellVal.length() == 0)
        {
            return new double[]{reg, ot};
        }

        // Only signs, digits, e, E, '.' and '/' pass the check. "8/" gives 8 and 0, "/2" gives 0
        // and 2, and a second '/' ends up in the overtime part, where Double.valueOf throws
        // NumberFormatException.
        int slash = cellVal.indexOf("/");
        // Use a regular expression to validate the string
        if(!cellVal.matches("[\\-\\+0-9eE\\./]+"))
        {
            throw new NumberFormatException("Invalid Format:" + cellVal);
        }

        if(slash<0)
        {
            reg = (Double.valueOf(cellVal)).doubleValue();
        }
        else
        {
            if(slash>0)
                reg = (Double.valueOf(cellVal.substring(0,slash))).doubleValue();
            if(cellVal.length()>slash+1)
                ot = (Double.valueOf(cellVal.substring(slash+1))).doubleValue();
        }

        return new double[]{reg, ot};
    }
     public static boolean isSortingColumn(int modelColIndex, ColumnInfoSet columnInfo)
    {
        // modelColIndex must lie within getIncColumns(). It is mapped to a column id before it is
        // compared with the sorting column.
        int col = columnInfo.getIncColumns()[modelColIndex];
        if (columnInfo.getSortingColumn() == col)
            return true;
        return false;
    }
     /**
      * Returns the size of the screen.
      */
     public static java.awt.Dimension getScreenDims(){

         // Toolkit.getScreenSize throws HeadlessException in a headless environment.
         Toolkit tk = Toolkit.getDefaultToolkit();
         java.awt.Dimension screenSize = tk.getScreenSize();

         return screenSize;
     }
}
