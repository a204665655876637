/*
 * EventListener that is called through memoUpdated with a MemoEvent holding the new String value.
 */
package com.pelsavia.jpeg2k.event;

import java.util.EventListener;

public interface MemoListener extends EventListener
{
   void memoUpdated(MemoEvent p_event);
}
