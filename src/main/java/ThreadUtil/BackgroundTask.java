package ThreadUtil;

/**
 * A named piece of background work: while it runs, its thread carries the task's name.
 */
public abstract class BackgroundTask implements Runnable {
    private final String name;

    public BackgroundTask(String name) {
        this.name = name;
    }

    protected abstract void execute();

    @Override
    public void run() {
        Thread thread = Thread.currentThread();
        String oldName = thread.getName();
        thread.setName("cmwm-task-" + name);
        try {
            execute();
        } finally {
            thread.setName(oldName);
        }
    }
}
