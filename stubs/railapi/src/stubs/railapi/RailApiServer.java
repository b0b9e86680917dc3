/*
 * Stand-in for the rail API server (and the house-ad server) that the app calls, which can't be had
 * here. It answers the app's form POSTs (mode, keys and shapes read off the client code) from the small data set in
 * stubs/railapi/rail-data.json (System property rail.data), computing every answer from the request.
 * It binds to 127.0.0.1 only.
 */
package stubs.railapi;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ConcurrentHashMap;

public class RailApiServer {
    private static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    private static final DateTimeFormatter SYNC = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss");
    private static final String[] DAYS = {"Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"};
    private static final String MONTHS = "janfebmaraprmayjunjulaugsepoctnovdec";

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final JsonObject data;
    private final Map<String, JsonObject> stations = new LinkedHashMap<>();
    private final Map<String, JsonObject> trains = new LinkedHashMap<>();
    private final Map<String, JsonObject> houseAds = new LinkedHashMap<>();
    private final Map<String, Integer> clicks = new ConcurrentHashMap<>();

    private RailApiServer(JsonObject data) {
        this.data = data;
        for (JsonElement e : data.getAsJsonArray("stations")) {
            stations.put(s(e.getAsJsonObject(), "code"), e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("trains")) {
            trains.put(s(e.getAsJsonObject(), "number"), e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("ads")) {
            houseAds.put(s(e.getAsJsonObject(), "package"), e.getAsJsonObject());
        }
    }

    /** Starts the stand-in on 127.0.0.1:port (0 = a free port). */
    public static HttpServer start(int port) {
        try {
            String file = System.getProperty("rail.data", "stubs/railapi/rail-data.json");
            String json = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
            RailApiServer api = new RailApiServer(new JsonParser().parse(json).getAsJsonObject());
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", api::handle);
            server.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Starts the stand-in once per JVM, sets rail.api.url and heli.api.url and returns rail.api.url. */
    public static synchronized String ensureStarted() {
        return ensureStarted(0);
    }

    private static synchronized String ensureStarted(int port) {
        if (System.getProperty("rail.api.url") == null) {
            String base = "http://127.0.0.1:" + start(port).getAddress().getPort();
            System.setProperty("rail.api.url", base + "/base/api/rail3x/");
            System.setProperty("heli.api.url", base + "/inter_adservice/");
        }
        return System.getProperty("rail.api.url");
    }

    public static void main(String[] args) {
        System.out.println(ensureStarted(args.length > 0 ? Integer.parseInt(args[0]) : 0));
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String base = "http://127.0.0.1:" + ex.getLocalAddress().getPort();
            Map<String, String> p = params(ex);
            if (path.startsWith("/base/api/rail3x")) {
                Map<String, Object> answer;
                try {
                    answer = rail(p, base);
                } catch (RuntimeException e) {
                    // a not-found item or a bad parameter: Status false with the reason
                    answer = obj("Status", false, "Message", String.valueOf(e.getMessage()), "Data", null);
                }
                send(ex, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/refund-rules.html")) {
                send(ex, 200, "text/html; charset=utf-8", refundPage().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/inter_adservice/img/") && houseAds.containsKey(path.substring(21).replace(".png", ""))) {
                String image = System.getProperty("rail.adimage", "src/main/res/drawable/app_icon.png");
                send(ex, 200, "image/png", Files.readAllBytes(Paths.get(image)));
            } else {
                Map<String, Object> answer = path.startsWith("/inter_adservice/") ? ads(path.substring(17), arg(p, "packagename"), base) : null;
                send(ex, answer == null ? 404 : 200, "application/json; charset=utf-8",
                        gson.toJson(answer == null ? obj("status", 0, "message", "Not found") : answer).getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Scanner body = new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A");
        String query = ex.getRequestURI().getRawQuery();
        String all = (body.hasNext() ? body.next() : "") + (query == null ? "" : "&" + query);
        Map<String, String> p = new HashMap<>();
        for (String pair : all.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return p;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private Map<String, Object> rail(Map<String, String> p, String base) {
        String mode = arg(p, "mode");
        switch (mode) {
            case "stationstatus":
                return stationStatus(arg(p, "jFromStationInput"));
            case "findtrain":
                return p.containsKey("trnno") ? findByNumber(arg(p, "trnno")) : findByStations(p);
            case "fareenq":
                return fareEnquiry(p);
            case "seatavailability":
                return seatAvailability(p);
            case "routebynumber":
                return route(train(arg(p, "trnno")));
            case "train":
                return pnrStatus(arg(p, "PnrNumber"));
            case "setting":
                return ok(obj("RefundRulesData", Arrays.asList(obj("File_Url", base + "/refund-rules.html"))));
            case "livestatus":
                return liveStatus(p);
            default:
                throw new IllegalArgumentException("Unknown mode: " + mode);
        }
    }

    private Map<String, Object> stationStatus(String code) {
        JsonObject st = find(stations, code, "Station");
        List<JsonObject> at = new ArrayList<>(trains.values());
        at.removeIf(t -> stopIndex(t, code) < 0);
        at.sort(Comparator.comparingInt(t -> minutes(t, stopIndex(t, code), "dep") % 1440));
        List<Object> rows = new ArrayList<>();
        for (JsonObject t : at) {
            int i = stopIndex(t, code);
            int last = stops(t).size() - 1;
            rows.add(obj("TrainNumber", s(t, "number"), "TrainName", s(t, "name"),
                    "SrcDstn", s(stop(t, 0), "code") + " - " + s(stop(t, last), "code"),
                    "ArrDelay", i == 0 ? "--" : delayText(t), "SchArr", i == 0 ? "--" : s(stop(t, i), "arr"),
                    "ExpArr", i == 0 ? "--" : expected(t, i, "arr"),
                    "DepDelay", i == last ? "--" : delayText(t), "SchDep", i == last ? "--" : s(stop(t, i), "dep"),
                    "ExpDep", i == last ? "--" : expected(t, i, "dep")));
        }
        Map<String, Object> answer = ok(rows);
        answer.put("Result", rows.size() + " trains stop at " + s(st, "name") + " (" + code + ")");
        return answer;
    }

    private Map<String, Object> findByStations(Map<String, String> p) {
        String src = s(find(stations, arg(p, "src_stncode"), "Station"), "code");
        String dst = s(find(stations, arg(p, "dstn_stncode"), "Station"), "code");
        LocalDate date = askedDate(p);
        List<Object> rows = new ArrayList<>();
        for (JsonObject t : trains.values()) {
            int i = stopIndex(t, src);
            int j = stopIndex(t, dst);
            if (i >= 0 && j > i) {
                rows.add(trainRow(t, i, j, date));
            }
        }
        if (rows.isEmpty()) {
            throw new IllegalArgumentException("No direct trains found from " + src + " to " + dst + ".");
        }
        return syncAnswer(rows);
    }

    private Map<String, Object> findByNumber(String number) {
        JsonObject t = train(number);
        return syncAnswer(Arrays.asList(trainRow(t, 0, stops(t).size() - 1, nextRun(t, 0, LocalDate.now()))));
    }

    private static Map<String, Object> syncAnswer(List<Object> rows) {
        Map<String, Object> answer = ok(rows);
        answer.put("SyncDate", LocalDateTime.now().format(SYNC));
        return answer;
    }

    /** One findtrain row for the segment from stop i to stop j; seats are those of date at stop i. */
    private Map<String, Object> trainRow(JsonObject t, int i, int j, LocalDate date) {
        int km = km(t, j) - km(t, i);
        int mins = minutes(t, j, "arr") - minutes(t, i, "dep");
        List<String> classes = classes(t);
        List<Object> classList = new ArrayList<>();
        for (String c : classes) {
            classList.add(obj("TrainAvailableClasses", c, "Fare", total(fareRows(c, km, "GN", "30")),
                    "SeatAvail", runsAt(t, i, date) ? availability(t, c, "GN", date) : "null"));
        }
        String runsOn = runsOn(t, day(t, i) - 1);
        return obj("TrainNumber", s(t, "number"), "TrainName", s(t, "name"),
                "From", stationName(t, i), "DepartureTime", s(stop(t, i), "dep"),
                "To", stationName(t, j), "ArrivalTime", s(stop(t, j), "arr"), "TravelTime", hhmm(mins), "RunsOn", runsOn,
                "SourceStationCode", s(stop(t, i), "code"), "DestinationStationCode", s(stop(t, j), "code"),
                "TrainAvailableClasses", String.join(",", classes), "TrainCode", s(t, "number"),
                "TrainType", s(t, "type"), "SpecialInfo", s(t, "specialInfo"), "Runsday", runsDay(runsOn),
                "Distance", String.valueOf(km), "Speed", String.valueOf(km * 60 / mins),
                "Pantry", s(t, "pantry"), "BoardCatering", s(t, "boardCatering"), "ECatering", s(t, "eCatering"),
                "Day", String.valueOf(day(t, j) - day(t, i) + 1), "IsOnlyPassenger", "0", "FareFinder", "1",
                "Trainclassesnum", String.valueOf(classes.size()), "ClassList", classList);
    }

    private Map<String, Object> fareEnquiry(Map<String, String> p) {
        JsonObject t = train(arg(p, "trnno"));
        int[] seg = segment(t, p);
        String quota = arg(p, "quota");
        if (!quota.equals("GN") && !data.getAsJsonObject("fare").getAsJsonObject("quotaSurcharge").has(quota)) {
            throw new IllegalArgumentException("Unknown quota: " + quota);
        }
        List<Object> rows = new ArrayList<>();
        for (String[] r : fareRows(arg(p, "classopt"), km(t, seg[1]) - km(t, seg[0]), quota, arg(p, "age"))) {
            rows.add(obj("LeftPart", r[0], "RightPart", r[1]));
        }
        return ok(obj("TrainNumber", s(t, "number") + " " + s(t, "name"), "Source", stationName(t, seg[0]),
                "Destination", stationName(t, seg[1]), "Distance", String.valueOf(km(t, seg[1]) - km(t, seg[0])),
                "QuotaCode", quota, "List", rows));
    }

    private Map<String, Object> seatAvailability(Map<String, String> p) {
        JsonObject t = train(arg(p, "trnno"));
        int[] seg = segment(t, p);
        String cls = arg(p, "classopt");
        String quota = arg(p, "quota");
        LocalDate date = askedDate(p);
        List<Object> rows = new ArrayList<>();
        for (int n = 1; n <= 6; n++) {
            date = nextRun(t, seg[0], date);
            String status = availability(t, cls, quota, date);
            rows.add(obj("TrainSerialNumber", String.valueOf(n), "TrainDateOfDeparture", date.format(DMY),
                    "TrainStatus", status, "SecondTrainStatus", chance(status)));
            date = date.plusDays(1);
        }
        return ok(obj("TrainNumber", s(t, "number") + " " + s(t, "name"), "TrainQuota", quota, "ClassOne", cls,
                "ClassTwo", "Chance", "Source", stationName(t, seg[0]), "Destination", stationName(t, seg[1]),
                "availabilityListObjects", rows));
    }

    /** The stop indexes of srccode and dstncode on train t, after checking them and classopt. */
    private int[] segment(JsonObject t, Map<String, String> p) {
        int i = stopOf(t, arg(p, "srccode"));
        int j = stopOf(t, arg(p, "dstncode"));
        if (j <= i) {
            throw new IllegalArgumentException("Train " + s(t, "number") + " does not run from "
                    + arg(p, "srccode") + " to " + arg(p, "dstncode") + ".");
        }
        if (!classes(t).contains(arg(p, "classopt"))) {
            throw new IllegalArgumentException("Class " + arg(p, "classopt") + " is not available on train " + s(t, "number") + ".");
        }
        return new int[]{i, j};
    }

    private Map<String, Object> route(JsonObject t) {
        int last = stops(t).size() - 1;
        int mins = minutes(t, last, "arr") - minutes(t, 0, "dep");
        List<Object> rows = new ArrayList<>();
        for (int i = 0; i <= last; i++) {
            JsonObject st = stations.get(s(stop(t, i), "code"));
            rows.add(obj("StationName", s(st, "name"), "StationCode", s(st, "code"), "SerialNumber", String.valueOf(i + 1),
                    "ArrivalTime", i == 0 ? "--" : s(stop(t, i), "arr"), "DepartureTime", i == last ? "--" : s(stop(t, i), "dep"),
                    "HaltTime", halt(t, i), "Distance", String.valueOf(km(t, i)), "PlatForm", s(stop(t, i), "pf"),
                    "AvgDelay", delayText(t), "Days", String.valueOf(day(t, i)),
                    "Longitude", s(st, "lng"), "Lattitude", s(st, "lat")));
        }
        return ok(obj("TrainName", s(t, "name"), "TrainNumber", s(t, "number"), "TrainType", s(t, "type"),
                "TrainGroup", s(t, "group"), "SpecialInfo", s(t, "specialInfo"), "RunsOn", s(t, "runsOn"),
                "SourceStation", stationName(t, 0), "SourceStationCode", s(stop(t, 0), "code"),
                "DestinationStation", stationName(t, last), "DestinationStationCode", s(stop(t, last), "code"),
                "DepartureTime", s(stop(t, 0), "dep"), "ArrivalTime", s(stop(t, last), "arr"), "TotalTime", hhmm(mins),
                "Distance", String.valueOf(km(t, last)), "Speed", String.valueOf(km(t, last) * 60 / mins),
                "Pantry", s(t, "pantry"), "BoardCatering", s(t, "boardCatering"), "ECatering", s(t, "eCatering"),
                "Coaches", s(t, "coaches"), "Runsday", runsDay(s(t, "runsOn")), "RouteListObjectsList", rows));
    }

    private Map<String, Object> pnrStatus(String pnr) {
        JsonObject b = null;
        for (JsonElement e : data.getAsJsonArray("pnrs")) {
            b = s(e.getAsJsonObject(), "pnr").equals(pnr) ? e.getAsJsonObject() : b;
        }
        if (b == null) {
            throw new IllegalArgumentException(pnr.length() == 10 ? "PNR " + pnr + " not found." : "PNR number must have 10 digits.");
        }
        JsonObject t = train(s(b, "train"));
        int i = stopOf(t, s(b, "from"));
        int j = stopOf(t, s(b, "to"));
        String cls = s(b, "class");
        // the next running day from the boarding station, from tomorrow on: always in the future
        LocalDate boarding = nextRun(t, i, LocalDate.now().plusDays(1));
        LocalDateTime departs = boarding.atStartOfDay().plusMinutes(minutes(t, i, "dep") % 1440);
        JsonArray passengers = b.getAsJsonArray("passengers");
        List<Object> statusList = new ArrayList<>();
        String coachPosition = "--";
        for (JsonElement e : passengers) {
            String coach = s(e.getAsJsonObject(), "coach");
            statusList.add(obj("BookingStatus", s(e.getAsJsonObject(), "booking"), "Status", s(e.getAsJsonObject(), "current"),
                    "Detail", "Passenger " + (statusList.size() + 1) + (coach.isEmpty() ? ", berth not allotted" : ", coach " + coach)));
            int pos = Arrays.asList(s(t, "coaches").split(",")).indexOf(coach) + 1;
            if (pos > 0 && coachPosition.equals("--")) {
                coachPosition = coach + " (position " + pos + " from the engine)";
            }
        }
        int fare = Integer.parseInt(total(fareRows(cls, km(t, j) - km(t, i), "GN", "30")));
        return ok(obj("Pnr", pnr, "Number", s(t, "number"), "TrainName", s(t, "name"), "Date", boarding.format(DMY),
                "FromStation", s(b, "from"), "ToStation", s(b, "to"), "Classs", cls,
                "ClassName", s(data.getAsJsonObject("classNames"), cls),
                "ChartPrepair", LocalDateTime.now().isAfter(departs.minusHours(4)) ? "Chart Prepared" : "Chart Not Prepared",
                "BoardingCode", s(b, "from"), "BoardingName", stationName(t, i), "BoardingDate", boarding.format(DMY),
                "BoardingTime", s(stop(t, i), "dep"), "DepartureHaltTime", halt(t, i), "DeparturePlatform", s(stop(t, i), "pf"),
                "DestinationCode", s(b, "to"), "DestinationName", stationName(t, j),
                "ArrivalDate", boarding.plusDays(day(t, j) - day(t, i)).format(DMY), "ArrivalTime", s(stop(t, j), "arr"),
                "ArrivalHaltTime", halt(t, j), "ArrivalPlatform", s(stop(t, j), "pf"), "CoachPosition", coachPosition,
                "TotalFare", String.valueOf(fare * passengers.size()), "TrainType", s(t, "type"), "Pantry", s(t, "pantry"),
                "TravelDistance", String.valueOf(km(t, j) - km(t, i)),
                "Time", obj("SourceTime", s(stop(t, i), "dep"), "DestinationTime", s(stop(t, j), "arr")),
                "StatusList", statusList));
    }

    private Map<String, Object> liveStatus(Map<String, String> p) {
        JsonObject t = train(arg(p, "trnno"));
        int i = stopOf(t, arg(p, "srccode"));
        LocalDate date;
        try {
            String[] d = arg(p, "full_date").split("-");
            int month = MONTHS.indexOf(d[1].substring(0, 3).toLowerCase());
            date = LocalDate.of(Integer.parseInt(d[2]), month % 3 == 0 ? month / 3 + 1 : 0, Integer.parseInt(d[0]));
        } catch (RuntimeException e) {
            throw new IllegalArgumentException("Invalid date: " + arg(p, "full_date"));
        }
        boolean origin = i == 0;
        boolean terminus = i == stops(t).size() - 1;
        String kind = origin ? "dep" : "arr";
        String pf = s(stop(t, i), "pf");
        LocalDateTime start = date.minusDays(day(t, i) - 1).atStartOfDay().plusMinutes(t.get("delayMin").getAsInt());
        LocalDateTime now = LocalDateTime.now();
        String status;
        if (!runsAt(t, i, date)) {
            status = "Not scheduled here on " + DAYS[date.getDayOfWeek().getValue() - 1] + " " + date.format(DMY);
        } else if (now.isBefore(start.plusMinutes(minutes(t, i, "arr")))) {
            status = origin ? "Yet to depart from platform " + pf : "Yet to arrive";
        } else if (now.isBefore(start.plusMinutes(minutes(t, i, "dep"))) && !terminus) {
            status = "At platform " + pf;
        } else {
            status = terminus ? "Arrived at platform " + pf : "Departed";
        }
        String label = origin ? " Departure" : " Arrival";
        return ok(Arrays.asList(obj("Leftpart", "Scheduled" + label, "Rightpart", s(stop(t, i), kind)),
                obj("Leftpart", "Expected" + label, "Rightpart", expected(t, i, kind)),
                obj("Leftpart", "Delay", "Rightpart", delayText(t)),
                obj("Leftpart", "Status", "Rightpart", status)));
    }

    /** Fare table rows: a header, the parts, and the total (a plain number) last. */
    private List<String[]> fareRows(String cls, int km, String quota, String age) {
        JsonObject f = data.getAsJsonObject("fare");
        int base = (int) Math.round(Math.max(km, f.get("minKm").getAsInt()) * f.getAsJsonObject("perKm").get(cls).getAsDouble());
        int reservation = f.getAsJsonObject("reservation").get(cls).getAsInt();
        List<String[]> rows = new ArrayList<>();
        rows.add(new String[]{"Fare Details (" + cls + ", " + quota + ")", "Amount (Rs)"});
        rows.add(new String[]{"Base Fare", String.valueOf(base)});
        rows.add(new String[]{"Reservation Charge", String.valueOf(reservation)});
        int total = base + reservation;
        JsonObject extra = f.getAsJsonObject("quotaSurcharge").getAsJsonObject(quota);
        JsonObject concession = f.getAsJsonObject("concessions").getAsJsonObject(age);
        if (extra != null) {
            int amount = base * extra.get("percent").getAsInt() / 100;
            rows.add(new String[]{s(extra, "label"), String.valueOf(amount)});
            total += amount;
        } else if (concession != null) {
            // concessions apply to the general quota only
            int amount = base * concession.get("percent").getAsInt() / 100;
            rows.add(new String[]{s(concession, "label") + " (" + concession.get("percent").getAsInt() + "%)", "-" + amount});
            total -= amount;
        }
        rows.add(new String[]{"Total Fare", String.valueOf((total + 4) / 5 * 5)});
        return rows;
    }

    private static String total(List<String[]> fareRows) {
        return fareRows.get(fareRows.size() - 1)[1];
    }

    /** Deterministic availability from train, class, quota and date. */
    private static String availability(JsonObject t, String cls, String quota, LocalDate date) {
        int h = (s(t, "number") + "|" + cls + "|" + quota + "|" + date).hashCode() * 0x45d9f3b;
        h = ((h ^ h >>> 16) & 0x7fffffff) % 100;
        if (h < 45) {
            return String.format("AVAILABLE-%04d", 1 + h * 37 % 150);
        }
        if (h < 65) {
            return "RAC " + (h - 44) * 2;
        }
        int wl = (h - 64) * 3;
        return quota + "WL " + (wl + 5 + h % 10) + "/WL " + wl;
    }

    private static String chance(String status) {
        return status.startsWith("AVAILABLE") ? "Confirmed" : status.startsWith("RAC") ? "High"
                : Integer.parseInt(status.substring(status.lastIndexOf(' ') + 1)) <= 30 ? "Probable" : "Less likely";
    }

    /** The 7 Monday-first flags of the days the train is at a stop reached shift days after its start. */
    private static String runsOn(JsonObject t, int shift) {
        String[] f = s(t, "runsOn").split(",");
        String[] out = new String[7];
        for (int w = 0; w < 7; w++) {
            out[w] = f[((w - shift) % 7 + 7) % 7];
        }
        return String.join(",", out);
    }

    private static String runsDay(String runsOn) {
        List<String> days = new ArrayList<>();
        for (int w = 0; w < 7; w++) {
            if (runsOn.split(",")[w].equals("Y")) {
                days.add(DAYS[w]);
            }
        }
        return days.size() == 7 ? "Daily" : String.join(" ", days);
    }

    /** Whether the train is at stop i on date (it started day - 1 days before). */
    private static boolean runsAt(JsonObject t, int i, LocalDate date) {
        LocalDate start = date.minusDays(day(t, i) - 1);
        return s(t, "runsOn").split(",")[start.getDayOfWeek().getValue() - 1].equals("Y");
    }

    private static LocalDate nextRun(JsonObject t, int i, LocalDate from) {
        LocalDate d = from;
        while (!runsAt(t, i, d)) {
            d = d.plusDays(1);
        }
        return d;
    }

    /** day and month (1-based, no year): the next such date from today on. */
    private static LocalDate askedDate(Map<String, String> p) {
        LocalDate today = LocalDate.now();
        for (int y = today.getYear(); y <= today.getYear() + 8; y++) {
            try {
                LocalDate d = LocalDate.of(y, Integer.parseInt(arg(p, "month")), Integer.parseInt(arg(p, "day")));
                if (!d.isBefore(today)) {
                    return d;
                }
            } catch (DateTimeException | NumberFormatException e) {
                // no such day this year (29 February) or no date at all
            }
        }
        throw new IllegalArgumentException("Please give a valid journey date.");
    }

    private static String delayText(JsonObject t) {
        int d = t.get("delayMin").getAsInt();
        return d == 0 ? "Right Time" : d + " min late";
    }

    private static String expected(JsonObject t, int i, String which) {
        return hhmm((minutes(t, i, which) + t.get("delayMin").getAsInt()) % 1440);
    }

    private static String hhmm(int minutes) {
        return String.format("%02d:%02d", minutes / 60, minutes % 60);
    }

    private static String halt(JsonObject t, int i) {
        return i == 0 || i == stops(t).size() - 1 ? "--" : (minutes(t, i, "dep") - minutes(t, i, "arr")) + " min";
    }

    private static JsonArray stops(JsonObject t) {
        return t.getAsJsonArray("stops");
    }

    private static JsonObject stop(JsonObject t, int i) {
        return stops(t).get(i).getAsJsonObject();
    }

    private static int stopIndex(JsonObject t, String code) {
        for (int i = 0; i < stops(t).size(); i++) {
            if (s(stop(t, i), "code").equals(code)) {
                return i;
            }
        }
        return -1;
    }

    private static int stopOf(JsonObject t, String code) {
        int i = stopIndex(t, code);
        if (i < 0) {
            throw new IllegalArgumentException("Train " + s(t, "number") + " does not stop at " + code + ".");
        }
        return i;
    }

    private static int day(JsonObject t, int i) {
        return stop(t, i).get("day").getAsInt();
    }

    private static int km(JsonObject t, int i) {
        return stop(t, i).get("km").getAsInt();
    }

    /** Minutes from midnight of the start day to the arrival or departure at stop i. */
    private static int minutes(JsonObject t, int i, String which) {
        String hm = s(stop(t, i), which).isEmpty() ? s(stop(t, i), which.equals("arr") ? "dep" : "arr") : s(stop(t, i), which);
        return (day(t, i) - 1) * 1440 + Integer.parseInt(hm.substring(0, 2)) * 60 + Integer.parseInt(hm.substring(3));
    }

    private List<String> classes(JsonObject t) {
        return Arrays.asList(gson.fromJson(t.get("classes"), String[].class));
    }

    private JsonObject train(String number) {
        return find(trains, number, "Train");
    }

    private static JsonObject find(Map<String, JsonObject> items, String key, String what) {
        if (!items.containsKey(key)) {
            throw new IllegalArgumentException(what + " not found: " + key);
        }
        return items.get(key);
    }

    private String stationName(JsonObject t, int i) {
        return s(stations.get(s(stop(t, i), "code")), "name");
    }

    private static String s(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    private static String arg(Map<String, String> p, String key) {
        return p.containsKey(key) ? p.get(key).trim() : "";
    }

    /** The house-ad endpoints; null for an unknown file. */
    private Map<String, Object> ads(String file, String pkg, String base) {
        List<JsonObject> ads = new ArrayList<>(houseAds.values());
        boolean publisher = data.getAsJsonArray("publishers").contains(new JsonPrimitive(pkg));
        JsonObject own = houseAds.get(pkg);
        JsonObject a;
        if (file.equals("updateclickcount_native.php")) {
            return own == null ? obj("status", 0, "message", "Unknown package: " + pkg)
                    : obj("status", 1, "clicks", clicks.merge(pkg, 1, Integer::sum));
        } else if (!file.equals("interad.php") && !file.equals("interad_random.php")) {
            return null;
        } else if (file.equals("interad.php") ? !publisher : !publisher && own == null) {
            return obj("status", 0, "message", "No ads for package: " + pkg);
        } else if (file.equals("interad.php")) {
            a = ads.get(ads.get(0).equals(own) ? 1 : 0);
        } else {
            a = ads.get((ads.indexOf(own) + 1) % ads.size()); // the ad after the named one; the first for a publisher
        }
        String img = base + "/inter_adservice/img/" + s(a, "package") + ".png";
        return obj("status", 1, "interads", Arrays.asList(obj("app_package", s(a, "package"), "app_name", s(a, "name"),
                "app_desc", s(a, "desc"), "app_img", img, "app_img_native", img, "refresh_rate", a.get("refreshRate").getAsInt())));
    }

    private String refundPage() {
        JsonObject r = data.getAsJsonObject("refundRules");
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(s(r, "title")).append("</title></head><body><h2>").append(s(r, "title")).append("</h2><ol>");
        for (JsonElement e : r.getAsJsonArray("rules")) {
            html.append("<li>").append(e.getAsString().replace("&", "&amp;").replace("<", "&lt;")).append("</li>");
        }
        return html.append("</ol></body></html>").toString();
    }

    private static Map<String, Object> ok(Object data) {
        return obj("Status", true, "Message", "Success", "Data", data);
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }
}
