package xyz.norrenix.globalbuy.commom;

import xyz.norrenix.globalbuy.data.response.NotifyCountResp;

/**
 * Pushed notices move the unread badges: a received notice counts one more in its category; a task
 * notice opened from the notification bar counts as read.
 */
public class NotifyHelper {

    public static void onTaskNotify() {
        NotifyCountResp counts = UnreadCounter.getCounts();
        counts.setTaskCount(counts.getTaskCount() + 1);
        UnreadCounter.save(counts);
    }

    public static void onDynamicNotify() {
        NotifyCountResp counts = UnreadCounter.getCounts();
        counts.setDynamicCount(counts.getDynamicCount() + 1);
        UnreadCounter.save(counts);
    }

    public static void onSysNotify() {
        NotifyCountResp counts = UnreadCounter.getCounts();
        counts.setSysCount(counts.getSysCount() + 1);
        UnreadCounter.save(counts);
    }

    public static void onTaskNotifyOpened(String noticeId) {
        UnreadCounter.removeTaskCount(noticeId);
    }
}
