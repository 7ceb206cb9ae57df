/*
 * Stand-in for the host app's JS-API web activity, which cannot be had: the page's title, and
 * the page shown in the plug-in's JsApiWebViewFragment.
 */
package host;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.mibetra.fs.js.views.JsApiWebViewFragment;

public class JsApiWebActivity extends AppCompatActivity {

    private static final String KEY_URL = "url";
    private static final String KEY_TITLE = "title";

    static void start(Context context, String url, String title) {
        HostStandIn.log("web page " + url + (title == null ? "" : " \"" + title + "\""));
        Intent intent = new Intent(context, JsApiWebActivity.class);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_TITLE, title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // the page's dialogs (material-dialogs) need an AppCompat theme; its action bar shows the title
        setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_DarkActionBar);
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(KEY_TITLE));
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content,
                    JsApiWebViewFragment.newInstance(getIntent().getStringExtra(KEY_URL))).commit();
        }
    }
}
