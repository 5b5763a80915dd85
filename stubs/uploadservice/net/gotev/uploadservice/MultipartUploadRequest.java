/*
 * Stand-in for net.gotev:uploadservice's MultipartUploadRequest, which no registry serves: only the
 * members that ProfileActivity calls. startUpload() reads each file through the context's
 * ContentResolver (the path is a content:// or file:// URI) and sends the files and the added
 * parameters as one multipart/form-data POST to the server URL, on a thread of its own, trying again
 * up to setMaxRetries times when the send fails or the server answers with an error.
 */
package net.gotev.uploadservice;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike the library, which hands the request to its Android UploadService, startUpload here posts
 * the body from a bare background thread that nothing tracks. The whole multipart body, with every
 * file, is built in memory before anything is sent.
 */
public class MultipartUploadRequest {

    private final Context context;
    private final String uploadId;
    private final String serverUrl;
    private final List<String[]> files = new ArrayList<>();
    private final Map<String, String> parameters = new LinkedHashMap<>();
    private int maxRetries;

    public MultipartUploadRequest(Context context, String uploadId, String serverUrl) {
        this.context = context.getApplicationContext();
        this.uploadId = uploadId;
        this.serverUrl = serverUrl;
    }

    public MultipartUploadRequest addFileToUpload(String path, String parameterName) {
        files.add(new String[]{path, parameterName});
        return this;
    }

    public MultipartUploadRequest addParameter(String paramName, String paramValue) {
        parameters.put(paramName, paramValue);
        return this;
    }

    /**
     * The config is ignored, whereas the library uses it to show a notification while the upload
     * runs.
     */
    public MultipartUploadRequest setNotificationConfig(UploadNotificationConfig config) {
        return this;
    }

    public MultipartUploadRequest setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
        return this;
    }

    public String startUpload() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int attempt = 0; attempt <= maxRetries; attempt++) {
                    try {
                        int code = send();
                        Log.i("UploadService", uploadId + ": server answered " + code);
                        if (code < 400) {
                            return;
                        }
                    } catch (IOException e) {
                        Log.e("UploadService", uploadId + ": attempt " + (attempt + 1) + " failed", e);
                    }
                }
            }
        }, "upload-" + uploadId).start();
        return uploadId;
    }

    private int send() throws IOException {
        String boundary = "----" + uploadId;
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (Map.Entry<String, String> parameter : parameters.entrySet()) {
            write(body, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + parameter.getKey()
                    + "\"\r\n\r\n" + parameter.getValue() + "\r\n");
        }
        for (String[] file : files) {
            Uri uri = Uri.parse(file[0]);
            String name = uri.getLastPathSegment();
            String type = context.getContentResolver().getType(uri);
            if (type == null) {
                type = URLConnection.guessContentTypeFromName(name);
            }
            write(body, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file[1] + "\"; filename=\""
                    + name + "\"\r\nContent-Type: " + (type == null ? "application/octet-stream" : type) + "\r\n\r\n");
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                throw new IOException("cannot read " + uri);
            }
            try {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            write(body, "\r\n");
        }
        write(body, "--" + boundary + "--\r\n");

        HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl).openConnection();
        try {
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            connection.setFixedLengthStreamingMode(body.size());
            OutputStream out = connection.getOutputStream();
            body.writeTo(out);
            out.close();
            return connection.getResponseCode();
        } finally {
            connection.disconnect();
        }
    }

    private static void write(ByteArrayOutputStream out, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        out.write(bytes, 0, bytes.length);
    }
}
