/*
 * Client-side request layer that turns each server operation into one exchange over a shared
 * transaction manager. Most request methods follow the same steps: build a Transaction of a fixed
 * type, add the request records, submit it, then read the reply with Pop or GetDataRecs.
 * initialize must run first. It picks a socket or HTTP manager from ApplicationContext.sProtocol
 * and exchanges a greeting. logon or AdminLogon then sets the logged-on flag that
 * validateState(true) demands before most requests, and shutdown drops the manager so initialize
 * can run again. Failures surface as RexException with code 1 and the underlying message as
 * detail, and status-bar text goes to ApplicationContext.JPegApplet when one is present.
 */
package com.pelsavia.jpeg2k.jiffi.rex;

import com.pelsavia.jpeg2k.JPegMain;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrGreeting;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrIdList;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrProperty;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrStatus;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTaskRsrcActDate;
import com.pelsavia.jpeg2k.jiffi.dataif.IDrTaskSummary;
import com.pelsavia.jpeg2k.jiffi.datarec.DataRec;
import com.pelsavia.jpeg2k.jiffi.datarec.DrDocumentDetail;
import com.pelsavia.jpeg2k.jiffi.datarec.DrIdList;
import com.pelsavia.jpeg2k.jiffi.datarec.DrProfPriv;
import com.pelsavia.jpeg2k.jiffi.datarec.DrProperty;
import com.pelsavia.jpeg2k.jiffi.datarec.DrReportHandle;
import com.pelsavia.jpeg2k.jiffi.datarec.DrResetPasswd;
import com.pelsavia.jpeg2k.jiffi.datarec.DrRsrcDetail;
import com.pelsavia.jpeg2k.jiffi.datarec.DrRsrcHourDetail;
import com.pelsavia.jpeg2k.jiffi.datarec.DrRsrcSummary;
import com.pelsavia.jpeg2k.jiffi.datarec.DrRtcClient;
import com.pelsavia.jpeg2k.jiffi.datarec.DrRtcLogon;
import com.pelsavia.jpeg2k.jiffi.datarec.DrRtcServerConfig;
import com.pelsavia.jpeg2k.jiffi.datarec.DrServerDate;
import com.pelsavia.jpeg2k.jiffi.datarec.DrSetTaskRsrcComplete;
import com.pelsavia.jpeg2k.jiffi.datarec.DrStatus;
import com.pelsavia.jpeg2k.jiffi.datarec.DrTSApproveMgr;
import com.pelsavia.jpeg2k.jiffi.datarec.DrTSCloneOptions;
import com.pelsavia.jpeg2k.jiffi.datarec.DrTaskId;
import com.pelsavia.jpeg2k.jiffi.datarec.DrTaskMemo;
import com.pelsavia.jpeg2k.jiffi.datarec.DrTaskPrivileges;
import com.pelsavia.jpeg2k.jiffi.datarec.DrTaskRange;
import com.pelsavia.jpeg2k.jiffi.datarec.DrTaskRsrc;
import com.pelsavia.jpeg2k.jiffi.datarec.DrTaskRsrcActDate;
import com.pelsavia.jpeg2k.jiffi.datarec.DrTaskSearchCriteria;
import com.pelsavia.jpeg2k.jiffi.datarec.DrTaskSummary;
import com.pelsavia.jpeg2k.jiffi.datarec.DrTimesheetDetail;
import com.pelsavia.jpeg2k.jiffi.datarec.DrTimesheetId;
import com.pelsavia.jpeg2k.jiffi.datarec.DrTimesheetNotes;
import com.pelsavia.jpeg2k.jiffi.datarec.DrTimesheetTask;
import com.pelsavia.jpeg2k.jiffi.datarec.DrUDFValue;
import com.pelsavia.jpeg2k.jiffi.datarec.DrUserCol;
import com.pelsavia.jpeg2k.jiffi.datarec.DrUserHourConversion;
import com.pelsavia.jpeg2k.jiffi.transaction.HttpCookieTransactionManager;
import com.pelsavia.jpeg2k.jiffi.transaction.HttpTransactionManager;
import com.pelsavia.jpeg2k.jiffi.transaction.Transaction;
import com.pelsavia.jpeg2k.jiffi.transaction.TransactionManager;
import com.pelsavia.jpeg2k.support.ApplicationContext;

import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * The three fields hold one connection's state across the initialize, logon, request and shutdown
 * calls; no method here synchronizes on them.
 */
public class Rex {

   // private methods and member variables

   TransactionManager  m_transactionManager;
   /**
    * Becomes true only in logon or AdminLogon, once their submit returns without throwing. It is
    * cleared by initialize, by shutdown and at the start of every logon attempt, and
    * validateState(true) rejects calls while it is false.
    */
   private boolean     m_loggedOn;
   /**
    * True selects the socket TransactionManager, which needs an explicit Connect and start; false
    * selects one of the HTTP managers. shutdown also reads this flag to decide whether a logoff
    * transaction is sent.
    */
   private boolean    m_isSocket = true;

   // public API

    public Rex() {
    }

   /**
    * Creates the transaction manager, opens the connection when it is a socket, and returns the
    * server's greeting record. A second call without an intervening shutdown throws. ssAddress and
    * iPort are passed only to Connect on the socket path, so the HTTP managers never see them.
    */
   public IDrGreeting initialize(String ssAddress, int iPort) throws RexException {
      IDrGreeting drGreeting;


      // Guards against replacing a live manager: shutdown is the only place that sets
      // m_transactionManager back to null, so it has to run between two initialize calls.
      if (m_transactionManager != null)
         throw new RexException("Transaction manager already initialized.");
      m_loggedOn = false;
      // Reset on each call so that a previous HTTP session's value does not carry over. Only
      // "http" or "https", compared ignoring case, switches to HTTP; for example "HTTPS" gives the
      // HTTP path, and any other protocol string keeps the socket path.
      m_isSocket = true;

      if (ApplicationContext.sProtocol.equalsIgnoreCase("http") ||
          ApplicationContext.sProtocol.equalsIgnoreCase("https")){
    	  m_isSocket = false;
      } 
           
      if(ApplicationContext.JPegApplet != null){
    	  ApplicationContext.JPegApplet.setStatus("protocol = " + ApplicationContext.sProtocol,"Rex", "Init");
      }
      // Three-way choice. The socket protocol gives TransactionManager. HTTP in application mode
      // with an auth mode other than WEBSSO gives HttpCookieTransactionManager. Any other HTTP
      // case (not application mode, or WEBSSO) gives HttpTransactionManager. m_sAuthMode is read
      // only when bApplication is true.
      if ( m_isSocket == true)
   	   m_transactionManager = new TransactionManager();
      else if (ApplicationContext.bApplication && !ApplicationContext.m_sAuthMode.equalsIgnoreCase("WEBSSO"))
        m_transactionManager = new HttpCookieTransactionManager();  
      else
        m_transactionManager = new HttpTransactionManager();
      try {
         // Cleared before any traffic because validateState refuses every request while this flag
         // is set. If a flag left over from an earlier termination request stayed set, the
         // greeting would succeed but all later checked calls would fail.
         ApplicationContext.terminating = false;
         
         // Only the socket manager gets an explicit Connect to the given address followed by
         // start. The HTTP managers go straight to submit.
         if ( m_isSocket == true){
    	   m_transactionManager.Connect(ssAddress, iPort);
           m_transactionManager.start();
         }
        // The greeting is the first exchange on every connection, whatever the protocol. Its reply
        // is taken with Pop and cast to IDrGreeting, so a reply of another type ends in the catch
        // below.
        Transaction greetingTrans = new Transaction(Transaction.TRANS_GREETING);
        m_transactionManager.submit(greetingTrans);
        drGreeting = (IDrGreeting)greetingTrans.Pop();

      } catch (Exception e) {
         // Tears down the half-built manager without a logoff, which leaves m_transactionManager
         // null so initialize can be retried. The original exception's message becomes the
         // RexException's message; no status code or detail is set here.
         shutdown(false);
         throw new RexException (e.getMessage());
      }

      return drGreeting;
   }

