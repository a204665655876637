package com.pelsavia.jpeg2k.jiffi.transaction;

/**
 * indicates an exception/error in either the protocol of the transaction or the physical transfer of it.
 */
class TransactionManagerException extends Exception
{
    public TransactionManagerException( String message )
    {
        super(message);
    }

}
