package mmc.ui.parameters.profile_matching;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.image.FilteredImageSource;
import java.awt.image.ReplicateScaleFilter;
import java.text.DecimalFormat;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.plaf.basic.BasicSliderUI;

import mmc.ui.CentralController;
import mmc.ui.ColourIcon;
import mmc.ui.gradient.GradientModel;
import mmc.ui.gradient.ImageGradient;

/**
 * Panel combining a slider, a value label and a colour swatch. Slider positions are integers, so
 * double data is multiplied by m_knScaleValue on the way in and divided by it on the way out.
 */
public abstract class TableCellSliderPanel extends JPanel 
{  
  /**
   * 1000 keeps three decimal places, matching the "0.###" label format. For example, 0.25 becomes
   * slider position 250.
   */
  protected final int m_knScaleValue = 1000;
  
  protected final JSlider m_kSlider;
  

  protected final JLabel m_kDisplayLabel;
  protected final ColourIcon m_kColourIcon;
  protected GradientModel m_gradientModel = null;
  protected final JLabel m_kColourSwatchLabel;
  protected final DecimalFormat m_kDecimalFormat = new DecimalFormat("0.###");

  public TableCellSliderPanel()
  {
    super();
    
    m_kSlider = new JSlider();
    // setGradientModel casts getUI() to ProfileMatchingSliderUI, so installing any other UI on
    // this slider makes that cast throw ClassCastException.
    m_kSlider.setUI( new ProfileMatchingSliderUI( m_kSlider ) );
    m_kDisplayLabel = new JLabel( );
    m_kColourIcon = new ColourIcon( Color.white, Color.white, 15, 15 );
    m_kColourSwatchLabel = new JLabel( m_kColourIcon );
    
    // Set the background colours of this JPanel, the slider and the label
    // to white. However, subsequent to its creation this JPanel is used to
    // render rows in JTables. The colours that are used are not
    // determined by the state we set them to here. Instead, the colours
    // used are those that are defined for selected and non selected
    // table rows. Refer to TableCellSliderRenderer.
    setBackground( Color.white );
    m_kSlider.setBackground( Color.white );
    m_kDisplayLabel.setBackground( Color.white );
    
    initializeDisplay();
  }
  
  protected void initializeDisplay()
  {
    GridBagConstraints constraints = new GridBagConstraints();
    GridBagLayout layout = new GridBagLayout();

    setLayout( layout );

    // Add the JSlider.
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.weightx = 0.66;
    constraints.weighty = 1;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    m_kSlider.setPreferredSize( new Dimension( 90, 20 ) );
    layout.setConstraints( m_kSlider, constraints );
    add( m_kSlider );
    
    // Add the JLabel to display the slider values.
    constraints.gridx = 1;
    constraints.weightx = 0.33;
    constraints.insets = new Insets( 0, 5, 0, 5 );
    constraints.anchor = GridBagConstraints.EAST;
    constraints.fill = GridBagConstraints.NONE;
    layout.setConstraints( m_kDisplayLabel, constraints );
    add( m_kDisplayLabel );
    
    // Add the colour swatch.
    constraints.gridx = 2;
    constraints.weightx = 0.0;
    constraints.insets = new Insets( 0, 0, 0, 0 );
    constraints.fill = GridBagConstraints.HORIZONTAL;
    layout.setConstraints( m_kColourSwatchLabel, constraints );
    add( m_kColourSwatchLabel );
    
    // Add the strut in order to reserve a minimum width for the value label
    // column.
    constraints.gridy = 1;
    constraints.gridx = 1;
    constraints.fill = GridBagConstraints.NONE;
    Component strut = Box.createHorizontalStrut( 50 );
    layout.setConstraints( strut, constraints );
    add( strut );
  }
  
  
  /**
   * Sets the minimum and maximum values of the slider.
   */
  public void setDataBoundaries( double f_dMinValue, double f_dMaxValue )
  {
    // Convert the min and max data points into the range of integers used by
    // the slider.
    int nMaxValue = (int)( f_dMaxValue * m_knScaleValue );
    // The cast truncates toward zero, so 1.2345 becomes 1234. Data beyond about ±2147483.647
    // saturates at the int limits.
    int nMinValue = (int)( f_dMinValue * m_knScaleValue );
    
    // The slider's model keeps its value within the bounds, so changing them can move the current
    // value.
    m_kSlider.setMinimum( nMinValue );
    m_kSlider.setMaximum( nMaxValue ); 
  }
 
