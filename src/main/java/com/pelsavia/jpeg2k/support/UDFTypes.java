package com.pelsavia.jpeg2k.support;

import com.pelsavia.jpeg2k.controls.table.TimesheetDataSource;
import com.pelsavia.jpeg2k.gui.support.StepColumnInfo;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrUDFValue;
import com.pelsavia.jpeg2k.jiffi.datarec.DrUDFType;
import com.pelsavia.jpeg2k.jiffi.datarec.DrUDFValue;
import com.pelsavia.jpeg2k.jiffi.rex.RexException;
import com.pelsavia.jpeg2k.logic.ApplicationPreferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds the UDF types loaded from CRex, keyed by their plain type id. A UDF column id is the type
 * id plus COL_UDF_OFFSET, so type 7 is column 107. The map is static but is created by the private
 * constructor, so getUDFTypes() must run before any static lookup here.
 */
public class UDFTypes
{
	// Offset to indicate if an iColId belongs to a UDFValue
	public static final int COL_UDF_OFFSET = 100;

	// Loaded UDF types keyed by their UDF type id
	private static Map <Integer, UDFType> m_hmUDFTypes;

	private static UDFTypes m_UDFTypes = null;

	public final static int UDF_TYPE_TEXT = 1;
	public final static int UDF_TYPE_DATE = 2;
	public final static int UDF_TYPE_FLOAT_2_DECIMALS = 3;
	public final static int UDF_TYPE_MONEY = 4;
	public final static int UDF_TYPE_STATICTYPE = 5;
	public final static int UDF_TYPE_INT = 6;

	/**
	 * Creates the single instance on the first call; every later call returns that same instance
	 * and map.
	 */
	public static UDFTypes getUDFTypes()
	{
		if (m_UDFTypes == null)
			m_UDFTypes = new UDFTypes();

		return m_UDFTypes;
	}

	private UDFTypes()
	{
		m_hmUDFTypes = new HashMap ();
	}

	public int size()
	{
		return m_hmUDFTypes.size();
	}

	public void clear()
	{
		m_hmUDFTypes.clear();
	}

	/**
	 * Returns the map's live values view, so a later load() or clear() shows through it.
	 */
	public Collection<UDFType> getLoadedUDFs()
	{
		return m_hmUDFTypes.values ();
	}

	/**
	 * Adds to the existing entries without clearing them first. A type id seen again replaces the
	 * earlier entry, and ids no longer returned stay in the map. A RexException goes to
	 * HandleException rather than to the caller.
	 */
	public void load()
	{
		try
		{
			ArrayList alDrUdfs = ApplicationContext.CRex.GetUDFTypes();

			// Add each UDF retrieved to m_hmUDFTypes
			for (int i = 0; i < alDrUdfs.size(); i++)
			{
				DrUDFType aUDFType = (DrUDFType) alDrUdfs.get(i);

				UDFType aEntry = new UDFType (
					aUDFType.iUDFTypeId, aUDFType.sUDFTypeName,
					aUDFType.sUDFTypeLabel, aUDFType.sUDFLogicalDataType);

				m_hmUDFTypes.put (aEntry.m_UDFTypeId, aEntry);
			}
		}
		catch (RexException e)
		{
			ApplicationContext.HandleException (e);
		}
	}