   /**
    * Can be called repeatedly: with no manager it returns at once. bLogoff asks for a logoff
    * transaction, but one is sent only on HTTP connections. The finally block always disconnects
    * and clears state, even when the logoff fails.
    */
   public void shutdown(boolean bLogoff) {
      if (m_transactionManager == null)
         return;
   
      try {
         // log off only when asked to and not on a socket connection
         if (bLogoff && !m_isSocket) {
            Transaction LogoffTrans = new Transaction(Transaction.TRANS_LOGOFF);
            m_transactionManager.submit(LogoffTrans);
            // note: no Pop
         }
      }

      catch (Exception e) {
         // Logoff failures are swallowed so that the disconnect still runs. The debug message is
         // suppressed while a termination is in progress, when a failed logoff is expected.
         if (!ApplicationContext.terminating)
            ApplicationContext.showDebugMessage("Exception in shutdown, logoff message may not have been sent.");
         // ignore
      }

      finally {
         // Dropping the manager makes isConnected return false and makes validateState report "not
         // connected". m_loggedOn is cleared so that a later initialize starts logged off.
         if (m_transactionManager != null)
            m_transactionManager.Disconnect();
         m_loggedOn = false;
         m_transactionManager = null;
      }
   }

   /**
    * Returns false when there is no manager. Otherwise it reports the manager's own Connected
    * state, which is independent of m_loggedOn.
    */
   public boolean isConnected() {
      if (m_transactionManager == null)
    	  return false;

      return m_transactionManager.Connected();
   }

   public boolean isLoggedOn() {
      return m_loggedOn;
   }

   // checks if transaction manager has been initialized
   // if requireLogon==true, also checks if we're logged on
   private void validateState(boolean requireLogon) throws RexException {
      // Checks run in a fixed order: a pending termination first, then a missing manager, then
      // logon when required. Callers that wrap every exception turn these into code-1 connection
      // problems with this text as the detail. The list setters that rethrow RexException
      // unchanged pass these texts through as they are.
      if (ApplicationContext.terminating) {
         throw new RexException("no current server connection due to a shutdown request.");
     }
	  
	  
	  if (m_transactionManager == null)
         throw new RexException("not connected");
      if (requireLogon && !m_loggedOn)
          throw new RexException("not logged on");
   }

   // shows/clears transactional and status messages on progress bar

   public void clearStatus() {
      // Counterpart of setStatusTransact. It passes false with the default status text, where
      // setStatusTransact passes true with the transaction text. Request methods call it only
      // after a successful submit.
      if (ApplicationContext.JPegApplet != null)
    	  ApplicationContext.JPegApplet.setStatus(false, JPegMain.s_defaultStatusText);
   }

   public void setStatus(String statusMsg) {
	   if (ApplicationContext.JPegApplet != null)
    	   ApplicationContext.JPegApplet.setStatus(statusMsg);
   }

   /**
    * Builds one line from the status, detail and code. For example, status "Saved", detail "3
    * rows", success false and code 12 give "ERROR (#12): Saved 3 rows". Code 0 gives "ERROR: Saved
    * 3 rows", and success gives just "Saved 3 rows".
    */
   public void setStatus(IDrStatus drStatus) {

      String xStatus = drStatus.getStatus();
      // The detail is appended after a space only when it is non-empty. getDetail must not return
      // null, because length() is called on it.
      if (drStatus.getDetail().length() > 0)
         xStatus += " " + drStatus.getDetail();

      // The error prefix is applied only on failure. A non-zero code is shown inside the prefix,
      // and a zero code gives the shorter "ERROR: " form.
      if (!drStatus.getSuccess())
         if (drStatus.getStatusCode() != 0)
            xStatus = "ERROR (#" + drStatus.getStatusCode() + "): " + xStatus;
         else
            xStatus = "ERROR: " + xStatus;
      if (ApplicationContext.JPegApplet != null)
    	  ApplicationContext.JPegApplet.setStatus(xStatus);
   }

   /**
    * Always prefixes "ERROR: " and prints the stack trace. For a RexException with message "A
    * connection problem has occurred.", code 1 and detail "timeout", the text becomes "ERROR:
    * (#1): A connection problem has occurred. timeout". Any other exception shows only its
    * message.
    */
   public void setStatus(Exception e) {
      e.printStackTrace();
      String statusMsg = e.getMessage();
      if (e instanceof RexException) {
         RexException rexE = (RexException)e;
         if (rexE.getDetail().length() > 0)
            statusMsg += " " + rexE.getDetail();
         if (rexE.getStatusCode() != 0)
            statusMsg = "(#" + rexE.getStatusCode() + "): " + statusMsg;
      }
      if (ApplicationContext.JPegApplet != null)
    	  ApplicationContext.JPegApplet.setStatus("ERROR: " + statusMsg);
    }

   // shows transactional message on progress bar
   public void setStatusTransact() {
      if (ApplicationContext.JPegApplet != null)
    	  ApplicationContext.JPegApplet.setStatus(true, JPegMain.s_transactStatusText);
    }

   /**
    * Uses validateState(false), so it works before logon. Every failure becomes a code-1
    * RexException with the original text as detail, including validateState's own exception.
    */
   public IDrStatus cancelAll() throws RexException{
      IDrStatus    drStatus;

      try {
      validateState(false);

      Transaction cancelAllTrans = new Transaction(Transaction.TRANS_CANCEL_ALL);
      m_transactionManager.submit(cancelAllTrans);
      drStatus = (IDrStatus)cancelAllTrans.Pop();
      }catch (Exception e) {

         throw new RexException(
         "A connection problem has occurred.", 1, e.getMessage());
        
      }

      return drStatus;
   }
   
   /**
    * Performs no validateState check, so initialize must have run: m_transactionManager is used
    * without a null check. It only calls the manager's clearCache and builds no transaction.
    */
   public void refresh() {
	      m_transactionManager.clearCache();
	   }
   
   
   
   /**
    * Sends the logon record and returns the server's status. Logon is refused while terminating or
    * unconnected, but not while already logged on; a new attempt first clears the flag.
    */
   public IDrStatus logon(DrRtcLogon rtcLogon) throws RexException {
       IDrStatus logonStatus;

       try {
         validateState(false);
         // Reset before the submit, so a failed attempt leaves the instance logged off even if an
         // earlier logon had succeeded.
         m_loggedOn = false;

         Transaction logonTrans = new Transaction(Transaction.TRANS_LOGON);
         logonTrans.addDataRec(rtcLogon);
         m_transactionManager.submit(logonTrans);
         // Set as soon as submit returns without throwing, before the reply status is read. The
         // flag therefore records that the exchange completed and does not depend on the content
         // of the returned status.
         m_loggedOn = true;
         logonStatus = (IDrStatus)logonTrans.Pop();
        }

      catch (RuntimeException re) {
         // RuntimeException is caught first only to mark the message with its kind. Both catch
         // blocks produce code 1 with the original message as detail.
         throw new RexException("RuntimeException: A connection problem has occurred.", 1, re.getMessage());
      }
      catch (Exception e) {
          throw new RexException("Exception: A connection problem has occurred.", 1, e.getMessage());
      }

      return logonStatus;
   }

   // admin logon uses its own request type
   public DrStatus AdminLogon(DrRtcLogon rtcLogon) throws RexException {
       DrStatus logonStatus;

       try {
         validateState(false);
         m_loggedOn = false;

    
         Transaction logonTrans = new Transaction(Transaction.TRANS_RTC_ADMIN_LOGON);
         logonTrans.addDataRec(rtcLogon);
         m_transactionManager.submit(logonTrans);
        
         m_loggedOn = true;
         logonStatus = (DrStatus)logonTrans.Pop();

      } catch (Exception e) {
         throw new RexException(
            "A connection problem has occurred.", 1, e.getMessage());
      }

      return logonStatus;
   }

   /**
    * Needs logon. It returns every reply record as GetDataRecs gives them, without type checks, so
    * the element types follow the server's reply.
    */
   public ArrayList RtcGetClientList() throws RexException {
       ArrayList clientList;

       try {
           validateState(true);
           Transaction clientListTrans = new Transaction(Transaction.TRANS_RTC_GET_CLIENT_LIST);
           m_transactionManager.submit(clientListTrans);
           clientList = clientListTrans.GetDataRecs();

        } catch (Exception e) {
           throw new RexException(
              "A connection problem has occurred.", 1, e.getMessage());
        }

        return clientList;
    }

