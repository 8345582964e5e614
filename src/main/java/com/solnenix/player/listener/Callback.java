/*
 * Groups the listener through which a pay attempt reports its result as an IParameter.
 */
package com.solnenix.player.listener;

public interface Callback {
    interface OnPayFinishListener {
        void onSuccess(IParameter parameter);

        void onFailed(IParameter parameter);
    }
}
