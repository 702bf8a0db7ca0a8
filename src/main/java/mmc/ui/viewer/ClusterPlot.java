/*
 * A profile plot viewer that passes its constructor arguments unchanged to ProfilePlotViewer, then
 * labels the y axis "Expression".
 */
package mmc.ui.viewer;

import java.util.HashMap;

import mmc.table.TableModel;

public class ClusterPlot extends ProfilePlotViewer
{
    public ClusterPlot( String type, int index, int count,
            HashMap properties, Object identifier,
            TableModel tableModel, String ds )
    {
        super( type, index, count, properties, identifier, tableModel, ds );
        // Set after the superclass constructor, so this label applies over any y-axis setup done
        // there.
        this.setYAxisName( "Expression" );
    }
}
