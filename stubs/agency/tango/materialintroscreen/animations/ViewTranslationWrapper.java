/*
 * Stand-in for materialintroscreen's translation holder (not served by any registry): keeps the
 * translation set for one of the intro's views and applies it to that view.
 */
package agency.tango.materialintroscreen.animations;

import android.view.View;

public class ViewTranslationWrapper {

    private final View mView;
    private IViewTranslation mEnterTranslation;

    public ViewTranslationWrapper(View view) {
        mView = view;
    }

    public void setEnterTranslation(IViewTranslation enterTranslation) {
        mEnterTranslation = enterTranslation;
    }

    /** Applies the enter translation, if one is set; percentage 1 means fully in. */
    public void enterTranslate(float percentage) {
        if (mEnterTranslation != null) {
            mEnterTranslation.translate(mView, percentage);
        }
    }
}
