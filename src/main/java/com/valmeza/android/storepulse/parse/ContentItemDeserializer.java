/*
 * Builds a FeedDetail for each feed item: Gson fills the raw fields, then fillItem works out the
 * display values from them. The constructor must run first, because it loads the lookup tables
 * into static fields: project types, the label and style maps, and the priority section list,
 * taken from GlobalData, the user session and ProjectSettings. Each new instance therefore
 * overwrites what earlier instances loaded. Items with a title get their count, label, styles and
 * font weight set. Every item then gets its priority level and a span label. Exceptions raised
 * while filling are caught, so a partly filled item is still returned.
 */
package com.valmeza.android.storepulse.parse;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.valmeza.android.storepulse.data.GlobalData;
import com.valmeza.android.storepulse.data.entity.FeedDetail;
import com.valmeza.android.storepulse.model.pulse.item.PriorityMessage;
import com.valmeza.android.storepulse.model.pulse.projecttype.ProjectType;
import com.valmeza.android.storepulse.model.session.UserSession;
import com.valmeza.android.storepulse.project.feed.label.LabelBuilder;
import com.valmeza.android.storepulse.project.settings.ProjectSettings;
import com.valmeza.android.storepulse.util.AppConstants;
import com.valmeza.android.storepulse.util.AppUtils;
import com.valmeza.android.storepulse.util.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Parsing feed items into Feed pojo
 * @see FeedDetail
 */
