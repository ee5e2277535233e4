/*
 * Stand-in for the storm-warning server (mb.stormwarn.example and service.example), which can't be
 * had here: a small HTTPS server on 127.0.0.1:443 that the tests and the start command run. The
 * host names reach it through stubs/hosts (-Djdk.net.hosts.file) and its certificate through the
 * trust store that the build makes (-Djavax.net.ssl.trustStore).
 *   GET  /herakles/cells   the cells of data/cells.json whose position lies in the box
 *   POST /herakles/device  keeps the device, answers its lightning status from the nearest cell
 *   GET  /static/*.html    the pages kept in data/
 * The data folder is -Dstub.data; cells.json is read on every request, so a run can replace it.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StormWarnServer {

	private static final String[] LEVEL_COLORS = { "#4CAF50", "#FF8928", "#E10026", "#CE009E", "#6100AB" };
	/** Cells farther than this from a device do not count for its lightning status. */
	private static final double WARNING_RADIUS_KM = 50;

	private static HttpsServer server;

	/** The devices posted so far, by device id. */
	public static final Map<String, JSONObject> DEVICES = new ConcurrentHashMap<String, JSONObject>();

	private StormWarnServer() {
	}

	public static synchronized void start() throws Exception {
		if (server != null) {
			return;
		}
		char[] password = "changeit".toCharArray();
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(System.getProperty("stub.keystore"))) {
			keyStore.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keyStore, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/herakles/cells", StormWarnServer::cells);
		server.createContext("/herakles/device", StormWarnServer::device);
		server.createContext("/static/", StormWarnServer::page);
		server.start();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	private static Path data(String name) {
		return Paths.get(System.getProperty("stub.data", "stubs/server/data"), name);
	}

	private static void cells(HttpExchange exchange) throws IOException {
		Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
		JSONObject reply = new JSONObject();
		try {
			double maxLat = Double.parseDouble(query.get("maxLat"));
			double minLat = Double.parseDouble(query.get("minLat"));
			double minLon = Double.parseDouble(query.get("minLon"));
			double maxLon = Double.parseDouble(query.get("maxLon"));
			String deviceId = query.get("deviceId");
			if (deviceId == null || deviceId.isEmpty() || "null".equals(deviceId)) {
				error(reply, "deviceId is missing");
			} else if (minLat > maxLat || minLon > maxLon) {
				error(reply, "the box is empty: minLat above maxLat or minLon above maxLon");
			} else {
				JSONArray inBox = new JSONArray();
				JSONArray all = allCells();
				for (int i = 0; i < all.length(); i++) {
					JSONObject cell = all.getJSONObject(i);
					double lat = cell.getDouble("lat"), lon = cell.getDouble("lon");
					if (lat >= minLat && lat <= maxLat && lon >= minLon && lon <= maxLon) {
						inBox.put(cell);
					}
				}
				reply.put("success", true).put("cells", inBox);
			}
		} catch (NullPointerException | NumberFormatException e) {
			error(reply, "the box needs maxLat, minLat, minLon and maxLon as numbers");
		} catch (JSONException e) {
			error(reply, "cell data unreadable: " + e.getMessage());
		}
		send(exchange, 200, "application/json", reply.toString());
	}

	private static void device(HttpExchange exchange) throws IOException {
		JSONObject reply = new JSONObject();
		try {
			JSONObject device = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			String missing = null;
			for (String field : new String[] { "deviceId", "pushId", "lat", "lon" }) {
				if (missing == null && (!device.has(field) || device.isNull(field))) {
					missing = field;
				}
			}
			if (missing != null) {
				error(reply, missing + " is missing");
			} else {
				DEVICES.put(device.getString("deviceId"), device);
				reply.put("success", true).put("lightningStatus", lightningStatus(device.getDouble("lat"), device.getDouble("lon")));
			}
		} catch (JSONException e) {
			error(reply, "unreadable request: " + e.getMessage());
		}
		send(exchange, 200, "application/json", reply.toString());
	}

	/** The status of a position: the nearest cell within the warning radius, by its storm level. */
	private static JSONObject lightningStatus(double lat, double lon) throws JSONException, IOException {
		JSONArray all = allCells();
		JSONObject nearest = null;
		double nearestKm = Double.MAX_VALUE;
		for (int i = 0; i < all.length(); i++) {
			JSONObject cell = all.getJSONObject(i);
			double km = distanceKm(lat, lon, cell.getDouble("lat"), cell.getDouble("lon"));
			if (km < nearestKm) {
				nearest = cell;
				nearestKm = km;
			}
		}
		JSONObject status = new JSONObject();
		if (nearest == null || nearestKm > WARNING_RADIUS_KM) {
			return status.put("color", LEVEL_COLORS[0]).put("heading", "No thunderstorms nearby")
					.put("message", "No storm cell within " + (int) WARNING_RADIUS_KM + " km.");
		}
		int level = Math.max(1, Math.min(4, nearest.getInt("s")));
		return status.put("color", LEVEL_COLORS[level]).put("heading", "Thunderstorm level " + level + " nearby")
				.put("message", String.format(java.util.Locale.ENGLISH, "Nearest storm cell: %.1f km away.", nearestKm));
	}

	private static void page(HttpExchange exchange) throws IOException {
		String name = exchange.getRequestURI().getPath().substring("/static/".length());
		Path file = data(name);
		if (name.contains("/") || !name.endsWith(".html") || !Files.isRegularFile(file)) {
			send(exchange, 404, "text/plain", "not found");
		} else {
			send(exchange, 200, "text/html; charset=utf-8", new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
		}
	}

	private static JSONArray allCells() throws IOException, JSONException {
		return new JSONArray(new String(Files.readAllBytes(data("cells.json")), StandardCharsets.UTF_8));
	}

	private static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
		return 6371 * 2 * Math.asin(Math.sqrt(a));
	}

	private static void error(JSONObject reply, String message) {
		try {
			reply.put("success", false).put("errorMessage", message);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Map<String, String> query(String rawQuery) {
		Map<String, String> values = new HashMap<String, String>();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					values.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return values;
	}

	private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
