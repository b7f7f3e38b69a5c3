/*
 * Lazily created singleton that runs zip extraction on a background pool and reports through an
 * UnZipCallback. Paths starting with "@assets/" are read from the app's assets, others from the
 * file system. Either way, ZipUtils extracts into a subfolder of the target folder.
 */
package unzip;

import android.text.TextUtils;

import com.common.common.zipfile.UnZipException;

import ThreadUtil.BackgroundTask;
import ThreadUtil.ThreadPools;

public class UnZipHelper {
    private static volatile UnZipHelper instance;

    private UnZipHelper() {
    }

    public static UnZipHelper getInstance() {
        if (instance == null) {
            synchronized (UnZipHelper.class) {
                if (instance == null) {
                    instance = new UnZipHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 解压文件操作
     *
     * @param zipFilePath 压缩包路径
     * @param folderPath  要解压到的路径
     */
    public void unzip(final String zipFilePath, final String folderPath, final UnZipCallback callback) {
        // The call returns at once; extraction and both callbacks run on a pool thread.
        ThreadPools.submit(new BackgroundTask("UnZipHelper") {
            @Override
            public void execute() {
                try {
                    if (!TextUtils.isEmpty(zipFilePath)) {
                        String outputPath;
                        // The "@assets/" prefix selects the assets reader; ZipUtils strips it
                        // again before opening the asset.
                        if (zipFilePath.startsWith("@assets/")) {
                            outputPath = ZipUtils.unzipAsset(zipFilePath, folderPath);
                        } else {
                            outputPath = ZipUtils.unzipFile(zipFilePath, folderPath);
                        }
                        // On success the callback gets the canonical extraction folder, not the
                        // path of any single file.
                        callback.onSuccess(outputPath);
                    } else {
                        callback.onFailure("zipPath is null");
                    }
                } catch (UnZipException e) {
                    e.printStackTrace();
                    callback.onFailure(e.getMessage());
                }
            }
        });
    }
}
