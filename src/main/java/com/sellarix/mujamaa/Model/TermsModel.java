package com.sellarix.mujamaa.Model;

import java.util.List;

// The terms page.
public class TermsModel {
    /**
     * Same shape as PageModel: story text plus photo paths.
     */
    public String story;
    public List<String> photos;
}
