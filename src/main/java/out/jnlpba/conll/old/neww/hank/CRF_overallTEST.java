/*
 * Builds a fixed 200×267 borderless window with a background image, a small ball, a paddle and a
 * score label, all placed by absolute bounds. The ball, paddle and label are handed to
 * CRF_tempBamt, whose timer moves the ball and updates the label. Mouse movement slides the paddle
 * horizontally, and a click stops that timer and closes the window.
 */
package out.jnlpba.conll.old.neww.hank;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.net.URL;

import javax.swing.JFrame;
import javax.swing.JLabel;

public class CRF_overallTEST extends JFrame implements MouseListener, MouseMotionListener
{
	private static final long serialVersionUID = 1L;
	// Objekte der Klasse
	private CRF_oldTEST viewComponent = new CRF_oldTEST();
	private CRF_oldTEST ball = new CRF_oldTEST();
	private CRF_oldTEST paddle = new CRF_oldTEST();
	private JLabel text = new JLabel();
	/**
	 * Owns the timer driving the ball; kept so mouseClicked can stop it.
	 */
	private CRF_tempBamt  CRFgam;
	
	// Konstruktor
	public CRF_overallTEST(String title)
	{
		super(title);
		
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		setSize(200, 267);
		setUndecorated(true);
		setResizable(false);
		// A null layout means every child is positioned only by its setBounds and setLocation
		// calls.
		setLayout( null );
		
		// Bilder laden
		try
		{
			// Hintergrundbild
			URL url = getClass().getResource("Felix.jpg");
			viewComponent.setImage(getToolkit().getImage(url));

			// Spielball
			url = getClass().getResource("ball_small.gif");
			ball.setImage(getToolkit().getImage(url));

			// Schlger
			url = getClass().getResource("paddle_small.gif");
			paddle.setImage(getToolkit().getImage(url));
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		
		// Bildobjekt-Bounds setzen
		viewComponent.setBounds(0, 0, 200, 267);
		add(viewComponent);
		
		// Layout setzen
		viewComponent.setLayout( null );
		
		// Ball hinzufgen
		ball.setBounds(0, 0, 10, 10);
		ball.setLocation(100, 0);
		ball.setOpaque(true);
		
		// Schlger hinzufgen
		paddle.setBounds(0, 0, 50, 20);
		// The paddle's top edge at y 257 is the same line the ball logic treats as the bottom it
		// bounces from.
		paddle.setLocation(-25, 257);
		paddle.setOpaque(true);
		
		// Eintrag setzen
		text.setText("Top:");
		text.setBounds(0, 0, 55, 18);
		text.setLocation(2, 2);
		text.setOpaque(true);
		
		// The ball, paddle and label are children of the background component, not of the frame,
		// so they draw over the image.
		viewComponent.add(ball);
		viewComponent.add(paddle);
		viewComponent.add(text);
		
		setCursor( Cursor.CROSSHAIR_CURSOR );
		
		// Timer
		CRFgam = new CRF_tempBamt(ball, paddle, text);
		
		// MouseListener und MouseMotionListener hinzufgen
		addMouseListener( this );
		addMouseMotionListener( this );
		
		// GUI zentrieren
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Centers the window; on a 1920×1080 screen this gives (1720/2, 813/2) = (860, 406) with
		// integer division.
		setLocation( (screenSize.width - getSize().width) / 2, (screenSize.height - getSize().height) / 2 );
		
		setVisible( true );
	}
	
	public void mousePressed( MouseEvent event )
	{
		
	}
	
	public void mouseClicked( MouseEvent event )
	{
		// Stops the timer first so it no longer moves components of the window being disposed.
		CRFgam.t.stop();
		dispose();
	} 
	
	public void mouseReleased( MouseEvent event )
	{ 
		
	} 
	
	public void mouseEntered( MouseEvent event )
	{
		
	} 
	
	public void mouseExited( MouseEvent event )
	{
		
	} 
	
	public void mouseMoved( MouseEvent event )
	{ 
		// Subtracting 25 centers the 50-pixel-wide paddle under the cursor; the vertical position
		// stays fixed at 257.
		paddle.setLocation( event.getX() - 25, 257 );
		 
	}
	
	public void mouseDragged( MouseEvent event )
	{ 
		
	}
	
	// Anfang
	public static void main( String[] args )
	{		
		// spiel aktivieren
		new CRF_overallTEST( "Developer" );

	} 
	
}
