/*
 * Answers HTTP requests from a fixed table of four places, together with today's date: weather XML
 * for data.aspx, place search for find.aspx, fallback conditions for /ig/api, and a list of skin
 * URLs with a generated oval PNG for each. Every other path gets 404. startAsProxy binds a free
 * local port and sets http.proxyHost and http.proxyPort to it, so absolute URLs arrive here with
 * their paths intact. stop closes the server but leaves those properties set, so later requests
 * fail.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import javax.imageio.ImageIO;

/**
 * Stand-in for what the app's URLs name and cannot be reached from here: the weather service (data.aspx,
 * find.aspx), the fallback weather service (/ig/api) and the skin server (/sense-clock-skins/...). It runs as
 * an HTTP proxy, so http.proxyHost/http.proxyPort send the app's own URLs (http://weather.msn.com/...,
 * http://www.google.com/ig/api..., http://skins.example/...) to it unchanged. Answers are computed from the
 * table below and today's date. Alone: java stubs/StandInServer.java PORT
 */
public final class StandInServer {
	/** code, name, lat, long, timezone, sky code, sky text, base Celsius, fallback condition */
	private static final String[][] PLACES = {
		{"USUT0225", "Salt Lake City, UT", "40.76", "-111.89", "-7", "32", "Sunny", "11", "Sunny"},
		{"UKXX0085", "London, GBR", "51.51", "-0.13", "0", "44", "N/A", "11", "Rain"},
		{"ASXX0112", "Sydney, AUS", "-33.87", "151.21", "10", "26", "Cloudy", "18", "Cloudy"},
		{"NOXX0029", "Oslo, NOR", "59.91", "10.75", "1", "14", "Snow", "6", "Snow"}};
	/** Sky codes and texts the forecast days take turns with. */
	private static final String[][] SKIES = {{"32", "Sunny"}, {"30", "Partly Sunny"}, {"26", "Cloudy"},
		{"11", "Light Rain"}, {"14", "Light Snow"}, {"4", "T-Storms"}};
	private static final String[] SKINS = {"Blue_Bubble", "Red_Bubble", "Green_Bubble"};
	private static final Color[] COLOURS = {new Color(0x2a6fdb), new Color(0xd83a34), new Color(0x2fa84f)};
	private static final String SKIN_PATH = "/sense-clock-skins/";

	static { System.setProperty("java.awt.headless", "true"); }

	private final HttpServer server;

	private StandInServer(HttpServer server) { this.server = server; }

	public static StandInServer start(int port) {
		try {
			HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			s.createContext("/", StandInServer::handle);
			s.start();
			return new StandInServer(s);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static StandInServer startAsProxy() {
		StandInServer s = start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(s.port()));
		return s;
	}

	public int port() { return server.getAddress().getPort(); }

	public void stop() { server.stop(0); }

	public static void main(String[] args) {
		System.out.println(start(Integer.parseInt(args[0])).port());
	}

	private static void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath(), xml = "text/xml; charset=UTF-8", text = "text/plain; charset=UTF-8";
		Map<String, String> q = query(ex.getRequestURI().getRawQuery());
		int skin = path.startsWith(SKIN_PATH) && path.endsWith(".png")
			? List.of(SKINS).indexOf(path.substring(SKIN_PATH.length(), path.length() - 4)) : -1;
		if (path.equals("/data.aspx"))
			send(ex, 200, xml, data(q.getOrDefault("wealocations", "").replaceFirst("^wc:", ""), "F".equals(q.get("weadegreetype"))));
		else if (path.equals("/find.aspx")) send(ex, 200, xml, find(q.getOrDefault("weasearchstr", "").toLowerCase(Locale.ROOT)));
		else if (path.equals("/ig/api")) send(ex, 200, xml, google(q.getOrDefault("weather", "").split(",")[0].trim()));
		else if (path.equals(SKIN_PATH + "down.conf"))
			send(ex, 200, text, Stream.of(SKINS).map(n -> "http://skins.example" + SKIN_PATH + n + ".png\n").collect(Collectors.joining()));
		else if (skin >= 0) send(ex, 200, "image/png", png(COLOURS[skin]));
		else send(ex, 404, text, "not found\n");
	}

