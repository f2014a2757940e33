/*
 * Bundles the values of a signing request, a Document, a private key string and a binary security
 * token, as a mutable record. Its public fields and setters accept any value, including null, and
 * nothing here checks that they are set.
 */
package melveno.mis.melveno.model;

import org.w3c.dom.Document;

public class SigningRequest {

    public Document document = null;

    public String privateKey = null;

    public String binarySecurityToken = null;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SigningRequest signingRequest = (SigningRequest) o;
        // The document is compared through Document's own equals, so equality here goes only as
        // deep as that type defines it.
        return (document == null ? signingRequest.document == null : document.equals(signingRequest.document)) &&
            (privateKey == null ? signingRequest.privateKey == null : privateKey.equals(signingRequest.privateKey)) &&
            (binarySecurityToken == null ? signingRequest.binarySecurityToken == null : binarySecurityToken.equals(
                    signingRequest.binarySecurityToken));
    }

    public String getBinarySecurityToken() {
        return binarySecurityToken;
    }

    public Document getDocument() {
        return document;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    @Override
    public int hashCode() {
        // With all three fields null this returns 506447, the same as an all-null SignResult,
        // since both fold three null fields from seed 17.
        int result = 17;
        result = 31 * result + (document == null ? 0 : document.hashCode());
        result = 31 * result + (privateKey == null ? 0 : privateKey.hashCode());
        result = 31 * result + (binarySecurityToken == null ? 0 : binarySecurityToken.hashCode());
        return result;
    }

    public void setBinarySecurityToken(String binarySecurityToken) {
        this.binarySecurityToken = binarySecurityToken;
    }

    /**
     * The document to be signed
     **/
    public void setDocument(Document document) {
        this.document = document;
    }

    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }

    @Override
    public String toString() {
        // The document line embeds the output of Document's own toString.
        return new StringBuilder().append("class SigningRequest {\n")
           .append("  document: ").append(document).append('\n')
           .append("  privateKey: ").append(privateKey).append('\n')
           .append("  binarySecurityToken: ").append(binarySecurityToken).append('\n')
           .append("}\n")
           .toString();
    }

}
