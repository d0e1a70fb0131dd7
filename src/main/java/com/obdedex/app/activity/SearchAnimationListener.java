/*
 * Animation listener for the trade screen's search box; only the start callback does work. It
 * writes the current product name into the search field, shows the include layout and name view,
 * clears the field's focus and hides the search layout.
 */
package com.obdedex.app.activity;

import android.view.View;
import android.view.animation.Animation;

class SearchAnimationListener implements Animation.AnimationListener {

    final ProductTradeActivity activity;

    SearchAnimationListener(ProductTradeActivity activity) {
        this.activity = activity;
    }

    /**
     * The end and repeat callbacks need nothing, so the views switch back as soon as the animation
     * starts.
     */
    @Override
    public void onAnimationEnd(Animation animation) {

    }


    @Override
    public void onAnimationRepeat(Animation animation) {

    }


    @Override
    public void onAnimationStart(Animation animation) {
        activity.searchInput.setText(activity.product.getName());
        activity.includeLayout.setVisibility(View.VISIBLE);
        activity.searchInput.clearFocus();
        activity.productNameView.setVisibility(View.VISIBLE);
        activity.searchLayout.setVisibility(View.GONE);
    }

}
