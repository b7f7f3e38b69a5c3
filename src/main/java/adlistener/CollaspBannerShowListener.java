package adlistener;

/** Told when the collapsible banner's turn is over, so the normal banner may show. */
public interface CollaspBannerShowListener {
    void onCollaspBannerResult();
}
