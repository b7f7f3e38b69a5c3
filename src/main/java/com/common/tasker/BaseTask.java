/*
 * Task base that passes true to RandomIdTask, so subclasses get random ids with launchTime set.
 */
package com.common.tasker;

public abstract class BaseTask extends RandomIdTask {

    public BaseTask() {
        super(true);
    }
}
