package apiconfig;

import android.content.Context;

import com.jh.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import com.common.common.zipfile.UnZipException;
import unzip.ZipUtils;

/**
 * The API ads' local config files: a zipped set of them may ship in the assets (AdsCfg.zip), else
 * each file ships in the assets as it is.
 */
public class ApiConfigLoader {
    private static final String ZIP = "@assets/AdsCfg.zip";
    private static volatile String unzipped;

    public static void initZipAdsApiConfig(Context context) {
        try {
            unzipped = ZipUtils.unzipAsset(ZIP, new File(context.getFilesDir(), "apiconfig").getAbsolutePath());
        } catch (UnZipException e) {
            LogUtil.LogDByDebug("no zipped API ad config: " + e.getMessage());
        }
    }

    /** The file's text, from the unzipped set or the assets; null when there is none. */
    public static String readApiConfigFile(Context context, String name) {
        try {
            File file = unzipped == null ? null : new File(unzipped, name);
            InputStream in = file != null && file.exists() ? new FileInputStream(file) : context.getAssets().open(name);
            try (InputStream input = in) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = input.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                return out.toString(StandardCharsets.UTF_8.name());
            }
        } catch (IOException e) {
            return null;
        }
    }
}
