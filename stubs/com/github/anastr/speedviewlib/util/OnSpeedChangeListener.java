/*
 * Stand-in for speedviewlib's speed change listener (not served by any registry): called by a
 * gauge each time its speed is set.
 */
package com.github.anastr.speedviewlib.util;

import com.github.anastr.speedviewlib.Gauge;

public interface OnSpeedChangeListener {

    void onSpeedChange(Gauge gauge, boolean isSpeedMax, boolean isSpeedMin);
}
