/*
 * Holds image path strings in one static list shared by all callers.
 */
package app.picker;

import java.util.ArrayList;

public class SelectedImages {
    public static ArrayList<String> paths = new ArrayList<>();
}
