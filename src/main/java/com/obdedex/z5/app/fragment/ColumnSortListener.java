/*
 * Handles clicks on a column header. It tracks which column sorts the list and in which direction,
 * marks the active header with a trailing arrow, and re-sorts both the manager's product list and
 * the fragment's visible list.
 */
package com.obdedex.z5.app.fragment;

import android.view.View;

import com.obdedex.z5.app.parse.ProductComparator;

import java.util.Collections;

class ColumnSortListener implements View.OnClickListener {

    final GroupedProductListFragment fragment;

    private int position;

    public ColumnSortListener(GroupedProductListFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        String oldTitle = fragment.columnViews[position].getText().toString();
        String existTitle;

        if (fragment.unsorted) {
            existTitle = oldTitle + "↓";
            fragment.sortColumn = position;
        } else {
            existTitle = fragment.columnViews[fragment.sortColumn].getText().toString();
        }

        // Moving to another column restarts at descending and strips the trailing arrow, the last
        // character, from the previous sort header.
        if (fragment.sortColumn != position){
            fragment.sortDescending = true;
            fragment.columnViews[fragment.sortColumn].setText(existTitle.subSequence(0, existTitle.length() - 1));
        } else {
            fragment.sortDescending = !fragment.sortDescending;

            // The first click always sorts descending; a repeat click toggles direction and strips
            // the header's own arrow first, so "Volume↓" becomes "Volume↑".
            if (fragment.unsorted) {
                fragment.sortDescending = true;
            } else {
                oldTitle = oldTitle.substring(0, oldTitle.length() - 1);
            }
        }

        fragment.sortComparator = new ProductComparator(position, fragment.sortDescending);
        fragment.sortColumn = position;
        fragment.unsorted = false;

        if (fragment.sortDescending) {
            fragment.columnViews[position].setText(oldTitle + "↓");
        } else {
            fragment.columnViews[position].setText(oldTitle + "↑");
        }
        // Sorts the manager's list in place too, not only the visible one.
        Collections.sort(fragment.app.getProductManager().getProducts(), fragment.sortComparator);
        fragment.sortAndNotify();
    }
}
