package com.sellarix.mujamaa.Model;

// A day that can be booked.
public class BookDayModel {
    public int day;
    /**
     * dayName is kept as text beside the numeric day.
     */
    public String dayName;
}
