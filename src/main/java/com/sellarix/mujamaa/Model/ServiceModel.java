package com.sellarix.mujamaa.Model;

import java.io.Serializable;

// A service that can be booked.
public class ServiceModel implements Serializable {
    /**
     * Serializable so a service can be passed in an Intent extra.
     */
    public int id;
    public String title;
}
