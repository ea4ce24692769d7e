// Stand-in for the cloudwalk ID-card OCR SDK's HttpManager (SDK not served by any registry;
// a plain stand-in for a camera device and a vendor's recognition service).
package cn.cloudwalk.libproject.net;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a card photo to the OCR service at url + "iface/ocr/idcard" and calls back on the main
 * thread: requestSucess with the reply on result "0", otherwise requestFailure with its message.
 */
public class HttpManager {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient client = new OkHttpClient();

    public interface DataCallBack {
        void requestSucess(JSONObject response);

        void requestFailure(String message);
    }

    public static void cwIDOcr(String url, String appId, String secret, String base64, int flag,
                               final DataCallBack callBack) {
        JSONObject body = new JSONObject();
        try {
            body.put("appId", appId);
            body.put("secret", secret);
            body.put("img", base64);
            body.put("flag", flag);
        } catch (JSONException e) {
            fail(callBack, e.getMessage());
            return;
        }
        Request request = new Request.Builder()
                .url(url + "iface/ocr/idcard")
                .post(RequestBody.create(JSON, body.toString()))
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callBack, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text = response.body() != null ? response.body().string() : "";
                response.close();
                final JSONObject reply;
                try {
                    reply = new JSONObject(text);
                } catch (JSONException e) {
                    fail(callBack, "HTTP " + response.code());
                    return;
                }
                if ("0".equals(reply.optString("result"))) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.requestSucess(reply);
                        }
                    });
                } else {
                    fail(callBack, reply.optString("message"));
                }
            }
        });
    }

    private static void fail(final DataCallBack callBack, final String message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.requestFailure(message);
            }
        });
    }
}
