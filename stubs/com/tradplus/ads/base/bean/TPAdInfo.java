// Stand-in for the TradPlus SDK: the facts of an ad it loaded: the source that filled it and
// that source's config.
package com.tradplus.ads.base.bean;

import com.tradplus.ads.base.network.response.ConfigResponse;

public class TPAdInfo {
    public String adSourceId;
    public String adSourceName;
    public ConfigResponse.WaterfallBean.ConfigBean configBean;
}
