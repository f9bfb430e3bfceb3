/*
 * A small HTTP server for tests that listens from construction on and answers one chosen path with
 * a fixed HTML body and any other path with 404. shuntServerResponse sets that path and body,
 * setDebuggingFlag has each request printed, and stopListening shuts it down.
 */
package meltator.handlers;

import meltator.MeltatorRuntimeExceptionContainer;

import java.io.IOException;
import java.net.InetSocketAddress;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Listens on a port from its creation until stopListening, and answers the shunted uri with the
 * shunted response, any other path with 404.
 */
public class TestHttpServer implements HttpHandler {
	public TestHttpServer(int aPort) {
		try {
			// Backlog 0 leaves the queue length to the system; a port already in use shows up as
			// an IOException, rethrown unchecked.
			server = HttpServer.create(new InetSocketAddress(aPort), 0);
		} catch (IOException anException) {
			throw new MeltatorRuntimeExceptionContainer(anException);
		}
		server.createContext("/", this);
		server.start();
	}

	public void setDebuggingFlag(boolean aDebuggingFlag) {
		debugging = aDebuggingFlag;
	}

	public void shuntServerResponse(String aURI, String aResponse) {
		uri = aURI;
		response = aResponse;
	}

	public void handle(HttpExchange anExchange) throws IOException {
		// Only the path is compared, so a query string is ignored; before anything is shunted, uri
		// is null and every request gets 404.
		boolean shunted = anExchange.getRequestURI().getPath().equals(uri);
		byte body[] = shunted ? response.getBytes("UTF-8") : new byte[0];
		if (debugging)
			System.out.println(anExchange.getRequestMethod() + " " + anExchange.getRequestURI() + ": " + (shunted ? "200 " + response : "404"));
		anExchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
		// A length of -1 means no body is sent, as for a 404; an empty shunted response also takes
		// this branch and writes zero bytes.
		anExchange.sendResponseHeaders(shunted ? 200 : 404, body.length > 0 ? body.length : -1);
		anExchange.getResponseBody().write(body);
		anExchange.close();
	}

	public void stopListening() throws IOException {
		// Delay 0 stops at once rather than waiting for open exchanges to finish.
		server.stop(0);
	}

	private HttpServer server;
	private boolean debugging;
	private String uri;
	private String response;
}
