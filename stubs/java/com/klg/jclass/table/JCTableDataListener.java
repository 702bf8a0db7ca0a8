/*
 * Stand-in for JClass JCTableDataListener (com.klg.jclass.table), written from the project's
 * callers only: a listener a TableDataModel keeps. The project's model ignores listeners, and
 * JCTable re-reads its model when the model is set again.
 */
package com.klg.jclass.table;

import java.util.EventListener;

public interface JCTableDataListener extends EventListener {
}
