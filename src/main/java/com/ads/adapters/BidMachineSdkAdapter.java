package com.ads.adapters;

/** The BidMachine SDK, for its client-bidding banner, started with the source id. */
public class BidMachineSdkAdapter extends ManagerSdkAdapter {
    public static final int[] PLAT_IDS = {870};

    @Override
    public int[] getPLAT_IDS() {
        return PLAT_IDS;
    }

    @Override
    protected BaseInitManager getManager() {
        return BidmachineInitManager.getInstance();
    }
}
