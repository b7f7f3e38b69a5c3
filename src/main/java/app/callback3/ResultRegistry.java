/*
 * Declares registration of a callback whose single method takes no arguments.
 */
package app.callback3;

public interface ResultRegistry {
   void register(ResultCallback callback);

   public interface ResultCallback {
      void onComplete();
   }
}
