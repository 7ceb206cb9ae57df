/*
 * Robolectric test that an input method's deleteSurroundingText on an AutoCompleteTextViewEx
 * reaches an attached View.OnKeyListener as a KEYCODE_DEL down and up pair and still removes the
 * character. The view is put in a focused window, given text and a cursor, and then driven through
 * the InputConnection it creates. The listener logs each key event into keys, which is compared
 * after the main looper has run. Finally, a disabled view must return no InputConnection at all.
 */
package com.sybefen.cmviews.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowViewRootImpl;

/** An IME's one-character delete reaches key listeners as backspace and deletes the character. */
@RunWith(RobolectricTestRunner.class)
public class AutoCompleteTextViewExTest {

    /**
     * Log of key events seen by the listener, one "code+action " token per event.
     */
    private final StringBuilder keys = new StringBuilder();

    @Test
    public void imeDeleteIsABackspace() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AutoCompleteTextViewEx view = new AutoCompleteTextViewEx(activity);
        activity.setContentView(view);
        view.requestFocus();
        // Key events from the IME reach only a focused window.
        ((ShadowViewRootImpl) Shadow.extract(view.getRootView().getParent())).callWindowFocusChanged(true);
        view.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Writes "DEL" for the delete key and "?" for anything else, then the action:
                // ACTION_DOWN is 0 and ACTION_UP is 1.
                keys.append(keyCode == KeyEvent.KEYCODE_DEL ? "DEL" : "?").append(event.getAction()).append(' ');
                // Returning false leaves the event unconsumed, so the view still handles the
                // delete itself and the text changes.
                return false;
            }
        });
        view.setText("ab");
        // With "ab" and the cursor at 2, a one-character delete before the cursor must leave "a".
        view.setSelection(2);

        // Deletes one character before the cursor and none after.
        view.onCreateInputConnection(new EditorInfo()).deleteSurroundingText(1, 0);
        // Runs whatever the delete posted to the main looper before the results are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("a", view.getText().toString());
        // A down followed by an up for the single delete gives exactly "DEL0 DEL1 "; any other key
        // or a missing up would change the string.
        assertEquals("DEL0 DEL1 ", keys.toString());

        view.setEnabled(false); // no connection for the IME then, and no wrapper around none
        assertNull(view.onCreateInputConnection(new EditorInfo()));
    }
}
