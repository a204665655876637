/*
 * Stand-in for the timesheet server the client talks to (which cannot be had here). It speaks
 * the client's own protocol, with the client's jiffi records, over a socket and over HTTP, and
 * answers from a small seed data set kept in memory.
 */
package tsserver;

import com.pelsavia.jpeg2k.jiffi.datarec.DataRec;
import com.pelsavia.jpeg2k.jiffi.datarec.DataRecException;
import com.pelsavia.jpeg2k.jiffi.transaction.Transaction;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * Stand-in timesheet server.
 *
 * <pre>
 * java -cp &lt;classes&gt; tsserver.TimesheetServer port [data file]
 * </pre>
 *
 * port: one TCP port serves both transports. A connection whose first bytes are the packet
 * stamp 0xBAADBEEF is a socket session (client options /Server:localhost /Port:port); anything
 * else is read as HTTP, where every POST to any path carries one transaction (client options
 * /protocol:http /url:http://localhost:port/timesheet) and the session is kept by the cookie set
 * on the greeting reply.
 *
 * data file: the seed data to start from (format in DataStore). Default: the classpath resource
 * tsserver/seed.txt, else the file stubs/tsserver/seed.txt below the working directory. The data
 * is changed in memory only; a restart starts again from the seed.
 */
public class TimesheetServer
{
    private static final int HEADER_STAMP = 0xBAADBEEF;
    private static final String COOKIE_NAME = "TSSESSION";

    private final DataStore m_data;
    private final Map<String, TimesheetService> m_httpSessions = new HashMap<String, TimesheetService>();
    private int m_sessionCount = 0;

    public TimesheetServer(DataStore data)
    {
        m_data = data;
    }

    public static void main(String[] args) throws Exception
    {
        if (args.length < 1 || args.length > 2)
        {
            System.err.println("usage: java tsserver.TimesheetServer port [data file]");
            System.exit(2);
        }
        int port = Integer.parseInt(args[0]);
        DataStore data = new DataStore();
        InputStream in;
        String source;
        if (args.length > 1)
        {
            source = args[1];
            in = new FileInputStream(source);
        }
        else if ((in = TimesheetServer.class.getResourceAsStream("seed.txt")) != null)
            source = "classpath tsserver/seed.txt";
        else
        {
            source = "stubs" + File.separator + "tsserver" + File.separator + "seed.txt";
            in = new FileInputStream(source);
        }
        try
        {
            data.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        finally
        {
            in.close();
        }
        new TimesheetServer(data).serve(new ServerSocket(port), source);
    }

    void serve(ServerSocket listener, String source) throws IOException
    {
        System.out.println("Stand-in timesheet server on port " + listener.getLocalPort() + " (socket and HTTP), data: " + source);
        while (true)
        {
            final Socket socket = listener.accept();
            Thread t = new Thread("tsserver " + socket.getRemoteSocketAddress())
            {
                public void run()
                {
                    serveConnection(socket);
                }
            };
            t.setDaemon(true);
            t.start();
        }
    }

    private void serveConnection(Socket socket)
    {
        try
        {
            BufferedInputStream in = new BufferedInputStream(socket.getInputStream());
            DataOutputStream out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
            in.mark(4);
            byte[] first = in.readNBytes(4);
            in.reset();
            if (first.length == 4 && ((first[0] & 0xff) << 24 | (first[1] & 0xff) << 16 | (first[2] & 0xff) << 8 | (first[3] & 0xff)) == HEADER_STAMP)
                serveSocketSession(new DataInputStream(in), out);
            else
                serveHttp(in, out, socket.getInetAddress().getHostAddress());
        }
        catch (EOFException e)
        {
            // the client closed the connection
        }
        catch (IOException e)
        {
            System.out.println("connection " + socket.getRemoteSocketAddress() + ": " + e);
        }
        finally
        {
            try
            {
                socket.close();
            }
            catch (IOException e)
            {
            }
        }
    }

    /**
     * One session per connection; requests are answered one at a time, in order.
     */
    private void serveSocketSession(DataInputStream in, DataOutputStream out) throws IOException
    {
        TimesheetService session = new TimesheetService(m_data, "socket#" + nextSessionNumber());
        while (true)
        {
            Transaction request = readTransaction(in);
            Transaction reply = session.handle(request);
            if (reply != null)
            {
                writeTransaction(out, reply);
                out.flush();
            }
        }
    }

    /**
     * HTTP/1.1 with keep-alive: each POST body is one framed transaction, the response body its
     * framed reply.
     */
    private void serveHttp(InputStream in, DataOutputStream out, String remoteAddress) throws IOException
    {
        while (true)
        {
            String requestLine = readLine(in);
            if (requestLine == null)
                return;
            if (requestLine.length() == 0)
                continue;
            Map<String, String> headers = new HashMap<String, String>();
            String line;
            while ((line = readLine(in)) != null && line.length() > 0)
            {
                int colon = line.indexOf(':');
                if (colon > 0)
                    headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
            }
            String length = headers.get("content-length");
            byte[] body = in.readNBytes((length == null) ? 0 : Integer.parseInt(length));
            boolean close = "close".equalsIgnoreCase(headers.get("connection"));

            if (!requestLine.startsWith("POST "))
            {
                byte[] text = "The stand-in timesheet server takes POSTed transactions only.\n".getBytes(StandardCharsets.US_ASCII);
                writeHttpResponse(out, "405 Method Not Allowed", "text/plain", null, text);
            }
            else
            {
                Transaction request = readTransaction(new DataInputStream(new ByteArrayInputStream(body)));
                String cookie = cookieValue(headers.get("cookie"));
                String newCookie = null;
                TimesheetService session;
                synchronized (m_httpSessions)
                {
                    if ((request.GetTransactionType() & 0xFFFFFF) == 512)
                    {
                        // the greeting opens a session
                        newCookie = UUID.randomUUID().toString().replace("-", "");
                        session = new TimesheetService(m_data, "http#" + nextSessionNumber());
                        m_httpSessions.put(newCookie, session);
                        // a manager that keeps no cookie is known by its address
                        m_httpSessions.put("addr:" + remoteAddress, session);
                    }
                    else
                    {
                        session = m_httpSessions.get((cookie != null) ? cookie : "addr:" + remoteAddress);
                        if (session == null)
                            session = new TimesheetService(m_data, "http(no session)");
                    }
                }
                Transaction reply = session.handle(request);
                if ((request.GetTransactionType() & 0xFFFFFF) == Transaction.TRANS_LOGOFF)
                {
                    synchronized (m_httpSessions)
                    {
                        m_httpSessions.values().removeIf(Predicate.isEqual(session));
                    }
                }
                ByteArrayOutputStream replyBytes = new ByteArrayOutputStream();
                if (reply != null)
                    writeTransaction(new DataOutputStream(replyBytes), reply);
                writeHttpResponse(out, "200 OK", "application/octet-stream",
                        (newCookie == null) ? null : COOKIE_NAME + "=" + newCookie + "; Path=/", replyBytes.toByteArray());
            }
            out.flush();
            if (close)
                return;
        }
    }

    private synchronized int nextSessionNumber()
    {
        return ++m_sessionCount;
    }

    private static String cookieValue(String header)
    {
        if (header == null)
            return null;
        for (String part : header.split(";"))
        {
            String p = part.trim();
            if (p.startsWith(COOKIE_NAME + "="))
                return p.substring(COOKIE_NAME.length() + 1);
        }
        return null;
    }

    private static String readLine(InputStream in) throws IOException
    {
        StringBuilder line = new StringBuilder();
        int c;
        while ((c = in.read()) != -1 && c != '\n')
        {
            if (c != '\r')
                line.append((char) c);
        }
        return (c == -1 && line.length() == 0) ? null : line.toString();
    }

    private static void writeHttpResponse(DataOutputStream out, String status, String contentType, String setCookie, byte[] body)
            throws IOException
    {
        StringBuilder head = new StringBuilder();
        head.append("HTTP/1.1 ").append(status).append("\r\n");
        head.append("Content-Type: ").append(contentType).append("\r\n");
        head.append("Content-Length: ").append(body.length).append("\r\n");
        head.append("Cache-Control: no-cache\r\n");
        if (setCookie != null)
            head.append("Set-Cookie: ").append(setCookie).append("\r\n");
        head.append("\r\n");
        out.write(head.toString().getBytes(StandardCharsets.US_ASCII));
        out.write(body);
    }

    //--------------------------------------------------------------------------
    // packet framing (TransactionManager.Send/Receive and Transaction.Encode/Decode)
    //--------------------------------------------------------------------------

    /**
     * Reads one transaction: packets (stamp, size, id, body) until one is complete. The body is
     * int type, boolean complete, boolean high bandwidth, int record count, the records.
     */
    static Transaction readTransaction(DataInputStream in) throws IOException
    {
        Transaction result = null;
        while (result == null || !result.GetTransactionComplete())
        {
            int stamp = in.readInt();
            if (stamp != HEADER_STAMP)
                throw new IOException("invalid transaction header " + Integer.toHexString(stamp));
            in.readInt(); // packet size
            int id = in.readInt();
            Transaction packet = new Transaction(in.readInt());
            packet.SetTransactionID(id);
            packet.SetTransactionComplete(in.readBoolean());
            packet.SetHighBandwidth(in.readBoolean());
            int count = in.readInt();
            // DataRec.Create decodes through one shared stream object
            synchronized (DataRec.class)
            {
                try
                {
                    for (int i = 0; i < count; i++)
                        packet.addDataRec(DataRec.Create(in));
                }
                catch (DataRecException e)
                {
                    throw new IOException("bad record in transaction " + Integer.toHexString(packet.GetTransactionType()), e);
                }
            }
            if (result == null)
            {
                result = packet;
            }
            else
            {
                boolean highBandwidth = result.GetHighBandwidth();
                result.Merge(packet);
                result.SetHighBandwidth(highBandwidth);
            }
        }
        return result;
    }

    /**
     * Writes the transaction as one complete packet carrying its id.
     */
    static void writeTransaction(DataOutputStream out, Transaction trans) throws IOException
    {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(body);
        dos.writeInt(trans.GetTransactionType());
        dos.writeBoolean(true);
        dos.writeBoolean(trans.GetHighBandwidth());
        dos.writeInt(trans.GetDataRecs().size());
        try
        {
            for (Object rec : trans.GetDataRecs())
                ((DataRec) rec).Encode(dos);
        }
        catch (DataRecException e)
        {
            throw new IOException("cannot encode reply " + Integer.toHexString(trans.GetTransactionType()), e);
        }
        dos.flush();
        out.writeInt(HEADER_STAMP);
        out.writeInt(12 + body.size());
        out.writeInt(trans.GetTransactionID());
        body.writeTo(out);
    }
}
