/*
 * Models the notice server's reply on top of BaseResponse's code and message. The reply holds a
 * Data wrapper, which holds one AnnouncementInfoDTO; that holds an optional image block with one
 * picture path per screen orientation. The getters return the fields as they are, so a caller
 * walks data, then announcementInfoDTO, then announcementImgDTO, checking each for null. The
 * toString methods exist to make readable log lines.
 */
package com.common.common.announcement.net;

import androidx.annotation.Keep;

import com.common.redeem.redeem.net.BaseResponse;

/**
 * The notice server's answer: the announcement to show, if any.
 */
@Keep
public class AnnouncementGetInfoResponse extends BaseResponse {

    /**
     * getData hands this back unchecked, so a reply without data leaves the caller with null to
     * test before reading the announcement.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    @Override
    public String toString() {
        // Folds in Data's text, so one log line shows the code, the message and the announcement's
        // id, type, frequency and title; the content and image paths are left out.
        return "AnnouncementGetInfoResponse{code=" + getCode() + ", msg=" + getMsg() + ", data=" + data + '}';
    }

    @Keep
    public static class Data {
        private AnnouncementInfoDTO announcementInfoDTO;

        public AnnouncementInfoDTO getAnnouncementInfoDTO() {
            return announcementInfoDTO;
        }

        @Override
        public String toString() {
            // String.valueOf prints "null" instead of throwing when no announcement is present.
            return String.valueOf(announcementInfoDTO);
        }
    }

    /**
     * One announcement. Type 1 is text, 2 an image; frequency 1 shows it every time, 2 once, 3
     * once a day.
     */
    @Keep
    public static class AnnouncementInfoDTO {
        private int id;
        private int announcementType;
        private int announcementFrequencyType;
        private String announcementTitle;
        private String announcementContent;
        private AnnouncementImgDTO announcementImgDTO;

        public int getId() {
            return id;
        }

        public int getAnnouncementType() {
            return announcementType;
        }

        public int getAnnouncementFrequencyType() {
            return announcementFrequencyType;
        }

        public String getAnnouncementTitle() {
            return announcementTitle;
        }

        public String getAnnouncementContent() {
            return announcementContent;
        }

        public AnnouncementImgDTO getAnnouncementImgDTO() {
            return announcementImgDTO;
        }

        @Override
        public String toString() {
            return "{id=" + id + ", type=" + announcementType + ", frequency=" + announcementFrequencyType
                    + ", title=" + announcementTitle + '}';
        }
    }

    /** The image's paths on the file host, for a portrait and a landscape screen. */
    @Keep
    public static class AnnouncementImgDTO {
        private String verticalScreenPicture;
        private String horizontalScreenPicture;

        public String getVerticalScreenPicture() {
            return verticalScreenPicture;
        }

        public String getHorizontalScreenPicture() {
            return horizontalScreenPicture;
        }
    }
}
