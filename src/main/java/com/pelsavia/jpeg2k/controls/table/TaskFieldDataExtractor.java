package com.pelsavia.jpeg2k.controls.table;

import com.pelsavia.jpeg2k.jiffi.dataif.IDrTaskSummary;

import java.util.Comparator;

/**
 * Interface for an object that extracts data from tasks.
 *
 *
 */
public interface TaskFieldDataExtractor
{
  /**
   * Extraction method.
   *
   * @param task The task.
   *
   * @return The data.
   */
  Object getTaskData(IDrTaskSummary task);

  /**
   * Extraction method for accessibility.
   *
   * @param task The task.
   *
   * @return The data.
   */
  Object getAccessibleTaskData(IDrTaskSummary task);

  /**
   * Returns the class of the objects returned by this extractor.
   *
   * @return The class.
   */
  Class getDataClass();

  /**
   * Returns task column cell data, formatted in HTML.
   *
   * @param task The task.
   *
   * @return The HTML representation.
   */
  String getHtmlTaskData(
    IDrTaskSummary task);

  /**
   * Returns a comparator that sorts tasks by this field.
   *
   * @param b Sorting flag.
   * @return The comparator.
   */
  Comparator<IDrTaskSummary> getSorter(boolean b);

}
