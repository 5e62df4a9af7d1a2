/*
 * Link bean carrying one image address, used in AnthologyItemBean's nested list.
 */
package com.torvelia.data.model.bean.content.special

import com.torvelia.data.model.bean.IBaseLink

class SpecialDataBean (
    var img_url:     String):   // 图片地址
    IBaseLink() {

}
