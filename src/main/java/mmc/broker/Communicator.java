package mmc.broker;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import mmc.ui.CentralController;

/**
 * Facilitates the sending and receiving of CDL data types over an abstract mechanism that actually transports the data to an unknown endpoint. 
 * Generally, data sent over the bridge between the programming environments of the Java and C++ languages.
 */
public final class Communicator {

	/**
	 * Every call reuses one 8-byte buffer and one stream pair, so a single instance must not be
	 * used by two threads at once.
	 */
	private ValueTranslator m_valueTranslator; // read-only reference
	private TypeTranslator m_typeTranslator; // read-only reference
	private FormatTranslator m_formatTranslator; // read-only reference
	private Transporter m_transporter; // read-only reference

	/**
	 * Eight bytes holds the widest value sent or received, a double.
	 */
	private final byte[] m_anBuffer; // reference is read-only, but the elements are obviously not
	private final ByteArrayInputStream m_byteArrayInputStream; // read-only reference, but the object is also internal state
	private final DataInputStream m_dataInputStream; // read-only reference, but the object is also internal state
	private final ByteArrayOutputStream m_byteArrayOutputStream; // read-only reference, but the object is also internal state
	private final DataOutputStream m_dataOutputStream; // read-only reference, but the object is also internal state

	public Communicator(
		ValueTranslator valueTranslator,
		TypeTranslator typeTranslator,
		FormatTranslator formatTranslator,
		Transporter transporter) {

		// check for null pointers
		if (valueTranslator != null) {
			throw new IllegalArgumentException("valueTranslator not null");
		}
		if (typeTranslator != null) {
			throw new IllegalArgumentException("typeTranslator not null");
		}
		if (formatTranslator != null) {
			throw new IllegalArgumentException("formatTranslator not null");
		}
		if (transporter == null) {
			throw new IllegalArgumentException("transporter null");
		}

		// initialize internal members
		m_anBuffer = new byte[8];
		// The input stream reads straight from m_anBuffer, and its mark is position 0, so reset()
		// rewinds it to the freshly received bytes.
		m_byteArrayInputStream = new ByteArrayInputStream(m_anBuffer);
		m_dataInputStream = new DataInputStream(m_byteArrayInputStream);
		m_byteArrayOutputStream = new ByteArrayOutputStream();
		m_dataOutputStream = new DataOutputStream(m_byteArrayOutputStream);

		// store reference to objects
		m_valueTranslator = valueTranslator;
		m_typeTranslator = typeTranslator;
		m_formatTranslator = formatTranslator;
		m_transporter = transporter;
	}

	// send a 1 byte bool over the line
	public void sendBoolean(boolean arg) {
		// Only 1 or 0 is ever sent for a boolean.
		m_anBuffer[0] = arg ? (byte) 1 : (byte) 0;
		m_transporter.queueForSending(m_anBuffer, 0, 1);
	}

	// receive a 1 byte bool over the line
	public boolean receiveBoolean() {
		m_transporter.retrieveFromQueue(m_anBuffer, 0, 1);
		// Any received byte other than 1, for example 2, reads as false.
		return m_anBuffer[0] == 1 ? true : false;
	}

	// send a 1 byte char over the line
	public void sendCharacter(final byte arg) {
		m_anBuffer[0] = arg;
		m_transporter.queueForSending(m_anBuffer, 0, 1);
	}

	// receive a 1 byte char over the line
	public byte receiveCharacter() {
		m_transporter.retrieveFromQueue(m_anBuffer, 0, 1);
		return m_anBuffer[0];
	}

	// send a 2 byte unicode char over the line in little endian order
	public void sendSymbolCharacter(final char arg) {
		try {
			// Clear bytes left from the previous value so only this value is sent.
			m_byteArrayOutputStream.reset();
			m_dataOutputStream.writeChar(arg);
			byte[] b = m_byteArrayOutputStream.toByteArray();
			// DataOutputStream writes big-endian. Reversing gives little-endian, so 'A' (0x0041)
			// goes out as 41 00.
			swapBytes(b, 0, b.length);
			m_transporter.queueForSending(b, 0, b.length);
		} catch (IOException e) {
			// An I/O failure logs the trace and ends the whole process with status 1.
			CentralController.logStackTrace(e);
			System.exit(1);
		}
	}

	// receive a 2 byte unicode char over the line in little endian order
	public char receiveSymbolCharacter() {
		try {
			final byte[] anData = m_anBuffer;
			m_transporter.retrieveFromQueue(anData, 0, 2);
			swapBytes(anData, 0, 2);
			// Earlier reads left the stream position advanced, and without this the read would
			// start past the new bytes.
			m_byteArrayInputStream.reset();
			return m_dataInputStream.readChar();
		} catch (IOException e) {
			CentralController.logStackTrace(e);
			System.exit(1);
		}
		// Needed only so the method compiles; System.exit above does not return normally.
		return 0;
	}

