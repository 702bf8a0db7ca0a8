package stubserver;

import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.net.Socket;

import jdk.net.ExtendedSocketOptions;

import mmc.broker.Transporter;

/**
 * Stand-in for the analysis server's side of the socket transport (part of the server stand-in,
 * see Server). Unlike the client's StreamTransporter it neither exits the process on an I/O error
 * nor returns stale bytes at end of stream: both end the session with an unchecked exception.
 * It can also look at the next integer without consuming it, which the attribute bodies of
 * modifyGlobalAttributes need because they come without a separate type tag.
 * <p>
 * The client writes every value of a call separately and does not turn off Nagle's algorithm, so
 * each value after the first waits for the server's acknowledgement of the one before. Asking for
 * quick acknowledgements before each read (where the system offers it) keeps a call from costing
 * a delayed-acknowledgement timeout per argument.
 */
public final class SocketTransporter implements Transporter {

	/**
	 * Thrown when the client has gone away or the connection failed.
	 */
	public static final class ConnectionClosed extends RuntimeException {
		ConnectionClosed(IOException cause) {
			super(cause.getMessage(), cause);
		}
	}

	private final Socket m_kSocket;
	private boolean m_bQuickAck = true;
	private final PushbackInputStream m_in;
	private final OutputStream m_out;
	private final mmc.cdl.String m_sIdentifier = new mmc.cdl.String("stubserver");

	public SocketTransporter(Socket kSocket) throws IOException {
		m_kSocket = kSocket;
		m_kSocket.setTcpNoDelay(true);
		m_in = new PushbackInputStream(kSocket.getInputStream(), 4);
		m_out = new BufferedOutputStream(kSocket.getOutputStream());
	}

	public void flush() {
		try {
			m_out.flush();
		} catch (IOException e) {
			throw new ConnectionClosed(e);
		}
	}

	public mmc.cdl.String getIdentifier() {
		return m_sIdentifier;
	}

	public boolean hasRetrievableBytes() {
		try {
			return 0 < m_in.available();
		} catch (IOException e) {
			throw new ConnectionClosed(e);
		}
	}

	public void queueForSending(byte[] content, int offset, int contentLength) {
		try {
			m_out.write(content, offset, contentLength);
		} catch (IOException e) {
			throw new ConnectionClosed(e);
		}
	}

	public void retrieveFromQueue(byte[] content, int offset, int contentLength) {
		try {
			int nRead = 0;
			while (nRead < contentLength) {
				if (m_bQuickAck) {
					try {
						m_kSocket.setOption(ExtendedSocketOptions.TCP_QUICKACK, Boolean.TRUE);
					} catch (UnsupportedOperationException e) {
						m_bQuickAck = false;
					}
				}
				int nCount = m_in.read(content, offset + nRead, contentLength - nRead);
				if (nCount < 0) {
					throw new EOFException("client closed the connection");
				}
				nRead += nCount;
			}
		} catch (IOException e) {
			throw new ConnectionClosed(e);
		}
	}

	/**
	 * Returns the next little-endian integer on the stream and leaves it there to be read again.
	 */
	public int peekInteger() {
		byte[] anBytes = new byte[4];
		retrieveFromQueue(anBytes, 0, 4);
		try {
			m_in.unread(anBytes);
		} catch (IOException e) {
			throw new ConnectionClosed(e);
		}
		return (anBytes[0] & 0xff) | (anBytes[1] & 0xff) << 8 | (anBytes[2] & 0xff) << 16 | (anBytes[3] & 0xff) << 24;
	}
}
