/*
 * Stand-in for com.sun.java.swing.plaf.windows.WindowsLookAndFeel, which JDKs on Linux lack.
 * The project creates it, asks isSupportedLookAndFeel (or overrides it) and installs it; all
 * of it is handed on to the Metal look and feel that every JDK has.
 */
package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Inherits Metal's isSupportedLookAndFeel, which is true on every platform, and Metal's ID and
 * name "Metal". The Windows look and feel reports "Windows" and is supported only when running on
 * Windows.
 */
public class WindowsLookAndFeel extends MetalLookAndFeel {
}
