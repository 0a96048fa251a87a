package my.jmeter.plugin.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.apache.jmeter.control.LoopController;
import org.apache.jmeter.samplers.AbstractSampler;
import org.apache.jmeter.samplers.Entry;
import org.apache.jmeter.samplers.SampleResult;
import org.junit.Test;

public class PacingControllerTest {
	private static final int PASSES = 4;

	/** Runs PASSES passes of a controller with two samplers as a thread group's loop; returns ms. */
	private static long run(PacingController pc) {
		pc.addTestElement(new Step());
		pc.addTestElement(new Step());
		LoopController loop = new LoopController();
		loop.setLoops(PASSES);
		loop.setContinueForever(false);
		loop.addTestElement(pc);
		loop.initialize();
		long start = System.currentTimeMillis();
		int samples = 0;
		while (loop.next() != null) {
			samples++;
		}
		assertEquals(2 * PASSES, samples);
		return System.currentTimeMillis() - start;
	}

	@Test
	public void eachPassLastsTheFixedTime() {
		PacingController pc = new PacingController();
		pc.setFixedTime("300");
		pc.setRandomOffset("0");
		long elapsed = run(pc);
		// A few milliseconds are carried over from pass to pass.
		assertTrue("elapsed " + elapsed, elapsed >= PASSES * 300 - PASSES * 20);
	}

	@Test
	public void nonNumericFixedTimeCountsAsZero() {
		PacingController pc = new PacingController();
		pc.setFixedTime("abc");
		assertEquals(0, pc.getFixedTime());
		pc.setFixedTime(1500L);
		assertEquals(1500, pc.getFixedTime());
	}

	private static class Step extends AbstractSampler {
		public SampleResult sample(Entry e) {
			return null;
		}
	}
}
