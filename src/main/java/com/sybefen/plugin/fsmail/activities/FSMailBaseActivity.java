/*
 * Base for the mail screens: each subclass that calls super.onCreate runs
 * FSMailBusiness.initUserAgent after BaseActivity's own setup.
 */
package com.sybefen.plugin.fsmail.activities;

import android.os.Bundle;

import com.sybefen.plugin.fsmail.BaseActivity;
import com.sybefen.plugin.fsmail.business.FSMailBusiness;

public class FSMailBaseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FSMailBusiness.initUserAgent();
    }
}
