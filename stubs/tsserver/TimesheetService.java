/*
 * Stand-in timesheet server (see TimesheetServer): one client session. Answers each transaction
 * the client's Rex sends from the DataStore and writes its updates back into it.
 */
package tsserver;

import com.pelsavia.jpeg2k.jiffi.datarec.DataRec;
import com.pelsavia.jpeg2k.jiffi.datarec.DrAppPrefer;
import com.pelsavia.jpeg2k.jiffi.datarec.DrCurrType;
import com.pelsavia.jpeg2k.jiffi.datarec.DrDocumentDetail;
import com.pelsavia.jpeg2k.jiffi.datarec.DrDocumentStatusCode;
import com.pelsavia.jpeg2k.jiffi.datarec.DrDocumentSummary;
import com.pelsavia.jpeg2k.jiffi.datarec.DrGreeting;
import com.pelsavia.jpeg2k.jiffi.datarec.DrIdList;
import com.pelsavia.jpeg2k.jiffi.datarec.DrNonworkType;
import com.pelsavia.jpeg2k.jiffi.datarec.DrProfPriv;
import com.pelsavia.jpeg2k.jiffi.datarec.DrProject;
import com.pelsavia.jpeg2k.jiffi.datarec.DrProperty;
import com.pelsavia.jpeg2k.jiffi.datarec.DrResetPasswd;
import com.pelsavia.jpeg2k.jiffi.datarec.DrRsrcDetail;
import com.pelsavia.jpeg2k.jiffi.datarec.DrRsrcHourDetail;
import com.pelsavia.jpeg2k.jiffi.datarec.DrRsrcSummary;
import com.pelsavia.jpeg2k.jiffi.datarec.DrRtcLogon;
import com.pelsavia.jpeg2k.jiffi.datarec.DrServerDate;
import com.pelsavia.jpeg2k.jiffi.datarec.DrSetTaskRsrcComplete;
import com.pelsavia.jpeg2k.jiffi.datarec.DrStatus;
import com.pelsavia.jpeg2k.jiffi.datarec.DrSubRsrc;
import com.pelsavia.jpeg2k.jiffi.datarec.DrTSApproveMgr;
import com.pelsavia.jpeg2k.jiffi.datarec.DrTSCloneOptions;
import com.pelsavia.jpeg2k.jiffi.datarec.DrTaskDepend;
import com.pelsavia.jpeg2k.jiffi.datarec.DrTaskId;
import com.pelsavia.jpeg2k.jiffi.datarec.DrTaskMemo;
import com.pelsavia.jpeg2k.jiffi.datarec.DrTaskPrivileges;
import com.pelsavia.jpeg2k.jiffi.datarec.DrTaskRange;
import com.pelsavia.jpeg2k.jiffi.datarec.DrTaskRsrc;
import com.pelsavia.jpeg2k.jiffi.datarec.DrTaskRsrcActDate;
import com.pelsavia.jpeg2k.jiffi.datarec.DrTaskSearchCriteria;
import com.pelsavia.jpeg2k.jiffi.datarec.DrTaskSearchResult;
import com.pelsavia.jpeg2k.jiffi.datarec.DrTaskSummary;
import com.pelsavia.jpeg2k.jiffi.datarec.DrTimesheetDetail;
import com.pelsavia.jpeg2k.jiffi.datarec.DrTimesheetId;
import com.pelsavia.jpeg2k.jiffi.datarec.DrTimesheetNotes;
import com.pelsavia.jpeg2k.jiffi.datarec.DrTimesheetPeriod;
import com.pelsavia.jpeg2k.jiffi.datarec.DrTimesheetTask;
import com.pelsavia.jpeg2k.jiffi.datarec.DrTsTaskBrief;
import com.pelsavia.jpeg2k.jiffi.datarec.DrUDFType;
import com.pelsavia.jpeg2k.jiffi.datarec.DrUDFValue;
import com.pelsavia.jpeg2k.jiffi.datarec.DrUserCol;
import com.pelsavia.jpeg2k.jiffi.datarec.DrUserHourConversion;
import com.pelsavia.jpeg2k.jiffi.transaction.Transaction;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import tsserver.DataStore.Row;

/**
 * One session: the greeting seed, the user who logged on and the user the session works for
 * (a subordinate after a subordinate logon). handle() answers one request transaction with its
 * reply, echoing the request's type and id.
 */
final class TimesheetService
{
    private static final int NULL = DataStore.NULL_INT;
    private static final long MS_DAY = 24L * 60 * 60 * 1000;
    // minutes from midnight to the end of a working day, sent back when a date needs its time
    private static final int DAY_FINISH_MINUTES = 17 * 60;

    // timesheet approval manager privilege, and the task privileges the steps tab asks for
    private static final int PRIV_TS_APPROVAL = 27;
    private static final int[] TASK_PRIVILEGES = { 20, 12, 21 };

    // sent instead of a memo text on a low-speed connection; the client reloads on its link
    private static final String LOW_BANDWIDTH_TEXT =
            "<HTML><BODY><A HREF=\"##HIGHBANDWIDTH##\">Low-speed connection: select to load the text.</A></BODY></HTML>";

    // status codes the client interprets
    private static final int CODE_GENERAL = 1;
    private static final int CODE_NO_PERMISSION = 3;
    private static final int CODE_USER_NOT_FOUND = 8;
    private static final int CODE_SUBMIT_DUPLICATE = 5;
    private static final int CODE_ASSIGN_COMPLETE = 7;
    private static final int CODE_REG_NEGATIVE = 21;
    private static final int CODE_OT_NEGATIVE = 22;
    private static final int CODE_BOTH_NEGATIVE = 23;

    private final DataStore m_data;
    private final int m_seed;
    private final String m_name;
    private Row m_logonUser;
    private Row m_user;
    // the request's bandwidth flag: on a low-speed connection memo texts are only offered
    private boolean m_highBandwidth;

    TimesheetService(DataStore data, String name)
    {
        m_data = data;
        m_seed = new Random().nextInt(256);
        m_name = name;
    }

    /**
     * Answers one request. Returns null for a transaction that takes no reply (a ping echo).
     */
    Transaction handle(Transaction request)
    {
        int type = request.GetTransactionType();
        int code = type & 0xFFFFFF;
        if (code == Transaction.TRANS_PING)
            return null;

        List<DataRec> in = new ArrayList<DataRec>();
        for (Object rec : request.GetDataRecs())
            in.add((DataRec) rec);
        List<DataRec> out = new ArrayList<DataRec>();
        m_highBandwidth = request.GetHighBandwidth();
        synchronized (m_data)
        {
            try
            {
                if ((type >> 24 & Transaction.REQUIRES_LOGON) != 0 && m_user == null)
                    out.add(status(false, CODE_GENERAL, "Not logged on", "Log on first."));
                else
                    dispatch(code, in, out);
            }
            catch (RuntimeException e)
            {
                e.printStackTrace();
                out.clear();
                out.add(status(false, CODE_GENERAL, "Server error", String.valueOf(e)));
            }
        }
        System.out.println(m_name + " " + ((m_user == null) ? "-" : m_user.s("sUserName")) + " 0x"
                + Integer.toHexString(type) + " (" + code + "): " + in.size() + " in, " + out.size() + " out");

        // The logoff reply is only read over HTTP; type 0 keeps it from being taken for an
        // out-of-band logoff.
        Transaction reply = new Transaction((code == Transaction.TRANS_LOGOFF) ? Transaction.TRANS_NONE : type);
        reply.SetTransactionID(request.GetTransactionID());
        reply.SetHighBandwidth(request.GetHighBandwidth());
        for (DataRec rec : out)
            reply.addDataRec(rec);
        return reply;
    }

