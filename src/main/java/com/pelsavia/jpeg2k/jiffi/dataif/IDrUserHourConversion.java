package com.pelsavia.jpeg2k.jiffi.dataif;

/**
 *  DrUserHourConversion record interface.
 */
public interface IDrUserHourConversion
{
    /**
     *  Returns Number of Hours in a Work Day.
     */
    double getHoursPerDay();

    /**
     *  Sets Number of Hours in a Work Day.
     */
    void setHoursPerDay(double value);

    /**
     *  Returns Number of Hours in a Work Week.
     */
    double getHoursPerWeek();

    /**
     *  Sets Number of Hours in a Work Week.
     */
    void setHoursPerWeek(double value);

    /**
     *  Returns Number of Hours in a Work Month.
     */
    double getHoursPerMonth();

    /**
     *  Sets Number of Hours in a Work Month.
     */
    void setHoursPerMonth(double value);

    /**
     *  Returns Number of Hours in a Work Year.
     */
    double getHoursPerYear();

    /**
     *  Sets Number of Hours in a Work Year.
     */
    void setHoursPerYear(double value);
}
