/*
 * Stand-in for the AwesomeButton library's button (not served by any registry): the app only
 * finds it in its layouts, shows or hides it and listens for clicks, so a plain Button does.
 */
package cyd.awesome.material;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class AwesomeButton extends Button {

    public AwesomeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
