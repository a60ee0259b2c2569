package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the app's server, on this machine at the setting "wisdom.server". It keeps its users
 * and the newest release in stubs/server/users.json (read at start; changes stay in memory) and the
 * uploaded pictures in target/stub-server.
 */
public class StubServer {
    public static final String BASE = System.getProperty("wisdom.server", "http://localhost:8090/");
    /** The redirect address registered for the app. */
    public static final String REDIRECT = "http://open.portal.example/cgi-bin/REDIRECT_URL?code=";

    private static HttpServer server;
    public static Data data;
    private static final File DIR = new File("target/stub-server");
    private static final Map<String, String> codes = new HashMap<>();
    private static final Map<String, String> tokens = new HashMap<>();
    private static final Gson gson = new Gson();

    public static class User {
        String userid, password, username, usertype, orgname;
    }

    public static class Data {
        public JsonObject release;
        List<User> users;
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Server stand-in at " + BASE);
    }

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        try (InputStreamReader in = new InputStreamReader(Files.newInputStream(new File("stubs/server/users.json").toPath()), StandardCharsets.UTF_8)) {
            data = gson.fromJson(in, Data.class);
        }
        DIR.mkdirs();
        server = HttpServer.create(new InetSocketAddress("localhost", URI.create(BASE).getPort()), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (Exception e) {
                e.printStackTrace();
                send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
    }

    private static Map<String, String> params(String query) {
        Map<String, String> params = new HashMap<>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static User user(String userid) {
        for (User user : data.users) {
            if (user.userid.equals(userid)) {
                return user;
            }
        }
        return null;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = params(exchange.getRequestURI().getRawQuery());
        byte[] body = exchange.getRequestBody().readAllBytes();
        User user = user(tokens.get(query.get("access_token")));
        if (path.equals("/authorize")) {
            User login = user(query.get("userid"));
            if (login == null || !login.password.equals(query.get("password"))) {
                html(exchange, 401, "用户名或密码错误");
                return;
            }
            String code = UUID.randomUUID().toString();
            codes.put(code, login.userid);
            exchange.getResponseHeaders().set("Location", REDIRECT + code);
            send(exchange, 302, "text/plain", new byte[0]);
        } else if (path.equals("/oauth/token") && codes.containsKey(query.get("code"))) {
            String token = UUID.randomUUID().toString();
            tokens.put(token, codes.remove(query.get("code")));
            json(exchange, Map.of("access_token", token));
        } else if (path.equals("/head")) {
            File head = new File(DIR, "head-" + query.get("userid") + ".jpg");
            send(exchange, 200, "image/jpeg", Files.readAllBytes(head.exists() ? head.toPath() : new File("stubs/server/head.jpg").toPath()));
        } else if (path.startsWith("/pic/pic-") && !path.contains("..")) {
            send(exchange, 200, "image/jpeg", Files.readAllBytes(new File(DIR, path.substring(5)).toPath()));
        } else if (path.equals("/update")) {
            json(exchange, data.release);
        } else if (user == null) {
            html(exchange, 401, "请先登录");
        } else if (path.equals("/user/info")) {
            JsonObject info = gson.toJsonTree(user).getAsJsonObject();
            info.remove("password");
            json(exchange, info);
        } else if (path.equals("/head/param")) {
            json(exchange, Map.of("code", "0", "msg", "", "r", Map.of("uploadUrl", BASE + "head/upload?access_token=" + query.get("access_token"))));
        } else if (path.equals("/head/upload")) {
            Files.write(new File(DIR, "head-" + user.userid + ".jpg").toPath(), body);
            send(exchange, 200, "text/plain", "1".getBytes());
        } else if (path.equals("/user/password")) {
            Map<String, String> form = params(new String(body, StandardCharsets.UTF_8));
            if (!user.password.equals(form.get("oldpwd"))) {
                json(exchange, Map.of("code", "1", "msg", "原密码错误"));
                return;
            }
            user.password = form.get("newpwd");
            json(exchange, Map.of("code", "0", "msg", "修改成功"));
        } else if (path.equals("/pic/upload")) {
            String name = "pic-" + UUID.randomUUID() + ".jpg";
            Files.write(new File(DIR, name).toPath(), body);
            json(exchange, Map.of("id", query.get("name"), "url", BASE + "pic/" + name));
        } else if (path.equals("/switchrole")) {
            html(exchange, 200, "切换身份：" + user.username + "，当前身份 " + user.usertype);
        } else if (path.equals("/personal")) {
            html(exchange, 200, "个人信息：" + user.username + "，" + user.usertype + "，" + user.orgname);
        } else {
            html(exchange, 404, "没有这个页面");
        }
    }

    private static void json(HttpExchange exchange, Object answer) throws IOException {
        send(exchange, 200, "application/json", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void html(HttpExchange exchange, int status, String text) throws IOException {
        send(exchange, status, "text/html", ("<html><body><h1>" + text + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.getResponseHeaders().set("Cache-Control", "no-cache");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
