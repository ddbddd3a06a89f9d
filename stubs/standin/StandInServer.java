/*
 * Stand-in for the app's own HTTP server, which can't be had here: a small working replacement on
 * localhost. It answers every path that R.string.HOST and the path strings name, computing each
 * reply from data.json beside it and from the request, and keeps the FNA forms it is sent while
 * it runs. Start it on its own with `mvn -q test-compile exec:java` (port 18765, or the first
 * argument); the tests start it in-process.
 */
package standin;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import javax.imageio.ImageIO;

public class StandInServer {
	public static final int PORT = 18765;
	private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
	private static final String[] BOARDS = { "personal", "qbase", "qbase_1", "qbase_6" };

	private static HttpServer server;
	private static JsonObject data;
	/** Member id to the token it signed in with; kept while the server runs. */
	private static final Map<String, String> tokens = new HashMap<>();
	/** The FNA forms received, each as its dime[...] fields. */
	public static final List<Map<String, String>> submissions = new ArrayList<>();
	/** The path of each request since the last start, in order. */
	public static final List<String> paths = new ArrayList<>();
	/** When the last request came in, by System.currentTimeMillis(). */
	public static volatile long lastRequest;

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
		System.out.println("Stand-in server listening on http://localhost:" + server.getAddress().getPort());
	}

	/**
	 * Starts the server on the first call. Every call reloads data.json and forgets the forms
	 * received, so each caller begins from the same state.
	 */
	public static synchronized void start(int port) throws IOException {
		data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/standin/data.json")), UTF_8)).getAsJsonObject();
		submissions.clear();
		paths.clear();
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
			server.createContext("/", StandInServer::handle);
			server.start();
		}
	}

	/** Stops answering, so that requests are refused, until the next start. */
	public static synchronized void stop() {
		server.stop(0);
		server = null;
	}

	private static synchronized void handle(HttpExchange ex) throws IOException {
		lastRequest = System.currentTimeMillis();
		String path = ex.getRequestURI().getPath();
		paths.add(path);
		Map<String, String> params = form(ex.getRequestURI().getRawQuery());
		if ("POST".equals(ex.getRequestMethod()))
			params.putAll(form(new String(ex.getRequestBody().readAllBytes(), UTF_8)));
		String base = "http://" + ex.getRequestHeaders().getFirst("Host");

		if (path.startsWith("/images/")) {
			send(ex, 200, "image/png", placeholder(path));
			return;
		}
		if (path.equals("/api/account")) {
			account(ex);
			return;
		}
		if (!tokens.containsValue(params.get("auth_token"))) {
			reply(ex, 401, map("error", "Sign in first"));
			return;
		}
		String[] parts = path.split("/");
		Object answer = null;
		switch (path) {
		case "/api/events":
			answer = events(params);
			break;
		case "/api/webinars":
			answer = webinars(params);
			break;
		case "/api/leaderboard":
			answer = leaderboard(base);
			break;
		case "/api/newsletters/current":
			answer = map("current_newsletter", data.get("newsletter").getAsString());
			break;
		default:
			JsonObject user = parts.length > 3 && parts[2].equals("users") ? member("id", parts[3]) : null;
			if (user != null)
				answer = userPath(user, parts.length > 4 ? parts[4] : "", params, base, ex);
		}
		if (answer != null)
			reply(ex, 200, answer);
		else if (ex.getResponseCode() == -1)
			reply(ex, 404, map("error", "No such path: " + path));
	}

	/** HTTP Basic: the first request carries no credentials and is asked for them. */
	private static void account(HttpExchange ex) throws IOException {
		String auth = ex.getRequestHeaders().getFirst("Authorization");
		JsonObject user = null;
		if (auth != null && auth.startsWith("Basic ")) {
			String[] namePassword = new String(Base64.getDecoder().decode(auth.substring(6)), UTF_8).split(":", 2);
			JsonObject named = member("username", namePassword[0]);
			if (named != null && namePassword.length == 2 && namePassword[1].equals(text(named, "password")))
				user = named;
		}
		if (user == null) {
			ex.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"Business Manager\"");
			reply(ex, 401, map("error", auth == null ? "Authentication required" : "Invalid name or password"));
			return;
		}
		String id = text(user, "id");
		reply(ex, 200, map("id", id, "authentication_token", tokens.computeIfAbsent(id, k -> UUID.randomUUID().toString().replace("-", ""))));
	}

	private static Object userPath(JsonObject user, String sub, Map<String, String> params, String base, HttpExchange ex) throws IOException {
		List<JsonObject> below = downline(user);
		switch (sub) {
		case "":
			List<JsonObject> frontline = below.stream().filter(m -> text(m, "sponsor_id").equals(text(user, "id"))).toList();
			return map("id", text(user, "id"), "qs2_id", text(user, "qs2_id"), "first_name", text(user, "first_name"),
					"last_name", text(user, "last_name"), "email", text(user, "email"), "website_address", text(user, "website"),
					"total_downline", below.size(), "frontline_fna", frontline.stream().filter(m -> !fnaComplete(m)).count(),
					"personal_recruits", frontline.size(), "active", user.get("active").getAsBoolean(),
					"photo_url", base + text(user, "photo"), "thumb_url", base + text(user, "photo"),
					"profile", map("display_name", name(user), "associate", pick(user, "id", "qs2_id", "first_name", "last_name",
							"level", "sponsor_id", "phone_daytime", "phone_mobile")));
		case "contacts":
			JsonElement contacts = data.getAsJsonObject("contacts").get(text(user, "id"));
			int count = contacts == null ? 0 : contacts.getAsJsonArray().size();
			return map("contacts", contacts == null ? List.of() : contacts, "total_count", count, "scoped_count", count);
		case "associate_services":
			JsonObject sponsor = member("id", text(user, "sponsor_id"));
			List<Object> team = new ArrayList<>();
			for (JsonElement e : data.getAsJsonArray("executive_team")) {
				Map<String, Object> person = pick(e.getAsJsonObject(), "name", "title", "phone", "email");
				person.put("photo", base + text(e.getAsJsonObject(), "photo"));
				person.put("thumb", base + text(e.getAsJsonObject(), "photo"));
				team.add(person);
			}
			return map("id", text(user, "id"), "corporate_info", data.get("corporate"), "corporate_contacts", team,
					"sponsor", sponsor == null ? null : map("id", text(sponsor, "id"), "name", name(sponsor),
							"phone", text(sponsor, "phone_mobile"), "email", text(sponsor, "email"), "thumbnail", base + text(sponsor, "photo")));
		case "upline":
			List<Object> upline = new ArrayList<>();
			for (JsonObject m = member("id", text(user, "sponsor_id")); m != null; m = member("id", text(m, "sponsor_id"))) {
				Map<String, Object> row = pick(m, "id", "first_name", "last_name", "phone_daytime", "email", "phone_mobile");
				row.put("thumbnail", base + text(m, "photo"));
				upline.add(row);
			}
			return map("upline", upline);
		case "downline":
			String since = params.getOrDefault("api_updated_at", "");
			List<Object> changed = new ArrayList<>();
			for (JsonObject m : below) {
				if (since.isEmpty() || text(m, "updated_at").compareTo(since) >= 0) {
					Map<String, Object> row = pick(m, "id", "updated_at", "first_name", "last_name", "phone_daytime", "phone_mobile",
							"city", "state", "qs2_id", "email", "sponsor_id");
					row.put("fna_complete", fnaComplete(m));
					changed.add(row);
				}
			}
			return map("downline", changed, "report_date", LocalDateTime.now().format(STAMP));
		case "fna_notifications":
			List<Object> children = new ArrayList<>();
			for (JsonObject m : below) {
				if (!fnaComplete(m)) {
					Map<String, Object> child = pick(m, "qs2_id", "first_name", "last_name", "email");
					child.put("phone", text(m, "phone_mobile"));
					children.add(child);
				}
			}
			return map("fna_children", children);
		case "dimes":
			JsonObject associate = member("qs2_id", params.get("dime[associate]"));
			if (!"POST".equals(ex.getRequestMethod()) || associate == null) {
				reply(ex, 422, map("error", "Unknown associate: " + params.get("dime[associate]")));
				return null;
			}
			Map<String, String> dime = new LinkedHashMap<>();
			params.forEach((k, v) -> { if (k.startsWith("dime[")) dime.put(k, v); });
			submissions.add(dime);
			associate.addProperty("fna_complete", true);
			associate.addProperty("updated_at", LocalDateTime.now().format(STAMP));
			return map("id", submissions.size(), "associate", text(associate, "qs2_id"));
		}
		return null;
	}

	/** Events of the data, dated from today by their in_days; upcoming, sixty, ordered, limit and offset narrow them. */
	private static Object events(Map<String, String> params) {
		LocalDateTime now = LocalDateTime.now();
		List<Map<String, Object>> found = new ArrayList<>();
		for (JsonElement e : data.getAsJsonArray("events")) {
			JsonObject event = e.getAsJsonObject();
			LocalDateTime start = startOf(event);
			boolean upcoming = !start.isBefore(now);
			if (("true".equals(params.get("upcoming")) || "true".equals(params.get("sixty"))) && !upcoming)
				continue;
			if ("true".equals(params.get("sixty")) && start.isAfter(now.plusDays(60)))
				continue;
			Map<String, Object> row = pick(event, "id", "title", "location", "address", "city", "state", "zip");
			row.put("start_at", start.format(STAMP));
			row.put("end_at", start.plusHours(2).format(STAMP));
			found.add(row);
		}
		if ("true".equals(params.get("ordered")))
			found.sort(Comparator.comparing(row -> (String) row.get("start_at")));
		int offset = Integer.parseInt(params.getOrDefault("offset", "0"));
		int limit = Integer.parseInt(params.getOrDefault("limit", String.valueOf(found.size())));
		List<Map<String, Object>> page = found.subList(Math.min(offset, found.size()), Math.min(offset + limit, found.size()));
		return map("events", page, "total_count", found.size(), "scoped_count", page.size());
	}

	private static Object webinars(Map<String, String> params) {
		List<Map<String, Object>> found = new ArrayList<>();
		for (JsonElement e : data.getAsJsonArray("webinars")) {
			LocalDateTime start = startOf(e.getAsJsonObject());
			if ("true".equals(params.get("upcoming")) && start.isBefore(LocalDateTime.now()))
				continue;
			Map<String, Object> row = pick(e.getAsJsonObject(), "id", "title", "link");
			row.put("start_at", start.format(STAMP));
			found.add(row);
		}
		if ("true".equals(params.get("ordered")))
			found.sort(Comparator.comparing(row -> (String) row.get("start_at")));
		return map("webinars", found);
	}

	/** The four boards from each member's totals, and qbase_total as the sum of the three qbase ones. */
	private static Object leaderboard(String base) {
		LocalDate first = LocalDate.now().withDayOfMonth(1);
		Map<String, Object> reply = map("id", first.toString().substring(0, 7), "start_at", first.toString(),
				"end_at", first.plusMonths(1).minusDays(1).toString());
		for (String board : BOARDS)
			reply.put(board, new ArrayList<>());
		reply.put("qbase_total", new ArrayList<>());
		for (JsonElement e : data.getAsJsonArray("members")) {
			JsonObject m = e.getAsJsonObject();
			JsonObject totals = m.getAsJsonObject("totals");
			int qbaseTotal = 0;
			for (String board : BOARDS) {
				int total = totals.get(board).getAsInt();
				qbaseTotal += board.startsWith("qbase") ? total : 0;
				leaders(reply, board).add(leader(m, base, total));
			}
			leaders(reply, "qbase_total").add(leader(m, base, qbaseTotal));
		}
		return reply;
	}

	@SuppressWarnings("unchecked")
	private static List<Object> leaders(Map<String, Object> reply, String board) {
		return (List<Object>) reply.get(board);
	}

	private static Object leader(JsonObject m, String base, int total) {
		return map("display_name", name(m), "avatar", base + text(m, "photo"), "level", text(m, "level"), "state", text(m, "state"), "total", total);
	}

	/** Everyone below the member, through any number of sponsors. */
	private static List<JsonObject> downline(JsonObject user) {
		List<JsonObject> below = new ArrayList<>();
		List<String> sponsors = new ArrayList<>(List.of(text(user, "id")));
		for (int i = 0; i < sponsors.size(); i++) {
			for (JsonElement e : data.getAsJsonArray("members")) {
				if (text(e.getAsJsonObject(), "sponsor_id").equals(sponsors.get(i))) {
					below.add(e.getAsJsonObject());
					sponsors.add(text(e.getAsJsonObject(), "id"));
				}
			}
		}
		return below;
	}

	private static JsonObject member(String key, String value) {
		for (JsonElement e : data.getAsJsonArray("members"))
			if (value != null && !value.isEmpty() && value.equals(text(e.getAsJsonObject(), key)))
				return e.getAsJsonObject();
		return null;
	}

	private static LocalDateTime startOf(JsonObject item) {
		return LocalDate.now().plusDays(item.get("in_days").getAsInt()).atTime(item.get("hour").getAsInt(), 0);
	}

	private static boolean fnaComplete(JsonObject m) {
		return m.get("fna_complete").getAsBoolean();
	}

	private static String name(JsonObject m) {
		return text(m, "first_name") + " " + text(m, "last_name");
	}

	/** A missing or null value reads as "". */
	private static String text(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private static Map<String, Object> pick(JsonObject o, String... keys) {
		Map<String, Object> picked = new LinkedHashMap<>();
		for (String key : keys)
			picked.put(key, text(o, key));
		return picked;
	}

	private static Map<String, Object> map(Object... keysAndValues) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2)
			m.put((String) keysAndValues[i], keysAndValues[i + 1]);
		return m;
	}

	private static Map<String, String> form(String encoded) {
		Map<String, String> params = new HashMap<>();
		if (encoded != null && !encoded.isEmpty()) {
			for (String pair : encoded.split("&")) {
				String[] kv = pair.split("=", 2);
				params.put(URLDecoder.decode(kv[0], UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
			}
		}
		return params;
	}

	/** One small solid square for each image URL in the data, in a colour computed from its path. */
	private static byte[] placeholder(String path) throws IOException {
		BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 48; x++)
			for (int y = 0; y < 48; y++)
				image.setRGB(x, y, path.hashCode() & 0xFFFFFF);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		return png.toByteArray();
	}

	private static void reply(HttpExchange ex, int status, Object body) throws IOException {
		send(ex, status, "application/json", new Gson().toJson(body).getBytes(UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