   /**
    * Reads a single reply with Pop and casts it. A reply of another type ends as a code-1
    * RexException.
    */
   public DrRtcServerConfig RtcGetServerConfig() throws RexException {
       DrRtcServerConfig serverConfig;

       try {
           validateState(true);
           Transaction serverConfigTrans = new Transaction(Transaction.TRANS_RTC_GET_SERVER_CONFIG);
           m_transactionManager.submit(serverConfigTrans);
           serverConfig = (DrRtcServerConfig)serverConfigTrans.Pop();

        } catch (Exception e) {
           throw new RexException(
              "A connection problem has occurred.", 1, e.getMessage());
        }

        return serverConfig;
    }

   /**
    * Sends the configuration record and returns the first reply taken with Pop as the outcome.
    */
   public DrStatus RtcSetServerConfig(DrRtcServerConfig dataRec) throws RexException {
       DrStatus   status;

       try {
           validateState(true);
           Transaction serverConfigTrans = new Transaction(Transaction.TRANS_RTC_SET_SERVER_CONFIG);
           serverConfigTrans.addDataRec(dataRec);
           m_transactionManager.submit(serverConfigTrans);
           status = (DrStatus)serverConfigTrans.Pop();

        } catch (Exception e) {
           throw new RexException(
              "A connection problem has occurred.", 1, e.getMessage());
        }

        return status;
    }

   /**
    * Returns the submitted transaction itself, typed as Object, as a handle. Callers pass it to
    * RtcGetLogStreamRecord to read records one at a time; nothing is read here.
    */
   public Object RtcGetLogStream() throws RexException {
       try {
           validateState(true);
           Transaction logStreamTrans = new Transaction(Transaction.TRANS_RTC_GET_LOG_STREAM);
           m_transactionManager.submit(logStreamTrans);
           return logStreamTrans;
        } 
       catch (Exception e) {
           throw new RexException(
              "A connection problem has occurred.", 1, e.getMessage());
        }
    }

   /**
    * Performs no validateState check and works only from the handle. A transaction of type
    * TRANS_NONE yields a locally built failed DrStatus with the text "Log stream closed." instead
    * of a read. Otherwise the next record is taken with Pop. An argument that is not a Transaction
    * fails the cast and surfaces as a code-1 RexException.
    */
   public DrStatus RtcGetLogStreamRecord(Object rec) throws RexException {
       try {
           Transaction logStreamTrans = (Transaction)rec;
           if(logStreamTrans.GetTransactionType() == Transaction.TRANS_NONE)
           {
        	   DrStatus status = new DrStatus();
        	   status.bSuccess = false;
        	   status.sStatus = "Log stream closed.";
        	   return status;
           }
           
           DrStatus status = (DrStatus)logStreamTrans.Pop();
           return status;
        } 
       catch (Exception e) {
           throw new RexException(
              "A connection problem has occurred.", 1, e.getMessage());
        }
    }

   /**
    * Submits two requests one after the other on the same manager: application preferences, then
    * resource detail. After initTrans.Merge(hourTrans), the records of initTrans are returned, so
    * the result holds whatever Merge combines from both replies.
    */
   public ArrayList GetInitParams() throws RexException {

      try {
         validateState(true);

        Transaction initTrans = new Transaction(Transaction.TRANS_GET_APP_PREFS);
        m_transactionManager.submit(initTrans);

        Transaction hourTrans = new Transaction(Transaction.TRANS_GET_RSRC_DETAIL);
        m_transactionManager.submit(hourTrans);

        initTrans.Merge(hourTrans);
        return initTrans.GetDataRecs();

      } catch (Exception e) {

         throw new RexException(
            "A connection problem has occurred.", 1, e.getMessage());
        
      }

   }

   /**
    * A parameterless lookup that returns every reply record. It needs logon but leaves the status
    * bar untouched.
    */
   public ArrayList GetUserHourConversions() throws RexException {
       ArrayList dataRecs;

       try {
           validateState(true);
           Transaction trans = new Transaction(Transaction.TRANS_GET_USER_HOUR_CONVERSION);
           m_transactionManager.submit(trans);
           dataRecs = trans.GetDataRecs();
        } catch (Exception e) {
           throw new RexException(
              "A connection problem has occurred.", 1, e.getMessage());
        }

        return dataRecs;
    }

   /**
    * Sends one conversion record and returns all reply records, not a single status.
    */
   public ArrayList SetUserHourConversions(DrUserHourConversion hourConvRec) throws RexException {
       ArrayList dataRecs;

       try {
           validateState(true);
           Transaction setUserHourConvTrans = new Transaction(Transaction.TRANS_SET_USER_HOUR_CONVERSION);
           setUserHourConvTrans.addDataRec(hourConvRec);
           m_transactionManager.submit(setUserHourConvTrans);
           dataRecs = setUserHourConvTrans.GetDataRecs();
        } catch (Exception e) {
           throw new RexException(
              "A connection problem has occurred.", 1, e.getMessage());
        }

       return dataRecs;
    }

   /**
    * No reply is read. Returning normally means only that submit did not throw.
    */
   public void ResetUserPassword(DrResetPasswd dataRec) throws RexException {
       try {
           validateState(true);
           Transaction trans = new Transaction(Transaction.TRANS_RESET_USERS_PASSWD);
           trans.addDataRec(dataRec);
           m_transactionManager.submit(trans);
        } catch (Exception e) {
           throw new RexException(
              "A connection problem has occurred.", 1, e.getMessage());
        }

       return;
    }

   /**
    * range is added before base, so the request always carries the two ranges in this order. Null
    * arguments are passed to addDataRec as they are.
    */
   public ArrayList GetTaskSummary(DrTaskRange range, DrTaskRange base) throws RexException {

      try {
         validateState(true);
         Transaction summaryTrans = new Transaction(Transaction.TRANS_GET_TASK_SUMMARY);
         summaryTrans.addDataRec(range);
         summaryTrans.addDataRec(base);
         m_transactionManager.submit(summaryTrans);
         return summaryTrans.GetDataRecs();

      } catch (Exception e) {

         throw new RexException(
            "A connection problem has occurred.", 1, e.getMessage());
        
      }

   }

   /**
    * Sends the clone options as the only request record and returns the reply records unfiltered.
    */
   public ArrayList GetTsTaskBriefFromTS(DrTSCloneOptions options) throws RexException {
       ArrayList taskBriefs;

       try {
           validateState(true);
           Transaction briefTrans = new Transaction(Transaction.TRANS_GET_TS_TASKS);
           briefTrans.addDataRec(options);
           m_transactionManager.submit(briefTrans);
           taskBriefs = briefTrans.GetDataRecs();
        } catch (Exception e) {
           throw new RexException(
              "A connection problem has occurred.", 1, e.getMessage());
        }

        return taskBriefs;
    }

   /**
    * filters is optional. With null, only the timesheet record is sent; otherwise the filters
    * record follows it.
    */
   public ArrayList GetTsTaskBrief(DataRec timesheet, DataRec filters) throws RexException {
      ArrayList taskBrief;

      try {
          validateState(true);
          Transaction briefTrans = new Transaction(Transaction.TRANS_GET_TS_TASK_BRIEF);
          briefTrans.addDataRec(timesheet);
          if (filters != null)
        	  briefTrans.addDataRec(filters);
          m_transactionManager.submit(briefTrans);
          taskBrief = briefTrans.GetDataRecs();
       } catch (Exception e) {
          throw new RexException(
             "A connection problem has occurred.", 1, e.getMessage());
       }

       return taskBrief;
   }

