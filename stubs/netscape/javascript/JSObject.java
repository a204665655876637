/*
 * Stand-in for the browser's Java-to-JavaScript bridge (netscape.javascript.JSObject): the JDK 17
 * module jdk.jsobject no longer has getWindow(Applet), and no browser here hosts the applet. It
 * lets support/PrmJSObject compile unchanged; outside a browser there is no window, so getWindow
 * answers null and the applet-in-a-browser path is not taken.
 */
package netscape.javascript;

import java.applet.Applet;

public abstract class JSObject
{
    public abstract Object call(String methodName, Object[] args) throws JSException;

    public abstract Object eval(String s) throws JSException;

    public abstract Object getMember(String name) throws JSException;

    public abstract void setMember(String name, Object value) throws JSException;

    public abstract void removeMember(String name) throws JSException;

    public abstract Object getSlot(int index) throws JSException;

    public abstract void setSlot(int index, Object value) throws JSException;

    /** No browser hosts the applet here, so there is no window to hand back. */
    public static JSObject getWindow(Applet applet) throws JSException
    {
        return null;
    }
}
