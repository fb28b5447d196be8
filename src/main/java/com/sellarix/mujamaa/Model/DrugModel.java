package com.sellarix.mujamaa.Model;

// A drug on offer.
public class DrugModel {
    public int id;
    public String name;
    public String photo;
}
