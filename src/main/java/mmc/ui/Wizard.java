package mmc.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.DefaultSingleSelectionModel;
import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.KeyStroke;
import javax.swing.SingleSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import mmc.ui.event.ActionSupport;
import mmc.ui.plaf.WizardUI;
import mmc.ui.plaf.basic.BasicWizardUI;
import mmc.ui.util.Dialog;

/**
 *  Wizard is use to make easy and systematic those user interfaces
 *  that contain multiple panels that one has to navigate one by one.
 *
 * <br>
 *  The look and feel of a wizard is managed by {@link WizardUI WizardUI}.<br>
 *  The default UI is defined in {@link mmc.ui.plaf.basic.BasicWizardUI BasicWizardUI}.
 *
 */
public class Wizard extends JComponent
{

  //
  // Inner class
  //
  /**
   * <code>Page</code> is an objects that stores the attributes of
   * a wizard page.
   *
   * @see Wizard
   */
  private class Page
  {

    //
    // Variables privadas
    //
    /**
     * <code>Wizard</code> asociado.
     * @see Wizard
     */
    private Wizard m_wizard;

    /**
     * Título de la página.
     */
    private String m_sTitle;

    /**
     * Icono de la página.
     */
    private Icon m_icon;

    /**
     * Icono usado cuando la página está deshabilitada.
     */
    private Icon m_disabledIcon;

    /**
     * Componente contenido por la pagina.
     */
    private Component m_component;

    /**
     * El texto del <i>tip</i>.
     */
    private String m_sToolTipText;

    /**
     * Crea un objeto <code>Page</code>.
     *
     * @param wizard The <code>Wizard</code> asociado.
     * @param sTitle The título de la página.
     * @param icon El icono de la página.
     * @param disabledIcon El icono a usar cuando la página está deshabilitada.
     * @param component El componente contenido por la página.
     * @param sToolTipText El texto de la página para el <i>tip</i>.
     */
    public Page(Wizard wizard, String sTitle, Icon icon, Icon disabledIcon, Component component, String sToolTipText)
    {
      // Values are stored as given. insertPage has already turned a null title into "" and derived
      // the disabled icon.
      m_wizard = wizard;
      m_sTitle = sTitle;
      m_icon = icon;
      m_disabledIcon = disabledIcon;
      m_component = component;
      m_sToolTipText = sToolTipText;
    }

  }

  //
  // Variables públicas
  //
  /**
   * Indica que el estado habilitado de los botones del <code>Wizard</code> cambio.
   */
  public static final String m_ksApproveButtonEnabledChangedProperty = "ApproveButtonEnabledChangedProperty";

  /**
   * Indica que el mnemónico del botón aprovar del <code>Wizard</code> cambio.
   */
  public static final String m_ksApproveButtonMnemonicChangedProperty = "ApproveButtonMnemonicChangedProperty";

  /**
   * Indica que el texto del botón aprovar del <code>Wizard</code> cambio.
   */
  public static final String m_ksApproveButtonTextChangedProperty = "ApproveButtonTextChangedProperty";

  /**
   * Indica que el texto del <i>tip</i> del botón aprovar del <code>Wizard</code> cambio.
   */
  public static final String m_ksApproveButtonToolTipTextChangedProperty = "ApproveButtonToolTipTextChangedProperty";

  /**
   * Indica que el estado habilitado del botón cancelar del <code>Wizard</code> cambio.
   */
  public static final String m_ksCancelButtonEnabledChangedProperty = "CancelButtonEnabledChangedProperty";

  /**
   * Indica que el mnemónico del botón cancelar del <code>Wizard</code> cambio.
   */
  public static final String m_ksCancelButtonMnemonicChangedProperty = "CancelButtonMnemonicChangedProperty";

  /**
   * Indica que el texto del botón cancelar del <code>Wizard</code> cambio.
   */
  public static final String m_ksCancelButtonTextChangedProperty = "CancelButtonTextChangedProperty";

  /**
   * Indica que el texto del <i>tip</i> del botón cancelar del
   * <code>Wizard</code> cambio.
   */
  public static final String m_ksCancelButtonToolTipTextChangedProperty = "CancelButtonToolTipTextChangedProperty";

  /**
   * Indica que el modelo del <code>Wizard</code> cambio.
   */
  public static final String m_ksModelChangedProperty = "ModelChangedProperty";

  /**
   * Indica que el estado habilitado del botón siguiente del <code>Wizard</code> cambio.
   */
  public static final String m_ksNextButtonEnabledChangedProperty = "NextButtonEnabledChangedProperty";

  /**
   * Indica que el mnemónico del botón siguiente del <code>Wizard</code> cambio.
   */
  public static final String m_ksNextButtonMnemonicChangedProperty = "NextButtonMnemonicChangedProperty";

  /**
   * Indica que el texto del botón siguiente del <code>Wizard</code> cambio.
   */
  public static final String m_ksNextButtonTextChangedProperty = "NextButtonTextChangedProperty";

  /**
   * Indica que el texto del <i>tip</i> del botón siguiente del <code>Wizard</code> cambio.
   */
  public static final String m_ksNextButtonToolTipTextChangedProperty = "NextButtonToolTipTextChangedProperty";

  /**
   * Indica que las páginas del <code>Wizard</code> cambiaron.
   */
  public static final String m_ksPagesChangedProperty = "PagesChangedProperty";

  /**
   * Indica que el estado habilitado del botón anterior del <code>Wizard</code> cambio.
   */
  public static final String m_ksPreviousButtonEnabledChangedProperty = "PreviousButtonEnabledChangedProperty";

  /**
   * Indica que el mnemónico del botón anterior del <code>Wizard</code> cambio.
   */
  public static final String m_ksPreviousButtonMnemonicChangedProperty = "PreviousButtonMnemonicChangedProperty";

  /**
   * Indica que el texto del botón anterior del <code>Wizard</code> cambio.
   */
  public static final String m_ksPreviousButtonTextChangedProperty = "PreviousButtonTextChangedProperty";

  /**
   * Indica que el texto del <i>tip</i> del botón anterior del <code>Wizard</code> cambio.
   */
  public static final String m_ksPreviousButtonToolTipTextChangedProperty = "PreviousButtonToolTipTextChangedProperty";

  /**
   * Comando que se utiliza cuando el botón de aprovación se activa.
   */
  public static final String m_ksApproveAction = "ApproveAction";

  /**
   * Comando que se utiliza cuando el botón de cancelar se activa.
   */
  public static final String m_ksCancelAction = "CancelAction";

  /**
   * Comando que se utiliza cuando el botón siguiente se activa.
   */
  public static final String m_ksNextAction = "NextAction";

