/*
 * Base for tasks built through NamedTask with its boolean flag set to true.
 */
package com.common.tasker;

public abstract class ImmediateTask extends NamedTask {

	public ImmediateTask() {
		super(true);
	}
}
