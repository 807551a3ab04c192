package tordarix.myphotoapplock.TokanData;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP GET of Glob's base URL + a sub URL, run on a thread of its own; the result is reported on
 * the main thread.
 */
public class CallAPI {

    public interface ResultCallBack {
        void onSuccess(int code, String response);

        void onFailure(int code, String msg);

        void onCancelled();
    }

    /**
     * The callers pass "" and false for the first and third arguments; they change nothing here.
     * Reports onSuccess(code, body) for a 2xx answer, else onFailure(code, message), with code -1
     * when no answer came.
     */
    public static void callGet(String header, final String subUrl, boolean showProgress, final ResultCallBack callBack) {
        // The handler is built from the main looper, so callGet may be called from any thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                // Stays -1 when the request fails before a status arrives.
                int code = -1;
                try {
                    URL url = new URL(Glob.getBaseUrl() + subUrl);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    // The connect and the read may each wait up to 15 seconds.
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    code = conn.getResponseCode();
                    // Only a 2xx answer has its body read; any other code reports the status
                    // message.
                    if (code >= 200 && code < 300) {
                        String body = read(conn.getInputStream());
                        report(mainHandler, callBack, true, code, body);
                    } else {
                        report(mainHandler, callBack, false, code, conn.getResponseMessage());
                    }
                } catch (IOException e) {
                    // String.valueOf turns a null message into "null" instead of passing null on.
                    report(mainHandler, callBack, false, code, String.valueOf(e.getMessage()));
                } finally {
                    // Disconnects on every path, success or failure.
                    if (conn != null)
                        conn.disconnect();
                }
            }
        }).start();
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1)
                out.write(buffer, 0, n);
            // The body is decoded as UTF-8 whatever charset the server names.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    private static void report(Handler mainHandler, final ResultCallBack callBack, final boolean success,
                               final int code, final String text) {
        // Callbacks always run on the main thread; onCancelled is never called here.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (success)
                    callBack.onSuccess(code, text);
                else
                    callBack.onFailure(code, text);
            }
        });
    }
}
