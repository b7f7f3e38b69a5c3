/*
 * Unity game activity that hides the title bar and then queries the app's restore state.
 */
package space.fighter.shooting.games;

import android.os.Bundle;
import android.view.Window;

import com.common.common.UserApp;
import com.unity3d.player.UnityActivity;
import com.unity3d.player.UnityPlayer;

public class GameAct extends UnityActivity {
    protected UnityPlayer mUnityPlayer;

    @Override
    public void onCreate(Bundle bundle) {
        // Window features must be requested before content is added, so this precedes
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(bundle);
        UserApp.curApp().isRestored();
    }

}
