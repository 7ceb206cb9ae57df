/*
 * Stand-in for the host app's own pages (person pages, CRM screens, the file previewer), which
 * cannot be had: a plain screen showing what the page was asked to show.
 */
package host;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class HostPageActivity extends Activity {

    private static final String KEY_TITLE = "title";
    private static final String KEY_TEXT = "text";

    static void show(Context context, String title, String text) {
        HostStandIn.log(title + ": " + text);
        Intent intent = new Intent(context, HostPageActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_TEXT, text);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(KEY_TITLE));
        TextView text = new TextView(this);
        text.setText(getIntent().getStringExtra(KEY_TEXT));
        setContentView(text);
    }
}
