/*
 * Runs one local notification through its whole path, with the test doing the system's share.
 * LocalNotificationFacade.init creates the channel, createLocalNotification enqueues work, and the
 * test hands that work to a LocalNotificationService it builds, which sets an alarm. The test then
 * sends the alarm's broadcast to LocalNotificationDisplayer and reads the notification back from
 * NotificationManager's shadow. Cancelling goes through the same queued-work step and must leave
 * no alarm. The shadow class below keeps each enqueued intent, so runEnqueuedWork can pass it to
 * the service.
 */
package com.ixvovex.library.localnotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.job.JobWorkItem;
import android.content.Context;
import android.content.Intent;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowJobScheduler;

import java.util.ArrayList;
import java.util.List;

/**
 * J51: init → schedule through the job service and the alarm → the displayer posts the notification → cancel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocalNotificationTest.WorkKeepingJobScheduler.class)
public class LocalNotificationTest {

    /** Plays the system's part: keeps the work JobIntentService enqueues, so the test can hand it to the service. */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class WorkKeepingJobScheduler extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        /**
         * Static, so it is shared by every scheduler instance; runEnqueuedWork removes entries in
         * enqueue order.
         */
        static final List<Intent> WORK = new ArrayList<>();

        @Implementation
        @Override
        public int enqueue(JobInfo job, JobWorkItem work) {
            WORK.add(work.getIntent());
            // Passing the call on to Robolectric's shadow keeps the job pending, so getPendingJob
            // in runEnqueuedWork can find it.
            return super.enqueue(job, work);
        }
    }

    private Intent runEnqueuedWork(Context context) {
        JobScheduler scheduler = context.getSystemService(JobScheduler.class);
        // The pending job under JOB_ID must name LocalNotificationService, which checks who the
        // work was meant for before the test runs it by hand.
        JobInfo job = scheduler.getPendingJob(LocalNotificationService.JOB_ID);
        assertEquals(LocalNotificationService.class.getName(), job.getService().getClassName());
        // Takes the oldest kept intent; if nothing was enqueued, this throws
        // IndexOutOfBoundsException and the test fails.
        Intent work = WorkKeepingJobScheduler.WORK.remove(0);
        LocalNotificationService service = Robolectric.buildService(LocalNotificationService.class).create().get();
        // onHandleWork runs on the test thread, so whatever the service schedules is already in
        // place when this returns.
        service.onHandleWork(work);
        return work;
    }

    @Test
    public void scheduledNotificationIsShownAndCancelled() {
        Application context = RuntimeEnvironment.getApplication();
        LocalNotificationFacade.init(context, "Game");
        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        // The channel id is the package name plus ".notification"; the same id must come back
        // below as CHANNEL_ID on the posted notification.
        assertNotNull(notificationManager.getNotificationChannel(context.getPackageName() + ".notification"));

        // As the checks below show, 60 is the delay in seconds before the alarm, and 7 is the id
        // the notification is posted under.
        assertTrue(LocalNotificationFacade.createLocalNotification(context, Application.class.getName(), 60,
                "Energy full", false, false, "Come back and play", 7));
        runEnqueuedWork(context);

        ShadowAlarmManager alarms = shadowOf(context.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        // The trigger time minus now: 60 s was asked for and a little time passed since
        // scheduling, so the delay lands just under 60,000 ms; the lower bound of 55,000 allows up
        // to 5 s of that.
        long delay = alarm.getTriggerAtMs() - System.currentTimeMillis();
        assertTrue(delay > 55_000 && delay <= 60_000);

        // the alarm goes off
        Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
        new LocalNotificationDisplayer().onReceive(context, broadcast);
        Notification notification = shadowOf(notificationManager).getNotification(7);
        assertEquals("Energy full", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Come back and play", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(LocalNotificationFacade.CHANNEL_ID, notification.getChannelId());

        LocalNotificationFacade.cancelNotifications(context);
        // Cancelling is queued work too, so the alarm is checked only after this second run.
        runEnqueuedWork(context);
        assertNull(alarms.getNextScheduledAlarm());
    }
}
