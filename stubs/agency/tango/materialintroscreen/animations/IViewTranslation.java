/*
 * Stand-in for materialintroscreen's view translation (not served by any registry): how a view
 * changes as it comes in, given how far it has come (0 to 1).
 */
package agency.tango.materialintroscreen.animations;

import android.support.annotation.FloatRange;
import android.view.View;

public interface IViewTranslation {
    void translate(View view, @FloatRange(from = 0, to = 1) float percentage);
}
