/*
 * EventObject that carries a String value with its source. Listeners receive it through
 * MemoListener.memoUpdated and can read or replace the value.
 */
package com.pelsavia.jpeg2k.event;

import java.util.EventObject;

public class MemoEvent extends EventObject
{
   private String m_value;
   
   public MemoEvent(Object p_source, String p_value)
   {
      super(p_source);
      m_value = p_value;
   }
   
   public String getValue()
   {
      return m_value;
   }
   
   public void setValue(String p_value)
   {
      m_value = p_value;
   }
}
