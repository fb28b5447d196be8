package com.sellarix.mujamaa.Model;

// A medical service row.
public class MedicalServiceModel {
    /**
     * Plain public fields with no constructor; each is filled from the JSON key of the same name.
     */
    public int id;
    public String title;
}
