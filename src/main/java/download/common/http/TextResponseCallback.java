package download.common.http;

// A request's result, on OkHttp's thread: a 2xx body, or the failure.
public interface TextResponseCallback {
    void onSuccess(String text);

    void onFailure(Exception e);
}
