/*
 * Tests the voice model download against a local HTTP server on a free port. Three bodies are
 * served: a valid zip with one config entry, a body that is not a zip, and nothing at all for an
 * unknown path. Each test points main._modelurl at the server and taps the download button. It
 * waits until loading ends or an error is logged, then checks the unzipped model, the leftover
 * zip, the alert text and the speech flag.
 */
package com.prilaza.englishstarter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SpeakingTts.class)
public class DownloadTest {
	private HttpServer server;

	private void serve(String path, byte[] body) {
		server.createContext(path, exchange -> {
			// Sends the exact body length so the client reads the whole body.
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
	}
	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system choose a free port, read back later from getAddress.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		ZipOutputStream out = new ZipOutputStream(zip);
		out.putNextEntry(new ZipEntry("conf/model.conf"));
		out.write("--sample-frequency=16000\n".getBytes());
		// Closing writes the zip's central directory; without it the body is not a valid zip.
		out.close();
		serve("/model.zip", zip.toByteArray());
		serve("/text.zip", "not a zip".getBytes());
		server.start();
		Host.start(null);
	}
	@After
	public void stopServer() {
		server.stop(0);
	}
	private void download(String path) {
		main._modelurl = "http://127.0.0.1:" + server.getAddress().getPort() + path;
		Host.tap("Download voice model");
		// Either sign ends the wait, since a failure may log before loading ends.
		Host.idleUntil(() -> !main._isloading || ShadowLog.getLogsForTag("B4A").stream().anyMatch(l -> l.msg.startsWith("Error: ")), 10000);
		// Extra time so the alert or model setup queued after the download can run.
		Host.idle(100);
	}
	@Test
	public void modelIsUnzippedAndLoaded() {
		download("/model.zip");
		assertTrue(new File(main._assetfolder, "model/conf/model.conf").isFile());
		// The zip itself is removed once it has been unpacked.
		assertFalse(new File(main._assetfolder, "model.zip").exists());
		assertFalse(main._isloading);
		assertTrue(main._speechenabled);
	}
	@Test
	public void bodyThatIsNotZipFails() {
		download("/text.zip");
		assertEquals("The voice model could not be downloaded.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertFalse(main._speechenabled);
	}
	@Test
	public void notFoundIsLoggedAndFailsAndNothingUnzipped() {
		download("/missing.zip");
		assertTrue(ShadowLog.getLogsForTag("B4A").stream().anyMatch(l -> l.msg.equals("Error: 404 Not Found")));
		assertEquals("The voice model could not be downloaded.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertFalse(main._isloading);
		// A failed download leaves no model folder behind.
		assertFalse(new File(main._assetfolder, "model").exists());
	}
}
