// Callbacks of the old video controller: its toolbar button was tapped, or its back button outside full screen.
package com.torvelia.old.video;

public interface IToobarListener {
    void onToolbarClick();

    void onBack();
}
