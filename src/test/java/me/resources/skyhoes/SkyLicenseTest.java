/*
 * Runs SkyLicense.isValid against an HttpServer on a free loopback port. Its /verify.php handler
 * records the request query and replies with the test's current status and answer fields. Each
 * test sets those fields before calling ask, so the handler reads them when the request arrives.
 * stop shuts the server after every test so no port stays bound.
 */
package me.resources.skyhoes;

import static org.junit.Assert.*;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

import org.bukkit.plugin.Plugin;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import standin.StandInServer;

/**
 * SkyLicense against a licence server that the test runs on this machine; it never answers VALID.
 */
public class SkyLicenseTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private HttpServer http;
	private String query;
	private int status = 200;
	private String answer;
	private Plugin plugin;

	@Before
	public void start() throws Exception {
		plugin = new StandInServer(folder.getRoot()).loadPlugin(getClass().getClassLoader());
		// Port 0 lets the system pick a free port; ask reads it back from getAddress.
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/verify.php", new HttpHandler() {
			public void handle(HttpExchange exchange) throws java.io.IOException {
				// Kept so a test can check which parameters the request carried.
				query = exchange.getRequestURI().getQuery();
				byte[] body = answer.getBytes("UTF-8");
				exchange.sendResponseHeaders(status, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		http.start();
	}

	@After
	public void stop() { http.stop(0); }

	private SkyLicense.ValidationType ask(String key) {
		return new SkyLicense(key, "http://127.0.0.1:" + http.getAddress().getPort() + "/verify.php", plugin).isValid();
	}

	@Test
	public void aRefusedKeyIsKeyNotFound() {
		answer = "KEY_NOT_FOUND";
		assertEquals(SkyLicense.ValidationType.KEY_NOT_FOUND, ask("ABC-123"));
		// The query must carry both the key passed to ask and the plugin name.
		assertTrue(query, query.contains("key=ABC-123") && query.contains("plugin=SkyHoesReborn"));
	}

	@Test
	public void anUnknownAnswerAndAPageErrorHaveTypesOfTheirOwn() {
		answer = "MAYBE";
		assertEquals(SkyLicense.ValidationType.WRONG_RESPONSE, ask("ABC-123"));
		// The body is a known answer, yet a 500 status is expected to give PAGE_ERROR.
		status = 500;
		answer = "KEY_NOT_FOUND";
		assertEquals(SkyLicense.ValidationType.PAGE_ERROR, ask("ABC-123"));
	}

	@Test
	public void aServerThatCannotBeReachedIsAUrlError() throws Exception {
		// Binding port 0 and closing at once yields a port with no listener, so the connection is
		// refused and the result is URL_ERROR.
		ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
		int port = socket.getLocalPort();
		socket.close();
		assertEquals(SkyLicense.ValidationType.URL_ERROR, new SkyLicense("ABC-123", "http://127.0.0.1:" + port + "/verify.php", plugin).isValid());
	}
}
