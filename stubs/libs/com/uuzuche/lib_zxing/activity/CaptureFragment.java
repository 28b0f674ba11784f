// Stand-in for the lib_zxing library's CaptureFragment (a camera scanner): it shows the scan
// layout given through CodeUtils.setFragmentArgs. There is no camera behind it, so no frame is
// ever decoded and the callback is only kept.
package com.uuzuche.lib_zxing.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class CaptureFragment extends Fragment {
    private CodeUtils.AnalyzeCallback analyzeCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getArguments().getInt(CodeUtils.LAYOUT_ID), container, false);
    }

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }

    /** Re-arms scanning after a result; without a camera there is nothing to re-arm. */
    public void initCapture() {
    }
}
