/*
 * Keeps one recorder per process. Its start method launches a background thread that copies this
 * process's logcat output, with timestamps, into a file that it appends to.
 */
package logrecord;

import android.content.Context;
import android.os.Process;

import com.common.common.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Records the app's own log (logcat of this process) to a file, for a tester to collect.
 */
public class LogRecorder {
    private static LogRecorder instance;

    private final File logDir;
    private Thread recording;

    private LogRecorder(Context context) {
        // Uses the application context so the singleton holds no activity.
        logDir = new File(context.getApplicationContext().getFilesDir(), "logrecord");
    }

    public static synchronized LogRecorder getInstance(Context context) {
        if (instance == null) {
            instance = new LogRecorder(context);
        }
        return instance;
    }

    /** Starts recording into fileName under the app's files ("logrecord/"), or log.txt when null; once. */
    public synchronized void start(String fileName) {
        // A second call while a thread exists returns without effect, whatever file name it
        // passes.
        if (recording != null) {
            return;
        }
        logDir.mkdirs();
        final File file = new File(logDir, fileName == null ? "log.txt" : fileName);
        recording = new Thread(() -> {
            try {
                java.lang.Process logcat = Runtime.getRuntime().exec(new String[]{
                        "logcat", "-v", "time", "--pid=" + Process.myPid()});
                // Opened in append mode, so earlier recordings under the same name are kept.
                try (InputStream in = logcat.getInputStream(); OutputStream out = new FileOutputStream(file, true)) {
                    byte[] buffer = new byte[4096];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                        // Flushing each chunk keeps the file current if the process dies.
                        out.flush();
                    }
                }
            } catch (Exception e) {
                // Any failure, such as logcat not starting, is logged and ends the thread.
                LogUtil.log("COM-LogRecorder", "log recording stopped: " + e);
            }
        }, "log-recorder");
        // As a daemon thread, it does not keep the process alive.
        recording.setDaemon(true);
        recording.start();
    }
}
