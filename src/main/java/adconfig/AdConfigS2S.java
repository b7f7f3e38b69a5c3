package adconfig;

/** A video slot. */
public class AdConfigS2S extends AdConfig2 {
    /** 0 rewarded video, 1 insert video, 2 custom video, 8 exploratory video. */
    public int videotype;
    /** 1: the game asks for the custom video itself. */
    public int customReqTiming;

    public AdConfigS2S() {
    }

    public AdConfigS2S(int adzType, String adzCode) {
        super(adzType, adzCode);
    }
}
