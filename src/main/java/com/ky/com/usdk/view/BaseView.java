/*
 * Base for click-handling view wrappers that hold an inflater and hand out their root through
 * getContentView.
 */
package com.ky.com.usdk.view;

import android.view.LayoutInflater;
import android.view.View;

public abstract class BaseView implements View.OnClickListener {

    protected LayoutInflater inflater;
    protected View content_view;
    public abstract View getContentView();
}
