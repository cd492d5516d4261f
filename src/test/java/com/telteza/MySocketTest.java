/*
 * Runs MySocket against a loopback ServerSocket and checks the net events it sends to GameCore.
 * Connecting reports event 4 with CBconnect, incoming bytes give event 16 with CBread, and a drop
 * by the peer gives event 8 with CBread. Work happens on the socket's own thread, so tests poll
 * for events.
 */
package com.telteza;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenvorix.darkbladeOasis.DarkBladeAdpop;

import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MySocketTest {
	@Before
	public void start() {
		// The activity is only created, which sets CletActivity.context for the error toast.
		// Events are cleared afterwards so that only this test's events count.
		Robolectric.buildActivity(DarkBladeAdpop.class).create();
		GameCore.events.clear();
	}

	private static void awaitEvent(String event) throws InterruptedException {
		// Waits at most 100 rounds of 50 ms, about 5 seconds, then fails and lists the events
		// seen.
		for (int i = 0; i < 100 && !GameCore.events.contains(event); i++) {
			Thread.sleep(50);
		}
		assertTrue(event + " in " + GameCore.events, GameCore.events.contains(event));
	}

	@Test
	public void connectReadWriteAndClose() throws Exception {
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			MySocket socket = new MySocket();
			socket.CBconnect = 7;
			socket.CBread = 9;
			socket.connect("127.0.0.1", server.getLocalPort());
			Socket peer = server.accept();
			awaitEvent("net 4 7");

			peer.getOutputStream().write(new byte[] { 1, 2, 3 });
			awaitEvent("net 16 9");
			assertArrayEquals(new byte[] { 1, 2, 3 }, socket.outByte.toByteArray());

			// Offset 1 and length 2 send only 5 and 6, and the count written is returned.
			assertEquals(2, socket.write(new byte[] { 0, 5, 6 }, 1, 2));
			byte[] received = new byte[2];
			new DataInputStream(peer.getInputStream()).readFully(received);
			assertArrayEquals(new byte[] { 5, 6 }, received);

			socket.close();
			assertEquals(0, socket.status);
			assertEquals(-1, peer.getInputStream().read());
			peer.close();
			// Joined so that the socket thread has ended before the check that no close event
			// came.
			socket.thread.join(5000);
			// The app's own close raises no close event.
			assertTrue(GameCore.events.toString(), !GameCore.events.contains("net 8 9"));

			socket.CBconnect = 11;
			socket.connect("127.0.0.1", server.getLocalPort());
			Socket again = server.accept();
			awaitEvent("net 4 11");
			// A drop by the server is reported.
			again.close();
			awaitEvent("net 8 9");
		}
	}

	@Test
	public void aClosedPortFailsConnectionAndConnectAndWriteWithoutSocketReturnsMinusOne() throws Exception {
		MySocket socket = new MySocket();
		socket.ip = "127.0.0.1";
		// The port comes from a server that is closed at once, so nothing listens there and
		// connecting is refused.
		try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			socket.port = closed.getLocalPort();
		}
		// Called directly on the test thread, so status and the toast can be checked at once.
		socket.connection();
		assertEquals(-1, socket.status);
		assertEquals("!!connection error", ShadowToast.getTextOfLatestToast());
		assertEquals(-1, socket.write(new byte[1], 0, 1));

		MySocket unreachable = new MySocket();
		unreachable.CBread = 9;
		unreachable.connect("127.0.0.1", socket.port);
		awaitEvent("net 8 9");
		unreachable.thread.join(5000);
		// Through connect, the same refusal is reported as event 8 with CBread, and status ends at
		// 0, not -1.
		assertEquals(0, unreachable.status);
	}
}