public class ContentItemDeserializer implements JsonDeserializer<FeedDetail> {
    /**
     * Project types
     */
    private static HashMap<String, ProjectType> projectTypeMap;
    /**
     * Project code
     */
    private static String projectCode;
    /**
     * Account Id
     */
    private static String accountId;
    /**
     * Styles for a feed
     */
    private static HashMap<String, String> styleFontMap;
    /**
     * Labels for all feeds
     */
    private static HashMap<String, String> labelMap;
    /**
     * Priorities that have a sequence of their own
     */
    private static ArrayList<PriorityMessage> sectionList;
    /**
     * Whether the due time is appended to finished items' labels
     */
    private boolean showTime;
    /**
     * Log tag
     */
    private static final String LOG_TAG = "ContentItemDeserializer";
    /**
     * Deserializing Json to item details
     * @param json the item element
     * @return the filled item
     */
    @Override
    public FeedDetail deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return parseItem(json, typeOfT, context);
    }
    /**
     * Application context
     */
    private Context context;

    /**
     * The constructor
     *
     * @param ctx Application Context, used for labels and the server url
     */
    public ContentItemDeserializer(Context ctx) {
        // If loading throws, the error is logged and construction still succeeds. Any table not
        // yet reached keeps its previous static value, which is null if no instance has loaded it
        // before.
        try {
            this.context = ctx;
            loadGlobalData(); // load from global data
        } catch (Exception e) {
            Logger.logError(LOG_TAG, e);
        }
    }

    /**
     * Parsing Json into Content detail object
     * @param json the item element
     * @return the filled item
     */
    public FeedDetail parseItem(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        Gson gson = AppUtils.getGson();
        // Gson maps the raw fields first. If the element decodes to null, fillItem returns that
        // null unchanged.
        FeedDetail item = gson.fromJson(json, FeedDetail.class);
        return fillItem(item);
    }

    /**
     * Loading data from Global data
     */
    private void loadGlobalData() {
        // Each TypeToken carries the full generic type, so GlobalData.get is told the element
        // types of the map or list it returns.
        Type m = new TypeToken<HashMap<String, ProjectType>>() {}.getType();
        projectTypeMap = (HashMap<String, ProjectType>) GlobalData.getInstance().get(GlobalData.PROJECT_TYPE_LIST_MAP_INC, m);
        UserSession session = UserSession.load();
        projectCode = session.getUserData().getProjectCode();
        accountId = AppUtils.getAccountId();
        Type t = new TypeToken<HashMap<String, String>>() {}.getType();
        styleFontMap = (HashMap<String, String>) GlobalData.getInstance().get("37", t);
        Type t1 = new TypeToken<HashMap<String, String>>() {}.getType();
        labelMap = (HashMap<String, String>) GlobalData.getInstance().get(GlobalData.USER_PROFILE_MAP, t1);
        Type t2 = new TypeToken<ArrayList<PriorityMessage>>() {}.getType();
        sectionList = (ArrayList<PriorityMessage>) GlobalData.getInstance().get(GlobalData.PRIORITY_LIST, t2);
        // A missing or empty priority list becomes an empty list, so applySequence can call
        // contains without a null check.
        if (AppUtils.isEmpty(sectionList)) {
            sectionList = new ArrayList<>(0);
        }

        // showTime is an instance field, while the tables above are static. It holds the setting
        // as it was when this instance was built.
        showTime = ProjectSettings.getInstance().isShowTime();
    }


    private FeedDetail fillItem(FeedDetail detail) {
        if (detail != null) {
            try {

                // Only items with a non-empty title get the count, label and style steps. Untitled
                // items still reach the sequence and span-label steps below.
                if (!TextUtils.isEmpty(detail.getTitle())) {
                    ArrayList<String> srcList = AppUtils.getListById(detail.getListId());
                    detail.setItemCount(srcList.size());
                    // With no tags, the title is replaced by the fallback title before the label
                    // and style builders read the item.
                    if (AppUtils.isEmpty(detail.getTags())) {
                        detail.setTitle(detail.getFallbackTitle());
                    }
                    detail.setDisplayLabel(buildLabel(detail));
                    String styles = LabelBuilder.buildStyles(detail, accountId, projectCode, labelMap, styleFontMap);
                    detail.setStyles(styles);
                    // applyStyles on the next line can overwrite this font weight when the style
                    // text has a font-weight entry, so the order of these two lines decides which
                    // value wins.
                    detail.setFontWeight(LabelBuilder.buildTitle(detail));
                    applyStyles(detail); //parse the style text;
                }

                applySequence(detail);
                // The span label is the server url followed directly by the resolved name, with no
                // separator; when no rule in resolveTitle matches, only the url remains.
                detail.setSpanLabel(AppUtils.getServerUrl(context) + resolveTitle(detail));

            } catch (Exception e) {
            }

        }
        return detail;
    }

    /**
     * Applying styles to a item
     * @param item the item whose style text is parsed
     */
    private void applyStyles(FeedDetail item) {
        if (item != null) {
            try {
                // Example: style text "color: red;font-style:italic" splits into "color: red" and
                // "font-style:italic", which set the color to "red" after trimming and the font
                // style to "italic". Keys are compared exactly, so " font-weight" with a leading
                // space matches nothing. An entry with no colon throws when style[1] is read; the
                // catch keeps the entries already applied and skips the rest.
                if (TextUtils.isEmpty(item.getStyleText())) {
                    item.setStyled(false);
                } else {
                    item.setStyled(true);
                    String st[] = item.getStyleText().split(";");
                    for (String str : st) {
                        String style[] = str.split(":");
                        if ("color".equals(style[0])) {
                            item.setColor(style[1].trim());
                        } else if ("font-weight".equals(style[0])) {
                            item.setFontWeight(style[1].trim());
                        } else if ("font-style".equals(style[0])) {
                            item.setFontStyle(style[1].trim());
                        }
                    }
                }
            } catch (Exception e) {
            }

        }

    }
    public void applySequence(FeedDetail detail) {
        // A probe PriorityMessage holding only the parsed priority is looked up with contains, so
        // the match depends on PriorityMessage's equals. When the priority is not a section and
        // the project setting is not NO_PRIORITY, the project's level is written onto the item as
        // text; otherwise the item keeps its own level.
        PriorityMessage key = new PriorityMessage();
        key.setPriority(AppUtils.parsePriority(detail.getPriorityText()));
        if (!sectionList.contains(key)) {
            int perLvl = ProjectSettings.getInstance().getPriority();
            if (perLvl != AppConstants.NO_PRIORITY) {
                detail.setPriorityLevel(String.valueOf(perLvl));
            }
        }
    }
    /**
     * Title of a task
     * @param detail Item detail
     * @return String value
     */
    private String resolveTitle(FeedDetail detail) {
        // The name is chosen in order. With a status code, "F" (any case) takes the legend name of
        // the project number; any other code takes the project type name if the type map loaded,
        // and otherwise the legend name of the raw type. Without a status code, the first match
        // wins among: a type id found in the map, then an empty default type (label name of the
        // type id), then a non-empty type id, then a non-empty raw type name (its legend
        // description). If nothing applies, the result is an empty string.
        String projTypeId = detail.getProjectTypeId();
        String typeName = detail.getRawTypeName();
        String sc = detail.getStatusCode();
        String tag = "";
        if (!AppUtils.isEmpty(sc)) {
            if ("F".equalsIgnoreCase(sc)) {
                tag = AppUtils.getLegendName(context, detail.getProjectNumber());
            } else {
                if (projectTypeMap != null) {
                    tag = AppUtils.getProjTypeName(context, projTypeId);
                } else {
                    tag = AppUtils.getLegendName(context, detail.getRawTypeName());
                }
            }
        } else if (projectTypeMap != null && projectTypeMap.containsKey(projTypeId)) {
            tag = AppUtils.getProjTypeName(context, projTypeId);
        } else if (TextUtils.isEmpty(detail.getDefaultType())) {
            tag = AppUtils.getLabelName(context, projTypeId);
        } else if (!TextUtils.isEmpty(projTypeId)) {
            tag = AppUtils.getProjTypeName(context, projTypeId);
        } else if (!TextUtils.isEmpty(typeName)) {
            tag = AppUtils.getLegendDesc(context, typeName);
        }
        return tag;
    }

    private  String buildLabel(FeedDetail detail ){
        String statusCode = detail.getStatusCode();
        String dueDate = detail.getSubtitle();
        String label = "";
        // Example: base title "Audit" with subtitle "tomorrow" gives "Audit - tomorrow" for any
        // status except F. An F item gets the subtitle only when showTime is set, and otherwise
        // just "Audit". An empty subtitle always gives the bare base title.
        if (!AppUtils.isEmpty(dueDate)) {
            if (!"F".equalsIgnoreCase(statusCode)) {
                label = String.format("%s - %s", detail.getBaseTitle(),dueDate);
            } else {
                if (showTime) {
                    label = String.format("%s - %s", detail.getBaseTitle(),dueDate);
                } else {
                    label = detail.getBaseTitle();
                }
            }

        } else {
            label = detail.getBaseTitle();

        }
        return label;
    }

}
