/*
 * Robolectric tests for the notice dialog and the download HTTP helpers. The test class itself
 * serves as both callbacks and records every outcome as a string in a queue. Before each test, the
 * HTTP helpers are redirected to a mock server through a system property. HTTP results arrive on
 * OkHttp's thread, so assertions poll the queue with a timeout.
 */
package download.common.util;

import android.app.Activity;
import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import download.common.http.TextResponseCallback;
import download.core.R;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class JobsTest implements TextResponseCallback, DialogUtil.DialogActionPerform {
    @Rule
    public final MockWebServer server = new MockWebServer();
    private final Activity activity = Robolectric.setupActivity(Activity.class);
    /**
     * A thread-safe queue is needed because HTTP callbacks are added from another thread while the
     * test thread polls.
     */
    private final BlockingQueue<Object> results = new LinkedBlockingQueue<>();

    @Override
    public void onSuccess(String text) {
        results.add(text);
    }

    @Override
    public void onFailure(Exception e) {
        results.add(e.getMessage());
    }

    @Override
    public void doOkAction(Object params) {
        results.add("ok " + params);
    }

    @Override
    public void doCancelAction(Object params) {
        results.add("cancel " + params);
    }

    @Before
    public void pointAtServer() {
        // The rule gives each test a new server, so the port is set again each time. getAsync
        // reads this property on every call and swaps the helpers' scheme and host for the mock
        // server's.
        System.setProperty("download.http.host", "http://127.0.0.1:" + server.getPort());
    }

    @Test
    public void noticeShowsColouredTextAndButtonsDismissAndCallBack() {
        DialogUtil.createGCNotice(activity, this);
        Dialog dialog = ShadowDialog.getLatestDialog();
        Spanned text = (Spanned) ((TextView) dialog.findViewById(R.id.notice_content)).getText();
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        // These are the expected end offsets of the coloured spans, in the order getSpans returns
        // them. Even indices expect color_normal and odd ones expect color_red.
        int[] ends = {18, 34, 48, 64};
        for (int i = 0; i < 4; i++) {
            assertEquals(ends[i], text.getSpanEnd(spans[i]));
            int color = activity.getColor(i % 2 == 0 ? R.color.color_normal : R.color.color_red);
            assertEquals(color, spans[i].getForegroundColor());
        }
        assertEquals(0, ((TextView) dialog.findViewById(R.id.notice_sub_content)).length());

        // Each button is clicked with a real callback and with null. The dialog must close either
        // way, and only the two non-null runs add results.
        for (DialogUtil.DialogActionPerform perform : Arrays.asList(this, null)) {
            for (int id : new int[] {R.id.notice_submit, R.id.notice_close}) {
                DialogUtil.createGCNotice(activity, perform);
                ShadowDialog.getLatestDialog().findViewById(id).performClick();
                assertFalse(ShadowDialog.getLatestDialog().isShowing());
            }
        }
        // Submit maps to the ok action and close to cancel. Both receive null as params.
        assertEquals(Arrays.asList("ok null", "cancel null"), Arrays.asList(results.toArray()));
    }

    @Test
    public void downloadConfigSendsParamsAndReportsErrorStatus() throws Exception {
        server.enqueue(new MockResponse().setBody("config"));
        // A null channel makes the request use channelId=7729001, as the path below asserts.
        HttpClientHelper.requestDownloadConfig(activity, null, this);
        // poll returns null after five seconds, so a missing callback fails the test instead of
        // hanging it.
        assertEquals("config", results.poll(5, SECONDS));
        // gameName is 遇见逆水寒, URL-encoded.
        assertEquals("/yun/app/game-download-config?gameName=%E9%81%87%E8%A7%81%E9%80%86%E6%B0%B4%E5%AF%92"
                + "&channelId=7729001&onlineTime=1559613600000", server.takeRequest().getPath());

        server.enqueue(new MockResponse().setResponseCode(500));
        HttpClientHelper.requestDownloadConfig(activity, "42", this);
        assertEquals("HTTP status 500", results.poll(5, SECONDS));
        // The given channel "42" replaces the default and stays between the other parameters.
        assertTrue(server.takeRequest().getPath().contains("&channelId=42&"));
    }

    @Test
    public void mobileBookSendsEncodedPhoneTwice() throws Exception {
        server.enqueue(new MockResponse().setBody("booked"));
        HttpClientHelper.requestMobileBook("+8613800000000", "web", this);
        assertEquals("booked", results.poll(5, SECONDS));
        // The plus sign must be sent as %2B, and the helper sends the mobile parameter twice.
        assertEquals("/yun/app/mrzh-mobile?mobile=%2B8613800000000&mobile=%2B8613800000000&comment=web", server.takeRequest().getPath());
    }
}