    private void dispatch(int code, List<DataRec> in, List<DataRec> out)
    {
        switch (code)
        {
            // session
            case 512: greeting(out); break;
            case 528: logon((DrRtcLogon) in.get(0), out); break;
            case Transaction.TRANS_LOGOFF: m_user = null; m_logonUser = null; out.add(status(true, 0, "Logged off", "")); break;
            case Transaction.TRANS_CANCEL_ALL: out.add(status(true, 0, "", "")); break;
            case 514: out.add(serverDate()); break;
            case 873: out.add(status(true, 0, "", "")); break;

            // user, resource and application settings
            case 640: out.add(DataStore.fill(new DrAppPrefer(), app())); break;
            case 641: out.add(DataStore.fill(new DrRsrcDetail(), rsrc(rsrcId()))); break;
            case 642: setResourceDetail((DrRsrcDetail) in.get(0), out); break;
            case 880: out.add(hourConversion()); break;
            case 881: setHourConversion((DrUserHourConversion) in.get(0), out); break;
            case 882: resetPassword((DrResetPasswd) in.get(0), out); break;
            case 798: getProperties(in, out); break;
            case 799: setProperties(in, out); break;
            case 852: userCols((DrUserCol) in.get(0), out); break;
            case 856: out.add(DataStore.fill(new DrCurrType(), m_data.settings("currency"))); break;
            case 858: userPrivilege((DrProfPriv) in.get(0), out); break;
            case 861: subordinates((DrTSApproveMgr) in.get(0), out); break;
            case 865: list("udftypes", new DrUDFType(), out); break;
            case 793: list("docstatus", new DrDocumentStatusCode(), out); break;
            case 644: list("nonwork", new DrNonworkType(), out); break;

            // timesheets
            case 800: periods(out); break;
            case 801: timesheetDetail((DrIdList) in.get(0), out); break;
            case 805: createTimesheet((DrIdList) in.get(0), out); break;
            case 809: setTimesheetStatus((DrTimesheetDetail) in.get(0), out); break;
            case 802: timesheetNotes((DrIdList) in.get(0), out); break;
            case 803: setTimesheetNotes(in, out); break;
            case 804: timesheetRows((DrIdList) in.get(0), out); break;
            case 806: addTimesheetRows(in, out); break;
            case 808: deleteTimesheetRows(in, out); break;
            case 816: hours((DrIdList) in.get(0), out); break;
            case 818: setHours((DrRsrcHourDetail) in.get(0), out); break;
            case 774: taskBriefs(in, out); break;
            case 863: cloneTasks((DrTSCloneOptions) in.get(0), out); break;

            // activities and assignments
            case 768: taskSummariesInRange((DrTaskRange) in.get(0), (DrTaskRange) in.get(1), out); break;
            case 780: taskGeneral((DrIdList) in.get(0), out); break;
            case 885: taskById((DrTaskId) in.get(0), out); break;
            case 770: out.add(setTaskSummary((DrTaskSummary) in.get(0))); break;
            case 781: taskRsrcSummaries((DrIdList) in.get(0), out); break;
            case 784: setTaskRsrcSummaries(in, out); break;
            case 887: setTaskRsrcComplete((DrSetTaskRsrcComplete) in.get(0), out); break;
            case 883: setTaskRsrcActDate(true, in, out); break;
            case 884: setTaskRsrcActDate(false, in, out); break;
            case 785: memo((DrIdList) in.get(0), "sNotes", out); break;
            case 786: memo((DrIdList) in.get(0), "sFeedback", out); break;
            case 787: setFeedback(in, out); break;
            case 788: notebook((DrIdList) in.get(0), out); break;
            case 790: steps((DrIdList) in.get(0), out); break;
            case 791: setSteps(in, out); break;
            case 867: udfValues((DrIdList) in.get(0), out); break;
            case 869: setUdfValues(in, out); break;
            case 871: taskPrivileges((DrTaskPrivileges) in.get(0), out); break;
            case 792: depends((DrIdList) in.get(0), out); break;
            case 794: documents((DrIdList) in.get(0), out); break;
            case 796: documentDetail((DrIdList) in.get(0), out); break;
            case 797: setDocuments(in, out); break;
            case 646: assignedProjects(out); break;
            case 832: openProjects(out); break;
            case 836: taskSearch((DrTaskSearchCriteria) in.get(0), out); break;
            case 840: assign(null, in, out); break;
            case 886: assign((DrTimesheetId) in.get(0), in.subList(1, in.size()), out); break;

            // report runs and the administrative (RTC) requests are not served
            default:
                out.add(status(false, CODE_GENERAL, "Not supported", "Transaction " + code + " is not served by this server."));
        }
    }

    //--------------------------------------------------------------------------
    // session
    //--------------------------------------------------------------------------

    private void greeting(List<DataRec> out)
    {
        DrGreeting greeting = DataStore.fill(new DrGreeting(), m_data.settings("greeting"));
        greeting.bReady = true;
        greeting.iEncryptSeed = m_seed;
        out.add(greeting);
    }

    private void logon(DrRtcLogon logon, List<DataRec> out)
    {
        Row user = m_data.findText("users", "sUserName", logon.sUsername);
        boolean ok = false;
        if (user != null)
        {
            if (logon.bIsSubordinateLogin && m_logonUser != null && hasPrivilege(m_logonUser, PRIV_TS_APPROVAL)
                    && (user == m_logonUser || m_logonUser.s("sUserName").equalsIgnoreCase(user.s("sManager"))))
                // a timesheet approval manager switching to a subordinate or back to himself
                ok = true;
            else
                ok = ((user.s("sPassword") == null) ? "" : user.s("sPassword")).equals(PasswordCipher.decrypt(logon.sPassword, m_seed));
        }
        if (!ok)
        {
            out.add(status(false, CODE_USER_NOT_FOUND, "Logon failed.", "Unknown user or wrong password."));
            return;
        }
        if (!rsrc(user.i("iRsrcId")).b("bTimesheetFlag"))
        {
            out.add(status(false, CODE_NO_PERMISSION, "Logon failed.", "The resource does not use timesheets."));
            return;
        }
        m_user = user;
        if (!logon.bIsSubordinateLogin)
            m_logonUser = user;
        out.add(status(true, 0, "Logged on.", ""));
    }

    private DrServerDate serverDate()
    {
        DrServerDate date = new DrServerDate();
        date.dtServerDate = new Date();
        return date;
    }

    //--------------------------------------------------------------------------
    // user, resource and application settings
    //--------------------------------------------------------------------------

