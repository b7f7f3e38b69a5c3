/*
 * Callback for task timing: a map of per-task records and the total project time.
 */
package com.common.tasker;

import java.util.Map;

public interface TaskTimeListener {
    void onGetTaskExecuteRecord(Map<String, Long> map);
    /**
     * LAUNCH层执行结束时间的回调
     * @param time  总启动消耗的时间
     */
    void onGetProjectExecuteTime(long time);
}
