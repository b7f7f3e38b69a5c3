package com.common.tasker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A named group of tasks that the scheduler runs as one, with listeners for its progress and its
 * timings.
 */
public abstract class Project {

    public static class TaskProject {
        private final boolean monitored;
        private final List<Task> tasks = new ArrayList<>();
        private String name = "";
        private ProjectListener projectListener;
        private TaskTimeListener timeListener;

        /**
         * @param monitored true to time each task and report the timings to the time listener
         */
        public TaskProject(boolean monitored) {
            this.monitored = monitored;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setProjectListener(ProjectListener listener) {
            this.projectListener = listener;
        }

        public void setTimeListener(TaskTimeListener listener) {
            this.timeListener = listener;
        }

        public void addTask(Task task) {
            task.project = this;
            tasks.add(task);
        }

        public List<Task> getTasks() {
            return Collections.unmodifiableList(tasks);
        }

        boolean isMonitored() {
            return monitored;
        }

        ProjectListener getProjectListener() {
            return projectListener;
        }

        TaskTimeListener getTimeListener() {
            return timeListener;
        }
    }
}
