package com.dalralix.zombiesrunclient.components.navigation

import android.net.Uri
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.models.ZrxDeeplinks
import com.dalralix.utils.WRONG_DESTINATION
import com.dalralix.utils.toDestinationId
import org.koin.core.module.Module
import org.koin.dsl.module

val deeplinksModule: Module
    get() = module {
        factory<ZrxDeeplinks> { ZrxDeeplinksImpl() }
    }

/**
 * A link's path names a content document, /<schema>/<identifier> (the scheme and host are not
 * read, so a stored path alone resolves the same): it opens that document's screen, as a content
 * link inside the app does. A path that names no screen gives null.
 */
class ZrxDeeplinksImpl : ZrxDeeplinks {
    override fun processDeeplink(deeplink: Uri?): String? {
        val segments = deeplink?.pathSegments?.takeIf { it.size >= 2 } ?: return null
        return runCatching { Identifier.NcsDocument("doc:${segments[0]}/${segments[1]}").toDestinationId() }
            .getOrNull()
            ?.takeIf { it != WRONG_DESTINATION }
    }
}
