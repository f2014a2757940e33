/*
 * Holds the values of one onboarding result as a plain mutable record: key and request strings, a
 * token and secret, an expiry date, an error text, an HTTP status and a raw json string. Every
 * field starts null and is public. Each field can be read or written directly or through its
 * getter and setter, which do no checks. equals, hashCode and toString all walk the same eight
 * fields in the same order, so a new field must go into all three to keep equal objects hashing
 * alike.
 */
package melveno.mis.melveno.model;

import java.util.Date;

public class OnboardingResult {

    public String privateKey = null;

    public String csr = null;

    public String binarySecurityToken = null;

    public String secret = null;

    /**
     * Compared by Date.equals, so two dates match only when their millisecond instants are
     * identical.
     */
    public Date expiryDate = null;

    public String errorMessage = null;

    /**
     * Boxed so that an absent status stays null rather than 0. equals compares it by value, so two
     * separately boxed 500s still match.
     */
    public Integer httpStatus = null;

    public String json = null;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Testing getClass rather than instanceof means a subclass instance never equals a plain
        // OnboardingResult, even with identical fields.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        OnboardingResult onboardingResult = (OnboardingResult) o;
        // Each term treats two nulls as equal and a null against a non-null as unequal. The &&
        // chain stops at the first field that differs.
        return (privateKey == null ? onboardingResult.privateKey == null : privateKey.equals(onboardingResult.privateKey)) &&
            (csr == null ? onboardingResult.csr == null : csr.equals(onboardingResult.csr)) &&
            (binarySecurityToken == null ? onboardingResult.binarySecurityToken == null : binarySecurityToken.equals(
                    onboardingResult.binarySecurityToken)) &&
            (secret == null ? onboardingResult.secret == null : secret.equals(onboardingResult.secret)) &&
            (expiryDate == null ? onboardingResult.expiryDate == null : expiryDate.equals(onboardingResult.expiryDate)) &&
            (errorMessage == null ? onboardingResult.errorMessage == null : errorMessage.equals(onboardingResult.errorMessage)) &&
            (httpStatus == null ? onboardingResult.httpStatus == null : httpStatus.equals(onboardingResult.httpStatus)) &&
            (json == null ? onboardingResult.json == null : json.equals(onboardingResult.json));
    }

    public String getBinarySecurityToken() {
        return binarySecurityToken;
    }

    public String getCsr() {
        return csr;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public Date getExpiryDate() {
        return expiryDate;
    }

    public Integer getHttpStatus() {
        return httpStatus;
    }

    public String getJson() {
        return json;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    public String getSecret() {
        return secret;
    }

    @Override
    public int hashCode() {
        // Starts from 17 and folds in each field as result = 31 * result + fieldHash, with a null
        // field adding 0. With all eight fields null this is 17 times 31 to the eighth, which
        // wraps under int arithmetic to a negative value. Because the fields are mutable, changing
        // one after the object is stored in a hash-based set or map changes this value, and the
        // entry can no longer be found.
        int result = 17;
        result = 31 * result + (privateKey == null ? 0 : privateKey.hashCode());
        result = 31 * result + (csr == null ? 0 : csr.hashCode());
        result = 31 * result + (binarySecurityToken == null ? 0 : binarySecurityToken.hashCode());
        result = 31 * result + (secret == null ? 0 : secret.hashCode());
        result = 31 * result + (expiryDate == null ? 0 : expiryDate.hashCode());
        result = 31 * result + (errorMessage == null ? 0 : errorMessage.hashCode());
        result = 31 * result + (httpStatus == null ? 0 : httpStatus.hashCode());
        result = 31 * result + (json == null ? 0 : json.hashCode());
        return result;
    }

    public void setBinarySecurityToken(String binarySecurityToken) {
        this.binarySecurityToken = binarySecurityToken;
    }

    public void setCsr(String csr) {
        this.csr = csr;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setExpiryDate(Date expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setHttpStatus(Integer httpStatus) {
        this.httpStatus = httpStatus;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    @Override
    public String toString() {
        // Produces one "name: value" line per field. StringBuilder.append writes null fields as
        // the text null, and the date prints in Date.toString form.
        return new StringBuilder().append("class OnboardingResult {\n")
           .append("  privateKey: ").append(privateKey).append('\n')
           .append("  csr: ").append(csr).append('\n')
           .append("  binarySecurityToken: ").append(binarySecurityToken).append('\n')
           .append("  secret: ").append(secret).append('\n')
           .append("  expiryDate: ").append(expiryDate).append('\n')
           .append("  errorMessage: ").append(errorMessage).append('\n')
           .append("  httpStatus: ").append(httpStatus).append('\n')
           .append("  json: ").append(json).append('\n')
           .append("}\n")
           .toString();
    }

}
