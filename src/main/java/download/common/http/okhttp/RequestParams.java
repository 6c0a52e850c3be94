package download.common.http.okhttp;

import java.util.LinkedHashMap;

// The request's parameters, in order.
public class RequestParams extends LinkedHashMap<String, Object> {
}
