package testsupport;

import android.app.ActivityManager;
import android.os.Debug;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

/**
 * The Android host's answer to a process-memory query, which Robolectric leaves empty (null): one
 * (zero) reading per process asked for. Use with {@code @Config(shadows = ShadowProcessMemory.class)}.
 */
@Implements(ActivityManager.class)
public class ShadowProcessMemory extends ShadowActivityManager {
    @Implementation
    protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
        Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
        for (int i = 0; i < pids.length; i++) {
            infos[i] = new Debug.MemoryInfo();
        }
        return infos;
    }
}