    private void setResourceDetail(DrRsrcDetail rec, List<DataRec> out)
    {
        Row rsrc = rsrc(rsrcId());
        DataStore.take(rsrc, rec, "sRsrcName", "sEmailAddr", "sRsrcShortName", "sOfficePhone", "bTimesheetFlag", "bOtFlag",
                "iXferCompleteDayCnt", "iXferNotstartDayCnt", "iRoleId");
        out.add(status(true, 0, "", ""));
    }

    private DrUserHourConversion hourConversion()
    {
        return DataStore.fill(new DrUserHourConversion(), m_user, m_data.settings("hourconv"));
    }

    private void setHourConversion(DrUserHourConversion rec, List<DataRec> out)
    {
        DataStore.take(m_user, rec, "dHoursPerDay", "dHoursPerWeek", "dHoursPerMonth", "dHoursPerYear");
        out.add(hourConversion());
    }

    private void resetPassword(DrResetPasswd rec, List<DataRec> out)
    {
        Row user = (rec.iRsrcId == NULL) ? m_user : m_data.find("users", "iRsrcId", rec.iRsrcId);
        if (user == null)
        {
            out.add(status(false, CODE_GENERAL, "Password not changed.", "No user for resource " + rec.iRsrcId));
            return;
        }
        String password = PasswordCipher.decrypt(rec.sNewPasswd, m_seed);
        if (password == null)
        {
            out.add(status(false, CODE_GENERAL, "Password not changed.", "The new password cannot be read."));
            return;
        }
        user.set("sPassword", password);
        out.add(status(true, 0, "Password changed.", ""));
    }

    private void getProperties(List<DataRec> in, List<DataRec> out)
    {
        for (DataRec rec : in)
        {
            DrProperty asked = (DrProperty) rec;
            DrProperty prop = new DrProperty();
            prop.sName = asked.sName;
            Row row = property(asked.sName);
            prop.sValue = (row == null) ? null : row.s("sValue");
            out.add(prop);
        }
    }

    private void setProperties(List<DataRec> in, List<DataRec> out)
    {
        for (DataRec rec : in)
        {
            DrProperty prop = (DrProperty) rec;
            Row row = property(prop.sName);
            if (row == null)
                row = m_data.insert("properties").set("sUserName", m_user.s("sUserName")).set("sName", prop.sName);
            row.set("sValue", prop.sValue);
        }
        out.add(status(true, 0, "", ""));
    }

    private Row property(String name)
    {
        for (Row row : m_data.table("properties"))
            if (m_user.s("sUserName").equalsIgnoreCase(row.s("sUserName")) && row.s("sName").equals(name))
                return row;
        return null;
    }

    private void userCols(DrUserCol asked, List<DataRec> out)
    {
        for (Row row : m_data.table("usercols"))
            if (row.s("sTableName").equalsIgnoreCase(asked.sTableName))
                out.add(DataStore.fill(new DrUserCol(), row));
    }

    private void userPrivilege(DrProfPriv asked, List<DataRec> out)
    {
        Row user = m_data.findText("users", "sUserName", asked.sUserName);
        DrProfPriv priv = new DrProfPriv();
        priv.sUserName = asked.sUserName;
        priv.iPrivNum = asked.iPrivNum;
        priv.bAllowFlag = user != null && hasPrivilege(user, asked.iPrivNum);
        out.add(priv);
    }

    private void subordinates(DrTSApproveMgr mgr, List<DataRec> out)
    {
        for (Row user : m_data.table("users"))
        {
            if (mgr.sTSMgrName != null && mgr.sTSMgrName.equalsIgnoreCase(user.s("sManager")))
            {
                DrSubRsrc sub = DataStore.fill(new DrSubRsrc(), user, rsrc(user.i("iRsrcId")));
                // the manager's own logon lets him in as a subordinate, no password is handed out
                sub.sPasswd = "";
                out.add(sub);
            }
        }
    }

    private static boolean hasPrivilege(Row user, int priv)
    {
        String privs = user.s("sPrivileges");
        if (privs != null)
            for (String p : privs.trim().split("\\s+"))
                if (p.equals(String.valueOf(priv)))
                    return true;
        return false;
    }

    private void list(String table, DataRec proto, List<DataRec> out)
    {
        for (Row row : m_data.table(table))
        {
            try
            {
                out.add(DataStore.fill(proto.getClass().getDeclaredConstructor().newInstance(), row));
            }
            catch (ReflectiveOperationException e)
            {
                throw new IllegalStateException(e);
            }
        }
    }

    //--------------------------------------------------------------------------
    // timesheets
    //--------------------------------------------------------------------------

    /**
     * The periods from iPastTsCnt before to iFutureTsCnt after the current one, and every
     * period the user has a timesheet for, with that timesheet's status.
     */
    private void periods(List<DataRec> out)
    {
        List<Row> periods = new ArrayList<Row>(m_data.table("periods"));
        Collections.sort(periods, new Comparator<Row>()
        {
            public int compare(Row a, Row b)
            {
                return a.dt("dtStart").compareTo(b.dt("dtStart"));
            }
        });
        Date now = new Date();
        int current = 0;
        for (int i = 0; i < periods.size(); i++)
            if (!periods.get(i).dt("dtStart").after(now))
                current = i;
        int past = app().i("iPastTsCnt");
        int future = app().i("iFutureTsCnt");
        for (int i = 0; i < periods.size(); i++)
        {
            Row period = periods.get(i);
            Row ts = timesheet(period.i("iTsId"));
            boolean inRange = (past == NULL || i >= current - past) && (future == NULL || i <= current + future);
            if (!inRange && ts == null)
                continue;
            DrTimesheetPeriod rec = DataStore.fill(new DrTimesheetPeriod(), period);
            rec.sStatusCode = (ts == null) ? null : ts.s("sStatusCode");
            out.add(rec);
        }
    }

    private void timesheetDetail(DrIdList ids, List<DataRec> out)
    {
        for (int tsId : ids.aiIds)
        {
            Row ts = timesheet(tsId);
            if (ts != null)
                out.add(DataStore.fill(new DrTimesheetDetail(), ts, period(tsId)));
        }
    }

    private void createTimesheet(DrIdList ids, List<DataRec> out)
    {
        for (int tsId : ids.aiIds)
        {
            if (period(tsId) == null)
            {
                out.add(status(false, CODE_GENERAL, "Timesheet not created.", "No timesheet period " + tsId));
                return;
            }
            if (timesheet(tsId) == null)
                m_data.insert("timesheets").set("iTsId", tsId).set("iRsrcId", rsrcId()).set("sStatusCode", "TS_Active")
                        .set("bDailyFlag", app().b("bTsDailyFlag")).set("bAppliedFlag", false);
        }
        out.add(status(true, 0, "Timesheet created.", ""));
    }

