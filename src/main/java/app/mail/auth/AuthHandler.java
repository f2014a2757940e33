/*
 * Runs one SASL-style AUTH exchange over the protocol object. authenticate asks the subclass for
 * an optional initial response and sends "AUTH <mechanism>" with it on one line. If the reply
 * needs continuation, it calls the subclass's sendResponse, which updates response. Every outcome
 * is decided in the finally block: tracing is resumed, and an unsuccessful response closes the
 * connection and throws.
 */
package app.mail.auth;

import java.io.EOFException;
import java.io.IOException;
import java.util.Locale;
import java.util.logging.Level;

public abstract class AuthHandler {
   public final MailProtocol protocol;
   public final String mechanism;
   public MailReply response;
   public final boolean hasInitialResponse;

   public AuthHandler(MailProtocol pr, String mech, boolean ir) {
      this.protocol = pr;
      // Locale.ENGLISH keeps case mapping independent of the device locale, so "ntlm" always
      // becomes "NTLM".
      this.mechanism = mech.toUpperCase(Locale.ENGLISH);
      this.hasInitialResponse = ir;
   }

   /**
    * A null result means no initial response, so sendOneLine sends the bare command.
    */
   public String buildInitialResponse(String cid, String user, String pw) {
      return null;
   }

   public void sendOneLine(String line, String resp) {
      MailProtocol pr = this.protocol;
      if (pr.logger.isLoggable(Level.FINE)) {
         pr.logger.fine(line + " using one line authentication format");
      }

      if (resp != null) {
         // An empty initial response is sent as "=" so the server can tell it apart from no
         // response; for "AUTH X" with "" the line is "AUTH X =".
         this.response = this.protocol.simpleCommand(new StringBuilder(line).append(" ").append(resp.length() == 0 ? "=" : resp).toString());
      } else {
         this.response = this.protocol.simpleCommand(line);
      }

   }

   public abstract void sendResponse() throws IOException;

   public void authenticate(String host, String authzid, String user, String passwd) throws IOException {
      String mech = this.mechanism;
      MailProtocol pr = this.protocol;
      // a non-I/O failure is kept so it can become the cause of the reported error
      Throwable failure = null;

      try {
         String ir = this.buildInitialResponse(authzid, user, passwd);
         // When noAuthDebug is set and tracing is on, input and output tracing are switched off
         // before the exchange; resumeTracing in the finally block turns it back on.
         if (pr.noAuthDebug && pr.isTracing()) {
            pr.logger.fine("AUTH " + mech + " command trace suppressed");
            if (pr.traceLogger.isLoggable(Level.FINEST)) {
               pr.traceInput.setTrace(false);
               pr.traceOutput.setTrace(false);
            }
         }

         this.sendOneLine("AUTH " + mech, ir);

         if (this.response.needsContinuation) {
            this.sendResponse();
         }
      } catch (IOException ioException) {
         pr.logger.log(Level.FINE, "AUTH " + mech + " failed", ioException);
      } catch (Throwable throwable) {
         pr.logger.log(Level.FINE, "AUTH " + mech + " failed", throwable);
         failure = throwable;
      } finally {
         if (pr.noAuthDebug && pr.isTracing()) {
            pr.logger.fine(new StringBuilder("AUTH ").append(mech).append(" ").append(this.response.succeeded ? "succeeded" : "failed").toString());
         }

         // Runs on every path so tracing switched off above is always restored.
         pr.resumeTracing();
         if (!this.response.succeeded) {
            pr.closeConnection();
            // An Error is rethrown as is, and an Exception becomes the cause of the EOFException.
            // Without a server message, the text falls back to "authentication failed".
            if (failure instanceof Error) {
               throw (Error) failure;
            }
            String msg = this.response.message;
            EOFException eofException = new EOFException(msg != null ? msg : "authentication failed");
            if (failure instanceof Exception) {
               eofException.initCause(failure);
            }
            throw eofException;
         }
      }
   }
}