  /**
   * Sets the model used for colour mapping the slider.
   */
  public void setGradientModel( GradientModel f_kGradientModel )
  {
    // The renderer reads m_gradientModel for the swatch colour. This must be called before the
    // panel is painted or rendered, because paintTrack and the renderer both need the gradient.
    m_gradientModel = f_kGradientModel;
    ProfileMatchingSliderUI pmsuiSliderUI =
      (ProfileMatchingSliderUI) m_kSlider.getUI();
    pmsuiSliderUI.setGradientModel( f_kGradientModel );
  }
  
  /**
   * Retrieves the slider value scaled back down to a double.
   */
  protected double getSliderValue()
  {
    // Results are multiples of 0.001. For example, position 250 gives 0.25.
    return ( double ) m_kSlider.getValue() / (double) m_knScaleValue;
  }
  
  /**
   * Sets the text displayed in the associated label to the value of the
   * specified double.
   */
  protected void setDisplayLabel( double f_dDisplayValue )
  {
    m_kDisplayLabel.setText( m_kDecimalFormat.format( f_dDisplayValue ) );
  }

  /**
   * Sets the value on the slider. This value is scaled to be with integer
   * boundaries before being set.
   */
  protected void setSliderValue( double f_dValue )
  {
    // Truncates like setDataBoundaries. Values outside the slider bounds are clamped by the
    // slider's model.
    int nValue = (int)( f_dValue * m_knScaleValue );
    m_kSlider.setValue( nValue );
  }
  
  /** Slider UI that paints the track as a colour gradient and draws an
   *  arrow shaped thumb.
   */
  private class ProfileMatchingSliderUI extends BasicSliderUI
  {
    /**
     * Both images stay null until setGradientModel runs. m_scaledImage is a copy of
     * m_gradientImage resized to the current track.
     */
    private Image m_gradientImage = null;
    private Image m_scaledImage = null;

    public ProfileMatchingSliderUI( JSlider f_kSlider )
    {
      super( f_kSlider );
    }
    
    /** Sets the size of the thumb. */
    protected Dimension getThumbSize( ) 
    {
      // paintThumb derives the arrow from these sizes. With width 7, w/2 is 3.
      Dimension kSize = new Dimension();
      kSize.width = 7;
      kSize.height = 10;
      return kSize;
    }    
    
    /** Paints the track using the scaled gradient image. */
    public void paintTrack( Graphics g )
    {
      final int knSliderTopOffset = 2;
      
      
      Rectangle trackRect = this.trackRect;
      // The slider track is half the total height of the slider.
      int nTrackHeight = (int)( trackRect.getHeight() / 2 );
      
      // Ensure that the saved scaled gradient is the same size as the track.
      if( ( trackRect.getWidth() != m_scaledImage.getWidth( null ) ) || 
          ( m_scaledImage.getHeight( null ) != nTrackHeight) )
      {
        // Rescales only when the track size changes, so repeated cell renders reuse the cached
        // image. Scaling always starts from the full gradient, so quality does not degrade over
        // successive resizes.
        m_scaledImage = scaleImage( m_gradientImage, new Rectangle( (int)trackRect.getWidth(), nTrackHeight ) );
      }
     
      // Get the offset of the top of the track from the top of the caller.
      int nTop = (trackRect.height/2) - knSliderTopOffset;
      
      // Translate the graphics origin to the top left corner of the track
      // in relation to the top left corner of the caller.
      g.translate( trackRect.x, trackRect.y + nTop);
      Graphics2D g2d = (Graphics2D)g;
      // Draw a border around the track in foreground colour.
      g2d.setColor( m_kSlider.getForeground() );
      g2d.drawRect( -1, -1, trackRect.width + 2, nTrackHeight + 2 );
      
      // Draw the scaled gradient inside the border.
      g2d.drawImage( m_scaledImage, 0, 0, null );  
      
      // Revert to the graphics origin of the slider.
      g.translate( -(trackRect.x), -(trackRect.y + nTop ) );
    }
    
