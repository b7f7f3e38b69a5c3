/*
 * Works out which Android process the code runs in and uses that to decide whether a task should
 * run there; it also sorts tasks by priority. The process name comes first from
 * /proc/<pid>/cmdline. If that read yields null or empty, the name comes from ActivityManager's
 * running-process list, and that result is cached in a static field. isMainProcess compares the
 * name with the package name, and shouldRunInProcess maps process types 1, 2 and 3 onto that
 * answer.
 */
package com.common.tasker;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import java.io.Closeable;
import java.io.FileInputStream;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class ProcessUtils {

  /**
   * Filled only by lookupProcessName when a running process with this pid is found; the cmdline
   * path never sets it.
   */
  private static String cachedProcessName;

  /**
   * Returns true only when a non-null stream closed without error; close failures are logged, not
   * thrown.
   */
  public static boolean closeQuietly(Closeable closeable) {
    if (closeable == null) {
      return false;
    }
    try {
      closeable.close();
      return true;
    } catch (Exception e) {
      DebugLog.logException(e);
    }
    return false;
  }

  /**
   * Fallback lookup; it returns null when there is no context, no activity service, no process
   * list, or no entry for this pid.
   */
  private static String lookupProcessName(Context context) {
    if (context == null) {
      return null;
    }

    if (cachedProcessName != null) {
      return cachedProcessName;
    }

    int pid = Process.myPid();
    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    if (am == null) {
      return null;
    }
    List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
    if (list == null) {
      return null;
    }
    for (ActivityManager.RunningAppProcessInfo info : list) {
      if (info == null) {
        continue;
      }
      if (info.pid == pid) {
        // Cached only on a match, so a miss leaves it null and the next call scans the list again.
        cachedProcessName = info.processName;
        break;
      }
    }

    return cachedProcessName;
  }

  public static boolean isMainProcess(Context context) {
    String packageName = context.getPackageName();
    String processName = getCurrentProcessName(context);
    // Case-insensitive match; a null process name gives false because equalsIgnoreCase(null) is
    // false.
    return packageName != null && packageName.equalsIgnoreCase(processName);
  }

  /**
   * whether shall run in current process
   *
   * @param context     the context
   * @param processType type of process: 1 main, 2 child, 3 all
   * @return true is shall run in current process, else false
   */
  public static boolean shouldRunInProcess(Context context, int processType) {
    // Type 3 returns before the process name is looked up at all. In the main process, type 1
    // returns true at the next check and type 2 falls through to false.
    if (processType == 3) {
      return true;
    }
    if (isMainProcess(context) && processType == 1) {
      return true;
    }
    if (!isMainProcess(context) && processType == 2) {
      return true;
    }
    // Any other type, such as 0 or 4, ends here as false.
    return false;
  }

  /**
   * Sorts in place, lowest execute priority first; a list of 0 or 1 items is left untouched.
   * Elements must be Task, or the comparator's cast throws ClassCastException.
   */
  public static void sortByPriority(List list) {
    if (list.size() <= 1)
      return;

    Collections.sort(list, priorityComparator);
  }

  private static Comparator priorityComparator = new Comparator<Task>() {
    @Override
    public int compare(Task task1, Task task2) {
      // Ascending order: priorities 1 and 5 give -4, so the task with 1 comes first.
      return task1.getExecutePriority() - task2.getExecutePriority();
    }
  };


  public static String getCurrentProcessName(Context context) {
    String name = readProcessCmdline();
    // The proc read wins. The ActivityManager lookup runs only when it gave null or empty and a
    // context exists, so a failed read with a null context returns null.
    if (TextUtils.isEmpty(name) && context != null) {
      name = lookupProcessName(context);
    }
    return name;
  }

  private static String readProcessCmdline() {
    String path = "/proc/" + Process.myPid() + "/cmdline";
    FileInputStream fin = null;
    int len = 0;
    // A single read of at most 1024 bytes, so a longer cmdline is cut off.
    byte data[] = new byte[1024];
    try {
      fin = new FileInputStream(path);
      // A failed open or read leaves len at 0, and end of stream gives -1; either way the method
      // returns null.
      len = fin.read(data);
    } catch (Exception e) {
      DebugLog.logException(e);
    } finally {
      // closeQuietly accepts null, so reaching here after a failed open does not throw.
      closeQuietly(fin);
    }

    String processName = null;
    if (len > 0) {
      // trim() also drops the trailing NUL characters that cmdline ends with, since it removes
      // every char up to U+0020.
      processName = new String(data, 0, len).trim();
    }
    return processName;
  }

}
