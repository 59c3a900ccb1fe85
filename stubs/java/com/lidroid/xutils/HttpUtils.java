// Stand-in for xUtils 2 (com.lidroid.xutils), written for this project:
// sends an HTTP request through okhttp3 (text parameters as a form body, or a multipart body when
// files are attached) and reports start, upload progress and outcome on the Android main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class HttpUtils {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final OkHttpClient client;

    public HttpUtils(int connTimeout) {
        client = new OkHttpClient.Builder()
                .connectTimeout(connTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(connTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(connTimeout, TimeUnit.MILLISECONDS)
                .build();
    }

    /** No effect here: xUtils caches only GET responses, and the app sends POST requests only. */
    public HttpUtils configCurrentHttpCacheExpiry(long expiryMillis) {
        return this;
    }

    /**
     * Returns nothing, unlike xUtils, whose send returns an HttpHandler the caller can use to
     * cancel the request. Here the caller has no handle, so once the request is enqueued it cannot
     * be cancelled and always ends in onFailure or onSuccess.
     */
    public void send(HttpRequest.HttpMethod method, String url, RequestParams params,
                     final RequestCallBack<String> callBack) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        Request request;
        try {
            RequestBody body = new ProgressBody(buildBody(params), callBack);
            request = new Request.Builder().url(url).method(method.name(), body).build();
        } catch (RuntimeException e) {
            fail(callBack, new HttpException(e.getMessage(), e));
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callBack, new HttpException(e.getMessage(), e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    final String text = response.body().string();
                    if (!response.isSuccessful()) {
                        // Unlike xUtils, whose HttpException for a bad status carries the code in
                        // getExceptionCode, this error holds the status only in its message text,
                        // for example "404 Not Found".
                        fail(callBack, new HttpException(response.code() + " " + response.message(), null));
                        return;
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(new ResponseInfo<String>(text));
                        }
                    });
                } catch (IOException e) {
                    fail(callBack, new HttpException(e.getMessage(), e));
                } finally {
                    response.close();
                }
            }
        });
    }

    private void fail(final RequestCallBack<String> callBack, final HttpException error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, error.getMessage());
            }
        });
    }

    private static RequestBody buildBody(RequestParams params) {
        boolean hasFile = false;
        if (params != null) {
            for (Object[] p : params.getBodyParams()) {
                hasFile |= p[1] instanceof File;
            }
        }
        if (!hasFile) {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (Object[] p : params.getBodyParams()) {
                    form.add((String) p[0], p[1] == null ? "" : (String) p[1]);
                }
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Object[] p : params.getBodyParams()) {
            String name = (String) p[0];
            if (p[1] instanceof File) {
                File file = (File) p[1];
                String type = URLConnection.guessContentTypeFromName(file.getName());
                MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
                multipart.addFormDataPart(name, file.getName(), RequestBody.create(mediaType, file));
            } else {
                multipart.addFormDataPart(name, p[1] == null ? "" : (String) p[1]);
            }
        }
        return multipart.build();
    }

    /** Wraps a request body to report upload progress through RequestCallBack.onLoading. */
    private final class ProgressBody extends RequestBody {
        private final RequestBody body;
        private final RequestCallBack<String> callBack;

        ProgressBody(RequestBody body, RequestCallBack<String> callBack) {
            this.body = body;
            this.callBack = callBack;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // Only upload progress is reported here, always with isUploading true. xUtils also
            // reports download progress with isUploading false, but reading the response body
            // never calls onLoading in this stub.
            final long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long written;
                private int lastPercent = -1;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    int percent = total > 0 ? (int) (written * 100 / total) : 0;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        final long current = written;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onLoading(total, current, true);
                            }
                        });
                    }
                }
            });
            body.writeTo(counting);
            counting.flush();
        }
    }
}
