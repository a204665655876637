package com.pelsavia.jpeg2k.jiffi.rex;

/**
 * Exception carrying a status code and a detail message.
 */
public class RexException extends Exception
{
    /**
     * Status code 1. The one-argument constructor uses 0 instead.
     */
    public static final int NOT_CONNECTED = 1;

    private int m_statusCode;

    private String m_detail;


    /**
     * Set the error message and use the default status code and detail
     * @param message
     */
    public RexException(String message)
    {
        // Defaults to status code 0 and an empty detail, so getDetail() is not null for exceptions
        // built this way.
        this(message, 0, "");
    }
    /**
     * 
     * @param message
     * @param statusCode
     * @param detail message to the user on what to do
     */
    public RexException(String message, int statusCode, String detail)
    {
        // The message goes to Exception.getMessage(). The detail is kept separately.
        super(message);

        setStatusCode(statusCode);
        setDetail(detail);
    }
    /**
     * @return Returns the statusCode.
     */
    public int getStatusCode()
    {
        return m_statusCode;
    }
    /**
     * @param statusCode The statusCode to set.
     */
    public void setStatusCode(int statusCode)
    {
        this.m_statusCode = statusCode;
    }
    /**
     * @return Returns the detail.
     */
    public String getDetail()
    {
        return m_detail;
    }
    /**
     * @param detail The detail to set.
     */
    public void setDetail(String detail)
    {
        this.m_detail = detail;
    }
}
