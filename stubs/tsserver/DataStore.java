/*
 * Stand-in for the timesheet server's database: the tables of the seed file (seed.txt beside this
 * class), held in memory while the stand-in server runs. See TimesheetServer.
 */
package tsserver;

import com.pelsavia.jpeg2k.jiffi.datarec.DataRec;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Tables of rows, each row a map from column name to text. Column names follow the field names
 * of the Dr* records (prefix i int, s String, dt date, b boolean, d double), so fill() can copy a
 * row into a record and take() a record back into a row. A missing or blank value is null.
 *
 * Seed file format: "# comment" lines; "[name]" opens a section. A section whose first line holds
 * '|' is a table (that line names the columns, each later line is a row); any other section holds
 * "key = value" lines and is kept as one row (a settings section). In values "\n" stands for a
 * line break. Dates are yyyy-MM-dd, optionally followed by HH:mm or HH:mm:ss, local time.
 */
final class DataStore
{
    static final int NULL_INT = -99;

    private final Map<String, List<Row>> m_tables = new LinkedHashMap<String, List<Row>>();

    /**
     * One row: column name to text value.
     */
    static final class Row
    {
        final Map<String, String> m_values = new LinkedHashMap<String, String>();

        String s(String col)
        {
            return m_values.get(col);
        }

        int i(String col)
        {
            String v = m_values.get(col);
            return (v == null) ? NULL_INT : Integer.parseInt(v);
        }

        double d(String col)
        {
            String v = m_values.get(col);
            return (v == null) ? 0 : Double.parseDouble(v);
        }

        boolean b(String col)
        {
            return parseBoolean(m_values.get(col));
        }

        Date dt(String col)
        {
            return parseDate(m_values.get(col));
        }

        Row set(String col, Object value)
        {
            String v = toText(value);
            if (v == null)
                m_values.remove(col);
            else
                m_values.put(col, v);
            return this;
        }
    }

    //--------------------------------------------------------------------------
    // loading
    //--------------------------------------------------------------------------

    void load(Reader in) throws IOException
    {
        BufferedReader reader = new BufferedReader(in);
        String line;
        String section = null;
        String[] columns = null;
        boolean settings = false;
        int lineNo = 0;
        while ((line = reader.readLine()) != null)
        {
            lineNo++;
            String text = line.trim();
            if (text.length() == 0 || text.startsWith("#"))
                continue;
            if (text.startsWith("[") && text.endsWith("]"))
            {
                section = text.substring(1, text.length() - 1).trim();
                table(section);
                columns = null;
                settings = false;
                continue;
            }
            if (section == null)
                throw new IOException("line " + lineNo + ": data before the first [section]");
            if (columns == null && !settings)
            {
                if (text.indexOf('|') >= 0)
                {
                    columns = split(text);
                    continue;
                }
                settings = true;
                table(section).add(new Row());
            }
            if (settings)
            {
                int eq = text.indexOf('=');
                if (eq < 0)
                    throw new IOException("line " + lineNo + ": expected key = value");
                table(section).get(0).set(text.substring(0, eq).trim(), unescape(text.substring(eq + 1).trim()));
            }
            else
            {
                String[] values = split(text);
                if (values.length > columns.length)
                    throw new IOException("line " + lineNo + ": more values than columns in [" + section + "]");
                Row row = new Row();
                for (int c = 0; c < values.length; c++)
                    row.set(columns[c], unescape(values[c]));
                table(section).add(row);
            }
        }
    }

    private static String[] split(String text)
    {
        String[] parts = text.split("\\|", -1);
        for (int i = 0; i < parts.length; i++)
            parts[i] = parts[i].trim();
        return parts;
    }

    private static String unescape(String v)
    {
        return (v.length() == 0) ? null : v.replace("\\n", "\n");
    }

    //--------------------------------------------------------------------------
    // queries
    //--------------------------------------------------------------------------

