/*
 * OkHttp interceptor that rewrites each request before passing it on. It appends the configured
 * headers and raw header lines and adds query parameters to the URL. Form-encoded POST bodies get
 * the form parameters appended to the body, and all other requests get them as query parameters.
 * Instances come only from the nested Builder, which fills the header map.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

/**
 * 网络请求头拦截器
 */
public class HeaderInterceptor implements Interceptor {

    Map<String, String> queryParams = new HashMap<>();
    Map<String, String> formParams = new HashMap<>();
    Map<String, String> headers = new HashMap<>();
    List<String> rawHeaders = new ArrayList<>();

    private HeaderInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        //Request Builder
        Request.Builder requestBuilder = original.newBuilder();
        // Starts from the request's own headers. add appends rather than replaces, so a configured
        // name the request already carries is sent twice.
        Headers.Builder headerBuilder = original.headers().newBuilder();

        //Add Headers
        if (headers.size() > 0) {
            // HashMap iteration order is unspecified, so added headers do not follow the order
            // they were configured in.
            Set<String> keys = headers.keySet();
            for (String headerKey : keys) {
                headerBuilder.add(headerKey, headers.get(headerKey));
            }
        }

        if (rawHeaders.size() > 0) {
            for (String rawHeader : rawHeaders) {
                headerBuilder.add(rawHeader);
            }
        }

        requestBuilder.headers(headerBuilder.build());

        // Add URL params
        if (queryParams.size() > 0) {
            applyQueryParams(original, requestBuilder, queryParams);
        }

        // Only a POST whose body declares the subtype x-www-form-urlencoded has its body
        // rewritten; every other request takes the else branch.
        if (original.method().equals("POST") && original.body().contentType() != null && original.body().contentType().subtype().equals("x-www-form-urlencoded")) {
            // Add Form Params
            FormBody.Builder formBuilder = new FormBody.Builder();
            if (formParams.size() > 0) {
                Set<String> keys = formParams.keySet();
                for (String paramKey : keys) {
                    formBuilder.add(paramKey, formParams.get(paramKey));
                }
            }

            //适配自己extraParams的转换
            FormBody extraParamBody = formBuilder.build();

            // The original body and the extra form body are read back as UTF-8 text and joined
            // with "&". For example, an original "a=1" with the form parameter b=2 becomes
            // "a=1&b=2".
            String extraParamString = readBody(original.body());
            extraParamString += (extraParamString.length() > 0 ? "&" : "") + readBody(extraParamBody);

            // The joined text replaces the body, with an explicit UTF-8 form content type.
            requestBuilder.post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded;charset=UTF-8"), extraParamString));

        } else {
            applyQueryParams(original, requestBuilder, formParams);
        }

        Request request = requestBuilder.build();
        return chain.proceed(request);
    }

    /**
     * Rebuilds the URL from the original request's URL and appends each map entry as an encoded
     * query parameter.
     */
    private void applyQueryParams(Request original, Request.Builder requestBuilder, Map<String, String> params) {
        HttpUrl originalHttpUrl = original.url();
        HttpUrl.Builder urlBuilder = originalHttpUrl.newBuilder();
        if (params.size() > 0) {
            Set<String> keys = params.keySet();
            for (String param : keys) {
                urlBuilder.addQueryParameter(param, params.get(param));
            }
        }

        HttpUrl newHttpUrl = urlBuilder.build();

        requestBuilder.url(newHttpUrl);
    }


    public static class Builder {

        HeaderInterceptor interceptor;

        public Builder() {
            interceptor = new HeaderInterceptor();
        }

        public Builder addHeader(String name, String value) {
            interceptor.headers.put(name, value);
            return this;
        }

        /**
         * Returns the same instance the builder has been filling, so later addHeader calls on this
         * builder still change it.
         */
        public HeaderInterceptor build() {
            return interceptor;
        }
    }

    /**
     * 读取RequestBody的内容
     */
    private static String readBody(RequestBody body) {
        // Serialises the body into an okio Buffer and decodes it as UTF-8; a null body reads as
        // the empty string.
        String result = "did not work";

        try {
            final Buffer buffer = new Buffer();
            if (body != null) {
                body.writeTo(buffer);
                result = buffer.readUtf8();
            } else {
                result = "";
            }
        } catch (final IOException e) {
        }

        return result;
    }
}
