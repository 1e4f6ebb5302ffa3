// Stand-in for the install tracker at tracking.example (an ad/attribution service, not rebuilt here): on 127.0.0.1:80,
// it prints the report that each GET on /android/ carries in val (Base64) and answers 200. stubs/hosts points the name here.
package tracking;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Base64;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class StandInTracker {
	public static final BlockingQueue<String> reports = new LinkedBlockingQueue<String>();

	public static HttpServer start() throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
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
