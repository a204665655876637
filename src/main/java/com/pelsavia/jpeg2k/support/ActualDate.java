/*
 * Wraps a Date as an ActualDate holding the same millisecond instant.
 */
package com.pelsavia.jpeg2k.support;

import java.util.Date;

public class ActualDate extends Date
{
  public ActualDate(Date date)
  {
    super(date.getTime());    
  }
}
