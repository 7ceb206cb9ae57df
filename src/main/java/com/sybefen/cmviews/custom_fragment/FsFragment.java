package com.sybefen.cmviews.custom_fragment;

import android.support.v4.app.Fragment;

/**
 * The widget library's base fragment.
 */
public class FsFragment extends Fragment {
}
