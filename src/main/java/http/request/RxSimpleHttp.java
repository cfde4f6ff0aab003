package http.request;

/**
 * The RxSimpleHttp that rxhttp-compiler generates from @OkClient(name = "SimpleClient", className =
 * "Simple") on HttpClientConfig.okHttpClient: requests sent with that client (no AES, free-space check).
 */
public class RxSimpleHttp {

    public static FormRequest get(String url, Object... formatArgs) {
        return BaseRequest.get(url, formatArgs).setSimpleClient();
    }
}
