/*
 * Adapts an input and an output byte stream to the Transporter contract. Queued bytes are written
 * straight to the output stream, and flush pushes them to the remote side. Reads block until the
 * requested count has arrived or the input ends. Every IOException is logged through
 * CentralController and ends the process with status 1, so callers never see an I/O failure. The
 * identifier is an empty mmc.cdl.String created once per instance.
 */
package mmc.broker.default_impl;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import mmc.broker.Transporter;
import mmc.ui.CentralController;

public final class StreamTransporter implements Transporter {

	private final InputStream m_in;
	private final OutputStream m_out;
	private final mmc.cdl.String m_sIdentifier;

	/**
	 * @precondition  in != null
	 * @precondition  out != null
	 */
	public StreamTransporter(final InputStream in, final OutputStream out) {
		m_in = in;
		m_out = out;
		m_sIdentifier = new mmc.cdl.String();
	}

	/**
	 * @see mmc.broker.Transporter#flush()
	 */
	public void flush() {
		try {
			m_out.flush();
		} catch (IOException e) {
			CentralController.logStackTrace(e);
			System.exit(1);
		}
	}

	/**
	 * @see mmc.broker.Transporter#getIdentifier()
	 */
	public mmc.cdl.String getIdentifier() {
		return m_sIdentifier;
	}

	/**
	 * @see mmc.broker.Transporter#hasRetrievableBytes()
	 */
	public boolean hasRetrievableBytes() {
		try {
			// available() only counts bytes readable without blocking, so zero means a read might
			// block, not that the stream has ended.
			return 0 < m_in.available();
		} catch (IOException e) {
			CentralController.logStackTrace(e);
			System.exit(1);
		}
		// Only here so the method compiles, since System.exit does not return normally.
		return false;
	}

	/**
	 * @see mmc.broker.Transporter#queueForSending(byte[], int, int)
	 */
	public void queueForSending(final byte[] content, final int offset, final int contentLength) {
		try {
			m_out.write(content, offset, contentLength);
		} catch (IOException e) {
			CentralController.logStackTrace(e);
			System.exit(1);
		}
	}

	/**
	 * @see mmc.broker.Transporter#retrieveFromQueue(byte[], int, int)
	 */
	public void retrieveFromQueue(final byte[] content, final int offset, final int contentLength) {
		try {
			// read until the requested number of bytes has arrived or the stream ends
			int iRead = 0;
			// A single read may return fewer bytes than asked, so they are gathered in a loop:
			// asking for 4 and getting 3 then 1 fills the range. If the stream ends first, the
			// loop stops and the rest of the range keeps its old contents.
			while (iRead < contentLength) {
				final int iCount = m_in.read(content, offset + iRead, contentLength - iRead);
				if (iCount < 0) {
					break;
				}
				iRead += iCount;
			}
		} catch (IOException e) {
			CentralController.logStackTrace(e);
			System.exit(1);
		}
	}
}
