/*
 * Stand-in for the app's feed host and its analytics collector, which this machine cannot reach.
 * One small HTTP server on loopback: it serves the sample config, feed, images and captions from
 * stubs/feed/data (writing its own address where the JSON says {{base}}), makes a PCM WAV tone for
 * every /media/ path ("-12s" in the name sets its length in seconds), and records each analytics
 * hit (path and query) in memory and in target/feed-hits.log.
 * Run alone: java stubs/feed/feedstub/FeedServer.java [port]
 */
package feedstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FeedServer {
    private static final Path DATA = Paths.get("stubs/feed/data");
    private static final Path HITS_LOG = Paths.get("target/feed-hits.log");
    private static final Pattern SECONDS = Pattern.compile("-(\\d+)s\\.");
    private static final int SAMPLE_RATE = 8000;

    private final HttpServer server;
    private final List<String> hits = new ArrayList<>();

    private FeedServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static FeedServer start(int port) throws IOException {
        return new FeedServer(port);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The analytics hits so far, each as path?query. */
    public synchronized List<String> hits() {
        return new ArrayList<>(hits);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type;
        if (path.startsWith("/analytics")) {
            String hit = path + "?" + exchange.getRequestURI().getRawQuery();
            synchronized (this) {
                hits.add(hit);
            }
            Files.createDirectories(HITS_LOG.getParent());
            Files.writeString(HITS_LOG, hit + "\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            System.out.println("[feed stand-in] analytics hit: " + hit);
            body = "{}".getBytes(StandardCharsets.UTF_8);
            type = "application/json";
        } else if (path.startsWith("/media/")) {
            Matcher m = SECONDS.matcher(path);
            body = wav(m.find() ? Integer.parseInt(m.group(1)) : 10);
            type = "audio/wav";
        } else {
            Path file = DATA.resolve(path.substring(1)).normalize();
            if (!file.startsWith(DATA) || !Files.isRegularFile(file)) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            body = Files.readAllBytes(file);
            type = path.endsWith(".png") ? "image/png" : path.endsWith(".json") ? "application/json" : "text/plain";
            if (path.endsWith(".json")) {
                body = new String(body, StandardCharsets.UTF_8).replace("{{base}}", baseUrl())
                        .getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A mono 16-bit PCM WAV file: a quiet 440 Hz tone of the given length. */
    static byte[] wav(int seconds) {
        int samples = SAMPLE_RATE * seconds;
        ByteBuffer b = ByteBuffer.allocate(44 + 2 * samples).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + 2 * samples)
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(SAMPLE_RATE).putInt(2 * SAMPLE_RATE)
                .putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(2 * samples);
        for (int i = 0; i < samples; i++) {
            b.putShort((short) (2000 * Math.sin(2 * Math.PI * 440 * i / SAMPLE_RATE)));
        }
        return b.array();
    }

    public static void main(String[] args) throws IOException {
        FeedServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("[feed stand-in] config: " + server.baseUrl() + "/config.json");
    }
}
