/*
 * Mutable holder wrapping a single public String value.
 */
package app.user;

public class StringValue {
    public StringValue(String value) {
        this.value = value;
    }

    public String value;
}
