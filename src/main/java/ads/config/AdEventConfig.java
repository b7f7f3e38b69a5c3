/*
 * Holds the ad event schema version and an ordered array of ad event name strings, both as public
 * mutable statics.
 */
package ads.config;

public abstract class AdEventConfig {
    public static int eventSchemaVersion = 4;

    public static String[] eventNames = {"dbt_ad_request","dbt_ad_success","dbt_ad_show","dbt_ad_click","dbt_ad_showTimeOut","dbt_ad_videoComplete","dbt_ad_requestError","dbt_ad_showError"};

}