	// Maps old column IDs to new UDFType_Id values
	public static int mapOldColIdToNewColId(int iColId)
	{
		// Returns the matching type's column id (type id plus offset). When iColId is none of the
		// listed old ids, or no type is found, it returns 0 and shows a debug message.
		UDFType aUDFType = null;
		int iNewUDFTypeId = 0;

		switch (iColId)
		{
			case ApplicationPreferences.COL_STEP_USER_TEXT1:
				aUDFType = getUDFType(ApplicationContext.sUserColLabel_TASKPROC_UserText1);
				break;

			case ApplicationPreferences.COL_STEP_USER_NUMBER1:
				aUDFType = getUDFType(ApplicationContext.sUserColLabel_TASKPROC_UserNumber1);
				break;

			case ApplicationPreferences.COL_STEP_USER_COST1:
				aUDFType = getUDFType(ApplicationContext.sUserColLabel_TASKPROC_UserCost1);
				break;

			case ApplicationPreferences.COL_STEP_USER_START_DATE1:
				aUDFType = getUDFType(ApplicationContext.sUserColLabel_TASKPROC_UserStartDate1);
				break;

			case ApplicationPreferences.COL_STEP_USER_END_DATE1:
				aUDFType = getUDFType(ApplicationContext.sUserColLabel_TASKPROC_UserEndDate1);
				break;
		}

		if (aUDFType != null)
			iNewUDFTypeId = aUDFType.m_UDFTypeId.intValue() + COL_UDF_OFFSET;

		if (iNewUDFTypeId == 0)
			ApplicationContext.showDebugMessage(
				"ERROR!  ... Error mapping old ColId to new ColId. iColId: " + iColId);

		return iNewUDFTypeId;
	}

	/**
	 * Returns the UDF label based on the ColumnId passed in
	 */
	public String getColumnText(int iColId)
	{
		// Unknown column ids give an empty label rather than null.
		UDFType m_CurrentUDFType = getUDFType(iColId);

		if (m_CurrentUDFType != null)
			return m_CurrentUDFType.m_UDFTypeLabel;
		else
			return "";
	}

	/**
	 * Adds column infos for all loaded UDF types whose column id is not
	 * contained in listAlreadyChecked.
	 */
	public void addUnincStepsListColumnsInfo(
		List<ColumnInfo<TimesheetDataSource.StepData>> list,
		List<Integer> listAlreadyChecked)
	{
		// Appends in HashMap iteration order, which is unspecified, so column order may differ
		// between loads. listAlreadyChecked holds offset column ids, not plain type ids.
		UDFType aUDFType;
		Integer iColId;

		Iterator aIterator = m_hmUDFTypes.keySet().iterator();
		while (aIterator.hasNext())
		{
			aUDFType = (UDFType) m_hmUDFTypes.get(aIterator.next());
			iColId = new Integer(aUDFType.getUDFTypeIdWithOffset());
			if (!listAlreadyChecked.contains(iColId))
			{
				list.add(getColumnInfoForType(aUDFType, iColId));
			}
		}
	}

	public void getIncStepsColumnsInfo(
			Integer iColId,
			List<ColumnInfo<TimesheetDataSource.StepData>> list)
	{
		// Adds at most one column, for the first type whose offset id equals iColId, and adds
		// nothing when none matches.
		UDFType aUDFType;

		Iterator aIterator = m_hmUDFTypes.keySet().iterator();
		while (aIterator.hasNext())
		{
			aUDFType = (UDFType) m_hmUDFTypes.get(aIterator.next());
			if (aUDFType.getUDFTypeIdWithOffset() == iColId.intValue())
			{
				list.add(getColumnInfoForType(aUDFType, iColId));
				break;
			}
		}
	}

	public ColumnInfo<TimesheetDataSource.StepData> getColumnInfoForType(
			UDFType aUDFType, Integer iColId)
	{
		// A logical type outside the six constants maps to 0, which no case matches, so the method
		// returns null.
		int iDataType = getUDFLogicalDataType(aUDFType);
		String sDisplayName = aUDFType.m_UDFTypeLabel;
		switch (iDataType)
		{
			case UDFTypes.UDF_TYPE_TEXT:
				return new StepColumnInfo.UdfColumnInfo.UdfText(iColId,
					sDisplayName, aUDFType.getUDFTypeIdWithOffset());

			case UDFTypes.UDF_TYPE_DATE:
				return new StepColumnInfo.UdfColumnInfo.UdfDate(iColId,
					sDisplayName, aUDFType.getUDFTypeIdWithOffset());
			case UDFTypes.UDF_TYPE_FLOAT_2_DECIMALS:
				return new StepColumnInfo.UdfColumnInfo.UdfNumber(iColId,
					sDisplayName, aUDFType.getUDFTypeIdWithOffset());
			case UDFTypes.UDF_TYPE_MONEY:
				return new StepColumnInfo.UdfColumnInfo.UdfCost(iColId,
					sDisplayName, aUDFType.getUDFTypeIdWithOffset());
			case UDFTypes.UDF_TYPE_STATICTYPE:
				return new StepColumnInfo.UdfColumnInfo.UdfRag(iColId,
					sDisplayName, aUDFType.getUDFTypeIdWithOffset());
			case UDFTypes.UDF_TYPE_INT:
				return new StepColumnInfo.UdfColumnInfo.UdfInteger(iColId,
					sDisplayName, aUDFType.getUDFTypeIdWithOffset());
		}
		return null;
	}

