package com.pelsavia.jpeg2k.controls.table;

/**
 *   Exception generated when a data source encounters an error.
 */
public class DataSourceException extends Exception {
    /**
     * Constructs a <code>DataSourceException</code> with a detail message.
     * 
     * @param msg The detail message.
     */
    public DataSourceException( String msg ) {
        // The message is kept only here, not passed to Exception, so toString carries it rather
        // than getMessage.
        m_msg = msg;
    }


    protected DataSourceException() {
    }

    @Override
    public String toString() {
        return "DataSourceException: " + m_msg; //$NON-NLS-1$
    }

    private String  m_msg;

    private static final long serialVersionUID = 1L;
}
