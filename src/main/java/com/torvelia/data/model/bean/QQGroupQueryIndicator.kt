package com.torvelia.data.model.bean

import com.torvelia.base.indicator.QueryIndicator

/**
 * QQ群相关的检索条件
 */
class QQGroupQueryIndicator : QueryIndicator()
