/*
 * Gives JavaMail a fixed sender account and the password from MPOSStatic.getPassword whenever the
 * mail session must log in.
 */
package melveno.reports;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

public final class MailAuthenticator extends Authenticator {
    public MailAuthenticator() {
    }

    @Override
    public final PasswordAuthentication getPasswordAuthentication() {
        return new PasswordAuthentication("noreply@mailer.example", MPOSStatic.getPassword(""));
    }
}
