package com.torvelia.base.event

import java.io.Serializable

/**
 *  <pre>
 *      desc : 更新关注内容事件
 *      describe : 更新关注内容事件
 *  </pre>
 */
class FollowContentChangeEvent : Serializable
