/*
 * Single shared holder of the editor's panel controller, parameter manager, span factory and
 * search strategy, all created once together with the instance. Applying a font parameter hands it
 * to the panel first, then clears the parameter manager and makes that parameter current. reset
 * clears the panel and the manager together.
 */
package com.torvelia.editor.operate;

import android.util.Log;

import com.torvelia.editor.operate.font.FontParam;
import com.torvelia.editor.operate.param.IParamManger;
import com.torvelia.editor.operate.param.ParamManager;
import com.torvelia.editor.operate.sort.ISearchStrategy;
import com.torvelia.editor.operate.sort.NormalSearch;
import com.torvelia.editor.operate.span.factory.AbstractSpanFactory;
import com.torvelia.editor.operate.span.factory.IAbstractSpanFactory;
import com.torvelia.editor.widget.panel.IPanel;
import com.torvelia.editor.widget.panel.PanelBuilder;

public class RichBuilder {

    /**
     * 面板控制
     */
    private IPanel panel;
    /**
     * 参数管理
     */
    private IParamManger paramManager;
    /**
     * span 工厂管理
     */
    private IAbstractSpanFactory spanFactory;
    /**
     * 搜索策略
     */
    private ISearchStrategy searchStrategy;

    private volatile static RichBuilder instance = null;

    /**
     * Builds the single instance on the first call; every later call returns the same object with
     * the same collaborators.
     */
    public static synchronized RichBuilder getInstance() {
        if (instance == null) {
            synchronized (RichBuilder.class) {
                if (instance == null) {
                    instance = new RichBuilder();
                }
            }
        }
        return instance;
    }

    private RichBuilder() {
        panel = new PanelBuilder();
        paramManager = new ParamManager();
        spanFactory = new AbstractSpanFactory();
        searchStrategy = new NormalSearch();
    }

    public IPanel getPanel() {
        return panel;
    }

    public IParamManger getParamManager() {
        return paramManager;
    }

    public IAbstractSpanFactory getSpanFactory() {
        return spanFactory;
    }

    public ISearchStrategy getSearchStrategy() {
        return searchStrategy;
    }

    /**
     * 对选定区域进行风格设置
     *
     * @param param    参数
     * @param position 选中坐标
     */
    public void applyParamAt(FontParam param, int position) {
        // The panel gets the change first; the manager then drops its earlier parameters before
        // storing this one as current.
        panel.dispatchChange(param, position);
        paramManager.clear().setCurrentParam(param);
    }

    /**
     * 对当前位置进行风格设置
     *
     * @param param 参数
     */
    public void applyParam(FontParam param) {
        // Passes -1 as the position, the value used here for the current caret rather than a
        // chosen range.
        panel.dispatchChange(param, -1);
        paramManager.clear().setCurrentParam(param);
        Log.e("RichEditor", "=====resetParam====");
    }


    /**
     * 重置管理器数据
     */
    public void reset() {
        this.reset(true);
    }

    /**
     * Forwards editRefresh unchanged to the panel's reset; the parameter manager is cleared in
     * both cases.
     */
    public void reset(boolean editRefresh) {
        if (editRefresh)
            panel.reset(true);
        else
            panel.reset(false);

        paramManager.clear();
    }
}
