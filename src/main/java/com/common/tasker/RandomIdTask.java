/*
 * Names each task with the first 8 hex characters of a random UUID.
 */
package com.common.tasker;

import java.util.UUID;

public abstract class RandomIdTask extends Task {

    public RandomIdTask(boolean launchTime) {
        super(UUID.randomUUID().toString().substring(0, 8), true, launchTime);
    }
}
