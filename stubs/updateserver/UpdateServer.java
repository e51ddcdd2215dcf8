// Stand-in for the game centre's update server (front.gamecenter.example, plain http on port 80):
// the JDK's HttpServer on 127.0.0.1:80. /resource/upgrade/ answers the update reply and
// /resource/res/ the resource list (both empty until set: no update, nothing new); /resource/ptsdk/
// and each path given to serve() answer their bytes; anything else is 404. It keeps the requests.
// The host name reaches it through the JVM setting -Djdk.net.hosts.file (src/test/resources/hosts).
package updateserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class UpdateServer {
	private final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
	private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	private volatile String updateReply = "";
	private volatile String resourceList = "";
	private HttpServer server;

	public UpdateServer() {
		files.put("/resource/ptsdk/", "PK placeholder game-centre apk".getBytes(StandardCharsets.US_ASCII));
	}

	/** Properties text for the update check, e.g. "url=http://front.gamecenter.example/a.apk". */
	public void setUpdateReply(String reply) {
		updateReply = reply;
	}

	/** Properties text naming new resources, one "name=url" line each. */
	public void setResourceList(String list) {
		resourceList = list;
	}

	public void serve(String path, byte[] body) {
		files.put(path, body);
	}

	/** The path and query of each request so far. */
	public List<String> requests() {
		synchronized (requests) {
			return new ArrayList<String>(requests);
		}
	}

	public void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", this::answer);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void answer(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		requests.add(ex.getRequestURI().toString());
		byte[] body;
		if (path.startsWith("/resource/upgrade/")) {
			body = updateReply.getBytes(StandardCharsets.ISO_8859_1);
		} else if (path.startsWith("/resource/res/")) {
			body = resourceList.getBytes(StandardCharsets.ISO_8859_1);
		} else {
			body = files.get(path);
		}
		if (body == null) {
			ex.sendResponseHeaders(404, -1);
		} else {
			ex.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
			OutputStream out = ex.getResponseBody();
			out.write(body);
			out.close();
		}
		ex.close();
	}
}
