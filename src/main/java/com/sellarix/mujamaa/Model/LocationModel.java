package com.sellarix.mujamaa.Model;

// A map position.
public class LocationModel {
    /**
     * Both are 0 when the JSON leaves them out, since they are primitives.
     */
    public double latitude;
    public double longitude;
}
