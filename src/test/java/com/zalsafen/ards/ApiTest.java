/*
 * Checks that the API helpers parse the XML a caller supplies instead of fetching it, and checks
 * how they report broken XML and indented input. Each call is given a lambda that returns a new
 * stream over a UTF-8 string.
 */
package com.zalsafen.ards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorronia.ards.api.AttendeeAPI;
import com.dorronia.ards.api.HotelAPI;
import com.dorronia.ards.api.PresentersAPI;
import com.dorronia.ards.api.constant.AttendeeType;
import com.dorronia.ards.api.constant.StatusCode;
import com.dorronia.ards.api.entity.AttendeeResponse;
import com.dorronia.ards.api.entity.HotelInfo;
import com.dorronia.ards.api.entity.PresenterInfo;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

public class ApiTest extends ArdsTestSupport {

	/**
	 * Wraps the body's UTF-8 bytes in a stream, which the suppliers passed to the API calls
	 * return.
	 */
	private static ByteArrayInputStream xml(String body) {
		return new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void parsesTheResponseTheCallerHandsIn() {
		AttendeeResponse attendees = AttendeeAPI.getAttendees(AttendeeType.PHYSICIAN, () -> xml(
				"<channel><item><AttendeeID>7</AttendeeID><Name>Dr. One</Name><City>Aspen</City></item>"
						+ "<item><AttendeeID>8</AttendeeID><Name>Dr. Two</Name></item></channel>"));
		assertEquals(2, attendees.Attendees.size());
		assertEquals("Dr. One", attendees.Attendees.get(0).Name);
		assertEquals("Aspen", attendees.Attendees.get(0).City);
		// The second item has no City, and IDs come back as strings, so AttendeeID is "8" and not
		// 8.
		assertEquals("8", attendees.Attendees.get(1).AttendeeID);
		// No request reached the server, which shows that the supplied stream was the only input.
		assertTrue(server.requests().isEmpty());

		// The About element is closed by </Hotel>, so parsing fails; instead of throwing, the
		// result carries StatusCode.ERROR and the exception's name in ErrorCode.
		HotelInfo broken = HotelAPI.getHotelInfo(() -> xml("<channel><item><About>Lodge</Hotel></item></channel>"));
		assertEquals(StatusCode.ERROR, broken.Status);
		assertTrue(broken.ErrorCode.contains("XmlPullParserException"));
	}

	@Test
	public void whitespaceBetweenThePresenterElementsOfAnIndentedResponseIsNotStored() {
		// Newlines and indentation sit between the elements; the joined string shows that none of
		// that whitespace ends up in the fields.
		PresenterInfo presenter = PresentersAPI.getPresenters(() -> xml("<channel>\n  <item>\n    <Name>Dr. One</Name>\n"
				+ "    <Topic>Skin imaging</Topic>\n    <PresentationDate>03/11/2010 08:00:00</PresentationDate>\n  </item>\n</channel>"))
				.Presenters.get(0);
		assertEquals("Dr. One / Skin imaging / 03/11/2010 08:00:00",
				presenter.Name + " / " + presenter.Topic + " / " + presenter.PresentationDate);
	}
}
