package videoapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the app's video API server and its Firebase node "users", which can't be had here.
 * It serves data.txt beside it on this machine: the form-encoded POST operations the app calls
 * (the last part of the path names one), GET /users.json with the token it expects, made when it
 * starts, and GET /files/<name> for the thumbnails, videos and icons its answers name (placeholders).
 */
public class VideoApiServer {
    private final HttpServer server;
    private final String token = UUID.randomUUID().toString();
    private final List<Video> videos = new ArrayList<>();
    private final List<String[]> apps = new ArrayList<>();
    private final Map<String, String> files = new HashMap<>();

    public static class Video {
        String id, name, category, thumbnail, file;
        public int views, downloads;
    }

    public VideoApiServer(int port) throws IOException {
        for (String line : new String(readBytes("data.txt"), StandardCharsets.UTF_8).split("\n")) {
            String[] f = line.trim().split("\\|");
            if (f[0].equals("video")) {
                Video v = new Video();
                v.id = f[1];
                v.name = f[2];
                v.category = f[3];
                v.views = Integer.parseInt(f[4]);
                v.downloads = Integer.parseInt(f[5]);
                v.thumbnail = f[6];
                v.file = f[7];
                videos.add(0, v);
                files.put(f[6], "placeholder.png");
                files.put(f[7], "placeholder.mp4");
            } else if (f[0].equals("app")) {
                apps.add(f);
                files.put(f[4], "placeholder-icon.png");
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The address the app is pointed at, as http://host:port. */
    public String url() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    public String token() {
        return token;
    }

    /** The video of this id, with the counts the app has reported. */
    public Video video(String id) {
        for (Video v : videos) {
            if (v.id.equals(id)) {
                return v;
            }
        }
        return null;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (exchange.getRequestMethod().equals("GET") && path.equals("/users.json")) {
                send(exchange, 200, "application/json", new JSONObject().put("token", token).toString().getBytes(StandardCharsets.UTF_8));
            } else if (exchange.getRequestMethod().equals("GET") && path.startsWith("/files/") && files.containsKey(path.substring(7))) {
                String file = files.get(path.substring(7));
                send(exchange, 200, file.endsWith(".png") ? "image/png" : "video/mp4", readBytes(file));
            } else if (exchange.getRequestMethod().equals("POST")) {
                JSONObject answer = operate(path.substring(path.lastIndexOf('/') + 1), form(exchange));
                send(exchange, answer == null ? 404 : 200, "application/json",
                        String.valueOf(answer == null ? "{}" : answer).getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (JSONException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JSONObject operate(String operation, Map<String, String> params) throws JSONException {
        if (!token.equals(params.get("secure_token_key"))) {
            return new JSONObject().put("status", 0).put("message", "Invalid secure token");
        }
        List<Video> list = new ArrayList<>();
        for (Video v : videos) {
            if (v.category.equalsIgnoreCase(String.valueOf(params.get("category_name")))) {
                list.add(v);
            }
        }
        switch (operation) {
            case "getvideo":
                return videoList(list);
            case "getrandomvideo":
                Collections.shuffle(list);
                if ("1".equals(params.get("most_download"))) {
                    list.sort(Comparator.comparingInt((Video v) -> v.downloads).reversed());
                }
                return videoList(list);
            case "searchvideo":
                String search = String.valueOf(params.get("search_name")).toLowerCase();
                list.removeIf(v -> !v.name.toLowerCase().contains(search));
                return videoList(list);
            case "setvideoviewdownload":
                Video video = video(String.valueOf(params.get("video_id")));
                if (video == null) {
                    return new JSONObject().put("status", 0).put("message", "No such video");
                }
                if ("view".equals(params.get("action_status"))) {
                    video.views++;
                } else if ("download".equals(params.get("action_status"))) {
                    video.downloads++;
                }
                return new JSONObject().put("status", 1).put("message", "Saved");
            case "getadsapp":
                JSONArray data = new JSONArray();
                for (String[] app : apps) {
                    if (app[1].equals(params.get("application_id"))) {
                        data.put(new JSONObject().put("name", app[2]).put("store_link", app[3]).put("icon", url() + "/files/" + app[4]));
                    }
                }
                return new JSONObject().put("status", 1).put("data", data);
            default:
                return null;
        }
    }

    private JSONObject videoList(List<Video> list) throws JSONException {
        JSONArray data = new JSONArray();
        for (Video v : list) {
            data.put(new JSONObject().put("video_id", v.id).put("video_disp_name", v.name)
                    .put("video_thumbnail", url() + "/files/" + v.thumbnail).put("video_name", url() + "/files/" + v.file)
                    .put("user_view", v.views).put("user_download", v.downloads));
        }
        return new JSONObject().put("status", 1).put("data", data);
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readBytes(String name) throws IOException {
        try (InputStream in = VideoApiServer.class.getResourceAsStream(name)) {
            return in.readAllBytes();
        }
    }
}