    private void setTimesheetStatus(DrTimesheetDetail rec, List<DataRec> out)
    {
        Row ts = timesheet(rec.iTsId);
        if (ts == null)
        {
            out.add(status(false, CODE_GENERAL, "Status not changed.", "No timesheet " + rec.iTsId));
            return;
        }
        String current = ts.s("sStatusCode");
        String next = rec.sStatusCode;
        boolean submit = "TS_Review".equals(next) || "TS_Approv".equals(next);
        if (submit && !(current.equals("TS_Active") || current.equals("TS_Reject") || current.equals("TS_NotStart")))
        {
            out.add(status(false, CODE_SUBMIT_DUPLICATE, "Timesheet already submitted.", "Its status is " + current + "."));
            return;
        }
        ts.set("sStatusCode", next);
        if (rec.dtLastSendDate != null)
            ts.set("dtLastSendDate", rec.dtLastSendDate);
        if (rec.dtLastRecvDate != null)
            ts.set("dtLastRecvDate", rec.dtLastRecvDate);
        else if (submit)
            ts.set("dtLastRecvDate", new Date());
        if ("TS_Approv".equals(next))
        {
            // approved hours become the hour counts
            for (Row hr : timesheetHours(rec.iTsId))
                hr.set("dHrCnt", hr.d("dPendHrCnt")).set("dOtHrCnt", hr.d("dPendOtHrCnt"));
            ts.set("bAppliedFlag", true);
        }
        out.add(status(true, 0, "Timesheet status is " + next + ".", ""));
    }

    private void timesheetNotes(DrIdList ids, List<DataRec> out)
    {
        int tsId = ids.aiIds.get(0);
        Row ts = timesheet(tsId);
        DrTimesheetNotes notes = new DrTimesheetNotes();
        notes.iTsId = tsId;
        notes.bSimulatedNotes = (ts == null);
        notes.sTsNotes = (ts == null || ts.s("sTsNotes") == null) ? "" : ts.s("sTsNotes");
        if (!m_highBandwidth && notes.sTsNotes.length() > 0)
        {
            notes.sTsNotes = LOW_BANDWIDTH_TEXT;
            notes.bSimulatedNotes = true;
        }
        out.add(notes);
    }

    private void setTimesheetNotes(List<DataRec> in, List<DataRec> out)
    {
        for (DataRec rec : in)
        {
            DrTimesheetNotes notes = (DrTimesheetNotes) rec;
            Row ts = timesheet(notes.iTsId);
            if (ts != null)
                ts.set("sTsNotes", notes.sTsNotes);
        }
        out.add(status(true, 0, "", ""));
    }

    private void timesheetRows(DrIdList ids, List<DataRec> out)
    {
        out.add(status(true, 0, "", ""));
        for (Row row : timesheetRows(ids.aiIds.get(0)))
            out.add(rowSummary(row));
    }

    private DrTaskSummary rowSummary(Row tsRow)
    {
        int nonwork = tsRow.i("iNonworkTypeId");
        if (nonwork != NULL)
            return overheadSummary(m_data.find("nonwork", "iNonworkTypeId", nonwork));
        Row asg = asg(tsRow.i("iTaskRsrcId"));
        return taskSummary(task(asg.i("iTaskId")), asg);
    }

    private void addTimesheetRows(List<DataRec> in, List<DataRec> out)
    {
        int added = 0;
        for (DataRec rec : in)
            if (addTimesheetRow((DrTimesheetTask) rec) != null)
                added++;
        out.add(status(true, 0, added + " activities added.", ""));
    }

    /**
     * Adds the row unless the timesheet holds it already; returns the row added, or null.
     */
    private Row addTimesheetRow(DrTimesheetTask rec)
    {
        if (timesheet(rec.iTsId) == null)
            return null;
        int asgId = rec.iTaskRsrcId;
        if (rec.iNonworkTypeId == NULL && asgId == NULL && rec.iTaskId != NULL)
        {
            Row asg = myAssignment(rec.iTaskId);
            asgId = (asg == null) ? NULL : asg.i("iTaskRsrcId");
        }
        if (rec.iNonworkTypeId != NULL)
        {
            if (m_data.find("nonwork", "iNonworkTypeId", rec.iNonworkTypeId) == null)
                return null;
            asgId = NULL;
        }
        else if (asgId == NULL || asg(asgId) == null || asg(asgId).i("iRsrcId") != rsrcId())
            return null;
        for (Row row : timesheetRows(rec.iTsId))
            if (row.i("iTaskRsrcId") == asgId && row.i("iNonworkTypeId") == rec.iNonworkTypeId)
                return null;
        return m_data.insert("tsrows").set("iTsId", rec.iTsId).set("iRsrcId", rsrcId()).set("iTaskRsrcId", asgId)
                .set("iNonworkTypeId", rec.iNonworkTypeId);
    }

    private void deleteTimesheetRows(List<DataRec> in, List<DataRec> out)
    {
        int removed = 0;
        for (DataRec r : in)
        {
            DrTimesheetTask rec = (DrTimesheetTask) r;
            boolean overhead = rec.iNonworkTypeId != NULL;
            for (Iterator<Row> it = m_data.table("tsrows").iterator(); it.hasNext();)
            {
                Row row = it.next();
                if (row.i("iTsId") == rec.iTsId && row.i("iRsrcId") == rsrcId() && sameRow(row, overhead, rec.iTaskRsrcId, rec.iNonworkTypeId))
                {
                    it.remove();
                    removed++;
                }
            }
            // the row's hours go with it
            for (Iterator<Row> it = m_data.table("hours").iterator(); it.hasNext();)
            {
                Row hr = it.next();
                if (hr.i("iTsId") == rec.iTsId && hr.i("iRsrcId") == rsrcId() && sameRow(hr, overhead, rec.iTaskRsrcId, rec.iNonworkTypeId))
                    it.remove();
            }
        }
        out.add(status(true, 0, removed + " activities removed.", ""));
    }

    private static boolean sameRow(Row row, boolean overhead, int asgId, int nonworkId)
    {
        return overhead ? row.i("iNonworkTypeId") == nonworkId : (row.i("iNonworkTypeId") == NULL && row.i("iTaskRsrcId") == asgId);
    }

    private void hours(DrIdList ids, List<DataRec> out)
    {
        for (Row hr : timesheetHours(ids.aiIds.get(0)))
            out.add(DataStore.fill(new DrRsrcHourDetail(), hr));
    }

