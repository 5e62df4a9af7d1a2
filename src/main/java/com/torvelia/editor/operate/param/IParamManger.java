/*
 * Declares how the editor gets, sets, saves and copies the current FontParam and builds a style
 * key for a paragraph type.
 */
package com.torvelia.editor.operate.param;

import com.torvelia.editor.operate.font.FontParam;

/**
 * <p>
 * handle parameter
 */
public interface IParamManger {

    FontParam getCurrentParam();

    IParamManger clear();

    boolean saveIfChanged(FontParam fromModel);

    FontParam copyToCurrent(FontParam currentModel);

    void setCurrentParam(FontParam fontParam);

    String getKey(int paragraphType);
}
