package com.pelsavia.jpeg2k.jiffi.dataif;

import java.util.Date;

/**
 * Part of the Data Interface (dataif) Object model package. This package
 * defines an object model for manipulating Timesheet records in a manner that
 * is equivalent to working with records at the database level.
 * 
 * This interface exposes the data persitence mechanism on a DocumentDetail
 * object.
 */
public interface IDrDocumentDetail
{


    /**
     * Gets the Getting id property.
     */
    public int getDocId();


    /**
     * Sets the Getting id property.
     */
    public void setDocId(int docId);


    /**
     * Gets the Getting seqnum property.
     */
    public int getSeqNum();


    /**
     * Sets the Getting seqnum property.
     */
    public void setSeqNum(int seqNum);


    /**
     * Gets the Getting docdate property.
     */
    public Date getDocDate();


    /**
     * Sets the Getting docdate property.
     */
    public void setDocDate(Date docDate);


    /**
     * Gets the Getting delivflag property.
     */
    public boolean getDelivFlag();


    /**
     * Sets the Getting delivflag property.
     */
    public void setDelivFlag(boolean delivFlag);


    /**
     * Gets the Getting versionname property.
     */
    public String getVersionName();


    /**
     * Sets the Getting versionname property.
     */
    public void setVersionName(String versionName);


    /**
     * Gets the Getting authorname property.
     */
    public String getAuthorName();


    /**
     * Sets the Getting authorname property.
     */
    public void setAuthorName(String authorName);


    /**
     * Gets the Getting doccontent property.
     */
    public String getDocContent();


    /**
     * Sets the Getting doccontent property.
     */
    public void setDocContent(String docContent);


    /**
     * Gets the Getting docstatusid property.
     */
    public int getDocStatusId();


    /**
     * Sets the Getting docstatusid property.
     */
    public void setDocStatusId(int docStatusId);


    /**
     * Gets the Getting publicloc property.
     */
    public String getPublicLoc();


    /**
     * Sets the Getting publicloc property.
     */
    public void setPublicLoc(String publicLoc);


    /**
     * Gets the Getting docmgmttype property.
     */
    public String getDocMgmtType();


    /**
     * Sets the Getting docmgmttype property.
     */
    public void setDocMgmtType(String docMgmtType);


}
