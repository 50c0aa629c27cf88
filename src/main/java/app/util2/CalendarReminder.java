/*
 * Adds, finds and deletes reminder events in the system calendar through the CalendarContract
 * content provider. Each event is tied to a caller-supplied tag by storing "<app tag>.<tag>" in
 * its EVENT_COLOR column, and lookups scan every event for that exact string. addEventWithReminder
 * resolves a calendar id, creating a local sync-adapter calendar when none exists. It then deletes
 * one earlier event with the same tag and inserts the event followed by its alert reminder. The
 * provider requires calendar read and write permission, and each ContentResolver call runs
 * synchronously on the calling thread.
 */
package app.util2;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;
import android.text.TextUtils;

import java.util.TimeZone;

public abstract class CalendarReminder {


    public static final Uri calendarsUri;
    public static final Uri eventsUri;
    public static final Uri remindersUri;

    static {
        calendarsUri = Calendars.CONTENT_URI;
        eventsUri = Events.CONTENT_URI;
        remindersUri = Reminders.CONTENT_URI;
    }

    /**
     * 添加一个日历账户
     *
     * @param context
     * @return 日历账户id，-1代表添加失败
     */
    public static long addLocalCalendar(Context context) {

        // The new calendar uses the device's default time zone, whereas events inserted by
        // addEventWithReminder carry a fixed zone ID.
        TimeZone timeZone = TimeZone.getDefault();

        ContentValues value = new ContentValues();
        value.put(Calendars.NAME, "appcalendar");

        String account = "appcalendar@mail.example";
        value.put(Calendars.ACCOUNT_NAME, account);

        value.put(Calendars.ACCOUNT_TYPE, "com.android.exchange");

        value.put(Calendars.CALENDAR_DISPLAY_NAME, "appcalendar账户");

        value.put(Calendars.VISIBLE, 1);

        value.put(Calendars.CALENDAR_COLOR, 0XFF0000FF);

        value.put(Calendars.CALENDAR_ACCESS_LEVEL, Calendars.CAL_ACCESS_OWNER);

        value.put(Calendars.SYNC_EVENTS, 1);

        value.put(Calendars.CALENDAR_TIME_ZONE, timeZone.getID());

        value.put(Calendars.OWNER_ACCOUNT, account);

        value.put(Calendars.CAN_ORGANIZER_RESPOND, 0);

        // The provider accepts calendar inserts only from a sync adapter, so the URI marks the
        // caller as one and repeats the account name and type, which must match the values put in
        // the row.
        Uri calendarUri = calendarsUri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(Calendars.ACCOUNT_NAME, account)
                .appendQueryParameter(Calendars.ACCOUNT_TYPE, "com.android.exchange").build();

        Uri result = context.getContentResolver().insert(calendarUri, value);

        // parseId reads the new row id from the end of the returned URI; a null URI means the
        // provider rejected the insert.
        return result == null ? -1 : ContentUris.parseId(result);
    }

    /**
     * 插入日历提醒事件
     *
     * @param context             activity对象
     * @param eventTitle          日历事件名称
     * @param eventDescription    日历事件描述信息
     * @param eventStartTime      日历事件开始时间，毫秒数
     * @param eventDuration       日历事件结束时间，毫秒数
     * @param remindMinutes       提前提醒的分钟数
     * @param eventInformationTag 事件的唯一标记字段
     * @return 0: 成功; -1: 失败
     */
    public static int addEventWithReminder(Context context, String eventTitle, String eventDescription, long eventStartTime, long eventDuration,
                                           int remindMinutes, String eventInformationTag) {
        if (context == null) {
            return -1;
        }
        // The id is taken from the first calendar row the provider returns, which may be any
        // calendar on the device.
        int calId = getOrCreateCalendarId(context);
        if (calId < 0) {
            return -1;
        }
        // Builds the tag string stored in EVENT_COLOR. For example, app tag "x" and tag "live42"
        // give "x.live42", and deleteEventByTag and hasEventByTag rebuild the same string to
        // match.
        String eventColor = AppInfo.getAppTag(context) + ".";
        eventColor += eventInformationTag;

        // Removes at most one existing event with the same tag first, so repeated calls replace
        // that reminder instead of adding another; the return value is not checked.
        deleteEventByTag(context, eventInformationTag);

        ContentValues eventValues = new ContentValues();
        eventValues.put(Events.EVENT_COLOR, eventColor);
        eventValues.put(Events.TITLE, eventTitle);
        eventValues.put(Events.DESCRIPTION, eventDescription);
        eventValues.put(Events.CALENDAR_ID, calId);
        eventValues.put(Events.DTSTART, eventStartTime);
        // DTEND takes this value as given, so it must be an end instant in epoch milliseconds like
        // DTSTART.
        eventValues.put(Events.DTEND, eventDuration);
        eventValues.put(Events.HAS_ALARM, 2);
        eventValues.put(Events.EVENT_TIMEZONE, "Asia/Shanghai");
        // 插入日历事件，插入失败时uri为null
        Uri uri = context.getContentResolver().insert(eventsUri, eventValues);
        if (uri == null) {
            return -1;
        }
        // The new event id links the reminder row below to this event.
        long eventId = ContentUris.parseId(uri);

        // 为日历事件插入闹铃提醒
        ContentValues reminderValues = new ContentValues();
        reminderValues.put(Reminders.EVENT_ID, eventId);
        reminderValues.put(Reminders.MINUTES, remindMinutes);
        reminderValues.put(Reminders.METHOD, Reminders.METHOD_ALERT);
        // If this insert fails, the event stays in the calendar without a reminder row and -1 is
        // returned.
        uri = context.getContentResolver().insert(remindersUri, reminderValues);
        if (uri == null) {
            return -1;
        }
        return 0;
    }

