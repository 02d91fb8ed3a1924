package com.valmeza.android.storepulse.data.dao;

import com.valmeza.android.storepulse.project.search.model.SearchData;

import java.util.List;

/**
 * Smart-search records on the device; SearchDataDao_Impl runs the SQL.
 */
public interface SearchDataDao {

    void insertAll(List<SearchData> searchDataList);

    void deleteAll();

    /** Oldest insertionTime first. */
    List<SearchData> getAll();
}
