/*
 * Builds Retrofit instances lazily, one per base URL, and caches them for the life of the process.
 * All of them share a single OkHttpClient, created on the first call, whose header interceptor
 * keeps the application context from that call. The API interfaces of this package are created
 * from these instances.
 */
package editor.free.ephoto.vn.ephoto.ui.model.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import editor.free.ephoto.vn.ephoto.R;
import editor.free.ephoto.vn.ephoto.utils.pref.PrefUtils;

import java.util.HashMap;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit clients of the app's server (the base_url setting) or of another base URL. All share
 * one OkHttpClient that adds the app's headers; Call callbacks run on the main thread.
 */
public class AppClient {
    private static OkHttpClient okHttpClient;
    private static final HashMap<String, Retrofit> clients = new HashMap<>();

    public static Retrofit getClient(Context context) {
        // Shortcut to the app's own server. Relative paths such as api/config resolve against this
        // base, and Retrofit rejects a base URL whose path does not end in a slash.
        return getClient(context, context.getString(R.string.base_url));
    }

    /**
     * synchronized guards both the map and the lazily built client, so two threads asking for the
     * same URL get one shared instance.
     */
    public static synchronized Retrofit getClient(Context context, String baseUrl) {
        Retrofit retrofit = clients.get(baseUrl);
        if (retrofit == null) {
            if (okHttpClient == null) {
                okHttpClient = new OkHttpClient.Builder()
                        .addInterceptor(getInterceptForHeader(context))
                        .build();
            }
            // Call callbacks are posted to the main looper. Observables from the RxJava2 adapter
            // ignore this executor and run the request on the thread that subscribes.
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(okHttpClient)
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            clients.put(baseUrl, retrofit);
        }
        return retrofit;
    }

    /**
     * Adds the app's package name and the stored country code to every request.
     */
    public static Interceptor getInterceptForHeader(Context context) {
        // The application context lives as long as the shared client, which keeps this interceptor
        // for good, rather than tying it to a passed-in activity.
        final Context appContext = context.getApplicationContext();
        // The lambda reads the country code on every request, so a code stored after the client
        // was built still goes out. header replaces any earlier value under the same name.
        return chain -> chain.proceed(chain.request().newBuilder()
                .header("app-package", appContext.getPackageName())
                .header("app-country", PrefUtils.getInstance(appContext).getCountryCode())
                .build());
    }
}
