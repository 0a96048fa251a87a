/*
 * Swing editor for PacingController with two text fields holding the fixed time and the random
 * offset in milliseconds. configure copies the element's raw property strings into the fields.
 * modifyTestElement writes the field text back as string properties, and the controller's getters
 * do the numeric parsing when the test runs. createTestElement builds a new controller from the
 * current fields and sets its comment to the help link text.
 */
package my.jmeter.plugin.control;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import my.jmeter.plugin.utils.JMeterPluginsUtils;

import org.apache.jmeter.control.gui.AbstractControllerGui;
import org.apache.jmeter.testelement.TestElement;
import org.apache.jorphan.gui.layout.VerticalLayout;

public class PacingControllerGui extends AbstractControllerGui implements ActionListener	{
	public static final String WIKIPAGE = "club/club_main.php?cmd=board&cb_id=cb_Jmeter&page=1&sfl=&stx=&sop=&sca=&wr_id=461";
	private static final String DELAY_FIELD = "FixedTime Field";	
	private static final String RANGE_FIELD = "RandomOffset Field";
	private JTextField FixedTimeField;
	private JTextField RandomOffsetField;

	/**
	 * The fields are created in init, so configure and modifyTestElement rely on the constructor
	 * running first.
	 */
	public PacingControllerGui() {
        init();
	}

	public static void error(Exception e, JComponent thrower){
		JOptionPane.showMessageDialog(thrower, e,"Error",JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Fills the new element from whatever the fields hold at that moment, which are empty strings
	 * before any configure.
	 */
	public TestElement createTestElement() {
		PacingController pc = new PacingController();
		modifyTestElement(pc);
		pc.setComment(JMeterPluginsUtils.getWikiLinkText(WIKIPAGE));
        return pc;
    }

    public void configure(TestElement pc) {
    	super.configure(pc);
		if (pc instanceof PacingController) {
			setState(((PacingController) pc).getFixedTimeString(), ((PacingController) pc).getRandomOffsetString());
		} else {
			// Shows defaults of 1000 ms fixed time and 0 offset when handed an element that is not
			// a pacing controller.
			setState("1000", "0");
		}	
	}

    public void modifyTestElement(TestElement el) {
        configureTestElement(el);
		// Texts are stored as typed, without trimming or checking, so a bad fixed time becomes 0
		// only when getFixedTime parses it.
		if (el instanceof PacingController) {
			((PacingController) el).setFixedTime(FixedTimeField.getText());
			((PacingController) el).setRandomOffset(RandomOffsetField.getText());
		} else {
			setState("1000", "0");
		}
	}

    public String getLabelResource() {
        // Uses the class's simple name as the resource key.
        return this.getClass().getSimpleName();
    }

    public String getStaticLabel() {
    	return JMeterPluginsUtils.prefixLabel("Pacing Controller");
    }

	/**
	 * Stacks the title panel and an options panel vertically, one labelled row per field.
	 */
	private void init() {
		this.setLayout(new VerticalLayout(5, VerticalLayout.BOTH));
		this.setBorder(makeBorder());
        this.add(JMeterPluginsUtils.addHelpLinkToPanel(makeTitlePanel(), WIKIPAGE), BorderLayout.NORTH);

		//Options panel
		JPanel threadDelayPropsPanel = new JPanel();
		threadDelayPropsPanel.setLayout(new VerticalLayout(5, VerticalLayout.LEFT));
		threadDelayPropsPanel.setBorder(BorderFactory.createTitledBorder("[Pacing Time Control    단위 : mili-second]"));

		//Fixed time panel
		Box avgDelayPanel = Box.createHorizontalBox();
		avgDelayPanel.add(new JLabel("fixed time "));
		avgDelayPanel.add(Box.createHorizontalStrut(5));
		FixedTimeField = new JTextField(6);
		FixedTimeField.setText("");
		FixedTimeField.setName(DELAY_FIELD);
		FixedTimeField.addActionListener(this);
		avgDelayPanel.add(FixedTimeField);
		threadDelayPropsPanel.add(avgDelayPanel);

		// Random offset panel
		Box delayDevPanel = Box.createHorizontalBox();
		delayDevPanel.add(new JLabel("(+-)random Offset "));
		delayDevPanel.add(Box.createHorizontalStrut(5));
		RandomOffsetField = new JTextField(6);
		RandomOffsetField.setText("");
		RandomOffsetField.setName(RANGE_FIELD);
		RandomOffsetField.addActionListener(this);
		delayDevPanel.add(RandomOffsetField);
		threadDelayPropsPanel.add(delayDevPanel);

		// Caps the panel height at its preferred height so the stretching layout widens it but
		// never makes it taller.
		threadDelayPropsPanel.setMaximumSize(new Dimension(threadDelayPropsPanel.getMaximumSize().width, threadDelayPropsPanel.getPreferredSize().height));
		this.add(threadDelayPropsPanel);
	}

	private void setState(String fixtime, String rndTime) {
		FixedTimeField.setText(fixtime);
		FixedTimeField.setEnabled(true);
		RandomOffsetField.setText(rndTime);
		RandomOffsetField.setEnabled(true);
	}

	
	 /**
	  * Runs when Enter is pressed in either field, and only makes sure both fields stay enabled.
	  */
	 public void actionPerformed(ActionEvent event) {
		 
	     FixedTimeField.setEnabled(true);
	     RandomOffsetField.setEnabled(true);
	 }
	
}
