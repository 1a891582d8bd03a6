/*
 * Wraps a Retrofit service, using Gson and RxJava3, for two GET calls at full URLs. One returns a
 * JsonObject and sends a Cookie header; the other parses a TwitterTweet. Both go through
 * subscribe, which runs the call on the IO scheduler and delivers results on the Android main
 * thread to the caller's DisposableObserver. Delivery is skipped once that observer is disposed.
 */
package downloader;

import android.app.Activity;

import com.google.gson.JsonObject;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.observers.DisposableObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;
import model.TwitterTweet;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Url;

/**
 * Fetches the downloaders' answers: an Instagram post's JSON and a tweet's media. Each answer
 * reaches the screen's callback on the main thread.
 */
public class ApiClient {
    public static ApiClient instance;
    public static Activity hostActivity;

    interface Service {
        /**
         * The Gson converter parses the body into a JsonObject, and the cookie goes out as the
         * Cookie header.
         */
        @GET
        Observable<JsonObject> get(@Url String url, @Header("Cookie") String cookie);

        /**
         * Gson fills the TwitterTweet fields from the body.
         */
        @GET
        Observable<TwitterTweet> getTweet(@Url String url);
    }

    final Service service;

    public ApiClient() {
        // Every call passes a full URL; the base URL is only required by Retrofit.
        service = new Retrofit.Builder()
                .baseUrl("http://localhost/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build()
                .create(Service.class);
    }

    /**
     * The answer for url, requested with cookie as the Cookie header, reaches callback on the main
     * thread.
     */
    public void request(DisposableObserver<JsonObject> callback, String url, String cookie) {
        subscribe(service.get(url, cookie), callback);
    }

    /** The media of the tweet at tweetUrl. */
    public void requestTweet(DisposableObserver<TwitterTweet> callback, String tweetUrl) {
        subscribe(service.getTweet(tweetUrl), callback);
    }

    /**
     * A screen keeps one callback for all its requests, and an observer may be subscribed only
     * once, so each request gets a fresh observer that hands on to it until it is disposed.
     */
    static <T> void subscribe(Observable<T> call, final DisposableObserver<T> callback) {
        // The network call runs on the IO pool and its results are handed over on the main thread,
        // so the callback can touch views.
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<T>() {
                    @Override
                    public void onNext(T t) {
                        // A disposed callback, such as one from a closed screen, gets nothing,
                        // while the inner observer still runs to the end.
                        if (!callback.isDisposed()) {
                            callback.onNext(t);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!callback.isDisposed()) {
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (!callback.isDisposed()) {
                            callback.onComplete();
                        }
                    }
                });
    }
}
