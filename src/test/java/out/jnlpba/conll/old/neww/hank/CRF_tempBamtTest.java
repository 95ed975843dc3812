/*
 * Tests a ball in a game panel: its first step from the start, and how the heading grad, in
 * degrees, turns at each of the four walls. Each check first stops the game's timer t, so that
 * only the explicit calls move the ball.
 */
package out.jnlpba.conll.old.neww.hank;

import static org.junit.Assert.*;

import java.lang.reflect.Field;

import javax.swing.JLabel;

import org.junit.Test;

public class CRF_tempBamtTest
{
	CRF_oldTEST ball = new CRF_oldTEST();
	CRF_tempBamt game = new CRF_tempBamt(ball, new CRF_oldTEST(), new JLabel());
	
	@Test
	public void ballLeavesStartDownwards()
	{
		game.t.stop();
		game.newPosition();
		assertTrue(ball.getY() > 0);
		assertTrue(Math.abs(ball.getX() - 100) <= 2);
	}
	
	private long turn(long grad, int wall) throws Exception
	{
		game.t.stop();
		// grad is private, so it is set and read back by reflection, which lets each turn start
		// from a chosen heading.
		Field f = CRF_tempBamt.class.getDeclaredField("grad");
		f.setAccessible(true);
		f.setLong(game, grad);
		game.wand(wall);
		return f.getLong(game);
	}
	
	@Test
	public void wallsTurnTheBallBack() throws Exception
	{
		// walls: 1 top, 2 right, 3 bottom, 4 left
		assertEquals(135, turn(45, 1));
		// Top and bottom give 180 - grad, left and right give 360 - grad, both taken modulo 360;
		// here 180 - 300 = -120, which is 240.
		assertEquals(240, turn(300, 1));
		assertEquals(180, turn(0, 1));
		assertEquals(315, turn(45, 2));
		assertEquals(270, turn(90, 2));
		assertEquals(225, turn(135, 2));
		assertEquals(45, turn(135, 3));
		assertEquals(0, turn(180, 3));
		assertEquals(315, turn(225, 3));
		assertEquals(135, turn(225, 4));
		assertEquals(90, turn(270, 4));
		assertEquals(45, turn(315, 4));
	}
}
