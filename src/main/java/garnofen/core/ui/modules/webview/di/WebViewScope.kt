/*
 * Marks the bindings that a single WebViewComponent instance creates once and then reuses.
 */
package garnofen.core.ui.modules.webview.di

import javax.inject.Scope
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Scope
@Retention(AnnotationRetention.RUNTIME)
internal annotation class WebViewScope
