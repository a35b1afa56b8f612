/*
 * Adapts the AdEventListener callbacks to one replaceable listener: each callback checks whether a
 * delegate is set and, if so, passes its arguments on unchanged, otherwise the event is dropped.
 * Subclasses such as the banner and feed managers call these methods from their SDK listeners.
 * They also use the helpers here to build CSJAdError instances, show toasts and reach the
 * handleFailure and handleSuccess hooks, which do nothing unless overridden.
 */
package ads;

import android.app.Activity;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

import callback.AdEventListener;
import model.AdType;

public class AdCallbackDelegate implements AdEventListener {
    /**
     * Only one listener is held at a time; a later setListener call replaces it, and passing null
     * turns all forwarding off.
     */
    protected AdEventListener delegate;
    public void setListener(AdEventListener delegate) {
       this.delegate = delegate;
    }
    @Override
    public void onAdReady(MediationBaseManager mediationBaseManager, AdType encryptAdType) {
        if (delegate!=null) {
            delegate.onAdReady(mediationBaseManager,encryptAdType);
        }
    }
    @Override
    public void onAdEvent(String placementId, AdType type) {
        if (delegate!=null) {
            delegate.onAdEvent(placementId,type);
        }
    }

    @Override
    public void onAdError(CSJAdError error, String placementId, AdType type) {
        if (delegate!=null) {
            delegate.onAdError(error,placementId,type);
        }
    }

    @Override
    public void onAdShown(MediationBaseManager mediationBaseManager, AdType adsTypeEnum, boolean isPlayAgain) {
        if (delegate!=null) {
            delegate.onAdShown(mediationBaseManager,adsTypeEnum,isPlayAgain);
        }
    }


    @Override
    public void onAdClicked(MediationBaseManager mediationBaseManager, AdType adsTypeEnum, boolean isPlayAgain) {
        if (delegate!=null) {
            delegate.onAdClicked(mediationBaseManager,adsTypeEnum,isPlayAgain);
        }
    }
    @Override
    public void onAdClosed(MediationBaseManager mediationBaseManager, AdType adsTypeEnum, boolean isPlayAgain) {
        if (delegate!=null) {
            delegate.onAdClosed(mediationBaseManager,adsTypeEnum,isPlayAgain);
        }
    }

    @Override
    public void onAdSkipped(MediationBaseManager mediationBaseManager, AdType adsTypeEnum, boolean isPlayAgain) {
        if (delegate!=null) {
            delegate.onAdSkipped(mediationBaseManager,adsTypeEnum,isPlayAgain);
        }
    }

    @Override
    public void onVideoCompleted(MediationBaseManager mediationBaseManager, AdType adsTypeEnum, boolean isPlayAgain) {
        if (delegate!=null) {
            delegate.onVideoCompleted(mediationBaseManager,adsTypeEnum,isPlayAgain);
        }
    }

    @Override
    public void onAdFailed(CSJAdError error, String placementId, AdType type, boolean isPlayAgain) {
        if (delegate!=null) {
            delegate.onAdFailed(error,placementId,type,isPlayAgain);
        }
    }

    @Override
    public void onRewardVerified(MediationBaseManager mediationBaseManager, AdType type, boolean isPlayAgain) {
        if (delegate!=null) {
            delegate.onRewardVerified(mediationBaseManager,type,isPlayAgain);
        }
    }

    /**
     * SimpleAdError is an inner, non-static class, so it needs an enclosing instance, which this
     * method supplies. For example, createError(-9000, "onRenderFail") gives getCode() == -9000
     * and getMsg() == "onRenderFail".
     */
    protected CSJAdError createError(int code,String msg){
        return new SimpleAdError(code,msg);
    }

    /**
     * Uses Toast.LENGTH_SHORT; like any Toast, Android expects it to be shown from the UI thread.
     */
    protected void showToast(Activity activity,String message){
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }


    /**
     * This is an empty hook. Unlike onAdFailed, it does not reach the delegate unless a
     * subclass overrides it.
     */
    public void handleFailure(CSJAdError error, String placementId, AdType type, boolean isPlayAgain){

    }
    /**
     * Empty like handleFailure; none of the forwarding methods above call it, so it only runs
     * where a subclass calls it.
     */
    public void handleSuccess(MediationBaseManager mediationBaseManager, AdType adsTypeEnum, boolean isPlayAgain){

    }

    /**
     * Holds a code and message fixed at construction and reports them through getCode, getMsg and
     * toString, so a CSJAdError can be produced where the SDK gives only an int and a string.
     */
    public class SimpleAdError extends CSJAdError{

        int errorCode;
        String errorMessage;
        public SimpleAdError(int errorCode,String errMsg){
            this.errorCode=errorCode;
            this.errorMessage=errMsg;
        }

        @Override
        public int getCode() {
            return errorCode;
        }

        @Override
        public String getMsg() {
            return errorMessage;
        }

        @Override
        public String toString() {
            return "SimpleCSJAdError{" +
                    "errorCode=" + errorCode +
                    ", errMsg='" + errorMessage + '\'' +
                    '}';
        }
    }


}
