package com.torbetia.topic;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.StubBackend;

import fi.iki.elonen.NanoHTTPD;

import com.baidu.android.pushservice.PushManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.squareup.picasso.Picasso;
import com.torbetia.topic.app.UserInfoControl;
import com.torbetia.topic.controls.user.UserInfoIntentModel;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app against the backend's replacement (stubs/backend), started once in-process and
 * reset to its seed data before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static StubBackend backend;

    @Before
    public void resetWorld() throws Exception {
        if (backend == null) {
            // a port of its own, so that the backend can stop and start again on it
            int port;
            try (ServerSocket free = new ServerSocket(0)) {
                port = free.getLocalPort();
            }
            backend = new StubBackend(port, true);
            System.setProperty("topic.baseurl", backend.base);
        }
        backend.reset();
        // fresh singletons: Robolectric drops what a previous test left queued on their threads
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        Field picasso = Picasso.class.getDeclaredField("singleton");
        picasso.setAccessible(true);
        picasso.set(null, null);
        UserInfoIntentModel.getInstace().body = null;
        PushManager.tags.clear();
    }

    protected static void login(String uid) {
        UserInfoControl.getInstance(RuntimeEnvironment.getApplication()).setUserId(uid).setLogin(true);
    }

    /** The app as the launcher starts it. */
    protected static ActivityController<MainActivity> launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.torbetia.topic");
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /** The app started logged in as uid, on the 我 tab once it shows the user. */
    protected static MainActivity meTab(String uid) throws InterruptedException {
        login(uid);
        MainActivity main = launch().get();
        Thread.sleep(310);
        tap(main.tabUser);
        waitFor(() -> UserInfoIntentModel.getInstace().body != null && !text(main.findViewById(R.id.tv_user_nickname)).isEmpty());
        return main;
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The activity that from started last, started. */
    protected static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
        return start(shadowOf(from).getNextStartedActivity());
    }

    /** Waits up to 20 s, the app's clock running along: delayed work on its threads comes due. */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    protected static void waitForToast(String text) throws InterruptedException {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A click, and what it posted to the main looper run. */
    protected static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(View parent, int id) {
        return text(parent.findViewById(id));
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    protected static int rows(ListView list) {
        return list.getAdapter() == null ? 0
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    protected static View row(ListView list, int i) {
        return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
    }

    /** A pull from the start (reload) or from the end (next page), released. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected static void pull(PullToRefreshBase list, PullToRefreshBase.Mode mode) throws Exception {
        list.setMode(mode);
        Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
        listener.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener) listener.get(list)).onRefresh(list);
    }

    /** A pull from the end while the network is down: its request fails. The backend is up again after. */
    protected static void pullOffline(PullToRefreshBase list) throws Exception {
        backend.stop();
        try {
            pull(list, PullToRefreshBase.Mode.PULL_FROM_END);
            waitForToast("网络异常");
        } finally {
            backend.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        }
    }
}
