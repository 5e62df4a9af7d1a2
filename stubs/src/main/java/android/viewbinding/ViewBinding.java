// Replacement for the viewbinding interface that com.android.databinding:library 9.5.0's ViewDataBinding implements (no served artifact holds it).
package android.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
