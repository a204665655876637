package com.pelsavia.jpeg2k.jiffi.transaction;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A collection of Transaction-Response pairs.  The cache is searched based on the transaction type
 * and the request data, and if matched the cached response is returned.  The cache is keyed by
 * the transaction type.
 **/

class TransactionCache
{
    /**
     * One vector of items per transaction type, in insertion order.
     */
    public TransactionCache()
    {
        // initialize the hash table
        m_CacheItems = new Hashtable<Integer, Vector<TransactionCacheItem>>();
    }

    /**
     * Clear the entire hash.
     */
    public synchronized void Clear()
    {
        // clear the vector elements

        Enumeration e = m_CacheItems.elements();

        // Vectors are emptied before the table is cleared, so any vector still referenced
        // elsewhere is also left empty.
        while ( e.hasMoreElements() )
        {
            ((Vector) e.nextElement()).removeAllElements();
        }

        m_CacheItems.clear();
    }

    /**
     * Add an item to the storage hash.  If the hash does not contain this key yet, create a new vector for it
     * now and store it in the hash.  Then append the Transaction-Response item to the vector.
     *
     * @param Transaction  - Transaction that will be inserted into the vector
     * @param Response     - Transaction response that will be inserted into thevector
     */
    public synchronized void Add(
        Transaction Transaction,
        Transaction Response )
    {
        // The key is the full type, including class and privilege bits.
        Integer key = new Integer( Transaction.GetTransactionType());
        Vector<TransactionCacheItem> vec = m_CacheItems.get( key );

        if ( vec == null )
        {
            vec = new Vector<TransactionCacheItem>();
            m_CacheItems.put( key, vec );
        }

        // save the transaction

        vec.addElement( new TransactionCacheItem( Transaction, Response ));
    }

    /**
     * Gets the item for a given transaction.
     *
     * @param Transaction  - the transaction to find the cached result of.
     * @return Transaction result if found.
     */
    public synchronized Transaction Get(
        Transaction Transaction )
    {
        // Only items of the same full type are compared.
        Integer key = new Integer( Transaction.GetTransactionType());
        Vector vec = (Vector) m_CacheItems.get( key );

        if ( vec != null )
        {
            // get current time

            long curr = (new Date()).getTime();

            // remove the expired items from the vector and match the requests

            int i = 0;

            // Expired items are removed only when their type is looked up here, or by Clear().
            while ( i < vec.size())
            {
                TransactionCacheItem item = (TransactionCacheItem) vec.elementAt( i );

                // The expiration is compared with the current time in milliseconds.
                if ( item.m_Expiration < curr )
                {
                    vec.removeElementAt( i );
                    // The index is not advanced, because removal shifted the next item into
                    // position i.
                    continue;
                }

                if ( item.Matches( Transaction ))
                {
                    // The first live match in insertion order wins.
                    return item.Response();
                }
                i++;
            }
        }

        return null;
    }

    /**
     * Invalidate the currently cached transactions.  We will run and clear the entire cache.
     *
     * @param Transaction  - the transaction used the cause the invalidation.
     */
    public synchronized void Invalidate(
        Transaction Transaction )
    {
        // clear the entire cache
        Clear();
    }

    //--------------------------------------------------------------------------
    // data members
    //--------------------------------------------------------------------------

    // key=Integer transaction type
    // value=Vector<TransactionCacheItem>()
    protected Hashtable<Integer, Vector<TransactionCacheItem>> m_CacheItems;

}
