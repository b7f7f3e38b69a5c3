/*
 * Holds one SerializerModule, built once at class load from five HWkSl_2.V() results.
 */
package app.serialization;

import kotlin.collections.HWkSl_2;

public abstract class ModuleHolder {
   private static final SerializerModule instance = new DefaultSerializerModule(HWkSl_2.V(), HWkSl_2.V(), HWkSl_2.V(), HWkSl_2.V(), HWkSl_2.V());

   public static final SerializerModule getInstance() {
      return instance;
   }
}
