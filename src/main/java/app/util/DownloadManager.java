package app.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a URL into a folder with OkHttp, reporting progress, the file, or the error.
 */
public class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();
    private final OkHttpClient client = new OkHttpClient();

    public interface DownloadListener {
        void downloading(int progress);

        void complete(File file);

        void error(String message);
    }

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    /** Starts the download; the returned call cancels it. */
    public Call download(String url, String dirPath, final DownloadListener listener) {
        String name = url.substring(url.lastIndexOf('/') + 1);
        final File file = new File(dirPath, name.isEmpty() ? "download" : name);
        Call call = client.newCall(new Request.Builder().url(url).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.error(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    listener.error("HTTP " + response.code());
                    response.close();
                    return;
                }
                file.getParentFile().mkdirs();
                long total = response.body().contentLength();
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        done += read;
                        if (total > 0) {
                            listener.downloading((int) (done * 100 / total));
                        }
                    }
                } catch (IOException e) {
                    listener.error(e.getMessage());
                    return;
                }
                listener.complete(file);
            }
        });
        return call;
    }
}
