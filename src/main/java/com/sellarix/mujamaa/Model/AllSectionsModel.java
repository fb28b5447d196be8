package com.sellarix.mujamaa.Model;

import java.util.List;

// A page of SectionModels.
public class AllSectionsModel {
    /**
     * Unlike the other lists, this class reads no next_page_url.
     */
    public List<SectionModel> items;
}
