// Stand-in for the Maticoo (Zmaticoo) ads SDK: the listener of its start.
package com.maticoo.sdk.core;

import com.maticoo.sdk.ad.utils.error.Error;

public interface InitCallback {
    void onSuccess();

    void onError(Error error);
}
