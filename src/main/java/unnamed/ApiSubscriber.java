/*
 * Base subscriber that turns Rx callbacks into three hooks: each value goes to onSuccess,
 * completion calls onFinish, and an error is mapped to a short message that is passed to
 * onFailure, followed by onFinish. Subclasses therefore see onFinish once per terminated stream,
 * after any failure message.
 */
package unnamed;

import com.google.gson.JsonParseException;

import java.net.ConnectException;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONException;

import retrofit2.adapter.rxjava.HttpException;
import rx.Subscriber;

/**
 * 定义一个统一的Subscriber, 封装以下onError的业务
 */

public abstract class ApiSubscriber<T> extends Subscriber<T> {
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCompleted() {
        onFinish();
    }

    @Override
    public void onError(Throwable e) {
        String responseText = null;
        // HTTP errors report only the status code as text, so a 404 response reaches onFailure as
        // "404".
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            int code = httpException.response().code();
            responseText = code + "";
            LogUtil.logInfo("info","code:" + code);
        }  else if (e instanceof JsonParseException || e instanceof JSONException) {
            //均视为解析错误
            LogUtil.logInfo("info", "解析错误");
            responseText = "解析错误";
        } else if (e instanceof ConnectException) {
            LogUtil.logInfo("info", "网络链接失败，请检查一下您的网络");
            responseText = "网络链接失败，请检查一下您的网络";
        } else if (e instanceof SSLHandshakeException) {
            LogUtil.logInfo("info", "证书验证失败");
            responseText = "证书验证失败";
        } else {
            LogUtil.logInfo("info", "未知错误");
            responseText = "未知错误";
        }

        // onFailure always runs before onFinish, so subclasses can rely on the failure message
        // arriving before the finishing hook.
        onFailure(responseText);
        onFinish();
    }

    /**
     * 请求返回成功
     *
     * @param response 数据结果
     */
    protected abstract void onSuccess(T response);

    /**
     * 请求返回失败
     *
     * @param message 错误信息
     */
    protected abstract void onFailure(String message);

    /**
     * 请求结束
     */
    protected abstract void onFinish();

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }
}
