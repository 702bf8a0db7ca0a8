package mmc.broker;

/**
 * Transports bytes to and from a remote endpoint. The nature and workings of the remote endpoint is generally allowed to be opaque
 * and unknown in the implementation of this interface.
 */
public interface Transporter {

	/**
	 * Sends everything queued by queueForSending. Until then the bytes may stay queued.
	 */
	public void flush();

	public mmc.cdl.String getIdentifier();

	/**
	 * Lets callers check for incoming data before calling the blocking retrieveFromQueue.
	 */
	public boolean hasRetrievableBytes();

	/**
	 * Queues 'contentLength' number of bytes for sending to the remote endpoint. The caller is required to flush the queue via a call to
	 * flush() in order for the bytes to be actually sent to the remote endpoint.
	 *
	 * @precondition  content != null
	 * @precondition  offset >= 0
	 * @precondition  contentLength >= 0
	 */
	public void queueForSending(final byte[] content, final int offset, final int contentLength);

	/**
	 * Retrieves bytes from the remote endpoint and blocks until 'contentLength' number of bytes are read.
	 *
	 * @precondition  content != null
	 * @precondition  offset >= 0
	 * @precondition  contentLength >= 0
	 */
	public void retrieveFromQueue(final byte[] content, final int offset, final int contentLength);
}
