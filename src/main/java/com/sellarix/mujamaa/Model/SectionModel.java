package com.sellarix.mujamaa.Model;

import java.io.Serializable;
import java.util.List;

// A department (section) of the centre.
public class SectionModel implements Serializable {
    /**
     * Serializable so a section can be passed in an Intent extra.
     */
    public int id;
    public String title;
    public String photo;
    public List<String> details;
}
