/*
 * Stand-in for JClass JCColumnLayout (com.klg.jclass.util.swing), written from the project's
 * callers only: lays the visible children out top to bottom in one column, each at its preferred
 * height and at the full width of the container.
 */
package com.klg.jclass.util.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public class JCColumnLayout implements LayoutManager {
    public void addLayoutComponent(String name, Component component) {
    }

    public void removeLayoutComponent(Component component) {
    }

    public Dimension preferredLayoutSize(Container parent) {
        return size(parent, false);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return size(parent, true);
    }

    private static Dimension size(Container parent, boolean minimum) {
        Insets in = parent.getInsets();
        Dimension result = new Dimension(0, 0);
        for (int i = 0; i < parent.getComponentCount(); i++) {
            Component c = parent.getComponent(i);
            if (c.isVisible()) {
                Dimension d = minimum ? c.getMinimumSize() : c.getPreferredSize();
                result.width = Math.max(result.width, d.width);
                result.height += d.height;
            }
        }
        result.width += in.left + in.right;
        result.height += in.top + in.bottom;
        return result;
    }

    public void layoutContainer(Container parent) {
        Insets in = parent.getInsets();
        int width = parent.getWidth() - in.left - in.right;
        int y = in.top;
        for (int i = 0; i < parent.getComponentCount(); i++) {
            Component c = parent.getComponent(i);
            if (c.isVisible()) {
                int height = c.getPreferredSize().height;
                c.setBounds(in.left, y, width, height);
                y += height;
            }
        }
    }
}
