/*
 * Each public method builds a path and, for a POST, a body. It then hands request an Answer that
 * turns the server's data into the callback's type. request does the HTTP exchange, reads the code
 * field, and calls parse when the code is 0. Every outcome goes through post. Apart from init,
 * requests read the app key or device id from GlobalData, so initSdk must have run first.
 */
package com.zaldavan.sdk.cservice.business;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.zaldavan.sdk.BuildConfig;
import com.zaldavan.sdk.cservice.base.CSSErrors;
import com.zaldavan.sdk.cservice.data.FaqItem;
import com.zaldavan.sdk.cservice.data.FaqTypeItem;
import com.zaldavan.sdk.cservice.userdata.GlobalData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Requests to the customer-service server at BuildConfig.CSERVICE_API, or at the system property
 * cservice.api when it is set. Each runs on its own thread and calls back on the main thread. The
 * server answers {"code":0,"message":"SUCCESS","data":...}; another code reaches onFail with the
 * server's message.
 */
public class BusinessRequest {

    public static void init(String appkey, RequestCallback<List<FaqTypeItem>> callback) {
        // The init answer's data is an array of question types, each read by FaqTypeItem.
        request("GET", "/init?" + query("appkey", appkey), null, new ListAnswer<FaqTypeItem>(callback) {
            @Override
            FaqTypeItem item(JSONObject json) throws JSONException {
                return new FaqTypeItem(json);
            }
        });
    }

    /**
     * FAQs whose title or answer holds the keyword.
     */
    public static void getFaqMatchList(String keyword, RequestCallback<List<FaqItem>> callback) {
        request("GET", "/faq?" + query("keyword", keyword), null, new ListAnswer<FaqItem>(callback) {
            @Override
            FaqItem item(JSONObject json) throws JSONException {
                return new FaqItem(json);
            }
        });
    }

    public static void getFaqDetail(int id, RequestCallback<JSONObject> callback) {
        // An int needs no encoding, so the id is appended directly, and the whole data object
        // reaches the callback.
        request("GET", "/faq/detail?id=" + id, null, new Answer<JSONObject>(callback) {
            @Override
            JSONObject parse(String raw, JSONObject json) throws JSONException {
                return json.getJSONObject("data");
            }
        });
    }

    public static void uploadFile(String name, InputStream file, RequestCallback<String> callback) {
        // Both the key and the file name are encoded; for example, a name "a b.jpg" is sent as
        // "a%20b.jpg".
        String path = "/upload?" + query("appkey", GlobalData.getAppKey(), "name", name);
        request("POST", path, file, new Answer<String>(callback) {
            @Override
            String parse(String raw, JSONObject json) throws JSONException {
                return json.getString("data");
            }
        });
    }

    /**
     * Submits a question with the extra messages of addExtraMsg; onSuccess gets the raw answer.
     */
    public static void feedBackN(Context context, String title, List<String> picNames, List<String> videoNames,
                                 List<String> cancelPics, int type, String typeName, String content,
                                 RequestCallback<String> callback) {
        // The form is built with the same encoder as the query strings and sent as the POST body.
        // The three lists become JSON array text, e.g. ["a.jpg","b.jpg"], and the extra messages
        // become a JSON object.
        String form = query("appkey", GlobalData.getAppKey(), "device", GlobalData.getDeviceId(),
                "type", String.valueOf(type), "content", content, "title", title, "typeName", typeName,
                "pics", new JSONArray(picNames).toString(), "videos", new JSONArray(videoNames).toString(),
                "cancelPics", new JSONArray(cancelPics).toString(),
                "extra", new JSONObject(GlobalData.getExtraMsg()).toString());
        request("POST", "/submit", new ByteArrayInputStream(form.getBytes()), new Answer<String>(callback) {
            @Override
            String parse(String raw, JSONObject json) {
                return raw;
            }
        });
    }

