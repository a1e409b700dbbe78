package com.dalralix.gumyocho.content.repositories

/**
 * Top-level constant shared across this package; renaming it changes the file name every user
 * refers to.
 */
const val mp3FileName = "scenes.mp3"
