package mmc.ui.viewer.score3d;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/**
 * A lightweight representation of the 3D scatterplot used when the main
 * application window (or one of it's ancesters) is moved or resized or
 * when the application loses focus to another application.
 *
 *
 */

public class LightweightPlot extends JPanel
  implements MouseListener {


    /**
     * A reference to the PlotPanel instance that controls this LightweightPlot instance.
     */

    private PlotPanel      m_plotPanel = null;

    
    
    /**
     * A BufferedImage of the 3D scatterplot.
     */
    
    private BufferedImage  m_plotImage = null;



    
    /**
     * Constructor.
     * 
     * @param plotPanel the PlotPanel instance that controls this LightweightPlot.
     */

    public LightweightPlot ( PlotPanel plotPanel ) {

        super ( );
        
        m_plotPanel = plotPanel;
        
        // The panel listens to itself so that any press on the snapshot asks for the live plot
        // back.
        addMouseListener ( this );

    }  // constructor
    
    
    
    
    /**
     * Sets the BufferedImage to be used to display this LightweightPlot.
     * 
     * @param image The BufferedImage.
     */
    
    public void setImage ( BufferedImage image ) {

        m_plotImage = image;
        
    }  // setImage
    
    
    


    /**
     * Overrides the superclass paint method to paint this LightweightPlot.
     *
     * @param gWindow The graphics handle.
     */

    public void paint ( Graphics gWindow ) {

        super.paint ( gWindow );

        // Before setImage is called only the background from super.paint is shown.
        if ( m_plotImage != null ) {
                    
            Graphics2D g2D = ( Graphics2D ) gWindow;
    
            // The image is drawn at its own size from the top-left corner and is not scaled to the
            // panel.
            g2D.drawImage( m_plotImage, 0, 0, null );
            
        }  // if ( m_plotImage != null )
        
    }  // paint
    

    
    
    /**
     * Callback method of the MouseListener interface.
     * 
     * @param mouseEvent The description of the event.
     */
    
    public void mouseClicked ( MouseEvent mouseEvent ) {
        
        /* not implemented */
        
    }  // mouseClicked
        
    

    
    /**
     * Callback method of the MouseListener interface.
     * 
     * @param mouseEvent The description of the event.
     */

    public void mouseEntered ( MouseEvent mouseEvent ) {
        
        /* not implemented */
        
    }  // mouseEntered
                        

    
    
    /**
     * Callback method of the MouseListener interface.
     * 
     * @param mouseEvent The description of the event.
     */
    
    public void mouseExited ( MouseEvent mouseEvent ) {
        
        /* not implemented */
        
    }  // mouseExited
        
    

    /**
     * Callback method of the MouseListener interface.
     * 
     * @param mouseEvent The description of the event.
     */
    
    public void mousePressed ( MouseEvent mouseEvent ) {
        
        // The panel may refuse to swap and only beep when the plot is partly obscured, so a press
        // does not always restore the heavyweight view.
        m_plotPanel.setHeavyweightView ( );
        
    }  // mousePressed
                
    
            
            
    /**
     * Callback method of the MouseListener interface.
     * 
     * @param mouseEvent The description of the event.
     */
    
    public void mouseReleased ( MouseEvent mouseEvent ) {
        
        /* not implemented */
        
    }  // mouseReleased
        


}
