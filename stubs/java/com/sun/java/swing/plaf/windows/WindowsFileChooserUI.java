/*
 * Stand-in for com.sun.java.swing.plaf.windows.WindowsFileChooserUI, which JDKs on Linux lack.
 * mmc.ui.components.MMCFileChooserUI extends it; all of it is handed on to the Metal file
 * chooser UI that every JDK has.
 */
package com.sun.java.swing.plaf.windows;

import javax.swing.JFileChooser;
import javax.swing.plaf.metal.MetalFileChooserUI;

/**
 * Lays the chooser out as Metal does, so the places bar of shortcut folders that the Windows file
 * chooser UI shows on the left never appears here.
 */
public class WindowsFileChooserUI extends MetalFileChooserUI {
    public WindowsFileChooserUI(JFileChooser chooser) {
        super(chooser);
    }
}
