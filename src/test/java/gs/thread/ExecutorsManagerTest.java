/*
 * Tests ExecutorsManager in four areas. Messages for one id run in order on a single
 * Player-Executor thread. One-shot and fixed-rate tasks run on the named pools. Quartz cron jobs
 * fire until removed. A GameExecutor pool stuck behind a blocked task can be replaced, with its
 * queue carried over in order. Results from worker threads are gathered in CopyOnWriteArrayList
 * and awaited with latches or a polling deadline.
 */
package gs.thread;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;
import org.quartz.Job;
import org.quartz.JobExecutionContext;

class ExecutorsManagerTest {

    @Test
    void tasksOfOneIdRunInOrderOnOneThread() throws Exception {
        List<Integer> order = new CopyOnWriteArrayList<>();
        List<String> threads = new CopyOnWriteArrayList<>();
        CountDownLatch done = new CountDownLatch(50);
        for (int i = 0; i < 50; i++) {
            int n = i;
            // All 50 tasks go to id 42, so the test expects them on one thread in submission
            // order, 0 to 49.
            ExecutorsManager.ins.getMsgExecutor(42).execute(() -> {
                order.add(n);
                threads.add(Thread.currentThread().getName());
                done.countDown();
            });
        }
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(IntStream.range(0, 50).boxed().toList(), order);
        assertEquals(1, threads.stream().distinct().count());
        assertTrue(threads.get(0).startsWith("Player-Executor"));
    }

    @Test
    void scheduledTasksRunOnTheNamedExecutor() throws Exception {
        List<String> threads = new CopyOnWriteArrayList<>();
        CountDownLatch once = new CountDownLatch(1);
        ExecutorsManager.schedule(ExecutorsManager.chatExecutor, () -> {
            threads.add(Thread.currentThread().getName());
            once.countDown();
        }, 10, TimeUnit.MILLISECONDS);
        assertTrue(once.await(5, TimeUnit.SECONDS));

        CountDownLatch thrice = new CountDownLatch(3);
        // Initial delay is 0 and the period is 10 ms; the latch releases on the third run, and
        // cancel(false) stops later runs without interrupting one in progress.
        ScheduledFuture<?> future = ExecutorsManager.scheduleAtFixedRate(ExecutorsManager.biExecutor, () -> {
            threads.add(Thread.currentThread().getName());
            thrice.countDown();
        }, 0, 10, TimeUnit.MILLISECONDS);
        assertTrue(thrice.await(5, TimeUnit.SECONDS));
        future.cancel(false);
        assertTrue(threads.get(0).startsWith("Chat-Executor"));
        // Index 0 is the chat task and indexes 1 to 3 are the first three fixed-rate runs; more
        // runs may follow before the cancel.
        assertTrue(threads.subList(1, 4).stream().allMatch(name -> name.startsWith("Bi-Executor")));
    }

    /**
     * Quartz builds the job from this class itself, so it is public and static with the implicit
     * no-argument constructor; results go into static fields for the test to read.
     */
    public static class CountingJob implements Job {
        static final AtomicInteger runs = new AtomicInteger();
        static volatile String greeting;

        @Override
        public void execute(JobExecutionContext context) {
            greeting = context.getMergedJobDataMap().getString("greeting");
            runs.incrementAndGet();
        }
    }

    @Test
    void cronJobRunsUntilRemoved() throws Exception {
        // Quartz cron fields start with seconds, so this expression fires once a second; the map
        // reaches the job as merged job data.
        ExecutorsManager.addCronJob("every-second", CountingJob.class, "* * * * * ?", Map.of("greeting", "hello"));
        long deadline = System.currentTimeMillis() + 5000;
        // Polls every 50 ms, for at most five seconds, until the first run.
        while (CountingJob.runs.get() == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        assertEquals("hello", CountingJob.greeting);
        assertTrue(ExecutorsManager.removeCronJob("every-second"));
        int runs = CountingJob.runs.get();
        // 1.5 seconds spans more than one firing period, so an unchanged count shows the job was
        // unscheduled; a second removal then finds nothing and returns false.
        Thread.sleep(1500);
        assertEquals(runs, CountingJob.runs.get());
        assertFalse(ExecutorsManager.removeCronJob("every-second"));
    }

    @Test
    void rebuildMovesAStuckPoolsQueueToANewPool() throws Exception {
        ExecutorsManager.GameExecutor executor = new ExecutorsManager.GameExecutor(4, "Rebuild-Test");
        ExecutorService stuck = executor.getExecutor(1);
        CountDownLatch forever = new CountDownLatch(1);
        // The latch is never counted down, so this task blocks the pool's thread for good and
        // every later task on that pool queues behind it.
        stuck.execute(() -> {
            try {
                forever.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        List<Integer> order = new CopyOnWriteArrayList<>();
        CountDownLatch done = new CountDownLatch(12);
        for (int i = 0; i < 12; i++) {
            int n = i;
            executor.getExecutor(1).execute(() -> {
                order.add(n);
                done.countDown();
            });
        }
        // With 12 tasks queued, the call is expected to refuse with second argument 1 and to
        // rebuild with 0. After that, the queued tasks run on the new pool in their original
        // order.
        assertFalse(executor.rebuildExecutor(stuck, 1));
        assertTrue(executor.rebuildExecutor(stuck, 0));
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(IntStream.range(0, 12).boxed().toList(), order);
        assertNotSame(stuck, executor.getExecutor(1));
        assertFalse(executor.rebuildExecutor(executor.getExecutor(1), 1), "fewer than 10 queued tasks");
        assertFalse(executor.rebuildExecutor(stuck, 1), "not one of its pools");
    }
}
