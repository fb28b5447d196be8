/*
 * A doctor as Gson parses it. It implements Serializable so it can be put into an Intent or a
 * Bundle as an extra.
 */
package com.sellarix.mujamaa.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

// A doctor.
public class DoctorModel implements Serializable {
    public int id;
    public String name;
    public String photo;
    @SerializedName("job_title")
    public String jobTitle;
    @SerializedName("work_days")
    public String workDays;
    @SerializedName("work_hours")
    public String workHours;
    /**
     * Both the department object and the separate department_id key are mapped, so either can be
     * read.
     */
    public SectionModel department;
    @SerializedName("department_id")
    public int departmentId;
    public String hospital;
    public String about;
}
