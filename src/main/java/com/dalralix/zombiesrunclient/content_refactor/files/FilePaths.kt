/*
 * Holds string constants for the folder and file paths of bundled, downloaded and legacy content.
 * FileService joins DOWNLOAD_TEMP_FOLDER onto the device storage location.
 */
package com.dalralix.zombiesrunclient.content_refactor.files

class FilePaths {

    companion object {
        const val PRELOADED_DOCUMENTS_FOLDER = "contents/document_bundles"
        const val PRELOADED_DOCS_MANIFEST_FOLDER = "contents/manifest"
        const val DOWNLOAD_TEMP_FOLDER = "downloads/temp"
        const val DOWNLOADED_VERSIONED_DOCUMENTS_FOLDER = "downloads/content/document_bundles"
        const val DOWNLOADED_VERSIONED_MANIFEST_FOLDER = "downloads/content/manifest"

        const val LEGACY_REGISTERS_FOLDER = "registers"
        /**
         * Both legacy register files sit inside LEGACY_REGISTERS_FOLDER, so renaming that folder
         * moves them too.
         */
        const val LEGACY_DOC_BUNDLE_REGISTER_FILE = "$LEGACY_REGISTERS_FOLDER/docBundleRegister.json"
        const val LEGACY_DOCS_MANIFEST_REGISTER_FILE = "$LEGACY_REGISTERS_FOLDER/docsManifestRegister.json"
        const val LEGACY_DOWNLOADED_DOCUMENTS_FOLDER = "downloads/contents"
    }

}
