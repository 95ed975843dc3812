/*
 * Animates a ball by a Swing timer that calls newPosition every 10 ms. The ball moves speed pixels
 * along heading grad, in degrees with 0 up, 90 right and 180 down. Hitting a wall clamps the
 * position and calls wand to reflect the heading. A top-wall hit raises the speed. At the bottom,
 * a paddle hit bounces the ball; a miss records the best score in the label and restarts the ball.
 */
package out.jnlpba.conll.old.neww.hank;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.Timer;

public class CRF_tempBamt
{
	// Variablen der Klasse
	private int speed = 2;
	/**
	 * Heading in degrees; 0 moves up, 90 right, 180 down.
	 */
	private long grad;
	private int x = 100, top = 0, y = 0;	
	private static int OBEN = 1, RECHTS = 2, UNTEN = 3 , LINKS = 4;
	
	public  Timer t;
	
	// Objekte der Klasse
	private CRF_oldTEST ball;
	private CRF_oldTEST paddle;
	private JLabel text;
	/**
	 * A 10 ms delay gives about 100 position updates per second.
	 */
	int delay = 10; //milliseconds

	ActionListener taskPerformer = new ActionListener()
	{
		public void actionPerformed(ActionEvent evt)
		{
			newPosition();
		}
	};
	
	public void newPosition()
	{
		int y = 0, x = 0;
		double radiant;
		
		radiant = Math.toRadians(grad);
		
		x = (new Long(Math.round(Math.sin(radiant) * speed))).intValue();
		y = -1 * (new Long(Math.round(Math.cos(radiant) * speed))).intValue();
		
		this.x += x;
		this.y += y;
		
		ball.setLocation(this.x, this.y);
		ball.repaint();
		
		// Auf Wand prfen
		if (this.x < 0) {
			this.x = 0;
			wand(LINKS);
		}
		
		// 190 is the 200-pixel width minus the 10-pixel ball.
		if (this.x > 190) {
			this.x = 190;
			wand(RECHTS);
		}
		
		if (this.y < 0) {
			this.y = 0;
			wand(OBEN);
		}
		
		if (this.y > 257) {
			// Auf Schlger prfen
			if ((paddle.getLocation().x <= this.x + 5 && this.x + 5 <= paddle.getLocation().x + 50)) {
				// Wenn der Ball am Schlger
				// Variable 'grad' wird erhht, damit der Ball sich nicht
				// immer gradlinig bewegt
				
				if(paddle.getLocation().x <= this.x + 5 && this.x + 5 <= paddle.getLocation().x + 5)
					grad += 10;
				
				if(paddle.getLocation().x + 45 <= this.x + 5 && this.x + 5 <= paddle.getLocation().x + 50)
					grad -= 10;

				this.y = 257;
				wand(UNTEN);
			} else {
				// Wenn der Ball nicht am Schlger
				if (speed - 2 > top) {
					top = speed - 2;
					text.setText("Top: " + top);
				}
				
				speed = 2;
				grad = 180;
				// Picks a heading from 135 to 225 but not 180, so the restarted ball never falls
				// straight down.
				while (grad == 180)
					grad = 90 + 45 + Math.round(Math.random() * 90);
				
				this.x = 100;
				this.y = 0;
			}
		}
	}
	
	// Konstruktor
	public CRF_tempBamt(CRF_oldTEST ball, CRF_oldTEST paddle, JLabel text)
	{
		this.ball = ball;
		this.paddle = paddle;
		this.text = text;	
		
		grad = 180;
		
		while (grad == 180)
			grad = 90 + 45 + Math.round(Math.random() * 90);		
		
		//Timer 
	        t  = new Timer(delay, taskPerformer);
	        t.start();
	}
	
	public void wand(int seite)
	{
		// Oben
		if (seite == OBEN) 
		{
			// Example: 315 becomes 225, and 45 becomes 135, turning an upward heading downward.
			if (grad >= 270 && grad < 360)
				grad = 180 + (360 - grad);
			
			if (grad == 0) 
				grad = 180;
			
			if (grad <= 90 && grad > 0)
				grad = 180 - grad;
			
			speed++;
		}
		// Rechts
		if (seite == RECHTS)
		{
			// Example: 45 becomes 315, and 135 becomes 225, turning a rightward heading leftward.
			if (grad >= 0 && grad < 90)	grad = 360 - grad;
			
			if (grad == 90) grad = 270;
			
			if (grad > 90 && grad <= 180) grad = 360 - grad;
		}
		
		// Unten
		if (seite == UNTEN)
		{
			// Example: 135 becomes 45, and 225 becomes 315, turning a downward heading upward.
			if (grad >= 90 && grad < 180) grad = 180 - grad;
			
			if (grad == 180) grad = 0;
			
			if (grad > 180 && grad <= 270) grad = 360 - (grad - 180);
		}
		
		// Links
		if (seite == LINKS)
		{
			// Example: 225 becomes 135, and 315 becomes 45, turning a leftward heading rightward.
			if (grad >= 180 && grad < 270) grad = 270 - grad + 90;
			
			if (grad == 270) grad = 90;
			
			if (grad > 270 && grad <= 360) grad = 360 - grad;
		}
	}
}
