package app.login;

/**
 * The one key every login path (login screen, quick-login dialog, one-tap login) encrypts the
 * password with, so the server reads all of them alike.
 */
public class LoginKey {
    public static final String PASSWORD_KEY = "KEY_PLACEHOLDER_";
}
