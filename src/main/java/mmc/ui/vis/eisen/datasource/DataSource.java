package mmc.ui.vis.eisen.datasource;

/**
 * This interface is a marker interface.
 */
public interface DataSource {

}
