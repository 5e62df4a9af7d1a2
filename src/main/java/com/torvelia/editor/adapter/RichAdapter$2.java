package com.torvelia.editor.adapter;

//输入事件Runnable
class RichAdapter$2 implements Runnable {
    final RichAdapter adapter;

    RichAdapter$2(RichAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        // Only resets the flag, so it is harmless if run late.
        adapter.inputActive = false;
    }
}
