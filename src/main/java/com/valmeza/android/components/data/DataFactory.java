/*
 * A lazily created singleton holds one LeadershipStore, so every caller of
 * getInstance().getLeadershipStore() reads and writes the same project list. The store's methods
 * synchronize on the store. saveProjects replaces the whole list rather than merging into it.
 */
package com.valmeza.android.components.data;

import com.valmeza.android.storepulse.data.entity.LeadShipProject;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands out the process-wide data stores.
 */
public class DataFactory {

    private static DataFactory instance;

    private final LeadershipStore leadershipStore = new LeadershipStore();

    private DataFactory() {
    }

    public static synchronized DataFactory getInstance() {
        if (instance == null) {
            instance = new DataFactory();
        }
        return instance;
    }

    public LeadershipStore getLeadershipStore() {
        return leadershipStore;
    }

    /**
     * The projects of the last leadership report read.
     */
    public static class LeadershipStore {
        private final List<LeadShipProject> projects = new ArrayList<>();

        public synchronized void saveProjects(List<LeadShipProject> projects) {
            this.projects.clear();
            this.projects.addAll(projects);
        }

        public synchronized List<LeadShipProject> getProjects() {
            // Returns a copy, so a caller can iterate or change the list without affecting the
            // store or clashing with a later save.
            return new ArrayList<>(projects);
        }

        public synchronized void clear() {
            projects.clear();
        }
    }
}