   /**
    * The typical read pattern: set the transactional status, check logon, send the id list, clear
    * the status, then return every reply record. Many of the request methods below repeat these
    * steps with another transaction type.
    */
   public ArrayList GetTaskGeneral(DrIdList idList) throws RexException {
       ArrayList dataRecs;

       try {
           // The status text is set before validateState, so a refused call still leaves the
           // transactional text showing, because the clearStatus below is skipped on any
           // exception.
           setStatusTransact();
           validateState(true);
           Transaction trans = new Transaction(Transaction.TRANS_GET_TASK_GENERAL);
           trans.addDataRec(idList);
           m_transactionManager.submit(trans);
           clearStatus();
           dataRecs = trans.GetDataRecs();

        } catch (Exception e) {
           throw new RexException(
              "A connection problem has occurred.", 1, e.getMessage());
        }

        return dataRecs;
    }

   /**
    * Same read pattern with the id list as the only request record.
    */
   public ArrayList GetTaskRsrcSummary(DrIdList idList) throws RexException {
    ArrayList rsrcList;

   try {
       setStatusTransact();
       validateState(true);
       Transaction trans = new Transaction(Transaction.TRANS_GET_TASK_RSRC_SUMS);
       trans.addDataRec(idList);
       m_transactionManager.submit(trans);
       clearStatus();
       rsrcList = trans.GetDataRecs();
    } catch (Exception e) {
       throw new RexException(
          "A connection problem has occurred.", 1, e.getMessage());
    }

    return rsrcList;
   }

   /**
    * Every element must be a DrRsrcSummary. For example, a Vector holding two summaries and a
    * String fails at the String with "Input vector contains invalid rsrc summary." before anything
    * is submitted. An empty Vector submits a transaction with no records.
    */
   public void SetTaskRsrcSummary(Vector rsrcList) throws RexException {
   
   try {
       setStatusTransact();
       validateState(true);
       Transaction trans = new Transaction(Transaction.TRANS_SET_TASK_RSRC_SUMS);
       Enumeration e = rsrcList.elements();
       while (e.hasMoreElements()) {
           Object x = e.nextElement();
           if (!(x instanceof DrRsrcSummary))
               throw new RexException("Input vector contains invalid rsrc summary.");
	       trans.addDataRec((DrRsrcSummary)x);
       }
       m_transactionManager.submit(trans);
       clearStatus();

    } 
    catch (Exception e) {
        // RexException is rethrown unchanged so that validation and validateState messages keep
        // their own text; only other exceptions are wrapped as code-1 connection problems.
        if (e instanceof RexException)
            throw ((RexException) e);
        else
            throw new RexException("A connection problem has occurred.", 1, e.getMessage());
    }
    return;
   }

   /**
    * Declares no exception and returns null on any failure, including a missing manager, a submit
    * error or an empty reply. There is no validateState check and no setStatusTransact. On
    * success, the first reply record is returned as an IDrStatus.
    */
   public IDrStatus SetTaskRsrcComplete(int taskRsrcId, boolean data) {
       IDrStatus status;
       DrSetTaskRsrcComplete dataRec = new DrSetTaskRsrcComplete();
       dataRec.setTaskRsrcId(taskRsrcId);
       dataRec.setComplete(data);
       Transaction trans = new Transaction(Transaction.TRANS_SET_TASK_RSRC_COMPLETE);
       trans.addDataRec(dataRec);
       try {
           m_transactionManager.submit(trans);
           clearStatus();
           status = (IDrStatus)trans.GetDataRecs().get(0);
       }
       catch (Exception e) { return null; }
       return status;
    }

   /**
    * The bandwidth flag is set on the transaction before the id list is added. GetTaskProcedures,
    * GetManagerNotes, GetTaskFeedback and GetTimesheetNotes do the same.
    */
   public ArrayList GetTaskDetail(DrIdList idList, boolean bHighbandwidth) throws RexException {
       ArrayList detail;

       try {
           setStatusTransact();
           validateState(true);
           Transaction trans = new Transaction(Transaction.TRANS_GET_TASK_DETAIL);
           trans.SetHighBandwidth(bHighbandwidth);
           trans.addDataRec(idList);
           m_transactionManager.submit(trans);
           clearStatus();
           detail = trans.GetDataRecs();

        } catch (Exception e) {
           throw new RexException(
              "A connection problem has occurred.", 1, e.getMessage());
        }

        return detail;
    }

   public ArrayList GetTaskProcedures(DrIdList idList, boolean bHighbandwidth) throws RexException {
       ArrayList procedures;

       try {
           setStatusTransact();
           validateState(true);
           Transaction trans = new Transaction(Transaction.TRANS_GET_TASK_PROCEDURES);
           trans.SetHighBandwidth(bHighbandwidth);
           trans.addDataRec(idList);
           m_transactionManager.submit(trans);
           clearStatus();
           procedures = trans.GetDataRecs();

        } catch (Exception e) {
           throw new RexException(
              "A connection problem has occurred.", 1, e.getMessage());
        }

        return procedures;
    }

   /**
    * Accepts only DrTaskMemo items, the memo type that SetTaskFeedback also sends. A wrong item
    * stops the loop before submit.
    */
   public void SetTaskProcedures(Vector dataRecs) throws RexException {
   
       try {
           setStatusTransact();
           validateState(true);
           Transaction trans = new Transaction(Transaction.TRANS_SET_TASK_PROCEDURES);
           Enumeration e = dataRecs.elements();
           while (e.hasMoreElements()) {
               Object x = e.nextElement();
               if (!(x instanceof DrTaskMemo))
                   throw new RexException("Input vector contains invalid task memo.");
    	        trans.addDataRec((DrTaskMemo)x);
           }
           m_transactionManager.submit(trans);
           clearStatus();
        } 
        catch (Exception e) {
            if (e instanceof RexException)
                throw ((RexException) e);
            else
                throw new RexException("A connection problem has occurred.", 1, e.getMessage());
        }
        return;
    }

   /**
    * Sends a request with no records and reads no reply. This differs from refresh, which calls
    * the manager's clearCache instead of submitting anything.
    */
   public void ForceServerCacheRefresh() throws RexException
   {
        try {
            validateState(true);
            Transaction trans = new Transaction(Transaction.TRANS_FORCE_CACHE_REFRESH);
            m_transactionManager.submit(trans);
        }
        catch (Exception e) {
            throw new RexException(
                    "A connection problem has occurred. GetUDFTypes. ", 1, e.getMessage());
         }
   }
   
   /**
    * A parameterless lookup that needs logon. Failures carry the method name in the message text.
    */
   public ArrayList GetUDFTypes() throws RexException {
        ArrayList udfTypes;

        try {
            validateState(true);
            Transaction trans = new Transaction(Transaction.TRANS_GET_UDF_TYPES);
            m_transactionManager.submit(trans);
            udfTypes = trans.GetDataRecs();
         } 
        catch (Exception e) {
            throw new RexException(
                    "A connection problem has occurred. GetUDFTypes. ", 1, e.getMessage());
         }

         return udfTypes;
      }
 
   /**
    * Sends the id list and returns every reply record. There is no status-bar update and no
    * clearStatus.
    */
   public ArrayList GetTaskUDFValues(DrIdList idList) throws RexException {
       ArrayList udfValues;

       try {
           validateState(true);
           Transaction trans = new Transaction(Transaction.TRANS_GET_UDF_VALUES);
           trans.addDataRec(idList);
           m_transactionManager.submit(trans);
           udfValues = trans.GetDataRecs();
        } 
       catch (Exception e) {
           throw new RexException(
              "A connection problem has occurred. GetTaskUDFValues. ", 1, e.getMessage());
        }

        return udfValues;
    }

   /**
    * Accepts only DrUDFValue items. Validation failures pass through unchanged, and submit
    * failures become code-1 RexExceptions.
    */
   public void SetUDFValues(Vector dataRecs) throws RexException {
       try {
           setStatusTransact();
           validateState(true);
           Transaction trans = new Transaction(Transaction.TRANS_SET_UDF_VALUES);
           Enumeration e = dataRecs.elements();
           while (e.hasMoreElements()) {
               Object x = e.nextElement();
               if (!(x instanceof DrUDFValue))
                   throw new RexException("Input vector contains invalid UDFValue.");
    	        trans.addDataRec((DrUDFValue)x);
           }
           m_transactionManager.submit(trans);
           clearStatus();
        } 
        catch (Exception e) {
            if (e instanceof RexException)
                throw ((RexException) e);
            else
                throw new RexException("A connection problem has occurred.", 1, e.getMessage());
        }
        return;
   }
   
