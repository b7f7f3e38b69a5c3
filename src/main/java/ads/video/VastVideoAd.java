/*
 * Loads a VAST video ad, caches its media file in the app's files directory, and then launches the
 * player activity with the ad's tracking data. load() asks VastParser to parse the VAST URL, and
 * its onParsed callback starts VideoDownloadTask. That task writes the file and works out the
 * duration; back on the main thread it marks the ad ready and calls the VideoAdListener. show()
 * registers a VideoEventHandler built from the listener given to setEventListener, so that setter
 * must be called first, and then starts VideoAct with a Bundle of paths and tracking lists.
 * cancel() sets a flag that the parse callback checks, removes the cached file, and stops parsing,
 * the handler and any running download.
 */
package ads.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import app.video.event.VideoEventHandler;
import com.adv.ortb.video.VideoAct;
import com.common.common.UserApp;
import com.safedk.android.utils.Logger;
import vast.VastParser;
import manager.AdManager;
import tracking.ClickTracking;
import tracking.ImpressionTracking;
import tracking.TrackingEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class VastVideoAd {


    //视频ad的缓存文件名
    private static final String ENTER = "inter";
    private static final String VIDEO = "video";
    private VastParser parser;

    private String fileName;
    private String videoPath;
    private VideoDownloadTask downloadTask;
    private Context context;
    private VideoAdListener listener;
    private boolean ready;
    private boolean cancelled;
    private VideoEventHandler eventBridge;
    private VideoInteractionListener eventListener;
    private String vastUrl;
    private int videoDuration;
    /**
     * Counts load() calls; canRetry() allows a new load only while this is below 2, which means
     * one retry after the first attempt.
     */
    private int loadAttempts;
    private int adType;
    /**
     * Prepended as a number to the cached file name, so ads with different prefixes write to
     * different files.
     */
    private int pathPrefix;

    /**
     * 创建 VastVideoAd 对象，需要传递展示这个广告的上下文环境
     * @param context 上下文
     */
    public VastVideoAd(Context context, String vastUrl, int videoType, int adaptivePrefix) {
        this.context = context;
        this.vastUrl = vastUrl;
        this.adType = videoType;
        this.pathPrefix = adaptivePrefix;
    }

    /**
     * Builds the cache file name from the prefix, a type tag and the URL's extension; for example
     * prefix 3, adType 4 and ".../clip.webm" give "3video.webm", and any other adType gives
     * "3inter.webm".
     */
    private String buildFileName(String aUrl) {
        if (TextUtils.isEmpty(aUrl)) {
            return "";
        }

        String ext = getExtension(aUrl);
        String aType = adType == 4 ? VIDEO : ENTER;
        return pathPrefix + aType + "." + ext;
    }

    /**
     * Requires context to be an Activity, because the cast at the end throws otherwise. It reads
     * all tracking data from the parser, so it depends on a parse having succeeded.
     */
    private void launchPlayer() {
        String endImageUrl = parser.getEndImageUrl();
        String endImageTrack = parser.getEndImageTrack();
        String clickPath = parser.getClickPath();
        ArrayList<String> clickTrackingURLs = new ArrayList<>();
        ArrayList<ClickTracking> tmpClickTracking = parser.getClickTrackingUrls();
        for (ClickTracking aTmp : tmpClickTracking) {
            clickTrackingURLs.add(aTmp.getUrl());
        }

        String errorUrl = parser.getErrorUrl();

        ArrayList<ImpressionTracking> tmpStartTracking = parser.getStartTrackingUrls();
        ArrayList<TrackingEvent> tmpTrackingEvents = parser.getTrackingEvents();

        ArrayList<String> startTrackingArray = new ArrayList<>();
        ArrayList<String> firstQuartileTrackingArray = new ArrayList<>();
        ArrayList<String> midTrackingArray = new ArrayList<>();
        ArrayList<String> thirdQuartileTrackingArray = new ArrayList<>();
        ArrayList<String> completeTrackingArray = new ArrayList<>();

        // The end-image tracking URL, if present, goes first in the completion list, so the player
        // receives it in the same list as the VAST "complete" events.
        if (!TextUtils.isEmpty(endImageTrack)) {
            completeTrackingArray.add(endImageTrack);
        }
        // Impression URLs go into the start list ahead of any "start" tracking events; event names
        // other than the five handled below are dropped.
        for (ImpressionTracking tmp : tmpStartTracking) {
            startTrackingArray.add(tmp.getUrl());
        }
        for (TrackingEvent tmp : tmpTrackingEvents) {
            switch (tmp.getEvent()) {
                case "start":
                    startTrackingArray.add(tmp.getUrl());
                    break;
                case "firstQuartile":
                    firstQuartileTrackingArray.add(tmp.getUrl());
                    break;
                case "midpoint":
                    midTrackingArray.add(tmp.getUrl());
                    break;
                case "thirdQuartile":
                    thirdQuartileTrackingArray.add(tmp.getUrl());
                    break;
                case "complete":
                    completeTrackingArray.add(tmp.getUrl());
                    break;
            }
        }
        Bundle bundle = new Bundle();
        bundle.putString("videoPath", this.videoPath);
        bundle.putString("clickPath", clickPath);
        // videoDuration is in seconds, as computed by readDuration on the download thread.
        bundle.putInt("videoDuration",videoDuration);
        bundle.putString("endImageUrl", endImageUrl);
        bundle.putString("endImageTrack", endImageTrack);
        bundle.putStringArrayList("clickTrackingUrls", clickTrackingURLs);

        bundle.putStringArrayList("startTrackingUrls", startTrackingArray);
        bundle.putStringArrayList("firstQTrackingUrls", firstQuartileTrackingArray);
        bundle.putStringArrayList("midTrackingUrls", midTrackingArray);
        bundle.putStringArrayList("thirdQTrackingUrls", thirdQuartileTrackingArray);
        bundle.putStringArrayList("completeTrackingUrls", completeTrackingArray);
        bundle.putInt("adType", adType);

        bundle.putString("errorUrl", errorUrl);

        Intent it = new Intent(context, VideoAct.class);
        it.putExtras(bundle);
        startActivityWithLog((Activity) context, it);
    }

    /**
     * 创建一个下载 vast 视频文件的异步任务 task
     * @param url
     */
    private void startDownload(String url) {
        // fileName must be set before the task runs, because localFilePath() builds the target
        // path from it on the background thread.
        fileName = buildFileName(url);
        VideoStatistics.reportRotateState(adType, "VIDEO_DOWNLOAD");
        downloadTask = new VideoDownloadTask(this.listener, url);
        downloadTask.execute();

    }

    /**
     * Runs on the download thread after the file has been written. It uses the VAST duration when
     * that is positive; otherwise it reads the file's metadata in milliseconds and divides by
     * 1000, so "15500" gives 15 seconds. If the metadata cannot be read or parsed, the exception
     * reaches doInBackground and the download counts as failed.
     */
    private int readDuration() {
        int duration = parser.getDuration();
        if (duration <= 0) {
            MediaMetadataRetriever retr = new MediaMetadataRetriever();
            try {
                retr.setDataSource(localFilePath());
                duration = Integer.parseInt(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000;
            } finally {
                try {
                    retr.release();
                } catch (Exception e) {}
            }
        }
        return duration;
    }

    /**
     * Raw AsyncTask: doInBackground returns a Boolean that onPostExecute unboxes, so the two
     * methods must keep agreeing on that type.
     */
    private class VideoDownloadTask extends AsyncTask {
        private String url;
        private VideoAdListener listener;
        public VideoDownloadTask (VideoAdListener listener, String jumpUrl) {
            this.listener = listener;
            this.url = jumpUrl;
        }

        @Override
        protected Boolean doInBackground(Object[] params) {
            String localFilePath = localFilePath();
            File file = new File(localFilePath);
            InputStream in = null;
            OutputStream out = null;
            try {
                // Removes any file left by an earlier ad with the same name, so the new download
                // starts from an empty file.
                if (file != null && file.exists()) {
                    file.delete();
                }
                file.createNewFile();

                URL url = new URL(this.url);
                URLConnection ucon = url.openConnection();
                in = ucon.getInputStream();
                byte[] buff = new byte[1024];
                out = new FileOutputStream(file);
                int len = 0;
                // Copies the stream in 1 KB chunks until read returns -1 at the end of the stream.
                while((len = in.read(buff)) != -1) {
                    out.write(buff, 0, len);
                }
                // The finally block below closes both streams even after this successful return.
                videoDuration = readDuration();
                return true;

            } catch (Exception e) {

            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                    if (out != null) {
                        out.close();
                    }
                } catch (Exception e) {}
            }

            // Reached only when an exception was caught, so a partly written file is deleted
            // before failure is reported.
            if (file != null && file.exists()) {
                file.delete();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Object o) {
            boolean result = (boolean)o;
            if (result) {
                videoPath = localFilePath();
                ready = true;
                listener.onAdLoad();
            } else {
                VideoStatistics.reportError(adType, "VIDEO_DOWNLOAD_ERROR", url);
                listener.onAdFail();
            }
        }
    }

    /**
     * Depends on fileName, which only startDownload sets; before that call, string concatenation
     * makes the path end in "null".
     */
    private String localFilePath() {
        String basePath = UserApp.curApp().getFilesDir().getAbsolutePath();
        return basePath + File.separator +fileName;
    }


    /**
     * 当视频广告加载完毕之后，就可以调用 show 来展示视频广告
     */
    public void show() {
        // Builds a new handler on each call from whatever eventListener holds at that moment, so
        // setEventListener must be called before show.
        eventBridge = new VideoEventHandler(eventListener);
        AdManager.getInstance().registerHandler(eventBridge);
        launchPlayer();
    }

    /**
     * 异步加载这则视频广告，并且给它设置视频广告加载完成之后的回调监听。
     *
     * @param listener
     */
    public void load(final VideoAdListener listener) {
        // Counted before parsing starts, so a load that later fails still uses up an attempt.
        loadAttempts += 1;
        this.listener = listener;
        this.parser = new VastParser(new VastParser.VastParserListener() {
            @Override
            public void onParsed(String url) {
                // If cancel() arrives while parsing is still running, this check stops the
                // download from ever starting.
                if (cancelled) {
                    return;
                }
                startDownload(url);
            }
            @Override
            public void onError(String typeName, String urlName) {
                VideoStatistics.reportErrorType(adType, typeName);
                VastVideoAd.this.listener.onAdFail();
            }
        });
        VideoStatistics.reportRotateState(adType, "VAST_PARSER");
        parser.parse(vastUrl);
    }

    public String getExtension(String jumpUrl) {
         // Takes the text after the last dot of the last path segment: "a.b.mp4" gives "mp4", a
         // segment with no dot or a URL with no path gives "mp4", and "clip." gives an empty
         // extension.
         String segment = Uri.parse(jumpUrl).getLastPathSegment();
         int index = segment == null ? -1 : segment.lastIndexOf(".");
         if (index >= 0) {
             int start = index + 1;
             return segment.substring(start);
         }

         return "mp4";
    }

    public boolean isReady() {
        return ready;
    }

    public void cancel() {
        // Set first, so a parse callback that arrives after this point does nothing.
        cancelled = true;
        if (videoPath != null) {
            File file = new File(videoPath);
            if (file.exists()) {
                file.delete();
            }
        }
        if (parser != null) {
            parser.cancel();
        }

        // eventBridge is null until show() runs; it is unregistered only if AdManager reports it
        // as registered.
        if (AdManager.getInstance().isRegistered(eventBridge)) {
            AdManager.getInstance().unregisterHandler(eventBridge);
        }

        // Only a task that is still running is cancelled and reported as a timeout; a finished
        // task is left as it is.
        if (downloadTask != null && downloadTask.getStatus() == AsyncTask.Status.RUNNING) {
            VideoStatistics.reportErrorType(adType, "VIDEO_DOWNLOAD_TIMEOUT");
            downloadTask.cancel(true);
        }
    }

    public void setEventListener(VideoInteractionListener listener) {
        eventListener = listener;
    }

    public boolean canRetry() {
        // Returns false after cancel(), or once load() has been called twice.
        return !cancelled && loadAttempts < 2;
    }

    /**
     * Writes a log line before starting the activity; a null intent is logged but never started.
     */
    public static void startActivityWithLog(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
