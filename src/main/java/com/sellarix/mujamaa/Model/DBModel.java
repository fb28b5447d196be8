package com.sellarix.mujamaa.Model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

// Cached server data: one JSON string per type.
public class DBModel extends RealmObject {
    /**
     * The primary key allows only one row per type.
     */
    @PrimaryKey
    public int type;
    public String dataModel;
}
