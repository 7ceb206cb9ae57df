/*
 * Guide page that inflates its layout and places the first binding guide bitmap into the image
 * view, logging any failure instead of crashing.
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

public class FSMailBindingGuide1Fragment extends BaseV4Fragment {
    public static FSMailBindingGuide1Fragment newInstance() {
        return new FSMailBindingGuide1Fragment();
    }

    /**
     * Taken from getClass, so a subclass logs under its own name.
     */
    private final String className = getClass().getName();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fsmail_binding_guide_1, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showGuideImage(view);
    }

    /**
     * Decoding a large bitmap can throw OutOfMemoryError, which is an Error and not an Exception
     * and so needs its own catch. On either failure the image view is simply left empty.
     */
    private void showGuideImage(View view) {
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_show);
        try {
            imageView.setImageBitmap(ImageUtil.getBitmapByResources(getContext(), R.mipmap.fsmail_bind_guide_1));
        } catch (Exception e) {
            e.printStackTrace();
            FCLog.e(className, e.getMessage());
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            FCLog.e(className, e.getMessage());
        }
    }
}
