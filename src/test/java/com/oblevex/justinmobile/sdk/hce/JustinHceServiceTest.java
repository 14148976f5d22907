/*
 * Runs JustinHceService.processCommandApdu the way an NFC reader would: hex APDUs go in and hex
 * answers come back. HceConfiguration, set through static setters, supplies the key retriever, the
 * read-write mode and the KeyUpdateCallback, so each test calls configure before sending anything.
 * onDeactivated ends a reader session, so the next SELECT starts a new one.
 */
package com.oblevex.justinmobile.sdk.hce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.common.io.BaseEncoding;
import com.oblevex.justinmobile.obscured.KeyUpdateCallback;
import com.oblevex.justinmobile.obscured.StackException;
import com.oblevex.justinmobile.sdk.common.OpResult;
import com.oblevex.justinmobile.sdk.exceptions.JustinException;
import com.oblevex.justinmobile.sdk.model.MobileKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JustinHceServiceTest {

	private static final String SELECT = "00A4040007F04C4F434B0100";
	/**
	 * A read whose six data bytes are the key id that the retriever matches, lock-1.
	 */
	private static final String READ_LOCK_1 = "00B00000066C6F636B2D31";

	/**
	 * Holds MobileKey objects from key updates and text lines from success and failure, in call
	 * order.
	 */
	private final List<Object> events = new ArrayList<Object>();
	private final KeyUpdateCallback callback = new KeyUpdateCallback() {
		@Override
		public void onSuccess(OpResult result, String keyId) {
			events.add(keyId + " ok " + result.getCode());
		}

		@Override
		public void onFailure(JustinException exception, String keyId) {
			events.add(keyId + " failed " + exception.getCode());
		}

		@Override
		public void onMobileKeyUpdated(MobileKey mobileKey, String keyId) {
			events.add(mobileKey);
		}
	};
	/**
	 * Changed in place by an accepted update, as the first test checks.
	 */
	private final MobileKey key = new MobileKey("0104CAFEBABE");
	private final JustinHceService service = Robolectric.setupService(JustinHceService.class);

	private String send(String apdu) {
		return BaseEncoding.base16().encode(service.processCommandApdu(BaseEncoding.base16().decode(apdu), null));
	}

	private void configure(boolean rwMode) {
		// Any key id other than lock-1 gets null.
		HceConfiguration.setKeyRetriever(keyId -> "lock-1".equals(keyId) ? key : null);
		HceConfiguration.setMobileKeyInRWMode(rwMode);
		HceConfiguration.setResultCallback(callback);
	}

	@Test
	public void readerSessionReportsResultAndKeyUpdate() {
		configure(true);

		assertEquals("9000", send(SELECT));
		assertEquals("0104CAFEBABE9000", send(READ_LOCK_1));
		// Accepted only in read-write mode; the four data bytes replace the key data after 0104.
		assertEquals("9000", send("00D6010004DEADBEEF"));
		assertEquals("9000", send("00E200000111"));

		assertEquals("0104DEADBEEF", key.buildHexData());
		// The key update is reported before the result.
		assertSame(key, events.get(0));
		// The result code 17 is the E2 data byte 0x11.
		assertEquals("lock-1 ok 17", events.get(1));
	}

	@Test
	public void failuresAndErrorsOfASession() {
		configure(false);
		// A read before any SELECT is refused with 6985.
		assertEquals("6985", send(READ_LOCK_1));
		send(SELECT);
		send(READ_LOCK_1);
		// Without read-write mode the same update gets 6982.
		assertEquals("6982", send("00D6010004DEADBEEF"));
		// An unknown instruction answers 6D00; neither refusal adds an event.
		assertEquals("6D00", send("00CA000000"));
		send("00E200000105");
		assertEquals(List.of("lock-1 failed 402"), events);

		// A new reader session gets a new stack; a key the app does not have stops it.
		service.onDeactivated(0);
		send(SELECT);
		try {
			// An unknown key id does not give a status word: the StackException leaves
			// processCommandApdu.
			send("00B00000066C6F636B2D32");
			fail();
		} catch (StackException expected) {
			assertTrue(expected.getMessage().contains("KeyRetriever returned null"));
		}

		service.onDeactivated(0);
		// With no retriever the SELECT itself already throws.
		HceConfiguration.setKeyRetriever(null);
		try {
			send(SELECT);
			fail();
		} catch (StackException expected) {
			assertTrue(expected.getMessage().contains("No KeyRetriever"));
		}
	}
}
