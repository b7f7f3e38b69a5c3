package com.jh.sdk;

import com.common.common.statistic.StatisticFilter;

import java.util.HashMap;
import java.util.Map;

/** The game's place (game, mode, level) when an ad of a slot pays, for the revenue report. */
public class GameValueHelper {
    private static final GameValueHelper INSTANCE = new GameValueHelper();

    public static GameValueHelper getInstance() {
        return INSTANCE;
    }

    public Map<String, String> getGameValueParam(String adzCode) {
        Map<String, String> map = new HashMap<>();
        StatisticFilter filter = StatisticFilter.getInstance();
        map.put("game_name", String.valueOf(filter.getGameName()));
        map.put("mode_name", String.valueOf(filter.getModeName()));
        map.put("level", String.valueOf(filter.getLevel()));
        return map;
    }
}
