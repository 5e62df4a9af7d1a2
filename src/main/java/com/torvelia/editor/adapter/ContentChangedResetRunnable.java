/*
 * When run, clears contentChanged so the focus and text listeners stop skipping their work.
 */
package com.torvelia.editor.adapter;

//重置内容变更标记
class ContentChangedResetRunnable implements Runnable {
    final RichAdapter adapter;

    ContentChangedResetRunnable(RichAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.contentChanged = false;
    }
}
