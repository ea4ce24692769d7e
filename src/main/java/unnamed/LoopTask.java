package unnamed;

/**
 * Holds work in run(). The interval constructor marks the task as looping and stores the absolute
 * interval (-500 becomes 500); the no-arg constructor leaves it non-looping with an interval of 0.
 */
public abstract class LoopTask {
    private boolean mIsLoop;
    private long mLoopInterval;

    public LoopTask() {
    }

    public LoopTask(long loopInterval) {
        mIsLoop = true;
        mLoopInterval = Math.abs(loopInterval);
    }

    /**
     * 执行任务体
     */
    public abstract void run();

    public boolean isLoop() {
        return mIsLoop;
    }

    public long getLoopInterval() {
        return mLoopInterval;
    }

}