  /**
   * Comando que se utiliza cuando el botón anterior se activa.
   */
  public static final String m_ksPreviousAction = "PreviousAction";

  /**
   * Indica que el <code>Wizard</code> fue aprovado.
   */
  public static final int m_knApprove = 0;

  /**
   * Indica que el <code>Wizard</code> fue cancelado.
   */
  public static final int m_knCancel = 1;

  /**
   * Indica que el <code>Wizard</code> no fue ni aprovado ni cancelado.
   */
  public static final int m_knError = -1;

  //
  // Variables privadas
  //
  private static final String m_ksUIClassID = "WizardUI";

  /**
   * Soporte para el firing de <i>action events</i>.
   */
  private ActionSupport m_kActionSupport;

  /**
   * El modelo del <code>Wizard</code> contiene el selected index.
   */
  private SingleSelectionModel m_model;

  /**
   * Dialogo donde está el <code>Wizard</code>.
   */
  private Dialog m_Dialog;

  /**
   * Vector que contiene todas las páginas del <code>Wizard</code>.
   */
  private Vector m_cPage;

  /**
   * Texto del botón aprovar.
   */
  private String m_sApproveButtonText;

  /**
   * Texto del botón cancelar.
   */
  private String m_sCancelButtonText;

  /**
   * Texto del botón siguiente.
   */
  private String m_sNextButtonText;

  /**
   * Texto del botón anterior.
   */
  private String m_sPreviousButtonText;

  /**
   * Texto del <i>tip</i> del botón aprovar.
   */
  private String m_sApproveButtonToolTipText;

  /**
   * Texto del <i>tip</i> del botón cancelar.
   */
  private String m_sCancelButtonToolTipText;
  
  /**
   * Texto del <i>tip</i> del botón siguiente.
   */
  private String m_sNextButtonToolTipText;

  /**
   * Texto del <i>tip</i> del botón anterior.
   */
  private String m_sPreviousButtonToolTipText;

  /**
   * Mnemónico para el botón aprovar.
   */
  private int m_nApproveButtonMnemonic;

  /**
   * Mnemónico para el botón cancelar.
   */
  private int m_nCancelButtonMnemonic;

  /**
   * Mnemónico para el botón siguiente.
   */
  private int m_nNextButtonMnemonic;

  /**
   * Mnemónico para el botón anterior.
   */
  private int m_nPreviousButtonMnemonic;

  /**
   * Estado habilitado del botón aprovar.
   */
  private boolean m_bApproveButtonEnabled;

  /**
   * Estado habilitado del botón cancelar.
   */
  private boolean m_bCancelButtonEnabled;

  /**
   * Estado habilitado del botón siguiente.
   */
  private boolean m_bNextButtonEnabled;

  /**
   * Estado habilitado del botón anterior.
   */
  private boolean m_bPreviousButtonEnabled;

  /**
   * Runs once when Wizard is first loaded, so BasicWizardUI is loaded and initialized before any
   * wizard is built.
   */
  static
  {
    new BasicWizardUI();
  }

  //
  // Constructores
  //
  /**
   * Crea un wizard vacío.
   */
  public Wizard()
  {
    super();
    // Maps the UI class ID to BasicWizardUI in UIManager's defaults. updateUI below installs a
    // BasicWizardUI directly either way.
    UIManager.put(m_ksUIClassID, "mmc.ui.plaf.basic.BasicWizardUI");
    m_cPage = new Vector(1);
    // All four navigation buttons start enabled. insertPage and setSelectedIndex later recompute
    // previous and next.
    m_bApproveButtonEnabled = true;
    m_bCancelButtonEnabled = true;
    m_bNextButtonEnabled = true;
    m_bPreviousButtonEnabled = true;
    // The model is set before updateUI so getModel() is non-null when the UI is installed.
    setModel(new DefaultSingleSelectionModel());
    updateUI();
    attachEscapeKeyAction();
    // Action support is created last. No action event may fire while the constructor is running,
    // since approve, cancel, next and previous all need it.
    m_kActionSupport = new ActionSupport(this);
  }

  /**
   * Agrega el listener en donde se configura la acción a tomar cuando
   * el usuario presiona la tecla escape.
   */
  private void attachEscapeKeyAction()
  {
    // Under WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, Escape works while focus is anywhere inside the
    // wizard. It sends the same cancel command as the cancel button, so showDialog closes with
    // m_knCancel.
    String sActionMapKey = "default_cancel";
    KeyStroke kKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
    ActionMap kActionMap = getActionMap();
    InputMap kInputMap = getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    kActionMap.put(sActionMapKey, new AbstractAction()
    {
      public void actionPerformed(ActionEvent kE)
      {
        cancel();
      }
    });
    kInputMap.put(kKeyStroke, sActionMapKey);
  }

  /**
   * Agrega un <code>ActionListener</code>.
   * El manejo del listener es responsabilidad de <code>ActionSupport</code>.
   *
   * @param kActionListener El código <code>ActionListener</code> a agregar.
   */
  public void addActionListener(ActionListener kActionListener)
  {
    m_kActionSupport.addActionListener(kActionListener);
  }

  /**
   * Fires an action event with the command
   * <code>m_ksApproveAction</code>.
   */
  public void approve()
  {
    fireActionPerformed(m_ksApproveAction);
  }

  /**
   * Fires an action event with the command <code>m_ksCancelAction</code>.
   */
  public void cancel()
  {
    fireActionPerformed(m_ksCancelAction);
  }

  /**
   * Retorna la propiedad <i>Approve button mnemonic</i> del <code>Wizard</code>.
   *
   * @return La propiedad <i>Approve button mnemonic</i> del <code>Wizard</code>.
   */
  public int getApproveButtonMnemonic()
  {
    return m_nApproveButtonMnemonic;
  }

  /**
   * Retorna la propiedad <i>Approve button text</i> del
   * <code>Wizard</code>
   *
   * @return La propiedad <i>Approve button text</i> del
   *         <code>Wizard</code>
   */
  public String getApproveButtonText()
  {
    return m_sApproveButtonText;
  }

  /**
   * Retorna la propiedad <i>tool tip text</i> del botón aprovar del
   * <code>Wizard</code>
   *
   * @return La propiedad <i>tool tip text</i> del botón aprovar del
   *         <code>Wizard</code>
   */
  public String getApproveButtonToolTipText()
  {
    return m_sApproveButtonToolTipText;
  }

  /**
   * Retorna la propiedad <i>Cancel button mnemonic</i> del <code>Wizard</code>.
   *
   * @return La propiedad <i>Cancel button mnemonic</i> del <code>Wizard</code>.
   */
  public int getCancelButtonMnemonic()
  {
    return m_nCancelButtonMnemonic;
  }

