/*
 * The start command's entry (see README): runs the app on the TV stand-in (Robolectric) against the backend
 * stand-in, and plays the remote-control steps given in -Dsteps="launch; wait 7; click 搜索; ...",
 * printing the screen after each step.
 */
package tv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void run() throws Exception {
        Tv tv = new Tv();
        try {
            for (String step : System.getProperty("steps", "launch; wait 7").split(";")) {
                if (step.trim().isEmpty()) continue;
                System.out.println("> " + step.trim());
                tv.step(step);
                System.out.print(tv.takeLog());
                System.out.println(tv.screen());
            }
        } finally {
            tv.close();
        }
    }
}
