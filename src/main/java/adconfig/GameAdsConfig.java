package adconfig;

import java.util.HashMap;

/** The "NATIVE" entry: parameters handed to the game as they are. */
public class GameAdsConfig extends AdConfig2 {
    public HashMap<String, Object> callBackGameParams = new HashMap<>();

    public GameAdsConfig() {
    }
}