	/**
	 * Given an iColId which is represented as an int, return the
	 * iUDFTypeId which is also an int.
	 * @param iColId
	 * @return int iUDFTypeId
	 */
	public int getUDFTypeId(int iColId)
	{
		// 100 here equals COL_UDF_OFFSET, so column 107 gives type id 7. Returns 0 with a debug
		// message when no loaded type matches.
		int iUDFTypeId = 0;

		Iterator aIterator = m_hmUDFTypes.keySet().iterator();
		while (aIterator.hasNext())
		{
			UDFType aUDFType = (UDFType) m_hmUDFTypes.get(aIterator.next());

			if (aUDFType.m_UDFTypeId.intValue() == iColId - 100)
				return aUDFType.m_UDFTypeId.intValue();
		}

		ApplicationContext.showDebugMessage("Error finding UDFTypeId");
		return iUDFTypeId;
	}

	/**
	 * Finds a UDFValue based on the iUDFTypeID (int), which really represents
	 * a ColId and iUDFFKId (int).  If we can't find the UDFValue, then
	 * return a new UDFValue.
	 * @param list
	 * @param iColIId
	 * @param iUDFFKId
	 * @return
	 */
	public static IDrUDFValue getUDFValue(List list, int iColIId, int iUDFFKId, int iProjectId)
	{
		// A value matches only when both its type and its foreign key id agree, and the first
		// match in list order wins. A new value is not added to list, and iProjectId is set only
		// on that new value.
		for (int i = 0; i < list.size(); i++)
		{
			DrUDFValue aUDFValue = (DrUDFValue) list.get(i);

			// The column id is the UDF type id plus COL_UDF_OFFSET
			if (      (aUDFValue.iUDFTypeId + COL_UDF_OFFSET) == iColIId
			       && (aUDFValue.iUDFFKId == iUDFFKId) )
				return aUDFValue;
		}

		// Couldn't find a UDFValue, create and return a new one
		IDrUDFValue aUDFValue = new DrUDFValue();
		aUDFValue.setUDFFKId(iUDFFKId);
		aUDFValue.setUDFProjId(iProjectId);

		// Reverses the offset, so column 107 gives type id 7.
		aUDFValue.setUDFTypeId(iColIId - COL_UDF_OFFSET);
		return aUDFValue;
	}

