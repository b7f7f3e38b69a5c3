/*
 * Keeps a static cache that maps interface types to implementations. registerManager creates a
 * named class by reflection and stores a dynamic proxy that wraps it in a CommonInvocationHandler.
 * getManager returns the cached object; if none is registered, it falls back to an instance of the
 * interface's name plus the suffix Test and caches that unwrapped. Every read and write of the
 * cache holds the managerCache lock.
 */
package com.common.common.managers;

import androidx.annotation.Keep;

import com.common.common.utils.LogUtil;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

@Keep
public class ManagerClient {
    public static final String TAG="COM-Client";
    private static final Map<Class<?>, Object> managerCache = new HashMap<>();

    public static <T> T getManager(Class<T> clazz) {
        if (!clazz.isInterface()) {
            throw new IllegalArgumentException("clazz must be interface");
        }
        Object object;
        synchronized(managerCache){
            object = managerCache.get(clazz);
            if (object == null) {
                // Example: with nothing registered for com.x.PayManager, com.x.PayManagerTest is
                // loaded. It needs a public no-argument constructor, otherwise newInstance returns
                // null and getManager throws.
                object = newInstance(clazz.getName()+"Test");
                LogUtil.log(TAG,clazz.getName() +"的实现类还未注册或者没有被打入");
                if (object == null) {
                    throw new IllegalArgumentException(clazz.getName() + " miss Test class");
                }
                managerCache.put(clazz, object);
            }
        }
        return (T)object;
    }

    private static Object newInstance(String name){
        try {
            return Class.forName(name).getConstructor().newInstance();
        } catch (Exception e) {
            LogUtil.log(TAG,name+"没有配置 newInstance");
            return null;
        }
    }

    public static <T> void registerManager(Class<T> clazz, String className) {
        LogUtil.logInfo(className+"正在注册");
        if (!clazz.isInterface()) {
            throw new IllegalArgumentException("clazz must be interface");
        }
        synchronized (managerCache) {
            Object object = newInstance(className);
            if(object!=null){
                // A later registration for the same interface replaces the earlier entry,
                // including a cached Test fallback.
                managerCache.put(clazz, Proxy.newProxyInstance(clazz.getClassLoader(), new Class[]{clazz}, new CommonInvocationHandler(object)));
                LogUtil.log(TAG,className+"注册成功");
            }else{
                LogUtil.log(TAG,className+"没有配置");
            }
        }
    }

    public static <T> void unregisterManager(Class<T> clazz) {
        // This takes the same managerCache lock as the other methods.
        synchronized (managerCache) {
            managerCache.remove(clazz);
        }
    }
}
