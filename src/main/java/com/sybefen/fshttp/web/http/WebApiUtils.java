/*
 * Sends JSON POST requests to the server and turns each outcome into one callback invocation.
 * execute does all the network and parsing work and returns a Runnable that calls either completed
 * or failed. postAsync runs execute on a pooled worker and posts that Runnable to the main looper,
 * while post runs both steps on the caller's thread. All calls share one lazily built HttpClient
 * and one main-looper Handler, and cookies pass through LocalCookie on every request and reply.
 */
package com.sybefen.fshttp.web.http;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Calls the server: POST {base}/{controller}/{action} with the parameters as one JSON object. An
 * FHE controller answers with the result object itself, any other with a WebApiResponse.
 */
public class WebApiUtils {

    /** No reply in time. */
    public static final int CODE_TIMEOUT = -1;
    /** The server could not be reached. */
    public static final int CODE_CONNECT = -2;
    /** Another I/O failure. */
    public static final int CODE_IO = -3;
    /** The reply could not be read. */
    public static final int CODE_DATA = -4;
    /** The host name could not be resolved. */
    public static final int CODE_UNKNOWN_HOST = -7;

    /**
     * A cached pool starts a thread for each concurrent postAsync and reuses idle ones, so
     * requests do not queue behind each other.
     */
    private static final ExecutorService sExecutor = Executors.newCachedThreadPool();
    /**
     * This field and the one below are built lazily under the class lock, by getMainHandler and
     * getClient.
     */
    private static Handler sMainHandler;
    private static HttpClient sClient;

