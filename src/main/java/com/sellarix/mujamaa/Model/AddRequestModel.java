/*
 * Holds a booking request; Gson writes each field under its snake_case SerializedName key, and
 * notes under its own name.
 */
package com.sellarix.mujamaa.Model;

import com.google.gson.annotations.SerializedName;

// A new booking.
public class AddRequestModel {
    @SerializedName("service_id")
    public int serviceId;
    @SerializedName("department_id")
    public int departmentId;
    @SerializedName("doctor_id")
    public int doctorId;
    @SerializedName("full_name")
    public String fullName;
    @SerializedName("booking_at")
    public String bookingAt;
    public String notes;
}
