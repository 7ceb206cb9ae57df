package de.greenrobot.event.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/** A MainSubscriber gets the posts of its type, on the main thread, only while registered. */
@RunWith(RobolectricTestRunner.class)
public class MainSubscriberTest {

    static class Ping {
    }

    @Test
    public void deliversItsEventTypeOnTheMainThreadWhileRegistered() throws Exception {
        final List<Object> got = new ArrayList<>();
        final List<Thread> threads = new ArrayList<>();
        MainSubscriber<Ping> subscriber = new MainSubscriber<Ping>() {
            @Override
            public void onEventMainThread(Ping event) {
                got.add(event);
                threads.add(Thread.currentThread());
            }
        };
        subscriber.register();
        final Ping ping = new Ping();
        Thread poster = new Thread(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(ping);
                EventBus.getDefault().post("not a ping");
            }
        });
        poster.start();
        poster.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, got.size());
        assertEquals(ping, got.get(0));
        assertEquals(Looper.getMainLooper().getThread(), threads.get(0));

        subscriber.unregister();
        EventBus.getDefault().post(new Ping());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, got.size());
    }
}
