/*
 * Stand-in for the app's servers, which can't be had here: the ping, login and diagnosis-report
 * pages, the tracker web service (a plain stand-in for a server that commands trackers: it sends
 * nothing to any device) and the reverse-geocoding service. It answers from the data files in its
 * folder (accounts.csv, trackers.csv, places.csv) and keeps the reports it receives in reports.txt.
 * Run: java -cp target/classes standin.AppServer [folder] [port]
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppServer implements HttpHandler {

	private static final Pattern LEAF = Pattern.compile("<(?:\\w+:)?(\\w+)(?:\\s[^>]*)?>([^<]*)</");
	private final File folder;
	private final HttpServer server;

	public AppServer(File folder, int port) throws IOException {
		this.folder = folder;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		new AppServer(new File(args.length > 0 ? args[0] : "stubs"), args.length > 1 ? Integer.parseInt(args[1]) : 80);
		System.out.println("Server stand-in listening on 127.0.0.1");
	}

	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		String answer;
		String type = "text/html";
		if (path.endsWith("/heuristics/ping.php")) {
			answer = "YES";
		} else if (path.endsWith("/smart_cop/docs.php")) {
			String report = query.get("date") + "|" + query.get("time") + "|" + query.get("activity") + "|"
					+ query.get("conn") + "|" + query.get("imei") + "\n";
			Files.write(new File(folder, "reports.txt").toPath(), report.getBytes(StandardCharsets.UTF_8),
					StandardOpenOption.CREATE, StandardOpenOption.APPEND);
			answer = "1";
		} else if (path.endsWith("/Heuristic/Login.php")) {
			answer = lines("accounts.csv").contains(query.get("imei") + "," + query.get("password")) ? "1" : "0";
		} else if (path.endsWith("/mainservice.asmx")) {
			answer = soap(exchange);
			type = "text/xml; charset=utf-8";
		} else if (path.endsWith("/maps/api/geocode/json")) {
			answer = geocode(query.get("latlng"));
			type = "application/json";
		} else {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] body = answer.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private List<String> lines(String name) throws IOException {
		return Files.readAllLines(new File(folder, name).toPath(), StandardCharsets.UTF_8);
	}

	/** trackers.csv: tracker IMEI, phone IMEIs (space-separated), yy-mm-dd hh:mm:ss, speed, lat, long, status, course */
	private String[] tracker(String imei) throws IOException {
		for (String line : lines("trackers.csv")) {
			String[] fields = line.split(",");
			if (fields[0].equals(imei)) {
				return fields;
			}
		}
		return null;
	}

	private static boolean registered(String[] tracker, String phone) {
		return tracker != null && (" " + tracker[1] + " ").contains(" " + phone + " ");
	}

	private String soap(HttpExchange exchange) throws IOException {
		String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Map<String, String> args = new HashMap<String, String>();
		Matcher leaf = LEAF.matcher(request);
		while (leaf.find()) {
			args.put(leaf.group(1), leaf.group(2));
		}
		String action = exchange.getRequestHeaders().getFirst("SOAPAction");
		String method = action.substring(action.lastIndexOf('/') + 1).replace("\"", "");
		String result;
		if (method.equals("getLocation")) {
			String[] tracker = tracker(args.get("deviceImei"));
			if (tracker == null) {
				result = "#FAIL&&Device not found;";
			} else if (!registered(tracker, args.get("mobileImei"))) {
				result = "#FAIL&&Your mobile is not registered with this device;";
			} else {
				long minutes;
				try {
					minutes = (System.currentTimeMillis() - new SimpleDateFormat("yy-MM-dd HH:mm:ss").parse(tracker[2]).getTime()) / 60000;
				} catch (java.text.ParseException e) {
					throw new IOException(e);
				}
				result = "#SUCCESS&&" + tracker[2] + "," + tracker[3] + "," + tracker[4] + "," + tracker[5] + ","
						+ tracker[6] + "," + tracker[7] + "," + minutes + ";";
			}
		} else {
			String[] tracker = tracker(args.get("deviceID"));
			boolean known = false;
			for (String line : lines("trackers.csv")) {
				known |= registered(line.split(","), args.get("phoneIMEI"));
			}
			if (tracker != null ? !registered(tracker, args.get("phoneIMEI")) : !known) {
				result = "#FAIL&&101;";
			} else if (tracker == null) {
				result = "#FAIL&&Device not found;";
			} else {
				result = method.equals("setParkingAlert") ? "#SUCCESS&&Parking alert armed;" : "#SUCCESS&&Parking alert disarmed;";
			}
		}
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
				+ "<soap:Body><" + method + "Response xmlns=\"http://tempuri.org/\"><" + method + "Result>"
				+ result.replace("&", "&amp;") + "</" + method + "Result></" + method + "Response></soap:Body></soap:Envelope>";
	}

	/** places.csv: name, lat, lng. The nearest place within 50 km. */
	private String geocode(String latlng) throws IOException {
		String[] point = latlng.split(",");
		double lat = Math.toRadians(Double.parseDouble(point[0]));
		double lng = Math.toRadians(Double.parseDouble(point[1]));
		String nearest = null;
		double best = 50;
		for (String line : lines("places.csv")) {
			int cut = line.lastIndexOf(',', line.lastIndexOf(',') - 1);
			String[] at = line.substring(cut + 1).split(",");
			double plat = Math.toRadians(Double.parseDouble(at[0]));
			double plng = Math.toRadians(Double.parseDouble(at[1]));
			double a = Math.pow(Math.sin((plat - lat) / 2), 2)
					+ Math.cos(lat) * Math.cos(plat) * Math.pow(Math.sin((plng - lng) / 2), 2);
			double km = 2 * 6371 * Math.asin(Math.sqrt(a));
			if (km <= best) {
				best = km;
				nearest = line.substring(0, cut);
			}
		}
		// Only formatted_address of the single nearest place within 50 km is returned, and no API
		// key is needed; Google's Geocoding API requires a key and gives each result more fields,
		// such as geometry and address_components.
		if (nearest == null) {
			return "{\"status\":\"ZERO_RESULTS\",\"results\":[]}";
		}
		return "{\"status\":\"OK\",\"results\":[{\"formatted_address\":\"" + nearest.replace("\"", "\\\"") + "\"}]}";
	}
}
