/*
 * The replacement backend (not the maker's server): one JDK HttpServer on 127.0.0.1 answering every base the app
 * calls. The route is the query after "?/" (leading slashes stripped) or the funcode= value; the base is told
 * apart by the path where one route name means different things. Tables are held in memory, seeded from
 * stubs/server/data/<table>.json; files are served under /files/.
 */
package com.belrero.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ReplacementServer {

	/** What a route answers: its "data" (a JSONArray, JSONObject or String), or a Fail. */
	public interface Route {
		Object handle(Request r) throws Exception;
	}

	/** A failure reply: status "ERROR" with the text in msg and errormsg. */
	public static class Fail extends Exception {
		public Fail(String msg) {
			super(msg);
		}
	}

	/** A whole reply object, for the routes whose reply has keys beside "data". */
	public static class Reply {
		public final JSONObject json;

		public Reply(Object data) throws Exception {
			json = envelope("OK", "").put("data", data);
		}

		public Reply put(String key, Object value) throws Exception {
			json.put(key, value);
			return this;
		}
	}

	public static class Request {
		public final String base, route, host;
		public final Map<String, String> params;
		final ReplacementServer server;

		Request(ReplacementServer server, String base, String route, String host, Map<String, String> params) {
			this.server = server;
			this.base = base;
			this.route = route;
			this.host = host;
			this.params = params;
		}

		/** A parameter, "" when absent. */
		public String p(String key) {
			String v = params.get(key);
			return v == null ? "" : v;
		}

		public int pageIndex() {
			return parse(p("pageindex"), 1);
		}

		public int pageSize() {
			return parse(p("pagesize"), 10);
		}

		/** The page (from 1) of the rows the request's pageindex and pagesize name. */
		public JSONArray page(JSONArray rows) {
			return ReplacementServer.page(rows, pageIndex(), pageSize());
		}

		/** An absolute URL on this server for a path such as /files/x.png. */
		public String url(String path) {
			return "http://" + host + path;
		}

		public Db db() {
			return server.db;
		}

		/** Copies of the rows with the named fields that hold a path on this server ("/...") made absolute URLs. */
		public JSONArray urls(JSONArray rows, String... fields) throws Exception {
			JSONArray out = new JSONArray();
			for (int i = 0; i < rows.length(); i++) {
				JSONObject row = new JSONObject(rows.getJSONObject(i).toString());
				for (String f : fields)
					if (row.optString(f).startsWith("/")) row.put(f, url(row.getString(f)));
				out.put(row);
			}
			return out;
		}
	}

	public final Db db;
	private final Map<String, Route> routes = new HashMap<String, Route>();
	private final Map<String, byte[]> uploads = new ConcurrentHashMap<String, byte[]>();
	private HttpServer http;

	public ReplacementServer(File dataDir) {
		db = new Db(dataDir);
		UserRoutes.register(this);
		TrafficRoutes.register(this);
		ServiceRoutes.register(this);
		RadioRoutes.register(this);
		ClubRoutes.register(this);
		MainRoutes.register(this);
		StartRoutes.register(this);
		HighwayRoutes.register(this);
		EventRoutes.register(this);
	}

	/** Registers a route for every base; "base:route" names it for one base only (base as the path's first part). */
	public void route(String name, Route r) {
		routes.put(name, r);
	}

	/** Stores an uploaded file and gives its path under /files/. */
	public String store(String name, byte[] data) {
		uploads.put(name, data);
		return "/files/" + name;
	}

	/** Starts a server on 127.0.0.1 (port 0 picks one) with the data under stubs/server/data. */
	public static ReplacementServer start(int port) throws IOException {
		ReplacementServer s = new ReplacementServer(new File(System.getProperty("yccxy.data", "stubs/server/data")));
		s.listen(port);
		return s;
	}

	public void listen(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", ex -> {
			try {
				serve(ex);
			} catch (Exception e) {
				e.printStackTrace();
				send(ex, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
			}
		});
		http.start();
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws IOException {
		ReplacementServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("replacement server on 127.0.0.1:" + s.port());
	}

	private void serve(HttpExchange ex) throws Exception {
		String path = ex.getRequestURI().getRawPath();
		if (path.startsWith("/files/")) {
			String name = URLDecoder.decode(path.substring(7), "UTF-8");
			byte[] data = uploads.get(name);
			File f = new File(db.dir, "files/" + name);
			if (data == null && f.isFile()) data = Files.readAllBytes(f.toPath());
			if (data == null) send(ex, 404, "text/plain", new byte[0]);
			else send(ex, 200, name.endsWith(".png") ? "image/png" : name.endsWith(".html") ? "text/html; charset=UTF-8" : "application/octet-stream", data);
			return;
		}
		Map<String, String> params = new LinkedHashMap<String, String>();
		String query = ex.getRequestURI().getRawQuery();
		String route = "";
		if (query != null) {
			if (query.startsWith("/")) {
				int amp = query.indexOf('&');
				route = query.substring(0, amp < 0 ? query.length() : amp);
				if (amp >= 0) parseForm(query.substring(amp + 1), params);
			} else {
				parseForm(query, params);
				route = params.containsKey("funcode") ? params.get("funcode") : "";
			}
		}
		while (route.startsWith("/")) route = route.substring(1);
		parseForm(new String(readAll(ex.getRequestBody()), "UTF-8"), params);
		String base = path.replaceAll("^/+", "").replaceAll("/.*$", "");
		Route r = routes.get(base + ":" + route);
		if (r == null) r = routes.get(route);
		JSONObject reply;
		if (r == null) {
			reply = envelope("ERROR", "no such route: " + route);
		} else {
			try {
				Object data = r.handle(new Request(this, base, route, ex.getRequestHeaders().getFirst("Host"), params));
				reply = data instanceof Reply ? ((Reply) data).json : envelope("OK", "").put("data", data == null ? new JSONArray() : data);
			} catch (Fail f) {
				reply = envelope("ERROR", f.getMessage());
			}
		}
		send(ex, 200, "application/json; charset=UTF-8", reply.toString().getBytes("UTF-8"));
	}

	/** The time now as the tables hold it. */
	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static JSONObject envelope(String status, String msg) throws Exception {
		return new JSONObject().put("status", status).put("msg", msg).put("errormsg", msg);
	}

	static JSONArray page(JSONArray rows, int index, int size) {
		JSONArray out = new JSONArray();
		for (int i = (Math.max(index, 1) - 1) * size; i < rows.length() && out.length() < size; i++) out.put(rows.opt(i));
		return out;
	}

	static int parse(String s, int dflt) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return dflt;
		}
	}

	private static void parseForm(String form, Map<String, String> into) throws IOException {
		for (String pair : form.split("&")) {
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) out.write(buf, 0, n);
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}
