/*
 * Declares the routing contract for leaderboard work: paging through a ranking by cursor, size and
 * order, querying one user's ranking, submitting a named score, and querying a ranking by id and
 * area. Results arrive through an IRanklistCallback, not as return values.
 */
package com.common.route.ranklist;

import router.LoginBaseType;

public interface RankListProvider extends LoginBaseType {

    String TAG = "RankListProvider";

    void queryRankList(String ranklistId, String area, String uid, int cursor, int size, int order,
                       String sn, String t, IRanklistCallback callback);

    void queryUserRankList(String ranklistId, String area, String uid, int rangeDown, String sn, String t,
                           IRanklistCallback iRanklistCallback);

    void addRankData(String ranklistId, String area, String uid, String name,  String headPortrait,
                     String scoreTail,int score, IRanklistCallback iRanklistCallback);

    void queryRank(String ranklistId, String area, IRanklistCallback iRanklistCallback);

}
