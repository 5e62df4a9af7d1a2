/*
 * Runnable that, when run, writes its stored auto-scroll flag into the owning layout manager's
 * package-visible field.
 */
package com.torvelia.widget;

class ScrollStateSetter implements  Runnable{
   final ControlScrollLayoutManager owner;
   final boolean  autoScroll;
    ScrollStateSetter(ControlScrollLayoutManager owner,boolean  autoScroll){
        this.owner = owner;
        this.autoScroll = autoScroll;
    }
    @Override
    public void run() {
        owner.canAutoScroll = autoScroll;
    }
}
