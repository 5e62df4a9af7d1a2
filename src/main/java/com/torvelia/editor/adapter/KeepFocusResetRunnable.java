/*
 * Clears the shared RichAdapter's keepFocus flag whenever it runs, ending any period in which that
 * flag was held.
 */
package com.torvelia.editor.adapter;

//焦点接管的Runnable
class KeepFocusResetRunnable implements Runnable {
    final RichAdapter adapter;

    KeepFocusResetRunnable(RichAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.keepFocus = false;
    }
}
