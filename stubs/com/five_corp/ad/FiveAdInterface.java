// Stand-in for the Five ad SDK's ad (an AAR): the slot it was loaded for.
package com.five_corp.ad;

public interface FiveAdInterface {
    String getSlotId();
}
