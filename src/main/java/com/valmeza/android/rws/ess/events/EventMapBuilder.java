/*
 * Merges blackout days, store special events and meetings into a map from a date key string to the
 * list of display entries for that day, limited to the window from effDate to endDate. Each method
 * takes the map, adds entries, and returns the same map, so calls can be chained, and entries from
 * earlier calls stay ahead of later ones in a day's list. Dates are integer keys, either read from
 * the data or parsed from the window strings, and ranges are walked by adding one per step. For
 * example, keys 100 to 102 give days "100", "101" and "102". A non-numeric effDate or endDate
 * throws NumberFormatException.
 */
package com.valmeza.android.rws.ess.events;

import com.valmeza.android.common.StringUtils;
import com.valmeza.android.rws.ess.model.ESSBlackoutDayData;
import com.valmeza.android.rws.ess.model.ESSBlackoutDayList;
import com.valmeza.android.rws.ess.model.ESSDayTypeByCategory;
import com.valmeza.android.rws.ess.model.ESSDisplayEventsData;
import com.valmeza.android.rws.ess.model.ESSMeetingsDetailsData;
import com.valmeza.android.rws.ess.model.ESSMeetingsDetailsMap;
import com.valmeza.android.rws.ess.model.ESSSpecialEventData;
import com.valmeza.android.rws.ess.model.ESSSpecialEventsDataMap;
import com.valmeza.android.rws.ess.model.ESSSpecialEventsMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class EventMapBuilder {

    /**
     * For each blackout range, builds one holiday entry per day and appends it to that day's list.
     * When the day-type map knows the blackout's category, the entry takes that type's description
     * and blackout flag, and it is kept only for a matching requested category: "B" keeps blackout
     * days and "A" keeps non-blackout days. Otherwise the entry is kept only if its own category
     * equals the requested one, and it gets no description or blackout flag.
     */
    public static Map<String, ArrayList<ESSDisplayEventsData>> addBlackoutEvents(
            ESSBlackoutDayList blackoutDayList, String category,
            Map<String, ArrayList<ESSDisplayEventsData>> allEventsMap,
            String effDate, String endDate,
            HashMap<String, ESSDayTypeByCategory> dayTypeByCategoryMap) {

        for (int i = 0; i < blackoutDayList.getBlackoutDayList().size(); i++) {
            ESSBlackoutDayData blackoutDayData = blackoutDayList.getBlackoutDayList().get(i);

            // The day-type lookup decides which branch runs. A null or empty map always falls
            // through to the plain category match below.
            if (dayTypeByCategoryMap != null && dayTypeByCategoryMap.size() > 0 &&
                    dayTypeByCategoryMap.containsKey(blackoutDayData.getCategory())) {
                ESSDayTypeByCategory dayType = dayTypeByCategoryMap.get(blackoutDayData.getCategory());

                // A single-day range is handled directly, while longer ranges loop over each day
                // below.
                if (blackoutDayData.getFromDateSkey() == blackoutDayData.getToDateSkey()) {
                    ArrayList<ESSDisplayEventsData> eventsList = new ArrayList<>();
                    ArrayList<ESSDisplayEventsData> eventListWithAdditional = new ArrayList<>();
                    ESSDisplayEventsData displayEventsData = new ESSDisplayEventsData();
                    displayEventsData.setCategory(blackoutDayData.getCategory());
                    displayEventsData.setFromDateSkey(blackoutDayData.getFromDateSkey());
                    displayEventsData.setToDateSkey(blackoutDayData.getToDateSkey());
                    displayEventsData.setHoliday(true);
                    if (!StringUtils.isEmpty(dayType.getDescription())) {
                        displayEventsData.setCategoryName(dayType.getDescription());
                    }
                    if (!StringUtils.isEmpty(dayType.getBlackOut())) {
                        // A case-insensitive "Y" marks a blackout day. An empty value leaves the
                        // flag as the new entry already had it.
                        displayEventsData.setBlackout(dayType.getBlackOut().toUpperCase(Locale.getDefault()).equals("Y"));
                    }

                    // The day's existing entries are copied into a new list, so the list already
                    // in the map changes only when the day is inside the window and the new list
                    // replaces it.
                    if (allEventsMap != null && allEventsMap.containsKey("" + blackoutDayData.getFromDateSkey())) {
                        eventsList = allEventsMap.get("" + blackoutDayData.getFromDateSkey());
                    }
                    eventListWithAdditional.addAll(eventsList);

                    // For example, a day type with blackout "Y" adds its entry only when category
                    // is "B", and one with "N" only when category is "A". Any other category adds
                    // nothing, but the day's list is still rewritten with its existing entries.
                    if ("B".equals(category) && displayEventsData.isBlackout()) {
                        eventListWithAdditional.add(displayEventsData);
                    } else if ("A".equals(category) && !displayEventsData.isBlackout()) {
                        eventListWithAdditional.add(displayEventsData);
                    }

                    // Days outside effDate to endDate are dropped. The comparison is numeric, so
                    // the window bounds must use the same integer form as the date keys.
                    if (blackoutDayData.getFromDateSkey() >= Integer.parseInt(effDate) && blackoutDayData.getFromDateSkey() <= Integer.parseInt(endDate)) {
                        allEventsMap.put("" + blackoutDayData.getFromDateSkey(), eventListWithAdditional);
                    }
                } else {
                    // This is the range length in key units. For example, 100 to 102 gives 2, and
                    // the loop makes three entries, for 100, 101 and 102. A toDateSkey below
                    // fromDateSkey gives a negative length and adds nothing.
                    int difDate = blackoutDayData.getToDateSkey() - blackoutDayData.getFromDateSkey();
                    for (int j = 0; j <= difDate; j++) {
                        ArrayList<ESSDisplayEventsData> eventsList = new ArrayList<>();
                        ArrayList<ESSDisplayEventsData> eventListWithAdditional = new ArrayList<>();
                        ESSDisplayEventsData displayEventsData = new ESSDisplayEventsData();
                        displayEventsData.setCategory(blackoutDayData.getCategory());
                        int date = blackoutDayData.getFromDateSkey() + j;
                        displayEventsData.setFromDateSkey(date);
                        displayEventsData.setToDateSkey(date);
                        displayEventsData.setHoliday(true);
                        if (!StringUtils.isEmpty(dayType.getDescription())) {
                            displayEventsData.setCategoryName(dayType.getDescription());
                        }
                        if (!StringUtils.isEmpty(dayType.getBlackOut())) {
                            displayEventsData.setBlackout(dayType.getBlackOut().toUpperCase(Locale.getDefault()).equals("Y"));
                        }

                        if (allEventsMap != null && allEventsMap.containsKey("" + date)) {
                            eventsList = allEventsMap.get("" + date);
                        }
                        eventListWithAdditional.addAll(eventsList);

                        if ("B".equals(category) && displayEventsData.isBlackout()) {
                            eventListWithAdditional.add(displayEventsData);
                        } else if ("A".equals(category) && !displayEventsData.isBlackout()) {
                            eventListWithAdditional.add(displayEventsData);
                        }


                        if (date >= Integer.parseInt(effDate) && date <= Integer.parseInt(endDate)) {
                            allEventsMap.put("" + date, eventListWithAdditional);
                        }
                    }
                }
            } else {
                // Here no day type exists for this category, so the blackout is added only when
                // its category is the one requested, and then always, with no blackout-flag check.
                if (category.equals(blackoutDayData.getCategory())) {
                    if (blackoutDayData.getFromDateSkey() == blackoutDayData.getToDateSkey()) {
                        ArrayList<ESSDisplayEventsData> eventsList = new ArrayList<>();
                        ArrayList<ESSDisplayEventsData> eventListWithAdditional = new ArrayList<>();
                        ESSDisplayEventsData displayEventsData = new ESSDisplayEventsData();
                        displayEventsData.setCategory(blackoutDayData.getCategory());
                        displayEventsData.setFromDateSkey(blackoutDayData.getFromDateSkey());
                        displayEventsData.setToDateSkey(blackoutDayData.getToDateSkey());
                        displayEventsData.setHoliday(true);

                        if (allEventsMap != null && allEventsMap.containsKey("" + blackoutDayData.getFromDateSkey())) {
                            eventsList = allEventsMap.get("" + blackoutDayData.getFromDateSkey());
                        }

                        eventListWithAdditional.addAll(eventsList);
                        // The entry is appended after the day's existing entries, so earlier
                        // additions stay first.
                        eventListWithAdditional.add(displayEventsData);

                        if (blackoutDayData.getFromDateSkey() >= Integer.parseInt(effDate) && blackoutDayData.getFromDateSkey() <= Integer.parseInt(endDate)) {
                            allEventsMap.put("" + blackoutDayData.getFromDateSkey(), eventListWithAdditional);
                        }
                    } else {
                        // Same per-day walk as above, e.g. keys 200 to 201 add entries on "200"
                        // and "201".
                        int difDate = blackoutDayData.getToDateSkey() - blackoutDayData.getFromDateSkey();
                        for (int j = 0; j <= difDate; j++) {
                            ArrayList<ESSDisplayEventsData> eventsList = new ArrayList<>();
                            ArrayList<ESSDisplayEventsData> eventListWithAdditional = new ArrayList<>();
                            ESSDisplayEventsData displayEventsData = new ESSDisplayEventsData();
                            displayEventsData.setCategory(blackoutDayData.getCategory());
                            int date = blackoutDayData.getFromDateSkey() + j;
                            displayEventsData.setFromDateSkey(date);
                            displayEventsData.setToDateSkey(date);
                            displayEventsData.setHoliday(true);

                            if (allEventsMap != null && allEventsMap.containsKey("" + date)) {
                                eventsList = allEventsMap.get("" + date);
                            }

                            eventListWithAdditional.addAll(eventsList);
                            eventListWithAdditional.add(displayEventsData);

                            if (date >= Integer.parseInt(effDate) && date <= Integer.parseInt(endDate)) {
                                allEventsMap.put("" + date, eventListWithAdditional);
                            }
                        }
                    }
                }
            }
        }
        return allEventsMap;
    }

    /**
     * Adds one entry with category "E" for each special event whose store category is "ST01" or
     * "RX01", keyed by the event's own date string. Events of other store categories create no
     * entry, but their date may still be written back to the map, with either its existing list or
     * an empty one.
     */
    public static Map<String, ArrayList<ESSDisplayEventsData>> addSpecialEvents(ESSSpecialEventsMap specialEvents,
                                                                                Map<String, ArrayList<ESSDisplayEventsData>> eventsMap,
                                                                                String effDate,
                                                                                String endDate) {
        for (Map.Entry<String, ESSSpecialEventsDataMap> storeEvent : specialEvents.getEventsMap().entrySet()) {
            String storeEventCategory = storeEvent.getKey();
            // Store categories with a null data map are skipped.
            if (storeEvent.getValue() != null) {
                for (Map.Entry<String, ESSSpecialEventData> eventData : storeEvent.getValue().getEventsDataMap().entrySet()) {
                    String eventDate = eventData.getKey();
                    ArrayList<ESSDisplayEventsData> eventsList = new ArrayList<>();
                    ESSSpecialEventData specialEventData = eventData.getValue();
                    ESSDisplayEventsData displayEventsData = new ESSDisplayEventsData();
                    displayEventsData.setEvent(true);
                    displayEventsData.setStartTime(specialEventData.getStartTime());
                    displayEventsData.setDuration(specialEventData.getDuration());
                    displayEventsData.setCategory("E");
                    displayEventsData.setStoreEventCategory(storeEventCategory);
                    displayEventsData.setEvent(true);

                    // When the day already has a list, the entry is appended to that same list, so
                    // the map changes even if the put below is skipped.
                    if (eventsMap.containsKey(eventDate)) {
                        eventsList = eventsMap.get(eventDate);
                    }
                    if ("ST01".equals(displayEventsData.getStoreEventCategory()) ||
                            "RX01".equals(displayEventsData.getStoreEventCategory())) {
                        eventsList.add(displayEventsData);
                    }


                    // The event's date key must parse as an integer. For example, with a window of
                    // 10 to 16, an event keyed "17" is not put into the map.
                    if (Integer.parseInt(eventDate) >= Integer.parseInt(effDate) && Integer.parseInt(eventDate) <= Integer.parseInt(endDate)) {
                        eventsMap.put(eventDate, eventsList);
                    }
                }
            }
        }

        return eventsMap;
    }

    /**
     * Adds meeting entries with category "M" for meetings whose date range either covers the whole
     * window or lies wholly inside it. Where the entries land depends on the frequency code: 7
     * walks days from the window start, 8 uses the five days after it, 9 uses the start and six
     * days later, and any other value uses the single day that many days after the window start.
     * Dates are counted from the window's effDate, not from the meeting's own start.
     */
    public static Map<String, ArrayList<ESSDisplayEventsData>> addMeetingEvents(ESSMeetingsDetailsMap meetingDetails,
                                                                                Map<String, ArrayList<ESSDisplayEventsData>> eventsMap,
                                                                                String effDate,
                                                                                String endDate) {
        for (Map.Entry<String, ESSMeetingsDetailsData> meetings : meetingDetails.getMeetingsDetailsMap().entrySet()) {
            ESSMeetingsDetailsData meetingData = meetings.getValue();

            // The first test means the meeting starts on or before the window and ends on or after
            // it, and the second means it lies inside the window. A partial overlap adds nothing,
            // e.g. a meeting from 5 to 12 against a window of 10 to 16.
            if ((meetingData.getEffDate() <= Integer.parseInt(effDate) && Integer.parseInt(endDate) <= meetingData.getEndDate()) ||
                    (meetingData.getEffDate() >= Integer.parseInt(effDate) && Integer.parseInt(endDate) >= meetingData.getEndDate())) {
                if (meetingData.getFrequency() == 7) {
                    // There are seven steps when the meeting covers the window. When it lies
                    // inside, the step count is the meeting's length in key units, e.g. a meeting
                    // from 11 to 14 gives 3 steps, landing on the window start plus 0, 1 and 2.
                    int difDate = 7;
                    if (meetingData.getEffDate() >= Integer.parseInt(effDate) && Integer.parseInt(endDate) >= meetingData.getEndDate()) {
                        difDate = meetingData.getEndDate() - meetingData.getEffDate();
                    }

                    for (int j = 0; j < difDate; j++) {
                        ArrayList<ESSDisplayEventsData> eventsList = new ArrayList<>();
                        ESSDisplayEventsData displayEventsData = new ESSDisplayEventsData();
                        displayEventsData.setEvent(true);
                        displayEventsData.setStartTime(meetingData.getStartTime());
                        displayEventsData.setDuration(meetingData.getDuration());
                        displayEventsData.setPreAsgnId(meetingData.getPreAsgnId());
                        displayEventsData.setPreAsgnName(meetingData.getPreAsgnName());
                        displayEventsData.setCategory("M");
                        displayEventsData.setPreassign(true);
                        // The date is the window start plus j, so effDate "10" with seven steps
                        // gives keys "10" to "16". The range check drops any key past endDate.
                        String eventDate = String.valueOf(Integer.parseInt(effDate) + j);


                        // As with special events, an existing day list is appended to in place.
                        if (eventsMap.containsKey(eventDate)) {
                            eventsList = eventsMap.get(eventDate);
                        }
                        eventsList.add(displayEventsData);
                        if (Integer.parseInt(eventDate) >= Integer.parseInt(effDate) && Integer.parseInt(eventDate) <= Integer.parseInt(endDate)) {
                            eventsMap.put(eventDate, eventsList);
                        }
                    }
                } else if (meetingData.getFrequency() == 8) {
                    // Five entries land at the window start plus 1 to 5, e.g. effDate "10" gives
                    // "11" to "15", and the start day itself gets none.
                    for (int j = 1; j <= 5; j++) {
                        ArrayList<ESSDisplayEventsData> eventsList = new ArrayList<>();
                        ESSDisplayEventsData displayEventsData = new ESSDisplayEventsData();
                        displayEventsData.setEvent(true);
                        displayEventsData.setStartTime(meetingData.getStartTime());
                        displayEventsData.setDuration(meetingData.getDuration());
                        displayEventsData.setPreAsgnId(meetingData.getPreAsgnId());
                        displayEventsData.setPreAsgnName(meetingData.getPreAsgnName());
                        displayEventsData.setCategory("M");
                        displayEventsData.setPreassign(true);
                        String eventDate = String.valueOf(Integer.parseInt(effDate) + j);

                        if (eventsMap.containsKey(eventDate)) {
                            eventsList = eventsMap.get(eventDate);
                        }

                        eventsList.add(displayEventsData);

                        if (Integer.parseInt(eventDate) >= Integer.parseInt(effDate) && Integer.parseInt(eventDate) <= Integer.parseInt(endDate)) {
                            eventsMap.put(eventDate, eventsList);
                        }
                    }
                } else if (meetingData.getFrequency() == 9) {
                    // Adds one entry on the start date and one six days later
                    ArrayList<ESSDisplayEventsData> eventsList = new ArrayList<>();
                    ESSDisplayEventsData displayEventsData = new ESSDisplayEventsData();
                    displayEventsData.setEvent(true);
                    displayEventsData.setStartTime(meetingData.getStartTime());
                    displayEventsData.setDuration(meetingData.getDuration());
                    displayEventsData.setPreAsgnId(meetingData.getPreAsgnId());
                    displayEventsData.setPreAsgnName(meetingData.getPreAsgnName());
                    displayEventsData.setCategory("M");
                    String eventDate = String.valueOf(Integer.parseInt(effDate) + 0);

                    if (eventsMap.containsKey(eventDate)) {
                        eventsList = eventsMap.get(eventDate);
                    }

                    eventsList.add(displayEventsData);

                    if (Integer.parseInt(eventDate) >= Integer.parseInt(effDate) && Integer.parseInt(eventDate) <= Integer.parseInt(endDate)) {
                        eventsMap.put(eventDate, eventsList);
                    }

                    ArrayList<ESSDisplayEventsData> eventsList1 = new ArrayList<>();
                    ESSDisplayEventsData displayEventsData1 = new ESSDisplayEventsData();
                    displayEventsData1.setEvent(true);
                    displayEventsData1.setStartTime(meetingData.getStartTime());
                    displayEventsData1.setDuration(meetingData.getDuration());
                    displayEventsData1.setPreAsgnId(meetingData.getPreAsgnId());
                    displayEventsData1.setPreAsgnName(meetingData.getPreAsgnName());
                    displayEventsData1.setCategory("M");
                    // The second entry lands six key units after the start, e.g. "10" gives "16",
                    // which is kept only if endDate is at least 16.
                    String eventDate1 = String.valueOf(Integer.parseInt(effDate) + 6);

                    if (eventsMap.containsKey(eventDate1)) {
                        eventsList1 = eventsMap.get(eventDate1);
                    }

                    eventsList1.add(displayEventsData1);

                    if (Integer.parseInt(eventDate1) >= Integer.parseInt(effDate) && Integer.parseInt(eventDate1) <= Integer.parseInt(endDate)) {
                        eventsMap.put(eventDate1, eventsList1);
                    }
                } else {
                    ArrayList<ESSDisplayEventsData> eventsList = new ArrayList<>();
                    ESSDisplayEventsData displayEventsData = new ESSDisplayEventsData();
                    displayEventsData.setEvent(true);
                    displayEventsData.setStartTime(meetingData.getStartTime());
                    displayEventsData.setDuration(meetingData.getDuration());
                    displayEventsData.setPreAsgnId(meetingData.getPreAsgnId());
                    displayEventsData.setPreAsgnName(meetingData.getPreAsgnName());
                    displayEventsData.setCategory("M");
                    // Any other frequency is used as a day offset. For example, frequency 3 with
                    // effDate "10" gives one entry on "13", which is dropped if endDate is below
                    // 13, and frequency 0 lands on the start day.
                    String eventDate = String.valueOf(Integer.parseInt(effDate) + meetingData.getFrequency());

                    if (eventsMap.containsKey(eventDate)) {
                        eventsList = eventsMap.get(eventDate);
                    }

                    eventsList.add(displayEventsData);

                    if (Integer.parseInt(eventDate) >= Integer.parseInt(effDate) && Integer.parseInt(eventDate) <= Integer.parseInt(endDate)) {
                        eventsMap.put(eventDate, eventsList);
                    }
                }
            }
        }
        return eventsMap;
    }
}
