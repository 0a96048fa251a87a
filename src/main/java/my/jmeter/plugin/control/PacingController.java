/*
 * Paces a block of child samplers so that each full pass through them takes a target time, the
 * fixed time plus a random offset, by sleeping after the last child. nextWithPacing records the
 * start of a pass, lets GenericController hand out the children, and computes and applies the
 * pause once they run out. startTime, preStartTime and preRndOffsetValue carry timing from one
 * pass to the next, so an overlong gap between pass starts shortens the next pause.
 */
package my.jmeter.plugin.control;

import java.io.Serializable;
import java.util.Random;

import org.apache.jmeter.control.GenericController;
import org.apache.jmeter.samplers.Sampler;
import org.apache.jmeter.testelement.property.LongProperty;
import org.apache.jmeter.testelement.property.StringProperty;
import org.apache.jorphan.logging.LoggingManager;
import org.apache.log.Logger;

public class PacingController extends GenericController implements Serializable {
    private static final long serialVersionUID = 3;
    private final static Logger log = LoggingManager.getLoggerForClass();
    public static final String FIXEDTIME = "PacingController.FixedTime";
    public static final String RANDOMOFFSET = "PacingController.RandomOffset";
    
    long startTime = 0;
    long preStartTime = 0;
    long endTime;
    private transient long fixedTime = 3000;
    private transient long randomOffset = 100;
    long rndOffsetValue = 0;
    long preRndOffsetValue = 0;

    protected final Random random = new Random();
    
    public void setFixedTime(long time) {
        setProperty(new LongProperty(FIXEDTIME, time));
    }

    public void setFixedTime(String time) {
        setProperty(new StringProperty(FIXEDTIME, time));
    }

    /**
     * Parses the stored text, so both setter forms work; a non-numeric value counts as 0 ms.
     */
    public long getFixedTime() {
        try {
            return Long.parseLong(getPropertyAsString(FIXEDTIME));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
    
    public String getFixedTimeString() {
        return getPropertyAsString(FIXEDTIME);
    }
    
    public void setRandomOffset(String time) {
        setProperty(RANDOMOFFSET, time);
    }

    public long getRandomOffset() {
        return getPropertyAsLong(RANDOMOFFSET);
    }
    
    public String getRandomOffsetString() {
        return getPropertyAsString(RANDOMOFFSET);
    }

    public Sampler next() {
        return nextWithPacing();
    }

    // Not used
    private Sampler unusedNext() {
        return null;
    }

    private Sampler nextWithPacing() 
    {
    	if(isFirst()) {
    		startTime = System.currentTimeMillis();
        }
        // Must be read before super.next(), which moves current; a null result with this flag set
        // means the pass has finished.
        boolean isLast = current==subControllersAndSamplers.size();
        Sampler returnValue = super.next();
        if (returnValue == null && isLast) {
        	long elapsedTime = 0;
        	long timeBalance = 0;
        	//pacing time calculation
        	if(random.nextInt(100) < 50) {
        		// Draws an offset below the configured range, made positive or negative with equal
        		// odds.
        		rndOffsetValue = (long) (random.nextDouble() *  getRandomOffset());
        	} else {
        		rndOffsetValue = -(long) (random.nextDouble() *  getRandomOffset());
        	}
        	
        	if(preStartTime > 0) {
        		// The gap between the last two pass starts beyond the previous target, e.g. 3100
        		// ms gap against 3000 + (-20) gives 120 ms.
        		timeBalance = (startTime - preStartTime) - (getFixedTime() + preRndOffsetValue);
        	}
        	if(timeBalance <= 0) {
        		timeBalance = 0;
        	}
        	
        	endTime = System.currentTimeMillis();
        	elapsedTime = endTime - startTime;
        	
        	// Example: fixed 3000, offset +40, pass took 1200 ms, balance 120, so it pauses 3000 +
        	// 40 - 1200 - 120 = 1720 ms.
        	if((getFixedTime() + rndOffsetValue-elapsedTime-timeBalance) >= 0) {
        		pause(getFixedTime() + rndOffsetValue-elapsedTime-timeBalance);
        		preStartTime = startTime;
        		preRndOffsetValue = rndOffsetValue;
        	} else { 	
        		// The pass overran its target with no pause, so the next pass skips the balance
        		// correction.
        		preStartTime = 0;
        	}
        }
        return returnValue;
    }

    
    /**
     * @see org.apache.jmeter.control.GenericController#triggerEndOfLoop()
     */
    public void triggerEndOfLoop() {
    }
    
    /**
     * Pause for some milliseconds.
     * @param milliseconds
     */
    private void pause(long milliseconds) {
        try {
            Thread.sleep(milliseconds);
        } catch (InterruptedException e) {
        }
    }

}
