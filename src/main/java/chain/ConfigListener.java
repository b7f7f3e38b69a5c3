package chain;

import com.common.common.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import app.callback3.ResultRegistry;

/**
 * Hears from an interceptor of the first-scene chain that the config it needs has not arrived
 * yet: the interceptor it hands over runs again at the chain's end.
 */
public interface ConfigListener {

    void onConfigNotFound(ResultRegistry retry);

    /** Builds the first-scene chain: its interceptors run one after the other. */
    class SceneChainBuilder {
        private final List<ResultRegistry> interceptors = new ArrayList<>();

        public SceneChainBuilder add(ResultRegistry interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        public SceneChain build() {
            return new SceneChain(new ArrayList<>(interceptors));
        }
    }

    /** A built chain: each interceptor starts when the one before has completed. */
    final class SceneChain {
        private static final String TAG = "GameTask-SceneChain";
        private final List<ResultRegistry> interceptors;
        private int next;

        SceneChain(List<ResultRegistry> interceptors) {
            this.interceptors = interceptors;
        }

        public void start() {
            runNext();
        }

        private void runNext() {
            if (next >= interceptors.size()) {
                LogUtil.log(TAG, "first-scene chain ended");
                return;
            }
            ResultRegistry interceptor = interceptors.get(next++);
            LogUtil.log(TAG, "first-scene step " + interceptor.getClass().getSimpleName());
            interceptor.register(new Step());
        }

        /** The callback of one step; it completes once, and may queue a retry first. */
        private final class Step implements ResultRegistry.ResultCallback, ConfigListener {
            private boolean completed;

            @Override
            public void onComplete() {
                synchronized (SceneChain.this) {
                    if (completed) {
                        return;
                    }
                    completed = true;
                }
                runNext();
            }

            @Override
            public void onConfigNotFound(ResultRegistry retry) {
                synchronized (SceneChain.this) {
                    interceptors.add(retry);
                }
            }
        }
    }
}
