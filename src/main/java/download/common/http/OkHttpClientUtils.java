/*
 * Sends asynchronous GET requests through one OkHttp client. Each request parameter is appended to
 * the URL as an encoded query pair. The caller's callback then gets either the body text of a 2xx
 * response or the failure.
 */
package download.common.http;

import java.io.IOException;
import java.util.Map;

import download.common.http.okhttp.RequestParams;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpClientUtils {
    /**
     * One client is shared by every call, so its connection pool and dispatcher threads are reused
     * rather than created per request.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public static void getAsync(String url, RequestParams params, final TextResponseCallback callback) {
        // download.http.host, when set, replaces the url's scheme and host.
        url = url.replaceFirst("^\\w+://[^/]+", System.getProperty("download.http.host", "$0"));
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            // Values go through String.valueOf, so a null value is sent as "null". Pairs are added
            // in the map's iteration order.
            builder.addQueryParameter(param.getKey(), String.valueOf(param.getValue()));
        }
        client.newCall(new Request.Builder().url(builder.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Try-with-resources closes the response on every path, including error statuses
                // and a failed body read.
                try (Response r = response) {
                    // A non-2xx status is reported through onFailure, e.g. a 500 gives the message
                    // "HTTP status 500".
                    if (!r.isSuccessful()) throw new IOException("HTTP status " + r.code());
                    callback.onSuccess(r.body().string());
                } catch (IOException e) {
                    callback.onFailure(e);
                }
            }
        });
    }
}
