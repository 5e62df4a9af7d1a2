package com.torvelia.editor.adapter;

/** Clears the change-suppression flag. */
    class RichAdapter$3 implements Runnable{
        final RichAdapter adapter;

        RichAdapter$3(RichAdapter outer) {
            this.adapter = outer;
        }

        @Override
        public void run() {
            // Re-enables the change reporting that the edit holder's text and focus listeners
            // check.
            this.adapter.changeSuppressed = false;
        }
    }
