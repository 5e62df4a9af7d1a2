package com.torvelia.base.event.bean

/** 兑换码兑换成功 **/
class CodeExchangeSuccessEvent