	public static int getUDFLogicalDataType(int iColId)
	{
		int iDataType = 0;
		// iColId must be the column id of a loaded type, since aUDFType is dereferenced directly.
		UDFType aUDFType = getUDFType(iColId);

		// Map FT_TEXT to UDFTypes.UDF_TYPE_TEXT
		if (aUDFType.m_UDFLogicalDataType.compareToIgnoreCase("FT_TEXT") == 0)
			iDataType = UDFTypes.UDF_TYPE_TEXT;

		// Every test runs and the last match would win, but the names are distinct, so at most one
		// matches. Names compare case-insensitively. Start and end date types both map to
		// UDF_TYPE_DATE.
		if (aUDFType.m_UDFLogicalDataType.compareToIgnoreCase("FT_END_DATE") == 0 ||
				aUDFType.m_UDFLogicalDataType.compareToIgnoreCase("FT_START_DATE") == 0)
			iDataType = UDFTypes.UDF_TYPE_DATE;

		// Map FT_FLOAT_2_DECIMALS to UDFTypes.UDF_TYPE_FLOAT_2_DECIMALS
		if (aUDFType.m_UDFLogicalDataType.compareToIgnoreCase("FT_FLOAT_2_DECIMALS") == 0)
			iDataType = UDFTypes.UDF_TYPE_FLOAT_2_DECIMALS;

		// Map FT_MONEY to UDFTypes.UDF_TYPE_MONEY
		if (aUDFType.m_UDFLogicalDataType.compareToIgnoreCase("FT_MONEY") == 0)
			iDataType = UDFTypes.UDF_TYPE_MONEY;

		// Map FT_STATICTYPE to UDFTypes.UDF_TYPE_STATICTYPE
		if (aUDFType.m_UDFLogicalDataType.compareToIgnoreCase("FT_STATICTYPE") == 0)
			iDataType = UDFTypes.UDF_TYPE_STATICTYPE;

		// Map FT_INT to UDFTypes.UDF_TYPE_INT
		if (aUDFType.m_UDFLogicalDataType.compareToIgnoreCase("FT_INT") == 0)
			iDataType = UDFTypes.UDF_TYPE_INT;

		// Return error if no valid type found
		if (iDataType == 0)
		{
			ApplicationContext.showDebugMessage(
				"Error - UDF logical datatype not found for iUDFTypeId: " + iColId);
		}

		return iDataType;
	}

	/**
	 * Given the logical UDF data type from the database, map it to a
	 * UDF Data Type.  The valid values for database UDF data types
	 * are FT_TEXT, FT_END_DATE, FT_START_DATE, FT_FLOAT_2_DECIMALS,
	 * FT_MONEY, FT_STATICTYPE and FT_INT which are mapped to their
	 * respective constant values in UDFTypes.
	 */
	public static int getUDFLogicalDataType(UDFType aType)
	{
		// Map FT_TEXT to UDFTypes.UDF_TYPE_TEXT
		if (aType.m_UDFLogicalDataType.compareToIgnoreCase("FT_TEXT") == 0)
			return UDFTypes.UDF_TYPE_TEXT;

		// Start and end dates share UDF_TYPE_DATE, so the column classes do not tell them apart.
		if (aType.m_UDFLogicalDataType.compareToIgnoreCase("FT_END_DATE") == 0 ||
				aType.m_UDFLogicalDataType.compareToIgnoreCase("FT_START_DATE") == 0)
			return UDFTypes.UDF_TYPE_DATE;

		// Map FT_FLOAT_2_DECIMALS to UDFTypes.UDF_TYPE_FLOAT_2_DECIMALS
		if (aType.m_UDFLogicalDataType.compareToIgnoreCase("FT_FLOAT_2_DECIMALS") == 0)
			return UDFTypes.UDF_TYPE_FLOAT_2_DECIMALS;

		// Map FT_MONEY to UDFTypes.UDF_TYPE_MONEY
		if (aType.m_UDFLogicalDataType.compareToIgnoreCase("FT_MONEY") == 0)
			return UDFTypes.UDF_TYPE_MONEY;

		// Map FT_STATICTYPE to UDFTypes.UDF_TYPE_STATICTYPE
		if (aType.m_UDFLogicalDataType.compareToIgnoreCase("FT_STATICTYPE") == 0)
			return UDFTypes.UDF_TYPE_STATICTYPE;

		// Map FT_INT to UDFTypes.UDF_TYPE_INT
		if (aType.m_UDFLogicalDataType.compareToIgnoreCase("FT_INT") == 0)
			return UDFTypes.UDF_TYPE_INT;

		// Return error if no valid type found
		ApplicationContext.showDebugMessage(
			"Error - UDF logical datatype not found for UDFType: " + aType.toString());

		// 0 lies outside the constants 1 to 6 and marks an unknown type.
		return 0;
	}

