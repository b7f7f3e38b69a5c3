/*
 * Callbacks for a project's start, each named task's finish, and the project's end.
 */
package com.common.tasker;

public interface ProjectListener {

	public void onProjectStart();

	public void onTaskFinish(String name);
	
	public void onProjectFinish();

}