   /**
    * Builds the request record directly from the task id and user name, then returns all reply
    * records. It does not touch the status bar.
    */
   public ArrayList GetTaskPrivileges(
         int iTaskId, 
         String ssUserName) throws RexException {
        ArrayList   taskPrivs;

        try {
            validateState(true);
            DrTaskPrivileges taskPrivileges = new DrTaskPrivileges();
            taskPrivileges.iTaskId = iTaskId;
            taskPrivileges.ssUserName = ssUserName;
            Transaction trans = new Transaction(Transaction.TRANS_GET_TASK_PRIVILEGES);
            trans.addDataRec(taskPrivileges);
            m_transactionManager.submit(trans);
            taskPrivs = trans.GetDataRecs();
         } 
        catch (Exception e) {
            throw new RexException(
                    "A connection problem has occurred. GetTaskPrivileges. ", 1, e.getMessage());
         }

         return taskPrivs;
      }

   /**
    * Same read pattern as GetTaskGeneral, keyed by the document ids in the list.
    */
   public ArrayList GetDocumentSummary(DrIdList idList) throws RexException {
       ArrayList docSummary;

       try {
           setStatusTransact();
           validateState(true);
           Transaction trans = new Transaction(Transaction.TRANS_GET_DOCUMENT_SUMMARY);
           trans.addDataRec(idList);
           m_transactionManager.submit(trans);
           clearStatus();
           docSummary = trans.GetDataRecs();

        } catch (Exception e) {
           throw new RexException(
              "A connection problem has occurred.", 1, e.getMessage());
        }

        return docSummary;
    }

   /**
    * Wraps the single id in a DrIdList; for example, docId 42 becomes aiIds [42]. Only the first
    * reply record is returned. An empty reply throws an IndexOutOfBoundsException inside the try,
    * which becomes a code-1 RexException.
    */
   public DrDocumentDetail GetDocumentDetail(int docId) throws RexException {
       DrDocumentDetail docDetail;

       try {
           setStatusTransact();
           DrIdList idList = new DrIdList();
           idList.aiIds = new ArrayList();
           idList.aiIds.add(new Integer(docId));

           validateState(true);
           Transaction trans = new Transaction(Transaction.TRANS_GET_DOCUMENT_DETAIL);
           trans.addDataRec(idList);
           m_transactionManager.submit(trans);
           clearStatus();
           docDetail = (DrDocumentDetail)trans.GetDataRecs().get(0);

        } catch (Exception e) {
           throw new RexException(
              "A connection problem has occurred.", 1, e.getMessage());
        }

        return docDetail;
    }

   /**
    * Each element must be a DrDocumentDetail. The loop rejects any other type before submit.
    */
   public void SetDocumentStatus(Vector dataRecs) throws RexException {
   
       try {
           DrDocumentDetail in, out;
           out = new DrDocumentDetail();
           setStatusTransact();
           validateState(true);
           Transaction trans = new Transaction(Transaction.TRANS_SET_DOCUMENT_STATUS);
           Enumeration e = dataRecs.elements();
           while (e.hasMoreElements()) {
               Object x = e.nextElement();
               if (!(x instanceof DrDocumentDetail))
                   throw new RexException("Input vector contains invalid doc detail.");
                 in = (DrDocumentDetail)x;
                 // Only these six fields are copied into the record that is sent. Any other field
                 // of the input detail is not transmitted by this method.
                 out.iDocId = in.iDocId;
                 out.iDocStatusId = in.iDocStatusId;
                 out.sPublicLoc = in.sPublicLoc;
                 out.dtDocDate = in.dtDocDate;
                 out.sVersionName = in.sVersionName;
                 out.sAuthorName = in.sAuthorName;
 
                 trans.addDataRec(out);
           }
           m_transactionManager.submit(trans);

           clearStatus();
        } 
        catch (Exception e) {
            if (e instanceof RexException)
                throw ((RexException) e);
            else
                throw new RexException("A connection problem has occurred.", 1, e.getMessage());
        }
        return;
    }
   
   public ArrayList GetTaskDepends(DrIdList idList) throws RexException {
       ArrayList depends;

       try {
           setStatusTransact();
           validateState(true);
           Transaction trans = new Transaction(Transaction.TRANS_GET_TASK_DEPENDS);
           trans.addDataRec(idList);
           m_transactionManager.submit(trans);
           clearStatus();
           depends = trans.GetDataRecs();

        } catch (Exception e) {
           throw new RexException(
              "A connection problem has occurred.", 1, e.getMessage());
        }

        return depends;
    }

   /**
    * The reply list is assigned to ArrayList<IDrProperty> without a runtime check, hence the
    * suppressed warning. A record of another type would fail only when a caller reads it as
    * IDrProperty. The input items must all be DrProperty.
    */
   @SuppressWarnings("unchecked")
   public ArrayList<IDrProperty> GetProperties(ArrayList propRecs) throws RexException {
       ArrayList<IDrProperty> props;

       try {
           setStatusTransact();
           validateState(true);
           Transaction trans = new Transaction(Transaction.TRANS_GET_PROPERTIES);
           Iterator e = propRecs.iterator();
           while (e.hasNext()) {
               Object x = e.next();
               if (!(x instanceof DrProperty))
                   throw new RexException("Input vector contains invalid property item.");
    	       trans.addDataRec((DrProperty)x);
           }
           m_transactionManager.submit(trans);
           clearStatus();
           props = trans.GetDataRecs();

        } catch (Exception e) {
            if (e instanceof RexException)
                throw ((RexException) e);
            else

                throw new RexException(
              "A connection problem has occurred.", 1, e.getMessage());
        }

        return props;
    }

   /**
    * Same validation and rethrow pattern as the other list setters, for DrProperty items.
    */
   public void SetProperties(Vector dataRecs) throws RexException {
       try {
           setStatusTransact();
           validateState(true);
           Transaction trans = new Transaction(Transaction.TRANS_SET_PROPERTIES);
           Enumeration e = dataRecs.elements();
           while (e.hasMoreElements()) {
               Object x = e.nextElement();
               if (!(x instanceof DrProperty))
                   throw new RexException("Input vector contains invalid property item.");
    	       trans.addDataRec((DrProperty)x);
           }
           m_transactionManager.submit(trans);
           clearStatus();
        } 
        catch (Exception e) {
            if (e instanceof RexException)
                throw ((RexException) e);
            else
                throw new RexException("A connection problem has occurred.", 1, e.getMessage());
        }
        return;
   }

   /**
    * A parameterless lookup that returns every reply record. It needs logon and clears the status
    * only on success.
    */
   public ArrayList GetNonworkTypes() throws RexException {
       ArrayList dataRecs;

       try {
           setStatusTransact();
           validateState(true);
           Transaction trans = new Transaction(Transaction.TRANS_GET_NONWORK_TYPES);
           m_transactionManager.submit(trans);
           clearStatus();
           dataRecs = trans.GetDataRecs();
        } 
        catch (Exception e) {
           throw new RexException(
              "A connection problem has occurred.", 1, e.getMessage());
        }

        return dataRecs;
    }

   /**
    * Same parameterless lookup pattern, for document status codes.
    */
   public ArrayList GetDocumentStatusCodes() throws RexException {
       ArrayList dataRecs;

       try {
           setStatusTransact();
           validateState(true);
           Transaction trans = new Transaction(Transaction.TRANS_GET_DOC_STATUS_CODES);
           m_transactionManager.submit(trans);
           clearStatus();
           dataRecs = trans.GetDataRecs();
        } 
        catch (Exception e) {
           throw new RexException(
              "A connection problem has occurred.", 1, e.getMessage());
        }

        return dataRecs;
    }

   /**
    * Same parameterless lookup pattern, using the TRANS_GET_TIMESHEET_DATES request.
    */
   public ArrayList GetTimesheetPeriods() throws RexException {
       ArrayList periods;

       try {
           setStatusTransact();
           validateState(true);
           Transaction trans = new Transaction(Transaction.TRANS_GET_TIMESHEET_DATES);
           m_transactionManager.submit(trans);
           clearStatus();
           periods = trans.GetDataRecs();

        } catch (Exception e) {
           throw new RexException(
              "A connection problem has occurred.", 1, e.getMessage());
        }

        return periods;
    }

