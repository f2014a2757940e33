/*
 * A mail server's reply to one command: whether it succeeded, whether it asks for more (a
 * continuation), and its text.
 */
package app.mail.auth;

public class MailReply {
    public boolean succeeded;
    public boolean needsContinuation;
    public String message;
}
