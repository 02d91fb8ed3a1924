/*
 * Decodes a URL-encoded project report response, builds a legend lookup and stores the projects.
 * The element's JSON text is URL-decoded and read by the shared Gson into a
 * ProjectDetailsResponse. Legend entries that have properties are each given one chosen property,
 * and all entries go into a map keyed by legend id, which becomes the report's legend map. A
 * ReportRefresher then runs. After that, each project gets its start and due dates as normalized
 * millisecond times and its legend span from the map, and the projects are saved to the leadership
 * store. Any exception is logged and gives null.
 */
package com.valmeza.android.storepulse.parse;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.valmeza.android.components.data.DataFactory;
import com.valmeza.android.storepulse.data.entity.LeadShipProject;
import com.valmeza.android.storepulse.project.leadership.cache.ReportRefresher;
import com.valmeza.android.storepulse.project.response.LegendEntry;
import com.valmeza.android.storepulse.project.response.ProjectDetailsResponse;
import com.valmeza.android.storepulse.project.response.ProjectReport;
import com.valmeza.android.storepulse.util.AppUtils;
import com.valmeza.android.storepulse.util.Logger;

import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * Leadership deserializer Class.
 * @see ProjectDetailsResponse
 */
public class LeadershipDeserializer implements JsonDeserializer<ProjectDetailsResponse> {
    private final Context context;
    public LeadershipDeserializer(Context ctx) {
        this.context = ctx;
    }
    /**
     * Parsing the legend data Json String into Results details
     * @param json the url encoded response element
     * @return the parsed response, or null when parsing fails
     */
    @Override
    public ProjectDetailsResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return parseLeadership(json, typeOfT, context);
    }
    private static final String LOG_TAG = "LeadershipDeserializer";

    /**
     * Parsing the legend data Json String into Results details
     * @param json the url encoded response element
     * @return the parsed response, or null when parsing fails
     */
    public ProjectDetailsResponse parseLeadership(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        try {
            // URLDecoder treats "+" as a space and throws on a malformed "%" escape; the catch
            // turns that into a null result.
            String decodedJson = URLDecoder.decode(json.toString(), "UTF-8"); //decode the url encoded value
            Gson gson = AppUtils.getGson();
            ProjectDetailsResponse projectDetailsResponse = gson.fromJson(decodedJson, ProjectDetailsResponse.class);
            if (projectDetailsResponse != null && projectDetailsResponse.getData() != null) {
                ProjectReport report = projectDetailsResponse.getData();
                // The map is created even when there is no legend data, so the project loop can
                // still look ids up in it. It is attached to the report only when legend data
                // exists.
                HashMap<String, LegendEntry> legendMap = new HashMap<>(0);
                if (!AppUtils.isEmpty(report.getLegendData())) {
                    for (int i = 0; i < report.getLegendData().size(); i++) {
                        LegendEntry legendData = report.getLegendData().get(i);
                        if (!AppUtils.isEmpty(legendData.getLegendProps())) {
                            // The property taken is the one at the entry's own position in the
                            // legend list, falling back to the first property when the entry has
                            // too few. Example: the third entry (i = 2) takes property 2 if it has
                            // four properties, and property 0 if it has two.
                            if (legendData.getLegendProps().size() > i) {
                                legendData.setLegendProperty(legendData.getLegendProps().get(i));
                            } else {
                                legendData.setLegendProperty(legendData.getLegendProps().get(0));
                            }
                        }
                        // Entries that share a legend id overwrite each other, so the last one in
                        // the list wins.
                        legendMap.put(legendData.getLegendId(), legendData);
                    }
                    report.setLegendDataMap(legendMap);
                }
                // Runs after the legend map is built and before any project is processed or saved.
                // It runs whenever the data object is present, even when there are no projects.
                new ReportRefresher().refresh();
                if (!AppUtils.isEmpty(projectDetailsResponse.getData().getProjectData())) {
                    // One Calendar is reused for every date. Each setTime replaces its time before
                    // normalizeCalendar runs, so nothing carries over from the previous item.
                    Calendar cal = Calendar.getInstance();
                    for (LeadShipProject item : projectDetailsResponse.getData().getProjectData()) {
                        Date start = AppUtils.parseDate(item.getStartDate(), this.context);
                        Date due = AppUtils.parseDate(item.getDueDate(), this.context);
                        if (start != null) {
                            cal.setTime(start);
                            AppUtils.normalizeCalendar(cal);
                            item.setStartDateTime(cal.getTimeInMillis());
                        } else {
                            // A start date that is missing or fails to parse is stored as the
                            // value 1 instead of a real time; due dates below follow the same
                            // rule.
                            item.setStartDateTime(1);
                        }
                        if (due != null) {
                            cal.setTime(due);
                            AppUtils.normalizeCalendar(cal);
                            item.setDueDateTime(cal.getTimeInMillis());
                        } else {
                            item.setDueDateTime(1);
                        }
                        // A project whose legend id does not map to a legend that has a property
                        // keeps its current legend span.
                        LegendEntry legend = legendMap.get(item.getLegendId());
                        if (legend != null && legend.getLegendProperty() != null) {
                            item.setLegendSpan(legend.getLegendProperty().getMSpan());
                        }

                    }
                    // Saving happens only after every project has its times and legend span set,
                    // and only when the project list is non-empty.
                    DataFactory.getInstance().getLeadershipStore().saveProjects(projectDetailsResponse.getData().getProjectData());
                }
            }
            // The response is returned even when it or its data is null; in that case nothing is
            // processed or saved.
            return projectDetailsResponse;
        } catch (Exception e) {
            Logger.logError("LeaderShipDeserializer", e);
        }
        return null;
    }
}