    /**
     * Sends the request on a worker thread; completed or failed then runs on the main looper.
     */
    public static <T> void postAsync(final String controller, final String action,
                                     final WebApiParameterList params, final WebApiExecutionCallback<T> callback) {
        // Only the finished Runnable crosses to the main looper, so network I/O and JSON parsing
        // never run there, and callback methods always do.
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final Runnable result = execute(controller, action, params, callback);
                getMainHandler().post(result);
            }
        });
    }

    /**
     * Sends the request and calls back on the calling thread before returning.
     */
    public static <T> void post(String controller, String action, WebApiParameterList params,
                                WebApiExecutionCallback<T> callback) {
        // There is no thread switch: completed or failed has already run by the time this returns,
        // on whatever thread called it.
        execute(controller, action, params, callback).run();
    }

    public static String getWebViewRequestUrl() {
        return WebSP.getServerUrl();
    }

    public static String getDocDownloadUrl() {
        return getWebViewRequestUrl() + "/FSC/EM/File/DownloadByPath";
    }

    public static Uri createUriWithParams(String baseUrl, WebApiParameterList params) {
        Uri.Builder builder = Uri.parse(baseUrl).buildUpon();
        for (Map.Entry<String, Object> e : params.getParams().entrySet()) {
            builder.appendQueryParameter(e.getKey(), String.valueOf(e.getValue()));
        }
        return builder.build();
    }

    /**
     * A client with the given connect and socket timeouts (ms), following redirects or not.
     */
    public static HttpClient getHttpClient(int connectTimeout, int socketTimeout, boolean followRedirects) {
        RequestConfig config = RequestConfig.custom()
                .setConnectTimeout(connectTimeout)
                .setSocketTimeout(socketTimeout)
                .setRedirectsEnabled(followRedirects)
                .build();
        // Only http and https are registered, so a URL with any other scheme fails when the
        // connection manager looks the scheme up.
        Registry<ConnectionSocketFactory> schemes = RegistryBuilder.<ConnectionSocketFactory>create()
                .register("http", PlainConnectionSocketFactory.getSocketFactory())
                .register("https", TLS_SOCKETS).build();
        // Each call builds a new client with its own connection pool; execute reuses a single one
        // through getClient.
        return HttpClientBuilder.create().setDefaultRequestConfig(config)
                .setConnectionManager(new PoolingHttpClientConnectionManager(schemes)).build();
    }

    /**
     * https through the platform's TLS, which checks the server's certificate and its host name
     * (httpclient's own SSL classes clash with the older ones Android bundles).
     */
    private static final ConnectionSocketFactory TLS_SOCKETS = new ConnectionSocketFactory() {
        @Override
        public Socket createSocket(HttpContext context) {
            // Returns an unconnected socket; connectSocket below does both the connecting and the
            // TLS upgrade.
            return new Socket();
        }

        @Override
        public Socket connectSocket(int connectTimeout, Socket socket, HttpHost host, InetSocketAddress remoteAddress,
                                    InetSocketAddress localAddress, HttpContext context) throws IOException {
            // Connects TCP first with the plain factory, so the connect timeout applies exactly as
            // it does for http.
            Socket plain = PlainConnectionSocketFactory.getSocketFactory()
                    .connectSocket(connectTimeout, socket, host, remoteAddress, localAddress, context);
            // Layers TLS over the already connected socket using the platform default factory. The
            // true flag makes closing the TLS socket also close the plain one, and the host name
            // tells the TLS layer which server it is talking to.
            SSLSocket tls = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault())
                    .createSocket(plain, host.getHostName(), remoteAddress.getPort(), true);
            SSLParameters parameters = tls.getSSLParameters();
            // The HTTPS identification algorithm makes the handshake fail when the certificate
            // does not name the host; without it, the default factory checks only the certificate
            // chain.
            parameters.setEndpointIdentificationAlgorithm("HTTPS");
            tls.setSSLParameters(parameters);
            // Handshaking here makes a bad certificate surface as an IOException while connecting.
            // execute then reports it as a NETWORK failure with CODE_IO, since it is none of the
            // three more specific exception types.
            tls.startHandshake();
            return tls;
        }
    };

    private static synchronized HttpClient getClient() {
        // Synchronized so that concurrent workers create only one client: 15 s to connect, 30 s
        // between reads, redirects followed.
        if (sClient == null) {
            sClient = getHttpClient(15000, 30000, true);
        }
        return sClient;
    }

    private static synchronized Handler getMainHandler() {
        // The handler is rebuilt whenever Looper.getMainLooper no longer returns the looper it was
        // made for, so callbacks never go to a replaced main looper.
        if (sMainHandler == null || sMainHandler.getLooper() != Looper.getMainLooper()) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        return sMainHandler;
    }

    /**
     * Does the request and returns the call of the callback that its outcome asks for.
     */
    private static <T> Runnable execute(String controller, String action, WebApiParameterList params,
                                        final WebApiExecutionCallback<T> callback) {
        int status;
        String body;
        try {
            HttpPost post = new HttpPost(getWebViewRequestUrl() + "/" + controller + "/" + action);
            // A null parameter list sends an empty JSON object rather than no body.
            String json = JSON.toJSONString(params == null ? new Object() : params.getParams());
            post.setEntity(new StringEntity(json, ContentType.APPLICATION_JSON));
            // Stored cookies go out as one Cookie header. Every Set-Cookie header of the reply is
            // stored back whatever the status, so a cookie set on an error reply is kept too.
            String cookies = LocalCookie.getCookiesStr();
            if (!TextUtils.isEmpty(cookies)) {
                post.addHeader("Cookie", cookies);
            }
            HttpResponse response = getClient().execute(post);
            for (Header header : response.getHeaders("Set-Cookie")) {
                LocalCookie.save(header.getValue());
            }
            // Status and body are read inside the try, so a failure while reading the body is also
            // reported as a network failure.
            status = response.getStatusLine().getStatusCode();
            body = EntityUtils.toString(response.getEntity(), "UTF-8");
        } catch (Exception e) {
            // Tested in this order against the exception's class: a SocketTimeoutException gives
            // CODE_TIMEOUT, while an SSL handshake failure falls through to CODE_IO.
            int code = e instanceof UnknownHostException ? CODE_UNKNOWN_HOST
                    : e instanceof SocketTimeoutException ? CODE_TIMEOUT
                    : e instanceof ConnectException ? CODE_CONNECT : CODE_IO;
            return failure(callback, WebApiFailureType.NETWORK, e.toString(), code, e.getMessage(), 0);
        }
        // Any status other than 200, including other 2xx codes, is an HTTP failure whose code is
        // the status. A 404 gives code 404, errMsg "404" and errCode 0, with the body in the
        // exception text.
        if (status != 200) {
            return failure(callback, WebApiFailureType.HTTP, "HTTP " + status + " " + body, status,
                    String.valueOf(status), 0);
        }
        final T result;
        try {
            // Only controllers whose name starts with FHE/ return the bare result, parsed with the
            // FHE type reference; every other reply is unwrapped from WebApiResponse.
            if (controller.startsWith("FHE/")) {
                result = JSON.parseObject(body, callback.getTypeReferenceFHE());
            } else {
                WebApiResponse<T> response = JSON.parseObject(body, callback.getTypeReference());
                // A nonzero errorCode is a SERVER failure even though HTTP said 200: code stays
                // 200 and errCode carries the server's value.
                if (response.errorCode != 0) {
                    return failure(callback, WebApiFailureType.SERVER, response.errorMessage, status,
                            response.errorMessage, response.errorCode);
                }
                result = response.data;
            }
        } catch (Exception e) {
            // Any exception while parsing or unwrapping, such as a malformed body, becomes a DATA
            // failure with CODE_DATA.
            return failure(callback, WebApiFailureType.DATA, e.toString(), CODE_DATA, e.getMessage(), 0);
        }
        return new Runnable() {
            @Override
            public void run() {
                // The date is taken when the Runnable runs, which under postAsync is on the main
                // looper, not the moment the reply arrived.
                callback.completed(new Date(), result);
            }
        };
    }

    private static Runnable failure(final WebApiExecutionCallback<?> callback, int kind, String exceptionText,
                                    final int code, final String errMsg, final int errCode) {
        // The failure type is built on the calling thread and only the callback invocation is
        // deferred; its last argument is always 0 here.
        final WebApiFailureType type = new WebApiFailureType(kind, exceptionText);
        return new Runnable() {
            @Override
            public void run() {
                callback.failed(type, code, errMsg, errCode, 0);
            }
        };
    }
}