   /**
    * Sends the id list and returns all detail records. getTimesheetDetail builds on this for a
    * single id.
    */
   public ArrayList GetTimesheetDetail(DrIdList idList) throws RexException {
       ArrayList tsDetail;

       try {
           setStatusTransact();
           validateState(true);
           Transaction trans = new Transaction(Transaction.TRANS_GET_TIMESHEET_DETAIL);
           trans.addDataRec(idList);
           m_transactionManager.submit(trans);
           clearStatus();
           tsDetail = trans.GetDataRecs();

        } catch (Exception e) {
           throw new RexException(
              "A connection problem has occurred.", 1, e.getMessage());
        }

        return tsDetail;
    }
   
   /**
    * Goes through ApplicationContext.CRex rather than this instance, so it uses that shared
    * instance's connection and logon state. The single id is wrapped in a DrIdList. Only the first
    * reply record is kept, and null is returned when the reply is empty.
    */
   public DrTimesheetDetail getTimesheetDetail(int tsId) throws RexException
   {
	   DrIdList idList = new DrIdList();
 	   idList.aiIds = new ArrayList();
	   idList.aiIds.add(new Integer(tsId));

	   ArrayList<DrTimesheetDetail> rsrcList = ApplicationContext.CRex.GetTimesheetDetail(idList);
	   if(rsrcList.size() > 0)
	       return (DrTimesheetDetail)rsrcList.get(0);
	   
	   return null;
   }

   /**
    * status is an output parameter that must be non-null. It receives the reply status through
    * initDrStatus, and the reply records are returned.
    */
   public ArrayList GetTsTaskSummary(DrStatus status, DrIdList idList) throws RexException {
      ArrayList taskList;

      try {
          setStatusTransact();
          validateState(true);
          Transaction trans = new Transaction(Transaction.TRANS_GET_TS_TASK_SUMMARY);
          trans.addDataRec(idList);
          m_transactionManager.submit(trans);
          // Pop runs before GetDataRecs, so the status record is read first, then the list is
          // taken from the same transaction.
          DrStatus drStatus = (DrStatus)trans.Pop();
          initDrStatus(status, drStatus);
          clearStatus();
          taskList = trans.GetDataRecs();

       } catch (Exception e) {
          throw new RexException(
             "A connection problem has occurred.", 1, e.getMessage());
       }

       return taskList;
   }
   
   /**
    * Returns null rather than throwing when the reply holds no records. Otherwise the first record
    * is cast to DrTaskSummary.
    */
   public DrTaskSummary GetTaskSummaryById(DrTaskId taskId) throws RexException {
      DrTaskSummary taskSumm;

      try {
          setStatusTransact();
          validateState(true);
          Transaction trans = new Transaction(Transaction.TRANS_GET_TASK_BY_ID);
          trans.addDataRec(taskId);
          m_transactionManager.submit(trans);
          clearStatus();
          taskSumm = null;
          if (trans.GetDataRecs().size() > 0)
            taskSumm = (DrTaskSummary)trans.GetDataRecs().get(0);
        }
      catch (Exception e) {
          throw new RexException(
             "A connection problem has occurred.", 1, e.getMessage());
       }
       return taskSumm;
   }

   /**
    * Same read pattern as GetTaskGeneral, for resource-hour detail.
    */
   public ArrayList GetTsRsrcHourDetail(DrIdList idList) throws RexException {
       ArrayList rsrcHourDetail;

       try {
           setStatusTransact();
           validateState(true);
           Transaction trans = new Transaction(Transaction.TRANS_GET_TS_RSRC_HR_DETAIL);
           trans.addDataRec(idList);
           m_transactionManager.submit(trans);
           clearStatus();
           rsrcHourDetail = trans.GetDataRecs();

        } catch (Exception e) {
           throw new RexException(
              "A connection problem has occurred.", 1, e.getMessage());
        }

        return rsrcHourDetail;
    }

   /**
    * Every item must be a DrRsrcHourDetail. After submit, the reply status is copied into the
    * caller's status object, then the remaining reply list is returned. status must be non-null.
    */
   @SuppressWarnings("unchecked")
   public ArrayList SetTsRsrcHourDetail(ArrayList detailRecs, DrStatus status) throws RexException {
       ArrayList rsrcHourDetailList;

       try {
           setStatusTransact();
           validateState(true);
           Transaction trans = new Transaction(Transaction.TRANS_SET_TS_RSRC_HR_DETAIL);
           Iterator e = detailRecs.iterator();
           while (e.hasNext()) {
               Object x = e.next();
               if (!(x instanceof DrRsrcHourDetail))
                   throw new RexException("Input vector contains invalid resource-hour detail item.");
    	       trans.addDataRec((DrRsrcHourDetail)x);
           }
           m_transactionManager.submit(trans);
           DrStatus drStatus = (DrStatus)trans.Pop();
           initDrStatus(status, drStatus);
           clearStatus();
           rsrcHourDetailList = trans.GetDataRecs();

        } catch (Exception e) {
            if (e instanceof RexException)
                throw ((RexException) e);
            else
                throw new RexException(
              "A connection problem has occurred.", 1, e.getMessage());
        }

        return rsrcHourDetailList;
    }

   /**
    * Same high-bandwidth read pattern as GetTaskDetail, for manager notes.
    */
   public ArrayList GetManagerNotes(DrIdList idList, boolean bHighbandwidth) throws RexException {
       ArrayList notes;

       try {
           setStatusTransact();
           validateState(true);
           Transaction trans = new Transaction(Transaction.TRANS_GET_MANAGER_NOTES);
           trans.SetHighBandwidth(bHighbandwidth);
           trans.addDataRec(idList);
           m_transactionManager.submit(trans);
           clearStatus();
           notes = trans.GetDataRecs();

        } catch (Exception e) {
           throw new RexException(
              "A connection problem has occurred.", 1, e.getMessage());
        }

        return notes;
    }

   /**
    * Same high-bandwidth read pattern, for task feedback records.
    */
   public ArrayList GetTaskFeedback(DrIdList idList, boolean bHighbandwidth) throws RexException {
       ArrayList feedback;

       try {
           setStatusTransact();
           validateState(true);
           Transaction trans = new Transaction(Transaction.TRANS_GET_TASK_FEEDBACK);
           trans.SetHighBandwidth(bHighbandwidth);
           trans.addDataRec(idList);
           m_transactionManager.submit(trans);
           clearStatus();
           feedback = trans.GetDataRecs();

        } catch (Exception e) {
           throw new RexException(
              "A connection problem has occurred.", 1, e.getMessage());
        }

        return feedback;
    }

   /**
    * Accepts only DrTaskMemo items and submits them as feedback. No reply is read.
    */
   public void SetTaskFeedback(Vector dataRecs) throws RexException {

       try {
           setStatusTransact();
           validateState(true);
           Transaction trans = new Transaction(Transaction.TRANS_SET_TASK_FEEDBACK);
           Enumeration e = dataRecs.elements();
           while (e.hasMoreElements()) {
               Object x = e.nextElement();
               if (!(x instanceof DrTaskMemo))
                   throw new RexException("Input vector contains invalid item.");
    	       trans.addDataRec((DrTaskMemo)x);
           }
           m_transactionManager.submit(trans);
           clearStatus();
        } 
        catch (Exception e) {
            if (e instanceof RexException)
                throw ((RexException) e);
            else
                throw new RexException("A connection problem has occurred.", 1, e.getMessage());
        }
        return;
    }

   /**
    * The typed list needs no instanceof check. A null list throws inside the try and becomes a
    * code-1 RexException. The reply status is copied into the caller's status object.
    */
   public void deleteTimesheetTask(DrStatus status, List<DrTimesheetTask> tstskList) throws RexException {
       try {
           setStatusTransact();
           validateState(true);
           Transaction trans = new Transaction(Transaction.TRANS_DELETE_TIMESHEET_TASK);
           for (DrTimesheetTask tstsk : tstskList)
    	       trans.addDataRec(tstsk);
           m_transactionManager.submit(trans);
           DrStatus drStatus = (DrStatus)trans.Pop();
           initDrStatus(status, drStatus);
           clearStatus();
        } 
        catch (Exception e) {
            if (e instanceof RexException)
                throw ((RexException) e);
            else
                throw new RexException("A connection problem has occurred.", 1, e.getMessage());
        }
        return;
   }

