package com.sellarix.mujamaa.Model;

import java.util.List;

// A text page with its photos.
public class PageModel {
    public String story;
    /**
     * photos holds path strings; the about page's list shows one item per entry.
     */
    public List<String> photos;
}
