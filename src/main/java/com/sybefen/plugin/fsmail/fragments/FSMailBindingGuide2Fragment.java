/*
 * Guide page that inflates its layout and shows the second binding guide bitmap, logging decode
 * failures rather than letting them crash the fragment.
 */
package com.sybefen.plugin.fsmail.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mibetra.fs.common_utils.ImageUtil;
import com.sybefen.fxlog.FCLog;
import com.sybefen.plugin.fsmail.R;

public class FSMailBindingGuide2Fragment extends BaseV4Fragment {

    /**
     * Log tag that follows the runtime class, so a subclass reports under its own name.
     */
    private final String className = getClass().getName();

    public static FSMailBindingGuide2Fragment newInstance() {
        return new FSMailBindingGuide2Fragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fsmail_binding_guide_2, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showGuideImage(view);
    }

    /**
     * OutOfMemoryError is not an Exception, so it has its own catch. After any failure the image
     * stays blank and only a log entry is left.
     */
    private void showGuideImage(View view) {
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_show);
        try {
            imageView.setImageBitmap(ImageUtil.getBitmapByResources(getContext(), R.mipmap.fsmail_bind_guide_2));
        } catch (Exception e) {
            e.printStackTrace();
            FCLog.e(className, e.getMessage());
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            FCLog.e(className, e.getMessage());
        }
    }
}
