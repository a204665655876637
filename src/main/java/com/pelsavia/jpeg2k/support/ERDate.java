/*
 * Extends GregorianCalendar to format and parse dates with masks taken from the user's preferences
 * and the application locale. Static helpers wrap a plain Date in a new ERDate so that all
 * formatting goes through the instance method toERString(String). Parsing helpers read the same
 * global mask. The validity check also rejects dates before the start of 1800, kept in a static
 * calendar that each constructor resets. The accessible-date methods fill a localized template by
 * swapping placeholder tokens for field values, and the add methods delegate to Calendar.add.
 */
package com.pelsavia.jpeg2k.support;

import com.pelsavia.jpeg2k.logic.ApplicationPreferences;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class ERDate extends GregorianCalendar
{
  public static String sGlobalSimpleFormatMask = "dd-MMM-yy";
  /**
   * Both masks are captured at construction, so later preference changes do not affect an existing
   * instance, while the static helpers reread the preference on each call.
   */
  private String sERToStringMask = getGlobalERToStringMask();
  private String sERToStringMaskNoTime = getGlobalERToStringMaskNoTime();
  /**
   * Each constructor sets this to midnight of the first day of 1800 in the default time zone;
   * isValidDateString uses it as its lower bound.
   */
  private static Calendar cal1800 = Calendar.getInstance();
  
  public ERDate()
  {
    // Starts at the current time; the other constructors overwrite it after resetting cal1800.
    super();
    try
    {
      cal1800.setTime(
        new SimpleDateFormat(
                              "MM/dd/yyyy"
            ).parse(
                    "1/1/1800"
                   )
                );
    }
    catch( ParseException pe )
    {
      ApplicationContext.showDebugMessage( "Can't Get Here" );
      pe.printStackTrace();
    }
  }

  public ERDate( long millisSinceJan_1_1970 )
  {
    super();
    try
    {
      cal1800.setTime(
        new SimpleDateFormat(
                              "MM/dd/yyyy"
            ).parse(
                    "1/1/1800"
                   )
                );
    }
    catch( ParseException pe )
    {
      ApplicationContext.showDebugMessage( "Can't Get Here" );
      pe.printStackTrace();
    }
    // Replaces the current time set by super() with the given instant.
    super.setTime( new Date( millisSinceJan_1_1970 ) );
  }

  public ERDate( Date date )
  {
    super();
    try
    {
      cal1800.setTime(
        new SimpleDateFormat(
                              "MM/dd/yyyy"
            ).parse(
                    "1/1/1800"
                   )
                );
    }
    catch( ParseException pe )
    {
      ApplicationContext.showDebugMessage( "Can't Get Here" );
      pe.printStackTrace();
    }
    super.setTime(date);
  }

  public void setERStringMask( String slERToStringMask )
  {
    // Affects only the no-argument toERString of this instance; toERStringNoTime keeps its own
    // mask.
    sERToStringMask = slERToStringMask;
  }

  public static String toERString( Date date )
  {
    if( date == null )
      return "";
    return toERString(date, getGlobalERToStringMask());
  }

  public static String toERStringNoTime( Date date )
  {
    if( date == null )
      return "";
    return toERString(date, getGlobalERToStringMaskNoTime());
  }

  /**
   * Only a date at exactly midnight by hour and minute is pushed to 23:59:59 of the same day; any
   * other time is formatted unchanged, and seconds may not show if the global mask omits them.
   */
  public static String toEREndDateString( Date date )
  {
    if( date == null )
      return "";
    Calendar rcCal = Calendar.getInstance();
    rcCal.setTime(date);
    if( rcCal.get(Calendar.HOUR_OF_DAY) > 0 ||  rcCal.get(Calendar.MINUTE) > 0)
      return toERString(rcCal.getTime());
    // The three additions take 00:00:00 to 23:59:59 without crossing into the next day.
    rcCal.add(Calendar.HOUR_OF_DAY, 23);
    rcCal.add(Calendar.MINUTE, 59);
    rcCal.add(Calendar.SECOND, 59);

    return toERString(rcCal.getTime());
  }

  public static String toERString(ERDate date)
  {
    if(date == null)
      return "";
    return date.toERString();
  }

  //Prepend the localized short day of week
  public static String toHTMLFormattedERStringWithDay( Date date, String slMask )
  {

    if( date == null )
      return "";
    Calendar rcCal = Calendar.getInstance();
    rcCal.setTime( date );
    // DAY_OF_WEEK runs from 1 for Sunday to 7, matching getShortWeekdays, whose index 0 is empty,
    // so it indexes directly.
    int dayInt = rcCal.get( Calendar.DAY_OF_WEEK );
    DateFormatSymbols dfs = new DateFormatSymbols( ApplicationContext.getLocale() );
    String[] daysOfWeek = dfs.getShortWeekdays();
    // Result is the short weekday name, a line break, then the date formatted with the given mask.
    return daysOfWeek[dayInt] + "<br>" + ERDate.toERString( new ERDate( date.getTime() ), slMask ) + "</br>";
  }
  public static String toERString(Date date, String slMask)
  {
    if(date == null)
      return "";
    return toERString(new ERDate(date.getTime()), slMask);
  }

  public static String toERString(ERDate date, String slMask)
  {
    if(date == null)
      return "";
    return date.toERString(slMask);
  }

  public String toERString()
  {
    return toERString(sERToStringMask);
  }
  public String toERStringNoTime()
  {
    return toERString(sERToStringMaskNoTime);
  }

  public String toERString( String slMask )
  {
    // A new formatter per call keeps this usable from any thread; it formats in the JVM default
    // time zone, not this calendar's zone.
    SimpleDateFormat ddmmmyy =
      new SimpleDateFormat( slMask, ApplicationContext.getLocale() );
    return ddmmmyy.format( super.getTime() );
  }

  /**
   * strDate must not be null because equals is called on it.
   */
  public static Date makeDate(String strDate)
  {
    if(strDate.equals(""))
      strDate = "";
    GregorianCalendar gc = new GregorianCalendar();
    SimpleDateFormat ddmmmyy =
        new SimpleDateFormat(
              getGlobalERToStringMask(), ApplicationContext.getLocale()
                            );
    // Strict parsing rejects out-of-range fields such as day 32 instead of rolling them into the
    // next month.
    ddmmmyy.setLenient(false);
    try
    {
      gc.setTime(ddmmmyy.parse(strDate));
    }
    catch(Exception e)
    {
        ApplicationContext.showDebugMessage("makeDate exception: "+e.getMessage());
        // Any parse failure is logged and yields a null Date.
        gc = null;
    }
    return (gc != null) ? gc.getTime() : null;
  }

  public static Date makeDate(int year, int month, int date)
  {
    // The year is an offset from 1900 and the month is 0-based, so (99, 0, 1) gives 1 January
    // 1999.
    GregorianCalendar gc = new GregorianCalendar(year+1900, month, date);
    return gc.getTime();
  }

  public static Date makeDate(final int year ,
                              final int month,
                              final int date ,
                              final int hrs,
                              final int min,
                              final int sec)
  {
    // Unlike the three-argument overload, the month here is 1-based and is shifted down by one.
    GregorianCalendar gc = new GregorianCalendar(year+1900, month-1,
                                                 date, hrs, min, sec);
    return gc.getTime();
  }

  public void incYear()
  {
    this.addYear(1);
  }
  public void decYear()
  {
    this.addYear(-1);
  }
  public void addYear(int year)
  {
    super.add(Calendar.YEAR, year);
  }
  public void incMonth()
  {
    this.addMonth(1);
  }
  public void decMonth()
  {
    this.addMonth(-1);
  }
  public void addMonth(int month)
  {
    // Calendar.add clamps the day, so adding one month to the 31st of a month followed by a 30-day
    // month lands on the 30th.
    super.add(Calendar.MONTH, month);
  }
  public void incDay()
  {
    this.addDay(1);
  }
  public void decDay()
  {
    this.addDay(-1);
  }
  public void addDay(int date)
  {
    super.add( Calendar.DATE, date );
  }
  public void incHour()
  {
    this.addHour( 1 );
  }
  public void decHour()
  {
    this.addHour( -1 );
  }
  public void addHour( int h )
  {
    // Calendar.add treats HOUR as a plain hour offset, so crossing noon or midnight rolls the
    // AM/PM marker and the date.
    super.add( Calendar.HOUR, h );
  }
  public void incMin()
  {
    this.addMin( 1 );
  }
  public void decMin()
  {
    this.addMin( -1 );
  }
  public void addMin( int mn )
  {
    super.add( Calendar.MINUTE, mn );
  }
  public void incSec()
  {
    this.addSec( 1 );
  }
  public void decSec()
  {
    this.addSec( -1 );
  }
  public void addSec( int sec )
  {
    super.add( Calendar.SECOND, sec );
  }
  /*
   * Check if a given date is valid. The rules for date validation are:
   * 1. The date cannot be before 1800
   * 2. The date string should be parsable
   */
  public static boolean isValidDateString(String sDate)
  {
    SimpleDateFormat ddmmmyy =
        new SimpleDateFormat(
              getGlobalERToStringMask(), ApplicationContext.getLocale()
                            );
    ddmmmyy.setTimeZone(TimeZone.getDefault());
    ddmmmyy.setLenient(false);

    try
    {
      // The formatter is strict, so a field out of range fails here and the method returns false.
      Date date = ddmmmyy.parse(sDate);
      if( date == null )
        return false;

      String sTemp = toERString(date);
      Calendar cal = Calendar.getInstance();
      cal.setTime(date);
      // Compares instants, so any parsed date earlier than the start of 1800 is rejected.
      return (cal.before(cal1800)) ? false : true;
    }
    catch(ParseException pe)
    {
      ApplicationContext.showDebugMessage(
        "Unparseable date in isValidDateString:"+pe.getMessage());
      return false;
    }
  }

  public static String getFormattedValidDateString(String sDate)
  {
    // This formatter is left lenient, so an input such as day 32 rolls into the next month and is
    // then reformatted with the global mask; only unparseable text returns null.
    SimpleDateFormat ddmmmyy =
        new SimpleDateFormat(
              getGlobalERToStringMask(), ApplicationContext.getLocale()
                            );
    ddmmmyy.setTimeZone(TimeZone.getDefault());

    try
    {
      Date date = ddmmmyy.parse(sDate);
      if( date == null )
        return null;

      return toERString(date);
    }
    catch(ParseException pe)
    {
      return null;
    }
  }

  public static String getFormattedValidEndDateString(String sDate)
  {
    SimpleDateFormat ddmmmyy =
        new SimpleDateFormat(
              getGlobalERToStringMask(), ApplicationContext.getLocale()
                            );
    ddmmmyy.setTimeZone(TimeZone.getDefault());

    try
    {
      Date date = ddmmmyy.parse(sDate);
      if( date == null )
        return null;

      // Same as getFormattedValidDateString, except that a midnight result is formatted as
      // 23:59:59 of that day.
      return toEREndDateString(date);
    }
    catch(ParseException pe)
    {
      return null;
    }
  }
  /**
   * Convenience method to get the default datatype mask
   */
  public static String getGlobalERToStringMask()
  {
    return ApplicationPreferences.getUserDateFormat();
  }
  public static String getGlobalERToStringMaskNoTime()
  {
    return ApplicationPreferences.getUserDateFormat( false, true );
  }

  public static boolean is2DigitYear()
  {
    int nIndexOfy = getGlobalERToStringMask().indexOf( "y" );
    int nIndexOfyS = getGlobalERToStringMask().lastIndexOf( "y" ) ;
    // The span between the first and last y decides: "dd-MMM-yy" has indexes 7 and 8, so the span
    // is 1 and the result is true; "yyyy" gives 3 and false, and a mask with no y gives -1 and -1,
    // which is true.
    return ( ( nIndexOfyS - nIndexOfy ) < 2 );
  }

  public static String getAccessibleDateWithTime( Date date )
  {
    if( date == null )
      return "";
    else
      return new ERDate( date ).getAccessibleDateWithTime();
  }

  public String getAccessibleDateWithTime()
  {
    if(
        ApplicationPreferences.s_sTimeFormat == null ||
        ApplicationPreferences.s_sTimeFormat.trim().length() == 0 
      )
    {
      // no time format preference; fall back to the date-only format
      return getAccessibleDate();
    }
    else
    {
      // Any non-empty value other than "tf12Hour" selects the 24-hour clock.
      boolean is12Hour = ApplicationPreferences.s_sTimeFormat.equals( "tf12Hour" );
      
      int nMonth = get( Calendar.MONTH );
      int nFullyQualifiedYear = get( Calendar.YEAR );
      int nDay = get( Calendar.DAY_OF_MONTH );
      int nHour = (is12Hour) ? get( Calendar.HOUR ) : get( Calendar.HOUR_OF_DAY );
      int nMinute = get( Calendar.MINUTE );
      int nAmPm = get( Calendar.AM_PM );
      
      // The 12-hour HOUR field runs from 0 to 11, so midnight and noon are shown as 12.
      if( nHour == 0 && is12Hour )
        nHour = 12;

      //No parameters imply all Months for default locale
      DateFormatSymbols dfs = new DateFormatSymbols();
      // The month and AM/PM names come from the JVM default locale, not
      // ApplicationContext.getLocale() as used by toERString.
      String[] monthArray = dfs.getMonths();
      String[] amPmArray = dfs.getAmPmStrings();
      
      String sMonthString = monthArray[nMonth];
      
      String sAccDate = ApplicationContext.getStringLiteral( "ACCDATE_FORMAT_WITH_TIME" );
      
      // AM_PM is 0 or 1 and indexes the AM/PM strings directly; the 24-hour form substitutes an
      // empty marker.
      String sAmPm = (is12Hour) ? amPmArray[nAmPm] : "";
      // Numbers are not zero-padded, so 9:05 fills the hour with "9" and the minute with "5".
      return generateAccessibleDate( sAccDate, 
        new DateFieldSubstitution[]{
          new DateFieldSubstitution( DateFieldSubstitution.PLACEHOLDER_DAY, String.valueOf( nDay ) ),
          new DateFieldSubstitution( DateFieldSubstitution.PLACEHOLDER_MONTH, sMonthString ),
          new DateFieldSubstitution( DateFieldSubstitution.PLACEHOLDER_YEAR, String.valueOf( nFullyQualifiedYear ) ),
          new DateFieldSubstitution( DateFieldSubstitution.PLACEHOLDER_HOUR, String.valueOf( nHour ) ),
          new DateFieldSubstitution( DateFieldSubstitution.PLACEHOLDER_MINUTE, String.valueOf( nMinute ) ),
          new DateFieldSubstitution( DateFieldSubstitution.PLACEHOLDER_AMPM, sAmPm )
        }
      );
    }
  }

  public String getAccessibleDate()
  {
    //Integer Value of the Month, Date, and Year
    int nMonth = get( GregorianCalendar.MONTH );
    int nFullyQualifiedYear = get( GregorianCalendar.YEAR );
    int nDay = get( GregorianCalendar.DATE );

    //No parameters imply all Months for default locale
    DateFormatSymbols dfs = new DateFormatSymbols();
    String[] monthArray = dfs.getMonths();

    // MONTH is 0-based, matching the index order of getMonths.
    String sMonthString = monthArray[nMonth];
    String sAccDate = ApplicationContext.getStringLiteral( "ACCDATE_FORMAT" );

    return generateAccessibleDate( sAccDate,
      new DateFieldSubstitution[]{
        new DateFieldSubstitution( DateFieldSubstitution.PLACEHOLDER_DAY, String.valueOf( nDay ) ),
        new DateFieldSubstitution( DateFieldSubstitution.PLACEHOLDER_MONTH, sMonthString ),
        new DateFieldSubstitution( DateFieldSubstitution.PLACEHOLDER_YEAR, String.valueOf( nFullyQualifiedYear ) )
      }
    );
  }

  public static String getAccessibleDateWithoutTime( Date date )
  {
    // Unlike getAccessibleDateWithTime(Date), a null date is not turned into an empty string here.
    return new ERDate( date ).getAccessibleDate();
  }

  public String getAccessibleDateWithDayOfWeek()
  {
    //Integer Value of the Month, Date, and Year
    int nMonth = get( GregorianCalendar.MONTH );
    int nFullyQualifiedYear = get( GregorianCalendar.YEAR );
    int nDay = get( GregorianCalendar.DATE );
    int nDayOfWeek = get( GregorianCalendar.DAY_OF_WEEK );

    //No parameters imply all Months for default locale
    DateFormatSymbols dfs = new DateFormatSymbols();
    String[] monthArray = dfs.getMonths();
    String[] weekDaysDfs = new DateFormatSymbols().getWeekdays();

    String sMonthString = monthArray[nMonth];
    // DAY_OF_WEEK runs from 1 to 7, and index 0 of getWeekdays is empty, so it indexes directly.
    String sWeekDayString = weekDaysDfs[nDayOfWeek];
    String sAccDate = ApplicationContext.getStringLiteral( "ACCDATE_FORMAT_WITH_DAY_OF_WEEK" );

    return generateAccessibleDate( sAccDate,
      new DateFieldSubstitution[]{
          new DateFieldSubstitution( DateFieldSubstitution.PLACEHOLDER_DAY, nDay + "" ),
          new DateFieldSubstitution( DateFieldSubstitution.PLACEHOLDER_MONTH, sMonthString ),
          new DateFieldSubstitution( DateFieldSubstitution.PLACEHOLDER_YEAR, nFullyQualifiedYear + "" ),
          new DateFieldSubstitution( DateFieldSubstitution.PLACEHOLDER_DAY_OF_WEEK, sWeekDayString )
        }
      );
  }

  /**
   * Pairs a template token with its replacement text; tokens are case-sensitive, so the month
   * token $M and the minute token $m stay distinct.
   */
  private static class DateFieldSubstitution
  {
    public static final String PLACEHOLDER_DAY = "$D";
    public static final String PLACEHOLDER_MONTH = "$M";
    public static final String PLACEHOLDER_YEAR = "$Y";
    public static final String PLACEHOLDER_DAY_OF_WEEK = "$W";
    public static final String PLACEHOLDER_HOUR = "$H";
    public static final String PLACEHOLDER_MINUTE = "$m";
    public static final String PLACEHOLDER_AMPM = "$A";

    public DateFieldSubstitution( String sDateFieldPlaceholder, String sDateFieldValue )
    {
      m_dateFieldPlaceholder = sDateFieldPlaceholder;
      m_dateFieldValue = sDateFieldValue;
    }

    public final String getDateFieldPlaceholder()
    {
      return m_dateFieldPlaceholder;
    }

    public final String getDateFieldValue()
    {
      return m_dateFieldValue;
    }

    public final int placeholderLength()
    {
      return m_dateFieldPlaceholder.length();
    }

    private String m_dateFieldPlaceholder;
    private String m_dateFieldValue;
  }

  /**
   * Replaces only the first occurrence of each token, in array order, and skips tokens the
   * template lacks; for example "$D of $M" with 7 and June gives "7 of June".
   */
  private String generateAccessibleDate( String sDateFormat, DateFieldSubstitution[] accessibleDateFieldSubstitutions )
  {
    StringBuffer sDate = new StringBuffer( sDateFormat );
    for( DateFieldSubstitution accDateFieldSubstitution : accessibleDateFieldSubstitutions )
    {
      int index = sDate.indexOf( accDateFieldSubstitution.getDateFieldPlaceholder() );
      //skip placeholders that are absent from the format
      if( index >= 0 )
      {
        // Each search restarts on the updated buffer, so length changes from earlier replacements
        // do not shift later ones.
        sDate.replace( index, index + accDateFieldSubstitution.placeholderLength(), accDateFieldSubstitution.getDateFieldValue() );
      }
    }
    return sDate.toString();
  }
}