   /**
    * Sends one timesheet detail and returns the reply taken with Pop as its status.
    */
   public DrStatus SetTimesheetStatus(DrTimesheetDetail dataRec) throws RexException {
       DrStatus status;

       try {
           setStatusTransact();
           validateState(true);
           Transaction trans = new Transaction(Transaction.TRANS_SET_TIMESHEET_STATUS);
           trans.addDataRec(dataRec);
           m_transactionManager.submit(trans);
           status = (DrStatus)trans.Pop();
        } 
        catch (Exception e) {
           throw new RexException(
              "A connection problem has occurred.", 1, e.getMessage());
        }

        return status;
    }

   /**
    * Every item must be a DrTimesheetTask. The first reply, taken with Pop, is returned as the
    * status.
    */
   @SuppressWarnings("unchecked")
   public DrStatus AddTimesheetTask(ArrayList tskList) throws RexException {
       DrStatus status;

       try {
           setStatusTransact();
           validateState(true);
           Transaction trans = new Transaction(Transaction.TRANS_ADD_TIMESHEET_TASK);
           Iterator e = tskList.iterator();
           while (e.hasNext()) {
               Object x = e.next();
               if (!(x instanceof DrTimesheetTask))
                   throw new RexException("Input vector contains invalid item.");
    	       trans.addDataRec((DrTimesheetTask)x);
           }
           m_transactionManager.submit(trans);
           status = (DrStatus)trans.Pop();
        } 
        catch (Exception e) {
            if (e instanceof RexException)
                throw ((RexException) e);
            else
                throw new RexException("A connection problem has occurred.", 1, e.getMessage());
        }

        return status;
    }

   /**
    * No reply is read. Returning normally means only that submit did not throw.
    */
   public void CreateTimesheet(DrIdList idList) throws RexException {

       try {
           setStatusTransact();
           validateState(true);
           Transaction trans = new Transaction(Transaction.TRANS_CREATE_TIMESHEET);
           trans.addDataRec(idList);
           m_transactionManager.submit(trans);
           clearStatus();
           // note: no Pop
        } catch (Exception e) {
           throw new RexException(
              "A connection problem has occurred.", 1, e.getMessage());
        }
    }

   /**
    * Sends the resource detail and reads no reply.
    */
   public void SetResourceDetail(DrRsrcDetail dataRec) throws RexException {
       try {
           setStatusTransact();
           validateState(true);
           Transaction trans = new Transaction(Transaction.TRANS_SET_RSRC_DETAIL);
           trans.addDataRec(dataRec);
           m_transactionManager.submit(trans);
           clearStatus();
        }
        catch (Exception e) {
           throw new RexException(
              "A connection problem has occurred.", 1, e.getMessage());
        }
    }

   /**
    * Returns the first reply taken with Pop as the status.
    */
   public DrStatus SetTaskSummary(DrTaskSummary dataRec) throws RexException {
       try {
           setStatusTransact();
           validateState(true);
           Transaction trans = new Transaction(Transaction.TRANS_SET_TASK_SUMMARY);
           trans.addDataRec(dataRec);
           m_transactionManager.submit(trans);
           clearStatus();
           return (DrStatus)trans.Pop();
        }
        catch (Exception e) {
           throw new RexException(
              "A connection problem has occurred.", 1, e.getMessage());
        }
   }
   
   /**
    * The id list arrives as an interface and is copied into a concrete DrIdList before it is added
    * to the transaction.
    */
   public ArrayList GetTimesheetNotes(IDrIdList idList, boolean bHighbandwidth) throws RexException {
       ArrayList notes;

       try {
           setStatusTransact();
           validateState(true);
           Transaction trans = new Transaction(Transaction.TRANS_GET_TIMESHEET_NOTES);
           trans.SetHighBandwidth(bHighbandwidth);
           trans.addDataRec(new DrIdList(idList));
           m_transactionManager.submit(trans);
           clearStatus();
           notes = trans.GetDataRecs();

        } catch (Exception e) {
           throw new RexException(
              "A connection problem has occurred.", 1, e.getMessage());
        }

        return notes;
    }

   /**
    * Accepts only DrTimesheetNotes items. Validation messages pass through unchanged.
    */
   public void SetTimesheetNotes(Vector dataRecs) throws RexException {
   
       try {
           setStatusTransact();
           validateState(true);
           Transaction trans = new Transaction(Transaction.TRANS_SET_TIMESHEET_NOTES);
           Enumeration e = dataRecs.elements();
           while (e.hasMoreElements()) {
               Object x = e.nextElement();
               if (!(x instanceof DrTimesheetNotes))
                   throw new RexException("Input vector contains invalid timesheet note item.");
               trans.addDataRec((DrTimesheetNotes)x);
           }
           m_transactionManager.submit(trans);
           clearStatus();
        } 
        catch (Exception e) {
            if (e instanceof RexException)
                throw ((RexException) e);
            else
                throw new RexException("A connection problem has occurred.", 1, e.getMessage());
        }
        return;
    }

   /**
    * A parameterless lookup that returns every reply record.
    */
   public ArrayList GetAssignedProjects() throws RexException {
       ArrayList assignedProjects;

       try {
           setStatusTransact();
           validateState(true);
           Transaction trans = new Transaction(Transaction.TRANS_GET_ASSIGNED_PROJECTS);
           m_transactionManager.submit(trans);
           clearStatus();
           assignedProjects = trans.GetDataRecs();

        } catch (Exception e) {
           throw new RexException(
              "A connection problem has occurred.", 1, e.getMessage());
        }

        return assignedProjects;
    }

   /**
    * Same parameterless lookup pattern, for open projects.
    */
   public ArrayList GetOpenProjects() throws RexException {
       ArrayList dataRecs;

       try {
           setStatusTransact();
           validateState(true);
           Transaction trans = new Transaction(Transaction.TRANS_GET_OPEN_PROJECTS);
           m_transactionManager.submit(trans);
           clearStatus();
           dataRecs = trans.GetDataRecs();
        } catch (Exception e) {
           throw new RexException(
              "A connection problem has occurred.", 1, e.getMessage());
        }

        return dataRecs;
    }

   /**
    * Sends the criteria as the only request record and returns all matching records.
    */
   public List DoTaskSearch(DrTaskSearchCriteria sc) throws RexException {

       try {
           setStatusTransact();
           validateState(true);
           Transaction trans = new Transaction(Transaction.TRANS_DO_TASK_SEARCH);
           trans.addDataRec(sc);
           m_transactionManager.submit(trans);
           clearStatus();
           return trans.GetDataRecs();
        } catch (Exception e) {
           throw new RexException(
              "A connection problem has occurred.", 1, e.getMessage());
        }
   }

   /**
    * The typed list needs no instanceof check; each record is added in list order. Every reply
    * record is returned.
    */
   public List AddTaskRsrc(List<DrTaskRsrc> limitList) throws RexException {
       try {
           setStatusTransact();
           validateState(true);
           Transaction trans = new Transaction(Transaction.TRANS_ADD_TASK_RSRC);
           for (DrTaskRsrc rec : limitList)
	           trans.addDataRec(rec);
           m_transactionManager.submit(trans);
           clearStatus();
           return trans.GetDataRecs();
        }
        catch (Exception e) {
            if (e instanceof RexException)
                throw ((RexException)e);
            else
                throw new RexException("A connection problem has occurred.", 1, e.getMessage());
        }
   }

