/*
 * Downloads an announcement image on a background thread and saves it as imgName.png in the
 * context's external files directory, the place where AnnouncementNetUtil.loadImage checks for a
 * cached copy. execute sends a GET with a 5 second connect timeout, streams the body to the file
 * in 1 KB chunks, and posts a SuccessNotifier to the UI thread. On any IOException, including a
 * status other than 200, it deletes the file and calls onFailed with code "-1" and the image id.
 * The context must be an Activity, since both outcomes go through runOnUiThread.
 */
package com.common.common.announcement.net;

import android.app.Activity;
import android.content.Context;

import com.common.common.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import ThreadUtil.BackgroundTask;

class ImageDownloadTask extends BackgroundTask {

    final String url;

    final Context context;

    final String imgName;

    final long startTime;

    final ResultCallback resultCallback;

    final String id;



    @Override

    public void execute() {

        InputStream in = null;

        FileOutputStream out = null;

        File file = null;

        try {

            URL url = new URL(this.url);

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();

            conn.setConnectTimeout(5000);

            conn.setRequestMethod("GET");

            in = conn.getInputStream();

            //目标文件夹

            File fileDir = context.getExternalFilesDir(null);

            //写出文件

            file = new File(fileDir, imgName + ".png");

            //如果文件不存在会帮助创建

            out = new FileOutputStream(file);

            // The output file already exists at this point, so a failed status has to go through
            // the catch for the file to be removed.
            int code = conn.getResponseCode();

            if (code == 200) {

                byte[] buffer = new byte[1024];

                int len;

                while ((len = in.read(buffer)) != -1) {

                    out.write(buffer, 0, len);

                }

                LogUtil.logInfo("COM-AnnouncementProvider","gap:" + (System.currentTimeMillis() - startTime));

                ((Activity)context).runOnUiThread(new SuccessNotifier(this));

            } else {

                // Throwing sends a bad status down the same cleanup and failure path as a network
                // error; a 404, for example, ends in onFailed("-1", "id:" + id).
                throw new IOException("code:" + code);

            }

        } catch (IOException e) {

            e.printStackTrace();

            if (file != null) {

                file.delete();

            }

            //会在UI线程运行

            ((Activity)context).runOnUiThread(new Runnable() {

                @Override

                public void run() {

                    if(resultCallback != null){

                        resultCallback.onFailed("-1", "id:" + id);
                    }

                }

            });

        } finally {

            // Each stream is closed in its own try, so an error while closing the file does not
            // stop the network stream from being closed.
            try {

                if (out != null) {

                    out.close();

                }

            } catch (IOException e) {

                e.printStackTrace();

            }

            try {

                if (in != null) {

                    in.close();

                }

            } catch (IOException e) {

                e.printStackTrace();

            }
        }
    }

    ImageDownloadTask(String name, String url, final Context context1, String imgName, long startTime, ResultCallback resultCallback, String id) {
        super(name);

        this.url = url;

        this.context = context1;

        this.imgName = imgName;

        this.startTime = startTime;

        this.resultCallback = resultCallback;

        this.id = id;

    }
}
