/*
 * Handles NTLM for the AUTH exchange using the Ntlm class. buildInitialResponse reads the domain
 * from the protocol properties and resolves a workstation name, which it caches in
 * protocol.localHostName under the protocol's lock. It then creates the Ntlm object and returns
 * the type 1 message sent with "AUTH NTLM". sendResponse takes the server's challenge from the
 * reply and sends back the type 3 message. It needs the ntlm object built earlier, and
 * authenticate's order ensures that.
 */
package app.mail.auth;

import com.sun.mail.auth.Ntlm;
import com.sun.mail.util.PropUtil;

import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

public final class NtlmAuthHandler extends AuthHandler {
    public final MailProtocol protocol;
    public Ntlm ntlm;

    public NtlmAuthHandler(MailProtocol pr) {
        super(pr, "NTLM", true);
        this.protocol = pr;
    }

    @Override
    public void sendResponse() {
        // Drops the first four characters of the reply and trims, so "334 abc" gives "abc".
        String type2packet = this.response.message.substring(4).trim();
        String type3msg = this.ntlm.generateType3Msg(type2packet);
        this.response = this.protocol.simpleCommand(type3msg);
    }

    @Override
    public String buildInitialResponse(String authzid, String u, String p) {
        String domain = this.protocol.props.getProperty(this.protocol.propPrefix + ".auth.ntlm.domain");
        String workstation;
        // Locking the shared protocol makes concurrent handlers resolve and store the host name
        // once.
        synchronized (this.protocol) {
            try {
                // A name already cached and non-empty is reused, so the lookup happens at most
                // once while it succeeds.
                if (this.protocol.localHostName == null || this.protocol.localHostName.length() == 0) {
                    InetAddress addr = InetAddress.getLocalHost();
                    this.protocol.localHostName = addr.getCanonicalHostName();
                    if (this.protocol.localHostName == null) {
                        // If there is no canonical name, the literal address is used, wrapped in
                        // square brackets.
                        this.protocol.localHostName = "[" + addr.getHostAddress() + "]";
                    }
                }
            } catch (UnknownHostException ignored) {
                // fall back to the socket's local address below
            }

            // Second fallback, used only when the socket is bound; if both fail, workstation may
            // stay null or empty.
            if (this.protocol.localHostName == null || this.protocol.localHostName.length() <= 0) {
                Socket us = this.protocol.socket;
                if (us != null && us.isBound()) {
                    InetAddress ia = this.protocol.socket.getLocalAddress();
                    this.protocol.localHostName = ia.getCanonicalHostName();
                    if (this.protocol.localHostName == null) {
                        this.protocol.localHostName = "[" + ia.getHostAddress() + "]";
                    }
                }
            }

            workstation = this.protocol.localHostName;
        }

        this.ntlm = new Ntlm(domain, workstation, u, p, this.protocol.logger);
        // Flags default to 0 and v2 to true; with prefix "mail.smtp" the keys are
        // "mail.smtp.auth.ntlm.flags" and "mail.smtp.auth.ntlm.v2".
        int flags = PropUtil.getIntProperty(this.protocol.props, this.protocol.propPrefix + ".auth.ntlm.flags", 0);
        boolean v2 = PropUtil.getBooleanProperty(this.protocol.props, this.protocol.propPrefix + ".auth.ntlm.v2", true);
        return this.ntlm.generateType1Msg(flags, v2);
    }
}
