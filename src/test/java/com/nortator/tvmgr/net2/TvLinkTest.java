package com.nortator.tvmgr.net2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.nortator.tvmgr.TvApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.TvBox;

/**
 * The link to the TV stand-in: the handshake's version gates and reply frames however they are
 * cut into reads.
 */
@RunWith(RobolectricTestRunner.class)
public class TvLinkTest {
	private TvBox box;

	@Before
	public void startTv() throws Exception {
		box = new TvBox("letv_test");
		box.start();
	}

	@After
	public void stopTv() throws Exception {
		dropLink();
		new MessageHub().removeHandler(1);
		box.stop();
	}

	/** Ends the test's link to the TV stand-in: heartbeat timers, connection, "connected" flag. */
	public static void dropLink() throws Exception {
		TvApplication.pausedFlag = false;
		if (TvApplication.connection != null) {
			if (TvApplication.connection.reader != null && TvApplication.connection.reader.session != null) {
				TvApplication.connection.reader.session.stopTimers();
			}
			TvApplication.connection.disconnect();
			TvApplication.connection = null;
		}
	}

	/** Links the app to the TV stand-in on loopback. */
	public static void connect() throws Exception {
		TvApplication.connection = new TvConnection(InetAddress.getLoopbackAddress(), TvBox.FRAME_PORT, null, 0);
		TvApplication.connection.connect(null);
	}

	public static void waitFor(Callable<Boolean> condition) throws Exception {
		waitFor(condition, 5000);
	}

	public static void waitFor(Callable<Boolean> condition, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out");
	}

	@Test
	public void handshakeVersionGatesTheFeatures() throws Exception {
		box.helperVersion = "18";
		connect();
		waitFor(() -> box.received.contains("60:60:") && !TvApplication.sendEnabled);
		assertFalse(TvApplication.receiveEnabled);
		assertFalse(TvApplication.scanEnabled);
		assertFalse(TvApplication.pollEnabled);

		TvApplication.connection.disconnect();
		box.helperVersion = "25";
		connect();
		waitFor(() -> TvApplication.sendEnabled);
		assertTrue(TvApplication.receiveEnabled);
		assertTrue(TvApplication.scanEnabled);
		assertFalse(TvApplication.pollEnabled);

		TvApplication.connection.disconnect();
		box.helperVersion = "31";
		connect();
		waitFor(() -> TvApplication.pollEnabled);
	}

	@Test
	public void repliesArriveWholeWhetherJoinedOrSplit() throws Exception {
		final List<String> got = new ArrayList<String>();
		new MessageHub().registerHandler(1, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				got.add(msg.what + ":" + new String((byte[]) msg.obj));
			}
		});
		connect();
		waitFor(() -> box.isPhoneConnected() && box.received.contains("60:60:"));

		ByteArrayOutputStream joined = new ByteArrayOutputStream();
		joined.write(TvBox.frame(15, "{\"packagename\":\"com.a\"}"));
		joined.write(TvBox.frame(16, "{\"packagename\":\"com.b\"}"));
		box.pushRaw(joined.toByteArray());
		waitFor(() -> got.size() == 2);
		assertEquals("1112:{\"packagename\":\"com.a\"}", got.get(0));
		assertEquals("1113:{\"packagename\":\"com.b\"}", got.get(1));

		byte[] frame = TvBox.frame(15, "{\"packagename\":\"电视\"}");
		byte[] head = new byte[frame.length - 5];
		byte[] tail = new byte[5];
		System.arraycopy(frame, 0, head, 0, head.length);
		System.arraycopy(frame, head.length, tail, 0, tail.length);
		box.pushRaw(head);
		Thread.sleep(200);
		box.pushRaw(tail);
		waitFor(() -> got.size() == 3);
		assertEquals("1112:{\"packagename\":\"电视\"}", got.get(2));
	}

	@Test
	public void heartbeatRepliesResetTheCountAndASilentTvIsDropped() throws Exception {
		final List<Integer> lost = new ArrayList<Integer>();
		new MessageHub().registerHandler(MessageHub.MSG_CODE_102, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				lost.add(msg.what);
			}
		});
		connect();
		waitFor(() -> box.isPhoneConnected() && box.received.contains("60:60:"));
		HeartbeatWatchdog watchdog = TvApplication.connection.reader.session;
		new HeartbeatTask(watchdog).run();
		waitFor(() -> HeartbeatWatchdog.heartbeatCount == 0);

		box.answerHeartbeat = false;
		new HeartbeatTask(watchdog).run();
		new HeartbeatTask(watchdog).run();
		assertTrue(lost.isEmpty());
		// The third tick finds two unanswered heartbeats and drops the link.
		new HeartbeatTask(watchdog).run();
		waitFor(() -> lost.contains(MessageHub.MSG_CODE_5002) && !box.isPhoneConnected());
		new MessageHub().removeHandler(MessageHub.MSG_CODE_102);
	}
}
