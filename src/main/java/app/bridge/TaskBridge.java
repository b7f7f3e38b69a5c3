/*
 * Runs the game, resume and launch tasks of the registered TaskProvider, looked up on each call.
 */
package app.bridge;

import com.common.route.task.TaskProvider;

import router.ServiceLocator;

public abstract class TaskBridge {
   public static void runGameTask() {
      TaskProvider provider = ServiceLocator.getInstance().getProvider(TaskProvider.class);
      if (provider != null) {
         provider.executeGame();
      }
   }

   public static void runResumeTask() {
      TaskProvider provider = ServiceLocator.getInstance().getProvider(TaskProvider.class);
      if (provider != null) {
         provider.executeResume();
      }
   }

   /**
    * The listener is handed to the provider; with no provider it receives neither onLaunchStart
    * nor onLaunchEnd.
    */
   public static void runLaunchTask(TaskLifecycleListener listener) {
      TaskProvider provider = ServiceLocator.getInstance().getProvider(TaskProvider.class);
      if (provider != null) {
         provider.executeLaunch(listener);
      }
   }

   public interface TaskLifecycleListener {
      void onLaunchStart();

      void onLaunchEnd();
   }
}
