/*
 * Shows one fixed guide picture. Once the inflated view exists, the bitmap is decoded from a
 * mipmap resource and placed into the image view.
 */
package com.sybefen.plugin.fsmail.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mibetra.fs.common_utils.ImageUtil;
import com.sybefen.fxlog.FCLog;
import com.sybefen.plugin.fsmail.R;

public class FSMailBindingGuide3Fragment extends BaseV4Fragment {

    /**
     * Built from the runtime class name, so a subclass would log under its own name.
     */
    private final String logTag = getClass().getName();

    public static FSMailBindingGuide3Fragment newInstance() {
        FSMailBindingGuide3Fragment fragment = new FSMailBindingGuide3Fragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fsmail_binding_guide_3, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showGuideImage(view);
    }

    private void showGuideImage(View view) {
        ImageView showView = (ImageView) view.findViewById(R.id.iv_show);

        try {
            // A failure while decoding is only logged, and the image view keeps whatever the
            // layout gave it.
            Bitmap bm = ImageUtil.getBitmapByResources(getContext(), R.mipmap.fsmail_bind_guide_3);
            showView.setImageBitmap(bm);
        } catch (Exception e) {
            e.printStackTrace();
            FCLog.e(logTag, e.getMessage());
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            FCLog.e(logTag, e.getMessage());
        }
    }

}
