/*
 * Checks the TaskScheduler's ordering rules with Step tasks that write into one shared list, next
 * to the start, end and finish marks of a project listener. run builds a TaskProject from the
 * steps, hands its tasks to the scheduler and idles so the queued work runs; each test then
 * compares the list with the exact expected order. One test shows a waiting task holding back the
 * next until finish() is called, with a skipped task leaving no trace; the other shows a throwing
 * task ending the project.
 */
package com.common.tasker;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import testsupport.Screens;

/** The scheduler's rules that the start chains rest on. */
@RunWith(RobolectricTestRunner.class)
public class TaskSchedulerTest {
    /**
     * Shared by every Step and the listener, so its order is the order in which runs and project
     * events happened.
     */
    private final List<String> seen = new ArrayList<>();

    /** A main-thread task in order that records its run; it may wait, be skipped or throw. */
    private class Step extends BaseTask {
        boolean waits;
        boolean skipped;
        boolean fails;

        Step(String name) {
            setName(name);
        }

        @Override
        public void run() {
            // Recorded before a possible throw, so a failing step still shows as run.
            seen.add("run " + mName);
            if (fails) {
                throw new IllegalStateException("broken");
            }
        }

        @Override
        protected boolean getCanRunCondition() {
            return !skipped;
        }

        @Override
        protected boolean waitForNotifyFinish() {
            // When true, the task does not count as ended until finish() is called.
            return waits;
        }

        void finish() {
            notifyWaitFinish();
        }
    }

    private void run(Step... steps) {
        Project.TaskProject project = new Project.TaskProject(true);
        project.setProjectListener(new ProjectListener() {
            @Override
            public void onProjectStart() {
                seen.add("start");
            }

            @Override
            public void onTaskFinish(String name) {
                seen.add("end " + name);
            }

            @Override
            public void onProjectFinish() {
                seen.add("finish");
            }
        });
        for (Step step : steps) {
            project.addTask(step);
        }
        TaskScheduler.getInstance(RuntimeEnvironment.getApplication()).execute(project.getTasks(), 3);
        Screens.idle(10);
    }

    @Test
    public void aWaitingTaskHoldsTheNextAndASkippedOneNeverRuns() {
        Step dialog = new Step("dialog");
        dialog.waits = true;
        Step skipped = new Step("skipped");
        skipped.skipped = true;
        // The dialog waits, the middle step is skipped and the last is plain.
        run(dialog, skipped, new Step("last"));
        // Only the waiting task has run: nothing else moves until it is finished.
        assertEquals(Arrays.asList("start", "run dialog"), seen);

        dialog.finish();
        Screens.idle(10);
        // The skipped step gets neither a run nor an end mark, and the next plain step runs
        // straight after the finished dialog.
        assertEquals(Arrays.asList("start", "run dialog", "end dialog", "run last", "end last", "finish"), seen);
    }

    @Test
    public void aThrowingTaskStopsTheProject() {
        Step broken = new Step("broken");
        broken.fails = true;
        // The step also waits, yet the throw ends it without finish(), and "after" never runs.
        broken.waits = true;
        run(broken, new Step("after"));
        assertEquals(Arrays.asList("start", "run broken", "end broken", "finish"), seen);
    }
}
