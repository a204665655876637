/*
 * Wraps a Date as a DateWithoutTime holding the same millisecond instant.
 */
package com.pelsavia.jpeg2k.support;

import java.util.Date;

public class DateWithoutTime extends Date
{
  public DateWithoutTime(Date date)
  {
    super(date.getTime());    
  }
}
