// Stand-in for the Tray preferences library's type error (net.grandcentrix.tray.core.WrongTypeException):
// thrown when a stored value can't be read as the asked type.
package net.grandcentrix.tray.core;

public class WrongTypeException extends RuntimeException {
    public WrongTypeException(String message) {
        super(message);
    }
}
