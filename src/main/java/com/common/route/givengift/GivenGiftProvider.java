package com.common.route.givengift;

import com.common.route.givengift.callback.GetGivenGiftCallback;

import router.LoginBaseType;

/**
 * Gifts the server gives the player: query and report.
 */
public interface GivenGiftProvider extends LoginBaseType {
    void getQryIxmeTec(GetGivenGiftCallback callback);

    void upSendIxmeTecResult(String ids);
}
