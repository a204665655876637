/*
 * Holds four integer ids, nine strings and two boolean flags, and converts them to and from a
 * binary stream. Encode writes the REC_TS_TASK_BRIEF tag and then every field in a fixed order.
 * The stream constructor reads the same fields back in that same order, starting just after the
 * tag, so the two methods must always be changed together. The copy constructor fills a new record
 * from any IDrTsTaskBrief, and DebugPrint dumps the fields to standard output. Fields are public
 * and are also reachable through the getter and setter pairs that the interface requires.
 */
package com.pelsavia.jpeg2k.jiffi.datarec;

import com.pelsavia.jpeg2k.jiffi.dataif.IDrTsTaskBrief;
import com.pelsavia.jpeg2k.jiffi.io.NullableDataInputStream;
import com.pelsavia.jpeg2k.jiffi.io.NullableDataOutputStream;

import java.io.DataOutputStream;

public class DrTsTaskBrief extends DataRec implements IDrTsTaskBrief
{
	/**
	 * The four int fields come first on the wire, in declaration order. Their getters and setters
	 * read and write the public fields directly with no checks, so any value, including zero or a
	 * negative number, is accepted.
	 */
	public int iProjId;
	public int getProjId()
	{
		return iProjId;
	}
	public void setProjId(int _iProjId)
	{
		this.iProjId = _iProjId;
	}

	public int iTaskId;
	public int getTaskId()
	{
		return iTaskId;
	}
	public void setTaskId(int _iTaskId)
	{
		this.iTaskId = _iTaskId;
	}

	public int iRsrcId;
	public int getRsrcId()
	{
		return iRsrcId;
	}
	public void setRsrcId(int _iRsrcId)
	{
		this.iRsrcId = _iRsrcId;
	}

	public int iTaskRsrcId;
	public int getTaskRsrcId()
	{
		return iTaskRsrcId;
	}
	public void setTaskRsrcId(int _iTaskRsrcId)
	{
		this.iTaskRsrcId = _iTaskRsrcId;
	}

	/**
	 * Nine String fields follow the ints in the encoded layout. Each starts out null in the
	 * no-argument constructor and is handed to the nullable stream wrapper as it is.
	 */
	public String sProjShortName;
	public String getProjShortName()
	{
		return sProjShortName;
	}
	public void setProjShortName(String _sProjShortName)
	{
		this.sProjShortName = _sProjShortName;
	}

	public String sTaskName;
	public String getTaskName()
	{
		return sTaskName;
	}
	public void setTaskName(String _sTaskName)
	{
		this.sTaskName = _sTaskName;
	}

	public String sTaskCode;
	public String getTaskCode()
	{
		return sTaskCode;
	}
	public void setTaskCode(String _sTaskCode)
	{
		this.sTaskCode = _sTaskCode;
	}

	public String sStatusCode;
	public String getStatusCode()
	{
		return sStatusCode;
	}
	public void setStatusCode(String _sStatusCode)
	{
		this.sStatusCode = _sStatusCode;
	}

	public String sReviewType;
	public String getReviewType()
	{
		return sReviewType;
	}
	public void setReviewType(String _sReviewType)
	{
		this.sReviewType = _sReviewType;
	}

	public String sRoleShortName;
	public String getRoleShortName()
	{
		return sRoleShortName;
	}
	public void setRoleShortName(String _sRoleShortName)
	{
		this.sRoleShortName = _sRoleShortName;
	}

	public String sWbsName;
	public String getWbsName()
	{
		return sWbsName;
	}
	public void setWbsName(String _sWbsName)
	{
		this.sWbsName = _sWbsName;
	}

	public String sWbsDescription;
	public String getWbsDescription()
	{
		return sWbsDescription;
	}
	public void setWbsDescription(String _sWbsDescription)
	{
		this.sWbsDescription = _sWbsDescription;
	}

	public String sProjStatusCode;
	public String getProjStatusCode()
	{
		return sProjStatusCode;
	}
	public void setProjStatusCode(String _sProjStatusCode)
	{
		this.sProjStatusCode = _sProjStatusCode;
	}

	/**
	 * The two flags are encoded last, bIsComplete before bIsMarkedComplete. Nothing here keeps one
	 * in step with the other.
	 */
	public boolean bIsComplete;
	public boolean getIsComplete()
	{
		return bIsComplete;
	}
	public void setIsComplete(boolean _bIsComplete)
	{
		this.bIsComplete = _bIsComplete;
	}

	public boolean bIsMarkedComplete;
	public boolean getIsMarkedComplete()
	{
		return bIsMarkedComplete;
	}
	public void setIsMarkedComplete(boolean _bIsMarkedComplete)
	{
		this.bIsMarkedComplete = _bIsMarkedComplete;
	}


	/**
	 * Sets every field explicitly to its Java default, so a new record has zero ids, null strings
	 * and false flags until setters or the public fields assign them.
	 */
	public DrTsTaskBrief()
	{
		iProjId = 0;
		iTaskId = 0;
		iRsrcId = 0;
		iTaskRsrcId = 0;
		sProjShortName = null;
		sTaskName = null;
		sTaskCode = null;
		sStatusCode = null;
		sReviewType = null;
		sRoleShortName = null;
		sWbsName = null;
		sWbsDescription = null;
		sProjStatusCode = null;
		bIsComplete = false;
		bIsMarkedComplete = false;
	}

