/*
 * Stand-in for the app's news server at news.example, which cannot be had here. It serves the
 * files under its document folder (stubs/newsserver/htdocs) and gsm.php?gsm=<id>, which records
 * the id among the registered devices. A hosts file sends news.example to 127.0.0.1.
 */
package news.example;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NewsServer {

	public static final File DOCUMENTS = new File("stubs/newsserver/htdocs");

	/** The ids that gsm.php has recorded, in order. */
	public final List<String> registeredDevices = new CopyOnWriteArrayList<>();
	private final HttpServer server;

	public NewsServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getRawQuery();
		File file = new File(DOCUMENTS, path);
		byte[] body = new byte[0];
		int status = 200;
		if (path.equals("/gsm.php")) {
			for (String pair : query == null ? new String[0] : query.split("&")) {
				if (pair.startsWith("gsm=")) {
					registeredDevices.add(URLDecoder.decode(pair.substring(4), StandardCharsets.UTF_8));
				}
			}
		} else if (file.isFile()) {
			body = Files.readAllBytes(file.toPath());
		} else {
			status = 404;
		}
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	public void stop() {
		server.stop(0);
	}
}