    List<Row> table(String name)
    {
        List<Row> rows = m_tables.get(name);
        if (rows == null)
        {
            rows = new ArrayList<Row>();
            m_tables.put(name, rows);
        }
        return rows;
    }

    /**
     * The single row of a settings section (an empty row if the section is missing).
     */
    Row settings(String name)
    {
        List<Row> rows = table(name);
        if (rows.isEmpty())
            rows.add(new Row());
        return rows.get(0);
    }

    Row find(String table, String col, int value)
    {
        for (Row row : table(table))
            if (row.i(col) == value)
                return row;
        return null;
    }

    List<Row> select(String table, String col, int value)
    {
        List<Row> result = new ArrayList<Row>();
        for (Row row : table(table))
            if (row.i(col) == value)
                result.add(row);
        return result;
    }

    Row findText(String table, String col, String value)
    {
        for (Row row : table(table))
            if (value != null && value.equalsIgnoreCase(row.s(col)))
                return row;
        return null;
    }

    int nextId(String table, String col)
    {
        int max = 0;
        for (Row row : table(table))
            max = Math.max(max, row.i(col));
        return max + 1;
    }

    Row insert(String table)
    {
        Row row = new Row();
        table(table).add(row);
        return row;
    }

    //--------------------------------------------------------------------------
    // rows <-> records
    //--------------------------------------------------------------------------

    /**
     * Sets every public field of the record from the first row holding a value for its name.
     * Fields no row holds become null on the wire: -99 for ints, null for strings and dates;
     * doubles and booleans keep the record's default.
     */
    static <T extends DataRec> T fill(T rec, Row... rows)
    {
        for (Field f : rec.getClass().getFields())
        {
            if (Modifier.isStatic(f.getModifiers()))
                continue;
            String v = null;
            for (Row row : rows)
            {
                if (row != null && (v = row.s(f.getName())) != null)
                    break;
            }
            try
            {
                Class<?> t = f.getType();
                if (t == int.class)
                    f.setInt(rec, (v == null) ? NULL_INT : Integer.parseInt(v));
                else if (t == String.class)
                    f.set(rec, v);
                else if (t == Date.class)
                    f.set(rec, parseDate(v));
                else if (t == double.class && v != null)
                    f.setDouble(rec, Double.parseDouble(v));
                else if (t == boolean.class && v != null)
                    f.setBoolean(rec, parseBoolean(v));
            }
            catch (IllegalAccessException e)
            {
                throw new IllegalStateException(e);
            }
        }
        return rec;
    }

    /**
     * Copies the named public fields of the record into the row (null values remove the column).
     */
    static void take(Row row, DataRec rec, String... fields)
    {
        for (String name : fields)
        {
            try
            {
                row.set(name, rec.getClass().getField(name).get(rec));
            }
            catch (Exception e)
            {
                throw new IllegalStateException("no field " + name + " in " + rec.getClass().getSimpleName(), e);
            }
        }
    }

    //--------------------------------------------------------------------------
    // text conversion
    //--------------------------------------------------------------------------

    static String toText(Object value)
    {
        if (value == null)
            return null;
        if (value instanceof Integer && ((Integer) value).intValue() == NULL_INT)
            return null;
        if (value instanceof Double && ((Double) value).doubleValue() == Double.MIN_VALUE)
            return null;
        if (value instanceof Date)
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format((Date) value);
        String v = value.toString();
        return (v.length() == 0) ? null : v;
    }

    static boolean parseBoolean(String v)
    {
        return v != null && (v.equalsIgnoreCase("true") || v.equalsIgnoreCase("y") || v.equalsIgnoreCase("yes"));
    }

    static Date parseDate(String v)
    {
        if (v == null)
            return null;
        String pattern = (v.length() > 16) ? "yyyy-MM-dd HH:mm:ss" : (v.length() > 10) ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd";
        try
        {
            return new SimpleDateFormat(pattern).parse(v);
        }
        catch (ParseException e)
        {
            throw new IllegalArgumentException("bad date: " + v);
        }
    }
}