    private void setHours(DrRsrcHourDetail rec, List<DataRec> out)
    {
        Row ts = timesheet(rec.iTsId);
        Row period = period(rec.iTsId);
        String state = (ts == null) ? null : ts.s("sStatusCode");
        boolean editable = state != null && (state.equals("TS_Active") || state.equals("TS_Reject") || state.equals("TS_NotStart")
                || (app().i("iTsApprovalLevel") == -1 && !state.equals("TS_Approv")));
        if (!editable)
        {
            out.add(status(false, CODE_GENERAL, "Hours not saved.", "Timesheet " + rec.iTsId + " cannot be edited."));
            return;
        }
        Date day = startOfDay(rec.dtWorkDate);
        if (day == null || day.before(period.dt("dtStart")) || day.after(period.dt("dtEnd")))
        {
            out.add(status(false, CODE_GENERAL, "Hours not saved.", "The work date is outside the timesheet period."));
            return;
        }
        boolean overhead = rec.iNonworkTypeId != NULL;

        // find the stored row: by id, or a new row for a day that has one already
        Row row = null;
        for (Row hr : timesheetHours(rec.iTsId))
        {
            if ((rec.iRsrcHrId != NULL) ? hr.i("iRsrcHrId") == rec.iRsrcHrId
                    : sameRow(hr, overhead, rec.iTaskRsrcId, rec.iNonworkTypeId) && day.equals(startOfDay(hr.dt("dtWorkDate"))))
                row = hr;
        }

        // the row's totals over the timesheet may not go negative
        double reg = rec.dPendHrCnt;
        double ot = rec.dPendOtHrCnt;
        for (Row hr : timesheetHours(rec.iTsId))
        {
            if (hr != row && sameRow(hr, overhead, rec.iTaskRsrcId, rec.iNonworkTypeId))
            {
                reg += hr.d("dPendHrCnt");
                ot += hr.d("dPendOtHrCnt");
            }
        }
        if (reg < 0 || ot < 0)
        {
            int code = (reg < 0 && ot < 0) ? CODE_BOTH_NEGATIVE : (reg < 0) ? CODE_REG_NEGATIVE : CODE_OT_NEGATIVE;
            out.add(status(false, code, "Hours not saved.", "The total hours would be negative."));
            return;
        }

        if (row == null)
            row = m_data.insert("hours").set("iRsrcHrId", m_data.nextId("hours", "iRsrcHrId"));
        DataStore.take(row, rec, "iNonworkTypeId", "iTaskRsrcId", "iProjId", "dtWorkDate", "bTaskTsFlag", "dHrCnt", "dOtHrCnt",
                "dPendHrCnt", "dPendOtHrCnt", "dCurHrCnt", "dCurOtHrCnt");
        row.set("iTsId", rec.iTsId).set("iRsrcId", rsrcId());

        // the first hours on an assignment start it
        Row asg = overhead ? null : asg(rec.iTaskRsrcId);
        if (asg != null && asg.s("dtActStartDate") == null && (rec.dPendHrCnt > 0 || rec.dPendOtHrCnt > 0))
            asg.set("dtActStartDate", day);

        out.add(status(true, 0, "Hours saved.", ""));
        out.add(DataStore.fill(new DrRsrcHourDetail(), row));
    }

    /**
     * Form A (a DrTimesheetPeriod): the user's current activities for that period. Form B (two
     * DrTaskRange: not-started window, completed window): the user's activities in the windows.
     */
    private void taskBriefs(List<DataRec> in, List<DataRec> out)
    {
        if (in.get(0) instanceof DrTimesheetPeriod)
        {
            DrTimesheetPeriod period = (DrTimesheetPeriod) in.get(0);
            for (Row asg : currentAssignments(period.dtStart, period.dtEnd, period.bIncludeCompletedActivities))
                out.add(taskBrief(asg));
        }
        else
        {
            DrTaskRange notStarted = (DrTaskRange) in.get(0);
            DrTaskRange completed = (DrTaskRange) in.get(1);
            for (Row asg : myAssignments())
                if (inWindows(asg, notStarted.dtEnd, completed.dtStart))
                    out.add(taskBrief(asg));
        }
    }

    /**
     * The rows of the timesheet copied from (completed ones only if asked), and the current
     * activities of the new period if asked, each once.
     */
    private void cloneTasks(DrTSCloneOptions options, List<DataRec> out)
    {
        List<DataRec> found = new ArrayList<DataRec>();
        List<String> keys = new ArrayList<String>();
        for (Row row : timesheetRows(options.iFromTSid))
        {
            DrTaskSummary summary = rowSummary(row);
            if (!options.bIncludeCompleted && (summary.bTaskRsrcComplete || summary.bTaskRsrcMarkedComplete))
                continue;
            keys.add(summary.iTaskRsrcId + "/" + summary.iNonworkTypeId);
            found.add(summary);
        }
        if (options.bAddCurrent)
        {
            for (Row asg : currentAssignments(options.dtStart, options.dtEnd, options.bIncludeCompleted))
            {
                if (!keys.contains(asg.i("iTaskRsrcId") + "/" + NULL))
                    found.add(taskSummary(task(asg.i("iTaskId")), asg));
            }
        }
        out.addAll(found);
    }

    //--------------------------------------------------------------------------
    // activities and assignments
    //--------------------------------------------------------------------------

    private void taskSummariesInRange(DrTaskRange notStarted, DrTaskRange completed, List<DataRec> out)
    {
        for (Row asg : myAssignments())
            if (inWindows(asg, notStarted.dtEnd, completed.dtStart))
                out.add(taskSummary(task(asg.i("iTaskId")), asg));
    }

    private void taskGeneral(DrIdList ids, List<DataRec> out)
    {
        for (int taskId : ids.aiIds)
            if (task(taskId) != null)
                out.add(taskSummary(task(taskId), myAssignment(taskId)));
    }

    private void taskById(DrTaskId id, List<DataRec> out)
    {
        Row asg = (id.iTaskRsrcId == NULL) ? myAssignment(id.iTaskId) : asg(id.iTaskRsrcId);
        Row task = task((asg == null) ? id.iTaskId : asg.i("iTaskId"));
        if (task != null)
            out.add(taskSummary(task, asg));
    }

    private DrStatus setTaskSummary(DrTaskSummary rec)
    {
        Row task = task(rec.iTaskId);
        if (task == null)
            return status(false, CODE_GENERAL, "Activity not saved.", "No activity " + rec.iTaskId);
        String state = rec.sStatusCode;
        if ("TK_NotStart".equals(state) && !"TK_NotStart".equals(task.s("sStatusCode")) && hasActuals(rec.iTaskId))
            return status(false, 0, "Activity not saved.", "An activity with actual hours cannot be marked not started.");

        // a date sent without its time gets the end of the working day
        String detail = "";
        if (rec.bAddTimeToExpectEndDate && rec.dtExpectEndDate != null)
            detail = ":" + addDayFinish(rec, "dtExpectEndDate");
        else if (rec.bAddTimeToEndDate && rec.dtEndDate != null)
            detail = ":" + addDayFinish(rec, "dtEndDate");

        DataStore.take(task, rec, "sStatusCode", "sReviewType", "dtStartDate", "dtEndDate", "dtExpectEndDate", "dtReviewEndDate",
                "dtRestartDate", "dtReendDate", "dtSuspendDate", "dtResumeDate", "bRevCompleteFlag");

        // the user's assignment follows the activity's actual dates
        Row asg = (rec.iTaskRsrcId == NULL) ? myAssignment(rec.iTaskId) : asg(rec.iTaskRsrcId);
        if (asg != null)
        {
            if ("TK_NotStart".equals(state))
                asg.set("dtActStartDate", null).set("dtActEndDate", null);
            if (("TK_Active".equals(state) || "TK_Complete".equals(state)) && asg.s("dtActStartDate") == null)
                asg.set("dtActStartDate", (rec.dtStartDate == null) ? new Date() : rec.dtStartDate);
            if ("TK_Active".equals(state))
                asg.set("dtActEndDate", null);
            if ("TK_Complete".equals(state) && asg.s("dtActEndDate") == null)
                asg.set("dtActEndDate", (rec.dtEndDate == null) ? new Date() : rec.dtEndDate);
        }
        return status(true, 0, "Activity saved.", detail);
    }

