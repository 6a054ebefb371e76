/*
 * Callback that reports a clicked view together with an int position.
 */
package com.quaranor.phoneconditiontest.classes;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view, int position);
}
