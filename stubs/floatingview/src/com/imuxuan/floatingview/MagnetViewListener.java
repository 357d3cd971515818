// Stand-in for the floating-view library (com.imuxuan.floatingview), which no registry serves.
package com.imuxuan.floatingview;

public interface MagnetViewListener {

    void onRemove(FloatingMagnetView magnetView);

    void onClick(FloatingMagnetView magnetView);
}
