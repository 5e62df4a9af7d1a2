package com.torvelia.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

/**
 * Linear layout manager that, while auto-scroll is off, stops settling scrolls and reports no
 * scroll toward the start. It keeps the RecyclerView so that re-enabling can be posted on it.
 */
public class ControlScrollLayoutManager extends LinearLayoutManager {
    boolean canAutoScroll= true;
    private RecyclerView recyclerView;

    public ControlScrollLayoutManager(Context context, int orientation, boolean reverseLayout,RecyclerView recyclerView) {
        super(context, orientation, reverseLayout);
        this.recyclerView=recyclerView;
    }

    public ControlScrollLayoutManager(Context context, RecyclerView recyclerView) {
        this(context, VERTICAL, false,recyclerView);
    }

    /**
     * 控制recyclerView在item滚动时不发生移动
     *
     * @param canAutoScroll>true 设置可以自动滚动（延迟100ms生效）<br><br>
     *                       >false 设置不允许自动滚动
     *
     */
    public void setCanAutoScroll(boolean canAutoScroll) {
       // Enabling waits 100 ms on the view's queue, but disabling applies at once. A disable made
       // inside that window is overwritten when the pending enable runs.
       if(canAutoScroll){
           recyclerView.postDelayed(new ScrollStateSetter(this,canAutoScroll),100L);
       }else{
           this.canAutoScroll=canAutoScroll;
       }
    }

    @Override
    public int scrollVerticallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
       int consumedY;
        if(canAutoScroll||recyclerView==null||recyclerView.getScrollState()!= RecyclerView.SCROLL_STATE_SETTLING){
            consumedY=super.scrollVerticallyBy(dx, recycler, state);
        }else{
            consumedY=0;
        }
        Log.e("ccm", "====dx=====" + dx+"====consumedY==="+consumedY+"===mCanAutoScroll==="+ canAutoScroll);
        // While disabled, negative scroll distances are reported as zero consumed.
        if (!canAutoScroll && consumedY < 0) {
            return 0;
        }
        return consumedY;
    }
}
