/*
 * Each field holds one network's link; a key the server leaves out stays null.
 */
package com.sellarix.mujamaa.Model;

// Social account links.
public class SocialModel {
    public String facebook;
    public String twitter;
    public String youtube;
    public String instagram;
    public String snapchat;
}
