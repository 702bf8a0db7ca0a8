package stubserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Properties;

/**
 * Stand-in for the analysis and repository server that the program reaches through
 * mmc.client.SocketClient, which cannot be had. It listens on this machine, speaks the client's
 * frames (Session), keeps the repository in memory while it runs (Repository) and runs the
 * registered analyses (Functions) with progress callbacks and cancel (Run).
 * <p>
 * Start it from the project root: <code>java stubserver.Server [port]</code>. Host and port come
 * from the preferences mmc.genelinker.server.host and mmc.genelinker.server.port, read from
 * GeneLinker.conf in the working directory over the class path resource default_preferences; a
 * port argument overrides them.
 */
public final class Server implements Runnable {

	private final ServerSocket m_kServerSocket;
	private final Repository m_kRepository = new Repository();

	/** Listens on the given host and port (port 0: any free port). */
	public Server(String sHost, int nPort) throws IOException {
		m_kServerSocket = new ServerSocket(nPort, 50, InetAddress.getByName(sHost));
	}

	public int getPort() {
		return m_kServerSocket.getLocalPort();
	}

	/** Serves connections on a daemon thread until close() is called. */
	public void start() {
		Thread kThread = new Thread(this, "stubserver");
		kThread.setDaemon(true);
		kThread.start();
	}

	/** Accepts connections, each served on its own thread, until the socket is closed. */
	public void run() {
		while (!m_kServerSocket.isClosed()) {
			try {
				Socket kSocket = m_kServerSocket.accept();
				Thread kThread = new Thread(new Session(kSocket, m_kRepository), "stubserver session");
				kThread.setDaemon(true);
				kThread.start();
			} catch (IOException e) {
				if (!m_kServerSocket.isClosed()) {
					System.err.println("stubserver: " + e);
				}
			}
		}
	}

	public void close() throws IOException {
		m_kServerSocket.close();
	}

	/** The preferences: default_preferences from the class path, overridden by GeneLinker.conf. */
	static Properties preferences() throws IOException {
		Properties kPreferences = new Properties();
		InputStream kDefaults = Server.class.getResourceAsStream("/default_preferences");
		if (kDefaults != null) {
			try {
				kPreferences.load(kDefaults);
			} finally {
				kDefaults.close();
			}
		}
		File kConf = new File("GeneLinker.conf");
		if (kConf.isFile()) {
			Properties kUser = new Properties();
			InputStream kIn = new FileInputStream(kConf);
			try {
				kUser.load(kIn);
			} finally {
				kIn.close();
			}
			kPreferences.putAll(kUser);
		}
		return kPreferences;
	}

	public static void main(String[] args) throws IOException {
		Properties kPreferences = preferences();
		String sHost = kPreferences.getProperty("mmc.genelinker.server.host", "localhost");
		String sPort = args.length > 0 ? args[0] : kPreferences.getProperty("mmc.genelinker.server.port");
		if (sPort == null) {
			System.err.println("stubserver: no port given and mmc.genelinker.server.port is not set");
			System.exit(2);
		}
		Server kServer = new Server(sHost, Integer.parseInt(sPort.trim()));
		System.out.println("stubserver: listening on " + sHost + ":" + kServer.getPort());
		kServer.run();
	}
}
