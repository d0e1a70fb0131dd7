/*
 * Caches the MyApplication instance in onCreate, so subclasses can reach shared application state
 * once the fragment is created.
 */
package com.obdedex.z5.app.base;

import android.os.Bundle;

public class BaseFragment extends android.support.v4.app.Fragment {
    public MyApplication app;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (MyApplication) getActivity().getApplication();
    }
}
