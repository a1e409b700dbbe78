/*
 * Registers an app-wide Glide module that keeps Glide's default settings.
 */
package com.dalralix.zombiesrunclient.ui;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public class ZombiesGlideModules extends AppGlideModule
{
	// Defaults are fine
}