    /**
     * Whether a question from this device has a reply.
     */
    public static void hasNewReply(RequestCallback<Boolean> callback) {
        String path = "/reply/new?" + query("appkey", GlobalData.getAppKey(), "device", GlobalData.getDeviceId());
        request("GET", path, null, new Answer<Boolean>(callback) {
            @Override
            Boolean parse(String raw, JSONObject json) throws JSONException {
                // A data value that is neither a boolean nor the text "true" or "false" fails as
                // BAD_ANSWER.
                return json.getBoolean("data");
            }
        });
    }

    /**
     * Takes alternating keys and values and returns them as an encoded query without the leading
     * "?". For example, query("appkey", "k 1", "name", "x&y") gives "appkey=k%201&name=x%26y". The
     * count must be even, or reading pairs[i + 1] throws ArrayIndexOutOfBoundsException.
     */
    private static String query(String... pairs) {
        Uri.Builder builder = new Uri.Builder();
        for (int i = 0; i < pairs.length; i += 2) {
            builder.appendQueryParameter(pairs[i], pairs[i + 1]);
        }
        return builder.build().getEncodedQuery();
    }

    /**
     * Pairs a callback with the parse step for one request's data; parse sees both the raw text
     * and the parsed answer.
     */
    private abstract static class Answer<T> {
        final RequestCallback<T> callback;

        Answer(RequestCallback<T> callback) {
            this.callback = callback;
        }

        abstract T parse(String raw, JSONObject json) throws JSONException;
    }

    /**
     * Reads data as an array and builds each element with item, keeping the server's order.
     */
    private abstract static class ListAnswer<T> extends Answer<List<T>> {
        ListAnswer(RequestCallback<List<T>> callback) {
            super(callback);
        }

        abstract T item(JSONObject json) throws JSONException;

        @Override
        List<T> parse(String raw, JSONObject json) throws JSONException {
            JSONArray data = json.getJSONArray("data");
            List<T> items = new ArrayList<>();
            // An empty array gives an empty list. One bad element throws and fails the whole
            // request as BAD_ANSWER.
            for (int i = 0; i < data.length(); i++) {
                items.add(item(data.getJSONObject(i)));
            }
            return items;
        }
    }

    private static <T> void request(final String method, final String path, final InputStream body, final Answer<T> answer) {
        // A new thread per call keeps the network work off the main thread, where Android forbids
        // it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String msg;
                int code;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(
                            System.getProperty("cservice.api", BuildConfig.CSERVICE_API) + path).openConnection();
                    // The limits are 10 s to connect and 30 s for each read. A timeout is an
                    // IOException and becomes NETWORK.
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(30000);
                    conn.setRequestMethod(method);
                    if (body != null) {
                        conn.setDoOutput(true);
                        // copy closes the output stream, which finishes the body before the answer
                        // is read.
                        copy(body, conn.getOutputStream());
                    }
                    ByteArrayOutputStream rawBytes = new ByteArrayOutputStream();
                    // For an HTTP error status getInputStream throws, so such answers end as
                    // NETWORK with the exception's text.
                    copy(conn.getInputStream(), rawBytes);
                    String raw = rawBytes.toString("UTF-8");
                    try {
                        JSONObject json = new JSONObject(raw);
                        // An answer without an integer code throws here and becomes BAD_ANSWER.
                        code = json.getInt("code");
                        msg = json.optString("message");
                        if (code == 0) {
                            // parse runs inside the JSON try, so a success answer whose data can't
                            // be read also becomes BAD_ANSWER. The return skips the failure post
                            // below.
                            post(answer, true, answer.parse(raw, json), msg, code);
                            return;
                        }
                    } catch (JSONException e) {
                        msg = e.getMessage();
                        code = CSSErrors.BAD_ANSWER;
                    }
                } catch (IOException e) {
                    msg = e.toString();
                    code = CSSErrors.NETWORK;
                }
                // Reached for a non-zero server code, with the server's message and code, and for
                // both caught errors.
                post(answer, false, null, msg, code);
            }
        }).start();
    }

    private static <T> void post(final Answer<T> answer, final boolean ok, final T result, final String msg, final int code) {
        // The main looper's Handler runs the callback on the UI thread, so callbacks may touch
        // views.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    answer.callback.onSuccess(result);
                } else {
                    answer.callback.onFail(msg, code);
                }
            }
        });
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        out.close();
    }
}
