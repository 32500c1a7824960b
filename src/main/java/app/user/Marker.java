/*
 * Empty class with no fields and only a no-argument constructor.
 */
package app.user;

public class Marker {
    public Marker() {
    }
}
