package com.pelsavia.jpeg2k.support;

/**
 * Key for resource hour map.  The two pieces of data used to create
 * the key are: taskRsrcId and dayOffset.
 */
public class RsrcHourMapKey
{
    int m_taskRsrcId;
    int m_dayOffset;

    public RsrcHourMapKey( int taskRsrcId, int dayOffset )
    {
        m_taskRsrcId = taskRsrcId;
        m_dayOffset = dayOffset;
    }

    public boolean equals( Object obj )
    {
        if ( !( obj instanceof RsrcHourMapKey ) )
            return false;

        RsrcHourMapKey key = (RsrcHourMapKey)obj;

        return ( m_taskRsrcId == key.m_taskRsrcId ) && ( m_dayOffset == key.m_dayOffset );
    }

    public int hashCode()
    {
        // The sum is consistent with equals, but distinct keys can share a hash: (3,5) and (5,3)
        // both give 8.
        return m_taskRsrcId + m_dayOffset;
    }
    
    /**
     * Changing a key that is already in a hash map changes its hash, so the map can no longer find
     * it.
     */
    public void setTaskRsrcId(int taskRsrcId)
    {
        m_taskRsrcId = taskRsrcId;
    }
    public void setDayOffset(int dayOffset)
    {
        m_dayOffset = dayOffset;
    }
}
