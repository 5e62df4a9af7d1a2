/*
 * Carries one message exchanged with web content: a fixed type, plus an optional action, image
 * sources, method, parameters and payload. The companion holds the string values used for type and
 * action.
 */
package com.torvelia.data.model.bean

/**
 * Only type is set at construction; every other field is mutable and starts empty or null.
 */
class WebData(val type: String) {
  var action: String? = ""
  var src: String? = ""
  var src_hd: String? = ""
  var method: String = ""
  var parameters: ParameterData? =  null
  var payload: ExtraDataPacket? =  null

  companion object {

    // dataType
    const val typeOfGif: String = "gif"
    const val typeOfImage: String = "image"
    /**
     * Named typeOfMetadata, but its value is "metatag".
     */
    const val typeOfMetadata: String = "metatag"

    // action ------
    const val share: String = "share"

    /**
     * 设置横屏
     */
    const val rotateLandscape: String = "rotateLandscape"

    /**
     * 设置竖屏
     */
    const val rotatePortrait: String = "rotatePortrait"

    /**
     * 能否旋转
     */
    const val canRotate: String = "canRotate"

    // 截图
    const val snapShot = "snapshot"

    /**
     * 申请截图
     */
    const val saveSnapshot = "saveSnapshot"

  }


}
