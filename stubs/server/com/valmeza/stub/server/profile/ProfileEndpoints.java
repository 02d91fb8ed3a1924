// Server stand-in (test code): the profile screens (ProfileFragment and its pages): the employee's card, the profile
// photo (upload as multipart, delete), the contact record with the roster context it is edited against (states,
// countries, mobile carriers), the notification preference, and e-mailing the employee's wallet pass.
// State: per employee the card's details and the contact record, seeded from the seed's "profiles" (an employee it
// does not name starts with an empty record), plus what the app saves. The photo: an employee's profileImageURL
// (ServerState.Employee) names it; the seed's photos are served by dashboard/DashboardEndpoints, an uploaded one here at
// images/profile/uploaded/{personId}-{n}.{png|jpg} (a new name for each upload); a deleted photo leaves no URL.
// Rules: only the session's own record is changed; an e-mail address must look like one (name@domain.tld); an upload
// must be a PNG, JPEG or GIF picture; the notification preference is S (text messages), E (e-mail), B (both) or N.
package com.valmeza.stub.server.profile;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valmeza.stub.server.Access;
import com.valmeza.stub.server.Call;
import com.valmeza.stub.server.EndpointGroup;
import com.valmeza.stub.server.Reply;
import com.valmeza.stub.server.ServerState;
import com.valmeza.stub.server.StubServer;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProfileEndpoints implements EndpointGroup {

    /** The contact record's text fields (ESSContactInfoData), as update_contact_info sends them and fetch_contact_info gives them. */
    static final List<String> CONTACT_FIELDS = Arrays.asList("emailId", "mobilePhone", "homePhone", "workPhone", "altPhone", "altEmailId",
            "mobileCarrier", "streetAdrs1", "streetAdrs2", "city", "stateCd", "zipCd", "countryCd", "pager",
            "ec1Name", "ec1Relationship", "ec1HomePhone", "ec1MobilePhone", "ec1WorkPhone", "ec1AltPhone", "ec1Pager", "ec1EmailId",
            "ec1StreetAdrs1", "ec1StreetAdrs2", "ec1City", "ec1StateCd", "ec1ZipCd", "ec1CountryCd",
            "ec2Name", "ec2Relationship", "ec2HomePhone", "ec2MobilePhone", "ec2WorkPhone", "ec2AltPhone", "ec2Pager", "ec2EmailId",
            "ec2StreetAdrs1", "ec2StreetAdrs2", "ec2City", "ec2StateCd", "ec2ZipCd", "ec2CountryCd");
    static final List<String> EMAIL_FIELDS = Arrays.asList("emailId", "ec1EmailId", "ec2EmailId", "altEmailId");
    static final List<String> PREFERENCES = Arrays.asList("S", "E", "B", "N");
    private static final Pattern EMAIL = Pattern.compile("[^@\\s/]+@[^@\\s/]+\\.[A-Za-z]{2,}");
    private static final String UPLOADED = "images/profile/uploaded";

    /** A picture an employee uploaded. */
    static final class Photo {
        final String contentType;
        final byte[] bytes;

        Photo(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** A wallet pass e-mailed on request. */
    static final class PassMail {
        final int personId;
        final String address;

        PassMail(int personId, String address) {
            this.personId = personId;
            this.address = address;
        }
    }

    private ServerState state;
    private JsonObject lists = new JsonObject();
    /** personId -> the card's details (dates, hours, certifications, managerPersonId, commPref). */
    private final Map<Integer, JsonObject> details = new ConcurrentHashMap<>();
    /** personId -> the contact record. */
    private final Map<Integer, JsonObject> contacts = new ConcurrentHashMap<>();
    /** The path of an uploaded photo (without the leading "/") -> the photo. */
    private final Map<String, Photo> photos = new ConcurrentHashMap<>();
    private final AtomicInteger nextPhoto = new AtomicInteger(1);
    /** Every pass the server e-mailed, in order. */
    private final List<PassMail> passMails = new CopyOnWriteArrayList<>();

    @Override
    public void register(StubServer server) {
        state = server.state();
        JsonElement seeded = state.seedSection("profiles");
        if (seeded != null) {
            lists = seeded.getAsJsonObject();
            for (JsonElement person : lists.getAsJsonArray("people")) {
                JsonObject record = person.getAsJsonObject();
                int personId = record.get("personId").getAsInt();
                JsonObject contact = record.has("contact") ? record.remove("contact").getAsJsonObject() : new JsonObject();
                details.put(personId, record);
                contacts.put(personId, contact);
            }
        }
        server.addConfigPart((config, call) -> config.add("certificationIdVsDescriptionMap",
                lists.has("certificationNames") ? lists.get("certificationNames").deepCopy() : new JsonObject()));
        server.register("profile_details_url", Access.SESSION, this::profile);
        server.register("upload_profile_pic_url", Access.SESSION, this::upload);
        server.register("delete_profile_pic_url", Access.SESSION, this::deletePhoto);
        server.register(UPLOADED, Access.SESSION, this::photo);
        server.register("roster_context", Access.SESSION, this::rosterContext);
        server.register("fetch_contact_info", Access.SESSION, this::contactInfo);
        server.register("update_contact_info", Access.SESSION, this::updateContactInfo);
        server.register("update_notification_preference", Access.SESSION, this::updatePreference);
        server.register("email_my_pass", Access.SESSION, this::emailPass);
    }

    /** GET profile_details_url: the signed-in employee's card (ESSResponseParser.parseProfile). */
    private Reply profile(Call call) {
        ServerState.Employee employee = call.employee();
        JsonObject detail = details(employee.personId);
        JsonObject contact = contact(employee);
        JsonObject profile = new JsonObject();
        profile.addProperty("personId", employee.personId);
        profile.addProperty("employeeId", employee.employeeId);
        profile.addProperty("firstName", employee.firstName);
        profile.addProperty("middleName", employee.middleName);
        profile.addProperty("lastName", employee.lastName);
        profile.addProperty("displayName", employee.displayName);
        profile.addProperty("homeUnitId", employee.homeUnitId);
        profile.addProperty("homeDeptId", employee.homeDeptId);
        profile.addProperty("primaryStaffGroupId", employee.primaryStaffGroupId);
        profile.addProperty("genderCd", employee.genderCd);
        profile.addProperty("emailId", employee.emailId);
        profile.addProperty("mobilePhone", employee.mobilePhone);
        profile.addProperty("homePhone", text(contact, "homePhone"));
        profile.addProperty("workPhone", text(contact, "workPhone"));
        profile.addProperty("streetAddress1", text(contact, "streetAdrs1"));
        profile.addProperty("streetAddress2", text(contact, "streetAdrs2"));
        profile.addProperty("city", text(contact, "city"));
        profile.addProperty("stateCd", text(contact, "stateCd"));
        profile.addProperty("zipCd", text(contact, "zipCd"));
        profile.addProperty("countryCd", text(contact, "countryCd"));
        for (String key : new String[]{"dateOfHire", "dateOfBirth", "maxWorkingDays", "minDailyHours", "maxDailyHours", "minNormalHours", "maxNormalHours"})
            if (detail.has(key))
                profile.add(key, detail.get(key));
        JsonArray certifications = new JsonArray();
        if (detail.has("certifications")) {
            for (JsonElement awardType : detail.getAsJsonArray("certifications")) {
                JsonObject certification = new JsonObject();
                certification.addProperty("personId", employee.personId);
                certification.add("awardType", awardType);
                certifications.add(certification);
            }
        }
        profile.add("certifications", certifications);
        ServerState.Employee manager = detail.has("managerPersonId") ? state.employee(detail.get("managerPersonId").getAsInt()) : null;
        if (manager != null) {
            JsonObject managerJson = new JsonObject();
            managerJson.addProperty("userId", manager.userId);
            managerJson.addProperty("userName", manager.displayName);
            managerJson.addProperty("emailId", manager.emailId);
            profile.add("manager", managerJson);
        }
        profile.addProperty("profileImageURL", employee.profileImageURL == null ? "" : employee.profileImageURL);
        profile.addProperty("commPref", detail.has("commPref") ? detail.get("commPref").getAsString() : "N");
        return Reply.ok(profile);
    }

    /** POST upload_profile_pic_url, multipart/form-data: the picture in the part "attachments" becomes the employee's photo. */
    private Reply upload(Call call) {
        String contentType = call.header("Content-Type");
        Matcher boundary = contentType == null ? null : Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (boundary == null || !contentType.startsWith("multipart/form-data") || !boundary.find())
            return Reply.failure("The picture must be sent as multipart/form-data");
        byte[] picture = filePart(call.body.getBytes(StandardCharsets.ISO_8859_1), boundary.group(1), "attachments");
        if (picture == null || picture.length == 0)
            return Reply.failure("No picture received");
        String type = pictureType(picture);
        if (type == null)
            return Reply.failure("The file is not a picture");
        ServerState.Employee employee = call.employee();
        removePhoto(employee);
        String path = UPLOADED + "/" + employee.personId + "-" + nextPhoto.getAndIncrement() + (type.equals("image/jpeg") ? ".jpg" : type.equals("image/gif") ? ".gif" : ".png");
        photos.put(path, new Photo(type, picture));
        employee.profileImageURL = "/" + path;
        return Reply.success("Your profile picture was updated");
    }

    /** DELETE delete_profile_pic_url/{personId}: the employee's own photo. */
    private Reply deletePhoto(Call call) {
        ServerState.Employee employee = call.employee();
        if (!String.valueOf(employee.personId).equals(call.param(0)))
            return Reply.failure("You may only remove your own profile picture");
        if (employee.profileImageURL == null || employee.profileImageURL.isEmpty())
            return Reply.failure("There is no profile picture to remove");
        removePhoto(employee);
        employee.profileImageURL = "";
        return Reply.success("Your profile picture was removed");
    }

    /** GET images/profile/uploaded/{file}: an uploaded photo; 404 for one that was replaced or removed. */
    private Reply photo(Call call) {
        Photo photo = photos.get(call.path);
        return photo == null ? Reply.status(404, Reply.standard(-1, "No photo at " + call.path)) : Reply.file(photo.contentType, photo.bytes);
    }

    /** GET roster_context/{unitId}: the lists the contact screen offers: states, countries, mobile carriers (name -> gateway). */
    private Reply rosterContext(Call call) {
        if (state.store(call.param(0)) == null)
            return Reply.status(404, Reply.standard(-1, "Unknown store " + call.param(0)));
        JsonObject context = new JsonObject();
        for (String key : new String[]{"stateCodes", "countryCodes", "mobileCarrierOptions"})
            context.add(key, lists.has(key) ? lists.get(key).deepCopy() : new JsonObject());
        return Reply.ok(context);
    }

    /** GET fetch_contact_info: {"contactInfo": the signed-in employee's contact record} (ESSResponseParser.parseContactInfo). */
    private Reply contactInfo(Call call) {
        ServerState.Employee employee = call.employee();
        JsonObject record = new JsonObject();
        record.addProperty("personId", employee.personId);
        JsonObject contact = contact(employee);
        for (String field : CONTACT_FIELDS)
            record.addProperty(field, text(contact, field));
        record.addProperty("imId", text(contact, "imId"));
        record.addProperty("commPref", details(employee.personId).has("commPref") ? details(employee.personId).get("commPref").getAsString() : "N");
        if (contact.has("lastUpdateTime")) {
            record.add("lastUpdateTime", contact.get("lastUpdateTime"));
            record.add("lastUser", contact.get("lastUser"));
        }
        JsonObject reply = new JsonObject();
        reply.add("contactInfo", record);
        return Reply.ok(reply);
    }

    /** POST update_contact_info {personId, the contact fields, commPref?}: replaces the employee's contact record. */
    private Reply updateContactInfo(Call call) {
        ServerState.Employee employee = call.employee();
        JsonObject sent = call.jsonObject();
        if (!sent.has("personId") || !String.valueOf(employee.personId).equals(sent.get("personId").getAsString()))
            return Reply.failure("You may only change your own contact information");
        for (String field : EMAIL_FIELDS) {
            String address = text(sent, field);
            if (!address.isEmpty() && !EMAIL.matcher(address).matches())
                return Reply.failure("Not an e-mail address: " + address);
        }
        if (sent.has("commPref") && !PREFERENCES.contains(text(sent, "commPref")))
            return Reply.failure("Unknown notification preference " + text(sent, "commPref"));
        JsonObject contact = contact(employee);
        for (String field : CONTACT_FIELDS)
            if (sent.has(field))
                contact.addProperty(field, text(sent, field));
        contact.addProperty("lastUpdateTime", System.currentTimeMillis());
        contact.addProperty("lastUser", employee.userId);
        employee.emailId = text(contact, "emailId");
        employee.mobilePhone = text(contact, "mobilePhone");
        if (sent.has("commPref"))
            details(employee.personId).addProperty("commPref", text(sent, "commPref"));
        return Reply.success("Your contact information was saved");
    }

    /** POST update_notification_preference/{S|E|B|N}. */
    private Reply updatePreference(Call call) {
        String preference = call.param(0);
        if (!PREFERENCES.contains(preference))
            return Reply.failure("Unknown notification preference " + preference);
        details(call.employee().personId).addProperty("commPref", preference);
        return Reply.success("Your notification preference was saved");
    }

    /** GET email_my_pass/{address}: e-mails the employee's wallet pass to the address. */
    private Reply emailPass(Call call) {
        String address = call.param(0) == null ? "" : call.param(0);
        if (!EMAIL.matcher(address).matches())
            return Reply.failure("Not an e-mail address: " + address);
        passMails.add(new PassMail(call.employee().personId, address));
        return Reply.success("Your pass was sent to " + address);
    }

    private JsonObject details(int personId) {
        return details.computeIfAbsent(personId, id -> new JsonObject());
    }

    /** The employee's contact record; the employee's own e-mail and mobile phone are its emailId and mobilePhone. */
    private JsonObject contact(ServerState.Employee employee) {
        JsonObject contact = contacts.computeIfAbsent(employee.personId, id -> new JsonObject());
        contact.addProperty("emailId", employee.emailId == null ? "" : employee.emailId);
        contact.addProperty("mobilePhone", employee.mobilePhone == null ? "" : employee.mobilePhone);
        return contact;
    }

    private void removePhoto(ServerState.Employee employee) {
        if (employee.profileImageURL != null && employee.profileImageURL.length() > 1)
            photos.remove(employee.profileImageURL.substring(1));
    }

    private static String text(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : "";
    }

    /** The content type of a PNG, JPEG or GIF picture by its first bytes; null for anything else. */
    static String pictureType(byte[] bytes) {
        if (bytes.length > 8 && (bytes[0] & 0xFF) == 0x89 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G')
            return "image/png";
        if (bytes.length > 3 && (bytes[0] & 0xFF) == 0xFF && (bytes[1] & 0xFF) == 0xD8 && (bytes[2] & 0xFF) == 0xFF)
            return "image/jpeg";
        if (bytes.length > 6 && bytes[0] == 'G' && bytes[1] == 'I' && bytes[2] == 'F')
            return "image/gif";
        return null;
    }

    /** The content of the multipart part of that name (the bytes between its head and the next boundary); null when absent. */
    static byte[] filePart(byte[] body, String boundary, String name) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        for (int start = text.indexOf(delimiter); start >= 0; ) {
            int next = text.indexOf("\r\n" + delimiter, start + delimiter.length());
            int head = text.indexOf("\r\n\r\n", start);
            if (next < 0 || head < 0 || head > next)
                return null;
            String headers = text.substring(start, head);
            if (headers.contains("name=\"" + name + "\""))
                return Arrays.copyOfRange(body, head + 4, next);
            start = next + 2;
        }
        return null;
    }
}
