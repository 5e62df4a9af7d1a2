/*
 * When run, turns the adapter's changeSuppressed flag back off, so the text and focus listeners
 * that check it act normally again.
 */
package com.torvelia.editor.adapter;

/** Clears the change-suppression flag. */
    class ChangeSuppressedResetRunnable implements Runnable{
        final RichAdapter adapter;

        ChangeSuppressedResetRunnable(RichAdapter outer) {
            this.adapter = outer;
        }

        @Override
        public void run() {
            this.adapter.changeSuppressed = false;
        }
    }