  /**
   * Retorna la propiedad <i>Cancel button text</i> del
   * <code>Wizard</code>
   *
   * @return La propiedad <i>Cancel button text</i> del
   *         <code>Wizard</code>
   */
  public String getCancelButtonText()
  {
    return m_sCancelButtonText;
  }

  /**
   * Retorna la propiedad <i>tool tip text</i> del botón cancelar del
   * <code>Wizard</code>
   *
   * @return La propiedad <i>tool tip text</i> del botón cancelar del
   *         <code>Wizard</code>
   */
  public String getCancelButtonToolTipText()
  {
    return m_sCancelButtonToolTipText;
  }

  /**
   * Retorna la propiedad <code>Component</code> en <code>index</code>.
   *
   * @param nIndex La página del <code>Wizard</code> para la cual
   *               se necesita el <code>Component</code>.
   *
   * @return La propiedad <code>Component</code> en <code>index</code>.
   */
  public Component getComponentAt(int nIndex)
  {
    // Every per-page accessor indexes the page vector directly, so an index outside
    // 0..getPageCount()-1 throws ArrayIndexOutOfBoundsException.
    return ((Page) m_cPage.elementAt(nIndex)).m_component;
  }

  /**
   * Retorna la propiedad <code>Icon</code> de la página en <code>index</code>,
   * para el usar cuando la página está deshabilitada.
   *
   * @param nIndex La página del <code>Wizard</code> para la cual
   *               se necesita el icono de página deshabilitada.
   *
   * @return la propiedad <code>Icon</code> de la página en <code>index</code>,
   *         para el usar cuando la página está deshabilitada.
   */
  public Icon getDisabledIconAt(int nIndex)
  {
    return ((Page) m_cPage.elementAt(nIndex)).m_disabledIcon;
  }

  /**
   * Retorna el <code>JFrame</code> asocidado con el <code>Wizard</code>.
   *
   * @return El <code>JFrame</code> asocidado con el <code>Wizard</code>.
   */
  public JFrame getFrame()
  {
    // Null until showDialog has built a dialog. Each later call to showDialog replaces it.
    return m_Dialog;
  }
  
  /**
   * Retorna la propiedad <code>Icon</code> de la página en <code>index</code>
   * del wizard.
   *
   * @param nIndex La página del <code>Wizard</code> para la cual
   *               se necesita el icono.
   *
   * @return La propiedad <code>Icon</code> de la página en <code>index</code>.
   */
  public Icon getIconAt(int nIndex)
  {
    return ((Page) m_cPage.elementAt(nIndex)).m_icon;
  }

  /**
   * Retorna el modelo del <code>Wizard</code>.
   *
   * @return El modelo del <code>Wizard</code>.
   */
  public SingleSelectionModel getModel()
  {
    return m_model;
  }

  /**
   * Retorna la propiedad <i>Next button mnemonic</i> del <code>Wizard</code>.
   *
   * @return La propiedad <i>Next button mnemonic</i> del <code>Wizard</code>.
   */
  public int getNextButtonMnemonic()
  {
    return m_nNextButtonMnemonic;
  }

  /**
   * Retorna la propiedad <i>Next button text</i> del
   * <code>Wizard</code>
   *
   * @return La propiedad <i>Next button text</i> del
   *         <code>Wizard</code>
   */
  public String getNextButtonText()
  {
    return m_sNextButtonText;
  }

  /**
   * Retorna la propiedad <i>tool tip text</i> del botón siguiente del
   * <code>Wizard</code>
   *
   * @return La propiedad <i>tool tip text</i> del botón siguiente del
   *         <code>Wizard</code>
   */
  public String getNextButtonToolTipText()
  {
    return m_sNextButtonToolTipText;
  }

  /**
   * Retorna el numero de páginas en el wizard.
   *
   * @return El numero de páginas en el wizard.
   */
  public int getPageCount()
  {
    return m_cPage.size();
  }

  /**
   * Retorna un array con todas las <code>Component</code>s que representan
   * las páginas del wizard. Si ninguna página es agregada no retorna nada y
   * un llamado a <code>getPageCount()</code> retornará cero.<p>Si ninguna página es agregada al wizard.
   *
   * @return Un arreglo con todas las páginas
   *         desde <code>0 .. getPageCount() - 1</code> ó
   *         si no se agregó ninguna página retorna <code>null</code>.
   */
  public Component[] getPages()
  {
    // Returns null, not an empty array, when there are no pages. Callers must check before
    // iterating.
    int nCount = getPageCount();
    if (nCount == 0)
    {
      return null;
    }
    Component componentArray[] = new Component[nCount];
    for (int i = 0; i < nCount; i++)
    {
      componentArray[i] = getComponentAt(i);
    }
    return componentArray;
  }

  /**
   * Retorna la propiedad <i>Previous button mnemonic</i> del <code>Wizard</code>.
   *
   * @return La propiedad <i>Previous button mnemonic</i> del <code>Wizard</code>.
   */
  public int getPreviousButtonMnemonic()
  {
    return m_nPreviousButtonMnemonic;
  }

  /**
   * Retorna la propiedad <i>Previous button text</i> del
   * <code>Wizard</code>
   *
   * @return La propiedad <i>Previous button text</i> del
   *         <code>Wizard</code>
   */
  public String getPreviousButtonText()
  {
    return m_sPreviousButtonText;
  }

  /**
   * Retorna la propiedad <i>tool tip text</i> del botón anterior del
   * <code>Wizard</code>
   *
   * @return La propiedad <i>tool tip text</i> del botón anterior del
   *         <code>Wizard</code>
   */
  public String getPreviousButtonToolTipText()
  {
    return m_sPreviousButtonToolTipText;
  }

  /**
   * Retorna la <code>Component</code> seleccionada en el <code>Wizard</code>.
   *
   * @return La <code>Component</code> seleccionada en el
   *         <code>Wizard</code>.
   */
  public Component getSelectedComponent()
  {
    int nIndex = getSelectedIndex();
    // -1 means no page is selected, so null is returned instead of indexing the page vector.
    if (nIndex == -1)
    {
      return null;
    }

    return getComponentAt(nIndex);
  }

  /**
   * Returna el índice de la página selecionada. Retorna <code>-1</code>
   * si no hay ninguna página seleccionada.
   *
   * @return El índice de la página selecionada. Retorna <code>-1</code>
   *         si no hay ninguna página seleccionada.
   */
  public int getSelectedIndex()
  {
    return m_model.getSelectedIndex();
  }

  /**
   * Returna el título en <code>index</code>.
   *
   * @param nIndex La página del <code>Wizard</code> para el cual
   *               se necesita el título.
   *
   * @return El título en <code>index</code>.
   */
  public String getTitleAt(int nIndex)
  {
    return ((Page) m_cPage.elementAt(nIndex)).m_sTitle;
  }

