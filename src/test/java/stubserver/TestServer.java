package stubserver;

import java.util.ArrayList;
import java.util.List;

import mmc.cdl.DataPackage;
import mmc.cdl.Environment;
import mmc.cdl.Gene;
import mmc.cdl.Primitive;
import mmc.cdl.Type;
import mmc.cdl.default_impl.DefaultTable;
import mmc.cdl.default_impl.DefaultVector;
import mmc.client.Client;
import mmc.client.SocketClient;

/**
 * Starts the server stand-in in this JVM on a free port, once, and connects the program's
 * client to it the way CentralController does.
 */
public final class TestServer {

    private static Server server;

    private TestServer() {
    }

    public static synchronized SocketClient connect(Client.Callback callback) throws Exception {
        if (server == null) {
            server = new Server("localhost", 0);
            server.start();
        }
        SocketClient client = new SocketClient(callback, "localhost", server.getPort());
        client.setEnvironment(new Environment());
        client.setDataRepositoryIdentifier(new mmc.cdl.Integer(1303));
        client.initialize();
        return client;
    }

    /**
     * Stores a data set the way Navigator.addExperiment does: a top-level experiment, its primary
     * table (rows = samples, columns = new genes) and one sample name per row. Returns
     * {experiment id, table id}.
     */
    public static int[] addDataSet(SocketClient client, String name, double[][] rows) {
        int columns = rows[0].length;
        List genes = new ArrayList();
        for (int j = 0; j < columns; j++) {
            genes.add(new Gene());
        }
        List geneIds = client.addGlobalAttributes(genes);
        mmc.cdl.Vector[] vectors = new mmc.cdl.Vector[columns];
        Type[] types = new Type[columns];
        for (int j = 0; j < columns; j++) {
            Primitive[] values = new Primitive[rows.length];
            for (int i = 0; i < rows.length; i++) {
                values[i] = new mmc.cdl.Double(rows[i][j]);
            }
            vectors[j] = new DefaultVector(Type.e_kDouble, (mmc.cdl.Integer) geneIds.get(j),
                new mmc.cdl.Boolean(false), null, new mmc.cdl.Integer(rows.length), values);
            types[j] = Type.e_kDouble;
        }
        DefaultTable table = new DefaultTable(new mmc.cdl.Integer(rows.length), new mmc.cdl.Integer(columns), types, vectors);
        int experiment = client.addExperiment(new mmc.cdl.Integer(0), new mmc.cdl.String(name),
            new mmc.cdl.String(""), new mmc.cdl.Integer(0)).getValue();
        int tableId = client.acquireExperimentData(new mmc.cdl.Integer(experiment),
            new DataPackage(new mmc.cdl.Integer(2008), table.getType(), table)).getValue();
        List names = new ArrayList();
        for (int i = 0; i < rows.length; i++) {
            names.add(new mmc.cdl.String("sample " + i));
        }
        client.addSampleNamesToExperiment(new mmc.cdl.Integer(experiment), names);
        return new int[] {experiment, tableId};
    }
}
