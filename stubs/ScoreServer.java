/*
 * Stand-in for the game's score and tournament server, which cannot be had here.
 * JDK only; run it with: java stubs/ScoreServer.java [port] [--ad]   (listens on 127.0.0.1, default 8080)
 * It keeps the uploaded scores in memory, ranks them and computes every reply from the request:
 *   a=u&n=NAME&s=SCORE&l=TRACK&m=MODE[&i=ID]  stores a score; run-length-compressed reply: int 111,
 *       UTF score id, byte 1 when it is the track's best so far, UTF message (its rank), UTF detail.
 *       With --ad the reply is an ad text naming www.inner-active.com instead.
 *   a=b            UTF "OK", byte count, then per tournament byte id and UTF name (its own table).
 *   a=b&p=ID       the same layout: the tournament's entries 0 description, 1 seconds left, 2 events,
 *                  3 players, 4 position of the latest upload on its track (or "-1").
 *   a=s&s=ID       UTF "OK" and the tournament's race settings, in the order the game reads them.
 * A request it cannot answer gets a body holding "Error".
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public class ScoreServer {
    static final class Score {
        String id, name;
        int score, level, mode;
    }

    /** id, name, description, days to run (0: ended), races, then the race settings the game reads. */
    static final Object[][] TOURNAMENTS = {
            {1, "Winter Cup", "Three laps of time racing on the forest track", 7, 3,
                    new int[]{2, 3, 120, 1, 2, 1, 1, 1, 0, 3, 2, 0, 0, 1, 0, 50, 0, 1}},
            {2, "Drift Masters", "Slide through the desert and beat the target", 3, 5,
                    new int[]{1, 2, 90, 0, 3, 0, 1, 0, 1, 3, 2, 1, 2, 0, 1, 60, 0, 1}},
            {3, "Autumn Trophy", "", 0, 2,
                    new int[]{2, 1, 120, 2, 0, 1, 0, 1, 0, 3, 1, 0, 0, 0, 0, 40, 0, 0}}};

    final List<Score> scores = new ArrayList<>();
    final boolean ad;
    final long started = System.currentTimeMillis();
    Score latest = null;

    ScoreServer(boolean ad) {
        this.ad = ad;
    }

    public static void main(String[] args) throws IOException {
        int port = 8080;
        boolean ad = false;
        for (String arg : args) {
            if (arg.equals("--ad")) ad = true;
            else port = Integer.parseInt(arg);
        }
        start(port, ad);
        System.out.println("score server on http://127.0.0.1:" + port + "/score" + (ad ? " (ads)" : ""));
    }

    public static HttpServer start(int port, boolean ad) throws IOException {
        ScoreServer server = new ScoreServer(ad);
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/score", server::handle);
        http.start();
        return http;
    }

    void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        try {
            body = answer(query(exchange.getRequestURI().getRawQuery()));
        } catch (RuntimeException e) {
            body = "Error: bad request".getBytes("UTF-8");
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return q;
    }

    synchronized byte[] answer(Map<String, String> q) throws IOException {
        String a = q.getOrDefault("a", "");
        if (a.equals("u")) return upload(q);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        if (a.equals("b") && !q.containsKey("p")) {
            out.writeUTF("OK");
            out.writeByte(TOURNAMENTS.length);
            for (Object[] t : TOURNAMENTS) {
                out.writeByte((Integer) t[0]);
                out.writeUTF((String) t[1]);
            }
        } else if (a.equals("b")) {
            Object[] t = tournament(q.get("p"));
            int[] race = (int[]) t[5];
            int level = race[4], mode = race[11];
            long left = Math.max(0, (Integer) t[3] * 86400L - (System.currentTimeMillis() - started) / 1000);
            LinkedHashSet<String> players = new LinkedHashSet<>();
            for (Score s : scores) if (s.level == level && s.mode == mode) players.add(s.name);
            String position = latest != null && latest.level == level && latest.mode == mode ? "" + rank(latest) : "-1";
            String[] entries = {(String) t[2], "" + left, "" + t[4], "" + players.size(), position};
            out.writeUTF("OK");
            out.writeByte(entries.length);
            for (int i = 0; i < entries.length; i++) {
                out.writeByte(i);
                out.writeUTF(entries[i]);
            }
        } else if (a.equals("s")) {
            int[] race = (int[]) tournament(q.get("s"))[5];
            out.writeUTF("OK");
            for (int i = 0; i < race.length; i++) out.writeByte(i == 3 ? 2 - race[i] : race[i]);
        } else {
            return "Error: unknown action".getBytes("UTF-8");
        }
        return bytes.toByteArray();
    }

    static Object[] tournament(String id) {
        for (Object[] t : TOURNAMENTS) if (String.valueOf(t[0]).equals(id)) return t;
        throw new IllegalArgumentException("no tournament " + id);
    }

    int rank(Score score) {
        int rank = 1;
        for (Score s : scores) if (s != score && s.level == score.level && s.mode == score.mode && s.score > score.score) rank++;
        return rank;
    }

    byte[] upload(Map<String, String> q) throws IOException {
        String name = q.get("n");
        if (name == null || name.trim().isEmpty()) throw new IllegalArgumentException("no name");
        int value = Integer.parseInt(q.get("s")), level = Integer.parseInt(q.get("l")), mode = Integer.parseInt(q.get("m"));
        Score score = null;
        for (Score s : scores) if (s.id.equals(q.get("i")) && s.level == level && s.mode == mode) score = s;
        if (score == null) {
            score = new Score();
            score.id = "S" + (scores.size() + 1);
            score.level = level;
            score.mode = mode;
            score.score = value;
            scores.add(score);
        }
        score.name = name;
        score.score = Math.max(score.score, value);
        latest = score;
        if (ad) {
            return ("Your score is in. Sponsored: play more racing games at www.inner-active.com/racing").getBytes("UTF-8");
        }
        int total = 0;
        Score best = score;
        for (Score s : scores) {
            if (s.level == level && s.mode == mode) {
                total++;
                if (s.score > best.score) best = s;
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(111);
        out.writeUTF(score.id);
        out.writeByte(best == score ? 1 : 0);
        out.writeUTF(name + ", your score " + value + " is ranked " + rank(score) + " of " + total + " on this track.");
        out.writeUTF("Best on this track: " + best.score + " by " + best.name + ".");
        return compress(bytes.toByteArray());
    }

    /** Run-length pairs: count 1-255, then the byte. */
    static byte[] compress(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < data.length; ) {
            int n = 1;
            while (i + n < data.length && data[i + n] == data[i] && n < 255) n++;
            out.write(n);
            out.write(data[i]);
            i += n;
        }
        return out.toByteArray();
    }
}
