// Stand-in for the floating-view library (com.imuxuan.floatingview), which no registry serves:
// one ball laid over the content of the attached activity.
package com.imuxuan.floatingview;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class FloatingView {

    private static final FloatingView instance = new FloatingView();
    private static final int SIZE_DP = 48;
    private FloatingMagnetView view;
    private FrameLayout container;
    private MagnetViewListener listener;

    public static FloatingView get() {
        return instance;
    }

    /**
     * Creates the ball (once) and shows it over the attached activity.
     */
    public FloatingView add() {
        if (view == null && container != null) {
            view = new FloatingMagnetView(container.getContext().getApplicationContext());
            view.setMagnetViewListener(listener);
            int size = (int) (SIZE_DP * container.getResources().getDisplayMetrics().density);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL);
            view.setLayoutParams(params);
            container.addView(view);
        }
        return this;
    }

    public FloatingView remove() {
        if (view != null) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            view.onRemove();
            view = null;
        }
        return this;
    }

    public FloatingView attach(Activity activity) {
        container = (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (view != null && view.getParent() == null) {
            container.addView(view);
        }
        return this;
    }

    public FloatingView detach(Activity activity) {
        if (view != null && view.getParent() != null && view.getParent() == container) {
            container.removeView(view);
        }
        container = null;
        return this;
    }

    public FloatingMagnetView getView() {
        return view;
    }

    public FloatingView listener(MagnetViewListener listener) {
        this.listener = listener;
        if (view != null) {
            view.setMagnetViewListener(listener);
        }
        return this;
    }
}
