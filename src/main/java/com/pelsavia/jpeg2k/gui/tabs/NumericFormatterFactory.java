package com.pelsavia.jpeg2k.gui.tabs;

import javax.swing.JFormattedTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
* A factory that specifies the formatter to be used by formatted text fields
* that only display numbers whose values lie between 0 and a maximum value.
* Input is adjusted as follows:
* <li> non-digit input is not inserted </li>
* <li> a replacement whose result is negative is changed to 0 </li>
* <li> a replacement whose result is greater than MAX_NUMBER is changed to
* MAX_NUMBER </li>
*/
public class NumericFormatterFactory extends JFormattedTextField.AbstractFormatterFactory {

    /** The maximum number allowed for numeric input. */
    public static int MAX_NUMBER = 5000;

   /**
    * @return a formatter that restricts input to numbers between 0 and
    * MAX_NUMBER.
    */
    public JFormattedTextField.AbstractFormatter getFormatter(
        JFormattedTextField tf)
    {
        // Each field gets its own formatter bound to it, so the document filter can read that
        // field's current text.
        return new MyFormatter(tf);
    }

    /**
     * This formatter specifies how the different strings will be converted to
     * `Integer's and vise-versa. It also returns a DocumentFilter which will
     * perform the check for input to the document.
     */
    private static class MyFormatter
        extends JFormattedTextField.AbstractFormatter
    {
        // field on which this AbstractFormatter is to be used.
        private JFormattedTextField m_textField;

        public MyFormatter(JFormattedTextField tf)
        {
            super();
            m_textField = tf;
        }

        // converts the string to an `Integer' using integer.parse method. Text
        // that cannot be parsed (e.g. an empty string) becomes 0.
        public Object stringToValue(String s)
            throws NumberFormatException
        {
            Integer val;
            try {
                // A digit string outside the int range also fails to parse, so it becomes 0 as
                // well.
                val = new Integer(Integer.parseInt(s));
            }
            catch( NumberFormatException ex ) {
                val = new Integer(0);
            }
            return val;
        }

        public String valueToString(Object o)
        {
            // A null value shows as null text rather than "0".
            return (o == null)? null: ((Integer)o).toString();
        }

        /**
         * Here we specify how the input to the document will be filtered.
         * This method returns an instance of MyDocumentFilter that does that.
         */
        protected DocumentFilter getDocumentFilter()
        {
            return new MyDocumentFilter(m_textField);
        }
    }

    /**
     * This filter checks the validity of user input as it's typed. Only
     * digits are accepted. After a replacement, the would-be value is checked
     * so that it's not greater than MAX_NUMBER (it is changed to MAX_NUMBER)
     * nor smaller than 0 (it is changed to 0).
     */
    private static class MyDocumentFilter extends DocumentFilter
    {
        // field on which the this DocumentFilter is to be used.
        private JFormattedTextField m_textField;

        public MyDocumentFilter(JFormattedTextField tf)
        {
            super();
            m_textField = tf;
        }

        /**
         * Inserts the text only if it consists of digits.
         */
        public void insertString(FilterBypass fb, int offset, String s, AttributeSet attrs)
            throws javax.swing.text.BadLocationException
        {
            // if the text is invalid, then we won't insert it.
            if( !isValidNumberString(s) )
                return;
            super.insertString(fb, offset, s, attrs);
        }

        /**
         * Removing digits never increases the value, so the removal is
         * passed through unchanged.
         */
        public void remove(FilterBypass fb, int offset, int length)
            throws javax.swing.text.BadLocationException
        {
            // Removing all digits leaves an empty field, which stringToValue reads as 0.
            super.remove(fb, offset, length);
        }

        /**
         * Filter the text to be replaced for invalid input and ensure that the
         * would-be value lies within [0, MAX_NUMBER]. Invalid strings will be
         * simply not set to the text.
         */
        public void replace(FilterBypass fb, int offset, int length, String s, AttributeSet attrs)
            throws javax.swing.text.BadLocationException
      {
          // ignore text containing characters we don't allow.
          if( !isValidNumberString(s) ) return;

          // The would-be value is built from the field's current text, not from the filter bypass.
          ReplacementRangeAndText rr = new ReplacementRangeAndText(offset, length, s, m_textField.getText());
          rr.checkAndAdjust();
        // Offset, length and text may all have been rewritten by checkAndAdjust.
        super.replace(fb, rr.getStart(), rr.getLength(), rr.getText(), attrs);
      }

    /**
         * @return true if every character in the string is digit i.e. if the
         * string represents an integer number. An empty string is valid.
         */
        private boolean isValidNumberString( String number )
        {
        // Character.isDigit also accepts non-ASCII decimal digits, which Integer.parseInt parses
        // too. An empty string passes, so a replace that only deletes goes through.
        for( int i = 0; i < number.length(); ++i )
        {
            if( !Character.isDigit(number.charAt(i)) )
            {
            return false;
                }
            }
            return true;
        }


    }

    /**
     * Represents the range in the full text, from an inclusive start index to
     * an exclusive end index, that will be replaced, and the replacement text.
     */
    private static class ReplacementRangeAndText
    {
    private int m_start, m_end;
    private String m_newText;
    private String m_fullText;

    /**
     * @param start is the beginning of the replacement range
     * @param rangeLength is the length of the replacement range
     * @param newText is the new text to be inserted in the range
     * @param fullText is the current text of the field
     */
    public ReplacementRangeAndText( int start, int rangeLength, String newText, String fullText )
    {
        m_start = start;
        // end is exclusive
        m_end = start + rangeLength;
        m_newText = newText;
        m_fullText = fullText;
        }

    /**
     * Modifies the beginning, ending, and text value to represent the
     * to-be-completed inputted text's int value. If the value of the inputed
     * text (after completing it) is not in the range [0, MAX_NUMBER],
     * then the entire text will be replaced by a valid number
     * depending whether the newtext was too big or too small.
     */
    public void checkAndAdjust()
    {
        // Splices the new text into the old. For example, "1234" with start 1, length 2 and "9"
        // gives "194".
        String newFullText = new StringBuffer(m_fullText.substring(0, m_start)).append(m_newText).append(m_fullText.substring(m_end)).toString();
        int value;
        try {
            // An empty result, as when all text is deleted, does not parse and is left as it is.
            value = Integer.parseInt(newFullText);
        }
        catch( NumberFormatException e ) {
            return; // text that cannot be parsed is left unchanged
        }
        // For example, typing "1" at the end of "500" gives 5001, which is above 5000, so the
        // whole "500" is replaced with "5000".
        if( isNumberTooLarge(value) )
        {
            // selects the entire string
            m_start = 0;    // 0
            // The end becomes the full old length, so the whole text is replaced rather than only
            // the typed range.
            m_end = m_fullText.length(); // n = m_fullText.length()
            m_newText = new StringBuffer("").append(MAX_NUMBER).toString();
        }
        else if( isNumberTooSmall( value ) )
        {
            // selects the entire string
            m_start = 0;    // 0
            m_end = m_fullText.length(); // n = m_fullText.length()
            m_newText = "0";
        }
        // don't do anything if the new value is valid
    }

    private boolean isNumberTooLarge(int number)
    {
        return number > MAX_NUMBER;
    }

    private boolean isNumberTooSmall(int number)
    {
        return number < 0;
    }

    public int getStart()
    {
        return m_start;
    }

    public int getLength()
    {
        // Derived after any adjustment. For example, when "500" is clamped, the length is 3 - 0 =
        // 3.
        return m_end - m_start;
    }

    public String getText()
    {
        return m_newText;
        }
    }
}
