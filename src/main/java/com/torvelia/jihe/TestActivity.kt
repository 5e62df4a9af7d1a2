/*
 * Minimal screen registered under the route /test/1. It inflates activity_test and writes a fixed
 * literal into the sample_text view.
 */
package com.torvelia.jihe

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/test/1") //必须标明注解
class TestActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test)
        val sampleText = findViewById(R.id.sample_text) as TextView
        sampleText.text = "@!#!@#"
    }
}
