/*
 * Builds a Retrofit service over a client that returns raw strings, and runs calls whose JSON
 * bodies are parsed into response models for a listener. getApiService rebuilds the client with
 * the given key as a header and returns the new service. The caller makes a Call from that service
 * and passes it to getApiResponse, which enqueues it and reports the outcome asynchronously.
 * apiService holds only the most recent build.
 */
package kr.co.lanberio.attendancehelper.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;

import kr.co.lanberio.attendancehelper.MyApplication;
import kr.co.lanberio.attendancehelper.NetworkService;
import kr.co.lanberio.attendancehelper.data.BaseResponseModel;
import kr.co.lanberio.attendancehelper.interfaces.IHTTPListener;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ApiManager {
    private NetworkService apiService;

    /**
     * Every call replaces apiService, so the returned service is tied to this call's key.
     */
    public NetworkService getApiService(Context context, String key) {
        initApiSetting(context,key);
        return apiService;
    }

    /**
     * type must name a BaseResponseModel subclass, or the assignment below fails at run time; the
     * body arrives as a String because of the scalars converter.
     */
    public void getApiResponse(final Type type, Call<String> call, final IHTTPListener listener) {
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> responseCall, @NonNull Response<String> response) {

                // A non-2xx response, or a 2xx with no body, goes to onFail with its HTTP code;
                // for example, a 404 gives onFail(404).
                if (response.isSuccessful() && response.body() != null) {
                    Gson gson = MyApplication.getInstance().getGson();
                    BaseResponseModel model = gson.fromJson(response.body(), type);
                    // The parsed model is also passed as obj, so a listener can cast it to its own
                    // RS type.
                    listener.onSuccess(model.getStatus(),model.getMessage(),model.getData(),model);
                } else {
                    listener.onFail(response.code());
                }
            }

            @Override
            public void onFailure(Call<String> responseCall, Throwable throwable) {

                // Network errors and exceptions give -1, which no HTTP status code can equal.
                listener.onFail(-1);
            }
        });
    }


    private void initApiSetting(Context context, String key) {
        String server = "https://www.attendance.example/";

        Retrofit.Builder builder = new Retrofit.Builder().baseUrl(server).addConverterFactory(ScalarsConverterFactory.create());

        Interceptor interceptor = new Interceptor() {
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request original = chain.request();

                // headers() replaces all headers of the original request, so only these two
                // remain; OkHttp rejects a null key value.
                Headers header = new Headers.Builder().add("Content-Type","application/json;charset=utf-8").add("X-Api-Key", key).build();
                // Request customization: add request headers
                Request.Builder requestBuilder = original.newBuilder().headers(header);
                Request request = requestBuilder.build();
                return chain.proceed(request);
            }

        };

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            public void log(String message) {
                Log.d("PKF", "retrofit: " + message);
            }
        });
        // BODY level logs full request and response bodies, including phone numbers and device
        // IDs, so only a debuggable build logs them.
        boolean debuggable = (MyApplication.getInstance().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        logging.setLevel(debuggable ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        // keep the API key out of the log
        logging.redactHeader("X-Api-Key");

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        // The header interceptor runs before logging, so the log shows the final headers with the
        // key redacted.
        httpClient.interceptors().add(interceptor);
        httpClient.interceptors().add(logging);

        builder.client(httpClient.build());
        Retrofit retrofit = builder.build();


        apiService = retrofit.create(NetworkService.class);
    }
}