  /**
   * Returna la propiedad <i>tip</i> en <code>index</code>.
   *
   * @param nIndex La página del <code>Wizard</code> para el cual
   *               se necesita la propiedad <i>tip</i> text.
   *
   * @return La propiedad <i>tip</i> en <code>index</code>.
   */
  public String getToolTipTextAt(int nIndex)
  {
    return ((Page) m_cPage.elementAt(nIndex)).m_sToolTipText;
  }

  /**
   * Returna el <code>WizardUI</code> object que provee la UI del wizard.
   *
   * @return El <code>WizardUI</code> object que provee la UI del wizard.
   */
  public WizardUI getUI()
  {
    return (WizardUI) ui;
  }

  /**
   * Retorna el nombre del UI usado por el wizard en el
   * <code>UIDefaults</code> hash.
   *
   * @return Con el valor <code>"WizardUI"</code>.
   */
  public String getUIClassID()
  {
    return m_ksUIClassID;
  }

  /**
   * Retorna el índice de la <code>component</code>.
   *
   * @param kComponent La <code>component</code> cuyo índice
   *                   se necesita.
   *
   * @return El índice de la <code>component</code>.
   *         Retorna <code>-1</code> si no se encuentra.
   */
  public int indexOfComponent(Component kComponent)
  {
    int nCount = getPageCount();
    for (int i = 0; i < nCount; i++)
    {
      Component otherComponent = getComponentAt(i);
      // Null-aware match: a null argument finds the first page whose component is null. Otherwise
      // the first page whose component equals it wins.
      if (((otherComponent != null) && (otherComponent.equals(kComponent))) || ((otherComponent == null) && (otherComponent == kComponent)))
      {
        return i;
      }
    }
    return -1;
  }

  /**
   * Retorna el índice donde la imagen está en el wizard.
   *
   * @param icon El icono cuyo índice se busca.
   *
   * @return El índice donde la imagen está en el wizard.
   *         Retorna <code>-1</code> si no se encuentra.
   */
  public int indexOfPage(Icon icon)
  {
    int nCount = getPageCount();
    for (int i = 0; i < nCount; i++)
    {
      Icon otherIcon = getIconAt(i);
      // Same null-aware matching as indexOfComponent, applied to icons. The first match wins.
      if (((otherIcon != null) && (otherIcon.equals(icon))) || ((otherIcon == null) && (otherIcon == icon)))
      {
        return i;
      }
    }
    return -1;
  }

  /**
   * Returna de página con <code>title</code>.
   * Retorna <code>-1</code> si no se encuentra.
   *
   * @param sTitle El título cuyo índice se necesita.
   * @return El índice para el titulo indicado.
   *         Retorna <code>-1</code> si no se encuentra.
   */
  public int indexOfPage(String sTitle)
  {
    int nCount = getPageCount();
    for (int i = 0; i < nCount; i++)
    {
      String otherTitle = getTitleAt(i);
      // Titles are never null once inserted, because insertPage stores "" instead. Searching for
      // "" therefore also finds pages added with a null title.
      if (((otherTitle != null) && (otherTitle.equals(sTitle))) || ((otherTitle == null) && (otherTitle == sTitle)))
      {
        return i;
      }
    }
    return -1;
  }

  /**
   * Agrega una página al <code>Wizard</code> usando supporte
   * para <i>null</i> <code>Icon</code>,<code>Component</code> o <code>title</code>.
   *
   * @param sTitle El título en la página.
   * @param icon El icono de la página.
   *             Puede ser <code>null</code>.
   * @param component El componente contenido en la página.
   *                  La mayoría de veces en un <code>JPanel</code>
   *                  containing los demás components.
   * @param sToolTipText El texto de la página del <i>tip</i>.
   * @param nIndex El índice de la página.
   */
  public void insertPage(String sTitle, Icon icon, Component component, String sToolTipText, int nIndex)
  {
    // The snapshot is taken before any change so the property event carries the old page list.
    // getPages returns null for an empty wizard, and each call builds a new array.
    Component originalComponents[] = getPages();
    if (sTitle == null)
    {
      sTitle = "";
    }
    Icon disabledIcon = null;
    // Only an ImageIcon gets a generated grayed disabled icon. Any other Icon, or null, leaves the
    // disabled icon null until setDisabledIconAt is called.
    if ((icon != null) && (icon instanceof ImageIcon))
    {
      disabledIcon = new ImageIcon(GrayFilter.createDisabledImage(((ImageIcon) icon).getImage()));
    }
    if (component != null)
    {
      // A component that is already in the wizard is moved, not duplicated. Removing it first
      // shifts every later index down by one, so a target after the old position is decremented.
      // Pages A,B,C with A inserted at 2 gives originalIndex 0 and nIndex 1. B,C then becomes
      // B,A,C, so A lands just before C, as index 2 meant in the original list.
      int originalIndex = indexOfComponent(component);
      if (originalIndex != -1)
      {
        if (originalIndex < nIndex)
        {
          nIndex--;
        }
        // removePageAt fires its own m_ksPagesChangedProperty, so a move produces two page events,
        // the first without the moved page.
        removePageAt(originalIndex);
      }
    }
    // nIndex must be within 0..getPageCount() after any removal, or insertElementAt throws
    // ArrayIndexOutOfBoundsException.
    m_cPage.insertElementAt(new Page(this, sTitle, icon, disabledIcon, component, sToolTipText), nIndex);
    // update the selected index
    if (getPageCount() == 1)
    {
      setSelectedIndex(0);
    }
    updateControlButtons();
    revalidate();
    repaint();
    firePropertyChange(m_ksPagesChangedProperty, originalComponents, getPages());
  }

  /**
   * Retorna el estado habilitado del botón aprovar del <code>Wizard</code>.
   *
   * @return El estado habilitado del botón aprovar del <code>Wizard</code>.
   */
  public boolean isApproveButtonEnabled()
  {
    return m_bApproveButtonEnabled;
  }

  /**
   * Retorna el estado habilitado del botón <i>cancel</i> del <code>Wizard</code>.
   *
   * @return El estado habilitado del botón <i>cancel</i> del <code>Wizard</code>.
   */
  public boolean isCancelButtonEnabled()
  {
    return m_bCancelButtonEnabled;
  }

  /**
   * Retorna la páginas del <code>Wizard</code> habilitada o no.
   *
   * @param nIndex El índice de la página para la cual se desecha el estado.
   *
   * @return La páginas del <code>Wizard</code> habilitada o no.
   *         Retornarña <code>false</code> si la página no está habilitada.
   */
  public boolean isEnabledAt(int nIndex)
  {
    // Requires the page to have a non-null component, since the page's enabled state is the
    // component's own.
    return getComponentAt(nIndex).isEnabled();
  }

