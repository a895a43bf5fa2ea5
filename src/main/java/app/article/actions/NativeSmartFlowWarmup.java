/*
 * Shared runnable whose run reads NativeSmartFlow's static flag into a local and does nothing
 * else.
 */
package app.article.actions;

import com.evsanor.pressreader.android.reading.seltanix.NativeSmartFlow;

public final class NativeSmartFlowWarmup implements Runnable {
    public static final NativeSmartFlowWarmup instance = new NativeSmartFlowWarmup();

    @Override
    public final void run() {
        int i = NativeSmartFlow.INIT_FLAG;
    }
}
