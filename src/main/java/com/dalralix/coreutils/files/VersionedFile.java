/*
 * Keeps a folder of file versions, each stored under a random UUID name and listed in order in a
 * versions.json manifest, and publishes the newest one as an observable file. On construction a
 * background task reads the manifest, deletes every version except the last, and publishes the
 * trimmed list. An observer writes each published list back to the manifest, so the disk copy
 * follows every change. addVersion appends a name and deleteAllVersions empties the list, both by
 * putting a fresh list into the shared source. publishMerged keeps names added in memory while the
 * background load was still running.
 */
package com.dalralix.coreutils.files;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dalralix.coreutils.Box;
import com.dalralix.coreutils.StringUtilities;
import com.dalralix.coreutils.observable.Mapper;
import com.dalralix.coreutils.observable.Observable;
import com.dalralix.coreutils.observable.Observer;
import com.dalralix.coreutils.observable.Source;
import com.dalralix.coreutils.tasks.BackgroundTask;
import com.dalralix.coreutils.tasks.SerialTaskQueue;
import com.dalralix.coreutils.tasks.TaskQueue;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class VersionedFile {
    private static final boolean DLOG = false;

    private static final String TAG = VersionedFile.class.getSimpleName();
    private static final String cVersionsListFileName = "versions.json";

    /**
     * This must match the FileData field name filenames, because the manifest is written from a
     * map under this key and read back into FileData.
     */
    private static final String cFileNamesKey = "filenames";

    private static Gson sGson = new Gson();

    /**
     * One static queue is shared by every instance, so the startup loads of all VersionedFiles go
     * through the same queue.
     */
    private static com.dalralix.coreutils.tasks.TaskQueue versioningTaskQueue = new SerialTaskQueue();

    /**
     * Shape used only to read the manifest; Gson fills filenames from the JSON key of the same
     * name.
     */
    private class FileData {
        List<String> filenames = new ArrayList<>();
    }

    private final File mFolderPath;
    /**
     * Holds the ordered version names, with the last entry the newest. It starts as null until the
     * background load or an addVersion publishes a list.
     */
    private final Source<List<String>> mRelativeFileNamesSource = new Source<List<String>>(null);
    private final Observable<Box<File>> mContentsFile;

    public VersionedFile(final File parentFolder) {
        mFolderPath = parentFolder;
        // The folder is created before the manifest observer can write into it; the result of
        // mkdirs is ignored.
        mFolderPath.mkdirs();

        versioningTaskQueue.executeTask(
            new BackgroundTask<Void>() {

                @Override
                public Void doInBackground() {
                    Log.d("TEST", mFolderPath.getName() + " versioningTaskQueue.executeTask() names " + Thread.currentThread().getName());
                    List<String> allFileNames = getFileNamesFromDisk(mFolderPath);

                    List<String> newFileNames = allFileNames;
                    // deleteIndex stays 0 because each successful deletion removes the head of
                    // newFileNames, which is the entry just deleted; e.g. [a,b,c] deletes a, then
                    // b, and leaves [c].
                    int deleteIndex = 0;
                    if (allFileNames.size() > 1) {
                        // keep only the newest version, dropping older ones
                        List<String> fileNamesToDelete = new ArrayList<>(allFileNames);
                        newFileNames = new ArrayList<>(allFileNames);
                        // The loop runs size minus one times, so the last and newest name is never
                        // deleted.
                        for (int fileNameIndex = 0; fileNameIndex < fileNamesToDelete.size() - 1; fileNameIndex++) {
                            try {
                                File fileToDelete = new File(mFolderPath, allFileNames.get(fileNameIndex));
                                fileToDelete.delete();
                                newFileNames.remove(deleteIndex);
                            } catch (Exception e) {
                                // carry on with the remaining versions
                            }
                            // Publishing after each deletion keeps the manifest and observers in
                            // step with the files already removed, at the cost of one manifest
                            // write per step.
                            publishMerged(allFileNames, newFileNames);
                        }
                    } else {
                        // With zero or one name nothing is deleted, and the disk list is published
                        // unchanged, merged with any names added in the meantime.
                        publishMerged(allFileNames, newFileNames);
                    }

                    return null;
                }

                @Override
                public void onPostExecute(Void v) {

                }
            }
        );


        // setup contentsFile
        mContentsFile = this.mRelativeFileNamesSource.getObservable().map(new Mapper<List<String>, Box<File>>() {
            @Override
            public Box<File> map(List<String> value) {
                // No list yet (the background load has not published) or an empty one maps to an
                // empty box, which downstream treats as no stored version.
                if (value == null || value.isEmpty()) {
                    return new Box<File>(null);
                }

                // The last name is the newest version, e.g. [a,b] maps to parentFolder/b.
                return new Box<File>(new File(parentFolder, value.get(value.size() - 1)));
            }
        });

        /** any addition to file names source will result in writing it to the disk **/
        this.mRelativeFileNamesSource.getObservable().addObserver(new Observer<List<String>>() {
            @Override
            public void observe(List<String> value) {
                // Wrapping the list under cFileNamesKey produces {"filenames":[...]}, which
                // getFileNamesFromDisk reads back into FileData.
                Map<String, Object> dataMap = new HashMap<>();
                dataMap.put(cFileNamesKey, value);

                String jsonString = sGson.toJson(dataMap);
                if (jsonString != null) {
                    File versionsPath = getVersionsPath(parentFolder);

                    // Write failures are printed and dropped, so the in-memory list can run ahead
                    // of the manifest.
                    try (FileWriter fileWriter = new FileWriter(versionsPath)) {
                        fileWriter.write(jsonString);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private File getFileForFileName(String fileName) {
        return new File(mFolderPath, fileName);
    }

    /**
     * Merges the freshly loaded list with the current published list. A current name that is
     * neither on disk nor already kept was added in memory after the load began, so it is
     * appended; e.g. disk [a,b], trimmed [b] and current [x] give [b,x]. The method's lock is the
     * same instance lock addVersion takes.
     */
    private synchronized void publishMerged(List<String> diskFileNames, List<String> fileNames) {
        List<String> merged = new ArrayList<>(fileNames);
        List<String> current = mRelativeFileNamesSource.getObservable().getCurrent();
        if (current != null) {
            for (String name : current) {
                if (!diskFileNames.contains(name) && !merged.contains(name)) {
                    merged.add(name);
                }
            }
        }
        mRelativeFileNamesSource.put(merged);
    }

    @NonNull
    private static List<String> getFileNamesFromDisk(File parentFolder) {
        File versionsPath = getVersionsPath(parentFolder);
        // A missing manifest means there are no versions yet; callers copy this immutable empty
        // list before changing it.
        if (!versionsPath.exists()) {
            return Collections.emptyList();
        }

        String jsonString = StringUtilities.getString(versionsPath);

        FileData docData = null;
        try {
            docData = sGson.fromJson(jsonString, FileData.class);
        } catch (JsonSyntaxException e) {
            // malformed manifest falls through to an empty list
        }

        if (docData != null) {
            return docData.filenames;
        }

        return Collections.emptyList();
    }

    private static File getVersionsPath(File parentFolder) {
        return new File(parentFolder, cVersionsListFileName);
    }

    public boolean addVersion(File sourceFile) {
        // A random UUID name keeps each version unique without reading the folder.
        String newFileName = UUID.randomUUID().toString();
        // The source is moved into the folder before its name is published, so observers are not
        // given a name whose file has not been placed yet.
        boolean result = FileUtils.renameOrCopy(sourceFile, getFileForFileName(newFileName));
        if (result) {
            // The read, copy and put run under the instance lock, so concurrent addVersion calls
            // and publishMerged do not lose each other's names.
            synchronized (this) {
                List<String> currentFileNames = mRelativeFileNamesSource.getObservable().getCurrent();
                List<String> newFileNames;
                if (currentFileNames == null) {
                    newFileNames = new ArrayList<>();
                } else {
                    newFileNames = new ArrayList<>(currentFileNames);
                }

                newFileNames.add(newFileName);

                mRelativeFileNamesSource.put(newFileNames);
            }
        } else {
            Log.w(TAG, "doc addVersion() copy failed");
        }

        return result;
    }

    public void deleteAllVersions() {
        List<String> allFileNames = mRelativeFileNamesSource.getObservable().getCurrent();
        if (allFileNames == null) return;
        if (allFileNames.size() <= 0) return;

        // delete every stored version
        List<String> fileNamesToDelete = new ArrayList<>(allFileNames);
        List<String> newFileNames = new ArrayList<>(allFileNames);
        int deleteIndex = 0;
        // The loop walks every name; as in the constructor, each successful delete drops the head
        // of newFileNames, so [a,b] ends as [].
        for (int fileNameIndex = 0; fileNameIndex < fileNamesToDelete.size() - 0; fileNameIndex++) {
            try {
                File fileToDelete = new File(mFolderPath, allFileNames.get(fileNameIndex));
                fileToDelete.delete();
                newFileNames.remove(deleteIndex);
            } catch (Exception e) {
                // carry on with the remaining versions
            }
        }

        // Publishing the resulting list makes getContentsFile emit an empty box and makes the
        // manifest record the change.
        mRelativeFileNamesSource.put(newFileNames);
    }

    /**
     * Returns the mapped observable of the newest version file; the file inside the box may not
     * exist on disk.
     */
    public Observable<Box<File>> getContentsFile() {
        return mContentsFile;
    }
}