   /**
    * The request has a fixed layout: a DrTimesheetId record first, then each task-resource record
    * in list order. An empty list sends only the timesheet id.
    */
   public List AddTaskRsrcAndAssign(int tsId, List<DrTaskRsrc> limitList) throws RexException {
       try {
           setStatusTransact();
           validateState(true);
           Transaction trans = new Transaction(Transaction.TRANS_ADD_TASK_RSRC_AND_ASSIGN);
           
           // NOTE: put timesheet id in DrTimesheetId as first data record in transaction
           DrTimesheetId tsIdRec= new DrTimesheetId();
           tsIdRec.setTSId(tsId);
           trans.addDataRec(tsIdRec);
           
           for (DrTaskRsrc rec : limitList)
	           trans.addDataRec(rec);
           m_transactionManager.submit(trans);
           clearStatus();
           return trans.GetDataRecs();
        }
        catch (Exception e) {
            if (e instanceof RexException)
                throw ((RexException)e);
            else
                throw new RexException("A connection problem has occurred.", 1, e.getMessage());
        }
   }

   /**
    * Returns the first reply record cast to DrReportHandle, not the argument that was sent. An
    * empty reply becomes a code-1 RexException.
    */
   public DrReportHandle RunReport(DrReportHandle report) throws RexException {
       try {
           setStatusTransact();
           validateState(true);
           Transaction trans = new Transaction(Transaction.TRANS_RUN_REPORT);
           trans.addDataRec(report);
           m_transactionManager.submit(trans);
           clearStatus();
           return (DrReportHandle)trans.GetDataRecs().get(0);
        } catch (Exception e) {
           throw new RexException(
              "A connection problem has occurred.", 1, e.getMessage());
        }
    }

   /**
    * Takes the first reply record and returns its dtServerDate field.
    */
   public Date GetServerDate() throws RexException {
       Date serverDate;

       try {
           setStatusTransact();
           validateState(true);
           Transaction trans = new Transaction(Transaction.TRANS_GET_SERVER_DATE);
           m_transactionManager.submit(trans);
           clearStatus();
           serverDate = ((DrServerDate)trans.GetDataRecs().get(0)).dtServerDate;
        } catch (Exception e) {
           throw new RexException(
              "A connection problem has occurred.", 1, e.getMessage());
        }

        return serverDate;
    }

   /**
    * Every item must be a DrRtcClient. The first reply record is returned as the status.
    */
   public DrStatus DropClients(Vector dataRecs) throws RexException {
   
       try {
           setStatusTransact();
           validateState(true);
           Transaction trans = new Transaction(Transaction.TRANS_RTC_DROP_CLIENT);
           Enumeration e = dataRecs.elements();
           while (e.hasMoreElements()) {
               Object x = e.nextElement();
               if (!(x instanceof DrRtcClient))
                   throw new RexException("Input vector contains invalid client items.");
    	       trans.addDataRec((DrRtcClient)x);
           }
           m_transactionManager.submit(trans);
           clearStatus();
           return (DrStatus)trans.GetDataRecs().get(0);
        } 
        catch (Exception e) {
           if (e instanceof RexException)
                throw ((RexException)e);
           else
               throw new RexException("A connection problem has occurred.", 1, e.getMessage());
        }

    }
    
   /**
    * Builds the request from the table name and returns every reply record. There is no status-bar
    * update.
    */
   public ArrayList GetUserCol(String ssTableName) throws RexException {
         ArrayList   userCols;

         try {
            validateState(true);
            DrUserCol userCol = new DrUserCol();
            userCol.sTableName = ssTableName;
            Transaction trans = new Transaction(Transaction.TRANS_GET_USERCOL);
            trans.addDataRec(userCol);
            m_transactionManager.submit(trans);
            userCols = trans.GetDataRecs();
         } 
         catch (Exception e) {
            throw new RexException(
                    "A connection problem has occurred.", 1, e.getMessage());
         }

         return userCols;
    }

   /**
    * A parameterless lookup without a status-bar update.
    */
   public ArrayList GetCurrType() throws RexException {
         ArrayList   currTypes;

         try {
            validateState(true);
            Transaction trans = new Transaction(Transaction.TRANS_GET_CURR_TYPE);
            m_transactionManager.submit(trans);
            currTypes = trans.GetDataRecs();
         } 
         catch (Exception e) {
            throw new RexException(
                    "A connection problem has occurred.", 1, e.getMessage());
         }

         return currTypes;
    }

   /**
    * Builds the request from the user name and privilege number, then returns bAllowFlag from the
    * first reply record.
    */
   public boolean GetUserPrivilege(String ssUserName, int iPrivNum) throws RexException {
         boolean     bAllowFlag;

         try {
            setStatusTransact();
            validateState(true);
            DrProfPriv profPriv = new DrProfPriv();
            profPriv.sUserName = ssUserName;
            profPriv.iPrivNum = iPrivNum;
            Transaction trans = new Transaction(Transaction.TRANS_GET_USERPRIV);
            trans.addDataRec(profPriv);
            m_transactionManager.submit(trans);
            clearStatus();
            bAllowFlag = ((DrProfPriv)trans.GetDataRecs().get(0)).bAllowFlag;
         } 
         catch (Exception e) {
            throw new RexException(
                    "A connection problem has occurred.", 1, e.getMessage());
         }

         return bAllowFlag;
    }

   /**
    * Sends the manager name in a DrTSApproveMgr record and returns every reply record.
    */
   public ArrayList GetRsrcSubordinates(String ssTSMgrName) throws RexException {
        ArrayList   userSubrs;

         try {
            setStatusTransact();
            validateState(true);
            DrTSApproveMgr logonName = new DrTSApproveMgr();
            logonName.sTSMgrName = ssTSMgrName;
            Transaction trans = new Transaction(Transaction.TRANS_GET_SUB_RSRCS);
            trans.addDataRec(logonName);
            m_transactionManager.submit(trans);
            clearStatus();
            userSubrs = trans.GetDataRecs();
        } 
        catch (Exception e) {
            throw new RexException(
                    "A connection problem has occurred.", 1, e.getMessage());
        }

        return userSubrs;
   }

   /**
    * Delegates to the manager. initialize must have run, because there is no null check, but logon
    * is not needed.
    */
   public String encryptPassword(String sPassWord) {
      return m_transactionManager.EncryptString(sPassWord);
   }   

   /**
    * bIsStart selects the actual start or actual finish transaction. Both inputs are copied into
    * concrete records before being added, and the task summary is sent only when non-null. There
    * is no validateState check here.
    */
   public IDrStatus UpdateTaskRsrcActDate(boolean bIsStart, IDrTaskSummary taskSummary, 
         IDrTaskRsrcActDate taskRsrcActDate) throws RexException {
      // create copies of data items implementing target interfaces
      DrTaskRsrcActDate taskRsrcActDateRec = new DrTaskRsrcActDate(taskRsrcActDate);      
      
      try {
         Transaction trans = new Transaction(bIsStart ? Transaction.TRANS_SET_TASKRSRC_ACT_SD : Transaction.TRANS_SET_TASKRSRC_ACT_FD);
         trans.addDataRec(taskRsrcActDateRec);
         if (taskSummary != null) {
            // create new instance of data record
            DrTaskSummary taskSummaryRec = new DrTaskSummary(taskSummary);
            trans.addDataRec(taskSummaryRec);
         }
         
         m_transactionManager.submit(trans);
         clearStatus();
         List dataRecList = trans.GetDataRecs();
         // The reply must be exactly one DrStatus. For example, two records or a single non-status
         // record raise the "Unexpected return" RexException. The catch below then rewraps it as a
         // code-1 connection problem with that text as the detail.
         if (!((dataRecList.size() == 1) && (dataRecList.get(0) instanceof DrStatus)))
            throw new RexException("Unexpected return from server when updating data activity resource assignment's actual " +
                  (bIsStart ? "start" : "finish") + " date"); 

         return (IDrStatus)trans.Pop();
      }
      catch (Exception e) {
         throw new RexException("A connection problem has occurred.", 1, e.getMessage());
      }
   }

   /**
    * Copies the four status fields from in to out, so a caller's status object reflects the reply.
    * Neither argument may be null.
    */
   private void initDrStatus(DrStatus out, DrStatus in) {
       out.bSuccess = in.bSuccess;
         out.iStatusCode = in.iStatusCode;
         out.sDetail = in.sDetail;
         out.sStatus = in.sStatus;
}

}
