/*
 * Loads the per-game domain table from the asset game-domain-config.json and answers lookups by
 * game key and business name. The constructor first runs loadConfig, which fills configMap with
 * one map per game_key (keys bizName_domain_all, _domain, _accelerate and _ip) plus a game_cdn
 * map. It then runs loadLocalFallback, which parses the stored fallback hosts into sdkDomain and
 * gameDomain. getGameBizDomain and getGameCdnDomain pass their results through resolveDomain,
 * which swaps the registrable domain for gameDomain when one is set. requestOnlineFallback only
 * saves newly fetched hosts, so they apply when loadLocalFallback runs again.
 */
package com.common.common.net;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.common.common.HostConstants;
import com.common.common.UserAppHelper;
import com.common.common.statistic.BuglyReporter;
import com.common.common.utils.LogUtil;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.ThirdPartyKeys;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 域名解析管理类
 */
public class DomainConfigManager {

    private static String logTag = "COM-NetHost";

    /**
     * Holds the domain URLs of entries whose rsa_support is true, in file order; an entry without
     * a domain adds an empty string. It is created at the first such entry and stays null if there
     * is none.
     */
    private List rsaDomains;
    /**
     * The map is raw-typed; its values are Map<String, String>, which the getters cast back.
     */
    private HashMap configMap; // 用于存储转化的 域名实际信息
    private String groupName;
    /**
     * Replacement domains from the stored fallback JSON; both stay null until parseFallbackHosts
     * reads them.
     */
    private String sdkDomain;
    private String gameDomain;

    /**
     * Holds the first game_cdn domain in file order, which getCdnDomain returns unchanged, unlike
     * getGameCdnDomain, which resolves it.
     */
    private String cdnDomain;

