package com.common.common.givengift.bean;

import androidx.annotation.Keep;

/**
 * A given gift handed to the player, reported back by its order id.
 */
@Keep
public class UpGivenGiftResult {

    private String id;

    public void setId(String id) {
        this.id = id;
    }
}