  /**
   * Retorna el estado del botón siguiente del <code>Wizard</code>.
   *
   * @return El estado del botón siguiente del <code>Wizard</code>.
   */
  public boolean isNextButtonEnabled()
  {
    return m_bNextButtonEnabled;
  }

  /**
   * Retorna el estado del botón anterior del <code>Wizard</code>.
   *
   * @return El estado del botón anterior del <code>Wizard</code>.
   */
  public boolean isPreviousButtonEnabled()
  {
    return m_bPreviousButtonEnabled;
  }

  /**
   * Muestra la página siguiente a la seleccionada.<p>
   * Si se cuentra en la última página de pasará a la primera página.
   *<p>Fires an action event with the command
   * <code>m_ksNextAction</code>.</p>
   */
  public void next()
  {
    // Navigation wraps around and does not skip disabled pages. With 3 pages, index 2 goes to 0.
    // With no selection (-1) it goes to 0. The action event fires after the selection changes, so
    // listeners see the new index.
    int nIndex = getSelectedIndex();
    if (nIndex + 1 < getPageCount())
    {
      setSelectedIndex(nIndex + 1);
    } 
    else
    {
      setSelectedIndex(0);
    }
    fireActionPerformed(m_ksNextAction);
  }

  /**
   * Muestra la página anterior a la seleccionada.<p>
   * Si se cuentra en la primera página de pasará a la última página.
   *
   *<p>Fires an action event with the command
   * <code>m_ksPreviousAction</code>.</p>
   */
  public void previous()
  {
    // Wraps the other way. With 3 pages, index 0 goes to 2, and with no selection (-1) it also
    // goes to 2. The action event fires after the selection changes.
    int nIndex = getSelectedIndex();
    if (0 <= nIndex - 1)
    {
      setSelectedIndex(nIndex - 1);
    } 
    else
    {
      setSelectedIndex(getPageCount() - 1);
    }
    fireActionPerformed(m_ksPreviousAction);
  }

  /**
   * Removes an <code>ActionListener</code>.
   * The removal of listeners is
   * managed by <code>ActionSupport.</code>
   *
   * @param kActionListener The <code>ActionListener</code> to remove.
   */
  public void removeActionListener(ActionListener kActionListener)
  {
    m_kActionSupport.removeActionListener(kActionListener);
  }

  /**
   * Remueve la página en el <code>índice</code> del <code>Wizard</code>.
   *
   * @param nIndex El índice de la página a remover.
   */
  public void removePageAt(int nIndex)
  {
    // The selection is moved before the page is removed, and only when it sits on the last index;
    // any other index is kept as it is. With 3 pages and index 2 selected, removing any page
    // selects 1. Removing the only page turns selection 0 into -1. With index 1 selected, removing
    // page 0 keeps index 1, which now refers to what was page 2.
    Component originalComponents[] = getPages();
    int nSelectedIndex = getSelectedIndex();
    if (getPageCount() - 1 <= nSelectedIndex)
    {
      setSelectedIndex(nSelectedIndex - 1);
    }
    // updateControlButtons runs again after the removal, so the button states reflect the shorter
    // list even though setSelectedIndex above computed them with the old list.
    m_cPage.removeElementAt(nIndex);
    updateControlButtons();
    revalidate();
    repaint();
    firePropertyChange(m_ksPagesChangedProperty, originalComponents, getPages());
  }

  /**
   * Establece el estado del botón aprovar del <code>Wizard</code>.
   * Por defecto su estado es <code>true</code>.
   *
   * @param bEnabled El estado del botón aprovar del <code>Wizard</code>.
   */
  public void setApproveButtonEnabled(boolean bEnabled)
  {
    // The guard means no event is fired when the value does not change. The same pattern is used
    // by every button enabled, mnemonic, text and tip setter below.
    if (m_bApproveButtonEnabled == bEnabled)
    {
      return;
    }
    boolean bOldValue = m_bApproveButtonEnabled;
    m_bApproveButtonEnabled = bEnabled;
    firePropertyChange(m_ksApproveButtonEnabledChangedProperty, bOldValue, bEnabled);
  }

  /**
   * Establece el mnemónico para el boton aprovar del <code>Wizard</code>.
   *
   * @param nMnemonic El mnemónico del boton aprovar del <code>Wizard</code>.
   */
  public void setApproveButtonMnemonic(int nMnemonic)
  {
    // Mnemonics start at 0 until a KeyEvent code is set, and setting 0 again fires nothing.
    if (m_nApproveButtonMnemonic == nMnemonic)
    {
      return;
    }
    int nOldValue = m_nApproveButtonMnemonic;
    m_nApproveButtonMnemonic = nMnemonic;
    firePropertyChange(m_ksApproveButtonMnemonicChangedProperty, nOldValue, nMnemonic);
  }

  /**
   * Establece el texto para el <i>Approve button</i> del <code>Wizard</code>.
   *
   * @param sApproveButtonText El texto para el <i>Approve button</i> del <code>Wizard</code>.
   */
  public void setApproveButtonText(String sApproveButtonText)
  {
    // Null-aware comparison: null equals only null, and otherwise String.equals decides. Setting
    // the current value again fires nothing.
    if (((m_sApproveButtonText == null) && (m_sApproveButtonText == sApproveButtonText)) || ((m_sApproveButtonText != null) && (m_sApproveButtonText.equals(sApproveButtonText))))
    {
      return;
    }
    String sOldValue = m_sApproveButtonText;
    m_sApproveButtonText = sApproveButtonText;
    firePropertyChange(m_ksApproveButtonTextChangedProperty, sOldValue, sApproveButtonText);
  }

  /**
   * Establece el texto para la tecla <i>Approve tool tip</i> del
   * <code>Wizard</code>.<br>NULL sería igual a remover el texto del <i>tip</i>.
   *
   * @param sApproveButtonToolTipText El texto para el tip del botón aprovar del <code>Wizard</code>.
   */
  public void setApproveButtonToolTipText(String sApproveButtonToolTipText)
  {
    // Passing null clears the tip, and it fires an event only if a tip was set.
    if (((m_sApproveButtonToolTipText == null) && (m_sApproveButtonToolTipText == sApproveButtonToolTipText)) || ((m_sApproveButtonToolTipText != null) && (m_sApproveButtonToolTipText.equals(sApproveButtonToolTipText))))
    {
      return;
    }
    String sOldValue = m_sApproveButtonToolTipText;
    m_sApproveButtonToolTipText = sApproveButtonToolTipText;
    firePropertyChange(m_ksApproveButtonToolTipTextChangedProperty, sOldValue, m_sApproveButtonToolTipText);
  }

