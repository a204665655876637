package com.pelsavia.jpeg2k;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import com.pelsavia.jpeg2k.jiffi.datarec.DrGreeting;
import com.pelsavia.jpeg2k.jiffi.datarec.DrStatus;
import com.pelsavia.jpeg2k.jiffi.transaction.Transaction;
import com.pelsavia.jpeg2k.jiffi.transaction.TransactionManager;

/**
 * The socket transport that every job's calls go through, against a server of the test's own
 * that answers out of turn or drops the connection while a call waits.
 */
public class TransactionManagerTest
{
    @Test(timeout = 60000)
    public void eachWaitingCallGetsItsOwnReplyOrTheLostConnectionsFailure() throws Exception
    {
        try (ServerSocket server = new ServerSocket(0, 2, InetAddress.getLoopbackAddress()))
        {
            // two calls wait at once; the second one's reply comes first
            TransactionManager tm = new TransactionManager();
            tm.Connect("localhost", server.getLocalPort());
            tm.start();
            try (Socket peer = server.accept())
            {
                DataInputStream in = new DataInputStream(peer.getInputStream());
                OutputStream out = peer.getOutputStream();
                greet(tm, in, out);
                FutureTask<String> first = call(tm, "first");
                byte[] firstReply = reply(in);
                FutureTask<String> second = call(tm, "second");
                out.write(reply(in));
                assertThat(second.get(10, TimeUnit.SECONDS)).isEqualTo("second");
                out.write(firstReply);
                assertThat(first.get(10, TimeUnit.SECONDS)).isEqualTo("first");
            }

            // the connection drops while a call waits for its reply
            TransactionManager lostTm = new TransactionManager();
            lostTm.Connect("localhost", server.getLocalPort());
            lostTm.start();
            try (Socket peer = server.accept())
            {
                DataInputStream in = new DataInputStream(peer.getInputStream());
                greet(lostTm, in, peer.getOutputStream());
                FutureTask<String> lost = call(lostTm, "lost");
                reply(in);
                peer.close();
                assertThatThrownBy(() -> lost.get(10, TimeUnit.SECONDS)).hasMessageContaining("Connection has failed to respond");
            }
        }
    }

    /** The greeting that opens every connection, answered. */
    private static void greet(TransactionManager tm, DataInputStream in, OutputStream out) throws Exception
    {
        Transaction greeting = new Transaction(Transaction.TRANS_GREETING);
        greeting.addDataRec(new DrGreeting());
        FutureTask<Void> call = new FutureTask<>(() -> { tm.submit(greeting); return null; });
        new Thread(call).start();
        out.write(reply(in));
        call.get(10, TimeUnit.SECONDS);
    }

    /** Submits a call on a thread of its own; its result is the text of the status it got back. */
    private static FutureTask<String> call(TransactionManager tm, String text)
    {
        FutureTask<String> call = new FutureTask<>(() ->
        {
            Transaction trans = new Transaction(Transaction.TRANS_GET_TIMESHEET_NOTES);
            DrStatus status = new DrStatus();
            status.sStatus = text;
            trans.addDataRec(status);
            tm.submit(trans);
            DrStatus got = (DrStatus) trans.Pop();
            return (got == null) ? null : got.sStatus;
        });
        new Thread(call).start();
        return call;
    }

    /** Reads one request and returns it as its own reply: the same id and records, marked complete. */
    private static byte[] reply(DataInputStream in) throws IOException
    {
        byte[] head = new byte[12];
        in.readFully(head);
        byte[] packet = Arrays.copyOf(head, ByteBuffer.wrap(head).getInt(4));
        in.readFully(packet, head.length, packet.length - head.length);
        // the complete flag follows the transaction type
        packet[head.length + 4] = 1;
        return packet;
    }
}
