/*
 * Declares an empty package-private class with no fields, methods or behaviour.
 */
package mmc.ui.vis.eisen.dendrogram;

class Dendrogram$1 {}
