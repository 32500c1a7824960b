/*
 * Mutable pair of an integer index and a text string.
 */
package app.user;

public class IndexedText {
    public IndexedText(int index, String text) {
        this.index = index;
        this.text = text;
    }

    public int index;
    public String text;
}
