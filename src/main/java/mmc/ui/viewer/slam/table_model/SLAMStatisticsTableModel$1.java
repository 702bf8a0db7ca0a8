/*
 * Declares an empty package-private class with no members.
 */
package mmc.ui.viewer.slam.table_model;

class SLAMStatisticsTableModel$1
{
}
