package com.common.common.givengift.bean;

import androidx.annotation.Keep;

import java.util.List;

/**
 * The gifts given to this device and not yet handed to the player.
 */
@Keep
public class GivenGiftData {

    private List<GivenGift> giftList;

    public List<GivenGift> getGiftList() {
        return giftList;
    }
}
