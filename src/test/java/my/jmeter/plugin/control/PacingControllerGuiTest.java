/*
 * Checks that the pacing controller's editor writes its two text fields into a controller, reads
 * them back into a fresh editor, shows defaults for a controller of another type, and re-enables
 * both fields when an action event is fired on either one. Fields are found by component name
 * through a recursive search of the Swing tree.
 */
package my.jmeter.plugin.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JTextField;

import org.apache.jmeter.control.LoopController;
import org.junit.Test;

public class PacingControllerGuiTest {

	/**
	 * Depth-first search returning the first JTextField with the given name, or null when none
	 * matches, so a renamed field makes the test fail with a NullPointerException.
	 */
	private static JTextField field(Container c, String name) {
		for (Component child : c.getComponents()) {
			if (name.equals(child.getName()) && child instanceof JTextField) {
				return (JTextField) child;
			}
			if (child instanceof Container) {
				JTextField found = field((Container) child, name);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void storesAndShowsBothFields() {
		PacingControllerGui gui = new PacingControllerGui();
		PacingController pc = (PacingController) gui.createTestElement();
		assertTrue(pc.getComment(), pc.getComment().endsWith(PacingControllerGui.WIKIPAGE));

		field(gui, "FixedTime Field").setText("1500");
		field(gui, "RandomOffset Field").setText("50");
		gui.modifyTestElement(pc);
		assertEquals(1500, pc.getFixedTime());
		assertEquals(50, pc.getRandomOffset());

		PacingControllerGui other = new PacingControllerGui();
		other.configure(pc);
		assertEquals("1500", field(other, "FixedTime Field").getText());
		assertEquals("50", field(other, "RandomOffset Field").getText());
		// A plain LoopController carries neither value, and the editor is expected to fall back to
		// 1000 and 0.
		other.configure(new LoopController());
		assertEquals("1000", field(other, "FixedTime Field").getText());
		assertEquals("0", field(other, "RandomOffset Field").getText());
	}

	@Test
	public void enterInEitherFieldReenablesBoth() {
		PacingControllerGui gui = new PacingControllerGui();
		JTextField fixed = field(gui, "FixedTime Field");
		JTextField offset = field(gui, "RandomOffset Field");
		// Both fields are disabled before each event, so the check shows that the event on that
		// one field restored both; postActionEvent fires as if Enter were pressed.
		for (JTextField source : new JTextField[] { fixed, offset }) {
			fixed.setEnabled(false);
			offset.setEnabled(false);
			source.postActionEvent();
			assertTrue(fixed.isEnabled() && offset.isEnabled());
		}
	}
}