    /** Paints the thumb component of the JSlider */
    public void paintThumb( Graphics g )
    {
      Rectangle knobBounds = thumbRect;
      int w = knobBounds.width;
      int h = knobBounds.height;
      // All drawing below uses coordinates relative to the thumb. The translation is undone at the
      // end because the Graphics object continues to be used by the rest of the slider painting.
      g.translate( knobBounds.x, knobBounds.y );

      // Create an arrow shape
      // - with a flat bottom
      g.setColor( Color.white );
      // For the 7x10 thumb this fills a 4x6 body at (1,1). The polygon (1,7), (2,9), (5,6) then
      // adds the pointed tip.
      g.fillRect( 1, 1, w - 3, h - 1 - w/2 );
      Polygon icon = new Polygon();
      icon.addPoint( 1, h - w/2 );
      icon.addPoint( w/2 - 1, h - 1 );
      icon.addPoint( w - 2, h - 1 - w/2 );
      g.fillPolygon( icon );

      g.setColor( getHighlightColor() );
      g.drawLine( 0, 0, w-2, 0 );
      g.drawLine( 0, 1, 0, h - 1 - w/2);
      g.drawLine( 0, h - w/2, w/2 - 1, h - 1 );
      g.setColor( Color.black );
      g.drawLine( w-1, 0, w-1, h - 2 - w/2 );
      g.drawLine( w-1, h - 1 - w/2, w - 1 - w/2, h-1 );
      g.setColor( getShadowColor() );
      g.drawLine( w-2, 1, w-2, h - 2 - w/2 );
      g.drawLine( w-2, h - 1 - w/2, w - 1 - w/2, h-2 );

      g.translate( -knobBounds.x, -knobBounds.y );
    }
    
    /** Sets up the slider to use the gradient model provided. */
    public void setGradientModel( GradientModel f_kGradientModel )
    {
      ImageGradient kGradient = new ImageGradient( f_kGradientModel.getGradient() );
      m_gradientImage = kGradient.getImage();
      
      // 40x5 is only an initial size. paintTrack rescales it to the real track size on the first
      // paint.
      m_scaledImage = scaleImage( m_gradientImage, new Rectangle( 40, 5 ) );
    }
    
    /**
     * Scales and returns the provided image.
     */
    private Image scaleImage( Image kImage, Rectangle kRectangle )
    {
      Image retVal = null;
      // Image production is asynchronous, so the tracker blocks until the source image is complete
      // (ID 0) and then until the scaled image is complete (ID 1). The tracker needs a component,
      // which is the enclosing panel.
      MediaTracker kScaleTracker = new MediaTracker( TableCellSliderPanel.this );
      kScaleTracker.addImage( kImage, 0 );
      try
      {
        kScaleTracker.waitForID( 0 );
        ReplicateScaleFilter ksfFilter = 
          new ReplicateScaleFilter( (int)kRectangle.getWidth(), (int)kRectangle.getHeight() );
        FilteredImageSource kFilteredImageSource = 
          new FilteredImageSource( kImage.getSource(), ksfFilter );
        // createImage resolves to the enclosing panel's Component.createImage.
        retVal = createImage( kFilteredImageSource );
        kScaleTracker.addImage( retVal, 1 );
        kScaleTracker.waitForID( 1 );
      }
      catch( InterruptedException Ex )
      {
        // If the thread is interrupted during the first wait, null is returned. If it is
        // interrupted during the second, an incompletely loaded image may be returned.
        CentralController.logMessage( Ex.getMessage() );
      }
      return retVal;
    }
  }
}