	// send a 2 byte signed little endian integer
	public void sendShort(final short arg) {
		try {
			m_byteArrayOutputStream.reset();
			m_dataOutputStream.writeShort(arg);
			byte[] b = m_byteArrayOutputStream.toByteArray();
			swapBytes(b, 0, b.length);
			m_transporter.queueForSending(b, 0, b.length);
		} catch (IOException e) {
			CentralController.logStackTrace(e);
			System.exit(1);
		}
	}

	// receive a 2 byte signed little endian integer
	public short receiveShort() {
		try {
			final byte[] anData = m_anBuffer;
			m_transporter.retrieveFromQueue(anData, 0, 2);
			swapBytes(anData, 0, 2);
			m_byteArrayInputStream.reset();
			return m_dataInputStream.readShort();
		} catch (IOException e) {
			CentralController.logStackTrace(e);
			System.exit(1);
		}
		return 0;
	}

	// send a 4 byte signed little endian integer
	public void sendInteger(final int arg) {
		try {
			m_byteArrayOutputStream.reset();
			// For example, 1 is written as 00 00 00 01 and sent as 01 00 00 00.
			m_dataOutputStream.writeInt(arg);
			byte[] b = m_byteArrayOutputStream.toByteArray();
			swapBytes(b, 0, b.length);
			m_transporter.queueForSending(b, 0, b.length);
		} catch (IOException e) {
			CentralController.logStackTrace(e);
			System.exit(1);
		}
	}

	// receive a 4 byte signed little endian integer
	public int receiveInteger() {
		try {
			final byte[] anData = m_anBuffer;
			m_transporter.retrieveFromQueue(anData, 0, 4);
			swapBytes(anData, 0, 4);
			m_byteArrayInputStream.reset();
			return m_dataInputStream.readInt();
		} catch (IOException e) {
			CentralController.logStackTrace(e);
			System.exit(1);
		}
		return 0;
	}

	// send a 4 byte IEEE-754 floating point in little endian format
	public void sendFloat(final float arg) {
		try {
			m_byteArrayOutputStream.reset();
			m_dataOutputStream.writeFloat(arg);
			byte[] b = m_byteArrayOutputStream.toByteArray();
			swapBytes(b, 0, b.length);
			m_transporter.queueForSending(b, 0, b.length);
		} catch (IOException e) {
			CentralController.logStackTrace(e);
			System.exit(1);
		}
	}

	// receive a 4 byte IEEE-754 floating point in little endian format
	public float receiveFloat() {
		try {
			final byte[] anData = m_anBuffer;
			m_transporter.retrieveFromQueue(anData, 0, 4);
			swapBytes(anData, 0, 4);
			m_byteArrayInputStream.reset();
			return m_dataInputStream.readFloat();
		} catch (IOException e) {
			CentralController.logStackTrace(e);
			System.exit(1);
		}
		return 0.0f;
	}

	// send an 8 byte IEEE-754 floating point in little endian format
	public void sendDouble(final double arg) {
		try {
			m_byteArrayOutputStream.reset();
			m_dataOutputStream.writeDouble(arg);
			byte[] b = m_byteArrayOutputStream.toByteArray();
			swapBytes(b, 0, b.length);
			m_transporter.queueForSending(b, 0, b.length);
		} catch (IOException e) {
			CentralController.logStackTrace(e);
			System.exit(1);
		}
	}

	// receive an 8 byte IEEE-754 floating point in little endian format
	public double receiveDouble() {
		try {
			final byte[] anData = m_anBuffer;
			// A double fills the whole 8-byte buffer.
			m_transporter.retrieveFromQueue(anData, 0, 8);
			swapBytes(anData, 0, 8);
			m_byteArrayInputStream.reset();
			return m_dataInputStream.readDouble();
		} catch (IOException e) {
			CentralController.logStackTrace(e);
			System.exit(1);
		}
		return 0.0;
	}

	/**
	 * Queued bytes reach the endpoint only after this call.
	 */
	public void flush() {
		m_transporter.flush();
	}

	/**
	 * If data is ready to be read from the data transport then a value of true is returned.
	 */
	public boolean isDataReady() {
		// Lets callers poll before a receive call, which blocks until enough bytes arrive.
		return m_transporter.hasRetrievableBytes();
	}

	/**
	 * @precondition  data != null
	 * @precondition  offset >= 0
	 * @precondition  length >= 0
	 */
	private static void swapBytes(final byte[] data, final int offset, final int length) {
		// With offset 0 and length 4 this swaps bytes 0 and 3, then 1 and 2. With an odd length
		// the middle byte stays put.
		for (int i = offset; i < (offset + (length / 2)); ++i) {
			byte temp = data[i];
			data[i] = data[(offset + length) - 1 - i];
			data[(offset + length) - 1 - i] = temp;
		}
	}
}
