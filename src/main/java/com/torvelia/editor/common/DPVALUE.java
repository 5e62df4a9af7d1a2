/*
 * Holds common spacing sizes of 16, 14, 12, 10 and 4 dp, converted to pixels when each instance is
 * created.
 */
package com.torvelia.editor.common;

import com.blankj.utilcode.util.ConvertUtils;

public class DPVALUE {
    public int dp16 = ConvertUtils.dp2px(16);
    public int dp14 = ConvertUtils.dp2px(14);
    public int dp12 = ConvertUtils.dp2px(12);
    public int dp10 = ConvertUtils.dp2px(10);
    public int dp4 = ConvertUtils.dp2px(4);
}