    /**
     * 获取日历的id，不存在时先添加日历账户
     *
     * @param context
     * @return
     */
    public static int getOrCreateCalendarId(Context context) {

        // When no calendar is found, one is added and the table is queried again. If adding fails,
        // the -1 from the first query is returned.
        int calId = queryCalendarId(context);
        if (calId < 0) {
            long addCalendarResult = addLocalCalendar(context);
            if (addCalendarResult >= 0) {
                calId = queryCalendarId(context);
            }
        }
        return calId;
    }

    /**
     * 查询日历的id
     *
     * @param context
     * @return
     */
    public static int queryCalendarId(Context context) {
        // Takes the first row of an unfiltered query, so with several calendars the result depends
        // on the provider's row order.
        int resultId = -1;
        // 查询所有日历，取第一个
        Cursor cursor = context.getContentResolver().query(calendarsUri, null, null, null, null);

        if (cursor == null) {
            return resultId;
        }

        try {
            // An empty table and a missing _ID column both give -1; the finally block closes the
            // cursor on every path, including the early return.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                int id = cursor.getColumnIndex(Calendars._ID);
                if (id < 0) {
                    return resultId;
                }
                resultId = cursor.getInt(id);
            }
        } finally {
            cursor.close();
        }

        return resultId;
    }

    /**
     * 根据eventInformationTag事件标志删除相应的日历提醒
     *
     * @param context             activity对象
     * @param eventInformationTag 事件的唯一标记字段
     * @return 0: 删除成功; 1: 查询失败或缺少字段; -1: 未找到或删除失败
     */
    public static int deleteEventByTag(Context context, String eventInformationTag) {
        if (context == null) {
            return -1;
        }
        String eventColor = AppInfo.getAppTag(context) + ".";
        eventColor += eventInformationTag;

        // Queries all events with no selection and compares EVENT_COLOR in Java, so the cost grows
        // with the number of events on the device.
        Cursor eventCur = context.getContentResolver().query(eventsUri, null, null, null, null);
        if (eventCur == null) {
            return 1;
        }
        try {
            if (eventCur.getCount() > 0) {
                // 遍历所有事件，找到eventColor跟标记一致的项
                eventCur.moveToFirst();
                while (!eventCur.isAfterLast()) {
                    int localEventColor = eventCur.getColumnIndex(Events.EVENT_COLOR);
                    // A missing EVENT_COLOR column ends the scan with 1, the same code as a null
                    // cursor.
                    if (localEventColor < 0) {
                        return 1;
                    }
                    String color = eventCur.getString(localEventColor);

                    // The match is exact and case-sensitive, and rows with a null color never
                    // match. The first match is deleted and the method returns at once, so later
                    // duplicates stay.
                    if (!TextUtils.isEmpty(eventColor) && eventColor.equals(color)) {
                        int id = eventCur.getColumnIndex(Events._ID);
                        if (id < 0) {
                            return 1;
                        }
                        int eventID = eventCur.getInt(id);
                        Uri deleteUri = ContentUris.withAppendedId(eventsUri, eventID);
                        int deleteResult = context.getContentResolver().delete(deleteUri, null, null);
                        return deleteResult != -1 ? 0 : -1;
                    }
                    // eventCur初始状态是指向-1的
                    eventCur.moveToNext();
                }
            }
        } finally {
            eventCur.close();
        }

        // Reached when no event carries the tag, including when the table is empty.
        return -1;
    }

    /**
     * 检查是否已经增加日历提醒
     *
     * @param context             activity对象
     * @param eventInformationTag 事件的唯一标记字段
     * @return true:已经存在
     */
    public static boolean hasEventByTag(Context context, String eventInformationTag) {
        if (context == null) {
            return false;
        }
        // Same scan as deleteEventByTag, but it only reads. A null context, null cursor or missing
        // column all give false, which looks the same as not finding the tag.
        String eventColor = AppInfo.getAppTag(context) + ".";
        eventColor += eventInformationTag;

        Cursor eventCur = context.getContentResolver().query(eventsUri, null, null, null, null);
        if (eventCur == null) {
            return false;
        }
        try {
            if (eventCur.getCount() > 0) {
                eventCur.moveToFirst();
                while (!eventCur.isAfterLast()) {
                    int localEventColor = eventCur.getColumnIndex(Events.EVENT_COLOR);
                    if (localEventColor < 0) {
                        return false;
                    }
                    String color = eventCur.getString(localEventColor);

                    if (!TextUtils.isEmpty(eventColor) && eventColor.equals(color)) {
                        int id = eventCur.getColumnIndex(Events._ID);
                        if (id < 0) {
                            return false;
                        }
                        return true;
                    }
                    eventCur.moveToNext();
                }
            }
        } finally {
            eventCur.close();
        }

        return false;
    }
}