    private int addDayFinish(DrTaskSummary rec, String field)
    {
        try
        {
            java.lang.reflect.Field f = DrTaskSummary.class.getField(field);
            Date date = (Date) f.get(rec);
            if (!date.equals(startOfDay(date)))
                return 0;
            f.set(rec, new Date(date.getTime() + DAY_FINISH_MINUTES * 60000L));
            return DAY_FINISH_MINUTES;
        }
        catch (ReflectiveOperationException e)
        {
            throw new IllegalStateException(e);
        }
    }

    private boolean hasActuals(int taskId)
    {
        for (Row asg : m_data.select("assignments", "iTaskId", taskId))
        {
            if (asg.d("dActRegQty") != 0 || asg.d("dActOtQty") != 0)
                return true;
            for (Row hr : m_data.select("hours", "iTaskRsrcId", asg.i("iTaskRsrcId")))
                if (hr.i("iNonworkTypeId") == NULL && (hr.d("dPendHrCnt") != 0 || hr.d("dPendOtHrCnt") != 0))
                    return true;
        }
        return false;
    }

    private void taskRsrcSummaries(DrIdList ids, List<DataRec> out)
    {
        for (int taskId : ids.aiIds)
            for (Row asg : m_data.select("assignments", "iTaskId", taskId))
                out.add(DataStore.fill(new DrRsrcSummary(), asg, rsrc(asg.i("iRsrcId")), role(asg.i("iRoleId"))));
    }

    private void setTaskRsrcSummaries(List<DataRec> in, List<DataRec> out)
    {
        for (DataRec r : in)
        {
            DrRsrcSummary rec = (DrRsrcSummary) r;
            Row asg = asg(rec.iTaskRsrcId);
            if (asg != null)
                DataStore.take(asg, rec, "dtActStartDate", "dtActEndDate", "dtRestartDate", "dtReendDate", "dPendActRegQty",
                        "dPendActOtQty", "dPendCompletePct", "dPendRemainQty", "dRemainQtyPerHr", "bIsDrivingFlag",
                        "bMarkedComplete", "dRemainingQty");
        }
        out.add(status(true, 0, "", ""));
    }

    private void setTaskRsrcComplete(DrSetTaskRsrcComplete rec, List<DataRec> out)
    {
        Row asg = asg(rec.iTaskRsrcId);
        if (asg == null)
        {
            out.add(status(false, CODE_GENERAL, "Assignment not changed.", "No assignment " + rec.iTaskRsrcId));
            return;
        }
        asg.set("bMarkedComplete", rec.bComplete);
        // as the client's confirmation says: no work remains on a completed assignment
        if (rec.bComplete)
            asg.set("dPendRemainQty", 0).set("dPendCompletePct", 100);
        out.add(status(true, 0, "", ""));
    }

    private void setTaskRsrcActDate(boolean start, List<DataRec> in, List<DataRec> out)
    {
        DrTaskRsrcActDate rec = (DrTaskRsrcActDate) in.get(0);
        Row asg = asg(rec.iTaskRsrcId);
        if (asg == null)
        {
            out.add(status(false, CODE_GENERAL, "Assignment not changed.", "No assignment " + rec.iTaskRsrcId));
            return;
        }
        asg.set(start ? "dtActStartDate" : "dtActEndDate", rec.dtActDate);
        asg.set("bIsDrivingFlag", rec.bDriving);
        if (in.size() > 1)
        {
            DrStatus status = setTaskSummary((DrTaskSummary) in.get(1));
            if (!status.bSuccess)
            {
                out.add(status);
                return;
            }
        }
        out.add(status(true, 0, "", ""));
    }

    private void memo(DrIdList ids, String col, List<DataRec> out)
    {
        for (int taskId : ids.aiIds)
        {
            Row task = task(taskId);
            if (task == null || task.s(col) == null)
                continue;
            DrTaskMemo memo = DataStore.fill(new DrTaskMemo(), task);
            memo.sMemoDesc = task.s(col);
            out.add(lowBandwidth(memo));
        }
    }

    /**
     * On a low-speed connection a memo text is replaced by a link that loads it.
     */
    private DrTaskMemo lowBandwidth(DrTaskMemo memo)
    {
        if (!m_highBandwidth && memo.sMemoDesc != null && memo.sMemoDesc.length() > 0)
        {
            memo.sMemoDesc = LOW_BANDWIDTH_TEXT;
            memo.bSimulatedDesc = true;
        }
        return memo;
    }

    private void setFeedback(List<DataRec> in, List<DataRec> out)
    {
        for (DataRec r : in)
        {
            DrTaskMemo rec = (DrTaskMemo) r;
            Row task = task(rec.iTaskId);
            if (task != null)
                task.set("sFeedback", rec.sMemoDesc);
        }
        out.add(status(true, 0, "", ""));
    }

    private void notebook(DrIdList ids, List<DataRec> out)
    {
        for (int taskId : ids.aiIds)
            for (Row topic : m_data.select("notebook", "iTaskId", taskId))
                out.add(lowBandwidth(DataStore.fill(new DrTaskMemo(), topic, task(taskId))));
    }

    private void steps(DrIdList ids, List<DataRec> out)
    {
        for (int taskId : ids.aiIds)
            for (Row step : sortedSteps(taskId))
                out.add(lowBandwidth(DataStore.fill(new DrTaskMemo(), step, task(taskId))));
    }

    private List<Row> sortedSteps(int taskId)
    {
        List<Row> steps = m_data.select("steps", "iTaskId", taskId);
        Collections.sort(steps, new Comparator<Row>()
        {
            public int compare(Row a, Row b)
            {
                return a.i("iSeqNum") - b.i("iSeqNum");
            }
        });
        return steps;
    }

    private void setSteps(List<DataRec> in, List<DataRec> out)
    {
        for (DataRec r : in)
        {
            DrTaskMemo rec = (DrTaskMemo) r;
            Row step = (rec.iProcId == NULL) ? null : m_data.find("steps", "iProcId", rec.iProcId);
            if (step == null)
            {
                if (task(rec.iTaskId) == null)
                    continue;
                step = m_data.insert("steps").set("iProcId", m_data.nextId("steps", "iProcId")).set("iTaskId", rec.iTaskId);
                step.set("iSeqNum", (rec.iSeqNum == NULL) ? m_data.select("steps", "iTaskId", rec.iTaskId).size() * 10 : rec.iSeqNum);
            }
            DataStore.take(step, rec, "bCompleteFlag", "sMemoName", "dProc_Wt", "dCompletePct");
            if (!rec.bSimulatedDesc)
                DataStore.take(step, rec, "sMemoDesc");
        }
        out.add(status(true, 0, "", ""));
    }

