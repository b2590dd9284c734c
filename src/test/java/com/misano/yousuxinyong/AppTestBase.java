/*
 * Shared Robolectric base for the tests: each test gets a fresh stub backend on a free port, with
 * the api_base preference pointed at it, so every API call hits sample data. Activities are opened
 * through controllers that are torn down after the test. Other helpers pump the main looper until
 * a condition holds, log a sample user in directly through APIManager, and read or click views by
 * id. Tests usually call login, then open or launch, then waitFor on the rendered text.
 */
package com.misano.yousuxinyong;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.misano.yousuxinyong.api.APIManager;
import com.misano.yousuxinyong.utils.PrefsUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * 每个测试启动一个后台替身（样例数据），并让应用指向它
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected Application app;
    private BackendServer server;
    /**
     * Holds every activity opened by open() so that stopServer can destroy it. The list is new for
     * each test because JUnit creates a new instance for each test method.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Port 0 lets the server pick any free port; server.port() then gives the port it actually
        // bound.
        server = BackendServer.start("stubs/backend/sample.json", 0);
        PrefsUtil.setString(app, "api_base", "http://127.0.0.1:" + server.port() + "/");
    }

    @After
    public void stopServer() {
        server.stop();
        // 关闭打开过的页面，使其不再收到后续测试的消息
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
    }

    protected static void idle() {
        // Runs every task queued on the paused main looper, including results posted back from
        // background requests.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 运行主线程，直到条件成立（后台回复已处理） */
    protected static void waitFor(BooleanSupplier condition) {
        // Gives up after 10 seconds. The 10 ms sleep lets background request threads make progress
        // between idles.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    /** 以样例用户登录（密码 123456），保存 token */
    protected void login(String tel) {
        // A one-element array lets the anonymous callback write its result. Null means no reply
        // yet; a failure writes an empty string, so the wait still ends and an empty token is
        // stored.
        final String[] token = new String[1];
        APIManager.getInstance().user_Login(app, tel, "123456", new APIManager.APIManagerInterface.baseBlock() {
            @Override
            public void Success(android.content.Context context, JSONObject response, int result) {
                token[0] = response.optString("data");
            }

            @Override
            public void Failure(android.content.Context context, JSONObject response, int result) {
                token[0] = "";
            }
        });
        waitFor(() -> token[0] != null);
        PrefsUtil.setString(app, "token", token[0]);
    }

    protected <T extends Activity> T open(Class<T> activityClass, Intent intent) {
        // setup() drives create, start, resume and visible, so the returned activity is already on
        // screen.
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    protected MainActivity_ launch() {
        return open(MainActivity_.class, null);
    }

    protected static <T> T fragment(FragmentActivity activity, Class<T> fragmentClass) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragmentClass.isInstance(fragment)) {
                return fragmentClass.cast(fragment);
            }
        }
        // Returns null when no fragment of that class is attached.
        return null;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** 下一个被打开的页面 */
    protected Intent nextStarted() {
        // Removes the intent from the queue, so each started activity can be consumed only once;
        // returns null when nothing was started.
        return shadowOf(app).getNextStartedActivity();
    }

    /** 下一个被打开的页面应是该类，返回其 Intent */
    protected Intent started(Class<?> activityClass) {
        Intent intent = nextStarted();
        assertEquals(activityClass.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
