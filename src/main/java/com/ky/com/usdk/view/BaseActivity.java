/*
 * Shows one view at a time from a stack as the activity's content, so screens can be pushed and
 * popped within one activity; popping the last view finishes the activity instead.
 */
package com.ky.com.usdk.view;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import java.util.Stack;

public class BaseActivity extends FragmentActivity {


    protected Stack<View> mStackView = new Stack<View>();
    /**
     * The old top loses focus before the new view replaces the content and takes focus.
     */
    protected void pushView2Stack(View view) {
        if (mStackView.size() > 0) {
            View old_view = mStackView.peek();
            old_view.clearFocus();
        }
        //每次新增view 刷新队列中的view
        mStackView.push(view);
        setContentView(view);
        view.requestFocus();
    }
    protected void popViewFromStack() {
        // Pops only when a view stays underneath; with one view left, finish() runs.
        if (mStackView.size() > 1) {
            View view_old = mStackView.pop();
            view_old.clearFocus();
            View view = mStackView.peek();
            setContentView(view);
            view.requestFocus();
        } else {
            finish();
        }
    }

    /**
     * True for zero or one view, the cases where a pop would finish the activity.
     */
    public Boolean isTop(){
        if(mStackView.size() <= 1)
            return true;
        return false;
    }
}
