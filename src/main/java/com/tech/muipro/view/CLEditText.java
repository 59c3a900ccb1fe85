/*
 * An EditText that records every TextWatcher added through addTextChangedListener so that
 * clearTextChangedListeners can detach them all at once. removeTextChangedListener keeps that
 * record in step with the view.
 */
package com.tech.muipro.view;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 可以一次清掉所有 TextWatcher 的 EditText。
 * <p>
 * ListView 复用 item 时，旧的 TextWatcher 还挂在输入框上，setText 会把新内容写回旧的数据，
 * 所以复用前先 {@link #clearTextChangedListeners()}，再加新的监听。
 */
public class CLEditText extends EditText {

    private List<TextWatcher> mListeners;

    public CLEditText(Context context) {
        super(context);
    }

    public CLEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CLEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        // 父类构造时也可能调用这里，那时字段还没初始化
        if (mListeners == null) {
            mListeners = new ArrayList<>();
        }
        mListeners.add(watcher);
        super.addTextChangedListener(watcher);
    }

    @Override
    public void removeTextChangedListener(TextWatcher watcher) {
        if (mListeners != null) {
            // A watcher that was never added is simply absent from the list; the call still
            // reaches the superclass.
            mListeners.remove(watcher);
        }
        super.removeTextChangedListener(watcher);
    }

    /**
     * 移除通过 addTextChangedListener 加上的全部监听
     */
    public void clearTextChangedListeners() {
        if (mListeners == null) {
            return;
        }
        for (TextWatcher watcher : mListeners) {
            // Calls super directly so that the overridden removeTextChangedListener does not
            // remove from mListeners while this loop iterates it, which would throw
            // ConcurrentModificationException.
            super.removeTextChangedListener(watcher);
        }
        mListeners.clear();
    }
}
