/*
 * Gives each task a name from the first eight characters of a random UUID.
 */
package com.common.tasker;

import java.util.UUID;

public abstract class NamedTask extends Task {

    public NamedTask() {
        this(false);
    }

    public NamedTask(boolean immediate) {
        super(UUID.randomUUID().toString().substring(0, 8), false, immediate);
    }
}
