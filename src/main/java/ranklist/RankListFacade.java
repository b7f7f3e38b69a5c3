/*
 * Static entry points that look up RankListProvider from ServiceLocator on every call and forward
 * their arguments unchanged. If no provider is registered, the call does nothing and the callback
 * is never invoked, so callers get no error signal in that case. Because the lookup is repeated
 * each time, a provider registered later is picked up by the next call.
 */
package ranklist;

import com.common.route.ranklist.IRanklistCallback;
import com.common.route.ranklist.RankListProvider;

import router.ServiceLocator;

/**
 * 排行榜服务对外提供api
 */
public abstract class RankListFacade {
    /**
     * useSafeKey is passed through as an int, and addedVal as a string, with no parsing or checks
     * here.
     */
    public static void addRankEntry(String bid, String pickey, String nickName, String url, String addedVal, String scene, int useSafeKey, IRanklistCallback iListLoadBackListener){
        RankListProvider rp = (RankListProvider) ServiceLocator.getInstance().get(RankListProvider.class);
        if (rp != null){
            rp.addRankData(bid, pickey, nickName, url, addedVal, scene, useSafeKey, iListLoadBackListener);
        }
    }

    /**
     * skipNum, reqSize and type go to the provider as given. No range checks happen here, so
     * negative or zero sizes reach the provider.
     */
    public static void queryRankList(String bid, String metas, String pickey, int skipNum, int reqSize, int type, String wkst, String wket, IRanklistCallback iListLoadBackListener){
        RankListProvider rp = (RankListProvider) ServiceLocator.getInstance().get(RankListProvider.class);
        if (rp != null){
            rp.queryRankList(bid, metas, pickey, skipNum, reqSize, type, wkst, wket, iListLoadBackListener);
        }
    }

    public static void queryRank(String bid, String pickey, IRanklistCallback iListLoadBackListener){
        RankListProvider rp = (RankListProvider) ServiceLocator.getInstance().get(RankListProvider.class);
        if (rp != null){
            rp.queryRank(bid, pickey, iListLoadBackListener);
        }
    }

    /**
     * wkst and wkend are forwarded as raw strings, and any format they need is enforced by the
     * provider.
     */
    public static void queryUserRankList(String bid, String uid, String metas, int type, String wkst, String wkend, IRanklistCallback iListLoadBackListener){
        RankListProvider rp = (RankListProvider) ServiceLocator.getInstance().get(RankListProvider.class);
        if (rp != null){
            rp.queryUserRankList(bid, uid, metas, type, wkst, wkend, iListLoadBackListener);
        }
    }
}
