/*
 * Stand-in timesheet server (see TimesheetServer): the server side of the client's password
 * cipher, built on the client's own helpers in TransactionManager.
 */
package tsserver;

import com.pelsavia.jpeg2k.jiffi.transaction.TransactionManager;

/**
 * Decrypts the passwords the client encrypts with the session's greeting seed
 * (TransactionManager.EncryptString). Extends TransactionManager only to reach its protected
 * static helpers; no instance is made.
 */
final class PasswordCipher extends TransactionManager
{
    private PasswordCipher()
    {
    }

    /**
     * Returns null for a text the client's cipher cannot have made.
     */
    static String decrypt(String text, int seed)
    {
        if (text == null || text.length() == 0)
            return "";
        if (text.length() % 2 != 0)
            return null;
        byte[] bytes = deAsciifyBytes(stringToBytesArray(text));
        if (bytes.length % 2 != 0)
            return null;
        unScrambleByteArray(bytes, (byte) seed);
        // An empty password ends at index 0, which byteArrayToString takes for "no end".
        if (bytes[0] == 0 && bytes[1] == 0)
            return "";
        return byteArrayToString(bytes);
    }
}
