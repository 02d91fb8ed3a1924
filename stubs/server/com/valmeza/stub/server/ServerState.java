// Server stand-in (test code): the server's data, in memory, seeded from seed.json beside this file.
// Shifts in the seed name a week relative to the current one (0 = this week, 1 = next, -1 = last) and a day of that
// week (0 = its first day, by the config's weekStart); they get real dates when the state is loaded.
package com.valmeza.stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class ServerState {

    public static final class Employee {
        public int personId;
        public String employeeId, userId, password, firstName, middleName, lastName, displayName, emailId, mobilePhone;
        public String homeUnitId, homeDeptId, primaryStaffGroupId, jobTitle, jobCode, empType, genderCd, profileImageURL;
        public boolean floater;
        /** A store manager (the time clock takes a manager override from a manager's badge only). */
        public boolean manager;
    }

    public static final class Store {
        public String unitId, unitName, parentUnitId, unitCategory, timeZone, street, city, stateCode, zipCode, countryCode, telNo;
        public int unitSkey, unitOrgLevel;
        public double latitude, longitude;
    }

    public static final class Department {
        public String deptId, deptName, deptType, parentDept, deptLevel;
    }

    public static final class Shift {
        public int shiftId, personId;
        /** Seed only: the week relative to the current one and the day within it. */
        public int week, day;
        /** yyyyMMdd. */
        public int shiftDate;
        /** Minutes after midnight, and minutes. */
        public int startTime, duration;
        public String unitId, deptId, activityCode;
        /** The staff group the shift is for: an open shift (personId 0, nobody assigned) names it; else the person's. */
        public String staffGroupId;
    }

    public static final class Balance {
        public int personId;
        public String type, code, description, unitUsage;
        public double total, used;
        public long nextAwardDate;
    }

    /** A punch of the time clock. Seed punches name week and day as shifts do; punches the time clock records come
     * through addPunch and show on the employee's timecard. */
    public static final class Punch {
        public int punchId, personId;
        /** Seed only: the week relative to the current one and the day within it. */
        public int week, day;
        /** yyyyMMdd, and minutes after midnight. */
        public int punchDate, time;
        /** The config's transactionTypeDescriptionMap: 1 clock in, 2 clock out, 3 meal start, 4 meal end, 5 break start,
         * 6 break end. */
        public int transactionType;
        public String unitId, deptId, activityCode;
        /** The config's punchReasonCodeDescriptionMap code given with a self-edit (null: none). */
        public String reasonCode;
        /** A punch someone changed afterwards: the employee id of who changed it, when (yyyyMMddHHmmss; seed punches:
         * the next day at 08:00) and the time it had before (minutes). Null when never changed. */
        public String editedBy;
        public long editedOn;
        public Integer originalTime;
    }

    public static final class ReasonCode {
        public String reasonCode, reasonDesc, reasonType, primaryAccBank;
    }

    public static final class Session {
        public final String id;
        public final int personId;
        public final String token;

        Session(String id, int personId, String token) {
            this.id = id;
            this.personId = personId;
            this.token = token;
        }
    }

    public static final class Device {
        public final String employeeId, deviceType, registrationId;

        public Device(String employeeId, String deviceType, String registrationId) {
            this.employeeId = employeeId;
            this.deviceType = deviceType;
            this.registrationId = registrationId;
        }
    }

    private static final DateTimeFormatter DATE_KEY = DateTimeFormatter.ofPattern("yyyyMMdd");

    /** The whole seed file, for areas that keep their own seed sections in it. */
    public final JsonObject seed;
    public final List<Employee> employees;
    public final List<Store> stores;
    public final List<Department> departments;
    public final List<Shift> shifts;
    public final List<Balance> balances;
    public final List<ReasonCode> reasonCodes;
    public final List<Punch> punches;
    /** The first day of the current week (by the config's weekStart). */
    public final LocalDate weekStart;
    public final List<Device> devices = new CopyOnWriteArrayList<>();

    private final Map<String, Integer> tokens = new ConcurrentHashMap<>();
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final AtomicInteger nextShiftId = new AtomicInteger(1);
    private final AtomicInteger nextPunchId = new AtomicInteger(1);

    private ServerState(JsonObject seed, LocalDate today) {
        Gson gson = new Gson();
        this.seed = seed;
        employees = new CopyOnWriteArrayList<>(gson.<List<Employee>>fromJson(seed.get("employees"), new TypeToken<List<Employee>>() { }.getType()));
        stores = new CopyOnWriteArrayList<>(gson.<List<Store>>fromJson(seed.get("stores"), new TypeToken<List<Store>>() { }.getType()));
        departments = new CopyOnWriteArrayList<>(gson.<List<Department>>fromJson(seed.get("departments"), new TypeToken<List<Department>>() { }.getType()));
        balances = new CopyOnWriteArrayList<>(gson.<List<Balance>>fromJson(seed.get("accrualBalances"), new TypeToken<List<Balance>>() { }.getType()));
        reasonCodes = new CopyOnWriteArrayList<>(gson.<List<ReasonCode>>fromJson(seed.get("reasonCodes"), new TypeToken<List<ReasonCode>>() { }.getType()));
        int calendarWeekStart = config().get("weekStart").getAsInt();
        DayOfWeek first = calendarWeekStart == 1 ? DayOfWeek.SUNDAY : DayOfWeek.of(calendarWeekStart - 1);
        weekStart = today.with(TemporalAdjusters.previousOrSame(first));
        List<Shift> seeded = gson.fromJson(seed.get("shifts"), new TypeToken<List<Shift>>() { }.getType());
        shifts = new CopyOnWriteArrayList<>();
        for (Shift shift : seeded) {
            shift.shiftId = nextShiftId.getAndIncrement();
            shift.shiftDate = dateKey(weekStart.plusWeeks(shift.week).plusDays(shift.day));
            shifts.add(shift);
        }
        punches = new CopyOnWriteArrayList<>();
        List<Punch> seededPunches = seed.has("punches") ? gson.fromJson(seed.get("punches"), new TypeToken<List<Punch>>() { }.getType()) : new ArrayList<>();
        for (Punch punch : seededPunches) {
            LocalDate date = weekStart.plusWeeks(punch.week).plusDays(punch.day);
            punch.punchDate = dateKey(date);
            if (punch.editedBy != null)
                punch.editedOn = Long.parseLong(dateKey(date.plusDays(1)) + "080000");
            addPunch(punch);
        }
    }

    public static ServerState load(Path seedFile, LocalDate today) throws IOException {
        return new ServerState(JsonParser.parseString(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8)).getAsJsonObject(), today);
    }

    public static int dateKey(LocalDate date) {
        return Integer.parseInt(date.format(DATE_KEY));
    }

    public static LocalDate date(int dateKey) {
        return LocalDate.parse(String.valueOf(dateKey), DATE_KEY);
    }

    /** The seed's config section: the static part of the config the app loads (productFeatures, uicMap, ...). */
    public JsonObject config() {
        return seed.getAsJsonObject("config");
    }

    /**
     * A copy of the shared seed section ("config" or "authorizations") as the person has it: the person's own values of
     * the seed's "personConfig" over the shared ones, key by key.
     */
    public JsonObject sectionOf(String name, int personId) {
        JsonObject section = seed.getAsJsonObject(name).deepCopy();
        JsonObject own = seed.has("personConfig") ? seed.getAsJsonObject("personConfig").getAsJsonObject(String.valueOf(personId)) : null;
        if (own != null && own.has(name))
            merge(section, own.getAsJsonObject(name));
        return section;
    }

    private static void merge(JsonObject into, JsonObject values) {
        for (Map.Entry<String, JsonElement> entry : values.entrySet()) {
            if (entry.getValue().isJsonObject() && into.has(entry.getKey()) && into.get(entry.getKey()).isJsonObject())
                merge(into.getAsJsonObject(entry.getKey()), entry.getValue().getAsJsonObject());
            else
                into.add(entry.getKey(), entry.getValue().deepCopy());
        }
    }

    /** A copy of a seed section (so a caller may change it). */
    public JsonElement seedSection(String name) {
        return seed.has(name) ? seed.get(name).deepCopy() : null;
    }

    public Employee employee(int personId) {
        for (Employee employee : employees)
            if (employee.personId == personId)
                return employee;
        return null;
    }

    public Employee employeeByUserId(String userId) {
        for (Employee employee : employees)
            if (employee.userId != null && employee.userId.equalsIgnoreCase(userId))
                return employee;
        return null;
    }

    public Employee employeeByEmployeeId(String employeeId) {
        for (Employee employee : employees)
            if (employee.employeeId.equals(employeeId))
                return employee;
        return null;
    }

    public Shift shift(int shiftId) {
        for (Shift shift : shifts)
            if (shift.shiftId == shiftId)
                return shift;
        return null;
    }

    public Store store(String unitId) {
        for (Store store : stores)
            if (store.unitId.equals(unitId))
                return store;
        return null;
    }

    public Department department(String deptId) {
        for (Department department : departments)
            if (department.deptId.equals(deptId))
                return department;
        return null;
    }

    public List<Shift> shiftsOf(int personId, int fromDate, int toDate) {
        List<Shift> result = new ArrayList<>();
        for (Shift shift : shifts)
            if (shift.personId == personId && shift.shiftDate >= fromDate && shift.shiftDate <= toDate)
                result.add(shift);
        return result;
    }

    public Shift addShift(Shift shift) {
        shift.shiftId = nextShiftId.getAndIncrement();
        shifts.add(shift);
        return shift;
    }

    /** Records a punch (gives it the next punch id); the later a punch is recorded, the higher its id. */
    public Punch addPunch(Punch punch) {
        punch.punchId = nextPunchId.getAndIncrement();
        punches.add(punch);
        return punch;
    }

    /** The person's punches from one date to another (yyyyMMdd, both included), by date and time. */
    public List<Punch> punchesOf(int personId, int fromDate, int toDate) {
        List<Punch> result = new ArrayList<>();
        for (Punch punch : punches)
            if (punch.personId == personId && punch.punchDate >= fromDate && punch.punchDate <= toDate)
                result.add(punch);
        result.sort(java.util.Comparator.comparingInt((Punch punch) -> punch.punchDate).thenComparingInt(punch -> punch.time));
        return result;
    }

    public List<Balance> balancesOf(int personId) {
        List<Balance> result = new ArrayList<>();
        for (Balance balance : balances)
            if (balance.personId == personId)
                result.add(balance);
        return result;
    }

    /** A new sign-in token for the employee (what the sign-in stand-in hands to the app). */
    public String issueToken(Employee employee) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, employee.personId);
        return token;
    }

    /** The person the token was issued to, or null. */
    public Integer personForToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    public void revokeToken(String token) {
        if (token != null)
            tokens.remove(token);
    }

    public Session openSession(String token) {
        Integer personId = personForToken(token);
        if (personId == null)
            return null;
        Session session = new Session(UUID.randomUUID().toString().replace("-", "").toUpperCase(), personId, token);
        sessions.put(session.id, session);
        return session;
    }

    public Session session(String id) {
        return id == null ? null : sessions.get(id);
    }

    public void closeSession(Session session) {
        if (session.id != null)
            sessions.remove(session.id);
    }
}
