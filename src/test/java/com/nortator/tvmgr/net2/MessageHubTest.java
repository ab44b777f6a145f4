package com.nortator.tvmgr.net2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The frames sent to the TV: content-length counts the whole frame, its own digits included.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageHubTest {

	@Test
	public void framesForTheTvCountTheWholeFrame() {
		assertEquals("content-length:47content-type:90self-field:\r\n\r\n",
				MessageHub.buildHeader(90, "", 0));
		assertEquals("content-length:49content-type:60self-field:60\r\n\r\n",
				MessageHub.buildHeader(60, "60", 0));
		assertEquals("content-length:48content-type:5self-field:\r\n\r\nDT",
				MessageHub.buildHeader(5, "", 2) + "DT");
	}

	@Test
	public void lengthGrowsADigitAtTheBoundary() {
		// 97 bytes + "99" = 99; 98 bytes + "100" = 101; 99 bytes + "102" = 102.
		assertEquals(99, MessageHub.computeLengthField(97));
		assertEquals(101, MessageHub.computeLengthField(98));
		assertEquals(102, MessageHub.computeLengthField(99));
		String body = new String(new char[54]).replace('\0', 'x');
		String frame = MessageHub.buildHeader(7, "", body.length()) + body;
		assertEquals("content-length:" + frame.length(), frame.substring(0, frame.indexOf("content-type")));
	}
}
