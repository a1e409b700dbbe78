/*
 * Holds one interstitial, built either from plain fields or from an InterstitialScript whose
 * prerequisites pass through PrerequisitesFactory. Its banner file is resolved to a FileHandle
 * once, at construction. The prerequisites are exposed through PrerequisiteProvider.
 */
package com.dalralix.zombiesrunclient.content.interstitials

import com.dalralix.coreutils.files.FileHandle
import com.dalralix.coreutils.prerequisites.PrerequisiteProvider
import com.dalralix.coreutils.prerequisites.Prerequisites
import com.dalralix.zombiepress.client.documents.DocumentResourceProvider
import com.dalralix.zombiesrunclient.content.common.PrerequisitesFactory

class Interstitial(
  val identifier: String,
  val title: String?,
  val body: String?,
  val prereqs: Prerequisites?,
  val bannerFileName: String?,
  resourceProvider: DocumentResourceProvider?
) : PrerequisiteProvider {

  /**
   * Maps documentName to identifier and banner to bannerFileName, so a null prerequisites script
   * still gives a non-null, empty Prerequisites.
   */
  constructor(
      script: InterstitialScript,
      resourceProvider: DocumentResourceProvider?
  ) : this(
    script.documentName,
    script.title,
    script.body,
    PrerequisitesFactory.createPrerequisite(script.prerequisites),
    script.banner,
    resourceProvider
  )

  /**
   * Backing resource for the banner image
   */
  val bannerHandle: FileHandle? = if (bannerFileName != null && resourceProvider != null) {
    // The lookup runs only when both the file name and the provider are present; otherwise the
    // handle stays null.
    resourceProvider.getResource(bannerFileName)
  } else {
    null
  }

  override fun getPrerequisites() = prereqs
}
