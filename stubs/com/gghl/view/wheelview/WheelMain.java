// Stand-in for the date wheel helper of the com.gghl wheel widgets (com.gghl.view.wheelview.WheelMain):
// the project only declares a field of this type.
package com.gghl.view.wheelview;

public class WheelMain {
}
