/*
 * Static accessor for the single module kept by ModuleHolder.
 */
package app.serialization;

public abstract class ModuleAccess {
   public static final SerializerModule getInstance() {
      return ModuleHolder.getInstance();
   }
}