    private void udfValues(DrIdList ids, List<DataRec> out)
    {
        for (int taskId : ids.aiIds)
            for (Row step : sortedSteps(taskId))
                for (Row value : m_data.select("udfvalues", "iUDFFKId", step.i("iProcId")))
                    out.add(DataStore.fill(new DrUDFValue(), value));
    }

    private void setUdfValues(List<DataRec> in, List<DataRec> out)
    {
        for (DataRec r : in)
        {
            DrUDFValue rec = (DrUDFValue) r;
            Row value = null;
            for (Row row : m_data.select("udfvalues", "iUDFFKId", rec.iUDFFKId))
                if (row.i("iUDFTypeId") == rec.iUDFTypeId)
                    value = row;
            if (value == null)
                value = m_data.insert("udfvalues").set("iUDFTypeId", rec.iUDFTypeId).set("iUDFFKId", rec.iUDFFKId);
            DataStore.take(value, rec, "iUDFProjId", "dtUDFDate", "sUDFText", "iUDFNumber");
        }
        out.add(status(true, 0, "", ""));
    }

    private void taskPrivileges(DrTaskPrivileges asked, List<DataRec> out)
    {
        Row user = m_data.findText("users", "sUserName", asked.ssUserName);
        if (user == null)
            user = m_user;
        for (int priv : TASK_PRIVILEGES)
        {
            DrTaskPrivileges rec = new DrTaskPrivileges();
            rec.iTaskId = asked.iTaskId;
            rec.ssUserName = user.s("sUserName");
            rec.iPrivilegeNumber = priv;
            rec.bAllowFlag = hasPrivilege(user, priv);
            out.add(rec);
        }
    }

    /**
     * Relationships of the activity both ways; the record describes the other activity.
     */
    private void depends(DrIdList ids, List<DataRec> out)
    {
        for (int taskId : ids.aiIds)
        {
            for (Row rel : m_data.table("relationships"))
            {
                int other;
                if (rel.i("iTaskId") == taskId)
                    other = rel.i("iPredTaskId");
                else if (rel.i("iPredTaskId") == taskId)
                    other = rel.i("iTaskId");
                else
                    continue;
                Row task = task(other);
                DrTaskDepend dep = DataStore.fill(new DrTaskDepend(), rel, task, project(task.i("iProjId")));
                Row primary = primaryAssignment(other);
                if (primary != null)
                {
                    Row rsrc = rsrc(primary.i("iRsrcId"));
                    dep.sRsrcName = rsrc.s("sRsrcName");
                    dep.sRsrcOfficePhone = rsrc.s("sOfficePhone");
                    dep.sRsrcEmailAddr = rsrc.s("sEmailAddr");
                }
                out.add(dep);
            }
        }
    }

    private void documents(DrIdList ids, List<DataRec> out)
    {
        for (int taskId : ids.aiIds)
            for (Row doc : m_data.select("documents", "iTaskId", taskId))
                out.add(DataStore.fill(new DrDocumentSummary(), doc));
    }

    private void documentDetail(DrIdList ids, List<DataRec> out)
    {
        for (int docId : ids.aiIds)
        {
            Row doc = m_data.find("documents", "iDocId", docId);
            if (doc != null)
            {
                DrDocumentDetail detail = DataStore.fill(new DrDocumentDetail(), doc);
                if (detail.sPublicLoc == null)
                    detail.sPublicLoc = "";
                out.add(detail);
            }
        }
    }

    private void setDocuments(List<DataRec> in, List<DataRec> out)
    {
        for (DataRec r : in)
        {
            DrDocumentDetail rec = (DrDocumentDetail) r;
            Row doc = m_data.find("documents", "iDocId", rec.iDocId);
            if (doc != null)
                DataStore.take(doc, rec, "iDocStatusId", "sPublicLoc", "dtDocDate", "sVersionName", "sAuthorName");
        }
        out.add(status(true, 0, "", ""));
    }

    private void assignedProjects(List<DataRec> out)
    {
        List<Integer> seen = new ArrayList<Integer>();
        for (Row asg : myAssignments())
        {
            int projId = task(asg.i("iTaskId")).i("iProjId");
            if (!seen.contains(projId))
            {
                seen.add(projId);
                out.add(DataStore.fill(new DrProject(), project(projId)));
            }
        }
    }

    private void openProjects(List<DataRec> out)
    {
        for (Row proj : m_data.table("projects"))
            if (!"WS_Closed".equals(proj.s("sProjStatusCode")))
                out.add(DataStore.fill(new DrProject(), proj));
    }

    /**
     * Mode "R": every activity of the project; mode "C": those whose code or name (as the
     * search field says) contains the pattern, ignoring case.
     */
    private void taskSearch(DrTaskSearchCriteria criteria, List<DataRec> out)
    {
        String col = "task_name".equals(criteria.sSearchField) ? "sTaskName" : "sTaskCode";
        String pattern = (criteria.sTaskCodePattern == null) ? "" : criteria.sTaskCodePattern.toLowerCase();
        for (Row task : m_data.select("tasks", "iProjId", criteria.iProjId))
        {
            if ("C".equals(criteria.sSearchMode) && !task.s(col).toLowerCase().contains(pattern))
                continue;
            Row primary = primaryAssignment(task.i("iTaskId"));
            Row x = new Row();
            if (primary != null)
                x.set("sRsrcName", rsrc(primary.i("iRsrcId")).s("sRsrcName"));
            out.add(DataStore.fill(new DrTaskSearchResult(), x, task, primary, (primary == null) ? null : role(primary.i("iRoleId"))));
        }
    }

    /**
     * Assigns the user to each activity; with a timesheet id also adds the new assignments to
     * that timesheet. Reply: the overall status, then a status or timesheet row per activity.
     */
    private void assign(DrTimesheetId tsId, List<DataRec> in, List<DataRec> out)
    {
        List<DataRec> items = new ArrayList<DataRec>();
        DrStatus overall = status(true, 0, "Activities assigned.", "");
        for (DataRec r : in)
        {
            DrTaskRsrc rec = (DrTaskRsrc) r;
            Row task = task(rec.iTaskId);
            DrStatus itemStatus;
            Row asg = null;
            if (task == null)
                itemStatus = status(false, CODE_GENERAL, "Not assigned.", "No activity " + rec.iTaskId);
            else if ("TK_Complete".equals(task.s("sStatusCode")))
                itemStatus = status(false, CODE_ASSIGN_COMPLETE, "Not assigned.", "Activity " + task.s("sTaskCode") + " is complete.");
            else
            {
                asg = myAssignment(rec.iTaskId);
                if (asg == null || project(task.i("iProjId")).b("bRsrcMultiAssignFlag"))
                    asg = m_data.insert("assignments").set("iTaskRsrcId", m_data.nextId("assignments", "iTaskRsrcId"))
                            .set("iTaskId", rec.iTaskId).set("iRsrcId", rsrcId())
                            .set("iRoleId", (rec.iRoleId == NULL) ? rsrc(rsrcId()).i("iRoleId") : rec.iRoleId)
                            .set("bPrimaryFlag", rec.bPrimaryFlag).set("dRemainQtyPerHr", rec.dRemain_Qty_Per_Hr)
                            .set("dTargetQty", 0).set("dRemainingQty", task.d("dTargetDrtnHrCnt"));
                itemStatus = status(true, 0, "Assigned.", "");
            }
            if (!itemStatus.bSuccess && overall.bSuccess)
                overall = status(false, itemStatus.iStatusCode, itemStatus.sStatus, itemStatus.sDetail);
            items.add(itemStatus);

            if (tsId != null && asg != null)
            {
                DrTimesheetTask row = new DrTimesheetTask();
                row.iTsId = tsId.iTSId;
                row.iTaskRsrcId = asg.i("iTaskRsrcId");
                row.iTaskId = rec.iTaskId;
                row.iProjId = task.i("iProjId");
                row.iNonworkTypeId = NULL;
                row.bCheckExist = true;
                if (addTimesheetRow(row) != null)
                    items.add(row);
            }
        }
        out.add(overall);
        out.addAll(items);
    }

