/*
 * RankingServer: a stand-in for the app's ranking server. The real server is not available here.
 * It keeps all users and drive records in memory and answers the five form POST calls that
 * ServerConnector makes (serverConnection/accessTask/*AsyncTask). Every reply is computed from
 * what clients sent. Nothing is canned and nothing survives a restart.
 *
 *   Start:  java stubs/RankingServer.java [port]     (default 18080, the app's SERVER_URL
 *                                                     http://127.0.0.1:18080/; loopback only)
 *   Tests:  RankingServer s = RankingServer.start(0);  // 0 = any free port, see port()
 *           ... s.users(), s.user(id), s.records() ...; s.stop();
 *
 * Calls (paths are the SERVER_CLASS_* strings). Each needs the headers
 * BASIC_USER_ID: ecodra and BASIC_USER_PASS: ecodra, or the answer is 401.
 *   /registUser             userName, userPrefCode, charCode, charBodyColorCode
 *                           -> <result><userId>U1</userId></result>
 *   /updateUser             userID, userName, userPrefCode, charCode, charItemCode,
 *                           charBodyColorCode (404 for an unknown userID)
 *   /registDriveRecord      one drive record (fields as RegistDriveRecordAsyncTask sends them)
 *   /registPastDriveRecord  userID, driveData: rows joined by ',', each row 14 values joined by '-'
 *   /getRankingTotal        userID -> <RankingDataRet> with area and player rankings
 * Replies: 200 on success, 400 malformed, 401 bad credentials, 404 unknown call or user,
 * 405 not POST. The client URL-decodes every body, so a 200 reply is the percent-encoded
 * UTF-8 XML.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BiFunction;
import java.util.regex.Pattern;

public class RankingServer {

    public static final int DEFAULT_PORT = 18080;
    private static final String AUTH = "ecodra";
    private static final ZoneId TOKYO = ZoneId.of("Asia/Tokyo");
    // yyyy/MM/dd kk:mm:ss. kk runs 01..24, and 24 means 00 of the same date, so the date part
    // alone gives the month.
    private static final Pattern DATE = Pattern.compile("\\d{4}/\\d{2}/\\d{2} \\d{2}:\\d{2}:\\d{2}");
    // The integer fields of a drive record. REGIST_DRIVE_RECORD names them, and a driveData row
    // gives them in the same order as its first 11 values.
    private static final String[] INTS = {"getPoint", "getItem", "charCode", "charItemCode",
            "charColorCode", "startAreaCode", "endAreaCode", "softlyStart", "softlyStop",
            "suddenStart", "suddenStop"};

    /** A user as last sent by REGIST_USER or UPDATE_USER. REGIST_USER sends no item, so itemCode starts at 0. */
    public static final class User {
        public final String id, name;
        public final int prefCode, charCode, itemCode, colorCode;

        User(String id, String name, int prefCode, int charCode, int itemCode, int colorCode) {
            this.id = id; this.name = name; this.prefCode = prefCode;
            this.charCode = charCode; this.itemCode = itemCode; this.colorCode = colorCode;
        }
    }

    /** One stored drive. Field names follow REGIST_DRIVE_RECORD. Past rows (past = true) have empty arrays and lists. */
    public static final class DriveRecord {
        public final String userId;
        public final boolean past;
        public final int getPoint, getItem, charCode, charItemCode, charColorCode, startAreaCode,
                endAreaCode, softlyStart, softlyStop, suddenStart, suddenStop;
        public final float totalDistance;
        public final String startDate, endDate;
        public final int[] accelGrvCnt, decelGrvCnt, driveTime;
        public final List<String> speedSecond;

        DriveRecord(String userId, boolean past, int[] n, float totalDistance, String startDate,
                String endDate, int[] accel, int[] decel, int[] driveTime, List<String> speedSecond) {
            this.userId = userId; this.past = past;
            getPoint = n[0]; getItem = n[1]; charCode = n[2]; charItemCode = n[3]; charColorCode = n[4];
            startAreaCode = n[5]; endAreaCode = n[6];
            softlyStart = n[7]; softlyStop = n[8]; suddenStart = n[9]; suddenStop = n[10];
            this.totalDistance = totalDistance; this.startDate = startDate; this.endDate = endDate;
            accelGrvCnt = accel; decelGrvCnt = decel; this.driveTime = driveTime;
            this.speedSecond = Collections.unmodifiableList(new ArrayList<String>(speedSecond));
        }
    }

    private final HttpServer server;
    private final ExecutorService executor;
    private final Map<String, User> users = new LinkedHashMap<String, User>();
    private final List<DriveRecord> records = new ArrayList<DriveRecord>();
    private int nextId = 1;

    private RankingServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "RankingServer");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on 127.0.0.1:port. Port 0 picks a free port. */
    public static RankingServer start(int port) throws IOException {
        return new RankingServer(port);
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The users in issue order, keyed by id (a snapshot). */
    public synchronized Map<String, User> users() {
        return Collections.unmodifiableMap(new LinkedHashMap<String, User>(users));
    }

    public synchronized User user(String id) {
        return users.get(id);
    }

    /** The stored drive records in arrival order (a snapshot). */
    public synchronized List<DriveRecord> records() {
        return Collections.unmodifiableList(new ArrayList<DriveRecord>(records));
    }

    public static void main(String[] args) throws IOException {
        RankingServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("RankingServer (stand-in) listening on http://127.0.0.1:" + s.port() + "/");
    }

    // ---- HTTP ----

    /** A request that is answered with an error status. */
    private static final class Failure extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            if (!"POST".equals(ex.getRequestMethod())) throw new Failure(405, "POST only");
            if (!AUTH.equals(ex.getRequestHeaders().getFirst("BASIC_USER_ID"))
                    || !AUTH.equals(ex.getRequestHeaders().getFirst("BASIC_USER_PASS"))) {
                throw new Failure(401, "bad BASIC_USER_ID / BASIC_USER_PASS");
            }
            String path = ex.getRequestURI().getPath();
            Map<String, List<String>> form = parseForm(readBody(ex));
            String xml;
            switch (path) {
                case "/registUser": xml = registUser(form); break;
                case "/updateUser": xml = updateUser(form); break;
                case "/registDriveRecord": xml = registDriveRecord(form); break;
                case "/registPastDriveRecord": xml = registPastDriveRecord(form); break;
                case "/getRankingTotal": xml = rankingTotal(form); break;
                default: throw new Failure(404, "unknown call " + path);
            }
            reply(ex, 200, "text/xml; charset=UTF-8", URLEncoder.encode(xml, "UTF-8"));
        } catch (Failure f) {
            reply(ex, f.status, "text/plain; charset=UTF-8", f.getMessage() + "\n");
        } catch (IllegalArgumentException e) { // bad number or bad percent-encoding
            reply(ex, 400, "text/plain; charset=UTF-8", "malformed request: " + e.getMessage() + "\n");
        } catch (RuntimeException e) {
            reply(ex, 500, "text/plain; charset=UTF-8", e + "\n");
        }
    }

    private static String readBody(HttpExchange ex) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        try (InputStream in = ex.getRequestBody()) {
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Parses application/x-www-form-urlencoded UTF-8 text. A key may repeat. */
    private static Map<String, List<String>> parseForm(String body) throws UnsupportedEncodingException {
        Map<String, List<String>> form = new HashMap<String, List<String>>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            form.computeIfAbsent(key, k -> new ArrayList<String>()).add(value);
        }
        return form;
    }

    private static String one(Map<String, List<String>> form, String key) {
        List<String> values = form.get(key);
        if (values == null || values.size() != 1) throw new Failure(400, "need exactly one field " + key);
        return values.get(0);
    }

    private static int num(Map<String, List<String>> form, String key) {
        return Integer.parseInt(one(form, key));
    }

    private static int[] nums(Map<String, List<String>> form, String prefix, int count) {
        int[] n = new int[count];
        for (int i = 0; i < count; i++) n[i] = num(form, prefix + (i + 1));
        return n;
    }

    private static String date(String value) {
        if (!DATE.matcher(value).matches()) throw new Failure(400, "bad date " + value);
        return value;
    }

    // ---- Calls ----

    private synchronized String registUser(Map<String, List<String>> f) {
        String name = one(f, "userName");
        int pref = num(f, "userPrefCode"), chr = num(f, "charCode"), color = num(f, "charBodyColorCode");
        String id = "U" + nextId++;
        users.put(id, new User(id, name, pref, chr, 0, color));
        return "<result><userId>" + id + "</userId></result>";
    }

    private synchronized String updateUser(Map<String, List<String>> f) {
        User u = new User(one(f, "userID"), one(f, "userName"), num(f, "userPrefCode"),
                num(f, "charCode"), num(f, "charItemCode"), num(f, "charBodyColorCode"));
        knownUser(u.id);
        users.put(u.id, u);
        return "<result><status>0</status></result>";
    }

    private synchronized String registDriveRecord(Map<String, List<String>> f) {
        String id = one(f, "userID");
        int[] n = new int[INTS.length];
        for (int i = 0; i < n.length; i++) n[i] = num(f, INTS[i]);
        float distance = Float.parseFloat(one(f, "totalDistance"));
        String start = date(one(f, "ecoDriveStartDate")), end = date(one(f, "ecoDriveEndDate"));
        int[] accel = nums(f, "accelGrvCnt", 6), decel = nums(f, "decelGrvCnt", 6), time = nums(f, "driveTime", 7);
        List<String> speeds = f.get("speedSecond");
        if (speeds == null) throw new Failure(400, "need field speedSecond");
        knownUser(id);
        records.add(new DriveRecord(id, false, n, distance, start, end, accel, decel, time, speeds));
        return "<result><status>0</status></result>";
    }

    private synchronized String registPastDriveRecord(Map<String, List<String>> f) {
        String id = one(f, "userID"), data = one(f, "driveData");
        List<DriveRecord> rows = new ArrayList<DriveRecord>();
        for (String row : data.isEmpty() ? new String[0] : data.split(",", -1)) {
            String[] v = splitRow(row);
            int[] n = new int[INTS.length];
            for (int i = 0; i < n.length; i++) n[i] = Integer.parseInt(v[i]);
            rows.add(new DriveRecord(id, true, n, Float.parseFloat(v[11]), date(v[12]), date(v[13]),
                    new int[0], new int[0], new int[0], Collections.<String>emptyList()));
        }
        knownUser(id);
        records.addAll(rows); // all rows or none
        return "<result><status>0</status></result>";
    }

    /**
     * Splits one driveData row into its 14 values. A '-' at the start of a value is a sign, and so
     * is a '-' right after an exponent 'E' (a float such as 1.0E-4). Any other '-' is a separator.
     * The last value (the end date) is the rest of the row.
     */
    private static String[] splitRow(String row) {
        String[] v = new String[14];
        int i = 0;
        for (int k = 0; k < 13; k++) {
            int start = i;
            if (i < row.length() && row.charAt(i) == '-') i++;
            while (i < row.length() && (row.charAt(i) != '-' || "Ee".indexOf(row.charAt(i - 1)) >= 0)) i++;
            if (i >= row.length()) throw new Failure(400, "driveData row needs 14 values: " + row);
            v[k] = row.substring(start, i++);
        }
        v[13] = row.substring(i);
        return v;
    }

    private void knownUser(String id) {
        if (!users.containsKey(id)) throw new Failure(404, "unknown userID " + id);
    }

    // ---- Ranking ----

    /** Sums over the records of one area or one user. */
    private static final class Sum {
        final String key;
        double distance;
        int softStart, softStop, suddenStart, suddenStop, points, count;
        final Set<String> drivers = new HashSet<String>();

        Sum(String key) {
            this.key = key;
        }

        void add(DriveRecord r) {
            distance += r.totalDistance;
            softStart += r.softlyStart; softStop += r.softlyStop;
            suddenStart += r.suddenStart; suddenStop += r.suddenStop;
            points += r.getPoint;
            count++;
            drivers.add(r.userId);
        }

        String counts() {
            return (float) distance + "," + softStart + "," + softStop + "," + suddenStart + ","
                    + suddenStop + "," + points;
        }
    }

    private synchronized String rankingTotal(Map<String, List<String>> f) {
        String self = one(f, "userID");
        String month = ZonedDateTime.now(TOKYO).format(DateTimeFormatter.ofPattern("yyyy/MM/"));
        List<DriveRecord> monthly = new ArrayList<DriveRecord>();
        for (DriveRecord r : records) if (r.startDate.startsWith(month)) monthly.add(r);

        StringBuilder x = new StringBuilder("<RankingDataRet><status>0</status>");
        appendRanked(x, "prefectureMonthly", byArea(monthly), null, this::areaRow);
        appendRanked(x, "prefectureTotal", byArea(records), null, this::areaRow);
        int[] m = appendRanked(x, "personMonthly", byUser(monthly), self, this::personRow);
        int[] t = appendRanked(x, "personTotal", byUser(records), self, this::personRow);
        x.append("<personTotalSelfRank>").append(t[0]).append("</personTotalSelfRank>")
                .append("<personTotalSelfPoint>").append(t[1]).append("</personTotalSelfPoint>")
                .append("<personMonthlySelfRank>").append(m[0]).append("</personMonthlySelfRank>")
                .append("<personMonthlySelfPoint>").append(m[1]).append("</personMonthlySelfPoint>");
        return x.append("</RankingDataRet>").toString();
    }

    /** Sums by start area, only for areas 1..47, in area order. */
    private static Collection<Sum> byArea(List<DriveRecord> rs) {
        Map<Integer, Sum> sums = new TreeMap<Integer, Sum>();
        for (DriveRecord r : rs) {
            if (r.startAreaCode < 1 || r.startAreaCode > 47) continue;
            sums.computeIfAbsent(r.startAreaCode, a -> new Sum(String.valueOf(a))).add(r);
        }
        return sums.values();
    }

    /** Sums by user, for users with records, in the order the ids were issued. */
    private Collection<Sum> byUser(List<DriveRecord> rs) {
        Map<String, Sum> sums = new LinkedHashMap<String, Sum>();
        for (String id : users.keySet()) sums.put(id, new Sum(id));
        for (DriveRecord r : rs) sums.get(r.userId).add(r);
        sums.values().removeIf(s -> s.count == 0);
        return sums.values();
    }

    private String areaRow(int rank, Sum s) {
        return rank + "," + s.key + "," + s.counts() + "," + s.drivers.size();
    }

    private String personRow(int rank, Sum s) {
        User u = users.get(s.key);
        String name = u.name.replace(',', '、').replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return rank + "," + u.id.replace(" ", "") + "," + name + "," + u.prefCode + "," + u.charCode
                + "," + u.itemCode + "," + u.colorCode + "," + s.counts();
    }

    /**
     * Appends <tag><anyType>row</anyType>...</tag> with the sums ranked by points, highest first.
     * Equal points share a rank (1, 2, 2, 4), and the sort is stable, so ties keep the input order.
     * Returns {rank, points} of the sum keyed self, or {0, 0} when there is none.
     */
    private static int[] appendRanked(StringBuilder x, String tag, Collection<Sum> sums, String self,
            BiFunction<Integer, Sum, String> row) {
        List<Sum> list = new ArrayList<Sum>(sums);
        list.sort((a, b) -> Integer.compare(b.points, a.points));
        int[] mine = {0, 0};
        int rank = 0;
        x.append('<').append(tag).append('>');
        for (int i = 0; i < list.size(); i++) {
            Sum s = list.get(i);
            if (i == 0 || s.points != list.get(i - 1).points) rank = i + 1;
            x.append("<anyType>").append(row.apply(rank, s)).append("</anyType>");
            if (s.key.equals(self)) {
                mine[0] = rank;
                mine[1] = s.points;
            }
        }
        x.append("</").append(tag).append('>');
        return mine;
    }
}
