package com.obdedex.z5.app.base;

import android.os.Bundle;

public class BaseFragment extends android.support.v4.app.f {
    public MyApplication app;

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
        app = (MyApplication) b().getApplication();
    }
}
