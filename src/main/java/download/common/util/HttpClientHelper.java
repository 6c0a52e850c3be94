/*
 * Starts two asynchronous GET requests through OkHttpClientUtils, which hands each result to the
 * caller's TextResponseCallback instead of returning it. One fetches a download configuration
 * keyed by the game-name string resource and a channel id; the other submits a phone number with a
 * channel label.
 */
package download.common.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import download.common.http.OkHttpClientUtils;
import download.common.http.TextResponseCallback;
import download.common.http.okhttp.RequestParams;
import download.core.R;

public class HttpClientHelper {
    public static void requestDownloadConfig(Context context, String channelId, TextResponseCallback callback) {
        String method = "https://open.game.example/yun/app/game-download-config";
        RequestParams params = new RequestParams();
        params.put("gameName", context.getResources().getString(R.string.game_name));
        // A null or empty channelId falls back to a fixed numeric id, put as an int rather than a
        // string.
        if (TextUtils.isEmpty(channelId)) {
            params.put("channelId", 7729001);
        } else {
            params.put("channelId", channelId);
        }
        params.put("onlineTime", "1559613600000");
        OkHttpClientUtils.getAsync(method, params, callback);
    }

    public static void requestMobileBook(String phone, String channel, TextResponseCallback callback) {
        // The phone number goes into the query string, percent-encoded by Uri.encode, and is also
        // added as a request parameter.
        String method = "https://open.game.example/yun/app/mrzh-mobile?mobile=" + Uri.encode(phone);
        RequestParams params = new RequestParams();
        params.put("mobile", phone);
        params.put("comment", channel);
        OkHttpClientUtils.getAsync(method, params, callback);
    }
}
