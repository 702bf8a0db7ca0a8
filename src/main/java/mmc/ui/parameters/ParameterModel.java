/*
 * Contract for a parameter store: set one DataPackage, read all of them, reset to defaults, and
 * let listeners register for change events.
 */
package mmc.ui.parameters;

import java.beans.PropertyChangeListener;

import mmc.cdl.DataPackage;

public interface ParameterModel
{  
  public void setParameter(DataPackage kParameter);
  public DataPackage [] getParameters();
  public void resetToDefaults();
  
  public void addPropertyChangeListener(PropertyChangeListener kListener);
  public void removePropertyChangeListener(PropertyChangeListener kListener);
}
