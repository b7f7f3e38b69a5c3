/*
 * Keeps three separate route tables keyed by provider interface: single routes, named multi routes
 * and default routes. Each table is filled by its own add method, and every add method rejects
 * non-interface keys and duplicate entries. Lookups combine the tables in a fixed order: findRoute
 * prefers single over default, and getMultiRoutes prefers the named set over default. getDefault
 * builds the one instance under a lock and runs every registrar before publishing it. Logging and
 * dumpRoutes run only while debug is true.
 */
package app.router

import router.table.logLine as logInfo
import router.table.logRouterMaps as printRoutes
import app.providers.AccountLoginRegistrar
import app.providers.AccountViewRegistrar
import app.providers.AgeRegistrar
import app.providers.ComplianceProviderRegistrar
import app.providers.FeedBackRegistrar
import app.providers.ForceUpdateRegistrar
import app.providers.GdprRegistrar
import app.providers.MainProviderRegistrar
import app.providers.PayRegistrar
import app.providers.PermissionRegistrar
import app.providers.PlatformInfoRegistrar
import app.providers.PrivacyRegistrar
import app.providers.RedeemRegistrar
import app.providers.SensitiveWordRegistrar
import app.providers.ShareRegistrar
import router.LoginBaseType as Provider

/**
 * Registry of Provider implementations keyed by interface, reached only through getDefault, which
 * loads every module once.
 */
class RouteManager private constructor() {
    //相同包名/类名，只能加载一次
    private val singleRoutes: MutableMap<Class<out Provider>,Provider> = mutableMapOf()
    //相同包名/类名，加载多次
    private val multiRoutes: MutableMap<Class<out Provider>, MutableMap<String, Provider>> = mutableMapOf()
    /**
     * Filled only by addDefaultRoute, and read as the fallback in both findRoute and
     * getMultiRoutes.
     */
    private val dynamicRoutes: MutableMap<Class<out Provider>,Provider> = mutableMapOf()
    /**
     * Starts false, and every log call and dumpRoutes check it first.
     */
    private var debug = false

    /**
     * The outer maps are copied into HashMaps before printing, but the inner per-name maps of
     * multiRoutes are passed as the same objects.
     */
    fun dumpRoutes() {
        if (debug){
            printRoutes(
                HashMap<Class<*>, Provider>(singleRoutes),
                HashMap<Class<*>, Map<String, Provider>>(multiRoutes),
                HashMap<Class<*>, Provider>(dynamicRoutes)
            )
        }
    }

    /**
     * A null route returns before the interface check, so a null is never rejected and never
     * stored; a second route for the same interface throws and the first one stays.
     */
    fun <T : Provider> addDefaultRoute(clazz: Class<T>,route:T?){
        route?:run { return }
        if(!clazz.isInterface) {
            throw IllegalArgumentException("class must be a Interface!")
        }
        if(dynamicRoutes.containsKey(clazz)){
            throw IllegalArgumentException("@Logger: interface ${clazz.name} should only be added once.")
        }
        dynamicRoutes[clazz] = route
        if(debug) {
            logInfo("@Logger: interface ${clazz.name} has been Loaded ${route.javaClass.name} successfully.")
        }
    }
    /**
     * Same rules as addDefaultRoute on a separate map, so one interface may hold both kinds.
     */
    fun <T : Provider> addSingleRoute(clazz: Class<T>,route:T?){
        route?:run{ return }
        if(!clazz.isInterface) {
            throw IllegalArgumentException("class must be a Interface!")
        }
        if(singleRoutes.containsKey(clazz)) {
            throw IllegalArgumentException("@SingleRoute: interface ${clazz.name} should only be added once. maybe you should use @MultiplyRoute.")
        }
        singleRoutes[clazz] = route
        if(debug) {
            logInfo("@SingleRoute: interface ${clazz.name} has been Loaded ${route.javaClass.name} successfully.")
        }
    }

