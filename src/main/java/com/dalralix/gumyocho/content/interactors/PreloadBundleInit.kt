package com.dalralix.gumyocho.content.interactors

/**
 * The content bundle that the app ships for preloadChannel at preloadSequenceNumber: a full bundle at that
 * sequence with no documents, whose hash is that of an empty content store.
 */
internal val preloadBundleStringInit: () -> String = {
    """{"version_info":{"date":"1970-01-01T00:00:00Z","sequence_number":$preloadSequenceNumber,""" +
        """"bundle_hash":"da39a3ee5e6b4b0d3255bfef95601890afd80709"},"is_patch":false,"bundled_schemas":[],""" +
        """"documents":{"create":[],"update":[],"delete":[]},"assets":{"delete":[]}}"""
}