    /**
     * Expects a JSON object with string fields sdk and game. If game is missing, getString throws
     * after sdkDomain is already set, so gameDomain keeps its old value.
     */
    private void parseFallbackHosts(String jsonObjectString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonObjectString);
            sdkDomain = jsonObject.getString("sdk");
            gameDomain = jsonObject.getString("game");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the last label before the top-level suffix, together with the suffix, by target
     * everywhere in source. Example: host api.b.com with target c.net strips .com to get api.b,
     * takes its last label b, and turns each b.com into c.net, giving host api.c.net. A host with
     * none of the suffixes, or a malformed URL, returns source unchanged.
     */
    private String replaceTopDomain(String source, String target) {
        try {
            String topDomain = "";
            String sData;
            URL url = new URL(source);

            sData = url.getHost();

            // com.cn is tested first because the list below would match only its cn, which would
            // treat com as the registrable label.
            if (sData.endsWith("com.cn")) {
                topDomain = "com.cn";
            } else {
                List<String> domainSuffix = Arrays.asList("com", "cn", "pw", "net");
                for (String data : domainSuffix) {
                    if (sData.endsWith(data)) {
                        topDomain = data;
                        break;
                    }
                }
            }

            if (TextUtils.isEmpty(topDomain)) {
                LogUtil.logWarn(logTag, "注意，未找到对应的顶级域名");
            } else {

                String replaceDomain = sData.replace("." + topDomain,"");
                List sArray = Arrays.asList(replaceDomain.split("\\."));
                int length = sArray.size();
                if (length > 0) {
                    return source.replace((String)sArray.get(sArray.size() - 1) + "." + topDomain, target);
                }

            }


        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return source;
    }

    private static volatile DomainConfigManager instance;

    /**
     * Any exception that escapes is logged, so getInstance still returns an instance with whatever
     * fields were set.
     */
    private DomainConfigManager() {
        try {
            loadConfig();
            loadLocalFallback();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logError("当前域名文件解析失败，请检查！！！");
        }
    }


    public static DomainConfigManager getInstance() {
        if (instance == null) {
            synchronized (DomainConfigManager.class) {
                if (instance == null) {
                    instance = new DomainConfigManager();
                }
            }
        }
        return instance;
    }


    /**
     * Adds one game's domain entries to gameMap. Each entry needs a biz string, and its whole JSON
     * is stored under biz_domain_all. domain and ip are stored when present, and accelerate only
     * when it is non-empty. A later entry with the same biz overwrites the keys it sets.
     */
    private void parseDomains(JSONArray domainsJson, Map<String, String> gameMap) throws JSONException {
        for (int i = 0; i < domainsJson.length(); i++) {
            JSONObject domain = domainsJson.getJSONObject(i);
            String bizName = domain.getString("biz");
            String domainOriginData = domain.toString();

            gameMap.put(bizName + "_domain_all",domainOriginData);

            String domainUrl = "";
            if (domain.has("domain")) {
                domainUrl = domain.getString("domain");
                gameMap.put(bizName + "_domain", domainUrl);
            }


            if (domain.has("rsa_support") && domain.optBoolean("rsa_support")) {
                if (rsaDomains == null) {
                    rsaDomains = new ArrayList<>();
                }
                rsaDomains.add(domainUrl);
            }

            if (domain.has("accelerate")) {
                String accelerate = domain.getString("accelerate");
                if (!TextUtils.isEmpty(accelerate)) {
                    gameMap.put(bizName + "_accelerate", accelerate);
                }
            }

            if (domain.has("ip")) {
                String ip = domain.getString("ip");
                gameMap.put(bizName + "_ip", ip);
            }

        }
    }


    static String getLogTag() {
        return logTag;
    }


    /**
     * 解析默认的域名文件
     */
    private void loadConfig() {
        // Expects a top-level group, a game array of objects with game_key and domains, and a
        // game_cdn array of objects with cdn_key and an optional domain. A parse error stops the
        // rest: games read before it stay in configMap, but the game_cdn map is never added, so
        // getGameCdnDomain returns an empty string. If the asset cannot be read, configMap stays
        // null and every lookup returns an empty string.
        try {
            String originDomainConfig =  readAssetFile("game-domain-config.json");
            JSONObject config = new JSONObject(originDomainConfig);

            if (LogUtil.isDebug()) {
                LogUtil.log(logTag, "当前数据为=\n" + config.toString(4));
            }


            groupName = config.getString("group");

            configMap = new HashMap<String, Map<String, String>>();


            JSONArray gameJson = config.getJSONArray("game");

            for (int j = 0; j < gameJson.length(); j++) {
                HashMap<String, String> gameMap = new HashMap<>();
                JSONObject game = gameJson.getJSONObject(j);
                String gameName = game.getString("game_key");
                JSONArray domainsJson = game.getJSONArray("domains");
                parseDomains(domainsJson, gameMap);
                configMap.put(gameName, gameMap);
            }


            // 存储cdn的配置信息
            HashMap<String, String> cdnMap = new HashMap<>();

            JSONArray gameCdnJson = config.getJSONArray("game_cdn");

            for (int i = 0; i < gameCdnJson.length(); i++) {
                JSONObject jsonObject = gameCdnJson.getJSONObject(i);
                String cdnKey = jsonObject.getString("cdn_key");

                String cdnDomainValue = null;
                if (jsonObject.has("domain")) {
                    cdnDomainValue = jsonObject.getString("domain");
                    if (cdnDomain == null) {
                        cdnDomain = cdnDomainValue;
                    }

                    cdnMap.put(cdnKey+"_domain", cdnDomainValue);
                }
            }

            // 存入map中
            configMap.put("game_cdn", cdnMap);

            LogUtil.log(logTag, "CONFIG MAP = " +configMap.toString());
        }catch (Exception e) {
            e.printStackTrace();
            BuglyReporter.postCatchedException(new Throwable("Resolve urlseparate error", e));
        }

    }

    /**
     * 加载本地的灾备配置
     */
    public void loadLocalFallback() {
        // Reads the JSON that requestOnlineFallback saved under APP_DISEASE_CONFIG_HOST; an empty
        // value leaves sdkDomain and gameDomain as they were.
        SharedPreferencesUtil sharedPreferencesUtil = SharedPreferencesUtil.getInstance();
        String hostString = sharedPreferencesUtil.getString(UserAppHelper.getApplication(), "APP_DISEASE_CONFIG_HOST", "");

        if (!TextUtils.isEmpty(hostString)) {
            LogUtil.log(logTag, "当前加载的本地配置灾备host为= " + hostString);
            parseFallbackHosts(hostString);
        } else {
            LogUtil.log(logTag, "当前本地未找到灾备配置");
        }
    }




    /**
     * 读取assets中的文本文件内容，失败时返回null
     */
    public String readAssetFile(String target) {

        // Lines are joined with their line breaks dropped, so multi-line JSON still parses as one
        // string.
        InputStreamReader inputReader = null;
        BufferedReader bufReader = null;

        try {
            String result = "";
            inputReader = new InputStreamReader(UserAppHelper.getApplication()
                    .getResources().getAssets().open(target));

            bufReader = new BufferedReader(inputReader);
            String line = null;
            while ((line = bufReader.readLine()) != null) {
                result += line;
            }


            return result;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bufReader != null) {
                try {
                    bufReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (inputReader != null) {
                try {
                    inputReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }


    /**
     *通过gameKey和bizName  获取当前管理域名信息的源json字符串数据
     * @param gameKey 游戏key
     * @param bizName 对应的业务名字
     * @return json字符串
     */

    public String getGameBizInfo(String gameKey, String bizName) {
        // An unknown gameKey makes gameMap null; the NullPointerException is caught and logged, so
        // the method returns an empty string, just as for an unknown bizName.
        if (configMap != null) {
            try {
                Map<String, String> gameMap = (Map<String, String>) configMap.get(gameKey);
                String domainKey = bizName+"_domain_all";
                if (gameMap.containsKey(domainKey)) {
                    String resultDomain =  gameMap.get(domainKey);
                    LogUtil.log(logTag, String.format("当前通过接口getGameBizInfo 获取的值为 GAMEKEY = %s, BIZID = %s,VALUE = %s",gameKey,bizName,resultDomain));
                    return resultDomain;
                } else {
                    LogUtil.log(logTag, "bizId 不存在，请检查 bizId");
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.logWarn(logTag, "获取 bizId 报错");
            }
        }
        return "";


    }


    /**
     * Does the same lookup as getGameBizInfo on the bizName_domain key, but passes the stored URL
     * through resolveDomain with the game fallback before returning it.
     */
    public String getGameBizDomain(String gameKey, String bizName) {

        if (configMap != null) {
            try {
                Map<String, String> gameMap = (Map<String, String>) configMap.get(gameKey);

                String domainKey = bizName + "_domain";

                if (gameMap.containsKey(domainKey)) {
                    String resultDomain = gameMap.get(domainKey);

                    resultDomain = resolveDomain(resultDomain, false);

                    LogUtil.log(logTag, String.format("当前通过接口getGameBizDomain 获取的值为 GAMEKEY = %s, BIZID = %s,VALUE = %s",gameKey,bizName,resultDomain));

                    return resultDomain;
                } else {
                    LogUtil.log(logTag, "bizId 不存在，请检查 bizId");
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.logWarn(logTag, "获取 bizId 报错");
            }
        }
        return "";
    }


    /**
     * Picks sdkDomain or gameDomain by the flag and rewrites only when that value is non-empty;
     * otherwise the stored domain comes back as it is. Both callers in this class pass false.
     */
    private String resolveDomain(String resultDomain, boolean isSdkDomain) {

        String newDomain = resultDomain;
        if (isSdkDomain) {
            if (!TextUtils.isEmpty(sdkDomain)) {
                newDomain = replaceTopDomain(resultDomain, sdkDomain);
            }
        } else {

            if (!TextUtils.isEmpty(gameDomain)) {
                newDomain = replaceTopDomain(resultDomain, gameDomain);
            }
        }


        return newDomain;
    }

    /**
     * Returns the raw ip string with no fallback rewriting; missing keys and unknown games behave
     * as in getGameBizInfo.
     */
    public String getGameBizIp(String gameKey, String bizName) {

        if (configMap != null) {
            try {
                Map<String, String> gameMap = (Map<String, String>) configMap.get(gameKey);

                String domainKey = bizName + "_ip";

                if (gameMap.containsKey(domainKey)) {
                    String resultDomain =  gameMap.get(domainKey);
                    LogUtil.log(logTag, String.format("当前通过接口getGameBizIp 获取的值为 GAMEKEY = %s, BIZID = %s,VALUE = %s",gameKey,bizName,resultDomain));
                    return resultDomain;

                } else {
                    LogUtil.log(logTag, "gameKey bizId 不存在，请检查 gameKey_bizId = " + gameKey + "_" +bizName);
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.logWarn(logTag, "获取 bizId 报错");
            }
        }

        return "";
    }


    /**
     * 获取cdn_key对应的CDN域名
     */
    public String getGameCdnDomain(String gameKey) {
        // Looks in the shared game_cdn map, so the argument is a cdn_key, not a game_key; the
        // result is resolved with the game fallback domain.
        if (configMap != null) {
            try {
                Map<String, String> gameCDNMap = (Map<String, String>) configMap.get("game_cdn");

                String domainKey = gameKey + "_domain";

                if (gameCDNMap.containsKey(domainKey)) {
                    String cdnDomain =  gameCDNMap.get(domainKey);

                    cdnDomain = resolveDomain(cdnDomain, false);
                    LogUtil.log(logTag, String.format("getGameCDNDomain 获取的值为 = %s",cdnDomain));
                    return cdnDomain;
                } else {
                    LogUtil.log(logTag, "bizId 不存在，请检查 bizId");
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.logWarn(logTag, "获取 bizId 报错");
            }
        }

        return "";
    }

    /**
     * Null when no game_cdn entry had a domain, or when loading failed before game_cdn was read.
     */
    public String getCdnDomain() {

        return cdnDomain;
    }

    public String getGroup() {
        if (groupName == null) {
            return "";
        }

        return groupName;
    }


    public void requestOnlineFallback() {

        String requestPath = String.format(Locale.US,"/dr/drcfg?id=%s"
                , com.common.common.utils.ThirdPartyKeys.getInstance().getAppKey());

        String accelerateUrl= "https://dr.fallback.example:8622";

        if (TextUtils.isEmpty(accelerateUrl)) {
            LogUtil.log(logTag, "当前未获取的在线灾备配置URL");
            return;
        }

        String requestUrl = accelerateUrl + requestPath;

        LogUtil.log(logTag, "即将请求灾备网络在线配置");


        // The request is queued asynchronously, so this method returns before any response, and
        // the body is saved without checking that it parses.
        StringRequest stringRequest = new StringRequest(requestUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtil.log(getLogTag(), "当前获取的在线灾备配置为" +response);

                // An empty body is skipped, so a previously stored configuration is not cleared by
                // it.
                if (!TextUtils.isEmpty(response)) {
                    SharedPreferencesUtil.getInstance().setString("APP_DISEASE_CONFIG_HOST", response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.log(getLogTag(), "当前获取的在线灾备配置请求失败...");
            }
        }) {
            @Override
            protected boolean useFrameworkEncryption() {
                return true;
            }

            @Override
            public String getBizName() {
                return HostConstants.DR.getBizName();
            }
        };

        VolleySingleton.getInstance(UserAppHelper.getApplication()).addToRequestQueue(stringRequest);

    }
}