	private static String find(String text) {
		StringBuilder b = new StringBuilder("<weatherdata>");
		for (String[] p : PLACES)
			if (p[1].toLowerCase(Locale.ROOT).contains(text))
				b.append(fmt("<weather weatherlocationcode=\"wc:%s\" weatherlocationname=\"%s\"/>", p[0], p[1]));
		return b.append("</weatherdata>").toString();
	}

	private static String data(String code, boolean f) {
		int i = place(p -> p[0].equals(code));
		if (i < 0) return "<weatherdata/>";
		String[] p = PLACES[i];
		LocalDate today = LocalDate.now();
		double c = celsius(p, today);
		StringBuilder b = new StringBuilder(fmt("<weatherdata><weather weatherlocationname=\"%s\" lat=\"%s\" long=\"%s\" timezone=\"%s\">", p[1], p[2], p[3], p[4]));
		b.append(fmt("<current temperature=\"%d\" skycode=\"%s\" skytext=\"%s\" humidity=\"%d\" winddisplay=\"%s\" feelslike=\"%d\"/>",
			deg(c, f), p[5], p[6], 45 + today.getDayOfYear() % 40, f ? "6 mph W" : "10 km/h W", deg(c - 2, f)));
		for (int d = 0; d < 5; d++) {
			LocalDate day = today.plusDays(d);
			double dc = celsius(p, day);
			String[] sky = SKIES[(day.getDayOfYear() + i) % SKIES.length];
			b.append(fmt("<forecast low=\"%d\" high=\"%d\" skycodeday=\"%s\" skytextday=\"%s\" date=\"%s\" precip=\"%d\" day=\"%s\"/>",
				deg(dc - 4, f), deg(dc + 5, f), sky[0], sky[1], day, day.getDayOfYear() * 7 % 90,
				day.getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.ENGLISH)));
		}
		return b.append("</weather></weatherdata>").toString();
	}

	private static String google(String city) {
		int i = place(p -> p[1].split(",")[0].equalsIgnoreCase(city));
		if (i < 0) return "<xml_api_reply/>";
		String[] p = PLACES[i];
		double c = celsius(p, LocalDate.now());
		return fmt("<xml_api_reply><weather><current_conditions><condition data=\"%s\"/><temp_f data=\"%d\"/><temp_c data=\"%d\"/>"
			+ "<icon data=\"/ig/images/weather/%s.gif\"/></current_conditions></weather></xml_api_reply>",
			p[8], deg(c, true), deg(c, false), p[8].toLowerCase(Locale.ROOT));
	}

	/** Base plus a seasonal swing (warmest in July north of the equator, January south) and a day-to-day step. */
	private static double celsius(String[] p, LocalDate d) {
		double swing = 8 * Math.cos(2 * Math.PI * (d.getDayOfYear() - 196) / 365.0);
		return Integer.parseInt(p[7]) + (p[2].startsWith("-") ? -swing : swing) + d.getDayOfYear() % 5 - 2;
	}

	private static long deg(double c, boolean f) { return Math.round(f ? c * 9 / 5 + 32 : c); }

	private static int place(Predicate<String[]> test) {
		for (int i = 0; i < PLACES.length; i++) if (test.test(PLACES[i])) return i;
		return -1;
	}

	private static byte[] png(Color colour) throws IOException {
		BufferedImage img = new BufferedImage(200, 100, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		g.setColor(colour);
		g.fillOval(4, 4, 192, 92);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		for (String kv : raw == null ? new String[0] : raw.split("&")) {
			int eq = kv.indexOf('=');
			if (eq > 0) q.put(kv.substring(0, eq), URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return q;
	}

	private static String fmt(String f, Object... args) { return String.format(Locale.ROOT, f, args); }

	private static void send(HttpExchange ex, int status, String type, Object body) throws IOException {
		byte[] bytes = body instanceof byte[] ? (byte[]) body : ((String) body).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
	}
}
