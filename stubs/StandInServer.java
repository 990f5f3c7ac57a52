// Stand-in on localhost:8090 for the servers the app calls, which can't be reached here: the newsletter
// list API (POST /<data center>/3.0/lists/<list id>/members) and the version file (GET /version.json).
// Run: java stubs/StandInServer.java <latest version>
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {

	public static void main(String[] args) throws IOException {
		final String latest = args.length > 0 ? args[0] : "1.0";
		final Pattern emailPattern = Pattern.compile("\"email_address\"\\s*:\\s*\"([^\"]*)\"");
		// "<list path> <email>" for each member of each list.
		final Set<String> members = new HashSet<>();
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8090), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public synchronized void handle(HttpExchange exchange) throws IOException {
				String path = exchange.getRequestURI().getPath();
				// Any header starting with "Basic " passes, whatever the key; the real list API
				// answers a wrong key with 401.
				String auth = exchange.getRequestHeaders().getFirst("Authorization");
				Matcher email = emailPattern.matcher(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
				if (path.equals("/version.json")) {
					reply(exchange, 200, "{\"version\": \"" + latest + "\"}");
				} else if (auth == null || !auth.startsWith("Basic ")) {
					reply(exchange, 401, "{\"title\": \"API Key Missing\", \"status\": 401}");
				} else if (!email.find() || !email.group(1).contains("@")) {
					reply(exchange, 400, "{\"title\": \"Invalid Resource\", \"status\": 400}");
				} else if (!members.add(path + " " + email.group(1).toLowerCase())) {
					// Members live only in this in-memory set and are gone on restart, unlike the
					// real list, which keeps them.
					reply(exchange, 400, "{\"title\": \"Member Exists\", \"status\": 400}");
				} else {
					reply(exchange, 200, "{\"email_address\": \"" + email.group(1) + "\", \"status\": \"subscribed\"}");
				}
			}
		});
		server.start();
		System.out.println("Stand-in server on http://localhost:8090, latest version " + latest);
	}

	private static void reply(HttpExchange exchange, int code, String json) throws IOException {
		byte[] body = json.getBytes("UTF-8");
		exchange.sendResponseHeaders(code, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}
}