    /**
     * Single routes win over default routes: if interface X has single S and default D, the result
     * is S, and with neither the result is null. Stored values are never null, since every add
     * method skips null routes.
     */
    fun <T : Provider> findRoute(clazz: Class<T>): T? {
        if(!clazz.isInterface) {
            throw IllegalArgumentException("class must be a Interface!")
        }
        if(singleRoutes.containsKey(clazz)) {
            val route = singleRoutes[clazz]
            if(debug) {
                logInfo("@SingleRoute: interface ${clazz.name} get provider successfully: ${route?.javaClass?.name?:null}")
            }
            return clazz.cast(route)
        } else if(dynamicRoutes.containsKey(clazz)) {
            val route = dynamicRoutes[clazz]
            if(debug) {
                logInfo("@SingleRoute: interface ${clazz.name} get provider successfully: ${route?.javaClass?.name?:null}")
            }
            return clazz.cast(route)
        }
        if(debug) {
            logInfo("@SingleRoute: interface ${clazz.name} get provider failed.")
        }
        return null
    }

    fun <T : Provider> addMultiRoute(clazz: Class<T>, className: String, route: T?) {
        route?:run { return }
        if(!clazz.isInterface) {
            throw IllegalArgumentException("class must be a Interface!")
        }
        if(multiRoutes.containsKey(clazz)) {
            val map = multiRoutes[clazz]
            map?.let {
                if(it.containsKey(className)) {
                    throw IllegalArgumentException("@MultiplyRoute: The implementation class $className of interface ${clazz.name} can only be added once, or you should ensure that ${it[className]!!.javaClass.canonicalName} and ${route.javaClass.canonicalName} have different simple names.")
                }
                it[className] = route
            }
        } else {
            // The first name added for an interface creates its inner map, which mutableMapOf
            // keeps in insertion order.
            multiRoutes[clazz] = mutableMapOf(className to route)
        }
        if(debug) {
            logInfo("@MultiplyRoute: interface ${clazz.name} has been Loaded ${clazz.canonicalName} successfully.")
        }

    }

    fun <T : Provider> getMultiRoutes(clazz: Class<T>): List<T> {
        if(!clazz.isInterface) {
            throw IllegalArgumentException("class must be a Interface!")
        }
        val routes = mutableListOf<T>()
        if(multiRoutes.containsKey(clazz)) {
            multiRoutes[clazz]?.apply {
                for(route in values) {
                    routes.add(clazz.cast(route)!!)
                }
            }
        } else if(dynamicRoutes.containsKey(clazz)) {
            routes.add(clazz.cast(dynamicRoutes[clazz])!!)
        }
        if(debug) {
            logInfo("@MultipleRoute: interface ${clazz.name} get provider successfully: ${routes.joinToString(separator = ", ") { it.nameOf() }}.")
        }
        return routes
    }

    private fun Provider.nameOf(): CharSequence {
        return javaClass.canonicalName
    }

    companion object {
        /**
         * Volatile so that the unlocked first read sees a fully loaded instance once another
         * thread has set it.
         */
        @Volatile
        private var instance: RouteManager? = null
        /**
         * Touched only inside the lock, so it needs no volatile.
         */
        private var loading: RouteManager? = null

        @JvmStatic
        fun getDefault(): RouteManager {
            // Other threads wait on this lock while loading runs, and then they see instance.
            return instance ?: synchronized(this) {
                instance ?: loading ?: run {
                    RouteManager().also {
                        // Held in loading until loadModules returns, so a getDefault call on this
                        // thread during loading re-enters the lock and gets this object.
                        loading = it
                        it.loadModules()
                        // Runs after loadModules so the dump shows every route the registrars
                        // added.
                        it.dumpRoutes()
                        instance = it
                        loading = null
                    }
                }
            }
        }
    }

    /**
     * Calls register on 15 registrars in this fixed order; if two of them add the same interface
     * to the same table, the later add throws and the exception leaves getDefault.
     */
    private fun loadModules() {
        GdprRegistrar().register()
        ShareRegistrar().register()
        AccountViewRegistrar().register()
        AccountLoginRegistrar().register()
        FeedBackRegistrar().register()
        SensitiveWordRegistrar().register()
        PrivacyRegistrar().register()
        ForceUpdateRegistrar().register()
        AgeRegistrar().register()
        PayRegistrar().register()
        RedeemRegistrar().register()
        ComplianceProviderRegistrar().register()
        PermissionRegistrar().register()
        PlatformInfoRegistrar().register()
        MainProviderRegistrar().register()
    }
}
