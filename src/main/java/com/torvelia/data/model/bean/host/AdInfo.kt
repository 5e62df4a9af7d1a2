/*
 * Holds one advertisement's ids, names, image path, display period and up and down time strings,
 * each defaulting to empty.
 */
package com.torvelia.data.model.bean.host

import com.torvelia.data.model.bean.IBaseLink

class AdInfo : IBaseLink() {

    var id: String = ""
    var sp_name: String = ""
    var display_period: String = ""
    var img_path: String = ""
    var up_time: String = ""
    var down_time: String = ""
    var ad_name: String = ""
    var ad_id: String = ""
}
