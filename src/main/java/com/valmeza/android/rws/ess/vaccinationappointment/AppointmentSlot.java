/*
 * Holds one vaccination slot as Gson reads it from the slots response, with the location's contact
 * details nested in Location. Both classes are plain getters and setters with no checks. Both are
 * Serializable, so a slot can be serialized whole.
 */
package com.valmeza.android.rws.ess.vaccinationappointment;

import java.io.Serializable;

/**
 * One bookable vaccination slot: the service, the day (yyyyMMdd), the start (minutes after
 * midnight) and length (minutes), and the location giving it.
 */
public class AppointmentSlot implements Serializable {

    /**
     * Gson fills each field from the JSON key of the same name, so renaming a field leaves it at
     * its default (null or 0) unless the response changes too.
     */
    private String serviceId;
    /**
     * Eight digits, year then month then day; the availability list turns it into a string and
     * parses it with the pattern yyyyMMdd.
     */
    private int date;
    /**
     * Minutes after midnight, e.g. 570 for 09:30; with a duration of 45 the list computes an end
     * of 615, which is 10:15.
     */
    private int startTime;
    private int duration;
    /**
     * Shown with locationName as "number - name", or as the number alone when the name is empty.
     */
    private int locationNumber;
    private String locationName;
    /**
     * Stays null when the response carries no location object, since Gson then leaves the field
     * unset.
     */
    private Location location;

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getLocationNumber() {
        return locationNumber;
    }

    public void setLocationNumber(int locationNumber) {
        this.locationNumber = locationNumber;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    /**
     * How the location of a slot is reached.
     */
    public static class Location implements Serializable {
        /**
         * Must stay Serializable: a slot that holds it is serialized with it, and a
         * non-serializable field would make that fail.
         */
        private String address;
        private String phone;
        private String fax;
        private String email;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getFax() {
            return fax;
        }

        public void setFax(String fax) {
            this.fax = fax;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }
    }
}
