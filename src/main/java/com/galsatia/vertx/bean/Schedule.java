/*
 * Mutable record for one schedule entry: type, id, weekday, holiday-group id and interval number
 * as ints, plus start and end times split into byte hour, minute and second. Values are stored as
 * given; nothing checks ranges or that the start comes before the end.
 */
package com.galsatia.vertx.bean;

/**
 * 时间区间
 */
public class Schedule {
    //时间区域
    public static final int TYPE_TIMEZONE = 0;
    public static final int TYPE_HOLIDAY = 2;
    /**
     * HOLIDAY_GROUP1 and HOLIDAY_GROUP2 are defined as SCHEDULE_NEVER (1) and SCHEDULE_ALWAYS (2),
     * so changing either schedule constant changes the matching holiday group too.
     */
    public static final int SCHEDULE_NEVER = 1;
    public static final int SCHEDULE_ALWAYS = 2;
    public static final int HOLIDAY_GROUP1 = SCHEDULE_NEVER;
    public static final int HOLIDAY_GROUP2 = SCHEDULE_ALWAYS;
    /**
     * Week constants run from 0 for Sunday to 6 for Saturday; weekDay is a plain int and accepts
     * any value.
     */
    public static final int WEEK_SUN=0;
    public static final int WEEK_MON=1;
    public static final int WEEK_TUE=2;
    public static final int WEEK_WED=3;
    public static final int WEEK_THURS=4;
    public static final int WEEK_FRI=5;
    public static final int WEEK_SAT=6;
    int scheduleType;
    int id;
    int weekDay;
    int holidayGroupID;
    int intervalNum;
    /**
     * Time parts are bytes holding -128..127, so hours 0..23 and minutes or seconds 0..59 fit, but
     * an int passed in must be cast: (byte) 200 becomes -56.
     */
    byte startHour;
    byte startMin;
    byte startSecond;
    byte endHour;
    byte endMin;
    byte endSecond;

    public int getScheduleType() {
        return scheduleType;
    }

    public void setScheduleType(int scheduleType) {
        this.scheduleType = scheduleType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getWeekDay() {
        return weekDay;
    }

    public void setWeekDay(int weekDay) {
        this.weekDay = weekDay;
    }

    public int getHolidayGroupID() {
        return holidayGroupID;
    }

    public void setHolidayGroupID(int holidayGroupID) {
        this.holidayGroupID = holidayGroupID;
    }

    public int getIntervalNum() {
        return intervalNum;
    }

    public void setIntervalNum(int intervalNum) {
        this.intervalNum = intervalNum;
    }

    public byte getStartHour() {
        return startHour;
    }

    public void setStartHour(byte startHour) {
        this.startHour = startHour;
    }

    public byte getStartMin() {
        return startMin;
    }

    public void setStartMin(byte startMin) {
        this.startMin = startMin;
    }

    public byte getStartSecond() {
        return startSecond;
    }

    public void setStartSecond(byte startSecond) {
        this.startSecond = startSecond;
    }

    public byte getEndHour() {
        return endHour;
    }

    public void setEndHour(byte endHour) {
        this.endHour = endHour;
    }

    public byte getEndMin() {
        return endMin;
    }

    public void setEndMin(byte endMin) {
        this.endMin = endMin;
    }

    public byte getEndSecond() {
        return endSecond;
    }

    public void setEndSecond(byte endSecond) {
        this.endSecond = endSecond;
    }
}