	/**
	 * Returns the UDFType object whose offset type id matches the given ColId,
	 * or null if there is none.
	 */
	protected static UDFType getUDFType(int iColId)
	{
		// This is a linear scan by offset id, because the map is keyed by the plain type id.
		Iterator aIterator = m_hmUDFTypes.keySet().iterator();
		while (aIterator.hasNext())
		{
			UDFType aTempType = (UDFType) m_hmUDFTypes.get(aIterator.next());

			if (aTempType.getUDFTypeIdWithOffset() == iColId)
				return aTempType;
		}

		return null;
	}

	protected static UDFType getUDFType(String sLabel)
	{
		// Labels are compared exactly, with case. If two types share a label, the one returned
		// depends on HashMap order.
		Iterator aIterator = m_hmUDFTypes.keySet().iterator();
		while (aIterator.hasNext())
		{
			UDFType aTempType = (UDFType) m_hmUDFTypes.get(aIterator.next());
			if (aTempType.m_UDFTypeLabel.equals(sLabel))
				return aTempType;
		}

		return null;
	}

	public static int getLogicalDataType(String sColUDF)
	{
		int iColId = 0;
		// sColUDF must be the label of a loaded type.
		UDFType aUDFType = getUDFType(sColUDF);
		return getUDFLogicalDataType(aUDFType);
	}

	public static int getTypeIdWithOffset(String sLabel)
	{
		// sLabel must be the label of a loaded type.
		UDFType m_CurrentUDFType = getUDFType(sLabel);

		return m_CurrentUDFType.m_UDFTypeId.intValue() + COL_UDF_OFFSET;
	}

	/**
	 * This is an inner, non-static class, so each instance is bound to an enclosing UDFTypes;
	 * load() creates them.
	 */
	public class UDFType
	{
		public Integer m_UDFTypeId;
		public String m_UDFTypeName;
		public String m_UDFTypeLabel;
		public String m_UDFLogicalDataType;

		public UDFType(int iUDFTypeId, String sName, String sLabel, String sDataType)
		{
			super();

			m_UDFTypeId = new Integer(iUDFTypeId);
			m_UDFTypeName = sName;
			m_UDFTypeLabel = sLabel;
			m_UDFLogicalDataType = sDataType;
		}

		public String toString()
		{
			String sTemp = new String(
					"UDFType: Name: " + m_UDFTypeName + " ID: " +
					m_UDFTypeId.intValue() + " UDFTypeLabel: " +
					m_UDFTypeLabel + " UDFLogicalDataType: " +
					m_UDFLogicalDataType);

			return sTemp;
		}

		public int getUDFTypeIdWithOffset()
		{
			return m_UDFTypeId.intValue() + COL_UDF_OFFSET;
		}

	}

	/**
	 * Permission flags that are all fixed at construction and never change afterwards.
	 */
	public static class UDFModificationFlags
	{
		private boolean m_bAllowUDFEdit;
		private boolean m_bAllowUDFCostView;
		private boolean m_bAllowUDFCostEdit;

		public UDFModificationFlags(
				boolean bAllowUDFEdit,
				boolean bAllowUDFCostView,
				boolean bAllowUDFCostEdit)
		{
			m_bAllowUDFEdit = bAllowUDFEdit;
			m_bAllowUDFCostView = bAllowUDFCostView;
			m_bAllowUDFCostEdit = bAllowUDFCostEdit;
		}

		public boolean getAllowUDFEdit()
		{
			return m_bAllowUDFEdit;
		}

		public boolean getAllowUDFCostView()
		{
			return m_bAllowUDFCostView;
		}

		public boolean getAllowUDFCostEdit()
		{
			return m_bAllowUDFCostEdit;
		}

		public String toString()
		{
			return  "bAllowUDFEdit: " + m_bAllowUDFEdit
					+ ", bAllowUDFCostView: " + m_bAllowUDFCostView
					+ ", bAllowUDFCostEdit" + m_bAllowUDFCostEdit;
		}
	}

}
