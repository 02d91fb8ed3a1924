package com.valmeza.android.storepulse.data;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.valmeza.android.storepulse.data.dao.PulseFeedDao;
import com.valmeza.android.storepulse.data.dao.SearchDataDao;
import com.valmeza.android.storepulse.data.entity.FeedDetail;
import com.valmeza.android.storepulse.model.pulse.comment.CountData;
import com.valmeza.android.storepulse.project.search.model.SearchData;

/**
 * The pulse module's Room database: feeds, their comment counts, the calendar index of feeds by
 * date, and smart-search records. Room.databaseBuilder(context, PulseDatabase.class, name) loads
 * the hand-written PulseDatabase_Impl beside it.
 */
@Database(entities = {FeedDetail.class, CountData.class, SearchData.class}, version = 1, exportSchema = false)
public abstract class PulseDatabase extends RoomDatabase {

    public abstract PulseFeedDao pulseFeedDao();

    public abstract SearchDataDao searchDataDao();
}
