package com.quaviren.debut;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.SPUtils;
import com.quaviren.debut.server.StubServer;
import com.quaviren.debut.utils.constant.SPConstant;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import javax.net.ssl.HttpsURLConnection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs a test against the backend stand-in started on this machine, with the app pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer(0);
        server.start();
        System.setProperty("debut.server", server.base());
        HttpsURLConnection.setDefaultSSLSocketFactory(StubServer.TLS.getSocketFactory());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Logs in as the seed's user (phone 13800000000, password abc123, deal password 123456) the
     * way LoginActivity stores a login.
     */
    protected void loginAsSeedUser() {
        com.alibaba.fastjson.JSONObject user = server.users.get("1");
        SPUtils.getInstance().put(SPConstant.SP_ID, user.getString("id"));
        SPUtils.getInstance().put(SPConstant.SP_TOKEN, user.getString("hash"));
        SPUtils.getInstance().put(SPConstant.SP_PHONE, user.getString("username"));
        SPUtils.getInstance().put(SPConstant.SP_IS_LOGIN, true);
        BaseActivity.isLogin = true;
        BaseActivity.params_id = user.getString("id");
        BaseActivity.params_token = user.getString("hash");
    }

    /** Lays a view out at 480 x 800. */
    protected static void measureAndLayout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    /** The colour at the centre of what an image view shows, 0 when it shows nothing. */
    protected static int centre(ImageView view) {
        if (view.getDrawable() == null) return 0;
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        view.getDrawable().setBounds(0, 0, 40, 40);
        view.getDrawable().draw(new Canvas(bitmap));
        return bitmap.getPixel(20, 20);
    }

    /**
     * Scrolls a paged list that shows its first page to its end while later pages fail: the list
     * stays, and loading more again asks for page 2 once more.
     */
    protected void failedLaterPageIsAskedForAgain(RecyclerView list, View refresh) throws Exception {
        measureAndLayout(list);
        list.scrollBy(0, 100000);
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null || refresh.getVisibility() != View.VISIBLE);
        assertEquals(View.VISIBLE, refresh.getVisibility());
        list.scrollBy(0, -100);
        list.scrollBy(0, 100000);
        waitUntil(() -> server.received.size() == 3);
        assertEquals("2", server.received.get(2).param("p"));
    }

    /** Runs the main looper until the condition holds: replies arrive from worker threads. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(20);
        }
        fail("condition not reached in 10 s");
    }
}
