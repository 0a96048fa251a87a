package my.jmeter.plugin.utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URI;

import javax.swing.JLabel;
import javax.swing.JPanel;

import my.jmeter.plugin.control.PacingControllerGui;

import org.apache.jmeter.util.JMeterUtils;

/**
 * Menu labels and help links shared by this project's elements.
 */
public class JMeterPluginsUtils {
	/** JMeter property holding the help site's base address; each help page is added to it. */
	public static final String WIKI_BASE = "my.jmeter.plugin.wiki.base";
	private static final String PREFIX = "my - ";

	public static String prefixLabel(String label) {
		return PREFIX + label;
	}

	public static String getWikiLinkText(String page) {
		return "Help: " + getWikiUrl(page);
	}

	/**
	 * Puts a "Help" link beside the title panel; a click opens the help page in the system's browser.
	 */
	public static Component addHelpLinkToPanel(Container titlePanel, final String page) {
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(titlePanel, BorderLayout.CENTER);
		final JLabel link = new JLabel("Help");
		link.setForeground(Color.BLUE);
		link.setVerticalAlignment(JLabel.TOP);
		link.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		link.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				try {
					Desktop.getDesktop().browse(new URI(getWikiUrl(page)));
				} catch (Exception ex) {
					PacingControllerGui.error(ex, link);
				}
			}
		});
		panel.add(link, BorderLayout.EAST);
		return panel;
	}

	private static String getWikiUrl(String page) {
		return JMeterUtils.getPropDefault(WIKI_BASE, "") + page;
	}
}
