/*
 * Stand-in for the game's highscore server, which can't be had here: a plain HTTP server on a
 * loopback port, on the JDK's own HTTP server, that keeps the scores in memory and answers the
 * two calls HighscoreSubmitter makes. Alone: java stubs/HighscoreServer.java PORT
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HighscoreServer {

	public static void main(String[] args) throws IOException {
		System.out.println("highscore stand-in on port " + start(Integer.parseInt(args[0])).getAddress().getPort());
	}

	// port 0 takes a free one
	public static HttpServer start(int port) throws IOException {
		// app -> user -> best score
		Map<String, Map<String, Long>> scores = new HashMap<>();
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/api/highscore.php", e -> answer(e, highscore(scores, query(e))));
		server.createContext("/api/getpos.php", e -> answer(e, position(scores, query(e))));
		server.start();
		return server;
	}

	// stores the score unless locked, and lists the five best places: place, name and score
	private static String highscore(Map<String, Map<String, Long>> scores, Map<String, String> q) {
		if (!md5(q.get("user") + q.get("score")).equals(q.get("c")))
			return "error: the check value does not match";
		Map<String, Long> app = scores.computeIfAbsent(q.get("app"), a -> new HashMap<>());
		if (!"1".equals(q.get("lock")))
			app.merge(q.get("user"), Long.parseLong(q.get("score")), Math::max);
		List<Map.Entry<String, Long>> best = new ArrayList<>(app.entrySet());
		best.sort(Map.Entry.<String, Long>comparingByValue().reversed());
		StringBuilder places = new StringBuilder();
		for (int place = 1; place <= 5; place++) {
			places.append(place > 1 ? "#" : "").append(place).append('.');
			if (place <= best.size())
				places.append(' ').append(best.get(place - 1).getKey()).append(' ').append(best.get(place - 1).getValue());
		}
		return places.toString().replace(' ', '_');
	}

	// the place (1 = best) that the score takes among the app's stored scores
	private static String position(Map<String, Map<String, Long>> scores, Map<String, String> q) {
		long score = Long.parseLong(q.get("score"));
		return String.valueOf(1 + scores.getOrDefault(q.get("app"), Map.of()).values().stream().filter(s -> s > score).count());
	}

	private static Map<String, String> query(HttpExchange e) {
		Map<String, String> q = new HashMap<>();
		for (String pair : e.getRequestURI().getRawQuery().split("&")) {
			String[] kv = pair.split("=", 2);
			q.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", StandardCharsets.UTF_8));
		}
		return q;
	}

	private static String md5(String s) {
		try {
			byte[] hash = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, hash));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void answer(HttpExchange e, String line) throws IOException {
		byte[] body = (line + "\n").getBytes(StandardCharsets.UTF_8);
		e.sendResponseHeaders(200, body.length);
		e.getResponseBody().write(body);
		e.close();
	}
}
