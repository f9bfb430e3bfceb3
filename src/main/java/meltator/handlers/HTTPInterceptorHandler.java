/*
 * For the tag's lifetime, keeps a TestHttpServer on the port attribute, with the response
 * attribute registered for the uri attribute through shuntServerResponse. End calls stopListening.
 */
package meltator.handlers;

import meltator.MeltatorTagHandler;
import meltator.MeltatorTestState;

import java.io.IOException;

import org.xml.sax.Attributes;

public class HTTPInterceptorHandler implements MeltatorTagHandler {
	public void start(MeltatorTestState anMeltatorState, Attributes anAttributesList) {
		server = new TestHttpServer(Integer.parseInt(anAttributesList.getValue("port")));
		// Debugging turns on only when the attribute equals "true", ignoring case; a missing
		// attribute leaves it off.
		server.setDebuggingFlag("true".equalsIgnoreCase(anAttributesList.getValue("debug")));
		server.shuntServerResponse(anAttributesList.getValue("uri"), anAttributesList.getValue("response"));
	}

	TestHttpServer getServer() {
		return server;
	}

	public void end(MeltatorTestState anMeltatorState) {
		try {
			// An IOException while stopping is ignored.
			server.stopListening();
		} catch (IOException anException) {
		}
	}

	private TestHttpServer server;
}
