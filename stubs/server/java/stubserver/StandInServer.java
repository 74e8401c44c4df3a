/*
 * Stand-in for the three outside servers the app calls: the Seoul bus API (ws.bus.go.kr), the Gyeonggi bus API
 * (apis.data.go.kr/6410000 and openapi.gbis.go.kr) and the app's own server (Util.AppRootURL, Util.AppRootURL_gabia).
 * It listens on 127.0.0.1 and is made the JVM's HTTP proxy, so it receives each request's full URL and answers by host
 * and path from the data files in stubs/server/data.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class StandInServer {
	private static final String SEOUL = "ws.bus.go.kr", GBUS = "apis.data.go.kr", GBIS = "openapi.gbis.go.kr";
	private static final List<String> APP_HOSTS = List.of("app-server.example", "www.app-backup.example");
	private static StandInServer running;

	private final BusData data;
	private final HttpServer http;
	private final List<Object[]> posts = new ArrayList<>();

	public static synchronized StandInServer start() {
		if (running == null) {
			try {
				running = new StandInServer();
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return running;
	}

	public static String dataDir() {
		return Path.of("stubs", "server", "data").toAbsolutePath().toString();
	}

	private StandInServer() throws IOException {
		data = new BusData(Path.of(dataDir()));
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext("/", this::handle);
		http.setExecutor(Executors.newFixedThreadPool(4, r -> {
			Thread t = new Thread(r, "stand-in-server");
			t.setDaemon(true);
			return t;
		}));
		// The dispatcher thread inherits daemon status from the thread that starts it, so the server never holds the JVM open.
		Thread starter = new Thread(http::start);
		starter.setDaemon(true);
		starter.start();
		try {
			starter.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", Integer.toString(port()));
		System.clearProperty("http.nonProxyHosts");
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public List<Map<String, String>> received(String pathEnd) {
		List<Map<String, String>> out = new ArrayList<>();
		synchronized (posts) {
			for (Object[] p : posts) if (((String) p[0]).endsWith(pathEnd)) out.add(new LinkedHashMap<>((Map<String, String>) p[1]));
		}
		return out;
	}

	/** The first row of one of the server's own tables (getError, getNoti, getVersion, ...): changes show in later answers. */
	public Map<String, String> row(String table) {
		return data.tables.get(table).get(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		try (ex) {
			URI uri = ex.getRequestURI();
			String host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host").replaceFirst(":.*", "");
			Map<String, String> q = form(uri.getRawQuery());
			if (ex.getRequestMethod().equals("POST")) {
				Map<String, String> fields = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
				synchronized (posts) {
					posts.add(new Object[] { uri.getPath(), fields });
				}
				q.putAll(fields);
			}
			String xml = answer(host, uri.getPath(), q);
			byte[] body = (xml == null ? "Not Found" : "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + xml).getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", xml == null ? "text/plain" : "text/xml;charset=UTF-8");
			ex.sendResponseHeaders(xml == null ? 404 : 200, body.length);
			ex.getResponseBody().write(body);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	private static Map<String, String> form(String raw) {
		Map<String, String> m = new LinkedHashMap<>();
		if (raw != null && !raw.isEmpty()) for (String kv : raw.split("&")) {
			int eq = kv.indexOf('=');
			m.put(decode(eq < 0 ? kv : kv.substring(0, eq)), eq < 0 ? "" : decode(kv.substring(eq + 1)));
		}
		return m;
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	private static double num(Map<String, String> q, String k) {
		try {
			return Double.parseDouble(q.get(k));
		} catch (RuntimeException e) {
			return Double.NaN;
		}
	}

	private String answer(String host, String path, Map<String, String> q) {
		if (host.equals(SEOUL) && path.startsWith("/api/rest/")) return seoul(path.substring(10), q);
		if (host.equals(GBUS) && path.startsWith("/6410000/")) return gyeonggi(path.substring(9), q);
		if (host.equals(GBIS) && path.equals("/ws/rest/buslocationservice")) return gyeonggi("buslocationservice/getBusLocationList", q);
		if (APP_HOSTS.contains(host)) return app(path, q);
		return null;
	}

	private String key(String gubun) {
		for (Map<String, String> k : data.tables.get("get_bus_key")) if (k.get("GUBUN").equals(gubun)) return k.get("KEY_VALUE");
		return null;
	}

	private String seoul(String op, Map<String, String> q) {
		BusData.Route r = data.route(q.get("busRouteId"), true);
		List<Map<String, Object>> rows = switch (op) {
			case "busRouteInfo/getStaionByRoute" -> data.stationRows(r);
			case "busRouteInfo/getRoutePath" -> data.pathRows(r);
			case "busRouteInfo/getBusRouteList" -> data.routeList(q.getOrDefault("strSrch", ""));
			case "buspos/getBusPosByRtid" -> data.busPositions(r);
			case "stationinfo/getStationByUid" -> data.seoulArrivals(q.get("arsId"), null, false);
			case "arrive/getLowArrInfoByStId" -> data.seoulArrivals(null, q.get("stId"), true);
			case "stationinfo/getStationByName" -> data.stationByName(q.getOrDefault("stSrch", ""));
			case "stationinfo/getStationByPos" -> data.stationByPos(num(q, "tmX"), num(q, "tmY"), num(q, "radius"));
			case "arrive/getArrInfoByRoute" -> {
				List<Map<String, Object>> one = new ArrayList<>();
				int ord = (int) num(q, "ord");
				if (r != null && ord >= 1 && ord <= r.stops.size() && r.stopId(ord).equals(q.get("stId"))) one.add(data.seoulArrival(r, ord, false));
				yield one;
			}
			case "pathinfo/getPathInfoByBus", "pathinfo/getPathInfoByBusNSub" -> data.pathInfo(num(q, "startX"), num(q, "startY"), num(q, "endX"), num(q, "endY"));
			// Subway-only path searches always get the no-result answer here, while the live
			// service plans subway trips.
			case "pathinfo/getPathInfoBySubway" -> new ArrayList<>();
			default -> null;
		};
		if (rows == null) return null;
		if (!q.getOrDefault("serviceKey", "").equals(key("SEL"))) return serviceResult(7, "등록되지 않은 인증키입니다.", List.of());
		return rows.isEmpty() ? serviceResult(4, "결과가 없습니다.", rows) : serviceResult(0, "정상적으로 처리되었습니다.", rows);
	}

	private String gyeonggi(String op, Map<String, String> q) {
		BusData.Route r = data.route(q.get("routeId"), false);
		String item = "busArrivalList", station = q.getOrDefault("stationId", "");
		List<Map<String, Object>> rows = new ArrayList<>();
		switch (op) {
			case "busarrivalservice/getBusArrivalItem" -> {
				item = "busArrivalItem";
				for (Map<String, Object> m : data.gbusArrivals(station)) if (r != null && r.id.equals(m.get("routeId")) && rows.isEmpty()) rows.add(m);
			}
			case "busarrivalservice/getBusArrivalList", "busarrivalservice/station" -> {
				// Like the real service, a stop's list holds only the routes with a bus on its way.
				rows = data.gbusArrivals(station);
				rows.removeIf(m -> "".equals(m.get("locationNo1")));
			}
			case "buslocationservice/getBusLocationList" -> {
				item = "busLocationList";
				rows = data.gbusLocations(r);
			}
			default -> {
				return null;
			}
		}
		if (!q.getOrDefault("serviceKey", "").equals(key("GMP_NEW")))
			return "<OpenAPI_ServiceResponse><cmmMsgHeader><errMsg>SERVICE ERROR</errMsg><returnAuthMsg>SERVICE_KEY_IS_NOT_REGISTERED_ERROR</returnAuthMsg>"
					+ "<returnReasonCode>30</returnReasonCode></cmmMsgHeader></OpenAPI_ServiceResponse>";
		StringBuilder sb = new StringBuilder("<response><comMsgHeader/><msgHeader><queryTime>")
				.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S").format(new Date())).append("</queryTime><resultCode>")
				.append(rows.isEmpty() ? "4</resultCode><resultMessage>결과가 존재하지 않습니다." : "0</resultCode><resultMessage>정상적으로 처리되었습니다.")
				.append("</resultMessage></msgHeader><msgBody>");
		for (Map<String, Object> m : rows) element(sb, item, m);
		return sb.append("</msgBody></response>").toString();
	}

	private String app(String path, Map<String, String> q) {
		String name = path.substring(path.lastIndexOf('/') + 1).replace(".php", "");
		List<Map<String, Object>> rows = new ArrayList<>();
		switch (path) {
			case "/seoulbusapp/gbus_route_station.php" -> rows = data.gbusRouteStations(data.route(q.get("busRouteId"), false), null);
			case "/seoulbusapp/gbus_route_station2.php" -> rows = data.gbusRouteStations(data.route(q.get("busRouteId"), false), q.getOrDefault("station", ""));
			case "/seoulbusapp/gbus_route_station_join.php" -> rows = data.stationRows(data.route(q.get("busRouteId"), false));
			case "/seoulbusapp/gbus_route_line.php" -> rows = data.pathRows(data.route(q.get("busRouteId"), false));
			case "/seoulbusapp/get_route_bulk.php" -> rows = data.routeBulk(q.getOrDefault("REGDATE", ""));
			case "/seoulbusapp/get_station_bulk.php" -> rows = data.stationBulk(q.getOrDefault("REGDATE", ""));
			case "/seoulbusapp/usercreate.php", "/seoulbusapp/log_default_set.php", "/seoulbusapp/log_login_post.php", "/seoulbusapp/logging.php",
					"/seoulbusapp/log_pro.php", "/seoulbusapp/log_xml.php", "/seoulbusapp/log_keyword.php" -> {
				return serviceResult(0, "정상적으로 처리되었습니다.", rows);
			}
			case "/seoulbusapp/getError.php", "/seoulbusapp/getNoti.php", "/seoulbusapp/getVersion.php", "/seoulbusapp/getLogManager.php",
					"/seoulbusapp/get_bus_key.php", "/ad_common/ad_get_set_common.php" -> {
				for (Map<String, String> row : data.tables.get(name)) {
					if (row.containsKey("gubun") && q.containsKey("gubun") && !row.get("gubun").equals(q.get("gubun"))) continue;
					Map<String, Object> m = new LinkedHashMap<>(row);
					if (m.containsKey("KEY_VALUE")) m.put("KEY_VALUE", URLEncoder.encode(row.get("KEY_VALUE"), StandardCharsets.UTF_8));
					rows.add(m);
				}
			}
			default -> {
				return null;
			}
		}
		return serviceResult(rows.isEmpty() ? 4 : 0, rows.isEmpty() ? "결과가 없습니다." : "정상적으로 처리되었습니다.", rows);
	}

	private static String serviceResult(int code, String msg, List<Map<String, Object>> rows) {
		StringBuilder sb = new StringBuilder("<ServiceResult><comMsgHeader/><msgHeader><headerCd>").append(code).append("</headerCd><headerMsg>")
				.append(msg).append("</headerMsg><itemCount>").append(rows.size()).append("</itemCount></msgHeader><msgBody>");
		for (Map<String, Object> m : rows) element(sb, "itemList", m);
		return sb.append("</msgBody></ServiceResult>").toString();
	}

	private static void element(StringBuilder sb, String name, Map<String, Object> fields) {
		sb.append('<').append(name).append('>');
		for (Map.Entry<String, Object> f : fields.entrySet()) {
			if (f.getValue() instanceof List<?> children) {
				for (Object c : children) element(sb, f.getKey(), (Map<String, Object>) c);
			} else {
				String v = String.valueOf(f.getValue()).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
				sb.append('<').append(f.getKey()).append('>').append(v).append("</").append(f.getKey()).append('>');
			}
		}
		sb.append("</").append(name).append('>');
	}
}
