package com.ixnovio.api.icon;

/** One icon ad of the API ad server: its creative id, image, title and click address. */
public class IconModel {
    private String id;
    private String imageUrl;
    private String title;
    private String clickUrl;

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getClickUrl() {
        return clickUrl;
    }
}
