/*
 * Prefixes every relative name with a base folder before delegating to an inner generator, so one
 * generator can serve a subfolder; e.g. base "levels" and name "a.json" become "levels/a.json" for
 * the inner lookup.
 */
package com.dalralix.coreutils.files;

import androidx.annotation.NonNull;

import java.io.File;

/**
 * Extra folder structure wrapper for relative paths
 */
public class WrappingHandleGenerator implements FileHandleGenerator {
    FileHandleGenerator mInnerGenerator;
    File mBaseFolder;

    public WrappingHandleGenerator(FileHandleGenerator fileHandleGenerator, File baseFolder) {
        mInnerGenerator = fileHandleGenerator;
        mBaseFolder = baseFolder;
    }

    @Override
    public FileHandle createFileHandle(String relativeFileName) {
        File fileWithRelativeName = new File(mBaseFolder, relativeFileName);
        // getPath keeps the joined path relative when the base folder is relative. With
        // ZipFileHandleGenerator as the inner generator, the result must match an entry name
        // exactly.
        return mInnerGenerator.createFileHandle(fileWithRelativeName.getPath());
    }

    @Override
    public boolean exists(String relativeFileName) {
        File fileWithRelativeName = new File(mBaseFolder, relativeFileName);
        return mInnerGenerator.exists(fileWithRelativeName.getPath());
    }

    @NonNull
    @Override
    public String toString() {
        return WrappingHandleGenerator.class.getSimpleName() + " has baseFolder ";
    }
}
