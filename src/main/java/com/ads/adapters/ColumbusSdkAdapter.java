package com.ads.adapters;

/** The Columbus network, for its native interstitials, started with all its ids. */
public class ColumbusSdkAdapter extends ManagerSdkAdapter {
    public static final int[] PLAT_IDS = {373, 374};

    @Override
    public int[] getPLAT_IDS() {
        return PLAT_IDS;
    }

    @Override
    protected BaseInitManager getManager() {
        return ColumbusSdkManager.getInstance();
    }

    @Override
    protected String getInitId(String adIdVals) {
        return adIdVals == null ? "" : adIdVals;
    }
}
