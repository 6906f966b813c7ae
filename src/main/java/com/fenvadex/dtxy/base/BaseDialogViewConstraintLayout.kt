/*
 * A ConstraintLayout that keeps the back key from reaching the default handling. dispatchKeyEvent
 * intercepts the press before child views or onKeyDown see it, and onKeyDown also catches back for
 * key events delivered to it directly.
 */
package com.fenvadex.dtxy.base

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent

import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.LogUtils

class BaseDialogViewConstraintLayout : ConstraintLayout {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setupLayout()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context, attrs, defStyle
    ) {
        setupLayout()
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        // Only the ACTION_DOWN of back is consumed. The matching ACTION_UP, other keys and a null
        // event still go to super.dispatchKeyEvent.
        if (event != null && event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            // 禁用返回键的默认操作
            LogUtils.d("dispatchKeyEvent")
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 禁用返回键的默认操作
            LogUtils.d("keyCode == KeyEvent.KEYCODE_BACK")
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    fun setupLayout() {
    }
}
