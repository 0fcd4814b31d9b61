/*
 * Abstract hook through which game code hands platform code an object, a request kind and a
 * message.
 */
package com.zenlelia.core.platform;

public abstract class KwPlatformNotify {

    public enum Type {
        shareApp,
        shareNum,
        updateScore,
        spendScore,
        getScore,
        feedback,
        removeAd,
        end
    }

    public abstract void notify(Object obj, KwPlatformNotify.Type notifyType, String msg);
}
