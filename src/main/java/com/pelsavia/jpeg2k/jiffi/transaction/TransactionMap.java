package com.pelsavia.jpeg2k.jiffi.transaction;

import java.util.HashMap;

/**
 * <code>TransactionMap</code> A class to provide a way to directly access a transaction that has been
 * received into the client program
 * 
 * This is a class that is only used by the TransactionManager, Transaction Map uses 
 * a map to store transactions that have been (at one time) received. their transaction IDs are used
 * to reference A stored transaction.
 */
class TransactionMap
{
    // used internally to store all the transactions that have been received
	protected HashMap<Integer, Transaction> m_TransactionMap = new HashMap<>();
	    
	public TransactionMap() { }
	
	public synchronized void Add( Transaction r_trans )
	{
		m_TransactionMap.put(new Integer(r_trans.GetTransactionID()), r_trans);
	}
	
	public synchronized Transaction Get( int transactionID )
	{
		return (Transaction) m_TransactionMap.get (new Integer (transactionID));
	}

}
