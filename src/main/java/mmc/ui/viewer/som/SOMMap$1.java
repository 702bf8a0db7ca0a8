/*
 * Declares an empty package-private class with no fields or methods.
 */
package mmc.ui.viewer.som;

 class SOMMap$1 {
}