	/**
	 * Decodes a record whose type tag the caller has already consumed: the first read here is
	 * iProjId, while Encode writes the tag before it. Any failure, such as the stream ending
	 * early, becomes a DataRecException carrying a decode prefix and the original exception's
	 * text, so no half-filled record is returned.
	 */
	public DrTsTaskBrief(NullableDataInputStream dis)
		throws DataRecException
	{
		try
		{
			iProjId = dis.readInt();
			iTaskId = dis.readInt();
			iRsrcId = dis.readInt();
			iTaskRsrcId = dis.readInt();
			// The reads must stay in exactly the order Encode writes. All nine strings share one
			// type, so swapping two of them on one side only, say sTaskName and sTaskCode, decodes
			// without error but exchanges the two values.
			sProjShortName = dis.readUTF();
			sTaskName = dis.readUTF();
			sTaskCode = dis.readUTF();
			sStatusCode = dis.readUTF();
			sReviewType = dis.readUTF();
			sRoleShortName = dis.readUTF();
			sWbsName = dis.readUTF();
			sWbsDescription = dis.readUTF();
			sProjStatusCode = dis.readUTF();
			bIsComplete = dis.readBoolean();
			bIsMarkedComplete = dis.readBoolean();
		}
		catch(Exception ex)
		{
			throw new DataRecException("DrTsTaskBrief decode: " + ex.toString());
		}
	}

	/**
	 * Copies each value through the interface getters. Strings are shared references, which is
	 * harmless because String is immutable. A null argument throws NullPointerException at the
	 * first getter call.
	 */
	public DrTsTaskBrief(IDrTsTaskBrief iDrTsTaskBrief)
	{
		// Copy over the whole thing
		iProjId = iDrTsTaskBrief.getProjId();
		iTaskId = iDrTsTaskBrief.getTaskId();
		iRsrcId = iDrTsTaskBrief.getRsrcId();
		iTaskRsrcId = iDrTsTaskBrief.getTaskRsrcId();
		sProjShortName = iDrTsTaskBrief.getProjShortName();
		sTaskName = iDrTsTaskBrief.getTaskName();
		sTaskCode = iDrTsTaskBrief.getTaskCode();
		sStatusCode = iDrTsTaskBrief.getStatusCode();
		sReviewType = iDrTsTaskBrief.getReviewType();
		sRoleShortName = iDrTsTaskBrief.getRoleShortName();
		sWbsName = iDrTsTaskBrief.getWbsName();
		sWbsDescription = iDrTsTaskBrief.getWbsDescription();
		sProjStatusCode = iDrTsTaskBrief.getProjStatusCode();
		bIsComplete = iDrTsTaskBrief.getIsComplete();
		bIsMarkedComplete = iDrTsTaskBrief.getIsMarkedComplete();
	}

	/**
	 * Writes the REC_TS_TASK_BRIEF tag straight to dos as a plain int, then wraps dos in a new
	 * NullableDataOutputStream for the fields, so the tag never passes through the wrapper. Any
	 * exception is rethrown as a DataRecException with an encode prefix, and bytes written before
	 * the failure stay in dos.
	 */
	public void Encode(DataOutputStream dos)
		throws DataRecException
	{
		try
		{
			dos.writeInt(REC_TS_TASK_BRIEF);
			NullableDataOutputStream ndos = new NullableDataOutputStream(dos);
			ndos.writeInt(iProjId);
			ndos.writeInt(iTaskId);
			ndos.writeInt(iRsrcId);
			ndos.writeInt(iTaskRsrcId);
			ndos.writeUTF(sProjShortName);
			ndos.writeUTF(sTaskName);
			ndos.writeUTF(sTaskCode);
			ndos.writeUTF(sStatusCode);
			ndos.writeUTF(sReviewType);
			ndos.writeUTF(sRoleShortName);
			ndos.writeUTF(sWbsName);
			ndos.writeUTF(sWbsDescription);
			ndos.writeUTF(sProjStatusCode);
			ndos.writeBoolean(bIsComplete);
			ndos.writeBoolean(bIsMarkedComplete);
		}
		catch(Exception ex)
		{
			throw new DataRecException("DrTsTaskBrief encode: " + ex.toString());
		}
	}

	/**
	 * Prints one line per field to System.out in encoding order. Null strings appear as the text
	 * null.
	 */
	public void DebugPrint()
	{
		System.out.println("DrTsTaskBrief-------------------------------------");
		System.out.print("  |---iProjId = ");
		System.out.println(iProjId);
		System.out.print("  |---iTaskId = ");
		System.out.println(iTaskId);
		System.out.print("  |---iRsrcId = ");
		System.out.println(iRsrcId);
		System.out.print("  |---iTaskRsrcId = ");
		System.out.println(iTaskRsrcId);
		System.out.print("  |---sProjShortName = ");
		System.out.println(sProjShortName);
		System.out.print("  |---sTaskName = ");
		System.out.println(sTaskName);
		System.out.print("  |---sTaskCode = ");
		System.out.println(sTaskCode);
		System.out.print("  |---sStatusCode = ");
		System.out.println(sStatusCode);
		System.out.print("  |---sReviewType = ");
		System.out.println(sReviewType);
		System.out.print("  |---sRoleShortName = ");
		System.out.println(sRoleShortName);
		System.out.print("  |---sWbsName = ");
		System.out.println(sWbsName);
		System.out.print("  |---sWbsDescription = ");
		System.out.println(sWbsDescription);
		System.out.print("  |---sProjStatusCode = ");
		System.out.println(sProjStatusCode);
		System.out.print("  |---bIsComplete = ");
		System.out.println(bIsComplete);
		System.out.print("  |---bIsMarkedComplete = ");
		System.out.println(bIsMarkedComplete);
		System.out.println("  |-----------------------------------------------");
	}

}
