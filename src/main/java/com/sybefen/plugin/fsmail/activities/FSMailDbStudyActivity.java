/*
 * Shows a drawer-layout screen whose single button slides the drawer open.
 */
package com.sybefen.plugin.fsmail.activities;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.sybefen.plugin.fsmail.R;

public class FSMailDbStudyActivity extends FSMailBaseActivity {
    DrawerLayout drawer_layout;
    Button btnHello;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_db_study);
        initView();
    }

    private void initView() {
        drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);

        btnHello=(Button)findViewById(R.id.btnHello);
        btnHello.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Gravity.START opens the drawer on the leading edge, which is the left side in
                // left-to-right layouts and the right side in right-to-left ones.
                drawer_layout.openDrawer(Gravity.START);
            }
        });
    }
}