  /**
   * Establece el estado del botón <i>Cancel</i> del <code>Wizard</code>.
   *
   * @param bEnabled El estado del botón cancelar del <code>Wizard</code>.
   */
  public void setCancelButtonEnabled(boolean bEnabled)
  {
    if (m_bCancelButtonEnabled == bEnabled)
    {
      return;
    }

    boolean bOldValue = m_bCancelButtonEnabled;
    m_bCancelButtonEnabled = bEnabled;
    firePropertyChange(m_ksCancelButtonEnabledChangedProperty, bOldValue, bEnabled);
  }

  /**
   * Establece el mnemónico de la tecla <i>Cancel</i> del <code>Wizard</code>.
   *
   * @param nMnemonic La letra a usar en el <code>Wizard</code> como mnemónico
   *                  del botón cancelar. Elegir <code>java.awt.event.KeyEvent</code>
   *                  ej. <code>KeyEvent.VK_A</code>.
   */
  public void setCancelButtonMnemonic(int nMnemonic)
  {
    if (m_nCancelButtonMnemonic == nMnemonic)
    {
      return;
    }
    int nOldValue = m_nCancelButtonMnemonic;
    m_nCancelButtonMnemonic = nMnemonic;
    firePropertyChange(m_ksCancelButtonMnemonicChangedProperty, nOldValue, nMnemonic);
  }

  /**
   * Establece el texto para el botón <i>Cancel</i> del <code>Wizard</code>.
   *
   * @param sCancelButtonText El texto para el botón cancel del <code>Wizard</code>.
   */
  public void setCancelButtonText(String sCancelButtonText)
  {
    if (((m_sCancelButtonText == null) && (m_sCancelButtonText == sCancelButtonText)) || ((m_sCancelButtonText != null) && (m_sCancelButtonText.equals(sCancelButtonText))))
    {
      return;
    }
    String sOldValue = m_sCancelButtonText;
    m_sCancelButtonText = sCancelButtonText;
    firePropertyChange(m_ksCancelButtonTextChangedProperty, sOldValue, sCancelButtonText);
  }

  /**
   * Establece la propiedad del texto del <i>tip</i> del botón <i>Cancel</i> del
   * <code>Wizard</code>.<br>NULL sería igual a remover el texto.
   *
   * @param sCancelButtonToolTipText El texto del <i>tip</i> del botón cancelar
   *                             del <code>Wizard</code>.
   */
  public void setCancelButtonToolTipText(String sCancelButtonToolTipText)
  {
    if (((m_sCancelButtonToolTipText == null) && (m_sCancelButtonToolTipText == sCancelButtonToolTipText)) || ((m_sCancelButtonToolTipText != null) && (m_sCancelButtonToolTipText.equals(sCancelButtonToolTipText))))
    {
      return;
    }
    String sOldValue = m_sCancelButtonToolTipText;
    m_sCancelButtonToolTipText = sCancelButtonToolTipText;
    firePropertyChange(m_ksCancelButtonToolTipTextChangedProperty, sOldValue, sCancelButtonToolTipText);
  }

  /**
   * Establece el <code>Component</code> en el <code>nIndex</code> de la página.
   *
   * @param nIndex La página en que el <code>component</code> se va a colocar.
   * @param component El <code>component</code> a colocar en la página indicada del <code>Wizard</code>.
   */
  public void setComponentAt(int nIndex, Component component)
  {
    // Replaces the page's component in place. No m_ksPagesChangedProperty event is fired and the
    // wizard is not revalidated or repainted.
    Component oldValue = ((Page) m_cPage.elementAt(nIndex)).m_component;
    ((Page) m_cPage.elementAt(nIndex)).m_component = component;
  }

  /**
   * Sets the <code>Icon</code> in <code>index</code> when disabled.
   *
   * @param nIndex El índice de la página en que el <code>disabledIcon</code> será colocado.
   * @param disabledIcon El <code>Icon</code> a colocar en la <code>index</code> indicada.
   */
  public void setDisabledIconAt(int nIndex, Icon disabledIcon)
  {
    // Replaces only the stored disabled icon. No event is fired and nothing is repainted.
    Icon oldValue = ((Page) m_cPage.elementAt(nIndex)).m_disabledIcon;
    ((Page) m_cPage.elementAt(nIndex)).m_disabledIcon = disabledIcon;
  }

  /**
   * Establece habilitado el component de la página en la <code>index</code>.
   *
   * @param nIndex El índice de la página en el <code>Wizard</code>
   *               en donde se colocará el estado <code>enabled</code>.
   * @param bEnabled Indica donde es o no habilitado el component indicado.
   */
  public void setEnabledAt(int nIndex, boolean bEnabled)
  {
    // Changes the component's enabled state only. The previous and next buttons, which read it,
    // are not recomputed until the next selection or page change.
    getComponentAt(nIndex).setEnabled(bEnabled);
  }

  /**
   * Establece el <code>Icon</code> en <code>index</code> para la página.
   *
   * @param nIndex El número de la página al cual le colocaremos el icono.
   * @param icon El <code>Icon</code> a colocar en la <code>index</code> indicada.
   */
  public void setIconAt(int nIndex, Icon icon)
  {
    Icon oldValue = ((Page) m_cPage.elementAt(nIndex)).m_icon;
    ((Page) m_cPage.elementAt(nIndex)).m_icon = icon;
  }

  /**
   * Establece el modelo usado por el <code>Wizard</code>.
   *
   * @param model El modelo usado por el <code>Wizard</code>.
   */
  public void setModel(SingleSelectionModel model)
  {
    // No equality guard here, so setting the same model still fires m_ksModelChangedProperty.
    // Change listeners already on the old model are not moved to the new one.
    SingleSelectionModel oldValue = getModel();
    m_model = model;
    firePropertyChange(m_ksModelChangedProperty, oldValue, model);
    repaint();
  }

  /**
   * Establece el estado del botón siguiente del <code>Wizard</code>.
   *
   * @param bEnabled El estado del botón siguiente del <code>Wizard</code>.
   */
  public void setNextButtonEnabled(boolean bEnabled)
  {
    if (m_bNextButtonEnabled == bEnabled)
    {
      return;
    }
    boolean bOldValue = m_bNextButtonEnabled;
    m_bNextButtonEnabled = bEnabled;
    firePropertyChange(m_ksNextButtonEnabledChangedProperty, bOldValue, bEnabled);
  }

