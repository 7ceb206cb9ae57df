/*
 * The start: does the host app's part of starting the plug-in, and no more, under Robolectric. It starts the
 * stub mail proxy (mailproxy.MailProxyServer), points WebSP at it, registers the host stand-ins (HostStandIn),
 * starts FSMailStartActivity the way the host does, and prints the screen the plug-in shows first: its
 * activity, the visible texts of its windows and any toast. It writes a PNG of the screen to the path given as
 * the first argument (default target/start-screen.png). The README gives the command.
 */
package host;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.TextView;

import com.sybefen.fshttp.web.http.WebSP;
import com.sybefen.plugin.fsmail.activities.FSMailStartActivity;

import mailproxy.MailProxyServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.List;

public class HostStart {

    /** The host's back text: the name of the host's screen the user came from. */
    static final String BACK_TEXT = "工作台";

    /** The PNG's path; a system property, since Robolectric loads Screen in a class loader of its own. */
    private static final String PNG_PATH = "host.start.png";

    public static void main(String[] args) {
        System.setProperty(PNG_PATH, args.length > 0 ? args[0] : "target/start-screen.png");
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = new JUnitCore().run(Screen.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Runs the main looper, on a clock that keeps up with real time, until an activity is started. */
    public static Intent nextStartedActivity() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 200; i++) {
            Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            settle(50);
        }
        return null;
    }

    private static void settle(long millis) throws InterruptedException {
        Thread.sleep(millis);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Screen {

        @Test
        public void show() throws Exception {
            MailProxyServer server = MailProxyServer.start();
            System.out.println("host: mail proxy at " + server.baseUrl());
            WebSP.setServerUrl(server.baseUrl());
            Application app = RuntimeEnvironment.getApplication();
            HostStandIn.register(app);

            Intent intent = new Intent(app, FSMailStartActivity.class);
            intent.putExtra("key_back_text", BACK_TEXT);
            ActivityController<FSMailStartActivity> start = Robolectric.buildActivity(FSMailStartActivity.class,
                    intent).setup();
            Intent next = nextStartedActivity();
            if (next == null) {
                throw new IllegalStateException("FSMailStartActivity started no screen");
            }
            start.pause().stop().destroy();
            Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            for (int i = 0; i < 60; i++) {
                settle(50);
            }

            System.out.println("FSMailStartActivity -> " + screen.getClass().getName());
            List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
            for (View window : windows) {
                System.out.println("window " + window.getClass().getSimpleName());
                printTexts(window, "  ");
            }
            if (ShadowToast.getTextOfLatestToast() != null) {
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
            writePng(windows);
            server.stop();
        }

        private static void printTexts(View view, String indent) {
            if (!view.isShown()) {
                return;
            }
            if (view instanceof WebView) {
                System.out.println(indent + "[web page] " + ((WebView) view).getUrl());
            } else if (view instanceof TextView) {
                // Pages a pager holds beside the one in view are shown too, but off the screen.
                if (!TextUtils.isEmpty(((TextView) view).getText()) && view.getGlobalVisibleRect(new Rect())) {
                    System.out.println(indent + ((TextView) view).getText());
                }
            } else if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    printTexts(group.getChildAt(i), indent);
                }
            }
        }

        /** Draws the windows bottom to top, each at its place on the screen. */
        private static void writePng(List<View> windows) {
            View bottom = windows.get(0);
            try {
                Bitmap bitmap = Bitmap.createBitmap(bottom.getWidth(), bottom.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                for (View window : windows) {
                    int[] at = new int[2];
                    window.getLocationOnScreen(at);
                    canvas.save();
                    canvas.translate(at[0], at[1]);
                    window.draw(canvas);
                    canvas.restore();
                }
                File file = new File(System.getProperty(PNG_PATH));
                OutputStream out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
                System.out.println("screen written to " + file.getAbsolutePath());
            } catch (Exception | LinkageError e) {
                System.out.println("no PNG: " + e);
            }
        }
    }
}
