/*
 * A mail-server connection as the AUTH handlers (AuthHandler, NtlmAuthHandler) see it: its
 * settings, loggers, trace streams and socket, and the one-line command exchange. The connection
 * class that talks to a server supplies the exchange.
 */
package app.mail.auth;

import com.sun.mail.util.MailLogger;
import com.sun.mail.util.TraceInputStream;
import com.sun.mail.util.TraceOutputStream;

import java.net.Socket;
import java.util.Properties;

public abstract class MailProtocol {
    public String localHostName;
    public MailLogger logger;
    public MailLogger traceLogger;
    public Properties props;
    public String propPrefix;
    public Socket socket;
    public boolean noAuthDebug;
    public TraceInputStream traceInput;
    public TraceOutputStream traceOutput;

    /** Sends one command line and returns the server's reply. */
    public abstract MailReply simpleCommand(String command);

    public abstract boolean isTracing();

    public abstract void resumeTracing();

    public abstract void closeConnection();
}
