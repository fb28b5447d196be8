package com.sellarix.mujamaa.Model;

// A month that can be booked.
public class BookDateModel {
    public int year;
    public int month;
    /**
     * date is kept as text beside the numeric year and month.
     */
    public String date;
}
