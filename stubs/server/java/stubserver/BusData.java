/*
 * Answers bus queries from fixed stops, routes and buses that are loaded once from tab-separated
 * files. Every answer reflects those rows as loaded, while the live services track moving buses.
 * Arrival and travel times come from each route's single fixed speed applied to great-circle
 * distances between consecutive stops, not from predictions.
 */
package stubserver;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** The stand-in server's data (stops, routes with their stops in order, buses) and the answers worked out from it. */
final class BusData {
	static final double WALK_RADIUS = 500, WALK_SPEED = 1.2;

	static final class Stop {
		final Map<String, String> row;
		final String arsId, name, seoulId, gbusId;
		final double lng, lat;

		Stop(Map<String, String> row) {
			this.row = row;
			arsId = row.get("arsId");
			name = row.get("stationNm");
			seoulId = row.get("seoulId");
			gbusId = row.get("gbusId");
			lng = Double.parseDouble(row.get("gpsX"));
			lat = Double.parseDouble(row.get("gpsY"));
		}

		double meters(double x, double y) {
			double p1 = Math.toRadians(lat), p2 = Math.toRadians(y);
			double a = Math.pow(Math.sin((p2 - p1) / 2), 2) + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(x - lng) / 2), 2);
			return 6371000 * 2 * Math.asin(Math.sqrt(a));
		}
	}

	static final class Bus {
		final Map<String, String> row;
		final int seq;
		final double progress;
		final boolean low, last;

		Bus(Map<String, String> row) {
			this.row = row;
			seq = Integer.parseInt(row.get("seq"));
			progress = Integer.parseInt(row.get("progress")) / 100.0;
			low = row.get("low").equals("1");
			last = row.get("last").equals("1");
		}
	}

	static final class Route {
		final Map<String, String> row;
		final boolean seoul;
		final String id, nm;
		final int turn;
		/**
		 * One fixed speed per route, given in km/h and kept in m/s (36 gives 10), drives every
		 * time worked out here; the live services estimate times from live data instead.
		 */
		final double speed;
		final List<Stop> stops = new ArrayList<>();
		final List<Bus> buses = new ArrayList<>();

		Route(Map<String, String> row) {
			this.row = row;
			seoul = row.get("city").equals("SEL");
			id = row.get("routeId");
			nm = row.get("routeNm");
			turn = Integer.parseInt(row.get("turn"));
			speed = Integer.parseInt(row.get("speed")) / 3.6;
		}

		Stop stop(int seq) {
			return stops.get(seq - 1);
		}

		String stopId(int seq) {
			return seoul ? stop(seq).seoulId : stop(seq).gbusId;
		}

		String direction(int seq) {
			return seq <= turn ? stop(turn).name : stop(1).name;
		}

		double section(int seq) {
			return seq < stops.size() ? stop(seq).meters(stop(seq + 1).lng, stop(seq + 1).lat) : 0;
		}

		double along(int from, int to) {
			double m = 0;
			for (int k = from; k < to; k++) m += section(k);
			return m;
		}

		/** Buses before stop seq, nearest first, each with {meters, seconds} still to go. */
		List<Object[]> approaching(int seq, boolean lowOnly) {
			List<Object[]> out = new ArrayList<>();
			for (Bus b : buses) {
				if (b.seq >= seq || (lowOnly && !b.low)) continue;
				// A bus 40% through a 300 m section, with a 200 m section still to go, is 300 +
				// 200 - 120 = 380 m away, or 38 s at 10 m/s; the live services predict this from
				// measured positions.
				double m = along(b.seq, seq) - b.progress * section(b.seq);
				out.add(new Object[] { b, m, (int) Math.round(m / speed) });
			}
			out.sort(Comparator.comparingDouble(o -> (Double) o[1]));
			return out;
		}
	}

	final List<Stop> stops = new ArrayList<>();
	final List<Route> routes = new ArrayList<>();
	final Map<String, List<Map<String, String>>> tables = new TreeMap<>();
	final String stopsDate, routesDate;

	BusData(Path dir) throws IOException {
		try (var files = Files.list(dir)) {
			for (Path f : (Iterable<Path>) files::iterator) {
				String n = f.getFileName().toString();
				if (n.endsWith(".tsv")) tables.put(n.substring(0, n.length() - 4), table(f));
			}
		}
		Map<String, Stop> byArs = new LinkedHashMap<>();
		for (Map<String, String> r : tables.remove("stops")) byArs.put(r.get("arsId"), new Stop(r));
		stops.addAll(byArs.values());
		Map<String, Route> byId = new LinkedHashMap<>();
		for (Map<String, String> r : tables.remove("routes")) {
			Route route = new Route(r);
			for (String a : r.get("stops").split(",")) route.stops.add(byArs.get(a));
			byId.put(route.id, route);
		}
		routes.addAll(byId.values());
		for (Map<String, String> r : tables.remove("buses")) byId.get(r.get("routeId")).buses.add(new Bus(r));
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		stopsDate = f.format(new Date(Files.getLastModifiedTime(dir.resolve("stops.tsv")).toMillis()));
		routesDate = f.format(new Date(Files.getLastModifiedTime(dir.resolve("routes.tsv")).toMillis()));
	}

	static List<Map<String, String>> table(Path file) {
		List<Map<String, String>> rows = new ArrayList<>();
		String[] head = null;
		try {
			for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
				if (line.isBlank()) continue;
				String[] cells = line.split("\t", -1);
				if (head == null) {
					head = cells;
					continue;
				}
				Map<String, String> row = new LinkedHashMap<>();
				for (int i = 0; i < head.length; i++) row.put(head[i], i < cells.length ? cells[i] : "");
				rows.add(row);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return rows;
	}

	Route route(String id, boolean seoul) {
		for (Route r : routes) if (r.id.equals(id) && r.seoul == seoul) return r;
		return null;
	}

	static String day14(String hhmm) {
		return new SimpleDateFormat("yyyyMMdd").format(new Date()) + hhmm.replace(":", "") + "00";
	}

	static long round(double d) {
		return Math.round(d);
	}

	List<Map<String, Object>> routeList(String text) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Route r : routes) {
			if (!r.seoul || !r.nm.toUpperCase().contains(text.trim().toUpperCase())) continue;
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("busRouteId", r.id);
			m.put("busRouteNm", r.nm);
			m.put("routeType", r.row.get("routeType"));
			m.put("stStationNm", r.stop(1).name);
			m.put("edStationNm", r.stop(r.turn).name);
			m.put("firstBusTm", day14(r.row.get("firstTm")));
			m.put("lastBusTm", day14(r.row.get("lastTm")));
			m.put("term", r.row.get("term"));
			out.add(m);
		}
		return out;
	}

	List<Map<String, Object>> stationByName(String text) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Stop s : stops) {
			if (s.seoulId.isEmpty() || text.isBlank() || !s.name.contains(text.trim())) continue;
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("stId", s.seoulId);
			m.put("arsId", s.arsId);
			m.put("stNm", s.name);
			m.put("tmX", s.lng);
			m.put("tmY", s.lat);
			out.add(m);
		}
		return out;
	}

	List<Map<String, Object>> stationByPos(double x, double y, double radius) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Stop s : stops) {
			double d = s.meters(x, y);
			if (s.seoulId.isEmpty() || d > radius) continue;
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("stationId", s.seoulId);
			m.put("arsId", s.arsId);
			m.put("stationNm", s.name);
			m.put("gpsX", s.lng);
			m.put("gpsY", s.lat);
			m.put("dist", round(d));
			out.add(m);
		}
		out.sort(Comparator.comparingLong(m -> (Long) m.get("dist")));
		return out;
	}

	List<Map<String, Object>> stationRows(Route r) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (int seq = 1; r != null && seq <= r.stops.size(); seq++) {
			Stop s = r.stop(seq);
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("busRouteId", r.id);
			m.put("busRouteNm", r.nm);
			m.put("seq", seq);
			m.put("section", r.stopId(seq));
			m.put("station", r.stopId(seq));
			m.put("stationNm", s.name);
			m.put("stationNo", s.arsId);
			m.put("direction", r.direction(seq));
			// The section that ends at this stop, as the ride guidance sums it from the boarding stop.
			m.put("fullSectDist", round(seq > 1 ? r.section(seq - 1) : 0));
			m.put("gpsX", s.lng);
			m.put("gpsY", s.lat);
			m.put("beginTm", r.row.get("firstTm"));
			m.put("lastTm", r.row.get("lastTm"));
			m.put("routeType", r.row.get("routeType"));
			m.put("trnstnid", r.stopId(r.turn));
			out.add(m);
		}
		return out;
	}

	List<Map<String, Object>> pathRows(Route r) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (int seq = 1; r != null && seq <= r.stops.size(); seq++) {
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("busRouteId", r.id);
			m.put("gpsX", r.stop(seq).lng);
			m.put("gpsY", r.stop(seq).lat);
			m.put("no", seq);
			out.add(m);
		}
		return out;
	}

	List<Map<String, Object>> busPositions(Route r) {
		List<Map<String, Object>> out = new ArrayList<>();
		String now = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		for (Bus b : r == null ? List.<Bus>of() : r.buses) {
			Stop at = r.stop(b.seq), next = b.seq < r.stops.size() ? r.stop(b.seq + 1) : at;
			double sect = r.section(b.seq), done = b.progress * sect;
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("vehId", b.row.get("vehId"));
			m.put("plainNo", b.row.get("plateNo"));
			m.put("busType", b.low ? 1 : 0);
			m.put("dataTm", now);
			// The position is interpolated in a straight line between the bus's stop and the next
			// one by its progress, and dataTm is the request time, where the live service reports
			// GPS fixes.
			m.put("gpsX", Math.round((at.lng + (next.lng - at.lng) * b.progress) * 1e6) / 1e6);
			m.put("gpsY", Math.round((at.lat + (next.lat - at.lat) * b.progress) * 1e6) / 1e6);
			m.put("isrunyn", 1);
			m.put("lastStnId", r.stopId(b.seq));
			m.put("lastStnOrd", b.seq);
			m.put("lastStTm", round(done / r.speed));
			m.put("nextStTm", round((sect - done) / r.speed));
			m.put("lstbusyn", b.last ? 1 : 0);
			m.put("fullSectDist", round(sect));
			m.put("sectDist", round(done));
			m.put("rtDist", round(r.along(1, b.seq) + done));
			m.put("sectOrd", b.seq);
			m.put("sectionId", r.stopId(b.seq));
			m.put("stopFlag", b.progress == 0 ? 1 : 0);
			m.put("trnstnid", r.stopId(r.turn));
			out.add(m);
		}
		return out;
	}

	List<Map<String, Object>> seoulArrivals(String arsId, String stId, boolean lowOnly) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Route r : routes)
			for (int seq = 1; r.seoul && seq <= r.stops.size(); seq++)
				if (r.stop(seq).arsId.equals(arsId) || r.stopId(seq).equals(stId)) out.add(seoulArrival(r, seq, lowOnly));
		return out;
	}

	Map<String, Object> seoulArrival(Route r, int seq, boolean lowOnly) {
		Stop s = r.stop(seq);
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("stId", s.seoulId);
		m.put("stNm", s.name);
		m.put("arsId", s.arsId);
		m.put("busRouteId", r.id);
		m.put("rtNm", r.nm);
		m.put("routeType", r.row.get("routeType"));
		m.put("term", r.row.get("term"));
		m.put("firstTm", day14(r.row.get("firstTm")));
		m.put("lastTm", day14(r.row.get("lastTm")));
		m.put("staOrd", seq);
		m.put("gpsX", s.lng);
		m.put("gpsY", s.lat);
		m.put("adirection", r.direction(seq));
		m.put("dir", r.direction(seq));
		List<Object[]> a = r.approaching(seq, lowOnly);
		m.put("nextBus", a.size() > 1 ? "Y" : "N");
		for (int i = 1; i <= 2; i++) {
			Object[] p = i <= a.size() ? a.get(i - 1) : null;
			Bus b = p == null ? null : (Bus) p[0];
			int sec = p == null ? 0 : (Integer) p[2];
			m.put("stationNm" + i, b == null ? "" : r.stop(b.seq).name);
			m.put("sectOrd" + i, b == null ? 0 : b.seq);
			m.put("traTime" + i, sec);
			m.put("traSpd" + i, b == null ? 0 : round(r.speed * 3.6));
			m.put("isLast" + i, b != null && b.last ? 1 : 0);
			m.put("plainNo" + i, b == null ? "" : b.row.get("plateNo"));
			// The message text is built from the fixed-speed estimate: 150 s for a bus two stops
			// back gives 2분30초후[2번째 전], and anything under 60 s gives 곧 도착.
			m.put("arrmsg" + i, b == null ? (r.buses.isEmpty() ? "운행종료" : "출발대기")
					: sec < 60 ? "곧 도착" : String.format("%d분%d초후[%d번째 전]", sec / 60, sec % 60, seq - b.seq));
		}
		return m;
	}

	List<Map<String, Object>> gbusArrivals(String stationId) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Route r : routes)
			for (int seq = 1; !r.seoul && seq <= r.stops.size(); seq++)
				if (r.stopId(seq).equals(stationId)) out.add(gbusArrival(r, seq));
		return out;
	}

	Map<String, Object> gbusArrival(Route r, int seq) {
		Stop s = r.stop(seq);
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("stationId", s.gbusId);
		m.put("stNm", s.name);
		m.put("arsId", s.arsId);
		m.put("routeId", r.id);
		m.put("rtNm", r.nm);
		m.put("routeType", r.row.get("routeType"));
		m.put("staOrd", seq);
		m.put("term", r.row.get("term"));
		m.put("firstTm", r.row.get("firstTm"));
		m.put("lastTm", r.row.get("lastTm"));
		m.put("gpsX", s.lng);
		m.put("gpsY", s.lat);
		m.put("dir", r.direction(seq));
		List<Object[]> a = r.approaching(seq, false);
		for (int i = 1; i <= 2; i++) {
			Object[] p = i <= a.size() ? a.get(i - 1) : null;
			Bus b = p == null ? null : (Bus) p[0];
			m.put("stationNm" + i, b == null ? "" : r.stop(b.seq).name);
			m.put("locationNo" + i, b == null ? "" : seq - b.seq);
			m.put("predictTime" + i, b == null ? "" : Math.max(1, ((Integer) p[2] + 59) / 60));
			m.put("isLast" + i, b == null ? "" : b.last ? 1 : 0);
			m.put("plainNo" + i, b == null ? "" : b.row.get("plateNo"));
			m.put("lowPlate" + i, b == null ? "" : b.low ? 1 : 0);
			m.put("remainSeatCnt" + i, b == null ? "" : b.row.get("seats"));
		}
		return m;
	}

	List<Map<String, Object>> gbusLocations(Route r) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Bus b : r == null ? List.<Bus>of() : r.buses) {
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("routeId", r.id);
			m.put("stationId", r.stopId(b.seq));
			m.put("stationSeq", b.seq);
			m.put("plateNo", b.row.get("plateNo"));
			m.put("lowPlate", b.low ? 1 : 0);
			m.put("endBus", b.last ? 1 : 0);
			m.put("remainSeatCnt", b.row.get("seats").isEmpty() ? "-1" : b.row.get("seats"));
			out.add(m);
		}
		return out;
	}

	List<Map<String, Object>> gbusRouteStations(Route r, String station) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (int seq = 1; r != null && seq <= r.stops.size(); seq++) {
			if (station != null && !station.equals(r.stopId(seq))) continue;
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("busRouteId", r.id);
			m.put("busRouteNm", r.nm);
			m.put("seq", seq);
			m.put("station", r.stopId(seq));
			m.put("stationNm", r.stop(seq).name);
			m.put("direction", seq <= r.turn ? "정" : "역");
			out.add(m);
		}
		return out;
	}

	List<Map<String, Object>> routeBulk(String regdate) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Route r : routes) {
			if (r.seoul || routesDate.equals(regdate)) continue;
			Stop st = r.stop(1), ed = r.stop(r.turn);
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("ROUTE_ID", r.id);
			m.put("ROUTE_NM", r.nm);
			m.put("ROUTE_TP", r.row.get("routeType"));
			m.put("ST_STA_ID", st.gbusId);
			m.put("ST_STA_NM", st.name);
			m.put("ST_STA_NO", st.arsId);
			m.put("ED_STA_ID", ed.gbusId);
			m.put("ED_STA_NM", ed.name);
			m.put("ED_STA_NO", ed.arsId);
			for (String leg : new String[] { "UP", "DOWN" }) {
				m.put(leg + "_FIRST_TIME", r.row.get("firstTm"));
				m.put(leg + "_LAST_TIME", r.row.get("lastTm"));
			}
			m.put("PEEK_ALLOC", r.row.get("term"));
			m.put("NPEEK_ALLOC", r.row.get("termOffPeak"));
			m.put("COMPANY_ID", r.row.get("companyId"));
			m.put("COMPANY_NM", r.row.get("companyNm"));
			m.put("TEL_NO", r.row.get("telNo"));
			m.put("REGION_NAME", r.row.get("region"));
			m.put("DISTRICT_CD", r.row.get("district"));
			m.put("REGDATE", routesDate);
			out.add(m);
		}
		return out;
	}

	List<Map<String, Object>> stationBulk(String regdate) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Stop s : stops) {
			if (s.gbusId.isEmpty() || stopsDate.equals(regdate)) continue;
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("STATION_ID", s.gbusId);
			m.put("STATION_NM", URLEncoder.encode(s.name, StandardCharsets.UTF_8));
			m.put("gpsX", s.lng);
			m.put("gpsY", s.lat);
			m.put("REGION_NAME", s.row.get("region"));
			m.put("MOBILE_NO", s.arsId);
			m.put("DISTRICT_CD", s.row.get("district"));
			m.put("REGDATE", stopsDate);
			out.add(m);
		}
		return out;
	}

	/** Bus paths from (sx,sy) to (ex,ey): one route, else two joined at a shared stop; the fastest five. */
	List<Map<String, Object>> pathInfo(double sx, double sy, double ex, double ey) {
		Map<String, Object[]> direct = new LinkedHashMap<>(), transfer = new LinkedHashMap<>();
		for (Route a : routes)
			for (int i = 1; i <= a.stops.size(); i++) {
				if (a.stop(i).meters(sx, sy) > WALK_RADIUS) continue;
				for (int j = i + 1; j <= a.stops.size(); j++) {
					Stop t = a.stop(j);
					if (t.meters(ex, ey) <= WALK_RADIUS) keep(direct, sx, sy, ex, ey, new Object[] { a, i, j });
					for (Route b : routes)
						for (int k = 1; b != a && k <= b.stops.size(); k++)
							for (int l = k + 1; b.stop(k) == t && l <= b.stops.size(); l++)
								if (b.stop(l).meters(ex, ey) <= WALK_RADIUS) keep(transfer, sx, sy, ex, ey, new Object[] { a, i, j }, new Object[] { b, k, l });
				}
			}
		List<Object[]> paths = new ArrayList<>((direct.isEmpty() ? transfer : direct).values());
		paths.sort(Comparator.comparingDouble(p -> (Double) p[0]));
		List<Map<String, Object>> out = new ArrayList<>();
		for (Object[] p : paths.subList(0, Math.min(5, paths.size()))) {
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("distance", round((Double) p[1]));
			m.put("time", (long) Math.ceil((Double) p[0] / 60));
			m.put("pathList", p[2]);
			out.add(m);
		}
		return out;
	}

	private static void keep(Map<String, Object[]> best, double sx, double sy, double ex, double ey, Object[]... legs) {
		Route first = (Route) legs[0][0], last = (Route) legs[legs.length - 1][0];
		double walk = first.stop((Integer) legs[0][1]).meters(sx, sy) + last.stop((Integer) legs[legs.length - 1][2]).meters(ex, ey);
		double meters = walk, seconds = walk / WALK_SPEED;
		String key = "";
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Object[] leg : legs) {
			Route r = (Route) leg[0];
			int from = (Integer) leg[1], to = (Integer) leg[2];
			double ride = r.along(from, to);
			meters += ride;
			seconds += ride / r.speed;
			key += r.id + "/";
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("routeId", r.id);
			m.put("routeNm", r.nm);
			m.put("fid", r.stopId(from));
			m.put("fname", r.stop(from).name + "(" + r.stop(from).arsId + ")");
			m.put("fx", r.stop(from).lng);
			m.put("fy", r.stop(from).lat);
			m.put("tid", r.stopId(to));
			m.put("tname", r.stop(to).name + "(" + r.stop(to).arsId + ")");
			m.put("tx", r.stop(to).lng);
			m.put("ty", r.stop(to).lat);
			rows.add(m);
		}
		Object[] old = best.get(key);
		if (old == null || (Double) old[0] > seconds) best.put(key, new Object[] { seconds, meters, rows });
	}
}
