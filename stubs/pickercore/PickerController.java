// Stand-in for the ypx image picker library (its picker controller, named pickercore.PickerController
// in the app): what the presenter's camera hook may do.
package pickercore;

public interface PickerController {
    void openCamera();
}
