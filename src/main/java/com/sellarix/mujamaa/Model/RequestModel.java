/*
 * Holds one booking; department, service and doctor are nested objects, and the booking_at key
 * maps onto bookingAt.
 */
package com.sellarix.mujamaa.Model;

import com.google.gson.annotations.SerializedName;

// A booking of the member.
public class RequestModel {
    public int id;
    @SerializedName("booking_at")
    public String bookingAt;
    public SectionModel department;
    public ServiceModel service;
    public DoctorModel doctor;
}
