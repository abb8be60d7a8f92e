/*
 * Exercises the SmartLinkTv platform view and two helper channels through MainActivity's engine.
 * Views are created through the flutter/platform_views channel with id 7, so each view's own
 * channel name ends in /7. The tests drive goBack and updateContinueButton, fire WebViewClient
 * callbacks by hand, and read what the view sent back from messenger.sent. WebViewFocus takes over
 * Robolectric's WebView focus handling and counts the requests, so a test can tell whether focus
 * went to the page or to the continue button. The last two tests cover the external_intent and
 * smartlink_tv_webview_support channels.
 */
package app.calleno.platform

import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Looper
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import app.calleno.mobile.Launcher.Companion.await
import app.calleno.mobile.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWebView

/** Robolectric's WebView takes no focus: this counts the requests. */
@Implements(WebView::class)
class WebViewFocus : ShadowWebView() {
    @Implementation
    fun requestFocus(direction: Int, previouslyFocusedRect: Rect?) = true.also { requests++ }

    companion object {
        var requests = 0
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [WebViewFocus::class])
class SmartLinkTvViewTest {
    val url = "https://example.com/tv"
    /**
     * The view's channel name is the view type followed by the id used in create().
     */
    val channel = "app.calleno.mobile/smartlink_tv_webview/7"
    lateinit var activity: MainActivity
    lateinit var messenger: X2.k_2

    @Before
    fun start() {
        WebViewFocus.requests = 0
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        messenger = activity.engine.messenger
    }

    fun create(enabled: Boolean): SmartLinkTvView {
        val params = mapOf("url" to url, "label" to "Continue", "enabled" to enabled)
        // Uses the same platform_views create call that Dart makes. The factory builds the view
        // from params, and engine.views then holds it under id 7.
        call("flutter/platform_views", "create", mapOf("id" to 7, "viewType" to "app.calleno.mobile/smartlink_tv_webview", "params" to params))
        return activity.engine.views[7] as SmartLinkTvView
    }

    fun call(channel: String, method: String, arguments: Any? = null) =
        await(messenger.call(channel, method, arguments)).also { shadowOf(Looper.getMainLooper()).idle() }

    @Test
    fun createdViewLoadsTheUrlAndFocusesTheWebViewWhileTheButtonIsDisabled() {
        val view = create(false)
        assertTrue(view.container.parent != null)
        assertEquals(url, shadowOf(view.webView).lastLoadedUrl)
        // With the button disabled, focus goes to the WebView. There is exactly one focus request,
        // and the button stays unfocused.
        assertEquals(1, WebViewFocus.requests)
        assertFalse(view.continueButton.isFocused)
        assertFalse(view.continueButton.isEnabled)
        // A disabled button is filled with rgb(38, 38, 38); current is the drawable the background
        // is showing now.
        assertEquals(Color.rgb(38, 38, 38), (view.continueButton.background.current as GradientDrawable).color!!.defaultColor)
    }

    @Test
    fun goBackAndUpdateContinueButton() {
        val view = create(false)
        // With no history, goBack replies false. After two history entries it replies true and
        // calls WebView.goBack once.
        assertEquals(false, call(channel, "goBack").value)
        shadowOf(view.webView).pushEntryToHistory(url)
        shadowOf(view.webView).pushEntryToHistory("https://example.com/next")
        assertEquals(true, call(channel, "goBack").value)
        assertEquals(1, shadowOf(view.webView).goBackInvocations)
        call(channel, "updateContinueButton", mapOf("label" to "Skip", "enabled" to true))
        assertEquals("Skip", view.continueButton.text.toString())
        assertTrue(view.continueButton.isFocused)
        // Arguments of the wrong type are ignored one field at a time. label 5 leaves the text
        // "Skip", and enabled "yes" leaves the button enabled as it was.
        call(channel, "updateContinueButton", mapOf("label" to 5, "enabled" to "yes"))
        assertEquals("Skip", view.continueButton.text.toString())
        assertTrue(view.continueButton.isEnabled)
        // Methods other than goBack and updateContinueButton get not_implemented.
        assertEquals("not_implemented", call(channel, "reload").error)
    }

    @Test
    fun buttonAndPageEventsGoToDartUntilDisposed() {
        val view = create(true)
        // When created enabled, the button takes focus and the WebView gets no focus request.
        assertTrue(view.continueButton.isFocused)
        assertEquals(0, WebViewFocus.requests)
        view.continueButton.performClick()
        val client = shadowOf(view.webView).webViewClient
        client.onPageFinished(view.webView, url)
        // Only the main-frame error is sent. The subframe error is dropped, so the client events
        // produce two messages, not three.
        client.onReceivedError(view.webView, request(true), error("net::ERR_NAME_NOT_RESOLVED"))
        client.onReceivedError(view.webView, request(false), error("subframe"))
        // Running FocusRequestRunnable with kind 3 sends unavailable with no argument, which
        // becomes the fourth recorded message.
        FocusRequestRunnable(view, 3).run()
        // messenger.sent holds each outgoing message as the channel, method and argument joined by
        // spaces, in the order they were sent.
        assertEquals(
            listOf("$channel continue null", "$channel pageFinished $url", "$channel loadError net::ERR_NAME_NOT_RESOLVED", "$channel unavailable null"),
            messenger.sent
        )
        // Disposing the view removes its channel handler, drops the WebView reference and clears
        // the button's click listener.
        call("flutter/platform_views", "dispose", mapOf("id" to 7))
        assertFalse(messenger.handlers.containsKey(channel))
        assertNull(view.webView)
        assertFalse(view.continueButton.hasOnClickListeners())
    }

    @Test
    fun openStartsAViewActivityOrRepliesFalse() {
        // open replies true and starts an activity whose data is the url. Once Robolectric checks
        // activities strictly, no activity resolves, and the same call replies false.
        assertEquals(true, call("app.calleno.mobile/external_intent", "open", mapOf("url" to url)).value)
        assertEquals(Uri.parse(url), shadowOf(activity).nextStartedActivity.data)
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        assertEquals(false, call("app.calleno.mobile/external_intent", "open", mapOf("url" to url)).value)
    }

    @Test
    fun isAvailableFollowsTheWebViewFeature() {
        // isAvailable follows PackageManager's WebView feature, which the shadow reports as absent
        // until the test sets it.
        assertEquals(false, call("app.calleno.mobile/smartlink_tv_webview_support", "isAvailable").value)
        shadowOf(activity.packageManager).setSystemFeature(PackageManager.FEATURE_WEBVIEW, true)
        assertEquals(true, call("app.calleno.mobile/smartlink_tv_webview_support", "isAvailable").value)
    }

    /**
     * A bare WebResourceRequest whose only answer that matters is isForMainFrame, the flag
     * BridgeWebViewClient filters on.
     */
    fun request(mainFrame: Boolean) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(this@SmartLinkTvViewTest.url)
        override fun isForMainFrame() = mainFrame
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    /**
     * BridgeWebViewClient does not read the error code. Only the description reaches the loadError
     * message.
     */
    fun error(description: String) = object : WebResourceError() {
        override fun getErrorCode() = -2
        override fun getDescription() = description
    }
}
