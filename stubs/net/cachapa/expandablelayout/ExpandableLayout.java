/*
 * Stand-in for the ExpandableLayout library (not served by any registry): a FrameLayout whose
 * content shows when expanded and is cut to no height when collapsed, without animation. Each
 * change is reported to the listener as the expansion (0 or 1) and the state (0 collapsed,
 * 1 expanded). It starts collapsed unless the layout sets el_expanded.
 */
package net.cachapa.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ExpandableLayout extends FrameLayout {

    public interface OnExpansionUpdateListener {
        void onExpansionUpdate(float expansionFraction, int state);
    }

    private float expansion = 0f;
    private OnExpansionUpdateListener listener;

    public ExpandableLayout(Context context) {
        super(context);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A layout may open a section from the start with el_expanded="true".
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if (attrs.getAttributeName(i).equals("el_expanded") && attrs.getAttributeBooleanValue(i, false)) {
                expansion = 1;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), Math.round(getMeasuredHeight() * expansion));
    }

    public float getExpansion() {
        return expansion;
    }

    public boolean isExpanded() {
        return expansion == 1f;
    }

    public void expand() {
        setExpansion(1f);
    }

    public void collapse() {
        setExpansion(0f);
    }

    public void toggle() {
        if (isExpanded()) {
            collapse();
        } else {
            expand();
        }
    }

    public void setOnExpansionUpdateListener(OnExpansionUpdateListener listener) {
        this.listener = listener;
    }

    private void setExpansion(float expansion) {
        this.expansion = expansion;
        requestLayout();
        if (listener != null) {
            listener.onExpansionUpdate(expansion, (int) expansion);
        }
    }
}
