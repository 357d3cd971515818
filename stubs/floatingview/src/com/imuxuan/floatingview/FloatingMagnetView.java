// Stand-in for the floating-view library (com.imuxuan.floatingview), which no registry serves:
// the ball, a round coloured view that reports its click to the listener.
package com.imuxuan.floatingview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;

public class FloatingMagnetView extends FrameLayout {

    private MagnetViewListener listener;

    public FloatingMagnetView(Context context) {
        super(context);
        GradientDrawable ball = new GradientDrawable();
        ball.setShape(GradientDrawable.OVAL);
        ball.setColor(Color.rgb(255, 140, 0));
        setBackground(ball);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(FloatingMagnetView.this);
                }
            }
        });
    }

    public void setMagnetViewListener(MagnetViewListener listener) {
        this.listener = listener;
    }

    void onRemove() {
        if (listener != null) {
            listener.onRemove(this);
        }
    }
}
