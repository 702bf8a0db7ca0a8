/*
 * Holds a parameter model's DataPackage values in a keyed map and the property-change listeners
 * that watch the model. Subclasses fill or clear the map and call firePropertyChangeEvent to
 * notify listeners. Registering, removing and firing all lock the same listener list. Firing works
 * from a copy of that list, so a listener may add or remove listeners while it is being notified.
 */
package mmc.ui.parameters;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mmc.cdl.DataPackage;

public abstract class AbstractParameterModel implements ParameterModel
{ 
  public void addPropertyChangeListener(PropertyChangeListener kListener)
  {
    if (kListener == null)
    {
      throw new IllegalArgumentException("AbstractParameterModel.addPropertyChangeListener - Listener parameter is null.");
    }
    
    synchronized(m_kcListener)
    {
      // A listener that is already registered is not added again, so it gets each event only once.
      if(!m_kcListener.contains(kListener))
      {
        m_kcListener.add(kListener);
      }
    }
  }

  public void removePropertyChangeListener(PropertyChangeListener kListener)
  {
    if (kListener == null)
    {
      throw new IllegalArgumentException("AbstractParameterModel.removePropertyChangeListener - Listener parameter is null.");
    }

    synchronized(m_kcListener)
    {
      m_kcListener.remove(kListener);
    }
  }

  protected void firePropertyChangeEvent(String kPropertyName)
  {
    // Both values are null, so listeners learn only which property changed.
    firePropertyChangeEvent(kPropertyName,null,null);
  }
  
  protected void firePropertyChangeEvent(String kPropertyName, Object oValueOld, Object oValueNew)
  {
    PropertyChangeListener [] arrayListener = null;
    
    synchronized(m_kcListener)
    {
      // The copy is taken under the lock and the listeners are called outside it. A listener that
      // changes the list during the loop then does not disturb this pass.
      arrayListener=new PropertyChangeListener[m_kcListener.size()];
      m_kcListener.toArray(arrayListener);
    }
    
    PropertyChangeEvent kEvent = new PropertyChangeEvent(this, kPropertyName, oValueOld, oValueNew);
    
    int iSize = arrayListener.length;
    for (int i = 0; i<iSize; i++) arrayListener[i].propertyChange(kEvent);    
  }
  
  public DataPackage [] getParameters()
  {
    // The array order follows HashMap iteration, not the order in which parameters were put.
    Collection c = m_kParameters.values();
    DataPackage [] array = new DataPackage[c.size()];
    c.toArray(array);
    return array;    
  }
  
  protected void clearDataParameters()
  {
    m_kParameters.clear();
  }
      
  /**
   * Values must be DataPackage instances, because getParameters copies them into a DataPackage
   * array.
   */
  protected final Map m_kParameters=new HashMap();
  
  private final List m_kcListener=new ArrayList();
}
