/*
 * Holds the values of one RenewCSID result: a request identifier, a disposition message, a
 * security token, a secret, the HTTP status and a raw json string. It is a plain mutable record
 * whose fields start null. The getters and setters only read and write those fields, so a caller
 * can tell which parts were filled in by checking for null.
 */
package melveno.mis.melveno.model;

public class RenewCSIDResult {

    /**
     * A boxed Long, so an absent request identifier stays null rather than defaulting to 0.
     */
    public Long requestID = null;

    public String dispositionMessage = null;

    public String binarySecurityToken = null;

    public String secret = null;

    public Integer httpStatus = null;

    public String json = null;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Using getClass instead of instanceof keeps equals symmetric: a subclass object and a
        // base object never compare equal.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        RenewCSIDResult renewCSIDResult = (RenewCSIDResult) o;
        // requestID and httpStatus are boxed numbers compared with equals, so they match by
        // numeric value rather than by object identity.
        return (requestID == null ? renewCSIDResult.requestID == null : requestID.equals(renewCSIDResult.requestID)) &&
            (dispositionMessage == null ? renewCSIDResult.dispositionMessage == null : dispositionMessage.equals(
                    renewCSIDResult.dispositionMessage)) &&
            (binarySecurityToken == null ? renewCSIDResult.binarySecurityToken == null : binarySecurityToken.equals(
                    renewCSIDResult.binarySecurityToken)) &&
            (secret == null ? renewCSIDResult.secret == null : secret.equals(renewCSIDResult.secret)) &&
            (httpStatus == null ? renewCSIDResult.httpStatus == null : httpStatus.equals(renewCSIDResult.httpStatus)) &&
            (json == null ? renewCSIDResult.json == null : json.equals(renewCSIDResult.json));
    }

    public String getBinarySecurityToken() {
        return binarySecurityToken;
    }

    public String getDispositionMessage() {
        return dispositionMessage;
    }

    public Integer getHttpStatus() {
        return httpStatus;
    }

    public String getJson() {
        return json;
    }

    public Long getRequestID() {
        return requestID;
    }

    public String getSecret() {
        return secret;
    }

    @Override
    public int hashCode() {
        // With all six fields null the value is 17 * 31^6. That exceeds the int range and wraps,
        // as Java int multiplication does, without any error.
        int result = 17;
        result = 31 * result + (requestID == null ? 0 : requestID.hashCode());
        result = 31 * result + (dispositionMessage == null ? 0 : dispositionMessage.hashCode());
        result = 31 * result + (binarySecurityToken == null ? 0 : binarySecurityToken.hashCode());
        result = 31 * result + (secret == null ? 0 : secret.hashCode());
        result = 31 * result + (httpStatus == null ? 0 : httpStatus.hashCode());
        result = 31 * result + (json == null ? 0 : json.hashCode());
        return result;
    }

    public void setBinarySecurityToken(String binarySecurityToken) {
        this.binarySecurityToken = binarySecurityToken;
    }

    public void setDispositionMessage(String dispositionMessage) {
        this.dispositionMessage = dispositionMessage;
    }

    public void setHttpStatus(Integer httpStatus) {
        this.httpStatus = httpStatus;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public void setRequestID(Long requestID) {
        this.requestID = requestID;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    @Override
    public String toString() {
        // Writes every field on its own line, with nulls shown as the text null.
        return new StringBuilder().append("class RenewCSIDResult {\n")
           .append("  requestID: ").append(requestID).append('\n')
           .append("  dispositionMessage: ").append(dispositionMessage).append('\n')
           .append("  binarySecurityToken: ").append(binarySecurityToken).append('\n')
           .append("  secret: ").append(secret).append('\n')
           .append("  httpStatus: ").append(httpStatus).append('\n')
           .append("  json: ").append(json).append('\n')
           .append("}\n")
           .toString();
    }

}
