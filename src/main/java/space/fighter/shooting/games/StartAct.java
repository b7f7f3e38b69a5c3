/*
 * Launch activity that opens GameAct whether base initialisation succeeds or fails.
 */
package space.fighter.shooting.games;

import com.common.common.UserApp;
import com.common.game.BaseGameActivity;

public class StartAct extends BaseGameActivity {

    @Override
    public void initFail() {
        // After a failure, skips the launch if this activity is already finishing.
        if (isFinishing())
            return;
        UserApp.startActivityNoAnima(this, GameAct.class, true, null);
    }

    @Override
    public void initSuccess() {
        UserApp.startActivityNoAnima(this, GameAct.class, true, null);
    }
}
