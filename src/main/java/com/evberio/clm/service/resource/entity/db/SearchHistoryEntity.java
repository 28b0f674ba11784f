/*
 * ORMLite row for one saved search term in t_search_history; ORMLite needs the empty constructor
 * to build the rows it reads.
 */
package com.evberio.clm.service.resource.entity.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 搜索历史
 */
@DatabaseTable(tableName = "t_search_history")
public class SearchHistoryEntity {

    /**
     * The database assigns the id on insert, so a new entry needs only a title.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String title;

    public SearchHistoryEntity() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
