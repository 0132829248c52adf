// Stand-in for the stats API, which can't be had here: an HTTPS server on 127.0.0.1:443 that answers
// GET /messivsronaldo/api.php with the JSON array in a data file, read anew on each request, when the
// Authorization header holds the credentials it was started with; 401 otherwise, 404 for other paths.
// Start it from the project's root: java stubs/server/StatsServer.java [data file] [user:password]
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.Base64;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StatsServer {
	public static void main(String[] args) throws Exception {
		String dataFile = args.length > 0 ? args[0] : "stubs/server/stats.json";
		String credentials = args.length > 1 ? args[1] : "USERNAME:PASSWORD";
		char[] password = "changeit".toCharArray();
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream("stubs/server/stats.p12")) {
			keyStore.load(in, password);
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509");
		keyManagers.init(keyStore, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(keyManagers.getKeyManagers(), null, null);
		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		String auth = "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes());
		server.createContext("/", exchange -> {
			byte[] body = new byte[0];
			int status = 200;
			if (!exchange.getRequestMethod().equals("GET") || !exchange.getRequestURI().getPath().equals("/messivsronaldo/api.php")) {
				status = 404;
			} else if (!auth.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
				status = 401;
			} else {
				body = Files.readAllBytes(Paths.get(dataFile));
				exchange.getResponseHeaders().set("Content-Type", "application/json");
			}
			exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
	}
}