    //--------------------------------------------------------------------------
    // records built from several tables
    //--------------------------------------------------------------------------

    private DrTaskSummary taskSummary(Row task, Row asg)
    {
        Row x = new Row();
        if (asg != null)
        {
            x.set("dtRsrcStartDate", (asg.s("dtActStartDate") != null) ? asg.s("dtActStartDate") : task.s("dtStartDate"));
            x.set("dtRsrcEndDate", (asg.s("dtActEndDate") != null) ? asg.s("dtActEndDate") : task.s("dtEndDate"));
            x.set("bTaskRsrcMarkedComplete", asg.b("bMarkedComplete"));
            x.set("bTaskRsrcComplete", isComplete(asg));
            // The task's resource is the one of its primary assignment; the user's stays in iTaskRsrcId.
            x.set("iRsrcId", primaryAssignment(task.i("iTaskId")).i("iRsrcId"));
        }
        return DataStore.fill(new DrTaskSummary(), x, asg, task, project(task.i("iProjId")),
                (asg == null) ? null : role(asg.i("iRoleId")));
    }

    private DrTsTaskBrief taskBrief(Row asg)
    {
        Row task = task(asg.i("iTaskId"));
        Row x = new Row().set("bIsComplete", isComplete(asg)).set("bIsMarkedComplete", asg.b("bMarkedComplete"));
        return DataStore.fill(new DrTsTaskBrief(), x, asg, task, project(task.i("iProjId")), role(asg.i("iRoleId")));
    }

    private DrTaskSummary overheadSummary(Row nonwork)
    {
        Row x = new Row().set("iNonworkTypeId", nonwork.i("iNonworkTypeId")).set("sTaskName", nonwork.s("sNonworkType"))
                .set("sTaskCode", nonwork.s("sNonworkCode")).set("iRsrcId", rsrcId()).set("sStatusCode", "TK_Active")
                .set("sReviewType", "RV_OK").set("sTaskType", "TT_Task").set("sProjCheckoutFlag", "N")
                .set("sProjStatusCode", "WS_Open");
        return DataStore.fill(new DrTaskSummary(), x);
    }

    //--------------------------------------------------------------------------
    // lookups
    //--------------------------------------------------------------------------

    private int rsrcId()
    {
        return m_user.i("iRsrcId");
    }

    private Row app()
    {
        return m_data.settings("app");
    }

    private Row rsrc(int id)
    {
        return m_data.find("resources", "iRsrcId", id);
    }

    private Row role(int id)
    {
        return m_data.find("roles", "iRoleId", id);
    }

    private Row project(int id)
    {
        return m_data.find("projects", "iProjId", id);
    }

    private Row task(int id)
    {
        return m_data.find("tasks", "iTaskId", id);
    }

    private Row asg(int id)
    {
        return m_data.find("assignments", "iTaskRsrcId", id);
    }

    private Row period(int tsId)
    {
        return m_data.find("periods", "iTsId", tsId);
    }

    /**
     * The user's timesheet for the period, or null.
     */
    private Row timesheet(int tsId)
    {
        for (Row ts : m_data.select("timesheets", "iTsId", tsId))
            if (ts.i("iRsrcId") == rsrcId())
                return ts;
        return null;
    }

    private List<Row> timesheetRows(int tsId)
    {
        List<Row> rows = new ArrayList<Row>();
        for (Row row : m_data.select("tsrows", "iTsId", tsId))
            if (row.i("iRsrcId") == rsrcId())
                rows.add(row);
        return rows;
    }

    private List<Row> timesheetHours(int tsId)
    {
        List<Row> rows = new ArrayList<Row>();
        for (Row row : m_data.select("hours", "iTsId", tsId))
            if (row.i("iRsrcId") == rsrcId())
                rows.add(row);
        return rows;
    }

    private List<Row> myAssignments()
    {
        return m_data.select("assignments", "iRsrcId", rsrcId());
    }

    private Row myAssignment(int taskId)
    {
        for (Row asg : myAssignments())
            if (asg.i("iTaskId") == taskId)
                return asg;
        return null;
    }

    private Row primaryAssignment(int taskId)
    {
        List<Row> asgs = m_data.select("assignments", "iTaskId", taskId);
        for (Row asg : asgs)
            if (asg.b("bPrimaryFlag"))
                return asg;
        return asgs.isEmpty() ? null : asgs.get(0);
    }

    private boolean isComplete(Row asg)
    {
        return asg.s("dtActEndDate") != null || "TK_Complete".equals(task(asg.i("iTaskId")).s("sStatusCode"));
    }

    /**
     * Active activities always; not-started ones planned to start by the end of the not-started
     * window; completed ones finished since the start of the completed window.
     */
    private boolean inWindows(Row asg, Date notStartedEnd, Date completedStart)
    {
        Row task = task(asg.i("iTaskId"));
        if (isComplete(asg))
        {
            Date end = (asg.dt("dtActEndDate") != null) ? asg.dt("dtActEndDate") : task.dt("dtEndDate");
            return completedStart == null || end == null || !end.before(completedStart);
        }
        if ("TK_NotStart".equals(task.s("sStatusCode")))
            return notStartedEnd == null || task.dt("dtStartDate") == null || !task.dt("dtStartDate").after(notStartedEnd);
        return true;
    }

    /**
     * The user's activities current in a timesheet period: active ones, not-started ones planned
     * to start by its end and, if asked, completed ones finished in or after it.
     */
    private List<Row> currentAssignments(Date start, Date end, boolean includeCompleted)
    {
        List<Row> result = new ArrayList<Row>();
        for (Row asg : myAssignments())
        {
            if (!includeCompleted && (isComplete(asg) || asg.b("bMarkedComplete")))
                continue;
            if (inWindows(asg, (end == null) ? null : new Date(end.getTime() + MS_DAY - 1), start))
                result.add(asg);
        }
        return result;
    }

    private static Date startOfDay(Date date)
    {
        if (date == null)
            return null;
        Calendar cal = new GregorianCalendar();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    private static DrStatus status(boolean success, int code, String status, String detail)
    {
        DrStatus rec = new DrStatus();
        rec.bSuccess = success;
        rec.iStatusCode = code;
        rec.sStatus = status;
        rec.sDetail = detail;
        return rec;
    }
}
