/*
 * Stand-in for materialintroscreen's slide (not served by any registry): one page of the intro,
 * a plain support Fragment whose view the subclass supplies in onCreateView.
 */
package agency.tango.materialintroscreen;

import android.support.v4.app.Fragment;

public class SlideFragment extends Fragment {
}
