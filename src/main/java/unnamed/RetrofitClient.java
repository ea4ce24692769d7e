/*
 * Process-wide Retrofit holder. The first getInstance call builds an OkHttpClient with timeouts,
 * retry, a disk cache, persisted cookies, the header interceptor and body logging, then a Retrofit
 * on ApiConfig.baseUrl with scalar, Gson and RxJava adapters. execute subscribes a request
 * Observable on the IO scheduler, delivers results on the Android main thread, and keeps the
 * subscription in a composite.
 */
package unnamed;

import android.content.Context;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 网络请求客户端
 */

@SuppressWarnings({"unused"})
public class RetrofitClient {

    // volatile makes the double-checked lazy initialisation in getInstance publish a fully built
    // client.
    private static volatile RetrofitClient instance;
    private Retrofit retrofit = null;
    private CompositeSubscription manager;

    // Only the context from the very first getInstance call is used, for the cache folder and
    // cookie storage; later contexts are ignored.
    private RetrofitClient(Context context) {
        // 创建OkHttpClient
        OkHttpClient client = createOkHttpClient(context);

        // 创建Retrofit
        retrofit = createRetrofit(client);

        manager = new CompositeSubscription();
    }

    /**
     * 执行一个request
     */
    public void execute(Observable observable, Subscriber subscriber) {
        // 切换线程后订阅，并交给manager管理
        manager.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber));
    }

    public static RetrofitClient getInstance(Context context) {
        if (instance == null) {
            synchronized (RetrofitClient.class) {
                if (instance == null) {
                    instance = new RetrofitClient(context);
                }
            }
        }

        return instance;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    /**
     * 创建OkHttpClient
     */
    private OkHttpClient createOkHttpClient(Context context) {
        /**
         * 设置缓存的地方
         * 构建OkHttpClient时,将cache放入
         * 设置超时和重连
         * 设置打印日志
         * cache最大缓存10M
         */
        File cacheFile = new File(context.getCacheDir().getAbsolutePath(), "HttpCache");
        // 持久化Cookies到Prefs
        PersistentCookieJar cookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(context));
        // Connecting may take 30 s, and reading or writing 90 s. The cache holds 10 × 1024 × 1024
        // = 10485760 bytes in the HttpCache folder under the app cache directory. Application
        // interceptors run in the order added, so the logger sees requests after the header
        // interceptor has rewritten them.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(90, TimeUnit.SECONDS)
                .writeTimeout(90, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .cache(new Cache(cacheFile, 10 * 1024 * 1024))
                .addInterceptor(createHeaderInterceptor())
                .addInterceptor(createLogInterceptor())
                .cookieJar(cookieJar)
                .build();

        return client;
    }

    /**
     * 创建网络请求头部信息拦截器
     *
     * @return Interceptor
     */
    private Interceptor createHeaderInterceptor() {
        // Every request gets these four headers, with Cache-Control formatted as "public,
        // max-age=60". Because the interceptor appends, a request that already carries
        // Content-Type ends up with two.
        return new HeaderInterceptor.Builder()
                .addHeader("Content-Type", "application/json; charset=UTF-8")
                .addHeader("Connection", "keep-alive")
                .addHeader("Accept", "*/*")
                .addHeader("Cache-Control", String.format("public, max-age=%d", 60))
                .build();
    }

    /**
     * 设置打印日志
     * addInterceptor添加一个拦截器。正常流程的拦截器
     * addNetworkInterceptor是添加一个网络流程的拦截器
     */
    private Interceptor createLogInterceptor() {
        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                LogUtil.logDebug("appdev", message + "");
            }
        });
        // BODY level logs full headers and bodies, but output reaches Logcat through LogUtil only
        // in debug mode.
        logInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        return logInterceptor;
    }


    /**
     * 创建Retrofit
     *
     * @param client OkHttpClient
     * @return Retrofit
     */
    private Retrofit createRetrofit(OkHttpClient client) {
        // Retrofit asks converter factories in the order added, so String and primitive types are
        // handled by the scalar converter before Gson takes everything else. baseUrl is read only
        // here, once.
        return new Retrofit.Builder()
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())  //把请求的数据转化为简单数据
                .addConverterFactory(GsonConverterFactory.create())  //把请求的数据转化为对应的类模型
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(ApiConfig.baseUrl)
                .build();
    }
}
