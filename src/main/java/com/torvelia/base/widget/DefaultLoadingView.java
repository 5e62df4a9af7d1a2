/*
 * Overlay that switches between content, loading and failed panels inside a layout inflated from
 * R.layout.UW. init adds that layout and listens for clicks on R.id.Te; setLoadingLayout or
 * useDefaultLoadingLayout then installs the loading panel and picks up its two shimmer views.
 * setState shows one panel per state and runs the shimmer only while loading, and hideLoading
 * hides the whole overlay.
 */
package com.torvelia.base.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.torvelia.base.R;

public class DefaultLoadingView extends FrameLayout implements View.OnClickListener{
    /**
     * Holds the three panels; each panel lookup searches this container by id.
     */
    private ViewGroup rootContainer;
    /** 两个动画对象，暂停的时候一起暂停，开始的时候一起开始 */
    private ShimmerFrameLayout shimmerPrimary, shimmerSecondary;
    public DefaultLoadingView(Context context) {
        super(context);
        init(context);
    }

    public DefaultLoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DefaultLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public DefaultLoadingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        rootContainer = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.UW,this,false);
        rootContainer.findViewById(R.id.Te).setOnClickListener(this);
        addView(rootContainer);
        setBackgroundResource(R.color.white);
    }

    /**
     * 自定义加载页面
     * @param layoutRes
     */
    public void setLoadingLayout(@LayoutRes Integer layoutRes) {
        View loadingView = LayoutInflater.from(getContext()).inflate(layoutRes,this,false);
        // Removes any earlier loading panel so repeated calls replace rather than stack; the new
        // view takes the same id so getLoadingView and the next replacement find it.
        rootContainer.removeView(findViewById(R.id.ly_empty_loading));
        loadingView.setId(R.id.ly_empty_loading);
        rootContainer.addView(loadingView,0);//添加至最底部
        // If R.id.Sg and R.id.Sf are absent from the new layout, these fields stay null.
        shimmerPrimary = loadingView.findViewById(R.id.Sg);
        shimmerSecondary = loadingView.findViewById(R.id.Sf);
        startShimmer();
    }

    public void useDefaultLoadingLayout() {
        setLoadingLayout(R.layout.Wv);
    }

    /**
     * 设置加载状态显示
     * @param state 0 内容, 1 加载中, 2 失败
     */
    public void setState(int state) {
        // Example: setState(2) shows ly_empty_failed, hides the other two panels and stops the
        // shimmer; a value outside 0 to 2 hides all three panels while the overlay stays visible.
        setVisibility(VISIBLE);
        getEmptyView().setVisibility(state == 2 ? VISIBLE : GONE);
        getLoadingView().setVisibility(state == 1 ? VISIBLE : GONE);
        getContentView().setVisibility(state == 0 ? VISIBLE : GONE);

        if (state == 1){
            startShimmer();
        }else {
            stopShimmer();
        }
    }

    private View getContentView() {
        return rootContainer.findViewById(R.id.ly_empty_noting);
    }

    private View getLoadingView() {
        return rootContainer.findViewById(R.id.ly_empty_loading);
    }

    private View getEmptyView() {
        return rootContainer.findViewById(R.id.ly_empty_failed);
    }


    private void startShimmer(){
        // Does nothing until a loading layout is installed, as shimmerPrimary is null before then.
        if (shimmerPrimary != null){
            shimmerPrimary.startShimmer();
            shimmerSecondary.startShimmer();
        }
    }

    private void stopShimmer(){
        if (shimmerPrimary != null){
            shimmerPrimary.stopShimmer();
            shimmerSecondary.stopShimmer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Once stopped here, the shimmer restarts only through setState(1) or setLoadingLayout.
        stopShimmer();
    }

    public void hideLoading() {
        setVisibility(GONE);
        stopShimmer();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.Te){
            // The loading panel appears before the listener runs, so a retry begins with loading
            // visible, and the listener can later call setState with the result.
            setState(1);
            if (retryClickListener != null) {
                retryClickListener.onRetryClick();
            }
        }
    }

    /**
     * When null, a retry click only switches to the loading state.
     */
    private OnFailedRetryClickListener retryClickListener = null;
    public void setRetryClickListener(OnFailedRetryClickListener listener){
        retryClickListener = listener;
    }
    public interface OnFailedRetryClickListener {
        void onRetryClick();
    }
}
