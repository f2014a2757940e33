/*
 * One validation message of the e-invoice gateway (an info, warning or error entry): its type, code,
 * category, text and status, as a mutable record compared by all five fields.
 */
package melveno.mis.melveno.model;

import java.util.Objects;

public class Message {

    public String type = null;

    public String code = null;

    public String category = null;

    public String message = null;

    public String status = null;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Message other = (Message) o;
        return Objects.equals(type, other.type) && Objects.equals(code, other.code) && Objects.equals(category, other.category)
                && Objects.equals(message, other.message) && Objects.equals(status, other.status);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, code, category, message, status);
    }

    @Override
    public String toString() {
        return "class Message {\n  type: " + type + "\n  code: " + code + "\n  category: " + category
                + "\n  message: " + message + "\n  status: " + status + "\n}\n";
    }
}
