/*
 * Mutable holder wrapping a single public int value.
 */
package app.user;

public class IntValue {
    public IntValue(int value) {
        this.value = value;
    }

    public int value;
}
