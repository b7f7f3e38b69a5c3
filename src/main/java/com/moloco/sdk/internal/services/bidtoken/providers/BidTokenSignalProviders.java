/*
 * Defines the bid token signal provider type and a singleton factory that assembles its concrete
 * chain. Each create call constructs ten fresh providers, including a new BidTokenStore, pulling
 * their dependencies from ServiceLocator at that moment. The providers go into an array, pass
 * through T_2.Uibfu to become a list, and that list is wrapped in a ProviderChain returned as the
 * combined provider.
 */
package com.moloco.sdk.internal.services.bidtoken.providers;

import com.moloco.sdk.internal.services.bidtoken.BidTokenStore;
import com.moloco.sdk.service_locator.ServiceLocator;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface BidTokenSignalProviders extends SignalProvider {

    /**
     * As an interface field this is implicitly public, static and final, giving callers a fixed
     * route to the single factory instance.
     */
    ProviderFactory factory = ProviderFactory.INSTANCE;

    /**
     * Factory responsible for creating BidToken signal providers.
     */
    final class ProviderFactory {

        public static final ProviderFactory INSTANCE = new ProviderFactory();

        @NotNull
        public final BidTokenSignalProviders create() {
            // ServiceLocator getters run on every call, so any service they need must be ready
            // before create is invoked.
            List<SignalProvider> mutableBidTokenProviders =
                    kotlin.collections.T_2.Uibfu(new SignalProvider[]{
                            new DeviceStateProvider(),
                            new BidTokenStoreProvider(new BidTokenStore()),
                            new MemoryInfoProvider(ServiceLocator.SystemServices.INSTANCE.getActivityManager()),
                            new ContextInfoProvider(ServiceLocator.AppContextHolder.getContext()),
                            new AppConfigProvider(ServiceLocator.HttpServices.INSTANCE.getAppConfigs()),
                            new NetworkSignalProvider(ServiceLocator.CoreServices.INSTANCE.getNetworkInfoSource()),
                            new PackageSignalProvider(ServiceLocator.SystemServices.INSTANCE.getPackageInfoSource()),
                            new DisplayStorageProvider(ServiceLocator.CoreServices.INSTANCE.getDisplayInfoSource(), ServiceLocator.CoreServices.INSTANCE.getStorageInfoSource()),
                            new SensorSignalProvider(ServiceLocator.CoreServices.INSTANCE.getSensorInfoSource()),
                            new ConfigSignalProvider(ServiceLocator.CoreServices.INSTANCE.getConfigSource())
                    });

            // ProviderChain must implement BidTokenSignalProviders for this return to compile,
            // which lets callers treat the whole chain as one provider.
            return new ProviderChain(mutableBidTokenProviders);
        }
    }
}
