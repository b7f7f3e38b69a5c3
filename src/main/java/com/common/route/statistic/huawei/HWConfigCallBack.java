package com.common.route.statistic.huawei;

/**
 * The end of a remote config fetch.
 */
public interface HWConfigCallBack {
}
