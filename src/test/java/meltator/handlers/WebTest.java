/*
 * Tests of the web tags against a local HTTP server that starts before each test and stops after
 * it. The root path serves three links and a form, and /welcome serves a heading with a link home.
 * The last request's query string is kept so a form submit can be checked. interceptorPort is a
 * port found free for the HTTPInterceptor tag; its News link is the shunted /news, while X is not.
 */
package meltator.handlers;

import static meltator.MeltatorTest.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.List;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Serves a start page and a welcome page on localhost; welcome.txt and h1.xsl are the example's.
 */
public class WebTest {
	@Before
	public void serve() throws Exception {
		// The port is only probed: the socket closes again at once, so the interceptor can bind it
		// later.
		interceptorPort = freePort();
		// Port 0 lets the system choose; runWithApplication reads the chosen port back.
		server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", anExchange -> {
			// A GET form sends its inputs as the query string, which
			// submitsTheFormWithItsInputValues checks.
			query = anExchange.getRequestURI().getQuery();
			byte page[] = (anExchange.getRequestURI().getPath().equals("/welcome") ? "<h1>Welcome</h1><a href='/'>Home</a>"
					: "<a href='/welcome'>Welcome</a><a href='http://localhost:" + interceptorPort + "/news'>News</a><a href='http://localhost:" + interceptorPort + "/x'>X</a>"
							+ "<form action='/welcome'><input name='user'><input type='submit' value='Go'></form>").getBytes();
			anExchange.getResponseHeaders().set("Content-Type", "text/html");
			anExchange.sendResponseHeaders(200, page.length);
			anExchange.getResponseBody().write(page);
			anExchange.close();
		});
		server.start();
		System.setProperty("meltator.pageDescriptionDirectory", "example/pages");
	}

	@After
	public void stop() {
		server.stop(0);
	}

	@Test
	public void clicksLinksComparesTheirPagesAndRecordsAMissingLink() throws Exception {
		// The first click passes; Home leads to a page without the heading, so the stylesheet
		// yields empty text; Missing has no link; and without the stylesheet the whole XML
		// document, starting <html>, is compared. Each failure is recorded and the next tag still
		// runs.
		List errors = runWithApplication("<click itemText='Welcome' pageDescription='welcome.txt' preTranslation='h1.xsl'/><click itemText='Home' pageDescription='welcome.txt' preTranslation='h1.xsl'/>"
				+ "<click itemText='Missing'/><click itemText='Welcome' pageDescription='welcome.txt'/>");
		assertTrue(errors.get(0).toString().contains("welcome.txt expected:<[Welcome]> but was:<[]>"));
		assertTrue(errors.get(1).toString().endsWith("No link Missing"));
		assertTrue(errors.get(2).toString().contains("welcome.txt expected:<[Welcome]> but was:<[<html>"));
		assertEquals(3, errors.size());
	}

	@Test
	public void submitsTheFormWithItsInputValues() throws Exception {
		assertEquals(0, runWithApplication("<submitPage itemText='Go' pageDescription='welcome.txt' preTranslation='h1.xsl'><inputValue name='user' value='Rob'/></submitPage>").size());
		// The submit went to /welcome with the filled-in input as its query.
		assertEquals("user=Rob", query);
	}

	@Test
	public void interceptsItsUriUntilItsEnd() throws Exception {
		// The escaped attribute value makes the shunted response the markup <h1>News</h1>.
		List errors = runWithApplication("<HTTPInterceptor port='" + interceptorPort + "' uri='/news' response='&lt;h1&gt;News&lt;/h1&gt;'>"
				+ "<click itemText='X'/><click itemText='News' pageDescription='news.html' noTransform='true'/></HTTPInterceptor>");
		// X is not the shunted uri, so the interceptor answers 404 and the error names the status;
		// News matches news.html without transform.
		assertTrue(errors.get(0).toString().contains("Status=404"));
		assertEquals(1, errors.size());
		// Binding the port again works only if the interceptor stopped listening when its tag
		// closed.
		new ServerSocket(interceptorPort).close();
	}

	@Test
	public void picksTheShuntedMessageOrAWaveFileOfTheFolder() throws Exception {
		File aFolder = Files.createTempDirectory("messages").toFile();
		new File(aFolder, "hello.wav").createNewFile();
		new File(aFolder, "notes.txt").createNewFile();
		// The shunted message is returned for its name instead of a random pick.
		MessagePicker.getInstance().shuntMessage("greetings", "hi.wav");
		assertEquals("hi.wav", MessagePicker.getInstance().getRandomMessage("greetings"));
		// With hello.wav the one .wav file of the folder, the pick is certain and notes.txt must
		// not be chosen.
		assertEquals(aFolder + "/hello.wav", MessagePicker.getInstance().getRandomMessage(aFolder.getPath()));
	}

	private List runWithApplication(String aBody) throws Exception {
		// Wraps the body in suite s and test t, so errors start with 's.t: '.
		return run("http://localhost:" + server.getAddress().getPort() + "/", "<testSuite name='s'><acceptanceTest name='t'>" + aBody + "</acceptanceTest></testSuite>");
	}

	private int freePort() throws Exception {
		try (ServerSocket aSocket = new ServerSocket(0)) {
			return aSocket.getLocalPort();
		}
	}

	private HttpServer server;
	private int interceptorPort;
	private String query;
}
