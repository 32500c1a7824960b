/*
 * Mutable holder wrapping a single public int index.
 */
package app.user;

public class Position {
    public Position(int index) {
        this.index = index;
    }

    public int index;
}
