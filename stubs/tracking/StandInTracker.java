// Stand-in for the install tracker at tracking.example (an ad/attribution service, not rebuilt here): HTTPS on 127.0.0.1:443
// with the key that the build makes in target/tracker.p12, it prints the report that each GET on /android/ carries in val
// (Base64) and answers 200. stubs/hosts points the name here.
package tracking;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.util.Base64;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInTracker {
	public static final BlockingQueue<String> reports = new LinkedBlockingQueue<String>();

	public static HttpServer start() throws Exception {
		KeyStore keys = KeyStore.getInstance("PKCS12");
		keys.load(new FileInputStream("target/tracker.p12"), "tracker".toCharArray());
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509");
		keyManagers.init(keys, "tracker".toCharArray());
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(keyManagers.getKeyManagers(), null, null);
		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls));
		server.createContext("/android/", exchange -> {
			String val = exchange.getRequestURI().getRawQuery().replaceAll(".*\\bval=([^&]*).*", "$1");
			String report = new String(Base64.getMimeDecoder().decode(URLDecoder.decode(val, "UTF-8")), "UTF-8");
			System.out.println("tracker got: " + report);
			reports.add(report);
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		return server;
	}
}
