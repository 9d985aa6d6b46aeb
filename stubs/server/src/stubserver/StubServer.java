// Part of the stand-in for the app's backend: the server (HTTP on 127.0.0.1:80, also as a proxy; HTTPS on 127.0.0.1:443).
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * One server for every host the app names: the settings in stubs/hosts and the JVM's http.proxyHost bring all
 * its traffic here, plain HTTP as proxy-form requests ("GET http://host/path HTTP/1.1"). Each request is logged.
 */
public final class StubServer {
	/** stubs/server, from the working directory unless -Dstubserver.dir says otherwise. */
	static final File DIR = new File(System.getProperty("stubserver.dir", "stubs/server"));

	private StubServer() {
	}

	/** Starts the server once per JVM (also across Robolectric sandboxes) and seeds the store. */
	public static synchronized void start() {
		if (System.getProperties().putIfAbsent("stubserver.started", "true") != null)
			return;
		try {
			Store.reset();
			LookupApi.register();
			AccountApi.register();
			HomeApi.register();
			CargoApi.register();
			VehicleApi.register();
			PublishApi.register();
			OrderApi.register();
			ProfileApi.register();

			// binds where the proxy setting points (127.0.0.1 unless another loopback address is given)
			String addr = System.getProperty("http.proxyHost", "127.0.0.1");
			HttpServer http = HttpServer.create(new InetSocketAddress(addr, 80), 50);
			HttpsServer https = HttpsServer.create(new InetSocketAddress(addr, 443), 50);
			KeyStore ks = KeyStore.getInstance("JKS");
			try (InputStream in = new FileInputStream(new File(DIR, "keystore.jks"))) {
				ks.load(in, "changeit".toCharArray());
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(ks, "changeit".toCharArray());
			SSLContext ssl = SSLContext.getInstance("TLS");
			ssl.init(kmf.getKeyManagers(), null, null);
			https.setHttpsConfigurator(new HttpsConfigurator(ssl));
			for (HttpServer s : new HttpServer[] { http, https }) {
				s.createContext("/", StubServer::serve);
				s.setExecutor(Executors.newCachedThreadPool(r -> {
					Thread t = new Thread(r, "stubserver");
					t.setDaemon(true);
					return t;
				}));
				s.start();
			}
			System.out.println("[stub] serving on " + addr + ":80 and :443");
		} catch (Exception e) {
			System.getProperties().remove("stubserver.started");
			throw new IllegalStateException("stand-in server failed to start", e);
		}
	}

	/** Reloads the store from its seed files (for test isolation). */
	public static void reset() {
		Store.reset();
	}

	private static void serve(HttpExchange ex) {
		Reply reply;
		String line = ex.getRequestMethod() + " " + ex.getRequestURI();
		try {
			Req r = new Req(ex);
			line = r.toString();
			Routes.Handler h = Routes.find(r.host, r.path);
			Object out = h == null ? null : h.handle(r);
			if (out == null)
				reply = Reply.status(404, "no such path: " + r.path);
			else if (out instanceof Reply)
				reply = (Reply) out;
			else if (out instanceof String)
				reply = Reply.bytes("text/plain; charset=UTF-8", ((String) out).getBytes(StandardCharsets.UTF_8));
			else
				reply = Reply.bytes("application/json; charset=UTF-8", JSON.toJSONString(out,
						SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			reply = Reply.status(500, String.valueOf(e));
		}
		System.out.println("[stub] " + line + " -> " + reply.status);
		try {
			ex.getResponseHeaders().set("Content-Type", reply.type);
			ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
			ex.getResponseBody().write(reply.body);
		} catch (Exception e) {
			System.out.println("[stub] could not answer " + line + ": " + e);
		} finally {
			ex.close();
		}
	}
}
