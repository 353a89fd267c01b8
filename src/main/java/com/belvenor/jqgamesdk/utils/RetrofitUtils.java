/*
 * Wraps the fusion server's four POST endpoints behind one Retrofit client, built lazily on the
 * first getInstance. Gson turns each parameter map into the JSON body and each reply into a
 * ResultContent, and every public method ends in subscribe.
 */
package com.belvenor.jqgamesdk.utils;

import android.os.Handler;
import android.os.Looper;

import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultInitBody;
import com.belvenor.jqgamesdk.fusion.body.ResultAddOrderBody;
import com.belvenor.jqgamesdk.fusion.body.ResultFusionLoginBody;

import java.util.Map;
import java.util.concurrent.Executor;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 融合服务器接口。Requests run on the io scheduler; each Observer is called on the main thread.
 */
public class RetrofitUtils {
    /**
     * Volatile for the double-checked locking in getInstance.
     */
    private static volatile RetrofitUtils instance;

    /**
     * Every task is posted to the main looper's queue rather than run inline. An Observer's
     * callbacks therefore wait until the main thread's current work finishes, even when the caller
     * is already on it.
     */
    private static final Scheduler MAIN_THREAD = Schedulers.from(new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable runnable) {
            handler.post(runnable);
        }
    });

    private final FusionApi api;

    interface FusionApi {
        @POST("init")
        Observable<ResultContent<ResultInitBody>> init(@Body Map<String, String> params);

        @POST("login")
        Observable<ResultContent<ResultFusionLoginBody>> fusionLogin(@Body Map<String, String> params);

        @POST("addOrder")
        Observable<ResultContent<ResultAddOrderBody>> addOrder(@Body Map<String, String> params);

        @POST("role")
        Observable<ResultContent<Object>> commitRoleInfo(@Body Map<String, String> params);
    }

    private RetrofitUtils() {
        // Retrofit resolves the relative paths init, login, addOrder and role against this base
        // URL, which must end in a slash. A null or malformed value makes the constructor throw.
        api = new Retrofit.Builder()
                .baseUrl(AppInfo.getInstance().getFusionBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(FusionApi.class);
    }

    public static RetrofitUtils getInstance() {
        if (instance == null) {
            synchronized (RetrofitUtils.class) {
                if (instance == null) {
                    instance = new RetrofitUtils();
                }
            }
        }
        return instance;
    }

    public void init(Map<String, String> params, Observer<ResultContent<ResultInitBody>> observer) {
        subscribe(api.init(params), observer);
    }

    public void fusionLogin(Map<String, String> params, Observer<ResultContent<ResultFusionLoginBody>> observer) {
        subscribe(api.fusionLogin(params), observer);
    }

    public void addOrder(Map<String, String> params, Observer<ResultContent<ResultAddOrderBody>> observer) {
        subscribe(api.addOrder(params), observer);
    }

    public void commitRoleInfo(Map<String, String> params, Observer<ResultContent<Object>> observer) {
        subscribe(api.commitRoleInfo(params), observer);
    }

    private static <T> void subscribe(Observable<T> request, Observer<T> observer) {
        // Nothing is sent until subscribe: the Observable is cold, so each call sends exactly one
        // request. An HTTP error status or a network failure arrives as onError, not onNext.
        request.subscribeOn(Schedulers.io()).observeOn(MAIN_THREAD).subscribe(observer);
    }
}
