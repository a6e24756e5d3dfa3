/*
 * Exposes the Zendesk messaging SDK to JavaScript as the native module "ZendeskMessaging". Each
 * bridge method calls the SDK and settles its Promise from the SDK's success or failure callback,
 * rejecting with one of the companion error codes. initialize must run first, because the other
 * calls go through Zendesk.instance; it also installs an authentication delegate. Token refresh is
 * a round trip: the delegate stores the SDK's callback and emits onTokenRefreshRequired, and
 * JavaScript replies with completeTokenRefresh.
 */
package com.zendesk.messaging

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import zendesk.android.Zendesk
import zendesk.messaging.android.DefaultMessagingFactory

class ZendeskMessagingModule(reactContext: ReactApplicationContext) :
        ReactContextBaseJavaModule(reactContext) {

    /**
     * Holds at most one refresh callback, so a second request that arrives before JavaScript
     * replies replaces the first.
     */
    private var pendingUpdateToken: ((String) -> Unit)? = null

    override fun getName(): String {
        return "ZendeskMessaging"
    }

    private fun sendEvent(eventName: String, params: WritableMap?) {
        reactApplicationContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                .emit(eventName, params)
    }

    @ReactMethod
    fun initialize(channelKey: String, promise: Promise) {
        Zendesk.setAuthenticationDelegate { _, updateToken ->
            pendingUpdateToken = updateToken
            // Emits with no payload and does not check for listeners; JavaScript supplies the new
            // JWT through completeTokenRefresh.
            sendEvent("onTokenRefreshRequired", null)
        }

        Zendesk.initialize(
                reactApplicationContext,
                channelKey,
                { _ -> promise.resolve(true) },
                { error ->
                    promise.reject(
                            ERROR_INITIALIZATION,
                            error.message ?: "Failed to initialize Zendesk SDK",
                            error
                    )
                },
                DefaultMessagingFactory()
        )
    }

    @ReactMethod
    fun completeTokenRefresh(jwt: String) {
        // Does nothing when no refresh is pending; clearing the field afterwards means each stored
        // callback is used only once.
        pendingUpdateToken?.invoke(jwt)
        pendingUpdateToken = null
    }

    @ReactMethod
    fun show(promise: Promise) {
        val activity = currentActivity
        // The messaging UI is launched from an Activity, so the call is rejected at once when
        // there is no current activity.
        if (activity == null) {
            promise.reject(ERROR_NO_ACTIVITY, "No current activity available")
            return
        }

        try {
            Zendesk.instance.messaging.showMessaging(activity)
            promise.resolve(true)
        } catch (e: Exception) {
            promise.reject(ERROR_SHOW, e.message ?: "Failed to show messaging", e)
        }
    }

    @ReactMethod
    fun loginUser(jwt: String, promise: Promise) {
        Zendesk.instance.loginUser(
                jwt,
                { _ -> promise.resolve(true) },
                { error ->
                    promise.reject(ERROR_LOGIN, error.message ?: "Login failed", error)
                }
        )
    }

    @ReactMethod
    fun logoutUser(promise: Promise) {
        Zendesk.instance.logoutUser(
                { _ -> promise.resolve(true) },
                { error ->
                    promise.reject(ERROR_LOGOUT, error.message ?: "Logout failed", error)
                }
        )
    }

    @ReactMethod
    fun getCurrentUser(promise: Promise) {
        Zendesk.instance.getCurrentUser { user ->
            if (user == null) {
                promise.resolve(null)
                return@getCurrentUser
            }

            val userMap = Arguments.createMap()
            userMap.putString("id", user.id)
            userMap.putString("externalId", user.externalId)
            // The enum's name is sent as a string, since the bridge map has no enum type.
            userMap.putString("authenticationType", user.authenticationType.name)

            promise.resolve(userMap)
        }
    }

    @ReactMethod
    fun addListener(eventName: String) {
        // Required for React Native EventEmitter
    }

    @ReactMethod
    fun removeListeners(count: Int) {
        // Required for React Native EventEmitter
    }

    companion object {
        /**
         * These codes become the Promise rejection code, which JavaScript can compare against.
         */
        private const val ERROR_SHOW = "ZENDESK_MESSAGING_SHOW_ERROR"
        private const val ERROR_NO_ACTIVITY = "ZENDESK_MESSAGING_NO_ACTIVITY"
        private const val ERROR_INITIALIZATION = "ZENDESK_MESSAGING_INITIALIZATION_ERROR"
        private const val ERROR_LOGIN = "ZENDESK_MESSAGING_LOGIN_ERROR"
        private const val ERROR_LOGOUT = "ZENDESK_MESSAGING_LOGOUT_ERROR"
    }
}
