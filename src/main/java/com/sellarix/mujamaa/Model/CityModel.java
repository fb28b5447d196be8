/*
 * A city as Gson parses it: its id and its display name.
 */
package com.sellarix.mujamaa.Model;

// A city.
public class CityModel {
    public int id;
    public String name;
}
