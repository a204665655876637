/*
 * Stand-in for the browser bridge's exception (netscape.javascript.JSException); see JSObject.
 */
package netscape.javascript;

public class JSException extends RuntimeException
{
    private static final long serialVersionUID = 1L;

    public JSException(String message)
    {
        super(message);
    }
}
