/*
 * Holds one OperationalMetricsConfig built at class load from fixed arguments; getDefaultConfig
 * hands every caller that same shared instance.
 */
package com.moloco.sdk.internal.configs;

import org.jetbrains.annotations.NotNull;

public abstract class ConfigDefaults {

    @NotNull
    public static final OperationalMetricsConfig defaultConfig = new OperationalMetricsConfig(
            false,
            "",
            600
    );

    @NotNull
    public static final OperationalMetricsConfig getDefaultConfig() {
        return defaultConfig;
    }
}
