/*
 * Declares a callback that takes an exception along with a title and a message.
 */
package com.pelsavia.jpeg2k.support;

public interface ExceptionHandler
{
  public void handleException(Exception ex, String title, String message);
}
