/*
 * Clears the shared RichAdapter's inputActive flag whenever it runs, after whatever delay it was
 * posted with.
 */
package com.torvelia.editor.adapter;

//输入事件Runnable
class InputActiveResetRunnable implements Runnable {
    final RichAdapter adapter;

    InputActiveResetRunnable(RichAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.inputActive = false;
    }
}
