// Stand-in for the ypx image picker library (com.ypx.imagepicker.bean.selectconfig.BaseSelectConfig):
// the picker's selection settings, handed to the presenter's hooks.
package com.ypx.imagepicker.bean.selectconfig;

import java.io.Serializable;

public class BaseSelectConfig implements Serializable {
}
