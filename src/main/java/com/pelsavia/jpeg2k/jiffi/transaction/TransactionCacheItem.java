package com.pelsavia.jpeg2k.jiffi.transaction;

import com.pelsavia.jpeg2k.jiffi.datarec.DataRec;
import com.pelsavia.jpeg2k.jiffi.datarec.DrIdList;
import com.pelsavia.jpeg2k.jiffi.datarec.DrProperty;
import com.pelsavia.jpeg2k.jiffi.datarec.DrTaskRange;
import com.pelsavia.jpeg2k.support.ApplicationContext;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/*
 * TransactionCacheItem
 ***********************************************************************************
 * An item stored in the cache
 * contains both a request and a response
 * with a function that will compare to see if the
 * request is "a match" for any pass in request
 ***********************************************************************************
 */
class TransactionCacheItem
{
    //////////////////////////////////////////
    // Class Attributes/Members
    //////////////////////////////////////////

    protected Transaction m_Request;
    protected Transaction m_Response;
    public long m_Expiration;

    //////////////////////////////////////////
    // Constructors
    //////////////////////////////////////////
    public TransactionCacheItem(Transaction request, Transaction response)
    {
        m_Expiration = (new Date().getTime()) + (ApplicationContext.cacheTime * 1000L);
        int type = request.GetTransactionType();
        m_Request = new Transaction(type);
        m_Request.Merge(request);
        m_Response = new Transaction(type);
        m_Response.Merge(response);
    }

    /**
     * Determines whether this transaction request could "use" the
     * response already cached.
     * @param request The incoming transaction request to check if
     * this item's response could be re-used instead.
     * @return TRUE if the request and the contained request match, else FALSE.
     */
    public boolean Matches(Transaction request)
    {
        boolean result = false;
        ArrayList requestDataRecs = request.GetDataRecs();
        ArrayList myRequestDataRecs = m_Request.GetDataRecs();

        // first test counts that both have same no. of records
        if (requestDataRecs.size() == myRequestDataRecs.size())
        {
            // only bother to actually test the records if there
            // are any - if there aren't any, its a match!
            result = (requestDataRecs.size() == 0);
            if (requestDataRecs.size() > 0)
            {
                DataRec dr = (DataRec) requestDataRecs.get(0);
                DataRec drMine = (DataRec) myRequestDataRecs.get(0);

              if (dr instanceof DrIdList)
              {
                  // if there is more than 1 drc then it wont work.
                  if (requestDataRecs.size() > 1)
                      return false;

                    DrIdList idList1 = (DrIdList) dr;
                    DrIdList idList2 = (DrIdList) drMine;
                    if (idList1.aiIds.size() == idList2.aiIds.size())
                    {
                        for (int i=0; i<idList1.aiIds.size(); i++)
                        {
                            Integer id1, id2;
                            id1 = idList1.aiIds.get(i);
                            id2 = idList2.aiIds.get(i);
                            if (id1.intValue() != id2.intValue())
                                return false;
                        }
                        return true;
                    }
                }
                else if (dr instanceof DrTaskRange)
                {
                	// if there is more than 1 drc then it wont work.
                  	if (requestDataRecs.size() > 1)
                  		return false;

                    DrTaskRange range1 = (DrTaskRange)dr;
                    DrTaskRange range2 = (DrTaskRange)drMine;
                    Calendar c1Start = new GregorianCalendar();
                    Calendar c1End = new GregorianCalendar();
                    Calendar c2Start = new GregorianCalendar();
                    Calendar c2End = new GregorianCalendar();
                    c1Start.setTime(range1.dtStart);
                    c1End.setTime(range1.dtEnd);
                    c2Start.setTime(range2.dtStart);
                    c2End.setTime(range2.dtEnd);
                    if (	(c1Start.get(Calendar.DAY_OF_MONTH)==c2Start.get(Calendar.DAY_OF_MONTH) &&
                            c1End.get(Calendar.DAY_OF_MONTH)==c2End.get(Calendar.DAY_OF_MONTH) &&
                            c1Start.get(Calendar.MONTH)==c2Start.get(Calendar.MONTH) &&
                            c1End.get(Calendar.MONTH)==c2End.get(Calendar.MONTH) &&
                            c1Start.get(Calendar.YEAR)==c2Start.get(Calendar.YEAR) &&
                            c1End.get(Calendar.YEAR)==c2End.get(Calendar.YEAR))
                    	   )
                        {
                            return true;
                        }
                } else if (dr instanceof DrProperty)
                {
                    for (int i=0; i<requestDataRecs.size(); i++)
                    {
                        dr = (DataRec) requestDataRecs.get(i);
                        drMine = (DataRec) myRequestDataRecs.get(i);
                        if (!(dr instanceof DrProperty ) || !(drMine instanceof DrProperty))
                            return false;
                        DrProperty property1 = (DrProperty) dr;
                        DrProperty property2 = (DrProperty) drMine;
                        if (property1.sName != property2.sName)
                            return false;
                    }
                    return true;
                }

            }
        }
        return result;
    }

    /**
     * Returns the Response attribute
     * @return m_Response attribute
     */
    public Transaction Response()
    {
        return m_Response;
    }
}
