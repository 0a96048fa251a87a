/*
 * Runs the pacing controller the way an outer loop controller would, with two samplers that do
 * nothing, and checks that every pass takes at least the fixed time. It also checks that a
 * non-numeric fixed time reads back as zero.
 */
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

	@Test
	public void eachPassLastsTheFixedTime() {
		PacingController pc = new PacingController();
		pc.setFixedTime("300");
		pc.setRandomOffset("0");
		pc.addTestElement(new Step());
		pc.addTestElement(new Step());
		// As a thread group's main controller drives it.
		LoopController loop = new LoopController();
		loop.setLoops(PASSES);
		loop.setContinueForever(false);
		loop.addTestElement(pc);
		loop.initialize();
		long start = System.currentTimeMillis();
		int samples = 0;
		// next() hands out each sampler in turn and returns null once all passes are done, so
		// counting its results gives two per pass.
		while (loop.next() != null) {
			samples++;
		}
		long elapsed = System.currentTimeMillis() - start;
		// With 4 passes of 300 ms and a 20 ms allowance per pass, the elapsed time must be at
		// least 1200 − 80 = 1120 ms.
		assertEquals(2 * PASSES, samples);
		// A few milliseconds are carried over from pass to pass.
		assertTrue("elapsed " + elapsed, elapsed >= PASSES * 300 - PASSES * 20);
	}

	@Test
	public void nonNumericFixedTimeCountsAsZero() {
		PacingController pc = new PacingController();
		pc.setFixedTime("abc");
		assertEquals(0, pc.getFixedTime());
	}

	/**
	 * Sampling returns at once with a null result, so the measured time comes from the
	 * controller's waiting rather than from the samplers.
	 */
	private static class Step extends AbstractSampler {
		public SampleResult sample(Entry e) {
			return null;
		}
	}
}
