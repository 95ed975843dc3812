/*
 * setImage stores the image and asks for a repaint, and paintComponent paints the panel's
 * background before drawing that image over it.
 */
package out.jnlpba.conll.old.neww.hank;

import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

/**
 * Draws its image scaled to the component's bounds.
 */
public class CRF_oldTEST extends JPanel
{
	private static final long serialVersionUID = 1L;
	private Image image;
	
	public void setImage(Image image)
	{
		this.image = image;
		repaint();
	}
	
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		// Until an image is set, only the background is painted.
		if (image != null)
			g.drawImage(image, 0, 0, getWidth(), getHeight(), this);
	}
}
