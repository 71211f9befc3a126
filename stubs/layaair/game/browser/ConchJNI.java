// Stand-in for the LayaAir engine's script bridge, which is not part of this program:
// RunJS only logs the script it is given (tag ConchJNI).
package layaair.game.browser;

import android.util.Log;

public class ConchJNI {
    public static void RunJS(String js) {
        Log.i("ConchJNI", js);
    }
}