  /**
   * Establece el mnemónico para el botón siguiente del <code>Wizard</code>.
   *
   * @param nMnemonic El mnemónico del botón siguiente del <code>Wizard</code>.
   */
  public void setNextButtonMnemonic(int nMnemonic)
  {
    if (m_nNextButtonMnemonic == nMnemonic)
    {
      return;
    }
    int nOldValue = m_nNextButtonMnemonic;
    m_nNextButtonMnemonic = nMnemonic;
    firePropertyChange(m_ksNextButtonMnemonicChangedProperty, nOldValue, nMnemonic);
  }

  /**
   * Establece el texto del botón siguiente del <code>Wizard</code>.
   *
   * @param sNextButtonText El texto del botón siguiente del <code>Wizard</code>.
   */
  public void setNextButtonText(String sNextButtonText)
  {
    if (((m_sNextButtonText == null) && (m_sNextButtonText == sNextButtonText)) || ((m_sNextButtonText != null) && (m_sNextButtonText.equals(sNextButtonText))))
    {
      return;
    }
    String sOldValue = m_sNextButtonText;
    m_sNextButtonText = sNextButtonText;
    firePropertyChange(m_ksNextButtonTextChangedProperty, sOldValue, m_sNextButtonText);
  }

  /**
   * Establece el <i>tip</i> del botón siguiente del <code>Wizard</code>.<br>
   * NULL sería igual a remover el texto.
   *
   * @param sNextButtonToolTipText El <i>tip</i> del botón siguiente del <code>Wizard</code>.
   */
  public void setNextButtonToolTipText(String sNextButtonToolTipText)
  {
    if (((m_sNextButtonToolTipText == null) && (m_sNextButtonToolTipText == sNextButtonToolTipText)) || ((m_sNextButtonToolTipText != null) && (m_sNextButtonToolTipText.equals(sNextButtonToolTipText))))
    {
      return;
    }
    String sOldValue = m_sNextButtonToolTipText;
    m_sNextButtonToolTipText = sNextButtonToolTipText;
    firePropertyChange(m_ksNextButtonToolTipTextChangedProperty, sOldValue, sNextButtonToolTipText);
  }

  /**
   * Establece el estado del botón anterior del <code>Wizard</code>.
   *
   * @param bEnabled El estado del botón anterior del <code>Wizard</code>.
   */
  public void setPreviousButtonEnabled(boolean bEnabled)
  {
    if (m_bPreviousButtonEnabled == bEnabled)
    {
      return;
    }
    boolean bOldValue = m_bPreviousButtonEnabled;
    m_bPreviousButtonEnabled = bEnabled;
    firePropertyChange(m_ksPreviousButtonEnabledChangedProperty, bOldValue, bEnabled);
  }

  /**
   * Establece el mnemónico para el botón anterior del <code>Wizard</code>.
   *
   * @param nMnemonic El mnemónico del botón anterior del <code>Wizard</code>.
   */
  public void setPreviousButtonMnemonic(int nMnemonic)
  {
    if (m_nPreviousButtonMnemonic == nMnemonic)
    {
      return;
    }
    int nOldValue = m_nPreviousButtonMnemonic;
    m_nPreviousButtonMnemonic = nMnemonic;
    firePropertyChange(m_ksPreviousButtonMnemonicChangedProperty, nOldValue, m_nPreviousButtonMnemonic);
  }

  /**
   * Establece el texto para el botón anterior del <code>Wizard</code>.
   *
   * @param sPreviousButtonText El texto para el botón anterior del <code>Wizard</code>.
   */
  public void setPreviousButtonText(String sPreviousButtonText)
  {
    if (((m_sPreviousButtonText == null) && (m_sPreviousButtonText == sPreviousButtonText)) || ((m_sPreviousButtonText != null) && (m_sPreviousButtonText.equals(sPreviousButtonText))))
    {
      return;
    }

    String sOldValue = m_sPreviousButtonText;
    m_sPreviousButtonText = sPreviousButtonText;
    firePropertyChange(m_ksPreviousButtonTextChangedProperty, sOldValue, m_sPreviousButtonText);
  }

  /**
   * Establece el <i>tip<i> del botón anterior del <code>Wizard</code>.<br>
   * NULL sería igual a remover el texto.
   *
   * @param sPreviousButtonToolTipText El texto del <i>tip</i> del botón anterior del <code>Wizard</code>.
   */
  public void setPreviousButtonToolTipText(String sPreviousButtonToolTipText)
  {
    if (((m_sPreviousButtonToolTipText == null) && (m_sPreviousButtonToolTipText == sPreviousButtonToolTipText)) || ((m_sPreviousButtonToolTipText != null) && (m_sPreviousButtonToolTipText.equals(sPreviousButtonToolTipText))))
    {
      return;
    }
    String sOldValue = m_sPreviousButtonToolTipText;
    m_sPreviousButtonToolTipText = sPreviousButtonToolTipText;
    firePropertyChange(m_ksPreviousButtonToolTipTextChangedProperty, sOldValue, sPreviousButtonToolTipText);
  }

  /**
   * Establece la <code>Component</code> <code>component</code> en el
   * wizard a ser selecciondo.
   *
   * @param component El <code>component</code> que será seleccionado.
   */
  public void setSelectedIndex(Component component)
  {
    // Throws IllegalArgumentException when the component is not on any page, rather than clearing
    // the selection.
    int nIndex = indexOfComponent(component);
    if (nIndex == -1)
    {
      throw new IllegalArgumentException("component not found in wizard");
    }
    setSelectedIndex(nIndex);
  }

  /**
   * Establece el <code>index</code> del wizard para ser seleccionado.
   *
   * @param nIndex El <code>index</code> de la página a seleccionar.
   */
  public void setSelectedIndex(int nIndex)
  {
    // Button states are recomputed after every selection change. The index is not checked against
    // the page count here.
    m_model.setSelectedIndex(nIndex);
    updateControlButtons();
  }

  /**
   * Sets the title at <code>index</code> to <code>title</code>.
   *
   * @param nIndex El <code>index</code> de la página.
   * @param sTitle The title a asociar con la <code>index</code> indicada.
   */
  public void setTitleAt(int nIndex, String sTitle)
  {
    // Unlike insertPage, a null title is stored as is here, which changes how indexOfPage(String)
    // matches this page.
    String oldValue = ((Page) m_cPage.elementAt(nIndex)).m_sTitle;
    ((Page) m_cPage.elementAt(nIndex)).m_sTitle = sTitle;
  }

  /**
   * Establece el texto del <i>tip</i>  de la propiedad <code>index</code>
   * de la página.
   *
   * @param sToolTipText El texto del <i>tip</i> de la página.
   * @param nIndex El índice de la página.
   */
  public void setToolTipTextAt(int nIndex, String sToolTipText)
  {
    String oldValue = ((Page) m_cPage.elementAt(nIndex)).m_sToolTipText;
    ((Page) m_cPage.elementAt(nIndex)).m_sToolTipText = sToolTipText;
  }

