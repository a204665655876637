package com.pelsavia.jpeg2k.controls;

import com.pelsavia.jpeg2k.controls.table.DataSourceException;
import com.pelsavia.jpeg2k.controls.table.TimesheetDataSource;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrProject;
import com.pelsavia.jpeg2k.support.ApplicationContext;
import com.pelsavia.jpeg2k.support.JPegUtil;

import javax.swing.table.AbstractTableModel;

/**
 * Table model presenting the list of open projects to which one can assign
 * an activity. The model keeps a reference to the data source and loads the
 * list on the fly as the data is being requested (in other words, it doesn't
 * query the data source and load the data, just hands over the requests as
 * they come in).
 */

public class AssignTaskProjectTableModel extends AbstractTableModel
{
   /**
    * Array of methods to get the columns. Each element of the array has two
    * methods - the title of the column and a method to extract the column
    * value.
    */
   private static final FieldExtractor[] m_fields =
                                {new ShortNameFieldExtractor(),
                                 new NameFieldExtractor(),
                                 new RespMgrFieldExtractor()};

   // reference to the data source object (not in a cached
   // version), the calls to methods of this objects are blocking
   private TimesheetDataSource m_dataSource;

   /**
    * Creates a new project table model
    */
   public AssignTaskProjectTableModel(TimesheetDataSource tds)
   {
      // No data is cached here. Every row count and cell request calls the data source again, and
      // those calls block.
      m_dataSource = tds;
   }

   /**
    * Returns the project object at the given row
    */
   public IDrProject getProjectAt(int row)
   {
      try
      {
         // On a data source failure the user sees an error message and gets null, so callers must
         // check for null.
         return (IDrProject) m_dataSource.getOpenProjects().get(row);
      }
      catch (DataSourceException e)
      {
		  ApplicationContext.showMessage(
										 JPegUtil.breakLines(ApplicationContext.getStringLiteral("ERR_UNKNOWN")));
         return null;
      }
   }

   /**
    * Return the number of rows (or opened projects)
    */
   public int getRowCount()
   {
      try
      {
         // On failure the table reports 0 rows. The message is shown each time the count is
         // requested.
         return m_dataSource.getOpenProjects().size();
      }
      catch (DataSourceException e)
      {
		  ApplicationContext.showMessage(
										 JPegUtil.breakLines(ApplicationContext.getStringLiteral("ERR_UNKNOWN")));
         return 0;
      }
   }

   /**
    * Returns the number of columns
    */
   public int getColumnCount()
   {
      return m_fields.length;
   }

   /**
    * Returns the value at the given location. If the value is null, empty
    * string is used instead.
    */
   public Object getValueAt(int rowIndex, int columnIndex)
   {
      try
      {
         FieldExtractor field = m_fields[columnIndex];

         // The open-project list is fetched again for every cell. The row index goes straight to
         // the list, and the column index goes straight to m_fields.
         String value = field.getValue((IDrProject)m_dataSource.getOpenProjects().
                                       get(rowIndex));

         // A null field shows as an empty cell rather than the text "null".
         return value != null ? value : "";
      }
      catch (DataSourceException e)
      {
		  ApplicationContext.showMessage(
										 JPegUtil.breakLines(ApplicationContext.getStringLiteral("ERR_UNKNOWN")));
         return "";
      }
   }

   /**
    * Get the name of a column.
    */
   public String getColumnName(int index)
   {
      // Titles are keys looked up through getStringLiteral, not display text.
      return ApplicationContext.getStringLiteral(m_fields[index].getTitle());
   }
	
   /**
    * Returns all columns as String fields.
    */
   public Class<?> getColumnClass(int columnIndex)
   {
      // Every column reports String, which matches getValueAt always returning a String.
      return String.class;
   }

   /**
    * Get the short name of the project
    */
   private static class ShortNameFieldExtractor implements FieldExtractor
   {
      public String getValue(IDrProject project)
      {
         return project.getProjShortName();
      }

      public String getTitle()
      {
         // This is a lookup key for getStringLiteral, not a label.
         return "1052";
      }
   }

   /**
    * Get the name of the project
    */
   private static class NameFieldExtractor implements FieldExtractor
   {
      public String getValue(IDrProject project)
      {
         return project.getProjName();
      }

      public String getTitle()
      {
         return "1031";
      }
   }

   /**
    * Get the name of the project manager
    */
   private static class RespMgrFieldExtractor implements FieldExtractor
   {
      public String getValue(IDrProject project)
      {
         return project.getRespMgr();
      }

      public String getTitle()
      {
         return "1034";
      }
   }

   /**
    * Interface for extracting field values and retrieving a title.
    */
   public interface FieldExtractor
   {
      /**
       * The order of the extractors in m_fields sets the column order.
       */
      String getValue(IDrProject project);
      String getTitle();
   }
}
