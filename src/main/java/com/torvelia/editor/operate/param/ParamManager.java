/*
 * Keeps a saved FontParam and a working current one. getCurrentParam hands out a fresh clone of
 * the saved param, and saveIfChanged stores a new one when its toString differs from the current
 * one. getKey and the static buildKey turn a paragraph type into a lookup key, using a param only
 * for types outside 0 to 8.
 */
package com.torvelia.editor.operate.param;

import com.torvelia.editor.operate.font.FontParam;
import com.torvelia.editor.operate.font.FontParamBuilder;

public class ParamManager implements IParamManger {


    private FontParam savedParam;

    private FontParam currentParam;

    @Override
    public boolean saveIfChanged(FontParam fromModel) {
        // With no current param the argument is stored even if null; a null argument with a
        // current param leaves the saved one alone but still returns true. The reference is
        // stored, not a copy.
        boolean saved = true;
        if (currentParam == null) {
            savedParam = fromModel;
        } else if (fromModel != null) {
            String current = currentParam.toString();
            String paramStr = fromModel.toString();
            if (current.equals(paramStr)) {
                saved = false;
            } else {
                savedParam = fromModel;
            }
        }
        return saved;
    }

    @Override
    public FontParam getCurrentParam() {
        try {
            // Each call replaces currentParam, so changes made to a param returned earlier are
            // dropped unless saved first.
            if (savedParam == null) {
                currentParam = new FontParam();
            } else {
                currentParam = (FontParam) savedParam.clone();
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return currentParam;
    }

    @Override
    public FontParam copyToCurrent(FontParam saved) {
        try {
            // A null argument throws NullPointerException here.
            currentParam = (FontParam) saved.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return currentParam;
    }


    /**
     * Types 0, 6, 7 and 8 yield only |2 plus the type, for example |26. Types 1 to 5 prefix the
     * toKey of a default param with sizes 32, 28, 24, 20 and 20, so 4 and 5 differ only by their
     * suffix. Other types use the given param's key, or an empty string for null.
     */
    public static String buildKey(int paragraphType, FontParam param) {
        String key = "";

        switch (paragraphType) {
            case 0:
                key = "|2" + paragraphType;
                break;
            case 1:
                key = new FontParamBuilder().setFontSize(32).build().toKey() + "|2" + paragraphType;
                break;
            case 2:
                key = new FontParamBuilder().setFontSize(28).build().toKey() + "|2" + paragraphType;
                break;
            case 3:
                key = new FontParamBuilder().setFontSize(24).build().toKey() + "|2" + paragraphType;
                break;
            case 4:
                key = new FontParamBuilder().setFontSize(20).build().toKey() + "|2" + paragraphType;
                break;
            case 5:
                key = new FontParamBuilder().setFontSize(20).build().toKey() + "|2" + paragraphType;
                break;
            case 6:
                key = "|2" + paragraphType;
                break;
            case 7:
                key = "|2" + paragraphType;
                break;
            case 8:
                key = "|2" + paragraphType;
                break;
            default:
                key = param != null ? param.toKey() : "";
                break;
        }
        return key;
    }

    @Override
    public String getKey(int paragraphType) {
        String key = "";
        switch (paragraphType) {
            case 0:
                key = "|2" + paragraphType;
                break;
            case 1:
                key = new FontParamBuilder().setFontSize(32).build().toKey() + "|2" + paragraphType;
                break;
            case 2:
                key = new FontParamBuilder().setFontSize(28).build().toKey() + "|2" + paragraphType;
                break;
            case 3:
                key = new FontParamBuilder().setFontSize(24).build().toKey() + "|2" + paragraphType;
                break;
            case 4:
                key = new FontParamBuilder().setFontSize(20).build().toKey() + "|2" + paragraphType;
                break;
            case 5:
                key = new FontParamBuilder().setFontSize(20).build().toKey() + "|2" + paragraphType;
                break;
            case 6:
                key = "|2" + paragraphType;
                break;
            case 7:
                key = "|2" + paragraphType;
                break;
            case 8:
                key = "|2" + paragraphType;
                break;
            default:
                // Same table as buildKey, but the fallback uses currentParam, creating it from the
                // saved param when absent.
                if (currentParam == null) getCurrentParam();
                key = currentParam.toKey();
                break;
        }
        return key;
    }

    @Override
    public void setCurrentParam(FontParam fontParam) {
        this.currentParam = fontParam;
    }

    @Override
    public IParamManger clear() {
        // Afterwards getCurrentParam returns a new default FontParam until something is saved.
        if (currentParam != null) currentParam = null;
        if (savedParam != null) savedParam = null;
        return this;
    }
}