  /**
   * Establece el <code>WizardUI</code> que provee el wizard.
   *
   * @param kWizardUI El <code>WizardUI</code> usado por el wizard.
   */
  public void setUI(WizardUI kWizardUI)
  {
    // The identity check keeps the same UI instance from being uninstalled and reinstalled.
    if (kWizardUI == ui)
    {
      return;
    }
    super.setUI(kWizardUI);
  }

  /**
   * Muestra el <code>Wizard</code> en un dialog con el componente padre
   * y el icono indicados, y espera hasta que se apruebe o cancele.
   *
   * @param kComponent El <code>Component</code> padre del dialog; si es un
   *                   <code>JFrame</code> será usado como frame del dialog.
   * @param kSize El tamaño del <code>Wizard</code>.
   *              Si es <code>null</code> se usa el tamaño del
   *              <code>wizard</code>.
   * @param sIconPath Localizado en la dirección del icono del proyecto; NULL por defecto.
   * @return El valor relacionado con el <i>button</i> seleccionado por el usuario.
   *         El archivo del icono tiene que estar localizado en la dirección del proyecto.
   */
  public int showDialog(Component kComponent, Dimension kSize, final String sIconPath)
  {
    // El padre de component si existe, tratar de obtener el frame.
    JFrame frame = null;

    // A null argument casts to null without an exception. A non-JFrame parent throws
    // ClassCastException, which leaves frame null, so the dialog then has no owner frame.
    try
    {
      frame = (JFrame) kComponent;
    } 
    catch (ClassCastException e)
    {
      // frame will be null
    }

    // Instanciar un nuevo dialog con el title, su icono predefinido, 
    // que contiene el wizard en content pane.
    String title = getTitleAt(getSelectedIndex());
    // The title comes from the selected page, so a page must be selected before the dialog is
    // shown. Each call builds a new Dialog and replaces m_Dialog, and adding the wizard to the new
    // content pane moves it out of any previous one.
    m_Dialog = new Dialog(frame, title);
    if (sIconPath != null)
    {
      // The icon path is resolved as a resource of the system class loader, not as a file path.
      // When no path is given, the icon is taken from the parent frame, if there is one.
      ClassLoader cl = ClassLoader.getSystemClassLoader();
      Image img = Toolkit.getDefaultToolkit().getImage(cl.getResource(sIconPath));
      m_Dialog.setIconImage(img);
    } 
    else if (frame != null)
    {
      m_Dialog.setIconImage(frame.getIconImage());
    }

    // Agregar el wizard al dialog. El tamaño por defecto
    // del wizard es usado si kSize es null.
    if (kSize != null)
    {
      // Size, preferred size and minimum size are all set so that pack() below keeps the requested
      // size instead of shrinking to the UI's preferred size.
      setSize(kSize);
      setPreferredSize(kSize);
      setMinimumSize(kSize);
    }
    m_Dialog.getContentPane().add(this);
    // pack() runs after the wizard is added, so the dialog is sized around it.
    m_Dialog.pack();

    // Instanciar un action listener para escochar el cierre de nuestro dialog.
    class MyActionListener implements ActionListener
    {

      /**
       * The result stays m_knError when the dialog closes without an approve or cancel command.
       * Next and previous commands are ignored.
       */
      public int nResult = m_knError;

      public void actionPerformed(ActionEvent kE)
      {
        if (kE.getActionCommand().equals(m_ksApproveAction))
        {
          nResult = m_knApprove;
          // Hiding the dialog is what ends the wait in Dialog.showDialog below. The result is read
          // right after that call returns, so it must block until the dialog is hidden.
          m_Dialog.setVisible(false);
        } 
        else if (kE.getActionCommand().equals(m_ksCancelAction))
        {
          nResult = m_knCancel;
          m_Dialog.setVisible(false);
        }
      }
    };
    final MyActionListener listener = new MyActionListener();

    // Instanciar un change listener para actualizar el title del dialog.
    class MyChangeListener implements ChangeListener
    {

      public void stateChanged(ChangeEvent ce)
      {
        // Keeps the dialog title in step with the selected page. This needs a selected page
        // whenever the selection changes while the dialog is open.
        m_Dialog.setTitle(getTitleAt(getSelectedIndex()));
      }
    };

    final MyChangeListener changeListener = new MyChangeListener();
    // Agregar los listeners al dialog.
    addActionListener(listener);
    SingleSelectionModel model = getModel();
    // Both listeners are removed after the dialog closes, so repeated showDialog calls do not pile
    // up listeners on this wizard or its model.
    model.addChangeListener(changeListener);

    // Mostrar el dialog.
    Dialog.showDialog(m_Dialog);

    // Remover los listeners del dialog.
    removeActionListener(listener);
    // getModel() is read again here, so the change listener is removed from whichever model is set
    // when the dialog closes.
    model = getModel();
    model.removeChangeListener(changeListener);
    // Retornar el tipo de dialog acción de cierre.
    return listener.nResult;
  }

  /**
   * Establece el modelo original para la UI.
   */
  public void updateUI()
  {
    // Always installs a new BasicWizardUI, regardless of the current look and feel or the
    // UIManager mapping.
    setUI(new BasicWizardUI());
  }

  /**
   * Fires an <code>ActionEvent</code> at each listener.
   *
   * @param sCommand El comando del <code>ActionEvent</code>.
   */
  private void fireActionPerformed(String sCommand)
  {
    // Every action command, including next and previous, goes through ActionSupport. showDialog
    // reacts only to approve and cancel.
    m_kActionSupport.fireActionPerformed(sCommand);
  }

  /**
   * Establece los estados de los botones <i>previous</i> y <i>next</i>
   * de acuerdo a la página seleccionada.
   */
  private void updateControlButtons()
  {
    // Previous and next are enabled only when the adjacent page exists and its component is null
    // or enabled. With 3 pages, index 1 selected and page 2 disabled, previous is true when page 0 is
    // enabled and next is false. Only the adjacent page is checked, and approve and cancel are
    // never touched here.
    int nIndex = getSelectedIndex();
    // Sólo habilitar los botones si hay una página anterior o siguiente habilitada.
    setPreviousButtonEnabled(nIndex != -1 && nIndex != 0 && (getComponentAt(nIndex - 1) == null || isEnabledAt(nIndex - 1)));
    setNextButtonEnabled(nIndex != -1 && nIndex != getPageCount() - 1 && (getComponentAt(nIndex + 1) == null || isEnabledAt(nIndex + 1)));
  }

}
