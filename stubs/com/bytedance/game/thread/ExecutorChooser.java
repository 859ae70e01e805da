package com.bytedance.game.thread;

import java.util.concurrent.ExecutorService;

/**
 * Stand-in for the game library's executor choosers: an id picks one executor of an array, read at
 * each call, so a slot replaced in the array is the one chosen next.
 */
public final class ExecutorChooser {
    private ExecutorChooser() {
    }

    public static boolean isPowerOfTwo(int n) {
        return n > 0 && (n & (n - 1)) == 0;
    }

    public interface IExecutorChooser {
        ExecutorService next(long id);
    }

    public static class GenericExecutorChooser implements IExecutorChooser {
        protected final ExecutorService[] executors;

        public GenericExecutorChooser(ExecutorService[] executors) {
            this.executors = executors;
        }

        @Override
        public ExecutorService next(long id) {
            return executors[(int) Math.floorMod(id, (long) executors.length)];
        }
    }

    /**
     * The same choice as the generic chooser, by a mask.
     */
    public static final class PowerOfTwoExecutorChooser extends GenericExecutorChooser {
        public PowerOfTwoExecutorChooser(ExecutorService[] executors) {
            super(executors);
        }

        @Override
        public ExecutorService next(long id) {
            return executors[(int) (id & (executors.length - 1))];
        }
    }
}
