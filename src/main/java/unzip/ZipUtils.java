/*
 * Extracts zip archives from the app's assets or the file system into a folder named after the
 * archive. The folder sits inside the given target folder; for example, "pkg.zip" with "/data/x"
 * gives "/data/x/pkg". Both entry points check paths, prepare the output folder, then stream
 * entries through extractEntries. That method rejects any entry that resolves outside the output
 * folder, creates folders as needed and copies file contents in 4 KB chunks. Failures surface as
 * UnZipException. Other exceptions from the entry points are rewrapped with a generic message.
 * Files written before a failure stay on disk.
 */
package unzip;

import android.text.TextUtils;

import com.common.common.UserApp;
import com.common.common.utils.LogUtil;
import com.common.common.zipfile.UnZipException;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 描述 解压文件工具类
 */
public abstract class ZipUtils {

    /**
     * 检查路径输入是否合法
     */
    static void checkPaths(String zipFilePath, String folderPath) throws UnZipException {
        if (TextUtils.isEmpty(zipFilePath)) {
            throw new UnZipException("Source path Empty");
        }
        // The target folder must already exist as a folder; it is not created here.
        if (TextUtils.isEmpty(folderPath) || !new File(folderPath).isDirectory()) {
            throw new UnZipException("Output path Empty or not directory");
        }
    }

    /**
     * 去除文件后缀名
     */
    static String stripExtension(String fileName) throws UnZipException {
        int pos = fileName.lastIndexOf(".");
        // Rejects names with no dot, a leading dot, or a trailing dot. Examples: ".zip" has pos 0
        // and "a." has pos at the last index, so both throw, while "data.tar.gz" gives "data.tar".
        if (pos <= 0 || pos >= fileName.length() - 1) {
            throw new UnZipException("FileName without extension");
        }
        return fileName.substring(0, pos);
    }

    /**
     * 解压assets下的zip包
     */
    public static String unzipAsset(String zipFilePath, String folderPath) throws UnZipException {
        checkPaths(zipFilePath, folderPath);
        // Preparing the folder first means a name without an extension fails before the archive is
        // opened.
        File outputDir = prepareOutputDir(zipFilePath, folderPath);

        // Removes every occurrence of the prefix, leaving the path relative to the assets root.
        String path = zipFilePath.replace("@assets/", "");

        try (
                ZipInputStream inputStream = new ZipInputStream(
                        UserApp.curApp().getResources().getAssets().open(path))
        ) {
            // A canonical path is passed so it compares directly with each entry's canonical path
            // in extractEntries.
            return extractEntries(inputStream, outputDir.getCanonicalPath());
        } catch (Exception e) {
            e.printStackTrace();
            throw new UnZipException("Failed to read or write file");
        }
    }

    /**
     * 解压zip包
     */
    public static String unzipFile(String zipFilePath, String folderPath) throws UnZipException {
        checkPaths(zipFilePath, folderPath);
        File outputDir = prepareOutputDir(zipFilePath, folderPath);

        try (
                ZipInputStream inputStream = new ZipInputStream(new FileInputStream(zipFilePath))
        ) {
            return extractEntries(inputStream, outputDir.getCanonicalPath());
        } catch (Exception e) {
            e.printStackTrace();
            throw new UnZipException("Failed to read or write file");
        }
    }

    /**
     * 遍历ZipInputStream，打开每一个文件
     */
    static String extractEntries(ZipInputStream inputStream, String folderPath) throws
            UnZipException, IOException {

        ZipEntry entry = inputStream.getNextEntry();
        while (entry != null) {
            // Joining the entry name onto the folder and resolving it catches names such as
            // "../a.txt". That name resolves to the parent of the output folder, fails the prefix
            // check and aborts the extraction.
            File outputFile = new File(folderPath + File.separator, entry.getName());
            final String canonicalPath = outputFile.getCanonicalPath();
            // The trailing separator stops a sibling like "/data/x/pkg2" from passing a prefix
            // check for "/data/x/pkg".
            if (!canonicalPath.startsWith(folderPath + File.separator)) {
                LogUtil.log("ZipUtils", "doOtherFileUnPack: file canonicalPath is outside of the target directory");
                throw new UnZipException("Entry is outside of the target directory");
            }
            if (entry.isDirectory()) {
                // An existing folder is reused; the entry fails only if the folder is absent and
                // mkdirs fails.
                if (!outputFile.exists() && !outputFile.mkdirs()) {
                    LogUtil.log("ZipUtils", "doUnPack: can't create/delete dir");
                    throw new UnZipException("doUnPack: can't create/delete dir");
                }
            } else {
                // Parent folders are created here because an archive may list a file before, or
                // without, its folder entry.
                File parentDir = outputFile.getParentFile();
                if (parentDir != null) {
                    if (!parentDir.exists() && !parentDir.mkdirs()) {
                        LogUtil.log("ZipUtils", "doUnPack: can't create parent directory");
                        throw new UnZipException("Cannot create parent directory");
                    }
                    if (!parentDir.isDirectory()) {
                        LogUtil.log("ZipUtils", "doUnPack: parent path is not a directory");
                        throw new UnZipException("Parent path is not a directory");
                    }
                }
                // An existing file is overwritten. The stream is closed per entry, but the zip
                // stream stays open.
                try (BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(outputFile))) {
                    byte[] buffer = new byte[4096];
                    int data;
                    // read returns -1 at the end of the current entry, not the whole archive, so
                    // each entry is copied on its own.
                    while ((data = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, data);
                    }
                }

            }
            // Closing the entry before asking for the next one moves the stream to the next
            // entry's header.
            inputStream.closeEntry();
            entry = inputStream.getNextEntry();
        }
        return folderPath;
    }

    /**
     * 准备解压目标路径
     */
    static File prepareOutputDir(String zipFilePath, String folderPath) throws UnZipException {
        // Only the last path part names the folder, so "@assets/res/pkg.zip" also gives the prefix
        // "pkg".
        File zipFile = new File(zipFilePath);
        final String prefix = stripExtension(zipFile.getName());
        String outputFolder = folderPath + File.separator + prefix;
        final File outputDir = new File(outputFolder);
        // An existing folder is reused, so earlier contents are kept and same-named files are
        // overwritten.
        if (!outputDir.exists()) {
            outputDir.mkdirs();
        }
        return outputDir;
    }
}
