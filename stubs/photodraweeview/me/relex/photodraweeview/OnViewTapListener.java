// Stand-in for photodraweeview's OnViewTapListener: a confirmed single tap on the view, in view coordinates.
package me.relex.photodraweeview;

import android.view.View;

public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}
