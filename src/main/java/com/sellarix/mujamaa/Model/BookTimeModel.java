package com.sellarix.mujamaa.Model;

// A booking time.
public class BookTimeModel {
    /**
     * The time is held only as text and isn't parsed here.
     */
    public String timeStr;
}
