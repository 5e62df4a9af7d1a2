/*
 * Gives all three TextWatcher callbacks empty bodies; the class is abstract, so callers subclass
 * it and override only the callbacks they use.
 */
package com.torvelia.data.simple

import android.text.Editable
import android.text.TextWatcher

/**
 * 文本监听的简单适配类
 */
abstract class SimpleTextWatcher : TextWatcher {

    override fun afterTextChanged(s: Editable) {}

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int,
            after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

}
