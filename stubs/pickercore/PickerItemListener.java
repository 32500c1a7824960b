// Stand-in for the ypx image picker library (its item listener, named pickercore.PickerItemListener
// in the app), handed to the presenter's click hook.
package pickercore;

public interface PickerItemListener {
}
