/*
 * Chooses where resource files are read from: the newest stored version, read as a zip archive, or
 * a preloaded generator when no usable stored version exists. It wraps a VersionedFile and maps
 * each newest-file value into a FileHandleGeneratorProvider, so adding or deleting versions
 * changes which generator observers receive.
 */
package com.dalralix.coreutils.files;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalralix.coreutils.Box;
import com.dalralix.coreutils.observable.Mapper;
import com.dalralix.coreutils.observable.Observable;

import java.io.File;

/**
 * Clients are responsible for calling addVersion(File)
 */
public class VersionedFileHandleGenerator {
    private final VersionedFile mVersionedFile;
    private final Observable<FileHandleGeneratorProvider> mFileHandleGenerator;

    /**
     * Tell if the FileHandleGenerator is preloaded or not
     */
    public static class FileHandleGeneratorProvider {
        private final boolean isPreloaded;
        private final FileHandleGenerator generator;

        public FileHandleGeneratorProvider(boolean preloaded, FileHandleGenerator generator) {
            isPreloaded = preloaded;
            this.generator = generator;
        }

        public FileHandleGenerator getGenerator() {
            return generator;
        }

        /**
         * @return true if the preloaded generator is used, false if the zip of the
         * latest stored version is used.
         */
        public boolean isPreloaded() {
            return isPreloaded;
        }
    }

    public VersionedFileHandleGenerator(@NonNull File parentFolder, final @NonNull FileHandleGenerator preloadedFileHandleGenerator) {
        mVersionedFile = new VersionedFile(parentFolder);

        // setup FileHandleGenerator
        mFileHandleGenerator = mVersionedFile.getContentsFile().map(new Mapper<Box<File>, FileHandleGeneratorProvider>() {
            @Override
            public FileHandleGeneratorProvider map(Box<File> value) {
                // The box holds null before any version is published and after all versions are
                // deleted, and null selects the preloaded generator.
                File currentVersion = value.getValue();

                return getGenerator(currentVersion, preloadedFileHandleGenerator);
            }
        });
    }

    @NonNull
    private static FileHandleGeneratorProvider getGenerator(@Nullable File currentVersion, @NonNull FileHandleGenerator preloadedFileHandleGenerator) {
        final FileHandleGeneratorProvider fileHandleGeneratorProvider;
        // Existence is checked each time a value is mapped, so a listed name whose file is missing
        // also falls back to the preloaded generator.
        if ( currentVersion != null && currentVersion.exists()) {
            // The stored version is read as a zip archive, and resource names are resolved as
            // entry paths inside it.
            fileHandleGeneratorProvider = new FileHandleGeneratorProvider(false, new ZipFileHandleGenerator(currentVersion));
        } else {
            fileHandleGeneratorProvider = new FileHandleGeneratorProvider(true, preloadedFileHandleGenerator);
        }

        return fileHandleGeneratorProvider;
    }

    public boolean addVersion(File sourceFile) {
        return mVersionedFile.addVersion(sourceFile);
    }

    /**
     * Removes every stored version; after that the observable switches back to the preloaded
     * generator.
     */
    public void delete() {
        mVersionedFile.deleteAllVersions();
    }

    public Observable<FileHandleGeneratorProvider> getFileHandleGenerator() {
        return mFileHandleGenerator;
    }
}
