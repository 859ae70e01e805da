/*
 * Builds the server's thread pools once at class load and hands them out through static helpers
 * and the single enum instance. Per-key work goes to GameExecutor groups. Each group is an array
 * of one-thread pools, and a chooser picks one of them from an id, so tasks handed to the same
 * pool run one at a time in queue order. Plain async tasks go to a shared fixed pool. Delayed and
 * periodic tasks go to a shared scheduler, which can pass them on to another executor when they
 * fire. Cron jobs are passed straight through to CronScheduler.
 */
package gs.thread;

import com.bytedance.game.thread.CronScheduler;
import com.bytedance.game.thread.ExecutorChooser;
import com.bytedance.game.thread.NamedThreadFactory;

import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.quartz.Job;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public enum ExecutorsManager {
    ins;
    private static final Logger logger = LoggerFactory.getLogger(ExecutorsManager.class);

    /**
     * Read once and used to size the pools below; with 8 cores the player group gets 8 << 4 = 128
     * pools, the common pool 16 threads and the BI pool 9 threads.
     */
    private static final int CORE_COUNT = Runtime.getRuntime().availableProcessors();

    public static final ExecutorService msgExecutor;
    public static final GameExecutor playerMsgExecutor;//收到的消息丢到这个线程池处理
    private static final ExecutorService commonExecutor; //普通线程池, 一些异步任务在这里完成
    private static final ScheduledExecutorService commonScheduleExecutor; //普通调度线程池, 一些定时任务在这里完成
    private static final GameExecutor battleExecutor;
    public static final ExecutorService chatExecutor;
    public static final ExecutorService biExecutor;
    //定时推送的执行器
    public static final ScheduledExecutorService pushScheduleExecutor;
    //活动处理任务执行器(定时)
    public static final ScheduledExecutorService activityExecutor;

    //世界趋势执行器
    public static final ExecutorService worldTrendExecutor;

    static {
        msgExecutor = Executors.newSingleThreadExecutor(new NamedThreadFactory("Msg-Executor"));
        playerMsgExecutor = new GameExecutor(CORE_COUNT << 4, "Player-Executor");
        //线程数=CPU * 2
        commonExecutor = Executors.newFixedThreadPool(
                CORE_COUNT << 1, new NamedThreadFactory("General-Executor"));
        // This scheduler only does the timing; the overloads of schedule and scheduleAtFixedRate
        // that take an executor run their work on that executor.
        commonScheduleExecutor = Executors.newScheduledThreadPool(CORE_COUNT, new NamedThreadFactory("Common-Schedule-Executor"));
        // One pool per core; with 6 cores the count is not a power of two, so the generic chooser
        // is used.
        battleExecutor = new GameExecutor(CORE_COUNT, "Battle-Executor");
        chatExecutor = Executors.newSingleThreadExecutor(new NamedThreadFactory("Chat-Executor"));

        biExecutor = Executors.newFixedThreadPool(
                CORE_COUNT + 1, new NamedThreadFactory("Bi-Executor"));

        pushScheduleExecutor = Executors.newScheduledThreadPool(CORE_COUNT, new NamedThreadFactory("Push-Schedule-Executor"));

        activityExecutor = Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory("Activity-Executor"));

        worldTrendExecutor = Executors.newSingleThreadExecutor(new NamedThreadFactory("WorldTrend-Executor"));
    }

    /**
     * Created lazily on first use, under the class lock so that only one set of pools is built.
     */
    private static GameExecutor battleSimExecutor;//战斗仿真线程池

    public static synchronized ExecutorService getBattleSimExecutor() {
        if (battleSimExecutor == null) {
            battleSimExecutor = new GameExecutor(CORE_COUNT, "Battle-Sim-Executor");
        }
        // Each call passes a random id of 0 or 1 to the chooser, so two calls may return different
        // pools of the group, and tasks split across them have no shared order.
        return battleSimExecutor.getExecutor(ThreadLocalRandom.current().nextInt(2));
    }

    /**
     * Fixed-size group of single-thread pools sharing one thread factory; the chooser is built
     * over the array at construction, and rebuildExecutor may later swap a slot.
     */
    public static class GameExecutor {

        ExecutorService[] executorServices;
        ExecutorChooser.IExecutorChooser executorChooser;

        /**
         * Bumped after each successful rebuild; callers read it with getEpoch and pass it back, so
         * that of several rebuild requests made against the same epoch at most one succeeds.
         */
        int epoch;//线程池救援创建套数
        ThreadFactory tf;

        public GameExecutor(int threadCount, String name) {
            executorServices = new ExecutorService[threadCount]; //线程池数量
            tf = new NamedThreadFactory(name);
            for (int i = 0; i < threadCount; i++) {
                // One core and one max thread over an unbounded queue: tasks are not rejected for
                // lack of room, and each pool runs its tasks one by one.
                executorServices[i] = new ThreadPoolExecutor(1, 1,
                        0L, TimeUnit.MILLISECONDS,
                        new LinkedBlockingQueue<>(),
                        tf);
            }
            // The chooser kind depends only on the count, e.g. 128 takes the power-of-two path and
            // 6 the generic one.
            if (ExecutorChooser.isPowerOfTwo(threadCount)) {
                executorChooser = new ExecutorChooser.PowerOfTwoExecutorChooser(executorServices);
            } else {
                executorChooser = new ExecutorChooser.GenericExecutorChooser(executorServices);
            }
        }

        public ExecutorService getExecutor(long id) {
            return executorChooser.next(id);
        }

        public void shutdown() {
            for (ExecutorService es : executorServices) {
                es.shutdown();
            }
        }

        /**
         * Replaces a pool whose queue has built up; synchronized so that the epoch check, slot
         * search and swap happen as one step for this group.
         */
        public synchronized boolean rebuildExecutor(ExecutorService es, int rebuildEpoch) {
            try {
                // A different epoch means a rebuild already happened since the caller read it, so
                // this request is dropped.
                if (rebuildEpoch != epoch) {
                    logger.info("command executor rebuild epoch {} not match with current epoch {}!!", rebuildEpoch, epoch);
                    return false;
                }
                int idx = -1;
                for (int i = 0; i < executorServices.length; i++) {
                    // Matched by identity, so a pool that was already swapped out is not found and
                    // the request returns false.
                    if (executorServices[i] == es) {
                        idx = i;
                        break;
                    }
                }
                if (idx == -1) {
                    logger.info("command executor {} rebuild not found in executor services!!", es);
                    return false;
                }
                int queueSize;
                // The cast holds because every slot is created as a ThreadPoolExecutor; a backlog
                // of fewer than 10 queued tasks, e.g. 9, does not trigger a rebuild.
                if ((queueSize = ((ThreadPoolExecutor) executorServices[idx]).getQueue().size()) < 10) {
                    logger.info("command executor {} queue tasks {} less then 10!!", idx, queueSize);
                    return false;
                }
                logger.info("command executor {} {} start rebuilding... ", idx, es);
                ExecutorService newExecutor = new ThreadPoolExecutor(1, 1,
                        0L, TimeUnit.MILLISECONDS,
                        new LinkedBlockingQueue<>(),
                        tf);
                // shutdownNow returns the tasks that had not started, and they are re-executed on
                // the new pool; a task already running on the old thread is sent an interrupt
                // rather than moved.
                List<Runnable> tasks = es.shutdownNow();
                for (Runnable task : tasks) {
                    newExecutor.execute(task);
                }
                // The slot is swapped only after the waiting tasks have moved; the epoch then
                // advances, so callers still holding the old value are refused.
                executorServices[idx] = newExecutor;
                epoch++;
                logger.info("command executor {} {} rebuilt succeeded!", idx, es);
                return true;
            } catch (Exception e) {
                logger.error("command executor rebuilt error!", e);
            }
            return false;
        }

        public int getEpoch() {
            return epoch;
        }
    }

    /**
     * 根据玩家ID选择
     */
    public ExecutorService getMsgExecutor(long id) {
        // Instance method, reached through ins; the player id is handed to the chooser as the key.
        return playerMsgExecutor.getExecutor(id);
    }

    public ExecutorService getBattleExecutor(long id) {
        return battleExecutor.getExecutor(id);
    }

    public static ExecutorService getBiExecutor() {
        return biExecutor;
    }

    /**
     * 获取异步任务线程池
     */
    public static ExecutorService getCommonExecutor() {
        return commonExecutor;
    }

    public static Future<?> submit(Runnable r) {
        return commonExecutor.submit(r);
    }

    public static void execute(Runnable r) {
        commonExecutor.execute(r);
    }

    public static <T> Future<T> submit(Callable<T> r) {
        return commonExecutor.submit(r);
    }

    public static ScheduledFuture<?> schedule(Runnable r, long delay, TimeUnit tu) {
        return commonScheduleExecutor.schedule(r, delay, tu);
    }

    public static ScheduledFuture<?> schedule(ExecutorService es, Runnable r, long delay, TimeUnit tu) {
        // The scheduler thread only submits r to es when the delay ends, so r runs on es, and the
        // returned future is done at hand-off, not when r finishes.
        return commonScheduleExecutor.schedule(() -> es.submit(r), delay, tu);
    }

    public static ScheduledFuture<?> scheduleAtFixedRate(Runnable r, long initial, long period, TimeUnit tu) {
        return commonScheduleExecutor.scheduleAtFixedRate(r, initial, period, tu);
    }

    public static ScheduledFuture<?> scheduleAtFixedRate(ExecutorService es, final Runnable r, long initial, long period, TimeUnit tu) {
        // Each period only submits r to es and returns at once, so a slow r does not push back
        // later runs; they queue in es instead and may overlap if es has several threads.
        return commonScheduleExecutor.scheduleAtFixedRate(() -> es.submit(r), initial, period, tu);
    }

    public static void addCronJob(String jobName, Class<? extends Job> jobClass, String cron) {
        CronScheduler.addCronJob(jobName, jobClass, cron);
    }

    public static void addCronJob(String jobName, Class<? extends Job> jobClass, String cron, TimeZone timeZone) {
        // Passes null job data; the next overload passes a null time zone instead.
        CronScheduler.addCronJob(jobName, jobClass, cron, null, timeZone);
    }

    public static void addCronJob(String jobName, Class<? extends Job> jobClass, String cron, Map<? extends String, ?> jobDatas) {
        CronScheduler.addCronJob(jobName, jobClass, cron, jobDatas, null);
    }

    public static boolean removeCronJob(String jobName) {
        return CronScheduler.removeCronJob(jobName);
    }

    /**
     * Uses shutdown rather than shutdownNow, so tasks already queued still run, and the method
     * returns without waiting for them.
     */
    public static void shutdown() {
        commonExecutor.shutdown();
        commonScheduleExecutor.shutdown();
        playerMsgExecutor.shutdown();
        battleExecutor.shutdown();
        chatExecutor.shutdown();
        CronScheduler.shutdownJobs();
        biExecutor.shutdown();
    }
}
