package com.bytedance.game.thread;

import java.util.Map;
import java.util.TimeZone;

import org.quartz.CronScheduleBuilder;
import org.quartz.Job;
import org.quartz.JobBuilder;
import org.quartz.JobDataMap;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.TriggerBuilder;
import org.quartz.impl.StdSchedulerFactory;

/**
 * Stand-in for the game library's cron jobs, on a Quartz scheduler started at the first job.
 */
public final class CronScheduler {
    private static Scheduler scheduler;

    private CronScheduler() {
    }

    private static synchronized Scheduler scheduler() throws SchedulerException {
        if (scheduler == null) {
            scheduler = StdSchedulerFactory.getDefaultScheduler();
            scheduler.start();
        }
        return scheduler;
    }

    public static void addCronJob(String jobName, Class<? extends Job> jobClass, String cron) {
        addCronJob(jobName, jobClass, cron, null, null);
    }

    public static void addCronJob(String jobName, Class<? extends Job> jobClass, String cron,
                                  Map<? extends String, ?> jobDatas, TimeZone timeZone) {
        CronScheduleBuilder schedule = CronScheduleBuilder.cronSchedule(cron);
        if (timeZone != null) {
            schedule = schedule.inTimeZone(timeZone);
        }
        JobDataMap data = new JobDataMap();
        if (jobDatas != null) {
            data.putAll(jobDatas);
        }
        try {
            scheduler().scheduleJob(JobBuilder.newJob(jobClass).withIdentity(jobName).usingJobData(data).build(),
                    TriggerBuilder.newTrigger().withIdentity(jobName).withSchedule(schedule).build());
        } catch (SchedulerException e) {
            throw new IllegalStateException("cannot add cron job " + jobName, e);
        }
    }

    public static boolean removeCronJob(String jobName) {
        try {
            return scheduler().deleteJob(JobKey.jobKey(jobName));
        } catch (SchedulerException e) {
            throw new IllegalStateException("cannot remove cron job " + jobName, e);
        }
    }

    public static synchronized void shutdownJobs() {
        try {
            if (scheduler != null) {
                scheduler.shutdown();
                scheduler = null;
            }
        } catch (SchedulerException e) {
            throw new IllegalStateException("cannot shut down the cron jobs", e);
        }
    }
}
