/*
 * Callbacks for a click on a toolbar view and for going back.
 */
package com.torvelia.content.widget.video;

import android.view.View;

public interface IToobarListener {
    void onToolbarClick(View view);
    void onBack();
}
