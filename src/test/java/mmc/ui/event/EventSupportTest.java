/*
 * Tests three event paths with one Recorder that implements all four listener interfaces and logs
 * the kind and event of each call in order. ValidationSupport is fired before and after one
 * listener is removed. The notification decorator wraps a proxy repository whose calls do nothing,
 * and it fires typed experiment and annotation events. DataSelectionSupport is routed through
 * TableIdentifierSettingDataSelectionRelay: row selections must carry the relay's table
 * identifier, while gene selections pass straight to a directly added listener.
 */
package mmc.ui.event;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import mmc.lists.gene.GeneItemIdentifier;
import mmc.repository.DataRepositoryInterface;
import mmc.ui.util.DataRepositoryNotificationDecorator;
import mmc.ui.util.TableIdentifierSettingDataSelectionRelay;

import org.junit.Test;

/**
 * The event supports as the program joins them: a confirmation dialog's OK button follows the
 * validity its panel fires, repository changes reach the views listening on the decorator, and a
 * table view's selection reaches the selection helper through the relay that sets the table.
 */
public class EventSupportTest {

    /** Records every event it is handed, whatever its kind. */
    private static class Recorder implements ValidationListener, ExperimentListener, AnnotationListener, DataSelectionListener {
        /**
         * events and kinds grow in step, so index i in one list matches index i in the other.
         */
        final List events = new ArrayList();
        final List kinds = new ArrayList();

        public void validityChanged(ValidationEvent event) { record("validity", event); }
        public void experimentChanged(ExperimentEvent event) { record("experiment", event); }
        public void columnAnnotation(AnnotationEvent event) { record("column", event); }
        public void tableAnnotation(AnnotationEvent event) { record("table", event); }
        public void dataSelected(DataSelectionEvent event) { record("selection", event); }

        private void record(String kind, Object event) {
            kinds.add(kind);
            events.add(event);
        }
    }

    @Test
    public void validityReachesEachListenerUntilItIsRemoved() {
        Object panel = new Object();
        ValidationSupport support = new ValidationSupport(panel);
        Recorder kept = new Recorder();
        Recorder removed = new Recorder();
        support.addValidationListener(kept);
        support.addValidationListener(removed);

        // The first fire reaches both listeners and the second reaches only kept, so kept ends
        // with 2 events and removed with 1.
        support.fireValidityChanged(false);
        support.removeValidationListener(removed);
        support.fireValidityChanged(true);

        assertEquals(2, kept.events.size());
        assertEquals(false, ((ValidationEvent) kept.events.get(0)).isValid());
        assertEquals(true, ((ValidationEvent) kept.events.get(1)).isValid());
        // The event's source is the object given to the ValidationSupport constructor, not the
        // support itself.
        assertSame(panel, ((ValidationEvent) kept.events.get(1)).getSource());
        assertEquals(1, removed.events.size());
    }

    @Test
    public void repositoryChangesReachTheirListenersWithTheirType() {
        DataRepositoryNotificationDecorator decorator = new DataRepositoryNotificationDecorator();
        decorator.setDataRepository(repositoryDoingNothing());
        Recorder view = new Recorder();
        decorator.addExperimentListener(view);
        decorator.addAnnotationListener(view);

        // Each of the three calls before the listeners are removed yields one event.
        // deleteExperiment comes after removal and must add none, so exactly three kinds are
        // recorded.
        decorator.acquireExperimentData(new mmc.cdl.Integer(3), null);
        decorator.addTableAnnotation(new mmc.cdl.Integer(3), null, null);
        decorator.deleteColumnAnnotation(new mmc.cdl.Integer(8));
        decorator.removeExperimentListener(view);
        decorator.removeAnnotationListener(view);
        decorator.deleteExperiment(new mmc.cdl.Integer(3));

        assertEquals("[experiment, table, column]", view.kinds.toString());
        // The decorator gives the acquire event and the table-annotation add type 1, and the
        // column-annotation delete type 2.
        assertEquals(1, ((ExperimentEvent) view.events.get(0)).getType());
        assertEquals(1, ((AnnotationEvent) view.events.get(1)).getType());
        assertEquals(2, ((AnnotationEvent) view.events.get(2)).getType());
        // The source is the decorator, not the proxy repository it wraps.
        assertSame(decorator, ((ExperimentEvent) view.events.get(0)).getSource());
    }

    @Test
    public void tableSelectionsGetTheRelayedTableAndGeneSelectionsStayGenes() {
        Object viewer = new Object();
        DataSelectionSupport support = new DataSelectionSupport(viewer);
        Recorder helper = new Recorder();
        // The helper is reached only through the relay, which carries table identifier 7.
        support.addDataSelectionListener(new TableIdentifierSettingDataSelectionRelay(7, helper));

        support.fireRowsSelected(0, new int[] { 2, 5 });
        // The relay hands on a new event carrying table 7, and the assertions below check that it
        // keeps the rows and the viewer as source.
        DataSelectionEvent rows = (DataSelectionEvent) helper.events.get(0);
        assertTrue(rows.isGeneExpressionDataSelected());
        assertEquals(7, rows.getTableIdentifier());
        assertArrayEquals(new int[] { 2, 5 }, rows.getRowIndices());
        // The selection helper reads the length of both arrays.
        assertEquals(0, rows.getColumnIndices().length);
        assertSame(viewer, rows.getSource());

        Recorder linkage = new Recorder();
        // linkage is registered on the support directly rather than through a relay, so it sees
        // the gene event exactly as fired.
        support.addDataSelectionListener(linkage);
        GeneItemIdentifier[] genes = new GeneItemIdentifier[0];
        support.fireDataSelected(genes);
        DataSelectionEvent selected = (DataSelectionEvent) linkage.events.get(0);
        assertTrue(selected.isGenesSelected());
        // assertSame requires the very array passed to fireDataSelected, not a copy.
        assertSame(genes, selected.getGeneIdentifiers());
    }

    /**
     * Every DataRepositoryInterface method returns true if it returns boolean, and null otherwise.
     * This lets the decorator's calls go through with no repository behind them. A method with any
     * other primitive return type would throw, because a proxy cannot unbox null.
     */
    private static DataRepositoryInterface repositoryDoingNothing() {
        return (DataRepositoryInterface) Proxy.newProxyInstance(
            DataRepositoryInterface.class.getClassLoader(),
            new Class[] { DataRepositoryInterface.class },
            new InvocationHandler() {
                public Object invoke(Object proxy, Method method, Object[] args) {
                    return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                }
            });
    }
}
