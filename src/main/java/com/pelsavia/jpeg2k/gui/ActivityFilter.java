/*
 * Names a filter by string key and decides whether an activity passes.
 */
package com.pelsavia.jpeg2k.gui;

import com.pelsavia.jpeg2k.jiffi.dataif.IDrTaskSummary;

public interface ActivityFilter
{
    String getFilterNameKey();
    boolean testActivity(IDrTaskSummary activity);
}
